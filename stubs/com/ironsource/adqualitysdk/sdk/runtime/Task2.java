package com.ironsource.adqualitysdk.sdk.runtime;

/**
 * Stand-in for a class of the ironSource ad-quality SDK, which no registry serves: only what the runtime files call.
 * A Runnable that runs execute().
 */
public abstract class Task2 implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
