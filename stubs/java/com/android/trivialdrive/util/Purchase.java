// Stand-in for the TrivialDrive billing sample's Purchase (not available here): a purchase read from the store's JSON.
package com.android.trivialdrive.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mData;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mData = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return mData.optString("productId");
    }

    public String getOrderId() {
        return mData.optString("orderId");
    }

    public String getDeveloperPayload() {
        return mData.optString("developerPayload");
    }

    /**
     * This stub reads only the purchaseToken field, unlike the TrivialDrive sample, which first
     * looks for a token field and falls back to purchaseToken.
     */
    public String getToken() {
        return mData.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
