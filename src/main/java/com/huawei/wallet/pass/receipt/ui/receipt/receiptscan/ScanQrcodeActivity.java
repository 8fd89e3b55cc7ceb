/*
 * Scans a receipt QR code and opens it only when its URL passes a format check and the receipt
 * whitelist. onCreate sets up scan parameters and a MultiCondition, requests the whitelist
 * asynchronously, and launches the scan kit at once. The scan result returns in onActivityResult,
 * which needs a loaded, non-empty whitelist before parseUrlResult checks the code. Each failure
 * path reports an event or shows a toast and finishes the activity; only a whitelisted URL is
 * handed to jumpToActivity.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanwhiteurl.ReceiptWhiteListManager;
import com.huawei.wallet.pass.receipt.ui.receipt.util.ReceiptQrcodeUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;

public class ScanQrcodeActivity extends BaseReportFragmentActivity {
    /**
     * Passed to ScanUtil.startScan and matched in onActivityResult to recognise the scan kit's
     * reply.
     */
    public static final int REQUEST_CODE = 10010;

    // 白名单
    private List<String> whiteList = new ArrayList<String>();

    private ReceiptScanManager receiptScanManager;

    private ReceiptWhiteListManager whiteListManager;

    /**
     * Built with 103 and notified with 101 by the whitelist callback; onComplete then decides
     * between handling the list and showing the scan tip.
     */
    private MultiCondition multiCondition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i("ScanQrcodeActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        receiptScanManager = new ReceiptScanManager(this);
        whiteListManager = new ReceiptWhiteListManager(this);
        receiptScanManager.getReceiptParams(); //获取扫码窗口参数
        // Must come before loadWhiteList, because the whitelist callback calls notifyCondition on
        // this field.
        initMultiCondition();
        loadWhiteList();
        startScan();
    }

    private void initMultiCondition() {
        multiCondition = new MultiCondition(103, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.i("ScanQrcodeActivity", "  multiCondition done", false);

                if ((whiteList != null) && (whiteList.size() > 0)) {
                    // Error code 0 matches neither special case in handleScanResult, so the empty
                    // string reaches parseUrlResult, which reports an open failure and finishes.
                    handleScanResult(whiteList, 0, "");
                } else {
                    showScanCodeTip();
                }
            }
        });
    }

    private void loadWhiteList() {
        whiteListManager.getReceiptWhiteList(new ReceiptWhiteListManager.ReceiptWhiteListCallBack() {
            @Override
            public void notify(List<String> result) {
                // The received list replaces whiteList; a null or empty result later makes
                // onActivityResult show the scan tip instead of parsing.
                multiCondition.notifyCondition(101);
                whiteList = result;
            }
        });
    }

    private void startScan() {
        LogC.i("ScanQrcodeActivity", "Begin to scan qrcode", false);

        // isInMultiWindowMode exists only from API 24, so older versions go straight to the
        // scanner; in split screen the activity shows a toast and finishes without scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (this.isInMultiWindowMode()) {
                Toast.makeText(this, getResources().getString(R.string.split_not_support_scan), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        int retResult = ScanUtil.startScan(this, REQUEST_CODE, null);
        LogC.i("ScanQrcodeActivity", "handleScanKitScan startScan result:" + retResult, false);
    }

    /**
     * Code 4006 reports a cancel event and finishes, 4008 shows the split-screen toast and
     * finishes, and any other code goes on to parse the string.
     */
    private void handleScanResult(List<String> whiteList, int errCode, String qrcodeResult) {
        if (4006 == errCode) {
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_fail_cancel_scan_qrcode", getApplication());
            finish();
        } else if (4008 == errCode) {
            Toast.makeText(this, getResources().getString(R.string.split_not_support_scan), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            parseUrlResult(whiteList, qrcodeResult);
        }
    }

    private void parseUrlResult(List<String> whiteList, String qrcodeResult) {
        // Null or empty input, including a scan whose result was not an HmsScan, counts as an open
        // failure.
        if (TextUtils.isEmpty(qrcodeResult)) {
            LogC.e("ScanQrcodeActivity", "parseUrlResult qrcodeResult is null.", false);
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_open_fail", getApplication());
            finish();
            return;
        }
        if (ReceiptQrcodeUtil.isUrlFormatOk(qrcodeResult)) {
            // 检查链接是否在白名单中
            boolean isReceiptQrCode = receiptScanManager.isReceiptQrCode(whiteList, qrcodeResult);
            if (!isReceiptQrCode) {
                LogC.i("ScanQrcodeActivity", " url is not in white list", false);
                ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_open_fail", getApplication());
                showScanCodeTip();
                finish();
            } else {
                LogC.i("ScanQrcodeActivity", " url is in white list", false);
                ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_success", getApplication());
                // The only outcome that does not finish the activity here; receiptScanManager
                // decides where the URL leads.
                receiptScanManager.jumpToActivity(qrcodeResult);
            }
        } else {
            ReceiptReportManager.getInstance().reportQrScan("receipt_qr_scan_event_scan_open_fail", getApplication());
            // 链接格式校验不通过
            ToastManager.show(this, getResources().getString(R.string.scan_url_invalid));
            finish();
        }
    }

    private void showScanCodeTip() {
        ToastManager.show(this, getResources().getString(R.string.scan_code_tip));
        finish();
    }

    @Override
    public void onDestroy() {
        LogC.i("ScanQrcodeActivity", "onDestroy", false);
        super.onDestroy();
    }

    @Override
    public void finish() {
        LogC.i("ScanQrcodeActivity", "finish", false);
        super.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan closes the activity; the check below cannot also match, because it
        // needs RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE) {
            LogC.e("ScanQrcodeActivity", "onActivityResult, scanKit cancel", false);
            finish();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            // 扫码检测通过还需要判断白名单是否正常获取了
            if ((whiteList != null) && (whiteList.size() > 0)) {
                // Only an HmsScan parcel under SCAN_RESULT yields text; anything else leaves
                // qrcodeResult empty for parseUrlResult to reject.
                Parcelable obj = data.getParcelableExtra("SCAN_RESULT");
                String qrcodeResult = "";
                if (obj instanceof HmsScan) {
                    qrcodeResult = ((HmsScan) obj).originalValue;
                }
                parseUrlResult(whiteList, qrcodeResult);
            } else {
                showScanCodeTip();
            }
        }
    }
}
