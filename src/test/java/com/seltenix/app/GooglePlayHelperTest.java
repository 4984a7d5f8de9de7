/*
 * Exercises GooglePlayHelper's static billing calls under Robolectric, in the order the game's C++
 * side makes them. The Cpp shadow replaces the helper's C++ callbacks with methods that append a
 * text line to a shared list. cpp() drains the main looper, then returns and empties that list, so
 * each assertion sees only the callbacks since the previous check. Play services count as present
 * only after withPlayServices installs a package named com.google.android.gms. Purchases are
 * finished by hand: Pay starts an activity for result with code 10001, onActivityResult delivers
 * the purchase JSON, and consumeAsCppDoes calls the private consume method by reflection.
 */
package com.seltenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.trivialdrive.util.IabHelper;
import com.android.trivialdrive.util.SkuDetails;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// In name order: the first test needs the device without Play services, which no later test can undo.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GooglePlayHelperTest.Cpp.class)
public class GooglePlayHelperTest {
    /**
     * isInAndroidSdk=false lets Robolectric shadow an app class. Each method records its arguments
     * instead of running the real one. onVerifyPurchase leaves out the purchase data and
     * onConsumeError leaves out the message, so assertions match on the rest.
     */
    @Implements(value = GooglePlayHelper.class, isInAndroidSdk = false)
    public static class Cpp {
        /**
         * The list is static and outlives each test instance. cpp() clears it on every read, so
         * lines left unread at the end of a test carry into the next one.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation protected static void onInitSuccess() { calls.add("onInitSuccess"); }
        @Implementation protected static void onInitError(int code, String msg) { calls.add("onInitError " + code + " " + msg); }
        @Implementation protected static void onAddQueryProductIDError(int code, String msg) {
            calls.add("onAddQueryProductIDError " + code + " " + msg);
        }
        @Implementation protected static void onQueryInventorySuccess() { calls.add("onQueryInventorySuccess"); }
        @Implementation protected static void onQueryInventoryError(int code, String msg) {
            calls.add("onQueryInventoryError " + code + " " + msg);
        }
        @Implementation protected static void onNotifySkuDetails(String id, String price, String title, String text) {
            calls.add("onNotifySkuDetails " + id + " " + price + " " + title + " " + text);
        }
        @Implementation protected static void onVerifyPurchase(String data, String sig, String id, String order, String payload) {
            calls.add("onVerifyPurchase " + sig + " " + id + " " + order + " " + payload);
        }
        @Implementation protected static void onIabPurchaseError(int code, String msg) { calls.add("onIabPurchaseError " + code + " " + msg); }
        @Implementation protected static void onConsumeSuccess(String id, String order, String payload) {
            calls.add("onConsumeSuccess " + id + " " + order + " " + payload);
        }
        @Implementation protected static void onConsumeError(int code, String msg) { calls.add("onConsumeError " + code); }
    }

    /**
     * Built and set up per test instance. withPlayServices installs packages through its package
     * manager, and started purchase intents are read from its shadow.
     */
    private final Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();

    /**
     * Idles the main looper first so callbacks posted there are recorded. It then copies and
     * clears the list.
     */
    private static List<String> cpp() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>(Cpp.calls);
        Cpp.calls.clear();
        return calls;
    }

