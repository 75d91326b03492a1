/*
 * Holds a String, a Boolean and one further object, exposed as three Object fields.
 */
package app.util2;

public final class TripleHolder {
    public final Object first;

    public final Object second;
    public final Object third;

    public TripleHolder(String first, Boolean second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
