/*
 * Shows the bar code or QR code of a scanned membership card, with an edit button, below the card
 * header. The constructor converts the bean data, inflates the layout, finds the views, renders
 * the code and registers this view as the click listener for the edit button and both code images.
 * refreshBarCode disables and dims the controls when the expiry is before today, then passes the
 * code type and value to showCode. showCode draws the bitmap and stores the type and value in
 * fields. onClick reads those fields to open an enlarged code, or starts the edit screen with the
 * card data as JSON.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;

public class ScanMembershipExpandView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "ScanMembershipExpandView";

    /**
     * Host activity, used to inflate the layout, read strings and start other screens. The
     * superclass gets the application context instead.
     */
    public Activity activity;

    /**
     * Set only after a non-null conversion. While it is null, refreshBarCode does nothing.
     */
    public Context appContext;

    public View rootView;

    public HwButton editButton;

    public PassDataInfo passDataInfo;

    public ImageView qrCodeImageView;

    public ImageView barCodeImageView;

    public RelativeLayout barCodeContainer;

    /**
     * Stays null until showCode draws a code. While barCodeValue is null, taps on the images do
     * nothing and the edit intent carries a null type.
     */
    public String barCodeValue = null;

    public String barCodeType = null;

    /**
     * Holds the last bitmap drawn; both code types use it.
     */
    public Bitmap codeBitmap;

    /**
     * Created last in the constructor. While it is null, onClick skips the throttle check.
     */
    public ClickListenerUtil clickListenerUtil;

    public ScanMembershipExpandView(Activity activity, CardViewBean cardViewBean) {
        super(activity.getApplicationContext());
        this.activity = activity;

        // A failed conversion returns before inflating, so the views, listeners and click throttle
        // stay unset.
        if (null != cardViewBean && (null != cardViewBean.getOrgData())) {
            passDataInfo = PassDataInfoUtil.toPassDataInfo(cardViewBean.getOrgData());

            if (null == passDataInfo) {
                LogC.info(TAG, "menbership set data passDataInfo is empty");
                return;
            }
        }

        appContext = activity.getApplicationContext();

        if (null == appContext) {
            return;
        }

        this.rootView = LayoutInflater.from(activity).inflate(R.layout.scan_menbership_expanstion_view, this);
        initViews();
        refreshBarCode();
        setListeners();
        clickListenerUtil = new ClickListenerUtil();
    }

    public final void refreshBarCode() {
        if (null == appContext) {
            return;
        }

        // Nothing is drawn when the card has no bar code, and the button keeps its layout state.
        if (null == passDataInfo || null == passDataInfo.getFields() || null == passDataInfo.getFields().getBarCode()) {
            return;
        }

        boolean isExpired = this.isExpired();
        // An expired card disables the button and both images and sets them and the bar-code
        // container to half opacity, so neither edit nor enlarge can start. Otherwise only the
        // button is enabled.
        if (isExpired) {
            editButton.setEnabled(false);
            qrCodeImageView.setEnabled(false);
            barCodeImageView.setEnabled(false);

            qrCodeImageView.setAlpha(0.5F);
            barCodeImageView.setAlpha(0.5F);
            barCodeContainer.setAlpha(0.5F);
        } else {
            editButton.setEnabled(true);
        }

        BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
        // These locals have the same names as the fields. The fields are set only inside showCode,
        // once its checks pass.
        String barCodeType = barCodeInfo.getType();
        String barCodeValue = barCodeInfo.getValue();

        showCode(barCodeType, barCodeValue);
    }

    /**
     * Uses the same rule as the card header. No status, an empty expiry, the localized long-term
     * text or a value without a slash all count as not expired; only a slash date before today
     * counts as expired.
     */
    public final boolean isExpired() {
        PassStatusInfo statusInfo = passDataInfo.getFields().getStatus();

        if (null == statusInfo) {
            return false;
        }

        String expDate = statusInfo.getExpireTime();

        if (TextUtils.isEmpty(expDate)) {
            return false;
        }

        if (activity.getString(R.string.ps_membership_period_long_term).equals(expDate)) {
            return false;
        }

        if (!expDate.contains("/")) {
            return false;
        }

        return TimeUtils.isBeforeToday(expDate);
    }

    public final void initViews() {
        barCodeContainer = rootView.findViewById(R.id.rl_scan_membership_barCode);
        barCodeImageView = rootView.findViewById(R.id.scan_result_bar_code_img);
        qrCodeImageView = rootView.findViewById(R.id.scan_result_qr_code_img);
        editButton = rootView.findViewById(R.id.btn_scan_membership_card_edit);
        // Sets the button's minimum width to half the screen width, for example 540 px on a screen
        // 1080 px wide.
        int resultViewHalfWidth = UiUtil.getScreenWidth(appContext) / 2;
        editButton.setMinWidth(resultViewHalfWidth);
    }

    public final void setListeners() {
        editButton.setOnClickListener(this);
        barCodeImageView.setOnClickListener(this);
        qrCodeImageView.setOnClickListener(this);
    }

    /**
     * Returns without drawing or storing anything when the value is empty or no network is
     * available. The code then stays blank and taps on it are ignored.
     */
    public final void showCode(String type, final String value) {
        LogC.info(TAG, "showQrCode barCodeValue " + value + ", barCodeType " + type);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (!MemberShipUtils.checkNetworkAvailable(appContext)) {
            LogC.info(TAG, "showQrCode No Network");
            return;
        }
        barCodeValue = value;
        barCodeType = type;

        // Type matching is exact and case-sensitive. "codabar" draws a 224 x 58 dp strip in the
        // bar image; "qrCode" draws a 120 dp square in the QR image.
        if ("codabar".equals(barCodeType)) {
            int width = com.huawei.wallet.customview.util.UiUtil.dpToPx(appContext, 224.0f);
            int height = com.huawei.wallet.customview.util.UiUtil.dpToPx(appContext, 58.0f);
            codeBitmap = QrCodeUtils.createBarCodeBitmap(value, width, height);
            barCodeImageView.setImageBitmap(codeBitmap);
            barCodeImageView.setVisibility(VISIBLE);
        } else if ("qrCode".equals(barCodeType)) {
            int size = com.huawei.wallet.customview.util.UiUtil.dpToPx(appContext, 120.0f);
            codeBitmap = QrCodeUtils.createQrCodeBitmap(value, size, size);
            qrCodeImageView.setImageBitmap(codeBitmap);
            qrCodeImageView.setVisibility(VISIBLE);
        } else {
            // The unknown type is logged only when it is not empty.
            if (!TextUtils.isEmpty(barCodeType)) {
                LogC.infoWithFlag(TAG, "showQrCode enter ," + "bar code type is " + barCodeType, false);
            }
            // Any other or missing type hides the bar-code container. INVISIBLE keeps its space in
            // the layout.
            barCodeContainer.setVisibility(INVISIBLE);
        }
    }

    public final void reportEditClick() {
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();

        StringBuilder sb = new StringBuilder();
        sb.append("PassType:").append(passType);
        sb.append(" ,PassId:").append(PassUtil.maskMiddle(passId));
        BaseHianalyticsUtil.reportLogImmediately("key_wallet_scan_membership_jump_edit", sb.toString());

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("currentActivity", this.getClass().getName());
        map.put("passType", passType);
        WalletReportUtil.reportBIEvent("event_wallet_scan_membership_jump_edit", map);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Every exit from this method calls ViewClickInstrumentation.clickOnView, including the
        // early ones. A tap that the throttle refuses is ignored.
        if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (null == activity) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // The bar image opens the enlarged view from the image's current position. The QR image
        // opens it at the size of the qrcode width dimension.
        if (view.getId() == R.id.scan_result_bar_code_img) {
            LogC.info(TAG, "onClick show barCode");
            if (barCodeValue != null) {
                BarCodeBigImageActivity.startBarCodeBigImage(activity, barCodeImageView.getX(), barCodeImageView.getY(),
                        barCodeValue);
            }
        } else if (view.getId() == R.id.scan_result_qr_code_img) {
            LogC.info(TAG, "onClick show qrCode");
            if (barCodeValue != null) {
                int size = activity.getResources().getDimensionPixelOffset(R.dimen.pay_qrcode_width);
                BarCodeBigImageActivity.startQrCodeBigImage(activity, barCodeValue, "qrCode",
                        size);
            }
        } else {
            // Any other view opens the edit screen; of the three registered views, that can only
            // be the edit button. Without a network connection it shows a toast and stops before
            // reporting.
            LogC.info(TAG, "OnClick edit membership card.");
            if (!NetworkUtil.isNetworkConnected(activity)) {
                ToastManager.showToast(appContext, R.string.no_network);
                LogC.info(TAG, "click edit membership card, no network.");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            reportEditClick();

            Intent intent = new Intent(activity, EditScanMembershipCardActivity.class);
            SafeIntent safeIntent = new SafeIntent(intent);
            Gson gson = new Gson();
            // The card data goes as JSON under "passdata", with the stored code type, for the edit
            // screen to read.
            safeIntent.putExtra("passdata", gson.toJson(passDataInfo));
            safeIntent.putExtra("barCodeType", barCodeType);
            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
