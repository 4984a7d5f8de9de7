// Stand-in for the IronSource mediation SDK (not available here): a rewarded placement.
package com.ironsource.mediationsdk.model;

/**
 * This is empty, whereas IronSource's Placement carries the reward name and amount.
 */
public class Placement {
}
