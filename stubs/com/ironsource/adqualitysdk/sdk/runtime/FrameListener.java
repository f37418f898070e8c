package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * Called on every frame while registered with FrameTaskQueue.
 */
public interface FrameListener {
    void onFrame();
}
