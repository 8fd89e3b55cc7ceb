/*
 * Shows one saved credit card and lets the user switch a monthly repayment reminder on or off,
 * pick its day, or delete the card. onCreate takes the card from the intent or from saved state
 * and finishes if there is none. initView then binds views and listeners, and initData fills the
 * text and queries issuer info, which comes back through onBankIssuerInfo. Reminder edits are
 * written into the shared creditCards object before sendRemindRequest sends its fields through
 * RemindTask. A successful reminder reply reaches RemindCallBack, which runs RemaindHandler to
 * redraw the reminder views, and a successful delete closes the activity.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.widget.BankCardAddDatePickerDialog;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.CardDeleteTask;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder.RemindTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Credit card detail page
 *
 */
public class CreditCardDetailActivity extends BaseActivity implements QueryBankIssuerInfoCallback {
    /**
     * Logo
     */
    private RoundedImageView cardLogo;

    /**
     * Issuer name and last four card digits
     */
    private TextView cardNameText;

    /**
     * Cardholder name
     */
    private TextView nameText;

    /**
     * Delete button
     */
    private Button deleteButton;

    /**
     * Repayment reminder switch
     */
    private Switch reminderSwitch;

    /**
     * Reminder date row
     */
    private LinearLayout reminderDateLayout;

    /**
     * Reminder date of each month
     */
    private EditText reminderDateInput;

    /**
     * Reminder switch description
     */
    private TextView openTip;

    /**
     * Shared by every reminder request, whether it comes from the switch or from the date picker.
     */
    private RemindCallBack remindCallBack = new RemindCallBack();

    private DeleteCallBack deleteCallBack = new DeleteCallBack();

    private BankCardAddDatePickerDialog datePickerDialog;

    /**
     * Set in initView and used only when the issuer info has no usable bitmap.
     */
    private int defaultLogoRes;

    private CardInfoManagerApi cardInfoManagerApi;

