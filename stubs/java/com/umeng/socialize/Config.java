// Stand-in for the Umeng share SDK's Config (not available here): its settings flags.
package com.umeng.socialize;

public class Config {
    public static boolean IsToastTip = false;
}
