/*
 * Searches bills by keyword. init hides the title bar, loads the encrypted history list, finds the
 * views, attaches listeners and shows BillSearchHistoryFragment in R.id.bill_search_fragment.
 * Submitting a keyword from the keyboard, the search button or a history item saves it to the
 * history and swaps in a BillDetailsFragment filtered by that word. Clearing the text swaps the
 * history back. Clearing the history goes through confirm dialog 30002, and pendingClearConfirm
 * lets that dialog be rebuilt after a configuration change. The fragment tag is each class's
 * simple name, which is how these methods find what is currently shown.
 */
package com.huawei.petalpay.userapp.function.billdetails.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.fragment.BillDetailsFragment;
import com.huawei.petalpay.userapp.function.billdetails.fragment.BillSearchHistoryFragment;
import com.huawei.petalpay.userapp.function.billdetails.view.BillDetailsCallBack;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Bill search result page
 */
public class BillSearchActivity extends BaseMvpActivity
    implements View.OnClickListener, BillSearchHistoryFragment.BillSearchHistoryListener, BillDetailsCallBack {
    private static final String TAG = "BillSearchActivity";

    /**
     * Maximum number of search history items saved
     */
    private static final int MAX_HISTORY_COUNT = 20;

    /**
     * Join point of the onClick execution, used for click reporting
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Progress bar view
     */
    private LinearLayout progressBarLayout;

    /**
     * Search input View
     */
    private HwSearchView searchView;

    private HwImageView backButton;

    private HwTextView searchButton;

    /**
     * Local search history list
     */
    private List<String> searchHistory = new ArrayList<>();

    /**
     * Whether the clear history confirm dialog is showing
     */
    private boolean pendingClearConfirm = false;

    /**
     * Whether the history fragment shows the full history
     */
    private boolean showAllHistory = false;

    static {
        // Builds the click join point once, when the class loads, so it exists before any onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Describes onClick's signature for ReporterAspectJ.
        onClickStaticPart = (factory = new Factory("BillSearchActivity.java", BillSearchActivity.class))
            .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                    "com.huawei.petalpay.userapp.function.billdetails.activity.BillSearchActivity",
                    "android.view.View", "view", "", "void"), 203);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petalpay_bill_search;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // History must be loaded before the history fragment is shown, and the views found before
        // listeners are attached.
        hideHead();
        loadSearchHistory();
        initViews();
        bindListeners();
        showSearchHistoryFragment();
    }

    /**
     * This page uses no presenters.
     */
    @Override
    public void addPresenters() {

    }

    @Override
    public void showLoading() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHistoryItemClick(String word) {
        // Passing true submits the query, which runs onQueryTextSubmit and so saveSearchHistory.
        if (searchView != null) searchView.setQuery(word, true);
    }

    @Override
    public void onClearHistory() {
        // Set before the dialog appears so onConfigurationChanged knows to rebuild it.
        pendingClearConfirm = true;
        showDialogTip(30002, "",
            getResources().getString(R.string.petalpay_confirm_delete_bill_search_history),
            getResources().getString(R.string.petalpay_confirm_delete),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * The user expands the history fragment to show all history items.
     */
    @Override
    public void onExpandHistory() {
        // Read the next time showSearchHistoryFragment builds the fragment; saveSearchHistory
        // resets it.
        showAllHistory = true;
    }

    /**
     * Clear the search input focus.
     */
    @Override
    public void clearSearchFocus() {
        if (searchView != null) searchView.clearFocus();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Created outside the try so the finally block can report the click even after an early
        // return.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            int viewId = view.getId();
            // A repeat click on the same view id returns early but is still reported by the
            // finally block.
            if (PetalPayDoubleClickUtil.isDoubleClick(viewId)) {
                LogPetalPay.info(TAG, "click isDoubleClick", false);
                return;
            }
            // Back stays available offline; other clicks need the network.
            if (viewId != R.id.back_btn && !NetworkUtil.isNetworkConnected(this)) {
                showSafeToast(getString(R.string.petalpay_network_fail));
                return;
            }
            if (viewId == R.id.bill_search_text_button) {
                CharSequence query = searchView.getQuery();
                // An empty query is ignored; a non-empty one takes the same path as a keyboard
                // submit.
                if (!TextUtils.isEmpty(query)) {
                    saveSearchHistory(query.toString());
                }
            } else if (viewId == R.id.back_btn) {
                onBackPressed();
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SystemBaseUtil.applyLanguageToConfig(this);
        // The history fragment is rebuilt only if it is the one showing, so a result list is left
        // in place.
        if (getSupportFragmentManager().findFragmentByTag(BillSearchHistoryFragment.class.getSimpleName()) != null) {
            showSearchHistoryFragment();
        }
        // Dismissing through the negative handler clears the flag; onClearHistory then sets it
        // again and shows the dialog in the new configuration.
        if (pendingClearConfirm) {
            onAlertDialogNegativeClick(30002);
            onClearHistory();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPetalPay.info(TAG, "onAlertDialogKeyBack, what:" + what, false);
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        // Cleared before the superclass runs, so the dialog no longer counts as pending.
        pendingClearConfirm = false;
        super.onAlertDialogNegativeClick(what);
        LogPetalPay.info(TAG, "onAlertDialogNegativeClick, what:" + what, false);
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        pendingClearConfirm = false;
        super.onAlertDialogPositiveClick(what);
        // Clears both the shown fragment's list and the in-memory list.
        if (what == 30002) {
            Fragment historyFragment =
                getSupportFragmentManager().findFragmentByTag(BillSearchHistoryFragment.class.getSimpleName());
            if (historyFragment instanceof BillSearchHistoryFragment) {
                ((BillSearchHistoryFragment) historyFragment).clearHistory();
            }
            searchHistory.clear();
        }
    }

    /**
     * Initialize the views
     */
    private void initViews() {
        progressBarLayout = findViewById(R.id.petalpay_progress_bar_layout);
        searchView = findViewById(R.id.bill_search_bar);
        backButton = findViewById(R.id.back_btn);
        searchButton = findViewById(R.id.bill_search_text_button);
        // Focus the search box by default
        searchView.requestFocus();
        // In elder mode the search button text is limited to two characters.
        if (UITool.isElderMode()) {
            UIUtil.setElderModeLimitTwoFontTextView(searchButton);
        }
    }

    /**
     * Bind click and query text listeners
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied query on the results view goes back to history; hideLoading
                // drops a loader left from a running search.
                if (TextUtils.isEmpty(newText)) {
                    Fragment searchResultFragment = getSupportFragmentManager()
                        .findFragmentByTag(BillDetailsFragment.class.getSimpleName());
                    if (searchResultFragment != null) {
                        showSearchHistoryFragment();
                        hideLoading();
                    }
                }
                // Returning false leaves the default text-change handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                saveSearchHistory(query);
                // Returning true marks the submit as handled.
                return true;
            }
        });
    }

    private void showSearchHistoryFragment() {
        Bundle args = new Bundle();
        // Carries the expand state so the rebuilt fragment keeps showing all or part of the
        // history.
        args.putBoolean("bill_search_show_all_history", showAllHistory);
        Fragment fragment = new BillSearchHistoryFragment();
        fragment.setArguments(args);
        // The tag used here is what onConfigurationChanged and onAlertDialogPositiveClick look up.
        showFragment(R.id.bill_search_fragment, fragment, BillSearchHistoryFragment.class.getSimpleName());
    }

    /**
     * Persist search keywords and switch to the search result view
     * <p>
     * A duplicate keyword is moved to the end of the list, so the latest search is last.
     *
     * @param keyword string entered by the user
     */
    private void saveSearchHistory(String keyword) {
        // A new search collapses the history again.
        showAllHistory = false;
        searchView.clearFocus();
        KeyBoardUtils.hideSoftKeyboard(this);
        // Deduplication + append as newest
        List<String> newHistory = new ArrayList<>();
        // Example: history [a, b, c] and keyword b gives [a, c, b].
        for (String item : searchHistory) {
            if (!TextUtils.equals(item, keyword)) {
                newHistory.add(item);
            }
        }
        searchHistory = newHistory;
        searchHistory.add(keyword);
        // Drop the oldest when over max
        if (CollectionUtil.size(searchHistory) > MAX_HISTORY_COUNT) {
            searchHistory.remove(0);
        }
        // Encrypted persistence
        PetalPaySharePreference.getInstance(this)
            .putStringWithAESEncrypt("sp_search_history_record", StringUtil.toJson(searchHistory));
        showSearchResult(keyword);
    }

    private void showSearchResult(String keyword) {
        Bundle args = new Bundle();
        args.putBoolean("load_data", true);
        // Passes the same "hide" value that BillDetailsActivity uses to hide its download and
        // search menu items.
        args.putString("BILL_BUNDLE_KEY_WHETHER_SHOW_DOWNLOAD", "hide");
        args.putString("billSearchWord", keyword);
        Fragment searchResultFragment = new BillDetailsFragment();
        searchResultFragment.setArguments(args);
        showFragment(R.id.bill_search_fragment, searchResultFragment, BillDetailsFragment.class.getSimpleName());
    }

    /**
     * Read local search history
     */
    private void loadSearchHistory() {
        String json = PetalPaySharePreference.getInstance(this)
            .getStringWithAESDecrypt("sp_search_history_record", "");
        // An empty stored value leaves the initial empty list in place.
        if (!TextUtils.isEmpty(json)) {
            searchHistory = StringUtil.fromJson(json, new TypeToken<List<String>>() {
            });
        }
    }
}
