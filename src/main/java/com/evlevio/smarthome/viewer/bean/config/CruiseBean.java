/*
 * Describes one cruise route: an id, a name and an ordered list of cruise points. It supports deep
 * cloning and Android Parcel transport.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡航属性
 */
public class CruiseBean implements Parcelable, Cloneable {
    /**
     * 巡航点集合
     */
    private List<CruisePointBean> cruisePointList;
    /**
     * 巡航 id
     */
    private int cruiseId;
    /**
     * 名字
     */
    private String name;

    public CruiseBean() {
    }

    /**
     * After super.clone, the point list is replaced with clones of each point. CruisePointBean
     * holds only ints, so the copy is fully independent of the original. cruisePointList must be
     * non-null, because the loop dereferences it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        CruiseBean clone = (CruiseBean) super.clone();

        List<CruisePointBean> cruisePointPoClone = new ArrayList<>();
        for (CruisePointBean cruisePointBean : cruisePointList) {
            CruisePointBean cruisePointPo = (CruisePointBean) cruisePointBean.clone();
            cruisePointPoClone.add(cruisePointPo);
        }
        clone.setCruisePointList(cruisePointPoClone);

        return clone;
    }

    public int getCruiseId() {
        return cruiseId;
    }

    public List<CruisePointBean> getCruisePointList() {
        return cruisePointList;
    }

    public String getName() {
        return name;
    }

    public void setCruiseId(int cruiseId) {
        this.cruiseId = cruiseId;
    }

    public void setCruisePointList(List<CruisePointBean> cruisePointList) {
        this.cruisePointList = cruisePointList;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList writes each element together with its type information, so reading needs a class
     * loader rather than a CREATOR. The order id, name, points must match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cruiseId);
        dest.writeString(this.name);
        dest.writeList(this.cruisePointList);
    }

    protected CruiseBean(Parcel in) {
        this.cruiseId = in.readInt();
        this.name = in.readString();
        // The list is created before readList fills it, so a rebuilt CruiseBean always has a
        // non-null cruisePointList, even when no points were written.
        this.cruisePointList = new ArrayList<CruisePointBean>();
        in.readList(this.cruisePointList, CruisePointBean.class.getClassLoader());
    }

    public static final Creator<CruiseBean> CREATOR = new Creator<CruiseBean>() {
        @Override
        public CruiseBean createFromParcel(Parcel source) {
            return new CruiseBean(source);
        }

        @Override
        public CruiseBean[] newArray(int size) {
            return new CruiseBean[size];
        }
    };
}
