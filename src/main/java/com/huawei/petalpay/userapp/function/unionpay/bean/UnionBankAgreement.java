/*
 * Holds a bank code, an agreement name and a list of card agreements, and converts these to and
 * from JSON with Gson, either as one object or as a list. On Gson errors the JSON helpers log and
 * return null or an empty string instead of throwing. subtractByAgreementName builds a copy of one
 * holder's list without entries that match another holder's list by name or URL.
 * getBankAgreementIds turns the list into an int array of IDs, dropping two fixed IDs and
 * preferring entries of a given card type.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 银行协议
 */
@KeepNotProguard
public class UnionBankAgreement {
    private static final String TAG = "UnionBankAgreement";

    private String bankCode;
    private String agreementName;
    private List<PetalPayUnionAgreement> agreementList; // 银联协议

    // json转换
    public static UnionBankAgreement fromJson(String jsonStr) {
        // A new Gson is built on every call. Malformed or unreadable JSON is logged without its
        // content and yields null, so callers must check for null.
        Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(jsonStr, new TypeToken<UnionBankAgreement>() {}.getType());
        } catch (JsonSyntaxException | JsonIOException exception) {
            LogPetalPay.error(TAG, "fromJson Exception", false);
        }
        return null;
    }

    // 将协议集合写为Json
    public static String toJsonList(List<UnionBankAgreement> list) {
        // Stays "" when serialization throws, so an empty string means failure rather than an
        // empty list.
        String jsonStr = "";
        Gson gson = new GsonBuilder().create();

        try {
            jsonStr = gson.toJson(list);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "toJsonList Exception", false);
        }
        return jsonStr;
    }

    // 将Json转为协议集合
    public static List<UnionBankAgreement> fromJsonList(String data) {
        // Stays null when parsing throws, so callers must check for null before iterating.
        List<UnionBankAgreement> bankAgreements = null;

        Gson gson = new GsonBuilder().create();
        try {
            bankAgreements = gson.fromJson(data, new TypeToken<List<UnionBankAgreement>>() {}.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            LogPetalPay.error(TAG, "fromJsonList Exception", false);
        }
        return bankAgreements;
    }


    public static String toJson(UnionBankAgreement fundBankAgreement) {
        // Returns "" instead of throwing when Gson fails, the same as toJsonList.
        String jsonStr = "";
        Gson gson = new GsonBuilder().create();
        try {
            jsonStr = gson.toJson(fundBankAgreement);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException exception) {
            LogPetalPay.error(TAG, "toJson Exception", false);
        }
        return jsonStr;
    }

    /**
     * 判断跟当前的协议比较(同一协议为name相同 或者 url相同)
     *
     * @param agreements 协议集合
     * @param agreement  当前协议
     * @return boolean
     */
    private static boolean containAgreement(@NonNull List<PetalPayUnionAgreement> agreements,
        @NonNull PetalPayUnionAgreement agreement) {
        // Two agreements match if either their names or their URLs are equal. TextUtils.equals
        // treats two nulls as equal, so two entries that both lack a URL count as the same
        // agreement.
        for (PetalPayUnionAgreement agr : agreements) {
            if (TextUtils.equals(agr.getAgreementName(), agreement.getAgreementName())
                || TextUtils.equals(agr.getAgreementUrl(), agreement.getAgreementUrl())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNeedSignAgreement(Integer agreementId) {
        // agreementId must be non-null because equals is called on it. Only the IDs 10216 and 454
        // return false here, which makes them excluded by every caller.
        return !agreementId.equals(10216) && !agreementId.equals(454);
    }

    /**
     * 减去同名或同链接的银联协议
     *
     * @param sourceBankAgreement      总协议
     * @param subtractBankAgreement 需要减去的协议
     * @return 减去后的协议
     */
    public static UnionBankAgreement subtractByAgreementName(UnionBankAgreement sourceBankAgreement, UnionBankAgreement subtractBankAgreement) {
        LogPetalPay.info(TAG, "subtractByAgreementName");
        // If either argument is null, or either list is empty, the source object itself is
        // returned, not a copy.
        if (sourceBankAgreement == null || subtractBankAgreement == null) {
            return sourceBankAgreement;
        }
        List<PetalPayUnionAgreement> sourceAgreements = sourceBankAgreement.getAgreementList();
        List<PetalPayUnionAgreement> subtractAgreements = subtractBankAgreement.getAgreementList();
        if (CollectionUtil.isEmpty(sourceAgreements) || CollectionUtil.isEmpty(subtractAgreements)) {
            return sourceBankAgreement;
        }

        // The result is a new holder with a new list, but the agreement objects in it are shared
        // with the source. Example: source [A(n1,u1), B(n2,u2)] minus [C(n3,u1)] gives [B],
        // because C matches A by URL.
        UnionBankAgreement sub2Result = new UnionBankAgreement();
        sub2Result.setBankCode(sourceBankAgreement.getBankCode());
        sub2Result.setAgreementName(sourceBankAgreement.getAgreementName());
        List<PetalPayUnionAgreement> agreements = new ArrayList<>();
        sub2Result.setAgreementList(agreements);

        for (PetalPayUnionAgreement pay : sourceAgreements) {
            if (!containAgreement(subtractAgreements, pay)) {
                agreements.add(pay);
            }
        }
        return sub2Result;
    }

    public int[] getBankAgreementIds(String cardType) {
        // A null or empty list gives an empty array, never null.
        if (CollectionUtil.isEmpty(agreementList)) {
            return new int[0];
        }
        if (TextUtils.isEmpty(cardType)) {
            // With no card type, the result is every non-null ID except the two excluded ones, in
            // list order.
            return agreementList.stream()
                .filter(Objects::nonNull)
                .map(PetalPayUnionAgreement::getAgreementId)
                .filter(Objects::nonNull)
                .filter(e -> isNeedSignAgreement(e))
                .mapToInt(Integer::intValue)
                .toArray();
        }
        // 过滤掉 agreementId 为 10216 || 454 的数据源再过滤
        final List<PetalPayUnionAgreement> agreementsFiltered = new ArrayList<>();
        // Null entries and null IDs are dropped here, which keeps the unboxing in the final
        // mapToInt safe.
        for (PetalPayUnionAgreement agreement : agreementList) {
            if (agreement != null && agreement.getAgreementId() != null) {
                if (isNeedSignAgreement(agreement.getAgreementId())) {
                    agreementsFiltered.add(agreement);
                }
            }
        }

        // 过滤出同种卡类型的协议ID
        final List<PetalPayUnionAgreement> agreementsAfterCardType = new ArrayList<>();
        for (PetalPayUnionAgreement agreement : agreementsFiltered) {
            // An agreement with a null card type never matches, because equals is called on the
            // non-empty cardType argument.
            if (cardType.equals(agreement.getCardType())) {
                agreementsAfterCardType.add(agreement);
            }
        }

        // 当agreementsAfterCardType 为空时，
        // 使用agreementsFiltered
        final List<PetalPayUnionAgreement> finalAgreements =
            agreementsAfterCardType.isEmpty() ? agreementsFiltered : agreementsAfterCardType;
        // 获得PetalPayUnionAgreement中的协议数组
        return finalAgreements.stream()
            .mapToInt(PetalPayUnionAgreement::getAgreementId)
            .toArray();
    }

    /**
     * 获取agreementList
     *
     * @return agreementList
     */
    public List<PetalPayUnionAgreement> getAgreementList() {
        return agreementList;
    }

    /**
     * 设置agreementList
     *
     * @param agreementList p agreementList
     */
    public void setAgreementList(List<PetalPayUnionAgreement> agreementList) {
        this.agreementList = agreementList;
    }

    /**
     * 获取agreementName
     *
     * @return agreementName
     */
    public String getAgreementName() {
        return agreementName;
    }

    /**
     * 设置agreementName
     *
     * @param agreementName p agreementName
     */
    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }


    /**
     * 获取bankCode
     *
     * @return bankCode
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * 设置bankCode
     *
     * @param bankCode p bankCode
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
