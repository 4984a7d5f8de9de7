/*
 * Connects a Cocos2d-x game's native code to Google Play in-app billing through IabHelper. Each
 * public entry point first checks Play Services support, then moves to the UI thread to work with
 * IabHelper, and reports every outcome through native callbacks posted with runOnGLThread. The
 * calls must come in order: checkPlayServices sets bSupported, initSdk builds mHelper and the SKU
 * lists and sets bInit, product IDs are then added, and only then can queryPayment or Pay work.
 * Both inventory results and finished purchases go through doVerifyPurchase to native code.
 * consumerMyPurchase and doVerifyPurchaseSuccess then either grant the item directly or consume
 * it. All state lives in static fields shared across threads, and onDestroy resets it.
 */
package com.seltenix.app;

import android.content.Intent;

import com.android.trivialdrive.util.IabHelper;
import com.android.trivialdrive.util.IabResult;
import com.android.trivialdrive.util.Inventory;
import com.android.trivialdrive.util.Purchase;
import com.android.trivialdrive.util.SkuDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.seltenix.frame.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;

/**
 * Every member used by the billing flow is static, so the process has a single billing session no
 * matter how many instances exist.
 */
public class GooglePlayHelper {
	private static final String TAG = "GooglePlayHelper";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Every listener returns early when this is null, so IabHelper callbacks that arrive after
	 * onDestroy reach no native callback.
	 */
	private static IabHelper mHelper;
	/**
	 * Set only after setup succeeds while mHelper is still present; the add, query and pay paths
	 * refuse with "no init" until then.
	 */
	private static boolean bInit = false;
	/**
	 * Only checkPlayServices sets this and nothing here clears it, so checkPlayServices must run
	 * before initSdk or every entry point reports "not supported".
	 */
	private static boolean bSupported = false;
	/**
	 * True from the start of queryPayment until mGotInventoryListener fires; while it is set, Pay
	 * refuses with code -2.
	 */
	private static boolean bInQuery = false;
	/**
	 * Request code given to launchPurchaseFlow; the host activity's result comes back with it
	 * through onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * SKUs passed to queryInventoryAsync. The list is created only when setup succeeds, and
	 * duplicates are not filtered, so adding the same ID twice stores it twice.
	 */
	private static List<String> lSkuList = null;
	/**
	 * Each ID here is also put in lSkuList so it is still queried; doVerifyPurchaseSuccess checks
	 * membership here to skip consumption.
	 */
	private static List<String> lSkuUnCousableList = null;// 不可以消费的商品存起来

	/**
	 * Returns true and sets bSupported only for ConnectionResult.SUCCESS; any other code returns
	 * false but leaves bSupported as it was, so an earlier true stays true.
	 */
	public static boolean checkPlayServices(Cocos2dxActivity activity) {
		boolean bRet = true;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			Log.i(TAG, "This device is not supported");
			bRet = false;
		} else {
			Log.i(TAG, "This device is supported PlayServices");
			bSupported = true;
		}

