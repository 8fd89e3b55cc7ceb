/*
 * Shows a transit card's transaction history, either as a pager with a consumption tab plus a
 * top-up tab (the top-up tab is left out when the issuer reads records from the applet only), or
 * as a single no-prepay record fragment for no-prepay cards. onCreate runs initParams, initView
 * and init in that order. initParams reads the intent extras, takes the service phone as the hot
 * line, starts the asynchronous hot-line dictionary query and parses the repeat-deduction feedback
 * config; both loads mark a shared MultiCondition whose callback posts message 41 to a main-looper
 * handler. That handler, tab changes and fragment visibility callbacks all lead to
 * refreshFeedbackAndHotLine, which picks the bottom button row from the current tab, the feedback
 * switch and whether a hot-line number exists.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TraffictravelPagerAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.BusCardConsumeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.BusCardRechargeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.NoPrepayCardRecordFragment;
import com.huawei.wallet.transportationcard.function.record.FeedBackSwitch;
import com.huawei.wallet.transportationcard.function.reporttransaction.view.ReportTransactionActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.RecordCloudServer;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own bottom buttons and follows pager swipes, so the sub tab widget and the
 * button row stay in step with the visible page.
 */
public class BusCardTradeRecordActivity extends BusBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final int STEP_FEEDBACK_CONFIG = 1;

    public static final int STEP_HOT_LINE = 2;

    public static final String TEL_PREFIX = "tel:";

    public static final String LOG_TAG = "BusCardTradeRecordActivity";

    public static final String HOT_LINE_DIC_KEY = "TRANSFER_CARD_TRADE_HOT_LINE";

    /**
     * These values double as pager positions: setupTabs adds the consumption fragment first and
     * the top-up one second, and the enter_type extra is passed straight to onPageSelected.
     */
    public static final int TYPE_CONSUME_TAB = 0;

    public static final int TYPE_RECHARGE_TAB = 1;

    public static final String ENTER_TYPE_KEY = "enter_type";

    private Handler handler;

    private ViewPager viewPager;

    private HwSubTabWidget subTabWidget;

    /**
     * Backs the pager adapter, so the order of insertion in setupTabs fixes the page positions; it
     * holds one entry when top-up is disabled.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private TraffictravelPagerAdapter pagerAdapter;

    private String issuerId;

    private String appletAid;

    private String cardNo;

    private BusCardConsumeFragment consumeFragment = null;

    private BusCardRechargeFragment rechargeFragment = null;

    private NoPrepayCardRecordFragment noPrepayFragment = null;

    /**
     * Stays null when the issuer has no feedbackRepeatTransactionCfg attribute or that attribute
     * is not valid JSON; every use is guarded by a null check or runs only after one.
     */
    private FeedBackSwitch feedBackSwitch;

    /**
     * Becomes true after the user confirms the repeat-deduction dialog; from then on a feedback
     * click reloads consumption data instead of reopening the dialog, until resetFeedbackMode
     * clears it.
     */
    private boolean isFeedbackMode = false;

    private boolean isOverseas;

    private String hotLineMessage;

    /**
     * Starts as the issuer service phone from loadIssuerInfo and may be replaced by the number
     * parsed in onHotLineReceived; while it is blank, no hot-line row is shown.
     */
    private String hotLineNumber;

    // Refreshes the buttons once both the feedback config and the hot line are loaded
    private final MultiCondition loadCondition = new MultiCondition(3, () -> {
        // The refresh goes through the handler instead of running here, so it happens on the main
        // looper whichever thread completes the last load.
        this.handler.sendEmptyMessage(41);
    });

    /**
     * Starts from the enter_type extra, but selectTab overwrites it on every page selection, so it
     * holds the current tab index that refreshFeedbackAndHotLine and onConsumeVisibilityChanged
     * test.
     */
    private int enterType;

    private HwColumnLinearLayout doubleButtonLayout;

    private HwColumnLinearLayout hotLineLayout;

    private HwColumnLinearLayout feedbackLayout;

    private HwButton feedbackButton;

    /**
     * Assigned in initView; init and the handler read it, which is why onCreate calls initView
     * before init.
     */
    private Context context;

    /**
     * Lowered by the consumption and top-up fragment callbacks; once both are false the whole
     * button row is hidden.
     */
    private boolean isConsumeTabActive = true;

    private boolean isRechargeTabActive = true;

    /**
     * Updated by the no-prepay fragment's record listener; false makes isRecordSupported return
     * false.
     */
    private boolean isNoPrepayRecordVisible = true;

    private LinearLayout buttonLayout;

    /**
     * True when the issuer reads records from the applet only; then no top-up fragment or tab is
     * created and the sub tab widget is hidden.
     */
    private boolean isRechargeDisabled;

    private HwButton feedbackButtonSecond;

    private final HwSubTabListener subTabListener = new HwSubTabListener() {
        public void onSubTabReselected(HwSubTab subTab, FragmentTransaction fragmentTransaction) {
        }

        public void onSubTabSelected(HwSubTab subTab, FragmentTransaction fragmentTransaction) {
            // Pager pages follow the same 0 and 1 order as the tabs added in setupTabs; any other
            // value leaves the pager where it is.
            if (subTab.c() == 0) {
                BusCardTradeRecordActivity.this.viewPager.setCurrentItem(0);
            } else if (subTab.c() == 1) {
                BusCardTradeRecordActivity.this.viewPager.setCurrentItem(1);
            }
        }

        public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction fragmentTransaction) {
        }
    };

    /**
     * Returns false only when the issuer id extra is blank, and then nothing else is loaded and
     * the handler stays null. Otherwise the handler is created before either load can mark
     * loadCondition, because the condition's callback sends to it. The hot-line query is then
     * started, and the feedback config is parsed in place.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.issuerId = safeIntent.getStringExtra("traffic_card_issuerId");
        this.appletAid = safeIntent.getStringExtra("appletAid");
        this.cardNo = safeIntent.getStringExtra("cardNo");
        this.enterType = safeIntent.getIntExtra("enter_type", 0);
        if (StringUtil.isEmpty(this.issuerId, true)) {
            LogC.e("BusCardTradeRecordActivity", "BusCardTradeRecordActivity initParams, illegal params");
            return false;
        }
        this.isRechargeDisabled = IssuerInfoUtils.isReadRecordsFromAppletOnly(this, this.issuerId);
        loadIssuerInfo(this.issuerId);
        this.handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 41) {
                    // No-prepay cards keep their buttons hidden by showNoPrepayRecord, so a late
                    // load result is not allowed to show them.
                    if (IssuerInfoUtils.isNoPrePayCardById(BusCardTradeRecordActivity.this.context, BusCardTradeRecordActivity.this.issuerId))
                        return;
                    BusCardTradeRecordActivity.this.refreshFeedbackAndHotLine();
                }
            }
        };
        queryHotLineDic();
        loadFeedbackConfig();
        return true;
    }

    /**
     * hotline1 and feedback1 form the pair that adjustButtonsLayout may stack; all four buttons
     * share onClick, which tells them apart by id.
     */
    private void initView() {
        this.context = this;
        ElderViewAdapter.adapt(getWindow().getDecorView());
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        this.viewPager = (ViewPager) findViewById(R.id.vp_trade_record);
        this.viewPager.addOnPageChangeListener(this);
        this.buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        this.doubleButtonLayout = (HwColumnLinearLayout) findViewById(R.id.doublebutton_ll);
        this.hotLineLayout = (HwColumnLinearLayout) findViewById(R.id.hotline_ll);
        this.feedbackLayout = (HwColumnLinearLayout) findViewById(R.id.feedback_ll);
        this.feedbackButton = (HwButton) findViewById(R.id.feedback);
        this.feedbackButton.setOnClickListener(this);
        findViewById(R.id.hotline).setOnClickListener(this);
        findViewById(R.id.hotline1).setOnClickListener(this);
        this.feedbackButtonSecond = (HwButton) findViewById(R.id.feedback1);
        this.feedbackButtonSecond.setOnClickListener(this);
        adjustButtonsLayout((HwButton) findViewById(R.id.hotline1), this.feedbackButtonSecond);
        if (this.isRechargeDisabled)
            this.subTabWidget.setVisibility(View.GONE);
        // This runs before init creates any fragment, so isRecordSupported returns false here and
        // at most the hot-line row appears.
        refreshFeedbackAndHotLine();
    }

    private void adjustButtonsLayout(final HwButton hotlineBtn, final HwButton feedbackBtn) {
        hotlineBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Global layout can fire before measurement; waiting for a positive width and then
                // removing the listener makes the remaining checks run on that single pass.
                if (hotlineBtn.getWidth() <= 0)
                    return;
                hotlineBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (hotlineBtn.getLayout() == null)
                    return;
                // The buttons are stacked only when the font scale is above 1.0; at normal size
                // the side-by-side layout is kept.
                if (ElderModeUtil.getFontScale() <= 1.0F)
                    return;
                // 1 is LinearLayout.VERTICAL, and the -1 and -2 below are MATCH_PARENT and
                // WRAP_CONTENT, so each button spans the row, the hot line loses its right gap and
                // feedback gets an 8 dp gap above it.
                BusCardTradeRecordActivity.this.doubleButtonLayout.setOrientation(1);
                if (hotlineBtn.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams hotLineLayoutParams = (LinearLayout.LayoutParams) hotlineBtn.getLayoutParams();
                    hotLineLayoutParams.width = -1;
                    hotLineLayoutParams.height = -2;
                    hotLineLayoutParams.rightMargin = com.huawei.pay.ui.util.UiUtil.dipToPx(BusCardTradeRecordActivity.this.context, 0.0F);
                    hotlineBtn.setLayoutParams(hotLineLayoutParams);
                }
                if (feedbackBtn.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams hotLineLayoutParams = (LinearLayout.LayoutParams) feedbackBtn.getLayoutParams();
                    hotLineLayoutParams.width = -1;
                    hotLineLayoutParams.height = -2;
                    hotLineLayoutParams.topMargin = com.huawei.pay.ui.util.UiUtil.dipToPx(BusCardTradeRecordActivity.this.context, 8.0F);
                    feedbackBtn.setLayoutParams(hotLineLayoutParams);
                }
                // Text may shrink from 16 down to 9 in steps of 1, unit 2 being sp, so long labels
                // still fit in the stacked buttons.
                hotlineBtn.setAutoSizeTextTypeUniformWithConfiguration(9, 16, 1, 2);
                feedbackBtn.setAutoSizeTextTypeUniformWithConfiguration(9, 16, 1, 2);
            }
        });
    }

    /**
     * In feedback mode the button becomes an emphasized submit button with white text (-1 is
     * opaque white); otherwise it shows the repeat-deduction label in the theme color on the
     * default background.
     */
    private void updateFeedbackButton(View view) {
        HwButton clickBtn = (HwButton) view;
        if (this.isFeedbackMode) {
            clickBtn.setText(R.string.transportation_submit);
            clickBtn.setTextColor(-1);
            clickBtn.setBackgroundResource(R.drawable.revision_hwbutton_emphasize_emui);
        } else {
            clickBtn.setText(R.string.transportation_consume_repeat_deducation_feed);
            clickBtn.setTextColor(getColor(R.color.wallet_revision_theme_color_style));
            clickBtn.setBackgroundResource(R.drawable.hwbutton_default_emui);
        }
    }

    /**
     * Relies on context set by initView, because isNoPrePayCardById reads it.
     */
    public void init() {
        super.init();
        if (IssuerInfoUtils.isNoPrePayCardById(this.context, this.issuerId)) {
            showNoPrepayRecord();
            return;
        }
        this.pagerAdapter = new TraffictravelPagerAdapter(getSupportFragmentManager(), this.fragments);
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", this.issuerId);
        bundle.putString("appletAid", this.appletAid);
        bundle.putString("cardNo", this.cardNo);
        this.isOverseas = IssuerInfoUtils.isCardTypeThreeOrFiveById(this, this.issuerId);
        bundle.putBoolean("traffic_card_is_overseas", this.isOverseas);
        // After recreation the FragmentManager already holds restored fragments; reusing them by
        // type avoids adding second copies behind the pager.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!ListUtils.isEmpty(fragmentList))
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BusCardConsumeFragment) {
                    LogC.log("BusCardTradeRecordActivity", " get BusCardConsumeFragment from FragmentManager ", false);
                    this.consumeFragment = (BusCardConsumeFragment) fragment;
                } else if (fragment instanceof BusCardRechargeFragment) {
                    LogC.log("BusCardTradeRecordActivity", " get BusCardRechargeFragment from FragmentManager ", false);
                    this.rechargeFragment = (BusCardRechargeFragment) fragment;
                }
            }
        if (this.consumeFragment == null) {
            LogC.log("BusCardTradeRecordActivity", " no BusCardConsumeFragment ,creating one", false);
            this.consumeFragment = new BusCardConsumeFragment();
        }
        if (this.rechargeFragment == null && !this.isRechargeDisabled) {
            LogC.log("BusCardTradeRecordActivity", " no BusCardRechargeFragment ,creating one", false);
            this.rechargeFragment = new BusCardRechargeFragment();
        }
        // Both fragments share one bundle carrying the issuer id, applet AID, card number and
        // overseas flag.
        this.consumeFragment.setArguments(bundle);
        if (this.rechargeFragment != null)
            this.rechargeFragment.setArguments(bundle);
        setupTabs(this.consumeFragment, this.rechargeFragment);
        adjustLayoutMargins();
        // A non-zero enter type, for example 1, selects the top-up tab at once, which also updates
        // enterType and the button row.
        if (this.enterType != 0)
            onPageSelected(this.enterType);
    }

    private void adjustLayoutMargins() {
        // On ROMs below the required version, the layout's own margins on the double-button row
        // are left unchanged.
        if (RomVersionUtil.isLowerThanRequired()) {
            LogC.e("BusCardTradeRecordActivity", "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.setMargins(findViewById(R.id.doublebutton_ll), 0, 0, 0, 0);
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    /**
     * Only the top-up fragment receives results forwarded from here; it is null when top-up is
     * disabled and for no-prepay cards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.rechargeFragment != null)
            this.rechargeFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always reports RESULT_OK to the caller, whether or not anything changed on this screen.
     */
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Feedback clicks follow the switch. A missing or disabled config queries the cloud message
     * config. An enabled switch without record choice opens the report screen. With record choice,
     * the first click asks for confirmation, and a click in feedback mode reloads the consumption
     * data.
     */
    public void onClick(View view) {
        if (R.id.feedback == view.getId() || R.id.feedback1 == view.getId()) {
            if (this.feedBackSwitch != null && this.feedBackSwitch.isSwitchValue()) {
                if (!this.feedBackSwitch.isChooseRecordEnabled()) {
                    openReportTransaction();
                    return;
                }
                if (this.isFeedbackMode) {
                    this.consumeFragment.reloadData();
                    return;
                }
                showConfirmDialog(getString(R.string.transportation_consume_repeat_deducation_feed), getString(R.string.transportation_consume_repeat_deducation_tips, new Object[]{Integer.valueOf(1), Integer.valueOf(2)}), getString(R.string.nfc_ok), getString(R.string.nfc_cancel), () -> onFeedbackConfirmed(view));
                return;
            }
            // The answer arrives in QueryMessageConfig, which shows it in a dialog or shows a
            // network toast.
            RecordCloudServer.queryConfig(this.context, this.issuerId, new QueryMessageConfig());
            return;
        }
        if (R.id.hotline == view.getId() || R.id.hotline1 == view.getId()) {
            LogC.info("BusCardTradeRecordActivity", "/ClickSpan : Click on client hotline");
            dialPhone(this.hotLineNumber);
        }
    }

    /**
     * If initParams fails, the activity finishes before any view lookup, so initView and init
     * never run with a blank issuer id.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_card_trade_record);
        setTitle(getString(R.string.nfc_trade_record));
        if (!initParams()) {
            LogC.e("BusCardTradeRecordActivity", "BusCardTradeRecordActivity, initParams failed");
            finish();
            return;
        }
        initView();
        init();
    }

    /**
     * Clears pending messages so a late load result cannot refresh views after destruction; the
     * handler is null when initParams returned early.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.subTabWidget != null)
            this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

    /**
     * Also called from init with the entry tab, so the tab widget, pager and button row all move
     * together.
     */
    public void onPageSelected(int position) {
        if (this.subTabWidget != null)
            this.subTabWidget.setSubTabSelected(position);
        selectTab(position);
    }

    /**
     * Decides whether a feedback button may show. It returns false on an inactive consumption tab,
     * an overseas card or a hidden no-prepay record list. Otherwise the consumption fragment's
     * canChoose answers, or, when only the no-prepay fragment exists, its isFeedbackEnabled. It
     * also returns false before any fragment exists.
     */
    public boolean isRecordSupported() {
        if (!this.isConsumeTabActive)
            return false;
        if (this.isOverseas)
            return false;
        if (!this.isNoPrepayRecordVisible)
            return false;
        if (this.consumeFragment != null)
            return this.consumeFragment.canChoose();
        if (this.noPrepayFragment != null)
            return this.noPrepayFragment.isFeedbackEnabled();
        return false;
    }

    private void selectTab(int position) {
        LogC.info("BusCardTradeRecordActivity", "BusCardTradeRecordActivity select index : " + position);
        if (this.viewPager != null)
            this.viewPager.setCurrentItem(position);
        // Storing the position makes later refreshes from the handler or the consumption callback
        // follow the tab now shown.
        this.enterType = position;
        // On the main thread this runs at once; from another thread it is posted to the UI thread.
        runOnUiThread(() -> refreshLayoutForTab(position));
    }

    /**
     * The top-up page (1) hides both feedback rows and shows the hot line only when a number
     * exists; every other page recomputes the full set.
     */
    private void refreshLayoutForTab(int position) {
        if (position == 1) {
            this.doubleButtonLayout.setVisibility(View.GONE);
            this.feedbackLayout.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(this.hotLineNumber, true))
                this.hotLineLayout.setVisibility(View.VISIBLE);
        } else {
            refreshFeedbackAndHotLine();
        }
    }

    /**
     * Worked cases on the consumption tab: record supported with a number shows the double row,
     * unsupported with a number shows only the hot line, supported without a number shows only
     * feedback, and neither leaves all three rows hidden by hideAllButtons.
     */
    public void refreshFeedbackAndHotLine() {
        LogC.info("BusCardTradeRecordActivity", "disPlayFeedBackAndHotLine " + this.enterType);
        if (this.enterType == 1) {
            this.doubleButtonLayout.setVisibility(View.GONE);
            this.feedbackLayout.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(this.hotLineNumber, true))
                this.hotLineLayout.setVisibility(View.VISIBLE);
            return;
        }
        hideAllButtons();
        // The buttons switch between the submit and feedback looks only when records can be
        // chosen; otherwise they keep their current look.
        if (this.feedBackSwitch != null && this.feedBackSwitch.isSwitchValue() && this.feedBackSwitch.isChooseRecordEnabled()) {
            updateFeedbackButton(this.feedbackButton);
            updateFeedbackButton(this.feedbackButtonSecond);
        }
        if (isRecordSupported() && !StringUtil.isEmpty(this.hotLineNumber, true)) {
            this.doubleButtonLayout.setVisibility(View.VISIBLE);
        } else if (!isRecordSupported() && !StringUtil.isEmpty(this.hotLineNumber, true)) {
            this.hotLineLayout.setVisibility(View.VISIBLE);
        } else if (isRecordSupported() && StringUtil.isEmpty(this.hotLineNumber, true)) {
            if (this.enterType != 1)
                this.feedbackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs synchronously inside initParams. Flag 1 is marked on every path; a blank attribute or a
     * JSON error leaves feedBackSwitch null.
     */
    private void loadFeedbackConfig() {
        String strFeedBack = BusCardCommonUtil.getIssuerAttribute(this, this.issuerId, "feedbackRepeatTransactionCfg");
        if (StringUtil.isEmpty(strFeedBack, true)) {
            this.loadCondition.markDone(1);
            return;
        }
        try {
            this.feedBackSwitch = new FeedBackSwitch(this, new JSONObject(strFeedBack));
        } catch (JSONException e) {
            LogC.e("BusCardTradeRecordActivity", "getFeedAttr occur exception");
        }
        this.loadCondition.markDone(1);
    }

    /**
     * The service phone serves as the hot line until the dictionary reply arrives.
     */
    private void loadIssuerInfo(String issuerId) {
        BusCardCommonUtil.initIssuerInfo(this, issuerId);
        this.hotLineNumber = BusCardCommonUtil.getServicePhone();
    }

    /**
     * A blank or null number does nothing. ACTION_DIAL opens the dialer with the number filled in
     * and does not place the call; for example, 12345 becomes tel:12345.
     */
    private void dialPhone(String s) {
        if (TextUtils.isEmpty(s))
            return;
        Uri uri = Uri.parse("tel:" + s);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * Hides the three bottom rows only; the outer buttonLayout is left as it is.
     */
    private void hideAllButtons() {
        this.doubleButtonLayout.setVisibility(View.GONE);
        this.hotLineLayout.setVisibility(View.GONE);
        this.feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the pager and tabs with one fragment in bind_container. An instance restored in the
     * FragmentManager is reused and only shown. A new instance is added with tag
     * no_prepay_card_record and gets the visibility listener. commitAllowingStateLoss lets the
     * transaction go through even after state has been saved.
     */
    private void showNoPrepayRecord() {
        this.viewPager.setVisibility(View.GONE);
        this.subTabWidget.setVisibility(View.GONE);
        hideAllButtons();
        ((FrameLayout) findViewById(R.id.bind_container)).setVisibility(View.VISIBLE);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!ListUtils.isEmpty(fragmentList))
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof NoPrepayCardRecordFragment) {
                    LogC.log("BusCardTradeRecordActivity", " get noPrepayCardRecordFragment from FragmentManager ", false);
                    this.noPrepayFragment = (NoPrepayCardRecordFragment) fragment;
                }
            }
        if (this.noPrepayFragment == null)
            this.noPrepayFragment = new NoPrepayCardRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", this.issuerId);
        this.noPrepayFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (this.noPrepayFragment.isAdded()) {
            fragmentTransaction.show(this.noPrepayFragment).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(R.id.bind_container, this.noPrepayFragment, "no_prepay_card_record").commitAllowingStateLoss();
            this.noPrepayFragment.setRecordDataListener(isNoPrepayRecordVisible -> setNoPrepayVisible(isNoPrepayRecordVisible));
        }
    }

    private void setNoPrepayVisible(boolean isNoPrepayRecordVisible) {
        this.isNoPrepayRecordVisible = isNoPrepayRecordVisible;
    }

    private void queryHotLineDic() {
        // Asynchronous; the reply goes to onHotLineReceived, which marks flag 2.
        GetDicUtil.queryDic("TRANSFER_CARD_TRADE_HOT_LINE", this.issuerId, hotLineData -> onHotLineReceived(hotLineData));
    }

    /**
     * Leaves feedback mode and restores the feedback label on both buttons.
     */
    public void resetFeedbackMode() {
        this.isFeedbackMode = false;
        updateFeedbackButton(this.feedbackButton);
        updateFeedbackButton(this.feedbackButtonSecond);
    }

    /**
     * Reached only when feedBackSwitch is present and enabled. The explicit class plus the package
     * restriction keep the intent inside this app, and the config's repeat duration travels with
     * the issuer id.
     */
    private void openReportTransaction() {
        Intent intent = new Intent(this.context, ReportTransactionActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        ActivityUtil.setPackage(safeIntent, getPackageName());
        safeIntent.putExtra("traffic_card_issuerId", this.issuerId);
        safeIntent.putExtra("repeatDuration", this.feedBackSwitch.getRepeatDuration());
        SafeStartTransActivityUtil.startActivity(this.context, safeIntent);
    }

    /**
     * The consumption fragment goes in first and top-up second, so pager pages line up with tab
     * indices 0 and 1 used by subTabListener and the TYPE constants.
     */
    private void setupTabs(BusCardConsumeFragment consumeFrag, BusCardRechargeFragment rechargeFragment) {
        this.fragments.add(consumeFrag);
        if (!this.isRechargeDisabled)
            this.fragments.add(rechargeFragment);
        this.viewPager.setAdapter(this.pagerAdapter);
        HwSubTab tab1 = this.subTabWidget.d0(getString(R.string.transportation_usage_history_global), this.subTabListener, 0);
        consumeFrag.setConsumeDataInterface(isConsumeTabActive -> onConsumeVisibilityChanged(isConsumeTabActive));
        this.subTabWidget.r(tab1, 0, true);
        if (!this.isRechargeDisabled) {
            HwSubTab tab2 = this.subTabWidget.d0(getString(R.string.transportation_topup_history_global), this.subTabListener, 1);
            this.subTabWidget.r(tab2, 1, false);
            rechargeFragment.setRechargeDataListener(isRechargeTabActive -> onRechargeVisibilityChanged(isRechargeTabActive));
        }
    }

    /**
     * The consumption fragment receives the repeat duration and count from the config and switches
     * to choice mode; only the clicked button is restyled as submit.
     */
    private void onFeedbackConfirmed(View view) {
        this.isFeedbackMode = true;
        this.consumeFragment.setFeedBackConfig(this.feedBackSwitch.getRepeatDuration(), this.feedBackSwitch.getRepeatCount());
        this.consumeFragment.setChoiceMode(true);
        updateFeedbackButton(view);
    }

    /**
     * Example: with "Hotline", a full-width colon, "12345 daily", the colon is at 7 and the space
     * at 13, so the text is cut to 13 characters and the number becomes characters 8 onward,
     * 12345. Without a space, or with the space before the colon, the service phone stays. With no
     * colon, beginIndex -1 becomes 0 and all text before the first space is used. Flag 2 is marked
     * whatever the data.
     */
    private void onHotLineReceived(String hotLineData) {
        this.hotLineMessage = hotLineData;
        if (!StringUtil.isEmpty(hotLineData, false)) {
            // The number lies between the full-width colon and the first space
            int beginIndex = hotLineData.indexOf("\uff1a");
            int endIndex = hotLineData.indexOf(" ");
            if (beginIndex < endIndex && hotLineData.length() >= endIndex) {
                hotLineData = hotLineData.substring(0, endIndex);
                if (!StringUtil.isEmpty(hotLineData, false) && hotLineData.length() >= ++beginIndex)
                    this.hotLineNumber = hotLineData.substring(beginIndex);
            }
        }
        this.loadCondition.markDone(2);
    }

    /**
     * When both the consumption and top-up tabs report inactive, the whole button row is hidden
     * and pending refresh messages are dropped. With top-up disabled, its flag never leaves true,
     * so this hide never happens in that case. The row is refreshed only while the consumption tab
     * (enterType 0) is current.
     */
    private void onConsumeVisibilityChanged(boolean isVisible) {
        this.isConsumeTabActive = isVisible;
        if (!isVisible && !this.isRechargeTabActive) {
            this.buttonLayout.setVisibility(View.GONE);
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.enterType == 0)
            refreshFeedbackAndHotLine();
    }

    /**
     * Mirrors the consumption check but does not refresh, because the top-up row shown by
     * refreshLayoutForTab does not read this flag.
     */
    private void onRechargeVisibilityChanged(boolean isVisible) {
        this.isRechargeTabActive = isVisible;
        if (!this.isConsumeTabActive && !isVisible) {
            this.buttonLayout.setVisibility(View.GONE);
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives the cloud message config requested by the feedback button when the switch is off or
     * missing.
     */
    public class QueryMessageConfig implements QueryDicsResponseCallback<String> {
        /**
         * A blank message shows nothing; any other message is moved to the UI thread before the
         * dialog with the phone link is built.
         */
        public void onSuccess(final String message, int exchangeCode) {
            LogC.info("BusCardTradeRecordActivity", "message " + message);
            if (StringUtil.isEmpty(message, true))
                return;
            runOnUiThread(() -> showMessage(message));
        }

        private void showMessage(final String message) {
            BusCardTradeRecordActivity.this.showDialogWithTel(null, message);
        }

        /**
         * Any failure is reported to the user as a network problem toast.
         */
        public void onFail(int exchangeCode) {
            ToastManager.show(BusCardTradeRecordActivity.this.getApplicationContext(), R.string.transportation_error_suggest_no_network, 1);
        }
    }
}
