/*
 * Drives in-app billing for an activity and reports each outcome as a message to the supplied
 * Handler. initBilling collects the product keys and starts the helper setup once; a successful
 * setup queries the inventory. The inventory listener fills in prices, or consumes a purchase
 * already owned. doGooglePay launches a purchase whose payload is the order number, and
 * verifyGooglePay must pass the activity result back so the purchase listener can fire. A consumed
 * purchase becomes a paid-order request. Failures raise a dialog and message 3 or -1, and destroy
 * disposes the helper.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.network.bean.PaidOrderReq;
import com.torrelia.pay.modle.GooglePlayInfo;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingHandler {
    private final String TAG = "BillingHandler";
    Handler handler;
    final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    // The helper object
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;
    boolean mAutoRenewEnabled = false;
    /**
     * SKU most recently launched by doGooglePay; only a finished purchase with this SKU is
     * consumed.
     */
    String current_gas;
    static final int RC_REQUEST = 10001;

    /**
     * Product keys for inventory queries; initBilling appends without clearing, so repeated calls
     * can add the same key again.
     */
    ArrayList<String> sku_list = new ArrayList<String>(0);
    boolean setUpSuccess;

    List<GooglePlayInfo> playInfoList;

    Activity context;

    boolean isGetPriceFlag = false;
    /**
     * isSetUp lets startSetup run only once per helper; destroy clears both flags.
     */
    boolean isSetUp = false;

    public BillingHandler(Activity mbase, Handler handler) {
        context = mbase;
        this.handler = handler;

        ZJLog.i(TAG, "Creating IAB helper.");
        // Built on the application context, while dialogs and the purchase flow use the activity.
        mHelper = new IabHelper(CareViewerApplication.getInstance().getContext(), base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set
        // this to false).
        mHelper.enableDebugLogging(true);

        ZJLog.i(TAG, "Starting setup.");

    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            ZJLog.i(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);

            if (result.isFailure()) {
                alert("Error purchasing: " + result, true);

                return;
            }

            if (purchase.getSku().equals(current_gas)) {
                ZJLog.i(TAG, "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);

            }
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (result.isFailure()) {
                // retry the query after a second
                ZJLog.i(TAG, "Failed to query inventory: " + result);
                // A failed query is reposted after 1000 ms with the same keys, with no limit on
                // retries.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHelper.queryInventoryAsync(true, sku_list,
                                mGotInventoryListener);
                    }
                }, 1000);

            } else {

                ZJLog.i(TAG, "Query inventory was successful." + inventory);
                // Price and currency symbol are both parsed from one price string, and only when
                // the details' SKU matches the entry's key.
                for (GooglePlayInfo playInfo : playInfoList) {
                    // update the price for google play and currency symbol
                    SkuDetails details = inventory.getSkuDetails(playInfo.getGoogle_key());
                    if (details != null
                            && details.getSku().equals(playInfo.getGoogle_key())) {
                        playInfo.setPrice(VersionUtils.parsePrice(details.getPrice()));
                        playInfo.setCurrency_symbol(VersionUtils.parseCurrencySymbol(details.getPrice()));
                        ZJLog.i(TAG, details.toString());
                        isGetPriceFlag = true;
                    }

                    Purchase purchase = inventory.getPurchase(playInfo.getGoogle_key());
                    ZJLog.i(TAG, "Query inventory was successful......."
                            + purchase);
                    // Any owned purchase passes this check. The first one found is consumed and
                    // message 4 is sent; the return skips the later entries and message 1, so
                    // those entries keep their old prices.
                    if (purchase != null
                            && (verifyDeveloperPayload(purchase))) {
                        ZJLog.i(TAG, "have gas. Consuming it.");
                        alert("have gas. Consuming it.",false);

                        mHelper.consumeAsync(inventory.getPurchase(playInfo.getGoogle_key()),
                                mConsumeFinishedListener);
                        handler.sendEmptyMessage(4);

                        return;
                    }
                }
                // Reached only when no owned purchase was found; message 1 carries the list with
                // the updated prices.
                handler.sendMessage(handler.obtainMessage(
                        1, playInfoList));

            }

        }
    };

    /**
     * Reads the payload but returns true for every purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            ZJLog.i(TAG, "Consumption finished. Purchase: " + purchase
                    + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            // The developer payload carries the order number given to doGooglePay; it and the
            // original purchase JSON form the request sent with message 2.
            if (result.isSuccess()) {
                PaidOrderReq r = new PaidOrderReq();
                r.setOrderno(purchase.getDeveloperPayload());
                r.setPayedid(purchase.getOriginalJson());
                handler.sendMessage(handler.obtainMessage(
                        2, r));


            } else {
                alert("Consumption Fail", true);

            }

        }
    };

    void alert(String message, final boolean isRestartCoin) {
        // When the activity is finishing, no dialog is shown and message 3 is not sent either.
        if (!context.isFinishing()) {
            AlertDialog.Builder bld = new AlertDialog.Builder(context);
            bld.setMessage(message);
            bld.setNeutralButton("OK", null);
            bld.create().show();
            if (isRestartCoin) {
                handler.sendEmptyMessage(3);
            }
        }

    }

    /**
     * Exceptions from dispose are swallowed. With mHelper null, the consume listener returns early
     * if it fires afterwards.
     */
    public void destroy() {
        try {
            ZJLog.i(TAG, "Destroying helper." + mHelper);
            isSetUp = false;
            isGetPriceFlag = false;
            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }
        } catch (Exception e) {

        }

    }

    public void doGooglePay(String sku_gas, String orderno) {
        // After destroy mHelper is null, so the call throws and the catch sends message 3 as for
        // any launch failure.
        try {
            current_gas = sku_gas;
            mHelper.launchPurchaseFlow(context, sku_gas,
                    RC_REQUEST, mPurchaseFinishedListener, orderno);
        } catch (Exception e) {
            ZJLog.i(TAG, "launchPurchaseFlow is fail");
            handler.sendEmptyMessage(3);
        }
    }

    public void resoreOrder() {
        mHelper.queryInventoryAsync(true, sku_list,
                mGotInventoryListener);
    }

    public void verifyGooglePay(int requestCode, int resultCode, Intent data) {
        if (mHelper == null)
            return;
        // Any result the helper does not handle ends the flow with message 3.
        if (!mHelper.handleActivityResult(requestCode, resultCode,
                data)) {
            handler.sendEmptyMessage(3);

        }
    }

    public void initBilling(List<GooglePlayInfo> plist) {

        playInfoList = plist;
        ZJLog.i(TAG, "playInfoList.size====" + playInfoList.size());
        for (GooglePlayInfo playInfo : playInfoList) {
            // Entries with an empty key get no inventory query, but they stay in playInfoList.
            if (VersionUtils.isNotEmpty(playInfo.getGoogle_key())) {
                sku_list.add(playInfo.getGoogle_key());
            }
        }

        if (!isSetUp) {// 只初始化一次
            isSetUp = true;
            // Success runs the first inventory query. Failure sends message -1 and leaves isSetUp
            // true, so later calls neither retry setup nor query, because setUpSuccess stays
            // false.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    ZJLog.i(TAG, "result.isSuccess()===" + result.isSuccess());

                    if (!result.isSuccess()) {
                        ZJLog.i(TAG, "Problem setting up in-app billing: "
                                + result);
                        setUpSuccess = false;
                        handler.sendEmptyMessage(-1);

                        return;
                    } else {
                        setUpSuccess = true;

                        mHelper.queryInventoryAsync(true, sku_list,
                                mGotInventoryListener);
                    }
                }
            });
        } else {
            if (setUpSuccess) {

                mHelper.queryInventoryAsync(true, sku_list,
                        mGotInventoryListener);

            }
        }

    }

}
