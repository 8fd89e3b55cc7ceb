/*
 * Shows a user's epidemic prevention cards in a swipeable pager, with each card's service items, a
 * function row and a switch for the quick access entry. onCreate builds the views and adapters and
 * starts EpidemicPreventionCardDetailInfoPresenter. The presenter reports back through
 * showCardList, showControlFlags and showServiceCards. Service items are stored in
 * pagerAdapter.allEpidemicCards, and both the detail list and the function row are rebuilt from
 * that list; currentCardIndex, passInfo and passData track the page on screen. Setting the default
 * card and deleting cards run on ThreadPoolFactory threads and post their results back to the UI
 * thread. Entry and auto-show choices persist in UserCenterPreferences.
 */
package com.huawei.wallet.epidemicprevention.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.pass.callback.CardFunctionListener;
import com.huawei.wallet.base.pass.cardmanager.adapter.CardFunctionCommonAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.epidemic.EpidemicCardDataAdapter;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.epidemic.ProvinceAndCityBean;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.epidemicprevention.bean.PassInfo;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionDeleteCallback;
import com.huawei.wallet.epidemicprevention.constant.EpidemicPreventionCardConstant;
import com.huawei.wallet.epidemicprevention.logic.EpidemicPreventionCardDeleteRunnable;
import com.huawei.wallet.epidemicprevention.persenter.EpidemicPreventionCardDetailContract;
import com.huawei.wallet.epidemicprevention.persenter.EpidemicPreventionCardDetailInfoPresenter;
import com.huawei.wallet.epidemicprevention.ui.adapter.EpidemicPreventionCardPagerAdapter;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardJumpUtil;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.EpidemicPreCardBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.epidemicprevention.EpHealthCodeCacheManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpidemicTaManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view. showCardList and showControlFlags post their work with
 * runOnUiThread. showServiceCards touches views directly, so it has to be called on the UI thread.
 */
public class EpidemicPreventionCardDetailActivity extends BaseWalletActivity implements EpidemicPreventionCardDetailContract.EpCardDetailView {
    public static final String TAG = "EpidemicPreventionCardDetailActivity";
    public OneByOneViewPager viewPager;
    public HwDotsPageIndicator pointDots;
    public RecyclerView detailRecyclerView;
    public EpidemicCardDataAdapter detailAdapter;
    public EpidemicPreventionCardPagerAdapter pagerAdapter;
    public HwRecyclerView funcRecyclerView;
    public HwAdvancedCardView noticeCardLayout;
    public LinearLayout floatBtnSettingLayout;
    public LinearLayout openLayout;
    public HwImageView openGifImage;
    public LinearLayout openEntryLayout;
    public HwImageView openEntryImage;
    public LinearLayout closeLayout;
    public HwImageView closeGifImage;
    public LinearLayout closeEntryLayout;
    public HwImageView closeEntryImage;
    public HwBubbleLayout bubbleLayout;
    public HwTextView descriptionText;
    /**
     * The PassInfo behind the card on screen. It is set by onCardListLoaded and by page selection,
     * and updateTime only proceeds once it is non-null.
     */
    public PassInfo passInfo;
    /**
     * Starts as the "PassId" intent or saved-state extra and is used to pick the starting card.
     * Page selection later replaces it with the selected card's organization pass id.
     */
    public String passId;
    public String passType;
    /**
     * Raw pass JSON of the current card. initDetailView does nothing while it is null, so no
     * detail or function row appears until a card has been loaded.
     */
    public String passData;
    /**
     * Replaced as a whole by the list onCardListLoaded receives, and that same list is handed to
     * pagerAdapter.setCardList. The empty initial list only covers the time before the first load.
     */
    public List<CardViewBean> cardViewBeans = new ArrayList();
    public List<EpidemicPreventionCardBean> serviceCardBeans = new ArrayList();
    /**
     * Re-read from pagerAdapter.allEpidemicCards by buildDetailBeans and buildFunctionList.
     * jumpToServiceEntrance indexes into it, so those indexes match the positions
     * buildFunctionList encoded.
     */
    public List<EpidemicPreventionCardBean> allServiceCardBeans = new ArrayList();
    /**
     * The same list instance is given to detailAdapter in initData. It is therefore cleared and
     * refilled in place and never reassigned, or the adapter would keep showing a stale list.
     */
    public List<EpidemicPreventionCardBean> detailBeans = new ArrayList();
    /**
     * Set once service cards arrive, so that the progress posted one second after start is skipped
     * if data came first.
     */
    public boolean isServiceDataShown = false;
    /**
     * Guards the one-time setAdapter/setViewPager in onCardListLoaded; later loads only swap the
     * card list and move the page.
     */
    public boolean isPagerAttached = false;
    public String helpUrl;
    /**
     * Set by buildFunctionList and by onCardListLoaded. The "default" function entry is only added
     * while it is non-null, and that entry is the path that leads to the dereferences in
     * onSetDefaultClick and ChangeDefaultCardPositiveDialogListener.
     */
    public BaseCardInfo healthCodeCardInfo;
    /**
     * Set before a set-default request when DefaultCardUtil reports a shortcut card in use. It
     * decides whether success shows the one-time dialog or a plain toast.
     */
    public boolean needShowDefaultTips;
    public boolean isDefaultCard;
    /**
     * Captured in onPause and compared in onResume. The function row is rebuilt when intelligent
     * swipe was on before leaving and is off on return.
     */
    public boolean wasIntelligentSwipeOn = false;
    /**
     * Counts delete callbacks from both success and failure. Once it reaches the number of passes
     * the overall result is decided, and it is reset to zero after reporting.
     */
    public int deleteCount = 0;
    public boolean hasDeleteFailed = false;
    /**
     * Set when restoreEpData runs, so that a second empty card list finishes the activity instead
     * of restoring again in a loop.
     */
    public boolean isRestored = false;
    /**
     * Comes from the "Auto_Show" control flag. Together with the stored preference it decides
     * whether refreshAutoShowEntry shows the auto-show card.
     */
    public boolean isAutoShow;
    public HwAdvancedCardView autoShowNotifyCard;
    public HwSwitch autoShowSwitch;
    public EpidemicPreventionCardDetailContract.EpCardDetailPresenter presenter;
    /**
     * The auto-show layout sits in a ViewStub that is found by id and inflated only while this is
     * false. After inflation the stub leaves the hierarchy and could not be found again.
     */
    public boolean isAutoShowInflated;
    /**
     * Index into cardViewBeans of the page on screen. It is set by matching passId in
     * onCardListLoaded and handleNewIntent, and by page selection; delete checks and detail
     * loading read it.
     */
    public int currentCardIndex = 0;

    /**
     * Negative button of the delete dialog: it only closes the dialog, and no card is touched.
     */
    public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(EpidemicPreventionCardDetailActivity.TAG, "showDeleteCardDialog dismiss", false);
            dialog.dismiss();
            // Each dialog handler reports the click to the analytics instrumentation after its own
            // work.
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Positive button of the intelligent-switch warning. It sets the card as default with the same
     * id choice as onSetDefaultClick: the AID when CommonUtil's pay-phone check is true, the card
     * reference id otherwise.
     */
    public class ChangeDefaultCardPositiveDialogListener implements DialogInterface.OnClickListener {
        private ChangeDefaultCardPositiveDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(EpidemicPreventionCardDetailActivity.TAG, "ChangeDefaultCardPositiveDialogInterface", false);
            // Assumes healthCodeCardInfo is non-null. This dialog is only reachable from the
            // "default" entry, which buildFunctionList adds only when the card info exists.
            doSetDefaultClick2(CommonUtil.isHuaweiPayPhone() ? EpidemicPreventionCardDetailActivity.this.healthCodeCardInfo.getAid() : EpidemicPreventionCardDetailActivity.this.healthCodeCardInfo.getCardRefId());
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Positive button of the delete dialog. It hands off to deleteEpCard, whose progress and
     * toasts report the outcome; on success the activity finishes.
     */
    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeletePositiveDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            deleteEpCard();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Routes clicks on the function row by click type: "help", "delete" and "default" are fixed
     * entries, and anything else is a service index built by buildFunctionList.
     */
    public class EpCardFunctionListener implements CardFunctionListener<CardFunctionInfo> {
        private EpCardFunctionListener() {
        }

