package com.torrelia.care.modelBean;

import com.evlevio.smarthome.viewer.bean.config.UserBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;

/**
 * Cached account data of one user: the owner's account and card, or a share user's card.
 */
public class UserConfig {

    /**
     * These fields describe different users. An owner entry fills the first two; a share user's
     * entry fills only shareVCardInfo.
     */
    private UserBean ownerAccountInfo;
    private UserVCardBean ownerVCardInfo;
    private UserVCardBean shareVCardInfo;

    public void setOwnerAccountInfo(UserBean ownerAccountInfo) {
        this.ownerAccountInfo = ownerAccountInfo;
    }

    public void setOwnerVCardInfo(UserVCardBean ownerVCardInfo) {
        this.ownerVCardInfo = ownerVCardInfo;
    }

    public UserVCardBean getShareVCardInfo() {
        return shareVCardInfo;
    }

    public void setShareVCardInfo(UserVCardBean shareVCardInfo) {
        this.shareVCardInfo = shareVCardInfo;
    }
}
