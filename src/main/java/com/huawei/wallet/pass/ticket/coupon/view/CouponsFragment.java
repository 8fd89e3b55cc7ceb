/*
 * Shows coupon groups as a card list, with a banner of advertised cards on top. The presenter
 * arrives through showData, and loadData starts it from onCreateView, so showData has to come
 * first for anything to load. showCouponGroups and showCouponCards store their data in fields and
 * trigger rendering. showGroupServiceCard rebuilds cardViewBeans on the UI thread with group
 * titles on, switches between the list and the empty view, then calls showTopAdView. The banner
 * appears only once cards, banner beans and ad cards are all non-empty, so whichever call
 * completes the set shows it. Title taps open CouponsListActivity with the city code received over
 * EventBus; card taps go to CouponsCardJumpUtils; banner taps are routed by jumpToAdView after
 * storage permission.
 */
package com.huawei.wallet.pass.ticket.coupon.view;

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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassAndTicketBIReportUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiConstant;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiHapAppManager;
import com.huawei.wallet.pass.ticket.coupon.presenter.CouponsProductsContract;
import com.huawei.wallet.pass.ticket.coupon.ui.CouponsListActivity;
import com.huawei.wallet.pass.ticket.coupon.util.CouponsCardHandUtils;
import com.huawei.wallet.pass.ticket.coupon.util.CouponsCardJumpUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CouponsFragment extends BaseLifeCycleReportV4Fragment
        implements CouponsProductsContract.CouponsFragmentView
{
    public final static String CLASS_NAME = CouponsFragment.class.getCanonicalName();

    public static final String AD_FEATURED_JUMP_TYPE = "adFeatured";

    /**
     * Mutated in place with clear and addAll on the UI thread. showTopAdView checks its emptiness,
     * so the banner cannot appear before groups have been rendered.
     */
    public List<CardViewBeanEx> cardViewBeans = new ArrayList<>();

    public HomeBannerView bannerView;

    public LinearLayout noResultsLayout;

    public HwImageView noResultsImage;

    public HwTextView noResultsText;

    public CardPackageCommonLayout cardPackageLayout;

    /**
     * Holds only the CardBannerBean entries of the presenter's banner list. A tapped banner is
     * mapped back to adServiceCards by service card id.
     */
    public List<CardBannerBean> cardBannerBeanList;

    public Activity hostActivity;

    public CouponsProductsContract.CouponsPresenter couponsPresenter;

    /**
     * The last groups delivered by the presenter; setPassManager re-renders from these.
     */
    public List<ServiceCardGroupBean> mGroupServiceCardBeans;

    public List<BaseServiceCardBean> adServiceCards;

    /**
     * A per-fragment debouncer for list taps. Card taps must also pass the static one in
     * CouponsCardJumpUtils before they route.
     */
    public ClickListenerUtil clickListener = new ClickListenerUtil();

    /**
     * Null until a Bundle event arrives; forwarded to CouponsListActivity as "city_code".
     */
    public String cityCode;

    /**
     * The arguments bundle is empty, and this class reads no arguments.
     */
    public static CouponsFragment newInstance() {
        CouponsFragment fragment = new CouponsFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void showData(CouponsProductsContract.CouponsPresenter presenter) {
        couponsPresenter = presenter;
    }

    /**
     * Re-renders only if groups have already arrived; otherwise the call does nothing. The manager
     * is not stored, so showCouponGroups must supply its own.
     */
    @Override
    public void setPassManager(final IPassManager passManager) {
        if (!ListUtils.isEmpty(mGroupServiceCardBeans)) {
            showGroupServiceCard(passManager);
        }
    }

    /**
     * Always returns false, leaving every key event unconsumed.
     */
    public boolean handleKeyEvent(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity stays null for a non-Activity context, and then showGroupServiceCard posts
        // nothing.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debug(CLASS_NAME,"onConfigurationChanged start");
        // bannerView is assigned in initView, so this relies on the view having been created.
        bannerView.setConfigurationChanged(newConfig);
        if (cardPackageLayout != null) {
            cardPackageLayout.refreshLayout();
        }
        // Display parameters are recomputed here and once in onCreate.
        DisplayUtil.updateDisplayParams(getContext());
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtil.updateDisplayParams(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup vg,
                             @Nullable final Bundle bundle) {
        LogC.info(CLASS_NAME, "onCreate", false);
        // Inflating with a null parent means the root's XML layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_coupons_membership, null);
        initView(view);
        // loadData runs after initView so that presenter callbacks find the views already bound.
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration done in initView.
        EventBus.getDefault().unregister(this);
        if (couponsPresenter != null) {
            couponsPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Receives any Bundle posted on the default EventBus. A bundle without "cityCode" resets
     * cityCode to null.
     */
    @Subscribe
    public void onEvent(final Bundle bundle) {
        if (bundle != null) {
            this.cityCode = bundle.getString("cityCode");
        }
    }

    /**
     * bannerList must be non-null. Entries that are not CardBannerBean are dropped before the
     * banner data is stored.
     */
    @Override
    public void showCouponCards(List<BaseServiceCardBean> adList, List<BaseServiceCardBean> bannerList) {
        if (getActivity() == null) {
            LogC.info(CLASS_NAME, "showTopAdView getActivity is null ",false);
            return;
        }
        List<CardBannerBean> cardBannerBeans = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            if (bannerList.get(i) instanceof CardBannerBean) {
                cardBannerBeans.add((CardBannerBean) bannerList.get(i));
            }
        }
        cardBannerBeanList = cardBannerBeans;
        adServiceCards = adList;
        showTopAdView();
    }

    @Override
    public void showCouponGroups(List<ServiceCardGroupBean> groupGroupBeans, IPassManager passManager) {
        LogC.debug(CLASS_NAME, "showGroupServiceCard size " + groupGroupBeans.size());
        mGroupServiceCardBeans = groupGroupBeans;
        showGroupServiceCard(passManager);
    }

    /**
     * After the grant, routes only the first ad card whose id equals the tapped banner's id; if
     * none matches, nothing opens. The matched card must be a MainSubTitleBean, or the cast throws
     * ClassCastException.
     */
    private void checkAdCardPermission(final List<BaseServiceCardBean> adCards, final String jumpServiceCardId) {
        PermissionsManager.PermissionsResultsCallbackEx callbackEx = new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                for (int i = 0; i < adCards.size(); i++) {
                    if (adCards.get(i).getServiceCardId().equals(jumpServiceCardId)) {
                        jumpToAdView((MainSubTitleBean) adCards.get(i));
                        break;
                    }
                }
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(CLASS_NAME, "checkStoragePermission onRequestPermissionsFail", false);
            }
        };
        PermissionsManager.getInstance().checkStoragePermission(callbackEx, null);
    }

    private void showGroupServiceCard(final IPassManager passManager) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info(CLASS_NAME, "showGroupServiceCard getActivity is null ", false);
            return;
        }
        // runOnUiThread runs the work at once on the UI thread and queues it from any other
        // thread.
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is read inside the runnable, so the latest groups at run time are
                    // used.
                    if (!ListUtils.isEmpty(mGroupServiceCardBeans)) {
                        cardViewBeans.clear();
                        // With titles on, each group contributes a title plus at most 2 cards.
                        // Groups of 4, 0 and 1 cards give title, card, card, title, card: 5 items.
                        cardViewBeans.addAll(CouponsCardHandUtils.buildGroupCardList(
                                CouponsFragment.this.mGroupServiceCardBeans,getActivity(), true,  passManager));
                        // If every group turned out empty, the empty view replaces the list.
                        if (ListUtils.isEmpty(cardViewBeans)) {
                            cardPackageLayout.setVisibility(View.GONE);
                            noResultsLayout.setVisibility(View.VISIBLE);
                        } else {
                            cardPackageLayout.setData(cardViewBeans);
                            cardPackageLayout.setVisibility(View.VISIBLE);
                            noResultsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        cardPackageLayout.setVisibility(View.GONE);
                        noResultsLayout.setVisibility(View.VISIBLE);
                    }
                    // Called after the list is rebuilt, because showTopAdView requires a non-empty
                    // cardViewBeans.
                    showTopAdView();
                }
            });
        }
    }

    private void initView(View view) {
        LogC.info(CLASS_NAME, "initView", false);
        bannerView = view.findViewById(R.id.card_banner);
        noResultsLayout = view.findViewById(R.id.no_results);
        noResultsImage = view.findViewById(R.id.iv_no_results);
        noResultsText = view.findViewById(R.id.tv_no_results);

        // The drawable is looked up by resource name at run time.
        noResultsImage.setImageResource(ResourceUtil.getDrawableResId(getContext(), "no_search_result"));
        noResultsText.setText(R.string.no_coupons);

        cardPackageLayout = view.findViewById(R.id.cardPackageCommonLayout);
        cardPackageLayout.initLayout();
        cardPackageLayout.setOnItemClickListener(new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!clickListener.isAllowedClick()) {
                    LogC.info(CLASS_NAME, "onItemClick double clicked, ignore", false);
                    return;
                }
                // position indexes the layout's displayed list from getShowList(), not
                // cardViewBeans.
                CardViewBeanEx cardViewBeanEx = cardPackageLayout.getShowList().get(position);
                // Type 31 marks the group title item built by CouponsCardHandUtils. Tapping it
                // opens the full list for that group, keyed by the group name as "dicname", and
                // reports a "more" click.
                if (cardViewBeanEx.getCardType() == 31) {
                    Intent intent = new Intent(getActivity(), CouponsListActivity.class);
                    intent.putExtra("dicname", cardViewBeanEx.getGroupName());
                    intent.putExtra("title", cardViewBeanEx.getGroupTitle());
                    intent.putExtra("cardType", "membership_card");
                    intent.putExtra("city_code", cityCode);
                    SafeStartActivityUtil.startActivity(getActivity(), intent);
                    PassAndTicketBIReportUtil.reportMoreClickEvent(hostActivity,CLASS_NAME,cardViewBeanEx.getGroupTitle());
                } else {
                    CouponsCardJumpUtils.clickCouponsItem(cardViewBeanEx,hostActivity,couponsPresenter);
                }
            }
        });

        // Guarded so that a second initView, after the view is recreated, does not register the
        // fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showTopAdView() {
        if (getActivity() == null||getActivity().isFinishing()) {
            LogC.info(CLASS_NAME,"initBanner getActivity is null ",false);
            return ;
        }
        // Needs all three lists. showCouponCards and showCouponGroups both call this, so earlier
        // calls only log and the last one shows the banner. Nothing here ever hides the banner
        // again.
        if (ListUtils.isEmpty(cardViewBeans)
            || ListUtils.isEmpty(cardBannerBeanList)
            || ListUtils.isEmpty(adServiceCards)) {
            LogC.debug(CLASS_NAME, "not show banner");
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogC.info(CLASS_NAME, "showTopAdView load ad data", false);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setServiceCardDataList(cardBannerBeanList, false);
                    // The click listener is replaced each time the banner is shown.
                    bannerView.setOnItemClickListener(new HomeBannerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CardBannerBean cardBannerBean) {
                            checkAdCardPermission(adServiceCards, cardBannerBean.getServiceCardId());
                        }
                    });
                }
            });
        }
    }

    /**
     * Follows jumpToCardServicePage for banner ads but skips the already-added and pass-group
     * checks, and tags the bean with "adFeatured" first. setJumpType changes the bean held in
     * adServiceCards, so the tag stays for later taps.
     */
    private void jumpToAdView(MainSubTitleBean mainSubTitleBean) {
        LogC.info(CLASS_NAME, "jumpToAdView start", false);
        if(couponsPresenter!=null){
            couponsPresenter.onServiceCardClick(mainSubTitleBean);
        }

        mainSubTitleBean.setJumpType(AD_FEATURED_JUMP_TYPE);
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(
                mainSubTitleBean.getPassTypeIdentifier())) {
            LogC.info(CLASS_NAME, "jumpToAdView info northwind hotel member pass", false);
            MembershipJumpUtils.jumpToMemberAddWebViewActivity(getActivity(), mainSubTitleBean);
        } else if ("hwpass.huawei.smkt.pass.walmart".equals(
                mainSubTitleBean.getPassTypeIdentifier())) {
            LogC.info(CLASS_NAME, "jumpToAdView info smkt contoso pass", false);
            MembershipJumpUtils.jumpToAddWalMatPassWebView(getActivity(), mainSubTitleBean);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(
                mainSubTitleBean.getPassTypeIdentifier())) {
            LogC.info(CLASS_NAME, "jump to fabrikam hotel hap app", false);
            (new ZhouJiHapAppManager(getActivity())).launchZhouJiHapApp(ZhouJiConstant.CONFIG_URL_SECONDARY);
        } else {
            LogC.debug(CLASS_NAME, "jumpToAdView other jump");
            // A sub-redirect opens only through the presenter; without one, the tap has no effect
            // beyond the earlier click report.
            if (!TextUtils.isEmpty(mainSubTitleBean.getSubRedirectUrl())) {
                if(couponsPresenter!=null){
                    couponsPresenter.onServiceCardOpen(mainSubTitleBean);
                }
            } else {
                MembershipJumpUtils.jumpToMemberAddWebViewActivity(getActivity(), mainSubTitleBean);
            }
        }
    }

    /**
     * Does nothing when no presenter has been injected through showData.
     */
    private void loadData() {
        LogC.info(CLASS_NAME, "loadData", false);
        if (couponsPresenter != null) {
            couponsPresenter.start();
        }
    }
}
