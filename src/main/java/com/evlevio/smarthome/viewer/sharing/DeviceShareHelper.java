/*
 * Requests a group share link from a remote service and later posts the user's id to such a link.
 * requestShareQr sends the group id and token together with the company id. It then picks the
 * reply entry whose rel is "self", appends a flag=20 query parameter and hands that URL to the
 * callback. shareToGroup strips the parameter again before posting, so it expects a URL produced
 * by requestShareQr. Both calls run asynchronously through Retrofit's enqueue and report only
 * through their callbacks, which may be null. A reply code of 1000 is the only one treated as
 * success.
 */
package com.evlevio.smarthome.viewer.sharing;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.impl.ViewerSdkImpl;
import com.evlevio.smarthome.viewer.api.purchase.impl.RetrofitClient;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.DeviceShareQRReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.DeviceShareQRResp;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ShareToGroupReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ShareToGroupResp;
import com.evlevio.smarthome.viewer.callback.IDeviceShareQRCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceShareHelper {
    /**
     * Used only as the log tag.
     */
    private final String tag = DeviceShareHelper.class.getSimpleName();

    public void requestShareQr(String groupId, String groupToken, final IDeviceShareQRCallback qrCallback){
        DeviceShareQRReq request = new DeviceShareQRReq();

        // BringBean is a non-static inner class of DeviceShareQRReq, so it has to be created
        // through an existing request instance.
        DeviceShareQRReq.BringBean bringBean = request.new BringBean();
        bringBean.setGid(groupId);
        bringBean.setGtoken(groupToken);

        request.setBring(bringBean);
        request.setCompany_id(ViewerSdkImpl.getCompanyId());
        request.setType("bring");
        request.setMode("term");
        RetrofitClient.getInstance().getApi().deviceShareQR("https://share-service.example/temp/links",request)
                .enqueue( new Callback<DeviceShareQRResp>(){
            @Override
            public void onResponse(Call<DeviceShareQRResp> call, Response<DeviceShareQRResp> response) {
                // An HTTP error status or an empty body maps to the generic ErrorEnum.ERR code,
                // the same code onFailure reports.
                if(response.isSuccessful() && response.body()!=null)
                {
                    DeviceShareQRResp result = response.body();
                    if(result.getCode() == 1000){
                        List<DeviceShareQRResp.DataBean.BringBean> bringBeans = result.getData().getBring();
                        // Only the first entry whose rel is "self" is used, and the return ends
                        // the handler after a single success callback.
                        for (DeviceShareQRResp.DataBean.BringBean bean : bringBeans) {
                            if(bean.getRel().equals("self")){
                                String qrUrl = bean.getHref();
                                String qrUrlFull;
                                if(qrUrl.contains("?")){
                                    qrUrlFull = qrUrl+"&flag=20";
                                }else{
                                    qrUrlFull = qrUrl+"?flag=20";
                                }
                                ZJLog.i(tag,"shareUrl:"+qrUrlFull);
                                if(qrCallback!=null){
                                    qrCallback.onSuccess(qrUrlFull);
                                }
                                return;
                            }
                        }
                    }
                    else
                    {
                        if(qrCallback != null) {
                            // Service codes other than 1000 are passed to the caller unchanged.
                            qrCallback.onError(result.getCode());
                        }
                    }
                }
                else
                {
                    if(qrCallback != null) {
                        qrCallback.onError(ErrorEnum.ERR.intValue());
                    }
                }
            }
            @Override
            public void onFailure(Call<DeviceShareQRResp> call, Throwable t) {
                if(qrCallback != null) {
                    qrCallback.onError(ErrorEnum.ERR.intValue());
                }
            }
        });
    }

    public void shareToGroup(String qrUrl, final IResultCallback resultCallback){
        if(qrUrl.contains("?flag=20")){
            qrUrl = qrUrl.replace("?flag=20","");
        }else if(qrUrl.contains("&flag=20")){
            qrUrl = qrUrl.replace("&flag=20","");
        }

        // The request body carries only the user id, read from the SDK singleton's user instance
        // at the time of the call.
        ShareToGroupReq request = new ShareToGroupReq(ZJViewerSdk.getInstance().getUserInstance().getUserId());
        RetrofitClient.getInstance().getApi().shareToGroup(qrUrl,request)
                .enqueue( new Callback<ShareToGroupResp>(){
            @Override
            public void onResponse(Call<ShareToGroupResp> call, Response<ShareToGroupResp> response) {
                if(response.isSuccessful() && response.body()!=null)
                {
                    ShareToGroupResp result = response.body();
                    // Results map the same way as in requestShareQr: 1000 calls onSuccess, any
                    // other service code goes to onError, and an HTTP or transport failure gives
                    // ErrorEnum.ERR.
                    if(result.getCode() == 1000){
                        if(resultCallback!=null){
                            resultCallback.onSuccess();
                        }
                    }
                    else
                    {
                        if(resultCallback != null) {
                            resultCallback.onError(result.getCode());
                        }
                    }
                }
                else
                {
                    if(resultCallback != null) {
                        resultCallback.onError(ErrorEnum.ERR.intValue());
                    }
                }
            }
            @Override
            public void onFailure(Call<ShareToGroupResp> call, Throwable t) {
                if(resultCallback != null) {
                    resultCallback.onError(ErrorEnum.ERR.intValue());
                }
            }
        });

    }
}
