package com.ironsource.adqualitysdk.sdk.runtime;

import java.util.HashMap;

final class FlushAllStepTask extends Task2 {
    private FlushAllStep enclosing;

    FlushAllStepTask(FlushAllStep enclosing) {
        this.enclosing = enclosing;
    }

    @Override
    public void execute() {
        // start the frame loop unless it is already running or there is nothing to run
        if (!enclosing.enclosing.owner.scheduled && !new HashMap<>(enclosing.enclosing.owner.tasks).isEmpty()) {
            enclosing.enclosing.owner.scheduled = true;
            MainThread.post(new FlushTask(enclosing.enclosing.owner));
        }
    }
}
