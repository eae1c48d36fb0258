package standin.viewer;

import android.graphics.Bitmap;

import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;
import com.evlevio.smarthome.viewer.bean.config.FaceSampleBean;
import com.evlevio.smarthome.viewer.bean.config.UserBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.constant.ChargeStatusEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native side of NativeUser: the account service (Accounts), groups and binding
 * (Registry), bind codes and camera access points (Adding), face data (Faces), and the charge
 * state (only the cloud packages Accounts.buyCloudPackage recorded; the app itself buys nothing).
 * Parameters are named by what the SDK actually passes.
 */
@Implements(NativeUser.class)
public class ShadowNativeUser {

    private static final int SUCCESS = ErrorEnum.SUCCESS.intValue();

    // ---- account ----

    @Implementation
    protected String getUsrToken() {
        return Accounts.token();
    }

    @Implementation
    protected String getUsrId() {
        return Accounts.currentUserId();
    }

    @Implementation
    protected int getVerifyCodeByEmail(String email, int type) {
        return Replies.common(Accounts.issueCode(email, type));
    }

    @Implementation
    protected int getVerifyCodeByMobile(String areaMobile, int type, int plat) {
        return Replies.common(Accounts.issueCode(areaMobile, type));
    }

    @Implementation
    protected int registerByEmail(String email, String password, String code, int appId) {
        return Replies.common(Accounts.register(email, true, password, code));
    }

    @Implementation
    protected int registerByMobile(String areaMobile, String password, String code, int plat) {
        return Replies.common(Accounts.register(areaMobile, false, password, code));
    }

    @Implementation
    protected int loginByEmail(String email, String password) {
        return Replies.common(Accounts.login(email, password));
    }

    @Implementation
    protected int loginByMobile(String areaMobile, String password) {
        return Replies.common(Accounts.login(areaMobile, password));
    }

    @Implementation
    protected int loginByThirdParty(int type, String idToken, String name) {
        return Replies.common(Accounts.loginThirdParty(type, idToken));
    }

    /** Called as (email, code, new password) by UserApiImpl. */
    @Implementation
    protected int resetPasswordByEmail(String email, String code, String password) {
        return Replies.common(Accounts.resetPassword(email, password, code));
    }

    @Implementation
    protected int resetPasswordByMobile(String areaMobile, String password, String code, int plat) {
        return Replies.common(Accounts.resetPassword(areaMobile, password, code));
    }

    @Implementation
    protected int getUserIdByEmail(String email) {
        return userIdReply(Accounts.userIdOf(email));
    }

    @Implementation
    protected int getUserIdByMobile(String areaMobile) {
        return userIdReply(Accounts.userIdOf(areaMobile));
    }

    @Implementation
    protected int bindMobile(String areaMobile, String code, int plat) {
        return Replies.common(Accounts.bindMobile(areaMobile, code));
    }

    @Implementation
    protected UserVCardBean getOwnerVCardInfo() {
        return Accounts.vcard(Accounts.currentUserId());
    }

    @Implementation
    protected UserVCardBean getShareUserVCardInfo(String userId) {
        return Accounts.vcard(userId);
    }

    @Implementation
    protected UserBean getOwnerAccountInfo() {
        return Accounts.ownerAccount();
    }

    @Implementation
    protected int setOwnerVCardInfo(UserVCardBean bean) {
        return Accounts.setOwnerVCard(bean);
    }

    @Implementation
    protected int refreshUserVCardInfo(String userId) {
        UserVCardBean vcard = Accounts.vcard(userId);
        return Replies.request("onGetUserVcardInfo", vcard,
                vcard == null ? ErrorEnum.ACCOUNT_NOT_EXIST.intValue() : SUCCESS);
    }

    @Implementation
    protected int logout() {
        Accounts.logout();
        return Replies.common(SUCCESS);
    }

    @Implementation
    protected int deleteAccount() {
        return Replies.common(Accounts.deleteAccount());
    }

    @Implementation
    protected int setPushToken(int language, String platform, String pushToken) {
        return Replies.common(Accounts.setPushToken(language, platform, pushToken));
    }

    @Implementation
    protected int cancelRequest(int requestId) {
        return SUCCESS;
    }

    // ---- groups ----

    @Implementation
    protected int createNewGroup(String parentGroupId, String groupName, String params) {
        String userId = Accounts.currentUserId();
        if (userId == null) {
            return Replies.request("onCreateGroup", "", groupName, ErrorEnum.UTOKEN_NOT_EXIST.intValue());
        }
        return Replies.request("onCreateGroup", Registry.createGroup(userId, parentGroupId, groupName), groupName, SUCCESS);
    }

