/*
 * Immutable bundle of the settings used to open a database: open-helper factory, context, name,
 * callbacks, journal mode, executors, invalidation intent and migration flags. The constructor
 * copies its arguments into final fields and derives hasIntent from whether an intent was given.
 * It always starts with empty type-converter and auto-migration lists. isMigrationNeeded decides
 * from the two versions and the two flags whether a version change requires migration.
 */
package app.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import migration.AutoMigrationSpec;
import sqlite.SupportSQLiteOpenHelper;

public final class DatabaseConfig {
    public final SupportSQLiteOpenHelper.Factory openHelperFactory;
    public final Context context;
    public final String name;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List<RoomDatabase.Callback> migrations;
    public final boolean multiInstanceInvalidation;
    public final RoomDatabase.JournalMode queryCallback;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final Intent intent;
    public final boolean hasIntent;
    public final boolean requireMigration;
    public final boolean allowDowngrade;
    public final List<Object> typeConverters;
    public final List<AutoMigrationSpec> autoMigrationSpecs;

    @SuppressLint("LambdaLast")
    public DatabaseConfig(Context context, String name, SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory, RoomDatabase.MigrationContainer migrationContainer, List<RoomDatabase.Callback> migrations, boolean multiInstanceInvalidation, RoomDatabase.JournalMode queryCallback, Executor queryExecutor, Executor transactionExecutor, Intent multiInstanceInvalidationIntent, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade) {
        this.openHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.migrations = migrations;
        this.multiInstanceInvalidation = multiInstanceInvalidation;
        this.queryCallback = queryCallback;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.intent = multiInstanceInvalidationIntent;
        this.hasIntent = multiInstanceInvalidationIntent != null;
        this.requireMigration = requireMigration;
        this.allowDowngrade = allowDestructiveMigrationOnDowngrade;
        // Both lists are fixed, immutable empty lists, so adding to them throws
        // UnsupportedOperationException.
        this.typeConverters = Collections.emptyList();
        this.autoMigrationSpecs = Collections.emptyList();
    }

    /**
     * Only a downgrade with allowDowngrade set returns false; every other case returns
     * requireMigration. Example: old 5, new 3 with allowDowngrade true gives false. Old 3, new 5
     * gives requireMigration whatever allowDowngrade is.
     */
    public final boolean isMigrationNeeded(int oldVersion, int newVersion) {
        if (oldVersion > newVersion && this.allowDowngrade) {
            return false;
        }
        return this.requireMigration;
    }
}
