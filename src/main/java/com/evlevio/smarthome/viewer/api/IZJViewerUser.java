package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.bean.config.UserBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;
import com.evlevio.smarthome.viewer.callback.IDeviceShareQRCallback;
import com.evlevio.smarthome.viewer.callback.IGetBindCodeCallback;
import com.evlevio.smarthome.viewer.callback.IGetUserIdCallback;
import com.evlevio.smarthome.viewer.callback.IOwnerChangeQRCallback;
import com.evlevio.smarthome.viewer.callback.IRefreshVcardCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.callback.IUploadFileCallback;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.evlevio.smarthome.viewer.constant.PushPlatformEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodePlatEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;

/**
 * 用户接口
 */
public interface IZJViewerUser {

    /**
     * 获取用户ID
     * @return 用户ID
     */
    String getUserId();

    /**
     * 是否登录状态
     * @return true表示已登录，false表示未登录
     */
    boolean isLogin();

    /**
     * 获取当前用户在线token
     */
    String getUserToken();

    /**
     * 获取本人账户信息
     *
     * @return 账户信息
     */
    UserBean getOwnerAccountInfo();

    /**
     * 获取当前用户的名片信息
     * @return 用户的名片信息
     */
    UserVCardBean getOwnerVCardInfo();

    /**
     * 刷新本人用户的名片信息
     *
     * @param cfgKey   键信息，例如name
     * @param callback 刷新回调
     */
    ITask refreshUserVCardInfo(String cfgKey, IRefreshVcardCallback callback);

    /**
     * 设置用户的名片信息
     *
     * @param vcardBean 名片信息
     */
    void setOwnerVCardInfo(UserVCardBean vcardBean);

    /**
     * 获取其他用户的名片信息
     *
     * @param contactId 目标用户id UniqueId
     */
    UserVCardBean getShareUserVCardInfo(String contactId);

    /**
     * 根据手机获取用户id
     * @param mobile    手机号码
     * @param countryId 国家ID，中国传“86”
     * @param callback  获取用户ID回调
     */
    ITask getUserIdByMobile(String mobile, String countryId, IGetUserIdCallback callback);

    /**
     * 根据邮箱获取用户id
     * @param email    邮箱
     * @param callback 获取用户ID回调
     */
    ITask getUserIdByEmail(String email, IGetUserIdCallback callback);

    /**
     * 通过手机号登录
     * @param mobile   手机号
     * @param password 密码
     * @param pushId   推送ID
     * @param callback 登录回调
     */
    ITask loginByMobile(String mobile, String password, String pushId, IResultCallback callback);

    /**
     * 通过邮箱登录
     * @param email    邮箱
     * @param password 密码
     * @param callback 登录回调
     */
    ITask loginByEmail(String email, String password, IResultCallback callback);

    /**
     * 通过第三方帐号登录
     * @param typeEnum   第三方帐户类型
     * @param userId     第三方帐号ID
     * @param userToken  第三方帐号token
     * @param callback   登录回调
     */
    ITask loginByThirdParty(AccountTypeEnum typeEnum, String userId, String userToken, IResultCallback callback);

    /**
     * 退出登录
     */
    ITask logout(IResultCallback callback);

    /**
     * 注销账号
     */
    ITask deleteAccount(IResultCallback callback);

    /**
     * 通过邮箱注册
     * @param email         邮箱
     * @param password      密码
     * @param callback      注册回调
     */
    ITask registerByEmail(String email, String password, IResultCallback callback);

    /**
     * 通过手机注册
     * @param mobileNumber      手机号
     * @param countryNumber     国家编号，中国传86
     * @param password          密码
     * @param verifyCode        验证码
     * @param platEnum          验证码平台
     * @param callback          注册回调
     */
    ITask registerByMobile(String mobileNumber, String countryNumber, String password, String verifyCode, VerifyCodePlatEnum platEnum,IResultCallback callback);

    /**
     * 通过邮箱注册，设置验证方式,type =1 表示通过验证码注册，type =2表示通过链接注册
     * @param email         邮箱
     * @param password      密码
     * @param type          注册类型，1：验证码注册，2：链接注册
     * @param callback      注册回调
     */

    ITask registerByEmail(String email, String password, String rid, int type,IResultCallback callback);

