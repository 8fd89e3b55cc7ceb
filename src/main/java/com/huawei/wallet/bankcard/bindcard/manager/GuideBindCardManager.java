/*
 * Handles taps on a bank card in the card list. onItemClick drops the tap when the bind info or
 * its card is null, when the same view was tapped again too soon, or when there is no network,
 * which shows a toast. Otherwise it asks the card manager to show a tip for the card's issuer and
 * last digits, and its callback handleRouteResult continues to handleCardClick only when the
 * returned flag is false. handleCardClick picks the action from the tapped view: the
 * abnormal-status button reports and starts HPAbnormalStatusTask, an unsupported support icon
 * reports and starts activation, and other views open the card details.
 */
package com.huawei.wallet.bankcard.bindcard.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPAbnormalStatusTask;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.BankSupportIconView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class GuideBindCardManager {
    public static final String TAG = "GuideBindCardManager";

    /**
     * Callback target of showCardTip in onItemClick; a true flag ends the tap here and only false
     * reaches handleCardClick.
     */
    public final void handleRouteResult(View view, Activity activity, Context context,
        UniCardInfo uniCardInfo, GuideBindCardInfo guideBindCardInfo, Boolean zhRouteFlag) {
        if (!zhRouteFlag) {
            handleCardClick(view, activity, context, uniCardInfo, guideBindCardInfo);
        }
    }

    public final void handleCardClick(View view, Activity activity, Context context, UniCardInfo uniCardInfo,
        GuideBindCardInfo guideBindCardInfo) {
        int viewId = view.getId();
        // The checks run in order and each matching branch returns, so a view with the card layout
        // id never reaches the later checks.
        if (viewId == R.id.rl_card_layout) {
            CardListJumpUtil.jumpToCardDetail(activity, uniCardInfo);
            return;
        }
        if (viewId == R.id.btn_type) {
            BankCardPackageReportUtil.reportSceneEvent("package_bank_card_list", TAG, "Click abnormal status btn, status :" + uniCardInfo.getCardStatus(), context);
            new HPAbnormalStatusTask(activity).startProcess(guideBindCardInfo);
            return;
        }
        // A support icon that reports support falls through, after the report, to the same card
        // detail jump as any unmatched view.
        if ((view instanceof BankSupportIconView)) {
            BankSupportIconView bankSupportIconView = (BankSupportIconView) view;
            BankCardPackageReportUtil.reportSceneEvent("package_bank_card_list", TAG, "Click support icon, status :" + uniCardInfo.getCardStatus(), context);
            if (!bankSupportIconView.isSupport()) {
                LogC.info(TAG, "bankSupportIconView not support");
                // The value 67 is passed to the activation unchanged; the return keeps the detail
                // page from opening as well.
                ConvergenceBackupUtil.activateBankCard(activity, uniCardInfo, 67);
                return;
            }
        }
        CardListJumpUtil.jumpToCardDetail(activity, uniCardInfo);
    }

    public void onItemClick(Activity activity, View view, GuideBindCardInfo guideBindCardInfo) {
        if (guideBindCardInfo == null) {
            LogC.errorWithFlag(TAG, "onclick item is null", false);
            return;
        }
        UniCardInfo uniCardInfo = guideBindCardInfo.getUniCardInfo();
        if (uniCardInfo == null) {
            LogC.errorWithFlag(TAG, "uniCardInfo is null", false);
            return;
        }
        // The key is TAG plus the view id, so repeat taps are judged per view: a second tap on the
        // same view within 1000 ms is ignored when the utility reports a repeat, while another
        // view has its own key.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG + view.getId(), 1000L)) {
            LogC.infoWithFlag(TAG, "bankCard onItemClick too fast position", false);
            return;
        }
        // The application context is taken once and reused for the network check and, through the
        // lambda, for reporting in handleCardClick.
        Context context = activity.getApplicationContext();
        if (!NetworkUtil.isNetworkConnected(context)) {
            SecureKeyboardUtil.showToast(activity, R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        // The lambda captures the view, activity, context, card and bind info so the click can be
        // finished after the tip returns its flag.
        FinancialRouter
            .getHuaweiCardManager(BaseCommonContext.getContext())
            .showCardTip(
                activity,
                uniCardInfo.getBankIssuerID(),
                uniCardInfo.getLastDigits(),
                zhRouteFlag -> this.handleRouteResult(view, activity, context, uniCardInfo, guideBindCardInfo, zhRouteFlag));
    }
}