    /**
     * The card being shown. It is set once in onCreate and then changed by the reminder listeners,
     * so it is the source for the screen, for every reminder request and for saved state.
     */
    private UserCreditCards creditCards = null;
    /**
     * Holds whether the reminder is on, which is what updateRemindState draws from. It comes from
     * the card's isRemind in initData and from the switch's checked state on click.
     */
    private boolean remindOpen;
    private Serializable serializedCards = null;
    /**
     * Built in onCreate around a weak reference, so pending work does not keep the activity alive.
     */
    private RemaindHandler remindHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_detail);
        UiUtil.adapterRing(findViewById(R.id.root));
        WeakReference<CreditCardDetailActivity> activityRef = new WeakReference<>(this);
        remindHandler = new RemaindHandler(activityRef);
        // A fresh start reads the card from the launching intent, while a recreated activity reads
        // the copy that onSaveInstanceState wrote under the same key.
        if (savedInstanceState == null) {
            Intent intent = new SafeIntent(getIntent());
            serializedCards = intent.getSerializableExtra("userCreditCards");

        } else {
            serializedCards = savedInstanceState.getSerializable("userCreditCards");
        }
        // Anything other than a UserCreditCards, including null, ends the activity before any view
        // is set up, so the code after this can assume creditCards is non-null.
        if (serializedCards != null && serializedCards instanceof UserCreditCards) {
            creditCards = (UserCreditCards) serializedCards;
        } else {
            LogC.e("CreditCardDetailActivity ", "CardInfoDetailActivity serializable is null.", false);
            finish();
            return;
        }

        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the live creditCards object keeps reminder edits made on this screen when the
        // activity is recreated.
        outState.putSerializable("userCreditCards", creditCards);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("userCreditCards", creditCards);
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        // Without intent extras, no text is filled in and no issuer query is made.
        if (null == bundle) {
            LogC.i("CreditCardDetailActivity", "getIntentData bundle is null.", false);
            return;
        }

        cardNameText.setText(creditCards.getIssuerName());
        // card no
        String nfcCardNO = creditCards.getCardNumber();
        String lastFourCardNo = StringUtil.getEndFourNum(nfcCardNO);
        // Appends the StringUtil.getEndFourNum result in parentheses after the issuer name.
        cardNameText.append("(" + lastFourCardNo + ")");
        nameText.setText(creditCards.getCardholderName());

        try {
            // Only the exact string "1" turns the reminder on; null, "0" or any other value leaves
            // it off.
            remindOpen = "1".equals(creditCards.getIsRemind());
        } catch (NumberFormatException e) {
            remindOpen = false;
            LogC.i("CreditCardDetailActivity ", "isRemindOpen set false", false);
        }

        updateRemindState();
        // This activity is the query callback, so the result arrives in onBankIssuerInfo.
        cardInfoManagerApi = Router.getCardInfoManagerApi(this);

        // 根据发卡机构ID获取发卡机构信息
        cardInfoManagerApi.queryBankIssuerInfo(creditCards.getCreditIssuerid(), this);
    }

    /**
     * When the reminder is on, shows the date row with the monthly text for getRemindDay and the
     * "on" tip; when it is off, hides the row and shows the "off" tip. The switch is set last so
     * it matches remindOpen even when this runs from the handler.
     */
    private void updateRemindState() {
        if (remindOpen) {
            reminderDateLayout.setVisibility(View.VISIBLE);
            openTip.setText(R.string.bankcard_creditcard_open_tip);
            reminderDateInput.setText(String.format(Locale.ENGLISH,
                getResources().getString(R.string.bankcard_each_month), getRemindDay()));
        } else {
            reminderDateLayout.setVisibility(View.GONE);
            openTip.setText(R.string.bankcard_creditcard_not_open_tip);
        }
        reminderSwitch.setChecked(remindOpen);
    }

    /**
     * Falls back to day 1 when the stored date does not parse, so "abc" gives 1 while "15" gives
     * 15. Both callers check for a blank date first.
     */
    private int parseRemindDate() {
        int remindDate;
        try {
            remindDate = Integer.parseInt(creditCards.getRemindDate());
        } catch (NumberFormatException e) {
            remindDate = 1;
            LogC.e("CreditCardDetailActivity ", "toSwitchStatus remindDate is invalid", false);
        }
        return remindDate;
    }

    @Override
    public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
        LogC.i("CreditCardDetailActivity ", "queryBankIssuerInfoCallback result is: " + resultCode, false);
        // A logo is shown only for result code 0 with non-null info; any other result gets the
        // no-picture background.
        if (resultCode == 0 && null != bankIssuerInfo) {
            showBankLogo(bankIssuerInfo);
        } else {
            cardLogo.setBackgroundResource(R.drawable.img_nopic);
        }

    }

    /**
     * Shows the issuer logo, or sizes the default logo when the issuer has none.
     * 
     * @param bankIssuerInfo issuer info returned by the query
     */
    private void showBankLogo(BankIssuerInfo bankIssuerInfo) {
        if (bankIssuerInfo != null) {
            Bitmap logoBitmap = bankIssuerInfo.getLogoIcon();
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                cardLogo.setImageBitmap(logoBitmap);
            } else {
                // Without a usable bitmap, the default logo's bounds come from Util.getRatio,
                // applied to its intrinsic and minimum heights against 24dp converted by
                // Util.dip2px.
                Drawable drawable = getResources().getDrawable(defaultLogoRes);
                int height = drawable.getIntrinsicHeight();
                int minHeight = drawable.getMinimumHeight();
                int[] wh = Util.getRatio(height, minHeight, Util.dip2px(this, 24F));
                drawable.setBounds(0, 0, wh[0], wh[1]);
                cardLogo.setImageDrawable(drawable);

            }
        }

    }

    /**
     * init view and listener
     */
    private void initView() {
        showHead(getString(R.string.bankcard_creditcard_manage));
        defaultLogoRes = R.drawable.bank_default_logo;
        cardLogo = (RoundedImageView) findViewById(R.id.credit_card_logo);
        cardNameText = (TextView) findViewById(R.id.credit_card_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        deleteButton = (Button) findViewById(R.id.btn_delete_card);

        deleteButton = (Button) findViewById(R.id.btn_delete_card);
        reminderSwitch = (Switch) findViewById(R.id.repayment_reminder_switch);
        reminderDateLayout = (LinearLayout) findViewById(R.id.reminder_date_ll);
        reminderDateInput = (EditText) findViewById(R.id.input_et_reminder_date);
        openTip = (TextView) findViewById(R.id.tv_open_tip);

        // The card fields are updated before the request, because sendRemindRequest reads its
        // parameters from creditCards. Switching on stores getRemindDay, which is the saved day or
        // today capped at 28. Switching off keeps the old date and changes only isRemind.
        reminderSwitch.setOnClickListener(new WalletClickListener() {
            @Override
            public void onViewClick(View view) {
                remindOpen = reminderSwitch.isChecked();
                updateRemindState();
                if (remindOpen) {
                    reminderDateLayout.setVisibility(View.VISIBLE);
                    creditCards.setIsRemind("1");
                    creditCards.setRemindDate(String.valueOf(getRemindDay()));
                } else {
                    reminderDateLayout.setVisibility(View.GONE);
                    creditCards.setIsRemind("0");
                }
                sendRemindRequest();
            }

            @Override
            public String getTag() {
                return null;
            }
        });

        deleteButton.setOnClickListener(new WalletClickListener(CreditCardDetailActivity.this) {
            @Override
            public void onViewClick(View view) {
                LogC.i("CreditCardDetailActivity ", "start to delete creditcard ", false);
                // Deletion is handed to CodeStandardUtil.startThread, and deleteCallBack then
                // decides whether the screen closes.
                CodeStandardUtil.startThread(new CardDeleteTask(CreditCardDetailActivity.this, creditCards.getCid(),
                    deleteCallBack));
            }

            @Override
            public String getTag() {
                return null;
            }
        });

        reminderDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(reminderDateInput);
            }
        });
    }

    /**
     * Uses the stored date when one is set. Otherwise it uses today's day of month capped at 28,
     * so the 30th gives 28 and the 12th gives 12, and the day exists in every month.
     */
    private int getRemindDay() {
        Calendar calendar = Calendar.getInstance(Locale.US);
        final int remindDay;
        if (StringUtil.isBlank(creditCards.getRemindDate())) {
            final int maxDay = 28;
            int currDay = calendar.get(Calendar.DAY_OF_MONTH);
            remindDay = currDay <= maxDay ? currDay : maxDay;
        } else {
            remindDay = parseRemindDate();
        }
        return remindDay;
    }

    /**
     * Shows the day-of-month picker for the reminder date.
     *
     * @param editText field that receives the chosen day
     */
    private void showDatePicker(EditText editText) {
        // The dialog is built only once, so its starting day comes from the card as it was at
        // first open. Later opens reuse it and only reapply the bounds.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            String minDateStr = "2017-02-01";
            // The year and month come from the same fixed string as the minimum bound, and the
            // month is made zero-based as Calendar expects.
            int year = Integer.parseInt(DateUtil.getDateInfo(minDateStr, "yyyy-MM-dd", "yyyy"));
            int month = Integer.parseInt(DateUtil.getDateInfo(minDateStr, "yyyy-MM-dd", "MM")) - 1;
            int remindDay;
            if (StringUtil.isBlank(creditCards.getRemindDate())) {
                remindDay = calendar.get(Calendar.DAY_OF_MONTH);
                final int maxDay = 28;
                if (remindDay > maxDay) {
                    remindDay = maxDay;
                }
            } else {
                remindDay = parseRemindDate();
            }
            datePickerDialog = new BankCardAddDatePickerDialog(CreditCardDetailActivity.this,
                new ValidDateListener(editText), year, month, remindDay);
        }
        // The minimum and maximum bounds limit the picker to days 1 to 28 of one fixed month, so
        // only the chosen day matters.
        datePickerDialog.setMinDate(DateUtil.dateByFormat("2017-02-01", "yyyy-MM-dd"));
        datePickerDialog.setMaxDate(DateUtil.dateByFormat("2017-02-28", "yyyy-MM-dd"));
        datePickerDialog.show(true);
    }

    private void sendRemindRequest() {
        // Values are read from creditCards when the call is made, so callers must update the card
        // first. remindDate stays null if no day was ever set.
        HashMap<String, String> params = new HashMap<>();
        params.put("isRemind", creditCards.getIsRemind());
        params.put("creditCardId", creditCards.getCid());
        params.put("remindDate", creditCards.getRemindDate());
        CodeStandardUtil.startThread(new RemindTask(this, params, remindCallBack));
    }

    /**
     * Receives the CardDeleteTask result.
     */
    class DeleteCallBack implements CommonCallBack<String, ErrorInfo> {
        @Override
        public void callBack(int code, String content, ErrorInfo errorInfo) {
            onDeleteResult(code, content, errorInfo);
        }

        public void onDeleteResult(int code, String content, ErrorInfo errorInfo) {
            // Only code 0 closes the screen. A failure with error info is logged, and one without
            // error info is ignored.
            if (code == 0) {
                finish();
                LogC.i("CreditCardDetailActivity ", "delete success .", false);
            } else if (errorInfo != null) {
                LogC.i("CreditCardDetailActivity ", "delete fail ." + code, false);
            }
        }
    }

    class RemindCallBack implements CommonCallBack<String, ErrorInfo> {
        @Override
        public void callBack(int code, String content, ErrorInfo errorInfo) {
            onRemindResult(code, content, errorInfo);
        }

        public void onRemindResult(int code, String content, ErrorInfo errorInfo) {
            // On success, handleMessage is called directly to redraw from remindOpen. On failure,
            // the views stay as the user left them.
            if (code == 0) {
                if (remindHandler != null) {
                    remindHandler.handleMessage(remindHandler.obtainMessage());
                }
            } else if (errorInfo != null) {
                LogC.i("CreditCardDetailActivity ", "RemindCallBack fail ." + code, false);
            }
        }
    }

    /**
     * Uses only the picked day and ignores the year and month.
     */
    class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        private final EditText input;

        public ValidDateListener(EditText input) {
            this.input = input;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            input.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.bankcard_each_month),
                dayOfMonth));

            // The day is saved to the card and sent right away without changing isRemind, so
            // picking a day while the reminder is off still sends a request with isRemind
            // unchanged.
            creditCards.setRemindDate(String.valueOf(dayOfMonth));
            sendRemindRequest();
        }
    }

    @SuppressLint("HandlerLeak")
    static class RemaindHandler extends Handler {
        private WeakReference<CreditCardDetailActivity> activityRef;

        public RemaindHandler(WeakReference<CreditCardDetailActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreditCardDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateRemindState();
            }
        }
    }
}
