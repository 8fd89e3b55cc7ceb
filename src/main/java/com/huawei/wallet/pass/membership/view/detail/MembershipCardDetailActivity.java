/*
 * Shows one membership card's detail screen inside a pager that holds all of the user's membership
 * cards, and lets the user page between cards, open help, edit and delete. The presenter created
 * in initData loads data and calls back into the view methods here, often from other threads, so
 * each callback hops to the UI thread before it touches views. Selecting a card, whether from the
 * first card list or from a page change, stores its PassInfo, pass JSON, type and id in shared
 * fields, then rebuilds the detail area through initDetailAsync. Deletion runs as a chain: menu
 * tap, network and storage-permission checks, dispatchDelete, then a confirm dialog or the
 * presenter, and finally the success or fail callbacks.
 */
package com.huawei.wallet.pass.membership.view.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.passui.cardholdergroup.MappingRulePreprocessor;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerTwoSecondUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailPagerAdapter;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.airline.util.AirlinePassInfoUtil;
import com.huawei.wallet.pass.membership.common.server.MembershipReportManager;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.hotel.view.MembershipHotelDetailView;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhoujiItemClickListener;
import com.huawei.wallet.pass.membership.kit.KitMembershipCardDetailView;
import com.huawei.wallet.pass.membership.fenvetix.MembershipColumnView;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.pass.membership.mall.view.MembershipMallDetailView;
import com.huawei.wallet.pass.membership.mall.view.MembershipSilverMerchantlDetailView;
import com.huawei.wallet.pass.membership.model.SilverViewParams;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.presenter.detail.MembershipCardDetailInfoPresenter;
import com.huawei.wallet.pass.membership.scan.ScanMembershipExpandView;
import com.huawei.wallet.pass.membership.scan.logic.CalendarPermissionCallBack;
import com.huawei.wallet.pass.membership.scan.utils.CalendarUtil;
import com.huawei.wallet.pass.membership.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.membership.view.listener.FenvetixItemClickListener;
import com.huawei.wallet.pass.oversea.loyalty.ui.EditMembershipCardActivity;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MembershipCardDetailActivity extends BaseWalletActivity
        implements FeaturedProductsContract.MembershipCardDetailView {
    /**
     * One tag serves both logcat output and the prefix that reportDetailAction adds to every
     * analytics message.
     */
    private static final String TAG = "MembershipCardDetailActivity_TAG";
    /**
     * Used only by showViewPagerDelayed: the pager stays invisible until 200 ms after the card
     * list has been bound.
     */
    private static final int ORIENTATION_CHANGE_DELAY = 200;
    /**
     * Delay in ms before the loading dialog appears; if gifts have been fetched by then, the
     * dialog is never shown.
     */
    private static final int REPLY_DIALOG_DELAY = 1000;
    private static final String REPORT_ExPEND_VIEW = "key_report_membership_detail_action_info";
    private static final String REPORT_MEMBERSHIPCARD_DETAIL = "key_wallet_membership_detail_show";
    /**
     * Time of the last call to reportDetailShowInfo. It starts at 0, so the first call always
     * differs by far more than 500 ms and is reported.
     */
    private long lastReportTime = 0;

    /**
     * Set by onGiftsFetchSuccess and read by the delayed loading task, so a fast fetch suppresses
     * the loading dialog entirely.
     */
    private boolean giftsFetched = false;
    private OneByOneViewPager viewPager;
    /**
     * Index into cardViewBeans of the card now shown. The page listener, showAllCardsList and
     * updateCardFromIntent write it, and delete, help and menu logic read it.
     */
    private int currentCardIndex = 0;
    /**
     * Null until the presenter's first showAllCardsList. Callers that index into it do so only
     * after that point.
     */
    private List<CardViewBean> cardViewBeans;
    private BannerPointsView pointDots;
    /**
     * Starts as the intent's PassId and is later overwritten with the selected card's organization
     * pass id parsed from its JSON.
     */
    private String passId;
    private CardDetailView detailView;
    /**
     * Pass of the selected card. Every delete, edit and web-view path sends this object.
     */
    private PassInfo passInfo;
    /**
     * Kept from onPrepareOptionsMenu so that later detail-building code can toggle help and edit
     * items. While it is still null, those toggles are skipped.
     */
    private Menu optionsMenu;
    private MemberShipDetailPagerAdapter pagerAdapter;
    private String passType;
    private MembershipSilverMerchantlDetailView silverMerchantDetailView;
    private MembershipMallDetailView mallDetailView;
    private HwDialogInterface deleteDialog;
    private RelativeLayout expansionLayout;
    private FeaturedProductsContract.MembershipCardDetailPresenter presenter;
    private CardBanner bottomAdBanner;
    private ClickListenerUtil clickListener;
    private String helpUrl;
    private PassCardDeleteManager passCardDeleteManager;
    private KitMembershipCardDetailView kitCardDetailView;
    /**
     * Raw pass JSON of the selected card. initDetailView refuses to build anything while it is
     * null.
     */
    private String passDataJson;
    private SilverViewParams silverViewParams;
    /**
     * Kept with trusteeshipPassId so the manager is reused while the same card stays selected.
     */
    private GiftCardTrusteeshipManager giftCardTrusteeshipManager;
    private String trusteeshipPassId;
    private ClickListenerTwoSecondUtil twoSecondClickUtil;
    private IPassManagerImpl passManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        twoSecondClickUtil = new ClickListenerTwoSecondUtil();
        initPage();
    }

    private void initPage() {
        // Views come first because the presenter's callbacks write into the pager, dots and detail
        // view.
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        LogC.i(TAG, "initView", false);
        setContentView(R.layout.activity_featured_member_detail);
        viewPager = findViewById(R.id.mViewPager);
        pointDots = findViewById(R.id.mPointDots);
        passCardDeleteManager = new PassCardDeleteManager(this);
        detailView = findViewById(R.id.member_feature_detail_card_view);
        UiUtil.adapterViewPadding(detailView, 0, 0, 0, 0);
        bottomAdBanner = findViewById(R.id.cb_detail_bottom_ad);
        expansionLayout = findViewById(R.id.view_expansion_rel);
        // The adapter starts with no cards; showAllCardsList fills it through replaceCards.
        pagerAdapter = new MemberShipDetailPagerAdapter(this, null, viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Hidden so the pager is not seen empty or mid-layout. showViewPagerDelayed reveals it
        // after cards are bound.
        viewPager.setVisibility(View.INVISIBLE);
        bottomAdBanner.setCornerImgWidthAndHeight(8.0f, 312, 90);
        bottomAdBanner.setTopMargins(24);

        // In dark theme the status bar gets the dark flag colour; otherwise the window's default
        // is left as is.
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    private void initData() {
        LogC.i(TAG, "initData", false);
        showHead(R.string.ps_coupon_detail);
        // The presenter gets this activity as both context and view, so its results come back
        // through the FeaturedProductsContract view methods below.
        presenter = new MembershipCardDetailInfoPresenter(this, this);
        clickListener = new ClickListenerUtil();
        // Queued before presenter.start so the loading dialog timer starts at once but only fires
        // if gifts are still pending 1000 ms later.
        showLoadingDelayed();
        presenter.start();
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // PassId from the intent is the card showAllCardsList tries to select first; a missing
        // extra leaves it null and the first card is used.
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        passManager = new IPassManagerImpl();
        // The detail-open analytics event is sent only when the intent supplied a pass type.
        if (!TextUtils.isEmpty(passType)) {
            MembershipHiAnalyticsUtil.onReportMembershipOnDetail(passType);
        }
    }

    private void setListeners() {
        LogC.i(TAG, "setListeners", false);
        // Each page change re-reads the pass from the selected card and rebuilds the detail view
        // for it, so the shared pass fields always describe the visible card.
        viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.i(TAG, "setListeners onPageSelected position::  " + position, false);
                currentCardIndex = position;
                pointDots.setCurrentPosition(position);
                CardViewBean cardViewBean = cardViewBeans.get(position);
                // Null cards or cards without original data are logged and reported, and the
                // detail view keeps showing the previous card.
                if (cardViewBean == null) {
                    LogC.e(TAG, "setListeners cardViewBean == null", false);
                    reportDetailAction("setListeners cardViewBean == null");
                    return;
                }
                if (cardViewBean.getOrgData() == null) {
                    LogC.e(TAG, "setListeners cardViewBean.getOrgData() == null", false);
                    reportDetailAction("setListeners cardViewBean.getOrgData() == null");
                    return;
                }
                // Only PassInfo original data is handled; beans carrying any other object leave
                // the fields and detail view unchanged.
                if (cardViewBean.getOrgData() instanceof PassInfo) {
                    passInfo = (PassInfo) cardViewBean.getOrgData();
                    passDataJson = passInfo.getPassDataInfo();
                    PassDataInfo passDataInfo =
                            new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                    // Type and id are taken from the pass JSON, replacing the intent's values, so
                    // help links, analytics and delete use the paged-to card.
                    passType = passDataInfo.getPassTypeIdentifier();
                    passId = passDataInfo.getOrganizationPassId();
                    initDetailAsync(cardViewBean, passType);
                    handleGiftCardTrusteeship(passDataInfo);
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.i(TAG, "onPrepareOptionsMenu", false);
        optionsMenu = menu;
        if (cardViewBeans != null) {
            CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
            if (cardViewBean != null) {
                updateOptionsMenu(cardViewBean);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateOptionsMenu(CardViewBean cardViewBean) {
        // Nothing is done until the menu exists; onPrepareOptionsMenu calls this again once it
        // does.
        if (optionsMenu != null) {
            // Help is always hidden here and becomes visible again only through setHelpMenuVisible
            // while the detail view is built.
            optionsMenu.findItem(R.id.membership_card_help).setVisible(false);
            Object obj = cardViewBean.getOrgData();
            if (obj instanceof PassInfo) {
                passInfo = (PassInfo) obj;
            }
            // If the bean is not a PassInfo, the previously stored passInfo is used; only when
            // none was ever stored does this return early.
            if (passInfo == null) {
                LogC.e(TAG, "setListeners : mPassInfo == null", false);
                reportDetailAction("setListeners : mPassInfo == null");
                return;
            }
            PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
            // Edit is shown only for a user-made card whose isUserDiy field is exactly "1". Any
            // other value, an empty or missing field, or unparsable JSON hides it.
            if (passDataInfo == null || passDataInfo.getFields() == null
                    || TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
                LogC.i(TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
                optionsMenu.findItem(R.id.membership_card_edit).setVisible(false);
            } else if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                LogC.i(TAG, "checkOptionsEditMenu : edit is visible", false);
                optionsMenu.findItem(R.id.membership_card_edit).setVisible(true);
            } else {
                LogC.i(TAG, "checkOptionsEditMenu : edit is gone", false);
                optionsMenu.findItem(R.id.membership_card_edit).setVisible(false);
            }
            // Passes the changed menu to the base class so its own menu preparation also runs with
            // the new item states.
            super.onPrepareOptionsMenu(optionsMenu);
        }
    }

    /**
     * Parses the pass JSON into PassDataInfo with Gson. A null or empty JSON string gives null,
     * which callers must check.
     */
    private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        String passDataInfo = passInfo.getPassDataInfo();
        PassDataInfo passDataInfo1 = new Gson().fromJson(passDataInfo, PassDataInfo.class);

        return passDataInfo1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(TAG, "onCreateOptionsMenu", false);
        // Inflates remove, help, edit and overflow items; their visibility is later set per card
        // by updateOptionsMenu and the detail builders.
        getMenuInflater().inflate(R.menu.member_featured_remove_and_help, menu);
        setupOverflowMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapts the overflow menu on low EMUI versions: the oldest get a blank title,
     * the next ones get a long-click listener on the overflow view.
     *
     * @param menu Menu
     */
    private void setupOverflowMenu(Menu menu) {
        // Worked cases: EMUI SDK 10 or lower gets a one-space title; 11 to 13 get a long-click
        // listener; 14 and above get no change.
        int sdkInt = EMUIBuildUtil.VERSION.EMUI_SDK_INT;
        LogC.i(TAG, "setIconTitleForLowVersion sdkInt : " + sdkInt, false);
        if (sdkInt <= 10) {
            menu.findItem(R.id.overflow_menus).setTitle(" ");
        } else if (sdkInt <= 13) {
            // The overflow view does not exist yet while the menu is being created, so the lookup
            // is posted to run after the current UI work.
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    View view = findViewById(R.id.overflow_menus);
                    if (view == null) {
                        LogC.e(TAG, "setIconTitleForLowVersion view == null", false);
                        return;
                    }
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LogC.i(TAG, "setIconTitleForLowVersion onLongClick", false);
                            // Returning false leaves the long click unconsumed, so any default
                            // long-click behaviour of the view still runs.
                            return false;
                        }
                    });
                }
            });
        } else {
            LogC.i(TAG, "setIconTitleForLowVersion else", false);
        }
    }

    private void requestDeleteCard() {
        // Only card type 502 is rate-limited: a second delete tap within the limiter's two-second
        // window is ignored. Other types pass straight through.
        boolean isTooQuick =
                cardViewBeans.get(currentCardIndex).getCardType() == 502
                        && !twoSecondClickUtil.isAllowedClick();
        if (isTooQuick) {
            LogC.e(TAG, "onClick delete MemberCard whetherResponseClick is false");
            return;
        }
        // Without a network nothing happens here; the network check itself decides any feedback to
        // the user.
        if (MemberShipUtils.checkNetworkAvailable(this)) {
            PermissionsManager permissionsManager = PermissionsManager.getInstance();
            // Deletion proceeds only after storage permission is granted; on denial it is logged
            // and dropped.
            permissionsManager.requestStoragePermissions(
                    new PermissionsManager.PermissionsResultsCallbackEx() {
                        @Override
                        public void onRequestPermissionsSucess() {
                            dispatchDelete();
                        }

                        @Override
                        public void onRequestPermissionsFail() {
                            LogC.i(TAG, "delete membership card onRequestPermissionsFail", false);
                        }

                        @Override
                        public void onRequestPermissionsResult(int[] grantResult) {
                        }
                    }, null);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.i(TAG, "onMenuItemSelected", false);
        if (item.getItemId() == R.id.membership_card_remove) {
            LogC.i(TAG, "onMenuItemSelected membership_card_remove");
            requestDeleteCard();
        } else if (item.getItemId() == R.id.membership_card_help && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "onMenuItemSelected membership_card_help");
            if (!TextUtils.isEmpty(passType)) {
                MembershipHiAnalyticsUtil.onReportMembershipClick(passType);
            }
            // The first help tap without a URL starts the presenter's query and stops here;
            // onHelpUrlResult stores the URL, so a later tap opens the page.
            if (TextUtils.isEmpty(helpUrl) && presenter != null) {
                presenter.queryHelpUrl();
                LogC.e(TAG, "onMenuItemSelected membership_card_help hostUrl is null", false);
                reportDetailAction("onMenuItemSelected membership_card_help hostUrl is null");
                return false;
            }
            // Each handled card type maps to its own guide path appended to the help base URL.
            // Other types log the tap and open nothing.
            if (cardViewBeans.get(currentCardIndex).getCardType() == 502) {
                LogC.i(TAG, "onMenuItemSelected smkt click", false);
                reportDetailAction("onMenuItemSelected smkt click");
                MembershipJumpUtils.jumpToTransactionListActivity(this,
                        helpUrl + "/vipCard_walmartGuide/index.html");
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 503) {
                LogC.i(TAG, "onMenuItemSelected hotel click", false);
                reportDetailAction("onMenuItemSelected hotel click");
                MembershipJumpUtils.jumpToTransactionListActivity(this,
                        helpUrl + "/vipCard_kaiyuanHotelGuide/index.html");
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 504) {
                LogC.i(TAG, "onMenuItemSelected fenvetix click", false);
                reportDetailAction("onMenuItemSelected fenvetix HELP click");
                MembershipJumpUtils.jumpToTransactionListActivity(this,
                        helpUrl + "/vipCard_fenvetixGuide/index.html");
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 505) {
                LogC.i(TAG, "onMenuItemSelected zhouji click", false);
                reportDetailAction("onMenuItemSelected zhouji HELP click");
                MembershipJumpUtils.jumpToTransactionListActivity(this,
                        helpUrl + "/vipCard_ihgGuide/index.html");
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 506) {
                LogC.i(TAG, "onMenuItemSelected silver click", false);
                reportDetailAction("onMenuItemSelected silver HELP click");
                MembershipJumpUtils.jumpToTransactionListActivity(this,
                        helpUrl + "/vipCard_silverMerchantGuide/index.html");
            } else {
                LogC.i(TAG, "onMenuItemSelected help.", false);
            }
        } else if (item.getItemId() == R.id.membership_card_edit && MemberShipUtils.checkNetworkAvailable(this)) {
            // Edit opens only when passInfo is set; startEditCard logs and returns otherwise.
            startEditCard();
        } else {
            LogC.i(TAG, "onMenuItemSelected nothing.", false);
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void startEditCard() {
        LogC.i(TAG, "onMenuItemSelected : click edit oversea card", false);
        if (passInfo != null) {
            // The edit screen gets the raw pass JSON and retry-scan enabled; request code 1000
            // identifies its result.
            Intent intent = new Intent(this, EditMembershipCardActivity.class);
            intent.putExtra("showRetryScan", true);
            intent.putExtra("passdata", passInfo.getPassDataInfo());
            SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
        } else {
            LogC.i(TAG, "onMenuItemSelected :mPassInfo is empty", false);
        }
    }

    private void dispatchDelete() {
        // Chooses the delete path by the current card's type. Type 502 asks the presenter first,
        // type 1002 is removed without a dialog, and all others go to the confirm dialog.
        int cardType = cardViewBeans.get(currentCardIndex).getCardType();
        if (502 == cardType) {
            if (!TextUtils.isEmpty(passType)) {
                MembershipHiAnalyticsUtil.onReportMembershipClick(passType);
            }
            LogC.i(TAG, "onMenuItemSelected delete walmart card", false);
            reportDetailAction("onMenuItemSelected delete walmart card");
            // The progress dialog stays up until the presenter answers through showDeleteDialog,
            // which cancels it before showing the dialog.
            showProgress(getResources().getString(R.string.nfc_loading));
            presenter.queryGiftCardStatus(passInfo,
                    cardViewBeans.get(currentCardIndex).getCardBusinessType());
        } else if (1002 == cardType) {
            LogC.i(TAG, "showDeleteCardDialog deleteKitCard");
            // Type 1002 cards skip the confirm dialog and go straight to the pass delete manager.
            deleteKitCard(passInfo);
        } else {
            LogC.i(TAG, "onMenuItemSelected delete other card", false);
            reportDetailAction("onMenuItemSelected delete other card");
            // Both flags false means executeDelete takes the plain presenter.deleteCard path.
            showConfirmDeleteDialog(false, false);
        }
    }

    private void showConfirmDeleteDialog(boolean giftCardFlag, boolean mallFlag) {
        LogC.i(TAG, "showDeleteCardDialog", false);
        // One dialog instance is created lazily and reused for every delete request.
        if (deleteDialog == null) {
            deleteDialog = WidgetBuilder.createDialog(this);
        }
        deleteDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        // Not cancelable, so back-press and outside taps are ignored and the user must choose a
        // button.
        deleteDialog.setCancelable(false);
        deleteDialog.setMessage(getResources().getString(R.string.ps_is_remove_card));
        deleteDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        // Buttons are rebound each time so the positive action carries this call's gift card and
        // mall flags, not those of an earlier request.
        deleteDialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
                new DeletePositiveDialogInterface(giftCardFlag, mallFlag));
        // Guards against stacking a second show when a delete request arrives while the dialog is
        // already open.
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    private void executeDelete(boolean giftCardFlag, boolean mallFlag) {
        LogC.i(TAG, "deleteCard start", false);
        // Without a presenter there is nothing to delete through, so the confirmed tap does
        // nothing.
        if (presenter == null) {
            return;
        }
        if (!giftCardFlag) {
            CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
            int cardType = cardViewBean.getCardType();
            String businessType = cardViewBean.getCardBusinessType();
            // Only type 507 shows a progress dialog on this path; other types delete without a
            // visible wait.
            if (507 == cardType) {
                showProgress(getResources().getString(
                        R.string.nfc_card_instruction_nullifying));
            }
            LogC.d(TAG, "showDeleteCardDialog onClick delete other cardType # businessType : "
                    + cardType + " # " + businessType);
            reportDetailAction("showDeleteCardDialog onClick delete other cardType # businessType : "
                    + cardType + " # " + businessType);
            // The outcome arrives later through onDeleteSuccess or onDeleteFail.
            presenter.deleteCard(this, passInfo, cardType, businessType);
        } else {
            LogC.i(TAG, "showDeleteCardDialog onClick set delete gift card flag", false);
            showProgress(getResources().getString(
                    R.string.nfc_card_instruction_nullifying));
            reportDetailAction("showDeleteCardDialog onClick set delete gift card flag");
            // Marks membership data as changed through the shared listener utility before the mall
            // card delete starts.
            MembershipPassChangeListenerUtil.getInstance().setCardChanged(true);
            presenter.deleteMallCard(passInfo, mallFlag);
        }
    }

    /**
     * Type and id come from the pass JSON, not from the bean, and are handed to the delete manager
     * created in initView.
     */
    private void deleteKitCard(PassInfo passInfo) {
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        final String passId = passDataInfo.getOrganizationPassId();
        final String passType = passDataInfo.getPassTypeIdentifier();
        LogC.d(TAG, "deleteKitCard passId # passType : " + passId + " # " + passType);
        passCardDeleteManager.delete(passType, passId);
    }

    @Override
    public void onDestroy() {
        // The presenter is told the view is gone after the base teardown, so its pending work can
        // stop calling back into this activity.
        super.onDestroy();
        presenter.onDestroyView();
    }

    /**
     * Left empty because the presenter is created directly in initData; the one passed in here is
     * not stored.
     */
    @Override
    public void setPresenter(FeaturedProductsContract.MembershipCardDetailPresenter presenter) {
    }

    @Override
    public void onHelpUrlResult(String url) {
        // Only stores the URL. The help tap that triggered the query has already returned, so the
        // user must tap help again.
        helpUrl = url;
    }

    @Override
    public void showAllCardsList(final List<CardViewBean> cardBeans) {
        LogC.i(TAG, "showAllCardsList", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null list means there is no card to show, so the screen closes.
                if (cardBeans == null || cardBeans.size() == 0) {
                    finish();
                    return;
                }
                MembershipPassUtils.sortCardViews(cardBeans);
                MemberShipUtils.sortCardList(cardBeans);
                LogC.i(TAG, "showAllCardsList list::  " + cardBeans.size(), false);
                // Finds the card whose JSON organization pass id equals the intent's PassId.
                // Example: a match at the third card sets the index to 2 and stops. If nothing
                // matches, the index is left at 0.
                for (int i = 0; i < cardBeans.size(); i++) {
                    Object obj = cardBeans.get(i).getOrgData();
                    // Each bean's original data is cast to PassInfo and its JSON parsed here.
                    PassInfo orgPassInfo = (PassInfo) obj;
                    Gson gson = new Gson();
                    PassDataInfo orgPassDataInfo =
                            gson.fromJson(orgPassInfo.getPassDataInfo(), PassDataInfo.class);
                    boolean isSameId =
                            TextUtils.equals(passId, orgPassDataInfo.getOrganizationPassId());
                    if (isSameId) {
                        currentCardIndex = i;
                        break;
                    } else {
                        currentCardIndex = 0;
                    }
                }
                LogC.i(TAG, "showAllCardsList mCurrentCardIndex::  " + currentCardIndex, false);
                cardViewBeans = cardBeans;
                // The pager gets the sorted list, so the found index lines up with the page
                // positions.
                pagerAdapter.replaceCards(cardViewBeans);
                // Guard against an index beyond the list: it is only reported, and detail building
                // and pager positioning are skipped.
                if (currentCardIndex > cardViewBeans.size() - 1) {
                    String log = "showAllCardsList list size is not right::" + cardBeans.size();
                    LogC.i(TAG, log, false);
                    reportDetailAction(log);
                } else {
                    passInfo = (PassInfo) cardViewBeans.get(currentCardIndex).getOrgData();
                    passDataJson = passInfo.getPassDataInfo();
                    pointDots.setAllCount(cardViewBeans.size());
                    pointDots.setCurrentPosition(currentCardIndex);
                    viewPager.setCurrentItem(currentCardIndex);
                    // Dots are hidden for a single card, since there is nothing to page between.
                    if (cardViewBeans.size() == 1) {
                        pointDots.setVisibility(View.GONE);
                    } else {
                        pointDots.setVisibility(View.VISIBLE);
                    }
                    PassDataInfo passDataInfo =
                            new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                    // Uses the type from this card's JSON rather than the intent's, so the detail
                    // layout matches the selected card.
                    initDetailAsync(cardBeans.get(currentCardIndex), passDataInfo.getPassTypeIdentifier());
                    handleGiftCardTrusteeship(passDataInfo);
                }
                // Reveals the pager in both branches, even when the index check failed.
                showViewPagerDelayed();
                MemberShipUtils.logCardListInfo(TAG, cardViewBeans);
            }
        });
    }

    private void showViewPagerDelayed() {
        // After ORIENTATION_CHANGE_DELAY ms the pager hidden in initView becomes visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setVisibility(View.VISIBLE);
            }
        }, ORIENTATION_CHANGE_DELAY);
    }

    @Override
    public void showGiftCardData(final List<GiftCardDetailFunBean> giftCards) {
        LogC.i(TAG, "showGiftCardData", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gift card data is only shown in the mall detail view. Before that view is built,
                // the data is dropped and the drop is reported.
                if (mallDetailView == null) {
                    String log = "showGiftCardData membershipMallDetailView == null";
                    LogC.e(TAG, log, false);
                    reportDetailAction(log);
                    return;
                }
                mallDetailView.setTvGiftCarsSize(giftCards);
            }
        });
    }

    @Override
    public void showGiftCardsList(final List<BaseServiceCardBean> serviceCards) {
        LogC.i(TAG, "showGiftCardsList", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Silently ignored when the mall detail view has not been built yet.
                if (mallDetailView == null) {
                    return;
                }
                LogC.i(TAG, "showGiftCardsList beanSize : " + serviceCards.size(), false);
                mallDetailView.setServiceCardGroupData(serviceCards);
            }
        });
    }

    @Override
    public void showBottomAdView(final List<BaseServiceCardBean> adBeans) {
        LogC.i(TAG, "showBottomAdView start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty list shows and fills the bottom banner; a null or empty list hides
                // it.
                if (adBeans != null && adBeans.size() > 0) {
                    bottomAdBanner.setVisibility(View.VISIBLE);
                    LogC.i(TAG, "showBottomAdView visible");
                    reportDetailAction("showBottomAdView visible");
                    // 3000 is passed as the banner's interval argument.
                    bottomAdBanner.initBanner(adBeans, 3000,
                            new CardBanner.ClickCallBack() {
                                @Override
                                public void onItemClick(String cardType, String cardId,
                                        String clickedId) {
                                    // The banner gives back only the clicked id, so the list is
                                    // scanned for the first bean with that service card id that is
                                    // a CardBannerBean. Null beans and beans without an id are
                                    // skipped.
                                    for (int i = 0; i < adBeans.size(); i++) {
                                        BaseServiceCardBean bean = adBeans.get(i);
                                        if (bean == null) {
                                            LogC.e(TAG, "showBottomAdView onClickEvent bean == null");
                                            reportDetailAction("showBottomAdView onClickEvent bean == null");
                                            continue;
                                        }
                                        String beanSCID = bean.getServiceCardId();
                                        if (TextUtils.isEmpty(beanSCID)) {
                                            LogC.e(TAG, "showBottomAdView onClickEvent beanSCID isEmpty");
                                            reportDetailAction("showBottomAdView onClickEvent beanSCID isEmpty");
                                            continue;
                                        }
                                        if (beanSCID.equals(clickedId)
                                                && bean instanceof CardBannerBean) {
                                            CardBannerBean cardBannerBean = (CardBannerBean) bean;
                                            LogC.i(TAG, "showBottomAdView ivBottomAd onClick");
                                            // The web view opens only for banners with a redirect
                                            // URL, but a click on a matching banner is reported
                                            // either way.
                                            if (!TextUtils.isEmpty(cardBannerBean.getRedirectUrl())) {
                                                MembershipJumpUtils.jumpToMembershipCardsAddWebView(
                                                        MembershipCardDetailActivity.this, cardBannerBean);
                                            }
                                            if (presenter != null) {
                                                presenter.reportServiceCard(cardBannerBean);
                                            }
                                            // Stops after the first match, so duplicate ids never
                                            // trigger more than one open or report.
                                            return;
                                        }
                                    }
                                }
                            });
                } else {
                    LogC.i(TAG, "showBottomAdView gone");
                    reportDetailAction("showBottomAdView gone");
                    bottomAdBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onGiftsFetchSuccess() {
        LogC.i(TAG, "onGiftsFetchSuccess", false);
        // Setting the flag before cancelProgress keeps the delayed loading task from reopening the
        // dialog if it fires later.
        giftsFetched = true;
        cancelProgress();
        // The list is fetched only when a card list exists and the index points to a non-null
        // card.
        if (presenter != null && cardViewBeans != null && currentCardIndex < cardViewBeans.size()
                && cardViewBeans.get(currentCardIndex) != null) {
            presenter.fetchGiftCardsList(cardViewBeans.get(currentCardIndex).getCardBusinessType());
        }
    }

    @Override
    public void showDeleteDialog(final boolean mallFlag) {
        // Called by the presenter after the gift card status check started in dispatchDelete. It
        // replaces the progress dialog with the confirm dialog in gift-card mode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                showConfirmDeleteDialog(true, mallFlag);
            }
        });
    }

    @Override
    public void onDeleteSuccess() {
        LogC.i(TAG, "onDeleteSuccess", false);
        // Success is reported to analytics and BI using the currently stored pass type.
        reportDetailAction(
                "onDeleteSuccess membership detail delete success mPassType = " + passType);
        OverseaPassCardReportManager.getInstance(this)
                .reportOverseaPassCardBi(MembershipCardDetailActivity.class.getName(), passType,
                        "DELETE", "SUCCESS", "App");
        // Only scanned membership cards may have a calendar expiry reminder, so only they trigger
        // its removal.
        if ("hwpass.com.huawei.pass.scan.membership".equals(passType)) {
            deleteCalendarReminder();
        }
        // Progress is cancelled on the UI thread because this callback may come from the
        // presenter's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    private void deleteCalendarReminder() {
        LogC.i(TAG, "deleteCalendarTips begin", false);
        // Removing calendar entries needs calendar permission; on denial the reminder is left and
        // only a log is written.
        CalendarUtil.getCalendarPermissoin(this, new CalendarPermissionCallBack() {
            @Override
            public void success() {
                LogC.i(TAG, "deleteCalendarTips success", false);
                if (cardViewBeans == null) {
                    LogC.e(TAG, "deleteCalendarTips mCardViewBeans is null", false);
                    return;
                }
                // Reads the card at currentCardIndex, so this relies on the index still pointing
                // at the card just deleted.
                CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
                if (cardViewBean == null) {
                    LogC.e(TAG, "deleteCalendarTips cardViewBean is null", false);
                    return;
                }
                Object orgData = cardViewBean.getOrgData();
                if (orgData == null) {
                    LogC.e(TAG, "deleteCalendarTips orgData is null", false);
                    return;
                }
                PassDataInfo passDataInfo = PassDataInfoUtil.getPassFromOrgData(orgData);
                if (passDataInfo == null) {
                    LogC.e(TAG, "deleteCalendarTips passDataInfo is null", false);
                    return;
                }
                // The card's "cardNumber" common field is turned into the reminder tip that was
                // used in the event title.
                String idNumber = WhiteCardUtils
                        .getValueFromPassCommonFields(passDataInfo.getFields(), "cardNumber");
                String title = CalendarUtil.getSpecifiedTip(idNumber);
                // Deletes only when both the card number and the tip are non-empty. The title is
                // built from the same expiration-reminder string so it can match the stored event.
                if (!TextUtils.isEmpty(idNumber) && title.length() > 0) {
                    Map<String, String> calendarTipsMap = new HashMap<>();
                    calendarTipsMap.put("calendarTitle", String.format(Locale.ROOT,
                            getString(R.string.ps_membership_expiration_reminder_title), title));
                    CalendarUtil.deleteCalendar(mContext, calendarTipsMap);
                } else {
                    LogC.i(TAG, "deleteOldCalendar id number is empty", false);
                }
            }

            @Override
            public void fail() {
                LogC.i(TAG, "deleteOldCalendar permissions failed", false);
            }
        });
    }

    @Override
    public void onDeleteFail(final int deleteCode) {
        LogC.e(TAG, "onDeleteFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                reportDetailAction(
                        "onDeleteFail membership detail delete fail deleteCode : " + deleteCode);
                OverseaPassCardReportManager.getInstance(MembershipCardDetailActivity.this)
                        .reportOverseaPassCardBi(MembershipCardDetailActivity.class.getName(),
                                passType, "DELETE", "FAIL", "App");
                // Code 1001 means this card may not be deleted and gets its own toast; every other
                // code gets the generic delete-error toast.
                if (1001 == deleteCode) {
                    ToastManager.show(MembershipCardDetailActivity.this,
                            getResources().getString(R.string.ps_member_feature_card_no_delete));
                } else {
                    ToastManager.show(MembershipCardDetailActivity.this,
                            getResources().getString(R.string.ps_movie_delete_error));
                }
            }
        });
    }

    /**
     * Reports the detail show event for the current card, then resolves the pass type group off
     * the UI thread and builds the detail view.
     *
     * @param cardViewBean card to show
     * @param passType pass type of the card
     */
    private void initDetailAsync(final CardViewBean cardViewBean, final String passType) {
        // Analytics use the stored passType and passId fields, not the passType parameter; the 500
        // ms throttle in reportDetailShowInfo still applies.
        reportDetailShowInfo(this.passType, this.passId);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The type group is resolved on the thread pool, and the view is built back on the
                // UI thread because views may only be changed there.
                final String passTypeGroup =
                        PassUtil.getPassTypeGroup(MembershipCardDetailActivity.this, passType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.d(TAG, "initDetail passType # passId : " + passType + " # "
                                + cardViewBean.getCardPassId());
                        initDetailView(cardViewBean, passType, passTypeGroup);
                    }
                });
            }
        });
    }

    private void initDetailView(CardViewBean cardViewBean, String passType, String passTypeGroup) {
        LogC.i(TAG, "initDetailView passType # passTypeGroup : " + passType + " # " + passTypeGroup);
        // Without pass JSON no detail can be rendered; the previous card's views stay in place and
        // the miss is reported.
        if (passDataJson == null) {
            LogC.e(TAG, "initDetailView mPassDataInfo is null");
            reportDetailAction("initDetailView mPassDataInfo is null");
            return;
        }
        // Bottom ads are requested for every card shown, keyed by its business type, and come back
        // through showBottomAdView.
        presenter.loadBottomAdServiceCards(cardViewBean.getCardBusinessType());
        // Both containers are cleared first so views of the previously shown card do not stack
        // under the new one.
        detailView.removeAllViews();
        expansionLayout.setVisibility(View.GONE);
        expansionLayout.removeAllViews();
        // Item click handling is per pass type. Clearing it to null for other types drops a
        // listener left over from an earlier card.
        if ("pass.type.membership.airplane".equals(passType)) {
            CardDetailView.ItemClickListener airPlaneItemClickLinstener =
                    new AirPlaneItemClickListener();
            detailView.setOnItemClickListener(airPlaneItemClickLinstener);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(passType)) {
            CardDetailView.ItemClickListener fenvetixItemClickLinstener =
                    new FenvetixItemClickListener(this);
            detailView.setOnItemClickListener(fenvetixItemClickLinstener);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(passType)) {
            CardDetailView.ItemClickListener zhoujiItemClickListener =
                    new ZhoujiItemClickListener(this);
            detailView.setOnItemClickListener(zhoujiItemClickListener);
        } else {
            detailView.setOnItemClickListener(null);
        }
        // The discount shopping card group is checked before any pass type, so a pass in that
        // group always gets the silver view whatever its type.
        if ("card_discountShoppingCard".equals(passTypeGroup)) {
            initSilverDiscountView(cardViewBean);
        } else if ("pass.type.membership.airplane".equals(passType)) {
            LogC.i(TAG, "initDetailView air", false);
            setHelpMenuVisible(false);
            // This type converts its pass data through AirlinePassInfoUtil before display, instead
            // of passing the raw JSON as the other branches do.
            detailView.initView(AirlinePassInfoUtil.buildMappingRule(this, passInfo),
                    AirlinePassInfoUtil.translatePassData(passDataJson, this),
                    R.layout.layout_detail_membership_content);
            detailView.setVisibility(View.VISIBLE);
        } else if ("hwpass.kaiyuan.centuryclub.pass.card".equals(passType)) {
            LogC.i(TAG, "initDetailView hotel", false);
            setHelpMenuVisible(true);
            String mappingRule =
                    MappingRulePreprocessor.getMappingRule(this, "pass.style.membership.hotel.public");
            mappingRule = MappingRulePreprocessor
                    .preprocess(passManager, this, mappingRule, passType, passId);
            detailView.initView(mappingRule, passDataJson, R.layout.view_detail_pass_card);
            detailView.setVisibility(View.VISIBLE);
            // This type also gets the MembershipHotelDetailView below the detail card.
            expansionLayout.addView(addHotelView(cardViewBean));
            expansionLayout.setVisibility(View.VISIBLE);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(passType)) {
            LogC.i(TAG, "initDetailView fenvetix", false);
            setHelpMenuVisible(true);
            String mappingRule =
                    MappingRulePreprocessor.getMappingRule(this, "hwpass.fenvetix.wallet.pass.vipcard");
            mappingRule = MappingRulePreprocessor
                    .preprocess(passManager, this, mappingRule, passType, passId);
            detailView.initView(mappingRule, passDataJson, R.layout.view_detail_pass_card_item);
            detailView.setVisibility(View.VISIBLE);
            // This type gets a MembershipColumnView below the detail card.
            expansionLayout.addView(addPayView(cardViewBean));
            expansionLayout.setVisibility(View.VISIBLE);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(passType)) {
            LogC.i(TAG, "initDetailView zhouji", false);
            // This type reports the detail-open event again here, on top of the report made from
            // the intent in initData.
            MembershipHiAnalyticsUtil.onReportMembershipOnDetail(passType);
            setHelpMenuVisible(true);
            String mappingRule =
                    MappingRulePreprocessor.getMappingRule(this, "hwpass.style.membership.hotel");
            mappingRule = MappingRulePreprocessor
                    .preprocess(passManager, this, mappingRule, passType, passId);
            detailView.initView(mappingRule, passDataJson, R.layout.view_detail_pass_card_item);
            detailView.setVisibility(View.VISIBLE);
            expansionLayout.addView(addPayView(cardViewBean));
            expansionLayout.setVisibility(View.VISIBLE);
        } else if ("hwpass.huawei.smkt.pass.walmart".equals(passType)) {
            LogC.i(TAG, "initDetailView walmart", false);
            initMallDetailView(cardViewBean, passType);
        } else if ("card_loyalty_oversea".equals(passTypeGroup)) {
            LogC.i(TAG, "initDetailView showKitMembershipView");
            initKitMembershipView(cardViewBean, passTypeGroup);
        } else if ("hwpass.com.huawei.pass.scan.membership".equals(passType)) {
            // Scanned cards hide the shared detail view, and help, and show only the scan expand
            // view.
            detailView.setVisibility(View.GONE);
            if (optionsMenu != null) {
                optionsMenu.findItem(R.id.membership_card_help).setVisible(false);
            }
            expansionLayout.addView(createScanExpandView(cardViewBean));
            expansionLayout.setVisibility(View.VISIBLE);
            LogC.i(TAG, "initDetailView  ScanMembershipExpandView");
        } else {
            LogC.i(TAG, "initDetailView other cardType");
        }
    }

    /**
     * Creates the expand view for a scanned membership card.
     *
     * @param cardViewBean CardViewBean
     * @return ScanMembershipExpandView
     */
    private View createScanExpandView(CardViewBean cardViewBean) {
        // The new view fills the width, wraps its height and is centred horizontally in the
        // expansion layout.
        View view = new ScanMembershipExpandView(this, cardViewBean);
        RelativeLayout.LayoutParams rParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(rParams);
        return view;
    }

    private void reportDetailShowInfo(String passType, String passId) {
        LogC.i(TAG, "reportDetailShowInfo start membership", false);
        long currentTime = System.currentTimeMillis();
        // Throttles the show event: calls closer than 500 ms apart are dropped. Example: a report
        // at t=1000 and a call at t=1300 gives a difference of 300, so nothing is sent, yet
        // lastReportTime moves to 1300, and a call at t=1900 is sent.
        long detailOnCreateTimeDiff = Math.abs(currentTime - lastReportTime);
        lastReportTime = currentTime;
        if (detailOnCreateTimeDiff >= 500) {
            // Sending runs on the thread pool so analytics work does not block the caller.
            ThreadPoolManager.getInstance().execute(new ReportRunnable(passType, passId));
        }
    }

    /**
     * initMallDetailView.
     *
     * @param passType   passType
     * @param cardViewBean cardViewBean
     */
    private void initMallDetailView(CardViewBean cardViewBean, String passType) {
        MembershipHiAnalyticsUtil.onReportMembershipOnDetail(passType);
        setHelpMenuVisible(true);
        // The mall view is built once with the first bean and re-added for later cards; it was
        // detached by removeAllViews in initDetailView.
        if (mallDetailView == null) {
            mallDetailView = new MembershipMallDetailView(this, cardViewBean, presenter);
            RelativeLayout.LayoutParams rParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mallDetailView.setLayoutParams(rParams);
        }
        expansionLayout.addView(mallDetailView);
        expansionLayout.setVisibility(View.VISIBLE);
        // Gift cards for this business type are fetched; the results arrive in showGiftCardData
        // and showGiftCardsList.
        presenter.fetchGiftCardsList(cardViewBean.getCardBusinessType());
        String mappingRule =
                MappingRulePreprocessor.getMappingRule(this, "membership_mall_pass_detail");
        mappingRule = MappingRulePreprocessor
                .preprocess(passManager, this, mappingRule, passType, passId);
        detailView.initView(mappingRule, passDataJson, R.layout.view_detail_memnership_card);
        // Hides the view with the line1 id after the layout is inflated, if that layout contains
        // it.
        View line2 = detailView
                .findViewById(R.id.v_view_detail_memnership_card_line1);
        if (line2 != null) {
            line2.setVisibility(View.GONE);
        }
        // A plain substring test on the raw JSON: the detail card shows only when "diversionText"
        // appears anywhere in it.
        boolean containsDiversionText = passDataJson.contains("diversionText");
        String log = "initDetailView containsDiversionText : " + containsDiversionText;
        LogC.i(TAG, log);
        reportDetailAction(log);
        if (containsDiversionText) {
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The kit view exists only after an oversea loyalty card was shown; it gets the resume
        // event so it can refresh.
        if (kitCardDetailView != null) {
            kitCardDetailView.onResume();
        }
    }

    private void initKitMembershipView(CardViewBean cardViewBean, String passTypeGroup) {
        LogC.i(TAG, "initDetailView passType : " + passType + " # " + passTypeGroup);
        // Kit cards never show help here.
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.membership_card_help).setVisible(false);
        }
        detailView.setVisibility(View.GONE);
        // A new kit view is created for each card shown, unlike the reused mall and silver views.
        kitCardDetailView = new KitMembershipCardDetailView(this, cardViewBean);
        RelativeLayout.LayoutParams rParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        kitCardDetailView.setLayoutParams(rParams);
        // The kit view decides the edit item's visibility, and the base menu preparation is then
        // run again on the same menu.
        kitCardDetailView.checkOptionsEditMenu(optionsMenu);
        super.onPrepareOptionsMenu(optionsMenu);
        expansionLayout.addView(kitCardDetailView);
        expansionLayout.setVisibility(View.VISIBLE);
    }

    private void initSilverDiscountView(CardViewBean cardViewBean) {
        LogC.i(TAG, "initDetailView walmart", false);
        MembershipHiAnalyticsUtil.onReportMembershipOnDetail(passType);
        // Help for this card follows the bean's own show-silver-help flag.
        if (cardViewBean.getIsShowSilverHelp()) {
            setHelpMenuVisible(true);
        } else {
            setHelpMenuVisible(false);
        }
        // The silver view is created once; for later cards it is updated in place with the new
        // bean.
        if (silverMerchantDetailView == null) {
            silverMerchantDetailView =
                    new MembershipSilverMerchantlDetailView(this, cardViewBean);
            RelativeLayout.LayoutParams rParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            silverMerchantDetailView.setLayoutParams(rParams);
        } else {
            silverMerchantDetailView.updataeSilverMerchantlDetailView(cardViewBean);
        }
        expansionLayout.addView(silverMerchantDetailView);
        expansionLayout.setVisibility(View.VISIBLE);
        presenter.fetchGiftCardsList(cardViewBean.getCardBusinessType());
        String mappingRule =
                MappingRulePreprocessor.getMappingRule(this, "pass.style.membership.hotel.public");
        mappingRule = MappingRulePreprocessor
                .preprocess(passManager, this, mappingRule, passType, passId);
        detailView.initView(mappingRule, passDataJson,
                R.layout.view_detail_memnership_silver_discount_card);
        // Hides layout rows beyond the number of appended fields before the hotline number is
        // written.
        hideUnusedLines(passDataJson, detailView);
        if (!TextUtils.isEmpty(passDataJson)) {
            SilverViewParams silverViewParams = parseSilverViewParams(passDataJson);
            // The hotline is written only when a "tel:" field gave both a key and a number. The
            // key doubles as the tag of the TextView in the layout.
            if (!TextUtils.isEmpty(silverViewParams.getIndex()) && !TextUtils
                    .isEmpty(silverViewParams.getHotLine())) {
                TextView tvHotlineNum =
                        (TextView) detailView.findViewWithTag(silverViewParams.getIndex());
                tvHotlineNum.setText(silverViewParams.getHotLine());
            }
        }
        detailView.setVisibility(View.VISIBLE);
    }

    /**
     * The silver layout holds six rows; rows for indexes at or above the field count are hidden.
     * Example: 3 appended fields hide line3 to line5 and their button layouts. With 6 or more,
     * nothing is hidden.
     */
    private void hideUnusedLines(String passDataJson, CardDetailView detailView) {
        Gson gson = new Gson();
        PassDataInfo passDataInfo = gson.fromJson(passDataJson, PassDataInfo.class);
        if (passDataInfo == null || passDataInfo.getFields() == null
                || passDataInfo.getFields().getAppendFields() == null) {
            return;
        }

        List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
        int lineCount = appendFields.size();
        // With no appended fields at all, the whole detail view is hidden rather than its rows.
        if (0 == lineCount) {
            detailView.setVisibility(View.GONE);
            return;
        }
        for (int i = lineCount; i < 6; ++i) {
            // Each row is found by tag: "line" plus the index, and "pass_button" plus the index
            // plus "_linearlayout".
            String lineIndexTag = "line" + i;
            String hotlineIndexTag = "pass_button" + i + "_linearlayout";
            detailView.findViewWithTag(lineIndexTag).setVisibility(View.GONE);
            detailView.findViewWithTag(hotlineIndexTag).setVisibility(View.GONE);
        }
    }

    private SilverViewParams parseSilverViewParams(String passDataJson) {
        // Also stores the result in the silverViewParams field. An empty or null result leaves
        // index and hotline unset, which callers test with isEmpty.
        silverViewParams = new SilverViewParams();
        if (TextUtils.isEmpty(passDataJson)) {
            return silverViewParams;
        }
        Gson gson = new Gson();
        PassDataInfo passDataInfo = gson.fromJson(passDataJson, PassDataInfo.class);
        if (passDataInfo == null || passDataInfo.getFields() == null
                || passDataInfo.getFields().getAppendFields() == null) {
            return silverViewParams;
        }
        List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
        if (appendFields == null || appendFields.size() <= 0) {
            return silverViewParams;
        } else {
            // Takes the first field whose value starts with "tel:" and has text after it. Example:
            // "tel:123" gives hotline "123" and index set to the field's key; a bare "tel:" is
            // skipped.
            for (PassDataFieldInfo passDataField : appendFields) {
                if (passDataField.getValue() != null && passDataField.getValue()
                        .startsWith("tel:")
                        && passDataField.getValue().length() > 4) {
                    silverViewParams.setIndex(passDataField.getKey());
                    silverViewParams.setHotLine(passDataField.getValue().substring(4));
                    break;
                }
            }
        }
        return silverViewParams;
    }

    /**
     * Does nothing until the options menu has been created.
     */
    private void setHelpMenuVisible(boolean isShow) {
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.membership_card_help).setVisible(isShow);
        }
    }

    private void handleGiftCardTrusteeship(PassDataInfo passDataInfo) {
        // Only Walmart passes get backup retry and gift card trusteeship. The manager is created
        // again whenever the given card's pass id differs from the one it was made for.
        if ("hwpass.huawei.smkt.pass.walmart".equals(passDataInfo.getPassTypeIdentifier())) {
            presenter.retryBackupMembershipCard(passDataInfo);
            String cardPassId = passDataInfo.getOrganizationPassId();
            if (giftCardTrusteeshipManager == null || !TextUtils.equals(trusteeshipPassId, cardPassId)) {
                giftCardTrusteeshipManager = new GiftCardTrusteeshipManager(this, cardPassId);
                trusteeshipPassId = cardPassId;
            }
            // The trusteeship work runs each time such a card is shown, with a new or reused
            // manager.
            giftCardTrusteeshipManager.dealGiftCardTrusteeship();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationForTah();
    }

    private void updateOrientationForTah() {
        // Applies only when WalletPhoneStateUtil's device check passes. Screen status 2 locks
        // portrait; any other status lets the user rotate.
        if (WalletPhoneStateUtil.isHuaweiMateX()) {
            LogC.i(TAG, " dealTAHCloseOrientation is TAH");
            int screenStatusByConfig = UiUtil.getScreenStatusByConfig2(this, null);
            if (screenStatusByConfig == 2) {
                LogC.i(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                LogC.i(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    /**
     * Builds the hotel detail expansion view: full width, wrapped height, centred horizontally in
     * the expansion layout.
     */
    public View addHotelView(CardViewBean cardViewBean) {
        LogC.i(TAG, "addHotelView enter", false);
        View view = new MembershipHotelDetailView(this, cardViewBean);
        RelativeLayout.LayoutParams rParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(rParams);
        return view;
    }

    /**
     * Builds the column expansion view with the same full-width, wrap-height, centred layout
     * parameters.
     */
    public View addPayView(CardViewBean cardViewBean) {
        LogC.i(TAG, "addHotelView enter", false);
        View view = new MembershipColumnView(this, cardViewBean);
        RelativeLayout.LayoutParams rParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(rParams);
        return view;
    }

    /**
     * Every action log goes under one analytics key, prefixed with the tag so its origin stays
     * visible.
     */
    private static void reportDetailAction(String action) {
        BaseHianalyticsUtil.reportLog(REPORT_ExPEND_VIEW, TAG + " : " + action);
    }

    /**
     * Static because cancelling needs no activity state; it only closes the dialog.
     */
    static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i(TAG, "showDeleteCardDialog dismiss", false);
            dialog.dismiss();
        }
    }

    /**
     * Inner class so a confirmed delete can call executeDelete with the flags captured when the
     * dialog was set up.
     */
    class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        private boolean giftCardFlag;
        private boolean mallFlag;

        private DeletePositiveDialogInterface(boolean giftCardFlag, boolean mallFlag) {
            this.giftCardFlag = giftCardFlag;
            this.mallFlag = mallFlag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            executeDelete(giftCardFlag, mallFlag);
        }
    }

    /**
     * Null until the first card list arrives from the presenter.
     */
    public List<CardViewBean> getCardViewBeans() {
        return cardViewBeans;
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        updateCardFromIntent(intent);
    }

    private void updateCardFromIntent(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        // Both fields are overwritten even when the lookup below finds no card; an unmatched id
        // leaves currentCardIndex unchanged.
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        LogC.d(TAG," onNewIntent membership passId # passType : " + passId + " # " + passType, false);
        // Matching here uses the bean's card pass id, while showAllCardsList matches against the
        // organization pass id in the pass JSON.
        if (cardViewBeans != null && !TextUtils.isEmpty(passId)) {
            for (int i = 0; i < cardViewBeans.size(); i++) {
                CardViewBean cardViewBean = cardViewBeans.get(i);
                if (cardViewBean != null) {
                    String cardPassId = cardViewBean.getCardPassId();
                    if (passId.equals(cardPassId)) {
                        currentCardIndex = i;
                        LogC.d(TAG, " onNewIntent membership currentCardIndex : " + currentCardIndex, false);
                        if (viewPager != null) {
                            LogC.i(TAG, " onNewIntent membership vp.setCurrentItem : " + currentCardIndex, false);
                            viewPager.setCurrentItem(currentCardIndex);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Static so the queued report keeps only the two strings it sends and no reference to the
     * activity.
     */
    static class ReportRunnable implements Runnable {
        private String reportPassType;
        private String reportPassId;

        public ReportRunnable(String passType, String passId) {
            this.reportPassType = passType;
            this.reportPassId = passId;
        }

        @Override
        public void run() {
            LogC.d(TAG,
                    "reportDetailShowInfo membership passType # passId : " + reportPassType + " # "
                            + reportPassId,
                    false);
            // The same show event goes to two sinks: a HiAnalytics log line and a BI event.
            BaseHianalyticsUtil.reportLog(REPORT_MEMBERSHIPCARD_DETAIL,
                    "PassType:" + reportPassType + " ,PassId:" + reportPassId);
            // LinkedHashMap keeps the three keys in insertion order in the BI payload.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("currentActivity", MembershipCardDetailActivity.class.getName());
            map.put("passType", reportPassType);
            map.put("passId", reportPassId);
            WalletReportUtil.onBIEvent("event_wallet_membership_detail_show", map);
        }
    }

    private void showLoadingDelayed() {
        // Only shows the dialog if gifts are still unfetched when the delay ends;
        // onGiftsFetchSuccess closes it otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!giftsFetched) {
                    LogC.i(TAG, "delayedShowProgress", false);
                    showProgress(getResources().getString(R.string.nfc_loading));
                }
            }
        }, MembershipCardDetailActivity.REPLY_DIALOG_DELAY);
    }

    class AirPlaneItemClickListener implements CardDetailView.ItemClickListener {
        private AirPlaneItemClickListener() {
        }

        @Override
        public void onItemClick(String actionUrl) {
            LogC.i(TAG, "onItemClickListener start", false);
            // Shared click limiter: taps it rejects are dropped before the action URL is checked.
            if (!clickListener.whetherResponseClick()) {
                LogC.i(TAG, "onItemClickListener is false", false);
                return;
            }
            if (TextUtils.isEmpty(actionUrl)) {
                String log = "onItemClickListener actionUrl is empty";
                LogC.e(TAG, log, false);
                reportDetailAction(log);
                return;
            }
            // Only URLs beginning with "https" open the web view; any other scheme except "@phone"
            // is logged and ignored.
            if (actionUrl.startsWith("https")) {
                startH5Activity(actionUrl);
            } else if (actionUrl.startsWith("@phone")) {
                // Any exception while starting the dialer is caught, logged and reported, so the
                // detail screen keeps running.
                try {
                    callServicePhone();
                } catch (Exception e) {
                    LogC.e(TAG, "onItemClickListener call phone failed", false);
                    reportDetailAction("onItemClickListener call phone failed");
                }
            } else {
                LogC.e(TAG, "onItemClickListener other action", false);
            }
        }

        private void startH5Activity(String actionUrl) {
            LogC.i(TAG, "sartToH5Activity start", false);
            Intent intent = new Intent(MembershipCardDetailActivity.this,
                    MemberShipWebViewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.membership_card));
            intent.putExtra("intent_bundle_url", actionUrl);
            intent.setAction("cardDetail");
            // The web view gets the current card's PassInfo along with the URL, title and the
            // "cardDetail" action.
            intent.putExtra("PassInfo", passInfo);
            SafeStartActivityUtil.startActivity(MembershipCardDetailActivity.this, intent);
            MembershipReportManager.getInstance(MembershipCardDetailActivity.this)
                    .membershipCardReport("membership_eventid_click_h5_detail");
        }

        private void callServicePhone() {
            LogC.i(TAG, "callServicePhone start", false);
            Uri uri = Uri.parse("tel:4000000000");
            // ACTION_DIAL only opens the dialer with the fixed number filled in; the user must
            // still place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            SafeStartActivityUtil.startActivity(mContext, intent);
        }
    }
}
