/*
 * Shows a cover (card face) market for the cards registered under one service. init reads the
 * "from" page type and "mainService" from the intent and finishes when the service or its card
 * list is empty. It then builds the toolbar, search box, "my cover" button and tab bar, and
 * selects a card through the spinner. Selecting a card calls loadAlbums, which shows a cached
 * album if one exists, then syncs from the server and reloads; both paths end in
 * handleLoadedAlbums. That method decides whether a solid-card page is offered, and
 * refreshOnUiThread rebuilds the ViewPager on the UI thread with a digital page and, optionally, a
 * solid page. currentTab is shared by the tab listener, the page listener and the saved instance
 * state, so the chosen page survives recreation.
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

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.LoadAlbumCallBack;
import com.huawei.wallet.cardart.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.cardart.model.database.AlbumDbManager;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.CoverActivityManager;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.mvp.BaseMvpActionBarActivity;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.UIUtil;
import com.huawei.wallet.cardart.viewmodel.adapter.CoverAlbumAdapter;
import com.huawei.wallet.cardart.viewmodel.present.CoverMarketPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HuaweiCardCoverMarketActivity extends BaseMvpActionBarActivity {
    public static final String TAG = "HuaweiCardCoverMarketActivity";
    /**
     * Bundle key that onSaveInstanceState writes currentTab under and onCreate reads back, with 0
     * as the default when the key is absent.
     */
    public static final String CURRENT_TAB_KEY = "current_tab";
    /**
     * REGION_TITLES and CARD_TYPES are parallel arrays: index 0 is the digital tab and index 1 the
     * solid tab. initHwSubTabView reads both with the same index, so they must keep the same
     * length and order.
     */
    public static final int[] REGION_TITLES = {R.string.transportation_cover_digital_card_region,
            R.string.transportation_cover_solid_card_region};
    /**
     * These strings also serve as analytics event names: onPageSelected reports CARD_TYPES[i] for
     * the page the user lands on.
     */
    public static final String[] CARD_TYPES = {"DigitalCard", "SolidCard"};
    /**
     * Index into cardBeans of the card whose albums are shown. refreshSubTabAndViewPager compares
     * a loaded card against cardBeans.get(selectedCardIndex) to drop results that belong to an
     * earlier selection.
     */
    public int selectedCardIndex;
    /**
     * Holds the last fragment returned by getVirtualFragment; onResume forwards visibility changes
     * to it while it is added.
     */
    public CardArtAlbumFragment digitalCardFragment;
    public SolidCardArtAlbumFragment solidCardFragment;
    public CoverMarketPresent coverMarketPresent;
    /**
     * Issuer id sent in every analytics report. It is set only when the screen is opened from the
     * card detail page, to the first card's logo value; otherwise it stays null.
     */
    public String cardId;
    /**
     * Read from the "from" extra and possibly null; buildReportBean passes it through
     * String.valueOf, so a null page type is reported as the text "null".
     */
    public CardArtConstant.PageType pageType;
    public View searchBarLayout;
    public String mainService;
    public HwSubTabWidget subTabWidget;
    public HwViewPager viewPager;
    public CoverAlbumAdapter coverAlbumAdapter;
    /**
     * Kept so initViewPager can remove the previous listener before it adds a new one. Without the
     * removal, every album refresh would stack another listener on the same pager.
     */
    private com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Cards for mainService in the order they were received. Spinner positions map one to one onto
     * these indices because the spinner adapter is built from this list in order.
     */
    public ArrayList<CardBean> cardBeans = new ArrayList<>();
    /**
     * Current page index: 0 is the digital page and 1 the solid page. It is restored in onCreate
     * before super.onCreate and is updated both by tab taps and by swipes.
     */
    public int currentTab = 0;
    /**
     * Filled with CARD_TYPES in tab order by initHwSubTabView. The list is cleared first, so a
     * repeated call does not duplicate entries.
     */
    public List<String> tabTypes = new ArrayList<>();
    /**
     * Pages handed to CoverAlbumAdapter. initViewPager rebuilds the list each time; its first
     * entry is always the digital fragment, and a solid fragment is added second only when one is
     * available.
     */
    public ArrayList<Fragment> pagerFragments = new ArrayList<>();
    /**
     * Set when onActivityResult sees request code 0; onResume then sends the solid fragment an
     * extra onVisibilityChange(1).
     */
    public boolean activityResulted = false;
    /**
     * Relays tab taps to the ViewPager; the page change listener created in initViewPager handles
     * the opposite direction.
     */
    public final HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
            int position = hwSubTab.c();
            LogC.info(TAG, "onSubTabSelected, mCurPage:" + HuaweiCardCoverMarketActivity.this.currentTab
                    + ",position:" + position);
            // The pager has no adapter until the first initViewPager, so tab taps that happen
            // before albums load are ignored.
            if (HuaweiCardCoverMarketActivity.this.viewPager.getAdapter() == null) {
                return;
            }
            // Positions past the adapter count are ignored. For example, when only the digital
            // page exists the count is 1, so a selection at position 1 leaves currentTab and the
            // pager unchanged.
            if (position < HuaweiCardCoverMarketActivity.this.viewPager.getAdapter().getCount()) {
                LogC.info(TAG, "onSubTabSelected, hwViewPager setCurrentItem");
                HuaweiCardCoverMarketActivity.this.currentTab = position;
                HuaweiCardCoverMarketActivity.this.viewPager.setCurrentItem(HuaweiCardCoverMarketActivity.this.currentTab);
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }
    };

    /**
     * Listens to the card spinner. Selecting entry i reloads albums for cardBeans.get(i) through
     * selectCard, and the click is also passed to the analytics instrumentation.
     */
    public class DropDownListenser implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

        private DropDownListenser() {
        }

        @Override
        @HAInstrumented
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
            HuaweiCardCoverMarketActivity.this.selectCard(i);
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
        }
    }

    /**
     * Builds a fresh analytics payload on each call, so it always reflects the current cardId and
     * pageType values.
     */
    private CardfaceReportBean buildReportBean() {
        CardfaceReportBean cardfaceReportBean = new CardfaceReportBean((String) null);
        cardfaceReportBean.setIssuerId(this.cardId);
        cardfaceReportBean.setEntrance(String.valueOf(this.pageType));
        return cardfaceReportBean;
    }

    /**
     * Fills the spinner with card titles. With at most one card the spinner is hidden and card 0
     * is selected directly. With more cards the selection arrives only through DropDownListenser.
     * If the spinner view is not found, no card is selected and no albums load.
     */
    private void initCardSpinner() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.cardBeans.iterator();
        while (it.hasNext()) {
            arrayList.add(((CardBean) it.next()).getCardTitle());
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_item, arrayList);
        HwSpinner hwSpinner = (HwSpinner) findViewById(R.id.spinner_right);
        if (hwSpinner != null) {
            // init has already finished when the list is empty, so this branch sees exactly one
            // card and selectCard(0) is in range.
            if (arrayList.size() <= 1) {
                hwSpinner.setVisibility(View.GONE);
                selectCard(0);
            } else {
                hwSpinner.setVisibility(View.VISIBLE);
                arrayAdapter.setDropDownViewResource(com.huawei.wallet.customview.R.layout.hwspinner_dropdown_item_red);
                hwSpinner.setAdapter(arrayAdapter);
                hwSpinner.setOnItemSelectedListener(new DropDownListenser());
            }
        }
    }

    private void initMyCoverButton() {
        ImageView imageView = (ImageView) findViewById(R.id.my_cover);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            LogC.log(TAG, "this is darkThem", false);
            // mutate gives this ImageView its own drawable state, so the dark-theme tint does not
            // change other users of the same drawable resource.
            Drawable mutate = imageView.getDrawable().mutate();
            mutate = DrawableCompat.wrap(mutate);
            DrawableCompat.setTint(mutate, Color.parseColor("#dbffffff"));
            imageView.setImageDrawable(mutate);
        }
        View findViewById = findViewById(R.id.my_cover_layout);
        if (findViewById == null) {
            LogC.log(TAG, "myCoverBtn is null", false);
        } else {
            // The click is handled in onMyCoverClick, which filters out repeated taps and then
            // opens the my-cover screen.
            findViewById.setOnClickListener(view -> onMyCoverClick(view));
        }
    }

    @HAInstrumented
    private void onMyCoverClick(View view) {
        LogC.info(TAG, "initMyCoverButton onclick");
        // A repeated tap on the same view id is dropped. The instrumentation call still runs on
        // both paths so the analytics click is recorded either way.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "initMyCoverButton double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        NfcHianalyticsUtil.reportCardFaceShop(this, "VIEW_EVENT_CARDFACE_ALBUM_MY_COVER", buildReportBean().toMap());
        openMyCover();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The search box works as an entry point to a separate search screen: gaining focus opens
     * BusCardCoverSearchActivity (see onSearchFocusChange). The hint is requested from the
     * presenter and stays unchanged when no presenter exists.
     */
    private void initSearchView() {
        this.searchBarLayout = findViewById(R.id.search_bar_layout);
        HwSearchView hwSearchView = (HwSearchView) findViewById(R.id.search_view);
        hwSearchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> onSearchFocusChange(view, hasFocus));
        if (this.coverMarketPresent == null) {
            return;
        }
        // postSearchHint moves the hint update onto the UI thread through runOnUiThread before it
        // touches the view.
        this.coverMarketPresent.requestSearchHint(hint -> postSearchHint(hwSearchView, hint), this.mainService);
    }

    /**
     * Called from init and again on every configuration change, so the back icon, title and
     * spinner placement are rebuilt each time. The back drawable is mutated before any dark-theme
     * color filter is applied and is auto-mirrored for right-to-left layouts.
     */
    @SuppressLint({"NewApi"})
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hwtoolbar);
        setActionBar(toolbar);
        ActionBar actionBar = WidgetBuilder.getActionBarUtil().getActionBar(getActionBar(), this);
        BaseActionBarUtil.setToolbarTitleSize(BaseCommonContext.getInstance().getContext(), toolbar);
        if (actionBar != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.traffic_ic_back).mutate();
            if (BaseActionBarUtil.isDarkTheme(this)) {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.emui_11_appbar_title_dark), PorterDuff.Mode.SRC_ATOP));
            }
            drawable.setAutoMirrored(true);
            ImageButton imageButton = (ImageButton) findViewById(R.id.iv_back);
            if (imageButton != null) {
                imageButton.setImageDrawable(drawable);
                imageButton.setOnClickListener(view -> onBackButtonClick(view));
            }
            toolbar.setNavigationIcon(imageButton.getDrawable());
            toolbar.setContentInsetsRelative(0, 0);
            UIUtil.adjustToolbarSpinner(getContext(), toolbar, (HwSpinner) findViewById(R.id.spinner_right));
            actionBar.setTitle(R.string.transportation_change_cover_title_global);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeActionContentDescription(getString(com.huawei.pay.R.string.huaweipay_check_return));
        }
    }

    @HAInstrumented
    private void onSearchFocusChange(View view, boolean z) {
        // The search screen opens only when focus is gained and CoverActivityManager reports not
        // visible. onResume clears focus, so after returning from search a new tap gains focus
        // again and reopens it.
        if (z && !CoverActivityManager.getInstance().isVisible()) {
            NfcHianalyticsUtil.reportCardFaceShop(this, "VIEW_EVENT_CARDFACE_ALBUM_SEARCH", buildReportBean().toMap());
            Intent intent = new Intent(this, BusCardCoverSearchActivity.class);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.putExtra("mainService", this.mainService);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, z);
    }

    /**
     * A null or empty hint falls back to the default search hint string.
     */
    private void updateSearchHint(String str, HwSearchView hwSearchView) {
        if (TextUtils.isEmpty(str)) {
            hwSearchView.setQueryHint(getString(R.string.transportation_cover_search_default_hint));
        } else {
            hwSearchView.setQueryHint(str);
        }
    }

    private void postSearchHint(HwSearchView hwSearchView, String str) {
        runOnUiThread(() -> updateSearchHint(str, hwSearchView));
    }

    @HAInstrumented
    private void onBackButtonClick(View view) {
        onBackPressed();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Null-guarded because searchBarLayout is assigned only in initSearchView; selectCard passes
     * 0, which is View.VISIBLE.
     */
    private void setSearchBarVisibility(int i) {
        if (this.searchBarLayout != null) {
            this.searchBarLayout.setVisibility(i);
        }
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing my-cover screen forward instead of
     * stacking a new one. The selected card is handed over through CoverActivityManager rather
     * than in the intent, and this step is skipped when cardBeans is empty.
     */
    private void openMyCover() {
        Intent intent = new Intent(this, BuscardMyCoverActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtra("from", CardArtConstant.PageType.ALBUM);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("mainService", this.mainService);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        if (!ListUtils.isEmpty(this.cardBeans)) {
            CoverActivityManager.getInstance().setCardBean(this.cardBeans.get(this.selectedCardIndex));
        }
    }

    /**
     * Returns true to the refresh as soon as any album contains a solid card face that
     * isCardFaceAvailable accepts with FALSE. The inner break leaves the card iterator and the
     * flag check leaves the album loop. For example, albums [digital-only, (unavailable solid,
     * available solid)] give true at the second solid item. An empty album list reports a
     * description event and refreshes with false.
     */
    public final void checkHasSolidCard(List<AlbumItem> list, CardBean cardBean) {
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "checkHasSolidCard albumItems is empty");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "checkHasSolidCard albumItems is empty");
            refreshOnUiThread(cardBean, false);
            return;
        }
        LogC.info(TAG, "checkHasSolidCard albumItems size " + list.size());
        // z becomes true on the first available solid card face and then ends both loops.
        boolean z = false;
        for (int i = 0; i < list.size(); i++) {
            List cardList = list.get(i).getCardList();
            if (!ListUtils.isEmpty(cardList)) {
                Iterator it = cardList.iterator();
                while (it.hasNext()) {
                    TrafficCardFaceItem trafficCardFaceItem = (TrafficCardFaceItem) it.next();
                    if (CardArtUtils.isSolidCardFaceItem(trafficCardFaceItem)) {
                        if (CardArtUtils.isCardFaceAvailable(trafficCardFaceItem, Boolean.FALSE)) {
                            z = true;
                            break;
                        }
                    } else {
                        continue;
                    }
                }
                if (z) {
                    break;
                }
            } else {
                continue;
            }
        }
        refreshOnUiThread(cardBean, z);
    }

    /**
     * Looks up an existing digital fragment by the card id, or by "common" when cardBean is null.
     * A new fragment is created only when none is found, and only a new one gets the report bean
     * and the banner.
     */
    public final Fragment getVirtualFragment(CardBean cardBean) {
        LogC.info(TAG, "getVirtualFragment");
        String str = "common";
        if (cardBean != null) {
            str = cardBean.getCardId();
            LogC.info(TAG, "initFragment groupProductId " + str);
        }
        this.digitalCardFragment = (CardArtAlbumFragment) getSupportFragmentManager().findFragmentByTag(str);
        if (this.digitalCardFragment == null) {
            this.digitalCardFragment = new CardArtAlbumFragment(cardBean);
            this.digitalCardFragment.setReportBean(buildReportBean());
            this.digitalCardFragment.setBannerEnabled(true);
        }
        return this.digitalCardFragment;
    }

    /**
     * The tag is the card id plus "solid", for example "123" becomes "123solid" and a null card
     * becomes "commonsolid", which keeps it apart from the digital fragment's tag.
     * NEW_SOLID_FRAGMENT is reported only when a fragment is actually created.
     */
    public final Fragment getSolidFragment(CardBean cardBean) {
        LogC.info(TAG, "getSolidFragment");
        String str = "common";
        if (cardBean != null) {
            str = cardBean.getCardId();
        }
        str = str + "solid";
        this.solidCardFragment = (SolidCardArtAlbumFragment) getSupportFragmentManager().findFragmentByTag(str);
        if (this.solidCardFragment == null) {
            this.solidCardFragment = new SolidCardArtAlbumFragment(cardBean);
            this.solidCardFragment.setReportBean(buildReportBean());
            NfcHianalyticsUtil.reportCardFaceShop(this, "NEW_SOLID_FRAGMENT", new LinkedHashMap());
        }
        return this.solidCardFragment;
    }

    /**
     * Rebuilds the tab bar from REGION_TITLES and refills tabTypes. The third argument of the add
     * call is true only for the index equal to currentTab. The bar starts hidden and is shown only
     * by refreshSubTabAndViewPager when a solid page exists.
     */
    public final void initHwSubTabView() {
        LogC.log(TAG, "initHwSubTabView", false);
        this.subTabWidget.g0();
        this.tabTypes.clear();
        int i3 = 0;
        int i4 = 0;
        // i3 and i4 always advance together, so both equal the tab index.
        while (i3 < REGION_TITLES.length) {
            HwSubTab subTab = this.subTabWidget.d0(getString(REGION_TITLES[i3]), this.subTabListener, i4);
            this.tabTypes.add(CARD_TYPES[i3]);
            this.subTabWidget.r(subTab, i4, i4 == this.currentTab);
            i4++;
            i3++;
        }
        this.subTabWidget.setVisibility(View.GONE);
    }

    @Override
    public void addPresenters() {
        // The presenter created here is the one initSearchView uses to request the search hint.
        this.coverMarketPresent = new CoverMarketPresent();
        addPresenter(this.coverMarketPresent);
    }

    /**
     * Runs on the UI thread after albums load. It is skipped while finishing, before the views
     * exist, or when the card is no longer the selected one. z controls both the tab bar and the
     * solid page.
     */
    public final void refreshSubTabAndViewPager(CardBean cardBean, boolean z) {
        LogC.info(TAG, "enter refreshSubTabAndViewPager");
        if (isFinishing()) {
            LogC.info(TAG, "refreshSubTabAndViewPager, isFinishing");
        } else if (cardBean == null || this.subTabWidget == null || this.viewPager == null) {
            LogC.info(TAG, "refreshSubTabAndViewPager, param error");
        } else if (cardBean != this.cardBeans.get(this.selectedCardIndex)) {
            LogC.info(TAG, "refreshSubTabAndViewPager, card no longer selected");
        } else {
            if (z) {
                this.subTabWidget.setVisibility(View.VISIBLE);
            } else {
                this.subTabWidget.setVisibility(View.GONE);
            }
            initViewPager(cardBean, z);
        }
    }

    /**
     * Builds the cache key as mainService + "_" + cardType. For example, service "S" with card
     * type "T" gives "S_T", and a null or empty card type gives "S_null". The server sync always
     * runs, so for a cached card handleLoadedAlbums can run twice; the staleness check in
     * refreshSubTabAndViewPager drops results for a card no longer selected.
     */
    public void loadAlbums(CardBean cardBean) {
        String cardType = (cardBean == null || TextUtils.isEmpty(cardBean.getCardType())) ? null : cardBean.getCardType();
        String str = this.mainService + "_" + cardType;
        String albumValue = AlbumDbManager.getInstance(this).getAlbumValue(str);
        TrafficCardFaceModel createTrafficCardFaceModel = ModelFactory.createTrafficCardFaceModel(this.mainService);
        // Show the cached album first, then sync from the server and reload it
        if (!TextUtils.isEmpty(albumValue)) {
            createTrafficCardFaceModel.loadLocalAlbum(this, cardType, new LoadAlbumCallBack() {
                @Override
                public void onAlbumsLoaded(List<AlbumItem> list) {
                    LogC.info(HuaweiCardCoverMarketActivity.TAG, "load local market res success");
                    BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "load local MarketRes success");
                    HuaweiCardCoverMarketActivity.this.handleLoadedAlbums(list, cardBean);
                }
            }, null);
        }
        // The type filter sent to the server asks for solid faces only when isVersionAllowed
        // holds; otherwise it asks for "digital" alone.
        String str2 = "digital";
        if (CardArtUtils.isVersionAllowed(getApplicationContext())) {
            str2 = "digital|solid";
        }
        final String str3 = cardType;
        final CardBean cardBean2 = cardBean;
        createTrafficCardFaceModel.getCardFaceAlbumWithArgs(this, cardType, str2, new SyncAlbumCallBack() {
            @Override
            public void onAlbumsSynced(List<TrafficCardFaceItem> list) {
                LogC.info(HuaweiCardCoverMarketActivity.TAG, "sync server market res success");
                BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "load server MarketRes success");
                createTrafficCardFaceModel.loadLocalAlbum(HuaweiCardCoverMarketActivity.this, str3, new LoadAlbumCallBack() {
                    @Override
                    public void onAlbumsLoaded(List<AlbumItem> list) {
                        LogC.info(HuaweiCardCoverMarketActivity.TAG, "load server market res success");
                        HuaweiCardCoverMarketActivity.this.handleLoadedAlbums(list, cardBean2);
                    }
                }, null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huaweicard_cover_market;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Model callbacks may arrive off the UI thread, so the view refresh is posted with
     * runOnUiThread.
     */
    public final void refreshOnUiThread(CardBean cardBean, boolean z) {
        runOnUiThread(() -> refreshSubTabAndViewPager(cardBean, z));
    }

    /**
     * Removes every fragment the manager holds, using commitAllowingStateLoss so the removal does
     * not throw after state has been saved. It then rebuilds pagerFragments, installs a new
     * adapter and reapplies currentTab, so the user stays on the same page across refreshes.
     */
    public final void initViewPager(CardBean cardBean, boolean z) {
        LogC.log(TAG, "initViewPager", false);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        for (Fragment fragment : supportFragmentManager.getFragments()) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        this.pagerFragments.clear();
        this.pagerFragments.add(getVirtualFragment(cardBean));
        if (z) {
            this.pagerFragments.add(getSolidFragment(cardBean));
            LogC.info(TAG, "hasSolidCard, add solid fragment");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "hasSolidCard, add solid fragment");
        }
        this.coverAlbumAdapter = new CoverAlbumAdapter(this.pagerFragments, supportFragmentManager);
        this.viewPager.setAdapter(this.coverAlbumAdapter);
        this.viewPager.setCurrentItem(this.currentTab);
        if (this.pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.pageChangeListener = new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // Keeps the tab indicator in step with the swipe offset while the user drags
                // between pages.
                HuaweiCardCoverMarketActivity.this.subTabWidget.setSubTabScrollingOffsets(i, f);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                LogC.info(HuaweiCardCoverMarketActivity.TAG, "onPageSelected, mCurPage:" + HuaweiCardCoverMarketActivity.this.currentTab + ",latest is:" + i);
                // A swipe updates currentTab and the tab selection, mirroring what subTabListener
                // does for tab taps.
                HuaweiCardCoverMarketActivity.this.currentTab = i;
                HuaweiCardCoverMarketActivity.this.subTabWidget.setSubTabSelected(i);
                // The bounds check keeps the analytics lookup within the two CARD_TYPES entries.
                if (i >= 0 && i < CARD_TYPES.length) {
                    NfcHianalyticsUtil.reportCardFaceShop(HuaweiCardCoverMarketActivity.this.getContext(), CARD_TYPES[i], new LinkedHashMap());
                }
            }
        };
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    @Override
    public void init() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.pageType = (CardArtConstant.PageType) safeIntent.getSerializableExtra("from");
        this.mainService = safeIntent.getStringExtra("mainService");
        // Without a service there is nothing to load, so the activity finishes before any view is
        // set up.
        if (TextUtils.isEmpty(this.mainService)) {
            finish();
            return;
        }
        // The card list is fetched here but checked only after the views and tabs are initialized,
        // so the finish below happens with the views already built.
        List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(this.mainService);
        initMyCoverButton();
        initToolbar();
        initSearchView();
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.mSubTabView);
        this.subTabWidget.setBackgroundColor(getResources().getColor(com.huawei.wallet.commonbase.R.color.transparent));
        this.viewPager = (HwViewPager) findViewById(R.id.hwViewPager);
        this.viewPager.setSaveEnabled(false);
        initHwSubTabView();
        if (ListUtils.isEmpty(cardList)) {
            finish();
            return;
        }
        // Cleared before addAll, so a repeated init does not duplicate cards.
        if (!this.cardBeans.isEmpty()) {
            this.cardBeans.clear();
        }
        this.cardBeans.addAll(cardList);
        // cardId is taken from the first card's logo value, and only for entry from the card
        // detail page.
        if (this.pageType != null && this.pageType.equals(CardArtConstant.PageType.CARD_DETAIL) && !ListUtils.isEmpty(this.cardBeans)) {
            this.cardId = this.cardBeans.get(0).getCardLogo();
        }
        initCardSpinner();
    }

    /**
     * Performs no bounds check: the callers pass 0 when there is exactly one card, or a spinner
     * position, which matches a cardBeans index.
     */
    public final void selectCard(int i) {
        NfcHianalyticsUtil.reportCardFaceShop(this, "VIEW_EVENT_CARDFACE_ALBUM_SELECT_CARD", buildReportBean().toMap());
        this.selectedCardIndex = i;
        setSearchBarVisibility(0);
        loadAlbums(this.cardBeans.get(i));
    }

    public final void handleLoadedAlbums(List<AlbumItem> list, CardBean cardBean) {
        // When the version check fails, the solid page is never offered, which matches the
        // digital-only filter sent to the server in loadAlbums.
        if (CardArtUtils.isVersionAllowed(getApplicationContext())) {
            checkHasSolidCard(list, cardBean);
        } else {
            refreshOnUiThread(cardBean, false);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 0 sets the flag; other request codes leave it unchanged.
        if (i == 0) {
            this.activityResulted = true;
        }
    }

    @Override
    public void onBackPressed() {
        NfcHianalyticsUtil.reportCardFaceShop(this, "VIEW_EVENT_CARDFACE_ALBUM_BACK", buildReportBean().toMap());
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogC.info(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(configuration);
        // The adapter is notified and currentTab reapplied so the pager shows the same page after
        // the configuration change. The toolbar is then rebuilt.
        UiViewUtils.adaptMultiWindowMode(this, findViewById(android.R.id.content), configuration);
        if (!(this.coverAlbumAdapter == null || this.viewPager == null)) {
            this.coverAlbumAdapter.notifyDataSetChanged();
            this.viewPager.setCurrentItem(this.currentTab);
        }
        initToolbar();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // currentTab is the only record of the page across recreation because init calls
        // setSaveEnabled(false) on the pager, so the pager does not restore its own state.
        if (bundle != null) {
            this.currentTab = bundle.getInt(CURRENT_TAB_KEY, 0);
            LogC.info(TAG, "onCreate mCurPage:" + this.currentTab);
        }
        super.onCreate(bundle);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.reportCardFaceShop(this, "VIEW_EVENT_CARDFACE_ALBUM_BACK", buildReportBean().toMap());
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each time the screen leaves the foreground, the pending item-change map held by
        // TrafficCoverItemChangeManager is cleared.
        TrafficCoverItemChangeManager.getInstance().clearNeedUpdateMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing focus lets the next tap on the search box gain focus again and reopen the
        // search screen.
        findViewById(R.id.search_view).clearFocus();
        if (this.digitalCardFragment != null && this.digitalCardFragment.isAdded()) {
            this.digitalCardFragment.onVisibilityChange(0);
        }
        if (this.solidCardFragment != null && this.solidCardFragment.isAdded()) {
            this.solidCardFragment.onVisibilityChange(0);
            // After a result with request code 0, the solid fragment receives
            // onVisibilityChange(1) in addition to onVisibilityChange(0).
            if (this.activityResulted) {
                this.solidCardFragment.onVisibilityChange(1);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle bundle) {
        // Stored before super.onSaveInstanceState, under the key that onCreate reads.
        bundle.putInt(CURRENT_TAB_KEY, this.currentTab);
        LogC.info(TAG, "onSaveInstanceState mCurPage:" + this.currentTab);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // Adds the issuer id and entrance to the base report data; matching keys already in the
        // map are overwritten.
        map.putAll(buildReportBean().toMap());
    }
}
