package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for the ironSource mediation SDK, which no registry serves: only what the app calls.
 * What an ad event is about; the app reads nothing of it.
 */
public class AdInfo {
}
