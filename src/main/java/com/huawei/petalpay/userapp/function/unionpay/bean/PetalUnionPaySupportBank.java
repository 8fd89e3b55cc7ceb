/*
 * Describes a bank offered for card binding: its SupportBankBean details, bank code, card and
 * channel codes with their sp counterparts, display messages, a sort order and a letter name.
 * Static helpers move single records and lists to and from JSON with Gson. They log and return
 * null when parsing fails, or an empty string when serializing fails. setBankInfo is the only
 * method that derives data: it also fills letterName from the bank name through PinyinManager. A
 * later setLetterName call overrides that value.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.manager.PinyinManager;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 银联支持的银行信息
 *
 */
@KeepNotProguard
public class PetalUnionPaySupportBank {
    private static final String TAG = "PetalUnionPaySupportBank";
    /**
     * 银行信息
     */
    private SupportBankBean bankInfo;

    /**
     * 银行简码
     */
    private String bankCode;
    /**
     * 支持的卡类型
     */
    private String cardType;
    /**
     * 通道编码
     */
    private String channelCode;
    /**
     * 排序字段
     */
    private int order;
    /**
     * 字母名称
     */
    private String letterName;

    /**
     * 展示信息
     */
    private String showMsg;
    /**
     * sp 展示信息
     */
    private String showMsgSp;
    /**
     * sp card type
     */
    private String cardTypeSp;
    /**
     * 展示更多？
     */
    private boolean showMore;

    /**
     * sp channel code
     */
    private String channelCodeSp;

    /**
     * 当前绑定卡支持的业务类型
     */
    private String bindCardType;

    /**
     * 通过json字符串转换为银行支持信息对象
     *
     * @param str json str
     * @return PetalUnionPaySupportBank对象
     */
    public static PetalUnionPaySupportBank fromJson(String str) {
        // A null result covers a parse failure, so callers must check it before use.
        PetalUnionPaySupportBank result = null;
        Gson gson = new GsonBuilder().create();
        try {
            // Gson fills fields directly by reflection, so setBankInfo is never called here.
            // letterName comes only from the JSON's own letterName key.
            result = gson.fromJson(str, new TypeToken<PetalUnionPaySupportBank>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            result = null;
            LogPetalPay.error(TAG, "fromJson Exception", false);
        }
        return result;
    }

    /**
     * 通过json字符串转换功能列表为泛型对象列表
     *
     * @param str json str
     * @return PetalUnionPaySupportBank对象列表
     */
    public static List<PetalUnionPaySupportBank> fromJsonList(String str) {
        // Each element is built the same way as in fromJson, so no letter names are derived here
        // either.
        List<PetalUnionPaySupportBank> pushApps = null;
        Gson gson = new GsonBuilder().create();
        try {
            pushApps = gson.fromJson(str, new TypeToken<List<PetalUnionPaySupportBank>>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            pushApps = null;
            LogPetalPay.error(TAG, "fromJsonList Exception", false);
        }
        return pushApps;
    }

    /**
     * 将银行卡信息转换为json数据
     *
     * @param bankSupport 卡信息
     */
    public static String toJson(PetalUnionPaySupportBank bankSupport) {
        // The empty string is the fallback when serialization throws. A null record gives the text
        // null under Gson's defaults.
        String result = "";
        Gson gson = new GsonBuilder().create();
        try {
            result = gson.toJson(bankSupport);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "toJson Exception", false);
        }
        return result;
    }

    /**
     * 将银行卡信息转换为json数据
     *
     * @param bankSupports 卡信息
     */
    public static String toJsonList(List<PetalUnionPaySupportBank> bankSupports) {
        String result = "";
        Gson gson = new GsonBuilder().create();
        try {
            // Serializes the whole list in one call, with the same empty-string fallback as
            // toJson.
            result = gson.toJson(bankSupports);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "toJsonList Exception", false);
        }
        return result;
    }

    public String getBankCode() {
        return bankCode;
    }

    public SupportBankBean getBankInfo() {
        return bankInfo;
    }

    public String getBindCardType() {
        return bindCardType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeSp() {
        return cardTypeSp;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelCodeSp() {
        return channelCodeSp;
    }

    public String getLetterName() {
        return letterName;
    }

    /**
     * A primitive int, so a record whose JSON lacks an order reads 0.
     */
    public int getOrder() {
        return order;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public String getShowMsgSp() {
        return showMsgSp;
    }

    /**
     * A primitive boolean, so a missing key reads false.
     */
    public boolean isShowMore() {
        return showMore;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankInfo(SupportBankBean bankInfo) {
        this.bankInfo = bankInfo;
        // The letter name is recomputed only for a non-null bean with a non-empty bank name.
        // Passing null, or a bean with an empty name, keeps any earlier letterName.
        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getBankName())) {
            setLetterName(PinyinManager.getInstance().toPinyin(bankInfo.getBankName(), ""));
        }
    }

    public void setBindCardType(String bindCardType) {
        this.bindCardType = bindCardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeSp(String cardTypeSp) {
        this.cardTypeSp = cardTypeSp;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelCodeSp(String channelCodeSp) {
        this.channelCodeSp = channelCodeSp;
    }

    /**
     * Overwritten by the next setBankInfo call that has a non-empty bank name.
     */
    public void setLetterName(String letterName) {
        this.letterName = letterName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public void setShowMsgSp(String showMsgSp) {
        this.showMsgSp = showMsgSp;
    }
}
