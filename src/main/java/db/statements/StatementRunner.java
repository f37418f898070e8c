package db.statements;

import db.sqlite.SqliteStatement;

import androidx.room.RoomDatabase;

public abstract class StatementRunner extends StatementHolder {
    protected abstract void bind(SqliteStatement statement, Object obj);

    public StatementRunner(RoomDatabase database) {
        super(database);
    }

    /**
     * The finally block releases the statement even if bind or the insert throws, so a cached
     * statement is not left marked in use.
     */
    public final void execute(Object obj) {
        SqliteStatement statement = acquire();
        try {
            bind(statement, obj);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
