package com.galrifen.random;

/**
 * Compile-time configuration for this build.
 */
public final class BuildConfig {

	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.galrifen.random";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 9;
	public static final String VERSION_NAME = "1.7";

	public static final String PP_URL = "http://apps.example/privacy_policy.html";
	public static final String RATE_EXTRA_EMAIL = "feedback@apps.example";
	public static final String RATE_EXTRA_BODY = "--Android Random";
	public static final String RATE_EXTRA_SUBJECT = "Random feedback";
	public static final String REMOTE_CONF_URL = "https://config.apps.example/random/random-1.0.bs";
	public static final String SKU_PRO_INAPP = "random_premium_upgrade";
	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	public static final String IRONSOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
}