		return bRet;
	}

	/**
	 * The outcome comes back asynchronously through onInitSuccess or onInitError, never through a
	 * return value.
	 */
	public static void initSdk() {
		Log.i(TAG, "initSdk");
		final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
				.getActivity();
		if (sActivity == null) {
			Log.v(TAG, "queryPayment sActivity = null");
			return;
		}
		// The error is posted to the GL thread instead of being called directly, so native code
		// always gets billing callbacks on that thread.
		if (!bSupported) {
			Log.i(TAG, "initSdk error, This device is not supported");
			sActivity.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "initSdk error, This device is not supported");
					onInitError(-1, "not supported");
				}
			});
			return;
		}
		Log.v(TAG, "queryPayment runOnUiThread");
		sActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The activity is looked up again because it may be gone by the time this posted
				// runnable runs.
				Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper
						.getActivity();
				if (activity == null) {
					Log.v(TAG, "initSdk no found activity");
					return;
				}
				// Create the helper, passing it our context and the public key
				// to verify signatures with
				String base64EncodedPublicKey = "";
				Log.d(TAG, "Creating IAB helper.");
				mHelper = new IabHelper(activity, base64EncodedPublicKey);

				// enable debug logging (for a production application, you
				// should set
				// this to false).
				mHelper.enableDebugLogging(true, TAG);

				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				Log.d(TAG, "Starting setup.");
				// A setup exception is reported as onInitError(-1, message), the same shape as the
				// not-supported case.
				try {
					mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
						public void onIabSetupFinished(final IabResult result) {
							Log.d(TAG, "Setup finished.");
							final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
									.getActivity();
							if (sActivity == null) {
								Log.v(TAG, "onIabSetupFinished sActivity = null");
								return;
							}
							Log.v(TAG, "onIabSetupFinished runOnUiThread");
							// The setup result is handled on the UI thread, the same thread that
							// later appends to the SKU lists.
							sActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (!result.isSuccess()) {
										sActivity.runOnGLThread(new Runnable() {

											@Override
											public void run() {
												// Oh noes, there was a problem.
												Log.d(TAG,
														"Problem setting up in-app billing: "
																+ result);
												onInitError(result.getResponse(),
														result.getMessage());
											}
										});
										return;
									}

									// IAB is fully set up; mark as initialized.
									if (mHelper != null) {
										// Fresh lists on every successful setup, so IDs added
										// before an earlier init are discarded.
										lSkuList = new ArrayList<String>();
										lSkuUnCousableList = new ArrayList<String>();
										bInit = true;
										sActivity.runOnGLThread(new Runnable() {

											@Override
											public void run() {
												Log.d(TAG, "onInitSuccess");
												onInitSuccess();
											}
										});
									}
								}
							});
						}
					});
				} catch (Exception e) {
					Log.d(TAG, "Problem setting up in-app billing: " + e);
					final String msg = e.getMessage().toString();
					Log.d(TAG, msg);
					sActivity.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							onInitError(-1, msg);
						}
					});
				}
			}
		});
	}

	/**
	 * Success is silent and only failures reach onAddQueryProductIDError. Because the append is
	 * posted to the UI thread just as queryPayment's work is, IDs added before a queryPayment call
	 * are in the list when the query starts.
	 */
	public static void addQueryProductID(final String sProductID) {
		final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
				.getActivity();
		if (sActivity == null) {
			Log.v(TAG, "addQueryProductID sActivity = null");
			return;
		}
		if (!bSupported) {
			Log.i(TAG, "addQueryProductID error, This device is not supported");
			sActivity.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "addQueryProductID fail, not supported");
					onAddQueryProductIDError(-1, "no supported");
				}
			});
			return;
		}
		Log.v(TAG, "addQueryProductID runOnUiThread");
		sActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mHelper == null || bInit == false) {
					sActivity.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Log.d(TAG, "addQueryProductID fail, not init");
							onAddQueryProductIDError(-1, "no init");
						}
					});
					return;
				}
				Log.d(TAG, "addQueryProductID = " + sProductID);
				lSkuList.add(sProductID);
			}
		});
	}

	/**
	 * Asks for owned items and SKU details for lSkuList; the true argument asks for details, and
	 * results arrive in mGotInventoryListener.
	 */
	public static void queryPayment() {
		final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
				.getActivity();
		if (sActivity == null) {
			Log.v(TAG, "queryPayment sActivity = null");
			return;
		}
		if (!bSupported) {
			Log.i(TAG, "queryPayment error, This device is not supported");
			sActivity.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "queryPayment fail, not supported");
					onQueryInventoryError(-1, "no supported");
				}
			});
			return;
		}
		Log.v(TAG, "queryPayment runOnUiThread");
		sActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mHelper == null || bInit == false) {
					sActivity.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Log.d(TAG, "queryPayment fail, not init");
							onQueryInventoryError(-1, "no init");
						}
					});
					return;
				}
				// Set before the async call so that a Pay issued meanwhile is rejected rather than
				// colliding with the query.
				bInQuery = true;
				Log.d(TAG, "Setup successful. Querying inventory.");
				if (mHelper != null) {
					try {
						mHelper.queryInventoryAsync(true, lSkuList,
								mGotInventoryListener);
					} catch (IllegalStateException ex) {
						mHelper.flagEndAsync();
						sActivity.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								onIabPurchaseError(
										-1,
										"Can't start async operation because another async operation (is in progress)");
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
						final String msg = ex.getMessage();
						sActivity.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								Log.d(TAG, msg);
								onIabPurchaseError(-1, msg);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Adds the ID to both lists, so it is queried like any other product but is granted without
	 * being consumed once verified.
	 */
	public static void AddQueryNotConProductID(final String sProductID) {
		final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
				.getActivity();
		if (sActivity == null) {
			Log.v(TAG, "AddQueryNotConProductID sActivity = null");
			return;
		}
		if (!bSupported) {
			Log.i(TAG, "AddQueryNotConProductID error, This device is not supported");
			sActivity.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "AddQueryNotConProductID fail, not supported");
					onAddQueryProductIDError(-1, "no supported");
				}
			});
			return;
		}
		Log.v(TAG, "AddQueryNotConProductID runOnUiThread");
		sActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mHelper == null || bInit == false) {
					sActivity.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Log.d(TAG, "AddQueryNotConProductID fail, not init");
							onAddQueryProductIDError(-1, "no init");
						}
					});
					return;
				}
				Log.d(TAG, "AddQueryNotConProductID = " + sProductID);
				lSkuUnCousableList.add(sProductID);
				lSkuList.add(sProductID);
			}
		});
	}

	/**
	 * The host activity must forward its results here. Returns true only when mHelper exists and
	 * claims the result, for example the purchase flow started with RC_REQUEST; false tells the
	 * caller to handle it itself.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Pass on the activity result to the helper for handling
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (mHelper == null) {
			return false;
		} else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			return false;
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
			return true;
		}
	}

	/**
	 * Disposes the helper and clears the lists and flags, but keeps bSupported, so initSdk can run
	 * again without another checkPlayServices.
	 */
	public static void onDestroy() {
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		if (lSkuList != null) {
			lSkuList.clear();
			lSkuList = null;
		}
		if (lSkuUnCousableList != null) {
			lSkuUnCousableList.clear();
			lSkuUnCousableList = null;
		}
		bInit = false;
		bInQuery = false;
	}

	/**
	 * The return value covers only the synchronous checks of support and activity, so true does
	 * not mean a purchase started. Later failures arrive through onIabPurchaseError. Unlike the
	 * other entry points, an unsupported device gets false here and no native callback.
	 */
	public static boolean Pay(final String sProductID,
			final String sConsumeStreamId) {
		boolean bRet = true;
		if (!bSupported) {
			bRet = false;
			Log.i(TAG, "Pay error, This device is not supported");
			return bRet;
		}
		final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
				.getActivity();
		if (sActivity == null) {
			bRet = false;
			Log.v(TAG, "Pay sActivity = null");
			return bRet;
		}
		Log.v(TAG, "Pay runOnUiThread");
		sActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper
						.getActivity();
				if (activity == null) {
					Log.d(TAG, "Pay fail, not found activity");
					return;
				}
				if (mHelper == null || bInit == false) {
					activity.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Log.d(TAG, "Pay fail, not init");
							onIabPurchaseError(-1, "no init");
						}
					});
					return;
				}
				// Code -2 lets native code tell "query still running" apart from the -1 failures.
				if (bInQuery == true) {
					activity.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Log.d(TAG, "Pay fail, has in query payment");
							onIabPurchaseError(-2, "has in query payment");
						}
					});
					return;
				}
				if (mHelper != null) {
					try {
						// sConsumeStreamId is sent as the developer payload and returns as
						// getDeveloperPayload in doVerifyPurchase and onConsumeSuccess, which ties
						// the purchase to the caller's stream id.
						mHelper.launchPurchaseFlow(activity, sProductID,
								RC_REQUEST, mPurchaseFinishedListener,
								sConsumeStreamId);
					} catch (IllegalStateException ex) {
						mHelper.flagEndAsync();
						activity.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								onIabPurchaseError(
										-1,
										"Can't start async operation because another async operation (is in progress)");
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
						final String msg = ex.getMessage().toString();
						activity.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								Log.d(TAG, msg);
								onIabPurchaseError(-1, msg);
							}
						});
					}
				}
			}
		});

		return bRet;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own

	private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Clears bInQuery before the null check, so Pay is unblocked even if the helper was
		// destroyed meanwhile. On success the GL thread first receives every SKU detail, then
		// every owned purchase for verification, and finally onQueryInventorySuccess. Owned
		// purchases that were never consumed are therefore sent for verification again on each
		// query.
		public void onQueryInventoryFinished(final IabResult result,
				final Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			bInQuery = false;
			if (mHelper == null)
				return;
			final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
					.getActivity();
			if (sActivity == null) {
				Log.v(TAG, "onQueryInventoryFinished sActivity = null");
				return;
			}
			sActivity.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					// Is it a failure?
					if (result.isFailure()) {
						Log.d(TAG, "Failed to query inventory: " + result);
						Log.v(TAG, "start onQueryInventoryError");
						onQueryInventoryError(result.getResponse(),
								result.getMessage());
						return;
					}
					Log.d(TAG, "Query inventory was successful.");
					for(SkuDetails sku : inventory.getAllSkuDetails()){
						Log.e(TAG, "1111111111111111111111");
						Log.e(TAG, "inventory.getAllSkuDetails()"+inventory.getAllSkuDetails().size());

						doNotifySkuDetails(sku);
					}
					Log.e(TAG, "2222222222222222222222");
					for(Purchase purchase : inventory.getAllPurchases()){
						Log.e(TAG, "4444444444444444444444");
						Log.e(TAG, "inventory.getAllPurchases()"+inventory.getAllPurchases().size());

						doVerifyPurchase(purchase);
					}
					Log.e(TAG, "3333333333333333333");
					onQueryInventorySuccess();

					Log.d(TAG, "Initial inventory query finished; enabling main UI.");
				}
			});
		}
	};

	/**
	 * Passes the store's fields unchanged; the price is the string the store supplies, not a
	 * number.
	 */
	private static void doNotifySkuDetails(SkuDetails skuDetails) {
		String sProductId = skuDetails.getSku();
		String sPrice = skuDetails.getPrice();
		String sTitle = skuDetails.getTitle();
		String sDescription = skuDetails.getDescription();
		onNotifySkuDetails(sProductId, sPrice, sTitle, sDescription);
	}

	// Hands the purchase to native code for verification
	private static void doVerifyPurchase(Purchase purchase) {
		Log.e(TAG , "doVerifyPurchase" + purchase.getSku());
		// The raw JSON and signature are kept intact because doVerifyPurchaseSuccess later
		// rebuilds the Purchase from exactly these two strings.
		String sPurchaseData = purchase.getOriginalJson();
		String sSignature = purchase.getSignature();
		String sProductId = purchase.getSku();
		String sOrderId = purchase.getOrderId();
		String sConsumeStreamId = purchase.getDeveloperPayload();
		onVerifyPurchase(sPurchaseData, sSignature, sProductId, sOrderId,
				sConsumeStreamId);
	}
	
	/**
	 * Only sPurchaseData and sSignature reach doVerifyPurchaseSuccess, which reads the SKU, order
	 * and payload back out of the rebuilt Purchase. Any exception is printed and swallowed.
	 */
	private static void consumerMyPurchase(String sPurchaseData, String sSignature,
			 String sProductId, String sOrderId,
			 String sConsumeStreamId) {
		try {
			Log.e(TAG, "*********************");
			doVerifyPurchaseSuccess(sPurchaseData, sSignature);
			Log.e(TAG, "%%%%%%%%%%%%%%%%%%%%%%%%");
		} catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Rebuilds the purchase as an in-app item and then, on the UI thread, either grants it
	 * directly or consumes it through IabHelper. Results go to native code through
	 * onConsumeSuccess, onIabPurchaseError or, via mConsumeFinishedListener, onConsumeError.
	 */
	private static void doVerifyPurchaseSuccess(String sPurchaseData,
			String sSignature) throws JSONException {
		try {
			if (!bSupported) {
				Log.i(TAG, "doVerifyPurchaseSuccess error, This device is not supported");
				return;
			}
			final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
					.getActivity();
			if (sActivity == null) {
				Log.v(TAG, "doVerifyPurchaseSuccess sActivity = null");
				return;
			}
			Log.e(TAG, "Purchase is gas. Starting gas consumption.");
			// The constructor parses the JSON, so malformed data throws here and the outer catch
			// only prints it, with no native callback.
			final Purchase purchase = new Purchase(IabHelper.ITEM_TYPE_INAPP,
					sPurchaseData, sSignature);
			Log.e(TAG, "doVerifyPurchaseSuccess runOnUiThread");
			sActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.e(TAG, "doVerifyPurchaseSuccess run");
					try {
						Log.e(TAG, "doVerifyPurchaseSuccess try 1111111111111111111");
						// IDs in lSkuUnCousableList are never consumed, so they stay owned and
						// appear in later inventory queries; all others are consumed so they can
						// be bought again.
						if (lSkuUnCousableList != null && purchase != null
								&& purchase.getSku() != null
								&& lSkuUnCousableList.contains(purchase.getSku())) {// 不可以使用消费包的商品
																					// 直接发奖
							Log.e(TAG, "doVerifyPurchaseSuccess try 2222222222222222");
							sActivity.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									Log.e(TAG, "doVerifyPurchaseSuccess try 333333333333333333333");
									onConsumeSuccess(purchase.getSku(),
											purchase.getOrderId(),
											purchase.getDeveloperPayload());
									Log.e(TAG, "doVerifyPurchaseSuccess try 444444444444444444444");
								}
							});
						} else {
						Log.e(TAG, "doVerifyPurchaseSuccess else 55555555555555555");
							if (mHelper != null) {
								Log.e(TAG, "doVerifyPurchaseSuccess else 6666666666666666");
								try {
									Log.e(TAG, "doVerifyPurchaseSuccess else try 777777777777777");
									// The consume result arrives in mConsumeFinishedListener; the
									// catches below cover only a failure to start the operation.
									mHelper.consumeAsync(purchase,
											mConsumeFinishedListener);
									Log.e(TAG, "doVerifyPurchaseSuccess else try 888888888888888888");
								} catch (IllegalStateException ex) {
									Log.e(TAG, "doVerifyPurchaseSuccess else IllegalStateException 9999999999999999");
									Log.e(TAG, "doVerifyPurchaseSuccess else ex " +ex.getMessage());
									ex.printStackTrace();
									mHelper.flagEndAsync();
									Log.e(TAG, "doVerifyPurchaseSuccess else IllegalStateException 100000000000000000000");
									sActivity.runOnGLThread(new Runnable() {

										@Override
										public void run() {
											Log.e(TAG, "doVerifyPurchaseSuccess else IllegalStateException 20000000000000000000");
											onIabPurchaseError(
													-1,
													"Can't start async operation because another async operation (is in progress)");
											Log.e(TAG, "doVerifyPurchaseSuccess else IllegalStateException 3000000000000000000");
											
										}
									});
								} catch (Exception ex) {
									Log.e(TAG, "doVerifyPurchaseSuccess else Exception 4000000000000000000");
									ex.printStackTrace();
									Log.e(TAG, "doVerifyPurchaseSuccess else Exception 5000000000000000000");
									final String msg = ex.getMessage()
											.toString();
									Log.e(TAG, "doVerifyPurchaseSuccess else Exception 6000000000000000000");
									Log.e(TAG, "" + msg );
									sActivity.runOnGLThread(new Runnable() {

										@Override
										public void run() {
											Log.e(TAG, "doVerifyPurchaseSuccess else Exception 7000000000000000000");
											onIabPurchaseError(-1, msg);
											Log.e(TAG, "doVerifyPurchaseSuccess else Exception 8000000000000000000");
										}
									});
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						final String msg = ex.getMessage().toString();
						sActivity.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								Log.d(TAG, msg);
								onIabPurchaseError(-1, msg);
							}
						});
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Callback that notifies when a purchase is finished.
	 */
	private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Failures, including already-owned, go to onIabPurchaseError with the store response
		// code. Successes take the same doVerifyPurchase path as inventory results, so native code
		// verifies new and restored purchases the same way.
		public void onIabPurchaseFinished(final IabResult result,
				final Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			if (mHelper == null)
				return;
			final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
			if (sActivity == null) {
				Log.v(TAG, "onIabPurchaseFinished sActivity = null");
				return;
			}
			sActivity.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					if (result.isFailure()) {
						// Handle error
						if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
							Log.d(TAG, "Already Owned: " + result);
						} else {
							Log.e(TAG, "Error purchasing: " + result);
						}
						onIabPurchaseError(result.getResponse(),
								result.getMessage());
						return;
					}

					Log.d(TAG, "Purchase successful.");
					doVerifyPurchase(purchase);

				}
			});
		}
	};

	/**
	 * Native callbacks implemented in the game's library; signatures must match the native side.
	 * Every call in this class is made from inside a runOnGLThread runnable.
	 */
	@SuppressWarnings("unused")
	private static native void onInitSuccess();

	@SuppressWarnings("unused")
	private static native void onInitError(int nErrorCode, String sError);

	@SuppressWarnings("unused")
	private static native void onAddQueryProductIDError(int nErrorCode,
			String sError);

	@SuppressWarnings("unused")
	private static native void onQueryInventorySuccess();

	@SuppressWarnings("unused")
	private static native void onQueryInventoryError(int nErrorCode,
			String sError);

	@SuppressWarnings("unused")
	private static native void onNotifySkuDetails(String sProductId,
			String sPrice, String sTitle, String sDescription);

	@SuppressWarnings("unused")
	private static native void onVerifyPurchase(String sPurchaseData,
			String sSignature, String sProductId, String sOrderId,
			String sConsumeStreamId);

	@SuppressWarnings("unused")
	private static native void onIabPurchaseError(int nErrorCode, String sErrorMsg);

	@SuppressWarnings("unused")
	private static native void onConsumeSuccess(String sProductId,
			String sOrderId, String sConsumeStreamId);

	// Called when consumption is complete
	private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// On success native code gets the SKU, order id and developer payload through
		// onConsumeSuccess; on failure it gets the response code and message through
		// onConsumeError. If no activity is found, the result is dropped without a callback.
		public void onConsumeFinished(final Purchase purchase,
				final IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);
			if (mHelper == null)
				return;
			final Cocos2dxActivity sActivity = (Cocos2dxActivity) Cocos2dxHelper
					.getActivity();
			if (sActivity != null) {
				sActivity.runOnGLThread(new Runnable() {

					@Override
					public void run() {
						if (result.isSuccess()) {
							Log.d(TAG, "Consumption successful. Provisioning.");
							onConsumeSuccess(purchase.getSku(),
									purchase.getOrderId(),
									purchase.getDeveloperPayload());
						} else {
							Log.e(TAG, "Error while consuming: " + result);
							onConsumeError(result.getResponse(),
									result.getMessage());
						}

						Log.d(TAG, "End consumption flow.");
					}
				});
			}
		}
	};

	@SuppressWarnings("unused")
	private static native void onConsumeError(int nErrorCode, String sError);

	/**
	 * Unlike the rest of the class this is an instance method; it simply reruns queryPayment,
	 * which reports owned, unconsumed purchases through doVerifyPurchase again.
	 */
	public void restorePayment() {
		Log.d(TAG,"\u5230\u8fd9\u4e86 >>>restorePayment");
		queryPayment();
	}

}
