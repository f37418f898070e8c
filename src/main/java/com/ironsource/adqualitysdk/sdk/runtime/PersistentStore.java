/*
 * Key-value store that delegates reads and writes to an EventStore. The synchronous methods call
 * the EventStore directly. getAsync, putAsync and putAndNotify post work to one shared worker
 * thread, created on first use, so those operations run in the order they were posted. putAsync
 * also records the write time under a derived key, and both put variants then hand any non-null
 * completion to MainThread.runInBackground.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewConfiguration;

import java.util.HashMap;

public class PersistentStore {
    private EventStore store;
    private static Handler workerHandler;

    public PersistentStore(Context context, String qualifier, String prefix) {
        this.store = new EventStore(context, qualifier, prefix);
    }

    // key under which the time of the last timestamped write of the given key is kept
    private static String timestampKey(String key) {
        // The suffix comes from transformText, so each key's timestamp entry sits beside it in the
        // same store.
        return key + transformText("", ViewConfiguration.getJumpTapTimeout() >> 16).intern();
    }

    public final void putWithTimestamp(String key, String value) {
        put(key, value);
        // Written after the value, as the decimal string of Clock.now().
        put(timestampKey(key), Long.toString(Clock.now()));
    }

    public final void put(String key, String value) {
        store.put(key, value);
    }

    public final String getString(String key) {
        return store.getString(key);
    }

    public final int getInt(String key) {
        return store.getInt(key);
    }

    public final HashMap<String, String> loadMap(String targetKey, int minutes) {
        return store.loadMap(targetKey, minutes);
    }

    public final void remove(String key) {
        store.remove(key);
    }

    public interface Completion {
        void onComplete();
    }

    public interface ResultCallback {
        void onResult(String object);
    }

    /**
     * Seed for transformText, and changing it changes every string that method derives.
     */
    private static long sessionSeed = 6456033239502888262L;

    /**
     * The class lock makes concurrent first calls create only one HandlerThread, and later calls
     * return the same handler.
     */
    public static Handler getWorkerHandler() {
        synchronized (PersistentStore.class) {
            if (workerHandler == null) {
                HandlerThread thread = new HandlerThread(transformText("", ViewConfiguration.getKeyRepeatTimeout() >> 16).intern());
                thread.start();
                workerHandler = new Handler(thread.getLooper());
            }
            return workerHandler;
        }
    }

    /**
     * The callback runs on the worker thread, not on the caller's thread.
     */
    public final void getAsync(final String key, final ResultCallback callback) {
        getWorkerHandler().post(new GetAsyncTask(this, key, callback));
    }

    public final void putAsync(final String key, final String value, final Completion completion) {
        getWorkerHandler().post(new Task2() {
            @Override
            public void execute() {
                putWithTimestamp(key, value);
                notifyDone(completion);
            }
        });
    }

    /**
     * Same as putAsync but without the timestamp entry.
     */
    public final void putAndNotify(final String key, final String value, final Completion completion) {
        getWorkerHandler().post(new Task2() {
            @Override
            public void execute() {
                put(key, value);
                notifyDone(completion);
            }
        });
    }

    /**
     * A null completion is skipped.
     */
    private void notifyDone(final Completion completion) {
        if (completion != null) {
            MainThread.runInBackground(new NotifyCompletionTask(completion));
        }
    }

    /**
     * CodecState.mix yields a char array whose first four chars act as a key. Each later char at
     * index i is XORed with key char i % 4 and with (i - 4) times sessionSeed, cut to int and then
     * to char. For i = 5 that is key char 1 and the low bits of sessionSeed itself. Only the chars
     * after the key are returned, and everything runs under CodecState.lock because the loop
     * counters are shared static fields.
     */
    private static String transformText(String inu, int len) {
        char[] input = inu != null ? inu.toCharArray() : null;
        synchronized (CodecState.lock) {
            char[] hash = CodecState.mix(sessionSeed, input, len);
            for (CodecState.index = 4; CodecState.index < hash.length; CodecState.index++) {
                CodecState.offset = CodecState.index - 4;
                hash[CodecState.index] = (char) ((int) hash[CodecState.index]
                        ^ (int) hash[CodecState.index % 4]
                        ^ (int) (CodecState.offset * sessionSeed));
            }
            return new String(hash, 4, hash.length - 4);
        }
    }
}
