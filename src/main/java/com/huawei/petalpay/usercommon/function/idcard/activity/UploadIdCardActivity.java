/*
 * Screen that collects front and back images of an ID card, uploads them one side at a time and
 * hands the result back to its caller. onCreate runs init, which either loads the upload fragment
 * at once or, when opened with the outside target, first runs an EnvInspector check and then loads
 * it. The fragment calls back into onUploadRecImage and onSubmitUploadImage; uploads run on a pool
 * thread and report through uploadSuccess or uploadFailed, and their dialogs return through the
 * alert-dialog click handlers, which delete the images. Submitting either returns the image paths
 * at once or opens the confirm screen, whose result is relayed by backUI. The upload timestamps,
 * idType, imgType and the fragment callback are the state these paths share.
 */
package com.huawei.petalpay.usercommon.function.idcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.common.constant.PetalPage;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayAddressUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadFragmentCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadImageSubmitCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.FileUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayTempStorageFileUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.idcard.adapter.UploadIdCardAdapter;
import com.huawei.petalpay.usercommon.function.idcard.helper.CustomerInfoHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.NineEssenceDialogHelper;
import com.huawei.petalpay.usercommon.function.idcard.inter.QueryCustomerInfoInterface;
import com.huawei.petalpay.usercommon.function.idcard.presenter.QueryCustomerInfoPresenter;
import com.huawei.petalpay.usercommon.function.idcard.presenter.UploadIDCardPresenter;
import com.huawei.petalpay.usercommon.function.idcard.util.SuspectedPSUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.callback.UploadIDCardCallback;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.NoScrollViewPager;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalCommonDialogHelper;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * upload idcard view
 *
 */
