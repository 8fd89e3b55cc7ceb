/*
 * Holds one promotion from the server reply: its id, two upload paths and a material name.
 * MarketingTask fills each field from the JSON key of the same name. The fields are public and
 * mutable, and the getters and setters only read and write them, with no checks.
 */
package com.huawei.wallet.logic.marketing;

public class MktPromotionInfo {

    public String promotionId;

    public String uploadObsPath;

    public String uploadConfigPath;

    public String materialName;

    public String getPromotionId() {
        return promotionId;
    }

    public String getUploadObsPath() {
        return uploadObsPath;
    }

    public String getUploadConfigPath() {
        return uploadConfigPath;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * 设置 promotionId
     * @param promotionId promotionId
     */
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setUploadConfigPath(final String uploadConfigPath) {
        this.uploadConfigPath = uploadConfigPath;
    }

    public void setUploadObsPath(final String uploadObsPath) {
        this.uploadObsPath = uploadObsPath;
    }

}
