/*
 * Tree of plain holders for a track-key response. The tree runs from a device brand and model,
 * through a response header with a status code, down to a UI bundle. The bundle has the same
 * version, ephemeral key and key-hash fields as the request's KeyDataBean. Its data, however, is a
 * structured DataBean rather than a string. DataBean holds entitlements, sharing details and a
 * signature. All fields are private and are set only through their setters, and every value can be
 * null.
 */
package com.huawei.wallet.digitalkey.response;

import java.util.List;

public class TrackKeyRsp {
    private String brand;
    private String model;
    private ResponseHeaderBean responseHeader;
    private UiBundleBean uiBundle;

    /**
     * statusCode is kept as a String, so callers must compare it as text rather than as a number.
     */
    public static class ResponseHeaderBean {
        private String statusCode;

        public String getStatusCode() {
            return this.statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
    }

    public String getBrand() {
        return this.brand;
    }

    public String getModel() {
        return this.model;
    }

    public ResponseHeaderBean getResponseHeader() {
        return this.responseHeader;
    }

    public UiBundleBean getUiBundle() {
        return this.uiBundle;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResponseHeader(ResponseHeaderBean responseHeader) {
        this.responseHeader = responseHeader;
    }

    public void setUiBundle(UiBundleBean uiBundle) {
        this.uiBundle = uiBundle;
    }

    /**
     * Mirrors TrackKeyReq.KeyDataBean's version, ephemeralPublicKey and publicKeyHash. Its data
     * field is a nested DataBean instead of a string.
     */
    public static class UiBundleBean {
        private DataBean data;
        private String ephemeralPublicKey;
        private String publicKeyHash;
        private String version;

        /**
         * entitlement and the entries of supportedEntitlements share the EntitlementsBean type.
         * One entitlement can therefore be held alongside the list it comes from.
         */
        public static class DataBean {
            private SupportedEntitlementsBean.EntitlementsBean entitlement;
            private String ktsSignature;
            private String shareableKeys;
            private String sharedKeys;
            /**
             * Boxed Boolean, so the value can be absent as well as true or false.
             */
            private Boolean sharingPasswordRequired;
            private SupportedEntitlementsBean supportedEntitlements;
            private String uiIdentifier;

            public static class SupportedEntitlementsBean {
                private List<EntitlementsBean> entitlements;

                /**
                 * value is a boxed Integer and may be null, so unboxing it without a check throws
                 * NullPointerException.
                 */
                public static class EntitlementsBean {
                    private String description;
                    private String longDescription;
                    private Integer value;

                    public String getDescription() {
                        return this.description;
                    }

                    public String getLongDescription() {
                        return this.longDescription;
                    }

                    public Integer getValue() {
                        return this.value;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setLongDescription(String longDescription) {
                        this.longDescription = longDescription;
                    }

                    public void setValue(Integer value) {
                        this.value = value;
                    }
                }

                public List<EntitlementsBean> getEntitlements() {
                    return this.entitlements;
                }

                public void setEntitlements(List<EntitlementsBean> entitlements) {
                    this.entitlements = entitlements;
                }
            }

            public SupportedEntitlementsBean.EntitlementsBean getEntitlement() {
                return this.entitlement;
            }

            public String getKtsSignature() {
                return this.ktsSignature;
            }

            public String getShareableKeys() {
                return this.shareableKeys;
            }

            public String getSharedKeys() {
                return this.sharedKeys;
            }

            public SupportedEntitlementsBean getSupportedEntitlements() {
                return this.supportedEntitlements;
            }

            public String getUiIdentifier() {
                return this.uiIdentifier;
            }

            /**
             * Returns the boxed value. Using it directly in a condition throws
             * NullPointerException when the flag was never set.
             */
            public Boolean isSharingPasswordRequired() {
                return this.sharingPasswordRequired;
            }

            public void setEntitlement(SupportedEntitlementsBean.EntitlementsBean entitlement) {
                this.entitlement = entitlement;
            }

            public void setKtsSignature(String ktsSignature) {
                this.ktsSignature = ktsSignature;
            }

            public void setShareableKeys(String shareableKeys) {
                this.shareableKeys = shareableKeys;
            }

            public void setSharedKeys(String sharedKeys) {
                this.sharedKeys = sharedKeys;
            }

            public void setSharingPasswordRequired(Boolean sharingPasswordRequired) {
                this.sharingPasswordRequired = sharingPasswordRequired;
            }

            public void setSupportedEntitlements(SupportedEntitlementsBean supportedEntitlements) {
                this.supportedEntitlements = supportedEntitlements;
            }

            public void setUiIdentifier(String uiIdentifier) {
                this.uiIdentifier = uiIdentifier;
            }
        }

        public DataBean getData() {
            return this.data;
        }

        public String getEphemeralPublicKey() {
            return this.ephemeralPublicKey;
        }

        public String getPublicKeyHash() {
            return this.publicKeyHash;
        }

        public String getVersion() {
            return this.version;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setEphemeralPublicKey(String ephemeralPublicKey) {
            this.ephemeralPublicKey = ephemeralPublicKey;
        }

        public void setPublicKeyHash(String publicKeyHash) {
            this.publicKeyHash = publicKeyHash;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
