/*
 * Decides whether a card should be drawn as a bank card view and looks up that bank's logo info.
 * queryPetalBankViewInfo either answers at once from the card's own logo URL or falls through to
 * queryPetalBankInfo, which fetches the whole bank list from the Router. onBankListResult then
 * parses that JSON list, picks the entry with a matching bank code and posts the result to the UI
 * thread through notifyCallback.
 */
package com.huawei.wallet.combination;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class CombinationCardManager {
    /**
     * Reported on success; failures detected in this class report -1, while a non-success code
     * from the Router is passed on unchanged.
     */
    public static final int SUCCESS_CODE = 1;

    public static final String LOG_TAG = "CombinationCardManager";

    public static final String BANK_LIST_KEY = "bankList_Common";

    /**
     * An empty or null bank code fails at once on the calling thread with -1 and a null info;
     * otherwise the matched entry arrives later on the UI thread.
     */
    public static void queryPetalBankInfo(String bankCode, QueryBankInfoCallback queryBankInfoCallback) {
        if (TextUtils.isEmpty(bankCode)) {
            LogC.error(LOG_TAG, "getPetalBankInfo bankCode is empty");
            if (queryBankInfoCallback != null) {
                queryBankInfoCallback.onQueryResult(-1, null);
            }
            return;
        }
        Router.getInstance(BaseCommonContext.getContext()).queryPetalBankListInfo(BaseCommonContext.getContext(),
                (resultCode, data) -> onBankListResult(bankCode, queryBankInfoCallback, resultCode, data));
    }

    public static void queryPetalBankViewInfo(UniCardInfo uniCardInfo, QueryBankInfoCallback queryBankInfoCallback) {
        // The card's own logo URL is enough when it is set and either huaweiPayStatus is 2 or
        // petalPayStatus is not 2; e.g. logo set, huaweiPayStatus 1, petalPayStatus 2 gives false,
        // so the list is queried by issuer ID.
        boolean usePic = !TextUtils.isEmpty(uniCardInfo.getLogoPicUrl())
                && (uniCardInfo.getHuaweiPayStatus() == 2 || uniCardInfo.getPetalPayStatus() != 2);
        // The shortcut answers synchronously with an info holding only the logo URL; with a null
        // callback it is skipped and the list query runs with nothing to notify.
        if (usePic && queryBankInfoCallback != null) {
            PetalBankInfo bankInfo = new PetalBankInfo();
            bankInfo.setLogoUrl(uniCardInfo.getLogoPicUrl());
            queryBankInfoCallback.onQueryResult(SUCCESS_CODE, bankInfo);
            LogC.debug(LOG_TAG, "getPetalBankViewInfo from LogoPicUrl", false);
            return;
        }
        queryPetalBankInfo(uniCardInfo.getBankIssuerID(), queryBankInfoCallback);
    }

    public static boolean isOnlyOpenPetalCard(UniCardInfo uniCardInfo) {
        // Checked first, so a card accepted here is never reported even if its AID passes
        // isPayPetalCard.
        if (CardGlUtil.isHuaweiCardInfo(uniCardInfo)) {
            return false;
        }
        if (CardUtil.isPayPetalCard(uniCardInfo.getAid())) {
            return true;
        }
        // E.g. petalPayStatus 2 with huaweiPayStatus 1 gives true; both 2 gives false.
        boolean result = uniCardInfo.getPetalPayStatus() == 2
                && uniCardInfo.getHuaweiPayStatus() != 2;
        LogC.info(LOG_TAG, "isOnlyOpenPetalCard result is " + result);
        return result;
    }

    public static boolean isShowPetalCardView(UniCardInfo uniCardInfo) {
        if (isOnlyOpenPetalCard(uniCardInfo)) {
            return true;
        }
        if (!CardGlUtil.isHuaweiCardInfo(uniCardInfo) && !TextUtils.equals(uniCardInfo.getCardCategory(), "1")) {
            // Lacking a picture URL but having a logo URL is enough; otherwise both the AID and
            // the reference ID must pass isPayQrTokenCard.
            if (TextUtils.isEmpty(uniCardInfo.getPictureUrl()) && !TextUtils.isEmpty(uniCardInfo.getLogoPicUrl())) {
                LogC.verbose(LOG_TAG, "isShowPetalCardView when has LogoPicUrl", false);
                return true;
            }
            return CardUtil.isPayQrTokenCard(uniCardInfo.getAid())
                    && CardUtil.isPayQrTokenCard(uniCardInfo.getReferenceId());
        }
        return false;
    }

    public static void notifyCallback(QueryBankInfoCallback queryBankInfoCallback, int finalResultCode,
                                      PetalBankInfo finalBankInfo) {
        queryBankInfoCallback.onQueryResult(finalResultCode, finalBankInfo);
    }

    public static void onBankListResult(String bankCode, QueryBankInfoCallback queryBankInfoCallback, int resultCode,
                                        Bundle data) {
        // Starts empty but non-null, so a list that parses without a matching code still reports
        // SUCCESS_CODE with this empty info rather than null.
        PetalBankInfo bankInfo = new PetalBankInfo();
        LogC.info(LOG_TAG, "getPetalBankInfo resultCode is " + resultCode);
        if (resultCode == SUCCESS_CODE && data != null) {
            String bankListJson = data.getString(BANK_LIST_KEY);
            if (TextUtils.isEmpty(bankListJson)) {
                LogC.error(LOG_TAG, "getPetalBankInfo queryPetalBankListInfo data is empty");
                resultCode = -1;
            } else {
                try {
                    List<PetalBankInfo> bankList = new Gson()
                            .fromJson(bankListJson, new TypeToken<List<PetalBankInfo>>() {
                            }.getType());
                    // The first non-null entry whose bank code equals bankCode wins.
                    for (PetalBankInfo bankInfo1 : bankList) {
                        if (bankInfo1 != null && TextUtils.equals(bankCode, bankInfo1.getBankCode())) {
                            bankInfo = bankInfo1;
                            LogC.info(LOG_TAG, "getPetalBankInfo exist");
                            break;
                        }
                    }
                } catch (JsonIOException | JsonSyntaxException e) {
                    LogC.error(LOG_TAG, "getPetalBankInfo Exception");
                    resultCode = -1;
                }
            }
        }
        if (queryBankInfoCallback != null) {
            // Effectively final copies are needed because both values may be reassigned above and
            // the lambda captures them.
            int finalResultCode = resultCode;
            PetalBankInfo finalBankInfo = bankInfo;
            UIUtil.runOnUiThread(() -> notifyCallback(queryBankInfoCallback, finalResultCode, finalBankInfo));
        }
    }

    public static void getPetalBankInfo(String bankCode, QueryBankInfoCallback queryBankInfoCallback) {
        queryPetalBankInfo(bankCode, queryBankInfoCallback);
    }

    /**
     * Takes a card rather than a code, so it goes through the logo URL shortcut before any list
     * query.
     */
    public static void queryPetalBankInfo(UniCardInfo uniCardInfo, QueryBankInfoCallback queryBankInfoCallback) {
        queryPetalBankViewInfo(uniCardInfo, queryBankInfoCallback);
    }

    /** A combination card is drawn as a Petal bank card view. */
    public static boolean isCombinationCard(UniCardInfo uniCardInfo) {
        return isShowPetalCardView(uniCardInfo);
    }
}
