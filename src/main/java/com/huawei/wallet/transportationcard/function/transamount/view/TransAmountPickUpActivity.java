/*
 * Activity without its own layout that lets the user choose one transport card, confirm, and apply
 * a pending amount to it, all through a chain of modal dialogs. init reads the required extras,
 * then asks TransAmountPickUpPresenter for the eligible cards; the presenter answers through
 * showCardList and later showPickUpResult. No cards shows a notice, one card goes straight to the
 * confirm dialog, and several cards show a reusable list dialog whose item click leads to the same
 * confirm dialog. The issuerId field carries the chosen card from selection to applyPickUp, to the
 * analytics events and to the go-to-view intent. Closing a terminal dialog finishes the activity
 * through dismissDialog.
 */
package com.huawei.wallet.transportationcard.function.transamount.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recyclerview.HwRecyclerViewExpand;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.PickUpTransAmountAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.transamount.TransAmountPickUpView;
import com.huawei.wallet.transportationcard.function.transamount.presenter.TransAmountPickUpPresenter;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 交通圈公交卡领取激活交易入口Activity
 */
public class TransAmountPickUpActivity extends TransportBaseMvpActivity implements TransAmountPickUpView {
    public static final String TAG = "TransAmountPKActivity";
    public static final String EXTRA_ISSUER_IDS = "issuerIds";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_ACTIVITY_CODE = "activityCode";
    public static final String EXTRA_BALANCE_CENT = "balanceCent";
    public TransAmountPickUpPresenter presenter;
    public HwProgressDialogInterface progressDialog;
    public HwDialogInterface cardListDialog;
    public String issuerIds;
    public String activityCode;
    public String source;
    public String balance;
    /**
     * Set when a card is chosen, either the single returned card or a clicked list item; it stays
     * null until then.
     */
    public String issuerId;

    @Override
    public void addPresenters() {
        // The presenter is created once and registered with the MVP base, which delivers its
        // callbacks to this view.
        if (presenter == null) {
            presenter = new TransAmountPickUpPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void configBeforeSetContentView() {
        super.configBeforeSetContentView();
        // 隐藏标题栏
        requestWindowFeature(1);
    }

    @Override
    public boolean setWindowBackground() {
        LogC.d(TAG, "TransAmountPickUpActivity setWindowBackground false");
        return false;
    }

    @Override
    public void init() {
        // Without all required extras the screen closes at once and no card query is sent.
        if (!parseIntent()) {
            finish();
            return;
        }
        initData();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Each extra is checked in order: issuerIds, activityCode, then balanceCent; the first missing
     * one logs an error and returns false. The balance arrives in cents and is kept converted to
     * yuan for display, so 1050 cents shows as 10.50 yuan.
     */
    private boolean parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        issuerIds = safeIntent.getStringExtra(EXTRA_ISSUER_IDS);
        activityCode = safeIntent.getStringExtra(EXTRA_ACTIVITY_CODE);
        source = safeIntent.getStringExtra(EXTRA_SOURCE);
        String oriBalance = safeIntent.getStringExtra(EXTRA_BALANCE_CENT);
        if (TextUtils.isEmpty(issuerIds)) {
            LogC.e(TAG, "mIssuerIds is empty");
            return false;
        }
        if (TextUtils.isEmpty(activityCode)) {
            LogC.e(TAG, "mActivityCode is empty");
            return false;
        }
        if (StringUtil.isNotEmpty(oriBalance)) {
            balance = TransportMoneyUtil.getInstance().centToYuan(oriBalance);
        } else {
            LogC.e(TAG, "balanceCent is empty");
            return false;
        }
        return true;
    }

    private void finishActivity() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * The result comes back asynchronously through showCardList.
     */
    private void initData() {
        if (presenter == null) {
            return;
        }
        // 查询可领取公交卡列表
        presenter.queryEnablePickUpCardList(issuerIds);
    }

    @Override
    public void showCardList(List<TrafficCardListItem> trafficCardListItems) {
        LogC.i(TAG, "trafficCardListItems.size =" + trafficCardListItems.size());
        // An empty list ends the flow: the notice dialog has only a confirm button, and its text
        // depends on whether a source extra was given.
        if (ListUtils.isEmpty(trafficCardListItems)) {
            // 展示无可领卡
            HwDialogInterface noCardDialog = createDialog(null, null, null, getString(R.string.transportation_know_notice),
                    this::onNoCardDialogClose);
            // 依据不同渠道展示提示语

            noCardDialog.setMessage(TextUtils.isEmpty(source) ? getString(R.string.transportation_no_card_pick_up_trans_amount_enable): getString(R.string.transportation_no_card_support_pick_up));

            // 弹窗关闭时关闭页面
            noCardDialog.setOnDismissListener(this::onNoCardDialogDismiss);
            // 需要用户确认
            noCardDialog.show();
            return;
        }
        // 只有一张卡,直接展示确认弹窗
        if (trafficCardListItems.size() == 1) {
            // With exactly one card there is no list dialog, so false tells the confirm dialog
            // that Back should close the activity rather than reopen a list.
            TrafficCardListItem cardListItem = trafficCardListItems.get(0);
            issuerId = cardListItem.getIssueId();

            showConfirmDialog(cardListItem.getBackgroundUrl(), false);
        } else {
            // 展示可选择卡列表
            showCardListDialog(trafficCardListItems);
        }
    }

    /**
     * Every dialog from here can't be cancelled by Back or by touching outside, so the user leaves
     * only through a button; a button is added only when its text is non-empty, and the first
     * listener belongs to the negative button, the second to the positive one.
     */
    public final HwDialogInterface createDialog(View customView, String negativeBtnText,
            DialogInterface.OnClickListener listener, String positiveBtnText, DialogInterface.OnClickListener listener1) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        if (customView != null) {
            dialog.setCustomContentView(customView);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(negativeBtnText)) {
            dialog.setNegativeButton(negativeBtnText, listener);
        }
        if (!TextUtils.isEmpty(positiveBtnText)) {
            dialog.setPositiveButton(positiveBtnText, listener1);
        }
        return dialog;
    }

    /**
     * Dismissing through here also ends the activity; a null dialog does neither, and
     * finishActivity skips finish when the activity is already finishing, for example after a
     * dismiss listener has run.
     */
    public final void dismissDialog(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
            finishActivity();
        }
    }

