/*
 * Holds one bank card's data for the migration flow, mixing fields set directly with values stored
 * inside the reserved JSON string. The getters for migration ids, CPLCs, product and issuer read
 * from a BankCardReservedData object, which is parsed from reserved on first use and cached in a
 * transient field; every setter that replaces reserved also resets or replaces that cache. A
 * BankCardOperateState records whether the card waits to be moved or copied in or out, and the
 * is... predicates derive from it. Only productId, extInfo and reserved are marked for Gson
 * exposure.
 */
package com.huawei.wallet.base.crossdevice.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bank card实体类，用于迁移流程中和Wear工程传输数据
 *
 */
public class BankCardInfoEntity implements Serializable, Cloneable {
    /**
     * Log tag for the LogC messages written when the reserved JSON fails to parse or to update.
     */
    private static final String TAG = "BankCardInfoEntity";

    private static final long serialVersionUID = -3528535630638314887L;

    public static final String KEY_SOURCECPLC = "sourceCplc";

    public static final String KEY_TARGETCPLC = "targetCplc";

    /**
     * Fallback migration type; getBankCardMigrateType returns it only when reserved yields no
     * object or that object's migrateType is still -1.
     */
    private int bankCardMigrateType = -1;

    @Expose(deserialize = false, serialize = false)
    private transient BankCardReservedData bankCardReservedData;

    private String bankCardMigrateId;

    private int bankLogoRes;

    private BaseCardInfo cardInfo;

    private String hcardNum;

    private String spellNameStr;

    @Expose
    @SerializedName("productId")
    private String productId;

    private boolean virtaulCard = false;

    /**
     * Package-private, so code in this package can read or change the selection without the
     * accessors.
     */
    boolean isSelect = false;

    /**
     * Pipe-separated text. When empty, the card uses the bank-card default image and getIssuerId.
     * When non-empty, it switches to the non-pay image and the reserved issuerId, and its third
     * segment is the card ref id.
     */
    @Expose
    @SerializedName("extInfo")
    private String extInfo = "";

    /**
     * JSON object text holding migration data; it is the single source that the cached
     * BankCardReservedData is parsed from.
     */
    @Expose
    @SerializedName("reserved")
    private String reserved;

    private Device deviceForMoveIn;

    private BankCardOperateState bankCardOperateState = BankCardOperateState.NORMAL;

    /**
     * Object.clone copies each field one level deep, so the clone shares cardInfo, deviceForMoveIn
     * and the cached BankCardReservedData with this object; the transient cache is copied too,
     * since transient only affects serialization.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Like the other getters backed by reserved, this returns null when reserved is empty or does
     * not parse.
     */
    public String getBankCardMigrateSourceCplc() {
        BankCardReservedData bankCardReservedData = getBankCardReservedData();
        if (bankCardReservedData != null) {
            return bankCardReservedData.sourceCplc;
        }
        return null;
    }

    public String getBankCardMigrateSourceDeviceId() {
        BankCardReservedData bankCardReservedData = getBankCardReservedData();
        if (bankCardReservedData != null) {
            return bankCardReservedData.sourceDeviceId;
        }
        return null;
    }

    public String getBankCardMigrateTargetDeviceCplc() {
        BankCardReservedData bankCardReservedData = getBankCardReservedData();
        if (bankCardReservedData != null) {
            return bankCardReservedData.targetCplc;
        }
        return null;
    }

    /**
     * Example: reserved {"migrateType":2} gives 2. Reserved without migrateType parses with that
     * field's initial -1, so the bankCardMigrateType field is returned instead.
     */
    public int getBankCardMigrateType() {
        BankCardReservedData bankCardReservedData = getBankCardReservedData();
        if (bankCardReservedData != null && bankCardReservedData.migrateType != -1) {
            return bankCardReservedData.migrateType;
        }
        return bankCardMigrateType;
    }

    public BankCardOperateState getBankCardOperateState() {
        return bankCardOperateState;
    }

    /**
     * Returns null for null or empty reserved without touching the cache.
     */
    public BankCardReservedData getBankCardReservedData() {
        if (TextUtils.isEmpty(getReserved())) {
            return null;
        }
        // Parsed once, then cached. Changing reserved clears or replaces the cache. A parse
        // failure leaves it null, so the next call parses again.
        if (bankCardReservedData == null) {
            try {
                bankCardReservedData =
                        new Gson().fromJson(getReserved(), BankCardReservedData.class);
            } catch (Exception e) {
                LogC.error(TAG, "getBankCardReservedData json parse Exception");
            }
        }
        return bankCardReservedData;
    }

