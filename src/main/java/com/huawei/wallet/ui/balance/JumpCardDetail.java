/*
 * Sends the user from a card-type string to the detail screen for bank, access or transport cards.
 * The target card id is read from IconListView's static state and cleared after each jump so it is
 * not reused. Access and transport jumps start their activity at once. The bank jump is
 * asynchronous: it registers a listener with BankCardRefresher and starts a refresh on a pool
 * thread, and launchCardDetail runs when the listener fires, opens the detail page and
 * unregisters. Each jump also closes the swipe activity 100 ms later and reports its outcome
 * twice.
 */
package com.huawei.wallet.ui.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.nfc.carrera.ui.swipe.view.IconListView;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.ui.balance.util.ThirdInvokeJumpFAUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Jumps to a card detail page
 */
public class JumpCardDetail {

    /**
     * Report event ID.
     */
    public static final String REPORT_EVENT_ID = "wallet_jumpCardDetail";

    public static final String TAG = "JumpCardDetail";
    // listener for the bank card list refresh
    public BankCardListInfoListener bankCardListener;
    /**
     * 卡种跳转
     */
    public void jumpByCardType(String cardType, Activity mContext) {
        // "1" is bank, "4" is access and "2" is transport. Any other value, including null, only
        // reports and clears the target id.
        if (TextUtils.equals(cardType, String.valueOf(1))) {
            jumpToBankCard(mContext);
        } else if (TextUtils.equals(cardType, String.valueOf(4))) {
            jumpToAccessCard(mContext);
        } else if (TextUtils.equals(cardType, String.valueOf(2))) {
            jumpToTransportCard(mContext);
        } else {
            reportJump("Jump undefined " + cardType);
            IconListView.clearTargetCardId();
        }
    }

    /**
     * Jump to transport card details
     */
    public final void jumpToTransportCard(Activity mContext) {
        reportJump("Jump TransportCard");
        SafeIntent trafficIntent = new SafeIntent(new Intent());
        trafficIntent.setClass(mContext, TrafficMainActivity.class);
        // Limits the intent to this app's own package.
        trafficIntent.setPackage(mContext.getPackageName());
        Bundle mBundle = new Bundle();
        String targetId = IconListView.getTargetCardId();
        // The target id may be null if none was set; it is passed as is.
        mBundle.putString("traffic_card_issuerId", targetId);
        trafficIntent.putExtras(mBundle);
        // REORDER_TO_FRONT brings an existing TrafficMainActivity forward, and NEW_TASK with
        // CLEAR_TOP are added next.
        trafficIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        trafficIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(mContext, trafficIntent);
        // Cleared only after the start, because the id is read above; a later jump will not see
        // this card's id.
        IconListView.clearTargetCardId();
        finishCurrentDisplay();
    }

    /**
     * Jump to access card details
     */
    public final void jumpToAccessCard(Activity mContext) {
        reportJump("Jump AccessCard");
        SafeIntent oneCardIntent = new SafeIntent(new Intent());
        oneCardIntent.setClass(mContext, OneCardPassActivity.class);
        oneCardIntent.setPackage(mContext.getPackageName());
        String targetId = IconListView.getTargetCardId();
        oneCardIntent.putExtra("targetCardPassId", targetId);
        oneCardIntent.putExtra("flag", 2);
        oneCardIntent.putExtra("enterDetailFlag", "userCardList");
        oneCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(mContext, oneCardIntent);
        IconListView.clearTargetCardId();
        finishCurrentDisplay();
    }

    /**
     * Jump to bank card details
     */
    public final void jumpToBankCard(Activity mActivity) {
        reportJump("Jump BankCard");
        // The lambda captures mActivity, and that activity is finished when the refresher reports
        // the "bankcard_combination" list. The listener is kept in a field so launchCardDetail can
        // remove this same instance.
        bankCardListener = (cardType, list) -> JumpCardDetail.this.launchCardDetail(mActivity, cardType, list);
        // Registered before the refresh is started, so a fast refresh cannot finish before anyone
        // is listening.
        BankCardRefresher.getInstance().addListener(bankCardListener, "bankcard_combination");
        // Update bank card data
        ThreadPoolFactory.executeByType(10010, TAG, "initData",
                () -> initBankCardData());
        ThirdInvokeJumpFAUtil.getInstance().skipFinish = true;
        finishCurrentDisplay();
    }

    /**
     * Initialize bank card data
     */
    public static void initBankCardData() {
        FinancialApi api = ApiManager.getInstance(FinancialApi.class);
        // The return value is discarded.
        api.isFinancialSupported(4);
    }

    /**
     * Jump to bank card details
     */
    public final void launchCardDetail(Activity mActivity, String cardType, List list) {
        String targetId = IconListView.getTargetCardId();
        SafeIntent cardByBalanceIntent = new SafeIntent(new Intent());
        // The first list element is the default extra. It is replaced by the element whose
        // referenceId or aid equals the target id. For example, target "R2" with list [R1, R2]
        // sends R2. An empty or null list adds no extra.
        if (!ListUtils.isEmpty(list)) {
            cardByBalanceIntent.putExtra("uniCardInfo", (Serializable) list.get(0));
            for (int i = 0; i < list.size(); i++) {
                // Every element must be a UniCardInfo, or the cast throws.
                UniCardInfo cardItem = (UniCardInfo)list.get(i);
                if ((!TextUtils.isEmpty(cardItem.getReferenceId())
                        && TextUtils.equals(targetId, cardItem.getReferenceId()))
                        || (!TextUtils.isEmpty(cardItem.getAid())
                        && TextUtils.equals(targetId, cardItem.getAid()))) {
                    cardByBalanceIntent.putExtra("uniCardInfo", (Serializable) list.get(i));
                    break;
                }
            }
        }

        cardByBalanceIntent.setClass(BaseCommonContext.getContext(), JumpCardDetailUtil.getCardDetailClass());
        cardByBalanceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(mActivity, cardByBalanceIntent);
        // Finishes the activity captured at jumpToBankCard, then removes the listener so a later
        // refresh does not launch the page again.
        mActivity.finish();
        
        // Stop listening for bank card list updates
        BankCardRefresher.getInstance().removeListener(bankCardListener, "bankcard_combination");
        IconListView.clearTargetCardId();
    }

    /**
     * finish the current swipe activity
     */
    public final void finishCurrentDisplay() {
        // With no swipe activity registered, nothing is closed.
        final Activity mContext = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (mContext != null) {
            // Finishes on the UI thread after a 100 ms delay.
            UIUtil.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivity(mContext);
                }
            }, 100L);
        }
    }

    public static void finishActivity(Activity act) {
        act.finish();
    }

    /**
     * Report.
     *
     * @param resultIn Result.
     */
    public final void reportJump(String resultIn) {
        // The result is sent twice: once as the log description and once as the chart parameter
        // "result".
        LogC.info(TAG, resultIn);
        ReportUtil.newBuilder(REPORT_EVENT_ID)
                .setLogDesc(resultIn)
                .report();
        ReportUtil.newBuilder(REPORT_EVENT_ID)
                .setChartType().addParam("result", resultIn)
                .report();
    }
}
