/*
 * Shows a transit-card add screen that offers a virtual-card entry and an open-card entry, then
 * hands off to the matching next activity. onCreate sets up the action bar and views, then reads
 * the launch extras and finishes at once if the issuer id or AID is missing. Otherwise it may
 * switch NFC on, runs the NFC check and starts two asynchronous queries for a fixed card id. Their
 * callbacks dim the virtual entry, show an error dialog, or fill a scrolling notice bar. The
 * navigation-bar observer registered in initView is released in onDestroy.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Passes itself as the listener for view clicks and for both query callbacks, so every result
 * comes back to methods of this instance.
 */
public class VirtualAddActivity extends BusBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, QueryCardNoticeCallback {
    protected String deeplink;
    protected boolean mIsConflict;
    protected String mCardRequestId;
    protected int entranceType;
    protected String guideUrl;
    private CardOperateLogicApi cardOperateLogicManager;
    private Button deleteButton;
    private ImageView topImage;
    private Button rechargeButton;
    private AutoScrollTextView noticeTextView;
    private List<CardNotice> noticeList;
    private String cardAid;
    private Button readCardInfoButton;
    private LinearLayout buttonLayout;
    /**
     * Reapplies the bottom margin of the button row when the observed navigation-bar setting
     * changes. Its Handler is created while the activity is being constructed, so onChange is
     * posted to that thread's looper.
     */
    private ContentObserver navigationBarObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            VirtualAddActivity.this.setBottomMarginForNavBar(VirtualAddActivity.this.buttonLayout, 0);
        }
    };
    protected RelativeLayout openButton;
    protected String mCardName;
    protected String mIssueId;
    protected RelativeLayout vritualButton;
    private String virtualIssueId;
    private TextView freeAddTitle;
    private ImageView rightImage;
    private RelativeLayout noticeLayout;

    /**
     * Subclasses can override this to supply another layout, and onCreate inflates whatever it
     * returns.
     */
    protected int getLayoutId() {
        return R.layout.nfc_activity_inhale_add_card;
    }

    /**
     * Views are built before the extras are checked, so the observer is already registered even
     * when initParams fails and finish() runs. The queries start only after the extras pass the
     * check.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initChildActionBar();
        initView();
        if (initParams()) {
            // NFC is switched on only when it is off and the NFC-open API reports that auto-enable
            // is allowed.
            if (!NfcUtil.isEnabledNFC(this) && Router.getNFCOpenApi(this).isAutoEnableNfc(this)) {
                NfcUtil.enableNFC(this);
            }
            checkNfcAndOpen();
            queryCardInfo();
            return;
        }
        LogC.e("VirtualAddActivity", "VirtualAddActivity, initParams failed");
        finish();
    }

    /**
     * Both queries use the same fixed card id. Their results arrive in onTrafficCardInfo and
     * onCardNotices, in no order that this code guarantees.
     */
    private void queryCardInfo() {
        this.cardInfoManager.queryTrafficCardInfo("t_yct_yct", 1, this);
        this.cardInfoManager.queryCardNotice("t_yct_yct", "2", this);
    }

    /**
     * Only issuerId and card_aid are required. Every other extra may be absent: strings then stay
     * null, the entrance type defaults to 0 and the conflict flag to false. The operate API is
     * created once and kept on later calls.
     */
    private boolean initParams() {
        Intent intent = new SafeIntent(getIntent());
        this.entranceType = intent.getIntExtra("key_enterance", 0);
        this.cardAid = intent.getStringExtra("card_aid");
        this.mIssueId = intent.getStringExtra("issuerId");
        this.mIsConflict = intent.getBooleanExtra("card_isConflict", false);
        this.mCardRequestId = intent.getStringExtra("card_requestid");
        this.mCardName = intent.getStringExtra("card_name");
        this.virtualIssueId = intent.getStringExtra("virtual_issueid");
        this.deeplink = intent.getStringExtra("deep_link");
        this.guideUrl = intent.getStringExtra("guide_url");
        if (!StringUtil.isEmpty(this.mIssueId, true) && !StringUtil.isEmpty(this.cardAid, true)) {
            if (this.cardOperateLogicManager == null) {
                this.cardOperateLogicManager = LogicApiFactory.createCardOperateApi(getApplicationContext());
            }
            return true;
        } else {
            LogC.e("VirtualAddActivity", "initParams, illegal params");
            return false;
        }
    }

    /**
     * The delete, recharge and read-card buttons start hidden. In the health package the virtual
     * entry is removed, so it gets no click listener. Every other button still gets this activity
     * as its listener.
     */
    protected void initView() {
        applyWindowFlags(this);
        registerNavBarObserver(this.navigationBarObserver);
        this.topImage = (ImageView) findViewById(R.id.img);
        // A ratio of 1.0 is passed to the base helper that sizes the top image from its width.
        setViewHeightByRatio(this.topImage, 1.0D);
        this.vritualButton = (RelativeLayout) findViewById(R.id.rl_btn_add);
        this.openButton = (RelativeLayout) findViewById(R.id.rl_btn_open);
        this.rightImage = (ImageView) findViewById(R.id.free_add_default_right_image);
        this.deleteButton = (Button) findViewById(R.id.btn_delete);
        this.rechargeButton = (Button) findViewById(R.id.btn_rechargeContactless);
        this.readCardInfoButton = (Button) findViewById(R.id.btn_readCardinfo);
        this.freeAddTitle = (TextView) findViewById(R.id.free_add_title);
        this.noticeLayout = (RelativeLayout) findViewById(R.id.rl_recharge_notice);
        this.noticeTextView = (AutoScrollTextView) findViewById(R.id.astv_notice_content);
        this.buttonLayout = (LinearLayout) findViewById(R.id.layoutYctBtnView);
        // The notice bar is clickable from the start, and its click reads the stored notice list
        // filled by onCardNotices.
        this.noticeLayout.setOnClickListener(this);
        if (HealthPackageUtil.isHealthPackage()) {
            this.vritualButton.setVisibility(View.GONE);
        } else {
            this.vritualButton.setOnClickListener(this);
        }
        this.openButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.rechargeButton.setOnClickListener(this);
        this.readCardInfoButton.setOnClickListener(this);
        this.deleteButton.setVisibility(View.GONE);
        this.rechargeButton.setVisibility(View.GONE);
        this.readCardInfoButton.setVisibility(View.GONE);
        setBottomMarginForNavBar(this.buttonLayout, 0);
        adaptViewPadding();
    }

    /**
     * Below EMUI SDK 21 the layout keeps its default padding and only a log is written. From 21
     * on, the content rows get the EMUI maximum start padding on both sides.
     */
    private void adaptViewPadding() {
        if (BaseEnvironmentUtil.getEmuiSdkInt() < 21) {
            LogC.e("VirtualAddActivity", "EMUI Lower Than Need SDK");
            return;
        }
        int maxStart = getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        int padding_xl = getResources().getDimensionPixelOffset(R.dimen.padding_xl);
        // Pads the parent of the notice hint icon, meaning the whole notice row rather than the
        // icon itself.
        UiUtil.adapterViewPadding((View) findViewById(R.id.iv_notice_hint).getParent(), getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start), 0, getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start), 0);
        // Only this block also gets vertical padding, using padding_xl above and below.
        UiUtil.adapterViewPadding(findViewById(R.id.layoutYctView), maxStart, padding_xl, maxStart, padding_xl);
        UiUtil.adapterViewPadding(findViewById(R.id.rl_btn_add), maxStart, 0, maxStart, 0);
        UiUtil.adapterViewPadding(findViewById(R.id.rl_btn_open), maxStart, 0, maxStart, 0);
        // The button row is explicitly set to zero padding, and its spacing comes from the
        // navigation-bar margin instead.
        UiUtil.adapterViewPadding(findViewById(R.id.layoutYctBtnView), 0, 0, 0, 0);
    }

    /**
     * Dispatches on the clicked view id. Any id other than the three handled ones is ignored.
     */
    public void onClick(View v) {
        if (R.id.rl_btn_add == v.getId()) {
            LogC.i("VirtualAddActivity", "VirtualAddActivity: click on rl_btn_add");
            dealVirtualBtnClick();
        } else if (R.id.rl_btn_open == v.getId()) {
            LogC.i("VirtualAddActivity", "VirtualAddActivity: click on rl_btn_open");
            dealOpenBtnCLick();
        } else if (R.id.rl_recharge_notice == v.getId()) {
            LogC.i("VirtualAddActivity", "VirtualAddActivity: click on rl_recharge_notice");
            // The notice shown is the one at the scroll view's current position, so the click
            // opens whichever notice is visible at that moment.
            int pos = this.noticeTextView.getCurrentPosition();
            goIntoWebview(this.noticeList.get(pos).getTitle(), this.noticeList.get(pos).getClickUrl());
        }
    }

    /**
     * Reports the open-card event, then forwards the issuer data under traffic_card_* keys to the
     * add screen. It finishes so that this screen does not stay on the back stack.
     */
    protected void dealOpenBtnCLick() {
        NfcHianalyticsUtil.onReportTrafficEvent(this, "Transportation_Function_Bind_Card_lnt_OpenCard", this.mIssueId);
        Intent intent = new Intent(this, BindBusCardAddActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("traffic_card_issuerId", this.mIssueId);
        intent.putExtra("traffic_card_request_id", this.mCardRequestId);
        intent.putExtra("key_enterance", this.entranceType);
        intent.putExtra("traffic_card_conflict", this.mIsConflict);
        intent.putExtra("traffic_card_name", this.mCardName);
        intent.putExtra("start_from_wallet", true);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Pre-issues the virtual card with open type "2" and a null callback, so nothing waits for or
     * checks that call before the read-card screen starts.
     */
    protected void dealVirtualBtnClick() {
        TrafficOrder traffiOrder = new TrafficOrder();
        traffiOrder.setOpenType("2");
        this.cardOperateLogicManager.preIssueTrafficCard(this.virtualIssueId, traffiOrder, null);
        NfcHianalyticsUtil.onReportTrafficEvent(this, "Transportation_Function_Bind_Card_lnt_BindCard", this.mIssueId);
        Intent intent = new Intent(this, VirtualReadCardActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("virtual_issueid", this.virtualIssueId);
        intent.putExtra("issuerId", this.mIssueId);
        intent.putExtra("key_enterance", this.entranceType);
        intent.putExtra("card_aid", this.cardAid);
        intent.putExtra("traffic_card_name", this.mCardName);
        intent.putExtra("Jump_to_key", 0);
        // The request id sent here is the current time in milliseconds, stored as a long. It is
        // not the mCardRequestId received in the launch extras.
        intent.putExtra("traffic_card_request_id", System.currentTimeMillis());
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Opens the wallet web view only when both title and URL are non-empty. Otherwise it only
     * logs, and the screen stays as it is.
     */
    private void goIntoWebview(String title, String clickUrl) {
        if (!StringUtil.isEmpty(title, true) && !StringUtil.isEmpty(clickUrl, true)) {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(clickUrl);
            intentData.setTitle(title);
            WalletWebViewActivity.startWalletWebViewActivity(this, intentData);
            return;
        }
        LogC.i("VirtualAddActivity", "VirtualAddActivity goIntoWebview, title or url is empty.");
    }

    /**
     * Results are ignored once the activity is finishing. A non-zero code or a null card info
     * opens the error dialog. If the issuer is unsupported, the virtual entry is dimmed to 0.8
     * alpha and greyed. If it is supported, nothing changes.
     */
    public void onTrafficCardInfo(int retCode, TrafficCardInfo cardInfo) {
        LogC.i("VirtualAddActivity", "queryTrafficCardInfoCallback, resultcode:" + retCode);
        if (isFinishing()) {
            LogC.i("VirtualAddActivity", "queryTrafficCardInfoCallback, activity is finishing");
        } else if (retCode != 0 || cardInfo == null) {
            LogC.e("VirtualAddActivity", "queryTrafficCardInfoCallback, query failed");
            showQueryErrorDialog();
        } else if (!CheckVersionAndModelUtil.isSupportIssuerCard(this, cardInfo.getIssuerInfo())) {
            // In the health package the virtual button is already gone, so only its image and
            // title are dimmed.
            if (!HealthPackageUtil.isHealthPackage()) {
                this.vritualButton.setEnabled(false);
                this.vritualButton.setAlpha(0.8f);
            }
            this.rightImage.setAlpha(0.8f);
            this.freeAddTitle.setTextColor(getResources().getColor(R.color.primary_disable_color));
        }
    }

    /**
     * An empty list hides the notice bar. A non-empty list is kept for the click lookup in onClick
     * and handed to the scrolling text view, which then starts cycling through it.
     */
    public void onCardNotices(List<CardNotice> noticeList) {
        if (isFinishing()) {
            LogC.w("VirtualAddActivity", "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }
        int listSize = noticeList.size();
        LogC.i("VirtualAddActivity", "queryCardNoticeCallback, noticeList size : " + listSize);
        if (listSize == 0) {
            this.noticeLayout.setVisibility(View.GONE);
            return;
        }
        this.noticeList = noticeList;
        this.noticeLayout.setVisibility(View.VISIBLE);
        this.noticeTextView.setData(noticeList);
        this.noticeTextView.startAutoRun();
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so OK is the way to close it, and OK
     * also finishes the activity.
     */
    private void showQueryErrorDialog() {
        HwDialogInterface confirmDialog = WidgetBuilder.createDialog(this);
        confirmDialog.setTitle(R.string.nfc_card_list_dialog_title);
        confirmDialog.setMessage(getString(R.string.nfc_virtual_server_exception));
        confirmDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogC.i("VirtualAddActivity", "VirtualAddActivity: click on OK");
                VirtualAddActivity.this.finish();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * The base call handles the back press first, then the switch screen is started with the
     * entrance type and issuer id.
     */
    public void onBackPressed() {
        super.onBackPressed();
        backToSwitchActivity();
    }

    /**
     * The action-bar arrow leads to the same switch screen as the back key.
     */
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        backToSwitchActivity();
    }

    /**
     * FLAG_ACTIVITY_NO_ANIMATION suppresses the transition. SINGLE_TOP reuses the switch activity
     * when it is already on top of the task.
     */
    private void backToSwitchActivity() {
        Intent intent = new Intent(this, BindBusCardSwitchActivity.class);
        intent.setPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_enterance", this.entranceType);
        intent.putExtra("start_from_wallet", true);
        intent.putExtra("traffic_card_issuerId", this.mIssueId);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Hides the title and makes the action bar transparent. On API 28 and above, the platform's
     * internal action_bar view is looked up by reflected id. If that lookup yields -1
     * (View.NO_ID), findViewById returns null, so the code falls back to the ActionBar background.
     */
    public void initChildActionBar() {
        if (this.actionBar != null) {
            this.actionBar.setDisplayShowTitleEnabled(false);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                View contentView = findViewById(getReflectIntField("com.android.internal.R$id", "action_bar"));
                if (contentView != null) {
                    // "#00000000" has zero alpha, so the background is fully transparent.
                    contentView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                } else {
                    this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                }
            } else {
                this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            }
        }
    }

    // Reads a static int field by reflection; returns -1 when it cannot be read.
    private int getReflectIntField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getField(fieldName);
            field.setAccessible(true);
            // The receiver is null because the field read is static.
            return field.getInt(null);
        } catch (ClassNotFoundException e) {
            LogC.e("VirtualAddActivity", "BusCardUtils getReflactField ClassNotFoundException:");
        } catch (IllegalAccessException e2) {
            LogC.e("VirtualAddActivity", "BusCardUtils getReflactField IllegalAccessException:");
        } catch (NoSuchFieldException e3) {
            LogC.e("VirtualAddActivity", "BusCardUtils getReflactField NoSuchFieldException:");
        } catch (SecurityException e4) {
            LogC.e("VirtualAddActivity", "BusCardUtils getReflactField SecurityException:");
        } catch (RuntimeException e5) {
            LogC.e("VirtualAddActivity", "BusCardUtils getReflactField RuntimeException:");
        }
        return -1;
    }

    /**
     * Unregisters the observer that initView registered, including on the path where onCreate
     * finished early.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.navigationBarObserver != null) {
            getContentResolver().unregisterContentObserver(this.navigationBarObserver);
        }
    }
}
