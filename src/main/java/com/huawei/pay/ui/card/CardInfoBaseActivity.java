/*
 * Collects and checks the bank card details that a payment or card binding needs. A flag string
 * from the launching intent is parsed by parseCardFlags in onCreate, and initInputFields uses it
 * to decide which of the password, phone, SMS code, CVV2, expiry date, ID type, ID number and
 * holder name fields are inflated; every other method treats a null field as not requested. Each
 * field's watcher writes values into the bank entity in mInitParams where needed and calls
 * updateButtons. updateButtons combines the field checks with the privacy and bank agreement check
 * boxes to enable the bottom button and the SMS request text. SMSReqCallBack then drives the SMS
 * stage: it locks the fields after a request, fills in a received code, shows a countdown or
 * restores the request text.
 */
package com.huawei.pay.ui.card;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.BankInfoHelper;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.sms.ISmsReqCallBack;
import com.huawei.pay.logic.sms.RxqSmsCodeHelper;
import com.huawei.pay.model.BankAgreementEntity;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.adapter.CardTypeListAdaptor;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.iap.R;
import com.huawei.wallet.ui.view.EditTextWithRightText;
import com.huawei.wallet.util.SpanUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The CardInfoDialogListener callbacks onKnowButtonClicked and onDialogDismissed dismiss the tip
 * dialog held in infoDialog and reset the dialogDismissed flag.
 */
public class CardInfoBaseActivity extends CardBaseActivity implements CardInfoDialogFragment.CardInfoDialogListener {
    /**
     * Intent extra read into bankPackMode in onCreate; when true, isPhoneFormValid may enable the
     * bottom button even while smsSendable is still true.
     */
    public static final String KEY_BANK_PACK_MODE = "intent_key_bank_pack_mode";

    public static final int ONE_MINUTE_SECONDS = 60;

    public static final int TEN_MINUTES_SECONDS = 600;

    public static final int TYPE_BANK_FIELD_34 = 34;

    public static final int TYPE_BANK_FIELD_35 = 35;

    /**
     * Matches the literal maximum length 6 that initInputFields gives the SMS code field's length
     * filter.
     */
    public static final int SMS_CODE_LENGTH = 6;

    /**
     * Bundle keys used in pairs by onSaveInstanceState and onRestoreInstanceState; each key holds
     * the text of one inflated field.
     */
    public static final String KEY_PASSWORD = "pwd";

    public static final String KEY_PHONE = "phone";

    public static final String KEY_CVV2 = "cvv2";

    public static final String KEY_INVALID_DATE = "invalide_date";

    public static final String KEY_ID_TYPE = "id_type";

    public static final String KEY_ID_NUM = "id_num";

    public static final String KEY_ID_NAME = "id_name";

    /**
     * Event code compared in isHolderInterviewRequired: for a real-name merchant, the holder
     * interview tip is only shown when the pay event carries this code.
     */
    public static final int EVENT_TYPE_BIND_CARD = 11;

    /**
     * 持卡人面签提示对话框ID
     */
    public static final int DIALOG_ID_HOLDER_INTERVIEW = 20150518;

    /**
     * The TYPE_ values from 1 to 8 are positions in cardInfoFlags, and a '1' at a position turns
     * that field on. TYPE_NONE is position 0, which no field reads.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_PASSWORD = 1;

    public static final int TYPE_PHONE = 2;

    /**
     * Position of the SMS code flag. initInputFields reads it directly because the SMS field sits
     * in the layout itself rather than in a view stub.
     */
    public static final int TYPE_BANK_FIELD_3 = 3;

    public static final int TYPE_CVV2 = 4;

    public static final int TYPE_VALID_DATE = 5;

    public static final int TYPE_ID_TYPE = 6;

    public static final int TYPE_ID_NUM = 7;

    public static final int TYPE_NAME = 8;

    public static final String TAG = CardBaseActivity.class.getSimpleName();

    /** 手机号输入框错误提示 */
    public HwErrorTipTextLayout phoneErrorLayout;

    public LinearLayout innerView;

    public CheckBox bankPrivacyCheckBox;

    public LinearLayout noteLayout;

    /**
     * Kept in a field so the anonymous listener can unregister itself after the first layout pass
     * that follows checking the privacy box.
     */
    public ViewTreeObserver.OnGlobalLayoutListener scrollLayoutListener;

    /**
     * Copied from the intent's flag string and left null for a missing or empty string. A string
     * shorter than 9 characters leaves every optional field uninflated, because position 8 (holder
     * name) is the highest position read.
     */
    public char[] cardInfoFlags;

    public ClearEditTextWithLine nameEdit;

    public ClearEditTextWithLine idTypeEdit;

    public ClearEditTextWithLine idNumEdit;

    public ClearEditTextWithLine passwordEdit;

    public ClearEditTextWithLine validDateEdit;

    public ClearEditTextWithLine cvv2Edit;

    public ClearEditTextWithLine phoneEdit;

    /**
     * Looked up whenever the flags are long enough, but made visible only when flag 3 is '1'.
     * Validation and button code therefore test its visibility as well as null.
     */
    public EditTextWithRightText smsCodeEdit;

    public ScrollView cardInfoScrollView;

    /**
     * The tip dialog last opened from a field's tip icon. Each new tap replaces it, and
     * dismissDialog dismisses only this latest one.
     */
    public CardInfoDialogFragment infoDialog;

    /** 身份证号输入框错误提示 */
    public HwErrorTipTextLayout idNumErrorLayout;

    public HwErrorTipTextLayout cvv2ErrorLayout;

    /**
     * Set from KEY_BANK_PACK_MODE in onCreate and read only by isPhoneFormValid.
     */
    public boolean bankPackMode = false;

    // 有效期选择
    public long lastDateClickTime = 0L;

    /**
     * Not assigned in this class; updateSubmitButton does nothing while it is null.
     */
    public TextView bottomButton = null;

    /**
     * Found in initPrivacyViews; its click hides the keyboard and finishes the activity.
     */
    public TextView submitButton = null;

    // 备注的“不再提醒”勾选框
    public CheckBox noMoreNoticeCheckBox = null;

    /**
     * Not created in this class; onDestroy releases it when it is set.
     */
    public RxqSmsCodeHelper smsCodeHelper = null;

    public long lastOnclickTime = 0L;

    /**
     * 是否可以申请短信验证码
     */
    public boolean smsSendable = true;

    /**
     * Time the date picker was last prepared. prepareDatePicker does not re-read the dialog's
     * showing state within 200 ms of this time.
     */
    public long lastDialogShowTime = 0L;

    /**
     * Set by dismissDialog and cleared again in onDialogDismissed.
     */
    public boolean dialogDismissed = false;

    /**
     * Becomes true on the first CVV2 text change, so losing focus on an untouched CVV2 field never
     * shows an error.
     */
    public boolean cvv2Edited = false;

    /**
     * Plays the same role for the phone field: its focus listener only validates after the user
     * has typed.
     */
    public boolean phoneEdited = false;

    /**
     * True from prepareDatePicker until a date is set. prepareDatePicker refreshes it from the
     * dialog itself once 200 ms have passed, so cancelling the picker does not block it for good.
     */
    public boolean dialogShowing = false;

    public CustomDatePickerDialog datePickerDialog = null;

    /**
     * year and month stay -1 until a date is picked or the picker is first prepared. month is kept
     * 1-based, because onDateSet adds 1 to the picker's value.
     */
    public int year = -1;

    public int month = -1;

    public int day = -1;

    /**
     * Null until initPrivacyViews runs. isSubmitEnabled treats null as checked, but
     * isPhoneFormValid calls isChecked on it directly.
     */
    public CheckBox privacyCheckBox = null;

    /**
     * Cleared when an SMS request succeeds or a countdown is shown, and set again by result code
     * 3001. updateSmsButton passes it to the right text on the SMS field.
     */
    public boolean smsResendEnabled = true;

