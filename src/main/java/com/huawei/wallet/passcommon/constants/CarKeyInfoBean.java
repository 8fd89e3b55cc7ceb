/*
 * Mutable holder for one car-key or rotation service card entry. It has public fields with plain
 * getters and setters, plus key names for carrying the same values as named parameters.
 */
package com.huawei.wallet.passcommon.constants;

public class CarKeyInfoBean {
    /**
     * These are the values for the type field. setType accepts any int, and a new bean's type is
     * 0, which matches neither value until it is set.
     */
    public static final int TYPE_CAR_KEY = 1;
    public static final int TYPE_ROTATION_SERVICE_CARD = 2;
    /**
     * The fields are public, so they can also be changed without going through the setters.
     */
    public int type;
    public String rotationServiceCard;
    public String appId;
    public String aid;
    public String picUrl;
    public String pkgName;
    public String passType;
    public String logo;
    public String backgroundImage;

    /**
     * Each key's string equals the name of the field it pairs with; for example, PASS_TYPE is
     * "passType" for the passType field. The nine keys cover the nine fields one to one.
     */
    public interface ParamsKey {
        public static final String TYPE = "type";
        public static final String PASS_TYPE = "passType";
        public static final String APP_ID = "appId";
        public static final String AID = "aid";
        public static final String PKG_NAME = "pkgName";
        public static final String ROTATION_SERVICE_CARD = "rotationServiceCard";
        public static final String PIC_URL = "picUrl";
        public static final String LOGO = "logo";
        public static final String BACKGROUND_IMAGE = "backgroundImage";
    }

    public String getAid() {
        return this.aid;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getRotationServiceCard() {
        return this.rotationServiceCard;
    }

    public int getType() {
        return this.type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRotationServiceCard(String rotationServiceCard) {
        this.rotationServiceCard = rotationServiceCard;
    }

    public void setType(int type) {
        this.type = type;
    }
}