public class UploadIdCardActivity extends PetalPayBaseActivity
        implements UploadImageSubmitCallback, UploadIDCardCallback, QueryCustomerInfoInterface {

    private static final String TAG = "UploadIdCardActivity";

    private static final String IMG_TYPE_JPG = "jpg";

    /**
     * Request ids passed to showDialogTip; the same id comes back to onAlertDialogPositiveClick,
     * which picks which image or images to delete by it.
     */
    private static final int DIALOG_WHAT_UPLOAD_FACE_FAILED = 1000;

    private static final int DIALOG_WHAT_UPLOAD_INTEGRITY_ERROR = 1001;

    private static final int DIALOG_WHAT_UPLOAD_OTHER_ERROR = 1002;

    private static final int DIALOG_WHAT_FUZZ_BLUR_BLACK_WHITE = 1003;

    /**
     * 30 × 60 × 1000 gives 1,800,000 ms. onSubmitUploadImage treats a side as expired once at
     * least this much time has passed since its upload started.
     */
    private static final long IMAGE_EXPIRED_TIME = 30 * 60 * 1000L; // 30 minutes

    // current dialog what
    private static final int DIALOG_UPLOAD_IMAGE = 1;

    public static final int TYPE_FRONT = 1;

    public static final int TYPE_BACK = 2;

    /**
     * JPEG quality handed to FileUtil.getBitmapBytes, so the bytes checked against the size limit
     * are encoded at full quality.
     */
    private static final int ID_CARD_QUALITY = 100;

    /**
     * Text put into the oversize toast; it matches the 512000-byte limit in onUploadRecImage,
     * since 500 × 1024 = 512000.
     */
    private static final String FILE_OVER_SIZE = "500KB";

    /**
     * Static, so it is shared by every instance of this screen. Each upload holds it on its pool
     * thread, which means uploads run one at a time even when two are started close together.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * Page scroll control
     */
    private NoScrollViewPager mViewPager;

    /**
     * List of the fragments
     */
    private List<Fragment> fragmentList = null;

    /**
     * The current click position
     */
    private int index = 0;

    /**
     * No network layout
     */
    private View mNetWorkErrorLayout;

    /**
     * The loading page
     */
    private View mProgressLayout;

    /**
     * Read from the "jump_target_key" extra. It decides whether the env check runs, which idType
     * is used, how back is handled and whether the key is passed on in the result bundle.
     */
    private String targetUI;

    // upload time of the front and back images, used for the expiry check
    private long uploadAvatarTimestamp = Long.MAX_VALUE;

    /**
     * Long.MAX_VALUE means no image is recorded for that side. currentTimeMillis minus MAX_VALUE
     * is a large negative number, so that side never counts as expired.
     */
    private long uploadEmblemTimestamp = Long.MAX_VALUE;

    /**
     * Created in init; onRefreshData uses it to query the account again after a restore.
     */
    private QueryCustomerInfoPresenter dataPresenter;

    /**
     * From the "justCollectImage" extra. When true, uploads are skipped and submit returns the
     * image paths with RESULT_OK instead of opening the confirm screen.
     */
    private boolean mJustCollect;

    /**
     * Performs the uploads on the pool thread and reports back through the UploadIDCardCallback
     * methods of this activity.
     */
    private UploadIDCardPresenter idCardPresenter;

    /**
     * The side of the latest upload request. deleteCurrentImage uses it to know which picture to
     * clear after a failure dialog.
     */
    private int imgType;

    @ReportField(
            name = "businessType"
    )
    private String mBusinessType;

    /**
     * Alias of the page opened after the confirm screen returns RESULT_OK; it is resolved through
     * PetalPage.getTargetPageByAlias.
     */
    private String mBackToPage;

    private Fragment mUploadIdCardFragment;

    /**
     * The same object as mUploadIdCardFragment, cast in loadContent. The delete helpers call it,
     * so they rely on loadContent having run.
     */
    private UploadFragmentCallback mUploadFragmentCallback;

    /**
     * Set in loadContent, saved in onSaveInstanceState and put into every result bundle. Uploads
     * and the expiry check run only when it equals "01".
     */
    private String idType;

    /**
     * Set in onCreate when the screen is rebuilt from saved state with no account name. onResume
     * reads it once to clear the pictures and query the account again, then resets it.
     */
    private boolean mIsFromCrash = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onCreate", false);
        // This runs before super.onCreate, so the account info is rebuilt before the base class
        // restores any state. A bundle that is not null together with an empty account name is
        // taken as a process restart.
        if (savedInstanceState != null && TextUtils.isEmpty(PetalPayAccountManage.getInstance()
                .getAccountName())) {
            // restore data, can not touch UI here
            LogPetalPay.info(TAG, "activity recover from crash, restore data", false);
            mIsFromCrash = true;
            restoreCacheData(savedInstanceState);
        }
        super.onCreate(savedInstanceState);

        // Set before the content view is inflated, with the page enter and leave report events
        // registered after it.
        SecureKeyboardUtil.setBanOverLayActivity(this);
        // set the view
        setContentView(R.layout.activity_upload_id_card);

        // UI initialization is done later than the processing of other data
        setBizReportEvent("action_upload_id_card_page_enter",
                "action_upload_id_card_page_leave");
        // init needs the views from the layout set above, so it must come after setContentView.
        init();
    }

    /**
     * Sets all three address keys to empty strings, so a consumer can see that no address is
     * present. The keys are not removed.
     */
    private void clearAddress(Bundle bundle) {
        bundle.putString("payChangeBundleKeyProvince", "");
        bundle.putString("payChangeBundleKeyCity", "");
        bundle.putString("payChangeBundleKeyDistrict", "");
    }

    /**
     * Needs at least three parts whose first part is known to isProvinceOrMunicipality (a result
     * above 0); otherwise the address is cleared. A result of 1 means the second part must be an
     * area, and the city becomes the CITY_MUNIC asset constant. A result of 2 needs a city then an
     * area. Example: three parts with results 2, city, area fill all three keys with the parts in
     * order. Any other mix clears the keys.
     */
    private void setAddressData(Bundle bundle, List<String> address) {
        if (CollectionUtil.isEmpty(address) || address.size() <= 2 || TextUtils.isEmpty(
                address.get(0)) || PetalPayAddressUtil.isProvinceOrMunicipality(address.get(0),
                this) <= 0) {
            LogPetalPay.info(TAG, "splitAllAddress is null", false);
            clearAddress(bundle);
            return;
        }

        if (PetalPayAddressUtil.isProvinceOrMunicipality(address.get(0), this) == 1
                && PetalPayAddressUtil.isArea(address.get(1), this)) {
            // Province recognized as municipality, municipality does not have city level, default for municipality itself
            bundle.putString("payChangeBundleKeyProvince", address.get(0));
            bundle.putString("payChangeBundleKeyCity",
                    AssetsReadUtil.readConstantProp(this, "CITY_MUNIC"));
            bundle.putString("payChangeBundleKeyDistrict", address.get(1));
            // Whenever all three keys are filled, the split parts are encrypted again and written
            // back to the cache.
            updateAddress(address);
        } else if (PetalPayAddressUtil.isProvinceOrMunicipality(address.get(0), this) == 2
                && PetalPayAddressUtil.isCity(address.get(1), this)
                && PetalPayAddressUtil.isArea(address.get(2), this)) {
            bundle.putString("payChangeBundleKeyProvince", address.get(0));
            bundle.putString("payChangeBundleKeyCity", address.get(1));
            bundle.putString("payChangeBundleKeyDistrict", address.get(2));
            updateAddress(address);
        } else {
            clearAddress(bundle);
        }
    }

    /**
     * Decrypts the cached address and splits it into parts. The first branch runs when the first
     * part is a provincial capital but neither a municipality nor a province; the second runs when
     * the second part lacks a city. In both branches the parts are completed through a callback,
     * and the bundle is filled inside that callback, which is posted to the UI thread. Otherwise
     * the split list is used as it is.
     */
    private void splitAllAddress(Bundle bundle) {
        String address =
                PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getAddress());
        if (TextUtils.isEmpty(address)) {
            LogPetalPay.error(TAG, "address is empty");
            // On an empty address the bundle gets no address keys at all, not even empty ones.
            return;
        }
        List<String> list = PetalPayAddressUtil.splitAddress(address.toCharArray(), this);
        if (CollectionUtil.size(list) != 0
                && !PetalPayAddressUtil.isSatisfiedQueryType(list.get(0),
                PetalPayAddressUtil.SPEC_MUNICIPALITY)
                && !PetalPayAddressUtil.isSatisfiedQueryType(list.get(0),
                PetalPayAddressUtil.CHINESE_ADDRESS_PROVINCE)
                && PetalPayAddressUtil.isSatisfiedQueryType(list.get(0),
                PetalPayAddressUtil.CHINESE_PROVINCIAL_CAPITALS)) {
            LogPetalPay.info(TAG, "address is need to completes provinces");
            PetalPayAddressUtil.dealCompletesProvincesWithCity(list,
                    address1 -> UIUtil.runOnUIThread(() -> setAddressData(bundle, address1)));
        } else if (CollectionUtil.size(list) > 2
                && !PetalPayAddressUtil.isContainCity(list.get(1))) {
            LogPetalPay.info(TAG, "address is need to completes");
            PetalPayAddressUtil.dealCompletesCityWithCounty(list,
                    address1 -> UIUtil.runOnUIThread(() -> setAddressData(bundle, address1)));
        } else {
            setAddressData(bundle, list);
        }
    }

    /**
     * Called from onDestroy. Removes the front and back image files and then the whole temp files
     * directory.
     */
    private void deleteIDCard() {
        PetalPayTempStorageFileUtil.deleteTempFilesDirPath(
                JumpUploadIdCardHelper.getCardIdPath(this, TYPE_FRONT));
        PetalPayTempStorageFileUtil.deleteTempFilesDirPath(
                JumpUploadIdCardHelper.getCardIdPath(this, TYPE_BACK));
        PetalPayTempStorageFileUtil.deleteTempFilesDirPath(
                PetalPayTempStorageFileUtil.getTempFilesDirPath(this));
    }

    /**
     * Installs a new, empty account info object and then sets its id type from the saved state,
     * which is wrapped in SafeBundle. The "idType" key is the one written by onSaveInstanceState.
     */
    private void restoreCacheData(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "restoreCacheData start", false);
        if (!TextUtils.isEmpty(PetalPayAccountManage.getInstance().getAccountName())) {
            LogPetalPay.info(TAG, "not need restoreCacheData, return", false);
            return;
        }

        LogPetalPay.info(TAG, "start restore data", false);
        PetalPayAccountManager.getInstance(this)
                .setPetalPayAccountInfo(new PetalPayAccountInfo());
        if (savedInstanceState != null) {
            SafeBundle safeSavedInstance = new SafeBundle(savedInstanceState);
            PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo()
                    .setIdType(safeSavedInstance.i0("idType"));
        }
    }

    /**
     * in onResume, if mIsFromCrash, refresh the data
     */
    @Override
    public void onResume() {
        super.onResume();
        // The crash flag is cleared after one use, so later resumes keep the pictures the user has
        // taken.
        if (mIsFromCrash) {
            LogPetalPay.info(TAG, "fragment recover from crash, clear image and refresh data",
                    false);
            UploadIdCardHelper.clearIdPicture(mUploadIdCardFragment);
            onRefreshData();
            mIsFromCrash = false;
            return;
        }
    }

    /**
     * Views are hidden first so that loadContent or prepareEnv can decide what to show. The
     * presenters must exist before either path runs, because both the upload and the refresh
     * callbacks use them.
     */
    private void init() {
        showHead(R.string.petalpay_common_image_upload);
        dataPresenter = new QueryCustomerInfoPresenter(this, this);
        mViewPager = findViewById(R.id.no_scroll_viewpager);
        mNetWorkErrorLayout = findViewById(R.id.petal_net_unavailable_ui);
        mNetWorkErrorLayout.setVisibility(View.GONE);
        // On this screen the retry button and the footer of the error layout are never used; the
        // retry is bound to the image in prepareEnv instead.
        mNetWorkErrorLayout.findViewById(R.id.refresh_btn_layout).setVisibility(View.GONE);
        mNetWorkErrorLayout.findViewById(R.id.view_footer_discount_net_error)
                .setVisibility(View.GONE);
        mProgressLayout = findViewById(R.id.petalpay_progress_bar_layout);
        mProgressLayout.setVisibility(View.GONE);

        idCardPresenter = new UploadIDCardPresenter(this, this, null);

        Intent intent = new SafeIntent(getIntent());
        targetUI = intent.getStringExtra("jump_target_key");
        mJustCollect = intent.getBooleanExtra("justCollectImage", false);
        mBackToPage = intent.getStringExtra("backToPage");
        mBusinessType = intent.getStringExtra("businessType");

        // opened from outside, need check env
        if ("outside_fill_id_image".equals(targetUI)) {
            // Only the outside entry checks the environment first; any other entry shows the
            // upload fragment at once.
            prepareEnv();
        } else {
            loadContent();
        }
        // refresh guide status and account status
        CustomerInfoHelper.getInstance().refresh(false);
    }

    /**
     * Shows the pager and builds the single upload fragment. The fragment's arguments are the
     * launch extras plus idType. idType is "06" or "09" for the two special targets and is
     * otherwise taken from the account info, or "" when there is none.
     */
    private void loadContent() {
        LogPetalPay.info(TAG, "loadContent");
        mViewPager.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mNetWorkErrorLayout.setVisibility(View.GONE);

        PetalPayAccountInfo accountInfo =
                PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        if (TextUtils.equals(targetUI, "special_id_open_account")) {
            idType = "06";
        } else if (TextUtils.equals(targetUI, "special_id_resides_open_account")) {
            idType = "09";
        } else {
            idType = accountInfo == null ? "" : accountInfo.getIdType();
        }

        // Fragment inflow type
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("idType", idType);
        mUploadIdCardFragment = UploadIdCardHelper.newInstance();
        mUploadIdCardFragment.setArguments(bundle);
        fragmentList = new ArrayList<>();
        fragmentList.add(mUploadIdCardFragment);
        // The fragment has to implement UploadFragmentCallback; the cast is what lets the delete
        // paths reach it.
        mUploadFragmentCallback = (UploadFragmentCallback) mUploadIdCardFragment;

        // set adapter
        UploadIdCardAdapter adapter =
                new UploadIdCardAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // index is never changed in this code, so the pager stays on page 0, the only fragment.
        mViewPager.setCurrentItem(index);
    }

    /**
     * Calls itself again when the error image is tapped, so each retry checks the network again.
     * With no network it shows the error layout and stops. Otherwise it shows progress and starts
     * EnvInspector, whose callback is moved onto the UI thread.
     */
    private void prepareEnv() {
        LogPetalPay.info(TAG, "prepareEnv");
        mViewPager.setVisibility(View.GONE);
        mNetWorkErrorLayout.findViewById(R.id.img_net_un).setOnClickListener(new SingleClickWrapper(view -> {
            prepareEnv();
        }));

        if (!NetworkUtil.isNetworkConnected(this)) {
            mProgressLayout.setVisibility(View.GONE);
            mNetWorkErrorLayout.setVisibility(View.VISIBLE);
            return;
        }

        mProgressLayout.setVisibility(View.VISIBLE);
        mNetWorkErrorLayout.setVisibility(View.GONE);
        EnvInspector envInspector = new EnvInspector();
        envInspector.setFlags(220, 14);
        envInspector.addShowTipToLoginMission();
        envInspector.start(this,
            (resultCode, extraCode, errorMessage, extraMessage) -> runOnUiThread(() -> {
                LogPetalPay.info(TAG, "check env resultCode: " + resultCode);
                // Result 1 loads the content, result 4 leaves as if back were pressed, and any
                // other code shows the error layout again so the user can retry.
                if (resultCode == 1) {
                    // load content, finish view when there is approving image
                    showContentFromOutside();
                } else if (resultCode == 4) {
                    onBackPressed();
                } else {
                    mProgressLayout.setVisibility(View.GONE);
                    mNetWorkErrorLayout.setVisibility(View.VISIBLE);
                    LogPetalPay.error(TAG, "refresh fail with code: " + resultCode);
                }
            }));
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Loads the fragment first, then, if an image is still being approved, shows a notice. Every
     * way of closing the notice, whether positive, negative or back, finishes the screen.
     */
    private void showContentFromOutside() {
        loadContent();
        if (NineEssenceDialogHelper.isIdCardImageApproving(this)) {
            LogPetalPay.info(TAG, "need to wait image approved");
            PetalCommonDialogHelper.showNotice(this,
                    getString(R.string.petalpay_id_card_is_approving_and_please_wait),
                    new PetalCommonDialogHelper.ClickListener() {
                        @Override
                        public void onClickPositive() {
                            finish();
                        }

                        @Override
                        public void onClickNegative() {
                            finish();
                        }

                        @Override
                        public void onKeyBack() {
                            finish();
                        }
                    });
            return;
        }
    }

    @Override
    public void onRefreshData() {
        LogPetalPay.info(TAG, "onRefreshAccountData", false);
        // The response only reaches queryPetalPayAccountCallback, which logs it and does nothing
        // more.
        dataPresenter.queryPetalPayAccount();
    }

    @Override
    public void onUploadRecImage(boolean isFront) {
        if (!mJustCollect && "01".equals(idType)) {
            imgType = isFront ? TYPE_FRONT : TYPE_BACK;
            Bitmap bitmap =
                    FileUtil.getBitMapFromFile(JumpUploadIdCardHelper.getCardIdPath(this, imgType),
                            true);
            if (bitmap == null) {
                LogPetalPay.warn(TAG, "read image file is null");
                reportUploadError("read image file is null");
                return;
            }

            byte[] imgByteArray = FileUtil.getBitmapBytes(bitmap, ID_CARD_QUALITY);
            if (imgByteArray.length > 512000L) {
                LogPetalPay.warn(TAG, "upload image oversize");
                reportUploadError("upload image oversize");
                cancelProgress();
                showSafeToast(getString(R.string.petalpay_common_file_over_size, FILE_OVER_SIZE));
                return;
            }

            // The timestamp is taken when the upload starts, not when it succeeds, so the
            // 30-minute window runs from this moment.
            long uploadTimestamp = System.currentTimeMillis();
            if (isFront) {
                uploadAvatarTimestamp = uploadTimestamp;
            } else {
                uploadEmblemTimestamp = uploadTimestamp;
            }
            showProgress(getString(R.string.petalpay_common_upload));
            // Copied into a final local because the imgType field can change on the next call
            // before the pool thread runs.
            final int uploadImgType = imgType;
            ThreadPoolManagerUtils.execute(TAG, "onUploadRecImage", () -> {
                lock.lock();
                try {
                    LogPetalPay.info(TAG, "onUploadRecImage start, imgType:" + uploadImgType, false);
                    // The result comes back through uploadSuccess or uploadFailed, which may run
                    // off the UI thread and so post their UI work.
                    idCardPresenter.uploadIdCardImage(imgByteArray, uploadImgType, IMG_TYPE_JPG);
                } catch (Exception exception) {
                    LogPetalPay.error(TAG, "onUploadRecImage is Exception");
                    reportUploadError("onUploadRecImage is Exception");
                } finally {
                    lock.unlock();
                }
            });
            return;
        }

        LogPetalPay.info(TAG, "mJustCollect or not Id Card type");
        reportUploadError("mJustCollect or not Id Card type");
    }

    private void reportUploadError(String errorMsg) {
        // Reports to DevOps with status "400" and the given message; every rejected or failed
        // upload path passes its own message.
        DevOpsBiUtil.report("Wallet_PetalPay_015", "Wallet_PetalPay_015006", "400", errorMsg);
    }

    /**
     * Any imgType other than TYPE_FRONT, including the initial 0, clears the back image.
     */
    private void deleteCurrentImage() {
        LogPetalPay.info(TAG, "delete current upload picture, imgType:" + imgType, false);
        if (imgType == TYPE_FRONT) {
            clickAvatarDelete();
        } else {
            clickEmblemDelete();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestId) {
        super.onAlertDialogNegativeClick(requestId);
        // DIALOG_UPLOAD_IMAGE is the back dialog from onBackPressed; its negative button is the
        // one that does not upload, so the screen closes with RESULT_CANCELED.
        if (requestId == DIALOG_UPLOAD_IMAGE) {
            Intent intent = new SafeIntent(null);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestId) {
        super.onAlertDialogPositiveClick(requestId);
        // Failure dialogs map to deletions here: a face mismatch clears the front, expiry clears
        // both sides, and the other-error and blur dialogs clear only the side last uploaded. Any
        // other id, including the continue button of the back dialog, is only logged.
        if (requestId == DIALOG_WHAT_UPLOAD_FACE_FAILED) {
            LogPetalPay.info(TAG, "onAlertDialogPositiveClick, upload face not match", false);
            clickAvatarDelete();
        } else if (requestId == DIALOG_WHAT_UPLOAD_INTEGRITY_ERROR) {
            LogPetalPay.info(TAG, "onAlertDialogPositiveClick, upload image expired", false);
            clickAvatarDelete();
            clickEmblemDelete();
        } else if (requestId == DIALOG_WHAT_UPLOAD_OTHER_ERROR ||
                requestId == DIALOG_WHAT_FUZZ_BLUR_BLACK_WHITE) {
            LogPetalPay.info(TAG, "onAlertDialogPositiveClick, waht is " + requestId, false);
            deleteCurrentImage();
        } else {
            LogPetalPay.info(TAG, "onAlertDialogPositiveClick, request failed, what is " + requestId,
                    false);
        }
    }

    /**
     * Resetting the timestamp to MAX_VALUE before clearing the picture keeps the expiry check from
     * firing on a side that has been removed.
     */
    private void clickAvatarDelete() {
        uploadAvatarTimestamp = Long.MAX_VALUE;
        mUploadFragmentCallback.onClickAvatarDelete();
    }

    private void clickEmblemDelete() {
        uploadEmblemTimestamp = Long.MAX_VALUE;
        mUploadFragmentCallback.onClickEmblemDelete();
    }

    @Override
    public void onRealNameInfoAmbiguity() {
        // Uses the masked real name in the message when one is available and a generic mismatch
        // text when it is not. Acknowledging the dialog clears both pictures.
        String realName = PetalPayAccountManager.getInstance(mContext).getMaskRealNameByAnyWay();
        PetalCommonDialogHelper.showDialog(this,
                TextUtils.isEmpty(realName) ? getString(R.string.petalpay_realname_not_consistency)
                        : getString(R.string.petalpay_certificate_info_verify_failed, realName),
                getString(R.string.petalpay_common_known), "",
                new PetalCommonDialogHelper.ClickListener() {
                    @Override
                    public void onClickPositive() {
                        UploadIdCardHelper.clearIdPicture(mUploadIdCardFragment);
                    }
                });
    }

    @Override
    public void queryPetalPayAccountCallback(QueryCustomerInfoResponse response) {
        LogPetalPay.info(TAG, "queryPetalPayAccountCallback");
    }

    @Override
    public void uploadSuccess(String uploadNo) {
        LogPetalPay.info(TAG, "uploadSuccess");
        runOnUiThread(this::cancelProgress);
        UploadIDCardCache.getInstance().setUploadNo(uploadNo);
    }

    @Override
    public void uploadFailed(String errCode, String errMsg) {
        // Maps error codes to dialogs on the UI thread: "CST310022" to the face dialog,
        // "CST310029" to the expired dialog, and "CST310045" or "CST310048" to the blur tips. If
        // reLoginVerify returns true, the current image is deleted with no dialog. Anything else
        // shows errMsg, or a system error text when errMsg is empty.
        runOnUiThread(() -> {
            LogPetalPay.warn(TAG, "uploadFailed, respCode=" + errCode);
            cancelProgress();
            if ("CST310022".equals(errCode)) {
                LogPetalPay.warn(TAG, "FACE_CERTIFICATE_ERROR_CODE");
                showDialogTip(DIALOG_WHAT_UPLOAD_FACE_FAILED, "",
                        getResources().getString(R.string.petalpay_common_upload_face_certificate_failed),
                        getResources().getString(R.string.petalpay_common_known), "", false);
            } else if ("CST310029".equals(errCode)) {
                LogPetalPay.warn(TAG, "CERTIFICATE_INTEGRITY_ERROR_CODE");
                showDialogTip(DIALOG_WHAT_UPLOAD_INTEGRITY_ERROR, "",
                        getResources().getString(R.string.petalpay_common_upload_image_expired),
                        getResources().getString(R.string.petalpay_common_known), "", false);
            } else if ("CST310045".equals(errCode)
                    || "CST310048".equals(errCode)) {
                showDialogTip(DIALOG_WHAT_FUZZ_BLUR_BLACK_WHITE, "",
                        SuspectedPSUtil.obtainFuzzBlurOrWhiteBlackTips(this),
                        getResources().getString(R.string.petalpay_common_known), "", false, false);
            } else if (VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errCode)) {
                LogPetalPay.warn(TAG, "AT EXPIRED");
                deleteCurrentImage();
            } else {
                showDialogTip(DIALOG_WHAT_UPLOAD_OTHER_ERROR, "",
                        TextUtils.isEmpty(errMsg) ? getString(R.string.petalpay_common_system_error)
                                            : errMsg,
                        getResources().getString(R.string.petalpay_common_known), "", false);
            }
        });
    }

    @Override
    public void uploadManualReview(String uploadNo) {
        LogPetalPay.error(TAG, "uploadManualReview");
    }

    @Override
    public void uploadCancel() {
        LogPetalPay.info(TAG, "uploadCancel");
    }

    @Override
    public void onSubmitUploadImage() {
        // check integrity of certificate images is expired or not
        if (!mJustCollect && "01".equals(idType) && (
                System.currentTimeMillis() - uploadAvatarTimestamp >= IMAGE_EXPIRED_TIME
                        || System.currentTimeMillis() - uploadEmblemTimestamp
                        >= IMAGE_EXPIRED_TIME)) {
            LogPetalPay.warn(TAG, "ID Card image expired");
            showDialogTip(DIALOG_WHAT_UPLOAD_INTEGRITY_ERROR, "",
                    getResources().getString(R.string.petalpay_common_upload_image_expired),
                    getResources().getString(R.string.petalpay_common_known), "", false);
            return;
        }

        if (NoDoubleClickUtils.isFastDoubleClick()) { // Intercept fast click events
            LogPetalPay.warn(TAG, "onSubmit FastDoubleClick.", false);
            return;
        }

        BusinessBiUtil.report(this, getClass().getSimpleName(), "action_upload_id_card_page_btn");
        DevOpsBiUtil.report("Wallet_PetalPay_015", "Wallet_PetalPay_015005", "200", "click submit upload button");

        // if just collect image, No jump forward
        if (mJustCollect) {
            // The result is set before the images are cached, and finish runs only once
            // cacheImageData calls back. The progress dialog covers that wait.
            setResult(RESULT_OK, makeIntentData());
            showProgress(R.string.petalpay_bill_details_loading);
            JumpUploadIdCardHelper.cacheImageData(this::finish);
            return;
        }
        jumpToConfirmActivity();
    }

    /**
     * Request code 222 is what onActivityResult checks to handle the confirm screen's reply.
     */
    private void jumpToConfirmActivity() {
        Intent intent = makeIntentData();
        intent.setClass(this, UploadIDCardConfirmActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, 222);
    }

    @Override
    public void onBackPressed() {
        // For the two special targets, back asks whether to keep uploading instead of leaving at
        // once.
        if (TextUtils.equals(targetUI, "special_id_open_account") || TextUtils.equals(
                targetUI, "special_id_resides_open_account")) {
            showDialogTip(DIALOG_UPLOAD_IMAGE, "",
                    getResources().getString(R.string.petalpay_common_guide_upload_photo_tips),
                    getResources().getString(R.string.petalpay_common_continue_upload),
                    getResources().getString(R.string.petalpay_common_not_upload), false);
            return;
        }

        backUI("cancel", "");
    }

    /**
     * Result code 1 is used only when backType is "success"; every other value, including
     * "cancel", gives 3. The certificate extra is added only when it is not empty.
     */
    public void backUI(String backType, String certificate) {
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("back_result_key", backType);
        if (!TextUtils.isEmpty(certificate)) {
            intent.putExtra("back_bean_key", certificate);
        }
        int backResultCode = 3;
        if ("success".equals(backType)) {
            backResultCode = 1;
        }
        setResult(backResultCode, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        super.onSaveInstanceState(savedInstanceState);
        // Written after super so that the "idType" key is present when onCreate rebuilds the
        // account info after a restart.
        savedInstanceState.putString("idType", idType);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onRestoreInstanceState", false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The temp image files are removed whenever the screen is destroyed, whatever way it
        // finished.
        deleteIDCard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the confirm screen (222): RESULT_OK opens the back-to page when its alias resolves
        // and then relays the returned values through backUI. Result 203 resets both timestamps
        // and clears the pictures so the user can take them again.
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                String petalPayBackToPage = PetalPage.getTargetPageByAlias(mBackToPage);
                if (!TextUtils.isEmpty(petalPayBackToPage)) {
                    PetalPage.startActivity(UploadIdCardActivity.this, petalPayBackToPage, null);
                }
                resultParses(data);
            } else if (resultCode == 203) {
                uploadAvatarTimestamp = Long.MAX_VALUE;
                uploadEmblemTimestamp = Long.MAX_VALUE;
                UploadIdCardHelper.clearIdPicture(mUploadIdCardFragment);
            }
        }
    }

    private void resultParses(Intent data) {
        // With no data intent, no result is set and the screen stays open.
        if (data != null) {
            backUI(data.getStringExtra("back_result_key"),
                    data.getStringExtra("back_bean_key"));
        }
    }

    // assembly return  data
    private SafeIntent makeIntentData() {
        // Builds the result bundle with both image paths, idType, the jump target when present,
        // and the address keys, all nested under "payChangeBundleNameEid". It is used both for the
        // direct-collect result and for the confirm screen intent.
        Bundle bundle = new Bundle();
        String frontImagePath = JumpUploadIdCardHelper.getCardIdPath(this, TYPE_FRONT);
        String backImagePath = JumpUploadIdCardHelper.getCardIdPath(this, TYPE_BACK);

        bundle.putString("payChangeBundleKeyFaceFilePath", frontImagePath);
        bundle.putString("payChangeBundleKeyBackFilePath", backImagePath);
        bundle.putString("idType", idType);

        if (!TextUtils.isEmpty(targetUI)) { // pass on the jump target when present
            bundle.putString("jump_target_key", targetUI);
        }
        splitAllAddress(bundle);
        Intent intent = new SafeIntent(null);
        intent.putExtra("payChangeBundleNameEid", bundle);
        return (SafeIntent) intent;
    }

    private void updateAddress(List<String> address) {
        // Stores the encrypted form of the split parts, which replaces the address that
        // splitAllAddress decrypted.
        UploadIDCardCache.getInstance()
                .setAddress(PetalPayAddressUtil.assemblyEncryptAddress(address));
    }

}
