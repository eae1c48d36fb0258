/*
 * Declares the native account and social functions on one shared instance. These cover login,
 * registration and password reset by mobile or email, verification codes, profile cards, face
 * samples and labels, groups, roles, invitations, push tokens and adding or removing devices. Most
 * return an int from native code. A few return a String or a bean that native code builds, such as
 * the token, user id, account and card information. No Java state is kept, so any login or session
 * data lives in the native library.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;
import com.evlevio.smarthome.viewer.bean.config.UserBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;

import java.util.List;

public final class NativeUser {

    private NativeUser() {

    }

    /**
     * Returns the holder's instance, built on the first call; later calls get the same object.
     */
    public synchronized static NativeUser getInstance() {
        return UserHolder.instance;
    }

    private static class UserHolder {
        private static final NativeUser instance = new NativeUser();
    }

    public native int init();

    public native int destroy();

    /**
     * Returns a String produced natively from the SSID, with no Java-side lookup.
     */
    public native String getDeviceIdBySsid(String ssid);

    /**
     * Takes no arguments and the class has no fields, so the token comes entirely from state kept
     * in native code.
     */
    public native String getUsrToken();

    public native String getUsrId();

    public native int getBindCode(String deviceId);

    /**
     * Returns a bean instance created or filled by native code. Its class must keep the members
     * that the native side expects.
     */
    public native UserVCardBean getOwnerVCardInfo();

    public native int get4GPackage(String deviceId);

    public native int getSMSPackage();

    public native UserVCardBean getShareUserVCardInfo(String usrId);

    public native UserBean getOwnerAccountInfo();

    public native int loginByThirdParty(int loginType, String idToken, String name);

    public native int loginByMobile(String mobileNumber, String password);

    public native int registerByMobile(String mobileNumber, String password, String code, int ticketType);

    public native int resetPasswordByMobile(String mobileNumber, String password, String code, int ticketType);

    public native int getVerifyCodeByMobile(String mobileNumber, int ticketType, int isVoice);

    public native int loginByEmail(String email, String password);

    public native int registerByEmail(String email, String password, String code, int ticketType);

    public native int resetPasswordByEmail(String email, String password, String code);

    public native int getVerifyCodeByEmail(String email, int ticketType);

    public native int logout();

    public native int refreshUserVCardInfo(String usrId);

    public native int removeDevice(String usrId, String deviceId);

    public native int removeUser(String usrId, String password);

    /**
     * The bean is read by native code through JNI, so its member names and types form part of this
     * call's contract.
     */
    public native int setOwnerVCardInfo(UserVCardBean usrInfo);

    public native int bindMobile(String password, String securityCode, int ticketType);

    public native int bindEmail(String password, String securityCode);

    public native int getAllChargePackages();

    public native int getDeviceChargePackage(String usrId);

    public native int uploadFileToCloud(String devId, String filePath);

    public native int getUserIdByMobile(String mobileNumber);

    public native int getUserIdByEmail(String email);

    public native int getFaceSampleList(String devId);

    /**
     * The List of ids reaches native code as one Java reference, which JNI has to walk element by
     * element.
     */
    public native int deleteFaceSamples(String devId, List<String> faceIds);

    public native int getFaceLabelList(String devId);

    public native int setFaceLabel(String devId, FaceLabelBean label);

    public native int deleteFaceLabels(String devId, List<String> labels);

    /**
     * Applies one label string to all ids in the list in a single native call.
     */
    public native int setFaceSamplesLabel(String devId, List<String> faceIds, String label);

    public native int startLansearch();

    public native int setPushToken(int pushType, String token, String pushId);

    public native int cancelRequest(int requestId);

    public native int disconnectDeviceByAP(String deviceId);

    public native int connectDeviceByAP(String ssid);

    public native int deleteAccount();

    public native int setGroupInfo(String grpName, String devIds, String userIds);

    public native int createNewGroup(String grpName, String devIds, String userIds);

    public native int downloadFaceImage(String devId, String faceId, String savePath);

    public native int exitGroup(String devId);

    public native int inviteUserByAccount(String grpId, String userName, int accountType, String includeDevices);

    public native int addDeviceByDeviceId(String deviceId, String includeUsers);

    /**
     * Takes the network credentials directly, unlike addDeviceByDeviceId, which needs an existing
     * device id.
     */
    public native int addDeviceByDeviceAP(String ssid, String password, String encryType, String includeusr, String inputDevCode);

    public native int startAddNewDevice(String grpId);

    public native int stopAddNewDevice();

    public native int inviteUserByUserId(String grpId, String usrId, String includeDevices);

    public native int refreshDevicesStatus();

    public native int deleteCloudFile(String deviceId, String filePath);

    public native int createRole(String roleName, String roleUsrDesc, int roleAttr, String includeDeviceId);

    public native int deleteRole(String grpId, String userId);
}
