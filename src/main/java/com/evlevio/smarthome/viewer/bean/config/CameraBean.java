/*
 * Holds one camera's capability flags, current settings, audio parameters, video streams and
 * lenses as a plain data holder that can be copied and passed through Android Parcels. Ability and
 * mode values come in as raw ints through the setters and are turned into enum types only when the
 * matching getters read them. clone produces an independent copy in which the audio parameter, the
 * stream list and the lens list are cloned element by element. writeToParcel and the Parcel
 * constructor must handle every field in one identical order, and that order is the parcel format.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.constant.IRCutModeEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.InversionTypeEnum;
import com.evlevio.smarthome.viewer.constant.RingtoneSetAbilityEnum;
import com.evlevio.smarthome.viewer.constant.VoicePlayAbilityEnum;

import java.util.ArrayList;
import java.util.List;

public class CameraBean implements Parcelable, Cloneable {
    /**
     * 可设置的视频流个数
     */
    private int streamCount;
    /**
     * 语音播放能力
     */
    private int voicePlayAbility;
    /**
     * 是否支持麦克风
     */
    private boolean supportMicrophone;
    /**
     * 是否支持设置osd
     */
    private boolean supportSetOSD;
    /**
     * 是否支持红外灯
     */
    private boolean supportIRLed;
    /**
     * 镜像翻转能力
     */
    private int inversionAbility;
    /**
     * 是否支持SD卡
     */
    private boolean supportTFCard;
    /**
     * 来电铃声设置能力
     */
    private int ringToneSetAbility;
    /**
     * 解码能力
     */
    private int audioDecAbility;
    /**
     * 摄像头电源开关状态
     */
    private boolean cameraOpenFlag;
    /**
     * 麦克风电源状态
     */
    private boolean micOpenFlag;
    /**
     * 当前摄像头是否插入SD卡
     */
    private boolean hasTFCard;
    /**
     * 当前镜像翻转类型
     */
    private int curInversionType;
    /**
     * 红外灯工作模式
     */
    private int curIRWorkMode;
    /**
     * 摄像头红外切换工作模式
     */
    private int IRCutMode;
    /**
     * 摄像头频率
     */
    private int curScanFrequency;
    /**
     * 音量
     */
    private int curVolume;
    /**
     * 音频参数
     */
    private AudioParamBean audioParam;
    /**
     * 视频流
     */
    private List<StreamBean> streamerList;

    /**
     * 当前镜头
     */
    private int curLensId;
    /**
     * 最大镜头数
     */
    private int lensMaxCount;
    /**
     * 支持的镜头
     */
    private List<LensBean> lensList;
    /**
     * 是否开启了 宽动态范围
     */
    private boolean wdrOpenFlag;

    public CameraBean() {
    }

    /**
     * Object.clone copies the fields one by one, so the copy first shares the audioParam and both
     * list references with this instance. Those three are then replaced with clones, so edits to
     * the copy's streams, lenses or audio settings do not reach the original. audioParam,
     * streamerList and lensList must all be non-null before calling, because each is dereferenced
     * directly. The lazy list creation in getStreamerList is not used here.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        CameraBean clone = (CameraBean) super.clone();

        AudioParamBean audioParamClone = (AudioParamBean) audioParam.clone();
        List<StreamBean> streamBeanClone = new ArrayList<>();
        // Each element is cloned into a fresh list in the same order, so a list of 3 streams gives
        // 3 new StreamBean objects.
        for (StreamBean streamBean : streamerList) {
            StreamBean streamBeanPo = (StreamBean) streamBean.clone();
            streamBeanClone.add(streamBeanPo);
        }
        List<LensBean> lensBeanClone = new ArrayList<>();
        for (LensBean lensBean : lensList) {
            LensBean lensBeanPo = (LensBean) lensBean.clone();
            lensBeanClone.add(lensBeanPo);
        }
        // The copies are attached only to the clone; this instance keeps its own audio parameter
        // and lists.
        clone.setAudioParam(audioParamClone);
        clone.setStreamerList(streamBeanClone);
        clone.setLensList(lensBeanClone);

        return clone;
    }

    public int getAudioDecAbility() {
        return audioDecAbility;
    }

    public AudioParamBean getAudioParam() {
        return audioParam;
    }

    /**
     * The stored int is converted on every call, so setCurIRWorkMode takes an int while this
     * getter returns IRModeEnum. Callers get whatever IRModeEnum.vauleOfInt maps the stored number
     * to.
     */
    public IRModeEnum getCurIRWorkMode() {
        return IRModeEnum.vauleOfInt(this.curIRWorkMode);
    }

    public int getCurInversionType() {
        return curInversionType;
    }

    public int getCurLensId() {
        return curLensId;
    }

    public int getCurScanFrequency() {
        return curScanFrequency;
    }

    public int getCurVolume() {
        return curVolume;
    }

    /**
     * Same int-to-enum conversion as the IR work mode, using IRCutModeEnum.valueOfInt on the value
     * stored by setIRCutMode.
     */
    public IRCutModeEnum getIRCutMode() {
        return IRCutModeEnum.valueOfInt(this.IRCutMode);
    }

    /**
     * Reads the field that setSupportInversion writes; no setter is named after inversionAbility.
     * The value is converted through InversionTypeEnum.valueOfInt on each call.
     */
    public InversionTypeEnum getInversionAbility() {
        InversionTypeEnum inversionAbility = InversionTypeEnum.valueOfInt(this.inversionAbility);
        return inversionAbility;
    }

    public List<LensBean> getLensList() {
        return lensList;
    }

    public int getLensMaxCount() {
        return lensMaxCount;
    }

    /**
     * Like the other ability getters, this converts the raw int stored by setRingToneSetAbility on
     * each call instead of keeping an enum.
     */
    public RingtoneSetAbilityEnum getRingToneSetAbility() {
        RingtoneSetAbilityEnum ringToneSetAbility = RingtoneSetAbilityEnum.valueOfInt(this.ringToneSetAbility);
        return ringToneSetAbility;
    }

    public int getStreamCount() {
        return streamCount;
    }

    /**
     * The first call on a null field creates and stores an empty list, so the result is never null
     * and callers can add streams to it directly. getLensList has no such fallback and can return
     * null.
     */
    public List<StreamBean> getStreamerList() {
        if (streamerList == null) {
            streamerList = new ArrayList<>();
        }
        return streamerList;
    }

    public VoicePlayAbilityEnum getVoicePlayAbility() {
        VoicePlayAbilityEnum voicePlayAbility = VoicePlayAbilityEnum.valueOfInt(this.voicePlayAbility);
        return voicePlayAbility;
    }

    public boolean isCameraOpenFlag() {
        return cameraOpenFlag;
    }

    public boolean isHasTFCard() {
        return hasTFCard;
    }

    public boolean isMicOpenFlag() {
        return micOpenFlag;
    }

    public boolean isSupportIRLed() {
        return supportIRLed;
    }

    public boolean isSupportMicrophone() {
        return supportMicrophone;
    }

    public boolean isSupportSetOSD() {
        return supportSetOSD;
    }

    public boolean isSupportTFCard() {
        return supportTFCard;
    }

    public boolean isWdrOpenFlag() {
        return wdrOpenFlag;
    }

    public void setAudioDecAbility(int audioDecAbility) {
        this.audioDecAbility = audioDecAbility;
    }

    public void setAudioParam(AudioParamBean audioParam) {
        this.audioParam = audioParam;
    }

    public void setCameraOpenFlag(boolean cameraOpenFlag) {
        this.cameraOpenFlag = cameraOpenFlag;
    }

    public void setCurIRWorkMode(int curIRWorkMode) {
        this.curIRWorkMode = curIRWorkMode;
    }

    public void setCurInversionType(int curInversionType) {
        this.curInversionType = curInversionType;
    }

    public void setCurLensId(int curLensId) {
        this.curLensId = curLensId;
    }

    public void setCurScanFrequency(int curScanFrequency) {
        this.curScanFrequency = curScanFrequency;
    }

    public void setCurVolume(int curVolume) {
        this.curVolume = curVolume;
    }

    public void setHasTFCard(boolean hasTFCard) {
        this.hasTFCard = hasTFCard;
    }

    public void setIRCutMode(int IRCutMode) {
        this.IRCutMode = IRCutMode;
    }

    public void setLensList(List<LensBean> lensList) {
        this.lensList = lensList;
    }

    public void setLensMaxCount(int lensMaxCount) {
        this.lensMaxCount = lensMaxCount;
    }

    public void setMicOpenFlag(boolean micOpenFlag) {
        this.micOpenFlag = micOpenFlag;
    }

    public void setRingToneSetAbility(int ringToneSetAbility) {
        this.ringToneSetAbility = ringToneSetAbility;
    }

    public void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    public void setStreamerList(List<StreamBean> streamerList) {
        this.streamerList = streamerList;
    }

    public void setSupportIRLed(boolean supportIRLed) {
        this.supportIRLed = supportIRLed;
    }

    /**
     * This is the only setter for inversionAbility, and its name matches neither the field nor
     * getInversionAbility.
     */
    public void setSupportInversion(int supportInversion) {
        this.inversionAbility = supportInversion;
    }

    public void setSupportMicrophone(boolean supportMicrophone) {
        this.supportMicrophone = supportMicrophone;
    }

    public void setSupportSetOSD(boolean supportSetOSD) {
        this.supportSetOSD = supportSetOSD;
    }

    public void setSupportTFCard(boolean supportTFCard) {
        this.supportTFCard = supportTFCard;
    }

    public void setVoicePlayAbility(int voicePlayAbility) {
        this.voicePlayAbility = voicePlayAbility;
    }

    public void setWdrOpenFlag(boolean wdrOpenFlag) {
        this.wdrOpenFlag = wdrOpenFlag;
    }

    @Override
    public String toString() {
        // Only the primitive fields are printed; audioParam, streamerList and lensList are left
        // out, so the output never shows stream or lens contents.
        return "CameraBean{" +
                "streamCount=" + streamCount +
                ", voicePlayAbility=" + voicePlayAbility +
                ", supportMicrophone=" + supportMicrophone +
                ", supportSetOSD=" + supportSetOSD +
                ", supportIRLed=" + supportIRLed +
                ", inversionAbility=" + inversionAbility +
                ", supportTFCard=" + supportTFCard +
                ", ringToneSetAbility=" + ringToneSetAbility +
                ", audioDecAbility=" + audioDecAbility +
                ", cameraOpenFlag=" + cameraOpenFlag +
                ", micOpenFlag=" + micOpenFlag +
                ", hasTFCard=" + hasTFCard +
                ", curInversionType=" + curInversionType +
                ", curIRWorkMode=" + curIRWorkMode +
                ", IRCutMode=" + IRCutMode +
                ", curScanFrequency=" + curScanFrequency +
                ", curVolume=" + curVolume +
                ", curLensId=" + curLensId +
                ", lensMaxCount=" + lensMaxCount +
                ", wdrOpenFlag=" + wdrOpenFlag +
                '}';
    }

    /**
     * Returns 0 because none of the flattened fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format, and CameraBean(Parcel) must read the same types in the
     * same sequence. That order differs from the field declaration order; for example, wdrOpenFlag
     * follows hasTFCard and comes before curInversionType. Adding, removing or reordering a write
     * without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.streamCount);
        dest.writeInt(this.voicePlayAbility);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.supportMicrophone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportSetOSD ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportIRLed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.inversionAbility);
        dest.writeByte(this.supportTFCard ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ringToneSetAbility);
        dest.writeInt(this.audioDecAbility);
        dest.writeByte(this.cameraOpenFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.micOpenFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasTFCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wdrOpenFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.curInversionType);
        dest.writeInt(this.curIRWorkMode);
        dest.writeInt(this.IRCutMode);
        dest.writeInt(this.curScanFrequency);
        dest.writeInt(this.curVolume);
        // writeParcelable stores the class name along with the data, so the reader passes
        // AudioParamBean's class loader to rebuild it.
        dest.writeParcelable(this.audioParam, flags);
        // writeTypedList writes a count followed by each element without class names, so reading
        // needs StreamBean.CREATOR. A null list is written as count -1.
        dest.writeTypedList(this.streamerList);
        dest.writeInt(this.curLensId);
        dest.writeInt(this.lensMaxCount);
        dest.writeTypedList(this.lensList);
    }

    /**
     * Reads back exactly what writeToParcel wrote, in this sequence: 2 ints, 3 flag bytes, 1 int,
     * 1 byte, 2 ints, 4 bytes, 5 ints, the audio parcelable, the stream list, 2 ints and the lens
     * list.
     */
    protected CameraBean(Parcel in) {
        this.streamCount = in.readInt();
        this.voicePlayAbility = in.readInt();
        this.supportMicrophone = in.readByte() != 0;
        this.supportSetOSD = in.readByte() != 0;
        this.supportIRLed = in.readByte() != 0;
        this.inversionAbility = in.readInt();
        this.supportTFCard = in.readByte() != 0;
        this.ringToneSetAbility = in.readInt();
        this.audioDecAbility = in.readInt();
        this.cameraOpenFlag = in.readByte() != 0;
        this.micOpenFlag = in.readByte() != 0;
        this.hasTFCard = in.readByte() != 0;
        this.wdrOpenFlag = in.readByte() != 0;
        this.curInversionType = in.readInt();
        this.curIRWorkMode = in.readInt();
        this.IRCutMode = in.readInt();
        this.curScanFrequency = in.readInt();
        this.curVolume = in.readInt();
        this.audioParam = in.readParcelable(AudioParamBean.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList through StreamBean.CREATOR and returns null
        // when the stored count is -1; getStreamerList then replaces that null with an empty list.
        this.streamerList = in.createTypedArrayList(StreamBean.CREATOR);
        this.curLensId = in.readInt();
        this.lensMaxCount = in.readInt();
        this.lensList = in.createTypedArrayList(LensBean.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild a CameraBean from a Parcel. newArray returns an
     * array of the requested size filled with nulls, for use when arrays are unparcelled.
     */
    public static final Creator<CameraBean> CREATOR = new Creator<CameraBean>() {
        @Override
        public CameraBean createFromParcel(Parcel source) {
            return new CameraBean(source);
        }

        @Override
        public CameraBean[] newArray(int size) {
            return new CameraBean[size];
        }
    };
}
