/*
 * Keeps a reusable query object that records typed argument bindings and replays them onto a real
 * SQLite program in bindTo. obtain hands out a pooled instance or a new one and sets its SQL and
 * argument count through init. Callers then bind values by 1-based index and pass the object on as
 * a query. release returns it to the shared pool, which is then trimmed. Every read or write of
 * the pool happens while holding its lock.
 */
package db.statements;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledStatement implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Keyed by capacity, so at most one idle statement is kept per capacity.
     */
    static final TreeMap pool = new TreeMap();
    /**
     * Number of placeholders in the current query; it can be smaller than capacity when a larger
     * pooled instance was reused.
     */
    int argCount;
    /**
     * Slot type codes as set by the bind methods: 0 unbound, 1 null, 2 long, 3 double, 4 string, 5
     * blob.
     */
    private final int[] bindingTypes;
    final long[] longBindings;
    final double[] doubleBindings;
    private volatile String query;
    final String[] stringBindings;
    final byte[][] blobBindings;
    final int capacity;

    private PooledStatement(int capacity) {
        this.capacity = capacity;
        // One extra slot because binding indices start at 1, so slot 0 is never used and indices
        // 1..capacity are valid.
        int size = capacity + 1;
        this.bindingTypes = new int[size];
        this.longBindings = new long[size];
        this.doubleBindings = new double[size];
        this.stringBindings = new String[size];
        this.blobBindings = new byte[size][];
    }

    public static PooledStatement obtain(String str, int i) {
        synchronized (pool) {
            // Takes the smallest pooled statement whose capacity is at least i. For example, with
            // capacities 4 and 10 pooled, a request for 6 gets the 10.
            Map.Entry entry = pool.ceilingEntry(i);
            if (entry != null) {
                // The entry leaves the pool so the same instance cannot be handed to two callers.
                pool.remove(entry.getKey());
                PooledStatement pooledStatement = (PooledStatement) entry.getValue();
                pooledStatement.init(str, i);
                return pooledStatement;
            }
        }
        // When nothing fits, a new statement is built outside the lock with capacity exactly i.
        PooledStatement pooledStatement = new PooledStatement(i);
        pooledStatement.init(str, i);
        return pooledStatement;
    }

    // Once the pool holds more than 15 statements, drops the largest ones until 10 remain.
    private static void trimPool() {
        if (pool.size() > 15) {
            // For example, 16 pooled statements gives 6 removals, leaving the 10 smallest.
            int size = pool.size() - 10;
            Iterator it = pool.descendingKeySet().iterator();
            while (size-- > 0) {
                it.next();
                it.remove();
            }
        }
    }

    @Override // SupportSQLiteProgram
    public void bindBlob(int i, byte[] value) {
        this.bindingTypes[i] = 5;
        this.blobBindings[i] = value;
    }

    @Override // SupportSQLiteProgram
    public void bindDouble(int i, double value) {
        this.bindingTypes[i] = 3;
        this.doubleBindings[i] = value;
    }

    @Override // SupportSQLiteProgram
    public void bindLong(int i, long value) {
        this.bindingTypes[i] = 2;
        this.longBindings[i] = value;
    }

    @Override // SupportSQLiteProgram
    public void bindString(int i, String str) {
        this.bindingTypes[i] = 4;
        this.stringBindings[i] = str;
    }

    @Override
    public void close() {
    }

    @Override // SupportSQLiteQuery
    public String getSql() {
        return this.query;
    }

    @Override // SupportSQLiteQuery
    public int getArgCount() {
        return this.argCount;
    }

    @Override // SupportSQLiteProgram
    public void clearBindings() {
        // The long and double arrays keep old values, but type 0 makes bindTo skip those slots.
        Arrays.fill(this.bindingTypes, 0);
        Arrays.fill(this.stringBindings, null);
        Arrays.fill(this.blobBindings, null);
    }

    void init(String str, int i) {
        this.query = str;
        this.argCount = i;
    }

    @Override // SupportSQLiteProgram
    public void bindNull(int i) {
        this.bindingTypes[i] = 1;
    }

    public void release() {
        synchronized (pool) {
            // A statement already pooled under the same capacity is replaced by this one.
            pool.put(this.capacity, this);
            trimPool();
        }
    }

    @Override // SupportSQLiteQuery
    public void bindTo(SupportSQLiteProgram sqliteProgram) {
        // Replays only slots 1..argCount. Slots still at type 0 send nothing to the target
        // program.
        for (int i = 1; i <= this.argCount; i++) {
            int type = this.bindingTypes[i];
            if (type == 1) {
                sqliteProgram.bindNull(i);
            } else if (type == 2) {
                sqliteProgram.bindLong(i, this.longBindings[i]);
            } else if (type == 3) {
                sqliteProgram.bindDouble(i, this.doubleBindings[i]);
            } else if (type == 4) {
                sqliteProgram.bindString(i, this.stringBindings[i]);
            } else if (type == 5) {
                sqliteProgram.bindBlob(i, this.blobBindings[i]);
            }
        }
    }
}
