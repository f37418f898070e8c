/*
 * Runs on the main-thread queue to register a listener. It stores a task that calls the listener's
 * onFrame in the owner's map, then starts the frame loop by posting a FlushTask if the loop is not
 * already scheduled.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import java.util.HashMap;

final class AddTask extends Task2 {
    private FrameTaskQueue owner;
    final FrameListener listener;

    AddTask(final FrameTaskQueue owner, final FrameListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void execute() {
        final AddTask self = this;
        // put replaces any earlier entry for the same listener, so adding it twice still gives one
        // onFrame call per frame.
        owner.tasks.put(listener, new Task2() {
            @Override
            public void execute() {
                self.listener.onFrame();
            }
        });
        // start the frame loop if it is not running yet
        if (!owner.scheduled && !new HashMap<>(owner.tasks).isEmpty()) {
            owner.scheduled = true;
            MainThread.post(new FlushTask(owner));
        }
    }
}
