/*
 * Shows the photos of one stored certificate and lets the user pick a watermark and an output
 * format, then save or share the result. The certificate can be an ID card, passport, driver or
 * driving record, HK and Macao pass, "other" or "other entity". onCreate builds the views, then
 * dealSavedInstanceState either reads the launch intent and pulls pass data from a per-type static
 * holder, or restores a serialized bean from the saved bundle. Each set*PhotoData method turns the
 * data into mPhotoPathList, fills the banner and builds the watermark and format lists. A
 * watermark choice then either redraws the banner bitmaps or, in composite mode, redraws a single
 * A4 ID-card image. A custom watermark is collected from IDCardCustomWatermarkActivity and applied
 * in onActivityResult. A shared PDF file is deleted in the next onResume.
 */
package com.huawei.wallet.license.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.FileUtil;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.contant.LicenseContant;
import com.huawei.wallet.license.view.IDCardPhotoWaterMarkAdapter;
import com.huawei.wallet.license.view.LicenseBanner;
import com.huawei.wallet.license.view.PDFOperateUtil;
import com.huawei.wallet.license.view.ShareDialog;
import com.huawei.wallet.other.constant.OtherEntityConstant;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StatusBarUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles every click through the single onClick method, which dispatches on the view id. Most
 * state lives in public fields that the helper methods below read and overwrite in turn.
 */
