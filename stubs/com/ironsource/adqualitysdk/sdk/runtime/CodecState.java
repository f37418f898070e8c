package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * The shared state of PersistentStore's text transform and its mixing step: four chars of the
 * seed, then each input char mixed with them. It decodes nothing.
 */
final class CodecState {
    static final Object lock = new Object();
    static int index;
    static int offset;

    static char[] mix(long seed, char[] input, int length) {
        int count = input == null ? 0 : Math.min(length, input.length);
        char[] out = new char[4 + count];
        for (int i = 0; i < 4; i++) out[i] = (char) (seed >>> (16 * i));
        for (int i = 0; i < count; i++) out[4 + i] = (char) (input[i] ^ out[i % 4]);
        return out;
    }
}
