// Stand-in for the IronSource mediation SDK (not available here): banner sizes.
package com.ironsource.mediationsdk;

public enum EBannerSize { BANNER }
