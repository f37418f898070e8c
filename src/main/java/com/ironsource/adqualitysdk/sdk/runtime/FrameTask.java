/*
 * Choreographer callback that runs its wrapped task through MainThread.run on each frame. Any
 * Throwable goes to ErrorReporter instead of escaping doFrame. The two report strings come from
 * transformChars, which builds text from a slice of the static table.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.view.Choreographer;

final class FrameTask implements Choreographer.FrameCallback {
    private static char[] table = {};
    private Task2 task;

    FrameTask(Task2 task) {
        this.task = task;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        try {
            MainThread.run(task);
        } catch (Throwable t) {
            ErrorReporter.report(transformChars("", true, new int[] {}).intern(), transformChars("", false, new int[] {}).intern(), t, false);
        }
    }

    /**
     * params holds offset, length, subtract amount and rotation, in that order, and needs at least
     * four entries. The steps are: copy length chars from table at offset; if input is non-null,
     * replace each char c with 2c minus the previous output char, plus one where the matching byte
     * is 1; rotate left; reverse when flag is true; subtract the amount from each char.
     */
    private static String transformChars(String input, boolean flag, int[] params) {
        try {
            byte[] bits = input != null ? input.getBytes("") : null;
            final int[] p = params;
            final char[] tb = table;
            int off = p[0];
            int len = p[1];
            int sub = p[2];
            int rot = p[3];
            char[] res;
            // CodecLock.index is a shared static counter, so all steps run under its lock.
            synchronized (CodecLock.lock) {
                res = new char[len];
                System.arraycopy(tb, off, res, 0, len);

                if (bits != null) {
                    char[] out = new char[len];
                    int prev = 0;
                    for (CodecLock.index = 0; CodecLock.index < len; CodecLock.index++) {
                        if (bits[CodecLock.index] == 1) {
                            // Example: chars 3 and 4 with bytes 1 and 0 give 1 + 6 - 0 = 7, then 8
                            // - 7 = 1.
                            out[CodecLock.index] = (char) (1 + (res[CodecLock.index] << 1) - prev);
                        } else {
                            out[CodecLock.index] = (char) ((res[CodecLock.index] << 1) - prev);
                        }
                        prev = out[CodecLock.index];
                    }
                    res = out;
                }

                if (rot > 0) {
                    char[] out = new char[len];
                    System.arraycopy(res, 0, out, 0, len);
                    // Example: length 5 with rotation 2 turns abcde into cdeab.
                    System.arraycopy(out, 0, res, len - rot, rot);
                    System.arraycopy(out, rot, res, 0, len - rot);
                }

                if (flag) {
                    char[] out = new char[len];
                    for (CodecLock.index = 0; CodecLock.index < len; CodecLock.index++) {
                        out[CodecLock.index] = res[len - CodecLock.index - 1];
                    }
                    res = out;
                }

                if (sub > 0) {
                    for (CodecLock.index = 0; CodecLock.index < len; CodecLock.index++) {
                        res[CodecLock.index] -= sub;
                    }
                }
            }
            return new String(res);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast lets a checked exception leave without being wrapped, and the return type
     * lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
