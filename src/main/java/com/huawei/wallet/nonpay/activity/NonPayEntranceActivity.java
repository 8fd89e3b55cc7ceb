/*
 * Entry activity for adding a card outside the payment flows. onCreate fixes the orientation to
 * portrait and parses the intent. An empty action finishes at once, and any other action but the
 * add-card one does nothing further. For the add-card action, it stores the BI info, flags and
 * card id, resets the convergence card data, and asks for the account login status. A result of 2
 * or 3 leads to a count of active bank cards, which either shows the limit dialog or goes on to
 * forward the stored extras to the card-number input screen.
 */
package com.huawei.wallet.nonpay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.CheckAccountCallback;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 作用： 和支付无关的添加卡入口
 * 1.添加 action=com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD 的intent.
 */
public class NonPayEntranceActivity extends BaseReportActivity {
    /**
     * Replaced from the intent on the add-card action. It feeds the report params and every event
     * reported here, and it is forwarded to the input screen.
     */
    public CardBiInfo biInfo = new CardBiInfo();

    /**
     * 非支付相关的添加卡的aciton
     */
    public static final String ACTION_NON_PAY_ADD_CARD =
            "com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD";
    /**
     * log标志
     */
    public static final String TAG = "NonPayEntranceActivity";
    /**
     * These three values are read from the launch intent in parseIntent and forwarded unchanged by
     * launchInputCardActivity.
     */
    public boolean isChild;
    public boolean applyCode;
    public String cardId;

    /**
     * 卡张数上限提示弹窗
     */
    public HwDialogInterface limitDialog;

    private void continueAddCard() {
        // The input screen opens only when isChina2 holds; the activity finishes either way, so
        // otherwise the flow ends with nothing opened.
        if (AccountComonUtil.isChina2()) {
            launchInputCardActivity();
        }
        finish();
    }

