/*
 * Hosts the bus card cover search screen: a search view above a container that switches between
 * the hot key, association and result fragments. SearchPresent holds the current view status. Each
 * change reaches viewStatusListener, which calls showViewForStatus to swap the fragment in
 * search_container. The status switch, init and the search button all first call
 * updateNetworkState, which shows the network failure layout while offline and makes the caller
 * return early. The search view is set up in init on older ROMs and in onTitleChanged otherwise.
 */
package com.huawei.wallet.cardart.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsearchview.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.cardart.model.SearchModel;
import com.huawei.wallet.cardart.model.manager.CoverActivityManager;
import com.huawei.wallet.cardart.mvp.BaseMvpActionBarActivity;
import com.huawei.wallet.cardart.view.adapter.SelectCardDialogUtil;
import com.huawei.wallet.cardart.viewmodel.data.HideKeyboardEvent;
import com.huawei.wallet.cardart.viewmodel.present.SearchPresent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.BaseLibUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusCardCoverSearchActivity extends BaseMvpActionBarActivity {
    /**
     * Fragment manager tags. Each show*Fragment method looks its fragment up by tag, so an
     * instance that already exists is reused rather than created again.
     */
    public static final String RESULT_TAG = "result";

    public static final String HOT_WORD_TAG = "hot_word";

    public static final String KEY_WORD_TAG = "key_word";
    public static final int DEFAULT_SEARCH_LIMIT = 16;
    /**
     * Stays null until initSearchView runs, which is why hideKeyboard, setSearchHint and
     * setQueryAndSearch check it first.
     */
    public HwSearchView searchView;
    public SearchPresent presenter;
    /**
     * While false, typing does not switch to the association list. setQueryAndSearch clears it
     * before filling the query itself, and the search field gaining focus sets it again.
     */
    public boolean associationEnabled = true;
    public static final String TAG = BusCardCoverSearchActivity.class.getSimpleName();

    /**
     * 切换搜索内容时刷新界面
     */
    public PropertyChangeListener viewStatusListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // The cast expects the presenter to publish a ViewStatus as the new value of each
            // event.
            SearchPresent.ViewStatus viewStatus = (SearchPresent.ViewStatus) event.getNewValue();
            showViewForStatus(viewStatus);
        }
    };

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.cardart.R.layout.traffic_cover_search_activity;
    }

    @Override
    public void init() {
        // Tapping the failure layout retries through onSearchButtonClick, which checks the network
        // again.
        findViewById(com.huawei.wallet.cardart.R.id.network_fail_layout).setOnClickListener(this::onSearchIconClick);
        HwButton hwButton = findViewById(com.huawei.nfc.R.id.set_network_button);
        hwButton.setOnClickListener(this::onNetworkSettingsClick);
        // Minimum width is half the screen width, for example 540 px on a screen 1080 px wide.
        hwButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        // Set visible here and back to not visible in onDestroy.
        CoverActivityManager.getInstance().setVisible(true);
        // While offline, init stops here, so both the reset to hot keys and the older-ROM search
        // view setup are skipped.
        if (updateNetworkState()) {
            return;
        }
        if (null != presenter) {
            presenter.resetSearch();
            presenter.setViewStatus(SearchPresent.ViewStatus.HOT_KEY);
        }
        if (!RomVersionUtil.isRomAboveApi15Alt()) {
            initSearchView();
        }
    }

    @Override
    public String getPrefixTag() {
        return BusCardCoverSearchActivity.class.getSimpleName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UiViewUtils.adaptMultiWindowMode(this, findViewById(android.R.id.content), newConfig);
        SelectCardDialogUtil.getInstance().dismissDialog();
    }

    @Override
    public void addPresenters() {
        SafeIntent intent = new SafeIntent(getIntent());
        String service = intent.getStringExtra("mainService");
        presenter = new SearchPresent(service);
        addPresenter(presenter);
        // Also registered in onResume and unregistered in onStop, so the listener is restored each
        // time the activity comes back from the background.
        presenter.registerResultListener();
        presenter.addViewStatusListener(viewStatusListener);
    }

    @Override
    public void onStop() {
        LogC.infoWithFlag(getPrefixTag(), "onStop", false);
        super.onStop();
        presenter.unregisterResultListener();
    }

    /**
     * Runs on the main thread because it changes the input method and view focus. It is received
     * only between EventBus registration in onCreate and unregistration in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHideKeyboardEvent(HideKeyboardEvent event) {
        LogC.info(TAG, "handleHideKeyboardEvent");
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != searchView && null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            // Clearing focus after hiding the keyboard means the next focus gain runs the focus
            // listener, which re-enables association.
            searchView.clearFocus();
        }
    }

    public final void showViewForStatus(SearchPresent.ViewStatus status) {
        // While offline, no fragment is swapped, whatever the status.
        if (updateNetworkState()) {
            return;
        }
        switch (status) {
            case HOT_KEY:
                showHotKeyFragment();
                break;
            case ASSOICAT_KEY:
                showAssociationFragment();
                break;
            case SEARCH_RESULT:
                showResultFragment();
                break;
            // Any other status leaves the current fragment in place.
            default:
                break;
        }
    }

    public final void onSearchButtonClick() {
        if (updateNetworkState()) {
            return;
        }
        // If results are already shown, the typed text is recorded in history and the result
        // fragment is shown again, and an empty query does nothing. In any other status the search
        // is reset to hot keys and the search view is set up again.
        if (null != presenter && presenter.getViewStatus() == SearchPresent.ViewStatus.SEARCH_RESULT) {
            String keyWords = String.valueOf(searchView.getQuery());
            if (!TextUtils.isEmpty(keyWords)) {
                presenter.addSearchHistory(keyWords);
                showResultFragment();
            }
        } else {
            if (null != presenter) {
                presenter.resetSearch();
                presenter.setViewStatus(SearchPresent.ViewStatus.HOT_KEY);
            }
            initSearchView();
        }
    }

    public final void initBackButton() {
        AppCompatImageView imageView = findViewById(R.id.hwsearchview_back_button);
        imageView.setContentDescription(getResources().getString(com.huawei.pay.R.string.huaweipay_check_return));
        // On HarmonyOS the widget's own back icon is kept, and only the description and click
        // handler are set.
        if (!SystemUtil.isHarmonyOs()) {
            // mutate() gives this drawable its own state, so the dark-mode color filter does not
            // change other uses of the same resource.
            Drawable drawable = getResources().getDrawable(com.huawei.wallet.cardart.R.drawable.traffic_ic_back).mutate();
            if (BaseActionBarUtil.isDarkMode(this)) {
                int blackColor = getResources().getColor(com.huawei.wallet.cardart.R.color.emui_11_appbar_title_dark);
                drawable.setColorFilter(new PorterDuffColorFilter(blackColor, PorterDuff.Mode.SRC_ATOP));
            }
            // Auto-mirroring flips the arrow in right-to-left layouts.
            drawable.setAutoMirrored(true);
            imageView.setImageDrawable(drawable);
        }
        imageView.setOnClickListener(this::onBackClick);

    }

    public final void initSearchView() {
        searchView = findViewById(com.huawei.wallet.cardart.R.id.search_view);
        initBackButton();
        initSearchListeners();
        // The search view takes the action bar's place, so the bar is hidden when one exists.
        ActionBar actionBar = WidgetBuilder.getActionBarUtil().getActionBar(getActionBar(), this);
        if (null != actionBar) {
            actionBar.hide();
        }
        searchView.requestFocus();
    }

    public final void initSearchListeners() {
        com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete searchAutoComplete =
                searchView.findViewById(com.huawei.base.R.id.search_src_text);
        searchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query falls back to the hint, which setSearchHint may have set to a
                    // suggested word. If the text still equals the default hint, the action is
                    // consumed without a search.
                    String query = searchView.getQuery().toString().trim();
                    if (TextUtils.isEmpty(query)) {
                        query = String.valueOf(searchView.getQueryHint());
                    }
                    if (TextUtils.equals(query, getString(com.huawei.wallet.cardart.R.string.transportation_cover_search_default_hint))) {
                        return true;
                    }
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before results are recorded and shown.
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    presenter.addSearchHistory(query);
                    presenter.setViewStatus(SearchPresent.ViewStatus.SEARCH_RESULT);
                    searchView.clearFocus();
                    return true;
                }
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus re-enables association; losing focus leaves the flag as
                    // it was.
                    associationEnabled = true;
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.addSearchHistory(query);
                presenter.setViewStatus(SearchPresent.ViewStatus.SEARCH_RESULT);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text returns to hot keys. Non-empty text shows association
                // suggestions only while associationEnabled is true, and otherwise the change is
                // consumed without effect.
                if (TextUtils.isEmpty(newText)) {
                    presenter.setViewStatus(SearchPresent.ViewStatus.HOT_KEY);
                } else if (associationEnabled) {
                    presenter.setViewStatus(SearchPresent.ViewStatus.ASSOICAT_KEY);
                    presenter.search(newText);
                }
                return true;
            }
        });
        // Without a network the input field cannot take focus, so no typing starts while the
        // failure layout is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            searchAutoComplete.setFocusable(true);
            searchAutoComplete.requestFocus();
        } else {
            searchAutoComplete.setFocusable(false);
        }
    }

    /**
     * Shows either the failure layout or the search container and returns true when offline, so
     * callers can return early.
     */
    public final boolean updateNetworkState() {
        View faileView = findViewById(com.huawei.wallet.cardart.R.id.network_fail_layout);
        View sucessView = findViewById(com.huawei.wallet.cardart.R.id.search_container);
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            faileView.setVisibility(View.VISIBLE);
            sucessView.setVisibility(View.GONE);
            return true;
        } else {
            faileView.setVisibility(View.GONE);
            sucessView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @HAInstrumented
    public final void onSearchIconClick(View view) {
        onSearchButtonClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onNetworkSettingsClick(View view) {
        BaseLibUtil.startNetworkSettings(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBackClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An empty or null hint restores the default hint text. Nothing happens before the search view
     * exists.
     */
    public final void setSearchHint(String hit) {
        if (null != searchView) {
            if (TextUtils.isEmpty(hit)) {
                searchView.setQueryHint(getString(com.huawei.wallet.cardart.R.string.transportation_cover_search_default_hint));
            } else {
                searchView.setQueryHint(hit);
            }
        }
    }

    public void postSearchHint(String hit) {
        // Callers on other threads can use this, because the hint update itself runs on the UI
        // thread.
        runOnUiThread(() -> setSearchHint(hit));
    }

    /**
     * Puts a chosen word in the search box and shows results without switching to association. The
     * status is set even when the search view has not been created yet.
     */
    public void setQueryAndSearch(String text) {
        if (null != searchView) {
            searchView.clearFocus();

            // restrict to handle association key words
            associationEnabled = false;

            // Passing false does not submit the query, so onQueryTextSubmit does not run and no
            // history is recorded here.
            searchView.setQuery(text, false);
        }
        presenter.setViewStatus(SearchPresent.ViewStatus.SEARCH_RESULT);
    }

    public final void showHotKeyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(HOT_WORD_TAG);
        if (null == fragment) {
            fragment = new BusCardCoverHotKeyFragment();
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost of losing this transaction if that state is restored.
        fm.beginTransaction().replace(com.huawei.wallet.cardart.R.id.search_container, fragment, HOT_WORD_TAG).commitAllowingStateLoss();
    }

    public final void showAssociationFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(KEY_WORD_TAG);
        if (null == fragment) {
            fragment = new BusCardCoverAssociationKeyFragment();
        }
        fm.beginTransaction().replace(com.huawei.wallet.cardart.R.id.search_container, fragment, KEY_WORD_TAG).commitAllowingStateLoss();
    }

    public final void showResultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(RESULT_TAG);
        if (null == fragment) {
            fragment = new BusCardCoverSearchResultFragment();
        }
        fm.beginTransaction().replace(com.huawei.wallet.cardart.R.id.search_container, fragment, RESULT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        // Older ROMs keep normal title handling. Newer ROMs skip the superclass call and set up
        // the search view instead.
        if (!RomVersionUtil.isRomAboveApi15Alt()) {
            super.onTitleChanged(title, color);
            return;
        }
        initSearchView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(getPrefixTag(), "onResume", false);
        super.onResume();
        presenter.registerResultListener();
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        // Resets the SearchModel instance and marks the cover activity not visible, undoing what
        // init set.
        SearchModel.resetInstance();
        CoverActivityManager.getInstance().setVisible(false);
        EventBus.getDefault().unregister(this);
    }
}
