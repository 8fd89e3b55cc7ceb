/*
 * Collects a coupon's company, title, expiry date, number and provider in a form and sends it as a
 * new pass. The number can also arrive in the launch intent or in a later activity result;
 * showQrCode then draws it as a codabar or QR image and fills the number field. Submitting asks
 * for storage permission, checks the network, validates the fields in a fixed order and rejects
 * numbers that already exist. It then builds a PassDataInfo and hands it to PassCardAddManager. On
 * success the detail screen opens; on failure a dialog or toast appears. isCompanyNameRequired is
 * the hook that decides whether the company field exists, is validated and feeds the merchant
 * name.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwdatepicker.widget.HwDatePicker;
import com.huawei.uikit.phone.hwdatepicker.widget.HwDatePickerDialog;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwIconTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.operator.AddCallback;
import com.huawei.wallet.pass.common.operator.PassCardAddManager;
import com.huawei.wallet.pass.common.ui.CardNumberBase;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.common.util.ValidateUtils;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CouponCardFormActivity extends CardNumberBase {
    public static final String DATE_PATTERN = "yyyy/MM/dd";

    public static final String TAG = "CouponCardFormActivity";

    /**
     * Image for the codabar rendering; it is shown only when the scanned type is codabar, and the
     * QR image is hidden.
     */
    public ImageView barCodeImage;

    /**
     * Code type from the launch intent or the latest activity result; when non-empty it overrides
     * the bar code type in the built pass.
     */
    public String barCodeType;

    public HwEditText titleEdit;

    public ViewGroup formContainer;

    public HwDatePickerDialog datePickerDialog;

    public HwEditText providerEdit;

    public HwIconTextLayout expiresLayout;

    /**
     * Date chosen in the picker, carrying the time of day at which it was picked;
     * buildPassDataInfo moves it to end of day in place.
     */
    public Calendar expiresCalendar;

    public ValidateUtils validateUtils;

    public ImageView qrCodeImage;

    public Bitmap codeBitmap;

    public RelativeLayout codeContainer;

    public SafeIntent safeIntent;

    /**
     * Used as the merchant name only when isCompanyNameRequired is false; it stays null unless
     * setMerchantName is called.
     */
    public String merchantName;

    public String issuerId;

    /**
     * issuerId, passTypeId and styleId are never assigned here; submitWithPermission sends
     * whatever values subclasses have put in them.
     */
    public String passTypeId;

    public String styleId;

    public PassCardAddManager cardAddManager;

    public HwEditText companyEdit;

    /**
     * Hook that drives three places together: whether initView adds the company field, whether
     * validateInput checks it, and whether buildPassDataInfo reads the merchant and organization
     * name from it.
     */
    public boolean isCompanyNameRequired() {
        return false;
    }

    /**
     * Sets a 32 dp side margin when the column system reports a twelve-column layout and 24 dp
     * otherwise; it runs at setup and after each configuration change.
     */
    private void updateFormPadding() {
        HwColumnSystem columnSystem = new HwColumnSystem(this, 3);
        int padding = UiUtil.dpToPx(this, 24);
        if (!UiUtil.isTwelveColumnLayout(columnSystem)) {
            formContainer.setPadding(padding, 0, padding, 0);
        } else {
            int margin = UiUtil.dpToPx(this, 32);
            formContainer.setPadding(margin, 0, margin, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFormPadding();
    }

    /**
     * The calendar starts from the current instant, so only year, month and day are replaced and
     * the current time of day is kept. The string uses the short date-time style; the picker
     * callback passes it through CardAddUtils.utcToLocalDate before it is displayed.
     */
    public final String updateExpiresDate(HwDatePicker datePicker) {
        int mYear = datePicker.getYear();
        int mMonth = datePicker.getMonth();
        int mDay = datePicker.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay);
        expiresCalendar = calendar;
        return DateFormat.getDateTimeInstance(3, 3).format(calendar.getTime());
    }

    /**
     * Builds one shared picker dialog; the empty callback a ignores its picker, while b stores the
     * picked date through updateExpiresDate and writes the converted text into the expires field.
     */
    public final void initDatePicker() {
        com.huawei.uikit.hwdatepicker.widget.HwDatePickerDialog.OnButtonClickCallback dateSetListener =
                new com.huawei.uikit.hwdatepicker.widget.HwDatePickerDialog.OnButtonClickCallback() {
            @Override
            public void a(HwDatePicker hwDatePicker) {
            }

            @Override
            public void b(HwDatePicker hwDatePicker) {
                String str = CouponCardFormActivity.this.updateExpiresDate(hwDatePicker);
                CouponCardFormActivity.this.expiresLayout.setText(CardAddUtils.utcToLocalDate(str));
            }
        };
        datePickerDialog = new HwDatePickerDialog(this, R.style.Widget_Emui_HwDatePickerDialogStyle, dateSetListener,
                null);
        datePickerDialog.X(getResources().getColor(R.color.wallet_revision_theme_color));
        datePickerDialog.W(false);
        // Both the field and its icon open the same dialog. The field is made non-focusable below,
        // so it can't be typed into, and its text changes only through the picker callback.
        expiresLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                datePickerDialog.show();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        expiresLayout.setOnIconClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                datePickerDialog.show();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        expiresLayout.getEditText().setFocusable(false);
    }

    public void setMerchantName(String name) {
        merchantName = name;
    }

    /**
     * Uses the standard Calendar field numbers for hour of day, minute, second and millisecond,
     * giving 23:59:59.999 of the same day, so the coupon stays valid through its whole last day.
     */
    public final void setEndOfDay(Calendar calendarInstance) {
        calendarInstance.set(11, 23);
        calendarInstance.set(12, 59);
        calendarInstance.set(13, 59);
        calendarInstance.set(14, 999);
    }

    /**
     * Accepts only the three View visibility values 0 (VISIBLE), 8 (GONE) and 4 (INVISIBLE); any
     * other value, or a layout without this container, leaves the view unchanged.
     */
    public final void setCodeContainsVisibility(int i) {
        RelativeLayout relativeLayout = findViewById(R.id.rl_oversea_card_code_contains);
        if (relativeLayout != null && (i == 0 || 8 == i || 4 == i)) {
            relativeLayout.setVisibility(i);
        }
    }

    /**
     * cardNumber must be non-null; both callers skip empty numbers before calling.
     */
    public final void showQrCode(String cardNumber, String codeType) {
        LogC.info(TAG, "showQrCode start");
        // With no network the whole form is closed, not just the preview.
        if (!MemberShipUtils.checkNetworkAvailable(mContext)) {
            LogC.info(TAG, "showQrCode No Network");
            finish();
            return;
        }
        SafeIntent currentIntent = safeIntent;
        if (currentIntent == null) {
            LogC.info(TAG, "showQrCode safeIntent safeIntent == null");
            return;
        }
        // Long numbers are cut to 50 characters before rendering and before filling the field. For
        // example, a 60-character scan keeps its first 50 characters.
        if (cardNumber.length() > 50) {
            cardNumber = cardNumber.substring(0, 50);
        }
        // Codabar is drawn only for numeric input, at 224 by 58 dp; non-numeric input shows a tip
        // and leaves the number field untouched.
        if ("codabar".equals(codeType)) {
            if (CardAddUtils.isNumeric(cardNumber)) {
                codeBitmap = QrCodeUtils.createCodabarBitmap(cardNumber, UiUtil.dpToPx(mContext, (float) 224),
                        UiUtil.dpToPx(mContext, (float) 58));
                // Both image views must exist before either one is changed, so one is never left
                // visible next to a stale image.
                if (!(barCodeImage == null || qrCodeImage == null)) {
                    barCodeImage.setImageBitmap(codeBitmap);
                    if (codeContainer != null) {
                        codeContainer.setVisibility(View.VISIBLE);
                    }
                    setCodeContainsVisibility(0);
                    barCodeImage.setVisibility(View.VISIBLE);
                    qrCodeImage.setVisibility(View.GONE);
                }
                inputLayout.setText(cardNumber);
            } else {
                ToastManager.showToastText(mContext, getString(R.string.ps_member_support_scan_coda_tip));
            }
        } else if ("qrCode".equals(codeType)) {
            // QR codes are drawn square at 120 by 120 dp, and their input is not checked for being
            // numeric.
            codeBitmap = QrCodeUtils.createQrCodeBitmap(cardNumber, UiUtil.dpToPx(mContext, (float) 120),
                    UiUtil.dpToPx(mContext, (float) 120));
            if (!(barCodeImage == null || qrCodeImage == null)) {
                qrCodeImage.setImageBitmap(codeBitmap);
                if (codeContainer != null) {
                    codeContainer.setVisibility(View.VISIBLE);
                }
                setCodeContainsVisibility(0);
                qrCodeImage.setVisibility(View.VISIBLE);
                barCodeImage.setVisibility(View.GONE);
            }
            inputLayout.setText(cardNumber);
        } else if (!TextUtils.isEmpty(codeType)) {
            LogC.infoWithFlag("CouponCardFormActivity", "showQrCode enter ,bar code type is " + codeType, false);
        }
    }

    /**
     * The checks run in on-screen order and stop at the first failure, so later fields are not
     * checked. The expiry text is checked before expiresCalendar, which is assigned only in
     * updateExpiresDate.
     */
    public boolean validateInput() {
        if (isCompanyNameRequired()
                && !validateUtils.validateEditText(companyEdit, R.string.ps_oversea_coupon_company_tips)) {
            return false;
        }
        if (!validateUtils.validateEditText(titleEdit, R.string.ps_oversea_coupon_title_tips)) {
            return false;
        }
        if (!validateUtils.validateScanTextLayout(inputLayout, R.string.ps_member_tip_input_card_number)) {
            return false;
        }
        if (!validateUtils.validateIconTextLayout(expiresLayout, R.string.ps_oversea_coupon_expires_tips)) {
            return false;
        }
        return validateUtils.validateExpiresDate(expiresCalendar, R.string.hw_oversea_card_expires_date);
    }

    /**
     * Must follow a successful validateInput, because setEndOfDay needs a non-null
     * expiresCalendar.
     */
    public PassDataInfo buildPassDataInfo() {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassVersion("10.0");
        passDataInfo.setPassTypeIdentifier(passTypeId);
        passDataInfo.setPassStyleIdentifier(styleId);
        // The pass id is "coupon_" followed by the current epoch milliseconds, so two builds in
        // the same millisecond would get the same id.
        passDataInfo.setOrganizationPassId("coupon_" + System.currentTimeMillis());
        PassDataField passDataField = new PassDataField();
        ArrayList<PassDataFieldInfo> dataList = new ArrayList<>();
        if (isCompanyNameRequired()) {
            FormUtils.addField(dataList, "merchantName", companyEdit.getText().toString());
            passDataInfo.setOrganizationName(companyEdit.getText().toString());
        } else {
            FormUtils.addField(dataList, "merchantName", merchantName);
        }
        FormUtils.addField(dataList, "name", titleEdit.getText().toString());
        FormUtils.addField(dataList, "providerName", providerEdit.getText().toString());
        passDataField.setCommonFields(dataList);
        PassStatusInfo status = new PassStatusInfo();
        // This changes the shared expiresCalendar itself, not a copy; a second build sees the same
        // end-of-day value.
        setEndOfDay(expiresCalendar);
        status.setExpireTime(FormUtils.formatUtc(expiresCalendar));
        // The pass becomes effective at the moment it is built.
        status.setEffectTime(FormUtils.formatUtc(Calendar.getInstance()));
        status.setState("active");
        passDataField.setStatus(status);
        setBarCodeField(passDataField, inputLayout.getText().toString());
        // The scanned code type replaces the bar code type only when one was received; a typed
        // number keeps the type chosen by setBarCodeField.
        if (!TextUtils.isEmpty(barCodeType)) {
            passDataField.getBarCode().setType(barCodeType);
        }
        passDataInfo.setFields(passDataField);
        return passDataInfo;
    }

    /**
     * The findViewById calls need the layout already in place; DefaultCouponCardAddActivity sets
     * it before calling this method.
     */
    public void initView() {
        setInputStyle(R.string.ps_oversea_coupon_number_label, R.string.ps_oversea_coupon_number_hint);
        codeContainer = (RelativeLayout) findViewById(R.id.rl_scan_result_code_contains);
        // The code preview stays hidden until showQrCode renders a code.
        if (codeContainer != null) {
            codeContainer.setVisibility(View.GONE);
        }
        barCodeImage = (ImageView) findViewById(R.id.scan_result_bar_code_img);
        qrCodeImage = (ImageView) findViewById(R.id.scan_result_qr_code_img);
        // Layouts may use either pair of image ids; the second pair is looked up only when the
        // first is missing.
        if (barCodeImage == null) {
            barCodeImage = (ImageView) findViewById(R.id.bar_code);
        }
        if (qrCodeImage == null) {
            qrCodeImage = (ImageView) findViewById(R.id.qr_code);
        }
        formContainer = (ViewGroup) findViewById(R.id.form_container);
        if (isCompanyNameRequired()) {
            companyEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_membership_add_company_name,
                    R.string.ps_member_tip_input_company, true);
            companyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        }
        titleEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_coupop_card_title_label,
                R.string.ps_oversea_coupop_card_title_hint, true);
        expiresLayout = FormUtils.addTimeItem(formContainer, R.string.ps_oversea_coupop_card_expires_date_label,
                R.string.ps_oversea_coupop_card_expires_date_hint, true);
        // Must run after expiresLayout is created, because it attaches listeners to that field.
        initDatePicker();
        initCardNumberInput(formContainer);
        providerEdit = FormUtils.addCardFormItem(formContainer, R.string.ps_oversea_coupop_card_from_label,
                R.string.ps_oversea_coupop_card_from_hint, false);
        // These helpers and safeIntent are set up before showQrCode runs, which reads safeIntent.
        validateUtils = new ValidateUtils(this);
        cardAddManager = new PassCardAddManager(this);
        safeIntent = new SafeIntent(getIntent());
        String cardNumber = safeIntent.getStringExtra("card_number");
        barCodeType = safeIntent.getStringExtra("barCodeType");
        if (!TextUtils.isEmpty(cardNumber)) {
            showQrCode(cardNumber, barCodeType);
        }
        updateFormPadding();
    }

    /**
     * Only result code 0 is acted on; other result codes are ignored without logging.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            if (data != null) {
                SafeIntent resultIntent = new SafeIntent(data);
                String cardNumber = resultIntent.getStringExtra("card_number");
                barCodeType = resultIntent.getStringExtra("barCodeType");
                if (!TextUtils.isEmpty(cardNumber)) {
                    showQrCode(cardNumber, barCodeType);
                    LogC.info(TAG, "onActivityResult receieved successfully");
                    return;
                }
                LogC.info(TAG, "onActivityResult receieved value is empty");
                return;
            }
            LogC.info(TAG, "onActivityResult receieved data is empty");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Saving goes ahead only after storage permission is granted; a refusal is only logged and
     * shows nothing to the user.
     */
    public void submit(View view) {
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(CouponCardFormActivity.TAG, "has permission, to save", false);
                CouponCardFormActivity.this.submitWithPermission(view);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(CouponCardFormActivity.TAG, "no storage permission", false);
            }
        }, this);
    }

    public void submitWithPermission(View view) {
        // Without a network the attempt is only logged and the user gets no message.
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.infoWithFlag(TAG, "loadData No Network", false);
        } else if (validateInput()) {
            // A number that already exists under the "coupon_offers_oversea" type is rejected
            // before any progress dialog or request is started.
            if (CardAddUtils.isExistPassCard(inputLayout.getText().toString(), "coupon_offers_oversea")) {
                ToastManager.showToastText(mContext, getString(R.string.ps_oversea_card_exist_tip));
                return;
            }
            showProgress(getResources().getString(R.string.wallet_main_loading));
            PassDataInfo passDataInfo = buildPassDataInfo();
            AddCallback callback = new AddCallback() {
                @Override
                public void onError(int errorCode) {
                    CouponCardFormActivity.this.cancelProgress();
                    if (errorCode == 1006) {
                        StopServiceDialog dialog = new StopServiceDialog();
                        dialog.show(CouponCardFormActivity.this);
                    } else {
                        CouponCardFormActivity.this.showToast(CouponCardFormActivity.this.getString(R.string.returnCode30099des));
                    }
                    OverseaPassCardReportManager.getInstance(CouponCardFormActivity.this).reportOperateEvent(
                            CouponCardFormActivity.class.getName(), "hwpass.type.offer.hmspublic",
                            "ADD", "FAIL", "App");
                }

                @Override
                public void onSuccess(PassDataInfo response) {
                    CouponCardFormActivity.this.cancelProgress();
                    JumpUtils.startDetailActivity(CouponCardFormActivity.this, CardTypeGroup.COUPON,
                            response.getPassTypeIdentifier(), response.getOrganizationPassId());
                    OverseaPassCardReportManager.getInstance(CouponCardFormActivity.this).reportOperateEvent(
                            CouponCardFormActivity.class.getName(), "hwpass.type.offer.hmspublic",
                            "ADD", "SUCCESS", "App");
                    CouponCardFormActivity.this.finish();
                }
            };
            cardAddManager.addCardAsync(issuerId, passDataInfo, callback);
        }
    }
}
