/*
 * Shows a stored ID card's fields and its front and back photos read-only. On first start the data
 * comes from the static holder IDCardLicenseContant; after recreation it comes from the
 * IDCardDataBean that onSaveInstanceState wrote under the same key. Tapping a thumbnail swaps the
 * detail layout for a full-size image layout and lets the sensor choose the orientation. Tapping
 * the large image or pressing Back returns to portrait details. The menu item opens
 * IDCardEditorActivity after it puts passDataInfo back into the static holder, and only when a
 * network is connected.
 */
package com.huawei.wallet.idcard.pass.ui;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.IDCardEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.view.GenderSelectView;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;

/**
 * 证件信息详情界面
 */
public class IDCardDetailActivity extends IDBaseActivity implements View.OnClickListener {

    public static final String TAG = "IDCard:IDCardDetailActivity";

    /**
     * detailLayout and imageLayout are toggled opposite to each other: one is shown while the
     * other is gone.
     */
    public LinearLayout detailLayout;

    public ImageView mainImageView;

    public ImageView minorImageView;

    public RelativeLayout imageLayout;

    /**
     * Starts as an empty bean so onSaveInstanceState has a bean to write even when initData finds
     * no pass data; initData replaces it.
     */
    public IDCardDataBean idCardData = new IDCardDataBean(null);

    /**
     * Source form of the card, kept so that the edit menu can hand it to the editor; on recreation
     * it is rebuilt from idCardData.
     */
    public OCRPassDataInfo passDataInfo;

    public ImageView frontImageView;

    public ImageView backImageView;

    /**
     * The decoded photos stay in fields so the thumbnails and the full-size views share the same
     * bitmaps.
     */
    public Bitmap frontBitmap;

    public Bitmap backBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.debug(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.applySecureKeyboard(this);
        // The content view must be set before initLayout can find license_message_content_layout,
        // and layoutFactory must exist before initData, because initView reads the field views
        // from it.
        setContentView(R.layout.layout_license_detail_common);
        layoutFactory = new IDCardEditorAndDetailLayoutFactory(true);
        layoutFactory.initLayout(IDCardDetailActivity.this,
                (ViewGroup) findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_detail);
        initData(savedInstanceState);
        // Hides the submit area because this screen only displays data; editing happens in
        // IDCardEditorActivity.
        hideSubmitLayout();
    }

    private void clearLayoutPadding() {
        PaddingUtil.applyViewPadding(findViewById(R.id.detail_layout_parent), 0, 0, 0, 0);
    }

    /**
     * When there is no saved state and no pass data, idCardData keeps its empty default and
     * initView still runs. A restored state without a usable bean finishes the activity and skips
     * initView.
     */
    private void initData(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            LogC.debug(TAG, "initData idcard first ", false);
            passDataInfo = IDCardLicenseContant.getPassDataInfo();
            if (null != passDataInfo) {
                idCardData = PassDataExchangeUtil.toIdCardDataBean(passDataInfo);
                updateOperationTime(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
            } else {
                LogC.warn(TAG, "initData idcard data info is null", false);
            }
        } else {
            Serializable serializable = null;
            try {
                // A ClassCastException leaves serializable null, which the instanceof check below
                // sends to finish.
                serializable = savedInstanceState
                        .getSerializable("saveInstanceState_idcard_detail");
                LogC.debug(TAG, "initData idcard rebuild", false);
            } catch (ClassCastException classCastException) {
                LogC.warn(TAG, "initData ClassCastException", false);
            }
            if (serializable instanceof IDCardDataBean) {
                idCardData = (IDCardDataBean) serializable;
                // Rebuilding passDataInfo from the restored bean keeps the edit menu working after
                // the activity is recreated.
                passDataInfo = DealPassUtil.rebuildIdCardDataInfo(idCardData,
                        getString(R.string.hwpay_cardinfo_id_card_id));
            } else {
                LogC.warn(TAG, "initData idcard serializable not instanceof IDCardDataBean", false);
                finish();
                return;
            }
        }
        initView();
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_idcard_see_details");

    }

