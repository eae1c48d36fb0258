/*
 * Serializable data holder for an image with its title, click target, ad source fields and display
 * flags, exposed only through plain getters and setters with no checks or derived values.
 */
package com.torrelia.framwork.bean;

import java.io.Serializable;

public class ImageTitleBean implements Serializable {
    private String imageUrl;
    private String title;

    public String getAdcode() {
        return adcode;
    }

    public String getAdsource() {
        return adsource;
    }

    public String getAdsourcecode() {
        return adsourcecode;
    }

    public int getClick() {
        return click;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public int getShow_time_length() {
        return show_time_length;
    }

    public int getSkip() {
        return skip;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDowload() {
        return isDowload;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public void setAdsourcecode(String adsourcecode) {
        this.adsourcecode = adsourcecode;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDowload(boolean dowload) {
        isDowload = dowload;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setShow_time_length(int show_time_length) {
        this.show_time_length = show_time_length;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists every field except jumpType, in declaration order apart from imageUrl and title coming
     * first.
     */
    @Override
    public String toString() {
        return "ImageTitleBean{imageUrl='" + this.imageUrl + '\'' + ", title='" + this.title + '\'' + ", imageId=" + this.imageId + ", clickUrl='" + this.clickUrl + '\'' + ", adsource='" + this.adsource + '\'' + ", adsourcecode='" + this.adsourcecode + '\'' + ", skip=" + this.skip + ", click=" + this.click + ", show_time_length=" + this.show_time_length + ", adcode='" + this.adcode + '\'' + ", isDowload=" + this.isDowload + '}';
    }

    /**
     * Fields are declared after the methods; until set, the ints read as 0, isDowload as false and
     * the strings as null.
     */
    private int imageId;
    private String clickUrl;
    private String adsource;
    private String adsourcecode;
    private int    skip;
    private int    click;
    private int    show_time_length;
    private String adcode;
    private String jumpType;
    private boolean isDowload;

}
