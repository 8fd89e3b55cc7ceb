/*
 * Builds a coupon entry form and submits it as a pass. The fields go into a shared container: an
 * optional company, a title, an expiry date, a card number and a source. A scanned code, taken
 * from the launching intent or from a returned result, is cut to 50 characters, drawn as a bar
 * code or QR image and copied into the card number field. Submitting asks for storage permission,
 * checks the network and validates the fields. It then builds the pass data from the fields plus
 * passType, passStyle, issuerId and companyName, which this class never fills itself, and hands it
 * to an add manager whose callback opens the details screen or shows an error.
 */
package com.huawei.wallet.pass.oversea.coupon.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwDatePicker;
import com.huawei.support.widget.HwDatePickerDialog;
import com.huawei.support.widget.HwIconTextLayout;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.PassStatusInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.CardNumberBase;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.common.ui.ValidateUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.operator.AddCallback;
import com.huawei.wallet.pass.oversea.operator.PassCardAddManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CouponCardFormActivity extends CardNumberBase {

    protected static final String DATE_PATTERN = "yyyy/MM/dd";

    private static final String TAG = CouponCardFormActivity.class.getSimpleName();

    protected ViewGroup mContainer;

    protected EditText mCouponTitle;

    protected HwIconTextLayout mExpiresDate;

    protected EditText mFrom;

    protected EditText mCompany;

    /**
     * Null until the user confirms a date in the picker. validate checks it, and
     * createPassDataInfo moves it to the end of that day in place.
     */
    protected Calendar expiresDate;

    private PassCardAddManager passCardAddManager;

    protected String passType;

    protected String passStyle;

    protected String issuerId;

    protected ValidateUtils validator;

    private Bitmap qrCodeBitmap;

    private SafeIntent safeIntent;

    protected HwDatePickerDialog mHwDatePickerDialog;

    /**
     * Only used as merchantName when needCompany is false; set through setCompany.
     */
    private String companyName;

    private ImageView barCodeImg;
    private ImageView qrCodeImg;
    private RelativeLayout scanResultContainer;
    /**
     * Set from the launch intent or from a returned scan. When non-empty it also overrides the bar
     * code type of the submitted pass.
     */
    private String barCodeType;

    protected void setCompany(String company) {
        this.companyName = company;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The content view must already be set when this runs, because every view lookup depends on
     * it. The form rows appear in the order they are added here, and initDatePicker must follow
     * the creation of mExpiresDate because it attaches listeners to it.
     */
    protected void initView() {
        setCardInfo(R.string.ps_oversea_coupon_number_label, R.string.ps_oversea_coupon_number_hint);
        // The scan result area stays hidden until showQrCode has an image to show.
        scanResultContainer = (RelativeLayout) findViewById(R.id.rl_scan_result_code_contains);
        if (scanResultContainer != null) {
            scanResultContainer.setVisibility(View.INVISIBLE);
        }
        barCodeImg = (ImageView) findViewById(R.id.scan_result_bar_code_img);
        qrCodeImg = (ImageView) findViewById(R.id.scan_result_qr_code_img);

        // Falls back to other image ids when the layout has no scan-result image views.
        if (barCodeImg == null) {
            barCodeImg = (ImageView) findViewById(R.id.bar_code);
        }
        if (qrCodeImg == null) {
            qrCodeImg = (ImageView) findViewById(R.id.qr_code);
        }
        mContainer = (ViewGroup) findViewById(R.id.form_container);

        if (needCompany()) {
            mCompany =
                FormUtils.addFormItem(mContainer, R.string.ps_membership_add_company_name,
                    R.string.ps_member_tip_input_company, true);
        }

        mCouponTitle =
            FormUtils.addFormItem(mContainer, R.string.ps_oversea_coupop_card_title_label,
                R.string.ps_oversea_coupop_card_title_hint, true);

        mExpiresDate =
            FormUtils.addFormDateItem(mContainer, R.string.ps_oversea_coupop_card_expires_date_label,
                R.string.ps_oversea_coupop_card_expires_date_hint, true);
        initDatePicker();

        initCardNumber(mContainer);
        mFrom =
            FormUtils.addFormItem(mContainer, R.string.ps_oversea_coupop_card_from_label,
                R.string.ps_oversea_coupop_card_from_hint, false);
        // These objects are created before showQrCode runs, which reads safeIntent and
        // mCardNumber.
        validator = new ValidateUtils(this);
        passCardAddManager = new PassCardAddManager(this);
        safeIntent = new SafeIntent(getIntent());
        String mCode = safeIntent.getStringExtra("card_number");
        barCodeType = safeIntent.getStringExtra("barCodeType");
        if (!TextUtils.isEmpty(mCode)) {
            showQrCode(mCode, barCodeType);
        }
    }

    /**
     * Renders the scanned code as a bar code or QR code image and fills in the card number.
     *
     * @param mCode     scanned code content
     * @param scanType  bar code type of the scanned code
     */
    private void showQrCode(String mCode, String scanType) {
        LogC.i(TAG, "showQrCode start");
        // Without a network the whole form closes, even though the image is drawn locally.
        if (!MemberShipUtils.checkNetworkAvailable(mContext)) {
            LogC.i(TAG, "showQrCode No Network");
            finish();
            return;
        }

        // Guards a call that runs before initView has wrapped the intent.
        if (safeIntent == null) {
            LogC.i(TAG, "showQrCode safeIntent safeIntent == null");
            return;
        }
        // Longer codes keep only their first 50 characters. A 60-character code loses its last 10
        // before it is drawn or stored.
        if (mCode.length() > 50) {
            mCode = mCode.substring(0, 50);
        }
        // Codabar is accepted only when CardAddUtils.isNumeric approves the content. Otherwise
        // only a tip is shown and the card number is left unchanged.
        if ("codabar".equals(scanType)) {
            if (CardAddUtils.isNumeric(mCode)) {
                qrCodeBitmap = QrCodeUtils.createOneDCode(mCode, UiUtil.dp2px(mContext, 224.0F), UiUtil.dp2px(mContext, 58.0F));// 高度58

                // The image is shown only when both image views exist, but the card number is
                // filled either way.
                if (barCodeImg != null && qrCodeImg != null) {
                    barCodeImg.setImageBitmap(qrCodeBitmap);
                    if (scanResultContainer != null) {
                        scanResultContainer.setVisibility(View.VISIBLE);
                    }
                    setCodeContainerVisibility(0);
                    barCodeImg.setVisibility(View.VISIBLE);
                    qrCodeImg.setVisibility(View.GONE);
                }
                mCardNumber.setText(mCode);
            } else {
                ToastManager.show(mContext, getString(R.string.ps_member_support_scan_coda_tip));
            }
        } else if ("qrCode".equals(scanType)) {
            // QR codes are drawn square, at 120 by 120 dp.
            qrCodeBitmap = QrCodeUtils.createQRCode(mCode, UiUtil.dp2px(mContext, 120.0F), UiUtil.dp2px(mContext, 120.0F));
            if (barCodeImg != null && qrCodeImg != null) {
                qrCodeImg.setImageBitmap(qrCodeBitmap);
                if (scanResultContainer != null) {
                    scanResultContainer.setVisibility(View.VISIBLE);
                }
                setCodeContainerVisibility(0);
                qrCodeImg.setVisibility(View.VISIBLE);
                barCodeImg.setVisibility(View.GONE);
            }
            mCardNumber.setText(mCode);
        } else {
            // Any other type draws nothing and leaves the card number empty; it is only logged.
            if (!TextUtils.isEmpty(scanType)) {
                LogC.i(TAG, "showQrCode enter ,bar code type is " + scanType, false);
            }
        }
    }

    /**
     * 0, 8 and 4 are View.VISIBLE, GONE and INVISIBLE. Any other value is ignored.
     */
    private void setCodeContainerVisibility(int visible) {
        RelativeLayout mCodeLayout = (RelativeLayout) findViewById(R.id.rl_oversea_card_code_contains);
        if (mCodeLayout != null
            && (0 == visible || 8 == visible
            || 4 == visible)) {
            mCodeLayout.setVisibility(visible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code is read only from a canceled result. Other result codes are handled by the
        // superclass alone.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                // This local copy wraps the returned data, so the safeIntent field still refers to
                // the launching intent.
                SafeIntent safeIntent = new SafeIntent(data);
                String mCode = safeIntent.getStringExtra("card_number");
                // barCodeType is replaced even when the returned code is empty, and a later submit
                // uses the new value.
                barCodeType = safeIntent.getStringExtra("barCodeType");
                if (!TextUtils.isEmpty(mCode)) {
                    showQrCode(mCode, barCodeType);
                    LogC.i(TAG, "onActivityResult receieved successfully");
                } else {
                    LogC.i(TAG, "onActivityResult receieved value is empty");
                }
            } else {
                LogC.i(TAG, "onActivityResult receieved data is empty");
            }
        }
    }

    private void initDatePicker() {
        // Confirming stores the date in expiresDate and shows it in the field. Cancelling keeps
        // any earlier choice.
        HwDatePickerDialog.OnButtonClickCallback callback = new HwDatePickerDialog.OnButtonClickCallback() {
            @Override
            public void onPositiveButtonClick(HwDatePicker arg0) {
                String str = formatExpiresDate(arg0);
                mExpiresDate.setText(CardAddUtils.cutOffDate(str));
            }

            @Override
            public void onNegativeButtonClick(HwDatePicker arg0) {
            }
        };

        mHwDatePickerDialog = new HwDatePickerDialog(this, R.style.HwDatePickerDialogStyle, callback, null);
        mHwDatePickerDialog.setLunarSwitch(false);

        View.OnClickListener dateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHwDatePickerDialog.show();
            }
        };

        // The text field and its icon open the same dialog.
        mExpiresDate.getEditText().setOnClickListener(dateClickListener);

        dateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHwDatePickerDialog.show();
            }
        };
        mExpiresDate.setOnIconClickListener(dateClickListener);
        // A non-focusable field takes no typed input, so the shown text and expiresDate only
        // change together through the picker.
        mExpiresDate.getEditText().setFocusable(false);
    }

    /**
     * The Calendar keeps the current time of day, and a side effect stores it as expiresDate. It
     * returns a short, locale-dependent date-time string.
     */
    private String formatExpiresDate(HwDatePicker arg0) {
        int year = arg0.getYear();
        int monthofyear = arg0.getMonth();
        int day = arg0.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthofyear, day);
        expiresDate = calendar;
        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        return f.format(calendar.getTime());
    }

    /**
     * Each early return leaves no progress dialog open. The network check only logs, and validate
     * shows its own tips.
     */
    public void submitWithPermission(View view) {
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "loadData No Network", false);
            return;
        }
        if (!validate()) {
            return;
        }
        showProgress(getResources().getString(R.string.wallet_main_loading));
        PassDataInfo passData = createPassDataInfo();
        AddCallback add = new AddCallback() {
            @Override
            public void success(PassDataInfo returnData) {
                cancelProgress();
                // On success the details screen opens, keyed by the pass type and organization id
                // that the server data returns. A success event is reported and the form closes.
                JumpUtils.jumpToDetails(CouponCardFormActivity.this, CardTypeGroup.COUPON, returnData.getPassTypeIdentifier(),
                    returnData.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(CouponCardFormActivity.this).reportOverseaPassCardBi(
                                CouponCardFormActivity.class.getName(), "hwpass.type.offer.hmspublic",
                                "ADD", "SUCCESS",
                                "App");
                finish();
            }

            @Override
            public void failed(int errorCode) {
                // The error code is not used: a generic toast is shown and the form stays open.
                cancelProgress();
                showToast(getString(R.string.returnCode30099des));
                OverseaPassCardReportManager.getInstance(CouponCardFormActivity.this).reportOverseaPassCardBi(
                                CouponCardFormActivity.class.getName(), "hwpass.type.offer.hmspublic",
                                "ADD", "FAIL",
                                "App");
            }
        };
        // issuerId may still be null if a subclass has not filled it yet.
        passCardAddManager.add(issuerId, passData, add);
    }

    /**
     * Requests storage permission, then submits the form.
     *
     * @param view clicked view
     */
    public void submit(final View view) {
        // The form is submitted only after the grant. A refusal is just logged.
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.i(TAG, "has permission, to save", false);
                submitWithPermission(view);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(TAG, "no storage permission", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
            }
        }, this);
    }

    protected PassDataInfo createPassDataInfo() {
        PassDataInfo passData = new PassDataInfo();
        passData.setPassVersion("10.0");
        passData.setPassTypeIdentifier(passType);
        passData.setPassStyleIdentifier(passStyle);
        // The id is "coupon_" followed by the current epoch milliseconds.
        passData.setOrganizationPassId("coupon_" + System.currentTimeMillis());
        PassDataField fields = new PassDataField();
        ArrayList<PassDataFieldInfo> list = new ArrayList<PassDataFieldInfo>();
        // With a company field, its text becomes both the merchant name and the organization name.
        // Otherwise companyName supplies only the merchant name.
        if (needCompany()) {
            FormUtils.addField(list, "merchantName",
                mCompany.getText().toString());
            passData.setOrganizationName(mCompany.getText().toString());
        } else {
            FormUtils.addField(list, "merchantName", companyName);
        }
        FormUtils.addField(list, "name", mCouponTitle
            .getText().toString());
        FormUtils.addField(list, "providerName", mFrom.getText()
            .toString());
        fields.setCommonFields(list);
        PassStatusInfo status = new PassStatusInfo();
        // expiresDate must be non-null here. In submitWithPermission, validate runs before this
        // method.
        setEndOfDay(expiresDate);
        status.setExpireTime(FormUtils.formatToUTC(expiresDate));
        // The pass takes effect at the moment of submission and is set active.
        status.setEffectTime(FormUtils.formatToUTC(Calendar.getInstance()));
        status.setState("active");
        fields.setStatus(status);
        setBarCodeInfo(fields, mCardNumber.getText().toString());
        // This assumes setBarCodeInfo has created the bar code object. A known scan type replaces
        // its type.
        if (!TextUtils.isEmpty(barCodeType)) {
            fields.getBarCode().setType(barCodeType);
        }
        passData.setFields(fields);
        return passData;
    }

    /**
     * A date picked at 10:15 becomes 23:59:59.999 of the same day, so the coupon stays valid for
     * all of its last day.
     */
    private void setEndOfDay(Calendar expiresDate) {
        expiresDate.set(Calendar.HOUR_OF_DAY, 23);
        expiresDate.set(Calendar.MINUTE, 59);
        expiresDate.set(Calendar.SECOND, 59);
        expiresDate.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Checks run in form order and stop at the first failure, so only one tip shows at a time. The
     * company is checked only when needCompany is true.
     */
    protected boolean validate() {
        if (needCompany() == true && !validator.validate(mCompany, R.string.ps_oversea_coupon_company_tips)) {
            return false;
        }
        if (!validator.validate(mCouponTitle, R.string.ps_oversea_coupon_title_tips)) {
            return false;
        }
        if (!validator.validate(mCardNumber, R.string.ps_member_tip_input_card_number)) {
            return false;
        }
        if (!validator.validate(mExpiresDate, R.string.ps_oversea_coupon_expires_tips)) {
            return false;
        }
        if (!validator.validateExpiresDate(expiresDate,
            R.string.hw_oversea_card_expires_date)) {
            return false;
        }
        return true;
    }

    /**
     * Decides whether initView adds a company field and whether createPassDataInfo reads it.
     */
    protected boolean needCompany() {
        return false;
    }
}
