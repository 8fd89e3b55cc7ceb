/*
 * Scans a membership or gift card code, hands the value to either the edit screen or the add-card
 * screen, and then closes. The scan view and the title and tip views come from ScanBaseActivity.
 * onCreate keeps a reference to the scan view, sets the texts and attaches the result callback. A
 * jumpType extra of "editActivity" picks the edit screen both after a scan and when the
 * manual-entry button is pressed; any other value, or none, picks the add screen. Each forwarded
 * intent carries all extras of the launching intent plus showRetryScan.
 */
package com.huawei.wallet.df.pass.giftcard.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.df.pass.common.ui.qrcode.ScanBaseActivity;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.ui.EditGiftCardActivity;
import com.huawei.wallet.pass.giftcard.ui.GiftCardAddCardActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GiftCardScanMembershipCardActivity extends ScanBaseActivity implements View.OnClickListener {

    public static final String TAG = "oversea_GiftCardScanMembershipCardActivity";

    public RemoteView scanRemoteView;

    public ClickListenerUtil whetherResponseClick;

    //启动本页面的intent
    public SafeIntent intent;

    //标记是否已处理扫码结果
    public boolean isFinished = false;

    /**
     * scanRemoteView must be taken from the inherited view before initEvent registers the result
     * callback on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new SafeIntent(getIntent());
        scanRemoteView = remoteView;
        whetherResponseClick = new ClickListenerUtil();
        initView();
        initEvent();
    }

    private void initView() {
        contentTextView.setText(getResources().getString(R.string.ps_gift_card_content_tip));
        titleView.setText(R.string.ps_membership_gift_card_head);
    }

    public final void initEvent() {
        scanRemoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsMLVisionScans) {
                // Once a valid result has been handled, later callbacks return here, so only one
                // target screen is started even if results keep arriving before finish takes
                // effect.
                if (isFinished) {
                    return;
                }
                LogC.m(TAG, "onResult  result", false);
                //获得扫描结果
                if (hmsMLVisionScans == null || hmsMLVisionScans.length <= 0) {
                    LogC.m(TAG, "onResult  hmsMLVisionScans is empty", false);
                    return;
                }
                if (hmsMLVisionScans[0] == null || TextUtils.isEmpty(hmsMLVisionScans[0].getOriginalValue())) {
                    return;
                }
                isFinished = true;
                Intent targetIntent = null;
                if (GiftCardScanMembershipCardActivity.this.intent != null && "editActivity".equals(GiftCardScanMembershipCardActivity.this.intent.getStringExtra("jumpType"))) {
                    targetIntent = new Intent(GiftCardScanMembershipCardActivity.this, EditGiftCardActivity.class);
                    targetIntent.putExtra("isScan", true);
                } else {
                    targetIntent = new Intent(GiftCardScanMembershipCardActivity.this, GiftCardAddCardActivity.class);
                }
                // The launching intent's extras are copied first, so the keys added next overwrite
                // any extras of the same name.
                targetIntent.putExtras(getIntent());
                targetIntent.putExtra("showRetryScan", true);
                targetIntent.putExtra("scanResult", hmsMLVisionScans[0].getOriginalValue());
                // Any scan type other than QR code is labelled "codabar".
                targetIntent.putExtra("barCodeType", (hmsMLVisionScans[0].getScanType() == HmsScan.QRCODE_SCAN_TYPE) ? "qrCode" : "codabar");

                SafeStartActivityUtil.startActivity(GiftCardScanMembershipCardActivity.this, targetIntent);
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When both checks hold after a configuration change, the orientation is released to
        // follow the user's setting.
        if (UiUtil.C() && UiUtil.E(this) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /*
    click ：限制快速点击
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogC.m(TAG, "onClick", false);
        // Clicks rejected by the rapid-click guard are still reported to analytics before
        // returning.
        if (!whetherResponseClick.isAllowedClick()) {
            LogC.m(TAG, "gift whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        //跳转到手动添加或编辑卡片页面
        if (com.huawei.wallet.customview.R.id.common_scan_btn_takephoto == id) {
            Intent safeIntent;
            if (this.intent != null && "editActivity".equals(this.intent.getStringExtra("jumpType"))) {
                safeIntent = new Intent(this, EditGiftCardActivity.class);
            } else {
                safeIntent = new Intent(this, GiftCardAddCardActivity.class);
            }
            safeIntent.putExtras(getIntent());
            safeIntent.putExtra("showRetryScan", false);
            SafeStartActivityUtil.startActivity(this, safeIntent);
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