        @Override
        public void onCardFunctionClick(View view, int position, CardFunctionInfo info) {
            String entranceType = info.getClickType();
            LogC.info(EpidemicPreventionCardDetailActivity.TAG, "EpCardFunctionListener onItemClick start " + entranceType, false);
            // A repeated tap on the same view id, or an entry without a type, is dropped before
            // any navigation or reporting.
            if (WalletDoubleClickUtil.isDoubleClick(view.getId()) || TextUtils.isEmpty(entranceType)) {
                LogC.info(EpidemicPreventionCardDetailActivity.TAG, "EpCardFunctionListener isDoubleClick or entrance is empty", false);
                return;
            }
            if ("help".equals(entranceType)) {
                EpidemicPreventionCardJumpUtil.jumpFastApp(EpidemicPreventionCardDetailActivity.this, EpidemicPreventionCardDetailActivity.this.helpUrl, entranceType, null);
            } else if ("delete".equals(entranceType)) {
                EpidemicPreventionCardDetailActivity.this.checkPermissionWhenDelete();
            } else if ("default".equals(entranceType)) {
                EpidemicPreventionCardDetailActivity.this.onSetDefaultClick();
            } else {
                // entranceType is replaced by what jumpToServiceEntrance returns: the service
                // title, "download" or "". The two reports below log that value rather than the
                // raw index.
                entranceType = EpidemicPreventionCardDetailActivity.this.jumpToServiceEntrance(entranceType);
            }
            EpHealthCodeUtils.reportOperation("click_function_item", "EpCardFunctionListener from entrance = " + entranceType);
            EpHealthCodeUtils.reportBiEvent("epcard_003008", "click function button " + entranceType);
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity alive; a cleared reference is only logged.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<EpidemicPreventionCardDetailActivity> activityRef;

        public LocalHandler(EpidemicPreventionCardDetailActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EpidemicPreventionCardDetailActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.warn(EpidemicPreventionCardDetailActivity.TAG, "activity is null", false);
            } else if (msg.what == 1001 && msg.obj != null) {
                activity.setMessageSwitch();
            }
        }
    }

    /**
     * Lets updateFuncView turn horizontal drag scrolling of the function row on or off. The flag
     * starts false as a plain boolean field.
     */
    public static class MyLinearLayoutManager extends LinearLayoutManager {
        public boolean isHorizontalScrollEnabled;

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        public void setHorizontalScrollEnabled(boolean canScroll) {
            this.isHorizontalScrollEnabled = canScroll;
        }

        @Override
        public boolean canScrollHorizontally() {
            // RecyclerView asks this before scrolling sideways. Returning false keeps a horizontal
            // row fixed when all items fit.
            return this.isHorizontalScrollEnabled;
        }
    }

    /**
     * The pool task only posts initDetailView back to the UI thread, so the detail rebuild waits
     * for a pool thread. updateTime runs straight away on the caller's thread.
     */
    public final void loadCardDetail(CardViewBean cardViewBean) {
        ThreadPoolFactory.execute(10010, TAG, "initDetail", () -> loadDetailOnUi());
        updateTime(cardViewBean);
    }

    /**
     * The dots are hidden first and shown only for two or more cards. For example, one card gives
     * GONE and three cards give VISIBLE.
     */
    private void changePointDotsShow() {
        this.pointDots.setVisibility(View.GONE);
        if (this.cardViewBeans.size() > 1) {
            this.pointDots.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs one second after start and shows the loading progress only if showServiceCards has not
     * yet delivered data.
     */
    public final void showDelayedProgress() {
        if (!this.isServiceDataShown) {
            LogC.info(TAG, "delayedShowProgress", false);
            showProgress(getResources().getString(R.string.nfc_loading));
        }
    }

    public final void postShowDelayedProgress() {
        // new Handler() binds to the calling thread's looper, which is the main thread here
        // because initData runs in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EpidemicPreventionCardDetailActivity.this.showDelayedProgress();
            }
        }, 1000);
    }

    /**
     * Order matters. initView assigns the views that initData touches through
     * setEntrySelectedStatus, and initData creates detailAdapter and pagerAdapter, which
     * setListeners uses.
     */
    private void init() {
        initView();
        initData();
        setListeners();
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(bundle);
        // Display adaptation runs before the views are built and again in onConfigurationChanged.
        DisplayUtil.adaptDisplay(this);
        init();
    }

    /**
     * Progress is cancelled so no dialog outlives the activity. The presenter stays null if
     * initData never ran, hence the check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelProgress();
        if (this.presenter != null) {
            this.presenter.releaseDataManager();
        }
    }

    /**
     * Binds all views, hides the detail list until data arrives and starts loading the two entry
     * animations.
     */
    private void initView() {
        LogC.info(TAG, "initView", false);
        setContentView(R.layout.activity_epidemic_prevention_card_detail);
        this.viewPager = (OneByOneViewPager) findViewById(R.id.viewPager);
        this.pointDots = (HwDotsPageIndicator) findViewById(R.id.pointDots);
        this.detailRecyclerView = (RecyclerView) findViewById(R.id.rl_detail_view);
        this.funcRecyclerView = (HwRecyclerView) findViewById(R.id.funcRecycleView);
        this.noticeCardLayout = (HwAdvancedCardView) findViewById(R.id.notice_card_layout);
        this.floatBtnSettingLayout = (LinearLayout) findViewById(R.id.epcard_floatbtn_setting);
        this.openLayout = (LinearLayout) findViewById(R.id.ll_open);
        this.openGifImage = (HwImageView) findViewById(R.id.iv_gif_opne);
        this.openEntryLayout = (LinearLayout) findViewById(R.id.ll_open_entry);
        this.openEntryImage = (HwImageView) findViewById(R.id.iv_open_entry);
        this.openEntryImage.setContentDescription(getString(R.string.id_card_quick_access_antry_open_new));
        this.closeLayout = (LinearLayout) findViewById(R.id.ll_close);
        this.closeGifImage = (HwImageView) findViewById(R.id.iv_gif_close);
        this.closeEntryLayout = (LinearLayout) findViewById(R.id.ll_close_entry);
        this.closeEntryImage = (HwImageView) findViewById(R.id.iv_close_entry);
        this.closeEntryImage.setContentDescription(getString(R.string.id_card_quick_access_antry_close_new));
        this.bubbleLayout = (HwBubbleLayout) findViewById(R.id.bubble_layout);
        // Kept INVISIBLE, not GONE, so the bubble still gets laid out. The layout listener then
        // places the arrow and only then makes the bubble visible.
        this.bubbleLayout.setVisibility(View.INVISIBLE);
        setBubbleLayoutListener();
        this.descriptionText = (HwTextView) findViewById(R.id.tv_description);
        this.detailRecyclerView.setVisibility(View.GONE);
        UiUtil.setPadding(this.detailRecyclerView, 0, 0, 0, 0);
        // Orientation 1 is LinearLayoutManager.VERTICAL. With nested scrolling off, the list
        // scrolls along with its parent.
        this.detailRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.detailRecyclerView.setNestedScrollingEnabled(false);
        // The same options serve both GIF requests, so a failed load shows the empty-card image.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.card_empty_default_image);
        WalletImageLoader.load(new WalletImageRequest(false, TAG, (Context) this, this.openGifImage).setUrl(EpidemicPreventionCardConstant.HEALTH_CODE_OPEN_ENTRY_GIF_URL).setOptions(requestOptions));
        WalletImageLoader.load(new WalletImageRequest(false, TAG, (Context) this, this.closeGifImage).setUrl(EpidemicPreventionCardConstant.HEALTH_CODE_CLOSE_ENTRY_GIF_URL).setOptions(requestOptions));
    }

