package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the ironSource mediation SDK, which no registry serves: only what the app calls.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
