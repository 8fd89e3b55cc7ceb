/*
 * Runs a form screen for linking a card: name, ID number, phone number, three-character security
 * code and an expiry month, plus a tappable agreement line. In init it asks for camera access on
 * newer Android releases, wires an OCR helper whose success callback copies a scanned card number
 * into the ID field, and then finds the views and attaches listeners. The phone and security-code
 * fields check their input inline, and picking a date stores the expiry in validDate. When Next is
 * tapped, onClick gathers the fields into a map and passes it to AccountBindPresenter, whose
 * success and failure callbacks here only log.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.AccountBindPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardAccountBindResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AccountBind;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;

import huawei.widget.HwTextView;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One activity acts as the click listener for every tappable view, as the bind view the presenter
 * reports to, and as the OCR result receiver. onClick tells the views apart by id.
 */
public class RelationCardActivity extends BaseMvpActivity
        implements View.OnClickListener, AccountBind.AccountBindView, OcrResultCallBack {
    private static final String TAG = "RelationCardActivity";

    private TextView periodText;

    private HwTextView protocolText;

    private ClearEditTextWithLine nameEdit;

    private ClearEditTextWithLine phoneEdit;

    private ClearEditTextWithLine codeEdit;

    private ClearEditTextWithLine idCardEdit;

    private ClearEditTextWithLine securityCodeEdit;

    private DalraVexHelperImpl ocrHelper;

    private HwButton nextButton;

    private ImageView idCardScanImage;

    private ImageView validTimeImage;

    private ImageView securityCodeImage;

    private ImageView phoneImage;

    private HwErrorTipTextLayout periodTip;

    private HwErrorTipTextLayout phoneTip;

    private HwErrorTipTextLayout securityCodeTip;

    /**
     * Holds the expiry as YYMM once a date is picked. It starts empty, so tapping Next before
     * choosing a date sends an empty "validate" value.
     */
    private String validDate = "";

    private AccountBindPresenter accountBindPresenter;

    private CustomDatePickerDialog datePickerDialog;

    /**
     * Shared by every info dialog as its only button handler. Those dialogs cannot be cancelled,
     * so this dismiss is the only way to close one.
     */
    static class InfoDialogListener implements DialogInterface.OnClickListener {
        private InfoDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Creates the presenter only on the first call, so a repeat call registers the same instance
     * again instead of replacing it.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (null == this.accountBindPresenter) {
            this.accountBindPresenter = new AccountBindPresenter();
        }
        addPresenter(this.accountBindPresenter);
    }

    /**
     * The OCR helper must be set up before initViews, because the scan icon's click handler calls
     * startScan on it.
     */
    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        showHead(R.string.huaweicard_relation_head);
        String[] strArr = new String[]{"android.permission.CAMERA"};
        // The permission request runs only on Android 6.0 (M) and later, where runtime permissions
        // exist. On older releases the camera permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(strArr, 123);
        }
        this.ocrHelper = new DalraVexHelperImpl();
        this.ocrHelper.setActivity(this);
        this.ocrHelper.addOcrCallBack(this);
        // The callback is registered here and removed in onDestroy, so scan results reach this
        // screen only while it is alive.
        this.ocrHelper.setPlainResult(false);
        initViews();
    }

    private void initViews() {
        this.securityCodeTip = (HwErrorTipTextLayout) findViewById(R.id.relation_card_tip_securitycode);
        this.periodTip = (HwErrorTipTextLayout) findViewById(R.id.relation_card_tip_period);
        this.phoneTip = (HwErrorTipTextLayout) findViewById(R.id.relation_card_tip_phone);
        this.securityCodeEdit = (ClearEditTextWithLine) findViewById(R.id.relation_card_securitycode);
        this.securityCodeEdit.setHint(getString(R.string.huaweicard_relation_vv2_hint, new Object[]{"3"}));
        this.phoneEdit = (ClearEditTextWithLine) findViewById(R.id.relation_card_phone);
        this.codeEdit = (ClearEditTextWithLine) findViewById(R.id.relation_card_code);
        this.periodText = (TextView) findViewById(R.id.relation_card_period);
        this.idCardEdit = (ClearEditTextWithLine) findViewById(R.id.open_account_idcard);
        this.nameEdit = (ClearEditTextWithLine) findViewById(R.id.relation_card_name);
        this.nextButton = (HwButton) findViewById(R.id.relation_card_next_btn);
        this.protocolText = (HwTextView) findViewById(R.id.tv_protocol_content);
        this.idCardScanImage = (ImageView) findViewById(R.id.iv_idcard_scan);
        this.idCardScanImage.setOnClickListener(this);
        // The verification-code field has its clear function turned off, unlike the other edit
        // fields.
        this.codeEdit.setClearFunctionEnable(false);
        this.nextButton.setOnClickListener(this);
        // Both the tip layout and the period text open the date picker. The text is made
        // non-focusable and clickable so a tap opens the picker instead of the keyboard.
        this.periodTip.setOnClickListener(this);
        this.periodText.setOnClickListener(this);
        this.periodText.setFocusable(false);
        this.periodText.setClickable(true);
        this.validTimeImage = (ImageView) findViewById(R.id.ic_valid_time);
        this.securityCodeImage = (ImageView) findViewById(R.id.ic_security_code);
        this.phoneImage = (ImageView) findViewById(R.id.item_card_phone_num);
        this.validTimeImage.setOnClickListener(this);
        this.securityCodeImage.setOnClickListener(this);
        this.phoneImage.setOnClickListener(this);
        setListeners();
        initProtocolText();
    }

    private void setListeners() {
        this.securityCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check shows its own error tip when the code is invalid
                if (!hasFocus && !RelationCardActivity.this.checkSecurityCode()) {
                }
            }
        });
        // Any edit to the security code clears its error tip. A new error is shown only when the
        // field loses focus and checkSecurityCode fails.
        this.securityCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RelationCardActivity.this.securityCodeTip.setError(null);
            }
        });
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An error is shown only when the trimmed-or-not input is exactly 11 characters
                // and AccountUtil rejects it. Shorter, longer or empty input clears the tip, so
                // partial typing never shows an error.
                if (!StringUtil.isEmpty(editable.toString(), true) && editable.toString().length() == 11
                        && !AccountUtil.isValidPhoneNumber(editable.toString())) {
                    RelationCardActivity.this.phoneTip.setError(RelationCardActivity.this.getString(R.string.huaweicard_relation_card_error_phone));
                } else {
                    RelationCardActivity.this.phoneTip.setError(null);
                }
            }
        });
    }

    /**
     * The blue, non-underlined clickable span starts at an index equal to the length of the
     * standalone agreement text and runs to the end of the formatted string. For example, a
     * 5-character agreement text inside a 20-character result gives a span over indices 5 to 19.
     * The code relies on the format string placing the agreement text before the link part.
     */
    private void initProtocolText() {
        String arr = getResources().getString(R.string.huaweicard_opencard_argree_text);
        String str = getResources().getString(R.string.huaweicard_opencard_protocol_text_new, new Object[]{arr});
        int start = arr.length();
        int end = str.length();
        SpannableString spanStr = new SpannableString(str);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogHuaweiCard.info(RelationCardActivity.TAG, "enter protocolText", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(RelationCardActivity.this.getResources().getColor(R.color.emui_functional_blue));
                ds.setUnderlineText(false);
            }
        }, start, end, 33);
        LogHuaweiCard.info(TAG, "enter protocolText startIndex " + start, false);
        LogHuaweiCard.info(TAG, "enter protocolText endIndex" + end, false);
        this.protocolText.setText(spanStr);
        // Without LinkMovementMethod, a TextView does not pass taps to ClickableSpans.
        this.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The field is valid only with exactly three characters. Empty input gets the "no security
     * code" tip and any other length gets the "wrong security code" tip. On success it leaves the
     * current tip as it is.
     */
    private boolean checkSecurityCode() {
        if (StringUtil.isEmpty(this.securityCodeEdit.getText().toString(), true)) {
            this.securityCodeTip.setError(getString(R.string.huaweicard_addcard_no_security_code));
            return false;
        } else if (this.securityCodeEdit.getText().toString().length() == 3) {
            return true;
        } else {
            this.securityCodeTip.setError(getString(R.string.huaweicard_addcard_error_security_code));
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relation_card;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogHuaweiCard.info(TAG, "onClick", false);
        Map<String, String> paras;
        // The codes 17, 16 and 18 choose the expiry, security-code and phone help content in
        // showInfoDialog.
        if (R.id.ic_valid_time == id) {
            showInfoDialog(17);
        } else if (R.id.ic_security_code == id) {
            showInfoDialog(16);
        } else if (R.id.item_card_phone_num == id) {
            showInfoDialog(18);
        } else if (R.id.relation_card_tip_period == id || R.id.relation_card_period == id) {
            showDatePickerDialog(this.periodText, this.periodTip);
        } else if (R.id.relation_card_next_btn != id) {
            if (v.getId() == R.id.iv_idcard_scan) {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogHuaweiCard.debug(TAG, "iv_idcard_scan isFastDoubleClick", false);
                    return;
                }
                LogHuaweiCard.info(TAG, "click iv_idcard_scan", false);
                this.ocrHelper.startScan(this, true);
                return;
            }
            LogHuaweiCard.info(TAG, "onClick other", false);
        } else {
            // LinkedHashMap keeps the parameters in the order they are put. The values are read
            // straight from the fields with no further check here, so, for example, a failing
            // security code is still sent.
            paras = new LinkedHashMap<>();
            paras.put("cardNo", "11");
            paras.put("certifId", this.idCardEdit.getText().toString());
            paras.put("name", this.nameEdit.getText().toString());
            paras.put("mobileNo", this.phoneEdit.getText().toString());
            paras.put("cvv", this.securityCodeEdit.getText().toString());
            paras.put("validate", this.validDate);
            paras.put("bankId", getIntentBankId());
            OtpInfo info = new OtpInfo();
            info.setOtpValue("111111");
            info.setCodeId("123456");
            this.accountBindPresenter.accountBind(paras, info);
        }
    }

    /**
     * Non-static inner class because it writes the enclosing activity's validDate. The target
     * views are passed in, so the same listener type could fill any text and tip pair.
     */
    class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        private final TextView dateView;

        private final HwErrorTipTextLayout errorLayout;

        public ValidDateListener(TextView validTextView, HwErrorTipTextLayout validTextLayout) {
            this.dateView = validTextView;
            this.errorLayout = validTextLayout;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, so January arrives as 0 and becomes 1 here.
            month++;
            String monStr;
            if (month <= 9) {
                monStr = "0" + month;
            } else {
                monStr = String.valueOf(month);
            }
            // Keeps the last two digits of the year. For example, year 2031 and month index 6 give
            // yearStr 31 and month 7, which is stored as "3107" and shown as "07/31". Year 2005
            // gives 5, padded to "05".
            int yearStr = (year % 1000) % 100;
            String yearStr2;
            if (yearStr <= 9) {
                yearStr2 = "0" + yearStr;
            } else {
                yearStr2 = String.valueOf(yearStr);
            }
            // Stored as YYMM, shown as MM/YY
            RelationCardActivity.this.validDate = yearStr2 + monStr;
            this.dateView.setText(monStr + "/" + yearStr2);
            this.errorLayout.setError(null);
        }
    }

    /**
     * The dialog is built on the first call and then reused. Its listener keeps the views passed
     * on that first call, and later selections go to them even if other views are passed. Calendar
     * fields 1 and 2 are YEAR and MONTH, so the picker opens at next year, the current month and
     * day 15.
     */
    private void showDatePickerDialog(TextView periodTextView, HwErrorTipTextLayout periodTipText) {
        if (this.datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            this.datePickerDialog = new CustomDatePickerDialog(getContext(), new ValidDateListener(periodTextView, periodTipText),
                    calendar.get(1) + 1, calendar.get(2), 15, false);
        }
        this.datePickerDialog.showDialog(false);
    }

    /**
     * Only 16, 17 and 18 set content. Any other value leaves the title empty, so no title is set,
     * and the image and text keep their layout defaults. The phone case sets text only, without an
     * image.
     */
    public void showInfoDialog(int which) {
        LogHuaweiCard.info(TAG, "showInfoDialog", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_credit_info, null);
        ImageView image = (ImageView) customView.findViewById(R.id.credit_info_body_image);
        TextView textView = (TextView) customView.findViewById(R.id.credit_info_body_txt);
        String dialogTitle = "";
        switch (which) {
            case 16:
                dialogTitle = mContext.getResources().getString(R.string.huaweipay_tips_cvv2_title);
                image.setImageResource(R.drawable.cvv2_tip);
                textView.setText(getResources().getString(R.string.huaweipay_tips_cvv2));
                break;
            case 17:
                dialogTitle = getResources().getString(R.string.huaweipay_tips_date_title);
                image.setImageResource(R.drawable.dead_date_tip);
                textView.setText(getResources().getString(R.string.huaweipay_tips_date));
                break;
            case 18:
                dialogTitle = getResources().getString(R.string.hwpay_phone_img_tips_title);
                textView.setText(getResources().getString(R.string.hwpay_phone_img_tips));
                break;
            default:
                LogHuaweiCard.info(TAG, "showInfoDialog, unknown which", false);
                break;
        }
        if (!TextUtils.isEmpty(dialogTitle)) {
            dialog.setTitle(dialogTitle);
        }
        dialog.setNegativeButton(getString(R.string.know_the_policy), new InfoDialogListener());
        dialog.setCustomContentView(customView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void accountBindFail(HCardAccountBindResponse queryCountResponse) {
        LogHuaweiCard.info(TAG, "accountBindFail", false);
    }

    @Override
    public void accountBindSuccess(HCardAccountBindResponse queryCountResponse) {
        LogHuaweiCard.info(TAG, "accountBindSuccess", false);
    }

    @Override
    public void onOcrRecSuccess(boolean errorCode, String str1, String str2, final EXIDCardResult exIDCardResult) {
        LogHuaweiCard.info(TAG, "onOcrRecSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only results of type 1 are used. The number replaces the existing text, so each
                // scan leaves only its own result.
                if (1 == exIDCardResult.type) {
                    RelationCardActivity.this.idCardEdit.setText(exIDCardResult.cardNumber);
                }
            }
        });
    }

    @Override
    public void onOcrRecFailed(String s) {
        LogHuaweiCard.info(TAG, "onOcrRecFailed", false);
    }

    @Override
    public void onOcrRecCanceled() {
        LogHuaweiCard.info(TAG, "onOcrRecCanceled", false);
    }

    /**
     * The callback is removed before release, so a result delivered during teardown does not reach
     * this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.ocrHelper.removeOcrCallBack(this);
        this.ocrHelper.release();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }
}
