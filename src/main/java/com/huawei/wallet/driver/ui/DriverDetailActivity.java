/*
 * Shows a scanned driver license's fields and photos read-only, and lets the user switch between a
 * details view and a full-size view of either photo. onCreate builds the field layout through a
 * layout factory, then initDriverData loads data either from the DriverContant holder on first
 * launch or from the bean serialized in the saved-state bundle, and initViews fills the fields and
 * photos and wires the clicks. driverDataBean is the state saved in onSaveInstanceState under the
 * same key that is read back on rebuild. ocrPassDataInfo is what gets handed back to DriverContant
 * when the edit menu item opens DriverEditorActivity. Each load and photo step reports its result
 * to analytics under one scene id.
 */
package com.huawei.wallet.driver.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.DriverEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.view.GenderSelectView;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;

public class DriverDetailActivity extends IDBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:DriverDetailActivity";
    /**
     * Main-page photo decoded from the bean's base64 value; driverBp1 holds the minor-page photo.
     */
    public Bitmap driverBp;
    public View imageLayout;
    public OCRPassDataInfo ocrPassDataInfo;

    public View detailLayout;
    public Bitmap driverBp1;
    public ImageView main;
    /**
     * Starts as an empty bean, so when no pass info is held on first launch, initViews still takes
     * its non-null branch and shows this empty bean's values.
     */
    public DriverDataBean driverDataBean = new DriverDataBean(null);
    public ImageView minor;

    private void resetLayoutPadding() {
        View detailLayoutParent = findViewById(R.id.detail_layout_parent);
        PaddingUtil.setPadding(detailLayoutParent, 0, 0, 0, 0);
    }

    /**
     * Field views are fetched by string key from the factory built in onCreate, so this must run
     * after buildLayout.
     */
    private void initViews() {
        detailLayout = findViewById(R.id.detail_layout);
        imageLayout = findViewById(R.id.image_layout);
        main = (ImageView) imageLayout.findViewById(R.id.main_img_detail);
        minor = (ImageView) imageLayout.findViewById(R.id.minor_img_detail);

        TextView name = ((LicenseMessageTextView) layoutFactory.getView("name")).getContentEditText();
        TextView licenseNo = ((LicenseMessageTextView) layoutFactory.getView("licenseNo")).getContentEditText();
        TextView sex = ((GenderSelectView) layoutFactory.getView("genderSelectView")).getTvGender();
        HwEditText birth = ((LicenseMessageTextView) layoutFactory.getView("birth")).getContentEditText();
        TextView carmodel = ((LicenseMessageTextView) layoutFactory.getView("carmodel")).getContentEditText();
        HwEditText startDate = ((LicenseMessageTextView) layoutFactory.getView("startdate")).getContentEditText();
        HwEditText validDate = ((LicenseMessageTextView) layoutFactory.getView("validdate")).getContentEditText();
        ImageView front = detailLayout.findViewById(R.id.img_front);
        ImageView back = detailLayout.findViewById(R.id.img_back);
        TextView fileNumber = ((LicenseMessageTextView) layoutFactory.getView("fileNumber")).getContentEditText();

        if (driverDataBean != null) {
            licenseNo.setText(driverDataBean.getIdValue());
            name.setText(driverDataBean.getNameValue());
            sex.setText(driverDataBean.getSexValue());
            birth.setText(TimeUtils.formatDate(driverDataBean.getBirthDateValue()));
            carmodel.setText(driverDataBean.getCarClassValue());
            fileNumber.setText(driverDataBean.getFileIdValue());
            startDate.setText(TimeUtils.formatDate(driverDataBean.getStartDateValue()));
            String validDateStr = driverDataBean.getValidDateValue();
            // A long-term validity is stored as the localized long-term string rather than a date,
            // so it is shown as is instead of being passed through formatDate.
            if (getString(R.string.id_ocr_valid_period_long_term).equals(validDateStr)) {
                validDate.setText(getString(R.string.id_ocr_valid_period_long_term));
            } else {
                validDate.setText(TimeUtils.formatDate(validDateStr));
            }
            setDriverBitmaps(front, back);
            // Passes status code "0", where reportResult would pass null.
            reportHiAnalytics(0, "DriverCard detail get data success", "0");
        } else {
            LogC.error(TAG, "initview driver data bean is null", false);
            reportResult(-1, "DriverCard detail failed, driver data bean is null.");
        }
        // Listeners, disabled state and padding are applied even when no bean was available, so
        // the screen keeps the same read-only shape.
        setImageClickListeners(front, back);
        // The three date fields are edit texts; disabling them stops them from being changed on
        // this screen.
        birth.setEnabled(false);
        startDate.setEnabled(false);
        validDate.setEnabled(false);
        resetLayoutPadding();
        adjustLicenseLayout();
    }

    /**
     * A null bundle means a fresh launch that reads the shared holder. Otherwise the bean saved by
     * onSaveInstanceState is used, and the pass info is rebuilt from it with the driver-license
     * label.
     */
    public final void initDriverData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LogC.info(TAG, "initDriverData driver show first", false);
            // Reads the pass info held in DriverContant; onOptionsItemSelected writes to this same
            // holder before opening the editor.
            ocrPassDataInfo = DriverContant.getDriverDataInfo();

            if (ocrPassDataInfo != null) {
                driverDataBean = PassDataExchangeUtil
                    .toDriverDataBean(ocrPassDataInfo);
                updateOperationTime(ocrPassDataInfo.getPassTypeIdentifier(),
                    ocrPassDataInfo.getOrganizationPassId());

            } else {
                // driverDataBean keeps its empty default here, and ocrPassDataInfo stays null.
                LogC.error(TAG, "initDriverData driver data info is null", false);
            }

        } else {
            Serializable driverData = null;
            try {
                // A ClassCastException is caught so that driverData stays null and falls through
                // to the instanceof check below.
                driverData = savedInstanceState.getSerializable("saveInstanceState_driver_detail");
            } catch (ClassCastException e) {
                LogC.error(TAG, "initDriverData ClassCastException", false);
            }
            LogC.info(TAG, "initDriverData driver show rebuild", false);
            // A missing or wrongly typed saved value finishes the activity and returns before
            // initViews, so no views are filled.
            if (!(driverData instanceof DriverDataBean)) {
                LogC.error(TAG, "initDriverData driver show data not instanceof DriverDataBean", false);
                finish();
                return;
            } else {
                driverDataBean = (DriverDataBean) driverData;
                ocrPassDataInfo = DealPassUtil.rebuildDriverDataInfo(driverDataBean, getString(R.string.id_driver));
                LogC.info(TAG, "initDriverData driver show serializable", false);
            }
        }
        initViews();
        // Records the see-details event after the views have been filled.
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_driver_see_details");
    }

    /**
     * Shorthand for reportHiAnalytics with a null status code.
     */
    public final void reportResult(int retCode, String errDesc) {
        reportHiAnalytics(retCode, errDesc, null);
    }

    /**
     * Each call creates a fresh scene and stamps its time. A retCode of 0 maps to event id "0",
     * and any other code maps to the failure event id.
     */
    public final void reportHiAnalytics(int retCode, String errDesc, String statusCode) {
        HianalyticsSceneInfo mSceneInfo = EidHiAnalyticsUtil.createSceneInfo("IDCard_013001", "licens_driver", 10);
        EidHiAnalyticsUtil.setSceneTime(mSceneInfo);

        String eventId = "IDCard_013001001";
        if (retCode == 0) {
            eventId = "0";
        }

        EidHiAnalyticsUtil.reportEventInfo(mSceneInfo, eventId, retCode, null, errDesc, statusCode);
    }

    /**
     * Each photo is decoded from base64, and the full-size view gets a copy scaled to screen width
     * only if setIdCardBitmap accepts the bitmap. A missing main photo logs and reports -1,
     * leaving the front thumbnail visible. A missing minor photo does the same and also hides the
     * back thumbnail.
     */
    public final void setDriverBitmaps(ImageView front, ImageView back) {
        // 正页相片设置背景图
        driverBp = BitmapUtils.base64ToBitmap(driverDataBean.getDriverMainPhotoValue());
        float screenWidth = UiUtil.getScreenWidth(this);
        if (PictureProcessUtil.setIdCardBitmap(front, driverBp)) {
            main.setImageBitmap(PictureProcessUtil.scaleBitmap(driverBp, screenWidth));
            reportResult(0, "DriverCard detail success, set driver main pic success");
        } else {
            LogC.error(TAG, "setDriverBitmap main driverBp is null", false);
            reportResult(-1, "DriverCard detail failed, driver main pic is null");
        }
        // 副页相片设置背景图
        driverBp1 = BitmapUtils.base64ToBitmap(driverDataBean.getDriverMinorPhotoValue());
        if (PictureProcessUtil.setIdCardBitmap(back, driverBp1)) {
            minor.setImageBitmap(PictureProcessUtil.scaleBitmap(driverBp1, screenWidth));
            reportResult(0, "DriverCard detail success, set driver minor pic success");
        } else {
            LogC.error(TAG, "setDriverBitmap minor driverBp is null", false);
            // INVISIBLE keeps the back thumbnail's space in the layout but hides it.
            back.setVisibility(View.INVISIBLE);
            reportResult(-1, "DriverCard detail failed, driver minor pic is null");
        }
    }

    /**
     * All four image views share this activity as their listener, and onClick tells them apart by
     * view id. Each full-size image gets a spoken label that joins the photo string and the page
     * string.
     */
    public final void setImageClickListeners(ImageView front, ImageView back) {
        front.setOnClickListener(this);
        back.setOnClickListener(this);
        main.setOnClickListener(this);
        minor.setOnClickListener(this);
        main.setContentDescription(getString(R.string.id_other_license_photo)
            + getString(R.string.id_main_page));
        minor.setContentDescription(getString(R.string.id_other_license_photo)
            + getString(R.string.id_minor_page));
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A thumbnail tap hides the details, shows the image layout with only the chosen page, and
        // lets the sensor pick the orientation. Tapping a full-size image returns to the details,
        // locked to portrait.
        int id = v.getId();
        if (R.id.img_back == id) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            detailLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
            minor.setVisibility(View.VISIBLE);
        } else if (R.id.img_front == id) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            detailLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            main.setVisibility(View.VISIBLE);
            minor.setVisibility(View.GONE);
        } else if (R.id.main_img_detail == id || R.id.minor_img_detail == id) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imageLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            LogC.error(TAG, "onClick error", false);
        }
        // Reported for every click, including ids that are not matched above.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_license_detail_common);
        layoutFactory = new DriverEditorAndDetailLayoutFactory();
        layoutFactory.buildLayout(this,
            (ViewGroup) findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_detail);
        initDriverData(savedInstanceState);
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
        // Unregisters the activity that was added in onCreate.
        WalletActivityManager.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the full-size image view and restores the details in portrait. It
        // finishes the activity only when the image layout is already gone or invisible.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imageLayout.getVisibility() == View.GONE || imageLayout.getVisibility() == View.INVISIBLE) {
                finish();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                detailLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
            }
            return true;
        }
        // Back is consumed here, and every other key is passed to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Opening the editor needs a network connection; without one, only a toast is shown.
        if (menuItem.getItemId() == R.id.passport_detail) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                ToastManager.showToast(this, R.string.eid_no_network);
            } else {
                // Hands the current pass info to DriverEditorActivity through the shared
                // DriverContant holder instead of the intent. After a rebuild, this is the info
                // rebuilt from the saved bean.
                DriverContant.setDriverDataInfo(ocrPassDataInfo);
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(this, DriverEditorActivity.class);
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
        }
        // The superclass result is returned for every item, including the edit item handled above.
        boolean mb = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return mb;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key must match the one initDriverData reads on rebuild. Only the bean is saved:
        // ocrPassDataInfo is rebuilt from it, and the photos are decoded again from its base64
        // values.
        outState.putSerializable("saveInstanceState_driver_detail", driverDataBean);
        super.onSaveInstanceState(outState);
    }
}
