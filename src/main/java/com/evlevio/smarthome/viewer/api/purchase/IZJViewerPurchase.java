package com.evlevio.smarthome.viewer.api.purchase;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.purchase.bean.PayInfoBean;
import com.evlevio.smarthome.viewer.api.purchase.callback.IGetFreePackageCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IGetPackageNameCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IGetPurchaseFreeCountCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IPurchaseFreePackageCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IRedeemCodeCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.ISubOrderCallback;
import com.evlevio.smarthome.viewer.api.purchase.callback.IVerifyOrderCallback;
import com.evlevio.smarthome.viewer.constant.LanguageEnum;

/**
 *	商品购买服务
 */
public interface IZJViewerPurchase {

    /**
     *	获取当前设备的免费服务包
     *	@param serialNumber
     */
    void getFreePackage(String serialNumber, IGetFreePackageCallback callback);

    /**
     *  根据productId获取产品名字
     *  @param productId
     */
    void getPackageName(int[] productId, LanguageEnum languageEnum, IGetPackageNameCallback callback);

    /**
     *	初始化设备ID
     *	@param context
     *	@param deviceId
     */
    void init(Context context, String deviceId);

    /**
     *	购买免费服务包
     *	@param id
     *  @param callback
     */
    void purchaseFreePackage(String id, IPurchaseFreePackageCallback callback);

    /**
     * 当前设备购买过多少个免费服务
     */
    void purchaseFreePackageCount(IGetPurchaseFreeCountCallback callback);

    /**
     *	兑换服务
     *	@param codeNumber
     *  @param verifyCode
     *  @param callback
     */
    void redeemServiceByCode(String codeNumber, String verifyCode, IRedeemCodeCallback callback);

    /**
     * 创建新订单
     * @param payInfoBean
     * @param callback
     */
    void subNewOrder(PayInfoBean payInfoBean, ISubOrderCallback callback);

    /**
     * 验证订单
     * @param wxOrder
     * @param callback
     */
    void verifyOrder(String wxOrder, IVerifyOrderCallback callback);
}