    @Implementation
    protected int setGroupInfo(String groupId, String groupName, String params) {
        return Replies.common(Registry.updateGroup(groupId, groupName));
    }

    @Implementation
    protected int exitGroup(String groupId) {
        String userId = Accounts.currentUserId();
        return Replies.common(userId == null ? ErrorEnum.UTOKEN_NOT_EXIST.intValue() : Registry.exitGroup(groupId, userId));
    }

    @Implementation
    protected int removeDevice(String groupId, String deviceId) {
        return Replies.common(Registry.removeDevice(groupId, deviceId));
    }

    @Implementation
    protected int removeUser(String groupId, String userId) {
        return Replies.common(Registry.removeUser(groupId, userId));
    }

    @Implementation
    protected int addDeviceByDeviceId(String groupId, String deviceId) {
        return Replies.common(Registry.bind(groupId, deviceId));
    }

    /** Invites the account with that e-mail or "area-mobile" into the group. */
    @Implementation
    protected int inviteUserByAccount(String groupId, String account, int accountType, String inviteName) {
        String userId = Accounts.userIdOf(account);
        return Replies.common(userId == null ? ErrorEnum.ACCOUNT_NOT_EXIST.intValue() : Registry.addUser(groupId, userId));
    }

    @Implementation
    protected int inviteUserByUserId(String groupId, String userId, String inviteName) {
        return Replies.common(Accounts.vcard(userId) == null
                ? ErrorEnum.ACCOUNT_NOT_EXIST.intValue() : Registry.addUser(groupId, userId));
    }

    @Implementation
    protected int refreshDevicesStatus() {
        return Replies.common(Accounts.currentUserId() == null ? ErrorEnum.UTOKEN_NOT_EXIST.intValue() : SUCCESS);
    }

    // ---- adding devices ----

    /** A bind code for the group (the QR flow); the expiry is given in epoch seconds. */
    @Implementation
    protected int getBindCode(String groupId) {
        String userId = Accounts.currentUserId();
        if (userId == null) {
            return Replies.request("onGetBindCode", "", 0, ErrorEnum.UTOKEN_NOT_EXIST.intValue());
        }
        Adding.BindCode bindCode = Adding.issue(groupId == null ? "" : groupId, userId);
        return Replies.request("onGetBindCode", bindCode.code, (int) (bindCode.expiresAt / 1000), SUCCESS);
    }

    @Implementation
    protected int startAddNewDevice(String groupId) {
        return SUCCESS;
    }

    @Implementation
    protected int stopAddNewDevice() {
        return SUCCESS;
    }

    /** Every camera answers with its group ("" when in none; NativeInternal drops the others). */
    @Implementation
    protected int startLansearch() {
        List<Cameras.Camera> cameras = Cameras.all();
        for (int i = 0; i < cameras.size(); i++) {
            Cameras.Camera camera = cameras.get(i);
            String groupId = Registry.groupOfDevice(camera.id);
            Replies.notice("onLanSearchResult", "192.168.1." + (100 + i), groupId == null ? "" : groupId,
                    camera.id, camera.name, OSTypeEnum.LINUX.intValue());
        }
        return SUCCESS;
    }

    /** The device behind the access point whose gateway IP the activators pass. */
    @Implementation
    protected String getDeviceIdBySsid(String gatewayIp) {
        String deviceId = Adding.apDevice(gatewayIp);
        return deviceId == null ? "" : deviceId;
    }

    /** Connects to the camera's access point; on first connecting, the camera reports CANUSE. */
    @Implementation
    protected int connectDeviceByAP(String gatewayIp) {
        if (Adding.isLinked(gatewayIp)) {
            return SUCCESS;
        }
        String deviceId = Adding.link(gatewayIp);
        if (deviceId == null) {
            return ErrorEnum.ERR.intValue();
        }
        Registry.linkDirect(deviceId, true);
        Replies.notice("onDeviceStateChange", "", deviceId, DeviceStatusEnum.CANUSE.intValue());
        return SUCCESS;
    }

    @Implementation
    protected int disconnectDeviceByAP(String gatewayIp) {
        String deviceId = Adding.unlink(gatewayIp);
        if (deviceId != null) {
            Registry.linkDirect(deviceId, false);
        }
        return SUCCESS;
    }

