/*
 * Shows the outcome of a scanned payment code. onCreate turns the screen on if needed, reads a
 * JSON ScanResult from the launching intent, binds the views, shows either a result layout or a
 * failure layout, and records a personal-information collection entry. The scanResult field is the
 * state shared between parsing and display: when the extra is missing, unreadable or malformed, it
 * stays null and showContent falls back to the failure layout. The finish button is the only view
 * given a click listener here, and it closes the activity.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.PaymentInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.ScanResult;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class PaymentCodeScanResultActivity extends NFCBaseActivity implements View.OnClickListener
{
    public static final String TAG = "PaymentCodeScanResultActivity";
    
    public LinearLayout scanResultLayout;
    
    public LinearLayout failedLayout;
    
    public HwButton finishButton;
    
    public TextView amountView;
    
    public ImageView failIcon;
    
    public Gson gson;
    
    public ScanResult scanResult;
    
    public String amount;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentcode_scan_result_activity);
        // The order matters. Keyguard handling runs before any content is built, and parsing fills
        // scanResult. initView must come before showContent, because showContent dereferences
        // every view it looks up. The privacy record is written on every creation, whether or not
        // parsing succeeded.
        checkKeyguardState();
        parseScanResult();
        initView();
        showContent();
        reportPersonalInfo();
    }
    
    /**
     * 检测锁屏状态
     */
    public final void checkKeyguardState()
    {
        // The screen is turned on only when it is currently off.
        if (!KeyguardUtil.isScreenOn(PaymentCodeScanResultActivity.this))
        {
            KeyguardUtil.setScreenOn(PaymentCodeScanResultActivity.this, TAG);
        }
        // This check is independent of the screen check. When the keyguard is restricted,
        // KeyguardUtil.setActivityOn is applied to this activity.
        if (KeyguardUtil.isKeyguardRestricted(PaymentCodeScanResultActivity.this))
        {
            KeyguardUtil.setActivityOn(PaymentCodeScanResultActivity.this);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    private void parseScanResult()
    {
        setTitle(getResources().getString(R.string.pay_code));
        gson = new Gson();
        // The intent is wrapped in SafeIntent before its extras are read. Any Throwable from
        // getStringExtra is caught and logged, which leaves scanResultStr null.
        Intent safeIntent = new SafeIntent(this.getIntent());
        String scanResultStr = null;
        try
        {
            scanResultStr = safeIntent.getStringExtra(WhiteCardConstant.EXTRA_SCAN_RESULT);
        }
        catch (Throwable e)
        {
            LogC.error(TAG, "getStringExtra Throwable");
        }
        try
        {
            // A null or empty string skips Gson entirely, and a JsonSyntaxException is only
            // logged. Both cases leave scanResult null, which showContent treats as a failure.
            if (!TextUtils.isEmpty(scanResultStr))
            {
                scanResult = gson.fromJson(scanResultStr, ScanResult.class);
            }
        }
        catch (JsonSyntaxException e)
        {
            LogC.error(TAG, "getCardExistTask JsonSyntaxException");
        }
    }
    
    /**
     * Looks up every view that showContent touches and registers this activity as the finish
     * button's click listener.
     */
    private void initView()
    {
        scanResultLayout = (LinearLayout)findViewById(R.id.scan_result_ll);
        failedLayout = (LinearLayout)findViewById(R.id.scan_failed_layout);
        finishButton = (HwButton)findViewById(R.id.finish_btn);
        amountView = (TextView)findViewById(R.id.tv_amount);
        failIcon = (ImageView)findViewById(R.id.fail_iv);
        finishButton.setOnClickListener(this);
    }
    
    public final void showContent()
    {
        // The finish button is made visible in both the failure branch and the success branch.
        finishButton.setVisibility(View.VISIBLE);
        // On a null result, the fail icon is resolved by resource name at runtime, the result
        // layout is hidden and the failure layout is shown. The method then returns before the
        // amount is read.
        if (scanResult == null)
        {
            LogC.error(TAG, "showContent scanResult is null");
            int icId = ResourceUtil.getDrawableId(this, "ic_pay_code_fail");
            failIcon.setImageDrawable(getResources().getDrawable(icId));
            scanResultLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
            return;
        }
        
        // The displayed amount comes from PaymentInfo.getPaymentId. With no PaymentInfo, the
        // amount field keeps its previous value, which is null on first display.
        PaymentInfo paymentInfo = scanResult.getPaymentInfo();
        if(paymentInfo != null)
        {
            amount = paymentInfo.getPaymentId();
        }    
        // An empty amount hides the amount view. Otherwise the text is prefixed with "¥ ", so
        // "12.50" displays as "¥ 12.50".
        if (TextUtils.isEmpty(amount))
        {
            amountView.setVisibility(View.GONE);
        }
        else
        {
            amountView.setVisibility(View.VISIBLE);
            amountView.setText("¥ " + amount);
        }
        
        failedLayout.setVisibility(View.GONE);
        scanResultLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Builds a trading-record entry whose purpose, scene and link text are looked up by resource
     * name, with content type 2 and link type 1. The link targets a settings activity named by its
     * class. The entry is then passed to the CollectedPersonalInfoOperator singleton for
     * insertion.
     */
    public final void reportPersonalInfo()
    {
        CollectedPersonalInfoBean collectedPersonalInfo = new CollectedPersonalInfoBean()
                .purpose(ResourceUtil.getString("personal_info_collect_purpose_campus_show_pay_result"))
                .scene(ResourceUtil.getString("personal_info_collect_scene_use_campus_code"))
                .group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue())
                .type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue()).content(
                        new CollectedPersonalContent().contentType(2).data(
                                new CollectedPersonalJumpContent()
                                        .linkType(1)
                                        .linkName(
                                                ResourceUtil.getString("personal_info_collect_campus_trading_info"))
                                        .linkUrl(
                                                "com.huawei.wallet.usercenter.main.mine.setting.privacy.CollectedPersonalInfoEmptyActivity")));
        CollectedPersonalInfoOperator.getInstance().insertData(collectedPersonalInfo);
    }
    
    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        // Clicks are filtered by view id. When WalletDoubleClickUtil reports a repeat click for
        // this id, the click is logged and ignored. ViewClickInstrumentation.clickOnView runs on
        // both the ignored path and the handled path.
        int resId = v.getId();
        
        if (WalletDoubleClickUtil.isRepeatIntClick(resId))
        {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Only the finish button has an action. Clicks on any other id fall through to the
        // instrumentation call.
        if (resId == R.id.finish_btn)
        {
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