    /**
     * Creates the presenter and adapters, reads config, preferences and intent extras, and starts
     * the presenter last.
     */
    private void initData() {
        LogC.info(TAG, "initData", false);
        this.mActionBar.setTitle("");
        this.presenter = new EpidemicPreventionCardDetailInfoPresenter(this);
        this.helpUrl = CfgUrlManager.getInstance(this).getUrl("epidemic_prevention_card_help");
        // The entry counts as open when the preference was never written, matching the default
        // used everywhere else for this key.
        setEntrySelectedStatus(UserCenterPreferences.getInstance(this).getBoolean("key_health_quick_access_entry_sp", true));
        postShowDelayedProgress();
        SafeIntent intent = new SafeIntent(getIntent());
        // Extras may be missing. onCardListLoaded then finds no match for a null passId and starts
        // at card 0.
        this.passId = intent.getStringExtra("PassId");
        this.passType = intent.getStringExtra("PassType");
        // The pager adapter starts with no card list; onCardListLoaded supplies it through
        // setCardList.
        this.pagerAdapter = new EpidemicPreventionCardPagerAdapter(this, null, this.viewPager);
        this.detailAdapter = new EpidemicCardDataAdapter(this, this.detailBeans);
        this.detailRecyclerView.setAdapter(this.detailAdapter);
        // Started only after both adapters exist, because the view callbacks write into them.
        this.presenter.start();
    }

