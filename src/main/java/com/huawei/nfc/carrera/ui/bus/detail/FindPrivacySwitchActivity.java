/*
 * Shows a guide page, made of web content and two lines of tips read from a server dictionary
 * entry, and then sends the user on to RemoveBusCardActivity. onCreate copies card and device data
 * from the launching intent into fields, finds the views and calls loadGuideView. loadGuideView
 * queries the dictionary on a worker thread and updates the views on the UI thread. The next-step
 * button either starts the screen directly with the collected fields or first sends a balance
 * refund request when refundReboot is set; both paths use request code 100. onActivityResult
 * passes results 1 and 2 back to the caller and closes this screen.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.android.app.ActionBarEx;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.callback.QueryApplyRefundInfoCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerBalanceRefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerBalanceRefundResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPrivacySwitchActivity extends BusBaseActivity
        implements View.OnClickListener {
    /**
     * Dictionary name and item key that loadGuideView passes to queryDicValue; the stored value is
     * expected to be a JSON object with "url" and "tips".
     */
    public static final String guideDicName = "client.tips";
    public static final String guideDicItem = "collectAlipayAccountTips";
    public static final String logTag = "FindPrivacySwitch";
    public H5ContainerView guideWebView;
    public TextView nextStepButton;
    /**
     * Card, account and device values copied from the launching intent in onCreate; most are only
     * forwarded to RemoveBusCardActivity or put into the refund request.
     */
    public String cardName;
    public String cardIssuerId;
    public String balance;
    public String cardNo;
    public String cplc;
    public String appletAid;
    public String refundAccountNumber;
    public String refundAccountName;
    public boolean fromCardManager = false;
    public String cardsInfoEntity;
    public String operateType;
    public String fromDeviceId;
    public String targetDeviceId;
    public String cardNumber;
    public String aliAccount;
    /**
     * Filled by the loadGuideView worker thread; a non-null guideTips is how
     * onConfigurationChanged tells that the guide has already loaded.
     */
    public String guideUrl;
    public String guideTips;
    public LinearLayout desContentLayout;
    public LinearLayout guideFrameLayout;
    public TextView desTextView;
    public TextView desTextView2;
    public RelativeLayout queryFailView;
    public RelativeLayout rootLayout;
    /**
     * When true, the next-step button is relabelled and pressing it sends a refund request before
     * moving on.
     */
    public boolean refundReboot = false;
    public boolean isSupportAutoRefundCheck = false;
    public boolean isCrossDevicesDelete = false;
    public boolean cloudDelete = false;
    /**
     * When true, onCreate hides the next-step button and swaps the back arrow for a close icon, so
     * the user can only leave.
     */
    public boolean feeDeductionReportSuccess = false;

    /**
     * On ROMs below API 21 nothing is changed; otherwise the show_text view gets safe-side padding
     * with zero extra on each side.
     */
    private void adjustViewPadding() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error("adapterViewPadding", "EMUI Lower Than Need SDK");
            return;
        }
        View mContentView = findViewById(R.id.show_text);
        UiUtil.setPaddingWithSafeSide(mContentView, 0, 0, 0, 0);
    }

    /**
     * Runs on pool type 10010, because the refund call goes to the server. The request carries the
     * card, applet and CPLC values, the refund account and fixed "1" flags. The callback switches
     * to the UI thread and always closes the progress dialog that onClick opened. It moves on only
     * when the response is non-null with return code 0; any other outcome leaves the user on this
     * screen.
     */
    public final void applyRefund() {
        ThreadPoolFactory
                .executeByType(10010, logTag, "applyRefund", new WalletRunnable() {
                    @Override
                    public void run() {
                        ServerBalanceRefundRequest requestInfo =
                                new ServerBalanceRefundRequest(cardIssuerId, appletAid, cardNo,
                                        cplc, "1", null, "1", refundAccountNumber, refundAccountName);
                        new TransportCommonCardServer(FindPrivacySwitchActivity.this
                                .getApplicationContext()).banlanceRefund(
                                requestInfo, new QueryApplyRefundInfoCallBack() {
                                    @Override
                                    public void onQueryApplyRefundInfo(
                                            ServerBalanceRefundResponse response) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressDialog(progressDialog);
                                                if (null != response
                                                        && 0 == response.getReturnCode()) {
                                                    // This intent carries fewer extras than the direct
                                                    // path in onClick, plus REFUND_REBOOT; it uses the
                                                    // same request code 100, so onActivityResult handles
                                                    // both paths.
                                                    Intent intentActivity =
                                                            new Intent(FindPrivacySwitchActivity.this,
                                                                    RemoveBusCardActivity.class);
                                                    intentActivity
                                                            .setFlags(
                                                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    intentActivity
                                                            .putExtra(
                                                                    "traffic_card_issuerId", cardIssuerId);
                                                    intentActivity
                                                            .putExtra(
                                                                    "traffic_card_name", cardName);
                                                    intentActivity
                                                            .putExtra(
                                                                    "REFUND_REBOOT", refundReboot);
                                                    intentActivity.putExtra("type", 1);
                                                    SafeStartTransActivityUtil.startActivityForResult(
                                                            FindPrivacySwitchActivity.this,
                                                            intentActivity,
                                                            100);
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

    /**
     * Runs the blocking dictionary query on a worker thread and posts each view change to the UI
     * thread. A blank or null value shows the retry view. A value that is not JSON, or lacks "url"
     * or "tips", throws JSONException in getString; that is only logged, and no view changes.
     */
    public final void loadGuideView() {
        ThreadPoolFactory.executeByType(10010, logTag, "initGuideView", new WalletRunnable() {
            @Override
            public void run() {
                String queryList = queryDicValue(guideDicName, guideDicItem);
                if (!StringUtil.isNullOrBlank(queryList, true)) {
                    try {
                        JSONObject listArray = new JSONObject(queryList);
                        guideUrl = listArray.getString("url");
                        guideTips = listArray.getString("tips");
                        FindPrivacySwitchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hides the retry view in case this is a retry from it. Shows the
                                // loading dialog while the web view loads the URL, then lays out
                                // the tips.
                                queryFailView.setVisibility(View.GONE);
                                guideWebView.setVisibility(View.VISIBLE);
                                nextStepButton.setEnabled(true);
                                showProgressDialog(progressDialog,
                                        getString(R.string.nfc_loading), false, null);
                                guideWebView.setUrl(guideUrl);
                                guideWebView.load();
                                renderTips(guideTips);
                            }
                        });
                    } catch (JSONException e) {
                        LogC.infoWithFlag(logTag, "JSON parse failed", false);
                    }
                } else {
                    FindPrivacySwitchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The next-step button is enabled in both branches, so the user can go
                            // on even when the guide failed to load.
                            guideWebView.setVisibility(View.GONE);
                            dismissProgressDialog(progressDialog);
                            nextStepButton.setEnabled(true);
                            queryFailView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Set as the action-bar start icon action in fee-deduction mode. It closes this screen without
     * a result and then records the click for analytics.
     */
    @HAInstrumented
    public final void onBackClicked(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Makes a blocking server call, so it must run off the UI thread, as loadGuideView does. It
     * returns null for a null response, a non-zero return code or an empty item list. Otherwise it
     * returns the value of the first item only; for example, items [a, b] with return code 0 yield
     * a's value.
     */
    public final String queryDicValue(String dicName, String dicItem) {
        QueryDicsRequset dicreq = new QueryDicsRequset();
        dicreq.setDicName(dicName);
        dicreq.setItemName(dicItem);
        LogC.infoWithFlag(logTag,
                "query Configuration dicName:" + dicName + ",dicItem:" + dicItem, false);
        QueryDicsResponse resp =
                ServerServiceFactory.createCardServer(FindPrivacySwitchActivity.this
                        .getApplicationContext(), null).queryDics(dicreq);
        if (resp == null || resp.returnCode != 0) {
            LogC.info(logTag, "query Configuration failed");
            return null;
        }
        if (resp.getDicItems().size() <= 0) {
            LogC.infoWithFlag(logTag, "query SharePic URL getDicItems size error", false);
            return null;
        }
        DicItem dItem = resp.getDicItems().get(0);
        String dicItemValue = dItem.getValue();
        LogC.infoWithFlag(logTag,
                "query SharePic URL  successfull! dicItemValue:" + dicItemValue, false);
        return dicItemValue;
    }

    /**
     * Does nothing unless tips and all three views are non-null. It is called from loadGuideView
     * and again on each configuration change, so the width is recomputed for the current screen.
     */
    public final void renderTips(String tips) {
        if (tips != null && desTextView != null && desTextView2 != null && desContentLayout
                != null) {
            // first line goes to the first text view, last line to the second
            String[] desArray = tips.split("\n");
            // For "A\nB\nC" the views show "A" and "C", and "B" is dropped.
            desTextView.setText(desArray.length > 0 ? desArray[0] : "");
            // With a single line, the second view keeps whatever text it already had.
            if (desArray.length > 1) {
                desTextView2.setText(desArray[desArray.length - 1]);
            }
            // In elder mode both lines are set to a fixed 10 sp.
            if (ElderModeUtil.isElderModeActive()) {
                desTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                desTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            }

            int screenWidth = ScreenUtil.getScreenWidth(this);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) desContentLayout.getLayoutParams();
            // In display mode 1 the block wraps its content (-2 is WRAP_CONTENT), with one eighth
            // of the screen width as side padding, e.g. 135 px per side on a 1080 px screen.
            // Otherwise it fills the screen minus the start margin on both sides, e.g. 1080 - 2 ×
            // 24 = 1032 px if that dimension is 24 px, with no padding.
            if (1 == com.huawei.pay.ui.util.UiUtil.getDisplayMode(this)) {
                params.width = -2;
                int padding = screenWidth / 8;
                desContentLayout.setPadding(padding, 0, padding, 0);
            } else {
                params.width = screenWidth - 2 * ((int) getResources()
                        .getDimension(R.dimen.wallet_dimens_max_start));
                desContentLayout.setPadding(0, 0, 0, 0);
            }

            desContentLayout.setLayoutParams(params);
        }
    }

    /**
     * Request 100 comes from both start paths. Results 1 and 2 are passed back with their data,
     * and this screen closes; any other result keeps this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode) {
            if (2 == resultCode) {
                setResult(2, data);
                finish();
            } else if (1 == resultCode) {
                setResult(1, data);
                finish();
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // progressDialog is created through init() when it is null, before it is shown for the
        // refund call. The non-refund path starts the next screen directly.
        if (R.id.next_step == v.getId()) {
            if (refundReboot) {
                if (progressDialog == null) {
                    init();
                }

                showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
                applyRefund();
            } else {
                Intent localIntent = new Intent();
                // Limits the intent to this app's package before it is wrapped and filled.
                // cardNumber (extra "cardNO") is forwarded here and is separate from cardNo (extra
                // "cardNo"), which only the refund request uses.
                ActivityUtil.setIntentPackage(localIntent, getPackageName());
                localIntent.setClass(this, RemoveBusCardActivity.class);
                SafeIntent safelocalIntent = new SafeIntent(localIntent);
                safelocalIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                safelocalIntent.putExtra("traffic_card_issuerId", cardIssuerId);
                safelocalIntent.putExtra("traffic_card_name", cardName);
                safelocalIntent.putExtra("balance", balance);
                safelocalIntent.putExtra("account", aliAccount);
                safelocalIntent.putExtra("is_cross_devices_del", isCrossDevicesDelete);
                safelocalIntent.putExtra("OPERATE_TYPE", operateType);
                safelocalIntent.putExtra("FROM_DEVICE_ID", fromDeviceId);
                safelocalIntent.putExtra("TARGET_DEVICE_ID", targetDeviceId);
                safelocalIntent.putExtra("CARDS_INFO_ENTITY", cardsInfoEntity);
                safelocalIntent.putExtra("account_type", "1");
                safelocalIntent.putExtra("isSupportAutoRefundCheck", isSupportAutoRefundCheck);
                safelocalIntent.putExtra("isCloudDelete", cloudDelete);
                safelocalIntent.putExtra("cardNO", cardNumber);
                safelocalIntent.putExtra("cplc", cplc);
                safelocalIntent.putExtra("is_from_card_manager", fromCardManager);
                safelocalIntent.putExtra("type", 1);
                SafeStartTransActivityUtil
                        .startActivityForResult(this, safelocalIntent, 100);
            }
        }

        // The retry view reloads the guide; both branches end by recording the click for
        // analytics.
        if (R.id.query_fail_view == v.getId()) {
            loadGuideView();
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * If the tips already loaded they are laid out again for the new screen width, otherwise the
     * load is retried; the guide frame height is recomputed with ratio 1.0 either way.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (guideTips != null) {
            renderTips(guideTips);
        } else {
            loadGuideView();
        }

        setViewHeightByRatio(guideFrameLayout, 1.0D);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_privacy_switch);
        // The button and tip views are found before the intent is read, because refundReboot and
        // feeDeductionReportSuccess change the button right after.
        rootLayout = findViewById(R.id.find_privacy_switch);
        rootLayout.setBackgroundResource(R.color.emui_color_subbg);
        nextStepButton = findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(this);
        desContentLayout = findViewById(R.id.fpt_des_content);
        desTextView = findViewById(R.id.fpt_des);
        desTextView2 = findViewById(R.id.fpt_des2);
        SafeIntent intent = new SafeIntent(getIntent());
        cardName = intent.getStringExtra("traffic_card_name");
        cardIssuerId = intent.getStringExtra("traffic_card_issuerId");
        balance = intent.getStringExtra("balance");
        cardNo = intent.getStringExtra("cardNo");
        refundReboot = intent.getBooleanExtra("REFUND_REBOOT", false);
        cplc = intent.getStringExtra("cplc");
        appletAid = intent.getStringExtra("appletAid");
        refundAccountNumber = intent.getStringExtra("refund_account_number");
        refundAccountName = intent.getStringExtra("refund_account_name");
        isSupportAutoRefundCheck = intent.getBooleanExtra("isSupportAutoRefundCheck", false);
        isCrossDevicesDelete = intent.getBooleanExtra("is_cross_devices_del", false);
        fromCardManager = intent.getBooleanExtra("is_from_card_manager", false);
        operateType = intent.getStringExtra("OPERATE_TYPE");
        fromDeviceId = intent.getStringExtra("FROM_DEVICE_ID");
        targetDeviceId = intent.getStringExtra("TARGET_DEVICE_ID");
        cardsInfoEntity = intent.getStringExtra("CARDS_INFO_ENTITY");
        feeDeductionReportSuccess = intent.getBooleanExtra("is_fee_deducation_report_success",
                false);
        cloudDelete = intent.getBooleanExtra("isCloudDelete", false);
        cardNumber = intent.getStringExtra("cardNO");
        if (refundReboot) {
            nextStepButton.setText(R.string.transportation_apply_refund_reboot);
        }

        if (feeDeductionReportSuccess) {
            // hide the next step and replace the back arrow with a close icon
            nextStepButton.setVisibility(View.GONE);
            actionBar.setDisplayHomeAsUpEnabled(false);
            Drawable drawablet = DrawableCompat
                    .wrap(ContextCompat.getDrawable(this, R.drawable.cp3_ic_cancel));
            // getDrawable may return null, so the tint is applied only when the drawable exists;
            // setStartIcon is still called.
            if (drawablet != null) {
                DrawableCompat
                        .setTint(drawablet, getResources().getColor(R.color.wallet_color_primary));
            }

            ActionBarEx.setStartIcon(getActionBar(), true, drawablet, this::onBackClicked);
        }

        // These views must exist before loadGuideView runs, because its UI-thread runnables use
        // them without null checks.
        queryFailView = findViewById(R.id.query_fail_view);
        queryFailView.setOnClickListener(this);
        guideWebView = findViewById(R.id.wv_guide);
        guideFrameLayout = findViewById(R.id.ll_guide_frame);
        guideWebView.getWebView()
                .setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        setViewHeightByRatio(guideFrameLayout, 1.0D);
        // The account is read only when the intent has extras; otherwise aliAccount stays null and
        // null is forwarded.
        if (intent.getExtras() != null) {
            LogC.infoWithFlag(logTag, "AliAcount has been collected", false);
            aliAccount = SecureCommonUtil.getSafeStringExtra(intent, "account");
        }

        showHead(R.string.find_privacy_switch);
        loadGuideView();
        adjustViewPadding();
    }
}
