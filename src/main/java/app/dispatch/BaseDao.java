/*
 * Abstract base that only passes the database on to SharedStatement's constructor.
 */
package app.dispatch;

public abstract class BaseDao<T> extends SharedStatement {
    public BaseDao(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
