/*
 * Application class whose getInstance casts the context held by BillingManager back to this type;
 * onCreate adds nothing to the superclass.
 */
package com.galrifen.random;

import app.base.AnalyticsApplication;
import app.core.BillingManager;

/**
 * Application bootstrap in random.
 */
public class RandomApplication extends AnalyticsApplication {

	public static RandomApplication getInstance() {
		return (RandomApplication) BillingManager.getAppContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