    private void setListeners() {
        // On each page change the current card, its pass JSON, pass type and pass id are updated,
        // and the detail and function row are reloaded for that card.
        this.viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.info(EpidemicPreventionCardDetailActivity.TAG, "setListeners onPageSelected position::  " + position, false);
                EpidemicPreventionCardDetailActivity.this.currentCardIndex = position;
                CardViewBean cardViewBean = EpidemicPreventionCardDetailActivity.this.cardViewBeans.get(position);
                if (cardViewBean == null) {
                    LogC.warn(EpidemicPreventionCardDetailActivity.TAG, "setListeners cardViewBean is null", false);
                    EpHealthCodeUtils.reportBiEvent("card_listen", "setListeners cardViewBean is null");
                    return;
                }
                Object orgData = cardViewBean.getOrgData();
                if (orgData == null) {
                    LogC.warn(EpidemicPreventionCardDetailActivity.TAG, "setListeners cardViewBean.getOrgData is null", false);
                    EpHealthCodeUtils.reportBiEvent("card_listen", "setListeners cardViewBean.getOrgData is null");
                    return;
                } else if (orgData instanceof PassInfo) {
                    EpidemicPreventionCardDetailActivity.this.passInfo = (PassInfo) cardViewBean.getOrgData();
                    EpidemicPreventionCardDetailActivity.this.passData = EpidemicPreventionCardDetailActivity.this.passInfo.getPassData();
                    // passType and passId now follow the selected page, so later delete reports
                    // and the saved state use this card.
                    PassDataInfo passDataInfo = StringUtil.fromJson(EpidemicPreventionCardDetailActivity.this.passInfo.getPassData(), PassDataInfo.class);
                    EpidemicPreventionCardDetailActivity.this.passType = passDataInfo.getPassTypeIdentifier();
                    EpidemicPreventionCardDetailActivity.this.passId = passDataInfo.getOrganizationPassId();
                    EpidemicPreventionCardDetailActivity.this.loadCardDetail(cardViewBean);
                }
            }
        });
        // Detail-item clicks pass their position in detailBeans and the item's entrance to
        // onFunctionItemClick.
        this.detailAdapter.setItemClickListener((container, position, entrance) -> onFunctionItemClick(container, position, entrance));
        setEntryClickListeners();
    }

    /**
     * Only acts on devices for which WalletPhoneStateUtil.isTahDevice is true; orientation
     * elsewhere is left as it is.
     */
    private void dealTAHCloseOrientation() {
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " dealTAHCloseOrientation is TAH");
            // Fold state 2 is the case the log calls closed. There the screen is locked to
            // portrait, Android's orientation value 1.
            if (UiUtil.getFoldState(this, null) == 2) {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
                return;
            }
            LogC.info(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
            // Value 2 is Android's SCREEN_ORIENTATION_USER, so the user's rotation setting applies
            // again.
            setRequestedOrientation(2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dealTAHCloseOrientation();
        setBubbleLayoutListener();
        updateFuncView();
        DisplayUtil.adaptDisplay(this);
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so callers see whatever list onCardListLoaded installed last.
     */
    public List<CardViewBean> getAllCardViewBeans() {
        return this.cardViewBeans;
    }

    @Override
    public void showCardList(List<CardViewBean> list) {
        LogC.info(TAG, "showAllCardsList", false);
        runOnUiThread(() -> onCardListLoaded(list));
    }

    /**
     * Inflates the auto-show card on first use, then shows it and syncs the switch with the stored
     * preference, which defaults to off.
     */
    public final void showAutoShow() {
        if (!this.isAutoShowInflated) {
            this.isAutoShowInflated = true;
            inflateAutoShowLayout();
        }
        this.autoShowNotifyCard.setVisibility(View.VISIBLE);
        this.autoShowSwitch.setChecked(UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("key_health_code_auto_show", false));
    }

    /**
     * Does nothing before the stub is inflated. Otherwise closing the entry also forces auto-show
     * off and persists that choice.
     */
    public final void hideAutoShow() {
        if (this.autoShowNotifyCard != null) {
            this.autoShowNotifyCard.setVisibility(View.GONE);
            UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("key_health_code_auto_show", false);
            EpHealthCodeUtils.reportOperation("close_auto_show", "EpCard close auto show as close floatbtn");
            EpHealthCodeUtils.reportBiEvent("epcard_003014", "EpCard close auto show as close floatbtn");
        }
    }

    @Override
    public void showControlFlags(Map<String, Boolean> flagMap) {
        runOnUiThread(() -> applyControlFlags(flagMap));
    }

    @Override
    public void showResult(EpidemicPreventionCardDetailContract.EpCardDetailPresenter presenter) {
    }

    @Override
    public void showServiceCards(List<EpidemicPreventionCardBean> list) {
        this.isServiceDataShown = true;
        cancelProgress();
        if (!ListUtils.isEmpty(list)) {
            LogC.info(TAG, "showServiceCardData list " + list.size(), false);
            this.serviceCardBeans.clear();
            this.serviceCardBeans.addAll(list);
            // buildDetailBeans and buildFunctionList read the cards back from
            // pagerAdapter.allEpidemicCards, not from serviceCardBeans.
            this.pagerAdapter.setAllEpidemicCards(this.serviceCardBeans);
            dealDetailView(this.serviceCardBeans);
            return;
        }
        LogC.info(TAG, "showServiceCardData epidemicItemBeans is null", false);
        EpHealthCodeUtils.reportBiEvent("show_service_card", "showServiceCardData epidemicItemBeans is null");
    }

    /**
     * Reloads detail for the page in currentCardIndex. If no card list has arrived yet it only
     * logs and reports.
     */
    public final void dealDetailView(List<EpidemicPreventionCardBean> list) {
        if (!ListUtils.isEmpty(this.cardViewBeans)) {
            loadCardDetail(this.cardViewBeans.get(this.currentCardIndex));
            return;
        }
        LogC.info(TAG, "dealDetailView mCardViewBeans is null", false);
        EpHealthCodeUtils.reportBiEvent("deal_detail_view", "dealDetailView mCardViewBeans is null");
    }

    public final void loadDetailOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EpidemicPreventionCardDetailActivity.this.initDetailView();
            }
        });
    }

    /**
     * Rebuilds the function row and the detail list for the current card. It needs passData, so
     * nothing happens until a card has been loaded.
     */
    private void initDetailView() {
        if (this.passData == null) {
            LogC.error(TAG, "initDetailView mPassDataInfo is null");
            EpHealthCodeUtils.reportBiEvent("init_detail_view", "initDetailView mPassDataInfo is null");
            return;
        }
        updateFuncView();
        this.detailBeans.clear();
        this.detailBeans.addAll(buildDetailBeans());
        // The list is only visible while at least one service item is not highlighted.
        if (this.detailBeans.size() > 0) {
            this.detailRecyclerView.setVisibility(View.VISIBLE);
        } else {
            this.detailRecyclerView.setVisibility(View.GONE);
        }
        this.detailAdapter.notifyDataSetChanged();
    }

    // Items highlighted as "1", "2" or "3" are shown elsewhere, the rest go to the detail list.
    public final List<EpidemicPreventionCardBean> buildDetailBeans() {
        List<EpidemicPreventionCardBean> detailBeans = new ArrayList();
        // Also refreshes the allServiceCardBeans field, which jumpToServiceEntrance reads later.
        this.allServiceCardBeans = this.pagerAdapter.allEpidemicCards;
        for (int i = 0; i < this.allServiceCardBeans.size(); i++) {
            // A null highlight counts as not highlighted. For example, highlights "3", "0", null,
            // "1" put only the items at indexes 1 and 2 into the detail list.
            if (!("1".equals(this.allServiceCardBeans.get(i).getHighlight()) || "2".equals(this.allServiceCardBeans.get(i).getHighlight()) || "3".equals(this.allServiceCardBeans.get(i).getHighlight()))) {
                detailBeans.add(this.allServiceCardBeans.get(i));
            }
        }
        return detailBeans;
    }

    /**
     * Creates a fresh adapter and layout manager on each call, so it is safe to call again after
     * data or default-card changes.
     */
    public final void updateFuncView() {
        if (this.funcRecyclerView != null) {
            this.funcRecyclerView.setVisibility(View.VISIBLE);
            ArrayList<CardFunctionInfo> funcList = new ArrayList();
            buildFunctionList(funcList);
            // Two items fit in elder mode and four otherwise. For example, two services plus
            // default, help and delete make 5 items, which is more than 4, so the row scrolls in
            // normal mode.
            int number = 2;
            if (!ElderModeUtil.isElderMode()) {
                number = 4;
            }
            CardFunctionCommonAdapter mAdapter = new CardFunctionCommonAdapter(this, funcList, new EpCardFunctionListener());
            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
            // Orientation 0 is LinearLayoutManager.HORIZONTAL.
            layoutManager.setOrientation(0);
            if (funcList.size() > number) {
                layoutManager.setHorizontalScrollEnabled(true);
            } else {
                layoutManager.setHorizontalScrollEnabled(false);
            }
            this.funcRecyclerView.setLayoutManager(layoutManager);
            this.funcRecyclerView.setAdapter(mAdapter);
            return;
        }
        LogC.info(TAG, "updateFuncView null", false);
    }

    /**
     * Fills funcList with the highlighted "3" services first, then default, help and delete. The
     * caller passes an empty list.
     */
    public final void buildFunctionList(ArrayList<CardFunctionInfo> funcList) {
        this.allServiceCardBeans = this.pagerAdapter.allEpidemicCards;
        for (int i = 0; i < this.allServiceCardBeans.size(); i++) {
            // The check runs before each add, so at most four service entries get in. With six "3"
            // items, adding stops once the list holds four.
            if (funcList.size() > 3) {
                LogC.info(TAG, "updateFuncView menuList size > 3", false);
                break;
            } else if ("3".equals(this.allServiceCardBeans.get(i).getHighlight())) {
                // The item's index i is stored as a string; jumpToServiceEntrance parses it back
                // to find the same item in allServiceCardBeans.
                funcList.add(new CardFunctionInfo(0, this.allServiceCardBeans.get(i).getBackgroundUrl(), this.allServiceCardBeans.get(i).getMainTitle(), String.valueOf(i), false));
            }
        }
        String defaultText = getResources().getString(R.string.nfc_set_default);
        if (CommonUtil.isHuaweiPayPhone()) {
            // When CommonUtil's pay-phone check is true, the card info comes from WalletTaManager
            // and its own default flag is used.
            this.healthCodeCardInfo = WalletTaManager.getInstance(this).getCardInfoByAid("A0000003964D343D1052544141435383");
            if (this.healthCodeCardInfo != null) {
                // If no card info is found, isDefaultCard keeps its previous value.
                this.isDefaultCard = this.healthCodeCardInfo.isDefault();
            }
        } else {
            // Otherwise the card info comes from WalletCardInfoManagerUtil, and DefaultCardUtil
            // decides the default state, which needs a non-empty card reference id.
            this.healthCodeCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.mContext, "A0000003964D343D1052544141435383");
            if (!(this.healthCodeCardInfo == null || TextUtils.isEmpty(this.healthCodeCardInfo.getCardRefId()))) {
                this.isDefaultCard = DefaultCardUtil.isDefaultCard(this.mContext, this.healthCodeCardInfo.isDefault(), this.healthCodeCardInfo.getCardRefId());
            }
        }
        // The entry is shown as default only when the card is default and intelligent swipe is
        // off. For example, a default card with intelligent swipe on is shown as not default.
        boolean showAsDefault = this.isDefaultCard;
        if (showAsDefault && !IntelligentSwipeUtil.isIntelligentSwipeOn()) {
            showAsDefault = true;
        } else {
            showAsDefault = false;
        }
        // The set-default entry exists only when the card info was found, which protects the
        // dereferences in the click paths.
        if (this.healthCodeCardInfo != null) {
            funcList.add(new CardFunctionInfo(R.drawable.icon_set_default_card, defaultText, "default", showAsDefault));
        }
        // The help entry depends on the configured help URL.
        if (!TextUtils.isEmpty(this.helpUrl)) {
            funcList.add(new CardFunctionInfo(R.drawable.icon_help, getResources().getString(R.string.wallet_help), "help", false));
        }
        // Delete is always the last entry, so the row never has fewer than one item.
        funcList.add(new CardFunctionInfo(R.drawable.icon_delete, getResources().getString(R.string.passport_show_title_delete), "delete", false));
        LogC.info(TAG, "getFuncMenu funcList size = " + funcList.size(), false);
    }

    /**
     * Does nothing while the entry is closed. Otherwise it shows auto-show when the stored
     * preference is on or the control flag asked for it.
     */
    public final void refreshAutoShowEntry() {
        if (UserCenterPreferences.getInstance(this).getBoolean("key_health_quick_access_entry_sp", true)) {
            if (UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("key_health_code_auto_show", false)) {
                showAutoShow();
            }
            if (this.isAutoShow) {
                showAutoShow();
            }
        }
    }

    /**
     * Rebuilds the pager and function row when the default state changed while the activity was
     * away. This only applies when CommonUtil's pay-phone check is true.
     */
    public void updateViewIfDefaultStatusChanged() {
        if (!CommonUtil.isHuaweiPayPhone()) {
            LogC.info(TAG, "updateViewIfDefaultStatusChanged !isHuaweiPayPhone ", false);
            return;
        }
        BaseCardInfo healthBaseCardInfo = WalletTaManager.getInstance(this).getCardInfoByAid("A0000003964D343D1052544141435383");
        // The cached isDefaultCard is compared with the current value from WalletTaManager; a
        // difference means another screen changed the default.
        if (healthBaseCardInfo != null && this.isDefaultCard != healthBaseCardInfo.isDefault()) {
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
            updateFuncView();
            LogC.info(TAG, "updateViewIfDefaultStatusChanged default updateView", false);
            return;
        }
        // This one-shot preference is cleared below after it triggers a refresh, so it causes only
        // one rebuild.
        boolean isChecked = NFCPreferences.getInstance(this.mContext).getBoolean("back_from_swipe_intelligent_dialog", false);
        LogC.info(TAG, "updateViewIfDefaultStatusChanged isSetIntelligentSwitchOn " + isChecked, false);
        // Intelligent swipe going from on (captured in onPause) to off changes how the default
        // entry is shown, so the row is rebuilt.
        if ((this.wasIntelligentSwipeOn && !IntelligentSwipeUtil.isIntelligentSwipeOn()) || isChecked) {
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
            updateFuncView();
            NFCPreferences.getInstance(this.mContext).putBoolean("back_from_swipe_intelligent_dialog", false);
            LogC.info(TAG, "updateViewIfDefaultStatusChanged intelligent updateView", false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    /**
     * Replaces passId and passType from the new intent and jumps to the card whose pass id
     * matches. If none matches, the current page stays.
     */
    public final void handleNewIntent(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        this.passId = safeIntent.getStringExtra("PassId");
        this.passType = safeIntent.getStringExtra("PassType");
        LogC.debug(TAG, " onNewIntent membership passType:" + this.passType, false);
        if (this.cardViewBeans != null && !TextUtils.isEmpty(this.passId)) {
            for (int i = 0; i < this.cardViewBeans.size(); i++) {
                CardViewBean cardViewBean = this.cardViewBeans.get(i);
                if (cardViewBean != null) {
                    String cardPassId = cardViewBean.getCardPassId();
                    if (this.passId.equals(cardPassId)) {
                        this.currentCardIndex = i;
                        LogC.debug(TAG, " onNewIntent membership currentCardIndex : " + this.currentCardIndex, false);
                        if (this.viewPager != null) {
                            LogC.info(TAG, " onNewIntent membership vp.setCurrentItem : " + this.currentCardIndex, false);
                            // The adapter and dot indicator are attached again before jumping, so
                            // the page change applies even if the first load never attached them.
                            this.viewPager.setAdapter(this.pagerAdapter);
                            this.pointDots.setViewPager(this.viewPager);
                            changePointDotsShow();
                            this.viewPager.setCurrentItem(this.currentCardIndex);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Warns that intelligent switching is on. Cancel just closes the dialog, and OK sets the
     * default through ChangeDefaultCardPositiveDialogListener.
     */
    private void showChangeDefaultCardDialog() {
        LogC.info(TAG, "showChangeDefaultCardDialog", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.mContext, true);
        dialog.setCancelable(false);
        dialog.setMessage(getResources().getString(com.huawei.base.R.string.wallet_base_intelligent_set_default_card_tips));
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setPositiveButton(getString(com.huawei.nfc.R.string.nfc_ok), new ChangeDefaultCardPositiveDialogListener());
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("PassId", this.passId);
        outState.putString("PassType", this.passType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        this.passId = savedInstanceState.getString("PassId");
        this.passType = savedInstanceState.getString("PassType");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called when the first card list comes back empty. It pulls stored passes again in the
     * background and then re-runs the card query.
     */
    public final void restoreEpData() {
        LogC.info(TAG, "restoreEpData start");
        showProgress(getResources().getString(R.string.nfc_loading));
        ThreadPoolFactory.execute(10010, TAG, "restoreEpData", new WalletRunnable() {
            @Override
            public void run() {
                // Set before the query so that, if the list is still empty next time,
                // onCardListLoaded finishes the activity instead of restoring again.
                EpidemicPreventionCardDetailActivity.this.isRestored = true;
                QueryTrusteeshipPassManager queryTrusteeshipPassManager = new QueryTrusteeshipPassManager();
                queryTrusteeshipPassManager.addCallback(new EpidemicPreCardBackupRecoverOperator(EpidemicPreventionCardDetailActivity.this.mContext, false));
                // Queries every stored pass of the epcard type, with
                // EpidemicPreCardBackupRecoverOperator as the recovery callback.
                queryTrusteeshipPassManager.queryTrusteeshipPassByType("hwpass.license.epcard", "all", EpidemicPreventionCardDetailActivity.this.mContext);
                EpidemicPreventionCardDetailActivity.this.presenter.queryEpCardData();
            }
        });
    }

    /**
     * Asks for confirmation before deletion. It is not cancelable, so only the two buttons close
     * it.
     */
    private void showDeleteCardDialog() {
        LogC.info(TAG, "showDeleteCardDialog", false);
        HwDialogInterface deleteCardDialog = WidgetBuilder.createDialog(this);
        deleteCardDialog.setMessage(getResources().getString(R.string.wb_menu_dialog_delete_card_sure));
        deleteCardDialog.setCancelable(false);
        deleteCardDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        deleteCardDialog.setPositiveButton(R.string.passport_show_title_delete, new DeletePositiveDialogInterface());
        if (!deleteCardDialog.isShowing()) {
            deleteCardDialog.show();
        }
    }

    /**
     * Inflates the auto-show card, wires its switch and loads the notice text from the dictionary
     * service. Callers reach it only while isAutoShowInflated was false.
     */
    public final void inflateAutoShowLayout() {
        ((ViewStub) findViewById(R.id.vs_autoShowLayout)).inflate();
        this.autoShowNotifyCard = (HwAdvancedCardView) findViewById(R.id.auto_show_notify);
        this.autoShowSwitch = (HwSwitch) findViewById(R.id.auto_show_switch);
        this.autoShowSwitch.setChecked(UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("key_health_code_auto_show", false));
        // onAutoShowChecked ignores changes that were not made by a press, so the setChecked above
        // and in showAutoShow does not write the preference.
        this.autoShowSwitch.setOnCheckedChangeListener((button, isChecked) -> onAutoShowChecked(button, isChecked));
        WithIconTextView autoShowNotify = (WithIconTextView) findViewById(R.id.auto_show_notify_content);
        // The lookup answers through a callback; showAutoShowNotify ignores empty text and posts
        // the binding to the UI thread.
        GetDicUtil.queryDicValue("ep_health_code", "auto_show_notify_content", tips -> showAutoShowNotify(autoShowNotify, tips));
    }

    @Override
    public void onResume() {
        super.onResume();
        setMessageSwitch();
        updateViewIfDefaultStatusChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.wasIntelligentSwipeOn = IntelligentSwipeUtil.isIntelligentSwipeOn();
    }

    /**
     * A click passes only if it is not a repeat on the same view and the network is available;
     * without network a toast explains the refusal.
     */
    public final boolean checkClickable(int id) {
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            LogC.info(TAG, "checkClickable isDoubleClick", false);
            return false;
        } else if (NetworkUtil.isConnectedAndAvailable(this)) {
            return true;
        } else {
            LogC.warn(TAG, "checkClickable isConnectAndAvailable is false", false);
            ToastManager.show(this, R.string.hwpay_common_no_network_error, 0);
            return false;
        }
    }

    public final void setEntryClickListeners() {
        this.openEntryLayout.setOnClickListener(view -> onOpenEntryClick(view));
        this.closeEntryLayout.setOnClickListener(view -> onCloseEntryClick(view));
    }

    /**
     * The two entry images are always given opposite selected states. The description text and
     * bubble arrow follow whichever is open.
     */
    public final void setEntrySelectedStatus(boolean isEntryOpen) {
        LogC.info(TAG, "setEntrySelectedStatus isEntryOpen " + isEntryOpen, false);
        if (isEntryOpen) {
            this.openEntryImage.setSelected(true);
            this.closeEntryImage.setSelected(false);
            this.descriptionText.setText(getResources().getString(R.string.id_card_quick_access_antry_open_new));
            layoutBubbleArrow(this.openEntryLayout, this.openEntryImage);
            return;
        }
        this.closeEntryImage.setSelected(true);
        this.openEntryImage.setSelected(false);
        this.descriptionText.setText(getResources().getString(R.string.id_card_quick_access_antry_close_new));
        layoutBubbleArrow(this.closeEntryLayout, this.closeEntryImage);
    }

    // Points the bubble arrow at the middle of the selected entry icon.
    public final void layoutBubbleArrow(LinearLayout layoutEntry, HwImageView hwImageView) {
        // Adds the entry's X to its parent's X, giving the entry's left edge in the grandparent's
        // coordinates.
        float x = ((LinearLayout) layoutEntry.getParent()).getX();
        float y = layoutEntry.getX() + x;
        int entryMarginEnd = UiUtil.getDimension(this, R.dimen.dim_margin_12);
        float entryleft = y + UiUtil.dp2px(this, (float) entryMarginEnd);
        if (RtlUtil.isRtl()) {
            this.bubbleLayout.setArrowStartLocation(2);
            // In right-to-left layouts the arrow is anchored from the other side and the icon's
            // own X offset is added.
            entryleft += hwImageView.getX();
        }
        float iconLeft = entryleft + (((float) hwImageView.getWidth()) / 2.0f);
        int arrowHalf = UiUtil.dp2px(this, 22.0f);
        // Computes (2 − √2) × 2 × bubble radius, truncated. For example, a radius of 16 gives
        // 0.5858 × 32 = 18.7, which becomes 18.
        int radiusOffset = (int) ((2.0d - Math.sqrt(2.0d)) * 2.0d * this.bubbleLayout.getBubbleRadius());
        // Worked example: parent X 40, entry X 100, margin 36 px and icon width 48 give an icon
        // centre of 200. With offset 18, bubble X 16 and dp2px(22) = 66 at density 3, the result
        // is (200 − 18 − 16) − 33 = 133.
        this.bubbleLayout.setArrowPosition(((int) (iconLeft - radiusOffset - this.bubbleLayout.getX())) - (arrowHalf / 2));
        this.bubbleLayout.setArrowPositionCenter(false);
    }

    /**
     * Re-reads the entry preference, which defaults to open, and updates the selection and bubble
     * to match.
     */
    public final void setMessageSwitch() {
        boolean isEntryOpen = UserCenterPreferences.getInstance(this).getBoolean("key_health_quick_access_entry_sp", true);
        LogC.info(TAG, "setMessageSwitch " + isEntryOpen);
        setEntrySelectedStatus(isEntryOpen);
    }

    /**
     * Positions, getX and widths are only valid after layout, so the arrow is placed on the first
     * layout pass. The listener removes itself so it runs once per registration.
     */
    public final void setBubbleLayoutListener() {
        this.bubbleLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                EpidemicPreventionCardDetailActivity.this.bubbleLayout.removeOnLayoutChangeListener(this);
                // The first layout reveals the bubble that initView left INVISIBLE.
                if (EpidemicPreventionCardDetailActivity.this.bubbleLayout.getVisibility() == View.INVISIBLE) {
                    EpidemicPreventionCardDetailActivity.this.bubbleLayout.setVisibility(View.VISIBLE);
                }
                if (EpidemicPreventionCardDetailActivity.this.openEntryImage.isSelected()) {
                    EpidemicPreventionCardDetailActivity.this.layoutBubbleArrow(EpidemicPreventionCardDetailActivity.this.openEntryLayout, EpidemicPreventionCardDetailActivity.this.openEntryImage);
                } else {
                    EpidemicPreventionCardDetailActivity.this.layoutBubbleArrow(EpidemicPreventionCardDetailActivity.this.closeEntryLayout, EpidemicPreventionCardDetailActivity.this.closeEntryImage);
                }
            }
        });
    }

    /**
     * Delete goes ahead only for card type 601 on the current page; other types are only logged.
     */
    public final void checkPermissionWhenDelete() {
        if (ListUtils.isEmpty(this.cardViewBeans)) {
            LogC.warn(TAG, "mCardViewBeans is null", false);
        } else if (this.cardViewBeans.get(this.currentCardIndex).getCardType() == 601) {
            checkStoragePermissionWhenDelete();
        } else {
            LogC.info(TAG, "checkPermissionWhenDelete other type", false);
        }
    }

    /**
     * Checks the network first, then storage permission, and shows the delete dialog only once the
     * permission is granted. A denial is only logged.
     */
    public final void checkStoragePermissionWhenDelete() {
        LogC.info(TAG, "checkStoragePermissionWhenDelete begin", false);
        if (NetworkUtil.isConnectedAndAvailable(this)) {
            PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    EpidemicPreventionCardDetailActivity.this.showDeleteCardDialog();
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.info(EpidemicPreventionCardDetailActivity.TAG, "delete epidemic prevention card onRequestPermissionsFail", false);
                }
            }, null);
            return;
        }
        LogC.info(TAG, "checkStoragePermissionWhenDelete isConnectAndAvailable is false", false);
        ToastManager.show(this, R.string.hwpay_common_no_network_error, 0);
    }

    @Override
    public void showProvinceCityList(List<ProvinceAndCityBean> list) {
    }

    /**
     * With intelligent switching on, the user must confirm first. Otherwise an already-default
     * card is left alone, and any other card is set as default directly.
     */
    public final void onSetDefaultClick() {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.mContext)) {
            showChangeDefaultCardDialog();
        } else if (!this.isDefaultCard) {
            doSetDefaultClick2(CommonUtil.isHuaweiPayPhone() ? this.healthCodeCardInfo.getAid() : this.healthCodeCardInfo.getCardRefId());
        }
    }

    /**
     * A blank id only logs. Otherwise it shows progress, remembers whether a shortcut card was in
     * use and sets the default on a pool thread.
     */
    public final void doSetDefaultClick2(String aid) {
        LogC.info(TAG, "doSetDefaultClick() start", false);
        if (StringUtil.isEmpty(aid, true)) {
            LogC.info(TAG, "aid is null", false);
        } else {
            showProgress(getString(R.string.nfc_open_swipe_setting));
            if (DefaultCardUtil.isUsedShortcutCard(this)) {
                this.needShowDefaultTips = true;
            }
            ThreadPoolFactory.execute(10010, TAG, "doSetDefaultClick", () -> setDefaultCard(aid));
        }
        LogC.info(TAG, "doSetDefaultClick() end", false);
    }

    /**
     * Router reports a status; 0 means success and anything else failure. Both results are handled
     * on the UI thread.
     */
    public final void setDefaultCard(String aid) {
        Router.getInstance(this).setCardDefault(aid, true, new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int status) {
                if (status == 0) {
                    UIUtil.runOnUiThread(() -> notifySuccess());
                } else {
                    UIUtil.runOnUiThread(() -> notifyFailure());
                }
            }

            private void notifySuccess() {
                EpidemicPreventionCardDetailActivity.this.handleSetDefaultSuccess();
            }

            public final void notifyFailure() {
                EpidemicPreventionCardDetailActivity.this.showSetDefaultFailure();
            }
        }, 2);
    }

    /**
     * Tells the user the default change failed and removes the progress shown in
     * doSetDefaultClick2.
     */
    private void showSetDefaultFailure() {
        showToast(R.string.wb_set_default_card_fail);
        cancelProgress();
    }

    /**
     * The one-time dialog is shown when a shortcut card was in use, with the success toast on
     * confirm. Otherwise the toast appears at once. The flag is cleared on both paths.
     */
    private void handleSetDefaultSuccess() {
        if (this.needShowDefaultTips) {
            this.needShowDefaultTips = false;
            DefaultCardUtil.showSetDefaultOnceDialog(this.mContext, new DialogClickCallback() {
                @Override
                public void onClickCancel() {
                }

                @Override
                public void onClickConfirm() {
                    EpidemicPreventionCardDetailActivity.this.showToast(R.string.wb_set_default_card_success);
                }
            });
        } else {
            this.needShowDefaultTips = false;
            showToast(R.string.wb_set_default_card_success);
        }
        LogC.info(TAG, "doSetDefaultClickSuccess", false);
        // The swipe screen is closed, and the pager and function row are rebuilt, so the default
        // entry reflects the new state.
        WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        this.pagerAdapter.notifyDataSetChanged();
        updateFuncView();
        cancelProgress();
    }

    /**
     * Records an operation time for the bean's pass type and organization pass id. It reads the
     * bean's own pass JSON, but waits until the passInfo field has been set.
     */
    public final void updateTime(CardViewBean bean) {
        if (bean != null && (bean.getOrgData() instanceof PassInfo)) {
            PassInfo orgPassInfo = (PassInfo) bean.getOrgData();
            if (this.passInfo == null) {
                LogC.info(TAG, "updateTime mPassInfo is null");
                return;
            }
            PassDataInfo passDataInfo = StringUtil.fromJson(orgPassInfo.getPassData(), PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.info(TAG, "updateTime passDataInfo is null");
                return;
            }
            String organizationPassId = passDataInfo.getOrganizationPassId();
            EpidemicPreventionCardPassUtils.updateOperationTime(passDataInfo.getPassTypeIdentifier(), organizationPassId);
        }
    }

    // The entrance is the index of a highlighted service item in the pager adapter's list.
    public final String jumpToServiceEntrance(String entrance) {
        // Parses the entrance as an index into allServiceCardBeans, opens that service's redirect
        // URL and returns its title for reporting.
        int entranceType = -1;
        // Without service support the user is guided to a download, and "download" is what gets
        // reported.
        if (!EpHealthCodeUtils.isServiceSupported()) {
            EpHealthCodeUtils.guideDownload(null);
            return "download";
        }
        try {
            entranceType = Integer.parseInt(entrance);
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "EpCardFunctionListener NumberFormatException", false);
        }
        LogC.info(TAG, "EpCardFunctionListener entranceType= " + entranceType, false);
        // A non-numeric entrance leaves −1, so nothing opens and an empty string is reported.
        if (entranceType == -1) {
            return "";
        }
        // For example, entrance "2" opens allServiceCardBeans[2], the same item buildFunctionList
        // added with index 2.
        EpidemicPreventionCardJumpUtil.jumpFastApp(this, this.allServiceCardBeans.get(entranceType).getRedirectUrl(), this.allServiceCardBeans.get(entranceType).getMainTitle(), null);
        return (this.allServiceCardBeans.get(entranceType)).getMainTitle();
    }

    /**
     * The detail item's entrance is opened as the target, and position indexes detailBeans to find
     * the title for both reports.
     */
    public final void onFunctionItemClick(RelativeLayout container, int position, String entrance) {
        if (checkClickable(container.getId())) {
            EpidemicPreventionCardJumpUtil.jumpFastApp(this, entrance, "click params for other code", null);
            String mainTitle = this.detailBeans.get(position).getMainTitle();
            EpHealthCodeUtils.reportBiEvent("epcard_003008", "click function button " + mainTitle);
            EpHealthCodeUtils.reportOperation("click_function_item", "click function button " + mainTitle);
        }
    }

    @HAInstrumented
    public final void onOpenEntryClick(View v) {
        if (!checkClickable(v.getId())) {
            // Every exit path still reports the click to the instrumentation.
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (UserCenterPreferences.getInstance(this).getBoolean("key_health_quick_access_entry_sp", true)) {
            LogC.info(TAG, "mLlOpenEntry setOnClickListener isOpened", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        setEntrySelectedStatus(true);
        UserCenterPreferences.getInstance(this).putBoolean("key_health_quick_access_entry_sp", true);
        // Opening the entry may bring auto-show back when the stored preference or the control
        // flag asks for it.
        refreshAutoShowEntry();
        LogC.info(TAG, "Click opened");
        EpHealthCodeCacheManager.getInstance().notifyCallback(1002, 102);
        EpHealthCodeUtils.reportOperation("open_float_button", "EpCard open float button");
        EpHealthCodeUtils.reportBiEvent("epcard_003009", "EpCard open float button");
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onCloseEntryClick(View v) {
        if (!checkClickable(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (UserCenterPreferences.getInstance(this).getBoolean("key_health_quick_access_entry_sp", true)) {
            setEntrySelectedStatus(false);
            UserCenterPreferences.getInstance(this).putBoolean("key_health_quick_access_entry_sp", false);
            hideAutoShow();
            LogC.info(TAG, "Click closed");
            EpHealthCodeCacheManager.getInstance().notifyCallback(1002, 103);
            EpHealthCodeUtils.reportOperation("close_float_button", "EpCard close float button");
            EpHealthCodeUtils.reportBiEvent("epcard_003010", "EpCard close float button");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.info(TAG, "mLlCloseEntry setOnClickListener isClosed", false);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onAutoShowChecked(CompoundButton button, boolean isChecked) {
        if (button.isPressed()) {
            if (isChecked) {
                UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("key_health_code_auto_show", true);
                LogC.info(TAG, "Click autoshow");
                EpHealthCodeUtils.reportOperation("open_auto_show", "EpCard open auto show");
                EpHealthCodeUtils.reportBiEvent("epcard_003013", "EpCard open auto show");
            } else {
                UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("key_health_code_auto_show", false);
                LogC.info(TAG, "Click autoshow");
                EpHealthCodeUtils.reportOperation("close_auto_show", "EpCard close auto show");
                EpHealthCodeUtils.reportBiEvent("epcard_003014", "EpCard close auto show");
            }
        }
        ViewClickInstrumentation.clickOnView(button);
    }

    /**
     * The progress dialog's cancel callback from deleteEpCard; it only removes the progress.
     */
    public final void onProgressCancelled(DialogInterface dialog) {
        cancelProgress();
    }

    /**
     * Empty dictionary text leaves the notice as inflated. The callback may not run on the UI
     * thread, so binding is posted there.
     */
    public final void showAutoShowNotify(WithIconTextView autoShowNotify, String tips) {
        if (!TextUtils.isEmpty(tips)) {
            runOnUiThread(() -> bindAutoShowNotify(autoShowNotify, tips));
        }
    }

    /**
     * Shows the default notice text with the dictionary tip in a bubble. The accessibility
     * description joins both, so screen readers hear the tip too.
     */
    public final void bindAutoShowNotify(WithIconTextView autoShowNotify, String tips) {
        autoShowNotify.setRefresh(true);
        autoShowNotify.setBubbleText(tips);
        autoShowNotify.setNeedIcon(true);
        autoShowNotify.setTextColor(getResources().getColor(R.color.wallet_text_primary));
        String defaultNotify = getString(R.string.epcard_auto_show_notify_content);
        autoShowNotify.setText(defaultNotify);
        autoShowNotify.getHwTextView().setContentDescription(defaultNotify + tips);
    }

    /**
     * The map must hold "Control_Floatbtn", and "Auto_Show" whenever that flag is true, because
     * both values are unboxed directly.
     */
    public final void applyControlFlags(Map flagMap) {
        if (((Boolean) flagMap.get("Control_Floatbtn")).booleanValue()) {
            this.noticeCardLayout.setVisibility(View.VISIBLE);
            this.isAutoShow = ((Boolean) flagMap.get("Auto_Show")).booleanValue();
            if (this.isAutoShow) {
                refreshAutoShowEntry();
            }
            return;
        }
        // With the flag off, the whole entry setting card is hidden and auto-show is not touched.
        this.noticeCardLayout.setVisibility(View.GONE);
    }

    /**
     * Installs a newly loaded card list, picks the page to show and attaches the pager on first
     * use.
     */
    public final void onCardListLoaded(List beanList) {
        cancelProgress();
        if (ListUtils.isEmpty(beanList)) {
            LogC.info(TAG, "showAllCardsList size = 0", false);
            // An empty list after a restore means there are really no cards, so the card is
            // removed from WalletTaManager and the screen closes. Before any restore, one restore
            // is tried.
            if (this.isRestored) {
                try {
                    WalletTaManager.getInstance(this.mContext).removeCard("A0000003964D343D1052544141435383");
                } catch (WalletTaException.WalletTaCardNotExistException e) {
                    LogC.warn(TAG, "showAllCardsList WalletTaCardNotExistException", false);
                } catch (WalletTaException.WalletTaSystemErrorException e2) {
                    LogC.warn(TAG, "showAllCardsList WalletTaSystemErrorException", false);
                }
                finish();
                return;
            }
            restoreEpData();
            return;
        }
        // Sorting happens before matching, so currentCardIndex refers to positions in the sorted
        // list.
        EpidemicPreventionCardPassUtils.sortCardBeans(beanList);
        LogC.info(TAG, "showAllCardsList list::  " + beanList.size(), false);
        // Finds the card whose organization pass id equals passId. For example, a match at
        // position 2 stops the loop with index 2; no match leaves index 0.
        for (int i = 0; i < beanList.size(); i++) {
            if (((CardViewBean) beanList.get(i)).getOrgData() instanceof PassInfo) {
                PassDataInfo passDataInfo = StringUtil.fromJson(((PassInfo) ((CardViewBean) beanList.get(i)).getOrgData()).getPassData(), PassDataInfo.class);
                if (TextUtils.equals(this.passId, passDataInfo.getOrganizationPassId())) {
                    this.currentCardIndex = i;
                    break;
                }
                this.currentCardIndex = 0;
            }
        }
        LogC.info(TAG, "showAllCardsList mCurrentCardIndex::  " + this.currentCardIndex, false);
        this.cardViewBeans = beanList;
        // Card info is taken from EpidemicTaManager here; buildFunctionList may later replace it
        // with its own lookup.
        this.healthCodeCardInfo = EpidemicTaManager.getInstance().getEpidemicCardInfo();
        this.pagerAdapter.setCardList(this.cardViewBeans);
        // An index past the end, or a card whose data is not a PassInfo, stops before passInfo,
        // passData or the pager are touched.
        if (this.currentCardIndex > this.cardViewBeans.size() - 1 || !(this.cardViewBeans.get(this.currentCardIndex).getOrgData() instanceof PassInfo)) {
            LogC.info(TAG, "showAllCardsList list size is not right" + beanList.size(), false);
            return;
        }
        this.passInfo = (PassInfo) this.cardViewBeans.get(this.currentCardIndex).getOrgData();
        this.passData = this.passInfo.getPassData();
        // The adapter and dots are attached only once; later lists reuse them through setCardList.
        if (!this.isPagerAttached) {
            this.isPagerAttached = true;
            this.viewPager.setAdapter(this.pagerAdapter);
            this.pointDots.setViewPager(this.viewPager);
        }
        changePointDotsShow();
        // Jumps without animation so the chosen card appears directly.
        this.viewPager.setCurrentItem(this.currentCardIndex, false);
    }

    /**
     * Deletes every stored pass of the epcard type, one pool task per pass, and reports a single
     * result once all callbacks have arrived.
     */
    public void deleteEpCard() {
        LogC.info(TAG, "deleteEpCard start");
        showProgress(getResources().getString(R.string.nfc_card_instruction_nullifying), false, dialog -> onProgressCancelled(dialog));
        // Screens that display these cards are closed first, before their data goes away.
        WalletActivityManager.finishActivity("com.huawei.wallet.ui.carddisplay.EpHealthCodeActivity");
        WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        EpHealthCodeUtils.reportOperation("delete_epcard_start", "Delete epcard start");
        EpHealthCodeUtils.reportBiEvent("epcard_004001", "Delete epcard start");
        List<IPassData> iPassDataList = new IPassManagerImpl().queryPassDataList("hwpass.license.epcard");
        // With no pass data, nothing can be deleted and the failure path runs at once.
        if (ListUtils.isEmpty(iPassDataList)) {
            LogC.info(TAG, "deleteEpCard end as iPassDataList is empty");
            onDeleteEpCardFail("No pass data");
            return;
        }
        LogC.info(TAG, "deleteEpCard continue pass data size = " + iPassDataList.size());
        for (int i = 0; i < iPassDataList.size(); i++) {
            PassDataInfo passDataInfo = StringUtil.fromJson(EpidemicPreventionCardPassUtils.convertToPassInfo(iPassDataList.get(i)).getPassData(), PassDataInfo.class);
            ThreadPoolFactory.execute(10010, TAG, "deleteEpCard", new EpidemicPreventionCardDeleteRunnable(passDataInfo, new EpidemicPreventionDeleteCallback() {
                @Override
                public void success() {
                    // Each callback, success or failure, counts once, so the total reaches the
                    // list size exactly when all passes have answered.
                    EpidemicPreventionCardDetailActivity.this.deleteCount++;
                    LogC.info(EpidemicPreventionCardDetailActivity.TAG, "deleteEpCard success count: " + EpidemicPreventionCardDetailActivity.this.deleteCount);
                    EpidemicPreventionCardDetailActivity.this.runOnUiThread(() -> handleSuccessOnUi(iPassDataList));
                }

                // Reports the overall result once every pass has answered.
                public final void handleSuccessOnUi(List passDataList) {
                    // For example, with three passes the first two callbacks return here. On the
                    // third, any earlier failure makes the result a failure.
                    if (EpidemicPreventionCardDetailActivity.this.deleteCount < passDataList.size()) {
                        return;
                    }
                    if (EpidemicPreventionCardDetailActivity.this.hasDeleteFailed) {
                        EpidemicPreventionCardDetailActivity.this.onDeleteEpCardFail("deleteFailed");
                    } else {
                        EpidemicPreventionCardDetailActivity.this.onDeleteEpCardSuccess();
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    EpidemicPreventionCardDetailActivity.this.deleteCount++;
                    // The failure is recorded before posting, so a later success callback still
                    // reports failure overall.
                    EpidemicPreventionCardDetailActivity.this.hasDeleteFailed = true;
                    LogC.error(EpidemicPreventionCardDetailActivity.TAG, "deleteEpCard failed, errorCode " + errorCode + ", count: " + EpidemicPreventionCardDetailActivity.this.deleteCount);
                    EpidemicPreventionCardDetailActivity.this.runOnUiThread(() -> handleFailureOnUi(iPassDataList, errorCode));
                }

                public final void handleFailureOnUi(List passDataList, int errorCode) {
                    // If a failure is the last callback, its own error code is reported.
                    if (EpidemicPreventionCardDetailActivity.this.deleteCount < passDataList.size()) {
                        return;
                    }
                    EpidemicPreventionCardDetailActivity.this.onDeleteEpCardFail(String.valueOf(errorCode));
                }
            }));
        }
    }

    public final void onDeleteEpCardFail(String errorCode) {
        // Counters are reset so a later delete attempt starts from zero.
        this.deleteCount = 0;
        this.hasDeleteFailed = false;
        cancelProgress();
        ToastManager.show(this, R.string.id_passport_detail_delete_fail);
        EpHealthCodeUtils.reportOperation("delete_epcard_fail", "deleted fail passType = " + this.passType + " errorCode= " + errorCode);
        EpHealthCodeUtils.reportBiResult("epcard_004001", "Delete epcard fail " + errorCode, "FAIL004001");
    }

    public final void onDeleteEpCardSuccess() {
        this.deleteCount = 0;
        cancelProgress();
        ToastManager.show(this, R.string.id_passport_detail_delete_success);
        // The card list is refreshed before finishing, so other screens stop showing the deleted
        // cards.
        Router.getCardInfoManager(BaseCommonContext.getContext()).refreshCardList();
        EpHealthCodeUtils.reportOperation("delete_epcard_success", "deleted epcard success");
        EpHealthCodeUtils.reportBiResult("epcard_004001", "Delete epcard success", "0");
        finish();
    }
}
