package com.torrelia.framwork.bean.cloud;

import org.litepal.crud.LitePalSupport;

/**
 * Stored localized name of a cloud package: one row per language (LanguageEnum int, as text) and
 * goods id (poid).
 */
public class CloudServiceNameBean extends LitePalSupport {

    /**
     * LitePal maps these fields to columns. language is the int turned into text, not the enum
     * name.
     */
    private String language;
    private String poid;
    private String cloudServiceName;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    /**
     * Only the name has a getter. Rows are matched by language and poid in queries.
     */
    public String getCloudServiceName() {
        return cloudServiceName;
    }

    public void setCloudServiceName(String cloudServiceName) {
        this.cloudServiceName = cloudServiceName;
    }
}