    /**
     * 领取成功 Dialog
     */
    public final void showPickUpSuccessDialog() {
        View pickUpSuccessDialogView = LayoutInflater.from(this)
                .inflate(R.layout.pickup_transamount_success_dialog_layout, null);
        HwTextView pickUpTransAmountTv = pickUpSuccessDialogView.findViewById(R.id.tv_pickup_transamount);
        // Shows the yuan value worked out in parseIntent, not an amount from the pick-up response.
        pickUpTransAmountTv.setText(getString(R.string.transportation_money_yuan, balance));

        HwDialogInterface hwDialogInterface = createDialog(pickUpSuccessDialogView, getString(
                R.string.nfc_remove_card_complete), this::onSuccessDialogOk,
                getString(R.string.transportation_go_to_view), this::onSuccessDialogGoToView);
        hwDialogInterface.show();
    }

    /**
     * Like the other dialog handlers, it reports the click to the analytics instrumentation only
     * after its own work.
     */
    @HAInstrumented
    public final void onSuccessDialogOk(DialogInterface dialogInterface, int which) {
        trackEvent("TRANS_AMOUNT_PICK_UP_PICK_UP_SUCCESS_DIALOG_OK", null);
        dismissDialog(dialogInterface);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onSuccessDialogGoToView(DialogInterface dialogInterface, int which) {
        trackEvent("TRANS_AMOUNT_PICK_UP_PICK_UP_SUCCESS_DIALOG_GO_TO_VIEW", issuerId);
        dialogInterface.dismiss();
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(this, TrafficMainActivity.class);
        safeIntent.setAction("com.huawei.wallet.trans.MAIN");
        ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
        safeIntent.putExtra("traffic_card_issuerId", issuerId);
        safeIntent.addFlags(SafeIntent.FLAG_ACTIVITY_CLEAR_TOP | SafeIntent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.addFlags(SafeIntent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartTransActivityUtil.startActivity(this, safeIntent);
        finishActivity();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * 展示定制 dialog，对用户进行回充提示
     * isFromCardList:是否是多张卡中发起跳转,如果是，则点击返回,重新回到卡列表dialog
     */
    public final void showConfirmDialog(String cardInfo, final boolean isFromCardList) {
        View confirmDialogView = LayoutInflater.from(this)
                .inflate(R.layout.confirm_pickup_transamount_dialog_layout, null);
        // 配置 dialog 信息
        HwTextView confirmHintTextView = confirmDialogView.findViewById(R.id.tv_confirm_hint);
        String confirmHint = getString(R.string.transportation_pickup_trans_recharge_confirm_hint, balance, cardInfo);
        SpannableString confirmSpannable = new SpannableString(confirmHint);
        SpanUtil.setSpanColor(confirmSpannable, getResources().getColor(R.color.emui_color_text_primary),
                confirmHint);
        // Applied after the full-text colour, so the balance part of the hint carries the warning
        // colour.
        SpanUtil.setSpanColor(confirmSpannable, getResources().getColor(R.color.wallet_color_warning), balance);
        confirmHintTextView.setText(confirmSpannable);

        // 配置按钮
        final String negativeBtn = getString(R.string.transportation_back);
        final String positiveBtn = getString(R.string.transportation_confirm);

        // 配置 dialog button 监听
        HwDialogInterface hwDialogInterface = createDialog(confirmDialogView, negativeBtn, (dialog, which) -> {
            onConfirmDialogBack(isFromCardList, dialog, which);
        }, positiveBtn, this::onConfirmDialogOk);

        hwDialogInterface.show();
    }

    @HAInstrumented
    public final void onConfirmDialogBack(boolean isFromCardList, DialogInterface dialog, int which) {
        // On the single-card path Back ends the activity; from the list it only swaps the confirm
        // dialog for the cached list dialog.
        trackEvent("TRANS_AMOUNT_PICK_UP_CONFIRM_PICK_UP_DIALOG_BACK", issuerId);
        // 只有一张卡则直接关闭
        if (!isFromCardList) {
            dismissDialog(dialog);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        // 有多张卡则重新展示列表
        dialog.dismiss();
        if (cardListDialog != null) {
            cardListDialog.show();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onConfirmDialogOk(DialogInterface dialogInterface, int which) {
        // Without a presenter the click is only reported, and the confirm dialog stays open.
        if (presenter == null) {
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            return;
        }
        trackEvent("TRANS_AMOUNT_PICK_UP_CONFIRM_PICK_UP_DIALOG_OK", issuerId);
        dialogInterface.dismiss();
        // Stored in a field so that showPickUpResult can close it when the presenter answers.
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.nfc_bus_card_recharge));
        progressDialog.show();
        // 发起激活
        presenter.applyPickUp(issuerId, activityCode);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Result codes 1, 2 and -1 show an error dialog, preferring the given message over the default
     * hint; 0 shows the success dialog; any other code only closes the progress dialog and leaves
     * the activity open with no dialog.
     */
    @Override
    public void showPickUpResult(int code, String message) {
        LogC.i(TAG, "pick up result :" + code);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (code == 1 || code == 2 || code == -1) {
            HwDialogInterface errorDialog = createDialog(null, null, null,
                    getString(R.string.transportation_know_notice), this::onPickUpErrorDialogOk);
            String messageStr = getString(R.string.transportation_pick_up_fail_hint);
            errorDialog.setMessage(TextUtils.isEmpty(message) ? messageStr : message);
            errorDialog.show();
        } else if (code == 0) {
            showPickUpSuccessDialog();
        }
    }

    @HAInstrumented
    public final void onNoCardDialogClose(DialogInterface dialog, int which) {
        trackEvent("TRANS_AMOUNT_PICK_UP_NO_CARD_DIALOG_CLOSE", null);
        dismissDialog(dialog);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Runs on every dismissal of the no-card notice, so the activity also closes when the dialog
     * is dismissed in ways other than its button.
     */
    public final void onNoCardDialogDismiss(DialogInterface dialog) {
        finishActivity();
    }

    @HAInstrumented
    public final void onPickUpErrorDialogOk(DialogInterface dialogInterface, int which) {
        trackEvent("TRANS_AMOUNT_PICK_UP_PICK_UP_ERROR_DIALOG_OK", null);
        dismissDialog(dialogInterface);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final void showCardListDialog(List<TrafficCardListItem> trafficCardListItems) {
        // Built only once, with the first list passed in; later calls show the same dialog and
        // ignore the new list, which lets Back from the confirm dialog reopen it unchanged.
        if (cardListDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pickup_transamount_dialog_layout, null);
            HwRecyclerViewExpand hwRecyclerViewExpand = view.findViewById(R.id.rv_card_list);
            hwRecyclerViewExpand.enableOverScroll(false);
            hwRecyclerViewExpand.setLayoutManager(new LinearLayoutManager(this));

            PickUpTransAmountAdapter pickUpTransAmountAdapter = new PickUpTransAmountAdapter(this, trafficCardListItems);
            pickUpTransAmountAdapter.setOnItemClickListener(this::onCardItemClick);
            hwRecyclerViewExpand.setAdapter(pickUpTransAmountAdapter);
            cardListDialog = createDialog(view, null, null,
                    this.getString(R.string.nfc_cancel), this::onCardListDialogCancel);

        }
        cardListDialog.show();
    }

    public final void onCardItemClick(TrafficCardListItem cardListItem) {
        if (cardListDialog != null) {
            cardListDialog.dismiss();
        }
        // The clicked card's issue id is stored in issuerId before it is reported and before the
        // confirm dialog opens, so applyPickUp later uses this card.
        trackEvent("TRANS_AMOUNT_PICK_UP_CARD_ITEM_CLICK", issuerId = cardListItem.getIssueId());
        showConfirmDialog(cardListItem.getBackgroundUrl(), true);
    }

    @HAInstrumented
    public final void onCardListDialogCancel(DialogInterface dialog, int which) {
        trackEvent("TRANS_AMOUNT_PICK_UP_CARD_LIST_DIALOG_CANCEL", null);
        dismissDialog(dialog);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * cardId may be null for events that happen before a card is chosen or that don't relate to a
     * card.
     */
    public final void trackEvent(String type, String cardId) {
        NfcHianalyticsUtil.reportEventWithCommonFields(this, type, cardId, null);
    }

}
