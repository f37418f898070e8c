/*
 * Checks three database helpers against an in-memory Room database with one item table, under
 * Robolectric. The first helper is a pooled query statement that records its bindings and replays
 * them. The second is a runner that caches one compiled statement across calls, and the third is
 * the master table insert. Database work goes through offMain, and each test builds its own
 * database, so rows never carry over between tests.
 */
package db.statements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;

import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatementsTest {
    /**
     * Ids are generated in insert order, so the queries that use ORDER BY id return names in the
     * order they were inserted.
     */
    @Entity(tableName = "item")
    public static class Item {
        @PrimaryKey(autoGenerate = true)
        public long id;
        public String name;
        public double score;
    }

    @Database(entities = Item.class, version = 1, exportSchema = false)
    public abstract static class ItemDatabase extends RoomDatabase {
    }

    /** Room refuses the main thread, which is the test's. */
    static <T> T offMain(Callable<T> work) throws Exception {
        // get() blocks the test until the work ends and rethrows any failure wrapped in
        // ExecutionException, so an assertion that fails inside the work still fails the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static ItemDatabase database() {
        return Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ItemDatabase.class).build();
    }

    /**
     * Reads the first column of every remaining row, each followed by a semicolon, then closes the
     * cursor: rows a and b give "a;b;", and no rows give an empty string.
     */
    static String names(Cursor cursor) {
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) names.append(cursor.getString(0)).append(';');
        cursor.close();
        return names.toString();
    }

    @Test
    public void pooledStatementBindsRunsAndIsPooled() throws Exception {
        // The pool is static and shared by every test, so it is emptied first to give the reuse
        // checks below a known starting state.
        PooledStatement.pool.clear();
        PooledStatement first = PooledStatement.obtain("SELECT 1", 3);
        first.release();
        // A released statement of capacity 3 is handed back for a request of 2 and takes on the
        // new SQL and count, while a request of 4 cannot reuse it.
        assertSame(first, PooledStatement.obtain("SELECT 2", 2));
        assertEquals("SELECT 2", first.getSql());
        assertEquals(2, first.getArgCount());
        assertNotSame(first, PooledStatement.obtain("SELECT 3", 4));

        first.bindString(2, "b");
        first.bindNull(1);
        List<String> replayed = new ArrayList<>();
        // The bindings were set out of order, index 2 then index 1, yet the replay is expected in
        // index order.
        first.bindTo(new SupportSQLiteProgram() {
            public void bindNull(int index) { replayed.add(index + " null"); }
            public void bindLong(int index, long value) { replayed.add(index + " long " + value); }
            public void bindDouble(int index, double value) { replayed.add(index + " double " + value); }
            public void bindString(int index, String value) { replayed.add(index + " string " + value); }
            public void bindBlob(int index, byte[] value) { replayed.add(index + " blob " + value.length); }
            public void clearBindings() { }
            public void close() { }
        });
        assertEquals(List.of("1 null", "2 string b"), replayed);

        ItemDatabase db = database();
        PooledStatement query = PooledStatement.obtain("SELECT name FROM item WHERE score > ? AND name != ? ORDER BY id", 2);
        query.bindDouble(1, 1.5);
        query.bindString(2, "skip");
        // Of low (1), high (2) and skip (3), a score above 1.5 keeps high and skip, and the name
        // filter then drops skip.
        assertEquals("high;", offMain(() -> {
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO item (name, score) VALUES ('low', 1), ('high', 2), ('skip', 3)");
            return names(db.query(query));
        }));
        // Bindings are cleared before rebinding; the second run keeps only skip, whose score of 3
        // is above 2 and whose name is not high.
        query.clearBindings();
        query.bindLong(1, 2);
        query.bindString(2, "high");
        assertEquals("skip;", offMain(() -> names(db.query(query))));

        PooledStatement.pool.clear();
        // Releases one statement of each capacity from 1 to 16; the pool is expected to hold ten,
        // with 10 as its largest key.
        for (int capacity = 1; capacity <= 16; capacity++) PooledStatement.obtain("", capacity).release();
        assertEquals(10, PooledStatement.pool.size());
        assertEquals(10, PooledStatement.pool.lastKey());
    }

    @Test
    public void statementRunnerInsertsAndReusesItsStatement() throws Exception {
        ItemDatabase db = database();
        // Each execute binds the text of obj as the name, so a null obj throws inside bind.
        StatementRunner runner = new StatementRunner(db) {
            @Override
            protected String createQuery() {
                return "INSERT INTO item (name, score) VALUES (?, 0)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object obj) {
                statement.bindString(1, obj.toString());
            }
        };
        assertEquals("a;b;", offMain(() -> {
            runner.execute("a");
            SupportSQLiteStatement cached = runner.acquire();
            // While the cached statement is held, acquire hands out a new statement, and releasing
            // that new one does not make it the cached one.
            SupportSQLiteStatement meanwhile = runner.acquire();
            assertNotSame(cached, meanwhile);
            runner.release(meanwhile);
            assertNotSame(cached, runner.acquire());
            runner.release(cached);
            // The failed execute still leaves the cached statement free, because the next acquire
            // returns it.
            assertThrows(NullPointerException.class, () -> runner.execute(null));
            assertSame(cached, runner.acquire());
            runner.release(cached);
            runner.execute("b");
            return names(db.query("SELECT name FROM item ORDER BY id", null));
        }));
        // Outside offMain the test runs on the main thread, where acquire is expected to throw.
        assertThrows(IllegalStateException.class, runner::acquire);
    }

    @Test
    public void masterTableInsertKeepsOneRow() throws Exception {
        ItemDatabase db = database();
        // After two inserts the table holds one row, with id 42 and the later hash, so the second
        // insert replaces the first.
        assertEquals("42 second;", offMain(() -> {
            db.getOpenHelper().getWritableDatabase().execSQL(RoomMasterQueries.buildMasterTableInsert("first"));
            db.getOpenHelper().getWritableDatabase().execSQL(RoomMasterQueries.buildMasterTableInsert("second"));
            return names(db.query("SELECT id || ' ' || identity_hash FROM room_master_table", null));
        }));
    }
}
