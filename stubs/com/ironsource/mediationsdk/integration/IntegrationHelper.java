package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ironSource mediation SDK, which no registry serves: only what the app calls.
 * There is no integration to check here: it only logs that it was asked.
 */
public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "validateIntegration " + activity);
    }
}
