/*
 * Background worker that re-submits locally stored paid orders to the order server and removes
 * each one the server confirms. onHandleIntent runs on the IntentService worker thread, loads
 * every UserOrderBean from LitePal and calls verifyForLocalOrder for those with both an order
 * number and a payment id. Each request is enqueued asynchronously, and rows stay in the database
 * unless the server answers with code 1000.
 */
package com.torrelia.care.viewer.main;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.torrelia.care.modelBean.UserOrderBean;
import com.torrelia.care.network.bean.PaidOrderReq;
import com.torrelia.care.network.bean.PaidOrderResp;
import com.torrelia.care.viewer.helper.AppStorageDir;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.List;

import org.litepal.LitePal;

import app.care.network.api.client.RetrofitManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOrderTaskService extends IntentService {

    public VerifyOrderTaskService() {
        super("VerifyOrderTaskService");
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            List<UserOrderBean> userOrderBeen = LitePal.findAll(UserOrderBean.class);
            if (userOrderBeen != null) {
                for (UserOrderBean u : userOrderBeen) {
                    // Rows missing either value are skipped and remain stored.
                    if (VersionUtils.isNotEmpty(u.getOrderno()) && VersionUtils.isNotEmpty(u.getPayedid())) {
                        verifyForLocalOrder(u.getOrderno(), u.getPayedid(), u.getPlatform());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while loading or iterating is printed and ends this run; nothing is
            // retried here.
            e.printStackTrace();
        }

    }

    public void verifyForLocalOrder(final String orderNo, String payedid, String platform) {
        PaidOrderReq paidOrderReq = new PaidOrderReq(orderNo, payedid, platform);
        final Call<PaidOrderResp> paidOrderRespCall = RetrofitManager.getInstance().getApi().paidOrder("http://api.example/order/paidorder", paidOrderReq);
        AppStorageDir.getInstance(VerifyOrderTaskService.this).isFirstRun();
        paidOrderRespCall.enqueue(new Callback<PaidOrderResp>() {
            @Override
            public void onResponse(Call<PaidOrderResp> call, Response<PaidOrderResp> response) {
                if (response.isSuccessful()) {
                    PaidOrderResp paidOrderResp = response.body();
                    if (paidOrderResp != null) {
                        if (paidOrderResp.getCode() == 1000) {
                            // Deletes every local row with this order number, so duplicates of the
                            // same order go together; a failed call or any other code leaves the
                            // row for the next run.
                            LitePal.deleteAll(UserOrderBean.class, "orderno = ?", orderNo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PaidOrderResp> call, Throwable t) {

            }
        });
    }


}
