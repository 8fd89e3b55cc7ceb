/*
 * Carries the options and user data for one card-binding flow, the object given to
 * BindCardController.onInit. Defaults come partly from field initializers and partly from the
 * constructor, which runs after them. The *_MODE constants are bit flags held in supportMode and
 * targetModePage and tested by isSupportChannel. The *_SCENE constants are plain codes for scene
 * and oneClickBindScene, and the *_CHANNEL constants are values for oneClickSupportChannel.
 * getReportInfo creates its object on first use, and toString prints a summary that leaves out the
 * encrypted user fields.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.mkt.TradeOrderInfo;

import java.util.List;

/**
 * BindCardParam
 */
public class BindCardParam {
    /**
     * ALL_MODE is 7, the OR of INPUT_CARD_NUM_MODE (1), ASSIGN_UNION_PAY_MODE (2) and
     * ONE_CLICK_BIND_MODE (4), so every mode bit is set; supportMode and targetModePage both
     * default to 7.
     */
    public static final int ALL_MODE = 7;

    public static final int ASSIGN_UNION_PAY_MODE = 2;

    /**
     * Scene codes run from 0 (BIND_SCENE, the default of scene) to 8. They are plain values, not
     * bits, and are spread through the alphabetical list.
     */
    public static final int BIND_SCENE = 0;

    public static final int H5_PROMOTION_SCENE = 8;

    public static final int HOTA_SCENE = 4;

    public static final int INPUT_CARD_NUM_MODE = 1;

    public static final int NO_IDCARD_SCENE = 6;

    /**
     * ONE_CLICK_ALL_CHANNEL is 3, ONE_CLICK_UNION_PAY_CHANNEL (1) | ONE_CLICK_NETS_UNION_CHANNEL
     * (2), and the constructor makes it the default of oneClickSupportChannel; no method here
     * tests these bits.
     */
    public static final int ONE_CLICK_ALL_CHANNEL = 3;

    /**
     * It shares the value 0 with BIND_SCENE but belongs to oneClickBindScene, which has no
     * initializer and so starts at this value.
     */
    public static final int ONE_CLICK_ALTERNATIVE_FOR_MANUAL_INPUT_SCENE = 0;

    public static final int ONE_CLICK_ALTERNATIVE_FOR_SELECT_BIND_SCENE = 2;

    public static final int ONE_CLICK_BIND_MODE = 4;

    public static final int ONE_CLICK_NETS_UNION_CHANNEL = 2;

    public static final int ONE_CLICK_NO_ALTERNATIVE_SCENE = 1;

    public static final int ONE_CLICK_UNION_PAY_CHANNEL = 1;

    public static final int OOBE_SCENE = 3;

    public static final int PAYMENT_SCENE = 1;

    public static final int SIGN_SCENE = 7;

    public static final int SPECIAL_NAME_SCENE = 2;

    public static final int UP_REALNAME_SCENE = 5;

    /**
     * Reference fields without initializers start as null, and their getters return null until
     * they are set.
     */
    private String activityCode;

    private List<String> awardIds;

    private String awardShowMsg;

    /**
     * Kept as given: the setters and getters copy neither this card nor the awardIds list.
     */
    private PetalBankCard bankCardInfo;

    private boolean canGuideSetPass;

    private boolean canGuideUpgrade;

    /**
     * The three encrypted values are held exactly as supplied; nothing here decrypts them, and
     * toString omits them.
     */
    private String encryptAccountName;

    private String encryptIdNo;

    private String encryptMobileNo;

    private String firstShowPage;

    private boolean hasShowOpenAccountDialog;

    private boolean holdActivityOnFinish;

    private boolean isAllowBindRegisterWithoutPwd;

    private boolean isNeedVerifyPwd;

    private boolean isSupportBindRegister;

    private boolean isSupportPromotion;

    private boolean licenseAgree;

    private String limitCardType;

    private String mercOrderNo;

    private int oneClickBindScene;

    private int oneClickSupportChannel;

    private String preferCardType;

    /**
     * Starts at -1 from the constructor, not at 0 as an uninitialized int would.
     */
    private int promotionBindActivityType;

    private String registerPromptType;

