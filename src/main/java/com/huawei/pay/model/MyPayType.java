/*
 * Describes one payment option and, optionally, a second combined leg of a split payment, held in
 * the nested CombinationPayInfo. The outer payType says what kind of option this is. Most helpers
 * look only at combinationPayInfo: the static isCombination checks, the amount and text getters
 * and buildPayTypeDescription. Several of those getters dereference it without a null check, so
 * the leg must be set first. createCombinationPayType builds a wrapper and leg from a chosen
 * option and an amount, and CombinationPayInfo.toJson turns the leg into an order object.
 */
package com.huawei.pay.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.huawei.pay.R;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.model.BindedResourceInfo;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPayType implements Serializable, Cloneable {
    /** For card payments by card number (game and prepaid cards): the card number and its extra info. */
    public String cardInfo;
    public String cardExtInfo;
    public static final String NOT_FULLY_DESPOSE_0 = "Iffullydespose=0";

    public static final String FULLY_DESPOSE_2 = "Iffullydespose=2";

    /**
     * -1 marks a pay type that is not set. It is the default for both payType fields, and a
     * combination leg holding it gets the still-pay text in buildPayTypeDescription.
     */
    public static final int INVALID_PAY_TYPE = -1;

    private static final long serialVersionUID = -4204104618476507966L;

    public static final String TAG = "MyPayType";

    public static final String DEFAULT_VALUE = "1";

    /**
     * 聚合支付方式的集合.
     */
    public static final List<Integer> COMBINATION_PAY_TYPES = Arrays.asList(20, 16, 4, 5, 17);
    public String pid;

    /**
     * payType.
     */
    public int payType = INVALID_PAY_TYPE;

    /**
     * bankPayEntity.
     */
    public BankPayEntity bankPayEntity;

    /**
     * bindedResourceInfo
     */
    public BindedResourceInfo bindedResourceInfo;

    /**
     * combinationPayInfo
     */
    public CombinationPayInfo combinationPayInfo;

    public String merchantName = "";

    public String applicationId = "";

    public String productDesc = "";

    /**
     * Starts at -1 until setSortIndex assigns a value; nothing in this class reads it.
     */
    public int sortIndex = -1;

    /**
     * packageName
     */
    public String packageName = "";

    /**
     * Construct function
     */
    public MyPayType() {

    }

    /**
     * Leaves combinationPayInfo null, so every isCombination check returns false until a leg is
     * attached.
     */
    public MyPayType(int payType) {
        this.payType = payType;
    }

    public void setBankPayEntity(BankPayEntity bankPayEntity) {
        this.bankPayEntity = bankPayEntity;
    }

    public void setBindedResourceInfo(BindedResourceInfo bindedResourceInfo) {
        this.bindedResourceInfo = bindedResourceInfo;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    /**
     * True when any leg is attached, whatever its payType. A null argument is logged and gives
     * false.
     */
    public static boolean isCombinationPayType(MyPayType myPayType) {
        if (null == myPayType) {
            LogC.info(TAG, "isCombinationPayType,myPayType is null", false);
            return false;
        }

        return null != myPayType.combinationPayInfo;
    }

    /**
     * Stricter than isCombinationPayType: the leg's payType must also be one of
     * COMBINATION_PAY_TYPES, so a leg still at -1 gives false.
     */
    public boolean isInCombinationTypes() {
        if (null == combinationPayInfo) {
            return false;
        }
        return COMBINATION_PAY_TYPES.contains(combinationPayInfo.payType);
    }

    /**
     * Delegates to CombinationPayInfo.isNewCardPayType, so a card leg (16 or 4) with no bank
     * entity or an empty bind id counts as new.
     */
    public static boolean isCombinationNewCardPayType(MyPayType myPayType) {
        if (null == myPayType) {
            LogC.info(TAG, "isCombinationNewCardPayType,myPayType is null", false);
            return false;
        }

        CombinationPayInfo info = myPayType.combinationPayInfo;
        if (null == info) {
            return false;
        } else {
            return info.isNewCardPayType();
        }
    }

    /**
     * Checks the leg, not the outer payType: true only when combinationPayInfo.payType is 5.
     */
    public static boolean isCombinationAliPayType(MyPayType myPayType) {
        if (null == myPayType) {
            LogC.info(TAG, "isCombinationNewCardPayType,myPayType is null", false);
            return false;
        }

        CombinationPayInfo info = myPayType.combinationPayInfo;
        if (null == info) {
            return false;
        } else {
            return info.payType == 5;
        }
    }

    /**
     * Checks the leg, not the outer payType: true only when combinationPayInfo.payType is 17.
     */
    public static boolean isCombinationWeChatPayType(MyPayType myPayType) {
        if (null == myPayType) {
            LogC.info(TAG, "isCombinationNewCardPayType,myPayType is null", false);
            return false;
        }

        CombinationPayInfo info = myPayType.combinationPayInfo;
        if (null == info) {
            return false;
        } else {
            return info.payType == 17;
        }
    }

    /**
     * True only when a leg exists and its payType is still -1; with no leg this gives false.
     */
    public boolean isCombinationInvalidPayType() {
        return null != combinationPayInfo && combinationPayInfo.payType == INVALID_PAY_TYPE;
    }

    public boolean isInvalidPayType() {
        return payType == INVALID_PAY_TYPE;
    }

    /**
     * Requires combinationPayInfo to be set, otherwise this throws NullPointerException; the same
     * holds for getProductName and getUserId below.
     */
    public String getCombinationAmountText() {
        return combinationPayInfo.getAmountText();
    }

    public String getProductName() {
        return combinationPayInfo.getProductName();
    }

    public String getUserId() {
        return combinationPayInfo.getUserId();
    }

    /**
     * Creates a combination pay type from the given pay type and amount.
     *
     * @param context     context used for the default texts
     * @param amount      amount of the combination pay
     * @param myPayType   the pay type to combine
     * @return combination pay type
     */
    public static MyPayType createCombinationPayType(Context context, long amount,
            MyPayType myPayType) {
        // The wrapper's own payType is fixed at 1, so isInvalidPayType is false for it; the chosen
        // option's type, bank entity and amount move into the leg instead.
        MyPayType fakeMyPayType = new MyPayType(1);
        fakeMyPayType.combinationPayInfo = new CombinationPayInfo(context);
        // myPayType must be non-null, because its payType is read without a check.
        fakeMyPayType.combinationPayInfo.payType = myPayType.payType;
        // The bank entity reference is shared, not cloned, so later changes to it show through
        // both objects.
        fakeMyPayType.combinationPayInfo.bankPayEntity = myPayType.bankPayEntity;
        fakeMyPayType.combinationPayInfo.amount = amount;
        // Only types 5 and 17 get a signature; for any other type the leg's signature stays null.
        if (myPayType.payType == 5) {
            fakeMyPayType.combinationPayInfo.signature = "AliPay";
        } else if (myPayType.payType == 17) {
            fakeMyPayType.combinationPayInfo.signature = "TenPay";
        }
        return fakeMyPayType;
    }

    /**
     * Same test as isCardPayType but static; a null argument throws instead of returning false.
     */
    public static boolean isBankCardPayType(MyPayType myPayType) {
        return myPayType.getPayType() == 16
                || myPayType.getPayType() == 4;
    }

    /**
     * Looks only at the leg's bank entity, not its payType: any leg whose entity has a non-empty
     * bind id counts as a bound card.
     */
    public static boolean isCombinationBindCardPayType(MyPayType myPayType) {
        if (null == myPayType) {
            LogC.info(TAG, "isCombinationBindCardPayType,myPayType is null", false);
            return false;
        }

        CombinationPayInfo info = myPayType.combinationPayInfo;
        if (null == info) {
            return false;
        } else {
            BankPayEntity entity = info.bankPayEntity;
            if (null != entity && !TextUtils.isEmpty(entity.getBindId())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Checks the outer option, not the leg. It returns true for a card type (4 or 16) whose entity
     * exists but has an empty bind id. A null entity gives false here, whereas
     * CombinationPayInfo.isNewCardPayType treats a null entity as new.
     */
    public static boolean isNewCardPayType(MyPayType myPayType) {
        if (null == myPayType) {
            LogC.info(TAG, "isNewCardPayType,myPayType is null", false);
            return false;
        }

        if (myPayType.isCardPayType()) {
            BankPayEntity entity = myPayType.bankPayEntity;
            if (null != entity && TextUtils.isEmpty(entity.getBindId())) {
                return true;
            }
        }

        return false;
    }

    public static String getTag() {
        return TAG;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * set packageName
     *
     * @param packageName packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * After this, every isCombination check returns false and getAmount returns 0.
     */
    public void clearCombinationPayInfo() {
        combinationPayInfo = null;
    }

    @Override
    public MyPayType clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. The two entities are then replaced with their own
        // clones, while combinationPayInfo stays shared with the original.
        MyPayType myPayType = (MyPayType) super.clone();
        if (null != bankPayEntity) {
            myPayType.bankPayEntity = bankPayEntity.clone();
        }

        if (null != bindedResourceInfo) {
            myPayType.bindedResourceInfo = bindedResourceInfo.clone();
        }

        return myPayType;
    }

    /**
     * @return BankPayEntity
     */
    public BankPayEntity getBankPayEntity() {
        return this.bankPayEntity;
    }

    /**
     * @return BindedResourceInfo
     */
    public BindedResourceInfo getBindedResourceInfo() {
        return bindedResourceInfo;
    }

    /**
     * Formats the leg's amount through MoneyUtils, or 0 when there is no leg.
     */
    public final String getAmountString() {
        return MoneyUtils.formatAmount(getAmount());
    }

    /**
     * Builds a label for the combination leg with its amount text colored. A null context gives an
     * empty builder. combinationPayInfo must be set, since its payType is read without a check.
     */
    public SpannableStringBuilder buildPayTypeDescription(Context context) {
        if (context == null) {
            return new SpannableStringBuilder("");
        }

        String myPayTypeDescription = "";
        // The formatted amount is wrapped in a resource string first, and this same wrapped text
        // is searched for later to place the color span.
        String amount = context.getString(R.string.huaweipay_amount, getAmountString());

        // Both card codes share one branch; the label then depends on whether the leg carries a
        // bank entity.
        boolean isCardPayType = combinationPayInfo.payType == 16
                || combinationPayInfo.payType == 4;

        if (combinationPayInfo.payType == INVALID_PAY_TYPE) {
            myPayTypeDescription = context.getString(R.string.combination_pay_still_pay, amount);
        } else if (combinationPayInfo.payType == 20) {
            myPayTypeDescription = context.getString(R.string.combination_pay_others_pay,
                    context.getString(R.string.paytype_balance), amount);
        } else if (isCardPayType) {
            // With no entity, the label uses a generic new-card resource string instead of a bank
            // name and number.
            if (combinationPayInfo.bankPayEntity == null) {
                myPayTypeDescription = context.getString(R.string.combination_pay_others_pay,
                        context.getString(R.string.huaweipay_new_credit_card), amount);
            }
            else {
                String bankName = combinationPayInfo.bankPayEntity.getBankName();
                String bandNumber = StringUtil.formatCardNumber(
                    combinationPayInfo.bankPayEntity.getCardNumber());
                String bankPayType;
                // Debit and credit cards use different templates, and both take the bank name and
                // then the formatted card number.
                if (combinationPayInfo.bankPayEntity.isDebitCard()) {
                    bankPayType = context.getString(R.string.hwpay_debit_card_paytype,
                        bankName, bandNumber);
                } else {
                    bankPayType = context.getString(R.string.hwpay_credit_card_paytype,
                        bankName, bandNumber);
                }
                myPayTypeDescription = context.getString(R.string.combination_pay_others_pay,
                    bankPayType, amount);
            }
        } else if (combinationPayInfo.payType == 5) {
            myPayTypeDescription = context.getString(R.string.combination_pay_others_pay,
                    context.getString(R.string.paytype_alipay), amount);
        } else if (combinationPayInfo.payType == 17) {
            myPayTypeDescription = context.getString(R.string.combination_pay_others_pay,
                    context.getString(R.string.combination_pay_wechat), amount);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(myPayTypeDescription);
        // lastIndexOf picks the final occurrence, so the span lands on the amount the template
        // appends even if the same text appears earlier in the label.
        int index = myPayTypeDescription.lastIndexOf(amount);
        Resources myResources = context.getResources();
        if (myResources != null) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    myResources.getColor(R.color.paydialog_phonebill_amount_color));
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the amount takes the color
            // and text inserted before it does not.
            ssb.setSpan(colorSpan, index, index + amount.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * Reads through the leg's bank entity, so both the leg and its entity must be non-null.
     */
    public String getBankCardNumber() {
        return combinationPayInfo.getBankCardNumber();
    }

    /**
     * @return int
     */
    public int getPayType() {
        return payType;
    }

    /**
     * The amount comes only from the leg; the outer option has no amount field, so having no leg
     * means 0.
     */
    public long getAmount() {
        if (null == combinationPayInfo) {
            return 0;
        } else {
            return combinationPayInfo.amount;
        }
    }

    /**
     * @return String
     */
    public String getProductDesc() {
        return productDesc;
    }

    /**
     * @return int
     */
    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * @return String
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * get packageName
     *
     * @return String
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Asks the leg, not the outer bankPayEntity field, and gives false when there is no leg.
     */
    public boolean hasBankPayEntity() {
        if (null == combinationPayInfo) {
            return false;
        } else {
            return combinationPayInfo.hasBankPayEntity();
        }
    }

    public CombinationPayInfo getCombinationPayInfo() {
        return combinationPayInfo;
    }

    public void setCombinationPayInfo(CombinationPayInfo combinationPayInfo) {
        this.combinationPayInfo = combinationPayInfo;
    }

    @Override
    public String toString() {
        // Prints only payType and the bank entity; the leg is left out.
        return "MyPayType [payType=" + payType + ", bankPayEntity=" + bankPayEntity + "]";
    }

    /**
     * Card types are 4 and 16; isBankCardPayType and the leg checks test the same two codes.
     */
    public boolean isCardPayType() {
        return payType == 4
                || payType == 16;
    }

    public boolean isNewCardBankPayType() {
        if (isCardPayType()) {
            BankPayEntity entity = getBankPayEntity();
            if (entity != null && !TextUtils.isEmpty(entity.getBindId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * One leg of a combined payment: its pay type, its amount, and the merchant, product, user and
     * device fields sent with it. It is filled either by the Context constructor plus
     * createCombinationPayType or field by field through the setters. toJson then serializes part
     * of it.
     */
    public static class CombinationPayInfo implements Serializable, Cloneable {
        private static final long serialVersionUID = -2464254485907513281L;

        /**
         * bankPayEntity.
         */
        public BankPayEntity bankPayEntity;

        /**
         * payType.
         */
        public int payType = INVALID_PAY_TYPE;

        /**
         * amount.
         */
        public long amount;

        /**
         * merName
         */
        public String merName;

        /**
         * productName
         */
        public String productName;

        /**
         * applicationID
         */
        public String applicationId;

        /**
         * userID
         */
        public String userId;

        /**
         * packageName
         */
        public String packageName;

        /**
         * signature
         */
        public String signature;

        /**
         * deviceID
         */
        public String deviceId;

        /**
         * channelID
         */
        public int channel;

        /**
         * wallet version
         */
        public String version;

        /**
         * walletPackage
         */
        public String walletPackage;

        /**
         * Leaves every field at its Java default apart from payType, which starts at -1; the
         * strings are null.
         */
        public CombinationPayInfo() {
        }

        /**
         * The two texts need the context. The ids, package names, channel 0 and version are set
         * whether or not the context is null, so only merName and productName can stay null.
         */
        public CombinationPayInfo(Context context) {
            if (null != context) {
                merName = context.getString(R.string.self_username);
                productName = context.getString(R.string.hwpay_hcoin_recharge);
            } else {
                LogC.info(getTag(), "CombinationPayInfo,but context is null ", false);
            }
            applicationId = Configurations.getApplicationId();
            userId = Configurations.getUserId();
            packageName = "com.huawei.android.hwpay";
            channel = 0;
            version = "H0";
            walletPackage = "com.huawei.wallet";
            deviceId = Util.getDeviceId();
        }

        /**
         * get walletpackage
         *
         * @return walletPackage
         */
        public String getWalletPackage() {
            return walletPackage;
        }

        /**
         * get applicationId
         *
         * @return applicationId
         */
        public String getApplicationId() {
            return applicationId;
        }

        /**
         * get bank payEntity
         *
         * @return bankPayEntity
         */
        public BankPayEntity getBankPayEntity() {
            return bankPayEntity;
        }

        /**
         * get signature
         *
         * @return signature
         */
        public String getSignature() {
            return signature;
        }

        /**
         * get merName
         *
         * @return merName
         */
        public String getMerName() {
            return merName;
        }

        /**
         * get productName
         *
         * @return productName
         */
        public String getProductName() {
            return productName;
        }

        /**
         * get deviceId
         *
         * @return deviceId
         */
        public String getDeviceId() {
            return deviceId;
        }

        /**
         * get packageName
         *
         * @return packageName
         */
        public String getPackageName() {
            return packageName;
        }

        /**
         * set userId
         *
         * @param userId setUserId
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * 获取卡号
         *
         * @return String
         */
        public String getBankCardNumber() {
            // Throws NullPointerException when no bank entity is attached; call hasBankPayEntity
            // first when unsure.
            return bankPayEntity.getCardNumber();
        }

        /**
         * Only seven fields go into the order: payType is written as a string, amount as a number,
         * and signature, deviceId, channel, version and walletPackage are not included. A null
         * string field leaves its key out, since org.json put removes the key for a null value.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject order = new JSONObject();
            order.put("userID", userId);
            order.put("merName", merName);
            order.put("applicationID", applicationId);
            order.put("packageName", packageName);
            order.put("payType", String.valueOf(payType));
            order.put("amount", amount);
            order.put("productName", productName);
            return order;
        }

        /**
         * get payType
         *
         * @return payType
         */
        public int getPayType() {
            return payType;
        }

        /**
         * get applicationId
         *
         * @return applicationId
         */
        public String getAppId() {
            return applicationId;
        }

        /**
         * get deviceId
         *
         * @return deviceId
         */
        public String getDevId() {
            return deviceId;
        }

        /**
         * set amount
         *
         * @param amount amount
         */
        public void setAmount(long amount) {
            this.amount = amount;
        }

        /**
         * set walletPackage
         *
         * @param walletPackage walletPackage
         */
        public void setWalletPackage(String walletPackage) {
            this.walletPackage = walletPackage;
        }

        /**
         * set applicationId
         *
         * @param applicationId applicationId
         */
        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        /**
         * set bankPayEntity
         *
         * @param bankPayEntity bankPayEntity
         */
        public void setBankPayEntity(BankPayEntity bankPayEntity) {
            this.bankPayEntity = bankPayEntity;
        }

        /**
         * set signature
         *
         * @param signature signature
         */
        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * set merName
         *
         * @param merchantName merchantName
         */
        public void setMerName(String merchantName) {
            this.merName = merchantName;
        }

        /**
         * set productName
         *
         * @param productDesc productDesc
         */
        public void setProductName(String productDesc) {
            this.productName = productDesc;
        }

        /**
         * set packageName
         *
         * @param packageName packageName
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * set payType
         *
         * @param payType payType
         */
        public void setPayType(int payType) {
            this.payType = payType;
        }

        /**
         * set deviceId
         *
         * @param deviceId deviceId
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * set channelId
         *
         * @param channelId channelId
         */
        public void setChannel(int channelId) {
            this.channel = channelId;
        }

        /**
         * set wallet version
         *
         * @param version version
         */
        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * get userId
         *
         * @return userId
         */
        public String getUserId() {
            return userId;
        }

        @Override
        public CombinationPayInfo clone() throws CloneNotSupportedException {
            // Only bankPayEntity is deep-copied; the other fields are primitives or strings copied
            // by super.clone.
            CombinationPayInfo payInfoClone = (CombinationPayInfo) super.clone();
            if (null != bankPayEntity) {
                payInfoClone.bankPayEntity = bankPayEntity.clone();
            }

            return payInfoClone;
        }

        public boolean hasBankPayEntity() {
            return bankPayEntity != null;
        }

        /**
         * A new card is a card type (16 or 4) with no entity or with an entity that has no bind
         * id. For example, payType 4 with bankPayEntity null gives true, and payType 20 always
         * gives false.
         */
        public boolean isNewCardPayType() {
            if ((payType == 16 || payType == 4)
                    && (null == bankPayEntity || TextUtils.isEmpty(bankPayEntity.getBindId()))) {
                return true;
            }

            return false;
        }

        /**
         * get formatted amount
         *
         * @return amount
         */
        public String getAmountText() {
            // Uses the same formatter as MyPayType.getAmountString, applied to this leg's amount.
            return MoneyUtils.formatAmount(amount);
        }

        /**
         * get channel
         *
         * @return int channel
         */
        public int getChannel() {
            return channel;
        }

        /**
         * get wallet version
         *
         * @return String version
         */
        public String getVersion() {
            return version;
        }
    }

}
