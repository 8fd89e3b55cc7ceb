/*
 * Drives the ride-code home screen. It asks the presenter for the user's opened ride-code cards
 * and switches between four mutually exclusive panels: loading, load failure, a no-card guide, and
 * the card pager with its sections. The presenter reports back through the RideCodeHomeView
 * callbacks, which check isAdded and then run the actual view work on the UI thread via
 * runOnUiThread. Every card-specific section reads the shared currentCardItem, so selectCard must
 * have set it before those sections are refreshed, both at first bind and on each page change. The
 * offline and card-list listeners are registered in onCreate and removed in onDestroy, and they
 * reload everything through loadData.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.commonview.MarqueeTextView;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CardFunctionAdapter;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.JumpShareActivityUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.transportationcard.function.ridecode.callback.RideCodeCardRefreshListener;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeHomeContract;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeHomePresenter;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardListRefresher;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.CodeCardDetailPageAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeConsumeRecordAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.RideCodeBaseFragment;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import huawei.widget.HwButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RideCodeHomeFragment extends RideCodeBaseFragment<RideCodeHomePresenter>
        implements RideCodeHomeContract.RideCodeHomeView {

    /**
     * The same list object is given to the pager adapter in initView and is only changed in place
     * (cleared, refilled, reordered), followed by notifyDataSetChanged.
     */
    private List<RideCodeCardItem> cardItems = new ArrayList<>();

    /**
     * Unfinished orders of the current card, refilled by showUnfinishedOrders;
     * showUnfinishedBusiness and checkUnfinishedBeforeStop read it to choose the tip and to block
     * stopping the service.
     */
    private List<RideCodeConsumeRecordItem> unfinishedOrders = new ArrayList<>();

    /**
     * Unfinished trips of the current card; showUnfinishedBusiness only refreshes it when the card
     * has no unfinished orders.
     */
    private List<RideCodeTripInfo> unfinishedTrips = new ArrayList<>();

    /**
     * Backing list of funcAdapter, cleared and refilled in place by showFuncEntrances.
     */
    private List<TrafficCardFuncConfigItem> funcItems = new ArrayList<>();

    /**
     * Banner data handed to homeBanner.initBanner; it is replaced only when the presenter returns
     * a non-empty list.
     */
    private List<BaseServiceCardBean> bannerItems = new ArrayList<>();

    /**
     * Holds at most three records (see appendRecords); OnItemClickListener indexes it by list
     * position, so it must match what recordListView shows.
     */
    private List<RideCodeConsumeRecordItem> consumeRecords = new ArrayList<>();

    /**
     * FAQ entries of the current card; pageIndex selects which one is on screen.
     */
    private List<FAQItem> faqItems = new ArrayList<>();

    /**
     * Kept in a field so that onDestroy can unregister the very instance registered in onCreate.
     */
    private OfflineListener offlineListener;

    /**
     * Kept for the same pairing with unRegisterRefreshListener in onDestroy.
     */
    private RefreshListener refreshListener;

    private View rootView;

    /**
     * Empty until showHotNumber finds a non-empty hotline on the current card; the hotline click
     * passes it to callHotLineNumber as is.
     */
    private String hotLineNumber = "";

    /**
     * Index into faqItems of the FAQ on screen; showNextFaq advances it and a page change resets
     * it to 0.
     */
    private int pageIndex = 0;

    /**
     * Null until selectCard runs; most show methods dereference it without a check, so they rely
     * on bindCardList having selected a card first.
     */
    private RideCodeCardItem currentCardItem;

    // dest cardId to process
    private String cardId;

    /**
     * Action strings compared against the action that the function-icon manager extracts from a
     * config item's URL in dispatchFuncAction.
     */
    interface JumpAction {
        String RIDE_CODE = "com.huawei.wallet.ridecode.action.RIDE_CODE";

        String STOP_SERVICE = "com.huawei.wallet.ridecode.action.STOP_SERVICE";

        String SHARE = "com.huawei.nfc.intent.action.FUNCTIONJUMP_SHARE";
    }

    /**
     * Request codes for activities started for result; onActivityResult reloads everything for
     * ADD_BANK_CARD and only re-queries unfinished business for ACTIVATE_RIDE_CODE.
     */
    interface RequestCode {
        int ADD_BANK_CARD = 1000;

        int ACTIVATE_RIDE_CODE = 1001;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so OfflineListener null-checks hasRideCodeScroll
        // before reading its visibility.
        offlineListener = new OfflineListener();
        RideCodeOperateLogic.getInstance(getContext()).registerOfflineListener(offlineListener);
        refreshListener = new RefreshListener();
        RideCodeCardListRefresher.getInstance().registerRefreshListener(refreshListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View getLayout() {
        // Stores the inflated root; initView and initSecondaryViews look every view up on
        // rootView, so this must have run before them.
        rootView = View.inflate(getActivity(), R.layout.ridecode_home_fragment, null);
        return rootView;
    }

    @Override
    public void initParams() {
        // Reads the card the caller wants shown first; selectCard consumes this id once to move
        // that card to the front of the pager.
        SafeIntent activityIntent = new SafeIntent(getActivity().getIntent());
        cardId = activityIntent.getStringExtra("card_id");
    }

    @Override
    public void initView() {
        // 0. load/load_fail
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        loadFailLayout = rootView.findViewById(R.id.loadFailLayout);
        // Tapping the failure panel goes to the loadFailLayout branch of OnClickListener, which
        // hides it and runs presenter.init again.
        loadFailLayout.setOnClickListener(new OnClickListener());

        // 1. no_ride_code
        noRideCodeScroll = rootView.findViewById(R.id.sv_no_ride_code);
        guideImageView = rootView.findViewById(R.id.home_guide_iv);
        buttonLayout = rootView.findViewById(R.id.button_ll);
        ridingButton = rootView.findViewById(R.id.btn_riding);
        // Sizes the open-ride-code button to half of the screen width.
        ridingButton.setWidth(SystemBarUtils.getScreenWidth(getActivity()) / 2);
        ridingButton.setOnClickListener(new OnClickListener());
        refreshButton = rootView.findViewById(R.id.refresh_btn_layout);
        // Despite its name, this button opens the system settings through BaseLibUtil rather than
        // reloading data.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open system settings
                onSettingsClick(view);
            }
        });

        // 2.has_ride_code
        hasRideCodeScroll = rootView.findViewById(R.id.sv_has_ride_code);
        viewPager = rootView.findViewById(R.id.viewpager);
        // cardItems
        codeCardPageAdapter = new CodeCardDetailPageAdapter(getContext(), cardItems);
        viewPager.setAdapter(codeCardPageAdapter);
        // Each page change reselects currentCardItem and refreshes every card-specific section;
        // see OnPageSelectedListener.
        viewPager.setOnPageSelectedListener(new OnPageSelectedListener());

        unfinishedBusinessLayout = rootView.findViewById(R.id.unfinished_business_layout);
        // Opens the QR code activity for result, so returning with RESULT_OK re-queries unfinished
        // business.
        unfinishedBusinessLayout.setOnClickListener(new OnClickListener());
        tipsText = rootView.findViewById(R.id.tips_tv);

        normalCodeLayout = rootView.findViewById(R.id.normal_code_ll);
        funcRecyclerView = rootView.findViewById(R.id.hlv_func);
        // funcItemList: 常用功能
        funcAdapter = new CardFunctionAdapter(getContext(), funcItems, new RideCodeFunctionItemClickListener());
        funcRecyclerView.setAdapter(funcAdapter);
        // Horizontal list whose reverse-layout flag follows the RTL setting, so icons start from
        // the reading side.
        funcRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                UiUtil.isLayoutRtl()));
        // Snaps the function icons so scrolling stops on item boundaries.
        new GallerySnapHelper().attachToRecyclerView(funcRecyclerView);

        homeBanner = rootView.findViewById(R.id.homeBanner);
        // secondary views
        initSecondaryViews();
    }

    /**
     * The clicked view is not used; it always jumps to the system settings screen.
     */
    private void onSettingsClick(View view) {
        BaseLibUtil.jumpToSettings(getContext());
    }

    /**
     * Looks up and wires the lower sections of the has-card panel: records, FAQ, hotline, code
     * info and the activation block.
     */
    private void initSecondaryViews() {
        // record list
        moreTextView = rootView.findViewById(R.id.tv_more);
        moreTextView.setOnClickListener(new OnClickListener());
        recordListView = rootView.findViewById(R.id.transaction_record_nslv);
        // consumeRecords
        consumeRecordAdapter = new RideCodeConsumeRecordAdapter(getContext(), consumeRecords);
        recordListView.setAdapter(consumeRecordAdapter);
        // The item click reads consumeRecords at the clicked position, which works because the
        // adapter is built on that list.
        recordListView.setOnItemClickListener(new OnItemClickListener());
        noDataText = rootView.findViewById(R.id.no_data_tv);

        // faq
        faqLayout = rootView.findViewById(R.id.rl_ride_code_faq);
        // These children are looked up inside faqLayout, not rootView, so the ids resolve within
        // the FAQ block.
        refreshFaqText = faqLayout.findViewById(R.id.tv_refresh_faq);
        refreshFaqText.setOnClickListener(new OnClickListener());
        faqTitleText = faqLayout.findViewById(R.id.tv_faq_title);
        faqContentView = faqLayout.findViewById(R.id.ftv_faq_content);

        // hotnumber
        hotNumberLayout = rootView.findViewById(R.id.rl_ride_code_hotnumber);
        hotNumberLayout.setOnClickListener(new OnClickListener());
        hotNumberText = rootView.findViewById(R.id.hot_number_tv);

        // codeInfo
        codeInfoLayout = rootView.findViewById(R.id.code_info_rl);
        codeInfoLayout.setOnClickListener(new OnClickListener());

        // 3.abnormal_code
        abnormalCodeLayout = rootView.findViewById(R.id.abnormal_code_ll);
        abnormalGuideTitleText = rootView.findViewById(R.id.abnormal_guide_title_tv);
        activateButton = rootView.findViewById(R.id.activate_btn);
        activateButton.setOnClickListener(new OnClickListener());
    }

    @Override
    public void loadData() {
        // Used for the first load and also for every full reload triggered by listeners, activity
        // results and the retry tap.
        getPresenter().init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Destroys the presenter and unregisters both listeners before the base class teardown, so
        // no reload can reach a dead fragment.
        getPresenter().onDestroy();
        RideCodeOperateLogic.getInstance(getContext()).unRegisterOffline(offlineListener);
        RideCodeCardListRefresher.getInstance().unRegisterRefreshListener(refreshListener);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities leave the screen untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RequestCode.ADD_BANK_CARD:
                // reload data
                loadData();
                break;
            case RequestCode.ACTIVATE_RIDE_CODE:
                getPresenter().queryUnfinishedBusiness();
                break;
            default:
                break;
        }

    }

    @Override
    public RideCodeHomePresenter onBindPresenter() {
        return new RideCodeHomePresenter();
    }

    /**
     * Reloads when a push reports the code offline, but only while the has-card panel is visible;
     * otherwise it just logs.
     */
    class OfflineListener implements RideCodePushOfflineListener {
        @Override
        public void notifyOffline() {
            // Skips work once the fragment is detached or its activity is finishing; getActivity
            // is non-null while isAdded is true.
            if (!isAdded() || getActivity().isFinishing()) {
                return;
            }
            if (hasRideCodeScroll != null && hasRideCodeScroll.getVisibility() == View.VISIBLE) {
                // reload data
                loadData();
            } else {
                LogC.i(getPrefixTag(), "notifyOffline not show qrCode");
            }
        }
    }

    /**
     * Reloads the whole page when the refresher signals isRefresh; the pushed QR code list itself
     * is not used here.
     */
    class RefreshListener implements RideCodeCardRefreshListener<RideQRCodeInfo> {
        @Override
        public void refreshCardList(boolean isRefresh, List<RideQRCodeInfo> rideQRCodeInfoList) {
            if (isRefresh) {
                loadData();
            }
        }
    }

    /**
     * ride code home page
     */
    ImageView guideImageView;

    private LinearLayout loadingLayout;

    private View loadFailLayout;

    private ScrollView noRideCodeScroll;

    private LinearLayout buttonLayout;

    private HwButton ridingButton;

    private Button refreshButton;

    private ScrollView hasRideCodeScroll;

    private OneByOneViewPager viewPager;

    private CodeCardDetailPageAdapter codeCardPageAdapter;

    private LinearLayout unfinishedBusinessLayout;

    private MarqueeTextView tipsText;

    private LinearLayout normalCodeLayout;

    private RecyclerView funcRecyclerView;

    private CardFunctionAdapter funcAdapter;

    private CardBanner homeBanner;

    private RideCodeConsumeRecordAdapter consumeRecordAdapter;

    private NoSrollListView recordListView;

    private TextView moreTextView;

    private TextView noDataText;

    private RelativeLayout faqLayout;

    private TextView refreshFaqText;

    private TextView faqTitleText;

    private FoldTextView faqContentView;

    private RelativeLayout hotNumberLayout;

    private TextView hotNumberText;

    private RelativeLayout codeInfoLayout;

    private RelativeLayout abnormalCodeLayout;

    private TextView abnormalGuideTitleText;

    private HwButton activateButton;

    @Override
    public void showGuideView() {
        // Same pattern in every show method: bail out if detached, then hop to the UI thread;
        // runOnUiThread runs at once when already on it and posts otherwise.
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show empty views
                showEmptyCodeState();
            }
        });
    }

    /**
     * Shows the no-card guide: hides loading, failure and card panels, shows the guide scroll and
     * button row, then starts the background image load.
     */
    private void showEmptyCodeState() {
        LogC.i(getPrefixTag(), "codeCardList is null or empty");
        dismissLoadingView();
        dismissLoadFailView();
        hasRideCodeScroll.setVisibility(View.GONE);
        noRideCodeScroll.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        loadGuideBackground();
    }

    private void hideNoRideCodeViews() {
        noRideCodeScroll.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissGuideView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideNoRideCodeViews();
            }
        });
    }

    @Override
    public void showLoadingView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show loading view
                showLoadingState();
            }
        });
    }

    /**
     * Hides every other panel so only the loading indicator is visible.
     */
    private void showLoadingState() {
        dismissLoadFailView();
        noRideCodeScroll.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        hasRideCodeScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Touches the view directly, with no isAdded check or thread hop; callers in this class call
     * it from code already on the UI thread.
     */
    @Override
    public void dismissLoadingView() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show load fail view
                showLoadFailState();
            }
        });
    }

    /**
     * Mirror of showLoadingState: hides the loader and content panels and leaves only the failure
     * panel visible.
     */
    private void showLoadFailState() {
        dismissLoadingView();
        noRideCodeScroll.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        hasRideCodeScroll.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadFailView() {
        loadFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRideCodeView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update UI
                bindCardList();
            }
        });
    }

    /**
     * The order of steps matters: the cards are refilled and selectCard(0) sets currentCardItem
     * (moving a requested card to index 0) before queryAllData and showCurrentRideCodeView read
     * it. It expects at least one opened card, since index 0 is read.
     */
    private void bindCardList() {
        dismissGuideView();

        cardItems.clear();
        cardItems.addAll(getPresenter().getOpenedRideCodeList());
        selectCard(0);

        // query status and qrcode
        getPresenter().queryAllData();

        dismissLoadingView();
        hasRideCodeScroll.setVisibility(View.VISIBLE);
        // Notified after selectCard may have reordered cardItems, so the pager shows the requested
        // card first.
        codeCardPageAdapter.notifyDataSetChanged();
        showCurrentRideCodeView();
    }

    @Override
    public void showCurrentRideCodeView() {
        // NORMAL cards show the live code section and the hotline; any other status gets the
        // activation guide.
        if (RideCodeCardItem.Status.NORMAL.equals(currentCardItem.getStatus())) {
            // normal ride code card
            getPresenter().queryCurrentCodeData(currentCardItem);
            normalCodeLayout.setVisibility(View.VISIBLE);
            abnormalCodeLayout.setVisibility(View.GONE);
            showUnQueryDataView();
        } else {
            // not activated, to do activation guide
            showActivationView();
        }
    }

    @Override
    public void showActivationView() {
        // Logs the card id only.
        LogC.i(getPrefixTag(), "showActivationView , cardId is " + currentCardItem.getCardId());
        normalCodeLayout.setVisibility(View.GONE);
        abnormalCodeLayout.setVisibility(View.VISIBLE);
        // UNACTIVATED and REONLINE each set their own title and button text; any other non-normal
        // status keeps whatever texts were last set.
        if (RideCodeCardItem.Status.UNACTIVATED.equals(currentCardItem.getStatus())) {
            // 未开通
            abnormalGuideTitleText.setText(R.string.transportation_ridecode_home_abnormal_guide_title1);
            activateButton.setText(R.string.transportation_ridecode_home_activate_btn);
        }
        if (RideCodeCardItem.Status.REONLINE.equals(currentCardItem.getStatus())) {
            // 待激活
            abnormalGuideTitleText.setText(R.string.transportation_ridecode_home_abnormal_guide_title2);
            activateButton.setText(R.string.transportation_ridecode_home_reonline_btn);
        }
    }

    @Override
    public void showHasUnfinishedOrderView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUnfinishedOrders();
            }
        });
    }

    /**
     * Refills unfinishedOrders for the current card. A non-empty list shows the tip bar, with the
     * limit text when hasTooManyAbnormalOrders holds; an empty list hides the bar.
     */
    private void showUnfinishedOrders() {
        unfinishedOrders.clear();
        unfinishedOrders.addAll(getPresenter().getCurrentUnfinishedOrderList(currentCardItem));
        if (!unfinishedOrders.isEmpty()) {
            LogC.i(getPrefixTag(), "has unfinished order, size is " + unfinishedOrders.size()
                    + ", cardId is " + currentCardItem.getCardId());
            unfinishedBusinessLayout.setVisibility(View.VISIBLE);
            // For example, 12 orders with 10 in status "99" give the limit text, while 9 orders
            // all in status "99" give the normal tip because fewer than 10 orders are never
            // limited.
            if (hasTooManyAbnormalOrders(unfinishedOrders)) {
                tipsText.setText(R.string.transportation_ride_code_limit_swipe);
            } else {
                tipsText.setText(R.string.transportation_ridecode_has_unfinished_order_tip);
            }
        } else {
            hideUnfinishedBusinessView();
        }
    }

    @Override
    public void showHasUnfinishedTripView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUnfinishedTrips();
            }
        });
    }

    /**
     * Same flow as showUnfinishedOrders but for trips, and there is only one tip text.
     */
    private void showUnfinishedTrips() {
        unfinishedTrips.clear();
        unfinishedTrips.addAll(getPresenter().getCurrentUnfinishedTripList(currentCardItem));
        if (!unfinishedTrips.isEmpty()) {
            LogC.i(getPrefixTag(), "has unfinished trip, size is " + unfinishedTrips.size()
                    + ", cardId is " + currentCardItem.getCardId());
            unfinishedBusinessLayout.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.transportation_ridecode_has_unfinished_trip_tip);
        } else {
            hideUnfinishedBusinessView();
        }
    }

    @Override
    public void hideUnfinishedBusinessView() {
        unfinishedBusinessLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFuncEntranceView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFuncEntrances();
            }
        });
    }

    /**
     * Looks functions up by the current card's issuer. The list is cleared first, and on an empty
     * result the recycler is hidden without notifying the adapter.
     */
    private void showFuncEntrances() {
        List<TrafficCardFuncConfigItem> currentFuncItemList =
                getPresenter().getCurrentFuncList(currentCardItem.getIssuerId());
        funcItems.clear();
        if (!ListUtils.isEmpty(currentFuncItemList)) {
            funcItems.addAll(currentFuncItemList);
            funcRecyclerView.setVisibility(View.VISIBLE);
            funcAdapter.notifyDataSetChanged();
        } else {
            LogC.i(getPrefixTag(), "currentFuncItemList is empty");
            funcRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBannerView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBanners();
            }
        });
    }

    private void showBanners() {
        // Banners are keyed by issuer id, so switching to a card of another issuer changes them.
        List<BaseServiceCardBean> currentBannerList =
                getPresenter().getCurrentBannerList(currentCardItem.getIssuerId());
        // init autoScrollBanner
        final float radiusDp = 8.0f;
        // The radius, width and height are passed as they are to setCornerImgWidthAndHeight.
        final int bannerWidth = 321;
        final int bannerHeight = 125;
        // 5 × 1000 = 5000, the auto-scroll interval handed to initBanner.
        final int autoScrollInterval = 5 * 1000;
        if (!ListUtils.isEmpty(currentBannerList)) {
            bannerItems.clear();
            bannerItems.addAll(currentBannerList);
            homeBanner.setVisibility(View.VISIBLE);
            homeBanner.setCornerImgWidthAndHeight(radiusDp, bannerWidth, bannerHeight);
            // The banner reports the card's redirect url, name and service card id; no quick-app
            // target comes with it.
            homeBanner.initBanner(bannerItems, autoScrollInterval,
                    (url, title, serviceCardId) -> onBannerClick(url, title, null, null, null));
        } else {
            LogC.i(getPrefixTag(), "currentBannerList is empty");
            hideBannerView();
        }
    }

    /**
     * Packs the click data into a map for ServiceCardUtil to route, then reports a BI event
     * carrying only the URL and the current card's issuer.
     */
    private void onBannerClick(String url, String title, String type, String packageName, String appURL) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("title", title);
        params.put("package_name", packageName);
        params.put("app_url", appURL);
        ServiceCardUtil.dealServiceCardJump(getContext(), params);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("url", url);
        NfcHianalyticsUtil.reportTransportationBi(getContext(), "CLICK_EVENT_PASSENGERCODE_HOME_BANNER",
                currentCardItem.getIssuerId(), map);
    }

    @Override
    public void hideBannerView() {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideBannerImage();
            }
        });
    }

    /**
     * Runs on the UI thread only through hideBannerView; showBanners calls hideBannerView, which
     * hops again.
     */
    private void hideBannerImage() {
        homeBanner.setVisibility(View.GONE);
    }

    @Override
    public void showConsumeRecordView(List<RideCodeConsumeRecordItem> recordList) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRecordList(recordList);
            }
        });
    }

    /**
     * With an empty or null list it hides both the list and the "more" link and shows the no-data
     * text; otherwise appendRecords decides whether "more" is shown.
     */
    private void showRecordList(List recordList) {
        if (ListUtils.isEmpty(recordList)) {
            LogC.i(getPrefixTag(), "recordList is empty");
            moreTextView.setVisibility(View.GONE);
            recordListView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
            recordListView.setVisibility(View.VISIBLE);
            appendRecords(recordList);
        }
    }

    @Override
    public void showFaqView(List<FAQItem> currentFaqList) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFaqList(currentFaqList);
            }
        });
    }

    /**
     * Always shows entry 0 first and offers the refresh link only when there is more than one
     * entry. pageIndex is not reset here; OnPageSelectedListener resets it.
     */
    private void showFaqList(List currentFaqList) {
        if (ListUtils.isEmpty(currentFaqList)) {
            LogC.i(getPrefixTag(), "currentFaqList is empty");
            faqLayout.setVisibility(View.GONE);
        } else {
            faqLayout.setVisibility(View.VISIBLE);
            faqItems.clear();
            faqItems.addAll(currentFaqList);
            // Reads the question from the incoming list and the answer from faqItems; both hold
            // the same entry 0 after the addAll above.
            faqTitleText.setText(((FAQItem) currentFaqList.get(0)).getQuestion());
            faqContentView.setFoldContent(faqItems.get(0).getAnswer(), faqItems.get(0).getUrl());
            if (faqItems.size() == 1) {
                refreshFaqText.setVisibility(View.GONE);
            } else {
                refreshFaqText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showUnQueryDataView() {
        // Only the hotline depends on the card alone; the other sections come from presenter
        // callbacks.
        showHotNumber();
    }

    /**
     * For example, 5 records show the first 3 and the "more" link; exactly 3 show all of them and
     * hide it.
     */
    private void appendRecords(List<RideCodeConsumeRecordItem> recordList) {
        // show at most 3 records
        consumeRecords.clear();
        final int maxSize = 3;
        if (recordList.size() > 3) {
            moreTextView.setVisibility(View.VISIBLE);
            consumeRecords.addAll(recordList.subList(0, maxSize));
        } else {
            moreTextView.setVisibility(View.GONE);
            consumeRecords.addAll(recordList);
        }
        consumeRecordAdapter.notifyDataSetChanged();
    }

    private void showHotNumber() {
        // get hot number from cardItem
        if (!StringUtil.isEmpty(currentCardItem.getHotLineNumber(), true)) {
            hotNumberLayout.setVisibility(View.VISIBLE);
            hotLineNumber = currentCardItem.getHotLineNumber();
            hotNumberText.setText(hotLineNumber);
        } else {
            hotNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cloud guide background with Glide bound to this fragment's lifecycle, then applies
     * it on the UI thread.
     */
    private void loadGuideBackground() {
        String url = TrafficCardCloudRes.TRAVEL_HOME_OPEN_RIDE_CODE_GUIDE_BG;
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                showBitmap(bitmap, transition);
            }

            public void showBitmap(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundBitmap(bitmap);
                    }
                });

            }

            private void setBackgroundBitmap(Bitmap bitmap) {
                guideImageView.setBackground(new BitmapDrawable(bitmap));
            }
        });
    }

    /**
     * One listener shared by all clickable views; it dispatches on view id after a per-id
     * double-click filter.
     */
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // WalletDoubleClickUtil decides by view id whether this tap is a repeat; repeats are
            // dropped before any branch runs.
            if (WalletDoubleClickUtil.isDoubleClick(id)) {
                LogC.i(getPrefixTag(), "double click");
                return;
            }
            if (id == R.id.loadFailLayout) {
                // 点击刷新
                dismissLoadFailView();
                // Calls presenter.init directly, the same as loadData.
                getPresenter().init();
            } else if (id == R.id.btn_riding) {
                // 未开通乘车码，开通乘车码
                openRideCodeActivity(true, false);
            } else if (id == R.id.unfinished_business_layout) {
                // 未完成提示
                openRideCodeActivity(false, true);
                // Each BI report passes the issuer when a card is selected, and null otherwise.
                NfcHianalyticsUtil.reportTransportationBi(getContext(),
                        "CLICK_EVENT_PASSENGERCODE_HOME_NOTICE",
                        currentCardItem == null ? null : currentCardItem.getIssuerId(), null);
            } else if (id == R.id.tv_more) {
                // 更多
                openConsumeRecord();
                NfcHianalyticsUtil.reportTransportationBi(getContext(),
                        "CLICK_EVENT_PASSENGERCODE_HOME_RECORD_MORE",
                        currentCardItem == null ? null : currentCardItem.getIssuerId(), null);
            } else if (id == R.id.rl_ride_code_hotnumber) {
                // hotline
                TransportJumpUtil.callHotLineNumber(getActivity(), hotLineNumber);
                NfcHianalyticsUtil.reportTransportationBi(getContext(),
                        "CLICK_EVENT_PASSENGERCODE_HOME_HOTLINE",
                        currentCardItem == null ? null : currentCardItem.getIssuerId(), null);
            } else if (id == R.id.tv_refresh_faq) {
                // getNextFaq, 换一条
                showNextFaq();
                NfcHianalyticsUtil.reportTransportationBi(getContext(),
                        "CLICK_EVENT_PASSENGERCODE_HOME_QUESTION_MORE",
                        currentCardItem == null ? null : currentCardItem.getIssuerId(), null);
            } else if (id == R.id.activate_btn) {
                // 待开通
                openPaymentOrBindCard();
            } else if (id == R.id.code_info_rl) {
                // Opens the info page with the current card attached as a parcel extra.
                openInfoActivity();
                NfcHianalyticsUtil.reportTransportationBi(getContext(),
                        "CLICK_EVENT_PASSENGERCODE_HOME_INFORMATION",
                        currentCardItem == null ? null : currentCardItem.getIssuerId(), null);
            }
        }
    }

    /**
     * Opens the full record list for the current card; the home page shows only three records.
     */
    private void openConsumeRecord() {
        Intent intent = new Intent();
        intent.setPackage(getContext().getPackageName());
        intent.setClass(getContext(), RideCodeConsumeRecordActivity.class);
        intent.putExtra("RideCodeCardItem", currentCardItem);
        SafeStartActivityUtil.startActivity(getContext(), intent);
    }

    class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            Intent intent = new Intent();
            intent.setPackage(getContext().getPackageName());
            intent.setClass(getContext(), RideCodeConsumeDetailActivity.class);
            // Cast to Parcelable so the item can go in the intent.
            intent.putExtra("RidingCodeTransRecordItem", (Parcelable) consumeRecords.get(pos));
            SafeStartActivityUtil.startActivity(getContext(), intent);
            NfcHianalyticsUtil.reportTransportationBi(getContext(),
                    "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_ITEM", null, null);
        }
    }

    /**
     * The order of steps matters: reset the FAQ index, then select the card so currentCardItem is
     * set, then refresh code, unfinished business, functions and banners for it.
     */
    class OnPageSelectedListener implements OneByOneViewPager.OnPageSelectedListener {
        @Override
        public void onPageSelected(int pos) {
            pageIndex = 0;
            selectCard(pos);
            showCurrentRideCodeView();
            // Unfinished trips are consulted only when the card has no unfinished orders.
            showUnfinishedBusiness();
            showFuncEntranceView();
            showBannerView();
        }
    }

    /**
     * isRouteToPass opens the main ride-code activity without a card id. Otherwise it opens the QR
     * code activity for the current card, for result when forReslt is true so that a successful
     * return re-queries unfinished business.
     */
    private void openRideCodeActivity(boolean isRouteToPass, boolean forReslt) {
        Intent intent = new Intent();
        intent.setPackage(getContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getContext(), RideCodeMainActivity.class);
        if (isRouteToPass) {
            SafeStartActivityUtil.startActivity(getContext(), intent);
        } else {
            // Replaces the class set above, so only the QR code activity is launched in this
            // branch; the CLEAR_TOP flag still applies.
            intent.setClass(getContext(), RideQRCodeActivity.class);
            if (currentCardItem != null) {
                intent.putExtra("card_id", currentCardItem.getCardId());
            }
            if (forReslt) {
                SafeStartActivityUtil.startActivityForResult(this, intent, RequestCode.ACTIVATE_RIDE_CODE);
            } else {
                SafeStartActivityUtil.startActivity(getContext(), intent);
            }
        }
    }

    private void openPaymentOrBindCard() {
        // currentCardItem should not be empty
        String cardId = currentCardItem != null ?
                currentCardItem.getCardId() : "";
        // With no bound bank card the add-card flow starts; otherwise payment setup starts for
        // result, and RESULT_OK there triggers a full reload.
        if (ListUtils.isEmpty(getPresenter().getBankCardList())) {
            // no bank card bound, to add bank card
            RideCommonUtil.addBankCard(getActivity(), false, cardId);
        } else {
            Intent intent = new Intent();
            intent.setPackage(getContext().getPackageName());
            intent.setClass(getContext(), RideCodePaymentActivity.class);
            intent.putExtra("set_payment_from_manager", false);
            intent.putExtra("card_id", cardId);
            intent.putExtra("is_apply_code", false);
            SafeStartActivityUtil.startActivityForResult(this, intent, RequestCode.ADD_BANK_CARD);
        }
    }

    /**
     * Cycles through FAQs. With 3 entries pageIndex goes 0, 1, 2, 0. With one entry it goes to 1
     * and wraps to 0, showing the same entry. With none, nothing is shown.
     */
    private void showNextFaq() {
        pageIndex = pageIndex + 1;
        if (faqItems != null) {
            if (faqItems.size() <= pageIndex) {
                pageIndex = 0;
            }
            if (faqItems.size() > pageIndex) {
                FAQItem faq = faqItems.get(pageIndex);
                faqTitleText.setText(faq.getQuestion());
                faqContentView.setFoldContent(faq.getAnswer(), faq.getUrl());
            }
        }
    }

    /**
     * When called on the UI thread, runOnUiThread runs the order refresh at once, so the isEmpty
     * check below sees this card's orders.
     */
    private void showUnfinishedBusiness() {
        showHasUnfinishedOrderView();
        if (unfinishedOrders.isEmpty()) {
            showHasUnfinishedTripView();
        }
    }

    /**
     * Adapts the generic MVVM item callback to typed function-item handling.
     */
    class RideCodeFunctionItemClickListener implements BaseMvvmItemPresent {
        @Override
        public void onItemClick(View view, int pos, Object item) {
            onFuncItemClick(view, pos, (TrafficCardFuncConfigItem) item);
        }

        /**
         * Filters double clicks and null items, reports the click, then routes on the item's
         * action: 2 is handled in-app, 1 opens a web page, and any other value goes to the URL
         * handler.
         */
        public void onFuncItemClick(View view, int pos, TrafficCardFuncConfigItem item) {
            // double click check
            final int id = view.getId();
            if (WalletDoubleClickUtil.isDoubleClick(id)) {
                LogC.i(getPrefixTag(), "double click");
                return;
            }
            // check item not null
            if (item == null) {
                return;
            }
            // report func bi
            reportFuncClick(item);
            // diff action handle
            int action = item.getAction();
            if (2 == action) {
                // 乘车码/退车/分享 分别处理, mapping to client
                dispatchFuncAction(item);
            } else if (1 == action) {
                // open web page
                getPresenter().getFuncIconClickManager().jumpToH5(item);
            } else {
                // open app
                getPresenter().getFuncIconClickManager().handleUrlItemClick(item);
            }
        }

        private void dispatchFuncAction(TrafficCardFuncConfigItem item) {
            // The manager extracts an action string from the item's URL; if none of the three
            // JumpAction values matches, the click does nothing further.
            String jumpAction = getPresenter().getFuncIconClickManager().getActionFromUrl(item.getUrl());
            if (TextUtils.equals(JumpAction.RIDE_CODE, jumpAction)) {
                LogC.i(getPrefixTag(), "function item click : ride code");
                openRideCodeActivity(false, false);
            } else if (TextUtils.equals(JumpAction.STOP_SERVICE, jumpAction)) {
                LogC.i(getPrefixTag(), "function item click : stop service");
                openStopService();
            } else if (TextUtils.equals(JumpAction.SHARE, jumpAction)) {
                LogC.i(getPrefixTag(), "function item click : share");
                openShare();
            }
        }

        /**
         * Reports the item title as the operation type under the item's own issuer, using the
         * application context.
         */
        private void reportFuncClick(TrafficCardFuncConfigItem item) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("operaType", item.getTitle());
            NfcHianalyticsUtil.reportTransportationBi(getContext().getApplicationContext(),
                    "CLICK_EVENT_PASSENGERCODE_HOME_FUNCTION", item.getIssuerId(), map);
        }
    }

    /**
     * Scans every card for the id passed to the activity, with no early break, so the last match
     * wins. Example: [A, B, C] with cardId C and pos 0 becomes [C, A, B] and C is selected.
     */
    private void selectCard(int pos) {
        // dest cardId to process
        RideCodeCardItem dealItem = null;
        for (RideCodeCardItem cardItem : cardItems) {
            if (TextUtils.equals(cardId, cardItem.getCardId())) {
                LogC.i(getPrefixTag(), "cardId is " + cardId);
                dealItem = cardItem;
            }
        }
        if (dealItem != null) {
            // move the requested card to the front, only once
            cardId = null;
            cardItems.remove(dealItem);
            cardItems.add(0, dealItem);
        }
        // pos must be a valid index into cardItems.
        currentCardItem = cardItems.get(pos);
    }

    private void openInfoActivity() {
        Intent intent = new Intent();
        intent.putExtra("RideCodeCardItem", currentCardItem);
        intent.setPackage(getContext().getPackageName());
        intent.setClass(getContext(), RideCodeInfoActivity.class);
        SafeStartActivityUtil.startActivity(getContext(), intent);
    }

    private void openStopService() {
        // 退車之前可能有一些擁有的業務，需要查詢這些業務是否都已經完成
        if (checkUnfinishedBeforeStop()) {
            LogC.i(getPrefixTag(), "has unfinished business, return");
            return;
        }
        // start stop service activity
        Intent intent = new Intent();
        intent.setPackage(getContext().getPackageName());
        intent.setClass(getContext(), RideCodeStopServiceActivity.class);
        // Passes the stop flag and, when a card is selected, its card, operator and service ids to
        // the stop-service page.
        intent.putExtra("stop_service_flag", "1");
        if (currentCardItem != null) {
            intent.putExtra("card_id", currentCardItem.getCardId());
            intent.putExtra("opId", currentCardItem.getOpId());
            intent.putExtra("serviceId", currentCardItem.getServiceId());
        }
        SafeStartActivityUtil.startActivity(getContext(), intent);
    }

    /**
     * Orders are checked before trips, so a trips list left over from an earlier card is never
     * consulted while orders exist. Ten or more abnormal orders give an info-only dialog; other
     * orders use flag 0 and trips use flag 1 for the BI event on confirm.
     */
    private boolean checkUnfinishedBeforeStop() {
        // check unfinished business before go to stop service
        if (!ListUtils.isEmpty(unfinishedOrders)) {
            if (hasTooManyAbnormalOrders(unfinishedOrders)) {
                showAbnormalOrderDialog();
            } else {
                // has unfinished order, show dialog and return
                showUnfinishedDialog(getString(R.string.transportation_ridecode_has_unfinished_order_dialog_content),
                        getString(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text), 0);
                LogC.i(getPrefixTag(), "to stop service, but has unfinished order");
            }
            return true;
        }
        if (!ListUtils.isEmpty(unfinishedTrips)) {
            // has unfinished trip, show dialog and return
            showUnfinishedDialog(getString(R.string.transportation_ridecode_has_unfinished_trip_dialog_content),
                    getString(R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text), 1);
            LogC.i(getPrefixTag(), "to stop service, but has unfinished trip");
            return true;
        }
        // no unfinished business
        return false;
    }

    private boolean hasTooManyAbnormalOrders(List<RideCodeConsumeRecordItem> consumeRecordItemList) {
        // only limit listSize >= 10
        if (consumeRecordItemList.size() < 10) {
            return false;
        }
        int abnormalOrderSize = 0;
        for (RideCodeConsumeRecordItem item : consumeRecordItemList) {
            // Only status "99" counts toward the limit.
            if ("99".equals(item.getStatus())) {
                abnormalOrderSize = abnormalOrderSize + 1;
            }
        }
        LogC.i(getPrefixTag(), "abnormalOrderSize is " + abnormalOrderSize);
        // limit when there are at least 10 abnormal orders
        return abnormalOrderSize >= 10;
    }

    /**
     * Single-button notice; unlike showUnfinishedDialog it offers no route to settle the orders.
     */
    private void showAbnormalOrderDialog() {
        Context context = getContext();
        HwDialogUtil.showDialog(getContext(),
                context.getString(R.string.transportation_ridecode_has_abnormal_order_dialog_content),
                context.getString(R.string.transportation_know_notice));
    }

    /**
     * message1 is the body and message2 the confirm label, with a fixed cancel label. tripFlage is
     * 0 for orders and 1 for trips and only picks the BI event name on confirm.
     */
    private void showUnfinishedDialog(String message1, String message2, final int tripFlage) {
        String message3 = getString(R.string.nfc_cancel);
        HwDialogUtil.showTwoButtonDialog(getContext(), message1, message3,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportSupplementCancel(dialog, which);
                    }
                }, message2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSupplementConfirm(tripFlage, dialog, which);
                    }
                });
    }

    /**
     * Dismisses the dialog, then reports the cancel BI event with the current issuer.
     */
    private void reportSupplementCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context = getContext();
        NfcHianalyticsUtil.reportTransportationBi(context,
                "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_CANCEL",
                currentCardItem == null ? null : currentCardItem.getIssuerId(), null);
    }

    private void onSupplementConfirm(int status, DialogInterface dialog, int which) {
        // open RideQRCodeActivity for result
        openRideCodeActivity(false, true);
        // Flag 0 (orders) reports the pay event, and any other value reports the register event.
        String eventName = status == 0 ?
                "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_PAY" :
                "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_REGISTER";
        Context context = getContext();
        NfcHianalyticsUtil.reportTransportationBi(context, eventName,
                currentCardItem == null ? null : currentCardItem.getIssuerId(), null);
    }

    /**
     * Opens the share picture page for the current card's issuer, or only logs when no card is
     * selected.
     */
    private void openShare() {
        if (currentCardItem != null) {
            JumpShareActivityUtil.goSharePicViewInternal(getActivity(), currentCardItem.getIssuerId(), false);
        } else {
            LogC.i(getPrefixTag(), "currentCardItem is null");
        }
    }
}
