/*
 * Clears the owner's scheduled flag, so the next FlushTask drops its frame callback and the loop
 * stops until a later start task.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

final class ResetScheduledTask extends Task2 {
    private FrameTaskQueue owner;

    ResetScheduledTask(FrameTaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.scheduled = false;
    }
}
