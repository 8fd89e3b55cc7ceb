/*
 * Shows the saved Hong Kong and Macao pass in detail. onCreate takes the OCRPassDataInfo left in
 * the static HKAndMacaoPassConstant holder, converts it to an HKAndMacaoPassResult and records an
 * operation time. initViews looks up all views before bindPassData fills the text fields and
 * decodes the two Base64 photos. Each photo gets a rounded thumbnail and a full-width large image.
 * Clicks and back presses switch between the detail layout and a single large photo, changing the
 * requested orientation as they do. The menu item writes the data back into the holder and opens
 * the edit screen when a network is present. Each binding outcome is sent to analytics through
 * reportHiAnalytics.
 */
package com.huawei.wallet.hkandmacao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class HKAndMacaoPassDetailActivity extends IDBaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "IDCard:HKAndMacaoPassDetailActivity";
    public HwTextView birthdateView;
    public View detailLayoutView;
    public HwTextView genderView;
    public HwTextView licenseNumberView;
    public ImageView mainPhotoBigView;
    public ImageView mainPhotoView;
    public ImageView minorPhotoBigView;
    public ImageView minorPhotoView;
    /**
     * Comes from the static holder and may be null; passResult, organizationPassId and the
     * operation-time update are then skipped.
     */
    public OCRPassDataInfo passDataInfo;
    public HKAndMacaoPassResult passResult;
    public HwTextView userNameView;
    public HwTextView validDateView;
    public String organizationPassId;

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoWithFlag(LOG_TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_hkandmacao_pass_detail);
        setTitle(R.string.passport_detail);
        // Must run before the null check below, which decides whether passResult is built.
        loadPassData();
        if (this.passDataInfo != null) {
            this.organizationPassId = this.passDataInfo.getOrganizationPassId();
            this.passResult = PassDataExchangeUtil.toHkAndMacaoResult(this.passDataInfo);
            updateOperationTime(this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "onCreate hkAndMacaoPassResult data info is null", false);
        }
        // Runs even when no data was loaded; bindPassData then reports a -1 result instead of
        // filling views.
        initViews();
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_hkandmacao_see_details");
    }

    public final void loadPassData() {
        // Returns whatever was last stored in the holder; onOptionsItemSelected stores the current
        // value back before opening the edit screen.
        this.passDataInfo = HKAndMacaoPassConstant.getPassDataInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.passport_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initViews() {
        this.detailLayoutView = findViewById(R.id.detail_layout_view);
        this.userNameView = (HwTextView) findViewById(R.id.et_user_name);
        this.licenseNumberView = (HwTextView) findViewById(R.id.et_license_number);
        this.birthdateView = (HwTextView) findViewById(R.id.btn_birthdate);
        this.genderView = (HwTextView) findViewById(R.id.sex_txt);
        this.validDateView = (HwTextView) findViewById(R.id.btn_valid_date);
        this.mainPhotoView = (ImageView) findViewById(R.id.iv_mainPhoto);
        this.minorPhotoView = (ImageView) findViewById(R.id.iv_minorPhoto);
        // Both date views only show formatted text here, so they are disabled.
        this.birthdateView.setEnabled(false);
        this.validDateView.setEnabled(false);
        this.mainPhotoBigView = (ImageView) findViewById(R.id.iv_main_photo_big);
        this.minorPhotoBigView = (ImageView) findViewById(R.id.iv_minor_photo_big);
        this.mainPhotoView.setOnClickListener(this);
        this.minorPhotoView.setOnClickListener(this);
        this.mainPhotoBigView.setOnClickListener(this);
        this.minorPhotoBigView.setOnClickListener(this);
        // This must follow every findViewById above, because bindPassData writes into those views.
        bindPassData();
        adjustLicenseLayoutPadding();
    }

    private void adjustLicenseLayoutPadding() {
        PaddingUtil.applyViewPadding(findViewById(R.id.ll_license_layout), 0, 0, 0, 0);
    }

    /**
     * Each photo reports separately, so a non-null passResult sends two analytics events and a
     * null one sends a single -1 event. Example: the main photo decodes but the minor value does
     * not, giving reports with 0 and then -1.
     */
    public final void bindPassData() {
        if (this.passResult != null) {
            this.licenseNumberView.setText(this.passResult.getNumber());
            this.userNameView.setText(this.passResult.getName());
            String gender = this.passResult.getGender();
            this.genderView.setText(gender);
            this.birthdateView.setText(TimeUtils.formatDate(this.passResult.getBirthdate()));
            this.validDateView.setText(TimeUtils.formatDate(this.passResult.getValid()));
            CopyCardNumButton copyCardNumButton = (CopyCardNumButton) findViewById(R.id.license_id_copy_btn);
            copyCardNumButton.setType(1);
            copyCardNumButton.setOnClickListener(new CopyCardNumClickListener(this, this.passResult.getNumber()));
            // Used only to scale the large images, which are built from the decoded bitmap rather
            // than the thumbnail.
            int screenWidth = UiUtil.getScreenWidth(this);
            Bitmap base64ToBitmap = BitmapUtils.base64ToBitmap(this.passResult.getMainPhotoValue());
            if (base64ToBitmap != null) {
                // The thumbnail is compressed to a 100 by 150 display size and then given 12-unit
                // rounded corners.
                Bitmap compressBitmapToDisplaySize = PictureProcessUtil.compressBitmapToDisplaySize(this, base64ToBitmap, 100.0d, 150.0d);
                this.mainPhotoView.setImageBitmap(PictureProcessUtil.toRoundedBitmap(this, compressBitmapToDisplaySize, 12.0d));
                this.mainPhotoBigView.setImageBitmap(PictureProcessUtil.scaleBitmap(base64ToBitmap, screenWidth));
                reportDetailResult(0, "HkAndMacao detail success, set hkandmacao main pic success");
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "setHkAnaMacaoContent main hkandmacaoBp is null", false);
                reportDetailResult(-1, "HkAndMacao detail failed, hkandmacao main pic is null");
            }
            // The minor photo is handled independently, so a missing main photo does not stop it
            // from being shown.
            Bitmap base64ToBitmap2 = BitmapUtils.base64ToBitmap(this.passResult.getMinorPhotoValue());
            if (base64ToBitmap2 != null) {
                Bitmap compressBitmapToDisplaySize2 = PictureProcessUtil.compressBitmapToDisplaySize(this, base64ToBitmap2, 100.0d, 150.0d);
                this.minorPhotoView.setImageBitmap(PictureProcessUtil.toRoundedBitmap(this, compressBitmapToDisplaySize2, 12.0d));
                this.minorPhotoBigView.setImageBitmap(PictureProcessUtil.scaleBitmap(base64ToBitmap2, screenWidth));
                LogC.errorWithFlagRaw(LOG_TAG, "setHkAnaMacaoContent minor hkandmacaoBp is null", false);
                reportDetailResult(0, "HkAndMacao detail success, set hkandmacao minor pic success");
                return;
            }
            LogC.errorWithFlagRaw(LOG_TAG, "setHkAnaMacaoContent minor hkandmacaoBp is null", false);
            reportDetailResult(-1, "HkAndMacao detail failed, hkandmacao minor pic is null");
            return;
        }
        LogC.errorWithFlagRaw(LOG_TAG, "initview hkandmacao data bean is null", false);
        reportDetailResult(-1, "HkAndMacao detail failed, hkandmacao data bean is null.");
    }

    @Override
    public void onBackPressed() {
        // While either large photo is shown, back restores portrait (1 is
        // SCREEN_ORIENTATION_PORTRAIT) and the detail layout, and consumes the press; otherwise
        // the default back handling runs.
        if (this.mainPhotoBigView.getVisibility() == View.VISIBLE || this.minorPhotoBigView.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(1);
            this.mainPhotoBigView.setVisibility(View.GONE);
            this.minorPhotoBigView.setVisibility(View.GONE);
            this.detailLayoutView.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_mainPhoto) {
            // 4 is SCREEN_ORIENTATION_SENSOR, which lets the large photo rotate with the device.
            // Only one large view is visible at a time.
            setRequestedOrientation(4);
            this.mainPhotoBigView.setVisibility(View.VISIBLE);
            this.minorPhotoBigView.setVisibility(View.GONE);
            this.detailLayoutView.setVisibility(View.GONE);
        } else if (id == R.id.iv_minorPhoto) {
            setRequestedOrientation(4);
            this.mainPhotoBigView.setVisibility(View.GONE);
            this.minorPhotoBigView.setVisibility(View.VISIBLE);
            this.detailLayoutView.setVisibility(View.GONE);
        } else if (id == R.id.iv_main_photo_big || id == R.id.iv_minor_photo_big) {
            setRequestedOrientation(1);
            this.mainPhotoBigView.setVisibility(View.GONE);
            this.minorPhotoBigView.setVisibility(View.GONE);
            this.detailLayoutView.setVisibility(View.VISIBLE);
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.passport_detail) {
            // Without a connection only a toast is shown. With one, the current passDataInfo is
            // stored back in the holder and the edit screen is started with flag 8.
            if (NetworkUtil.isNetworkConnected(this)) {
                HKAndMacaoPassConstant.setPassDataInfo(this.passDataInfo);
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.putExtra("flag", 8);
                safeIntent.setClass(this, HkAndMacaoPassEditActivity.class);
                SafeStartActivityUtil.startActivityPlain(this, safeIntent);
            } else {
                ToastManager.showToast(this, R.string.eid_no_network);
            }
        }
        // super is called for every item, so items other than passport_detail get the default
        // handling and this activity stays open.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
    }

    public final void reportDetailResult(int i, String str) {
        // Detail reports never carry the third string, so it is passed as null.
        reportHiAnalytics(i, str, null);
    }

    public final void reportHiAnalytics(int i, String str, String str2) {
        HianalyticsSceneInfo createSceneInfo = EidHiAnalyticsUtil.createSceneInfo("IDCard_053001", "license_hkandmacao", 10);
        EidHiAnalyticsUtil.setSceneTime(createSceneInfo);
        // The result string is "0" when i is 0 and a fixed event code for any other value; i
        // itself is also passed along.
        EidHiAnalyticsUtil.reportEventInfo(createSceneInfo, i != 0 ? "IDCard_053001001" : "0", i, null, str, str2);
    }
}
