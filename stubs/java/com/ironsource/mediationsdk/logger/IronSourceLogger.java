// Stand-in for the IronSource mediation SDK (not available here): the log tags.
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    /**
     * Only API here, whereas IronSource also defines tags such as CALLBACK and NETWORK.
     */
    public enum IronSourceTag { API }
}
