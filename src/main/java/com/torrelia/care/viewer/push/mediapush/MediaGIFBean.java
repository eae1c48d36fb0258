/*
 * Plain data holder for a response made of a CODE string and a BODY. BODY holds a description, a
 * Data part with a host and a path, and an EncInfo part with key, load and type strings. Each
 * accessor stores or returns its field unchanged, and any part never set stays null, so callers
 * must null-check each level before going deeper.
 */
package com.torrelia.care.viewer.push.mediapush;

public class MediaGIFBean {

    /**
     * Fields keep capitalised names such as BODY and CODE, and the accessor names are built from
     * them, for example getBODY.
     */
    private BODYBean BODY;
    private String CODE;

    public BODYBean getBODY() {
        return BODY;
    }

    public String getCODE() {
        return CODE;
    }

    public void setBODY(BODYBean BODY) {
        this.BODY = BODY;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public static class BODYBean {

        private DataBean Data;
        private String Description;
        private EncInfoBean EncInfo;

        public DataBean getData() {
            return Data;
        }

        public String getDescription() {
            return Description;
        }

        public EncInfoBean getEncInfo() {
            return EncInfo;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setEncInfo(EncInfoBean EncInfo) {
            this.EncInfo = EncInfo;
        }

        /**
         * Host and Path are held as separate strings; nothing here joins them into one address.
         */
        public static class DataBean {

            private String Host;
            private String Path;

            public String getHost() {
                return Host;
            }

            public String getPath() {
                return Path;
            }

            public void setHost(String Host) {
                this.Host = Host;
            }

            public void setPath(String Path) {
                this.Path = Path;
            }
        }

        /**
         * All three encryption values are kept as raw strings, with no parsing or checking.
         */
        public static class EncInfoBean {

            private String EncKey;
            private String EncLoad;
            private String EncType;

            public String getEncKey() {
                return EncKey;
            }

            public String getEncLoad() {
                return EncLoad;
            }

            public String getEncType() {
                return EncType;
            }

            public void setEncKey(String EncKey) {
                this.EncKey = EncKey;
            }

            public void setEncLoad(String EncLoad) {
                this.EncLoad = EncLoad;
            }

            public void setEncType(String EncType) {
                this.EncType = EncType;
            }
        }
    }
}
