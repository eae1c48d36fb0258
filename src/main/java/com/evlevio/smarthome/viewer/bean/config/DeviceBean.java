/*
 * Holds one device's capability and configuration record so it can be passed between Android
 * components as a Parcelable and duplicated with clone. The four ability fields and the device
 * type are stored as raw int codes: the setters accept those ints, and the getters turn them into
 * their enum types on every call. writeToParcel and the Parcel constructor walk the same
 * twenty-five fields in the same order, so the two must always be changed together. toString
 * prints every field except the device type.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.AwakeAbilityEnum;
import com.evlevio.smarthome.viewer.constant.DeviceTypeEnum;
import com.evlevio.smarthome.viewer.constant.EncryAbilityEnum;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.evlevio.smarthome.viewer.constant.OtaAbilityEnum;
import com.evlevio.smarthome.viewer.constant.SetWiFiAbilityEnum;

/**
 * @Describe : 设备体征bean
 */

public class DeviceBean implements Parcelable, Cloneable {
    /**
     * Leaves every int at 0, every boolean false and every String null until the setters fill them
     * in.
     */
    public DeviceBean() {}

    /**
     * A shallow copy is enough here because every field is a primitive or an immutable String, so
     * the copy and the original share no mutable state.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAppId() {
        return appId;
    }

    public int getAutoUpgradeTime() {
        return autoUpgradeTime;
    }

    public int getAutoUpgradeWeek() {
        return autoUpgradeWeek;
    }

    /**
     * Nothing is cached: the stored int is converted each time this is called. How codes map to
     * constants, including codes with no matching constant, is decided by valueOfInt.
     */
    public AwakeAbilityEnum getAwakeAbility() {
        return AwakeAbilityEnum.valueOfInt(awakeAbility);
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Converted from the stored int on each call, like the ability getters. The raw code is also
     * what goes into the Parcel, as the last field written.
     */
    public DeviceTypeEnum getDeviceType() {
        return DeviceTypeEnum.valueOfInt(deviceType);
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    /**
     * The field keeps the int given to setEncryptAbility, and this maps it to the enum on read.
     */
    public EncryAbilityEnum getEncryptAbility() {
        return EncryAbilityEnum.valueOfInt(encryptAbility);
    }

    public String getGroupId() {
        return groupId;
    }

    public int getLanguage() {
        return language;
    }

    public String getLicense() {
        return license;
    }

    /**
     * The operating-system code stays an int in the field and in the Parcel, and becomes an
     * OSTypeEnum only here.
     */
    public OSTypeEnum getOsType() {
        return OSTypeEnum.valueOfInt(osType);
    }

    public OtaAbilityEnum getOtaAbility() {
        return OtaAbilityEnum.valueOfInt(otaAbility);
    }

    public int getOtaStatus() {
        return otaStatus;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * As with the other ability getters, the conversion happens on read, so an int set earlier is
     * interpreted only at this point.
     */
    public SetWiFiAbilityEnum getSetWiFiAbility() {
        return SetWiFiAbilityEnum.valueOfInt(setWiFiAbility);
    }

    public String getSimCard() {
        return simCard;
    }

    public boolean isAutoUpgrade() {
        return autoUpgrade;
    }

    public boolean isHasBattery() {
        return hasBattery;
    }

    public boolean isPowerSupply() {
        return powerSupply;
    }

    public boolean isSupport4G() {
        return support4G;
    }

    public boolean isSupportAI() {
        return supportAI;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAutoUpgrade(boolean autoUpgrade) {
        this.autoUpgrade = autoUpgrade;
    }

    public void setAutoUpgradeTime(int autoUpgradeTime) {
        this.autoUpgradeTime = autoUpgradeTime;
    }

    public void setAutoUpgradeWeek(int autoUpgradeWeek) {
        this.autoUpgradeWeek = autoUpgradeWeek;
    }

    /**
     * Takes the raw code rather than the enum, which keeps the field in the same form that
     * writeToParcel sends.
     */
    public void setAwakeAbility(int awakeAbility) {
        this.awakeAbility = awakeAbility;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Stores the raw device-type code, which getDeviceType later maps back to DeviceTypeEnum.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Raw encryption-ability code, read back through getEncryptAbility as EncryAbilityEnum.
     */
    public void setEncryptAbility(int encryptAbility) {
        this.encryptAbility = encryptAbility;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHasBattery(boolean hasBattery) {
        this.hasBattery = hasBattery;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Raw code, mapped to OSTypeEnum by getOsType.
     */
    public void setOsType(int osType) {
        this.osType = osType;
    }

    /**
     * Raw code, mapped to OtaAbilityEnum by getOtaAbility.
     */
    public void setOtaAbility(int otaAbility) {
        this.otaAbility = otaAbility;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public void setPowerSupply(boolean powerSupply) {
        this.powerSupply = powerSupply;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Raw code, mapped to SetWiFiAbilityEnum by getSetWiFiAbility.
     */
    public void setSetWiFiAbility(int setWiFiAbility) {
        this.setWiFiAbility = setWiFiAbility;
    }

    public void setSimCard(String simCard) {
        this.simCard = simCard;
    }

    public void setSupport4G(boolean support4G) {
        this.support4G = support4G;
    }

    public void setSupportAI(boolean supportAI) {
        this.supportAI = supportAI;
    }

    /**
     * Prints the raw int codes rather than their enum names. Unset Strings appear as null inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "encryptAbility=" + encryptAbility +
                ", otaAbility=" + otaAbility +
                ", setWiFiAbility=" + setWiFiAbility +
                ", awakeAbility=" + awakeAbility +
                ", hasBattery=" + hasBattery +
                ", powerSupply=" + powerSupply +
                ", support4G=" + support4G +
                ", supportAI=" + supportAI +
                ", powerLevel=" + powerLevel +
                ", otaStatus=" + otaStatus +
                ", language=" + language +
                ", osType=" + osType +
                ", sdkVersion=" + sdkVersion +
                ", groupId='" + groupId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", companyId='" + companyId + '\'' +
                ", appId='" + appId + '\'' +
                ", license='" + license + '\'' +
                ", simCard='" + simCard + '\'' +
                ", autoUpgrade=" + autoUpgrade +
                ", autoUpgradeWeek=" + autoUpgradeWeek +
                ", autoUpgradeTime=" + autoUpgradeTime +
                '}';
    }

    //////////////////////////////////////////////////////////////////////////////
    // Parcelable对象
    //////////////////////////////////////////////////////////////////////////////
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        // Called by the Android Parcel machinery to rebuild a bean. It hands over to the protected
        // Parcel constructor, which reads the fields back in writeToParcel's order.
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        // Lets Parcel allocate a typed array of the requested size. Its slots start out null until
        // they are filled.
        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    /**
     * Returns 0 because the bean carries no file descriptors, only primitives and Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Each read in the Parcel constructor must
        // match both the type and the position of its write. For example, if an extra int were
        // written before powerLevel but not read, powerLevel would receive otaStatus's value and
        // every later field would shift along.
        dest.writeInt(encryptAbility);
        dest.writeInt(otaAbility);
        dest.writeInt(setWiFiAbility);
        dest.writeInt(awakeAbility);
        // Each boolean goes out as one byte, 1 for true and 0 for false. The constructor reads any
        // nonzero byte back as true.
        dest.writeByte((byte) (hasBattery ? 1 : 0));
        dest.writeByte((byte) (powerSupply ? 1 : 0));
        dest.writeByte((byte) (support4G ? 1 : 0));
        dest.writeByte((byte) (supportAI ? 1 : 0));
        dest.writeInt(powerLevel);
        dest.writeInt(otaStatus);
        dest.writeInt(language);
        dest.writeInt(osType);
        dest.writeInt(sdkVersion);
        // writeString accepts null, so a String field that was never set arrives as null on the
        // reading side.
        dest.writeString(groupId);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceVersion);
        dest.writeString(companyId);
        dest.writeString(appId);
        dest.writeString(license);
        dest.writeString(simCard);
        // autoUpgrade uses the same one-byte encoding as the earlier flags, but it sits after the
        // Strings, and the reads keep that placement.
        dest.writeByte((byte) (autoUpgrade ? 1 : 0));
        dest.writeInt(autoUpgradeWeek);
        dest.writeInt(autoUpgradeTime);
        // deviceType is written last and read last. Moving it on one side only would corrupt it
        // and the field it swaps with.
        dest.writeInt(deviceType);
    }

    /**
     * Reads exactly mirror writeToParcel: the same types in the same order, from encryptAbility
     * through to deviceType.
     */
    protected DeviceBean(Parcel in) {
        encryptAbility = in.readInt();
        otaAbility = in.readInt();
        setWiFiAbility = in.readInt();
        awakeAbility = in.readInt();
        // A nonzero byte means true, so the 1 written for true comes back as true and the 0 for
        // false as false.
        hasBattery = in.readByte() != 0;
        powerSupply = in.readByte() != 0;
        support4G = in.readByte() != 0;
        supportAI = in.readByte() != 0;
        powerLevel = in.readInt();
        otaStatus = in.readInt();
        language = in.readInt();
        osType = in.readInt();
        sdkVersion = in.readInt();
        // Strings are read in the order groupId, deviceId, deviceName, deviceVersion, companyId,
        // appId, license, simCard, matching the writes.
        groupId = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        deviceVersion = in.readString();
        companyId = in.readString();
        appId = in.readString();
        license = in.readString();
        simCard = in.readString();
        autoUpgrade = in.readByte() != 0;
        autoUpgradeWeek = in.readInt();
        autoUpgradeTime = in.readInt();
        // This must stay the final read, because deviceType is the final write.
        deviceType = in.readInt();
    }

    /**
     * 加密能力
     */
    private int encryptAbility;
    /**
     * OTA能力
     */
    private int otaAbility;
    /**
     * WiFi配置能力
     */
    private int setWiFiAbility;
    /**
     * 唤醒能力
     */
    private int awakeAbility;
    /**
     * 是否含有内置电池
     */
    private boolean hasBattery;
    /**
     * 是否支持有线供电
     */
    private boolean powerSupply;
    /**
     * 是否支持4G
     */
    private boolean support4G;
    /**
     * 是否支持AI
     */
    private boolean supportAI;
    /**
     * 电量等级
     */
    private int powerLevel;
    /**
     * OTA状态
     */
    private int otaStatus;
    /**
     * 语言
     */
    private int language;
    /**
     * 操作系统类型
     */
    private int osType;
    /**
     * SDK版本号
     */
    private int sdkVersion;
    /**
     * 组ID
     */
    private String groupId;
    /**
     * deviceId
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备版本
     */
    private String deviceVersion;
    /**
     * 公司ID
     */
    private String companyId;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 授权信息
     */
    private String license;
    /**
     * SIM卡信息
     */
    private String simCard;
    /**
     * 是否设置自动升级
     */
    private boolean autoUpgrade;
    /**
     * 设置升级日期的周
     */
    private int autoUpgradeWeek;
    /**
     * 设置升级时间
     */
    private int autoUpgradeTime;
    /**
     * 设备类型
     */
    private int deviceType;

}
