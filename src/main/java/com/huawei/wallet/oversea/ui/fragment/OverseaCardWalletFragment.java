/*
 * Builds the overseas wallet card page: one scrolling screen that holds a group view for each card
 * and pass kind, an add-card popup menu and an empty-state panel shown when no card exists.
 * onCreateView creates a view manager per group and passes all of them one shared
 * OverseaCardInfoListener; each count they report goes into cardCountMap, which
 * onCardCountsChanged reads to toggle the empty panel and set the overlap margins between stacked
 * groups. An asynchronous support query ends in onQueryResult, which sets the bankCardSupported,
 * transitCardSupported, accessCardSupported and europeOpenBankSupported flags that both the
 * listener and the add menu read. Lifecycle, configuration and locale callbacks are passed on to
 * every manager that was created, each behind a null check.
 */
package com.huawei.wallet.oversea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.android.os.BuildEx;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.utils.ModuleUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy.AccessBackupRecoverOperator;
import com.huawei.wallet.base.pass.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.base.pass.shieldcard.ShieldCardManager;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.customview.oversea.groupview.view.OverseasCardGroupView;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.oversea.listener.OverseaCardPopupMenuClickListener;
import com.huawei.wallet.oversea.manager.BoardingPassViewManager;
import com.huawei.wallet.oversea.manager.OtherPassViewManager;
import com.huawei.wallet.oversea.manager.OverSeaCouponPassViewManager;
import com.huawei.wallet.oversea.manager.OverSeaGiftCardViewManager;
import com.huawei.wallet.oversea.manager.OverSeaLoyaltyCardViewManager;
import com.huawei.wallet.oversea.manager.OverseaTicketCardManager;
import com.huawei.wallet.oversea.manager.OverseasTransportationCardViewManager;
import com.huawei.wallet.oversea.manager.TransitPassViewManager;
import com.huawei.wallet.oversea.ui.informationflow.InformationFlowView;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.cards.access.AccessCardViewManager;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassViewManager;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardNonPayViewManager;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardViewManager;
import com.huawei.wallet.usercenter.walletcard.fragment.StatusBarManager;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SystemBarUtils;

import java.util.HashMap;

public class OverseaCardWalletFragment extends BaseLifeCycleReportV4Fragment implements QuerySupportCallBack, FragmentScrollCallback {
    /**
     * Card counts keyed by group, for example "key_oversea_loyalty_card". Filled only through
     * OverseaCardInfoListener and read in full on every update, so a key that was never reported
     * counts as zero.
     */
    private HashMap<String, Integer> cardCountMap;

    /**
     * Built lazily on the first tap of the add button and reused after that, so the menu inflation
     * and the open-banking title change happen only once.
     */
    private PopupMenu popupMenu;

    private OverSeaLoyaltyCardViewManager loyaltyCardViewManager;

    private OverSeaGiftCardViewManager giftCardViewManager;

    private OverSeaCouponPassViewManager couponPassViewManager;

    private BoardingPassViewManager boardingPassViewManager;

    private OverseaTicketCardManager ticketCardManager;

    private TransitPassViewManager transitPassViewManager;

    private OtherPassViewManager otherPassViewManager;
    /**
     * Created once in onCreateView and registered as the listener of queryTrusteeshipPassManager.
     */
    private AccessBackupRecoverOperator accessBackupRecoverOperator;
    private QueryTrusteeshipPassManager queryTrusteeshipPassManager;

    /**
     * Exactly one of bankCardViewManager and nonPayBankCardViewManager is created, depending on
     * CommonUtil.isHuaweiPayPhone(). The other stays null, which is why every use of either one is
     * null-checked.
     */
    private BankCardViewManager bankCardViewManager;

    private AccessCardViewManager accessCardViewManager;

    private OneCardPassViewManager oneCardPassViewManager;

    private BankCardNonPayViewManager nonPayBankCardViewManager;

    private InformationFlowView informationFlowView;

    private OverseasTransportationCardViewManager transportationCardViewManager;

    private OverseasCardGroupView otherCardGroupView;

    private ScrollToTopReceiver scrollToTopReceiver;

    /**
     * Inflated apart from rootView and handed to topContentView as its body. Most groups below the
     * top area, such as bank, access, one-card, transportation and other, are found inside it.
     */
    private View contentView;

    private WalletHomeScrollView scrollView;

    private TopContentView topContentView;

    private View backgroundView;

    private View footerView;

    private LinearLayout cardsContentContainer;

    /**
     * Empty-state panel. onCardCountsChanged shows it when every counted group is zero, and
     * adjustEmptyCardLayout sizes it.
     */
    private FrameLayout emptyContentRoot;

    /**
     * The four support flags start false and are set only in refreshCardViews. Until the support
     * query returns, bank and access counts are dropped and the bank, access and transit menu
     * items stay hidden.
     */
    private boolean bankCardSupported = false;