    // CHECKSTYLE:OFF
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Formats the chosen expiry as MM/YY, stores both parts on the bank entity and moves focus
        // to CVV2. Example: year 1234 and month index 8 give month 9 and "09", then 1234 % 1000 %
        // 100 = 34, so the field shows "09/34".
        @Override
        public void onDateSet(DatePicker view, int yearVal, int monthVal, int dayVal) {
            String monthString;
            String yearString;
            // Clearing the flag here lets the next tap on the expiry field open the picker without
            // waiting.
            dialogShowing = false;
            year = yearVal;
            // The picker's month is 0-based. Storing it 1-based here is the value
            // prepareDatePicker later passes back when the picker opens again.
            month = monthVal + 1;

            if (month <= 9) {
                monthString = "0" + month;
            } else {
                monthString = month + "";
            }

            // Keeps only the last two digits, e.g. 1234 gives 34 and 1205 gives 5, which the next
            // branch pads to "05".
            int yearStr = year % 1000 % 100;
            if (yearStr <= 9) {
                yearString = "0" + yearStr;
            } else {
                yearString = yearStr + "";
            }

            // Nothing is stored when the bank entity is missing, but the field text below is still
            // updated.
            if (mInitParams.getBankEntity() != null) {
                mInitParams.getBankEntity().setExpireMonth(monthString);
                mInitParams.getBankEntity().setExpireYear(yearString);
            }

            // Runs only when the expiry field exists; updateButtons re-runs so the bottom button
            // reflects the newly filled date.
            if (validDateEdit != null) {
                validDateEdit.setText(monthString + "/" + yearString);
                requestFocusOn(cvv2Edit);
                updateButtons();
            }
        }
    };

    // CHECKSTYLE:ON
    public static class OnDialogItemClickListener implements DialogInterface.OnClickListener {
        /**
         * Dismisses the given fragment's dialog on any list item click; a null fragment, or a
         * fragment without a dialog, is ignored.
         */
        public final DialogFragment dialogFragment;

        public OnDialogItemClickListener(DialogFragment dialogFragment) {
            this.dialogFragment = dialogFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialogFragment != null && dialogFragment.getDialog() != null) {
                this.dialogFragment.getDialog().dismiss();
            }
        }
    }

    /**
     * View-click counterpart of OnDialogItemClickListener, handed to the card type list adaptor so
     * its rows can close the same dialog.
     */
    public static class OnDialogClickListener implements View.OnClickListener {
        public final DialogFragment dialogFragment;

        public OnDialogClickListener(DialogFragment dialogFragment) {
            this.dialogFragment = dialogFragment;
        }

        @Override
        public void onClick(View v) {
            if (dialogFragment != null && dialogFragment.getDialog() != null) {
                this.dialogFragment.getDialog().dismiss();
            }
        }
    }

    /**
     * prepareDatePicker returns early when a picker is already showing. In that case the existing
     * datePickerDialog is shown again instead of a new one.
     */
    private void showDatePicker() {
        prepareDatePicker();
        datePickerDialog.setDayVisible(false).show();
    }

    /**
     * 短信验证码收到之后填充
     *
     * @param smsCode 短信验证码
     */
    public final void fillSmsCode(final String smsCode) {
        // Posted to the UI thread so callers on any thread can hand over a code while the field is
        // only touched there.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty code is ignored. A code equal to the current text is skipped so the
                // field's watcher, which scrolls and updates buttons, does not run again for
                // nothing.
                if (TextUtils.isEmpty(smsCode)) {
                    return;
                }

                String smsOldCode = smsCodeEdit.getText().toString();
                if (smsCode.equals(smsOldCode)) {
                    return;
                }

                smsCodeEdit.setText(smsCode);
                // Moves the cursor to the end; any earlier error on the field is cleared because
                // new text replaces it.
                smsCodeEdit.setSelection(smsCode.length());
                if (smsCodeEdit.getError() != null) {
                    smsCodeEdit.setError(null);
                }
            }
        });
    }

    /**
     * Builds the form inside the given root view. initInputFields must run first, because
     * updateButtons and the privacy views read the field references it sets.
     */
    public void initViews(View view) {
        cardInfoScrollView = view.findViewById(R.id.scroll_layout);
        innerView = view.findViewById(R.id.scroll_inner_view);
        cardInfoScrollView.smoothScrollTo(0, 20);
        initInputFields(view);
        String bankName = null;
        String cardBin = null;
        TextView bankNameTips = (TextView) view.findViewById(R.id.bank_name_tips);

        if (mInitParams != null && mInitParams.getBankEntity() != null) {
            bankName = mInitParams.getBankEntity().getBankName();
            cardBin = mInitParams.getBankEntity().getCardBin();
        }

        TextView bankNameView = view.findViewById(R.id.bank_name);

        // 有些银行没有名称 直接隐藏
        if (TextUtils.isEmpty(bankName)) {
            LinearLayout bankFirstLayout = view.findViewById(R.id.bank_first_layout);
            if (bankFirstLayout != null) {
                bankFirstLayout.setVisibility(View.GONE);
            }
        } else {
            bankNameView.setText(bankName);
            if ((mInitParams != null && mInitParams.getBankEntity() != null)) {
                String cardType;
                // A card type of "1" is labelled as a savings card; every other value, including
                // null, is labelled as a credit card.
                if ("1".equals(mInitParams.getBankEntity().getCardType())) {
                    cardType = mContext.getString(R.string.huaweipay_cardType_savings);
                } else {
                    cardType = mContext.getString(R.string.huaweipay_cardType_credit);
                }

                // Takes the last four characters of the card number for the credit_end_2 text. For
                // a number ending 4321 the tip reads that text with 4321, two spaces, then the
                // card type.
                String cardTail = mContext.getString(R.string.credit_end_2,
                        Util.getLastChars(mInitParams.getBankEntity().getCardNo(), 4));
                bankNameTips.setText(cardTail + "  " + cardType);
            }
        }

        // setBankIcon runs even when the bank name row was hidden.
        setBankIcon(view, cardBin);
        initPrivacyViews(view);
        updateButtons();

        initLicenseText(view);

        initBankPrivacy(view);
    }

    /**
     * Resolves the logo asset by card BIN first, falling back to the bank code only when the BIN
     * is empty. With no logo path the icon view is left as laid out.
     */
    public final void setBankIcon(View view, String cardBin) {
        String iconName = null;
        if (!TextUtils.isEmpty(cardBin)) {
            iconName = BankInfoHelper.getBankLogoPathById(cardBin);
        } else if (mInitParams != null && mInitParams.getBankEntity() != null) {
            iconName = BankInfoHelper.getBankLogoPath(mInitParams.getBankEntity().getBankCode());
        }
        if (TextUtils.isEmpty(iconName)) {
            return;
        }
        Drawable drawable = Util.loadAssetDrawable(mContext, iconName);
        // The drawable's bounds come from Util.scaleDimensions, given its intrinsic and minimum
        // heights and a 24 dp target converted to pixels.
        int[] sizes = Util.scaleDimensions(drawable.getIntrinsicHeight(), drawable.getMinimumHeight(),
                Util.dip2px(mContext, 24.0f));
        drawable.setBounds(0, 0, sizes[0], sizes[1]);
        ImageView imageView = view.findViewById(R.id.bank_icon);
        // Puts an opaque white background behind the logo.
        imageView.setBackgroundColor(0xFFFFFFFF);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Wires the payment agreement check box, the "do not notify again" note, the bind tip and the
     * top button.
     */
    public final void initPrivacyViews(View view) {
        privacyCheckBox = view.findViewById(R.id.check_box);
        // 判读不同的配置文件中下次是否不在提醒
        UserCenterPreferences preferences = UserCenterPreferences.getInstance(mContext);

        final boolean noNeedShowPrivacy = preferences.getBoolean("no_more_notice_card_privacy", false);
        LogC.debug(TAG, "no need to show privacy? :: " + noNeedShowPrivacy, false);

        // A stored preference hides the agreement row and pre-checks the box. This happens before
        // the change listener is attached, so the note layout is not shown for it.
        if (noNeedShowPrivacy) {
            view.findViewById(R.id.agree_privacy_layout).setVisibility(View.GONE);
            privacyCheckBox.setChecked(true);
        }

        noteLayout = view.findViewById(R.id.donot_note_layout);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the note and scrolls to the bottom once the new layout is
                // measured. Unchecking disables the bottom button directly, without going through
                // updateButtons.
                if (privacyCheckBox.isChecked()) {
                    updateButtons();
                    noteLayout.setVisibility(View.VISIBLE);
                    // A global layout listener is used because the note's height only counts in
                    // innerView after the layout pass that follows making it visible. The listener
                    // removes itself, so the scroll runs once per check.
                    scrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scrollToBottom(cardInfoScrollView, innerView);
                            noteLayout.getViewTreeObserver().removeGlobalOnLayoutListener(scrollLayoutListener);
                        }
                    };
                    noteLayout.getViewTreeObserver().addOnGlobalLayoutListener(scrollLayoutListener);
                } else {
                    Util.disableTextView(bottomButton);
                    noteLayout.setVisibility(View.GONE);
                }
            }
        });

        noMoreNoticeCheckBox = view.findViewById(R.id.not_note_again_check_box);
        LogC.debug(TAG, "nolongerNoticeCheckBox " + noMoreNoticeCheckBox, false);
        LogC.debug(TAG, "lastOnclickTime " + lastOnclickTime, false);

        // 是否显示绑卡提示
        View bindTips = view.findViewById(R.id.cardinfo_bind_tips);
        // The bind tip is hidden when there is no merchant key or the merchant is in real-name
        // status; it stays as laid out when mInitParams is null.
        if (mInitParams != null && (mInitParams.getMerchantKey() == null
                || WalletInfoManager.getInstance().isRealNameStatus(mInitParams.getMerchantKey()))) {
            bindTips.setVisibility(View.GONE);
        }

        submitButton = view.findViewById(R.id.huaweipay_cardpay_upbtn);
        // The top button does no validation: it leaves the flow by finishing the activity after
        // hiding the keyboard.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(CardInfoBaseActivity.this, smsCodeEdit);
                finish();
            }
        });
    }

    /**
     * Builds the agreement sentence with the two link texts inserted, then marks each of those
     * texts as clickable.
     */
    public final void initLicenseText(View view) {
        TextView privacyAgreement = view.findViewById(R.id.check_box_text);
        final String payAgreementText = getString(R.string.huawei_pay_agreement);
        final String privatePolicyText = getString(R.string.huawei_private_policy);

        String textLicense = getString(R.string.huaweipay_license_note, payAgreementText, privatePolicyText);
        SpannableString span = new SpannableString(textLicense);
        int linkColor = getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color, getTheme());
        SpanUtil.setClickSpans(span, linkColor, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String text) {
                // The span click reports the clicked text, so matching it against the two inserted
                // strings decides which page opens.
                if (payAgreementText.equals(text)) {
                    WebViewActivityUtil.openPayAgreement(CardInfoBaseActivity.this);
                } else if (privatePolicyText.equals(text)) {
                    WebViewActivityUtil.openPrivacyPolicy(CardInfoBaseActivity.this);
                }
            }
        }, payAgreementText, privatePolicyText);
        // Uses a shared movement method with a pressed color, so link taps are handled and
        // highlighted in the text view.
        LocalLinkMovementMethod localLinkMovementMethod = LocalLinkMovementMethod.getInstance();
        localLinkMovementMethod.setClickColor(getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        privacyAgreement.setMovementMethod(localLinkMovementMethod);
        privacyAgreement.setText(span);
    }

    /**
     * Shows the bank's own agreement row only when one is configured for this bank and card
     * channel. Otherwise bankPrivacyCheckBox stays null and isSubmitEnabled ignores it.
     */
    public final void initBankPrivacy(View view) {
        BankPayEntity bankPayEntity = mInitParams.getBankEntity();
        BankAgreementEntity bankAgreementEntity = null;
        if (bankPayEntity != null) {
            String agreementNo = bankPayEntity.getAgreementBankCode();
            // Channel "1" is used for debit cards and "2" for all others.
            String channel = bankPayEntity.isDebitCard() ? "1" : "2";
            bankAgreementEntity = SystemInfoUtil.getAgreementEntity(agreementNo, channel);
        }
        if (bankAgreementEntity != null && bankAgreementEntity.hasAgreement()) {
            LinearLayout bankPrivacyLayout = view.findViewById(R.id.agree_bank_privacy_layout);
            bankPrivacyLayout.setVisibility(View.VISIBLE);
            bankPrivacyCheckBox = view.findViewById(R.id.bank_check_box);
            bankPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateButtons();
                }
            });
            TextView bankPrivacyTextView = view.findViewById(R.id.bank_check_box_text);
            bankPrivacyLayout.setVisibility(View.VISIBLE);
            final String agreementNo = bankAgreementEntity.getAgreementNo();
            // The agreement number is inserted into the sentence and is also the clickable text
            // below.
            String textLicense = getString(R.string.hwpay_argee_privacy, agreementNo);
            SpannableString span = new SpannableString(textLicense);

            int linkColor = getResources().getColor(com.huawei.cp3.R.color.wallet_functional_blue, getTheme());
            final String agreementName = bankAgreementEntity.getAgreementName();
            SpanUtil.setClickSpans(span, linkColor, new SpanUtil.TextClickListener() {
                @Override
                public void onClick(String text) {
                    // The web page is opened with agreementName as its URL and agreementNo as its
                    // title, limited by the named URL white-list dictionary.
                    WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
                    webViewIntentData.setUrl(agreementName);
                    webViewIntentData.setTitle(agreementNo);
                    webViewIntentData.setDicName("IAP_webviewUrlWhiteListDicName");
                    WalletWebViewActivity.start(CardInfoBaseActivity.this, webViewIntentData);
                }
            }, agreementNo);
            bankPrivacyTextView.setText(span);
            bankPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Looks up every stub first. Each inflateField call below inflates its stub only when that
     * field's flag is '1'.
     */
    public final void initInputFields(View view) {
        ViewStub vsName = (ViewStub) view.findViewById(R.id.bank_card_info_name);
        ViewStub vsType = (ViewStub) view.findViewById(R.id.bank_card_info_type);
        ViewStub vsIdNumber = (ViewStub) view.findViewById(R.id.bank_card_info_idnum);
        ViewStub vsPwd = (ViewStub) view.findViewById(R.id.bank_card_info_pwd);
        ViewStub vsValidTime = (ViewStub) view.findViewById(R.id.bank_card_info_valid_time);
        ViewStub vsCvv2 = (ViewStub) view.findViewById(R.id.bank_card_info_cvv2);
        ViewStub vsPhone = (ViewStub) view.findViewById(R.id.bank_card_info_phone);

        // With missing or short flags nothing is inflated and smsCodeEdit stays null, which makes
        // updateSubmitButton keep the bottom button disabled.
        if (null == cardInfoFlags || cardInfoFlags.length < 9) {
            return;
        }

        inflateField(vsPwd, TYPE_PASSWORD);
        inflateField(vsPhone, TYPE_PHONE);

        //在产品配置需要短信情况下显示短信验证码的输入框
        smsCodeEdit = view.findViewById(R.id.huaweipay_smscode_edittext);
        // Example: "011111111" turns every field on. "011011111" hides the SMS field and its tip,
        // so validateSmsCode passes and submission no longer waits for an SMS code.
        if (cardInfoFlags[TYPE_BANK_FIELD_3] == '1') {
            smsCodeEdit.setVisibility(View.VISIBLE);
            // Allows at most six characters. The watcher below scrolls to the bottom when the text
            // matches six or more digits, that is, on a full-length code.
            smsCodeEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            EditTextUtil.addTextChangedCallback(smsCodeEdit.getEditText(), new IEditTextChanged() {
                @Override
                public void onTextChanged(String s, String beforeModifyString) {
                    if ("YES".equals(EditTextUtil.matchViewText(smsCodeEdit.getEditText(), "\\d{6,}"))) {
                        scrollToBottom(cardInfoScrollView, innerView);
                    }
                    updateButtons();
                }
            });

            // The request text starts disabled; updateSmsButton enables it once the other fields
            // pass.
            smsCodeEdit.setRightTextEnable(false);
        } else {
            smsCodeEdit.setVisibility(View.GONE);
            view.findViewById(R.id.sms_code_tip).setVisibility(View.GONE);
        }

        inflateField(vsCvv2, TYPE_CVV2);
        inflateField(vsValidTime, TYPE_VALID_DATE);
        inflateField(vsType, TYPE_ID_TYPE);
        inflateField(vsIdNumber, TYPE_ID_NUM);
        inflateField(vsName, TYPE_NAME);
    }

    /**
     * 当flag满足条件的情况下才进行相对应的字段初始化
     *
     * @param stub viewStub所对应的对象
     * @param fieldType 字段类型，即标识位下标
     */
    public final void inflateField(ViewStub stub, int fieldType) {
        // Repeats the length check so that direct calls with short flags also do nothing. A flag
        // other than '1' leaves the stub uninflated and the matching field null.
        if (null == cardInfoFlags || cardInfoFlags.length < 9) {
            return;
        }

        if (cardInfoFlags[fieldType] != '1') {
            return;
        }

        // Every stub's layout uses the same ids for title, input, error and tip, so they are found
        // within the inflated view rather than in the activity.
        View view = stub.inflate();
        TextView title = (TextView) view.findViewById(R.id.cardinfo_title_tx);

        switch (fieldType) {
            case TYPE_PASSWORD:
                title.setText(R.string.hwpay_cardinfo_id_pwd);
                passwordEdit = view.findViewById(R.id.cardinfo_input_edittx);
                passwordEdit.setHint(R.string.hwpay_cardinfo_id_pwd);
                // Plain text with password masking; isInputValid only requires the password to be
                // non-empty.
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                EditTextUtil.addTextChangedCallback(passwordEdit, new IEditTextChanged() {
                    @Override
                    public void onTextChanged(String s, String beforeModifyString) {
                        updateButtons();
                    }
                });
                break;
            case TYPE_PHONE:
                initPhoneField(view, title);
                break;
            case TYPE_CVV2:
                initCvv2Field(view, title);
                break;
            case TYPE_VALID_DATE:
                initValidDateField(view, title);
                break;
            case TYPE_ID_TYPE:
                initIdTypeField(view, title);
                break;
            case TYPE_ID_NUM:
                initIdNumField(view, title);
                break;
            case TYPE_NAME:
                initNameField(view, title);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Cvv2字段
     *
     * @param view viewStub所对应的对象
     * @param title 标题对应的控件
     */
    public void initCvv2Field(View view, TextView title) {
        // Sets up a masked numeric field for the three-digit CVV2.
        title.setText(R.string.secure_code);
        cvv2Edit = view.findViewById(R.id.cardinfo_input_edittx);
        cvv2ErrorLayout = view.findViewById(R.id.cardinfo_input_edit_error_tv);
        cvv2Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvv2Edit.setHint(R.string.huaweipay_cvv2_tip);
        cvv2Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The 3-character limit matches the three-digit pattern in validateCvv2, so a complete
        // entry both passes the check and moves focus on.
        cvv2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        EditTextUtil.addTextChangedCallback(cvv2Edit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String beforeModifyString) {
                // validateCvv2(true) also stores a matching CVV2 on the bank entity.
                cvv2Edited = true;
                //输入过程中仅校验格式，不校验内容
                final String cvv2 = validateCvv2(true);

                if ("YES".equals(cvv2)) {
                    //输入格式正确后将光标引入到下一个输入框中
                    requestFocusOn(phoneEdit);
                }

                updateButtons();
            }
        });

        cvv2Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus after an edit, a non-empty value that fails the pattern shows
                // the error. An empty or matching value clears both the field error and the layout
                // error.
                if (!hasFocus && cvv2Edited) {
                    if (null != cvv2Edit) {
                        String inputStr = cvv2Edit.getText().toString();
                        String cvv2 = validateCvv2(false);
                        if(!"YES".equals(cvv2) && !TextUtils.isEmpty(inputStr)){
                            showCvv2Error();
                        }
                        else{
                            clearEditError(cvv2Edit);
                            cvv2ErrorLayout.setError("");
                        }
                    }
                }
            }
        });

        // 设置cvv2的提示按钮
        final ImageView cvv2Tip = view.findViewById(R.id.cardinfo_tips_img);
        cvv2Tip.setVisibility(View.VISIBLE);
        cvv2Tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tip dialog kind 2 is used here; the expiry date uses kind 1 and the phone kind
                // 3.
                infoDialog = CardInfoDialogFragment.newInstance(2, mInitParams);
                showDialogFragment(infoDialog);
            }
        });
    }

    /**
     * 初始化有效期字段
     *
     * @param view viewStub所对应的对象
     * @param title 标题对应的控件
     */
    public void initValidDateField(View view, TextView title) {

        // The title is looked up again in the inflated view rather than taken from the passed
        // title.
        TextView title1 = view.findViewById(R.id.cardinfo_title_tx);
        title1.setText(R.string.huaweipay_card_date_for_tip);

        validDateEdit = view.findViewById(R.id.cardinfo_input_edittx);

        // The field cannot take focus or show a cursor, so text comes only from the date picker.
        // The clear icon is off because the date cannot be retyped.
        validDateEdit.setClickable(true);
        validDateEdit.setFocusable(false);
        validDateEdit.setCursorVisible(false);
        validDateEdit.setClearFunctionEnable(false);
        validDateEdit.setHint(R.string.huaweipay_cardinfo_data);
        validDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 200毫秒内的重复点击不再弹出选择框
                final long curTime = System.currentTimeMillis();
                // Two taps 150 ms apart open one picker, while taps 250 ms apart both reach
                // showDatePicker, where prepareDatePicker's own check applies. Math.abs also lets
                // a click through if the clock moved back by more than 200 ms.
                if (Math.abs(curTime - lastDateClickTime) > 200) {
                    lastDateClickTime = curTime;
                    showDatePicker();
                }
            }
        });

        //增加有效期的提示按钮
        final ImageView validDateTip = view.findViewById(R.id.cardinfo_tips_img);
        validDateTip.setVisibility(View.VISIBLE);
        validDateTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog = CardInfoDialogFragment.newInstance(1, mInitParams);
                showDialogFragment(infoDialog);
            }
        });
    }

    /**
     * 初始化持卡人姓名字段
     *
     * @param view viewStub所对应的对象
     * @param title 标题对应的控件
     */
    public final void initNameField(View view, TextView title) {
        // Sets up the holder name field: at most 20 characters, and isInputValid requires it to be
        // non-empty.
        title.setText(R.string.hwpay_cardinfo_name);
        nameEdit = view.findViewById(R.id.cardinfo_input_edittx);
        nameEdit.setHint(R.string.hwpay_cardinfo_name_hint);
        InputFilter[] filters1 = {new InputFilter.LengthFilter(20)};
        nameEdit.setFilters(filters1);
        EditTextUtil.addTextChangedCallback(nameEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String beforeModifyString) {
                updateButtons();
            }
        });

        final ImageView nameTip = view.findViewById(R.id.cardinfo_tips_img);
        nameTip.setContentDescription(getString(R.string.hwpay_card_holder_interview));
        // The tip icon keeps its layout visibility unless the interview is required, but its click
        // handler is set either way.
        if (isHolderInterviewRequired()) {
            nameTip.setVisibility(View.VISIBLE);
        }
        nameTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHolderInterviewDialog();
            }
        });
    }

    /**
     * 是否显示持卡人姓名的提示按钮
     *
     * @return boolean
     */
    public final boolean isHolderInterviewRequired() {
        // Returns false only for a real-name merchant whose pay event is missing or is not a card
        // binding. Any merchant not in real-name status, or any binding event, needs the tip; e.g.
        // a real-name merchant with event code 11 gives true.
        if (WalletInfoManager.getInstance().isRealNameStatus(mInitParams.getMerchantKey())) {
            PayEvent event = mInitParams.payEvent;
            if (null == event || event.getEventCode() != EVENT_TYPE_BIND_CARD) {
                return false;
            }
        }

        return true;
    }

    /**
     * 证件号输入字段的初始化
     *
     * @param view viewStub所对应的对象
     * @param title 标题对应的控件
     */
    public final void initIdNumField(View view, TextView title) {
        // Sets up the ID number field: 18 characters, checked with NumVerifyUtil.isValidIdCard.
        title.setText(R.string.hwpay_cardinfo_id_card_id_num);
        idNumEdit = view.findViewById(R.id.cardinfo_input_edittx);
        idNumErrorLayout = view.findViewById(R.id.cardinfo_input_edit_error_tv);
        // The hint is given the length 18, the same limit as the input filter below.
        idNumEdit.setHint(getString(R.string.hwpay_input_id_card_tips, 18));
        InputFilter[] filters = {new InputFilter.LengthFilter(18)};
        idNumEdit.setFilters(filters);
        // The key listener from UiUtil limits which keys the field accepts.
        idNumEdit.setKeyListener(new UiUtil.MyIdNumberKeyListener());
        EditTextUtil.addTextChangedCallback(idNumEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String beforeModifyString) {
                // Once a valid number is typed, the view scrolls to the expiry field if there is
                // one; otherwise focus moves to the phone field.
                if (NumVerifyUtil.isValidIdCard(idNumEdit.getText().toString())) {
                    //输入格式正确后将光标引入到下一个输入框中
                    if (null != validDateEdit) {
                        scrollToFocusedView();
                    } else {
                        requestFocusOn(phoneEdit);
                    }
                }

                updateButtons();
            }
        });

        idNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    String idNum = idNumEdit.getText().toString();

                    // Shows the error only for a non-empty invalid number. An empty field clears
                    // the error and leaves the emptiness check to isInputValid.
                    if ((!TextUtils.isEmpty(idNum)) && !NumVerifyUtil.isValidIdCard(idNum)) {
                        idNumErrorLayout.setError(getString(R.string.hwpay_idcard_error));
                    }
                    else{
                        idNumErrorLayout.setError("");
                    }

                }
            }
        });

        // 点击软键盘的下一步按钮，自动跳转点击有效期
        idNumEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyId, KeyEvent keyEvent) {
                boolean result = false;
                // On the keyboard's next action, a visible expiry field opens the date picker
                // through its click handler. Returning true consumes the action; false leaves the
                // default next-field handling.
                if (keyId == EditorInfo.IME_ACTION_NEXT && validDateEdit != null && validDateEdit.getVisibility() == View.VISIBLE) {
                    validDateEdit.performClick();
                    result = true;
                }

                return result;
            }
        });
    }

    /**
     * 证件类型输入字段初始化（固定只有一种类型身份证）
     *
     * @param view viewStub所对应的对象
     * @param title 标题对应的控件
     */
    public final void initIdTypeField(View view, TextView title) {
        // Fixed to the identity card type: the field cannot be typed into and only opens a
        // one-item chooser.
        title.setText(R.string.hwpay_cardinfo_id_card_type);

        idTypeEdit = view.findViewById(R.id.cardinfo_input_edittx);

        idTypeEdit.setClearFunctionEnable(false);
        idTypeEdit.setText(R.string.hwpay_cardinfo_id_card_id);
        idTypeEdit.setCursorVisible(false);
        idTypeEdit.setFocusable(false);
        idTypeEdit.setClickable(true);
        idTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardTypeDialog();
            }
        });

        idTypeEdit.setFocusableInTouchMode(false);
        idTypeEdit.setLongClickable(false);
        // Still watched, so any change to its text re-runs updateButtons.
        EditTextUtil.addTextChangedCallback(idTypeEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String beforeModifyString) {
                updateButtons();
            }
        });
    }

    /**
     * 手机号输入字段初始化
     *
     * @param view viewStub所对应的对象
     * @param title 标题对应的控件
     */
    public final void initPhoneField(View view, TextView title) {
        // Sets up the phone field, limited to 11 characters.
        title.setText(R.string.huaweipay_bank_telephone);
        phoneEdit = view.findViewById(R.id.cardinfo_input_edittx);
        phoneErrorLayout = view.findViewById(R.id.cardinfo_input_edit_error_tv);
        phoneEdit.setHint(R.string.huaweipay_bank_phoen_hint);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        EditTextUtil.addTextChangedCallback(phoneEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String beforeModifyString) {
                phoneEdited = true;
                String inputStr = phoneEdit.getText().toString();
                // Every change is written to the bank entity without a null check, so mInitParams
                // must hold a bank entity while the phone field exists.
                mInitParams.getBankEntity().setMobilePhone(inputStr);
                updateButtons();

                //输入正确手机号之后将输入焦点定位到短信验证码框
                if (!TextUtils.isEmpty(inputStr) && (inputStr.length() >= 11)) {
                    // Validates only once 11 characters are present, which the length filter makes
                    // exactly 11. A full number that does not start with 1 shows the error; a
                    // valid one moves focus to the SMS code field.
                    final String validatePhone = validatePhone();
                    if (!"YES".equals(validatePhone)) {
                        showPhoneErrorTip();
                    } else {
                        requestFocusOn(smsCodeEdit);
                    }
                }
            }
        });

        initPhoneFocus(view);
    }

    /**
     * 当手机Edit丧失焦点的情况下，对字符串做判断，如果输入字符串合法，则去掉警告
     */
    public final void initPhoneFocus(View view) {
        // Follows the same rule as the CVV2 focus listener: validate only after an edit, show the
        // error for non-empty bad input, otherwise clear both errors.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && phoneEdited) {
                    final String validatePhone = validatePhone();
                    String inputStr = phoneEdit.getText().toString();

                    //输入格式不正确且输入内容不为空，需要给出错误提示
                    if (!"YES".equals(validatePhone) && !TextUtils.isEmpty(inputStr)) {
                        showPhoneErrorTip();
                    } else {
                        clearEditError(phoneEdit);
                        phoneErrorLayout.setError("");
                    }
                }
            }
        });

        // 设置手机号的提示按钮
        final ImageView phoneTip = view.findViewById(R.id.cardinfo_tips_img);
        // The phone tip icon opens tip dialog kind 3.
        phoneTip.setContentDescription(getString(R.string.huaweipay_bank_telephone));
        phoneTip.setVisibility(View.VISIBLE);
        phoneTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog = CardInfoDialogFragment.newInstance(3, mInitParams);
                showDialogFragment(infoDialog);
            }
        });
    }

    /**
     * 短信请求失败后，是否需要恢复输入框及短信申请的返回码
     *
     * @return 是否属于此类返回码
     */
    public final boolean isSmsErrorCode(String returnCode) {
        // Return codes after which a failed SMS request unlocks the fields and allows another
        // request.
        return "x800006".equals(returnCode) || "xBA1001".equals(returnCode);
    }

    public boolean isRetryCode(String returnCode) {
        return "-1".equals(returnCode) || "client10001".equals(returnCode) || "client10004".equals(returnCode) || "client10005".equals(returnCode);
    }

    /**
     * 判断返回码是否表示可忽略错误
     *
     * @param returnCode 返回码
     * @return 是否可忽略
     */
    public boolean isIgnorableCode(String returnCode) {
        boolean result = false;

        // A switch on a null String throws NullPointerException, so returnCode must not be null;
        // any code not listed is not ignorable.
        switch (returnCode) {
            case "x400094":
            case "x820001":
            case "x821001":
            case "600116":
            case "xBA1003":
            case "xBA1004":
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 输入框获取焦点
     *
     * @param view 需要获取焦点的控件
     */
    public final void requestFocusOn(View view) {
        // Ignores null, so callers can pass fields that were never inflated.
        if (view != null) {
            view.requestFocus();
        }
    }

    public void showHolderInterviewDialog() {
        showErrorMessage(DIALOG_ID_HOLDER_INTERVIEW, getString(R.string.hwpay_card_holder_interview),
                getString(R.string.hwpay_card_holder_interview_detail),
                getString(R.string.know_the_policy), null, true);
    }

    /** 底部提交按钮是否可用 */
    public final boolean isSubmitEnabled() {
        // A missing agreement box counts as checked. A bank agreement box, when present, must be
        // both on screen and checked.
        boolean isPrivacyChecked = privacyCheckBox == null || privacyCheckBox.isChecked();
        boolean isBankChecked = bankPrivacyCheckBox == null
                || (bankPrivacyCheckBox.isShown() && bankPrivacyCheckBox.isChecked());

        return isInputValid() && isPrivacyChecked && isBankChecked;
    }

    public final void scrollToBottom(final View scrollView, final View innerView) {
        if (scrollView == null || innerView == null) {
            LogC.warn(TAG, "scrollTobottom scrollView is null or innerView is null", false);
            return;
        }

        // Runs later on the UI thread, so the heights it reads reflect the layout at that time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: inner content 1500 px tall in a 1000 px scroll view scrolls to 500.
                // Shorter content gives a negative offset, which is clamped to 0.
                int offset = innerView.getMeasuredHeight() - scrollView.getHeight();
                LogC.info(TAG, "cardInfoScrollView :" + cardInfoScrollView, false);
                if (offset < 0) {
                    offset = 0;
                }
                scrollView.scrollTo(0, offset);
            }
        });
    }

    /**
     * 有效期输入框检查
     *
     * @return 检查合格返回"YES"，否则返回"ERROR"
     */
    public final String checkValidDate() {
        // Only checks that the expiry field is non-empty when it exists; an absent field passes.
        String ret = "YES";

        //如果有效期相关的输入框打开，则需要进行合法性检查
        if (null != validDateEdit) {
            String validData = validDateEdit.getText().toString();
            if (TextUtils.isEmpty(validData)) {
                ret = "ERROR";
            }
        }

        return ret;
    }

    /**
     * Checks holder name, ID number and password, skipping any field that was not inflated, so
     * with none of them the result is true. Phone, CVV2, expiry and SMS code are checked by the
     * other validators.
     */
    public final boolean isInputValid() {
        // 持卡人
        if (nameEdit != null) {
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                return false;
            }
        }
        // 证件号
        if (idNumEdit != null) {
            String idNum = idNumEdit.getText().toString();
            if (TextUtils.isEmpty(idNum) || !NumVerifyUtil.isValidIdCard(idNum)) {
                return false;
            }
        }

        if (passwordEdit != null && TextUtils.isEmpty(passwordEdit.getText().toString())) {
            return false;
        }

        return true;
    }

    /**
     * cvv2合法性检查
     *
     * @param isDynamicCheck 是否是动态检查，动态检查中仅检查输入格式，不校验输入内容
     * @return 合法性检查结果 检查合格 ："YES", 否则为失败原因码
     */
    public final String validateCvv2(boolean isDynamicCheck) {
        String ret = "YES";

        //检查输入框是否打开，如果打开则进行合法性检查
        if (null != cvv2Edit) {
            // A missing CVV2 field passes; otherwise the result of matchViewText against three
            // digits is returned unchanged.
            ret = EditTextUtil.matchViewText(cvv2Edit, "\\d{3}");
        }

        // 校验成功后保存cvv2内容
        if (isDynamicCheck && ("YES".equals(ret))) {
            // Only the watcher's dynamic check stores the value. updateSubmitButton and
            // updateSmsButton pass false and leave the entity untouched.
            if (null != cvv2Edit && null != mInitParams.getBankEntity()) {
                mInitParams.getBankEntity().setCvv2(cvv2Edit.getText().toString());
            }
        }

        return ret;
    }

    /**
     * 手机号合法性检查
     *
     * @return 合法性检查结果 检查合格 ："YES", 否则为失败原因码
     */
    public final String validatePhone() {
        String ret = "YES";
        if (null != phoneEdit) {
            // The pattern is the digit 1 followed by ten digits, eleven in total, matching the
            // field's length filter.
            ret = EditTextUtil.matchViewText(phoneEdit, "[1]{1}\\d{10}");
        }

        return ret;
    }

    /**
     * 短信验证码合法性检查
     *
     * @return 合法性检查结果 检查合格 ："YES", 否则为失败原因码
     */
    public final String validateSmsCode() {
        String ret = "YES";
        //如果短信输入框打开，则进行合法性检查
        if (null != smsCodeEdit && smsCodeEdit.getVisibility() == View.VISIBLE) {
            // A hidden SMS field always passes. A visible one needs at least four digits by this
            // pattern, although its filter allows six at most.
            ret = EditTextUtil.matchViewText(smsCodeEdit.getEditText(), "\\d{4,}");
        }

        return ret;
    }

    /**
     * 保存卡核信息标识位，cardInfoFlags[1]: 支付密码; cardInfoFlags[2]: 手机号; cardInfoFlags[3]: 短信验证码;
     * cardInfoFlags[4]: cvv2; cardInfoFlags[5]: 有效期; cardInfoFlags[6]: 证件类型; cardInfoFlags[7]: 证件号;
     * cardInfoFlags[8]: 姓名
     *
     * @param cardinfoFlags 标识位flag
     */
    public final void parseCardFlags(String cardinfoFlags) {
        // Copies the string character by character; a null or empty string keeps the previous
        // array. Example: "011111111" gives nine flags with every field on.
        if (!TextUtils.isEmpty(cardinfoFlags)) {
            int len = cardinfoFlags.length();
            cardInfoFlags = new char[len];
            for (int i = 0; i < len; i++) {
                cardInfoFlags[i] = cardinfoFlags.charAt(i);
            }
        }
    }

    public void fillParams() {
        // Copies the holder name and ID number into the bank entity and always sets ID type "01",
        // whether or not the ID fields exist.
        if (nameEdit != null) {
            mInitParams.getBankEntity().setHolderName(nameEdit.getText().toString());
        }

        if (null != idNumEdit) {
            String changeCase = idNumEdit.getText().toString();
            // Lower-case x becomes upper case, e.g. "12345x" is stored as "12345X".
            if (changeCase.contains("x")) {
                changeCase = changeCase.replace("x", "X");
            }
            mInitParams.getBankEntity().setIdNumber(changeCase);
        }
        // 证件类型
        mInitParams.getBankEntity().setIdType("01");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For these two request codes, RESULT_OK or 100 finishes the activity. setResult still
        // passes the result code on in every case, including after finish() has been called.
        if (requestCode == 102 || requestCode == 52116) {
            if (resultCode == RESULT_OK || resultCode == 100) {
                finish();
            }
            setResult(resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves at once without a pay event, before any intent extra is read.
        if (mInitParams.payEvent == null) {
            LogC.info(TAG, "mInitParams.payEvent is null", false);
            finish();
            return;
        }

        // SafeIntent wraps the launching intent for the extras read below.
        SafeIntent intent = new SafeIntent(getIntent());

        // For a combination payment the bank entity comes from the combination info, and
        // otherwise from the init params (as RxqSmsCodeUtil picks it).
        if (MyPayType.isCombinationPayType(mInitParams.getPayTypeInfo())) {
            if (mInitParams.getCombinationPayInfo().getBankPayEntity() == null) {
                LogC.info(TAG, "card info bankEntity is null", false);
                finish();
                return;
            }
        } else if (mInitParams.getBankEntity() == null) {
            LogC.info(TAG, "card info bankEntity is null", false);
            finish();
            return;
        }

        bankPackMode = intent.getBooleanExtra(KEY_BANK_PACK_MODE, false);

        // The flags must be parsed here, before initViews, because initInputFields decides from
        // them which fields exist.
        String cardFlags = intent.getStringExtra("card_info_flag");
        if (cardFlags != null) {
            parseCardFlags(cardFlags);
        }

        gotoProcessGPSLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the SMS helper and removes this screen's cache entry, keyed by TAG plus the
        // request id, when there is a request id.
        if (null != smsCodeHelper) {
            smsCodeHelper.release();
        }

        if (!TextUtils.isEmpty(mInitParams.requestId)) {
            CommonPay.cache.remove(TAG + mInitParams.requestId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        // Restores only fields that are already inflated when this runs; fields inflated later
        // keep their own text.
        if (state != null) {

            if (null != passwordEdit) {
                passwordEdit.setText(state.getString(KEY_PASSWORD, ""));
            }

            if (null != phoneEdit) {
                phoneEdit.setText(state.getString(KEY_PHONE, ""));
            }

            if (null != cvv2Edit) {
                cvv2Edit.setText(state.getString(KEY_CVV2, ""));
            }

            if (null != validDateEdit) {
                validDateEdit.setText(state.getString(KEY_INVALID_DATE, ""));
            }

            if (null != idTypeEdit) {
                idTypeEdit.setText(state.getString(KEY_ID_TYPE, ""));
            }

            if (null != idNumEdit) {
                idNumEdit.setText(state.getString(KEY_ID_NUM, ""));
            }

            if (null != nameEdit) {
                nameEdit.setText(state.getString(KEY_ID_NAME, ""));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves each inflated field's text under its key; the SMS code is not saved.
        if (null != passwordEdit) {
            outState.putString(KEY_PASSWORD, passwordEdit.getText().toString());
        }

        if (null != phoneEdit) {
            outState.putString(KEY_PHONE, phoneEdit.getText().toString());
        }

        if (null != cvv2Edit) {
            outState.putString(KEY_CVV2, cvv2Edit.getText().toString());
        }

        if (null != validDateEdit) {
            outState.putString(KEY_INVALID_DATE, validDateEdit.getText().toString());
        }

        if (null != idTypeEdit) {
            outState.putString(KEY_ID_TYPE, idTypeEdit.getText().toString());
        }

        if (null != idNumEdit) {
            outState.putString(KEY_ID_NUM, idNumEdit.getText().toString());
        }

        if (null != nameEdit) {
            outState.putString(KEY_ID_NAME, nameEdit.getText().toString());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Creates a new picker dialog unless one is already showing. Within 200 ms of the last
     * preparation dialogShowing is used as is, which stops a quick double tap from opening two
     * pickers; after that it is refreshed from the dialog.
     */
    public final void prepareDatePicker() {
        //避免有效期选择框弹出两次的情况
        final long curTime = System.currentTimeMillis();
        if (curTime - lastDialogShowTime > 200) {
            if (null != datePickerDialog) {
                dialogShowing = datePickerDialog.isShowing();
            }
        }

        // Returning early keeps the existing datePickerDialog, which showDatePicker then shows
        // again.
        if (dialogShowing) {
            return;
        }

        lastDialogShowTime = curTime;
        dialogShowing = true;
        // With no date chosen yet, the picker starts at next year, the current month counted from
        // 1, and day 0.
        if (-1 == year || -1 == month) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR) + 1;
            month = c.get(Calendar.MONTH) + 1;
            day = 0;
        }

        // A new dialog is built each time, seeded with the last chosen year and month.
        datePickerDialog = new CustomDatePickerDialog(this, dateSetListener, year, month, day, true);
    }

    public final void showCvv2Error() {
        if (null != cvv2ErrorLayout) {
            cvv2ErrorLayout.setError(getResources().getString(R.string.huaweipay_cvv2_error));
        }
    }

    public final void showPhoneErrorTip() {
        if (null != phoneErrorLayout) {
            phoneErrorLayout.setError(getResources().getString(R.string.huaweipay_telephone_error));
        }
    }

    /**
     * 更新提交按钮 和 请求验证码按钮
     */
    public void updateButtons() {
        // Runs on every field change; the submit button is updated before the SMS request text.
        updateSubmitButton();
        updateSmsButton();
    }

    public final void updateSubmitButton() {
        if (bottomButton == null) {
            return;
        }

        // Expiry and CVV2 are checked first. Because && binds tighter than ||, either an existing
        // expiry field that is empty or an existing CVV2 field that fails its pattern disables the
        // button.
        final String validDateCheckResult = checkValidDate();
        final String cvv2ValidateResult = validateCvv2(false);
        if (validDateEdit != null && !"YES".equals(validDateCheckResult)
                || cvv2Edit != null && !"YES".equals(cvv2ValidateResult)) {
            Util.disableTextView(bottomButton);
            return;
        }

        // With a visible SMS field the decision goes to isPhoneFormValid, which enables the button
        // itself and returns false. A true result falls through to the disable below.
        if (smsCodeEdit != null) {
            if (smsCodeEdit.getVisibility() == View.VISIBLE) {
                if (!isPhoneFormValid()) {
                    return;
                }
            } else if (isSubmitEnabled()) {
                Util.enableTextView(bottomButton);
                return;
            }
        }

        // Reached when smsCodeEdit is null, when a hidden SMS field fails isSubmitEnabled, or when
        // isPhoneFormValid returns true.
        Util.disableTextView(bottomButton);
    }

    /**
     * Enables the bottom button and returns false when all of these hold: a valid phone or no
     * phone field, a passing SMS code, the agreement box checked, any bank agreement box shown and
     * checked, valid holder fields, and either an SMS already requested (smsSendable false) or
     * pack mode. Otherwise it returns true so the caller disables the button.
     */
    public final boolean isPhoneFormValid() {
        final String phoneCheckResult = validatePhone();
        final String smsCodeValidateResult = validateSmsCode();


        if ((phoneEdit == null || "YES".equals(phoneCheckResult))
                && "YES".equals(smsCodeValidateResult) && privacyCheckBox.isChecked()
                && (bankPrivacyCheckBox == null || (bankPrivacyCheckBox.isShown() && bankPrivacyCheckBox.isChecked()))
                && isInputValid() && (!smsSendable || bankPackMode)) {
            Util.enableTextView(bottomButton);
            return false;
        }
        return true;
    }

    /**
     * The request text is allowed only when expiry, CVV2, phone and the holder fields all pass.
     * Even then it follows smsResendEnabled, so a running countdown or a successful request keeps
     * it off.
     */
    public final void updateSmsButton() {
        boolean isSmsButtonEnabled = true;

        if (validDateEdit != null && !"YES".equals(checkValidDate())
                || cvv2Edit != null && !"YES".equals(validateCvv2(false))) {
            isSmsButtonEnabled = false;
        }

        final String phoneCheckResult = validatePhone();
        if (isSmsButtonEnabled && (phoneEdit == null || "YES".equals(phoneCheckResult)) && isInputValid()) {
            isSmsButtonEnabled = true;
        } else {
            isSmsButtonEnabled = false;
        }

        // A hidden or missing SMS field is left alone.
        if (null != smsCodeEdit && smsCodeEdit.getVisibility() == View.VISIBLE) {
            if (isSmsButtonEnabled) {
                setCardRightTextEnabled(smsResendEnabled);
            } else {
                smsCodeEdit.setRightTextEnable(false);
            }
        }

    }

    /**
     * Locks or unlocks the inputs around an SMS request; the ID type field and the SMS code field
     * are not touched.
     */
    public void setFieldsEnabled(boolean enable) {
        if (null != passwordEdit) {
            passwordEdit.setEnabled(enable);
        }

        if (null != phoneEdit) {
            phoneEdit.setEnabled(enable);
        }

        if (null != cvv2Edit) {
            cvv2Edit.setEnabled(enable);
        }

        if (null != validDateEdit) {
            validDateEdit.setEnabled(enable);
        }

        if (null != idNumEdit) {
            idNumEdit.setEnabled(enable);
        }

        if (null != nameEdit) {
            nameEdit.setEnabled(enable);
        }
    }

    public void setSmsSendable(boolean sendable) {
        smsSendable = sendable;
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        // Clears the flag set by dismissDialog once the dismissal is reported.
        if (dialogDismissed) {
            dialogDismissed = false;
        }
    }

    /**
     * Does not check smsCodeEdit for null. Callers reach it from updateSmsButton with a visible
     * SMS field, or from the SMS callback.
     */
    public final void setCardRightTextEnabled(boolean enabled) {
        smsCodeEdit.setRightTextEnable(enabled);
    }

    /**
     * Offers a one-entry list holding the identity card type. Both listeners handed over only
     * dismiss the dialog, which leaves the field showing that same type.
     */
    public void showCardTypeDialog() {
        showDialogFragment(new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface builder, CommonBaseDialogFragment fragment) {
                ArrayList<String> cardTypeList = new ArrayList<>();
                cardTypeList.add(getString(R.string.hwpay_cardinfo_id_card_id));
                View.OnClickListener onClickListener = new OnDialogClickListener(fragment);
                CardTypeListAdaptor adapt = new CardTypeListAdaptor(getApplicationContext(), cardTypeList, onClickListener);
                builder.setTitle(R.string.hwpay_cardinfo_id_card_type);
                DialogInterface.OnClickListener onItemClickListener = new OnDialogItemClickListener(fragment);
                builder.setAdapter(adapt, onItemClickListener);
            }
        }));

    }

    /**
     * 短信请求的返回处理
     */
    public class SMSReqCallBack implements ISmsReqCallBack {
        /**
         * Maps SMS helper results onto the form; result codes other than 0, 2011, 3001 and 3002
         * are only logged.
         */
        @Override
        public void onSmsStatusChanged(int resultCode, String msg) {
            switch (resultCode) {
                // 请求短信成功
                case 0:
                    // Clears the extra data, locks the inputs and turns smsSendable false, which
                    // isPhoneFormValid needs before it enables the bottom button.
                    mInitParams.extraData = null;
                    setFieldsEnabled(false);
                    setSmsSendable(false);

                    LogC.debug(TAG, "smsCodeHelper callback returnCode= " + resultCode, false);

                    if (!TextUtils.isEmpty(msg)) {
                        // A non-empty message is kept as bindOrderId; an empty one keeps the
                        // earlier value.
                        bindOrderId = msg;
                    }

                    cancelProgress();
                    // Resend is turned off and focus goes to the code field; updateSubmitButton
                    // re-runs now that smsSendable has changed.
                    smsResendEnabled = false;
                    smsCodeEdit.requestFocus();
                    setCardRightTextEnabled(smsResendEnabled);
                    updateSubmitButton();
                    break;
                // 收到短信，填充验证码
                case 2011:
                    LogC.debug(TAG, "smsCodeHelper callback returnCode= " + resultCode, false);
                    // A null message becomes "", which fillSmsCode ignores.
                    fillSmsCode((null == msg) ? "" : msg);
                    break;
                // 无短信，恢复按钮
                case 3001:
                    LogC.debug(TAG, "smsCodeHelper callback returnCode= " + resultCode, false);
                    // The request text switches to its "again" wording, resend is allowed, and the
                    // fields unlock for a new request.
                    smsCodeEdit.setRightText(R.string.huaweipay_sms_code_button_again);
                    smsResendEnabled = true;
                    setCardRightTextEnabled(smsResendEnabled);
                    setFieldsEnabled(true);
                    break;
                case 3002:
                    // The message is passed on as the number of seconds left.
                    showSmsCountdown(msg);
                    break;

                default:
                    LogC.info(TAG, "requestSmsCode returnCode is not exists", false);
                    break;

            }
        }

        @Override
        public void onSmsRequestFail(final int errorCode, final RequestResponseBase response) {
            // response is read before errorCode is checked, so it must not be null here.
            String returnCode = response.getReturnCode();
            LogC.debug(TAG, "smsCodeHelper callback returnCode= " + errorCode, false);
            // The extra data is cleared for every return code except "900238".
            if (!"900238".equals(returnCode)) {
                mInitParams.extraData = null;
            }
            // Error code 3003 hides progress, unlocks the fields only for the codes in
            // isSmsErrorCode, and then picks a message by return code.
            if (3003 == errorCode) {
                cancelProgress();
                if (isSmsErrorCode(returnCode)) {
                    setFieldsEnabled(true);
                    setSmsSendable(true);
                }

                // "client10007" opens UiUtil.showApkIllegalDialog and "client10009" shows a fixed
                // message. "6" and "900000" each use their own dialog id with the server message;
                // any other code uses dialog id 1 with the server message.
                if ("client10007".equals(returnCode)) {
                    UiUtil.showApkIllegalDialog(CardInfoBaseActivity.this);
                } else if ("client10009".equals(returnCode)) {
                    showErrorMessage(2, getResources().getString(R.string.unobtain_sms),
                            getResources().getString(R.string.confirm), "", true);
                } else if ("6".equals(returnCode)) {
                    showErrorMessage(2014062035,
                                    ReturnCodeStatus.getErrorMessage(CardInfoBaseActivity.this, response),
                                    getResources().getString(R.string.confirm), "", false);
                } else if ("900000".equals(returnCode)) {
                    showErrorMessage(2018071201,
                                    ReturnCodeStatus.getErrorMessage(CardInfoBaseActivity.this, response),
                                    getResources().getString(R.string.confirm), "", false);
                    // 短信请求失败。通用错误处理
                } else {
                    showErrorMessage(1,
                            ReturnCodeStatus.getErrorMessage(mContext, response),
                            getResources().getString(R.string.confirm), "", true);
                }
            } else if (29 == errorCode) {
                // Error code 29 shows a server-busy dialog when the network is up and a no-network
                // toast otherwise; the field lock state is not changed.
                cancelProgress();
                if (Util.isNetworkAvailable(CardInfoBaseActivity.this)) {
                    showErrorMessage(2, getResources().getString(R.string.server_busy),
                            getResources().getString(R.string.confirm), "", true);
                } else {
                    showToast(R.string.no_network);
                }
            } else {

                LogC.info(TAG, "requestSmsCode returnCode is not exists", false);
            }
        }

    }



    /**
     * 显示短信验证码的倒计时
     *
     * @param sec 剩余秒数
     */
    public final void showSmsCountdown(String sec) {
        // A null value counts as 0 seconds. Example: "45" shows the plural text for 45 in the
        // secondary text color and turns resend off.
        try {
            int second = 0;
            if (sec == null) {
                second = 0;
            } else {
                second = Integer.parseInt(sec);
            }
            smsCodeEdit.setRightText(getResources()
                    .getQuantityString(R.plurals.huaweipay_smscode_obtaincode, second, String.valueOf(second)));
            smsCodeEdit.setTextViewColor(getResources().getColor(R.color.attr_text_color_secondary, getTheme()));
            smsResendEnabled = false;

        } catch (NumberFormatException e) {
            // A value that is not a number leaves the text, color and smsResendEnabled unchanged,
            // because parseInt throws before any of them is set.
            LogC.debug(TAG, "sec is NumberFormatException", false);
        }
    }

    @Override
    public void onKnowButtonClicked(int dialogId) {
        // Ids 1, 2 and 3 all dismiss the tip dialog held in infoDialog; any other id does nothing.
        if (dialogId == 1) {
            dismissDialog();
        } else if (dialogId == 2) {
            dismissDialog();
        }else if(dialogId == 3){
            dismissDialog();
        }
    }

    public final void dismissDialog() {
        // The flag is set even when there is no dialog to dismiss.
        dialogDismissed = true;
        if (null != infoDialog) {
            infoDialog.dismiss();
        }
    }

    public final void scrollToFocusedView() {
        // Brings the expiry field into view after a valid ID number is entered; it does nothing
        // when there is no expiry field.
        if (cardInfoScrollView == null) {
            return;
        }
        Rect rect = new Rect();
        cardInfoScrollView.getHitRect(rect);

        if (null != validDateEdit) {
            // getLocalVisibleRect overwrites rect with the visible part of the field. When that
            // part is shorter than the field, the view scrolls by the field's bottom minus the
            // rect's bottom; e.g. bottom 900 and rect bottom 40 scroll by 860.
            if (validDateEdit.getLocalVisibleRect(rect)) {
                int visibleHeight = rect.bottom - rect.top;
                int actualHeight = validDateEdit.getBottom() - validDateEdit.getTop();
                if (visibleHeight < actualHeight) {
                    //加上Y轴上的偏移量，使其与屏幕底部尽量贴近
                    int y = validDateEdit.getBottom() - rect.bottom;
                    cardInfoScrollView.scrollBy(0, y);
                }
            } else {
                // When no part of the field is visible, the view scrolls to rect.bottom as
                // getLocalVisibleRect left it.
                cardInfoScrollView.scrollTo(0, rect.bottom);
            }
        }
    }

}
