/*
 * Builds the expanded part of a scanned membership card: a bar code or QR code image plus an edit
 * button. The constructor converts the bean's original data into a PassDataInfo, inflates the
 * layout, then runs findViews, initCodeViews and setListeners in that order, because the later two
 * use the views found first. initCodeViews greys out the controls for an expired pass and calls
 * showQrCode, which renders the code and stores its value and type in fields. onClick reads those
 * fields to open an enlarged code screen, or serialises the pass to JSON and hands it to the edit
 * screen.
 */
package com.huawei.wallet.pass.membership.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.model.overseas.PassStatusInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;

public class ScanMembershipExpandView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ScanMembershipExpandView";
    private Activity activity;
    private String barCodeType = null;
    private String barCodeValue = null;
    private ImageView barCodeImage;
    private Bitmap codeBitmap;
    private Context context;
    private Button editButton;
    private PassDataInfo passDataInfo;
    private ImageView qrCodeImage;
    private View rootView;

    public ScanMembershipExpandView(Activity activity, CardViewBean bean) {
        // The superclass gets the application context, while inflation below uses the activity
        // itself.
        super(activity.getApplicationContext());
        this.activity = activity;
        // A null bean or null original data does not stop construction; only a null conversion
        // result returns early, before any view is inflated.
        if (!(bean == null || bean.getOrgData() == null)) {
            this.passDataInfo = PassDataInfoUtil.getPassFromOrgData(bean.getOrgData());
            if (this.passDataInfo == null) {
                LogC.i(TAG, "menbership set data passDataInfo is empty");
                return;
            }
        }
        this.context = activity.getApplicationContext();
        if (this.context != null) {
            this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.scan_menbership_expanstion_view, this);
            findViews();
            initCodeViews();
            setListeners();
        }
    }

    private void findViews() {
        this.barCodeImage = (ImageView) this.rootView.findViewById(R.id.scan_result_bar_code_img);
        this.qrCodeImage = (ImageView) this.rootView.findViewById(R.id.scan_result_qr_code_img);
        this.editButton = (Button) this.rootView.findViewById(R.id.btn_scan_membership_card_edit);
    }

    private void setListeners() {
        this.editButton.setOnClickListener(this);
        this.barCodeImage.setOnClickListener(this);
        this.qrCodeImage.setOnClickListener(this);
    }

    private void initCodeViews() {
        // Nothing is set up unless the pass has fields and a bar code; otherwise the images and
        // button keep the state the layout gives them.
        if (!(this.context == null || this.passDataInfo.getFields() == null || this.passDataInfo.getFields().getBarCode() == null)) {
            // An expired pass disables the edit button and both code images and draws them at half
            // opacity; otherwise only the edit button is explicitly enabled.
            if (isExpired()) {
                this.editButton.setEnabled(false);
                this.qrCodeImage.setEnabled(false);
                this.barCodeImage.setEnabled(false);
                this.editButton.setAlpha(0.5f);
                this.qrCodeImage.setAlpha(0.5f);
                this.barCodeImage.setAlpha(0.5f);
            } else {
                this.editButton.setEnabled(true);
            }
            BarCodeInfo barCodeInfo = this.passDataInfo.getFields().getBarCode();
            showQrCode(barCodeInfo.getType(), barCodeInfo.getValue());
        }
    }

    /**
     * Returns true only for a non-empty expiry whose UTC timestamp is strictly before now; a
     * missing status or an empty expiry counts as not expired.
     */
    private boolean isExpired() {
        PassStatusInfo statusInfo = this.passDataInfo.getFields().getStatus();
        if (statusInfo != null) {
            String expireTime = statusInfo.getExpireTime();
            if (!(TextUtils.isEmpty(expireTime) || CardAddUtils.utc2Stamp(expireTime) >= System.currentTimeMillis())) {
                return true;
            }
        }
        return false;
    }

    private void showQrCode(String barCodeTypeForShow, String qrCodeValueForShow) {
        LogC.i(TAG, "showQrCode barCodeValue " + qrCodeValueForShow + ", barCodeType " + barCodeTypeForShow);
        // With an empty value or no network, the method stores nothing, so barCodeValue stays null
        // and taps on the code images do nothing.
        if (!TextUtils.isEmpty(qrCodeValueForShow)) {
            if (MemberShipUtils.checkNetworkAvailable(this.context)) {
                // The value and type are stored before the type check, so an unrecognised
                // non-empty type is still passed on to the enlarged view and the edit screen.
                this.barCodeValue = qrCodeValueForShow;
                this.barCodeType = barCodeTypeForShow;
                if ("codabar".equals(this.barCodeType)) {
                    // Codabar renders as a one-dimensional code of 224 by 58 dp, converted to
                    // pixels for this context.
                    this.codeBitmap = QrCodeUtils.createOneDCode(qrCodeValueForShow, UiUtil.dp2px(this.context, 224.0f), UiUtil.dp2px(this.context, 58.0f));
                    this.barCodeImage.setImageBitmap(this.codeBitmap);
                    this.barCodeImage.setVisibility(0);
                } else if ("qrCode".equals(this.barCodeType)) {
                    // A QR code renders square, at 120 by 120 dp.
                    this.codeBitmap = QrCodeUtils.createQRCode(qrCodeValueForShow, UiUtil.dp2px(this.context, 120.0f), UiUtil.dp2px(this.context, 120.0f));
                    this.qrCodeImage.setImageBitmap(this.codeBitmap);
                    this.qrCodeImage.setVisibility(0);
                } else if (!TextUtils.isEmpty(this.barCodeType)) {
                    LogC.i(TAG, "showQrCode enter ,bar code type is " + this.barCodeType, false);
                }
            } else {
                LogC.i(TAG, "showQrCode No Network");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only three views register this listener, so any id other than the two code images is the
        // edit button.
        if (this.activity != null) {
            if (v.getId() == R.id.scan_result_bar_code_img) {
                LogC.i(TAG, "onClick show barCode");
                if (this.barCodeValue != null) {
                    // The bar code image's x and y position is passed along with the stored value.
                    BarCodeBigImageActivity.startBarCodeBigImgActivity(this.activity, this.barCodeImage.getX(), this.barCodeImage.getY(), this.barCodeValue);
                }
            } else if (v.getId() == R.id.scan_result_qr_code_img) {
                LogC.i(TAG, "onClick show qrCode");
                if (this.barCodeValue != null) {
                    // The enlarged QR size comes from the pay_qrcode_width dimension, not the 120
                    // dp used for the inline image.
                    int defaultCodeSize = this.activity.getResources().getDimensionPixelOffset(R.dimen.pay_qrcode_width);
                    BarCodeBigImageActivity.startQrCodeBigImagActivity(this.activity, this.barCodeValue, "qrCode", defaultCodeSize);
                }
            } else {
                LogC.i(TAG, "OnClick edit membership card.");
                reportEditClick();
                Intent intent = new Intent(this.activity, EditScanMembershipCardActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                // The edit screen receives the whole pass as JSON plus the stored code type, which
                // is null if showQrCode stored nothing; this screen then finishes.
                safeIntent.putExtra("passdata", new Gson().toJson(this.passDataInfo));
                safeIntent.putExtra("barCodeType", this.barCodeType);
                SafeStartActivityUtil.startActivity(this.activity, safeIntent);
                this.activity.finish();
            }
        }
    }

    /**
     * Runs on the calling thread, unlike the card view's expiry report, and records this view's
     * class name as the current activity.
     */
    private void reportEditClick() {
        final String passType = this.passDataInfo.getPassTypeIdentifier();
        final String passId = this.passDataInfo.getOrganizationPassId();
        BaseHianalyticsUtil.reportLog("key_wallet_scan_membership_jump_edit", "PassType:" + passType + " ,PassId:" + passId);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("currentActivity", getClass().getName());
        map.put("passType", passType);
        map.put("passId", passId);
        WalletReportUtil.onBIEvent("event_wallet_scan_membership_jump_edit", map);
    }
}
