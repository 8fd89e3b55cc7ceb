/*
 * Shows a campus-card payment code as a QR image and a barcode, refreshes it, and watches for it
 * being scanned. onCreate binds the views and reads the card item and pay-type list from the
 * intent. onResume asks CampusPayCodeManager for an offline code, and payCodeCallback splits the
 * result, records the code in a rolling list, renders both images and starts two timers: one
 * replaces the code after 60 s, the other polls for scan notices every 2 s. A scan notice of type
 * "2" for a code still in the list is reported and opens the scan-result screen, finishing this
 * one. onPause and onDestroy stop both timers.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.campuscardpay.bean.PayTypeBean;
import com.huawei.wallet.customview.campuscardpay.view.CampusPayDialog;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.business.campuspayment.CampusCardNotifyCallback;
import com.huawei.wallet.passcommon.business.campuspayment.CampusCardPayCodeCallback;
import com.huawei.wallet.passcommon.business.campuspayment.CampusPayCodeManager;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.AppendInformation;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.ScanResult;
import com.huawei.wallet.passcommon.business.whitecard.ui.PaymentCodeScanResultActivity;
import com.huawei.wallet.storage.sp.CampusPayCodePreferences;
import com.huawei.wallet.ui.widget.LoadingView;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CampusCardPayCodeActivity extends BaseActivity {

    public static final String TAG = CampusCardPayCodeActivity.class.getSimpleName();

    /**
     * Used as the list's initial capacity; addQrCodeToList wraps its write index at the same
     * bound, written there as the literal 100.
     */
    public static final int MAX_QR_CODE_COUNT = 100;

    /**
     * onScanResult compares against the literal "2", which has the same value.
     */
    public static final String NOTIFY_TYPE_SCANNED = "2";

    public ImageView qrCodeImage;

    public ImageView barcodeImage;

    /**
     * Codes this screen has shown, kept so isCardStrNeedJump accepts scan notices only for them.
     * addQrCodeToList keeps it to at most 100 entries by overwriting the oldest.
     */
    public ArrayList<String> qrCodeList;

    /**
     * A cancelled java.util.Timer cannot schedule again, so each start creates a new Timer instead
     * of reusing this one.
     */
    public Timer updateQrTimer;

    public Timer notifyQrTimer;

    /**
     * Next slot addQrCodeToList writes to; it wraps to 0 at 100 and advances only when a new code
     * is stored.
     */
    public int qrCodeIndex = 0;

    public LoadingView loadingView;

    public LinearLayout failedContainer;

    public LinearLayout codeContainer;

    public TextView failedTipText;

    public CardListItem currentItem;

    public RelativeLayout payChannelLayout;

    /**
     * Null until the first code arrives; the barcode and QR click handlers do nothing while it is
     * null.
     */
    public String currentQrCode = null;

    public CampusPayDialog payDialog;

    public CampusPayCodeManager payCodeManager;

    public LinearLayout rootLayout;

    public HwTextView payChannelText;

    public ImageView channelCardIcon;

    public ArrayList<PayTypeBean> payTypeList;

    /**
     * Sent by requestPaymentCodeByType; onPayTypeSelected replaces it with the user's choice.
     */
    public String payType = "1";

    private boolean initTitle() {
        setTitle(getResources().getString(R.string.pay_code));
        return true;
    }

    private void setMaxBrightness() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Raises brightness while the code is shown; resetBrightness sets -1, the platform value
        // for following the user's system brightness.
        attributes.screenBrightness = 0.8f;
        getWindow().setAttributes(attributes);
    }

    private void initData() {
        // Created before the null-item check, so onDestroy's clear and isCardStrNeedJump have a
        // list even when the intent lacks the card item.
        qrCodeList = new ArrayList<>(MAX_QR_CODE_COUNT);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.currentItem = (CardListItem) safeIntent.getParcelableExtra("CardListItem");
        if (this.currentItem == null) {
            LogC.info(TAG, "initData mCurrentItem is null");
            return;
        }
        Serializable serializableExtra = safeIntent.getSerializableExtra("payTypeList");
        // Only a List extra is taken; otherwise payTypeList stays null and the channel row is not
        // refreshed here.
        if (serializableExtra instanceof List) {
            this.payTypeList = (ArrayList) serializableExtra;
        }
        if (ListUtils.isEmpty(this.payTypeList)) {
            LogC.info(TAG, "payTypeList is null");
        } else {
            refreshPayChannel();
        }
    }

    private void initView() {
        this.qrCodeImage = (ImageView) findViewById(R.id.payment_qrcode_image);
        this.barcodeImage = (ImageView) findViewById(R.id.payment_barcode_image);
        this.loadingView = (LoadingView) findViewById(R.id.swipe_card_payment_code_progress_layout);
        this.failedContainer = (LinearLayout) findViewById(R.id.swipe_card_payment_code_failed_contain);
        this.codeContainer = (LinearLayout) findViewById(R.id.swipe_card_payment_code_contain);
        this.failedTipText = (TextView) findViewById(R.id.get_code_failed_tip);
        this.payChannelLayout = (RelativeLayout) findViewById(R.id.payment_paychannel_layout);
        this.channelCardIcon = (ImageView) findViewById(R.id.channel_card_icon);
        this.payChannelText = (HwTextView) findViewById(R.id.payment_paychannel_text);
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_root_pay_code);
        this.failedTipText
                .setText(ResourceUtil.getStringId(this.mContext, "payment_code_get_failed_please_retry"));
        // Runs after every findViewById above, because the listeners are set on those fields.
        bindClickListeners();
    }

    private void resetBrightness() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = -1.0f;
        getWindow().setAttributes(attributes);
    }

    /**
     * Returns true only for a notice whose appended code is in qrCodeList, and removes that code.
     * Example: the list holds "A"; the first notice for "A" returns true and removes it, so a
     * repeated notice for "A" returns false and triggers no second jump.
     */
    public final boolean isCardStrNeedJump(ScanResult scanResult) {
        AppendInformation appendInfo = scanResult.getAppendInfo();
        if (appendInfo == null || this.qrCodeList == null
                || !this.qrCodeList.contains(appendInfo.getQrCode())) {
            LogC.info(TAG, "cardStrIsNeedJump is false");
            return false;
        }
        this.qrCodeList.remove(appendInfo.getQrCode());
        LogC.info(TAG, "cardStrIsNeedJump is true");
        return true;
    }

    public final void showPayTypeDialog() {
        // The dialog is reused across opens; the selection callback is set again on each show.
        if (this.payDialog == null) {
            this.payDialog = new CampusPayDialog();
        }
        this.payDialog.setOnPayTypeSelectedCallBack(new CampusPayDialog.OnPayTypeSelectedCallBack() {

            @Override
            public void onPayTypeSelected(String payType) {
                CampusCardPayCodeActivity.this.onPayTypeSelected(payType);
            }
        });
        this.payDialog.show(this, this.payTypeList, this.currentItem.getProductId());
    }

    /**
     * Called from the notify timer's thread every 2 s. The manager is created lazily and shared
     * with the two other request methods.
     */
    public void requestPaymentCode() {
        if (this.payCodeManager == null) {
            this.payCodeManager = new CampusPayCodeManager(this.mContext);
        }
        this.payCodeManager.queryScanResultAsync(this.currentItem,
                new CampusCardNotifyCallback() {

                    @Override
                    public void notifyScanResult(int returnCode, ScanResult info) {
                        CampusCardPayCodeActivity.this.onScanResult(returnCode, info);
                    }

                });
    }

    /**
     * Disables the channel row until an answer comes back; onPaymentCodeReceived, showFailedLayout
     * and refreshPayChannel enable it again.
     */
    public void requestPaymentCodeByType(CardListItem cardListItem) {
        if (this.payCodeManager == null) {
            this.payCodeManager = new CampusPayCodeManager(this.mContext);
        }
        this.payChannelLayout.setEnabled(false);
        this.payCodeManager.requestQrCode(cardListItem, this.payType, this.payCodeCallback);
    }

    /**
     * Entry point for onResume, the retry tap on the failed layout and the 60 s update timer.
     */
    public void requestPaymentCodeForItem(CardListItem cardListItem) {
        if (this.payCodeManager == null) {
            this.payCodeManager = new CampusPayCodeManager(this.mContext);
        }
        this.payChannelLayout.setEnabled(false);
        this.payCodeManager.getOfflinePaymentCode(cardListItem, this.payCodeCallback);
    }

    /**
     * Passes both the scan result and the card item as JSON strings, then finishes so the user
     * does not go back to a used code.
     */
    public final void jumpToScanResult(ScanResult scanResult) {
        Gson gson = new Gson();
        Intent intent = new Intent(this, PaymentCodeScanResultActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("scanResult", gson.toJson(scanResult));
        safeIntent.putExtra("cardListItem", gson.toJson(this.currentItem));
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        finish();
    }

    // Polls every 2 seconds whether the shown code has been scanned.
    public final void startNotifyQrTimer() {
        LogC.info(TAG, "getCampusPaymentView initNotifyQRTimer");
        // Cancels any earlier poller first, so calling showQrCodes again does not stack several
        // timers.
        resetNotifyQrTimer();
        this.notifyQrTimer = new Timer();
        this.notifyQrTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                LogC.info(TAG,
                        "initNotifyQRTimer Timer Task run requestPaymentCodeTaSign ");
                // Runs on the timer thread, not the UI thread.
                CampusCardPayCodeActivity.this.requestPaymentCode();
            }

        }, 2000, 2000);
    }

    // Requests a fresh payment code every 60 seconds.
    public final void startUpdateQrTimer() {
        LogC.info(TAG, "getCampusPaymentView initUpdateQRTimer");
        resetUpdateQrTimer();
        this.updateQrTimer = new Timer();
        this.updateQrTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                LogC.info(TAG,
                        "getCampusPaymentView initUpdateQRTimer Timer Task run requestPaymentCodeTaSign ");
                // Cancelling its own timer here means the task fires only once per shown code.
                // Example: a code shown at t=0 is replaced at t=60 s; if that request succeeds,
                // showQrCodes starts a new 60 s timer from the new code.
                CampusCardPayCodeActivity.this.resetUpdateQrTimer();
                // Posted to the UI thread because the request disables payChannelLayout, a view.
                CampusCardPayCodeActivity.this.runOnUiThread(() -> CampusCardPayCodeActivity.this
                        .requestPaymentCodeForItem(CampusCardPayCodeActivity.this.currentItem));
            }

        }, 60000, 60000);
    }

    /**
     * The static helpers below are called from payCodeCallback with the activity passed in
     * explicitly.
     */
    public static void onPaymentCodeFailed(CampusCardPayCodeActivity campusCardPayCodeActivity) {
        campusCardPayCodeActivity.postShowFailedLayout();
    }

    public static void addQrCode(CampusCardPayCodeActivity campusCardPayCodeActivity, String str) {
        campusCardPayCodeActivity.addQrCodeToList(str);
    }

    public static RelativeLayout getPayChannelLayout(
            CampusCardPayCodeActivity campusCardPayCodeActivity) {
        return campusCardPayCodeActivity.payChannelLayout;
    }

    public static String setCurrentQrCode(CampusCardPayCodeActivity campusCardPayCodeActivity,
            String str) {
        campusCardPayCodeActivity.currentQrCode = str;
        return str;
    }

    public static void triggerShowCodeLayout(CampusCardPayCodeActivity campusCardPayCodeActivity) {
        campusCardPayCodeActivity.postShowCodeLayout();
    }

    public static void cancelUpdateQrTimer(
            CampusCardPayCodeActivity campusCardPayCodeActivity) {
        campusCardPayCodeActivity.resetUpdateQrTimer();
    }

    public static CardListItem getCurrentItem(
            CampusCardPayCodeActivity campusCardPayCodeActivity) {
        return campusCardPayCodeActivity.currentItem;
    }

    /**
     * The manager may call these off the UI thread, so each path reaches the views through
     * runOnUiThread or the post and async helpers.
     */
    public CampusCardPayCodeCallback payCodeCallback = new CampusCardPayCodeCallback() {

        @Override
        public void onRequestStart() {
            // 0 is View.VISIBLE: shows the spinner and hides both the code and the failed layouts.
            CampusCardPayCodeActivity.this.setLoadingVisibleAsync(0);
        }

        @Override
        public void onRequestFailed(String errorMessage, CardListItem cardListItem) {
            LogC.info(TAG, "CampusCardPayCodeCallback createPaymentCodeFailed");
            CampusCardPayCodeActivity.onPaymentCodeFailed(CampusCardPayCodeActivity.this);
        }

        @Override
        public void onPayCodeResult(int i, String str, CardListItem cardListItem) {
            LogC.info(TAG, "CampusCardPayCodeCallback returnCode is " + i);
            // Return code 0 is treated as success; any other value shows the failed layout.
            if (i == 0) {
                CampusCardPayCodeActivity.this.runOnUiThread(() -> onPaymentCodeReceived(str));
            } else {
                CampusCardPayCodeActivity.onPaymentCodeFailed(CampusCardPayCodeActivity.this);
            }
        }

        // The code string is "&"-separated; the first part is the code to display.
        public final void onPaymentCodeReceived(String str) {
            // Example: "ABC&xyz" splits into ["ABC","xyz"] and "ABC" is shown. "ABC" or "ABC&"
            // gives one element, because split drops trailing empty strings, so both lead to the
            // failed layout.
            String[] split = str.split("&");
            if (split.length >= 2) {
                String str2 = split[0];
                // Recorded before display, so a scan notice for this code can be matched as soon
                // as it is shown.
                CampusCardPayCodeActivity.addQrCode(CampusCardPayCodeActivity.this, str2);
                CampusCardPayCodeActivity.getPayChannelLayout(CampusCardPayCodeActivity.this).setEnabled(true);
                CampusCardPayCodeActivity.setCurrentQrCode(CampusCardPayCodeActivity.this, str2);
                CampusCardPayCodeActivity.this.setLoadingVisibleAsync(8);
                // showQrCodes also restarts the update and notify timers for the new code.
                CampusCardPayCodeActivity.this.showQrCodes(str2);
                CampusCardPayCodeActivity.triggerShowCodeLayout(CampusCardPayCodeActivity.this);
                return;
            }
            LogC.logError(TAG, "CampusCardPayCodeCallback deal codeString error", false);
            CampusCardPayCodeActivity.onPaymentCodeFailed(CampusCardPayCodeActivity.this);
        }
    };

    public final void onPayTypeSelected(String str) {
        this.payType = str;
        // Saved per product before refreshPayChannel, which reads the choice back from preferences
        // to set the label and icon.
        CampusPayCodePreferences.getInstance(this.mContext).savePayType(this.currentItem.getProductId(), str);
        refreshPayChannel();
        requestPaymentCodeByType(this.currentItem);
        this.payDialog.dismiss();
    }

    /**
     * Conditions are checked in order, so isCardStrNeedJump, which removes the code from the list,
     * runs only for non-null notices of type "2".
     */
    public final void onScanResult(int i, ScanResult scanResult) {
        if (scanResult != null && TextUtils.equals("2",
                scanResult.getNotifyType()) && isCardStrNeedJump(scanResult)) {
            // LinkedHashMap keeps the four report fields in insertion order.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("notifyType", scanResult.getNotifyType());
            linkedHashMap.put("passTypeIdentifier", scanResult.getPassTypeIdentifier());
            linkedHashMap.put("timestamp", scanResult.getTimestamp());
            linkedHashMap.put("transId", scanResult.getTransId());
            WalletReportUtil.reportEvent("campus_card_code_scan_success", linkedHashMap);
            WalletReportUtil.reportOperationEvent("campus_card_code_scan_success", linkedHashMap);
            jumpToScanResult(scanResult);
        }
    }

    /**
     * Must run on the UI thread. Showing (0) also hides the failed and code layouts; hiding leaves
     * them for showCodeLayout or showFailedLayout to set.
     */
    public final void setLoadingVisibleNow(int i) {
        if (this.loadingView == null) {
            LogC.e(TAG, "setLoadingVisible loadingLayout == null");
            return;
        }
        LogC.info(TAG, "setLoadingVisible loadingLayout set visibleInfo");
        this.loadingView.setVisibility(i);
        // The progress bar inside the loading view gets the same visibility.
        ProgressBar progressBar = (ProgressBar) this.loadingView.findViewById(R.id.progress_bar);
        if (progressBar != null) {
            LogC.info(TAG, "setLoadingVisible loadingLayout progressBar set visibleInfo");
            progressBar.setVisibility(i);
        }
        if (i == 0) {
            this.failedContainer.setVisibility(View.GONE);
            this.codeContainer.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    public final void onFailedViewClick(View view) {
        // Retrying from the failed layout fetches a new offline code for the same card.
        requestPaymentCodeForItem(this.currentItem);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onPayChannelClick(View view) {
        showPayTypeDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBarcodeClick(View view) {
        if (this.currentQrCode != null) {
            Router.getPassCardManager(getApplicationContext())
                    .showBarcodeDetail(this, this.barcodeImage.getX(),
                            this.barcodeImage.getY(), this.currentQrCode);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onQrImageClick(View view) {
        if (this.currentQrCode != null) {
            Router.getPassCardManager(getApplicationContext())
                    .showQrCodeDetail(this, this.currentQrCode);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showCodeLayout() {
        this.codeContainer.setVisibility(View.VISIBLE);
        this.failedContainer.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        // Re-enables the channel row and updates its label and icon from the saved pay type.
        refreshPayChannel();
    }

    public final void showFailedLayout() {
        // Enabled again so the user can switch pay type after a failed request.
        this.payChannelLayout.setEnabled(true);
        this.failedContainer.setVisibility(View.VISIBLE);
        this.codeContainer.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    public final void resetNotifyQrTimer() {
        LogC.info(TAG, "reCurNotifyQRTimer");
        if (this.notifyQrTimer != null) {
            this.notifyQrTimer.cancel();
            // cancel stops future runs and purge drops cancelled tasks from the timer's queue.
            this.notifyQrTimer.purge();
        }
    }

    public final void resetUpdateQrTimer() {
        LogC.info(TAG, "reCurUpdateQRTimer");
        if (this.updateQrTimer != null) {
            this.updateQrTimer.cancel();
            this.updateQrTimer.purge();
        }
    }

    @Override
    public void onDestroy() {
        LogC.logInfo(TAG, "onDestroy ", false);
        super.onDestroy();
        if (this.payDialog != null) {
            this.payDialog = null;
        }
        // Non-null here because initData creates the list before any early return.
        this.qrCodeList.clear();
        // Stopping both timers keeps their tasks from calling into a destroyed activity.
        resetNotifyQrTimer();
        resetUpdateQrTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        HwSecureScreen.getInstance();
        // Reverses what onResume set: secure flag off, default brightness, and no timers while the
        // screen is in the background.
        HwSecureScreen.setSecure(getWindow(), false);
        resetBrightness();
        resetNotifyQrTimer();
        resetUpdateQrTimer();
    }

    @Override
    public void onResume() {
        LogC.logInfo(TAG, "onResume", false);
        super.onResume();
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(getWindow(), true);
        setMaxBrightness();
        // Every resume fetches a fresh code instead of showing the old one; the timers restart
        // only once that code arrives.
        requestPaymentCodeForItem(this.currentItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_campus_card_pay_code_activity);
        LogC.info(TAG, "new CampusCardPayCodeActivity onCreate");
        if (!UiUtil.isFoldableDisplayModeFull()) {
            // 1 is the platform's portrait orientation, applied unless the foldable is in full
            // display mode.
            setRequestedOrientation(1);
        }
        if (initTitle()) {
            // initView comes first because initData may call refreshPayChannel, which uses
            // payChannelLayout, payChannelText and channelCardIcon.
            initView();
            initData();
            return;
        }
        finish();
    }

    public void showQrCodes(String str) {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.pay_barcode_height_big);
        // Both bitmaps come from the same string: this one, sized by pay_barcode_width and
        // pay_barcode_height, goes to barcodeImage; the square one at pay_barcode_height_big goes
        // to qrCodeImage.
        Bitmap createQrBitmap = QrCodeUtils.createQrBitmap(str,
                getResources().getDimensionPixelSize(R.dimen.pay_barcode_width),
                getResources().getDimensionPixelSize(R.dimen.pay_barcode_height));
        Bitmap createQrBitmapWithRatio = QrCodeUtils.createQrBitmapWithRatio(str, dimensionPixelSize,
                dimensionPixelSize);
        this.qrCodeImage.setImageBitmap(createQrBitmapWithRatio);
        this.barcodeImage.setImageBitmap(createQrBitmap);
        startUpdateQrTimer();
        startNotifyQrTimer();
    }

    public void setLoadingVisibleAsync(final int i) {
        LogC.info(TAG, "setLoadingVisible visible=" + i);
        // Accepts only 0, 4 and 8 (View.VISIBLE, INVISIBLE, GONE); any other value is logged and
        // ignored.
        if (i == 0 || i == 4 || i == 8) {
            runOnUiThread(() -> setLoadingVisibleNow(i));
        } else {
            LogC.e(TAG, "setLoadingVisible invalid value");
        }
    }

    /**
     * Requires currentItem and payTypeList to be non-null. Every entry is checked, so if several
     * match the saved type the last one sets the label; if none match, the label and icon are left
     * as they were.
     */
    public final void refreshPayChannel() {
        this.payChannelLayout.setEnabled(true);
        String strA = CampusPayCodePreferences.getInstance(getApplicationContext())
                .getPayType(this.currentItem.getProductId());
        for (int i = 0; i < this.payTypeList.size(); i++) {
            if (TextUtils.equals(this.payTypeList.get(i).getPayType(), strA)) {
                this.payChannelText.setText(this.payTypeList.get(i).getPayName());
                setChannelIcon(strA);
            }
        }
    }

    public final void setChannelIcon(String str) {
        // Types "1", "2" and "3" each get their own icon; any other value, including null, gets
        // the default icon.
        if ("1".equals(str)) {
            this.channelCardIcon
                    .setImageDrawable(getResources().getDrawable(R.drawable.ic_campus_payment));
        } else if ("2".equals(str)) {
            this.channelCardIcon
                    .setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_payment));
        } else if ("3".equals(str)) {
            this.channelCardIcon
                    .setImageDrawable(getResources().getDrawable(R.drawable.ic_electronic_payment));
        } else {
            this.channelCardIcon
                    .setImageDrawable(getResources().getDrawable(R.drawable.ic_default_payment));
        }
    }

    public final void bindClickListeners() {
        failedContainer.setOnClickListener((View) -> onFailedViewClick(View));
        payChannelLayout.setOnClickListener((View) -> onPayChannelClick(View));
        barcodeImage.setOnClickListener((View) -> onBarcodeClick(View));
        qrCodeImage.setOnClickListener((View) -> onQrImageClick(View));
    }

    public final void postShowCodeLayout() {
        // Lets callbacks on background threads change the layouts safely on the UI thread.
        runOnUiThread(() -> showCodeLayout());
    }

    public final void postShowFailedLayout() {
        runOnUiThread(() -> showFailedLayout());
    }

    /**
     * Keeps a ring of up to 100 distinct codes. Example: with 3 codes and index 3, the new code is
     * appended and the index becomes 4; after 100 codes the index is 100, so the next call resets
     * it to 0 and overwrites slot 0, the oldest. A code already in the list is skipped and the
     * index stays the same.
     */
    public final void addQrCodeToList(String str) {
        LogC.info(TAG, "updateQrcodeList position = " + this.qrCodeIndex);
        if (this.qrCodeIndex < 0 || this.qrCodeIndex >= 100) {
            this.qrCodeIndex = 0;
        }
        if (this.qrCodeList != null && !this.qrCodeList.contains(str)) {
            if (this.qrCodeIndex < this.qrCodeList.size()) {
                this.qrCodeList.set(this.qrCodeIndex, str);
            } else {
                this.qrCodeList.add(str);
            }
            this.qrCodeIndex++;
        }
    }
}
