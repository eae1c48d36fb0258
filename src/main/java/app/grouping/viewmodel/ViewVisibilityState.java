/*
 * Holds plain boolean visibility flags for a page's chrome. It extends nothing and notifies no
 * observer, so a caller must read the getters and apply the values to views itself; every flag
 * starts false.
 */
package app.grouping.viewmodel;

/**
 * 页面视图状态管理类
 */
public class ViewVisibilityState {
    private boolean progressVisible;// 进度条显示
    private boolean emptyVisible;// 空页面显示
    private boolean backVisible;// 返回
    private boolean rightVisible;// 右侧
    private boolean searchVisible;// 搜索
    private boolean menuVisible;
    private boolean titleVisible;// 标题
    // PTZ panel: zoom and focus buttons, shown only for cameras with a zoom lens
    private boolean zoomInVisible;
    private boolean zoomOutVisible;
    private boolean focusNearVisible;
    private boolean focusFarVisible;


    /**
     * Flags from here through setProgressVisible use get-prefixed getters while the zoom and focus
     * flags use is-prefixed ones, so binding expressions and callers must use the matching name.
     */
    public boolean getBackVisible() {
        return backVisible;
    }

    public boolean getRightVisible() {
        return rightVisible;
    }

    public boolean getSearchVisible() {
        return searchVisible;
    }

    public boolean getMenuVisible() {
        return menuVisible;
    }

    public boolean getEmptyVisible() {
        return emptyVisible;
    }

    public boolean getTitleVisible() {
        return titleVisible;
    }

    public boolean getProgressVisible() {
        return progressVisible;
    }

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }

    public void setRightVisible(boolean rightVisible) {
        this.rightVisible = rightVisible;
    }

    public void setSearchVisible(boolean searchVisible) {
        this.searchVisible = searchVisible;
    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public boolean isZoomInVisible() {
        return zoomInVisible;
    }

    public boolean isZoomOutVisible() {
        return zoomOutVisible;
    }

    public boolean isFocusNearVisible() {
        return focusNearVisible;
    }

    public boolean isFocusFarVisible() {
        return focusFarVisible;
    }
}
