/*
 * Obtains a full card number for the current card, then hands the card to HPInputFullNumStrategy
 * or sends the user to manual card-number entry. With Petal Pay enabled, it queries either the
 * Petal side or queryFullCardNumFromHuaweiPay on a pool thread. The Petal query runs after a login
 * result delivered through ActivityResultNotifier. An empty or masked Petal number falls back to
 * the HuaweiPay query. Each result is stored as bindCardInfo's card number, and processNext
 * branches on it: an empty number goes to manual entry, otherwise the input strategy starts on the
 * UI thread.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FingerUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.presenter.ConvergencePresenter;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ConvergenceFullCardNumStrategy extends BaseProcessor implements ActivityResultNotifier.Result {
    public static final String TAG = "ConvergenceFullCardNumStrategy";
    /**
     * Kept so that onResult can unregister the same observer that startProcess registered.
     */
    public ActivityResultNotifier.ActivityObserver activityObserver;

    public ConvergenceFullCardNumStrategy(Activity activity) {
        super(activity);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        if (guideBindCardInfo.getDbBankCardInfo().isPetalPayEnabled()) {
            ConvergenceUtil.showProgress(this.activityRef.get(), this.activityRef.get().getString(R.string.loading), 500L);
            // The Petal login path needs both Petal Pay status 2 and Petal channel type 1. For
            // example, status 2 with channel type 0 queries HuaweiPay instead.
            if (2 != this.bindCardInfo.getDbBankCardInfo().getPetalPayStatus() || ConvergenceUtil.getPetalChannelType(this.bindCardInfo.getUniCardInfo().getWalletCardId()) != 1) {
                queryFullCardNumFromHuaweiPay();
                return;
            }
            logAndReport("query full card num from PetalPay");
            // Request code 10002 links this login's result to the observer registered below;
            // onResult ignores any other request code.
            Router.getRouterPetalPayManager(this.appContext).loginPetal(this.activityRef.get(), 10002);
            this.activityObserver = new ActivityResultNotifier.ActivityObserver(10002, this);
            ActivityResultNotifier.getInstance().registerObserver(this.activityObserver);
            return;
        }
        inputCardNum();
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void processNext() {
        super.processNext();
        // An empty number means no query produced one, so the user is asked to type it in.
        if (TextUtils.isEmpty(this.bindCardInfo.getCardNumber())) {
            inputCardNum();
        } else if (isActivityAlive()) {
            // The input strategy is started on the UI thread, because the queries that lead here
            // were issued from ThreadPoolFactory tasks.
            this.activityRef.get().runOnUiThread(() -> processHPInputFullNum());
        } else {
            logMessage("processNext error");
        }
    }

    public final void queryFullCardNumFromHuaweiPay() {
        logAndReport("query full card num from HuaweiPay");
        ConvergenceManager.getInstance().setChannelPageByEntrance(this.bindCardInfo.getCardIndex());
        // The pass info is built on the calling thread from the card status and issuer name, then
        // captured by the background task.
        final ClientPassInfo generateClientPassInfo = ClientPassInfo.generateClientPassInfo(FingerUtil.getTypeByCode(this.bindCardInfo.getCardStatus()), FingerUtil.buildSignDataByCode(this.bindCardInfo.getIssuerName(), this.bindCardInfo.getCardStatus()));
        ThreadPoolFactory.executeByType(10010, TAG, "queryHuaweiPayCardInfo", () -> queryHuaweiPayCardInfo(generateClientPassInfo));
    }

    public final void queryHuaweiPayCardInfo(ClientPassInfo clientPassInfo) {
        new ConvergencePresenter().queryHuaweiPayCardInfo(this.bindCardInfo.getUniCardInfo(), this.bindCardInfo.getCardIndex(), clientPassInfo, str -> onFullCardNumResult(str));
    }

    public final void queryPetalCardNum() {
        new ConvergencePresenter().queryPetalCardDetailInfo(this.activityRef.get(), this.bindCardInfo.getUniCardInfo(), this.bindCardInfo.getCardIndex(), str -> onPetalCardNumResult(str));
    }

    public final void processHPInputFullNum() {
        // A null input view is passed, so HPInputBaseStrategy hands IdentifyResultHandler no view
        // on this path.
        this.parentProcessor = new HPInputFullNumStrategy(this.activityRef.get(), null);
        InputCardNumVariable inputCardNumVariable = new InputCardNumVariable();
        // The card number value "4" matches the source extra that inputCardNum sends with its
        // intent.
        inputCardNumVariable.setCardNo("4");
        this.bindCardInfo.setInputCardNumVariable(inputCardNumVariable);
        this.parentProcessor.startProcess(this.bindCardInfo);
    }

    public final void onPetalCardNumResult(String str) {
        // A number containing '*' is treated as masked, like an empty one, and both fall back to
        // the HuaweiPay query instead of proceeding.
        if (TextUtils.isEmpty(str) || str.contains("*")) {
            queryFullCardNumFromHuaweiPay();
            return;
        }
        this.bindCardInfo.setCardNumber(str);
        proceedToNext();
    }

    @Override // com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier.Result
    public void onResult(ActivityResultNotifier.ActivityResultMsg activityResultMsg) {
        // A null message or another request code returns before unregistering, so the observer
        // stays registered for a later 10002 result.
        if (activityResultMsg == null || activityResultMsg.getRequestCode() != 10002) {
            logMessage("onResult, msg is null");
            return;
        }
        logAndReport("petal login result = " + activityResultMsg.getResultCode());
        // Result codes 5 and 1 go on to the Petal card query and 4 ends with a server error. Any
        // other code proceeds with no card number, which processNext turns into manual entry.
        if (5 == activityResultMsg.getResultCode() || 1 == activityResultMsg.getResultCode()) {
            ThreadPoolFactory.executeByType(10010, TAG, "queryPetalCardDetailInfo", () -> queryPetalCardNum());
        } else if (4 == activityResultMsg.getResultCode()) {
            showServerError(false);
        } else {
            proceedToNext();
        }
        // Unregistered after every handled 10002 result, whichever branch ran.
        ActivityResultNotifier.getInstance().unRegisterObserver(this.activityObserver);
    }

    public final void inputCardNum() {
        logAndReport("Input card number");
        SafeIntent safeIntent = new SafeIntent(new Intent(this.appContext, InputCardNumActivity.class));
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "4");
        safeIntent.putExtra("uniCardInfo", this.bindCardInfo.getUniCardInfo());
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(this.activityRef.get().getIntent());
        cardBiInfo.setEntranceType(this.bindCardInfo.getCardIndex());
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        SafeStartActivityUtil.startActivityPlain(this.activityRef.get(), safeIntent);
        // showServerError(false) follows the launch of the entry screen; the same call ends the
        // failure paths.
        showServerError(false);
    }

    public final void onFullCardNumResult(String str) {
        // The result is stored as is; an empty string sends processNext to inputCardNum.
        this.bindCardInfo.setCardNumber(str);
        proceedToNext();
    }
}
