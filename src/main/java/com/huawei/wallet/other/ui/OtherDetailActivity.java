/*
 * Shows one stored license record read-only: its text fields fill a form built by a layout
 * factory, and up to four base64 photos become thumbnail tiles, each paired with a full-size view.
 * On first launch the data comes from a static getter; after recreation it comes from the saved
 * bundle, which onSaveInstanceState writes under the same key. Tapping a tile hides the form and
 * shows its full-size image with sensor rotation. Tapping that image or pressing back returns to
 * the portrait form, and back from the form finishes. The menu item hands the record to the static
 * holder and opens the add screen with flag 8 when a network is connected.
 */
package com.huawei.wallet.other.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.ui.OtherLicenseEditorAndDetailLayoutFactory;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.util.OtherReportUtils;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;

public class OtherDetailActivity extends IDBaseActivity implements View.OnClickListener {

    public static final String TAG = "IDCard:OtherDetailActivity";

    /**
     * Form container, shown and hidden opposite imageLayout to switch between the form and an
     * opened photo.
     */
    public LinearLayout detailLayout;

    /**
     * Holds the four full-size views and is visible only while a photo is open; onKeyDown reads
     * its visibility to decide what back does.
     */
    public RelativeLayout imageLayout;

    /**
     * Full-size views for the first to fourth photo slots; addPhoto gives each one a bitmap, and
     * onClick closes the preview from any of them.
     */
    public ImageView mainImg;

    public ImageView minorImg;

    public ImageView thirdImg;

    public ImageView fourthImg;

    /**
     * Receives one DeleteImageView tile per decoded photo, inserted in slot order.
     */
    public FlexboxLayout morePhotoLayout;

    /**
     * Built from null so the field is non-null on a first launch without pass data; this is the
     * object written to and read from the saved state.
     */
    public OtherDataBean otherDataBean = new OtherDataBean(null);

    /**
     * Pass form of the same record, used for operation time tracking and handed to the static
     * holder before editing; it stays null when a first launch finds no data.
     */
    public OCRPassDataInfo ocrPassDataInfo;

    /**
     * Sets all four paddings of the form's parent to zero; initView calls it after the fields are
     * filled.
     */
    private void resetDetailPadding() {
        View detailLayoutParent = findViewById(R.id.detail_layout_parent);
        PaddingUtil.applyViewPadding(detailLayoutParent, 0, 0, 0, 0);
    }

    /**
     * A null bundle means a first launch, so the record is read from the static getter and
     * converted to the bean. Otherwise the bean is restored from the bundle and the pass form is
     * rebuilt from it using the license title.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LogC.info(TAG, "onCreate other first ", false);
            ocrPassDataInfo = OtherLicenseContant.getPassDataInfo();
            if (ocrPassDataInfo != null) {
                otherDataBean = PassDataExchangeUtil.toOtherDataBean(ocrPassDataInfo);
            } else {
                LogC.error(TAG, "onCreate other data info is null", false);
            }
        } else {
            // A ClassCastException while reading leaves the value null, and the instanceof check
            // below then finishes the activity before any view is bound.
            Serializable otherSerializable = null;
            try {
                otherSerializable = savedInstanceState.getSerializable("saveInstanceState_other_detail");
            } catch (ClassCastException classCastException) {
                LogC.info(TAG, "initData ClassCastException", false);
            }
            LogC.info(TAG, "onCreate other rebuild", false);
            if (!(otherSerializable instanceof OtherDataBean)) {
                LogC.error(TAG, "onCreate other serializable not instanceof OtherDataBean", false);
                finish();
                return;
            }
            otherDataBean = (OtherDataBean) otherSerializable;
            ocrPassDataInfo = DealPassUtil.showOtherDataInfo(otherDataBean, getString(R.string.id_other_license_title));
        }
        // Only a record with pass data updates the operation time; initView runs either way.
        if (ocrPassDataInfo != null) {
            updateOperationTime(ocrPassDataInfo.getPassTypeIdentifier(), ocrPassDataInfo.getOrganizationPassId());
        }
        initView();
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "Other_see_details");
    }

    /**
     * Needs buildLayout from onCreate to have run first, because the text views are fetched from
     * the factory by key; each cast assumes its key maps to a LicenseMessageTextView.
     */
    private void initView() {
        detailLayout = findViewById(R.id.detail_layout);
        TextView licenseName = ((LicenseMessageTextView) layoutFactory.getView("licenseName"))
            .getContentEditText();
        TextView name = ((LicenseMessageTextView) layoutFactory.getView("name")).getContentEditText();
        TextView id = ((LicenseMessageTextView) layoutFactory.getView("licenseId")).getContentEditText();
        HwEditText remark = ((LicenseMessageTextView) layoutFactory.getView("remark")).getContentEditText();
        morePhotoLayout = findViewById(R.id.more_photo_layout);
        imageLayout = findViewById(R.id.image_layout);
        mainImg = imageLayout.findViewById(R.id.main_img_detail);
        minorImg = imageLayout.findViewById(R.id.minor_img_detail);
        thirdImg = imageLayout.findViewById(R.id.third_img_detail);
        fourthImg = imageLayout.findViewById(R.id.fourth_img_detail);

        if (otherDataBean != null) {
            licenseName.setText(otherDataBean.getLicenseNameValue());
            name.setText(otherDataBean.getUserNameValue());
            id.setText(otherDataBean.getIdValue());

            // 备注信息为空时，隐藏备注输入框
            if (StringUtil.isEmpty(otherDataBean.getRemarksValue(), true)) {
                remark.setVisibility(View.GONE);
                LogC.info(TAG, "initView remark is empty", false);
            } else {
                remark.setVisibility(View.VISIBLE);
                remark.setText(otherDataBean.getRemarksValue());
            }

            showPhotos();
            OtherReportUtils.reportHianalytics("IDCard_046001", 0, "initView other detail get data success", "0");
        } else {
            LogC.error(TAG, "initView other data bean is null", false);
            OtherReportUtils.reportHianalytics("IDCard_046001", -1, "initView detail failed, other data bean is null", null);
        }
        // The listeners are set even when no photo was added, so each full-size view always closes
        // the preview through onClick.
        mainImg.setOnClickListener(this);
        minorImg.setOnClickListener(this);
        thirdImg.setOnClickListener(this);
        fourthImg.setOnClickListener(this);

        resetDetailPadding();
        adjustLicenseLayout();
    }

