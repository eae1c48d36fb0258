/*
 * Declares the HTTP endpoints for the purchase and device-sharing services as a Retrofit
 * interface, so RetrofitClient can build a proxy for it. Every method takes the complete request
 * address through @Url, which replaces the client's base URL on each call. GET methods send only
 * the address, including any query string the caller has built. POST methods also send their
 * request bean, serialized to JSON by the Gson converter the client registers. Each returns an
 * unstarted Call that the caller must enqueue or execute.
 */
package com.evlevio.smarthome.viewer.api.purchase.impl;

import com.evlevio.smarthome.viewer.api.purchase.bean.RedeemCodeBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ChangeOwnerReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ChangeOwnerResp;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.DeviceShareQRReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.DeviceShareQRResp;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.FreePackageRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.GetFreePackageCountRespbean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.GetPackageNameRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.OwnerChangeQRReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.OwnerChangeQRResp;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PaidReqBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PaidRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PurchaseFreePackageReqBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PurchaseFreePackageRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.RedeemCodeReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ShareToGroupReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ShareToGroupResp;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.SubReqBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.SubRespBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PurchaseApi {
    @GET
    Call<FreePackageRespBean> getFreePackage(@Url String url);

    @GET
    Call<GetPackageNameRespBean> getPackageName(@Url String url);

    @GET
    Call<GetFreePackageCountRespbean> getFreePackageCount(@Url String url);

    @POST
    Call<PurchaseFreePackageRespBean> payForFree(@Url String url, @Body PurchaseFreePackageReqBean requestBody);

    /**
     * The reply is parsed straight into RedeemCodeBean from the public bean package, and
     * ZJViewerPurchaseImpl hands that same object to the caller on success.
     */
    @POST
    Call<RedeemCodeBean> redeemCode(@Url String url, @Body RedeemCodeReq redeemCodeReq);

    @POST
    Call<SubRespBean> subOrder(@Url String url, @Body SubReqBean requestBody);

    @POST
    Call<PaidRespBean> paidOrder(@Url String url, @Body PaidReqBean requestBody);

    /**
     * 共享设备相关API
     */
    @POST
    Call<OwnerChangeQRResp> ownerChangeQR(@Url String url, @Body OwnerChangeQRReq requestBody);  // 获取转让设备所需要的分享二维码

    @POST
    Call<ChangeOwnerResp> changeOwner(@Url String url, @Body ChangeOwnerReq changeOwnerReq);  //  确认转让设备

    @POST
    Call<DeviceShareQRResp> deviceShareQR(@Url String url, @Body DeviceShareQRReq deviceShareQRReq);  // 获取共享设备所需要的二维码

    @POST
    Call<ShareToGroupResp> shareToGroup(@Url String url, @Body ShareToGroupReq changeOwnerReq);  //  确认共享设备
}
