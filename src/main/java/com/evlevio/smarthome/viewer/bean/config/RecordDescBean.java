package com.evlevio.smarthome.viewer.bean.config;

/**
 * Record description entry that native delivers through onRecordDesc. No code in the tree reads
 * any of its fields.
 */
public class RecordDescBean {

    /**
     * The class declares no fields, so an instance carries no data.
     */
    public RecordDescBean() {
    }
}
