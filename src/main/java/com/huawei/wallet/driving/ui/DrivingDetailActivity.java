/*
 * Shows one saved driving-licence card as read-only text fields with two photo thumbnails.
 * onCreate builds the field layout with a layout factory, then initDrivingData takes the card
 * either from DrivingContant (first show) or from the saved-instance bundle (recreation), and
 * initViews copies it into the fields and decodes the photos. Tapping a thumbnail swaps the detail
 * layout for a full-size image layout and allows sensor rotation; tapping the image or pressing
 * back swaps it back and locks portrait. The edit menu item passes the card to
 * DrivingEditorActivity through DrivingContant, and most steps report a scene result to
 * HiAnalytics.
 */
package com.huawei.wallet.driving.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.DrivingEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;

/**
 * Registers itself as the click listener for the two thumbnails and the two enlarged images, and
 * onClick tells them apart by view id.
 */
public class DrivingDetailActivity extends IDBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:DrivingDetailActivity";
    public HwEditText brandEdit;
    public HwEditText carTypeEdit;
    public HwEditText characterEdit;
    /**
     * detailLayout and imageLayout are shown one at a time, and the back key and onClick keep them
     * in that either-or state.
     */
    public View detailLayout;
    /**
     * Starts as an empty bean so saving state never writes null. It is replaced in
     * initDrivingData, and if DrivingContant holds no data it stays empty and the fields show
     * empty values.
     */
    public DrivingDataBean drivingDataBean = new DrivingDataBean((String) null);
    public HwEditText engineNumberEdit;
    public HwEditText issueDateEdit;
    public View imageLayout;
    public ImageView mainPhotoImage;
    public Bitmap mainPhotoBitmap;
    public ImageView minorPhotoImage;
    public Bitmap minorPhotoBitmap;
    public HwEditText ownerEdit;
    /**
     * Kept so the edit menu can hand the same card to the editor; on recreation it is rebuilt from
     * the saved bean.
     */
    public OCRPassDataInfo passDataInfo;
    public HwEditText plateNumberEdit;
    public HwEditText registerDateEdit;
    public HwEditText vinEdit;

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate", false);
        // Registered before super.onCreate and removed in onDestroy, so the activity manager
        // tracks this screen for its whole lifetime.
        WalletActivityManager.addActivity(this);
        super.onCreate(bundle);
        setContentView(R.layout.layout_license_detail_common);
        // The factory must be built before initDrivingData, because initViews looks up each field
        // through layoutFactory.getView.
        this.layoutFactory = new DrivingEditorAndDetailLayoutFactory();
        this.layoutFactory.buildLayout(this, (ViewGroup) findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_detail);
        initDrivingData(bundle);
        hideSubmitLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.passport_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
    }

    // Back key closes the enlarged photo first, otherwise the activity
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. The back key is consumed here, and every other key goes to
        // the default handling.
        if (i == 4) {
            // GONE and INVISIBLE both count as not showing the enlarged photo, so back then closes
            // the screen.
            if (this.imageLayout.getVisibility() == View.GONE || this.imageLayout.getVisibility() == View.INVISIBLE) {
                finish();
            } else {
                // 1 is SCREEN_ORIENTATION_PORTRAIT, restoring the fixed portrait lock that onClick
                // relaxed to sensor rotation.
                setRequestedOrientation(1);
                this.detailLayout.setVisibility(View.VISIBLE);
                this.imageLayout.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // The key must match the one read in initDrivingData, or a recreated screen finds no bean
        // and finishes at once.
        bundle.putSerializable("saveInstanceState_driving_detail", this.drivingDataBean);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Needs layoutFactory built and drivingDataBean chosen first, which is why initDrivingData
     * calls it last.
     */
    private void initViews() {
        this.detailLayout = findViewById(R.id.detail_layout);
        this.imageLayout = findViewById(R.id.image_layout);
        // Each string key names a view built by DrivingEditorAndDetailLayoutFactory, and each is
        // cast to LicenseMessageTextView to reach its edit box.
        this.plateNumberEdit = ((LicenseMessageTextView) this.layoutFactory.getView("carNumber")).getContentEditText();
        this.carTypeEdit = ((LicenseMessageTextView) this.layoutFactory.getView("carType")).getContentEditText();
        this.ownerEdit = ((LicenseMessageTextView) this.layoutFactory.getView("drivingOwner")).getContentEditText();
        this.characterEdit = ((LicenseMessageTextView) this.layoutFactory.getView("useCharacter")).getContentEditText();
        this.brandEdit = ((LicenseMessageTextView) this.layoutFactory.getView("carBrand")).getContentEditText();
        this.vinEdit = ((LicenseMessageTextView) this.layoutFactory.getView("drivingCarVin")).getContentEditText();
        this.engineNumberEdit = ((LicenseMessageTextView) this.layoutFactory.getView("drivingEngineNumber")).getContentEditText();
        this.registerDateEdit = ((LicenseMessageTextView) this.layoutFactory.getView("registerDate")).getContentEditText();
        this.issueDateEdit = ((LicenseMessageTextView) this.layoutFactory.getView("issueDate")).getContentEditText();
        // The small thumbnails live in the detail layout, while the full-size images found next
        // live in the image layout.
        ImageView imageView = (ImageView) this.detailLayout.findViewById(R.id.img_front);
        ImageView imageView2 = (ImageView) this.detailLayout.findViewById(R.id.img_back);
        this.mainPhotoImage = (ImageView) this.imageLayout.findViewById(R.id.main_img_detail);
        this.minorPhotoImage = (ImageView) this.imageLayout.findViewById(R.id.minor_img_detail);
        if (this.drivingDataBean != null) {
            this.plateNumberEdit.setText(this.drivingDataBean.getPlateNOValue());
            this.carTypeEdit.setText(this.drivingDataBean.getTypeValue());
            this.ownerEdit.setText(this.drivingDataBean.getOwnerValue());
            this.characterEdit.setText(this.drivingDataBean.getCharacterValue());
            this.brandEdit.setText(this.drivingDataBean.getModelValue());
            this.vinEdit.setText(this.drivingDataBean.getVinValue());
            this.engineNumberEdit.setText(this.drivingDataBean.getEngineNOValue());
            // Both dates go through TimeUtils.formatDate, so the bean keeps the raw form and only
            // the display is formatted.
            this.registerDateEdit.setText(TimeUtils.formatDate(this.drivingDataBean.getRegisterDateValue()));
            this.issueDateEdit.setText(TimeUtils.formatDate(this.drivingDataBean.getIssueDateValue()));
            setDrivingBitmaps(imageView, imageView2);
            reportHiAnalytics(0, "DrivingCard detail get data success", "0");
        } else {
            LogC.error(TAG, "initview driving data bean is null", false);
            reportHiAnalytics(-1, "DrivingCard detail failed, driving data bean is null", (String) null);
        }
        // Listeners are attached even when no data loaded, so the thumbnails still switch layouts.
        setPhotoClickListeners(imageView, imageView2);
        // Only the two date fields are disabled here; any other locking of the fields is left to
        // the layout factory.
        this.registerDateEdit.setEnabled(false);
        this.issueDateEdit.setEnabled(false);
        clearLayoutPadding();
        adjustLicenseLayout();
    }

    /**
     * Zeroes all four paddings of the parent container before adjustLicenseLayout applies the
     * layout adjustments.
     */
    private void clearLayoutPadding() {
        PaddingUtil.setPadding(findViewById(R.id.detail_layout_parent), 0, 0, 0, 0);
    }

    public final void setPhotoClickListeners(ImageView imageView, ImageView imageView2) {
        imageView.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        this.mainPhotoImage.setOnClickListener(this);
        this.minorPhotoImage.setOnClickListener(this);
        // The accessibility text joins two strings, the photo name plus the main-page or
        // minor-page suffix.
        this.mainPhotoImage.setContentDescription(getString(R.string.id_other_license_photo) + getString(R.string.id_main_page));
        this.minorPhotoImage.setContentDescription(getString(R.string.id_other_license_photo) + getString(R.string.id_minor_page));
    }

    /**
     * Each photo is decoded from base64; if setIdCardBitmap accepts it for the thumbnail, a copy
     * scaled to the screen width goes into the enlarged view. A failed main photo leaves its
     * thumbnail visible, while a failed minor photo hides the back thumbnail with INVISIBLE, which
     * keeps its space in the layout.
     */
    public final void setDrivingBitmaps(ImageView imageView, ImageView imageView2) {
        this.mainPhotoBitmap = BitmapUtils.base64ToBitmap(this.drivingDataBean.getDrivingMainPhotoValue());
        float screenWidth = UiUtil.getScreenWidth(this);
        if (PictureProcessUtil.setIdCardBitmap(imageView, this.mainPhotoBitmap)) {
            this.mainPhotoImage.setImageBitmap(PictureProcessUtil.scaleBitmap(this.mainPhotoBitmap, screenWidth));
            reportHiAnalytics(0, "DrivingCard detail success, set driving main pic success", (String) null);
        } else {
            LogC.error(TAG, "setDrivingBitmap main driving Bp is null", false);
            reportHiAnalytics(-1, "DrivingCard detail failed, driving main Bp is null", (String) null);
        }
        this.minorPhotoBitmap = BitmapUtils.base64ToBitmap(this.drivingDataBean.getDrivingMinorPhotoValue());
        if (PictureProcessUtil.setIdCardBitmap(imageView2, this.minorPhotoBitmap)) {
            this.minorPhotoImage.setImageBitmap(PictureProcessUtil.scaleBitmap(this.minorPhotoBitmap, screenWidth));
            reportHiAnalytics(0, "DrivingCard detail success, set driving minor pic success", (String) null);
            // Returning here skips the failure branch below, so each photo reports exactly one
            // result.
            return;
        }
        LogC.error(TAG, "setDrivingBitmap minor driving Bp is null", false);
        imageView2.setVisibility(View.INVISIBLE);
        reportHiAnalytics(-1, "DrivingCard detail failed, driving minor Bp is null", (String) null);
    }

    public final void initDrivingData(Bundle bundle) {
        // A null bundle means a first launch, so the card comes from the static holder in
        // DrivingContant rather than from saved state.
        if (bundle == null) {
            LogC.info(TAG, "initDrivingData driving show first", false);
            this.passDataInfo = DrivingContant.getPassDataInfo();
            if (this.passDataInfo != null) {
                this.drivingDataBean = PassDataExchangeUtil.toDrivingDataBean(this.passDataInfo);
                // Records the viewing time for this pass, identified by its type id and
                // organization id.
                updateOperationTime(this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
            } else {
                LogC.error(TAG, "initDrivingData is null", false);
            }
        } else {
            Serializable serializable = null;
            try {
                // A ClassCastException is caught so a bad saved value becomes null and falls into
                // the instanceof check below instead of crashing.
                serializable = bundle.getSerializable("saveInstanceState_driving_detail");
            } catch (ClassCastException e) {
                LogC.error(TAG, "initDrivingData ClassCastException", false);
            }
            LogC.info(TAG, "initDrivingData driving show rebuild", false);
            // instanceof is also false for null, so a missing or wrong saved value finishes the
            // screen and returns before initViews runs.
            if (!(serializable instanceof DrivingDataBean)) {
                LogC.error(TAG, "initDrivingData driving show data not instanceof DrivingDataBean", false);
                finish();
                return;
            }
            this.drivingDataBean = (DrivingDataBean) serializable;
            // Rebuilt from the bean so the edit menu still has a pass object after recreation; the
            // localized driving-licence name is passed in for it.
            this.passDataInfo = DealPassUtil.buildDrivingDataInfo(this.drivingDataBean, getString(R.string.id_driving));
            LogC.info(TAG, "initDrivingData driving show serializable", false);
        }
        initViews();
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_driving_see_details");
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.passport_detail) {
            // Editing needs a network connection; offline the user only gets a toast and no editor
            // opens.
            if (NetworkUtil.isNetworkConnected(this)) {
                // The card goes through the static holder in DrivingContant rather than the
                // intent, matching how this screen received it.
                DrivingContant.setPassDataInfo(this.passDataInfo);
                Intent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(this, DrivingEditorActivity.class);
                SafeStartActivityUtil.startActivity(this, safeIntent);
            } else {
                ToastManager.showToast(this, R.string.eid_no_network);
            }
        }
        // super runs for every item, including the edit item, and the click is recorded before the
        // result is returned.
        boolean handled = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return handled;
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.img_front == id) {
            // 4 is SCREEN_ORIENTATION_SENSOR, so the enlarged front photo may rotate; only the
            // main image is shown in the image layout.
            setRequestedOrientation(4);
            this.mainPhotoImage.setVisibility(View.VISIBLE);
            this.minorPhotoImage.setVisibility(View.GONE);
            this.detailLayout.setVisibility(View.GONE);
            this.imageLayout.setVisibility(View.VISIBLE);
        } else if (R.id.img_back == id) {
            setRequestedOrientation(4);
            this.mainPhotoImage.setVisibility(View.GONE);
            this.minorPhotoImage.setVisibility(View.VISIBLE);
            this.detailLayout.setVisibility(View.GONE);
            this.imageLayout.setVisibility(View.VISIBLE);
        } else if (R.id.main_img_detail == id || R.id.minor_img_detail == id) {
            setRequestedOrientation(1);
            this.imageLayout.setVisibility(View.GONE);
            this.detailLayout.setVisibility(View.VISIBLE);
        } else {
            LogC.error(TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A zero code reports the result as "0", and any other code reports the fixed error id; str is
     * the description and str2 is passed through unchanged, so each call starts and ends its own
     * scene.
     */
    public final void reportHiAnalytics(int i, String str, String str2) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("IDCard_023001", "licens_driving", 10);
        EidHiAnalyticsUtil.reportSceneStart(sceneInfo);
        EidHiAnalyticsUtil.reportSceneResult(sceneInfo, i != 0 ? "IDCard_023001001" : "0", i, (String) null, str, str2);
    }
}
