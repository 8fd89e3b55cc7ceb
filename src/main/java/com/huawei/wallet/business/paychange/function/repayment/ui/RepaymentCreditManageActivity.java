/*
 * Shows one bound credit card and lets the user turn the monthly repayment reminder on or off and
 * pick its day. The card arrives as a parcelable extra. Every switch change and dialog
 * confirmation goes to RepaymentCreditManagePresenter, which reports back through
 * showCreditMessage or showCreditError. showCreditMessage records the new date on cardInfo. On
 * back, the possibly updated cardInfo is returned to the caller with RESULT_OK. The order of steps
 * in onCreate matters, because later steps use views and listeners set up by earlier ones.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.RemindDateDialog;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.repayment.presenter.RepaymentCreditManagePresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentCreditManageView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Credit card management interface.
 */
public class RepaymentCreditManageActivity extends CoinMultiCommonBaseActivity
        implements View.OnClickListener, IRepaymentCreditManageView {

    /**
     * extra changed bind card.
     */
    public static final String EXTRA_CHANGED_BIND_INFO = "extra_changed_bind_info";

    /**
     * Log tag.
     */
    private static final String REPAYMENT_CREDIT_MANAGE_TAG = RepaymentCreditManageActivity.class.getSimpleName();

    /**
     * max remind date for all month.
     */
    private static final int MAX_REMIND_DATE = 28;

    /**
     * remind layout.
     */
    private LinearLayout remindLayout;

    /**
     * Switch rebind hint.
     */
    private TextView rebindHintText;

    /**
     * Switch rebind.
     */
    private HwSwitch rebindSwitch;

    /**
     * Remind date in text.
     */
    private TextView remindDateText;

    /**
     * Remind date layout.
     */
    private LinearLayout remindDateLayout;

    /**
     * Remind date divider line.
     */
    private View dateLine;

    /**
     * Reminder date choosing dialog.
     */
    private RemindDateDialog remindDateDialog;

    /**
     * bind card information.
     */
    private BindCardInfo cardInfo;

    /**
     * card background layout.
     */
    private FrameLayout cardBgLayout;

    /**
     * Icon of bankcard item.
     */
    private PayChangeRoundedImageView bankIconView;

    /**
     * bank Name.
     */
    private TextView bankNameText;

    /**
     * bank number.
     */
    private TextView bankNumText;

    /**
     * presenter.
     */
    private RepaymentCreditManagePresenter presenter;

    /**
     * Update Remind date error tip.
     */
    private HwTextView rebindDateErrorTip;

    /**
     * Hide last digit card prefix.
     */
    private String maskedNumberPrefix = "**** ";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG, "onCreate", false);
        // initView must run before bindListeners, which uses the views and dialog it creates.
        // bindListeners must run before initData, so that the switch's programmatic setChecked
        // there reaches the listener.
        this.readCardInfo();
        this.initView();
        this.bindListeners();
        this.initData();
    }

    private void readCardInfo() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        cardInfo = safeIntent.getParcelableExtra("creditCardInfoBundleKey");
        // finish() does not stop onCreate, so the remaining setup still runs; initData returns
        // early when cardInfo is null.
        if (cardInfo == null) {
            LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG, "initData creditCardInfo is null", false);
            this.finish();
        }
    }

    private void bindListeners() {
        remindDateText.setOnClickListener(this);
        rebindSwitch.setOnCheckedChangeListener(new HwSwitch.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on shows the date row and applies a default day only if the
                // card has none yet.
                if (isChecked) {
                    rebindHintText.setText(getString(R.string.paychange_repayment_remind));
                    remindDateLayout.setVisibility(View.VISIBLE);
                    dateLine.setVisibility(View.VISIBLE);
                    applyDefaultRemindDate();
                } else {
                    rebindHintText.setText(getString(R.string.card_repayment_remind_open_hint));
                    remindDateLayout.setVisibility(View.GONE);
                    dateLine.setVisibility(View.GONE);
                    // Turning the switch off sends false with an empty date, so the presenter is
                    // asked to clear the reminder.
                    presenter.handleCreditManageResult(false, cardInfo.getBindId(), "");
                }
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });

        remindDateDialog.setEventListener(new RemindDateDialog.RemindDateDialogEventListener() {
            @Override
            public void onDateChanged(String text, String text1) {
                LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG, "number picker value is changed:" + text + "-->" + text1, false);
            }

            @Override
            public void onConfirm(String text, String remindDate, int position) {
                // The dialog's position, not the remindDate text, is what gets sent as the day.
                presenter.handleCreditManageResult(true, cardInfo.getBindId(), "" + position);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //set default date
    private void applyDefaultRemindDate() {
        // A card that already has a remind date keeps it, so checking the switch from initData for
        // such a card sends nothing to the presenter.
        if (!TextUtils.isEmpty(cardInfo.getRemindDate())) {
            return;
        }
        int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The day is capped at 28 so it exists in every month. On the 31st the request gets "28";
        // on the 5th it gets "5".
        if (currentDate > MAX_REMIND_DATE) {
            currentDate = MAX_REMIND_DATE;
        }
        remindDateDialog.setSelectedDate(currentDate);
        presenter.handleCreditManageResult(true, cardInfo.getBindId(), "" + currentDate);
    }

    private void initData() {
        if (ElderModeUtil.isElderModeActive()) {
            // In elder mode the reminder section gets 16dp padding on the left and right.
            int padding = UiUtil.dpToPx(this, 16.0F);
            remindLayout.setPadding(padding, 0 , padding, 0);
        }
        LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG, "initData", false);
        if (cardInfo == null) {
            return;
        }

        int bgResId = UiViewUtils.getCardBackgroundRes(cardInfo.getMainColor());
        // 0 means no background resource matched the card's main color, so the default card
        // background is used.
        if (bgResId != 0) {
            cardBgLayout.setBackgroundResource(bgResId);
        } else {
            cardBgLayout.setBackgroundResource(R.drawable.cardlist_default_bkg);
        }

        //card number
        if (!TextUtils.isEmpty(cardInfo.getLastDigits())) {
            // Four last digits "1234" show as "**** 1234".
            bankNumText.setText(maskedNumberPrefix + cardInfo.getLastDigits());
        }

        //bank name
        if (!TextUtils.isEmpty(cardInfo.getIssuerName())) {
            bankNameText.setText(cardInfo.getIssuerName());
        }

        //bank icon
        if (!TextUtils.isEmpty(cardInfo.getIconUrl())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_noserve);
            WalletImageLoader.loadImage(new WalletImageRequest(REPAYMENT_CREDIT_MANAGE_TAG + "_initData_bankIcon", this, bankIconView)
                    .setUrl(cardInfo.getIconUrl()).setRequestOptions(requestOptions));
        }

        String remindDate = cardInfo.getRemindDate();
        if (TextUtils.isEmpty(remindDate)) {
            // If this changes the switch state, the listener fires and sends a clear request to
            // the presenter.
            rebindSwitch.setChecked(false);
        } else {
            LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG, "current remind date set is:" + remindDate, false);
            // If this changes the switch state, the listener fires, but applyDefaultRemindDate
            // returns at once because remindDate is non-empty.
            rebindSwitch.setChecked(true);
            try {
                // The stored date is a day number starting at 1. For "15", the text comes from
                // dateStringIds[14] and the dialog preselects 15. A non-numeric value is only
                // logged, and the switch stays on.
                remindDateText.setText(String.format(Locale.ROOT, getString(R.string.paychange_repayment_remind_date_set),
                        getString(remindDateDialog.dateStringIds[Integer.parseInt(remindDate) - 1])));
                remindDateDialog.setSelectedDate(Integer.parseInt(remindDate));
            } catch (NumberFormatException e) {
                LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG, "repay date parse error", false);
            }
        }
    }

    private void initView() {
        int layoutId = R.layout.activity_repayment_manage;
        // Elder mode uses its own layout, which must contain the same view ids that are looked up
        // below.
        if (ElderModeUtil.isElderModeActive()) {
            layoutId = R.layout.activity_repayment_manage_elder;
        }
        setContentView(layoutId);
        showHead(R.string.paychange_repayment_title_new);
        remindLayout = findViewById(R.id.ll_pay_remind);
        rebindHintText = findViewById(R.id.tv_repayment_rebind_hint);
        rebindSwitch = findViewById(R.id.repayment_rebind_switch);
        remindDateText = findViewById(R.id.tv_repayment_rebind_date_set);
        remindDateLayout = findViewById(R.id.layout_remind_date);
        dateLine = findViewById(R.id.date_line);
        // The dialog is created here so that bindListeners can attach its event listener.
        remindDateDialog = new RemindDateDialog(this);

        cardBgLayout = findViewById(R.id.item_card_bg);
        bankIconView = findViewById(R.id.item_bank_icon);
        bankNameText = findViewById(R.id.item_bank_name);
        bankNumText = findViewById(R.id.item_bank_num);
        rebindDateErrorTip = findViewById(R.id.repayment_rebind_date_error_tip);

        // The presenter is created last; it calls back into this activity through
        // IRepaymentCreditManageView.
        presenter = new RepaymentCreditManagePresenter(this);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The caller gets the card back only when one was read, including any remind date recorded
        // by showCreditMessage. Otherwise no result is set before closing.
        if (cardInfo != null) {
            SafeIntent intent = new SafeIntent(null);
            intent.putExtra(EXTRA_CHANGED_BIND_INFO, cardInfo);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the date text opens the picker dialog; the switch uses its own listener.
        if (R.id.tv_repayment_rebind_date_set == v.getId()) {
            if (remindDateDialog != null) {
                remindDateDialog.show();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public String getBankId6() {
        // Gives the presenter the bankId field held by this activity.
        return bankId;
    }


    @Override
    public void showCreditMessage(String remindDate) {
        LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG,
                "remind set success:" + remindDate, false);
        // cardInfo is updated on the calling thread. The view changes are posted with
        // runOnUiThread, so the presenter may call this from any thread.
        cardInfo.setRemindDate(remindDate);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A success clears the previous error text, but the tip's visibility is left
                // unchanged.
                rebindDateErrorTip.setText("");
                if (!TextUtils.isEmpty(remindDate)) {
                    remindDateText.setText(String.format(Locale.ROOT,
                            getString(R.string.paychange_repayment_remind_date_set),
                            "" + remindDate));
                }
            }
        });
    }

    @Override
    public void showCreditError(int code, String message) {
        LogPayChange.logWarn(REPAYMENT_CREDIT_MANAGE_TAG,
                "remind set failed:" + code + "|" + message, false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tip is made visible on each error, because the success path only clears its
                // text.
                rebindDateErrorTip.setVisibility(View.VISIBLE);
                rebindDateErrorTip.setText(message);
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so the presenter gets a context tied to this screen.
        return RepaymentCreditManageActivity.this;
    }
}
