/*
 * Implements the purchase service by turning each call into one asynchronous HTTP request through
 * the shared RetrofitClient and passing the reply to the caller's callback. Every response handler
 * follows the same shape. A response that has a body and a code of 1000 goes to the success
 * method, and any other code goes to onError with that code. An HTTP error, an empty body or a
 * network failure goes to onError with ErrorEnum.ERR. init must run first, because the
 * free-purchase, redeem and order calls read SharedPreferences through the stored context, and
 * several requests send the stored device id. subNewOrder and verifyOrder share state: verifyOrder
 * reports as paid the order number and platform kept from the submit step.
 */
package com.evlevio.smarthome.viewer.api.purchase.impl;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.purchase.IZJViewerPurchase;
import com.evlevio.smarthome.viewer.api.purchase.bean.PayInfoBean;
import com.evlevio.smarthome.viewer.api.purchase.bean.RedeemCodeBean;
import com.evlevio.smarthome.viewer.api.purchase.callback.IGetFreePackageCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IGetPackageNameCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IGetPurchaseFreeCountCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IPurchaseFreePackageCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IRedeemCodeCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.ISubOrderCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IVerifyOrderCallback;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.FreePackageRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.GetFreePackageCountRespbean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.GetPackageNameRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PaidReqBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PaidRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PurchaseFreePackageReqBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.PurchaseFreePackageRespBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.RedeemCodeReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.SubReqBean;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.SubRespBean;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.LanguageEnum;
import com.evlevio.smarthome.viewer.constant.PayTypeEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZJViewerPurchaseImpl implements IZJViewerPurchase {

    /**
     * Set only by init; purchaseFreePackage, redeemServiceByCode and subNewOrder read
     * SharedPreferences through it, so they need init to have run first.
     */
    private Context context;
    /**
     * Also set by init and sent as the did value by purchaseFreePackage, purchaseFreePackageCount,
     * redeemServiceByCode and subNewOrder.
     */
    private String deviceId;
    /**
     * Order number from the last successful subNewOrder; verifyOrder refuses to run while it is
     * null or empty.
     */
    private String orderNo;
    /**
     * Platform of the most recent subNewOrder call, stored before the request is sent, so it
     * changes even when that submission fails, while orderNo keeps its old value.
     */
    private String platform;

    @Override
    public void getFreePackage(String serialNumber, final IGetFreePackageCallback callback) {
        // The serial number goes into the query string exactly as passed in.
        RetrofitClient.getInstance().getApi().getFreePackage("http://cloud.example//store/freegoods?code=" + serialNumber).enqueue(new Callback<FreePackageRespBean>() {
            @Override
            public void onResponse(Call<FreePackageRespBean> call, Response<FreePackageRespBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FreePackageRespBean respBean = response.body();
                    // The code arrives as a string here, so only the exact text 1000 counts as
                    // success; any other code is turned into an int by parseErrorCode.
                    if ("1000".equals(respBean.getCode())) {
                        PayTypeEnum payTypeEnums[] = null;
                        try {
                            // Pay types come as comma-separated integers: "1,2" splits to
                            // ["1","2"], and each is mapped through PayTypeEnum.valueOfInt. Errors
                            // are swallowed. If getPay() is null the array is never allocated and
                            // null is passed on. For "1,x" the array is [valueOfInt(1), null],
                            // because the loop stops at the bad entry.
                            String payTypes[] = respBean.getPay().split(",");
                            payTypeEnums = new PayTypeEnum[payTypes.length];
                            for (int i = 0; i < payTypes.length; i++) {
                                payTypeEnums[i] = PayTypeEnum.valueOfInt(Integer.parseInt(payTypes[i]));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The package data is delivered even when pay-type parsing failed, so
                        // callers must accept a null array or null entries.
                        callback.onGetFreePackage(respBean.getData(), payTypeEnums);
                    } else {
                        callback.onError(parseErrorCode(respBean.getCode()), respBean.getDesc());
                    }
                } else {
                    // Covers a non-2xx status or a 2xx reply with no body; the server's own code
                    // is not read in this case.
                    callback.onError(ErrorEnum.ERR.intValue(), "request failed");
                }
            }

            @Override
            public void onFailure(Call<FreePackageRespBean> call, Throwable t) {
                // Network errors, timeouts and conversion failures end here with the throwable's
                // message, which may be null.
                callback.onError(ErrorEnum.ERR.intValue(), t.getMessage());
            }
        });
    }

    @Override
    public void getPackageName(int[] poIds, LanguageEnum languageEnum, final IGetPackageNameCallback callback) {
        // Ids are joined by stripping the brackets from Arrays.toString, so {3, 7} becomes "3, 7"
        // with a space after each comma, and an empty array gives an empty poids value. The lang
        // value is taken from ZJUtil.getCurLanguage().
        String url = "http://cloud.example//store/getGoodsName?poids="
                + Arrays.toString(poIds).replace("[","").replace("]","")
                + "&lang=" + ZJUtil.getCurLanguage();

        RetrofitClient.getInstance().getApi().getPackageName(url).enqueue(new Callback<GetPackageNameRespBean>() {
            @Override
            public void onResponse(Call<GetPackageNameRespBean> call, Response<GetPackageNameRespBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GetPackageNameRespBean respBean = response.body();
                    if ("1000".equals(respBean.getCode())) {
                        callback.onGetPackageName(respBean.getData());
                    } else {
                        callback.onError(parseErrorCode(respBean.getCode()), respBean.getDesc());
                    }
                } else {
                    callback.onError(ErrorEnum.ERR.intValue(), "request failed");
                }
            }

            @Override
            public void onFailure(Call<GetPackageNameRespBean> call, Throwable t) {
                callback.onError(ErrorEnum.ERR.intValue(), t.getMessage());
            }
        });
    }

    @Override
    public void init(Context context, String deviceId) {
        // Makes no request; calling it again replaces both values for all later requests.
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    public void purchaseFreePackage(String id, final IPurchaseFreePackageCallback callback) {
        // company_id and app_id are read from the private sdk_info preferences and become empty
        // strings when missing; redeemServiceByCode and subNewOrder read the same pair the same
        // way.
        String companyId = context.getSharedPreferences("sdk_info", Context.MODE_PRIVATE).getString("company_id","");
        String appId = context.getSharedPreferences("sdk_info", Context.MODE_PRIVATE).getString("app_id","");
        PurchaseFreePackageReqBean reqBean = new PurchaseFreePackageReqBean();
        reqBean.setCompany_id(companyId);
        reqBean.setApp_id(appId);
        reqBean.setDid(deviceId);
        reqBean.setPoid(id);
        // The user id comes from the SDK's user instance at request time, not from init.
        reqBean.setUid(ZJViewerSdk.getInstance().getUserInstance().getUserId());
        reqBean.setLanguage(String.valueOf(ZJUtil.getCurLanguage()));
        RetrofitClient.getInstance().getApi().payForFree("http://cloud.example//order/payforfree", reqBean).enqueue(new Callback<PurchaseFreePackageRespBean>() {
            @Override
            public void onResponse(Call<PurchaseFreePackageRespBean> call, Response<PurchaseFreePackageRespBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PurchaseFreePackageRespBean respBean = response.body();
                    if ("1000".equals(respBean.getCode())) {
                        // On code 1000, the ots, ets and name fields of the reply data are passed
                        // to the callback unchanged.
                        callback.onPurchaseSuccess(respBean.getData().getOts(), respBean.getData().getEts(), respBean.getData().getName());
                    } else {
                        callback.onError(parseErrorCode(respBean.getCode()), respBean.getDesc());
                    }
                } else {
                    callback.onError(ErrorEnum.ERR.intValue(), "request failed");
                }
            }

            @Override
            public void onFailure(Call<PurchaseFreePackageRespBean> call, Throwable t) {
                callback.onError(ErrorEnum.ERR.intValue(), t.getMessage());
            }
        });
    }

    @Override
    public void purchaseFreePackageCount(final IGetPurchaseFreeCountCallback callback) {
        // Both uid and did go into the query string, so the count is for the current user on the
        // device given to init.
        String url = "http://cloud.example//order/hasfreeorder?uid="
                + ZJViewerSdk.getInstance().getUserInstance().getUserId() + "&did=" + deviceId;
        RetrofitClient.getInstance().getApi().getFreePackageCount(url).enqueue(new Callback<GetFreePackageCountRespbean>() {
            @Override
            public void onResponse(Call<GetFreePackageCountRespbean> call, Response<GetFreePackageCountRespbean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GetFreePackageCountRespbean respbean = response.body();
                    if ("1000".equals(respbean.getCode())) {
                        // A count that cannot be parsed is reported through onGetCount(-1) rather
                        // than onError. For example, "3" gives 3, but a missing data object or a
                        // non-numeric count gives -1, so callers see -1 in both of those cases.
                        int count = -1;
                        try {
                            count = Integer.parseInt(respbean.getData().getCount());
                            callback.onGetCount(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onGetCount(-1);
                        }

                    } else {
                        callback.onError(parseErrorCode(respbean.getCode()), respbean.getDesc());
                    }
                } else {
                    callback.onError(ErrorEnum.ERR.intValue(), "request failed");
                }
            }

            @Override
            public void onFailure(Call<GetFreePackageCountRespbean> call, Throwable t) {
                callback.onError(ErrorEnum.ERR.intValue(), t.getMessage());
            }
        });
    }

    @Override
    public void redeemServiceByCode(String couponNumber, String verifyCode, final IRedeemCodeCallback callback) {
        // TextUtils.isEmpty treats both null and "" as empty. Without a verify code the request
        // goes to the coupon endpoint, and with one it goes to the card endpoint; the body is the
        // same in both cases.
        String url = TextUtils.isEmpty(verifyCode) ? "http://cloud.example/order/payforcoupon" : "http://cloud.example/order/payforcard";
        String companyId = context.getSharedPreferences("sdk_info", Context.MODE_PRIVATE).getString("company_id", "");
        String appId = context.getSharedPreferences("sdk_info", Context.MODE_PRIVATE).getString("app_id", "");
        RedeemCodeReq redeemCodeReq = new RedeemCodeReq();
        redeemCodeReq.setDid(deviceId);
        redeemCodeReq.setUid(ZJViewerSdk.getInstance().getUserInstance().getUserId());
        redeemCodeReq.setApp_id(appId);
        redeemCodeReq.setCompany_id(companyId);
        redeemCodeReq.setLanguage(String.valueOf(ZJUtil.getCurLanguage()));
        redeemCodeReq.setCoupon(couponNumber);
        redeemCodeReq.setVerifycode(verifyCode);
        RetrofitClient.getInstance().getApi().redeemCode(url, redeemCodeReq).enqueue(new Callback<RedeemCodeBean>() {
            @Override
            public void onResponse(Call<RedeemCodeBean> call, Response<RedeemCodeBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RedeemCodeBean bean = response.body();
                    // Here the code is read as an int, so a value other than 1000 goes to onError
                    // as is, without parseErrorCode.
                    if (bean.getCode() == 1000) {
                        callback.onRedeemSuccess(bean);
                    } else {
                        callback.onError(bean.getCode(), bean.getDesc());
                    }
                } else {
                    callback.onError(ErrorEnum.ERR.intValue(), "request failed");
                }
            }

            @Override
            public void onFailure(Call<RedeemCodeBean> call, Throwable t) {
                callback.onError(ErrorEnum.ERR.intValue(), t.getMessage());
            }
        });
    }

    @Override
    public void subNewOrder(PayInfoBean payInfoBean, final ISubOrderCallback callback) {
        // A null bean is rejected before any preference read or network call, and no stored state
        // changes.
        if (payInfoBean == null) {
            callback.onError(ErrorEnum.ERR.intValue(), "payInfoBean is null");
            return;
        }
        String companyId = context.getSharedPreferences("sdk_info", Context.MODE_PRIVATE).getString("company_id", "");
        String appId = context.getSharedPreferences("sdk_info", Context.MODE_PRIVATE).getString("app_id", "");
        // Stored now so that verifyOrder can send the same platform along with the order number.
        platform = payInfoBean.getPlatform();
        SubReqBean subReqBean = new SubReqBean();
        subReqBean.setDid(deviceId);
        subReqBean.setUid(ZJViewerSdk.getInstance().getUserInstance().getUserId());
        subReqBean.setPoid(payInfoBean.getPoid());
        subReqBean.setApp_id(appId);
        subReqBean.setCompany_id(companyId);
        subReqBean.setLanguage(String.valueOf(ZJUtil.getCurLanguage()));
        subReqBean.setPlatform(payInfoBean.getPlatform());
        // Only for this one platform value does the request also carry trade type MWEB and the
        // caller's show_url; other platforms send neither field.
        if(payInfoBean.getPlatform().equals("paypal")) {
            subReqBean.setTrade_type("MWEB");
            subReqBean.setShow_url(payInfoBean.getShow_url());
        }
        RetrofitClient.getInstance().getApi().subOrder("http://cloud.example/order/suborder", subReqBean).enqueue(new Callback<SubRespBean>() {
            @Override
            public void onResponse(Call<SubRespBean> call, Response<SubRespBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SubRespBean bean = response.body();
                    if (bean.getCode() == 1000) {
                        // Only a success reply updates orderNo, which is the precondition
                        // verifyOrder checks.
                        orderNo = bean.getData().getOrderno();
                        callback.onSubSuccess(bean.getData());
                    } else {
                        callback.onError(bean.getCode(), bean.getDesc());
                    }
                } else {
                    callback.onError(ErrorEnum.ERR.intValue(), "request failed");
                }
            }

            @Override
            public void onFailure(Call<SubRespBean> call, Throwable t) {
                callback.onError(ErrorEnum.ERR.intValue(), t.getMessage());
                t.printStackTrace();
            }
        });
    }

    @Override
    public void verifyOrder(String wxOrder, final IVerifyOrderCallback callback) {
        // Without a prior successful subNewOrder, the error is reported at once and no request is
        // sent.
        if (TextUtils.isEmpty(orderNo)) {
            callback.onError(ErrorEnum.ERR.intValue(), "order is not exist");
        } else {
            // The stored order number and platform are paired with the caller's wxOrder. orderNo
            // is not cleared after verification, so repeated calls resend the same order number
            // until another subNewOrder succeeds.
            PaidReqBean paidReqBean = new PaidReqBean(orderNo, wxOrder, platform);
            RetrofitClient.getInstance().getApi().paidOrder("http://cloud.example/order/paidorder", paidReqBean).enqueue(new Callback<PaidRespBean>() {
                @Override
                public void onResponse(Call<PaidRespBean> call, Response<PaidRespBean> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        PaidRespBean bean = response.body();
                        if (bean.getCode() == 1000) {
                            callback.onVerifySuccess();
                        } else {
                            callback.onError(bean.getCode(), bean.getDesc());
                        }
                    } else {
                        callback.onError(ErrorEnum.ERR.intValue(), "request failed");
                    }
                }

                @Override
                public void onFailure(Call<PaidRespBean> call, Throwable t) {
                    callback.onError(ErrorEnum.ERR.intValue(), t.getMessage());
                }
            });
        }
    }

    /**
     * Turns a string code from the server into an int: "1003" gives 1003, while null or
     * non-numeric text such as "E1" falls back to ErrorEnum.ERR.intValue().
     */
    private int parseErrorCode(String errorCode) {
        int errCode;
        try {
            errCode = Integer.parseInt(errorCode);
        } catch (Exception e) {
            e.printStackTrace();
            errCode = ErrorEnum.ERR.intValue();
        }

        return errCode;
    }
}
