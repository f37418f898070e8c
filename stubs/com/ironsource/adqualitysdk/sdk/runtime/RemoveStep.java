package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * A step that continues the frame loop of a task's queue.
 */
final class RemoveStep {
    FlushAllTask enclosing;
}