    /**
     * Created on demand by getReportInfo. toString reads this field directly, so it prints null
     * until the getter or setReportInfo has put an object here.
     */
    private BindCardReportInfo reportInfo;

    private boolean supportUnionBindCard;

    /**
     * Of the boolean fields with initializers, only canNotBindSameCard starts true.
     */
    private boolean agmtRebind = false;

    private boolean canNotBindSameCard = true;

    private boolean needOnCardInfoFinish = false;

    private int scene = 0;

    private boolean supportAutoOneClick = false;

    /**
     * This is the bit set that isSupportChannel tests. setSupportMode accepts any int, so bits
     * beyond the three mode flags are stored as well.
     */
    private int supportMode = 7;

    private String targetBankCode;

    /**
     * Defaults to 7, the value of ALL_MODE; this class only stores it and never tests it.
     */
    private int targetModePage = 7;

    private TradeOrderInfo tradeOrderInfo;

    private String transType;

    /**
     * Field initializers have already run, so these assignments set the starting values of the
     * nine fields named here. isSupportPromotion, isSupportBindRegister, canGuideSetPass,
     * isNeedVerifyPwd and supportUnionBindCard start true; holdActivityOnFinish and
     * canGuideUpgrade are set to false, the same as the Java default.
     */
    public BindCardParam() {
        this.oneClickSupportChannel = 3;
        this.isSupportPromotion = true;
        this.isSupportBindRegister = true;
        this.holdActivityOnFinish = false;
        this.promotionBindActivityType = -1;
        this.canGuideUpgrade = false;
        this.canGuideSetPass = true;
        this.isNeedVerifyPwd = true;
        this.supportUnionBindCard = true;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public List<String> getAwardIds() {
        return this.awardIds;
    }

    public String getAwardShowMsg() {
        return this.awardShowMsg;
    }

    public PetalBankCard getBankCardInfo() {
        return this.bankCardInfo;
    }

    public String getEncryptAccountName() {
        return this.encryptAccountName;
    }

    public String getEncryptIdNo() {
        return this.encryptIdNo;
    }

    public String getEncryptMobileNo() {
        return this.encryptMobileNo;
    }

    public String getFirstShowPage() {
        return this.firstShowPage;
    }

    public String getLimitCardType() {
        return this.limitCardType;
    }

    public String getMercOrderNo() {
        return this.mercOrderNo;
    }

    public int getOneClickBindScene() {
        return this.oneClickBindScene;
    }

    public int getOneClickSupportChannel() {
        return this.oneClickSupportChannel;
    }

    public String getPreferCardType() {
        return this.preferCardType;
    }

    public int getPromotionBindActivityType() {
        return this.promotionBindActivityType;
    }

    public String getRegisterPromptType() {
        return this.registerPromptType;
    }

    public BindCardReportInfo getReportInfo() {
        // Creates an empty BindCardReportInfo on the first call and keeps it, so this getter never
        // returns null, even after setReportInfo(null). Callers can fill the returned object in
        // place.
        if (this.reportInfo == null) this.reportInfo = new BindCardReportInfo();
        return this.reportInfo;
    }

    public int getScene() {
        return this.scene;
    }

    public int getSupportMode() {
        return this.supportMode;
    }

    public String getTargetBankCode() {
        return this.targetBankCode;
    }

    public int getTargetModePage() {
        return this.targetModePage;
    }

    public TradeOrderInfo getTradeOrderInfo() {
        return this.tradeOrderInfo;
    }

    public String getTransType() {
        return this.transType;
    }

    public boolean isAgmtRebind() {
        return this.agmtRebind;
    }

    public boolean isAllowBindRegisterWithoutPwd() {
        return this.isAllowBindRegisterWithoutPwd;
    }

    public boolean isCanGuideSetPass() {
        return this.canGuideSetPass;
    }

    public boolean isCanGuideUpgrade() {
        return this.canGuideUpgrade;
    }

    public boolean isCanNotBindSameCard() {
        return this.canNotBindSameCard;
    }

    public boolean isHasShowOpenAccountDialog() {
        return this.hasShowOpenAccountDialog;
    }

    public boolean isHoldActivityOnFinish() {
        return this.holdActivityOnFinish;
    }

    public boolean isLicenseAgree() {
        return this.licenseAgree;
    }

    public boolean isNeedOnCardInfoFinish() {
        return this.needOnCardInfoFinish;
    }

    public boolean isNeedVerifyPwd() {
        return this.isNeedVerifyPwd;
    }

    public boolean isSupportAutoOneClick() {
        return this.supportAutoOneClick;
    }

    public boolean isSupportBindRegister() {
        return this.isSupportBindRegister;
    }

    public boolean isSupportChannel(int channel) {
        boolean bool;
        // The test reads supportMode, not oneClickSupportChannel, and is true only when every bit
        // of channel is set. Example: supportMode 7 with channel 2 gives 7 & 2 = 2, true;
        // supportMode 5 (1|4) with channel 3 gives 5 & 3 = 1, false, since bit 2 is missing. A
        // channel of 0 is always true.
        if ((this.supportMode & channel) == channel) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public boolean isSupportPromotion() {
        return this.isSupportPromotion;
    }

    public boolean isSupportUnionBindCard() {
        return this.supportUnionBindCard;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAgmtRebind(boolean agmtRebind) {
        this.agmtRebind = agmtRebind;
    }

    public void setAllowBindRegisterWithoutPwd(boolean isAllowBindRegisterWithoutPwd) {
        this.isAllowBindRegisterWithoutPwd = isAllowBindRegisterWithoutPwd;
    }

    public void setAwardIds(List<String> awardIds) {
        this.awardIds = awardIds;
    }

    public void setAwardShowMsg(String awardShowMsg) {
        this.awardShowMsg = awardShowMsg;
    }

    public void setBankCardInfo(PetalBankCard bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public void setCanGuideSetPass(boolean canGuideSetPass) {
        this.canGuideSetPass = canGuideSetPass;
    }

    public void setCanGuideUpgrade(boolean canGuideUpgrade) {
        this.canGuideUpgrade = canGuideUpgrade;
    }

    public void setCanNotBindSameCard(boolean canNotBindSameCard) {
        this.canNotBindSameCard = canNotBindSameCard;
    }

    public void setEncryptAccountName(String encryptAccountName) {
        this.encryptAccountName = encryptAccountName;
    }

    public void setEncryptIdNo(String encryptIdNo) {
        this.encryptIdNo = encryptIdNo;
    }

    public void setEncryptMobileNo(String encryptMobileNo) {
        this.encryptMobileNo = encryptMobileNo;
    }

    public void setFirstShowPage(String firstShowPage) {
        this.firstShowPage = firstShowPage;
    }

    public void setHasShowOpenAccountDialog(boolean hasShowOpenAccountDialog) {
        this.hasShowOpenAccountDialog = hasShowOpenAccountDialog;
    }

    public void setHoldActivityOnFinish(boolean holdActivityOnFinish) {
        this.holdActivityOnFinish = holdActivityOnFinish;
    }

    public void setLicenseAgree(boolean licenseAgree) {
        this.licenseAgree = licenseAgree;
    }

    public void setLimitCardType(String limitCardType) {
        this.limitCardType = limitCardType;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setNeedOnCardInfoFinish(boolean needOnCardInfoFinish) {
        this.needOnCardInfoFinish = needOnCardInfoFinish;
    }

    public void setNeedVerifyPwd(boolean isNeedVerifyPwd) {
        this.isNeedVerifyPwd = isNeedVerifyPwd;
    }

    /**
     * The int setters here store any value without a range check against the constants.
     */
    public void setOneClickBindScene(int oneClickBindScene) {
        this.oneClickBindScene = oneClickBindScene;
    }

    public void setOneClickSupportChannel(int oneClickSupportChannel) {
        this.oneClickSupportChannel = oneClickSupportChannel;
    }

    public void setPreferCardType(String preferCardType) {
        this.preferCardType = preferCardType;
    }

    public void setPromotionBindActivityType(int promotionBindActivityType) {
        this.promotionBindActivityType = promotionBindActivityType;
    }

    public void setRegisterPromptType(String registerPromptType) {
        this.registerPromptType = registerPromptType;
    }

    /**
     * A null set here lasts only until the next getReportInfo call, which puts a fresh object in
     * its place.
     */
    public void setReportInfo(BindCardReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSupportAutoOneClick(boolean supportAutoOneClick) {
        this.supportAutoOneClick = supportAutoOneClick;
    }

    public void setSupportBindRegister(boolean isSupportBindRegister) {
        this.isSupportBindRegister = isSupportBindRegister;
    }

    /**
     * Not validated; 0 makes isSupportChannel false for every non-zero channel.
     */
    public void setSupportMode(int supportMode) {
        this.supportMode = supportMode;
    }

    public void setSupportPromotion(boolean isSupportPromotion) {
        this.isSupportPromotion = isSupportPromotion;
    }

    public void setSupportUnionBindCard(boolean supportUnionBindCard) {
        this.supportUnionBindCard = supportUnionBindCard;
    }

    public void setTargetBankCode(String targetBankCode) {
        this.targetBankCode = targetBankCode;
    }

    public void setTargetModePage(int targetModePage) {
        this.targetModePage = targetModePage;
    }

    public void setTradeOrderInfo(TradeOrderInfo tradeOrderInfo) {
        this.tradeOrderInfo = tradeOrderInfo;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds "BindCardParam: {name:value, ...}" with the pairs in a fixed order. encryptIdNo,
        // encryptMobileNo, encryptAccountName, awardIds, bankCardInfo and tradeOrderInfo are not
        // included.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BindCardParam");
        stringBuilder.append(": {");
        stringBuilder.append("targetModePage:");
        stringBuilder.append(this.targetModePage);
        stringBuilder.append(", ");
        stringBuilder.append("supportMode:");
        stringBuilder.append(this.supportMode);
        stringBuilder.append(", ");
        stringBuilder.append("scene:");
        stringBuilder.append(this.scene);
        stringBuilder.append(", ");
        stringBuilder.append("oneClickSupportChannel:");
        stringBuilder.append(this.oneClickSupportChannel);
        stringBuilder.append(", ");
        stringBuilder.append("needOnCardInfoFinish:");
        stringBuilder.append(this.needOnCardInfoFinish);
        stringBuilder.append(", ");
        stringBuilder.append("targetBankCode:");
        stringBuilder.append(this.targetBankCode);
        stringBuilder.append(", ");
        stringBuilder.append("limitCardType:");
        stringBuilder.append(this.limitCardType);
        stringBuilder.append(", ");
        stringBuilder.append("isSupportPromotion:");
        stringBuilder.append(this.isSupportPromotion);
        stringBuilder.append(", ");
        stringBuilder.append("transType:");
        stringBuilder.append(this.transType);
        stringBuilder.append(", ");
        stringBuilder.append("holdActivityOnFinish:");
        stringBuilder.append(this.holdActivityOnFinish);
        stringBuilder.append(", ");
        stringBuilder.append("isSupportBindRegister:");
        stringBuilder.append(this.isSupportBindRegister);
        stringBuilder.append(", ");
        stringBuilder.append("canNotBindSameCard:");
        stringBuilder.append(this.canNotBindSameCard);
        stringBuilder.append(", ");
        stringBuilder.append("promotionBindActivityType:");
        stringBuilder.append(this.promotionBindActivityType);
        stringBuilder.append(", ");
        stringBuilder.append("canGuideSetPass:");
        stringBuilder.append(this.canGuideSetPass);
        stringBuilder.append(", ");
        stringBuilder.append("supportAutoOneClick:");
        stringBuilder.append(this.supportAutoOneClick);
        stringBuilder.append(", ");
        // Prints only whether the merchant order number is empty, never its value; null gives
        // "mercOrderNo is empty:true".
        stringBuilder.append("mercOrderNo is empty:");
        stringBuilder.append(TextUtils.isEmpty(this.mercOrderNo));
        stringBuilder.append(", ");
        // Uses the field rather than getReportInfo, so printing never creates a report info
        // object, and an unset one shows as "null".
        stringBuilder.append("reportInfo:");
        stringBuilder.append(this.reportInfo);
        stringBuilder.append(", ");
        stringBuilder.append("isNeedVerifyPwd:");
        stringBuilder.append(this.isNeedVerifyPwd);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
