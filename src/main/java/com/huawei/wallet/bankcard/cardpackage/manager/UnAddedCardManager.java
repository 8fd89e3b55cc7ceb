/*
 * Loads the user's backed-up bank cards that are not yet on this device and hands them to a
 * QueryCardsCallBack as card view beans. queryBackupCardsAsync runs on a pool thread, checks
 * network and login, builds the request through requestBackupCards, and routes the response to
 * onSuccess or onFail. onSuccess drops cards that are already present locally. queryBankCardPicUrl
 * then fills in picture URLs, sorts by bind type, converts the cards to view beans, applies the
 * user's saved card settings and prepares the card views before calling onCardsLoaded. Each
 * failure path ends in onQueryError with a return code and a display message.
 */
package com.huawei.wallet.bankcard.cardpackage.manager;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.BankBackupServiceImp;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.backup.http.reponse.QueryBackupListResponse;
import com.huawei.wallet.bankcard.backup.http.request.QueryBackupListRequest;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.base.cardpic.CardPictureManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnAddedCardManager {
    public static final String LOG_TAG = "UnAddedCardManager";

    /**
     * 查询不添加卡回调
     */
    public interface QueryCardsCallBack {

        /**
         * 查询不添加卡成功回调
         *
         * @param cardViewBeans 卡信息
         */
        default void onCardsLoaded(List<CardViewBeanEx> cardViewBeans) {
        }

        /**
         * 查询不添加卡失败回调
         *
         * @param returnCode  错误码
         * @param errorDesVal 错误信息
         */
        default void onQueryError(int returnCode, String errorDesVal) {
        }
    }

    /**
     * 查询不添加卡成功
     */
    public static void onSuccess(boolean isVerify, final QueryBackupListResponse backupInfo,
            final QueryCardsCallBack backupResult) {
        // The response list can be null when no cards come back. Replacing it with an empty list
        // keeps the rest of the chain working, so the callback still gets an onCardsLoaded call
        // with no beans.
        List<BackupBindCardInfo> backupBindCardInfos = backupInfo.getList();
        if (backupBindCardInfos == null) {
            LogC.log(LOG_TAG, "onSuccess backupBindCardInfos is null", false);
            backupBindCardInfos = new ArrayList<>();
        }

        // Removes cards that already exist on the device, so only cards not yet added reach the
        // callback. The filtered result replaces the list used from here on.
        backupBindCardInfos = BankBackupManager.getInstance(BaseCommonContext.getContext()).filterLocalCards(
                backupBindCardInfos);

        queryBankCardPicUrl(isVerify, backupBindCardInfos, backupResult);
    }

    public static void queryBankCardPicUrl(boolean isVerify, List<BackupBindCardInfo> backupBindCardInfos,
            final QueryCardsCallBack backupQueryCallback) {
        LogC.log(LOG_TAG, "queryBankCardPicUrl start", false);
        // With nothing to show, the callback gets the converted empty list at once. The settings
        // query and the view preparation are skipped.
        if (backupBindCardInfos.isEmpty()) {
            LogC.log(LOG_TAG, "queryBankCardPicUrl end, empty", false);
            if (backupQueryCallback != null) {
                backupQueryCallback.onCardsLoaded(
                    CardpackageCommonUtils.changeBackupToCardViewBeanExList(BaseCommonContext.getContext(), isVerify, backupBindCardInfos));
            }
            return;
        }

        // Each card's picture URL is looked up by its product id. The lookup runs against a
        // product info list built from the whole card list, so it sees every card's product.
        for (BackupBindCardInfo info : backupBindCardInfos) {
            info.setPicUrl(CardPictureManager.getInstance()
                    .getPicUrl(info.getProductId(),
                            BankBackupManager.getInstance(BaseCommonContext.getContext())
                                    .buildProductInfoList(backupBindCardInfos)));
        }

        // Sorts by bind type as a number, highest first. For bind types "1", "3", "2" the order
        // becomes 3, 2, 1.
        Collections.sort(backupBindCardInfos, (o1, o2) -> StringUtil.toIntSafe(o2.getBindType())
                - StringUtil.toIntSafe(o1.getBindType()));

        if (backupQueryCallback != null) {
            List<CardViewBeanEx> cardViewBeans = CardpackageCommonUtils
                    .changeBackupToCardViewBeanExList(BaseCommonContext.getContext(), isVerify, backupBindCardInfos);

            // The settings query and the view preparation are asynchronous, so onCardsLoaded fires
            // later from their callbacks, after this method has logged its end. applyAllSettings
            // changes the captured beans list in place before the views are prepared.
            FinancialRouter.getHuaweiCardManager(BaseCommonContext.getContext()).queryCardSettings(
                BaseCommonContext.getContext(), "", customRedpackets -> {
                    applyAllSettings(cardViewBeans, customRedpackets);

                    FinancialRouter.getHuaweiCardManager(BaseCommonContext.getContext()).prepareCardViews(
                        BaseCommonContext.getContext(), cardViewBeans, manifest ->
                                backupQueryCallback.onCardsLoaded(cardViewBeans));
                });
        }

        LogC.log(LOG_TAG, "queryBankCardPicUrl end", false);
    }

    /**
     * Picks the message in rising priority. The server exception text is the default, the server's
     * own error message replaces it when errorInfo is present, and the no network text wins when
     * returnCode is -1. For example, returnCode -99 with no errorInfo gives the server exception
     * text.
     */
    public static void onFail(final QueryBackupListResponse backupInfo, final QueryCardsCallBack backupResult) {
        String toastStr = BaseCommonContext.getContext().getResources()
                .getString(R.string.nfc_virtual_server_exception);

        if (backupInfo.getErrorInfo() != null) {
            LogC.log(LOG_TAG, "onFail errorcode " + backupInfo.getErrorInfo().getErrorCode(), false);
            toastStr = backupInfo.getErrorInfo().getErrorMessage();
        }

        if (backupInfo.returnCode == -1) {
            toastStr = BaseCommonContext.getContext().getResources().getString(R.string.nfc_no_network_connection);
        }

        if (backupResult != null) {
            LogC.log(LOG_TAG, "onFail backupPackageInterface is null", false);
            backupResult.onQueryError(backupInfo.returnCode, toastStr);
        }
    }

    /**
     * 将一条卡设置应用到所有卡
     *
     * @param cardViewBeans 卡信息
     * @param settings      卡设置
     */
    private static void applySettingsToCards(List<CardViewBeanEx> cardViewBeans, CardSettings settings) {
        cardViewBeans.forEach(cardViewBeanEx -> applySettingsToCard(settings, cardViewBeanEx));
    }

    /**
     * Applies every settings entry to every card. When several entries match the same card, the
     * last one in the list sets its product id. Null or empty input on either side leaves the
     * beans unchanged.
     */
    public static void applyAllSettings(List<CardViewBeanEx> cardViewBeans, List<CardSettings> customRedpackets) {
        if (ListUtils.isEmpty(cardViewBeans) || ListUtils.isEmpty(customRedpackets)) {
            return;
        }
        customRedpackets.forEach(cardSettings -> applySettingsToCards(cardViewBeans, cardSettings));
    }

    /**
     * A setting matches a card only when the card type, the issuer id and the last four digits of
     * the stored card number all match. Only the product id is copied onto the bean.
     */
    private static void applySettingsToCard(CardSettings settings, CardViewBeanEx cardViewBeanEx) {
        CardViewBean viewBean = cardViewBeanEx.getViewBean();

        if (viewBean == null) {
            return;
        }

        if (settings.getCardType() != viewBean.getCardType()) {
            return;
        }

        if (!TextUtils.equals(settings.getIssuerId(), viewBean.getIssuerId())) {
            // 发卡行 63020000 的设置也适用于发卡行 03020000 的卡
            if (!TextUtils.equals(settings.getIssuerId(), "63020000") ||
                    !TextUtils.equals(viewBean.getIssuerId(), "03020000")) {
                return;
            }
        }

        // The settings hold the card number encrypted. It is decrypted first and cut to its last
        // four digits so it can be compared with the bean's last digits.
        String lastDigits = CardNumUtil
                .getLastFourDigits(CommonAegisAESManager.getInstance().decryptAegisPersistentString(settings.getEncryptNum()));

        if (TextUtils.equals(lastDigits, viewBean.getLastDigits())) {
            viewBean.setProductId(settings.getProductId());
        }
    }

    /**
     * All the work runs on a pool thread, so the callback methods are invoked off the caller's
     * thread.
     */
    public static void queryBackupCardsAsync(boolean isVerify, boolean isCombination, QueryCardsCallBack backupQueryCallback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogC.log(LOG_TAG, "queryBankupCards start", false);

                // When offline, no request is made. returnCode -1 makes onFail report the no
                // network message.
                if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
                    LogC.log(LOG_TAG, "queryBankupCards net is not connect", false);

                    QueryBackupListResponse response = new QueryBackupListResponse();
                    response.returnCode = -1;
                    onFail(response, backupQueryCallback);
                    return;
                }

                // Without a logged-in account, the query is skipped and returnCode -99 goes to
                // onFail.
                if (!AccountManager.getInstance().isAccountLogin(BaseCommonContext.getContext())) {
                    LogC.log(LOG_TAG, "queryBankupCards net is not login", false);

                    QueryBackupListResponse response = new QueryBackupListResponse();
                    response.returnCode = -99;
                    onFail(response, backupQueryCallback);
                    return;
                }

                // 查询不添加卡列表
                QueryBackupListResponse queryBackupCardsResponse = requestBackupCards(isVerify);
                // Only returnCode 0 counts as success. Any other code goes to onFail, including
                // -99 set inside requestBackupCards.
                if (queryBackupCardsResponse.returnCode == 0) {
                    onSuccess(isCombination, queryBackupCardsResponse, backupQueryCallback);
                } else {
                    LogC.log(LOG_TAG, "queryBankupCards end, error is " + queryBackupCardsResponse.returnCode, false);
                    onFail(queryBackupCardsResponse, backupQueryCallback);
                }

                LogC.log(LOG_TAG, "queryBankupCards end", false);
            }
        };
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryBackupCards", task);
    }

    /**
     * Identifies the device either by its CPLC, read from the embedded secure element, or by its
     * device id and type, depending on CommonUtil.isDeviceUnsupported. It never returns null: a
     * missing identifier or a null service response yields a response with returnCode -99.
     */
    public static QueryBackupListResponse requestBackupCards(boolean isShowCombinationCard) {
        QueryBackupListResponse backupResponse = new QueryBackupListResponse();
        QueryBackupListRequest request = new QueryBackupListRequest();

        if (CommonUtil.isDeviceUnsupported()) {
            // 查询时传CPLC参数
            String cplcValue = ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getCplc();
            request.setCplc(cplcValue);
        } else {
            // 不查询CPLC, 传device参数
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext()));
        }
        request.setQueryCombination(isShowCombinationCard);

        // If neither identifier could be obtained, the server call is skipped.
        if (StringUtil.isBlankString(request.getCplc(), true) && StringUtil
                .isBlankString(request.getDeviceId(), true)) {
            LogC.log(LOG_TAG, "queryBankupCards cplc is null and deviceId is null", false);
            backupResponse.returnCode = -99;
        } else {
            backupResponse = new BankBackupServiceImp(BaseCommonContext.getContext()).queryBackupList(request);
        }

        if (backupResponse == null) {
            backupResponse = new QueryBackupListResponse();
            backupResponse.returnCode = -99;
        }
        return backupResponse;
    }
}
