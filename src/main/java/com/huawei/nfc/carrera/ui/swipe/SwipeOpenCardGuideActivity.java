/*
 * Shows a guide panel that offers to open an access, park or eID card, then launches the matching
 * add or detail screen. onCreate reads the intent extras into fields, starts a background query of
 * an interactive flag, asks for park cards when the group is key_parkcard, fills the views and
 * schedules a finish after ten seconds. Tapping OK runs startOpenCardFlow, which checks through
 * hasExistingPassCard whether a pass exists for the card's AID. It then picks a target: a web
 * page, the hotel composite card screen, or an intent built by setIntentParams. Cancel and the
 * timer just finish the activity.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.cp3.widget.custom.dialog.HwDialogUtil;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.platform.ViewExReflectUtil;
import com.huawei.platform.WindowManagerExReflectUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.route.AccessCardRouteService;
import com.huawei.wallet.route.AccessCardsCallBack;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipe.opencard.guide.OpenCardGuideUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.widget.AutoResizeButton;

import java.util.Arrays;
import java.util.List;

public class SwipeOpenCardGuideActivity extends Activity implements View.OnClickListener, AccessCardsCallBack {
    public static final int FINISH_MSG_WHAT = 0;
    /**
     * Groups that route to the white card empower screen in setWhiteCardIntentParams; only
     * membership is checked, so the order has no effect.
     */
    public static final String[] groupKeys = {"key_organization", "key_household", "key_hwhousehold", "key_device", "key_parkcard"};
    public static final String TAG = SwipeOpenCardGuideActivity.class.getSimpleName();
    /**
     * AID from the intent; used to find the TA card info and forwarded to the white card screen.
     */
    public String aid;
    public AutoResizeButton cancelButton;
    /**
     * Filled by onCardsLoaded, which is only requested for key_parkcard; it stays null until the
     * async query returns, so a tap before then is treated by setPassIntentParams as having no
     * cards.
     */
    public List<CardBean> cardBeans;
    public String cardUrl;
    @SuppressLint("HandlerLeak")
    public Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                LogC.debugWithFlag(SwipeOpenCardGuideActivity.getTag(), "auto finish activity", false);
                SwipeOpenCardGuideActivity.this.finish();
            }
        }
    };
    public String guideOkText;
    public String guideSubTitle;
    public String guideTitle;
    public boolean isAddEid = false;
    /**
     * When not blank, this takes precedence over every other route in jumpToOpenCardActivity.
     */
    public String jumpToUrl;
    public LinearLayout mainLayout;
    public String passTypeGroup;
    public String passTypeId;
    public AutoResizeButton okButton;
    public ImageView typeImageView;

    public static String getTag() {
        return TAG;
    }

    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        okButton = (AutoResizeButton) findViewById(R.id.ok_btn);
        cancelButton = (AutoResizeButton) findViewById(R.id.cancel_btn);
        typeImageView = (ImageView) findViewById(R.id.opencard_type_iv);
        TextView contentTv = (TextView) findViewById(R.id.opencard_title_tv);
        TextView subContentTv = (TextView) findViewById(R.id.opencard_content_tv);
        // Must follow the lookup of mainLayout, since adjustMainLayoutWidth returns early when the
        // layout is null.
        adjustMainLayoutWidth();
        // Window blur with style value 100 is applied only when both the dialog util and the
        // window manager report blur support.
        if (HwDialogUtil.isSupportBlur() && WindowManagerExReflectUtil.getBlurFeatureEnabled()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowManagerExReflectUtil.setBlurStyle(lp, 100);
            getWindow().setAttributes(lp);
            ViewExReflectUtil.setBlurEnabled(mainLayout, true);
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The cancel label is replaced only together with a custom OK label; otherwise both
        // buttons keep their layout text.
        if (this.guideOkText != null) {
            okButton.setText(this.guideOkText);
            cancelButton.setText(R.string.wb_hicloud_show_dialog_cancel);
        }
        if (this.guideTitle != null) {
            contentTv.setText(this.guideTitle);
        }
        if (this.guideSubTitle != null) {
            subContentTv.setText(this.guideSubTitle);
        }
        // Glide loads the card image asynchronously into the image view; without a URL the
        // layout's image stays.
        if (this.cardUrl != null) {
            Glide.with(this).load(this.cardUrl).into(typeImageView);
        }
        if (HwDialogUtil.isSupportBlur()) {
            HwDialogUtil.setActivityBlur(this, mainLayout);
        }
    }

    private void adjustMainLayoutWidth() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (mainLayout == null) {
            LogC.infoWithFlag(TAG, "mainLayout is null", false);
            return;
        }
        int statusByConfig = UiUtil.getScreenStatusByConfig2(getApplicationContext(), null);
        // Only status 1 narrows the panel to half the display width, e.g. 1080 px gives 540 px;
        // other statuses leave the width as it is, and params that are not RelativeLayout params
        // are skipped.
        if (statusByConfig == 1) {
            int adaptWidth = (int) (((double) screenWidth) * 0.5d);
            if (mainLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                params.width = adaptWidth;
                mainLayout.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> cardViewBeans) {
        if (cardViewBeans == null || cardViewBeans.size() == 0) {
            LogC.errorWithFlagRaw(TAG, "call getAccessCardData beans is null", false);
            return;
        }
        cardBeans = PassCommonRouter.getAccessCardHandleApi(this).toCardBeans(cardViewBeans);
        LogC.infoWithFlag(TAG, "call getAccessCardData  beans.size() = " + cardViewBeans.size(), false);
    }

    public final void startOpenCardFlow() {
        // The pass lookup runs at click time, so it reflects the card state at the moment OK is
        // tapped.
        jumpToOpenCardActivity(hasExistingPassCard());
    }

    public final void setPassIntentParams(Intent intent) {
        // Park card groups always use a fixed pass type id, overriding the intent's value; the
        // field itself changes, so later reads see it too.
        if ("key_parkcard".equals(passTypeGroup)) {
            passTypeId = "hwpass.type.parkcard.hmspublic";
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        List<IPassData> listPassDataByType = passManager.listPassDataByType(passTypeId);
        // A detail route needs both existing passes of this type and loaded card beans; if either
        // is empty, control falls through to the add-type screen below.
        if (listPassDataByType.size() != 0) {
            List<CardBean> list = this.cardBeans;
            if (!(list == null || list.size() == 0)) {
                if ("key_parkcard".equals(passTypeGroup)) {
                    LogC.infoWithFlag(TAG, "setIntentParams jump to OneCardPassActivity", false);
                    intent.setClassName(getPackageName(),
                            "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
                    intent.putExtra("auto_entrance_flag", true);
                    intent.putExtra("flag", 2);
                    intent.putExtra("dispalyInfo", "cardList");
                    return;
                }
                LogC.infoWithFlag(TAG, "setIntentParams jump to AccessCardAllDetailActivity", false);
                NFCPreferences.getInstance(this).putBoolean("is_add_on_stack_top", true);
                // The stack-top preference is set to true, then the first listed pass of the type
                // and the loaded beans are handed to the access card API.
                PassCommonRouter.getAccessCardHandleApi(this).fillCardBeansFromPass(this, listPassDataByType.get(0), 3, this.cardBeans);
                return;
            }
        }
        // Default route: the add-type screen, carrying the pass type and group under both the auto
        // entrance keys and passGroup.
        intent.setClassName(getPackageName(), "com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity");
        intent.putExtra("auto_entrance_flag", true);
        intent.putExtra("auto_entrance_passTypeId", passTypeId);
        intent.putExtra("auto_entrance_passTypeGroup", passTypeGroup);
        intent.putExtra("passGroup", passTypeGroup);
    }

    public final void setWhiteCardIntentParams(Intent intent) {
        int fromFlag;
        // fromFlag by group: key_organization or key_parkcard give 5, key_household gives 3,
        // key_device gives 11, and the one remaining member, key_hwhousehold, gives 13.
        if (Arrays.asList(groupKeys).contains(passTypeGroup)) {
            if ("key_organization".equals(passTypeGroup) || "key_parkcard".equals(passTypeGroup)) {
                fromFlag = 5;
            } else if ("key_household".equals(passTypeGroup)) {
                fromFlag = 3;
            } else if ("key_device".equals(passTypeGroup)) {
                fromFlag = 11;
            } else {
                fromFlag = 13;
            }
            intent.setClassName(getPackageName(), "com.huawei.wallet.accesscard.ui.WhiteCardEmpowerActivity");
            intent.putExtra("AID", this.aid);
            intent.putExtra("match_again_flag", true);
            intent.putExtra("fromFlag", fromFlag);
            return;
        }
        // For groups outside groupKeys, key_car goes to the add-type screen with the auto entrance
        // flag; any other group, including null, goes to the access-and-car add screen.
        if ("key_car".equals(passTypeGroup)) {
            intent.setClassName(getPackageName(), "com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity");
            intent.putExtra("auto_entrance_flag", true);
        } else {
            intent.setClassName(getPackageName(), "com.huawei.wallet.accesscard.ui.AccessAndCarAddActivity");
        }
        intent.putExtra("auto_entrance_passTypeId", passTypeId);
        intent.putExtra("auto_entrance_passTypeGroup", passTypeGroup);
        intent.putExtra("passGroup", passTypeGroup);
    }

    public final void queryAccessUserInteractive() {
        // Skipped for the eID flow; otherwise the pass status is read on a pool thread and cached
        // in user center preferences without blocking onCreate.
        if (!this.isAddEid) {
            ThreadPoolFactory.executeByType(10010, TAG, "getCardKeyControl", new WalletRunnable() {
                @Override
                public void run() {
                    int accessInteractiveFlag = new IPassManagerImpl().getPassStatusLegacy(SwipeOpenCardGuideActivity.this, "access_user_interactive");
                    UserCenterPreferences.getInstance(SwipeOpenCardGuideActivity.this).putInt("is_support_access_user_interactive", accessInteractiveFlag);
                    LogC.infoWithFlag(SwipeOpenCardGuideActivity.getTag(), "getCardKeyControl, accessInteractiveFlag = " + accessInteractiveFlag, false);
                }
            });
        }
    }

    public final void readIntentExtras() {
        // Every field set here is read later by initViews and the routing methods, so this must
        // run first in onCreate.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.isAddEid = safeIntent.getBooleanExtra("is_add_eid", false);
        this.aid = safeIntent.getStringExtra("AID");
        this.passTypeId = safeIntent.getStringExtra("auto_entrance_passTypeId");
        this.passTypeGroup = safeIntent.getStringExtra("auto_entrance_passTypeGroup");
        this.guideTitle = safeIntent.getStringExtra("guide_title");
        this.guideSubTitle = safeIntent.getStringExtra("guide_sub_title");
        this.guideOkText = safeIntent.getStringExtra("guide_btn_ok");
        this.cardUrl = safeIntent.getStringExtra("card_url");
        this.jumpToUrl = safeIntent.getStringExtra("jump_to_url");
        LogC.info(TAG, "getIntentExtra1, isAddEIDCard = " + this.isAddEid + ", autoEntrancePassTypeId = " + this.passTypeId + ", autoEntrancePassTypeGroup = " + this.passTypeGroup);
    }

    public final void routeAccessCardService() {
        if ("key_parkcard".equals(this.passTypeGroup)) {
            AccessCardRouteService.createAccessCardRouteApi(this).queryCards(this);
        }
    }

    /**
     * Returns true only when the pass type id is set, the TA holds card info for aid, that info
     * has a bank product id, and the pass manager returns an IPassDataImpl with non-null pass
     * data; any failed check returns false.
     */
    public final boolean hasExistingPassCard() {
        LogC.infoWithFlag(TAG, "isExistPassCard, autoEntrancePassTypeId = " + this.passTypeId, false);
        if (TextUtils.isEmpty(this.passTypeId)) {
            LogC.errorWithFlagRaw(TAG, "isNeedAddCard passTypeId is empty", false);
            return false;
        }
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(this).getCardInfoByAid(this.aid);
        if (taCardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "isExistPassCard no TA info", false);
            return false;
        }
        String bankProductId = taCardInfo.getBankProductId();
        if (TextUtils.isEmpty(bankProductId)) {
            LogC.errorWithFlagRaw(TAG, "isExistPassCard TA info invalid", false);
            return false;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        IPassData passData = null;
        // Cards whose issuer id is key_hwhousehold are looked up under a fixed pass type id
        // instead of the intent's value; both lookups are keyed by the bank product id.
        if (TextUtils.equals("key_hwhousehold", taCardInfo.getBankIssuerId())) {
            passData = iPassManager.findPassData("hwpass.hwhousehold.xx", bankProductId);
        } else {
            passData = iPassManager.findPassData(this.passTypeId, bankProductId);
        }
        if (!(passData instanceof IPassDataImpl)) {
            return false;
        }
        if (((IPassDataImpl) passData).getPassData() == null) {
            LogC.infoWithFlag(TAG, "isExistPassCard no pass", false);
            return false;
        }
        return true;
    }

    public final void jumpToOpenCardActivity(boolean isExistPassCard) {
        LogC.infoWithFlag(TAG, "jumpToOpenCardActivity", false);
        // Routes are tried in order: a non-blank jump URL opens the wallet web view, then the
        // hotel composite group goes to the access card API, then eID, the WeLink ecard, and
        // finally the pass or white card intent.
        if (!StringUtil.isEmpty(this.jumpToUrl, true)) {
            LogC.infoWithFlag(TAG, "setIntentParams, jump to H5", false);
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(this.jumpToUrl);
            intentData.setCanGoBack(true);
            intentData.setShareEnable(false);
            intentData.setDicName("HiWallet_CommonBusiness");
            WalletWebViewActivity.launchWalletWebView(this, intentData);
            finish();
        } else if (TextUtils.equals(this.passTypeGroup, "key_hotel_composite_card")) {
            // This branch does not finish the activity, so the ten second timer or cancel still
            // closes it.
            PassCommonRouter.getAccessCardHandleApi(this).startAccessCardActivity(this, this.passTypeId, 5, null, null);
        } else {
            Intent intent = new Intent();
            if (this.isAddEid) {
                intent.setClassName(getPackageName(), "com.huawei.wallet.eidcard.ui.EIDAddActivity");
            } else if ("hwpass.huawei.welink.pass.ecard".equals(this.passTypeId)) {
                OpenCardGuideUtil.jumpToWeLinkAppOpenCard(this);
            } else {
                setIntentParams(isExistPassCard, intent);
            }
            // On every path of this branch the intent is started and the activity finishes
            // afterwards.
            SafeStartActivityUtil.startActivityPlain(this, intent);
            finish();
        }
    }

    public final void setIntentParams(boolean isExistPassCard, Intent intent) {
        LogC.infoWithFlag(TAG, "setIntentParams, isExistPassCard = " + isExistPassCard, false);
        // An existing pass sends the card to white card handling; without one it goes through the
        // pass routes.
        if (isExistPassCard) {
            setWhiteCardIntentParams(intent);
        } else {
            setPassIntentParams(intent);
        }
        // Each launch gets a request id taken from the current time in milliseconds.
        intent.putExtra("access_card_issue_request_id", System.currentTimeMillis());
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ok_btn) {
            // Repeated taps on OK are dropped before the flow starts; the click is still reported
            // to instrumentation on both paths.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogC.info(TAG, "double click");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            startOpenCardFlow();
        } else if (viewId == R.id.cancel_btn) {
            finish();
        } else {
            LogC.infoWithFlag(TAG, "onClick, other", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        // Re-applies the half-width rule, since the screen status can change with the
        // configuration.
        adjustMainLayoutWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_swipe_opencard_guide);
        // readIntentExtras must come first: the next three calls read isAddEid, passTypeGroup and
        // the guide texts it sets.
        readIntentExtras();
        queryAccessUserInteractive();
        routeAccessCardService();
        initViews();
        KeyguardUtil.awakenScreenDefault(this);
        // Close the guide automatically after ten seconds
        this.finishHandler.sendEmptyMessageDelayed(0, 10000);
        // Registered here and removed again in onDestroy.
        WalletActivityManager.addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending message keeps the handler from calling finish after destruction.
        this.finishHandler.removeMessages(FINISH_MSG_WHAT);
        WalletActivityManager.removeActivity(this);
        LogC.infoWithFlag(TAG, "onDestroy()", false);
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only passes the new intent to analytics; the fields read in onCreate are not refreshed.
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogC.infoWithFlag(TAG, "onWindowFocusChanged, hasFocus = " + hasFocus, false);
    }
}
