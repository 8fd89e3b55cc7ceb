/*
 * Shows the confirmation screen after a rebate pass has been shared, and lets the user send it
 * again or cancel the share. The pass details arrive as a RebatePassDetailBean extra, and initView
 * derives a 24-hour share window from them. Cancelling runs rebatePassCard on a pool thread, which
 * posts a result code to LocalHandler. The handler runs on the main thread, where it either
 * finishes this screen or opens PassSharedFailActivity. mContext, detailBean and localHandler are
 * all set in initView, so onClick, onConfigurationChanged and rebatePassCard depend on onCreate
 * having run first.
 */
package com.huawei.wallet.passcommon.common.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RebatePassCardResponse;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class PassSharedSuccessActivity extends BaseWalletActivity implements View.OnClickListener {

    private static final String TAG = "PassSharedSuccessActivity";

    /**
     * rebatePassCard posts these message codes to LocalHandler, and handleMessage switches on
     * them, so a new outcome needs both a constant here and a case there.
     */
    private static final int ONSUCCES_CODE = 0;

    private static final int ONFAIL_CODE = 1;

    /**
     * In dark theme this value is applied to both the status bar and the root layout background,
     * so the two always match.
     */
    private static final int STATUS_BAR_COLOR = 0xE6000000;

    private HwButton resendButton;

    private HwButton cancelButton;

    private HwTextView beginTimeText;

    private HwTextView endTimeText;

    /**
     * Start of the share window in epoch milliseconds; it stays 0 when no detail bean was passed.
     */
    private long beginTime;

    private RelativeLayout rootLayout;

    /**
     * Read once from the launching intent; when the extra is absent it is null, the time texts
     * stay as laid out and cancelling sends no request.
     */
    private RebatePassDetailBean detailBean;

    private LocalHandler localHandler;

    /**
     * Written on the pool thread in rebatePassCard from the server response.
     */
    private String updatedPass;

    /**
     * image shown on the share success page
     */
    private ImageView bannerImage;

    /**
     * Created in initView on the main thread, so its messages are handled there even though they
     * are sent from the pool thread. The activity is held weakly, so a result that arrives after
     * the activity is gone skips the UI steps instead of keeping the activity alive.
     */
    private static class LocalHandler extends Handler {
        private WeakReference<PassSharedSuccessActivity> activityRef;

        LocalHandler(PassSharedSuccessActivity PassSharedActivity) {
            this.activityRef = new WeakReference<>(PassSharedActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PassSharedSuccessActivity PassSharedSuccessActivity = activityRef.get();
            switch (msg.what) {
                case ONSUCCES_CODE:
                    LogC.infoWithFlag(TAG, "handleMessage is ONSUCCES_CODE", false);
                    // mark the pass detail to be refreshed
                    NFCPreferences.getInstance(PassSharedSuccessActivity).putBoolean("REBATE_PASS_FRESH_DETAIL", true);
                    // Only the UI steps depend on the activity still existing: closing the
                    // progress dialog, showing the toast and finishing this screen.
                    if (PassSharedSuccessActivity != null) {
                        PassSharedSuccessActivity.cancelProgress();
                        ToastManager.showToast(PassSharedSuccessActivity, R.string.ps_member_rebate_pass_card_have_cancel); //Toast show 
                        PassSharedSuccessActivity.finish();
                    }
                    break;
                // Failure closes the progress dialog and starts PassSharedFailActivity with
                // flag_from_source set to 1, leaving this screen open underneath.
                case ONFAIL_CODE:
                    if (PassSharedSuccessActivity != null) {
                        PassSharedSuccessActivity.cancelProgress();
                        SafeIntent intent = new SafeIntent(new Intent(PassSharedSuccessActivity, PassSharedFailActivity.class));
                        intent.putExtra("flag_from_source", 1);
                        SafeStartActivityUtil.startActivityPlain(PassSharedSuccessActivity, intent);
                    }
                    LogC.infoWithFlag(TAG, "handleMessage is ONFAIL_CODE", false);
                    break;
                default:
                    break;
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, which Android requires for the inflated
        // views to use it.
        UiUtil.setThemeByGray(this, false);
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(this);
        if (isDarkTheme) {
            getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        }
        setContentView(R.layout.pass_shared_success_activity);
        initView();
        // The root background can only be set after setContentView has inflated the layout.
        if (isDarkTheme) {
            RelativeLayout relativeLayout = findViewById(R.id.pass_shared_success_root);
            relativeLayout.setBackgroundColor(STATUS_BAR_COLOR);
        }
    }

    private void initView() {
        mContext = this;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        detailBean = safeIntent.getParcelableExtra("rebatePassDetailBean");
        this.localHandler = new LocalHandler(this);
       
        showHead(getString(R.string.ps_member_rebate_pass_card_head_title));
        
        rootLayout = findViewById(R.id.pass_shared_success_root);
        resendButton = findViewById(R.id.pass_share_success_resent_btn);
        cancelButton = findViewById(R.id.pass_share_success_cancel_sent_btn);
        beginTimeText = findViewById(R.id.share_time_begin_text);
        endTimeText = findViewById(R.id.share_time_end_text);
        bannerImage = findViewById(R.id.pass_shared_success_image);
        WalletImageLoader.loadImage(new WalletImageRequest("PassSharedSuccessActivity_initView_pass_shared_success_image", getApplicationContext(), bannerImage)
            .setUrl(WalletBaseCloudRes.SHARE_SUCCESS_IMAGE_URL));
        resendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ImageSizeMangerUtil.adjustImageSize(this, bannerImage);
        // set padding for activity layout in landscape
        if (mContext.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, rootLayout, true);
        }
        // The window start comes from expireDate when present. Otherwise it is a time stored in
        // preferences under SHA.b of the serial number, falling back to the current time when
        // nothing is stored or the serial number is null.
        if (detailBean != null) {
            if (detailBean.getExpireDate() != null) {
                beginTimeText.setText(detailBean.getExpireDate());
                beginTime = DateUtil.parseMinuteToLong(detailBean.getExpireDate());
            } else {
                String shareSerialNo = detailBean.getSerialNumber();
                beginTime = System.currentTimeMillis();
                if (shareSerialNo != null) {
                    shareSerialNo = SHA.b(shareSerialNo);
                    beginTime = NFCPreferences.getInstance(mContext).getLong(shareSerialNo, System.currentTimeMillis());
                }
                beginTimeText.setText(DateUtil.formatDateMinute(beginTime));
            }
            // The window ends exactly one day after it starts: 86400000 ms is 24 × 60 × 60 × 1000,
            // so a start of 10:00 shows an end of 10:00 on the next day.
            endTimeText.setText(DateUtil.formatDateMinute(beginTime + 86400000L));
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Resend passes the same bean to PassSharedFirstStepActivity and finishes this screen, so
        // the share flow starts again from its first step.
        if (v.getId() == R.id.pass_share_success_resent_btn) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("rebatePassDetailBean", detailBean);
            intent.setClass(mContext, PassSharedFirstStepActivity.class);
            SafeStartActivityUtil.safeStartActivity(mContext, intent);
            finish();
        } else if (v.getId() == R.id.pass_share_success_cancel_sent_btn) {
            // cancel the share
            if (!Util.isNetworkConnected(mContext)) {
                // Without a network the request is never started and no progress dialog is shown;
                // the click is still recorded before returning.
                ToastManager.showToastText(mContext,
                        getResources().getString(R.string.error_no_network_failed));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The progress dialog stays up until LocalHandler handles the result. rebatePassCard
            // waits on the server response, so it has to run off the main thread.
            showProgress(getResources().getString(R.string.wallet_main_loading), true, null);
            ThreadPoolFactory.executeByType(10010, "PassSharedSuccessActivity", "onClick",
                new WalletRunnable() {
                @Override
                public void run() {
                    rebatePassCard();
                }
            });
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Android calls this without recreating the activity when it handles a configuration
        // change itself, so the landscape insets are reapplied here; mContext was already set in
        // initView.
        super.onConfigurationChanged(configuration);
        // set padding for activity layout in landscape
        if (mContext.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, rootLayout, true);
        }
    }

    /**
     * cancel rebate pass card
     */
    private void rebatePassCard() {
        // Runs on a pool thread. Success needs return code 0, a non-empty updatedPass and invoice
        // return code 0. An empty updatedPass, a non-zero invoice code, a null response or a
        // non-zero return code sends ONFAIL_CODE, and a null bean does nothing.
        if (detailBean != null) {
            // The request carries event type "2" plus the bean's event content, pass type
            // identifier and serial number. The same identifiers go to rebatePassCardPassData
            // together with the pass id and card id.
            RebatePassCardRequest request = new RebatePassCardRequest();
            request.setEventType("2");
            request.setEventContent(detailBean.getEventContent());
            request.setPassTypeIdentifier(detailBean.getPassTypeIdentifier());
            request.setSerialNumber(detailBean.getSerialNumber());
            ConnPassServer connPassServer = new ConnPassServer(mContext);
            RebatePassCardResponse response = connPassServer
                        .rebatePassCardPassData(detailBean.getPassId(), detailBean.getPassTypeIdentifier(), detailBean.getSerialNumber(), detailBean.getCardId(), request);
            if (response != null && response.getReturnCode() == 0) {
                updatedPass = response.getUpdatedPass(); // updated pass returned by the server
                IPassManager iPassManager = new IPassManagerImpl();
                if (!TextUtils.isEmpty(updatedPass)) {
                    InvoiceResponseInfo invoiceResponseInfo = iPassManager.getInvoiceInfo("", updatedPass);
                    if (invoiceResponseInfo.getInvoiceReturnCode() == 0) {
                        LogC.infoWithFlag(TAG, "iPassManager.addPass getInvoiceReturnCode:" + invoiceResponseInfo.getInvoiceReturnCode(),
                                false);
                        // Messages only queue here; all UI work happens in LocalHandler on the
                        // main thread.
                        localHandler.sendEmptyMessage(ONSUCCES_CODE);
                    } else {
                        localHandler.sendEmptyMessage(ONFAIL_CODE);
                    }
                }else{
                    localHandler.sendEmptyMessage(ONFAIL_CODE);
                }
            } else {
                localHandler.sendEmptyMessage(ONFAIL_CODE);
            }
        }
    }
}
