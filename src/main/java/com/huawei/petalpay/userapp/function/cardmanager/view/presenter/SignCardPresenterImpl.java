/*
 * Presenter for the sign-card screen. It holds card bank data, the pre-sign number and the bind
 * results, and exposes them through static accessors to the worker tasks SignCardPresenterImpl$1
 * and $2, which run the bind and card-bin calls. Of the parameter-sync callbacks, only the synced
 * bank list changes the view: it shows the bank of the card already chosen. The view is cached by
 * init and is null until init runs. BI parameter maps combine the cached bank data with fields
 * read from the view.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.SignCardView;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;

import java.util.LinkedHashMap;
import java.util.List;

public class SignCardPresenterImpl extends SignCardPresenter implements SyncAllParamCallback {
    /**
     * Created lazily by setBankInfo. While it is null the BI maps leave out the bank keys.
     */
    private CardBin cardBin;

    private SignCardView signCardView;

    /**
     * Read by the bind task as the request's pre-sign number; it starts as an empty string, not
     * null.
     */
    private String preSignNo = "";

    private String temporaryToken;

    private String channelPage = "";

    private int upgradeStatus;

    // 供同包的异步任务访问内部状态
    public static int setUpgradeStatus(SignCardPresenterImpl impl, int upgradeStatus) {
        impl.upgradeStatus = upgradeStatus;
        return upgradeStatus;
    }

    public static String getPreSignNo(SignCardPresenterImpl impl) {
        return impl.preSignNo;
    }

    public static String setTemporaryToken(SignCardPresenterImpl impl, String temporaryToken) {
        impl.temporaryToken = temporaryToken;
        return temporaryToken;
    }

    public static LinkedHashMap getDurationParams(SignCardPresenterImpl impl, long duration) {
        return impl.buildDurationParams(duration);
    }

    public static void applyCardBinResult(SignCardPresenterImpl impl, QueryCardBinResponse response) {
        impl.handleCardBinResult(response);
    }

    public static SignCardView getSignCardView(SignCardPresenterImpl impl) {
        return impl.signCardView;
    }

    public static Context getServiceContext(SignCardPresenterImpl impl) {
        return impl.getContext();
    }

    public static Context getCardContext(SignCardPresenterImpl impl) {
        return impl.getContext();
    }

    public static Context getSignContext(SignCardPresenterImpl impl) {
        return impl.getContext();
    }

    public static Context getAppContext(SignCardPresenterImpl impl) {
        return impl.getContext();
    }

    /**
     * Unlike the four accessors above, which call getContext(), this one reads the inherited
     * mContext field directly.
     */
    public static Context getQueryContext(SignCardPresenterImpl impl) {
        return impl.mContext;
    }

    @Override
    public void init() {
        // The base view is cast to SignCardView, so a view of another type fails here with
        // ClassCastException.
        signCardView = (SignCardView) getView();
    }

    @Override
    public void onSyncBankList(List<SupportBankBean> bankList) {
        LogPetalPay.info("SignCardPresenterImpl", "onSyncBankList");
        // bankList must be non-null, and an empty list ends the update without touching the view.
        if (bankList.isEmpty()) {
            LogPetalPay.info("SignCardPresenterImpl", "onSyncBankList bankList is empty", false);
            return;
        }

        if (signCardView == null || signCardView.getExistCardInfo() == null) {
            LogPetalPay.info("SignCardPresenterImpl", "onSyncBankList mView or mView.getSelectCard() is null", false);
            return;
        }

        // The bank shown matches the code of the card the view already holds, looked up in the
        // shared bank parameter cache.
        String bankCode = signCardView.getExistCardInfo().getBankCode();
        SupportBankBean bankBean = CommonParamInfoManager.getInstance().findBankInfoByCode(bankCode);
        signCardView.showSupportBank(bankBean);
    }

    @Override
    public void onLocalParamList(List<ParamInfo> paramInfoList) {
        LogPetalPay.info("SignCardPresenterImpl", "onLocalParamList", false);
    }

    @Override
    public void onLocalBankList(List<SupportBankBean> bankList) {
        LogPetalPay.info("SignCardPresenterImpl", "onLocalBankList", false);
    }

    @Override
    public void onSyncParamList(List<ParamInfo> paramInfoList) {
        LogPetalPay.info("SignCardPresenterImpl", "onSyncParamList", false);
    }

    @Override
    public void onSyncFailed() {
        LogPetalPay.error("SignCardPresenterImpl", "onSyncFailed", false);
    }

    public void setBankInfo(String bankCode, String bankName) {
        // Only bank code and name are overwritten; a card type already on an existing CardBin is
        // kept.
        if (cardBin == null) {
            cardBin = new CardBin();
        }
        cardBin.setBankCode(bankCode);
        cardBin.setBankName(bankName);
    }

    private void handleCardBinResult(QueryCardBinResponse response) {
        if (response == null) {
            LogPetalPay.info("SignCardPresenterImpl", "cardBinResponse is null", false);
            return;
        }

        String bankCode = response.getBankCode();
        String bankName = response.getBankName();
        setBankInfo(bankCode, bankName);
    }

    /**
     * Bank keys are added only when cardBin exists, and the channelPage and entrance keys only
     * when the view exists; with neither the map is empty. LinkedHashMap keeps the insertion
     * order.
     */
    private LinkedHashMap<String, String> buildBaseParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (cardBin != null) {
            map.put("bankCode", cardBin.getBankCode());
            map.put("bankName", cardBin.getBankName());
            map.put("cardType", cardBin.getCardType());
        }
        if (signCardView != null) {
            map.put("channelPage", signCardView.getCardHolderName());
            map.put("entrance", signCardView.getCardNumber());
        }

        return map;
    }

    private LinkedHashMap<String, String> buildDurationParams(long duration) {
        LinkedHashMap<String, String> params = buildBaseParams();
        // Duration is appended last as a decimal string, so 350 becomes "350".
        params.put("duration", duration + "");
        return params;
    }
}