    /**
     * The check is asserted here so that, if the install is not seen, the test fails at this line
     * and not at a later billing call.
     */
    private void withPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(gms);
        assertTrue(GooglePlayHelper.checkPlayServices(activity));
    }

    /**
     * Builds the purchase JSON without escaping. For example, paid("gems","GPA.1","s1","tok1")
     * gives {"orderId":"GPA.1","productId":"gems","developerPayload":"s1","purchaseToken":"tok1"}.
     */
    private static String paid(String sku, String order, String payload, String token) {
        return "{\"orderId\":\"" + order + "\",\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload
                + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    /**
     * Passes the data, the fixed signature "sig", the SKU, the order and the payload. It then
     * idles the looper so the consume result reaches Cpp before cpp() reads it.
     */
    private static void consumeAsCppDoes(String data, String sku, String order, String payload) throws Exception {
        Method consume = GooglePlayHelper.class.getDeclaredMethod("consumerMyPurchase",
                String.class, String.class, String.class, String.class, String.class);
        consume.setAccessible(true);
        consume.invoke(null, data, "sig", sku, order, payload);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billingAsTheGameCallsIt() {
        // With no Play services package, initSdk and queryPayment each report -1 and Pay returns
        // false. Pay adds no callback of its own, so only the two errors appear.
        assertFalse(GooglePlayHelper.checkPlayServices(activity));
        GooglePlayHelper.initSdk();
        GooglePlayHelper.queryPayment();
        assertFalse(GooglePlayHelper.Pay("gems", "s0"));
        assertEquals(Arrays.asList("onInitError -1 not supported", "onQueryInventoryError -1 no supported"), cpp());

        // addQueryProductID before initSdk is refused with -1 "no init".
        withPlayServices();
        GooglePlayHelper.addQueryProductID("gems");
        assertEquals(Arrays.asList("onAddQueryProductIDError -1 no init"), cpp());
        // Registers gems with IabHelper so the query can return its details. unlisted is never
        // registered and yields no callback, while gems yields onNotifySkuDetails before
        // onQueryInventorySuccess.
        IabHelper.addProduct(new SkuDetails("gems", "$0.99", "Gems", "100 gems"));
        GooglePlayHelper.initSdk();
        assertEquals(Arrays.asList("onInitSuccess"), cpp());
        GooglePlayHelper.addQueryProductID("gems");
        GooglePlayHelper.addQueryProductID("unlisted");
        GooglePlayHelper.queryPayment();
        assertEquals(Arrays.asList("onNotifySkuDetails gems $0.99 Gems 100 gems", "onQueryInventorySuccess"), cpp());

        // Pay starts the purchase screen with request code 10001. Once the looper is idled, the
        // purchase is reported as ended unpaid (-1005). A later RESULT_OK with no data is then not
        // handled, so onActivityResult returns false.
        assertTrue(GooglePlayHelper.Pay("gems", "s1"));
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(Arrays.asList("onIabPurchaseError -1005 Purchase ended unpaid."), cpp());
        assertFalse(GooglePlayHelper.onActivityResult(10001, Activity.RESULT_OK, null));

        // After onDestroy the helper counts as uninitialised again, so Pay fails with -1 "no
        // init".
        GooglePlayHelper.onDestroy();
        GooglePlayHelper.Pay("gems", "s2");
        assertEquals(Arrays.asList("onIabPurchaseError -1 no init"), cpp());
    }

    @Test
    public void paidPurchaseIsVerifiedThenConsumedOrKept() throws Exception {
        withPlayServices();
        GooglePlayHelper.initSdk();
        assertEquals(Arrays.asList("onInitSuccess"), cpp());
        // vip is added as a product not to be consumed. Further down this is why its purchase
        // stays owned.
        GooglePlayHelper.AddQueryNotConProductID("vip");
        GooglePlayHelper.queryPayment();
        // Pay while the inventory query is running is refused with -2, and that refusal arrives
        // before the query's own success callback.
        GooglePlayHelper.Pay("gems", "s1");
        assertEquals(Arrays.asList("onIabPurchaseError -2 has in query payment",
                "onQueryInventorySuccess"), cpp());

        // The second Pay finds the first purchase flow still open and gets -1. The RESULT_OK
        // answer for request 10001 then reaches C++ as onVerifyPurchase, without the data.
        GooglePlayHelper.Pay("gems", "s1");
        GooglePlayHelper.Pay("gems", "s1");
        String gems = paid("gems", "GPA.1", "s1", "tok1");
        Intent answer = new Intent().putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, gems)
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "sig");
        assertTrue(GooglePlayHelper.onActivityResult(10001, Activity.RESULT_OK, answer));
        assertEquals(Arrays.asList("onIabPurchaseError -1 Can't start async operation because another async"
                + " operation (is in progress)", "onVerifyPurchase sig gems GPA.1 s1"), cpp());

        // Consume is tried three times: with a token that differs from the bought one (error 8),
        // with the right data (success), and again after it was consumed (error 8). The purchase
        // is consumed only once, and only with its own token.
        consumeAsCppDoes(paid("gems", "GPA.1", "s1", "forged"), "gems", "GPA.1", "s1");
        consumeAsCppDoes(gems, "gems", "GPA.1", "s1");
        consumeAsCppDoes(gems, "gems", "GPA.1", "s1");
        assertEquals(Arrays.asList("onConsumeError 8", "onConsumeSuccess gems GPA.1 s1", "onConsumeError 8"), cpp());

        // vip is bought, verified and consumed. Even so, the next query hands it to C++ for
        // verification again, and a new Pay of vip fails with 7 "Item already owned.".
        GooglePlayHelper.Pay("vip", "s3");
        String vip = paid("vip", "GPA.2", "s3", "tok2");
        GooglePlayHelper.onActivityResult(10001, Activity.RESULT_OK,
                new Intent().putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, vip).putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "sig"));
        consumeAsCppDoes(vip, "vip", "GPA.2", "s3");
        GooglePlayHelper.queryPayment();
        assertEquals(Arrays.asList("onVerifyPurchase sig vip GPA.2 s3", "onConsumeSuccess vip GPA.2 s3",
                "onVerifyPurchase sig vip GPA.2 s3", "onQueryInventorySuccess"), cpp());
        GooglePlayHelper.Pay("vip", "s4");
        assertEquals(Arrays.asList("onIabPurchaseError 7 Item already owned."), cpp());
        // Leaves the helper uninitialised, as billingAsTheGameCallsIt shows onDestroy does.
        GooglePlayHelper.onDestroy();
    }
}