    private boolean transitCardSupported = false;

    private boolean accessCardSupported = false;

    private boolean europeOpenBankSupported = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "onCreate", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "onCreateView", false);
        View rootView = inflater.inflate(R.layout.oversea_card_fragement, null);
        new StatusBarManager(getActivity(), rootView, true);
        // Initial capacity 6. The map grows on its own once more keys than that arrive.
        this.cardCountMap = new HashMap<>(6);
        this.scrollView = (WalletHomeScrollView) rootView.findViewById(R.id.wallet_card_scrollview);
        registerScrollToTopReceiver();
        this.topContentView = (TopContentView) rootView.findViewById(R.id.wallet_top_button_contains_view_oversea);
        this.backgroundView = rootView.findViewById(R.id.card_fragment_page_bg);
        this.contentView = inflater.inflate(R.layout.oversea_card_fragment_content, null);
        this.emptyContentRoot = (FrameLayout) this.contentView.findViewById(R.id.rl_oversea_card_fragment_empty_content_root);
        this.cardsContentContainer = (LinearLayout) this.contentView.findViewById(R.id.cards_content_container);
        // topContentView receives scroll events from scrollView and is given the content container
        // with the status-bar height as its top offset.
        this.scrollView.setScrollViewInfoAndListener(this.topContentView);
        this.topContentView.setOverseaTopItemContains(this.cardsContentContainer, SystemBarUtils.getStatusBarHeight(getActivity()));
        this.topContentView.setBodyContentView(this.contentView, true);
        this.footerView = this.contentView.findViewById(R.id.view_fragment_footer);
        setBottomFooterHeight();
        updateThemeBackground();
        this.topContentView.setBankScanListener(new ScanClickListener(getActivity(), false));
        this.topContentView.setRightImgListener(this.addClickListener);
        // One listener instance is shared by every manager, so all of their counts land in the
        // same cardCountMap and each report recomputes the whole layout.
        OverseaCardInfoListener overseaCardInfoListener = new OverseaCardInfoListener();
        OverseasCardGroupView loyaltyCardGroupView = (OverseasCardGroupView) rootView.findViewById(R.id.oversea_card_group_loyalty_card);
        this.loyaltyCardViewManager = new OverSeaLoyaltyCardViewManager(loyaltyCardGroupView, getActivity(), overseaCardInfoListener);
        this.loyaltyCardViewManager.loadData();
        OverseasCardGroupView giftCardGroupView = (OverseasCardGroupView) rootView.findViewById(R.id.oversea_card_group_gift_card);
        this.giftCardViewManager = new OverSeaGiftCardViewManager(giftCardGroupView, getActivity(), overseaCardInfoListener);
        this.giftCardViewManager.loadData();
        OverseasCardGroupView couponGroupView = (OverseasCardGroupView) rootView.findViewById(R.id.oversea_card_group_coupon_pass);
        this.couponPassViewManager = new OverSeaCouponPassViewManager(couponGroupView, getActivity(), overseaCardInfoListener);
        this.couponPassViewManager.loadData();
        OverseasCardGroupView boardingPassCardGroupView = (OverseasCardGroupView) rootView.findViewById(R.id.oversea_card_group_boarding_pass);
        this.boardingPassViewManager = new BoardingPassViewManager(boardingPassCardGroupView, getActivity(), overseaCardInfoListener);
        this.boardingPassViewManager.loadData();
        OverseasCardGroupView ticketGroupView = (OverseasCardGroupView) rootView.findViewById(R.id.oversea_group_event_view);
        this.ticketCardManager = new OverseaTicketCardManager(ticketGroupView, getActivity(), overseaCardInfoListener);
        this.ticketCardManager.loadData();
        OverseasCardGroupView transitPassCardGroupView = (OverseasCardGroupView) rootView.findViewById(R.id.oversea_card_group_transit_pass);
        this.transitPassViewManager = new TransitPassViewManager(transitPassCardGroupView, getActivity(), overseaCardInfoListener);
        this.transitPassViewManager.loadData();
        this.transportationCardViewManager = new OverseasTransportationCardViewManager(getActivity(), this.contentView, R.id.overseas_card_group_traffic);
        this.transportationCardViewManager.setOverseaCardInfoCallBack(overseaCardInfoListener);
        this.transportationCardViewManager.setClickListener();
        this.transportationCardViewManager.loadData();
        // On a pay-capable phone the full bank card manager is used. Otherwise the non-pay manager
        // is used, and the UMPS module is asked to load its card list right away.
        if (CommonUtil.isHuaweiPayPhone()) {
            this.bankCardViewManager = new BankCardViewManager(getActivity(), this.contentView, R.id.oversea_card_group_bank);
            this.bankCardViewManager.setOverseaCardInfoCallBack(overseaCardInfoListener);
        } else {
            this.nonPayBankCardViewManager = new BankCardNonPayViewManager(getActivity(), this.contentView, R.id.oversea_card_group_non_pay_bank);
            this.nonPayBankCardViewManager.setOverseaCardInfoCallBack(overseaCardInfoListener);
            ModuleUtil.getUmpsModuleInterface().loadNoPayCardList();
        }
        this.accessCardViewManager = new AccessCardViewManager(getActivity(), this.contentView, R.id.oversea_card_group_access_card);
        this.accessCardViewManager.setOverseaCardInfoCallBack(overseaCardInfoListener);
        // Unlike the managers above, the one-card manager gets its item click binding here but no
        // loadData call. It is started in onResume instead.
        this.oneCardPassViewManager = new OneCardPassViewManager(getActivity(), this.contentView, R.id.oversea_card_group_one_card, null);
        this.oneCardPassViewManager.bindItemClickListener();
        this.oneCardPassViewManager.setOverseaCardInfoCallBack(overseaCardInfoListener);
        this.otherCardGroupView = (OverseasCardGroupView) this.contentView.findViewById(R.id.oversea_card_group_other);
        this.otherPassViewManager = new OtherPassViewManager(this.otherCardGroupView, getActivity(), overseaCardInfoListener);
        this.otherPassViewManager.loadData();
        this.informationFlowView = (InformationFlowView) this.contentView.findViewById(R.id.information_flow_frame);
        // The information flow frame may be absent from the layout, so it is configured only when
        // found.
        if (this.informationFlowView != null) {
            this.informationFlowView.setActivity(getActivity());
            this.informationFlowView.setOverseaCardInfoCallBack(overseaCardInfoListener);
        }
        // Starts the asynchronous support query. Its answer comes back through onQueryResult,
        // which is what turns on the bank, transit and access groups.
        QuerySupportCondition.getInstance(getActivity()).queryForShowView(this);
        // The managers are created only when still null, so a view that is rebuilt reuses the
        // existing instances. The query itself is started again each time.
        if (this.queryTrusteeshipPassManager == null) {
            this.queryTrusteeshipPassManager = new QueryTrusteeshipPassManager();
        }
        if (this.accessBackupRecoverOperator == null) {
            this.accessBackupRecoverOperator = new AccessBackupRecoverOperator(getContext().getApplicationContext());
        }
        this.queryTrusteeshipPassManager.asyncQueryTrusteeshipPass(getContext().getApplicationContext());
        this.queryTrusteeshipPassManager.registQueryPassTrusteeshipInfoListener(this.accessBackupRecoverOperator);
        // Updates the expired state of passes on the shared thread pool, so this work stays off
        // the UI thread during view creation.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                new IPassManagerImpl().updateExpiredState();
            }
        });
        queryShieldCardState();
        return rootView;
    }

    /**
     * Asks ShieldCardManager whether this device and build can add cards. The callback may arrive
     * off the UI thread, so its result is posted to the activity's UI thread and dropped if the
     * fragment is no longer attached. If the device is unsupported, the add button is hidden and a
     * model toast is shown. If it is supported and EMUI_SDK_INT is at least 10, the button is
     * hidden only for a non-owner user. If it is supported with a lower EMUI_SDK_INT, the button
     * is hidden and a version toast is shown.
     */
    private void queryShieldCardState() {
        ShieldCardManager.getInstance(getContext().getApplicationContext()).shieldCard(new ShieldCardCallBack() {
            @Override
            public void shieldCardByRomAndVersion(final boolean isSupport) {
                Activity activity = OverseaCardWalletFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isSupport || BuildEx.VERSION.EMUI_SDK_INT >= 10) {
                                if (!isSupport) {
                                    LogC.i("OVS_TAG_OverseaCardWalletFragment", "ShieldCardManager is not support", false);
                                    ToastManager.show(OverseaCardWalletFragment.this.getContext().getApplicationContext(), OverseaCardWalletFragment.this.getResources().getString(R.string.hw_support_phone_medel));
                                    OverseaCardWalletFragment.this.topContentView.setRightImgVisible(false);
                                } else if (CheckOwnerUtil.isNotOwner(OverseaCardWalletFragment.this.getContext())) {
                                    LogC.i("OVS_TAG_OverseaCardWalletFragment", "current user is not owner", false);
                                    OverseaCardWalletFragment.this.topContentView.setRightImgVisible(false);
                                }
                            } else {
                                LogC.i("OVS_TAG_OverseaCardWalletFragment", "ShieldCardManager is support,emui version is min 4.0.1", false);
                                ToastManager.show(OverseaCardWalletFragment.this.getContext().getApplicationContext(), OverseaCardWalletFragment.this.getResources().getString(R.string.hw_support_emui_version));
                                OverseaCardWalletFragment.this.topContentView.setRightImgVisible(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Any previous receiver is unregistered before a new one is created, so repeated view creation
     * does not leave duplicate receivers bound to an old scrollView. Without an activity, nothing
     * is registered.
     */
    private void registerScrollToTopReceiver() {
        if (getActivity() == null) {
            return;
        }
        if (this.scrollToTopReceiver != null) {
            getActivity().unregisterReceiver(this.scrollToTopReceiver);
        }
        // The receiver is tied to the current scrollView. Whether it reacts is switched by
        // setResume in onResume, onPause and onHiddenChanged.
        this.scrollToTopReceiver = new ScrollToTopReceiver(this.scrollView, false);
        RegisterReceiverUtil.register(getActivity(), this.scrollToTopReceiver);
    }

    /**
     * Both the page background and the scroll view are painted the same colour, black in dark
     * theme and white otherwise, so no mismatched strip shows between them.
     */
    private void updateThemeBackground() {
        if (BaseActionBarUtil.getDarkTheme(getActivity())) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "setDarkThemeBg black", false);
            this.backgroundView.setBackgroundColor(getResources().getColor(R.color.fragment_bg_black));
            this.scrollView.setBackgroundColor(getResources().getColor(R.color.fragment_bg_black));
            return;
        }
        this.backgroundView.setBackgroundColor(getResources().getColor(R.color.fragment_bg_white));
        this.scrollView.setBackgroundColor(getResources().getColor(R.color.fragment_bg_white));
    }

    /**
     * Assumes popupMenu is already built and menuItemId exists in oversea_card_wallet_menu. It is
     * called only from the add listener after the menu has been created.
     */
    private void setMenuItemVisible(int menuItemId, boolean visible) {
        if (visible) {
            this.popupMenu.getMenu().findItem(menuItemId).setVisible(true);
        } else {
            this.popupMenu.getMenu().findItem(menuItemId).setVisible(false);
        }
    }

    /**
     * Opens the add-card menu. The PopupMenu is anchored to the first view that was tapped,
     * because it is created only once.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "add is clicked", false);
            if (OverseaCardWalletFragment.this.popupMenu == null) {
                LogC.i("OVS_TAG_OverseaCardWalletFragment", "popupMenu == null", false);
                OverseaCardWalletFragment.this.popupMenu = new PopupMenu(OverseaCardWalletFragment.this.getActivity(), v);
                OverseaCardWalletFragment.this.popupMenu.getMenuInflater().inflate(R.menu.oversea_card_wallet_menu, OverseaCardWalletFragment.this.popupMenu.getMenu());
                // The bank item's title is replaced only when the menu is first built. A later
                // change of europeOpenBankSupported does not change the title of a menu that
                // already exists.
                if (OverseaCardWalletFragment.this.europeOpenBankSupported) {
                    OverseaCardWalletFragment.this.popupMenu.getMenu().findItem(R.id.card_bank_add).setTitle(OverseaCardWalletFragment.this.getResources().getString(R.string.bankcard_euob_card_and_account));
                }
            }
            // Item visibility is set again from the current support flags on every tap, so the
            // menu follows the latest onQueryResult. Loyalty, gift and coupon are always shown,
            // while boarding pass and ticket are always hidden.
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_bank_add, OverseaCardWalletFragment.this.bankCardSupported);
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_access_add, OverseaCardWalletFragment.this.accessCardSupported);
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_oversea_loyalty_add, true);
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_oversea_gift_add, true);
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_oversea_coupon_add, true);
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_oversea_boarding_add, false);
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_oversea_ticket_add, false);
            OverseaCardWalletFragment.this.setMenuItemVisible(R.id.card_oversea_transit_add, OverseaCardWalletFragment.this.transitCardSupported);
            OverseaCardPopupMenuClickListener overseaCardPopupMenuClickListener = new OverseaCardPopupMenuClickListener(OverseaCardWalletFragment.this.getActivity());
            OverseaCardWalletFragment.this.popupMenu.setOnMenuItemClickListener(overseaCardPopupMenuClickListener);
            OverseaCardWalletFragment.this.popupMenu.show();
        }
    };

    @Override
    public void onQueryResult(final String supportBusiness, final boolean isSupportHuaweiPay, String supportBusinessErrorCode) {
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "support call supportBusinessErrorCode is " + supportBusinessErrorCode, false);
        if (TextUtils.isEmpty(supportBusinessErrorCode)) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "support call supportBusiness supportBusiness is " + supportBusiness + ",isSupportHuaweiPay is " + isSupportHuaweiPay, false);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OverseaCardWalletFragment.this.refreshCardViews(supportBusiness, isSupportHuaweiPay);
                    }
                });
            }
            if (CommonUtil.isHuaweiPayPhone() && SupportBusinessManager.getInstance(getContext()).isSuuportZapper()) {
                ThreadPoolManager.getInstance().execute(OverseaCardWalletFragment::refreshNoPayCardList);
            }
        }
    }

    private static void fetchNoPayCardList() {
        UmpsNoPayDataModel.syncCardListFromServer();
    }

    /**
     * Runs on the UI thread. It sets the support flags that the add menu and
     * OverseaCardInfoListener read, and shows or hides each group. The pass groups follow
     * isSupportOverseaPass, and ticketCardManager receives no showCardView call here.
     */
    private void refreshCardViews(String supportBusiness, boolean isSupportHuaweiPay) {
        boolean isSupportOverseaPass = OverseaWalletPassUtil.isOverseaPassSupported(getActivity());
        if (this.loyaltyCardViewManager != null) {
            this.loyaltyCardViewManager.showCardView(isSupportOverseaPass);
        }
        if (this.giftCardViewManager != null) {
            this.giftCardViewManager.showCardView(isSupportOverseaPass);
        }
        if (this.couponPassViewManager != null) {
            this.couponPassViewManager.showCardView(isSupportOverseaPass);
        }
        if (this.boardingPassViewManager != null) {
            this.boardingPassViewManager.showCardView(isSupportOverseaPass);
        }
        if (this.transitPassViewManager != null) {
            this.transitPassViewManager.showCardView(isSupportOverseaPass);
        }
        // The flags are assigned before the views that depend on them. bankCardSupported in
        // particular must be set before bank visibility and the scan button are decided.
        this.europeOpenBankSupported = WalletCardViewQueryManager.isSupportEuropeOpenBank(isSupportHuaweiPay, SupportBusinessManager.getInstance(getContext()).splitServiceList(supportBusiness));
        this.bankCardSupported = WalletCardViewQueryManager.isSupportBankCard(getContext(), supportBusiness, isSupportHuaweiPay, "");
        if (this.bankCardViewManager != null) {
            // Unsupported bank groups become INVISIBLE rather than GONE, so they still take up
            // layout space.
            this.bankCardViewManager.setVisibility(this.bankCardSupported ? View.VISIBLE : View.INVISIBLE);
        }
        if (this.nonPayBankCardViewManager != null) {
            this.nonPayBankCardViewManager.setVisibility(this.bankCardSupported ? View.VISIBLE : View.INVISIBLE);
        }
        // The bank scan button may show when zapper or overseas pay code is supported, and only if
        // bank cards are supported as well.
        boolean showBankScan = !SupportBusinessManager.getInstance(getAppContext()).isSuuportZapper() ? !SupportBusinessManager.getInstance(getAppContext()).isSupportOverSeaPayCode() ? false : true : true;
        this.topContentView.setBankScanBtnShow(this.bankCardSupported && showBankScan);
        this.transitCardSupported = WalletCardViewQueryManager.isSupportTransitCard(getContext(), supportBusiness, isSupportHuaweiPay);
        if (this.transportationCardViewManager != null) {
            this.transportationCardViewManager.showCardView(this.transitCardSupported);
        }
        // The access group is asked to show only when it is supported. When it is not, no call is
        // made to hide it.
        if (this.accessCardViewManager != null) {
            this.accessCardSupported = WalletCardViewQueryManager.isSupportAccessCard(getContext(), supportBusiness, isSupportHuaweiPay, "");
            if (this.accessCardSupported) {
                this.accessCardViewManager.showCardView(isSupportHuaweiPay, supportBusiness, true);
            }
        }
        if (this.otherPassViewManager != null) {
            this.otherPassViewManager.showCardView(isSupportOverseaPass);
        }
    }

    @Override
    public void onDestroy() {
        if (!(getActivity() == null || this.scrollToTopReceiver == null)) {
            getActivity().unregisterReceiver(this.scrollToTopReceiver);
        }
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "onDestroy", false);
        super.onDestroy();
        if (this.queryTrusteeshipPassManager != null) {
            this.queryTrusteeshipPassManager.setStopState(true);
        }
        if (this.bankCardViewManager != null) {
            this.bankCardViewManager.unRegister();
        }
        if (this.nonPayBankCardViewManager != null) {
            this.nonPayBankCardViewManager.unRegister();
        }
        ConfigurationUtils.setConfiguration(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        this.topContentView.setTvMinorInfo(getString(R.string.ps_oversea_card_fragment_title_des));
        if (this.loyaltyCardViewManager != null) {
            this.loyaltyCardViewManager.onConfigurationChanged(newConfig);
        }
        if (this.giftCardViewManager != null) {
            this.giftCardViewManager.onConfigurationChanged(newConfig);
        }
        if (this.couponPassViewManager != null) {
            this.couponPassViewManager.onConfigurationChanged(newConfig);
        }
        if (this.boardingPassViewManager != null) {
            this.boardingPassViewManager.onConfigurationChanged(newConfig);
        }
        if (this.ticketCardManager != null) {
            this.ticketCardManager.onConfigurationChanged(newConfig);
        }
        if (this.transitPassViewManager != null) {
            this.transitPassViewManager.onConfigurationChanged(newConfig);
        }
        if (this.transportationCardViewManager != null) {
            this.transportationCardViewManager.onScreenChanged(newConfig);
        }
        if (this.bankCardViewManager != null) {
            this.bankCardViewManager.screenChange(newConfig);
        }
        if (this.nonPayBankCardViewManager != null) {
            this.nonPayBankCardViewManager.screenChange();
        }
        if (this.accessCardViewManager != null) {
            this.accessCardViewManager.onScreenChanged(newConfig);
        }
        if (this.oneCardPassViewManager != null) {
            this.oneCardPassViewManager.onScreenChanged(newConfig);
        }
        if (this.informationFlowView != null) {
            this.informationFlowView.onScreenChanged(newConfig);
        }
        if (this.otherPassViewManager != null) {
            this.otherPassViewManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.scrollToTopReceiver != null) {
            this.scrollToTopReceiver.setResume(!hidden);
        }
    }

    @Override
    public void onResume() {
        if (this.scrollToTopReceiver != null) {
            this.scrollToTopReceiver.setResume(true);
        }
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "onResume", false);
        super.onResume();
        if (this.bankCardViewManager != null) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "Start to reload bankcard data.", false);
            this.bankCardViewManager.loadData();
        }
        if (this.nonPayBankCardViewManager != null) {
            this.nonPayBankCardViewManager.loadData();
        }
        if (this.accessCardViewManager != null) {
            this.accessCardViewManager.loadData();
        }
        if (this.oneCardPassViewManager != null) {
            this.oneCardPassViewManager.start();
        }
    }

    @Override
    public void onPause() {
        if (this.scrollToTopReceiver != null) {
            this.scrollToTopReceiver.setResume(false);
        }
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "onPause", false);
        super.onPause();
    }

    /**
     * Sizes footerView through SystemBarUtils from the activity. It needs footerView to be
     * assigned, which onCreateView does before calling it.
     */
    public void setBottomFooterHeight() {
        SystemBarUtils.setBottomFooterViewHeight(getActivity(), this.footerView);
    }

    /**
     * Public entry point for a language change. It reapplies the top view's attributes and tells
     * every created manager to reload its text. informationFlowView is not notified here.
     */
    public void onLocaleChange() {
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "onLocaleChange : start");
        if (this.topContentView != null) {
            this.topContentView.applyAttributes();
        }
        if (this.bankCardViewManager != null) {
            this.bankCardViewManager.languageChange();
        }
        if (this.nonPayBankCardViewManager != null) {
            this.nonPayBankCardViewManager.languageChange();
        }
        if (this.accessCardViewManager != null) {
            this.accessCardViewManager.languageChange();
        }
        if (this.oneCardPassViewManager != null) {
            this.oneCardPassViewManager.onLanguageChanged();
        }
        if (this.loyaltyCardViewManager != null) {
            this.loyaltyCardViewManager.languageChange();
        }
        if (this.giftCardViewManager != null) {
            this.giftCardViewManager.languageChange();
        }
        if (this.couponPassViewManager != null) {
            this.couponPassViewManager.languageChange();
        }
        if (this.boardingPassViewManager != null) {
            this.boardingPassViewManager.languageChange();
        }
        if (this.ticketCardManager != null) {
            this.ticketCardManager.languageChange();
        }
        if (this.transitPassViewManager != null) {
            this.transitPassViewManager.languageChange();
        }
        if (this.transportationCardViewManager != null) {
            this.transportationCardViewManager.languageChange();
        }
        if (this.otherPassViewManager != null) {
            this.otherPassViewManager.onLanguageChanged();
        }
    }

    /**
     * Recomputes the page layout from the full count map. Any missing or null count counts as 0.
     * The "key_oversea_info_flow" count is stored in the map but not read here, so information
     * flow items alone never hide the empty panel.
     */
    private void onCardCountsChanged(HashMap<String, Integer> mCardCountMap) {
        Integer overseaBankCardCount = mCardCountMap.get("key_oversea_bank_card");
        Integer overseaNoPayBankCardCount = mCardCountMap.get("key_oversea_no_pay_bank_card");
        Integer loyaltyCardCount = mCardCountMap.get("key_oversea_loyalty_card");
        Integer giftCardCount = mCardCountMap.get("key_oversea_gift_card");
        Integer couponPassCount = mCardCountMap.get("key_oversea_coupon_pass");
        Integer boardingPassCount = mCardCountMap.get("key_oversea_boarding_pass");
        Integer ticketCount = mCardCountMap.get("key_oversea_ticket");
        Integer transitPassCount = mCardCountMap.get("key_oversea_transit_pass");
        Integer accessCardCount = mCardCountMap.get("key_oversea_access_card");
        Integer oneCardCount = mCardCountMap.get("key_oversea_one_card");
        Integer otherPassCount = mCardCountMap.get("key_other_pass_card");
        int overseaBankCardSun = overseaBankCardCount == null ? 0 : overseaBankCardCount.intValue();
        int overseaNoPayBankCardSun = overseaNoPayBankCardCount == null ? 0 : overseaNoPayBankCardCount.intValue();
        int loyaltyCardSun = loyaltyCardCount == null ? 0 : loyaltyCardCount.intValue();
        int giftCardSun = giftCardCount == null ? 0 : giftCardCount.intValue();
        int overseaCouponPassSun = couponPassCount == null ? 0 : couponPassCount.intValue();
        int boardingPassSun = boardingPassCount == null ? 0 : boardingPassCount.intValue();
        int ticketSun = ticketCount == null ? 0 : ticketCount.intValue();
        int overseaTransitSum = transitPassCount == null ? 0 : transitPassCount.intValue();
        int accessCardSum = accessCardCount == null ? 0 : accessCardCount.intValue();
        int oneCardSum = oneCardCount == null ? 0 : oneCardCount.intValue();
        int otherPassSum = otherPassCount == null ? 0 : otherPassCount.intValue();
        // True only when all eleven card counts are zero. For example, one loyalty card and
        // nothing else is enough to make this false.
        boolean noCardExist = overseaBankCardSun == 0 && overseaNoPayBankCardSun == 0 && loyaltyCardSun == 0
                && giftCardSun == 0 && overseaCouponPassSun == 0 && boardingPassSun == 0 && ticketSun == 0
                && overseaTransitSum == 0 && accessCardSum == 0 && oneCardSum == 0 && otherPassSum == 0;
        LogC.i("OVS_TAG_OverseaCardWalletFragment", "showEemptyCardVisible : noCardExist : " + noCardExist, false);
        // The top right menu gets 8 when no card exists and 0 otherwise, in step with the empty
        // panel being shown or hidden.
        if (noCardExist) {
            this.emptyContentRoot.setVisibility(View.VISIBLE);
            this.topContentView.setRightImgMenuVisible(8);
        } else {
            this.emptyContentRoot.setVisibility(View.GONE);
            this.topContentView.setRightImgMenuVisible(0);
        }
        // Card groups stacked below another group overlap it with a negative top margin
        if (this.oneCardPassViewManager != null && oneCardSum > 0) {
            // With an access card present, the overlap is scaleDimension(-250). At density 3.0
            // that is (1 - 0.3) × -250 = -175. With no access card, the value is 8.
            this.oneCardPassViewManager.setMargins(accessCardSum > 0 ? scaleDimension(getContext(), -250.0f) : 8, 16);
        }
        if (this.bankCardViewManager != null && overseaBankCardSun > 0) {
            // The bank group overlaps when an access or one-card group sits above it. An empty
            // bank group is reset to margins (0, 0).
            this.bankCardViewManager.setMargin(accessCardSum <= 0 && oneCardSum <= 0 ? 8 : scaleDimension(getContext(), -250.0f), 16);
        } else if (this.bankCardViewManager != null) {
            this.bankCardViewManager.setMargin(0, 0);
        }
        if (this.nonPayBankCardViewManager != null && overseaNoPayBankCardSun > 0) {
            this.nonPayBankCardViewManager.setMargin(accessCardSum <= 0 && oneCardSum <= 0 ? 8 : scaleDimension(getContext(), -250.0f), 16);
        }
        if (this.transportationCardViewManager != null && overseaTransitSum > 0) {
            // Transportation overlaps when an access, one-card or pay-phone bank group has cards.
            // The non-pay bank count is not part of this test.
            this.transportationCardViewManager.setMargin(accessCardSum > 0 || oneCardSum > 0 || overseaBankCardSun > 0 ? scaleDimension(getContext(), -250.0f) : 8, 16);
        }
        if (noCardExist) {
            adjustEmptyCardLayout();
        }
    }

    /**
     * Scales a raw dimension by (1 - density / 10) and casts the result to int, which truncates
     * toward zero. At density 2.0, -250 becomes 0.8 × -250 = -200, and at density 2.75 it becomes
     * -181.25, which truncates to -181. A null context gives 0.
     */
    private int scaleDimension(Context mContext, float dimen) {
        if (mContext == null) {
            return 0;
        }
        return (int) ((1.0f - (mContext.getResources().getDisplayMetrics().density / 10.0f)) * dimen);
    }

    /**
     * Sizes the empty panel. Its top margin is 10dp when a visible information flow sits above it
     * and 30dp otherwise. Its height comes from the screen width minus 24dp on each side, and it
     * is left unchanged when there is no activity.
     */
    private void adjustEmptyCardLayout() {
        // The cast assumes the panel's parent is a RelativeLayout. Any other parent type throws a
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.emptyContentRoot.getLayoutParams();
        boolean isContainFlow = this.informationFlowView != null && this.informationFlowView.isVisibility();
        if (isContainFlow) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "setMargin no card & has flow topMartin 10", false);
            layoutParams.topMargin = UiUtil.dip2px(getContext(), 10.0f);
        } else {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "setMargin no card & not flow topMartin 30", false);
            layoutParams.topMargin = UiUtil.dip2px(getContext(), 30.0f);
        }
        if (getActivity() != null) {
            int emptyWidth = UiUtil.getDisplayMetrics(getActivity()).widthPixels - (UiUtil.dip2px(getContext(), 24.0f) * 2);
            if (UiUtil.getScreenStatusByConfig2(getActivity(), null) == 1) {
                // For screen status 1 the height is width / 1.54, rounded to nearest. With a
                // 1080px screen and dip2px(24) equal to 72, the width is 936 and the height is 936
                // / 1.54 + 0.5 = 608.29, which gives 608. Otherwise the height is 936 × 4 / 3 =
                // 1248.
                layoutParams.height = (int) ((((double) emptyWidth) / 1.54d) + 0.5d);
            } else {
                layoutParams.height = (emptyWidth * 4) / 3;
            }
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "setMargin no card width # height : " + emptyWidth + " # " + layoutParams.height, false);
        } else {
            LogC.e("OVS_TAG_OverseaCardWalletFragment", "setMargin no card activity is null", false);
        }
        this.emptyContentRoot.setLayoutParams(layoutParams);
    }

    /**
     * Gives FragmentScrollCallback the page's scroll view.
     */
    @Override
    public View getScrollableView() {
        return this.scrollView;
    }

    /**
     * Uses the application from BaseCommonContext rather than this fragment's context, so the
     * lookups in refreshCardViews that go through it do not depend on the fragment being attached.
     */
    private static Context getAppContext() {
        return BaseCommonContext.getApplication();
    }

    /**
     * Static entry used as the method reference that onQueryResult posts to the thread pool. It is
     * public, so other code can also start the no-pay card sync.
     */
    public static void refreshNoPayCardList() {
        fetchNoPayCardList();
    }

    /**
     * Receives count reports from every group manager. Each callback stores its count under a
     * fixed key and then recomputes the whole layout. The bank, non-pay bank and access counts are
     * stored only while their support flag is true, so a count that arrives before onQueryResult
     * is not kept. The layout is still recomputed from whatever the map holds.
     */
    class OverseaCardInfoListener implements OverseaCardInfoCallBack {
        /**
         * Private, so only this fragment creates it, which happens once per onCreateView.
         */
        private OverseaCardInfoListener() {}

        @Override
        public void overseaBankCardInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaBankCardInfo count : " + count, false);
            if (OverseaCardWalletFragment.this.bankCardSupported) {
                OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_bank_card", count);
            }
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaNoPayBankCardInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaNoPayBankCardInfo count : " + count, false);
            if (OverseaCardWalletFragment.this.bankCardSupported) {
                OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_no_pay_bank_card", count);
            }
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaAccessCardInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaAccessCardInfo count : " + count, false);
            if (OverseaCardWalletFragment.this.accessCardSupported) {
                OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_access_card", count);
            }
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaLoyaltyCardInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaLoyaltyCardInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_loyalty_card", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaGiftCardInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaGiftCardInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_gift_card", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaCouponPassInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : couponPassInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_coupon_pass", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaBoardingPassInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaBoardingPassInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_boarding_pass", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaTicketCountInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : ticketCount count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_ticket", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaTransitPassInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaTransitPassInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_transit_pass", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        /**
         * Stored like the other counts, but onCardCountsChanged does not read this key. It still
         * triggers a full recompute of the layout.
         */
        @Override
        public void overseaInformationFlowInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaInformationFlowInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_info_flow", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void overseaOneCardInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : overseaOneCardInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_oversea_one_card", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }

        @Override
        public void otherPassInfo(int count) {
            LogC.i("OVS_TAG_OverseaCardWalletFragment", "OverseaCardInfoListener : otherPassInfo count : " + count, false);
            OverseaCardWalletFragment.this.cardCountMap.put("key_other_pass_card", count);
            OverseaCardWalletFragment.this.onCardCountsChanged(OverseaCardWalletFragment.this.cardCountMap);
        }
    }
}
