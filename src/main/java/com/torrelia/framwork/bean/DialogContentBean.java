package com.torrelia.framwork.bean;

/**
 * What the prompt dialog (PromptDialogBinding) shows: title or title image, content text or a
 * rename field, a loading bar and the two button texts and colors. A color of 0 means the layout's
 * default; the binding writes edits of the rename field back into fileName.
 */
public class DialogContentBean {

    private String title;
    /**
     * There is no setter for titleTextColor, so it always stays 0, the layout's default color.
     */
    private int titleTextColor;
    private boolean titleImageVisible;
    private String content;
    private boolean renameEditVisible;
    private String fileName;
    private String editTextHint;
    /**
     * Only setClearVisisble writes this field; this class has no getter for it.
     */
    private boolean clearVisible;
    private boolean loadingVisible;
    private String leftBtnText;
    private int leftBtnTextColor;
    private String rightBtnText;
    private int rightBtnTextColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public boolean isTitleImageVisible() {
        return titleImageVisible;
    }

    public void setTitleImageVisible(boolean titleImageVisible) {
        this.titleImageVisible = titleImageVisible;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRenameEditVisible() {
        return renameEditVisible;
    }

    public void setRenameEditVisible(boolean renameEditVisible) {
        this.renameEditVisible = renameEditVisible;
    }

    /**
     * The binding writes edits of the rename field back here, so after the dialog this holds the
     * entered name, not the initial one.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEditTextHint() {
        return editTextHint;
    }

    public void setEditTextHint(String editTextHint) {
        this.editTextHint = editTextHint;
    }

    /** Whether the clear button of the rename field is shown (spelled as the callers spell it). */
    public void setClearVisisble(boolean clearVisible) {
        this.clearVisible = clearVisible;
    }

    public boolean isLoadingVisible() {
        return loadingVisible;
    }

    public void setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public int getLeftBtnTextColor() {
        return leftBtnTextColor;
    }

    public void setLeftBtnTextColor(int leftBtnTextColor) {
        this.leftBtnTextColor = leftBtnTextColor;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public int getRightBtnTextColor() {
        return rightBtnTextColor;
    }

    public void setRightBtnTextColor(int rightBtnTextColor) {
        this.rightBtnTextColor = rightBtnTextColor;
    }
}
