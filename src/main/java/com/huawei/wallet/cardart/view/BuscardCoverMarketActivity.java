/*
 * Hosts the transit card cover market: a toolbar with a card spinner, a search bar, a "my cover"
 * entry, and a container that holds either an album fragment or an intro fragment. init reads the
 * "from" page type and "mainService" from the intent, finishes at once if the service is empty,
 * and loads that service's cards from InvokeParamsManager. With no cards it shows the common album
 * and hides the spinner. Otherwise it fills cardBeans and the spinner, whose selection listener
 * picks each card's fragment from its content type in CoverContentManager. Search focus and the
 * my-cover button start other activities and pass mainService along, and each analytics event
 * carries a report bean built from cardId and pageType.
 */
package com.huawei.wallet.cardart.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toolbar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.model.manager.CoverActivityManager;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.mvp.BaseMvpActionBarActivity;
import com.huawei.wallet.cardart.mvvm.BaseMvvmFragment;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.model.manager.CoverContentManager;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.util.UIUtil;
import com.huawei.wallet.cardart.viewmodel.present.CoverMarketPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuscardCoverMarketActivity extends BaseMvpActionBarActivity {
    public static final String TAG = "BuscardCoverMarketActivity";


    /**
     * Created in addPresenters. initSearchBar calls it during init, so it must already be set by
     * the time init reaches the search bar.
     */
    public CoverMarketPresent presenter;

    /**
     * Assigned only in init, and only for the card detail entrance, where it takes the first
     * card's issuer id. From any other entrance it stays null in every report bean.
     */
    public String cardId;

    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes straight into
     * this list, both in the selection listener and in startMyCoverActivity.
     */
    public ArrayList<CardBean> cardBeans = new ArrayList<>();

    public String mainService;

    /**
     * Starts at 0, so the my-cover page is given the first card until the user picks another one
     * in the spinner.
     */
    public int selectedIndex;

    public CardArtConstant.PageType pageType;

    /**
     * Whatever fragment was last placed in cover_container; onResume forwards visibility to it
     * only while it is still added.
     */
    public BaseMvvmFragment currentFragment;

    /**
     * Null until initSearchBar runs, which is why setSearchBarVisibility checks it first.
     */
    public View searchBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buscard_cover_market;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Null when the extra is missing; createReportBean then reports the entrance as "null".
        pageType =
                (CardArtConstant.PageType) safeIntent.getSerializableExtra("from");
        mainService = safeIntent.getStringExtra("mainService");
        // Returning right after finish keeps the rest of init from fetching cards or a hint for an
        // empty service.
        if (TextUtils.isEmpty(mainService)) {
            finish();
            return;
        }
        List<CardBean> beans = InvokeParamsManager.getInstance().getCards(mainService);
        // The search bar setup needs both presenter and mainService, so it has to come after
        // mainService is read.
        initMyCover();
        initActionBar2();
        initSearchBar();
        // A missing or empty card list leads to a single album fragment under the "common" tag,
        // with no spinner to switch cards.
        if (ListUtils.isEmpty(beans)) {
            initAlbumFragment(null);
            HwSpinner spinner = findViewById(R.id.spinner_right);
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        } else {
            // Clearing first keeps a repeated init from appending the same cards a second time.
            if (!cardBeans.isEmpty()) {
                cardBeans.clear();
            }
            cardBeans.addAll(beans);
            // Example: opened from a card's detail page with two cards, cardId becomes the issuer
            // id of the first card; opened from the album, it stays null.
            if (pageType != null && pageType.equals(CardArtConstant.PageType.CARD_DETAIL)
                    && !ListUtils.isEmpty(cardBeans)) {
                cardId = cardBeans.get(0).getIssuerId();
            }
            // For a non-empty list no fragment is created here; the first one is loaded by the
            // spinner's initial selection callback.
            initSpinner();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toolbar is rebuilt after a configuration change so that the title size and the back
        // icon tint follow the new state.
        View rootView = findViewById(android.R.id.content);
        UiViewUtils.adaptMultiWindowMode(this, rootView, newConfig);
        initActionBar2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any focus left from the last tap, so the next tap is a fresh focus gain and opens
        // search again.
        findViewById(R.id.search_view).clearFocus();
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onVisibilityChange(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending item-change entries are discarded each time the activity leaves the foreground.
        TrafficCoverItemChangeManager.getInstance().clearNeedUpdateMap();
    }

    @Override
    public void addPresenters() {
        presenter = new CoverMarketPresent();
        addPresenter(presenter);
    }

    public final void initMyCover() {
        ImageView imageViewmyCover = findViewById(R.id.my_cover);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            LogC.debug(TAG,"this is darkThem", false);

            // mutate gives this view its own drawable state, so the tint does not reach other
            // users of the same icon resource.
            Drawable mDrawable =  imageViewmyCover.getDrawable().mutate();
            mDrawable = DrawableCompat.wrap(mDrawable);
            DrawableCompat.setTint(mDrawable, Color.parseColor("#dbffffff"));
            imageViewmyCover.setImageDrawable(mDrawable);
        }

        View view = findViewById(R.id.my_cover_layout);
        view.setOnClickListener(my -> onMyCoverClick(my));
    }

    @SuppressLint("NewApi")
    public final void initActionBar2() {
        Toolbar mToolbar = findViewById(R.id.hwtoolbar);
        setActionBar(mToolbar);//设置默认支持actionBar
        ActionBar mActionBar = WidgetBuilder.getActionBarUtil().getActionBar(getActionBar(), this);
        BaseActionBarUtil.setToolbarTitleSize(BaseCommonContext.getInstance().getApplicationContext(), mToolbar);//根据不同状态来设置标题栏

        if (mActionBar != null) {
            // Mutated for the same reason: the dark-theme color filter should only affect this
            // back icon.
            Drawable drawable = getResources().getDrawable(R.drawable.traffic_ic_back).mutate();
            if (BaseActionBarUtil.isDarkTheme(this)) {
                int bgWhite = getResources().getColor(
                        R.color.emui_11_appbar_title_dark);
                drawable.setColorFilter(
                        new PorterDuffColorFilter(bgWhite, PorterDuff.Mode.SRC_ATOP));
            }
            // Auto-mirroring flips the back arrow in right-to-left layouts.
            drawable.setAutoMirrored(true);
            ImageButton imageButton = findViewById(R.id.iv_back);
            imageButton.setImageDrawable(drawable);
            imageButton.setOnClickListener(back -> onBackClick(back));
            // The navigation icon reuses the image button's drawable, so both show the same tinted
            // arrow.
            mToolbar.setNavigationIcon(imageButton.getDrawable());
            mToolbar.setContentInsetsRelative(0, 0);
            HwSpinner hwSpinner = findViewById(R.id.spinner_right);
            // The negative offset lifts the drop-down list by margin_m relative to the spinner.
            hwSpinner.setDropDownVerticalOffset(-(int) getResources()
                    .getDimension(R.dimen.margin_m));
            UIUtil.adjustToolbarSpinner(getContext(), mToolbar, hwSpinner);


            SafeIntent intent = new SafeIntent(getIntent());
            String title = intent.getStringExtra("title");
            // A non-empty "title" extra replaces the default cover title.
            mActionBar.setTitle(
                    TextUtils.isEmpty(title) ? getResources()
                    .getString(R.string.transportation_change_cover_title_global) : title);

            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setHomeActionContentDescription(
                    getString(com.huawei.pay.R.string.huaweipay_check_return));
        }
    }

    private void initSearchBar() {
        searchBarLayout = findViewById(R.id.search_bar_layout);
        HwSearchView hwSearchView = findViewById(R.id.search_view);
        hwSearchView.setOnQueryTextFocusChangeListener((searchView, hasFocus) -> onSearchFocusChanged(searchView, hasFocus));
        // The hint arrives through a callback, and postSearchHint moves the view update onto the
        // UI thread.
        presenter.requestSearchHint(result -> postSearchHint(hwSearchView, result), mainService);
    }

    public final void postSearchHint(HwSearchView hwSearchView, String result) {
        runOnUiThread(() -> setSearchHint(result, hwSearchView));
    }

    public final void setSearchHint(String result, HwSearchView hwSearchView) {
        // A null or empty hint falls back to the default search hint string.
        if (TextUtils.isEmpty(result)) {
            hwSearchView.setQueryHint(getString(R.string.transportation_cover_search_default_hint));
        } else {
            hwSearchView.setQueryHint(result);
        }
    }

    @HAInstrumented
    public final void onBackClick(View v) {
        onBackPressed();
        ViewClickInstrumentation.clickOnView(v);
    }


    @HAInstrumented
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        // Only a focus gain reports the event and opens the search activity; losing focus is just
        // passed to the instrumentation.
        if (hasFocus) {
            NfcHianalyticsUtil.reportEvent(this, "VIEW_EVENT_CARDFACE_ALBUM_SEARCH", createReportBean().toMap());
            Intent intent = new Intent(BuscardCoverMarketActivity.this, BusCardCoverSearchActivity.class);
            // The intent is pinned to this app's package; if that throws IllegalArgumentException,
            // the error is logged and the intent is sent unpinned.
            try {
                if (getPackageName() != null) {
                    intent.setPackage(getPackageName());
                }
            } catch (IllegalArgumentException ex) {
                LogC.e(TAG, "initSearchBar error getPackageName ");
            }
            intent.putExtra("mainService",
                    mainService);
            SafeStartActivityUtil.safeStartActivity(this,
                    intent);
        }
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
    }


    public final void initSpinner() {
        List<String> names = new ArrayList<>();
        for (CardBean bean : cardBeans) {
            names.add(bean.getCardTitle());
        }
        int layout = R.layout.custom_spinner_item;
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(this, layout, names);

        HwSpinner spinner = findViewById(R.id.spinner_right);
        // Without a spinner view no adapter or listener is set, so no card fragment gets loaded.
        if (spinner == null) {
            return;
        }
        spinner.setVisibility(ListUtils.isEmpty(names) ? View.GONE : View.VISIBLE);
        int dropdowLayout = com.huawei.wallet.customview.R.layout.hwspinner_dropdown_item_red;
        arrayAdapter.setDropDownViewResource(dropdowLayout);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new DropDownListenser());
    }

    public final void initAlbumFragment(CardBean bean){
        LogC.info(TAG, "initFragment start");
        // Album fragments are tagged by card type, so cards that share a type find the same
        // fragment. A fragment found under the tag is reused as it is, keeping the bean it was
        // built with.
        String tag = bean != null ? bean.getCardType() : "common";
        FragmentManager fragmentManager = getSupportFragmentManager();
        currentFragment = (BaseMvvmFragment) fragmentManager.findFragmentByTag(tag);
        if (currentFragment == null) {
            currentFragment = new CardArtAlbumFragment(bean);
            ((CardArtAlbumFragment) currentFragment).setReportBean(createReportBean());
        }
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, though the change can then be lost on restore.
        fragmentManager.beginTransaction()
                .replace(R.id.cover_container, currentFragment, tag)
                .commitAllowingStateLoss();
    }

    public final void initIntroFragment(CardBean cardBean) {
        LogC.info(TAG, "initIntroFragment start");
        // Intro fragments are tagged by card id, so each card gets its own fragment, and fresh
        // arguments are set on both new and reused ones.
        String cardId = cardBean.getCardId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        currentFragment = (BaseMvvmFragment) fragmentManager.findFragmentByTag(cardId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("quickAppKey", cardBean);
        if (currentFragment == null) {
            currentFragment = new BuscardCoverIntroFragment();
            ((BuscardCoverIntroFragment) currentFragment).setReportBean(createReportBean());
        }
        currentFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.cover_container, currentFragment, cardId).commitAllowingStateLoss();
    }

    @Override
    public void setReportData(Map<String, String> reportMap) {
        super.setReportData(reportMap);
        // Adds the entrance and issuer id on top of whatever the base class already put in the
        // map.
        reportMap.putAll(createReportBean().toMap());
    }

    public class DropDownListenser
            implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
        private DropDownListenser() {
        }

        @HAInstrumented
        @Override
        public void onItemSelected(AdapterView<?> parent, View adapterView, int position,
                                   long id) {
            // 卡面类型，intro 时展示介绍页
            String cardType =
                    CoverContentManager.getInstance(getContext()).getContent(cardBeans.get(position).getCardId());
            // 点击了第几个spinner的选项
            NfcHianalyticsUtil.reportEvent(BuscardCoverMarketActivity.this, "VIEW_EVENT_CARDFACE_ALBUM_SELECT_CARD", createReportBean().toMap());
            // Recorded before the fragment switch, so a later my-cover tap hands over this card.
            selectedIndex = position;
            if (TextUtils.equals(cardType, "intro")) {
                setSearchBarVisibility(View.GONE);
                initIntroFragment(cardBeans.get(position));
            } else {
                setSearchBarVisibility(View.VISIBLE);
                initAlbumFragment(cardBeans.get(position));
            }
            ViewClickInstrumentation.clickOnListView(parent, adapterView, position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @HAInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        }
    }

    @HAInstrumented
    public final void onMyCoverClick(View view) {
        LogC.info(TAG, "initMyCoverButton onclick");
        // A repeated tap inside the double-click window is only logged and passed to the
        // instrumentation; it neither reports nor starts the activity.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "initMyCoverButton double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        NfcHianalyticsUtil.reportEvent(this, "VIEW_EVENT_CARDFACE_ALBUM_MY_COVER", createReportBean().toMap());

        startMyCoverActivity();
        ViewClickInstrumentation.clickOnView(view);
    }



    public final void setSearchBarVisibility(int visibility) {
        if (searchBarLayout != null) {
            searchBarLayout.setVisibility(visibility);
        }
    }

    public final void startMyCoverActivity() {
        Intent intent = new Intent(this, BuscardMyCoverActivity.class);
        try {
            if (BuscardCoverMarketActivity.this.getPackageName() != null) {
                intent.setPackage(BuscardCoverMarketActivity.this.getPackageName());
            }
        } catch (IllegalArgumentException ex) {
            LogC.e(TAG, "startMyCoverActivity error getPackageName ");
        }
        intent.putExtra("from", CardArtConstant.PageType.ALBUM);
        // REORDER_TO_FRONT brings an existing my-cover activity forward instead of stacking a new
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("mainService", mainService);
        SafeStartActivityUtil.safeStartActivity(BuscardCoverMarketActivity.this, intent);

        // With an empty card list no card is handed to CoverActivityManager; otherwise the
        // spinner's current card is.
        if (!ListUtils.isEmpty(cardBeans)) {
            CoverActivityManager.getInstance().setCardBean(cardBeans.get(selectedIndex));
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar arrow and the system back (below) report the same back event before leaving.
        NfcHianalyticsUtil.reportEvent(this, "VIEW_EVENT_CARDFACE_ALBUM_BACK", createReportBean().toMap());
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        NfcHianalyticsUtil.reportEvent(this, "VIEW_EVENT_CARDFACE_ALBUM_BACK", createReportBean().toMap());
        super.onBackPressed();
    }

    public final CardfaceReportBean createReportBean() {
        // A new bean is built for each event, so it always reflects the current cardId and
        // pageType; a null pageType becomes the string "null" through String.valueOf.
        CardfaceReportBean cardfaceReportBean = new CardfaceReportBean((String) null);
        cardfaceReportBean.setIssuerId(cardId);
        cardfaceReportBean.setEntrance(String.valueOf(pageType));
        return cardfaceReportBean;
    }

}
