// Stand-in for the TrivialDrive billing sample's IabHelper (not available here), with no Play Store behind it:
// set-up succeeds, the store lists the products given to addProduct, nothing is owned, and a purchase ends
// unpaid unless a paid answer (the store screen's result) reaches handleActivityResult first - only a test gives one.
package com.android.trivialdrive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final Map<String, SkuDetails> sCatalog = new LinkedHashMap<>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDebugTag;
    private String mAsyncOperation;
    private boolean mDisposed;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Both arguments are ignored; the sample's IabHelper keeps the key and checks each purchase's
     * signature against it in handleActivityResult, which this stub never does.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public static void addProduct(SkuDetails product) {
        sCatalog.put(product.getSku(), product);
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugTag = enable ? tag : null;
    }

    private void post(final Runnable answer) {
        mHandler.post(() -> {
            if (!mDisposed) {
                answer.run();
            }
        });
    }

    private void flagStartAsync(String operation) {
        if (mAsyncOperation != null) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation(" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        if (mDebugTag != null) {
            android.util.Log.d(mDebugTag, "Starting async operation: " + operation);
        }
    }

    public void flagEndAsync() {
        mAsyncOperation = null;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Posts success with no billing service bound and no guard against a second set-up, which
        // the sample rejects with an IllegalStateException.
        post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Nothing here requires set-up to have finished, unlike the sample, whose calls throw
        // until startSetup succeeds.
        flagStartAsync("refresh inventory");
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : querySkuDetails && moreSkus != null ? moreSkus : new ArrayList<String>()) {
            if (sCatalog.containsKey(sku)) {
                details.add(sCatalog.get(sku));
            }
        }
        final Inventory inventory = new Inventory(details, new ArrayList<>(sOwned.values()));
        post(() -> {
            flagEndAsync();
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        flagStartAsync("launchPurchaseFlow");
        if (sOwned.containsKey(sku)) {
            post(() -> {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned."), null);
            });
            return;
        }
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        // Starts a plain intent, whereas the sample asks the billing service for a buy intent and
        // launches it with startIntentSenderForResult.
        act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("productId", sku).putExtra("developerPayload", extraData), requestCode);
        post(() -> handleActivityResult(requestCode, Activity.RESULT_CANCELED, null));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        if (resultCode != Activity.RESULT_OK || json == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase ended unpaid."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, json, data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
            sOwned.put(purchase.getSku(), purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        flagStartAsync("consume");
        Purchase owned = sOwned.get(purchase.getSku());
        final boolean consumed = owned != null && owned.getToken().equals(purchase.getToken());
        if (consumed) {
            sOwned.remove(purchase.getSku());
        }
        post(() -> {
            flagEndAsync();
            listener.onConsumeFinished(purchase, consumed
                    ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                    : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku()));
        });
    }

    public void dispose() {
        mDisposed = true;
        mPurchaseListener = null;
    }
}
