/*
 * Shows the user's membership cards and coupons as titled sections, or an empty-state view when
 * there are none. onAttach stores the host activity, and onCreateView builds the views.
 * requestPermission then loads data at once, or after the storage permission request returns, and
 * wires the click listeners. loadData starts the presenter handed in through showData. The
 * presenter answers through showMineCards and showMineProducts, which rebuild the membershipCards
 * and couponCards sections. refreshCardPackage merges those sections into allCards on the UI
 * thread. List-style devices skip the sections and show a flat CardListView instead.
 */
package com.huawei.wallet.pass.membership.common.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class MineMemberShipCardFragment extends BaseLifeCycleReportV4Fragment implements FeaturedProductsContract.MineProductsView {
    public static final String TAG = "MineMemberShipCardFragment";

    public static final String TICKET_CARD_LIST_TITLE = "ticketCardListTitle";

    /**
     * Sectioned card view used on devices that are not list-style; its item positions index its
     * own shown list.
     */
    public CardPackageCommonLayout cardPackageLayout;

    /**
     * Membership section: one title entry followed by up to four card entries, rebuilt on each
     * showMineCards call.
     */
    public List<CardViewBeanEx> membershipCards = new ArrayList<CardViewBeanEx>();

    public View noCardView;

    /**
     * Coupon section, built the same way by showMineProducts.
     */
    public List<CardViewBeanEx> couponCards = new ArrayList<CardViewBeanEx>();

    public CardListView cardListView;

    public Button addCardButton;

    /**
     * Membership section followed by coupon section, rebuilt on the UI thread by
     * refreshCardPackage and handed to cardPackageLayout.
     */
    public List<CardViewBeanEx> allCards = new ArrayList<CardViewBeanEx>();

    public Activity activity;

    /**
     * Set only through showData; loadData starts it only if it was set before loadData runs.
     */
    public FeaturedProductsContract.MineProductsPresenter presenter;

    public ImageView noCardImageView;

    /**
     * Shared gate that drops repeated taps on cardPackageLayout items.
     */
    public ClickListenerUtil clickListenerUtil = new ClickListenerUtil();

    public static MineMemberShipCardFragment newInstance() {
        MineMemberShipCardFragment fragment = new MineMemberShipCardFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Data loads without asking for storage permission if either the permission is held or the
     * local pass database already has rows. For example, with no permission but three stored
     * passes, count is 3 and loading proceeds. This must run after initView, because setListeners
     * uses the views that initView looks up.
     */
    public final void requestPermission(Activity activity) {
        LogC.debug(TAG, "requestLocationPermission");
        boolean res = WalletPermissionsUtil.hasStoragePermission();
        int count = PassOperateManager.getInstance(activity).queryPassDataSize();
        if (res || count != 0) {
            LogC.info(TAG, "already has storage permission", false);
            loadData();
            setListeners();
            return;
        }
        LogC.info(TAG, "no has storage permission", false);
        PermissionsManager.getInstance().requestPermissions(this.permissionsCallback, activity, WalletPermissionsUtil.getStoragePermissions());
    }

    @Override
    public void showData(FeaturedProductsContract.MineProductsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMineProducts(List<CardViewBean> mineCouponsList) {
        LogC.debug(TAG, "showAllCouponsCardsList start list.size : " + mineCouponsList.size());
        if (this.activity == null) {
            LogC.info(TAG, "showAllCardsList getActivity() == null", false);
            reportHiAnalyticsMessage("showAllCardsList getActivity() == null");
            return;
        }
        this.couponCards.clear();
        if (!ListUtils.isEmpty(mineCouponsList)) {
            CardViewBeanEx mainTitle = createMainTitle(this.activity, 14, Integer.valueOf(R.string.ps_oversea_card_coupon).intValue(), mineCouponsList.size(), 0);
            mainTitle.setTitleStyle(1);
            this.couponCards.add(mainTitle);
            addExCards(this.couponCards, 6, 14, mineCouponsList, 4);
        }
        refreshCardPackage();
    }

    /**
     * Picks the section title resource by account region: the domestic string or the overseas
     * loyalty-card string.
     */
    public final int getMembershipCardTitle() {
        int tiltleId;
        if (AccountComonUtil.isDomesticAccount(this.activity)) {
            tiltleId = Integer.valueOf(R.string.membership_card).intValue();
        } else {
            tiltleId = Integer.valueOf(R.string.ps_oversea_loyalty_card).intValue();
        }
        return tiltleId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debug(TAG, "onConfigurationChanged start");
        if (!(this.noCardImageView == null || this.addCardButton == null)) {
            LogC.debug(TAG, "onConfigurationChanged initImageView");
            ImageView imageView = this.noCardImageView;
            initImageView(imageView, this.addCardButton);
        }
        if (this.cardPackageLayout != null) {
            this.cardPackageLayout.refresh();
        }
        DisplayUtil.updateDisplay(getContext());
    }

    /**
     * Sends the message under a fixed analytics key, prefixed with the tag so the source of the
     * event is recorded.
     */
    private static void reportHiAnalyticsMessage(String message) {
        BaseHianalyticsUtil.reportInfo("key_report_membership_mine_and_feature", TAG + " : " + message);
    }

    /**
     * Builds a section title entry: order 1 marks a title, the level carries the section type (8
     * or 14), and the height field stores the total card count. For example, seven coupons give a
     * title with height 7, even though at most four entries follow it.
     */
    public final CardViewBeanEx createMainTitle(Context context, int type, int subtitleId, int cardNumber, int notAddCardsNumber) {
        LogC.info(TAG, "addedNumber = " + cardNumber + ", notAddCardsNumber = " + notAddCardsNumber, false);
        CardViewBeanEx mainTitle = new CardViewBeanEx();
        mainTitle.setOrder(1);
        mainTitle.setLevel(type);
        mainTitle.setSubtitle(context.getResources().getString(subtitleId));
        mainTitle.setHeight(cardNumber);
        mainTitle.setNotAddCardsNumber(notAddCardsNumber);
        mainTitle.setSelected(false);
        return mainTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtil.updateDisplay(getContext());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        View view = inflater.inflate(R.layout.fragment_mine_membership, null);
        initView(view);
        requestPermission(this.activity);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.onDestroyView();
        }
        if (this.permissionsCallback != null) {
            PermissionsManager.getInstance().removeCallback(this.permissionsCallback);
            this.permissionsCallback = null;
        }
    }

    /**
     * Looks up the views and sizes the empty-state image. Only one of the two card views stays
     * visible: the flat list on list-style devices, the sectioned layout elsewhere.
     */
    private void initView(View view) {
        LogC.info(TAG, "initView", false);
        this.cardListView = view.findViewById(R.id.clv_member_ship_card);
        this.cardListView.setImgBtnDescription(getActivity().getResources().getString(R.string.membership_add_card));
        this.cardListView.setType(8);
        this.cardListView.setOnItemClickListener(new MembershipCardDetailListener(getActivity()));
        this.cardListView.setVisibility(View.VISIBLE);
        this.cardPackageLayout = view.findViewById(R.id.card_all);
        this.cardPackageLayout.init();
        this.cardPackageLayout.setCardTab(true);
        this.noCardView = view.findViewById(R.id.mine_no_card_view);
        this.addCardButton = view.findViewById(R.id.btn_no_cards_click);
        this.noCardImageView = (ImageView) view.findViewById(R.id.iv_no_card_image);
        initImageView(this.noCardImageView, this.addCardButton);
        this.noCardView.setVisibility(View.GONE);
        // Restricted accounts get no add-card button in the empty state.
        if (AccountComonUtil.isRestrictedAccount()) {
            this.addCardButton.setVisibility(View.GONE);
        }
        if (PhoneDeviceUtil.isListStyleDevice()) {
            this.cardListView.setVisibility(View.VISIBLE);
            this.cardPackageLayout.setVisibility(View.GONE);
            return;
        }
        this.cardListView.setVisibility(View.GONE);
        this.cardPackageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends at most listSize entries from list, each recording its index, order, level and the
     * full list size as height. For example, seven beans with listSize 4 add entries for indices 0
     * to 3, each with height 7. A null or empty list adds nothing.
     */
    public static void addExCards(List<CardViewBeanEx> cardList, int order, int level, List<CardViewBean> list, int listSize) {
        LogC.info(TAG, "addExCards", false);
        if (ListUtils.isEmpty(list)) {
            LogC.error(TAG, "addExCards list is empty", false);
            return;
        }
        int minListSize = Math.min(list.size(), listSize);
        for (int i = 0; i < minListSize; i++) {
            CardViewBeanEx cardBean = new CardViewBeanEx();
            cardBean.setIndex(i);
            cardBean.setViewBean(list.get(i));
            cardBean.setOrder(order);
            cardBean.setLevel(level);
            cardBean.setHeight(list.size());
            cardList.add(cardBean);
        }
    }

    /**
     * Wires the empty-state add button, item taps on the sectioned layout, and the add button of
     * the flat list.
     */
    private void setListeners() {
        LogC.debug(TAG, "onClick setListeners");
        this.addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.debug(MineMemberShipCardFragment.TAG, "onClick empty card btnAdd Click");
                if (MineMemberShipCardFragment.this.activity != null) {
                    MembershipCardAddJumpUtil.jumpToAddCard(MineMemberShipCardFragment.this.activity, 2);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.cardPackageLayout.setOnItemClickListener(new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!MineMemberShipCardFragment.this.clickListenerUtil.isAllowedClick()) {
                    LogC.debug(MineMemberShipCardFragment.TAG, "onItemClick double clicked, ignore");
                    return;
                }
                // The position refers to the layout's shown list, so the entry is read from
                // getShowList rather than from allCards.
                CardViewBeanEx cardViewBean = MineMemberShipCardFragment.this.cardPackageLayout.getShowList().get(position);
                // order 1 marks a section title, level 8 membership cards and level 14 coupons
                if (cardViewBean.getOrder() == 1 && 8 == cardViewBean.getLevel()) {
                    MembershipCardAddJumpUtil.jumpToAddCard(MineMemberShipCardFragment.this.activity, 0);
                } else if (cardViewBean.getOrder() == 1 && 14 == cardViewBean.getLevel()) {
                    MineMemberShipCardFragment.openTicketCardList(MineMemberShipCardFragment.this.getContext());
                } else if (8 == cardViewBean.getLevel()) {
                    MineMemberShipCardFragment.jumpToMembershipDetail(MineMemberShipCardFragment.this.activity, cardViewBean);
                } else if (14 == cardViewBean.getLevel()) {
                    MineMemberShipCardFragment.jumpToTicketDetail(MineMemberShipCardFragment.this.activity, cardViewBean);
                }
            }
        });
        this.cardListView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.debug(MineMemberShipCardFragment.TAG, "onClick listview card btnAdd Click");
                LogC.debug(MineMemberShipCardFragment.TAG, "onClick empty card btnAdd Click");
                if (MineMemberShipCardFragment.this.activity != null) {
                    MembershipCardAddJumpUtil.jumpToAddCard(MineMemberShipCardFragment.this.activity, 2);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Returns early if the context, entry or bean is null; otherwise it opens the ticket detail
     * and reports the click.
     */
    public static void jumpToTicketDetail(Context context, CardViewBeanEx cardViewBeanEx) {
        if (context == null || cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.info(TAG, "checkJump cardViewBean is null", false);
            return;
        }
        TicketPassDetailListener ticketPassDetailListener = new TicketPassDetailListener(context);
        // A throwaway View carries the bean as its tag, so the existing TicketPassDetailListener
        // click handling can be reused.
        View view = new View(context);
        view.setTag(cardViewBeanEx.getViewBean());
        ticketPassDetailListener.onClick(view);
        // Entries coming from "RecentFragment" use the recent-card report; any other or empty
        // source page uses the general coupon report.
        if (TextUtils.isEmpty(cardViewBeanEx.getSourcePage()) || !cardViewBeanEx.getSourcePage().equals("RecentFragment")) {
            CardPackageReportUtils.reportCardClick(context, "action_card_package_ticket_coupon_click", String.valueOf(cardViewBeanEx.getViewBean().getCardPassType()), cardViewBeanEx.getViewBean().getCardPassId());
        } else {
            CardPackageReportUtils.reportRecentCardClick(context, "action_card_package_recent_ticket_coupon_click", cardViewBeanEx.getViewBean().getCardPassType(), cardViewBeanEx.getViewBean().getCardPassId(), "");
        }
    }

    /**
     * Opens the coupon list screen, passing the coupon title string as the list title, and reports
     * a tab click.
     */
    public static void openTicketCardList(Context context) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, TicketCardListActivity.class);
        intent.putExtra("newCardPackageToList", 2);
        intent.putExtra(TICKET_CARD_LIST_TITLE, context.getResources().getString(R.string.ps_oversea_card_coupon));
        SafeStartActivityUtil.startActivityFromContext(context, intent);
        CardPackageReportUtils.reportTabClick(context, "TicketsFragment", "Coupon");
    }

    /**
     * Unlike jumpToTicketDetail, this method does not check for null. The tagged-view trick opens
     * the membership detail page. Order 15, which showMineCards assigns to its card entries,
     * selects the card-pass report; any other order uses the recent-card report.
     */
    public static void jumpToMembershipDetail(Context context, CardViewBeanEx cardViewBeanEx) {
        LogC.info(TAG, "jumpToMembershipDetail start", false);
        MembershipCardDetailListener membershipCardDetailListener = new MembershipCardDetailListener(context);
        View view = new View(context);
        view.setTag(cardViewBeanEx.getViewBean());
        membershipCardDetailListener.onClick(view);
        if (cardViewBeanEx.getOrder() == 15) {
            CardPackageReportUtils.reportCardPassClick(context, "action_card_package_card_pass_card_click", String.valueOf(cardViewBeanEx.getViewBean().getCardType()), cardViewBeanEx.getViewBean().getIssuerId(), "");
        } else {
            CardPackageReportUtils.reportRecentCardClick(context, "action_card_package_recent_membership_cards_click", cardViewBeanEx.getViewBean().getCardPassType(), "", "");
        }
    }

    /**
     * Starts the presenter if one is set, then loads the empty-state picture, but only while the
     * activity exists and is not destroyed.
     */
    private void loadData() {
        LogC.info(TAG, "loadData", false);
        if (this.presenter != null) {
            this.presenter.start();
        }
        if (this.activity != null && !this.activity.isDestroyed()) {
            LogC.debug(TAG, "loadData Glide start load picture");
            // The image URL is built from the server base URL plus a fixed resource path.
            WalletImageLoader.load(new WalletImageRequest("MineMemberShipCardFragment_loadData_iv_no_card_image", this.activity, this.noCardImageView).setUrl(ServerConstant.getBaseUrl() + "/Pass/cloudRes/empty_membership_2020_11_24.webp"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void showMineCards(final List<CardViewBean> mineCardsList) {
        LogC.debug(TAG, "showAllCardsList start list.size : " + mineCardsList.size());
        if (this.activity == null) {
            LogC.info(TAG, "showAllCardsList getActivity() == null", false);
            reportHiAnalyticsMessage("showAllCardsList getActivity() == null");
            return;
        }
        int flag = ZhouJiModelControl.getZhoujiControlStatus(this.activity);
        // cards of type 505 are dropped unless the model state is 0
        for (int index = mineCardsList.size() - 1; index >= 0; index--) {
            // The loop runs from the end so that removing an element does not shift indices that
            // are still to be visited.
            if (505 == mineCardsList.get(index).getCardType() && flag != 0) {
                mineCardsList.remove(index);
            }
        }
        MembershipPassUtils.sortCardViews(mineCardsList);
        MemberShipUtils.sortCardList(mineCardsList);
        if (PhoneDeviceUtil.isListStyleDevice()) {
            // View changes are posted to the UI thread; runOnUiThread runs the task immediately if
            // the caller is already on that thread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mineCardsList.size() == 0) {
                        LogC.info(MineMemberShipCardFragment.TAG, "showAllCardsList list.size() == 0", false);
                        MineMemberShipCardFragment.this.noCardView.setVisibility(View.VISIBLE);
                        MineMemberShipCardFragment.this.cardListView.setVisibility(View.GONE);
                        return;
                    }
                    LogC.info(MineMemberShipCardFragment.TAG, "showAllCardsList list.size() > 0", false);
                    MineMemberShipCardFragment.this.noCardView.setVisibility(View.GONE);
                    MineMemberShipCardFragment.this.cardListView.setVisibility(View.VISIBLE);
                    MineMemberShipCardFragment.this.cardListView.setDataList(mineCardsList);
                }
            });
            // On list-style devices the membership section is left untouched and
            // refreshCardPackage is not called.
            return;
        }
        this.membershipCards.clear();
        if (!ListUtils.isEmpty(mineCardsList)) {
            CardViewBeanEx mainTitle = createMainTitle(this.activity, 8, getMembershipCardTitle(), mineCardsList.size(), 0);
            // If the runtime CardViewBeanEx has no setTitleStyle, the error is logged and the
            // title is still added with its default style.
            try {
                mainTitle.setTitleStyle(1);
            } catch (NoSuchMethodError error) {
                LogC.error(TAG, "NoSuchMethodError ", false);
            }
            this.membershipCards.add(mainTitle);
            // Order 15 marks membership entries; jumpToMembershipDetail relies on it to choose its
            // report.
            addExCards(this.membershipCards, 15, 8, mineCardsList, 4);
        }
        refreshCardPackage();
    }

    /**
     * Membership entries go first, then coupons. When both sections are empty, the empty-state
     * view replaces the layout. Nothing happens if no activity is attached.
     */
    private void refreshCardPackage() {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MineMemberShipCardFragment.this.allCards.clear();
                    if (!ListUtils.isEmpty(MineMemberShipCardFragment.this.membershipCards)) {
                        MineMemberShipCardFragment.this.allCards.addAll(MineMemberShipCardFragment.this.membershipCards);
                    }
                    if (!ListUtils.isEmpty(MineMemberShipCardFragment.this.couponCards)) {
                        MineMemberShipCardFragment.this.allCards.addAll(MineMemberShipCardFragment.this.couponCards);
                    }
                    if (ListUtils.isEmpty(MineMemberShipCardFragment.this.allCards)) {
                        MineMemberShipCardFragment.this.noCardView.setVisibility(View.VISIBLE);
                        MineMemberShipCardFragment.this.cardPackageLayout.setVisibility(View.GONE);
                        return;
                    }
                    MineMemberShipCardFragment.this.noCardView.setVisibility(View.GONE);
                    MineMemberShipCardFragment.this.cardPackageLayout.setVisibility(View.VISIBLE);
                    MineMemberShipCardFragment.this.cardPackageLayout.setData(MineMemberShipCardFragment.this.allCards);
                }
            });
        }
    }

    /**
     * Sizes the empty-state image against a 360dp square. On a narrower screen it fills the width,
     * with a height of 85 percent of the screen width. For example, if 360dp is 1080px and the
     * screen is 720px wide, width becomes MATCH_PARENT (-1) and height becomes 612px. Rule 14 is
     * RelativeLayout.CENTER_HORIZONTAL.
     */
    public final void initImageView(ImageView imageView, Button button) {
        LogC.info(TAG, "initImageView", false);
        if (this.activity == null) {
            LogC.info(TAG, "initImageView mActivity is empty", false);
            return;
        }
        float widthPixels = (float) getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams imageViewLayoutParmas = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (((float) Util.dipToPx(this.activity, 360.0f)) > widthPixels) {
            imageViewLayoutParmas.width = -1;
            imageViewLayoutParmas.height = (int) (widthPixels * 0.85);
        } else {
            imageViewLayoutParmas.width = Util.dipToPx(this.activity, 360.0f);
            imageViewLayoutParmas.height = Util.dipToPx(this.activity, 360.0f);
        }
        imageViewLayoutParmas.addRule(14);
        imageView.setLayoutParams(imageViewLayoutParmas);
        ImageSizeMangerUtil.adjustImageSize(this.activity, imageView);
    }

    /**
     * Runs loadData and setListeners once the permission request returns; grantResults is not
     * examined, so both paths continue the same way whether or not the permission was granted.
     */
    public PermissionsManager.PermissionsResultsCallback permissionsCallback = new PermissionsManager.PermissionsResultsCallback() {
        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            MineMemberShipCardFragment.this.loadData();
            MineMemberShipCardFragment.this.setListeners();
        }
    };
}
