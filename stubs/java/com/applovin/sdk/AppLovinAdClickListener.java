// Stand-in for the AppLovin SDK (not available here): the click callback.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