    private void parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String action = safeIntent.getAction();
        if (StringUtil.isEmpty(action, true)) {
            LogC.info(TAG, "NonPayEntranceActivity  null == intent || StringUtil.isEmpty(intent.getAction()",
                    false);
            finish();
            return;
        }
        // Any other non-empty action leaves the activity open with nothing started.
        if (TextUtils.equals(ACTION_NON_PAY_ADD_CARD, safeIntent.getAction())) {
            biInfo = CardBiInfo.getCardBiInfo(safeIntent);
            isChild = safeIntent.getBooleanExtra("isChild", false);
            applyCode = safeIntent.getBooleanExtra("is_apply_code", false);
            // Read through SecureCommonUtil, not straight from the SafeIntent like the boolean
            // extras above.
            cardId = SecureCommonUtil.getStringExtra(safeIntent, "card_id");
            // 清空上一次的数据
            ConvergenceManager.getInstance().setCardData("");
            ConvergenceManager.getInstance().setSourcePetalPayOrHuaweiPay(
                    SecureCommonUtil.getStringExtra(safeIntent, "sourcePetalPayOrHuaweiPay"));
            // Runs last so that the fields used later by the limit check and the input screen are
            // already set.
            checkAccountLogin();
        }
    }

    @Override
    public void addReportParams(Map<String, String> params) {
        super.addReportParams(params);
        // Adds the bind-card params built from the current biInfo to the params the base activity
        // collects.
        ConvergenceBindCardReportUtils.addBindCardReportParams(params, biInfo);
    }

    /**
     * Counts only DBBankCardInfo entries whose card type is not 1, whose status is 1 and whose
     * delete flag is "0" or unset. With 30 such cards the dialog shows; with 29, or a null or
     * empty list, adding continues.
     */
    public final void checkCardLimit() {
        List<BaseCardInfo> dbBankCardInfos = WalletCardInfoManagerUtil.getInstance(this).getCardInfoList();
        if (null != dbBankCardInfos && !dbBankCardInfos.isEmpty()) {
            int count = 0;
            for (int i = 0; i < dbBankCardInfos.size(); i++) {
                // Entries of other BaseCardInfo types are skipped, so they never count toward the
                // limit.
                if (dbBankCardInfos.get(i) instanceof DBBankCardInfo) {
                    if (1 != dbBankCardInfos.get(i).getCardType()
                            && 1 == dbBankCardInfos.get(i).getCardStatus()
                            && (TextUtils.isEmpty(dbBankCardInfos.get(i).getDeleteFlag())
                                || "0".equals(dbBankCardInfos.get(i).getDeleteFlag()))) {
                        count++;
                    }
                }
            }
            // 已添加的卡数达到上限
            if (count >= 30) {
                showCardLimitDialog();
                return;
            }
        }
        continueAddCard();
    }

    public final void launchInputCardActivity() {
        ConvergenceBindCardReportUtils.reportEvent(biInfo, TAG, "action_add_card_from_entrance", "", "", 1, 0);
        // Channel and source are read again from the launch intent here rather than from stored
        // fields.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Intent intent = new Intent(this, InputCardNumActivity.class);
        SafeIntent safeIntent2 = new SafeIntent(intent);
        safeIntent2.putExtra("key_bi_info", biInfo);
        safeIntent2.putExtra("channel", safeIntent.getStringExtra("channel"));
        safeIntent2.putExtra("isChild", isChild);
        safeIntent2.putExtra("card_id", cardId);
        safeIntent2.putExtra("is_apply_code", applyCode);
        // The source is first forwarded as the caller sent it and may be overwritten just below.
        safeIntent2.putExtra("sourcePetalPayOrHuaweiPay", safeIntent.getStringExtra("sourcePetalPayOrHuaweiPay"));
        String region = LogUploadOperator.getInstance(this).getOpenScene();
        // In open scene "15" the forwarded source is forced to "1", whatever the caller sent.
        if ("15".equals(region)) {
            safeIntent2.putExtra("sourcePetalPayOrHuaweiPay", "1");
        }
        SafeStartActivityUtil.startActivity(this, safeIntent2);
    }

    public final void checkAccountLogin() {
        LogC.info(TAG, "NonPayEntranceActivity Start to get HWAccount login status.", false);

        NFCAccountManager nFCAccountManager = NFCAccountManager.getInstance(this);
        // The outcome is handled only inside this callback, so the limit check and any finish
        // happen when the result arrives.
        nFCAccountManager.getHwAccountLoginStatus(NonPayEntranceActivity.this, new CheckAccountCallback() {
            @Override
            public void onCheckResult(int checkResult) {
                // Only results 3 and 2 go on to the limit check; any other value is logged and
                // finishes the activity.
                if (checkResult != 3 && checkResult != 2) {
                    LogC.e(TAG, "NonPayEntranceActivity enter addCardActivity  but account not login: " + checkResult);
                    finish();
                } else {
                    checkCardLimit();
                }

            }
        });
    }

    /**
     * 显示卡添加数量限制提示对话框
     */
    public final void showCardLimitDialog() {
        // The dialog is built once and reused; later calls only reset its message and show it
        // again if it is hidden.
        if (null == limitDialog) {
            limitDialog = WidgetBuilder.createDialog(this);
            // Not cancelable, so its button is the only way out, and the button finishes the
            // activity.
            limitDialog.setCancelable(false);
            // 单按钮对话框
            limitDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, new DialogInterface
                    .OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ConvergenceBindCardReportUtils.reportEvent(biInfo, TAG, "action_out_of_number", "", "", 1, 0);
                    // 当卡数量超出限制，返回
                    finish();
                    // Passes the click to the analytics instrumentation after the finish has been
                    // requested.
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        }
        limitDialog.setMessage(getResources().getString(R.string.nfc_add_bank_card_reach_limit));
        if (!limitDialog.isShowing()) {
            limitDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation and the no-title feature are both requested before parseIntent can
        // start any other screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        parseIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
