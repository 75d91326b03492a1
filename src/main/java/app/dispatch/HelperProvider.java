/*
 * Single-method interface that exposes the SupportSQLiteOpenHelper a database is opened through.
 */
package app.dispatch;

import sqlite.SupportSQLiteOpenHelper;

public interface HelperProvider {
    SupportSQLiteOpenHelper getOpenHelper();
}
