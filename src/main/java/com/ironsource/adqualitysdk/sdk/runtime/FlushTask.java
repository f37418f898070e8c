/*
 * One tick of the frame loop: while the owner is scheduled, it posts every registered task to the
 * owner's handler and asks Choreographer for the next frame. That frame's FrameTask runs this same
 * FlushTask again. Once scheduled is false, it drops the frame callback and the loop stops.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

import android.view.Choreographer;

import java.util.HashMap;
import java.util.Map;

final class FlushTask extends Task2 {
    private FrameTaskQueue owner;

    FlushTask(FrameTaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (!owner.scheduled) {
            // Dropping the callback makes the next start wrap a fresh FlushTask in a new
            // FrameTask.
            owner.frameCallback = null;
            return;
        }
        // snapshot of the tasks registered at this point
        Map<FrameListener, Task2> frameListeners = new HashMap<>(owner.tasks);
        for (FrameListener key : frameListeners.keySet()) {
            owner.handler.post(frameListeners.get(key));
        }

        // The callback is created once per loop and reused for later frames.
        if (owner.frameCallback == null) {
            owner.frameCallback = new FrameTask(this);
        }
        Choreographer.getInstance().postFrameCallback(owner.frameCallback);
    }
}