public class LicensePhotoActivity extends IDBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:LicensePhotoActivity";
    /**
     * Request code for both launches of the custom watermark screen. onActivityResult acts only on
     * this code when it comes with result code 101.
     */
    public static final int REQUEST_CODE_CUSTOM_WATERMARK = 100;
    public static final int MAX_PHOTO_BYTES = 500000;
    public LinearLayout mLicenseLayout;
    public LinearLayout mIdCardLayout;
    public IDCardDataBean mIdCardDataBean;
    public ImageView mCompositePhotoView;
    public RelativeLayout mCompositePhotoLayout;
    /**
     * When true, getCompositeBitmap passes mCompositeBitmap through BitmapUtils.getShareBitmap,
     * and the A4 watermark setters do their work; when false, those setters return at once.
     */
    public boolean mIsShowA4Photo;
    public ScrollView mWaterMarkLayout;
    public RecyclerView mWaterMarkListView;
    /**
     * Labels from getWaterMarkList. In every branch index 0 is the "no watermark" entry and the
     * last index is the custom entry, and the selection code compares positions against those two
     * ends.
     */
    public List<String> mWaterMarkList;
    public OtherEntityDataBean mOtherEntityDataBean;
    public LinearLayout mA4PhotoLayout;
    public RecyclerView mFormatListView;
    /**
     * Overwritten by several paths: the last watermarked banner bitmap in banner mode, or the A4
     * composite in composite mode. It is recycled in onDestroy.
     */
    public Bitmap mCompositeBitmap;
    /**
     * Temporary PDF handed back by the share callback; onResume deletes it once mShareBack is set.
     */
    public File mShareFile;
    public Context mContext;
    public LicenseBanner mBanner;
    public OCRPassDataInfo mPassDataInfo;
    /**
     * One of seven type strings ("licens_driving" is spelled as it stands and must match exactly).
     * It chooses the data bean, the watermark options and the field saved to the bundle.
     */
    public String mTypeFlag;
    public OtherDataBean mOtherDataBean;
    public PassportDataBean mPassportDataBean;
    public DriverDataBean mDriverDataBean;
    public DrivingDataBean mDrivingDataBean;
    public HKAndMacaoPassResult mHkAndMacaoPassResult;
    /**
     * True once the composite A4 view is shown. It routes watermark picks to
     * applyWaterMarkSelection and stops banner swipes from changing mCurrentPosition or the title.
     */
    public boolean mCompositeFlag = false;
    /**
     * Photo paths in banner order. mCurrentPosition indexes both this list and
     * mWaterMarkBitmapList.
     */
    public LinkedList<String> mPhotoPathList = new LinkedList<>();
    public int mCurrentPosition = 0;
    /**
     * Index into mWaterMarkList of the current choice; 0 means no watermark.
     */
    public int mWaterMarkPosition = 0;
    public String mWaterMarkContent = "";
    public String mWaterMarkDate = "";
    public boolean mIsPdfFormat = false;
    /**
     * Set once a PDF share has finished, and consumed by onResume to delete mShareFile.
     */
    public boolean mShareBack = false;
    /**
     * Watermarked bitmaps that run parallel to mPhotoPathList once filled. getCurSelectBitmap
     * prefers this list over reloading the file from its path.
     */
    public LinkedList<Bitmap> mWaterMarkBitmapList = new LinkedList<>();

    /**
     * ShareDialog is configured through static setters, so the bitmap-processing and PDF flags and
     * the PDF listener must be set before showDialog reads them. The share event is reported right
     * after the dialog is shown.
     */
    private void showShareDialog() {
        ShareDialog.setNeedsBitmapProcessing(mCompositeFlag);
        ShareDialog.setNeedsSavePdf(mIsPdfFormat);
        ShareDialog.setSharePdfListener(() -> onSharePdf());
        ShareDialog.showDialog(this, getCompositeBitmap(), !mIsShowA4Photo);
        CertificateUtils.reportShareEvent(mTypeFlag, getApplicationContext(), mIsShowA4Photo);
    }

    /**
     * Static accessor used by the item decoration in initView. It returns mContext, which onCreate
     * assigns before initView runs.
     */
    public static Context getContextOf(LicensePhotoActivity activity) {
        return activity.mContext;
    }

    /**
     * A null bundle means a fresh launch: the intent flags are read, then initData loads data from
     * the static holders. Otherwise the three flags and the serialized bean are read back with the
     * same keys onSaveInstanceState wrote. The matching deal*InstanceState method rebuilds the
     * views from that bean. An unknown flag finishes the activity.
     */
    private void dealSavedInstanceState(Bundle bundle) {
        if (bundle == null) {
            getIntentData();
            initData();
            return;
        }
        mTypeFlag = bundle.getString("saveInstanceState_license_photo_flag");
        mCompositeFlag = bundle.getBoolean("saveInstance_license_composite_flag", false);
        mIsShowA4Photo = bundle.getBoolean("is_show_a4photo_key", false);
        Serializable serializable = bundle.getSerializable("saveInstanceState_license_photo");
        LogC.info(TAG, "dealSavedInstanceState typeFlag = " + mTypeFlag + " composite = " + mCompositeFlag, false);
        if ("license_other".equals(mTypeFlag)) {
            dealOtherInstanceState(serializable);
        } else if ("license_hkandmacao".equals(mTypeFlag)) {
            dealHKAndMacaoInstanceState(serializable);
        } else if ("license_idcard".equals(mTypeFlag)) {
            dealIdCardInstanceState(serializable, mCompositeFlag);
        } else if ("license_otherentity".equals(mTypeFlag)) {
            dealOtherEntityInstanceState(serializable);
        } else if ("license_passport".equals(mTypeFlag)) {
            dealPassInstanceState(serializable);
        } else if ("license_driver".equals(mTypeFlag)) {
            dealDriverInstanceState(serializable);
        } else if ("licens_driving".equals(mTypeFlag)) {
            dealDrivingInstanceState(serializable);
        } else {
            LogC.warn(TAG, "dealSavedInstanceState flag is wrong", false);
            finish();
        }
    }

    /**
     * In composite mode the banner is hidden, so page changes are ignored there; otherwise the
     * title becomes "current/total" for the new page.
     */
    private void onBannerPageChanged(int position) {
        if (!mCompositeFlag) {
            mCurrentPosition = position;
            updateTitle(mPhotoPathList.size());
        }
    }

    /**
     * Missing boolean extras default to false, so a bare launch opens in banner mode without the
     * A4 view.
     */
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        mTypeFlag = safeIntent.getStringExtra("typeFlag");
        mCompositeFlag = safeIntent.getBooleanExtra("compositeFlag", false);
        mIsShowA4Photo = safeIntent.getBooleanExtra("is_show_a4photo_key", false);
        LogC.info(TAG, "getIntentData mTypeFlag = " + mTypeFlag + " mCompositeFlag = " + mCompositeFlag + " mIsShowA4Photo = " + mIsShowA4Photo, false);
    }

    /**
     * Passing null makes each setter fetch pass data from its type's static holder rather than
     * from a restored bean. An unknown flag only sets a generic title and loads no photos.
     */
    private void initData() {
        LogC.info(TAG, "initData mTypeFlag = " + mTypeFlag, false);
        if ("license_other".equals(mTypeFlag)) {
            setOtherPhotoData(null);
        } else if ("license_hkandmacao".equals(mTypeFlag)) {
            setHkAndMacaoPhotoData(null);
        } else if ("license_idcard".equals(mTypeFlag)) {
            setIdCardPhotoData(null, mCompositeFlag);
        } else if ("license_otherentity".equals(mTypeFlag)) {
            setOEPhotoData(null);
        } else if ("license_passport".equals(mTypeFlag)) {
            setPassPhotoData(null);
        } else if ("license_driver".equals(mTypeFlag)) {
            setDriverPhotoData(null);
        } else if ("licens_driving".equals(mTypeFlag)) {
            setDrivingPhotoData(null);
        } else {
            setTitle(R.string.passport_detail);
            LogC.info(TAG, "initData flag is other type", false);
        }
    }

    /**
     * Must run before dealSavedInstanceState, because the setters it triggers use mBanner,
     * mWaterMarkLayout and both RecyclerViews found here.
     */
    private void initView() {
        mBanner = (LicenseBanner) findViewById(R.id.license_photo_banner);
        View shareLayout = (LinearLayout) findViewById(R.id.license_share_layout);
        View saveLayout = (LinearLayout) findViewById(R.id.license_save_layout);
        mLicenseLayout = (LinearLayout) findViewById(R.id.ll_license_layout);
        mLicenseLayout.setBackground(ContextCompat.getDrawable(this, R.color.license_photo_subtab_bg));
        mCompositePhotoLayout = (RelativeLayout) findViewById(R.id.idcard_composite_photo_layout);
        mCompositePhotoView = (ImageView) findViewById(R.id.idcard_composite_photo_iv);
        mIdCardLayout = (LinearLayout) findViewById(R.id.ll_idcard_layout);
        mWaterMarkLayout = (ScrollView) findViewById(R.id.idcard_mark_layout);
        findViewById(R.id.btn_idcard_watermark_save).setOnClickListener(this);
        mWaterMarkListView = (RecyclerView) findViewById(R.id.rv_idcard_watermark_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the watermark options scroll
        // sideways.
        linearLayoutManager.setOrientation(0);
        mWaterMarkListView.setLayoutManager(linearLayoutManager);
        // Adds 8 dp above and to the right of each item. The same decoration instance is reused by
        // the format list below.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                rect.top = UiUtil.dp2px(LicensePhotoActivity.getContextOf(LicensePhotoActivity.this), 8.0f);
                rect.right = UiUtil.dp2px(LicensePhotoActivity.getContextOf(LicensePhotoActivity.this), 8.0f);
            }
        };
        mWaterMarkListView.addItemDecoration(itemDecoration);
        shareLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.idcard_retake_photo_layout)).setOnClickListener(this);
        mA4PhotoLayout = (LinearLayout) findViewById(R.id.idcard_a4_photo_layout);
        mA4PhotoLayout.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.idcard_save_layout)).setOnClickListener(this);
        mBanner.setListener(position -> onBannerPageChanged(position));
        findViewById(R.id.btn_idcard_watermark_share).setOnClickListener(this);
        mFormatListView = (RecyclerView) findViewById(R.id.rv_format);
        // The non-scrolling flexbox manager lets the two format chips wrap in place instead of
        // scrolling.
        mFormatListView.setLayoutManager(new NonSliddingFlexboxLayoutManager(this));
        mFormatListView.addItemDecoration(itemDecoration);
        applyBackgroundColorForPad();
    }

    /**
     * Only tablets get the black background on the composite area and the mark view.
     * onConfigurationChanged calls this again so the colours survive configuration changes.
     */
    private void applyBackgroundColorForPad() {
        if (BaseActionBarUtil.isPad(this)) {
            View compositeLayout = findViewById(R.id.idcard_composite_photo_layout);
            Resources resources = getResources();
            int blackColor = R.color.black_color;
            compositeLayout.setBackgroundColor(resources.getColor(blackColor));
            findViewById(R.id.mark_view).setBackgroundColor(getResources().getColor(blackColor));
        }
    }

    /**
     * Null or empty paths are skipped, so missing sides leave no gap in the banner. The same list
     * is changed in place and returned, so reassigning the field with the result keeps the same
     * list object.
     */
    public final LinkedList<String> addPhotoPath(String str, LinkedList<String> linkedList) {
        if (!TextUtils.isEmpty(str)) {
            linkedList.add(str);
        }
        return linkedList;
    }

    /**
     * The drawable is wrapped before tinting so DrawableCompat can apply a white tint on every API
     * level.
     */
    public final void tintSaveIcon() {
        DrawableCompat.setTint(DrawableCompat.wrap(((ImageView) findViewById(R.id.iv_other_save)).getDrawable()),
                ContextCompat.getColor(this, R.color.white));
    }

    /**
     * PDFOperateUtil builds the PDF from the current composite or banner bitmap and hands the file
     * back to onSharePdfDone.
     */
    public final void sharePdf() {
        PDFOperateUtil.sharePdf(this, getCompositeBitmap(), file -> onSharePdfDone(file));
    }

    /**
     * Visibility 8 is View.GONE and 0 is View.VISIBLE: the ID-card layout and banner are removed
     * and the A4 composite and watermark panel are shown. Setting mCompositeFlag here changes how
     * later watermark picks and banner swipes are handled.
     */
    public final void showCompositePhoto() {
        LogC.info(TAG, "showCompositePhoto begin", false);
        mIdCardLayout.setVisibility(8);
        mBanner.setVisibility(8);
        mCompositePhotoLayout.setVisibility(0);
        mWaterMarkLayout.setVisibility(0);
        mCompositeFlag = true;
    }

    /**
     * Each path is reloaded from file and watermarked, and the result is appended to
     * mWaterMarkBitmapList without clearing it first. Callers that want a fresh set clear the list
     * beforehand. The back-side flag can be true only for an ID card that has a back photo and
     * whose pass data reports a back side; for other types mIdCardDataBean is null, so it is
     * false. For two paths the list gains two bitmaps, and mCompositeBitmap ends as the second
     * one.
     */
    public final void setWaterMark(String content, String date) {
        for (int i = 0; i < mPhotoPathList.size(); i++) {
            Bitmap bitmap = BitmapUtils.loadBitmap(mPhotoPathList.get(i));
            IDCardDataBean idCardDataBean = mIdCardDataBean;
            mCompositeBitmap = BitmapUtils.addWaterMark(bitmap, content, date, false,
                    idCardDataBean != null && !TextUtils.isEmpty(idCardDataBean.getBackPhotoValue())
                            && DealPassUtil.hasBackSide(mPassDataInfo));
            mWaterMarkBitmapList.add(mCompositeBitmap);
        }
        LinkedList<Bitmap> linkedList = mWaterMarkBitmapList;
        if (linkedList != null && linkedList.size() > 0) {
            mBanner.setPhotos(mWaterMarkBitmapList);
        } else {
            LogC.warn(TAG, "setIDCardWaterMark compositeBp is null", false);
        }
    }

    /**
     * A restored DriverDataBean is passed straight to the setter, which then skips the static
     * holder. Any other type finishes the activity.
     */
    public final void dealDriverInstanceState(Serializable serializable) {
        if (serializable instanceof DriverDataBean) {
            mDriverDataBean = (DriverDataBean) serializable;
            setDriverPhotoData(mDriverDataBean);
        } else {
            LogC.warn(TAG, "dealPassInstanceState serializable not instanceof PassportDataBean", false);
            finish();
        }
    }

    /**
     * Same restore pattern as the driver case, for DrivingDataBean.
     */
    public final void dealDrivingInstanceState(Serializable serializable) {
        if (serializable instanceof DrivingDataBean) {
            mDrivingDataBean = (DrivingDataBean) serializable;
            setDrivingPhotoData(mDrivingDataBean);
        } else {
            LogC.warn(TAG, "dealPassInstanceState serializable not instanceof PassportDataBean", false);
            finish();
        }
    }

    /**
     * Same restore pattern, for HKAndMacaoPassResult.
     */
    public final void dealHKAndMacaoInstanceState(Serializable serializable) {
        if (serializable instanceof HKAndMacaoPassResult) {
            mHkAndMacaoPassResult = (HKAndMacaoPassResult) serializable;
            setHkAndMacaoPhotoData(mHkAndMacaoPassResult);
        } else {
            LogC.warn(TAG, "dealHKAndMacaoInstanceState serializable not instanceof HKAndMacaoPassResult", false);
            finish();
        }
    }

    /**
     * mPassDataInfo is rebuilt from the bean because the setter does not set it when given a bean.
     * setWaterMark and the A4 watermark paths read it to decide whether a back side exists.
     */
    public final void dealIdCardInstanceState(Serializable serializable, boolean z) {
        if (serializable instanceof IDCardDataBean) {
            mIdCardDataBean = (IDCardDataBean) serializable;
            setIdCardPhotoData(mIdCardDataBean, z);
            mPassDataInfo = DealPassUtil.toIdCardPassData(mIdCardDataBean, getString(R.string.hwpay_cardinfo_id_card_id));
        } else {
            LogC.warn(TAG, "dealIdCardInstanceState serializable not instanceof IDCardDataBean", false);
            finish();
        }
    }

    /**
     * Composite-mode handling for the chosen index. Index 0 rebuilds the plain A4 image. The last
     * index opens the custom screen, passing the front and back photo path strings as UTF-8 bytes.
     * Any other index uses its label as the watermark. For the six-entry ID-card list, index 5
     * opens the custom screen and index 2 watermarks with the house label.
     */
    public final void applyWaterMarkSelection() {
        int position = mWaterMarkPosition;
        if (position == 0) {
            setIDCardNoWaterMark();
        } else if (position == mWaterMarkList.size() - 1) {
            // the last item is the custom watermark entry
            Intent safeIntent = new SafeIntent(new Intent(this, IDCardCustomWatermarkActivity.class));
            safeIntent.putExtra("idcard_front_photo", getPhotoBytes(mIdCardDataBean.getFrontPhotoValue()));
            safeIntent.putExtra("idcard_back_photo", getPhotoBytes(mIdCardDataBean.getBackPhotoValue()));
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_CUSTOM_WATERMARK);
        } else {
            setIDCardWaterMark(mWaterMarkList.get(mWaterMarkPosition));
        }
    }

    /**
     * Restores the bean, rebuilds the views from it, then derives mPassDataInfo from the bean.
     */
    public final void dealOtherEntityInstanceState(Serializable serializable) {
        if (serializable instanceof OtherEntityDataBean) {
            mOtherEntityDataBean = (OtherEntityDataBean) serializable;
            setOEPhotoData(mOtherEntityDataBean);
            mPassDataInfo = PassDataExchangeUtil.toOtherEntityPassData(this, mOtherEntityDataBean);
        } else {
            LogC.warn(TAG, "dealOtherEntityInstanceState serializable not instanceof OtherEntityDataBean", false);
            finish();
        }
    }

    /**
     * Restores the bean, rebuilds the views from it, then derives mPassDataInfo with the "other
     * license" title string.
     */
    public final void dealOtherInstanceState(Serializable serializable) {
        if (serializable instanceof OtherDataBean) {
            mOtherDataBean = (OtherDataBean) serializable;
            setOtherPhotoData(mOtherDataBean);
            mPassDataInfo = DealPassUtil.toOtherPassData(mOtherDataBean, getString(R.string.id_other_license_title));
        } else {
            LogC.warn(TAG, "dealOtherInstanceState serializable not instanceof OtherDataBean", false);
            finish();
        }
    }

    /**
     * Same restore pattern, for PassportDataBean.
     */
    public final void dealPassInstanceState(Serializable serializable) {
        if (serializable instanceof PassportDataBean) {
            mPassportDataBean = (PassportDataBean) serializable;
            setPassPhotoData(mPassportDataBean);
        } else {
            LogC.warn(TAG, "dealPassInstanceState serializable not instanceof PassportDataBean", false);
            finish();
        }
    }

    /**
     * Banner-mode handling, which always starts from an empty bitmap list. Index 0 reloads the
     * untouched photos. The last index watermarks with empty text and then clears the list again,
     * so mCompositeBitmap keeps the last blank-watermarked bitmap for onActivityResult. It also
     * stores the current photo path in LicenseContant before opening the custom screen. Other
     * indexes wrap their label in the watermark template.
     */
    public final void applyBannerWaterMark() {
        mWaterMarkBitmapList.clear();
        int position = mWaterMarkPosition;
        if (position == 0) {
            for (int i = 0; i < mPhotoPathList.size(); i++) {
                mCompositeBitmap = BitmapUtils.loadBitmap(mPhotoPathList.get(i));
                mWaterMarkBitmapList.add(mCompositeBitmap);
            }
            LinkedList<Bitmap> linkedList = mWaterMarkBitmapList;
            if (linkedList != null && linkedList.size() > 0) {
                mBanner.setPhotos(mWaterMarkBitmapList);
            } else {
                LogC.warn(TAG, "setIDCardWaterMark compositeBp is null", false);
            }
        } else if (position == mWaterMarkList.size() - 1) {
            setWaterMark("", "");
            mWaterMarkBitmapList.clear();
            SafeIntent safeIntent = new SafeIntent(new Intent(this, IDCardCustomWatermarkActivity.class));
            if (mPhotoPathList != null && mPhotoPathList.size() > 0) {
                LicenseContant.setLicense(mPhotoPathList.get(mCurrentPosition));
            }
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_CUSTOM_WATERMARK);
        } else {
            setWaterMark(getString(R.string.id_card_water_mark_content_new, mWaterMarkList.get(mWaterMarkPosition)), "");
        }
    }

    /**
     * In A4 mode the composite goes through getShareBitmap; otherwise the bitmap of the banner
     * page currently selected is returned.
     */
    public final Bitmap getCompositeBitmap() {
        return mIsShowA4Photo ? BitmapUtils.getShareBitmap(this, mCompositeBitmap, true) : getCurSelectBitmap();
    }

    /**
     * Uses the watermarked bitmap when the list has entries, otherwise reloads the raw photo from
     * its path, and returns null when there are no photos. mCurrentPosition must be a valid index
     * into whichever list is used.
     */
    public final Bitmap getCurSelectBitmap() {
        Bitmap bitmap;
        LinkedList<Bitmap> linkedList = mWaterMarkBitmapList;
        if (linkedList != null && linkedList.size() > 0) {
            bitmap = mWaterMarkBitmapList.get(mCurrentPosition);
        } else {
            LinkedList<String> linkedList2 = mPhotoPathList;
            if (linkedList2 != null && linkedList2.size() > 0) {
                bitmap = BitmapUtils.loadBitmap(mPhotoPathList.get(mCurrentPosition));
            } else {
                LogC.info(TAG, "getCurSelectBitmap mPhotoPathList is null", false);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Returns the UTF-8 bytes of the path string itself, not the file contents, and an empty array
     * for a null or empty string. The custom watermark screen receives these bytes.
     */
    public final byte[] getPhotoBytes(String str) {
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        byte[] bArr;
        try {
            bArr = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "getPhotoByte UnsupportedEncodingException");
            bArr = null;
        }
        return bArr;
    }

    /**
     * Options per certificate type, from two entries (other, other entity and unknown types) up to
     * six (ID card). Every list starts with "no watermark" and ends with "custom". For example,
     * the passport list has five entries, with custom at index 4.
     */
    public final List<String> getWaterMarkList() {
        if ("license_other".equals(mTypeFlag)) {
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_custom)});
        } else if ("license_hkandmacao".equals(mTypeFlag)) {
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_travel_handling_business), getString(R.string.id_card_water_mark_custom)});
        } else if ("license_idcard".equals(mTypeFlag)) {
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_insurance), getString(R.string.id_card_water_mark_house), getString(R.string.id_card_water_mark_proofs), getString(R.string.id_card_water_mark_credit_card), getString(R.string.id_card_water_mark_custom)});
        } else if ("license_otherentity".equals(mTypeFlag)) {
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_custom)});
        } else if ("license_passport".equals(mTypeFlag)) {
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_apply_visa), getString(R.string.id_card_water_mark_travel_handling_business), getString(R.string.id_card_water_mark_buying_tickets), getString(R.string.id_card_water_mark_custom)});
        } else if ("license_driver".equals(mTypeFlag)) {
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_rent_car), getString(R.string.id_card_water_mark_dealing_with_traffic_violations), getString(R.string.id_card_water_mark_custom)});
        } else if ("licens_driving".equals(mTypeFlag)) {
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_buy_car_insurance), getString(R.string.id_card_water_mark_dealing_with_traffic_violations), getString(R.string.id_card_water_mark_annual_vehicle_inspection), getString(R.string.id_card_water_mark_custom)});
        } else {
            LogC.info(TAG, "getWaterMarkList flag is other type", false);
            return Arrays.asList(new String[]{getString(R.string.id_card_water_mark_no), getString(R.string.id_card_water_mark_custom)});
        }
    }

    /**
     * Only the first grant result is checked, and 0 is PackageManager.PERMISSION_GRANTED. A denial
     * or an empty result shows a toast asking for the permission instead of saving.
     */
    public final void onPermissionResult(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            savePhoto();
        } else {
            ToastManager.show(getApplicationContext(),
                    getApplicationContext().getString(ResourceUtil.getStringId(mContext, "hp_agree_permission_new")), 1);
        }
    }

    /**
     * Only an Integer 0 leads to the add screen, opened by class name with the flag set and both
     * capture flags off. Any other value, including a non-Integer, is passed to onInstallFailed.
     */
    public final void onModuleInstallResult(Object obj) {
        if (obj instanceof Integer && ((Integer) obj).intValue() == 0) {
            Intent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(this, "com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity");
            safeIntent.putExtra("flag", true);
            safeIntent.putExtra("front_capture", false);
            safeIntent.putExtra("back_capture", false);
            SafeStartActivityUtil.startActivity(this, safeIntent);
        } else {
            BundleDFManager.getInstance().onInstallFailed(TAG, "retakePhoto");
        }
    }

    /**
     * The adapter is told the new selection and redrawn first, then the watermark is applied
     * through the composite or the banner path depending on mCompositeFlag.
     */
    public final void onWaterMarkSelected(IDCardPhotoWaterMarkAdapter adapter, int position) {
        mWaterMarkPosition = position;
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        if (mCompositeFlag) {
            applyWaterMarkSelection();
        } else {
            applyBannerWaterMark();
        }
    }

    /**
     * PDF output is chosen only when the label equals "PDF" exactly; any other entry (JPG) clears
     * the flag.
     */
    public final void onFormatSelected(IDCardPhotoWaterMarkAdapter adapter, List list, int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        mIsPdfFormat = TextUtils.equals((CharSequence) list.get(position), "PDF");
    }

    public final void markShareBack() {
        mShareBack = true;
    }

    /**
     * The dialog is dismissed and the file kept for deletion. The flag is set through
     * runOnUiThread, so it is written on the UI thread where onResume reads it.
     */
    public final void onSharePdfDone(File file) {
        LogC.info(TAG, "sharePdf shareDone", false);
        ShareDialog.dismissDialog();
        mShareFile = file;
        runOnUiThread(() -> markShareBack());
    }

    public final void onSharePdf() {
        sharePdf();
    }

    /**
     * The photo-taking screen lives in a separately installed module, so it is installed first and
     * opened from onModuleInstallResult.
     */
    public final void retakePhoto() {
        LogC.info(TAG, "retakePhoto begin", false);
        BundleDFManager.getInstance().installModule(this, "DFBusiness", obj -> onModuleInstallResult(obj));
    }

    /**
     * Saves whatever getCompositeBitmap returns to the gallery; a null bitmap is only logged.
     */
    public final void saveComposite() {
        LogC.info(TAG, "saveComposite begin", false);
        Bitmap bitmap = getCompositeBitmap();
        if (bitmap != null) {
            BitmapUtils.saveBitmapToGallery(this, bitmap);
        } else {
            LogC.warn(TAG, "saveComposite compositeBp is null", false);
        }
    }

    /**
     * mIsPdfFormat picks between PDF and image output. The save event is reported in both cases.
     */
    public final void savePhoto() {
        if (mIsPdfFormat) {
            PDFOperateUtil.savePdf(this, getCompositeBitmap());
        } else {
            saveComposite();
        }
        CertificateUtils.reportSaveEvent(mTypeFlag, getApplicationContext(), mIsShowA4Photo);
    }

    /**
     * Shared pattern of every set*PhotoData method. With null, data comes from the type's static
     * holder and is converted to a bean; if the holder is empty the method returns early and the
     * banner stays empty. With a bean (restore), the bean is used as given. The path list is then
     * rebuilt, skipping empty paths, before the banner, title, icon tint and option lists are
     * refreshed. With only a main photo the size is 1, so the generic title is shown.
     */
    public final void setDriverPhotoData(DriverDataBean driverDataBean) {
        LogC.info(TAG, "setDriverPhotoData begin", false);
        mWaterMarkLayout.setVisibility(0);
        if (driverDataBean == null) {
            LogC.info(TAG, "setDriverPhotoData passPhotoData first", false);
            mPassDataInfo = DriverContant.getPassDataInfo();
            if (mPassDataInfo == null) {
                LogC.warn(TAG, "setDriverPhotoData mPassDataInfo is null", false);
                return;
            }
            LogC.info(TAG, "setDriverPhotoData PassDataExchange", false);
            mDriverDataBean = PassDataExchangeUtil.toDriverDataBean(mPassDataInfo);
        } else {
            LogC.info(TAG, "setDriverPhotoData passPhotoData rebuild", false);
            mDriverDataBean = driverDataBean;
        }
        mPhotoPathList.clear();
        mPhotoPathList = addPhotoPath(mDriverDataBean.getDriverMainPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(mDriverDataBean.getDriverMinorPhotoValue(), mPhotoPathList);
        mBanner.setData(mContext, mPhotoPathList);
        LogC.info(TAG, "setDriverPhotoData photoSize = " + mPhotoPathList.size(), false);
        updateTitle(mPhotoPathList.size());
        tintSaveIcon();
        initWaterMarkList();
    }

    /**
     * A null result, such as after cancelling, resets the plain A4 image; this does nothing
     * outside A4 mode. Only request code 100 with result code 101 is processed. The content is
     * name followed by usage. A date line is added only when both start and end are present,
     * giving the date label, then start, a dash and end. A4 mode rebuilds front and back into a
     * new A4 image and watermarks it; banner mode re-watermarks every path through setWaterMark.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            LogC.info(TAG, "onActivityResult data is null", false);
            setIDCardNoWaterMark();
            return;
        }
        Intent safeIntent = new SafeIntent(data);
        if (requestCode == REQUEST_CODE_CUSTOM_WATERMARK && resultCode == 101) {
            String name = safeIntent.getStringExtra("idcar_wm_name");
            String usage = safeIntent.getStringExtra("idcar_wm_usage");
            String startTime = safeIntent.getStringExtra("idcar_wm_starttime");
            String endTime = safeIntent.getStringExtra("idcar_wm_endtime");
            mWaterMarkContent = name + usage;
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                mWaterMarkDate = getString(R.string.huaweipay_card_date_for_tip) + "\uff1a" + startTime + "-" + endTime;
            } else {
                mWaterMarkDate = "";
            }
            Bitmap bitmap;
            if (mIsShowA4Photo) {
                bitmap = BitmapUtils.createA4Bitmap(BitmapUtils.combineBitmaps(this, BitmapUtils.loadBitmap(mIdCardDataBean.getFrontPhotoValue()),
                        BitmapUtils.loadBitmap(mIdCardDataBean.getBackPhotoValue())), this);
            } else {
                bitmap = mCompositeBitmap;
                if (bitmap == null) {
                    LogC.warn(TAG, "saveComposite mCompositeShowBp is null", false);
                    bitmap = BitmapUtils.loadBitmap(mPhotoPathList.get(mCurrentPosition));
                }
            }
            // The template is applied only to non-empty content, so an empty custom entry leaves
            // only the date, if any.
            if (!TextUtils.isEmpty(mWaterMarkContent)) {
                mWaterMarkContent = getString(R.string.id_card_water_mark_content_new, mWaterMarkContent);
            }
            if (mIsShowA4Photo) {
                boolean hasBackSide = !TextUtils.isEmpty(mIdCardDataBean.getBackPhotoValue()) && DealPassUtil.hasBackSide(mPassDataInfo);
                Bitmap waterMarkBitmap = BitmapUtils.addWaterMark(bitmap, mWaterMarkContent, mWaterMarkDate, true, hasBackSide);
                mCompositeBitmap = waterMarkBitmap;
                if (waterMarkBitmap != null) {
                    mCompositePhotoView.setImageBitmap(waterMarkBitmap);
                } else {
                    LogC.warn(TAG, "onActivityResult compositeBp is null", false);
                }
            } else {
                setWaterMark(mWaterMarkContent, mWaterMarkDate);
            }
        }
    }

    /**
     * A second click within 500 ms is dropped. Every exit path calls clickOnView, so the analytics
     * instrumentation sees each click once.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 500L)) {
            LogC.info(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.license_share_layout) {
            showShareDialog();
        } else if (id == R.id.idcard_retake_photo_layout) {
            retakePhoto();
        } else if (id == R.id.idcard_a4_photo_layout) {
            showCompositePhoto();
            setTitle(getString(R.string.id_idcard_license_composite_photo_global));
        } else if (id == R.id.btn_idcard_watermark_save) {
            // Saving needs a Context for the gallery and PDF helpers, so the click is ignored
            // without one.
            if (mContext == null) {
                LogC.error(TAG, "save file, context is null");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Without storage permission the request is made and savePhoto runs later from
            // onPermissionResult, not here.
            if (!WalletPermissionsUtil.hasStoragePermission()) {
                PermissionsManager.getInstance().requestPermissions(grantResults -> onPermissionResult(grantResults),
                        WalletPermissionsUtil.getStoragePermissions());
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            savePhoto();
        } else if (id == R.id.btn_idcard_watermark_share) {
            showShareDialog();
        } else {
            LogC.info(TAG, "onClick error ", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "onConfigurationChanged ", false);
        applyBackgroundColorForPad();
    }

    /**
     * The activity is registered with WalletActivityManager before super.onCreate. mContext must
     * be set before initView, whose item decoration reads it, and the views must exist before
     * dealSavedInstanceState fills them. The root padding is cleared last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_license_photo);
        StatusBarUtil.setStatusBar(this);
        mContext = this;
        initView();
        dealSavedInstanceState(bundle);
        PaddingUtil.setPadding(findViewById(R.id.ll_root_view), 0, 0, 0, 0);
    }

    /**
     * Only mCompositeBitmap is recycled, and then nulled so no later code uses the recycled
     * bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        Bitmap bitmap = mCompositeBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }
    }

    /**
     * ShareDialog keeps static state, so it is dismissed whenever the activity stops being in
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        ShareDialog.dismissDialog();
    }

    /**
     * The flag is cleared before deleting, so the temporary PDF is deleted at most once per share.
     * A failure to resolve its path is logged and counted as not deleted.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume shareBack = " + mShareBack, false);
        if (mShareBack) {
            mShareBack = false;
            // remove the temporary PDF once sharing returns
            boolean deleted;
            try {
                deleted = FileUtil.deleteFile(mShareFile.getCanonicalPath());
            } catch (IOException e) {
                LogC.info(TAG, "IOException", false);
                deleted = false;
            }
            LogC.info(TAG, "deleteFile = " + deleted, false);
        }
    }

    /**
     * Writes the same keys dealSavedInstanceState reads. Only the bean matching mTypeFlag is
     * saved. With an unknown flag no bean is written, so a restore will finish the activity.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putString("saveInstanceState_license_photo_flag", mTypeFlag);
        bundle.putBoolean("saveInstance_license_composite_flag", mCompositeFlag);
        bundle.putBoolean("is_show_a4photo_key", mIsShowA4Photo);
        if ("license_other".equals(mTypeFlag)) {
            bundle.putSerializable("saveInstanceState_license_photo", mOtherDataBean);
        } else if ("license_hkandmacao".equals(mTypeFlag)) {
            bundle.putSerializable("saveInstanceState_license_photo", mHkAndMacaoPassResult);
        } else if ("license_idcard".equals(mTypeFlag)) {
            bundle.putSerializable("saveInstanceState_license_photo", mIdCardDataBean);
        } else if ("license_otherentity".equals(mTypeFlag)) {
            bundle.putSerializable("saveInstanceState_license_photo", mOtherEntityDataBean);
        } else if ("license_passport".equals(mTypeFlag)) {
            bundle.putSerializable("saveInstanceState_license_photo", mPassportDataBean);
        } else if ("license_driver".equals(mTypeFlag)) {
            bundle.putSerializable("saveInstanceState_license_photo", mDriverDataBean);
        } else if ("licens_driving".equals(mTypeFlag)) {
            bundle.putSerializable("saveInstanceState_license_photo", mDrivingDataBean);
        } else {
            LogC.warn(TAG, "onSaveInstanceState flag is wrong", false);
        }
        LogC.info(TAG, "onSaveInstanceState save mTypeFlag = " + mTypeFlag, false);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Same flow as setDriverPhotoData, using the driving data holder and its main and minor
     * photos.
     */
    public final void setDrivingPhotoData(DrivingDataBean drivingDataBean) {
        LogC.info(TAG, "setDrivingPhotoData begin", false);
        mWaterMarkLayout.setVisibility(0);
        if (drivingDataBean == null) {
            LogC.info(TAG, "setDrivingPhotoData passPhotoData first", false);
            mPassDataInfo = DrivingContant.getPassDataInfo();
            if (mPassDataInfo == null) {
                LogC.warn(TAG, "setDrivingPhotoData mPassDataInfo is null", false);
                return;
            }
            LogC.info(TAG, "setDrivingPhotoData PassDataExchange", false);
            mDrivingDataBean = PassDataExchangeUtil.toDrivingDataBean(mPassDataInfo);
        } else {
            LogC.info(TAG, "setDrivingPhotoData passPhotoData rebuild", false);
            mDrivingDataBean = drivingDataBean;
        }
        mPhotoPathList.clear();
        mPhotoPathList = addPhotoPath(mDrivingDataBean.getDrivingMainPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(mDrivingDataBean.getDrivingMinorPhotoValue(), mPhotoPathList);
        mBanner.setData(mContext, mPhotoPathList);
        LogC.info(TAG, "setDrivingPhotoData photoSize = " + mPhotoPathList.size(), false);
        updateTitle(mPhotoPathList.size());
        tintSaveIcon();
        initWaterMarkList();
    }

    /**
     * Same flow as setDriverPhotoData, using the HK and Macao pass holder and its main and minor
     * photos.
     */
    public final void setHkAndMacaoPhotoData(HKAndMacaoPassResult hkAndMacaoPassResult) {
        LogC.info(TAG, "setHkAndMacaoPhotoData begin", false);
        mWaterMarkLayout.setVisibility(0);
        if (hkAndMacaoPassResult == null) {
            LogC.info(TAG, "setHkAndMacaoPhotoData first", false);
            mPassDataInfo = HKAndMacaoPassConstant.getPassDataInfo();
            if (mPassDataInfo == null) {
                LogC.warn(TAG, "setHkAndMacaoPhotoData passDataInfo is null", false);
                return;
            }
            LogC.info(TAG, "setHkAndMacaoPhotoData PassDataExchangeUtil", false);
            mHkAndMacaoPassResult = PassDataExchangeUtil.toHkAndMacaoPassResult(mPassDataInfo);
        } else {
            LogC.info(TAG, "setHkAndMacaoPhotoData rebuild", false);
            mHkAndMacaoPassResult = hkAndMacaoPassResult;
        }
        mPhotoPathList.clear();
        mPhotoPathList = addPhotoPath(mHkAndMacaoPassResult.getMainPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(mHkAndMacaoPassResult.getMinorPhotoValue(), mPhotoPathList);
        mBanner.setData(mContext, mPhotoPathList);
        LogC.info(TAG, "setHkAndMacaoPhotoData photoSize = " + mPhotoPathList.size(), false);
        updateTitle(mPhotoPathList.size());
        tintSaveIcon();
        initWaterMarkList();
    }

    /**
     * Only for A4 mode. The front and back are loaded and combined into one image, which is placed
     * on an A4 page and shown. If either step yields null, only a warning is logged and the view
     * keeps its old image.
     */
    public final void setIDCardNoWaterMark() {
        if (!mIsShowA4Photo) {
            LogC.info(TAG, "setIDCardNoWaterMark mIsShowA4Photo is false return", false);
            return;
        }
        mCompositeBitmap = BitmapUtils.combineBitmaps(this, BitmapUtils.loadBitmap(mIdCardDataBean.getFrontPhotoValue()),
                BitmapUtils.loadBitmap(mIdCardDataBean.getBackPhotoValue()));
        Bitmap bitmap = BitmapUtils.createA4Bitmap(mCompositeBitmap, this);
        mCompositeBitmap = bitmap;
        if (bitmap != null) {
            mCompositePhotoView.setImageBitmap(bitmap);
        } else {
            LogC.warn(TAG, "setIDCardNoWaterMark compositeBp is null", false);
        }
    }

    /**
     * Builds the same A4 page as setIDCardNoWaterMark, then draws the label through the watermark
     * template with no date. The A4 flag is passed as true and the back-side flag follows the same
     * rule as in setWaterMark.
     */
    public final void setIDCardWaterMark(String str) {
        if (!mIsShowA4Photo) {
            LogC.info(TAG, "setIDCardWaterMark mIsShowA4Photo is false return", false);
            return;
        }
        String content = getString(R.string.id_card_water_mark_content_new, str);
        Bitmap combined = BitmapUtils.combineBitmaps(this, BitmapUtils.loadBitmap(mIdCardDataBean.getFrontPhotoValue()),
                BitmapUtils.loadBitmap(mIdCardDataBean.getBackPhotoValue()));
        boolean hasBackSide = !TextUtils.isEmpty(mIdCardDataBean.getBackPhotoValue()) && DealPassUtil.hasBackSide(mPassDataInfo);
        Bitmap bitmap = BitmapUtils.addWaterMark(BitmapUtils.createA4Bitmap(combined, this), content, "", true, hasBackSide);
        mCompositeBitmap = bitmap;
        if (bitmap != null) {
            mCompositePhotoView.setImageBitmap(bitmap);
        } else {
            LogC.warn(TAG, "setIDCardWaterMark compositeBp is null", false);
        }
    }

    /**
     * Composite-mode setup. It fills the banner paths, sets the composite title when both A4 and
     * composite flags are on (otherwise a "current/total" title), then builds the plain A4 image.
     */
    public final void setIdCardPhoto(IDCardDataBean idCardDataBean) {
        if (idCardDataBean == null) {
            LogC.warn(TAG, "setIdCardPhoto idCardDataBean is null", false);
            return;
        }
        mPhotoPathList.clear();
        mPhotoPathList = addPhotoPath(idCardDataBean.getFrontPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(idCardDataBean.getBackPhotoValue(), mPhotoPathList);
        mBanner.setData(mContext, mPhotoPathList);
        if (mIsShowA4Photo && mCompositeFlag) {
            setTitle(getString(R.string.id_idcard_license_composite_photo_global));
        } else {
            setPhotoTitle(mCurrentPosition + 1, mPhotoPathList.size());
        }
        setIDCardNoWaterMark();
    }

    /**
     * The boolean means "open in composite mode". In that case the composite view is shown and the
     * A4 image built before the path list is rebuilt a second time with the same two paths. The
     * title is updated only in banner mode, because setIdCardPhoto has already set it.
     */
    public final void setIdCardPhotoData(IDCardDataBean idCardDataBean, boolean z) {
        LogC.info(TAG, "setDriverPhotoData begin", false);
        mWaterMarkLayout.setVisibility(0);
        if (idCardDataBean == null) {
            LogC.info(TAG, "setDriverPhotoData passPhotoData first", false);
            mPassDataInfo = IDCardLicenseContant.getPassDataInfo();
            if (mPassDataInfo == null) {
                LogC.warn(TAG, "setDriverPhotoData mPassDataInfo is null", false);
                return;
            }
            LogC.info(TAG, "setDriverPhotoData PassDataExchange", false);
            mIdCardDataBean = PassDataExchangeUtil.toIdCardDataBean(mPassDataInfo);
        } else {
            LogC.info(TAG, "setDriverPhotoData passPhotoData rebuild", false);
            mIdCardDataBean = idCardDataBean;
        }
        if (z) {
            showCompositePhoto();
            setIdCardPhoto(mIdCardDataBean);
        }
        mPhotoPathList.clear();
        mPhotoPathList = addPhotoPath(mIdCardDataBean.getFrontPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(mIdCardDataBean.getBackPhotoValue(), mPhotoPathList);
        mBanner.setData(mContext, mPhotoPathList);
        LogC.info(TAG, "setDriverPhotoData photoSize = " + mPhotoPathList.size(), false);
        if (!z) {
            updateTitle(mPhotoPathList.size());
        }
        tintSaveIcon();
        initWaterMarkList();
    }

    /**
     * Creates new adapters on every call, each with a listener that captures its own adapter.
     * "JPG" and "PDF" are the only formats. mIsPdfFormat keeps its current value until a format is
     * picked.
     */
    public final void initWaterMarkList() {
        mWaterMarkList = getWaterMarkList();
        IDCardPhotoWaterMarkAdapter waterMarkAdapter = new IDCardPhotoWaterMarkAdapter(this, mWaterMarkList);
        mWaterMarkListView.setAdapter(waterMarkAdapter);
        waterMarkAdapter.setListener(position -> onWaterMarkSelected(waterMarkAdapter, position));
        List<String> formatList = Arrays.asList(new String[]{"JPG", "PDF"});
        IDCardPhotoWaterMarkAdapter formatAdapter = new IDCardPhotoWaterMarkAdapter(this, formatList);
        mFormatListView.setAdapter(formatAdapter);
        formatAdapter.setListener(position -> onFormatSelected(formatAdapter, formatList, position));
    }

    /**
     * Fills the title resource with a 1-based page number and the total photo count.
     */
    public final void setPhotoTitle(int current, int total) {
        setTitle(getResources().getString(R.string.id_card_photo_title, Integer.valueOf(current), Integer.valueOf(total)));
    }

    /**
     * Same flow as setDriverPhotoData, except that the bean's full photo list is copied directly,
     * so empty entries are not filtered out here.
     */
    public final void setOEPhotoData(OtherEntityDataBean otherEntityDataBean) {
        LogC.info(TAG, "setOEPhotoData begin", false);
        mWaterMarkLayout.setVisibility(0);
        if (otherEntityDataBean == null) {
            LogC.info(TAG, "setOEPhotoData oePhotoData is null", false);
            mPassDataInfo = OtherEntityConstant.getPassDataInfo();
            if (mPassDataInfo == null) {
                LogC.warn(TAG, "setOEPhotoData passDataInfo is null", false);
                return;
            }
            LogC.info(TAG, "setOEPhotoData PassDataExchange", false);
            mOtherEntityDataBean = PassDataExchangeUtil.toOtherEntityDataBean(mPassDataInfo);
        } else {
            LogC.info(TAG, "setOEPhotoData oePhotoData rebuild", false);
            mOtherEntityDataBean = otherEntityDataBean;
        }
        mPhotoPathList.clear();
        mPhotoPathList.addAll(mOtherEntityDataBean.getPhotoLists());
        mBanner.setData(mContext, mPhotoPathList);
        LogC.info(TAG, "setOEPhotoData photoSize = " + mPhotoPathList.size(), false);
        updateTitle(mPhotoPathList.size());
        tintSaveIcon();
        initWaterMarkList();
    }

    /**
     * Adds up to four photos, skipping empty ones; for example, two filled slots give a banner of
     * two and a "1/total" title.
     */
    public final void setOtherPhotoData(OtherDataBean otherDataBean) {
        LogC.info(TAG, "setOtherPhotoData begin", false);
        mWaterMarkLayout.setVisibility(0);
        if (otherDataBean == null) {
            LogC.info(TAG, "setOtherPhotoData otherDataBean first", false);
            mPassDataInfo = OtherLicenseContant.getPassDataInfo();
            if (mPassDataInfo == null) {
                LogC.warn(TAG, "setOtherPhotoData passDataInfo is null", false);
                return;
            }
            LogC.info(TAG, "setOtherPhotoData PassDataExchange", false);
            mOtherDataBean = PassDataExchangeUtil.toOtherDataBean(mPassDataInfo);
        } else {
            LogC.info(TAG, "setOtherPhotoData otherDataBean rebuild", false);
            mOtherDataBean = otherDataBean;
        }
        mPhotoPathList.clear();
        mPhotoPathList = addPhotoPath(mOtherDataBean.getFirstPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(mOtherDataBean.getSecondPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(mOtherDataBean.getThirdPhotoValue(), mPhotoPathList);
        mPhotoPathList = addPhotoPath(mOtherDataBean.getFourthPhotoValue(), mPhotoPathList);
        mBanner.setData(mContext, mPhotoPathList);
        LogC.info(TAG, "setOtherPhotoData photoSize = " + mPhotoPathList.size(), false);
        updateTitle(mPhotoPathList.size());
        tintSaveIcon();
        initWaterMarkList();
    }

    /**
     * With more than one photo the title shows the 1-based position, so size 2 at position 0 gives
     * page 1 of 2. With one photo or none the generic photo title is used.
     */
    public final void updateTitle(int size) {
        if (size > 1) {
            setPhotoTitle(mCurrentPosition + 1, size);
        } else {
            setTitle(R.string.id_card_photo_title_new);
        }
    }

    /**
     * Same flow as setDriverPhotoData, but with at most one photo, so updateTitle always shows the
     * generic title.
     */
    public final void setPassPhotoData(PassportDataBean passportDataBean) {
        LogC.info(TAG, "setPassPhotoData begin", false);
        mWaterMarkLayout.setVisibility(0);
        if (passportDataBean == null) {
            LogC.info(TAG, "setPassPhotoData passPhotoData first", false);
            mPassDataInfo = PassportPassContant.getPassDataInfo();
            if (mPassDataInfo == null) {
                LogC.warn(TAG, "setPassPhotoData mPassDataInfo is null", false);
                return;
            }
            LogC.info(TAG, "setPassPhotoData PassDataExchange", false);
            mPassportDataBean = PassDataExchangeUtil.toPassportDataBean(mPassDataInfo);
        } else {
            LogC.info(TAG, "setPassPhotoData passPhotoData rebuild", false);
            mPassportDataBean = passportDataBean;
        }
        mPhotoPathList.clear();
        mPhotoPathList = addPhotoPath(mPassportDataBean.getPassportphotoValue(), mPhotoPathList);
        mBanner.setData(mContext, mPhotoPathList);
        LogC.info(TAG, "setOtherPhotoData photoSize = " + mPhotoPathList.size(), false);
        updateTitle(mPhotoPathList.size());
        tintSaveIcon();
        initWaterMarkList();
    }

    /**
     * Turns off scrolling on both axes so the format list lays out its chips and wraps them inside
     * the page instead of scrolling on its own.
     */
    public static class NonSliddingFlexboxLayoutManager extends FlexboxLayoutManager {
        public NonSliddingFlexboxLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