    /**
     * The camera joins the Wi-Fi and binds into the group; the result comes as onBindDeviceResult.
     * A camera that cannot join the network never reaches the cloud, so nothing is reported.
     */
    @Implementation
    protected int addDeviceByDeviceAP(String deviceId, String groupId, String ssid, String password, String userToken) {
        int joined = Registry.joinWiFi(deviceId, ssid, password);
        if (joined != SUCCESS) {
            return joined;
        }
        int result = Registry.bind(groupId, deviceId);
        String ownerId = result == ErrorEnum.DEVICE_IS_IN_GROUP.intValue() ? Adding.ownerOf(deviceId) : Accounts.currentUserId();
        Replies.notice("onBindDeviceResult", userToken, ownerId, deviceId, result);
        return SUCCESS;
    }

    // ---- faces ----

    @Implementation
    protected int getFaceSampleList(String deviceId) {
        List<FaceSampleBean> list = Faces.samples(deviceId);
        return list == null
                ? Replies.request("onGetFaceSample", new ArrayList<FaceSampleBean>(), ErrorEnum.DEVICEID_NOT_EXIST.intValue())
                : Replies.request("onGetFaceSample", list, SUCCESS);
    }

    @Implementation
    protected int getFaceLabelList(String deviceId) {
        List<FaceLabelBean> list = Faces.labels(deviceId);
        return list == null
                ? Replies.request("onGetFaceLabel", new ArrayList<FaceLabelBean>(), ErrorEnum.DEVICEID_NOT_EXIST.intValue())
                : Replies.request("onGetFaceLabel", list, SUCCESS);
    }

    @Implementation
    protected int setFaceLabel(String deviceId, FaceLabelBean label) {
        return Replies.common(Faces.setLabel(deviceId, label));
    }

    @Implementation
    protected int setFaceSamplesLabel(String deviceId, List<String> faceIds, String labelId) {
        return Replies.common(Faces.setSamplesLabel(deviceId, faceIds, labelId));
    }

    @Implementation
    protected int deleteFaceLabels(String deviceId, List<String> labelIds) {
        return Replies.common(Faces.deleteLabels(deviceId, labelIds));
    }

    @Implementation
    protected int deleteFaceSamples(String deviceId, List<String> faceIds) {
        return Replies.common(Faces.deleteSamples(deviceId, faceIds));
    }

    /** Downloads a face sample's picture (a JPEG coloured from its file id) into the SDK cache. */
    @Implementation
    protected int downloadFaceImage(String deviceId, String faceFileId, String savePath) {
        if (!Faces.hasFile(deviceId, faceFileId)) {
            return Replies.request("onDownloadImage", "", ErrorEnum.FILEID_NOT_EXIST.intValue());
        }
        File file = savePath.isEmpty() ? new File(new File(ShadowNativeClient.cacheDir(), "face"), faceFileId) : new File(savePath);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | (faceFileId.hashCode() & 0xFFFFFF));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return Replies.request("onDownloadImage", "", ErrorEnum.SDCARD_WR_ERR.intValue());
        }
        return Replies.request("onDownloadImage", file.getAbsolutePath(), SUCCESS);
    }

    // ---- cloud files and charges (cloud packages from Accounts; the app buys nothing) ----

    @Implementation
    protected int uploadFileToCloud(String cloudServiceId, String localPath) {
        File file = new File(localPath);
        return file.isFile()
                ? Replies.request("onUploadFile", file.getName(), SUCCESS)
                : Replies.request("onUploadFile", "", ErrorEnum.FILE_NOT_EXIST.intValue());
    }

    /** No data package: status unknown, nothing left, not a platform card, never bought. */
    @Implementation
    protected int get4GPackage(String deviceId) {
        if (Cameras.byId(deviceId) == null) {
            return Replies.request("onGet4GPackage", 0, 0, 0, "", 0, 0, ErrorEnum.DEVICEID_NOT_EXIST.intValue());
        }
        return Replies.request("onGet4GPackage", ChargeStatusEnum.UNKNOWN.intValue(), 0, 0, "", 0, 0, SUCCESS);
    }

    @Implementation
    protected int getSMSPackage() {
        return Replies.request("onGetSmsPackage", 0, 0, SUCCESS);
    }

    @Implementation
    protected int getAllChargePackages() {
        return Replies.request("onGetChargePackage", Accounts.cloudPackages(null), SUCCESS);
    }

    @Implementation
    protected int getDeviceChargePackage(String deviceId) {
        return Replies.request("onGetChargePackage", Accounts.cloudPackages(deviceId), SUCCESS);
    }

    private static int userIdReply(String userId) {
        return userId == null
                ? Replies.request("onGetUserId", "", ErrorEnum.ACCOUNT_NOT_EXIST.intValue())
                : Replies.request("onGetUserId", userId, SUCCESS);
    }
}
