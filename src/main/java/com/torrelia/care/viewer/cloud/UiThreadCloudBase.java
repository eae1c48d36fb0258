/*
 * Subclass of CloudBase that only changes which thread each method runs on. Order requests and
 * order verification go to a background executor, while dialogs, toasts and payment launches are
 * posted to the UI thread. Each override captures its arguments as finals and calls the matching
 * CloudBase method; the stored context and extra are not read by any override here.
 */
package com.torrelia.care.viewer.cloud;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.purchase.bean.PayInfoBean;
import com.torrelia.framwork.bean.cloud.SuborderRespData;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class UiThreadCloudBase
    extends CloudBase
{

    private Object extra;
    private Context context;

    private UiThreadCloudBase(Context context) {
        super();
        this.context = context;
        init();
    }

    private UiThreadCloudBase(Context context, Object extra) {
        super();
        this.context = context;
        this.extra = extra;
        init();
    }

    public void setContext(Context context) {
        this.context = context;
        init();
    }

    /**
     * Empty hook, run after each constructor and after setContext.
     */
    private void init() {
    }

    public static UiThreadCloudBase create(Context context) {
        return new UiThreadCloudBase(context);
    }

    public static UiThreadCloudBase createWithExtra(Context context, Object extra) {
        return new UiThreadCloudBase(context, extra);
    }

    @Override
    void requestNewOrder(final PayInfoBean orderInfo, final boolean isNeedUpdate) {
        // Runs the order request off the calling thread with no delay; any Throwable is passed to
        // the default uncaught-exception handler rather than being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
        {


            @Override
            public void execute() {
                try {
                    UiThreadCloudBase.super.requestNewOrder(orderInfo, isNeedUpdate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showOrderToast(final boolean toastStrResult, final int flag) {
        // The call returns before the toast runs, because the work is posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.showOrderToast(toastStrResult, flag);
            }

        }
        , 0);
    }

    @Override
    void startGooglePay(final String purchaseData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.startGooglePay(purchaseData);
            }

        }
        , 0);
    }

    @Override
    void showProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.showProgressDialog();
            }

        }
        , 0);
    }

    @Override
    void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    void startPayPal(final SuborderRespData response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.startPayPal(response);
            }

        }
        , 0);
    }

    @Override
    void verifyOrder(final String orderId, final String purchaseData, final String data) {
        // Verification uses the same background pattern and error forwarding as requestNewOrder.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
        {


            @Override
            public void execute() {
                try {
                    UiThreadCloudBase.super.verifyOrder(orderId, purchaseData, data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startWeiXinPay(final SuborderRespData data) {
        // Payment launches are posted to the UI thread in the same way as the dialog calls.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.startWeiXinPay(data);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final int resId) {
        // Both toast overloads are posted to the UI thread, so they can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.showToast(resId);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String toastStr) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadCloudBase.super.showToast(toastStr);
            }

        }
        , 0);
    }

}
