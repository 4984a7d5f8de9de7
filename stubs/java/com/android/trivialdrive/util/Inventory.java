// Stand-in for the TrivialDrive billing sample's Inventory (not available here): the queried products and owned purchases.
package com.android.trivialdrive.util;

import java.util.List;

public class Inventory {
    private final List<SkuDetails> mSkuDetails;
    private final List<Purchase> mPurchases;

    Inventory(List<SkuDetails> skuDetails, List<Purchase> purchases) {
        mSkuDetails = skuDetails;
        mPurchases = purchases;
    }

    public List<SkuDetails> getAllSkuDetails() {
        return mSkuDetails;
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
