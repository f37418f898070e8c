/*
 * Removes the listener's entry from the owner map, and an absent listener is ignored. The
 * scheduled flag is left as it is, so the loop keeps ticking.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

final class RemoveTask extends Task2 {
    final FrameListener listener;
    private FrameTaskQueue owner;

    RemoveTask(FrameTaskQueue owner, FrameListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void execute() {
        owner.tasks.remove(listener);
    }
}
