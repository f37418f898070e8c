package base;

import android.app.Application;

import app.core.AdHelper;

/**
 * Application base: each start counts a session.
 */
public abstract class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdHelper.countSession(this);
    }
}
