package com.evlevio.smarthome.viewer.bean.config;

/**
 * Current status of one AI IoT device, identified by type and id, as returned by getAIIoTStatus.
 * status holds an IoTStatusType int.
 */
public class IoTStatusBean {
    /**
     * IOT类型
     */
    private int IoTType;
    /**
     * IOT ID
     */
    private long IoTId;
    /**
     * 状态
     */
    private int status;

    /**
     * A no-arg constructor with setters lets the bean be created empty and filled field by field.
     */
    public IoTStatusBean() {
    }

    public long getIoTId() {
        return IoTId;
    }

    public int getIoTType() {
        return IoTType;
    }

    /**
     * Returns the raw IoTStatusType int. Unlike NetworkBean, this value is not mapped to an enum
     * on read.
     */
    public int getStatus() {
        return status;
    }

    public void setIoTId(long ioTId) {
        IoTId = ioTId;
    }

    public void setIoTType(int ioTType) {
        IoTType = ioTType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "IoTStatusBean{" +
                "IoTType=" + IoTType +
                ", IoTId=" + IoTId +
                ", status=" + status +
                '}';
    }
}
