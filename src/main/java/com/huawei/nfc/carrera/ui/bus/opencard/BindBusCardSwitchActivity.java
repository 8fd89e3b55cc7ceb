/*
 * Runs the screen where the user picks a transit card to bind. It builds a toolbar, a search view,
 * a card list and a city header over a data-bound layout, and hands loading and decisions to a
 * view model and an interaction object through numbered action codes passed to handleAction. The
 * observable view data holds visibility, padding and text values that the layout reads; this
 * activity and the interaction object both write them, and the post-style methods may do so from
 * any thread. Focusing the search field animates into search mode and shows a search fragment;
 * back closes search first, otherwise hands control to the interaction. A successful OpenCardEvent
 * from EventBus finishes the screen.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.opencard.BindBusCardSwitchViewInteraction;
import com.huawei.nfc.carrera.logic.opencard.BindBusSwitchViewModel;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.area.AreaActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.uikit.hwsearchanimation.anim.HwSearchAnimation;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvvm.TransportBaseMvvmActivity;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.OpenCardEvent;
import com.huawei.wallet.transportationcard.databinding.NfcBindBusCardSwitchActivityBinding;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindBusCardSwitchActivity extends TransportBaseMvvmActivity<NfcBindBusCardSwitchActivityBinding> {
    public static final String EXTRA_INVOKE_KEY = "key_bindbus_switch_invoke";
    public static final String EXTRA_NEED_INIT = "is_need_init";
    public static final String EXTRA_REQUEST_ID = "traffic_card_issue_request_id";
    public static final int MAX_SEARCH_LENGTH = 64;
    public static final int REQUEST_AREA_CODE = 200;
    public static final int REQUEST_GPS_CODE = 10528;
    public static final Integer RECOMMEND_GROUP_TYPE = 21;
    public static final String SEARCH_CARD_FRAGMENT_TAG = "searchCardFragment";
    public static final String logTag = "BindBusCardSwitchActivity";
    /**
     * One instance is shared by the layout binding (set in initBinding) and the interaction object
     * (given in initViewModel), so both read and write the same LiveData values. It is built in a
     * field initializer, so BaseCommonContext must already hold a context when the activity is
     * constructed, because noCardTip resolves a string at that point.
     */
    public final BindBusCardSwitchViewData viewData = new BindBusCardSwitchViewData();
    /**
     * Set in initViewModel; nearly every handler below dereferences it, so none of them may run
     * before that call.
     */
    public BindBusSwitchViewModel viewModel;
    public BindBusCardSwitchViewInteraction viewInteraction;
    public TextView cityTextView;
    /**
     * Holds the most recent city-change dialog; isDialogShowing reads it so that a second dialog
     * is not stacked on a visible one.
     */
    public HwDialogInterface dialog2;
    /**
     * Computed in init from WalletCardInfoManagerUtil. When false, the city header stays hidden
     * and the list gets fixed top padding instead of one derived from the toolbar.
     */
    public boolean hasBusCardSupport;
    /**
     * Screen width in dp at the last check, seeded in onCreate and replaced on each
     * isScreenChanged call.
     */
    private int lastScreenWidthDp;

    public static String getLogTag() {
        return logTag;
    }

    public boolean shouldShowContent() {
        return this.viewModel.isEntranceEighteen();
    }

    /**
     * On ROMs that RomVersionUtil reports as below API 21, the search-layout reset is skipped and
     * only an error is logged.
     */
    private void resetLayoutIfSupported() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(logTag, "EMUI Lower Than Need SDK");
        } else {
            resetSearchLayout();
        }
    }

    /**
     * Called from onCreate and again from onConfigurationChanged, so each step must tolerate
     * running twice: listeners are replaced and a new adapter is created each time. The toolbar is
     * set up first because initClickListeners ends in updateLocationLayout, which reads the
     * toolbar's title and size.
     */
    private void initView() {
        initToolbar();
        initSearchView();
        applyElderMode();
        updateNotCompatibleTip();
        initRecyclerView();
        initClickListeners();
        resetLayoutIfSupported();
    }

    /**
     * Visibility fields hold Android View constants, 0 for VISIBLE and 8 for GONE. The initial
     * state shows only the loading layout; search, location, empty page and list header start
     * gone. listTopPadding and listBottomPadding are padding values, not visibilities.
     */
    public static class BindBusCardSwitchViewData extends BaseObservable {
        public MutableLiveData<String> noCardTip = new MutableLiveData<>(BaseCommonContext.getContext().getString(R.string.nfc_bind_bus_card_no_card_toadd));
        public MutableLiveData<Integer> searchVisibility = new MutableLiveData<>(8);
        public MutableLiveData<Integer> locationVisibility = new MutableLiveData<>(8);
        public MutableLiveData<Integer> searchCancelVisibility = new MutableLiveData<>(8);
        public MutableLiveData<Integer> toolbarSearchVisibility = new MutableLiveData<>(8);
        public MutableLiveData<Integer> listTopPadding = new MutableLiveData<>(0);
        public MutableLiveData<Integer> listBottomPadding = new MutableLiveData<>(8);
        public MutableLiveData<String> statusText = new MutableLiveData<>();
        public MutableLiveData<String> activityTitle = new MutableLiveData<>();
        public MutableLiveData<String> locationString = new MutableLiveData<>();
        public MutableLiveData<Integer> searchViewVisibility = new MutableLiveData<>(8);
        public MutableLiveData<Integer> loadingLayoutVisibility = new MutableLiveData<>(0);
        public MutableLiveData<Integer> emptyLayoutVisibility = new MutableLiveData<>(8);
        public MutableLiveData<Integer> cardListTopVisibility = new MutableLiveData<>(8);
        public MutableLiveData<Integer> cardSwitchLoadingVisibility = new MutableLiveData<>(8);
    }

    /**
     * Search visibility is only changed while it is not already visible (non-null and not 0); it
     * then becomes 0 with bus-card support and 8 without. Without support, the top padding set by
     * updateToolbarHeight is then replaced: dp48 when isGlobalNfcSupport, dp40 otherwise. The
     * other three padding sides are kept.
     */
    public void updateLayoutPadding(boolean isToolbarInit, boolean isGlobalNfcSupport) {
        Integer searchVisibility = this.viewData.searchVisibility.getValue();
        if (searchVisibility != null && searchVisibility.intValue() != 0) {
            this.viewData.searchVisibility.setValue(Integer.valueOf(this.hasBusCardSupport ? 0 : 8));
        }
        updateToolbarHeight(isToolbarInit);
        if (this.hasBusCardSupport) {
            return;
        }
        int paddingTop = isGlobalNfcSupport ? getResources().getDimensionPixelOffset(R.dimen.dp48) : getResources().getDimensionPixelOffset(R.dimen.dp40);
        this.binding.bindBusCardSwitchList.setPadding(this.binding.bindBusCardSwitchList.getPaddingLeft(), paddingTop, this.binding.bindBusCardSwitchList.getPaddingRight(), this.binding.bindBusCardSwitchList.getPaddingBottom());
    }

    public void postViewDataUpdate(final int listTopPadding, final int listBottomPadding, final int toolbarSearchVisibility) {
        // LiveData setValue inside updateViewData must run on the main thread, so this wrapper
        // lets background callers use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindBusCardSwitchActivity.this.updateViewData(listTopPadding, listBottomPadding, toolbarSearchVisibility);
            }
        });
    }

    public boolean isDialogShowing() {
        HwDialogInterface hwDialogInterface = this.dialog2;
        return hwDialogInterface != null && hwDialogInterface.isShowing();
    }

    /**
     * Runs again at the end of both search animations and after view setup, so the search bar and
     * back icon get the same insets in every state.
     */
    public final void resetSearchLayout() {
        UiUtil.setPaddingWithSafeSide(this.binding.cardSwitchSearchView, 0, 0, 0, 0);
        UiUtil.adjustMarginForSafeSide(this.binding.ivSearchBack);
    }

    public final void initRecyclerView() {
        // The adapter comes from viewInteraction, so initViewModel must have run. The layout
        // manager is vertical (orientation 1) and not reversed.
        this.binding.bindBusCardSwitchList.setAdapter(this.viewInteraction.createCardAdapter());
        this.binding.bindBusCardSwitchList.setLayoutManager(new LinearLayoutManager(this, 1, false));
    }

    /**
     * Hides the search area, limits input and styles the field, labels the close button, then
     * routes focus changes to search mode and text changes to the search fragment.
     */
    public final void initSearchView() {
        this.viewData.searchVisibility.setValue(8);
        setSearchCursorColor();
        setSearchCloseDescription();
        this.binding.cardSwitchSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                BindBusCardSwitchActivity.this.onQueryTextFocusChange(view, z);
            }
        });
        this.binding.cardSwitchSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                // Returning false leaves submit to the SearchView default handling; results are
                // driven by every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // Each change, including clearing to an empty string, reaches the search fragment
                // only while it is attached and visible; otherwise the text is dropped.
                BindBusCardSwitchActivity.this.initSearchCardFragment4QueryText(str);
                return true;
            }
        });
    }

    public final void initToolbar() {
        // Must come before setNavigationIcon below, which copies the back icon's current drawable
        // into the toolbar.
        updateBackIcon();
        this.binding.ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindBusCardSwitchActivity.this.onBackIconClick(view);
            }
        });
        // Makes the toolbar the action bar, so getActionBar below wraps it; if that still returns
        // null, title, home button and colors are all skipped.
        setActionBar(this.binding.nfcHwToolbar);
        setToolbarTitleSize(BaseCommonContext.getContext(), this.binding.nfcHwToolbar);
        this.binding.nfcHwToolbar.setNavigationIcon(this.binding.ivSearchBack.getDrawable());
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        // Coupon callers see a service-area title; all others see the bind-card title.
        actionBar.setTitle(this.viewModel.isFromCoupon ? R.string.nfc_buscard_select_service_area : R.string.nfc_bind_bus_card_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeActionContentDescription(getString(R.string.transportation_back));
        int color = getColor(R.color.emui_color_subbg);
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
        // The same color goes on the action bar and the search toolbar container so the two read
        // as one strip.
        this.binding.rlSearchToolbarContainer.setBackground(new ColorDrawable(color));
    }

    public final void applyElderMode() {
        ElderViewAdapter.applyElderCardMargins(this.binding.cardswitchLoadingLayout);
    }

    public final void updateNotCompatibleTip() {
        // The default tip is replaced only when AccountComonUtil.isChina2 is true and
        // RomUtil.isChina is false; every other combination keeps the initial text.
        if (!AccountComonUtil.isChina2() || RomUtil.isChina()) {
            return;
        }
        this.viewData.noCardTip.setValue(BaseCommonContext.getContext().getString(R.string.transportation_card_not_compatible_card_can_add_global));
    }

    public final void initClickListeners() {
        this.binding.iconLocationArrow.setColorFilter(getColor(com.huawei.cp3.R.color.wallet_color_primary));
        this.binding.cardListTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindBusCardSwitchActivity.this.onLocateClick(view);
            }
        });
        // The first call passes false: with bus-card support this only logs, and without it the
        // header is hidden and the list padded.
        updateLocationLayout(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // For a child account without guardian authorization, every touch is swallowed without
        // being dispatched, so the screen ignores input until viewModel.guardianAuthStatus becomes
        // true.
        if (AccountComonUtil.isChildAccount() && !this.viewModel.guardianAuthStatus) {
            return false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nfc_bind_bus_card_switch_activity;
    }

    @Override
    public void initBinding() {
        super.initBinding();
        this.binding.setViewData(this.viewData);
        // Without a lifecycle owner the binding would not observe the LiveData fields, and later
        // setValue or postValue calls would not reach the views.
        this.binding.setLifecycleOwner(this);
    }

    @Override
    public void initViewModel() {
        BindBusSwitchViewModel bindBusSwitchViewModel = new BindBusSwitchViewModel();
        this.viewModel = bindBusSwitchViewModel;
        // hasBusCardSupport and progressDialog are copied at this moment, so the model only sees
        // the value init computed if init ran first, and later reassignments here are not
        // reflected in it.
        bindBusSwitchViewModel.hasBusCardSupport = this.hasBusCardSupport;
        bindBusSwitchViewModel.progressDialog = this.progressDialog;
        BindBusCardSwitchViewInteraction bindBusCardSwitchViewInteraction = new BindBusCardSwitchViewInteraction(this, this.viewData, bindBusSwitchViewModel);
        this.viewInteraction = bindBusCardSwitchViewInteraction;
        // Action 1 is sent as soon as the interaction exists, before onCreate sends action 2.
        bindBusCardSwitchViewInteraction.handleAction(1);
    }

    @Override
    public void init() {
        super.init();
        this.hasBusCardSupport = WalletCardInfoManagerUtil.isChinaService(BaseCommonContext.getContext());
    }

    /**
     * Coupon callers finish only when the model sets needFinish; third-party callers never finish
     * here; all other callers finish only when isFromDeepLink is true. Example: not coupon, not
     * third party, deep link true gives finish().
     */
    public void finishIfNeeded(boolean isFromDeepLink) {
        if (this.viewModel.isFromCoupon) {
            if (this.viewModel.needFinish) {
                finish();
            }
        } else if (this.viewModel.isFrom3rdParty()) {
        } else {
            if (isFromDeepLink) {
                finish();
            }
        }
    }

    public void finishIfRequested() {
        if (this.viewModel.needFinish) {
            finish();
        }
    }

    public final void initSearchCardFragment4QueryText(String queryText) {
        // Lookup is by tag, so only the fragment added by showSearchCardFragment is found, and it
        // must also be of the expected type.
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(SEARCH_CARD_FRAGMENT_TAG);
        if ((findFragmentByTag instanceof BindBusSearchCardFragment) && findFragmentByTag.isVisible()) {
            ((BindBusSearchCardFragment) findFragmentByTag).onSearchTextChanged(queryText);
        }
    }

    public final void openSearchView() {
        this.viewData.toolbarSearchVisibility.setValue(8);
        this.viewData.searchCancelVisibility.setValue(8);
        // m0(true) builds the opening animation over the toolbar, search view and back icon. If it
        // returns null, nothing animates and the search fragment is never shown, so toolbar search
        // and cancel both stay hidden.
        Animator m0 = new HwSearchAnimation(this.binding.nfcHwToolbar, new HwSearchAnimation.AnimationParams(this.binding.cardSwitchSearchView, null, null, this.binding.ivSearchBack, null)).m0(true);
        if (m0 == null) {
            return;
        }
        m0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The search fragment is attached when the animation starts, so results are ready
                // as the bar expands.
                BindBusCardSwitchActivity.this.showSearchCardFragment(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                BindBusCardSwitchActivity.this.viewData.locationVisibility.setValue(8);
                BindBusCardSwitchActivity.this.viewData.searchCancelVisibility.setValue(0);
                BindBusCardSwitchActivity.this.viewData.toolbarSearchVisibility.setValue(8);
                int measuredHeight = BindBusCardSwitchActivity.this.binding.cardSwitchSearchView.getMeasuredHeight();
                // A height of 0 means the search view has not been measured yet; the back icon
                // then keeps its size and the layout reset is skipped.
                if (measuredHeight <= 0) {
                    LogC.info(BindBusCardSwitchActivity.logTag, "handleSearchViewFocused onAnimationEnd search view height abnormal");
                    return;
                }
                ViewGroup.LayoutParams layoutParams = BindBusCardSwitchActivity.this.binding.ivSearchBack.getLayoutParams();
                layoutParams.height = measuredHeight;
                BindBusCardSwitchActivity.this.binding.ivSearchBack.setLayoutParams(layoutParams);
                BindBusCardSwitchActivity.this.resetSearchLayout();
            }
        });
        m0.start();
    }

    /**
     * Reuses the tagged fragment, refreshing its view model, or creates one. With isEnd true the
     * fragment is removed. Otherwise the results container is padded at the top by the search
     * view's height so results start below the bar, then the fragment replaces the container's
     * content. commitAllowingStateLoss lets that call run from an animation callback even after
     * the state has been saved.
     */
    public final void showSearchCardFragment(boolean isEnd) {
        BindBusSearchCardFragment bindBusSearchCardFragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(SEARCH_CARD_FRAGMENT_TAG);
        if (findFragmentByTag instanceof BindBusSearchCardFragment) {
            bindBusSearchCardFragment = (BindBusSearchCardFragment) findFragmentByTag;
            bindBusSearchCardFragment.updateViewModel(this.viewModel);
        } else {
            bindBusSearchCardFragment = new BindBusSearchCardFragment(this.viewModel);
        }
        if (isEnd) {
            supportFragmentManager.beginTransaction().remove(bindBusSearchCardFragment).commit();
            return;
        }
        LogC.info(logTag, "showSearchCardFragment other condition");
        this.binding.searchNoSearchContainer.setPadding(this.binding.searchNoSearchContainer.getPaddingLeft(), this.binding.cardSwitchSearchView.getHeight(), this.binding.searchNoSearchContainer.getPaddingRight(), this.binding.searchNoSearchContainer.getPaddingBottom());
        supportFragmentManager.beginTransaction().replace(R.id.search_fragment_container, bindBusSearchCardFragment, SEARCH_CARD_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public final void closeSearchView() {
        // The query is cleared and an empty string is pushed to the fragment before the closing
        // animation, so the fragment is reset before it is removed.
        this.viewData.toolbarSearchVisibility.setValue(8);
        this.viewData.searchCancelVisibility.setValue(8);
        this.binding.cardSwitchSearchView.setQuery("", false);
        initSearchCardFragment4QueryText("");
        Animator m0 = new HwSearchAnimation(this.binding.nfcHwToolbar, new HwSearchAnimation.AnimationParams(this.binding.cardSwitchSearchView, null, null, this.binding.ivSearchBack, null)).m0(false);
        if (m0 == null) {
            return;
        }
        m0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Recommend groups are recomputed before the fragment goes, so the main list shows
                // groups for the current selection.
                BindBusCardSwitchActivity.this.updateRecommendGroups();
                BindBusCardSwitchActivity.this.showSearchCardFragment(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Coupon callers never get the city header back.
                if (!BindBusCardSwitchActivity.this.viewModel.isFromCoupon) {
                    BindBusCardSwitchActivity.this.viewData.locationVisibility.setValue(0);
                }
                BindBusCardSwitchActivity.this.viewData.toolbarSearchVisibility.setValue(0);
                BindBusCardSwitchActivity.this.resetSearchLayout();
            }
        });
        m0.start();
    }

    /**
     * Nothing changes when either recommendedCards or selectedCards is empty. Otherwise every
     * issuer card is regrouped: cards in selectedCards get RECOMMEND_GROUP_TYPE, all others 0.
     * Example: selected {A} and issuers {A, B} give A 21 and B 0.
     */
    public final void updateRecommendGroups() {
        if (ListUtils.isEmpty(this.viewModel.recommendedCards) || ListUtils.isEmpty(this.viewModel.selectedCards)) {
            return;
        }
        this.viewModel.issuerCards.forEach(item -> BindBusCardSwitchActivity.this.setRecommendGroupType(item));
    }

    public final void setRecommendGroupType(SupportedTrafficCardListItem item) {
        if (item == null) {
            return;
        }
        // contains relies on the item's equals, so the selected card only needs to be equal to the
        // issuer item, not the same object.
        if (this.viewModel.selectedCards.contains(item)) {
            item.setRecommandGroupType(RECOMMEND_GROUP_TYPE);
        } else {
            item.setRecommandGroupType(0);
        }
    }

    @HAInstrumented
    public final void onQueryTextFocusChange(View view, boolean hasFocus) {
        // The search logic runs first, then the focus change is reported to the analytics
        // instrumentation.
        onSearchFocusChanged(hasFocus);
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    public final void onBackIconClick(View view) {
        onBackPressed();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void onSearchFocusChanged(boolean hasFocus) {
        // Losing focus never closes search mode; only the back paths call closeSearchView.
        if (!hasFocus) {
            LogC.info(logTag, "onFocusChange focus lost");
            return;
        }
        // A visible results container means search mode is already open, so a repeated focus does
        // not start a second opening animation.
        if (this.binding.searchNoSearchContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        openSearchView();
        LogC.info(logTag, "onFocusChange End");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends on handleBack and
        // action 5 in the interaction object.
        reportBackEvent(" onBackPressed");
        handleBack();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        reportBackEvent(" onHomeReturnArrowClick");
        handleBack();
    }

    public final void handleBack() {
        // A visible search result area means the search view is open, so close it first
        if (this.binding.searchNoSearchContainer.getVisibility() == View.VISIBLE) {
            closeSearchView();
            return;
        }
        // With search closed, back handling is left to the interaction object via action 5.
        this.viewInteraction.handleAction(5);
    }

    public final void reportBackEvent(String message) {
        String str = logTag;
        LogC.info(str, message);
        // The analytics entry is the log tag followed by the message, for example
        // "BindBusCardSwitchActivity onBackPressed".
        BaseHianalyticsUtil.reportTrafficCardStatus(str + message);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // isScreenChanged runs first and always records the new width; screen mode 1 is checked
        // only when the width is the same. Example: 360 dp to 600 dp rebuilds the views. onResume
        // is called directly, so action 3 is sent again without a real resume.
        if (isScreenChanged() || 1 == UiUtil.getScreenMode(BaseCommonContext.getContext())) {
            initView();
            onResume();
        }
    }

    /** Whether the screen width changed since the last check (fold, split screen or rotation). */
    public boolean isScreenChanged() {
        // Each call consumes a change: with 360 stored and 600 current it returns true and stores
        // 600, and the next call at 600 returns false.
        int widthDp = getResources().getConfiguration().screenWidthDp;
        boolean changed = widthDp != lastScreenWidthDp;
        lastScreenWidthDp = widthDp;
        return changed;
    }

    public final void setSearchCursorColor() {
        // The field is found through the platform's own search_src_text id; if the lookup fails,
        // only a log line is written.
        TextView textView = (AutoCompleteTextView) this.binding.cardSwitchSearchView.findViewById(Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
        if (textView == null) {
            LogC.info(logTag, "setSearchViewCursorRed error");
            return;
        }
        // setFilters replaces any filters already on the field, leaving this 64-character cap, the
        // same value as MAX_SEARCH_LENGTH.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(64);
        InputFilter[] inputFilterArr = {lengthFilter};
        try {
            // The length filter is set before the reflection, so a missing or inaccessible cursor
            // field still leaves the cap in place.
            textView.setFilters(inputFilterArr);
            // The cursor drawable is only reachable through the hidden TextView field
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            declaredField.set(textView, Integer.valueOf(R.drawable.searchview_red));
        } catch (IllegalAccessException unused) {
            LogC.error(logTag, "setSearchViewCursorRed access exception");
        } catch (NoSuchFieldException unused2) {
            LogC.error(logTag, "setSearchViewCursorRed field exception");
        }
    }

    public final void setSearchCloseDescription() {
        // Gives the clear button a spoken label for screen readers; skipped if the button is not
        // found.
        View findViewById = this.binding.cardSwitchSearchView.findViewById(R.id.search_close_btn);
        if (findViewById != null) {
            findViewById.setContentDescription(getString(R.string.transportation_clear));
        }
    }

    public final void updateBackIcon() {
        boolean z;
        String language = Locale.getDefault().getLanguage();
        // Uyghur and Arabic are right-to-left languages, so they get the mirrored arrow. Only
        // these two codes are checked.
        if (language.equals("ug") || language.equals("ar")) {
            z = true;
        } else {
            z = false;
        }
        // When SystemUtil's OS check passes, the newer icon set is used, split by dark theme;
        // otherwise the plain pair is used.
        if (SystemUtil.isHarmonyOs()) {
            if (BaseActionBarUtil.isDarkTheme(this)) {
                this.binding.ivSearchBack.setImageResource(z ? R.drawable.ic_public_back_new_dark_rtl : R.drawable.ic_public_back_new_dark);
                return;
            } else {
                this.binding.ivSearchBack.setImageResource(z ? R.drawable.ic_public_back_new_rtl : R.drawable.ic_public_back_new);
                return;
            }
        }
        this.binding.ivSearchBack.setImageResource(z ? R.drawable.ic_public_back_rtl : R.drawable.ic_public_back);
    }

    public void setBackDescription(String str) {
        this.binding.cardListTopLayout.setContentDescription(str);
    }

    public final void setToolbarTitleSize(final Context ctx, final Toolbar toolbar) {
        if (ctx != null && toolbar != null) {
            try {
                // The title view of the Toolbar is not exposed, so it is read through reflection
                final Field declaredField = toolbar.getClass().getDeclaredField("mTitleTextView");
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        declaredField.setAccessible(true);
                        return null;
                    }
                });
                TextView textView = (TextView) declaredField.get(toolbar);
                if (textView != null) {
                    float currentFontScale = ElderModeUtil.getCurrentFontScale();
                    // Above normal font scale, a fixed 16 dip size is used because dip ignores
                    // font scale. Example: at scale 1.3 the title stays 16dp instead of growing.
                    // At 1.0 or below, 18 sp follows the user's scale.
                    if (currentFontScale > 1.0f) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                    }
                }
            } catch (NoSuchFieldException unused) {
                LogC.error(logTag, "setToolBarTitleSize NoSuchFieldException");
            } catch (SecurityException unused2) {
                LogC.error(logTag, "setToolBarTitleSize SecurityException");
            } catch (RuntimeException unused3) {
                LogC.error(logTag, "setToolBarTitleSize RuntimeException");
            } catch (Exception unused4) {
                LogC.error(logTag, "setToolBarTitleSize Exception");
            }
            return;
        }
        LogC.info(logTag, "setToolBarTitleSize param error");
    }

    @Override
    public void onResume() {
        // Action 3 is sent on every resume, including the manual call from onConfigurationChanged.
        LogC.infoWithFlag(logTag, "bind busCardSwitch onResume", false);
        super.onResume();
        this.viewInteraction.handleAction(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences viewModel and viewInteraction, so both must be set before onCreate
        // reaches this line.
        initView();
        // Seeded after the views are built, so the first configuration change compares against the
        // width at creation.
        lastScreenWidthDp = getResources().getConfiguration().screenWidthDp;
        setupAccessibilityDelegate();
        this.viewInteraction.handleAction(2);
        // Registration lets openTrafficCardResult receive OpenCardEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        KeyguardUtil.beginWakeLockWithTag(this, "BindBusCardSwitchActivity WakeLock Tag");
        // Indexes 0 and 1 are read directly, so the returned array must have at least two entries.
        String[] channelInfo = TrafficCardManager.getChannelInfo(this);
        this.mainChannel = channelInfo[0];
        this.subChannel = channelInfo[1];
    }

    public final void setupAccessibilityDelegate() {
        // Each child is removed then re-added, which puts them at the end of the node's child list
        // in this order: toolbar container, loading layout, search results. Screen readers then
        // visit them in that sequence.
        getWindow().getDecorView().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeChild(BindBusCardSwitchActivity.this.binding.cardswitchLoadingLayout);
                info.removeChild(BindBusCardSwitchActivity.this.binding.searchNoSearchContainer);
                info.removeChild(BindBusCardSwitchActivity.this.binding.rlSearchToolbarContainer);
                info.addChild(BindBusCardSwitchActivity.this.binding.rlSearchToolbarContainer);
                info.addChild(BindBusCardSwitchActivity.this.binding.cardswitchLoadingLayout);
                info.addChild(BindBusCardSwitchActivity.this.binding.searchNoSearchContainer);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus on pause only logs in onSearchFocusChanged; search mode stays as it is.
        this.binding.cardSwitchSearchView.clearFocus();
    }

    @Override
    public void onDestroy() {
        // Action 6 runs while the interaction, EventBus registration and progress dialog are all
        // still in place, and before the base class tears down.
        this.viewInteraction.handleAction(6);
        EventBus.getDefault().unregister(this);
        dismissProgressDialog(this.progressDialog);
        super.onDestroy();
    }

    public void clearSearchFocus() {
        this.binding.cardSwitchSearchView.clearFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is stored before action 4 so the handler reads the current focus state.
        this.viewModel.hasWindowFocus = hasFocus;
        this.viewInteraction.handleAction(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GPS requests trigger action 7; area requests store the result code then trigger action
        // 8; request 2 finishes the screen only with RESULT_OK. Any other code is ignored.
        if (REQUEST_GPS_CODE == requestCode) {
            LogC.info(logTag, "GPS agreed check permission");
            this.viewInteraction.handleAction(7);
        } else if (requestCode == REQUEST_AREA_CODE) {
            this.viewModel.areaResultCode = resultCode;
            this.viewInteraction.handleAction(8);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            LogC.info(logTag, "onActivityResult virtual finish ");
            finish();
        }
    }

    @HAInstrumented
    public final void onLocateClick(View v) {
        openAreaSelection();
        ViewClickInstrumentation.clickOnView(v);
    }

    public void openAreaSelection() {
        // The analytics event is sent before the area screen opens; its result returns under
        // REQUEST_AREA_CODE to onActivityResult.
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(BaseCommonContext.getContext(), "Transportation_Function_Bind_Card_Switch_Locate", null);
        Intent intent = new Intent(this, AreaActivity.class);
        // The explicit intent is also pinned to this app's package name.
        ActivityUtil.setIntentPackage(intent, BaseCommonContext.getContext().getPackageName());
        SafeStartTransActivityUtil.startForResult(this, intent, REQUEST_AREA_CODE);
    }

    public void updateLocationLayout(boolean isLocationSuccess) {
        int i;
        // Without bus-card support: the list gets top padding 115 and a dim_margin_8 bottom, the
        // header is hidden and the toolbar container becomes transparent. With support, the header
        // is only touched after a successful location and while search is closed.
        if (!this.hasBusCardSupport) {
            LogC.info(logTag, "showOrHideLocationLayout");
            UiUtil.setPaddingWithSafeSide(findViewById(R.id.bind_bus_card_switch_list), 0, 115, 0, getResources().getDimensionPixelOffset(R.dimen.dim_margin_8));
            this.viewData.locationVisibility.setValue(8);
            this.binding.rlSearchToolbarContainer.setBackgroundColor(BaseCommonContext.getContext().getColor(R.color.transparent));
        } else if (!isLocationSuccess || this.binding.searchNoSearchContainer.getVisibility() == View.VISIBLE) {
            LogC.info(logTag, "showOrHideLocationLayout location is not done.");
        } else {
            MutableLiveData<Integer> mutableLiveData = this.viewData.locationVisibility;
            // Coupon callers keep the header hidden even after a successful location.
            if (this.viewModel.isFromCoupon) {
                i = 8;
            } else {
                i = 0;
            }
            mutableLiveData.setValue(Integer.valueOf(i));
            ViewGroup.LayoutParams layoutParams = this.binding.cardListTopLayout.getLayoutParams();
            // The header takes the toolbar's measured height, so the toolbar must already be laid
            // out.
            layoutParams.height = this.binding.nfcHwToolbar.getMeasuredHeight();
            this.binding.cardListTopLayout.setLayoutParams(layoutParams);
            Paint paint = new Paint();
            int width = this.binding.nfcHwToolbar.getChildAt(0).getWidth();
            float measureText = paint.measureText(this.binding.nfcHwToolbar.getTitle().toString());
            int dimension = (int) getResources().getDimension(R.dimen.common_40dp);
            // Width is the toolbar width minus its first child's width, the title text width and
            // common_40dp. Example: 1080 − 144 − 200 − 120 gives 616. It is set after
            // setLayoutParams on the same params object, so it applies on the next layout pass.
            layoutParams.width = (int) ((this.binding.nfcHwToolbar.getWidth() - width) - measureText - dimension);
        }
    }

    public void showLoading() {
        // Posts to the UI thread so background callers can show the progress dialog;
        // dismissLoadingDialog has no such hop and belongs on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BindBusCardSwitchActivity.this.showLoadingDialog();
            }
        });
    }

    public final void showLoadingDialog() {
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog(this.progressDialog);
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Channel and activityCode are added only when the action is not the PROVISION intent
        // action and a channel is present; the data is reported either way.
        if (!"com.huawei.wallet.transit.action.PROVISION".equals(this.viewModel.action) && !TextUtils.isEmpty(this.viewModel.channel)) {
            LogC.info(logTag, "BindBusCardSwitchActivity,report H5 success!");
            reportData.put("channel", this.viewModel.channel);
            reportData.put("activityCode", this.viewModel.activityCode);
        }
        LogTransUtil.reportToBi(logTag, reportData);
    }

    public void showChangeCityDialog(BindBusCardSwitchViewInteraction.LocalCity localCity, DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // A request while a dialog is showing is dropped, and neither of its listeners is ever
        // called.
        if (isDialogShowing()) {
            String str = logTag;
            LogC.infoWithFlag(str, str + " askWhetherChangeCity dialog is show", false);
            return;
        }
        this.dialog2 = WidgetBuilder.createDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.transportation_changecity_defalutcard_dialog, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.content);
        this.cityTextView = textView;
        textView.setText(getString(R.string.transportation_recommand_switch_message, localCity.cityName));
        // The layout listener waits until the text is laid out, because the line count is only
        // known after that.
        this.cityTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserverListener());
        inflate.findViewById(R.id.never_show_checkbox).setVisibility(View.GONE);
        this.dialog2.setCustomContentView(inflate);
        // The positive listener is attached as given; the negative one is wrapped so the dialog is
        // dismissed and the click is reported.
        this.dialog2.setPositiveButton(getString(R.string.transportation_switch), positiveListener);
        this.dialog2.setNegativeButton(getString(R.string.nfc_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BindBusCardSwitchActivity.this.onDialogButtonClick(negativeListener, dialog, which);
            }
        });
        this.dialog2.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openTrafficCardResult(OpenCardEvent event) {
        String str = logTag;
        LogC.infoWithFlag(str, "openTrafficCardResult result is :" + event.getSucceeded(), false);
        if (!event.getSucceeded() || isFinishing()) {
            return;
        }
        finish();
    }

    /**
     * A one-shot listener: it removes itself first, so it runs only after the first layout. At one
     * line or fewer the text is centered in both its LinearLayout slot and its own gravity, which
     * requires a LinearLayout parent.
     */
    public class ViewTreeObserverListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private ViewTreeObserverListener() {
        }

        @Override
        public void onGlobalLayout() {
            BindBusCardSwitchActivity.this.cityTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int lineCount = BindBusCardSwitchActivity.this.cityTextView.getLineCount();
            // Center single-line dialog text
            if (lineCount <= 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) BindBusCardSwitchActivity.this.cityTextView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                BindBusCardSwitchActivity.this.cityTextView.setLayoutParams(layoutParams);
                BindBusCardSwitchActivity.this.cityTextView.setGravity(Gravity.CENTER);
            }
        }
    }

    @HAInstrumented
    public final void onDialogButtonClick(DialogInterface.OnClickListener finalListener, DialogInterface dialog, int whichButton) {
        // dialog2 is dismissed before the caller's listener runs, then the click goes to
        // analytics.
        this.dialog2.dismiss();
        finalListener.onClick(dialog, whichButton);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    /**
     * Does nothing unless isToolbarInit. measure(0, 0) passes UNSPECIFIED specs, so the height is
     * the container's natural height; the list is then top-padded by it so its first row starts
     * below the toolbar.
     */
    public final void updateToolbarHeight(boolean isToolbarInit) {
        if (!isToolbarInit) {
            return;
        }
        this.binding.rlSearchToolbarContainer.measure(0, 0);
        int measuredHeight = this.binding.rlSearchToolbarContainer.getMeasuredHeight();
        LogC.info(logTag, "toolbarContainer height: " + measuredHeight);
        UiUtil.setPaddingWithSafeSide(this.binding.bindBusCardSwitchList, 0, measuredHeight, 0, 0);
    }

    /**
     * Paddings are always applied. The toolbar search icon follows the caller only while cancel is
     * not visible. Example: cancel 0 and a requested 0 still give 8, so the two never show
     * together.
     */
    public final void updateViewData(int listTopPadding, int listBottomPadding, int toolbarSearchVisibility) {
        this.viewData.listTopPadding.setValue(Integer.valueOf(listTopPadding));
        this.viewData.listBottomPadding.setValue(Integer.valueOf(listBottomPadding));
        if (this.viewData.searchCancelVisibility.getValue() == null || this.viewData.searchCancelVisibility.getValue().intValue() != 0) {
            this.viewData.toolbarSearchVisibility.setValue(Integer.valueOf(toolbarSearchVisibility));
        } else {
            this.viewData.toolbarSearchVisibility.setValue(8);
        }
    }

    /** Shows one of the loading, empty and card-list pages (View visibility values). */
    public void showCityChangeDialog(BindBusCardSwitchViewInteraction.LocalCity localCity,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Delegates unchanged, so a request while a dialog is showing is dropped here too.
        showChangeCityDialog(localCity, positiveListener, negativeListener);
    }

    /** The city header stands over the list only while there are cards to list. */
    public void updateHeaderVisibility(boolean hasCards, boolean hasRecommendCards) {
        // Example: no cards but recommended cards gives VISIBLE; neither gives GONE. This sets the
        // view directly rather than through viewData.
        this.binding.cardListTopLayout
                .setVisibility(hasCards || hasRecommendCards ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses postValue, so any thread may call it; the values apply later on the main thread, and
     * when several posts land before dispatch only the last one shows. Example: (8, 0, 8) shows
     * the empty page only.
     */
    public void setPageVisibility(int loadingVisibility, int emptyVisibility, int listVisibility) {
        this.viewData.loadingLayoutVisibility.postValue(loadingVisibility);
        this.viewData.emptyLayoutVisibility.postValue(emptyVisibility);
        this.viewData.cardListTopVisibility.postValue(listVisibility);
    }

    public void dismissLoading() {
        // Hides the in-layout loading view through viewData; dismissLoadingDialog closes the
        // progress dialog instead.
        this.viewData.cardSwitchLoadingVisibility.postValue(8);
    }

    public void showCityView(boolean show) {
        // Unlike updateLocationLayout, this does not check isFromCoupon.
        this.viewData.locationVisibility.postValue(show ? 0 : 8);
    }

    public boolean isUpgradeDialogShowing() {
        // Reports only the city-change dialog held in dialog2.
        return isDialogShowing();
    }
}
