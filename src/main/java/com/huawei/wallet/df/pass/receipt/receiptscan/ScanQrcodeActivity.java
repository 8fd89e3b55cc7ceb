/*
 * Scans receipt QR codes, either live from the camera or from a picture picked in the gallery, and
 * opens the decoded text only when it is a URL matching a whitelist that loads asynchronously.
 * onCreate creates the managers, starts the whitelist load, fixes the screen orientation and
 * registers the live-scan callback through startScan. Both scan paths go through dealScanResult
 * into parseUrlResult, which reports the outcome to ReceiptReportManager and then either jumps
 * through receiptScanManager or shows a toast and finishes. The whiteList field is shared by the
 * loader callback and the scan paths: while it is null or empty, any scan ends with the scan tip.
 */
package com.huawei.wallet.df.pass.receipt.receiptscan;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.df.pass.common.ui.qrcode.ScanBaseActivity;
import com.huawei.wallet.pass.ticket.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanwhiteurl.ReceiptWhiteListManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.util.ReceiptQrcodeUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.QrCodeUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanQrcodeActivity extends ScanBaseActivity {
    /**
     * Task codes for multiCondition; the whitelist loader completes CONDITION_WHITE_LIST (101).
     */
    public static final int CONDITION_SCAN_RESULT = 102;
    public static final int CONDITION_WHITE_LIST = 101;
    /**
     * These values match Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT.
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final String TAG = "ScanQrcodeActivity";
    public MultiCondition multiCondition;
    public ReceiptScanManager receiptScanManager;
    /**
     * Starts empty, so a scan that arrives before the loader returns ends with the scan tip. The
     * loader then replaces it with its own list, which may be null; every reader checks for null.
     */
    public List<String> whiteList = new ArrayList<>();
    public ReceiptWhiteListManager whiteListManager;

    private void initScanCallback() {
        this.remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] scanResults) {
                LogC.k(ScanQrcodeActivity.TAG, "onResult");
                // Only the first result is passed on; an empty array is ignored.
                if (scanResults.length > 0) {
                    ScanQrcodeActivity.this.dealScanResult(scanResults[0]);
                }
            }
        });
    }

    private void initMultiCondition() {
        // The callback runs when MultiCondition reports completion. It shows the scan tip if no
        // whitelist is held; otherwise it passes code 0 and an empty result to handleScanResult.
        this.multiCondition = new MultiCondition(103, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.m(ScanQrcodeActivity.TAG, "  multiCondition done", false);
                if (ScanQrcodeActivity.this.whiteList == null || ScanQrcodeActivity.this.whiteList.size() <= 0) {
                    ScanQrcodeActivity.this.showScanTipAndFinish();
                } else {
                    ScanQrcodeActivity.this.handleScanResult(ScanQrcodeActivity.this.whiteList, 0, "");
                }
            }
        });
    }

    private void initView() {
        ImageView receiptStateImage = (ImageView) findViewById(R.id.imageView3);
        // The image is made INVISIBLE rather than GONE so it still takes up layout space. Its
        // vertical weight of 2 only has an effect inside a vertical chain.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) receiptStateImage.getLayoutParams();
        lp.verticalWeight = 2.0f;
        receiptStateImage.setLayoutParams(lp);
        receiptStateImage.setVisibility(View.INVISIBLE);
        this.titleView.setText(com.huawei.base.R.string.scan_common_title);
        this.takePhotoButton.setVisibility(View.INVISIBLE);
        this.toolbar.setContentDescription(getResources().getString(com.huawei.base.R.string.scan_common_title));
        findViewById(R.id.common_scan_image).setVisibility(View.GONE);
        this.galleryView.setVisibility(View.VISIBLE);
        // On UiUtil.x devices in landscape, the light group's top (3) and bottom (4) constraints
        // are moved onto card_frame_view, which centres the group vertically on the frame.
        if (UiUtil.x(this) && getResources().getConfiguration().orientation == 2) {
            ConstraintLayout rootLayout = (ConstraintLayout) findViewById(R.id.common_scan_content_layout);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.clear(R.id.common_scan_light_group, 3);
            constraintSet.clear(R.id.common_scan_light_group, 4);
            constraintSet.connect(R.id.common_scan_light_group, 3, R.id.card_frame_view, 3, 0);
            constraintSet.connect(R.id.common_scan_light_group, 4, R.id.card_frame_view, 4, 0);
            constraintSet.applyTo(rootLayout);
        }
    }

    public final void startScan() {
        LogC.m(TAG, "Begin to scan qrcode", false);
        // Split-screen scanning is not supported: a toast is shown and the screen finishes before
        // any scan callback is registered.
        if (isInMultiWindowMode()) {
            ToastManager.showToastText(this, getResources().getString(com.huawei.wallet.pass.R.string.split_not_support_scan));
            finish();
            return;
        }
        initScanCallback();
        // Marks the scan kit as initialised. A locked-database exception is only logged, so
        // scanning goes on even if the flag was not stored.
        if (!QrCodeUtils.isScanKitInit()) {
            try {
                QrCodeUtils.setScanKitInit(true);
            } catch (SQLiteDatabaseLockedException e) {
                LogC.j(TAG, " AppConfig.init has SQLiteDatabaseLockedException", false);
            }
        }
    }

    /**
     * A null scan finishes the screen, a missing whitelist shows the scan tip, and otherwise the
     * scan's original value is parsed. It always returns 1, and the callers shown ignore the
     * value.
     */
    public final int dealScanResult(HmsScan hmsScan) {
        LogC.j(TAG, "dealScanResult, scanKit cancel", false);
        if (hmsScan == null) {
            LogC.j(TAG, "onActivityResult, scanKit cancel", false);
            finish();
        } else if (this.whiteList == null || this.whiteList.size() <= 0) {
            showScanTipAndFinish();
        } else {
            parseUrlResult(this.whiteList, hmsScan.originalValue);
        }
        return 1;
    }

    /**
     * There are three outcomes. Empty text is reported as an open failure and the screen finishes.
     * A URL or QR text that matches the whitelist is reported as a success and passed to
     * jumpToActivity without finishing here. Any other text is reported as a failure and ends with
     * a toast.
     */
    public final void parseUrlResult(List<String> list, String qrcodeResult) {
        if (TextUtils.isEmpty(qrcodeResult)) {
            LogC.j(TAG, "parseUrlResult qrcodeResult is null.", false);
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_open_fail", getApplication());
            finish();
        } else if (ReceiptQrcodeUtil.isNetworkUrlOrQrcode(qrcodeResult)) {
            if (this.receiptScanManager.isUrlInWhiteList(list, qrcodeResult)) {
                LogC.m(TAG, " url is in white list", false);
                ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_success", getApplication());
                this.receiptScanManager.jumpToActivity(qrcodeResult);
                return;
            }
            LogC.m(TAG, " url is not in white list", false);
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_open_fail", getApplication());
            showScanTipAndFinish();
            finish();
        } else {
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_open_fail", getApplication());
            ToastManager.showToastText(this, getResources().getString(com.huawei.wallet.pass.R.string.scan_url_invalid));
            finish();
        }
    }

    /**
     * Argument 1 is SCREEN_ORIENTATION_PORTRAIT; 2 is SCREEN_ORIENTATION_USER, which follows the
     * user's rotation setting. When WalletPhoneStateUtil.isLargeScreenDevice holds, UiUtil.getScreenStatusByConfig returning 2 locks
     * portrait and any other value allows rotation; otherwise UiUtil.x alone decides. Runs on
     * creation and on each configuration change.
     */
    public final void dealWithScreenOrientation() {
        if (WalletPhoneStateUtil.isLargeScreenDevice()) {
            LogC.k(TAG, " dealWithScreenOrientation is TAH");
            if (UiUtil.getScreenStatusByConfig(this, null) == 2) {
                LogC.k(TAG, " dealWithScreenOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
                return;
            }
            LogC.k(TAG, " dealWithScreenOrientation is TAH & open, can rotation");
            setRequestedOrientation(2);
        } else if (UiUtil.x(this)) {
            LogC.k(TAG, "dealWithScreenOrientation, is pad , can rotation");
            setRequestedOrientation(2);
        } else {
            LogC.k(TAG, "dealWithScreenOrientation, is phone , keep orientation portrait");
            setRequestedOrientation(1);
        }
    }

    public final void loadWhiteList() {
        // The callback completes task 101 on multiCondition and stores the loaded list, so
        // multiCondition must be created before this is called.
        this.whiteListManager.loadWhiteList(new ReceiptWhiteListManager.ReceiptWhiteListCallBack() {
            @Override
            public void onWhiteListLoaded(List<String> list) {
                ScanQrcodeActivity.this.multiCondition.completeTask(101);
                ScanQrcodeActivity.this.whiteList = list;
            }
        });
    }

    /**
     * Code 4006 is reported as a cancelled scan and 4008 shows the split-screen unsupported toast;
     * both finish the screen. Any other code, such as the 0 from the MultiCondition callback, goes
     * to parseUrlResult with the given result.
     */
    public final void handleScanResult(List<String> whiteListTmp, int code, String result) {
        if (4006 == code) {
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_fail_cancel_scan_qrcode", getApplication());
            finish();
        } else if (4008 == code) {
            Toast.makeText(this, getResources().getString(com.huawei.wallet.pass.R.string.split_not_support_scan), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            parseUrlResult(whiteListTmp, result);
        }
    }

    public final void decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            LogC.e(TAG, "HmsScanAnalyze failed.Bitmap is null");
            return;
        }
        // A gallery picture is decoded in photo mode for QR and DataMatrix codes only, and just
        // the first hit is used. A null first entry ends in dealScanResult's finish.
        HmsScan[] scanAllResult = ScanUtil.decodeWithBitmap(this, bitmap, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create());
        if (scanAllResult != null && scanAllResult.length > 0) {
            // Only whether the first entry is non-null is reported, never the decoded content.
            BaseHianalyticsUtil.h("OpenQrcode", "hmsScanCallback scanAllResult = " + (scanAllResult[0] != null));
            dealScanResult(scanAllResult[0]);
        } else {
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_open_fail", getApplication());
            ToastManager.showToastText(this, getResources().getString(com.huawei.wallet.pass.R.string.scan_url_invalid));
            finish();
        }
    }

    public final void showScanTipAndFinish() {
        ToastManager.showToastText(this, getResources().getString(com.huawei.wallet.pass.R.string.scan_code_tip));
        finish();
    }

    @Override
    public void finish() {
        LogC.m(TAG, "finish", false);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK is handled here; any other result only reaches the
        // superclass.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            LogC.k(TAG, "Scan start get bitmap");
            long start = System.currentTimeMillis();
            Bitmap bitmap = getGalleryBitmap(intent);
            LogC.k(TAG, "dealGalleryPicWithThis  " + (System.currentTimeMillis() - start));
            if (bitmap != null) {
                // Before the picture is decoded, live scanning is flagged as paused and the scan
                // kit API is torn down; the picture is also set as the scan frame's background.
                this.scanPaused = true;
                ApiManager.getInstance(IScanKitApi.class).onDestroy();
                ((FrameLayout) findViewById(R.id.card_frame_view)).setBackground(new BitmapDrawable(bitmap));
                decodeBitmap(bitmap);
                // Records a personal-information collection entry for the user-chosen picture,
                // after decoding has been attempted.
                CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue()).type(CollectedPersonalInfoConstant.Type.APP_USER_COMMIT_CONTENT.getValue()).purpose("扫描二维码").scene("从图库选择图片扫描").content(new CollectedPersonalContent().contentType(1)));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation rules are applied again on every configuration change, for example when a
        // large-screen device is folded or unfolded.
        dealWithScreenOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.m(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate so the base class's views exist. Both managers and
        // multiCondition must exist before loadWhiteList, whose callback uses them, and startScan
        // comes last.
        initView();
        this.receiptScanManager = new ReceiptScanManager(this);
        this.whiteListManager = new ReceiptWhiteListManager(this);
        this.receiptScanManager.init();
        initMultiCondition();
        loadWhiteList();
        dealWithScreenOrientation();
        startScan();
    }

    @Override
    public void onDestroy() {
        LogC.m(TAG, "onDestroy", false);
        super.onDestroy();
    }
}
