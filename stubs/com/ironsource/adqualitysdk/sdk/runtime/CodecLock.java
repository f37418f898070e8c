package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * The shared state of FrameTask's text transform.
 */
final class CodecLock {
    static final Object lock = new Object();
    static int index;
}
