/*
 * Runs one insert per call, letting a subclass bind the given object onto a held statement.
 */
package db.statements;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

public abstract class StatementRunner extends StatementHolder {
    protected abstract void bind(SupportSQLiteStatement statement, Object obj);

    public StatementRunner(RoomDatabase database) {
        super(database);
    }

    public final void execute(Object obj) {
        SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, obj);
            statement.executeInsert();
        } finally {
            // Done in finally, so the cached statement is freed even when bind or the insert
            // throws.
            release(statement);
        }
    }
}
