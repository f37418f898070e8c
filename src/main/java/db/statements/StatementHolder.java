/*
 * Hands out compiled SQL statements for one query, reusing a single cached statement when no other
 * caller holds it. A caller calls acquire, uses the statement, then passes it back to release. The
 * inUse flag decides reuse: a caller that finds the cache taken gets a freshly compiled statement
 * instead.
 */
package db.statements;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StatementHolder {
    private final RoomDatabase database;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private volatile SupportSQLiteStatement cachedStatement;

    protected abstract String createQuery();

    public StatementHolder(RoomDatabase database) {
        this.database = database;
    }

    private SupportSQLiteStatement prepareStatement() {
        return this.database.compileStatement(createQuery());
    }

    // Reuses the cached statement only when it is not already handed out.
    private SupportSQLiteStatement getStatement(boolean canUseCached) {
        if (!canUseCached) {
            return prepareStatement();
        }
        if (this.cachedStatement == null) {
            this.cachedStatement = prepareStatement();
        }
        return this.cachedStatement;
    }

    public SupportSQLiteStatement acquire() {
        assertNotMainThread();
        // Only the caller that flips inUse from false to true gets the cached statement.
        return getStatement(this.inUse.compareAndSet(false, true));
    }

    protected void assertNotMainThread() {
        this.database.assertNotMainThread();
    }

    public void release(SupportSQLiteStatement sqliteStatement) {
        // Fresh statements do not touch the flag; only returning the cached one frees it.
        if (sqliteStatement == this.cachedStatement) {
            this.inUse.set(false);
        }
    }
}
