/*
 * Shows the outcome screen for a scanned QR code after QrcodeInvokeActivity sends it here through
 * updateQrcodeState. onCreate wakes the screen and reads the extras through isIntentDataOk,
 * finishing if the result string is missing. It then reads the screen width before initView,
 * because initView uses that width to choose the text alignment. When AccountComonUtil.isChina2()
 * holds, an options menu offers a feedback entry that opens the restricted-payment feedback page
 * and reports the click.
 */
package com.huawei.wallet.ui.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;

public class QrcodeResultActivity extends BaseWalletActivity {
    public static final String TAG = "QrcodeResultActivity";
    /**
     * Filled from the intent extras, then replaced in initView by a resource string on the common
     * branch. The passed value is therefore only used to decide whether the screen opens at all.
     */
    public String qrcodeResult;
    public boolean isSupportHuaweiPay;
    public boolean isInUnionPayWhiteList;
    public TextView resultTextView;
    /**
     * Stays 0 if initScreenWidth cannot reach a WindowManager.
     */
    public int screenWidth;
    public int margin = 0;
    public boolean isEmui5 = WidgetBuilder.isEmui50();
    public String logPrefix = "";
    public String startTimestamp = "";

    /**
     * The not-supported message is chosen only when all three conditions hold: isChina2, in the
     * whitelist, and not supported. A tourist session still gets the view built, and then starts
     * tourist login and finishes.
     */
    private void initView() {
        this.margin = (int) getResources().getDimension(R.dimen.margin_l);
        showHead(R.string.qrcode_result_show_title);
        this.resultTextView = (TextView) findViewById(R.id.qrcode_result_tv);
        if (AccountComonUtil.isChina2() && this.isInUnionPayWhiteList && !this.isSupportHuaweiPay) {
            this.resultTextView.setGravity(Gravity.LEFT);
            if (UiUtil.isPad(this)) {
                this.resultTextView.setText(R.string.qr_result_not_support_huaweipay_nopay);
            } else {
                this.resultTextView.setText(R.string.qr_result_not_support_huaweipay);
            }
        } else {
            this.qrcodeResult = getString(R.string.wt_qrcode_result_new);
            // Left-align when the text does not fit in one line
            if (this.resultTextView.getPaint().measureText(this.qrcodeResult) >= ((float) (this.screenWidth - this.margin * 2))) {
                this.resultTextView.setGravity(Gravity.LEFT);
            } else {
                this.resultTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            this.resultTextView.setText(this.qrcodeResult);
        }
        if (!AccountManager.getInstance().isAccountLogin(this)) {
            LogC.info(TAG, "current mode is tourist, need to login.");
            LoginAccountUtil.touristLogin(this, TAG);
            finish();
        }
    }

    private int dpToPx(float f2) {
        // For example, 16 dp at density 3.0 gives 48.5, which truncates to 48; adding 0.5 rounds
        // positive values to the nearest pixel.
        return (int) ((f2 * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Missing flags default to true, and a missing timestamp is replaced by the current time. The
     * check fails when there is no intent, no extras or an empty result string. With no extras,
     * logPrefix stays empty.
     */
    private boolean isIntentDataOk() {
        if (getIntent() == null) {
            LogC.errorWithFlag(TAG, "intent is null.", false);
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle extras = safeIntent.getExtras();
        if (extras != null) {
            this.qrcodeResult = extras.getString("qrcode_result_bundle_key", "");
            this.isSupportHuaweiPay = extras.getBoolean("qrcode_result_is_support_key", true);
            this.isInUnionPayWhiteList = extras.getBoolean("isInUnionPayWhiteList", true);
            this.startTimestamp = extras.getString("wallet_process_start_timestamp");
            if (TextUtils.isEmpty(this.startTimestamp)) {
                this.startTimestamp = String.valueOf(System.currentTimeMillis());
            }
            this.logPrefix = "WalletProcess|QrCode|" + this.startTimestamp + "|QrcodeResult|";
            LogC.infoWithFlag(TAG, this.logPrefix + "QrcodeShowActivity isIntentDataOk isSupportHuaweiPay--->" + this.isSupportHuaweiPay, true);
            if (!TextUtils.isEmpty(this.qrcodeResult)) {
                return true;
            }
        }
        LogC.errorWithFlag(TAG, this.logPrefix + "qrcodeResult is null.", false);
        return false;
    }

    /**
     * Turns the screen on only if it is off, and lets the activity show over a restricted
     * keyguard, so the result is visible when launched from a locked state.
     */
    private void wakeUpScreen() {
        if (!KeyguardUtil.isScreenOn(this)) {
            KeyguardUtil.setScreenOn(this, TAG);
        }
        if (KeyguardUtil.isKeyguardRestricted(this)) {
            KeyguardUtil.setActivityOn(this);
        }
    }

    public final void initScreenWidth() {
        WindowManager windowManager;
        if (this.mContext != null && (windowManager = (WindowManager) this.mContext.getSystemService("window")) != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getMetrics(new DisplayMetrics());
            this.screenWidth = defaultDisplay.getWidth();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.qrcode_result_layout);
        wakeUpScreen();
        LogC.infoWithFlag(TAG, "QrcodeResultActivity isEmui5----> " + this.isEmui5, false);
        if (!isIntentDataOk()) {
            LogC.errorWithFlag(TAG, "QrcodeResultActivity finish.", false);
            finish();
            return;
        }
        initScreenWidth();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.infoWithFlag(TAG, this.logPrefix + "QrcodeResultActivity onCreateOptionsMenu.", false);
        // The menu is inflated only when isChina2 holds, which matches the same check in
        // onMenuItemSelected.
        if (AccountComonUtil.isChina2()) {
            getMenuInflater().inflate(R.menu.menu_qrcode_result, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int i, @NonNull MenuItem menuItem) {
        LogC.infoWithFlag(TAG, "onMenuItemSelected", false);
        if (menuItem.getItemId() == R.id.qrcode_menu_feedback && AccountComonUtil.isChina2()) {
            UnionRestrictedFeedbackUtil.startRestrictedPage(this.mContext, TAG);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("jump_src", ConvergenceManager.getInstance().getSourceConvergence());
            hashMap.put("entrance", "31");
            UnionRestrictedFeedbackUtil.reportFeedbackClick(hashMap);
        }
        // The superclass handler runs for every item, including the feedback item, before the
        // click is recorded for analytics.
        boolean onMenuItemSelected = super.onMenuItemSelected(i, menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onMenuItemSelected;
    }
}