    /**
     * Chains addPhoto through the four slots, passing on the count of tiles added so far, so each
     * tile takes the next flexbox index and empty slots leave no gap. For example, with photos
     * only in slots one and three the running count goes 1, 1, 2, 2. When the final count is zero,
     * the photo section and the flexbox are both hidden.
     */
    public final void showPhotos() {
        int picSize = addPhoto(otherDataBean.getFirstPhotoValue(), 0, mainImg);
        picSize = addPhoto(otherDataBean.getSecondPhotoValue(), picSize, minorImg);
        picSize = addPhoto(otherDataBean.getThirdPhotoValue(), picSize, thirdImg);
        picSize = addPhoto(otherDataBean.getFourthPhotoValue(), picSize, fourthImg);
        if (picSize == 0) {
            findViewById(R.id.license_photo_layout).setVisibility(View.GONE);
            morePhotoLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.license_photo_layout).setVisibility(View.VISIBLE);
            morePhotoLayout.setVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "setOtherBitmap picSize = " + picSize, false);
    }

    /**
     * Decodes one base64 photo and, on success, inserts a tile at index picSize and returns
     * picSize plus one. An empty string or a failed decode returns picSize unchanged and sets
     * nothing on imageView.
     */
    public final int addPhoto(String photoPath, int picSize, ImageView imageView) {
        LogC.info(TAG, "setOtherPic photoPath is picSize = " + picSize, false);
        if (TextUtils.isEmpty(photoPath)) {
            LogC.error(TAG, "setOtherPic photoPath is empty", false);
            return picSize;
        }
        Bitmap bitmap = BitmapUtils.base64ToBitmap(photoPath);
        if (bitmap == null) {
            LogC.error(TAG, "setOtherPic other pic is null", false);
            return picSize;
        }
        // Half of each decoded dimension is passed to the compression helper; for a 2000 by 1200
        // bitmap, height 600 and width 1000 are passed.
        int height = bitmap.getHeight() / 2;
        int width = bitmap.getWidth() / 2;
        LogC.info(TAG, "setOtherPic photoPath is height = " + height + " width = " + width, false);
        bitmap = PictureProcessUtil.compressBitmapToDisplaySize(this, bitmap, height, width);

        // No delete listener is set on this tile, and its delete frame is hidden.
        DeleteImageView deleteImageView = new DeleteImageView(this);
        deleteImageView.setDeleteLayoutStatus(View.GONE);
        //将图片设置为圆角
        Bitmap photo = PictureProcessUtil.toRoundedBitmap(this, bitmap, 12.0);
        deleteImageView.setPic(photo);
        // Tile width is half of the screen width minus 34 dp. On a 1080 px screen at density 3, 34
        // dp is 102 px, so each tile is (1080 - 102) / 2 = 489 px wide; tile height is fixed at
        // 102 dp.
        int imgWidth = (UiUtil.getRogScreenWidth(this) - com.huawei.pay.ui.util.UiUtil.convertDpToPx(this, 34.0F)) / 2;
        deleteImageView.setOtherImageShape(this, imgWidth, com.huawei.pay.ui.util.UiUtil.convertDpToPx(this, 102.0F));
        deleteImageView.getOtherImg().setScaleType(ImageView.ScaleType.FIT_CENTER);
        deleteImageView.getOtherImg().setBackground(getDrawable(R.drawable.bg_card_photo));
        deleteImageView.getOtherImg().setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.license_image_bg_color)));
        // The full-size view gets the compressed bitmap without rounding, while the tile shows the
        // rounded copy.
        imageView.setImageBitmap(bitmap);

        FlexboxLayout.LayoutParams layoutParams = null;
        // A result of 1 selects fixed 196 by 122 dp params; any other value uses the tile width
        // with wrapped height.
        if (com.huawei.pay.ui.util.UiUtil.getScreenHeightWithConfig(this, null) != 1) {
            layoutParams = new FlexboxLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int widthInLandscape = UiUtil.dpToPx(this, 196.0F);
            int heightInLandscape = UiUtil.dpToPx(this, 122.0F);
            layoutParams = new FlexboxLayout.LayoutParams(widthInLandscape, heightInLandscape);
        }
        // Tiles at even indices 0 and 2 get an 8 dp end margin, and tiles at odd indices get none.
        if (picSize % 2 == 0) {
            layoutParams.setMarginEnd(com.huawei.pay.ui.util.UiUtil.convertDpToPx(this, 8.0F));
        }
        // The post-increment inserts at the current index and then counts the new tile for the
        // value returned below.
        morePhotoLayout.addView(deleteImageView, picSize++, layoutParams);
        // Clicking a tile allows sensor rotation, swaps the form for the image layout and shows
        // only the full-size view passed in for this slot.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                detailLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                mainImg.setVisibility(View.GONE);
                minorImg.setVisibility(View.GONE);
                thirdImg.setVisibility(View.GONE);
                fourthImg.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        return picSize;
    }

    /**
     * WalletActivityManager registration here pairs with removal in onDestroy. The content view
     * and the factory layout must exist before initData, since initView looks up both;
     * hideSubmitLayout and the front and back image hiding then act on the finished layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_license_detail_common);
        layoutFactory = new OtherLicenseEditorAndDetailLayoutFactory();
        layoutFactory.buildLayout(this, (ViewGroup) findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_detail);
        initData(savedInstanceState);
        hideSubmitLayout();
        findViewById(R.id.img_front).setVisibility(View.GONE);
        findViewById(R.id.img_back).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the bean under the key initData reads after recreation; the pass form is not
        // saved and is rebuilt from the bean instead.
        outState.putSerializable("saveInstanceState_other_detail", otherDataBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.passport_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a network only a toast appears. Otherwise the record is placed in the static
        // holder and an intent carrying only flag 8 opens the add screen.
        if (item.getItemId() == R.id.passport_detail) {
            if (NetworkUtil.isNetworkConnected(this)) {
                OtherLicenseContant.setPassDataInfo(ocrPassDataInfo);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("flag", 8);
                intent.setClass(this, OtherLicenseAddActivity.class);
                SafeStartActivityUtil.startActivityPlain(this, intent);
            } else {
                ToastManager.showToast(this, R.string.eid_no_network);
            }
        }
        // The superclass result is returned for every item, the detail item included.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onOptionsItemSelected;
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Only the four full-size views close the preview by restoring portrait and the form;
        // tiles use their own listeners, and any other id is just logged.
        if (R.id.main_img_detail == view.getId() || R.id.minor_img_detail == view.getId() || R.id.third_img_detail == view.getId()
            || R.id.fourth_img_detail == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imageLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            LogC.info(TAG, "onClick show pic error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * With the image layout gone or invisible, back finishes the activity. While a photo is open,
     * back instead returns to the portrait form, and the key is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Only back is handled here; every other key is passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
