/*
 * Repayment settings screen showing the repayment day, the bill day, the bound card count and the
 * auto-repay status, with a flow for changing the bill day. init fills views from cached data
 * where it can, then starts a settings query; presenter callbacks come in through the three view
 * interfaces and are handed to runOnUiThread before any view is touched. A bill-day change runs
 * from the tips dialog, to RepayDataDialog on the positive button, to the pay password prompt on
 * selection, and then to saveBillDay in onPayPassVerifySuccess. Success opens
 * RepayResultSuccessActivity and failure opens a shared failure page. Every return from a started
 * page re-queries the settings, onStart refreshes the bound cards, and EventBus count events
 * update the bank text.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.event.BindCardListLengthEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardListPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingConfigView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.function.repay.view.RepayDataDialog;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 还款设置页面
 */
public class RepaySettingActivity extends BaseMvpActivity
    implements RepaySettingQueryView, BindCardListView, RepaySettingConfigView, View.OnClickListener {
    public static final String TAG = "RepaySettingActivity";

    /**
     * Request code used when starting the result page and the auto-repayment page.
     * onActivityResult re-queries whatever code comes back, and onClick uses its own local code
     * with the same value of 100.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Dialog request code passed to showDialogTip for the bill-day tips dialog.
     */
    public static final int REQUEST_BILL_DIALOG = 2333;

    public BindCardListPresenter cardListPresenter;

    public RepaySetConfigPresenter setConfigPresenter;

    public TextView repayDayText;

    public TextView billDayText;

    public TextView bankText;

    public TextView autoRepayText;

    public LinearLayout marqueeLayout;

    public ImageView functionImage;

    public TextView marqueeText;

    public TextView billDescText;

    public ImageView billTextImage;

    public RepaySetQueryPresenter queryPresenter;

    /**
     * Stays null until updateDataDialog runs after the first successful query. It holds the picked
     * bill day (getSelectedValue) and its paired repayment day (getSelectedExtra), which
     * jumpToResultPage and onPayPassVerifySuccess read.
     */
    public RepayDataDialog dataDialog;

    private void updateBankTextGravity() {
        if (HuaweiCardUiUtil.isRtlLayout()) {
            bankText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            bankText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    /**
     * With permission, the bill row is enabled and its arrow shown. Without it, the row is
     * disabled, the arrow hidden, and the hint that RepayUtils.getBillSetHint builds from the bank
     * id and the server reason is shown below the row, or hidden when that hint is empty. The
     * permitted branch does not touch billDescText, so a hint shown earlier stays visible.
     */
    private void updateBillDayState(boolean billDayPermission, String hint) {
        if (billDayPermission) {
            // 是否允许修改账单日权限
            billTextImage.setVisibility(View.VISIBLE);
            findViewById(R.id.repay_set_bill_ll).setEnabled(true);
        } else {
            LogHuaweiCard.info(TAG, "querySuccess not billDayPermission", false);
            billTextImage.setVisibility(View.GONE);
            findViewById(R.id.repay_set_bill_ll).setEnabled(false);
            String text = RepayUtils.getBillSetHint(getContext(), getIntentBankId(), hint);
            if (TextUtils.isEmpty(text)) {
                billDescText.setVisibility(View.GONE);
            } else {
                billDescText.setVisibility(View.VISIBLE);
                billDescText.setText(text);
            }
        }
    }

    /**
     * A non-empty pending bill day, e.g. "15", is parsed to 15, turned into a day-of-month label
     * and formatted into the marquee. The bill row is then locked with an empty reason, which
     * overrides the permission state applied just before in onQuerySuccess. An empty value hides
     * the marquee.
     */
    private void showUnactiveBillMarquee(String unActiveBillDay) {
        if (!TextUtils.isEmpty(unActiveBillDay)) {
            Object[] formatArgs = {HuaweiCardDateUtil.getDayOfMonthLabel(getContext(), NumberUtils.parseInt(unActiveBillDay))};
            marqueeLayout.setVisibility(View.VISIBLE);
            marqueeText.setText(getString(R.string.huaweicard_repay_set_bill5_hint, formatArgs));
            updateBillDayState(false, "");
        } else {
            marqueeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The three result rows are bill day, repayment day and effective time. The first two take
     * their values from the picker's current selection and its paired extra, and the third from
     * RepayUtils.getNextMonthTitle.
     */
    private void jumpToResultPage() {
        LogHuaweiCard.info(TAG, "jumpToFinish", false);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra(RepayResultSuccessActivity.KEY_ONE, getString(R.string.huaweicard_repay_date_bill));
        intent.putExtra(RepayResultSuccessActivity.KEY_TWO, getString(R.string.huaweicard_repay_date_repayment));
        intent.putExtra(RepayResultSuccessActivity.KEY_THREE, getString(R.string.huaweicard_repay_bill_effective_time));
        intent.putExtra(RepayResultSuccessActivity.KEY_ONE_TEXT,
            RepayUtils.getMonthText(getContext(), dataDialog.getSelectedValue()));
        intent.putExtra(RepayResultSuccessActivity.KEY_TWO_TEXT,
            RepayUtils.getMonthText(getContext(), dataDialog.getSelectedExtra()));
        intent.putExtra(RepayResultSuccessActivity.KEY_THREE_TEXT, RepayUtils.getNextMonthTitle(getContext()));
        intent.putExtra(RepayResultSuccessActivity.KEY_TITLE, getString(R.string.huaweicard_repay_date_bill));
        intent.putExtra(RepayResultSuccessActivity.KEY_RESULT_TEXT,
            getString(R.string.huaweicard_repay_bill_modify_success));
        intent.putExtra(RepayResultSuccessActivity.KEY_DESC, getString(R.string.huaweicard_repay_set_bill_desc));
        intent.setClass(RepaySettingActivity.this, RepayResultSuccessActivity.class);
        // Started with REQUEST_CODE, so coming back from the result page triggers onActivityResult
        // and a fresh settings query.
        SafeStartActivityUtil.startActivityForResultPlain(RepaySettingActivity.this, intent, REQUEST_CODE);
    }

    private void showModifySuccess() {
        cancelProgress();
        jumpToResultPage();
    }

    /**
     * Joins four formatted tip strings with the platform line separator into one message. The
     * integer arguments fill placeholders in those strings.
     */
    public final void showBillTipsDialog() {
        StringBuffer tipContent = new StringBuffer().append(getString(R.string.huaweicard_repay_bill_tips_text_one, 1))
            .append(System.lineSeparator())
            .append(getString(R.string.huaweicard_repay_bill_tips_text_two, 2, getString(R.string.huaweicard_title)))
            .append(System.lineSeparator())
                .append(getString(R.string.huaweicard_repay_date_tips_text_new_three, 3))
                .append(System.lineSeparator())
            .append(getString(R.string.huaweicard_repay_bill_tips_text_four, 4, 2, 1));
        showDialogTip(REQUEST_BILL_DIALOG, getString(R.string.huaweicard_repay_set_bill_dialog),
            tipContent.toString(), getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), false);
    }

    /**
     * Reuses one picker across queries and rebuilds its options from the allowed bill days, with
     * null becoming "", and from the repayment period. The current bill day is parsed with a
     * default of 0 when missing or unparseable, and its position from indexOfValue becomes the
     * preselected index.
     */
    public final void updateDataDialog(RepaySettingQueryResponse data) {
        if (dataDialog == null) {
            dataDialog = new RepayDataDialog();
        }
        // 允许选择的账单日列表
        String allowedBillDays = data.getAllowedBillDays() == null ? "" : data.getAllowedBillDays().toString();
        dataDialog.parseOptions(allowedBillDays, data.getRepayPeriod());
        dataDialog.setSelectedIndex(
            dataDialog.indexOfValue(NumberUtils.parseIntOrDefault(data.getBillDay(), 0)));
    }

    /**
     * Started with REQUEST_CODE, so the settings are re-queried on return and a changed auto-repay
     * status appears.
     */
    public final void jumpAutoRepayment() {
        LogHuaweiCard.info(TAG, "jumpRepayAutoRepaymentActivity", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(RepaySettingActivity.this, RepayAutoRepaymentActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(RepaySettingActivity.this, intent, REQUEST_CODE);
        BusinessBiUtil.reportBiWithExtras(this, "action_repayment_set_auto", getIntentBankId(), null);
    }

    /**
     * Only the card list drives the display; the coin list, needJumpBindCard and retCode are not
     * used here.
     */
    @Override
    public void showBindCards(List<BindCard> bindCardList, List<BindCard> bindCoinList,
        boolean needJumpBindCard, String retCode) {
        RepaySettingActivity.this
            .runOnUiThread(() -> showBankCount(bindCardList));
    }

    @Override
    public void onBindCardError(String retCode, String retMsg, String retMsgDesc) {
        LogHuaweiCard.info(TAG, "queryBindCardListFailed", false);
    }

    /**
     * Each presenter callback below routes its work through runOnUiThread so that views are only
     * changed on the UI thread.
     */
    @Override
    public void onSettingQueried(RepaySettingQueryResponse repaySettingQueryResponse) {
        RepaySettingActivity.this
            .runOnUiThread(() -> onQuerySuccess(repaySettingQueryResponse));
    }

    @Override
    public void onSettingQueryFailed(String retCode) {
        RepaySettingActivity.this
            .runOnUiThread(() -> showQueryFailed(retCode));
    }

    /**
     * Ends the save flow started in onPayPassVerifySuccess by closing the progress dialog and
     * opening the result page.
     */
    @Override
    public void onSettingConfigDone() {
        LogHuaweiCard.info(TAG, "querySuccess", false);
        RepaySettingActivity.this
            .runOnUiThread(() -> showModifySuccess());
    }

    @Override
    public void onSettingConfigSaved(String retCode, String bankId) {
    }

    @Override
    public void onSettingConfigError(String retCode) {
        RepaySettingActivity.this
            .runOnUiThread(() -> showModifyFailed(retCode));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_setting;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * init and onPayPassVerifySuccess dereference these presenters without null checks, so they
     * must be created before those run; onStart alone checks for null.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        queryPresenter = new RepaySetQueryPresenter();
        cardListPresenter = new BindCardListPresenter();
        setConfigPresenter = new RepaySetConfigPresenter();
        addPresenter(queryPresenter);
        addPresenter(cardListPresenter);
        addPresenter(setConfigPresenter);
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_repay_set_title);
        repayDayText = (TextView) findViewById(R.id.repay_set_repayment_text);
        billDayText = (TextView) findViewById(R.id.repay_set_bill_text);
        bankText = (TextView) findViewById(R.id.repay_set_bank_text);
        autoRepayText = (TextView) findViewById(R.id.repay_set_auto_text);
        marqueeLayout = (LinearLayout) findViewById(R.id.repay_set_marquee_layout);
        functionImage = (ImageView) findViewById(R.id.huaweicard_function_img);
        marqueeText = (TextView) findViewById(R.id.repay_set_marquee_tv);
        billDescText = (TextView) findViewById(R.id.huaweicard_repay_set_bill_desc);
        billTextImage = (ImageView) findViewById(R.id.repay_set_bill_text_img);
        findViewById(R.id.repay_set_repayment_ll).setOnClickListener(RepaySettingActivity.this);
        findViewById(R.id.repay_set_bill_ll).setOnClickListener(RepaySettingActivity.this);
        findViewById(R.id.repay_set_cards_ll).setOnClickListener(RepaySettingActivity.this);
        findViewById(R.id.repay_set_auto_repayment_ll).setOnClickListener(RepaySettingActivity.this);
        updateBankTextGravity();
        // When restoreFromCache reports true, the cached settings stand in and no loading dialog
        // appears. querySettings below still runs in both cases to refresh them.
        boolean isRestored = queryPresenter.restoreFromCache(getIntentBankId());
        if (!isRestored) {
            showProgress(mContext.getResources().getString(R.string.nfc_loading));
        }
        cardListPresenter.loadBindCardsAndCoinFromCache(getIntentBankId());
        queryPresenter.querySettings(getIntentBankId());
        // In dark theme the marquee gets the dark background and its icon is tinted opaque white
        // (ARGB 0xFFFFFFFF).
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            marqueeLayout.setBackgroundResource(R.color.huaweicard_detail_function_bg_dark);
            functionImage.setColorFilter(0xFFFFFFFF);
        }
    }

    /**
     * Any return from a started page re-queries the settings, whatever the request or result code,
     * so changes made there appear here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        queryPresenter.querySettings(getIntentBankId());
    }

    /**
     * Opens the bill-day picker. If no query has succeeded yet, dataDialog is still null and the
     * click has no effect.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCodeForDialog) {
        super.onAlertDialogPositiveClick(requestCodeForDialog);
        LogHuaweiCard.info(TAG, "onAlertDialogNegativeClick ", false);
        if (dataDialog != null) {
            dataDialog.showDialog(getContext(), (selectedValue, position) -> onDateSelected(selectedValue, position));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportBiWithExtras(RepaySettingActivity.this, "action_repayment__set_back", getIntentBankId(), null);
    }

    /**
     * Delivered on the main thread, so it can set the text directly; it receives events only
     * between register in onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardListLengthNotify(BindCardListLengthEvent event) {
        String bankNumString = getString(R.string.huaweicard_repay_set_bank_num, event.getLength());
        bankText.setText(bankNumString);
    }

    /**
     * Checks run in a fixed order: the double-click guard, then the network check, then dispatch
     * by view id. Every exit path calls clickOnView, so analytics records the tap even when it is
     * dropped.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        final int pwdReq = 100;
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Offline, every click only shows the no-network tip and no page or dialog opens.
        if (!NetworkUtil.isNetworkConnected(RepaySettingActivity.this)) {
            BaseLibUtil.showNoNetworkTip(RepaySettingActivity.this);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.repay_set_repayment_ll) {
            LogHuaweiCard.info(TAG, "jumpRepayDateModifyActivity", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(RepaySettingActivity.this, RepayDateModifyActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(RepaySettingActivity.this, intent, pwdReq);
            BusinessBiUtil.reportBiWithExtras(this, "action_repayment_set_date", getIntentBankId(), null);
        } else if (viewId == R.id.repay_set_bill_ll) {
            showBillTipsDialog();
        } else if (viewId == R.id.repay_set_cards_ll) {
            // The bound card list page is started with pwdReq, so returning from it also
            // re-queries the settings through onActivityResult.
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardList(RepaySettingActivity.this, getIntentBankId(), pwdReq);
            BusinessBiUtil.reportBiWithExtras(this, "action_repayment_set_bank", getIntentBankId(), null);
        } else if (viewId == R.id.repay_set_auto_repayment_ll) {
            jumpAutoRepayment();
        } else {
            LogHuaweiCard.info(TAG, "repayClick do nothing", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(savedInstanceState);
        // Registration must match the unregister call in onDestroy; otherwise EventBus keeps a
        // reference to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes any loading dialog left open by init or by a save in progress.
     */
    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        cancelProgress();
        LogHuaweiCard.info(TAG, "onNetworkDisconnected", false);
    }

    /**
     * Reached after the password prompt opened by onDateSelected, so dataDialog already exists.
     * The save uses the picker's selected value; its outcome arrives in onSettingConfigDone or
     * onSettingConfigError.
     */
    @Override
    public void onPayPassVerifySuccess(String passWd, int resultFlag) {
        LogHuaweiCard.info(TAG, "passWd verify success.", false);
        super.onPayPassVerifySuccess(passWd, resultFlag);
        showProgress(mContext.getResources().getString(R.string.huaweicard_repay_bill_progress));
        setConfigPresenter.saveBillDay(getIntentBankId(), dataDialog.getSelectedValue(), passWd, resultFlag);
    }

    /**
     * Refreshes the bound cards on every start, including returns from other pages, so the count
     * stays current.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (cardListPresenter != null) {
            cardListPresenter.queryBindCardList(getIntentBankId());
        }
    }

    /**
     * The selected value and position are not used here. The pick is read back from dataDialog
     * after the password is verified.
     */
    public final void onDateSelected(String selectedValue, int position) {
        showPayPassDialog();
    }

    /**
     * A null list leaves the text unchanged, and an empty list shows a count of 0 without setting
     * a bank name. Otherwise the first card's issuer name is stored in RepaymentReportManager.
     */
    public final void showBankCount(List<BindCard> bindCardList) {
        if (bindCardList != null) {
            String bankNumString = getString(R.string.huaweicard_repay_set_bank_num, bindCardList.size());
            bankText.setText(bankNumString);
            if (HuaweiCardCommonUtil.isCollectionNotEmpty(bindCardList) && bindCardList.get(0) != null) {
                RepaymentReportManager.getInstance().setBankName(bindCardList.get(0).getIssuerName());
            }
        }
    }

    /**
     * Closes the loading dialog and shows a toast only when StringUtil reports retCode as
     * non-empty.
     */
    public final void showQueryFailed(String retCode) {
        cancelProgress();
        LogHuaweiCard.info(TAG, "queryFailed", false);
        if (!StringUtil.isEmpty(retCode, true)) {
            showToast12(retCode);
        }
    }

    /**
     * A null response returns without changes, so the loading dialog from init stays up in that
     * case. Empty repay or bill days leave their texts as they were.
     */
    public final void onQuerySuccess(RepaySettingQueryResponse data) {
        if (data != null) {
            cancelProgress();
            LogHuaweiCard.info(TAG, "querySuccess", false);
            if (!TextUtils.isEmpty(data.getRepayDay())) {
                String repayDay = RepayUtils.getMonthTextOf(getContext(), data.getRepayDay());
                repayDayText.setText(repayDay);
            }
            if (!TextUtils.isEmpty(data.getBillDay())) {
                String billDay = RepayUtils.getMonthTextOf(getContext(), data.getBillDay());
                billDayText.setText(billDay);
            }
            String autoRepayFlag = data.getAutoRepayFlag();
            // Only "1" shows as opened; any other value, including null, shows as closed.
            if ("1".equals(autoRepayFlag)) {
                autoRepayText.setText(getString(R.string.no_pass_set_status_opened));
            } else {
                autoRepayText.setText(getString(R.string.no_pass_set_status_closed));
            }
            // The bill day may be changed only when the server returns "0"; any other value or
            // null locks the row.
            boolean isBillDayPermission = "0".equals(data.getBillDayPermission());
            updateBillDayState(isBillDayPermission, data.getNotAllowedReason());
            updateDataDialog(data);
            // Must run after updateBillDayState, because a pending bill day re-locks the row
            // regardless of permission.
            showUnactiveBillMarquee(data.getUnActiveBillDay());
        }
    }

    /**
     * Opens the shared failure page with the flag false, the bill-day title and the failure text,
     * passing the error code as the detail line.
     */
    public final void showModifyFailed(String message) {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance()
            .jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_repay_date_bill),
                getString(R.string.huaweicard_repay_bill_modify_failed), message,
            "");
    }
}
