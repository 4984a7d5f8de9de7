// Stand-in for the Chartboost SDK (not available here): the named ad locations.
package com.chartboost.sdk;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
    public static final String LOCATION_GAME_OVER = "Game Over";
}
