/*
 * Runs single-row inserts through a statement borrowed from the shared pool. Each insert acquires
 * the statement, lets the subclass bind the object's values, executes it, and releases it in a
 * finally block. The release happens even when binding or executing throws.
 */
package app.dispatch;

import sqlite.SupportSQLiteStatement;

public abstract class AbstractInserter<T> extends SharedStatement {
    public AbstractInserter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public abstract void bind(SupportSQLiteStatement statement, T t);

    public final void insert(T obj) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, obj);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }

    /**
     * Same steps as insert, but returns the value executeInsert yields.
     */
    public final long insertAndReturnId(T obj) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, obj);
            return stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
