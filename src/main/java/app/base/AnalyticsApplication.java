/*
 * Application subclass that, on creation, sets up the Facebook SDK and routes ad-helper events to
 * both Firebase Analytics and Facebook app events. It then configures logging, starts remote
 * config, and hands the product ids read from BuildConfig to the inherited billing init. Both
 * loggers are created lazily on the first event, and onInitialized runs last as a hook.
 */
package app.base;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.core.AdHelper;
import app.core.BillingManager;
import app.core.DebugLog;
import app.core.RemoteConfig;

public abstract class AnalyticsApplication extends BillingManager {
	private FirebaseAnalytics firebaseAnalytics;
	private AppEventsLogger appEventsLogger;

	@Override
	public void onCreate() {
		super.onCreate();
		// Facebook reads its application id and client token from the manifest.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AdHelper.setEventListener(new AdHelper.EventListener() {
			@Override
			public void onEvent(String eventName, Map<String, String> params) {
				// Every param becomes a string extra, so an empty map logs the event with an empty
				// bundle.
				Bundle bundle = new Bundle();
				for (Map.Entry<String, String> param : params.entrySet()) {
					bundle.putString(param.getKey(), param.getValue());
				}
				// Created on the first event rather than in onCreate; later events reuse the same
				// instance.
				if (firebaseAnalytics == null) {
					firebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());
				}
				firebaseAnalytics.logEvent(eventName, bundle);
			}
		});
		AdHelper.setAdCallback(new AdHelper.AdCallback() {});
		// Second event listener, forwarding events to Facebook app events
		AdHelper.setSecondaryEventListener(new AdHelper.EventListener() {
			@Override
			public void onEvent(String eventName, Map<String, String> params) {
				Bundle bundle = new Bundle();
				for (Map.Entry<String, String> param : params.entrySet()) {
					bundle.putString(param.getKey(), param.getValue());
				}
				// Read on every event; Boolean.TRUE.equals treats a missing field (null) as false,
				// so Facebook debug logging is switched on only when BuildConfig.DEBUG is true.
				boolean DEBUG = Boolean.TRUE.equals(MetaDataReader.getBuildConfigValue(getAppContext(), "DEBUG"));
				if(DEBUG) {
					FacebookSdk.setIsDebugEnabled(true);
					FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
				}
				if (appEventsLogger == null) {
					appEventsLogger = AppEventsLogger.newLogger(getAppContext());
				}
				appEventsLogger.logEvent(eventName, bundle);
			}
		});
		// Activate or deactivate logging
		DebugLog.setup(false, getPackageName());
		DebugLog.logDebug("Application has initialized");
		// Remote config
		RemoteConfig.getInstance().init(getAppContext(), "conf.bs", (String) MetaDataReader.getBuildConfigValue(this, "REMOTE_CONF_URL"));
		// Init billing manager
		init(
				(String) MetaDataReader.getBuildConfigValue(this, "SKU_PRO_INAPP"),
				(String) MetaDataReader.getBuildConfigValue(this, "SKU_PRO_SUB_WEEKLY"),
				(String) MetaDataReader.getBuildConfigValue(this, "SKU_PRO_SUB_MONTHLY"),
				(String) MetaDataReader.getBuildConfigValue(this, "SKU_PRO_SUB_YEARLY"),
				(String) MetaDataReader.getBuildConfigValue(this, "SKU_PRO_GIFT_SUB_YEARLY")
		);
		// Runs after billing init, so an override can rely on everything above already being set
		// up.
		onInitialized();
	}

	void onInitialized() {
		// Do anything after initialized
	}
}
