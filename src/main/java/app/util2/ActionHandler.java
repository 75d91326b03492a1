/*
 * Holds saved values for ItemType.dispatch: invokeSuspend stores its argument in result, sets the
 * sign bit of state (1 becomes -2147483647) and calls dispatch again, passing this as the last
 * argument.
 */
package app.util2;

public final class ActionHandler extends t9.c_2 {

    public final ItemType type;
    public Object valueA, valueB, valueC;
    public Comparable<?> key;
    public Object valueE, valueF, valueG, valueH, valueI, valueJ;
    public Object result;
    public int state;

    public ActionHandler(ItemType type, r9.d_2 continuation) {
        super(continuation);
        this.type = type;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;

        return type.dispatch(null, null, null, null, null, this);
    }
}
