/*
 * A recommended marketing entry, either a promotion or a coupon, exposed through
 * PromotionInterface. Its mktType decides every branch. "PROMOTION" entries take their title and
 * detail link from the show message through PromotionManager. "COUPON" entries show the message as
 * it is, and any other type yields empty strings. PaymentType's remove methods match entries
 * through getPromotionType and getPromotionNo, which map to mktType and mktId.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.LogUtil3;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.PromotionManager;
import com.huawei.petalpay.checkout.R;

public class RecMktInfo implements PromotionInterface {
    private static final String TAG = "RecMktInfo";
    private int number;
    private String mktType;
    private String mktId;
    private String showMsg;
    private long mktAmount; //减免金额
    private String cardType;
    private String bankCode;
    private boolean hwpMktFlag;

    /**
     * Sets the five core fields; cardType, bankCode and hwpMktFlag stay null or false until their
     * setters run.
     */
    public RecMktInfo(int number, String mktType, String mktId, String showMsg, long mktAmount) {
        this.number = number;
        this.mktType = mktType;
        this.mktId = mktId;
        this.showMsg = showMsg;
        this.mktAmount = mktAmount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Only PROMOTION entries have a link; coupons and other types return null, so callers must
     * check before use.
     */
    @Override
    public String getDetailLink() {
        if ("PROMOTION".equals(getMktType())) {
            return PromotionManager.getProActivityTitle(getShowMsg(), "detailLink");
        }
        return null;
    }

    public long getMktAmount() {
        return mktAmount;
    }

    public String getMktId() { //营销id
        return mktId;
    }

    public String getMktType() {
        return mktType;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public long getPromotionAmount() {
        return mktAmount;
    }

    @Override
    public String getPromotionNo() {
        return getMktId();
    }

    @Override
    public String getPromotionTitle() {
        // A null or empty message is logged and yields "" before the type is checked, so even a
        // PROMOTION entry then gets no title.
        if (TextUtils.isEmpty(getShowMsg())) {
            LogUtil3.logError(TAG, "showMsg is empty in getPromtionTitle", false);
            return "";
        }
        if ("PROMOTION".equals(getMktType())) {
            return PromotionManager.getProActivityTitle(getShowMsg(), "cashierInfo");
        } else if ("COUPON".equals(getMktType())) {
            return getShowMsg();
        }
        return "";
    }

    /**
     * Returns the type only when it is one of the two known strings. For example, mktType
     * "promotion" in lower case yields "", because equals is case-sensitive.
     */
    @Override
    public String getPromotionType() {
        if ("PROMOTION".equals(getMktType())) {
            return "PROMOTION";
        } else if ("COUPON".equals(getMktType())) {
            return "COUPON";
        }

        return "";
    }

    @Override
    public String getPromotionTypeString(Context context) {
        // Unknown types return "" before getString runs, so the initial 0 is never passed as a
        // resource id.
        int id = 0;
        if ("PROMOTION".equals(getMktType())) {
            id = R.string.petalpay_promotion_benefit;
        } else if ("COUPON".equals(getMktType())) {
            id = R.string.petalpay_promotion_coupon;
        } else {
            return "";
        }

        return context.getString(id);
    }

    @Override
    public String getShowMsg() {
        return showMsg;
    }

    public boolean isHwpMktFlag() {
        return hwpMktFlag;
    }

    /**
     * Always false, and the setter below ignores its argument, so entries of this type can never
     * be marked as recommended.
     */
    @Override
    public boolean isRecommendPromotion() {
        return false; // 是否被推荐
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setHwpMktFlag(boolean hwpMktFlag) {
        this.hwpMktFlag = hwpMktFlag;
    }

    public void setMktAmount(long mktAmount) {
        this.mktAmount = mktAmount;
    }

    public void setMktId(String mktId) {
        this.mktId = mktId;
    }

    public void setMktType(String mktType) {
        this.mktType = mktType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void setRecommenPromotion(boolean isRec) {
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

}
