/*
 * Defines the screen-side contract that a card-deletion flow drives. It has accessors for the
 * card, issuer, token, user and init parameters the flow needs, and callbacks for loading, tip
 * dialogs, navigation to verification, errors and results. The three default methods derive their
 * answers from getActivity() alone: a log prefix taken from the intent's bind-flow info, whether
 * the activity can still be used, and network availability.
 */
package com.huawei.wallet.bankcard.cardpackage.callback;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;

public interface BackCardPackageDeleteView {
    void dismissLoading();

    void finishActivity();

    Activity getActivity();

    BankCardInfo getBankCardInfo();

    String getCardId();

    String getCardType();

    InitParams getInitParams();

    String getIssuerId();

    int getMode();

    String getPackageId();

    String getToken();

    String getUserId5();

    UpdateFp2Server getUpdateFp2Server();

    void hideDialog();

    boolean isFromNfc();

    boolean isLoading();

    boolean isPinVerified();

    /**
     * Hands the flow to verification with the card and package ids, whether it started from the
     * top, whether a PIN is needed, and a deleteFrom code that the implementor interprets.
     */
    void navigateToVerify(String cardId, String packageId, boolean isFormTop, boolean needPin, int deleteFrom);

    void onDeleteError(DeleteResultBean bean);

    void resetView();

    void setInitParams(InitParams initParams);

    void setResultCode(int code);

    void setProgressVisible(Boolean trueVisible);

    void showDeleteResult(DeleteResultBean bean);

    void toCheckServiceOverLoad(Object obj, String str);

    void showLoading(String str);

    /**
     * The id tells the implementor which dialog this is. The last flag decides whether the user
     * can dismiss it without choosing a button.
     */
    void showTipDialog(int id, String title, String message, String btnText, boolean isCancelable);

    void startDelete();

    /** The bind-flow process prefix that the screen's intent carries, for log lines. */
    default String getProcessPrefix() {
        Activity activity = getActivity();
        // A null activity gives an empty prefix, so no intent is read.
        return activity == null ? "" : CardBiInfo.getCardBiInfo(activity.getIntent()).getProcessPrefix();
    }

    /**
     * Returns false once the activity is gone, finishing or destroyed. Asynchronous deletion
     * results can check this before touching the UI.
     */
    default boolean isActivityActive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Passes getActivity() straight to Util with no null check here.
     */
    default boolean isNetworkAvailable() {
        return Util.isNetworkAvailable(getActivity());
    }
}
