/*
 * Starts the owner's frame loop when the loop is not already scheduled and has registered tasks,
 * and otherwise does nothing.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import java.util.HashMap;

final class FlushAllTask extends Task2 {
    FrameTaskQueue owner;

    FlushAllTask(FrameTaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (!owner.scheduled && !new HashMap<>(owner.tasks).isEmpty()) {
            // The flag is set before posting, so a second start request posts no second loop.
            owner.scheduled = true;
            MainThread.post(new FlushTask(owner));
        }
    }
}
