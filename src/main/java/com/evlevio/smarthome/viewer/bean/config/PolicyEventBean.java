/*
 * Pairs an event id with a list of OutputBean items. clone copies that list element by element,
 * and the Parcel form carries the id followed by the list.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlevio.smarthome.viewer.bean.output.OutputBean;

import java.util.ArrayList;
import java.util.List;

public class PolicyEventBean implements Parcelable, Cloneable {

    /**
     * 事件id
     */
    private int eventId;

    private List<OutputBean> outputList;


    public PolicyEventBean() {


    }


    /**
     * Builds a new ArrayList of each OutputBean's clone, so the copy's list can change without
     * touching the original. outputList must be non-null.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        PolicyEventBean newBean = (PolicyEventBean) super.clone();
        List<OutputBean> list = new ArrayList<>();
        for (OutputBean i : this.outputList) {
            list.add((OutputBean) i.clone());
        }
        newBean.setOutputList(list);
        return  newBean;
    }


    public int getEventId() {
        return eventId;
    }

    public List<OutputBean> getOutputList() {
        return outputList;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setOutputList(List<OutputBean> outputList) {
        this.outputList = outputList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.eventId);
        // writeList stores each element with its class name; the constructor resolves those names
        // with OutputBean's class loader.
        dest.writeList(this.outputList);
    }

    protected PolicyEventBean(Parcel in)
    {
        this.eventId = in.readInt();
        // Creating the list before reading means a parceled bean always comes back with a non-null
        // outputList.
        this.outputList = new ArrayList<OutputBean>();
        in.readList(this.outputList, OutputBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PolicyEventBean> CREATOR = new Creator<PolicyEventBean>() {
        @Override
        public PolicyEventBean createFromParcel(Parcel source) {
            return new PolicyEventBean(source);
        }

        @Override
        public PolicyEventBean[] newArray(int size) {
            return new PolicyEventBean[size];
        }
    };
}