    /**
     * 根据邮箱获取注册验证码
     * @param email     邮箱
     * @param typeEnum  验证码类型
     * @param callback  验证码获取回调
     */
    ITask getVerifyCodeByEmail(String email, VerifyCodeTypeEnum typeEnum, IResultCallback callback);

    /**
     * 绑定邮箱
     * @param email         邮箱
     * @param verifyCode    验证码
     * @param callback      结果回调
     */
    ITask bindEmail(String email, String verifyCode,IResultCallback callback);

    /**
     * 根据手机获取注册验证码
     * @param mobileNumber      手机号
     * @param countryNumber     国家ID，例如中国传86
     * @param typeEnum          验证码类型（区分注册，登录，绑定，重置密码等）
     * @param platEnum          验证码平台（区分移动APP端，微信微端，支付宝端等）
     * @param callback          结果回调
     */
    ITask getVerifyCodeByMobile(String mobileNumber,String countryNumber, VerifyCodeTypeEnum typeEnum, VerifyCodePlatEnum platEnum,IResultCallback callback);

    /**
     * 绑定手机
     * @param mobileNumber      手机号
     * @param countryNumber     国家ID，例如中国传86
     * @param verifyCode    验证码
     * @param callback      结果回调
     */

    ITask bindMobile(String mobileNumber,String countryNumber,String verifyCode, VerifyCodePlatEnum platEnum,IResultCallback callback);

    /**
     * 重置密码（手机版）
     * @param mobileNumber      手机号
     * @param countryNumber     国家ID，例如中国传86
     * @param verifyCode        验证码
     * @param newPassword       新密码
     * @param platEnum          验证码平台来源（区分移动APP端，微信微端，支付宝端等）
     * @param callback          结果回调
     */
    ITask resetPasswordByMobile(String mobileNumber, String countryNumber, String newPassword,String verifyCode,VerifyCodePlatEnum platEnum, IResultCallback callback);

    /**
     * 重置密码（邮箱版）
     * @param email         邮箱
     * @param verifyCode    验证码
     * @param newPassword   新密码
     * @param callback      结果回调
     */
    ITask resetPasswordByEmail(String email, String verifyCode, String newPassword,IResultCallback callback);

    /**
     * 获取用户绑定的二维码
     */
    ITask getBindCode(String userId, IGetBindCodeCallback callback);

    /**
     * 查找设备
     */
    void startLanSearch();

    /**
     * 分享设备
     * @param name    设备号
     * @param callback  分享回调
     */
    void shareDeviceByQR(String name,IResultCallback callback);

    /**
     * 生成设备分享二维码
     * @param deviceId          设备ID
     * @param type     默认为1，必传
     * @param callback      分享二维码回调
     **/

    void createDeviceShareQR(String deviceId,String type,IDeviceShareQRCallback callback);

    /**
     * 二维码更改设备所有者
     * @param deviceId       设备ID
     * @param callback      二维码回调
     */

    void createOwnerChangeQR(String deviceId,String type,IOwnerChangeQRCallback callback);

    /**
     * 更改设备所有者
     */
    void changeDeviceOwner(String code,String newOwnerId,IResultCallback callback);

    /**
     * 刷新设备状态
     */
    ITask refreshDeviceStatus(IResultCallback callback);

    /**
     * 推送ID注册
     * @param platformName  推送平台
     * @param pushId        推送ID
     * @param callback      返回回调
     */
    ITask setPushToken(PushPlatformEnum platformName, String pushId, IResultCallback callback);

    /**
     * 移除本地数据
     * @param delflag         删除标记
     * @param callback        回调
     */
    ITask cleanLocalCache(int delflag,IResultCallback callback);

    /**
     * 获取本地缓存大小
     * @param callback        回调
     */
    ITask getLocalCacheSize(ICacheSizeCallback callback);

    /**
     * 云存合一上传文件
     *
     * @param localPath 文件日志本地地址
     * @return 任务管理对象，具体使用看ITask说明
     */
    ITask uploadFileToCloud(String ossHost, String localPath, IUploadFileCallback callback);

    /**
     * 删除云端文件
     * @param ossHost   文件所属ossHost参数
     * @param filePath  文件全路径
     * @param callback  结果回调
     */
    ITask deleteCloudFile(String ossHost, String filePath, IResultCallback callback);
}