    /**
     * The casts assume the layout factory built a LicenseMessageTextView or GenderSelectView for
     * each of these keys; a different view type would throw ClassCastException here.
     */
    private void initView() {
        detailLayout = findViewById(R.id.detail_layout);
        LicenseMessageTextView name = (LicenseMessageTextView) layoutFactory.getView("name");
        TextView nameView = name.getContentEditText();
        LicenseMessageTextView licenseNo = (LicenseMessageTextView) layoutFactory.getView("licenseNo");
        TextView licenseNoView = licenseNo.getContentEditText();

        LicenseMessageTextView birth = (LicenseMessageTextView) layoutFactory.getView("birth");
        TextView birthView = birth.getContentEditText();

        GenderSelectView gender = (GenderSelectView) layoutFactory.getView("genderSelectView");
        TextView genderView = gender.getTvGender();

        LicenseMessageTextView validDate = (LicenseMessageTextView) layoutFactory.getView("validdate");
        TextView validDateView = validDate.getContentEditText();


        frontImageView = findViewById(R.id.img_front);
        backImageView = findViewById(R.id.img_back);
        imageLayout = findViewById(R.id.image_layout);

        mainImageView = imageLayout.findViewById(R.id.main_img_detail);
        minorImageView = imageLayout.findViewById(R.id.minor_img_detail);

        // A null bean can come from PassDataExchangeUtil; the fields then stay blank and a failure
        // event is reported.
        if (null == idCardData) {
            LogC.warn(TAG, "initView idcard data bean is null", false);
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_064001",
                    -1, "initView detail failed, idcard data bean is null",
                    null);
        } else {

            nameView.setText(idCardData.getNameValue());
            licenseNoView.setText(idCardData.getIdNumberValue());
            birthView.setText(TimeUtils.formatDate(idCardData.getBirthDateValue()));
            genderView.setText(idCardData.getSexValue());


            String validDateString = idCardData.getValidDateValue();
            // The localized long-term text is shown as is, because it is not a date; any other
            // value goes through TimeUtils.formatDate.
            if (getString(R.string.id_ocr_valid_period_long_term).equals(validDateString)) {
                validDateView.setText(getString(R.string.id_ocr_valid_period_long_term));
            } else {
                //格式转换
                validDateView.setText(TimeUtils.formatDate(
                        validDateString));
            }

            setIdCardBitmaps();
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_064001",
                    0, "initView idcard detail get data success", "0");
        }
        // Listeners are attached even when the data is null, so the thumbnails still switch
        // layouts.
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        mainImageView.setOnClickListener(this);
        minorImageView.setOnClickListener(this);

        clearLayoutPadding();
        adjustLicenseLayout();
    }

    /**
     * The full-size views get their bitmaps only when PictureProcessUtil.setIdCardBitmap returns
     * true for the matching thumbnail.
     */
    public final void setIdCardBitmaps() {
        //获取 证件图片bitmap
        frontBitmap = BitmapUtils.base64ToBitmap(idCardData.getFrontPhotoValue());
        backBitmap = BitmapUtils.base64ToBitmap(idCardData.getBackPhotoValue());

        // The full-size height is two thirds of the screen width; for example a 1080-pixel-wide
        // screen gives 720.
        int imageHeight = UiUtil.getScreenWidth(this) * 2 / 3;
        if (PictureProcessUtil.setIdCardBitmap(frontImageView, frontBitmap)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainImageView.getLayoutParams();
            params.height = imageHeight;
            mainImageView.setLayoutParams(params);
            mainImageView.setImageBitmap(frontBitmap);

            EidHiAnalyticsUtil.reportSceneEvent("IDCard_064001",
                    0, "idcard detail success, set front pic success", "0");
        } else {
            LogC.warn(TAG, "setIdCardBitmap front pic is null", false);
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_064001",
                    -1, "idcard detail failed, front pic is null",
                    null);
        }
        if (PictureProcessUtil.setIdCardBitmap(backImageView, backBitmap)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) minorImageView.getLayoutParams();
            params.height = imageHeight;
            minorImageView.setLayoutParams(params);
            minorImageView.setImageBitmap(backBitmap);

            EidHiAnalyticsUtil.reportSceneEvent("IDCard_064001",
                    0, "idcard detail success, set back pic success", "0");
        } else {
            LogC.warn(TAG, "setIdCardBitmap back pic is null", false);
            // A missing back photo makes its thumbnail INVISIBLE, which keeps its space in the
            // layout; a missing front photo changes no visibility.
            backImageView.setVisibility(View.INVISIBLE);
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_064001",
                    -1, "idcard detail failed, back pic is null",
                    null);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Any click within 500 ms of the previous one is ignored, but it is still passed to the
        // click instrumentation.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.debug(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Both thumbnails open the image layout; they differ only in which full-size view is made
        // visible.
        if (view.getId() == R.id.img_front) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            imageLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);
            minorImageView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.img_back) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            imageLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            mainImageView.setVisibility(View.GONE);
            minorImageView.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.main_img_detail || view.getId() == R.id.minor_img_detail) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imageLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            mainImageView.setVisibility(View.GONE);
            minorImageView.setVisibility(View.GONE);
        } else {
            LogC.debug(TAG, "onClick show pic error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the image layout is showing, Back closes it instead of leaving the screen; once it
        // is GONE or INVISIBLE, Back finishes the activity.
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
        // Back is consumed here, and every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.passport_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * titleBar图标点击事件
     * 编辑
     *
     * @param menuItem 点击的Item
     * @return 此处调用父类重写方法
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The editor reads the card from the static holder, not from the intent; the intent only
        // carries the flag extra.
        if (menuItem.getItemId() == R.id.passport_detail) {
            if (NetworkUtil.isNetworkConnected(this)) {
                IDCardLicenseContant.setPassDataInfo(passDataInfo);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra(
                        "flag", 8);
                intent.setClass(IDCardDetailActivity.this,
                        IDCardEditorActivity.class);
                SafeStartActivityUtil.startActivityPlain(IDCardDetailActivity.this, intent);

            } else {
                // Without a network, a toast is shown and the editor is not opened.
                ToastManager.showToast(IDCardDetailActivity.this, R.string.eid_no_network);
            }
        }
        // super is called for every item, including the one handled above.
        boolean result = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return result;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written under the key that initData reads back when the activity is recreated.
        outState.putSerializable("saveInstanceState_idcard_detail", idCardData);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
    }

}
