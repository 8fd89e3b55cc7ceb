/*
 * Hosts the bus card cover search screen: a search box in the action bar and a container that
 * shows one of three fragments (hot keywords, live associated words or search results).
 * SearchPresent holds the current ViewStatus and reports status changes through a
 * PropertyChangeListener, which calls showViewStatus to swap the fragment. The search box
 * listeners, the retry button and refreshSearchTextView drive those changes, and showViewStatus
 * shows the network failure layout instead when offline. enableAssociationFlag stops text set from
 * code from opening the associated-word page until the box regains focus.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.app.ActionBar;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.BaseMvpActionBarActivity;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.SearchPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.SearchPresent.ViewStatus;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BusCardCoverSearchActivity extends BaseMvpActionBarActivity {
    private static final String TAG = BusCardCoverSearchActivity.class.getSimpleName();

    /**
     * Created in addPresenters; holds the current ViewStatus that decides which fragment fills the
     * container.
     */
    private SearchPresent present;

    /**
     * Null until initSearchView inflates the action bar title view; each call of initSearchView
     * replaces it with a new instance.
     */
    private HwSearchView searchView;

    // when finish updating of change key world ,will set false, to disable association
    private boolean enableAssociationFlag = true;

    /**
     * Registers the presenter, then subscribes statusListener so that each status the presenter
     * publishes is turned into a fragment swap by showViewStatus.
     */
    @Override
    public void addPresenters() {
        present = new SearchPresent();
        addPresenter(present);
        present.regist();  // 注册
        present.addPropertyChangeListener(statusListener);  // 注册当前状态监听
    }

    private PropertyChangeListener statusListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            ViewStatus viewStatus = (ViewStatus) evt.getNewValue();  // 因为只有 status 更新去只有状态是 newValue;
            showViewStatus(viewStatus);
        }
    };

    /**
     * Wires the retry and network settings buttons, then either shows the failure layout and
     * stops, or starts the hint lookup and the HotKey page. On EMUI SDK 16 or lower the search box
     * is built here, because onTitleChanged only sets a plain title on those versions.
     */
    @Override
    public void init() {

        // 重试按钮
        View retry = findViewById(R.id.network_fail_layout);
        // The failure layout itself is the retry target, so a tap anywhere on it reruns
        // performSearch.
        retry.setOnClickListener(this::onRetryClick);

        // 设置网络按钮
        Button settingNetWork = (Button) findViewById(R.id.set_network_button);
        settingNetWork.setOnClickListener(this::onSettingsClick);
        // The minimum width is half the screen width, e.g. 540 px on a 1080 px wide screen.
        settingNetWork.setMinWidth(UiUtil.getScreenWith(this) / 2);


        // 当前无网络则直接显示无网络页面，之后在搜索按钮也将进行网络状态判断
        if (refreshNetworkState()) {
            return;  // 无网络直接返回
        }

        if (present != null) {
            present.getSearchHintText(); // 初始显示 title 热搜关键词或是默认 hint

            // 先初始默认状态，而不是 default
            present.setViewStatus(ViewStatus.HotKey);  // 初始状态为 热搜词条列表
        }

        // 判断系统版本，初始化搜索默认获得焦点，拉起键盘
        if (com.huawei.wallet.platform.RomVersionUtil.getEmuiSdkInt() <= 16) {
            initSearchView();
        }
    }

    private void onRetryClick(View view) {
        // 如果当前有网络就继续初始化
        performSearch();
    }

    private void onSettingsClick(View view) {
        // jump to netSetting
        BaseLibUtil.jumpToSettings(this);
    }


    /**
     * Restores the screen after a network failure. If the presenter is already in SearchResult, it
     * reruns the query currently in the box; otherwise it resets to the HotKey page and rebuilds
     * the search box.
     */
    private void performSearch() {

        // internet check first, if failure return
        if (refreshNetworkState()) {
            return;
        }

        if (present != null && present.getViewStatus() == ViewStatus.SearchResult) {
            // 得到最近一次的搜索关键词
            String text = String.valueOf(searchView.getQuery());
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // 执行查询并显示结果
            present.startSearch(text);
            showResultPage();

        } else {
            if (present != null) {
                present.getSearchHintText(); // 初始显示 title 热搜关键词或是默认 hint
                present.setViewStatus(ViewStatus.HotKey);

            }
            // 初始化搜索框并获得焦点拉起键盘
            initSearchView();
        }
    }

    /**
     * 网络变化后更新显示状态
     *
     * @return true:network disconnection false:network connection
     */
    private boolean refreshNetworkState() {
        View networkFailLayout = findViewById(R.id.network_fail_layout);
        View contentLayout = findViewById(R.id.search_container);

        if (!NetworkUtil.isNetworkConnected(getContext())) {
            networkFailLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return true;
        } else {
            networkFailLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @Override
    public String getPrefixTag() {
        return BusCardCoverSearchActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.traffic_cover_search_activity;
    }


    /**
     * 初始化 ActionBar 中的搜索框
     */
    private void initSearchView() {
        // Inflated with no parent, because the view is handed to the action bar as its custom
        // title below.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = mInflater.inflate(R.layout.cover_searchview_title, null);
        searchView = (HwSearchView) customView.findViewById(R.id.search_view);
        bindSearchViewListeners();

        IActionBarExUtil actionBarUtil = WidgetBuilder.getActionBarUtil();
        ActionBar actionBar = actionBarUtil.getActionBar(getActionBar(), this);
        if (actionBar != null) {
            actionBarUtil.setCustomTitle(actionBar, customView);  // 显示搜索
        }

        // 初始显示 searchView 且获得焦点
        searchView.requestFocus();

    }

    /**
     * Binds three listeners: the keyboard search key, focus changes that re-enable association,
     * and query text changes that switch between HotKey and AssoicatKey. It ends by making the
     * text field focusable only when the network is connected.
     */
    private void bindSearchViewListeners() {
        //set hint change and keyboard state to enter button
        HwSearchView.HwSearchAutoComplete searchAutoComplete =
            (HwSearchView.HwSearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    // 进行 check ，过滤 searchView 中显示的 “默认”
                    String keyword = searchView.getQuery().toString().trim();
                    // An empty box falls back to the hint, so pressing search on an empty box
                    // searches the hot keyword shown as the hint. If the hint is the default hint
                    // text, the key press is consumed and nothing is searched.
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = String.valueOf(searchView.getQueryHint());
                    }
                    if (TextUtils.equals(keyword, getString(R.string.transportation_cover_search_default_hint))) {
                        return true;
                    }

                    // 隐藏键盘
                    InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager
                        .hideSoftInputFromWindow(BusCardCoverSearchActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // 提交搜索
                    present.startSearch(keyword);  // 文本更新
                    // Setting SearchResult is what brings up the result fragment, through
                    // statusListener and showViewStatus.
                    present.setViewStatus(ViewStatus.SearchResult);
                    searchView.clearFocus();
                    return true;
                }
                return false;
            }
        });

        // 获得焦点时重新允许联想
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus undoes the false set by refreshSearchTextView, so typing after
                // tapping the box shows associated words again.
                if (b) {
                    enableAssociationFlag = true;
                }
            }
        });
        //set listener for monitor query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // 跳转到 result
            @Override
            public boolean onQueryTextSubmit(String s) {
                //启动搜索操作
                present.startSearch(s);

                // 切换状态
                present.setViewStatus(ViewStatus.SearchResult);

                searchView.clearFocus();
                return true;
            }

            // 跳转到 hotKey 或者 Association（联想词）
            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query always returns to HotKey. A non-empty one opens the
                // associated-word page and requests words only while association is enabled, so
                // text set by refreshSearchTextView leaves the current page alone.
                if (TextUtils.isEmpty(s)) {
                    // 切换状态
                    present.setViewStatus(ViewStatus.HotKey);
                } else if (enableAssociationFlag) {
                    present.setViewStatus(ViewStatus.AssoicatKey);
                    present.getAssociativeWord(s);
                }
                return true;
            }
        });
        if (NetworkUtil.isNetworkConnected(this)) {
            searchAutoComplete.setFocusable(true);
            searchAutoComplete.requestFocus();
        } else {
            searchAutoComplete.setFocusable(false);
        }
    }

    /**
     * Above EMUI SDK 16 the title is never set through super; the search box takes its place, and
     * each title change rebuilds it.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {

        // compare version ,set title or set search view
        if (com.huawei.wallet.platform.RomVersionUtil.getEmuiSdkInt() <= 16) {
            // set title only
            super.onTitleChanged(title, color);
        } else {
            // set search view and requestFocus
            initSearchView();
        }


    }

    /**
     * 根据状态显示到对应的 fragment
     *
     * @param viewStatus
     */
    private void showViewStatus(ViewStatus viewStatus) {
        // Offline, the failure layout is shown instead of the fragment, while the presenter's
        // status stays as it was set.
        if (refreshNetworkState()) {
            return;  // 无网络直接返回
        }
        switch (viewStatus) {
            case HotKey:
                showHotKeyPage();
                break;
            case AssoicatKey:
                showAssociationPage();
                break;
            case SearchResult:
                showResultPage();
                break;

        }
    }

    /**
     * 显示 热搜可搜索词 及 历史记录
     */
    private void showHotKeyPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An existing fragment with this tag is reused. commitAllowingStateLoss lets the swap run
        // even after the activity state has been saved, and the swap may then be lost on restore.
        Fragment fragment = fragmentManager.findFragmentByTag("hot_word");
        if (fragment == null) {
            fragment = new BusCardCoverHotKeyFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.search_container, fragment, "hot_word").commitAllowingStateLoss();
    }

    /**
     * 实时联想词显示
     */
    private void showAssociationPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Same reuse-by-tag pattern as showHotKeyPage, under the tag key_word.
        Fragment fragment = fragmentManager.findFragmentByTag("key_word");
        if (fragment == null) {
            fragment = new BusCardCoverAssociationKeyFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.search_container, fragment, "key_word").commitAllowingStateLoss();
    }

    /**
     * 显示搜索结果
     */
    private void showResultPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("result");
        if (fragment == null) {
            fragment = new BusCardCoverSearchResultFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.search_container, fragment, "result").commitAllowingStateLoss();

    }

    /**
     * 更新默认 hint 显示
     */
    public void refreshSearchHint(String hintText) {
        runOnUiThread(() -> updateSearchHint(hintText));
    }

    private void updateSearchHint(final String hintStr) {

        if (searchView != null) {
            // hint 为空时显示默认提示
            if (TextUtils.isEmpty(hintStr)) {
                searchView.setQueryHint(getString(R.string.transportation_cover_search_default_hint));
            } else {
                searchView.setQueryHint(hintStr);
            }
        }
    }

    /**
     * 点击热搜词或联想次时更新
     *
     * @param key
     */
    public void refreshSearchTextView(String key) {
        // The flag is set to false before setQuery, so the onQueryTextChange callback skips the
        // associated-word page. Passing false for submit means onQueryTextSubmit does not run, and
        // only the status change below brings up the result page.
        if (searchView != null) {
            // forbid focus
            searchView.clearFocus();
            enableAssociationFlag = false;  // 非用户输入

            searchView.setQuery(key, false);
        }
        // This runs even when searchView is null, switching to the result page without changing
        // the query text.
        present.setViewStatus(ViewStatus.SearchResult);
    }
}