    public int getBankLogoRes() {
        return bankLogoRes;
    }

    public BaseCardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * Splits on a literal pipe, escaped because split takes a regex. Example: "a|b|c|d" gives "c";
     * "a|b" gives null, and so does "a|b|", because split drops trailing empty strings.
     */
    public String getCardRefId() {
        if (TextUtils.isEmpty(extInfo)) {
            return null;
        }
        String[] extStr = extInfo.split("\\|");
        if (extStr.length >= 3) {
            return extStr[2];
        }
        return null;
    }

    public int getDefaultBankCardImgRes() {
        if (!TextUtils.isEmpty(getExtInfo())) {
            return R.drawable.ic_non_pay_default_card;
        } else {
            return R.drawable.bank_card_default_pic;
        }
    }

    public Device getDeviceForMoveIn() {
        return deviceForMoveIn;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getHcardNum() {
        return hcardNum;
    }

    public String getIssuerId() {
        return "";
    }

    /**
     * The issuer source depends on extInfo: empty uses getIssuerId, non-empty uses the reserved
     * issuerId. The result stays "" when reserved is missing or does not parse.
     */
    public String getIssuerIdForPaySystem() {
        String issuerId = "";
        if (TextUtils.isEmpty(getExtInfo())) {
            issuerId = getIssuerId();
        } else {
            BankCardReservedData bankCardReservedData = getBankCardReservedData();
            if (bankCardReservedData != null) {
                issuerId = bankCardReservedData.issuerId;
            }
        }
        return issuerId;
    }

    /**
     * A migrate id set directly wins over the one in reserved; an empty string counts as unset.
     */
    public String getMigrateCardId() {
        if (!TextUtils.isEmpty(bankCardMigrateId)) {
            return bankCardMigrateId;
        }
        BankCardReservedData bankCardReservedData = getBankCardReservedData();
        if (bankCardReservedData != null) {
            return bankCardReservedData.migrateCardId;
        }
        return null;
    }

    /**
     * Same precedence as getMigrateCardId: the exposed productId field first, then the productId
     * in reserved.
     */
    public String getProductId() {
        if (!TextUtils.isEmpty(productId)) {
            return productId;
        }
        BankCardReservedData bankCardReservedData = getBankCardReservedData();
        if (bankCardReservedData != null) {
            return bankCardReservedData.productId;
        }
        return null;
    }

    public String getReserved() {
        return reserved;
    }

    public String getSpellNameStr() {
        return spellNameStr;
    }

    public boolean isBankCardCopying() {
        return bankCardOperateState == BankCardOperateState.WAIT_FOR_COPY_IN
                || bankCardOperateState == BankCardOperateState.WAIT_FOR_COPY_OUT;
    }

    /**
     * True for all four move and copy wait states, so it covers both isBankCardMoving and
     * isBankCardCopying.
     */
    public boolean isBankCardMigrating() {
        return bankCardOperateState != BankCardOperateState.NORMAL;
    }

    public boolean isBankCardMoving() {
        return bankCardOperateState == BankCardOperateState.WAIT_FOR_MOVE_IN
                || bankCardOperateState == BankCardOperateState.WAIT_FOR_MOVE_OUT;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isVirtaulCard() {
        return virtaulCard;
    }

    public void setBankCardMigrateId(String bankCardMigrateId) {
        this.bankCardMigrateId = bankCardMigrateId;
    }

    /**
     * Edits the reserved text in place, keeping its other keys, and does nothing when either CPLC
     * or reserved is empty. Clearing the cache afterwards makes the next getter parse the new
     * values. If reserved is not a JSON object, the exception is logged and reserved stays as it
     * was.
     */
    public void setBankCardMigrateTargetCplc(String sourceCplc, String targetCplc) {
        if (TextUtils.isEmpty(sourceCplc) || TextUtils.isEmpty(targetCplc) || TextUtils
                .isEmpty(reserved)) {
            return;
        }
        try {
            JSONObject reservedJson = new JSONObject(reserved);
            reservedJson.put(KEY_SOURCECPLC, sourceCplc);
            reservedJson.put(KEY_TARGETCPLC, targetCplc);
            reserved = reservedJson.toString();
            bankCardReservedData = null;
        } catch (JSONException e) {
            LogC.info(TAG, "setBankCardMigrateTargetCplc JSONException");
        }
    }

    public void setBankCardMigrateType(int bankCardMigrateType) {
        this.bankCardMigrateType = bankCardMigrateType;
    }

    public void setBankCardOperateState(BankCardOperateState bankCardOperateState) {
        this.bankCardOperateState = bankCardOperateState;
    }

    /**
     * Stores the object and its Gson JSON form together so the cache and the reserved text agree;
     * if conversion throws, reserved keeps its old text while the cache holds the new object.
     */
    public void setBankCardReservedData(BankCardReservedData bankCardReservedData) {
        this.bankCardReservedData = bankCardReservedData;
        try {
            this.reserved = new Gson().toJson(bankCardReservedData);
        } catch (Exception e) {
            LogC.error(TAG, "setBankCardReservedData json parse Exception");
        }
    }

    public void setBankLogoRes(int bankLogoRes) {
        this.bankLogoRes = bankLogoRes;
    }

    public void setCardInfo(BaseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setDeviceForMoveIn(Device deviceForMoveIn) {
        this.deviceForMoveIn = deviceForMoveIn;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setHcardNum(String hcardNum) {
        this.hcardNum = hcardNum;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Clears the cache so the next getter backed by reserved parses the new text.
     */
    public void setReserved(String reserved) {
        this.reserved = reserved;
        this.bankCardReservedData = null;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSpellNameStr(String spellNameStr) {
        this.spellNameStr = spellNameStr;
    }

    public void setVirtaulCard(boolean isVirtaulCard) {
        virtaulCard = isVirtaulCard;
    }

    /**
     * NORMAL means no migration is in progress; the other four mark a card waiting to be moved or
     * copied in or out.
     */
    public enum BankCardOperateState {
        NORMAL, WAIT_FOR_MOVE_IN, WAIT_FOR_MOVE_OUT, WAIT_FOR_COPY_IN, WAIT_FOR_COPY_OUT
    }

    public static class BankCardReservedData {
        @SerializedName("sourceCplc")
        private String sourceCplc;

        @SerializedName("sourceDeviceId")
        private String sourceDeviceId;

        @SerializedName("targetCplc")
        private String targetCplc;

        @SerializedName("migrateCardId")
        private String migrateCardId;

        /**
         * -1 marks the type as unset, which makes BankCardInfoEntity fall back to its own field.
         */
        @SerializedName("migrateType")
        private int migrateType = -1;

        /**
         * The JSON key is hwMpanId, which differs in case from the field name.
         */
        @SerializedName("hwMpanId")
        private String hwMPanId;

        @SerializedName("issuerId")
        private String issuerId;

        @SerializedName("bindType")
        private String bindType;

        @SerializedName("supportQuickBind")
        private String supportQuickBind;

        @SerializedName("productId")
        private String productId;

        @SerializedName("spanRefId")
        private String spanRefId;

        @SerializedName("qrTokenId")
        private String qrTokenId;

        public String getBindType() {
            return bindType;
        }

        public String getHwMPanId() {
            return hwMPanId;
        }

        public String getIssuerId() {
            return issuerId;
        }

        public String getMigrateCardId() {
            return migrateCardId;
        }

        public int getMigrateType() {
            return migrateType;
        }

        public String getProductId() {
            return productId;
        }

        public String getQrTokenId() {
            return qrTokenId;
        }

        public String getSourceCplc() {
            return sourceCplc;
        }

        public String getSourceDeviceId() {
            return sourceDeviceId;
        }

        public String getSpanRefId() {
            return spanRefId;
        }

        public String getSupportQuickBind() {
            return supportQuickBind;
        }

        public String getTargetCplc() {
            return targetCplc;
        }

        public void setBindType(String str) {
            bindType = str;
        }

        public void setHwMPanId(String mpanId) {
            hwMPanId = mpanId;
        }

        public void setIssuerId(String str) {
            issuerId = str;
        }

        public void setMigrateCardId(String migrateId) {
            migrateCardId = migrateId;
        }

        public void setMigrateType(int type) {
            migrateType = type;
        }

        public void setProductId(String id) {
            productId = id;
        }

        public void setQrTokenId(String tokeId) {
            qrTokenId = tokeId;
        }

        public void setSourceCplc(String strCplc) {
            sourceCplc = strCplc;
        }

        public void setSourceDeviceId(String srcDeviceId) {
            sourceDeviceId = srcDeviceId;
        }

        public void setSpanRefId(String refId) {
            spanRefId = refId;
        }

        public void setSupportQuickBind(String quickBind) {
            supportQuickBind = quickBind;
        }

        public void setTargetCplc(String strCplc) {
            targetCplc = strCplc;
        }
    }
}
