/*
 * Stored tone record, persisted through LitePal, holding a file name, account, file size text,
 * uuid and selection flag. Equality and hashing both depend on the file name alone, so records
 * with the same name count as the same entry in sets and maps.
 */
package com.torrelia.prompttone.bean;

import org.litepal.crud.LitePalSupport;

public class PromptToneBean extends LitePalSupport {

    private String fileName;

    private String account;

    private String fileSize;

    private String uuid;


    private boolean isSelect;

    @Override
    public boolean equals(Object obj) {
        // The cast is unchecked, so the argument must be a PromptToneBean.
        PromptToneBean c = (PromptToneBean) obj;
        if (fileName == null && c.getFileName() == null) { // 两个fileName都为null，视为同一个对象
            return true;
        }
        fileName = getFileName() == null ? "" : fileName;
        return fileName.equals(c.getFileName());
    }



    public String getAccount() {
        return account;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        // Uses only fileName, like equals. A null name hashes to 527 (17 * 31 + 0).
        return 17 * 31 + (fileName == null ? 0 : fileName.hashCode());
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


}
