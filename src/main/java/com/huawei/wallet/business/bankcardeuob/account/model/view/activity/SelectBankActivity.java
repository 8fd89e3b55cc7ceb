/*
 * Lets the user choose a country and then a bank from that country, working with a presenter that
 * receives this activity as its view and whose results arrive through the view methods here. On
 * resume, if no countries are held, the country list is requested. When it arrives, the countries
 * are sorted, a default is picked and that country's prior banks are requested; when those arrive,
 * the bank list is refilled and filtered by the current search text. Scrolling to the bottom
 * requests the full bank list, and tapping a bank starts bank authorization. A failure records in
 * operationType which request to repeat, and the retry button replays it through a weakly held
 * handler.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.adapter.BankAdapter;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppBank;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppCountry;
import com.huawei.wallet.business.bankcardeuob.account.model.cptor.CountryComparator;
import com.huawei.wallet.business.bankcardeuob.account.model.view.SelectCountryPop;
import com.huawei.wallet.business.bankcardeuob.account.model.view.inter.IEuobSelectBankView;
import com.huawei.wallet.business.bankcardeuob.account.model.view.presenter.SelectEUOBBankPresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName SelectBankActivity
 * @Description 选择银行Activity
 */
@Deprecated
public class SelectBankActivity extends BaseActivity implements IEuobSelectBankView, View.OnClickListener {
    public static final String TAG = "SelectBankActivity";

    /**
     * Compared, ignoring case, with the trimmed language code of the default locale to apply
     * Czech-specific footer and search styling.
     */
    public static final String CZECH_LANGUAGE_CODE = "cs";

    public TextView countryNameText;

    public HwSearchView searchView;

    public ImageView countryIcon;

    public LinearLayout bankLayout;

    public LinearLayout countryLayout;

    public LinearLayout netUnavailableLayout;

    public ImageButton netSettingsButton;

    public Button netRefreshButton;

    public BankAdapter bankAdapter;

    public ListView bankListView;

    public RelativeLayout footerView;

    /**
     * The bank last tapped in the list, which is passed to the presenter for authorization.
     */
    public TppBank selectedBank;

    public SelectCountryPop countryPop;

    public SelectEUOBBankPresenter presenter;

    /**
     * Which request to repeat on retry: 1 for countries, 2 for prior banks, 3 for all banks of
     * selectedCountryCode. The start value 0 repeats nothing.
     */
    public int operationType = 0;

    /**
     * Stays empty until a default country or a popup choice sets it; every bank request uses it.
     */
    public String selectedCountryCode = "";

    public List<TppCountry> countries = new ArrayList<>();

    /**
     * Unfiltered banks for the current country. The search filter reads from this list, while the
     * adapter is handed new filtered lists.
     */
    public List<TppBank> banks = new ArrayList<>();

    /**
     * Holds the activity only weakly, so a pending delayed retry does not keep a destroyed
     * activity alive; a message that arrives after the activity is collected is dropped.
     */
    public Handler handler = new LocalHandler(this);

    /**
     * Runs when the popup reports a choice: it shows the English name via the UI thread, stores
     * the code, then loads that country's prior banks.
     */
    public SelectCountryPop.SelectCountryCallBack countryCallback = new SelectCountryPop.SelectCountryCallBack() {
        @Override
        public void onCountrySelected(TppCountry tppCountry) {
            SelectBankActivity.this.setCountryNameText(tppCountry.getEnName());
            SelectBankActivity.this.selectedCountryCode = tppCountry.getCountryCode();
            presenter.loadPriorBanks(selectedCountryCode);
        }
    };

    public static final int MSG_LOAD_BANKS = 2;
    public static final int RETRY_DELAY_MS = 200;

    // Repeats the request that failed last, as recorded in operationType
    public final void handleLoadMessage(Message msg) {
        // Messages other than MSG_LOAD_BANKS are ignored, and an unrecorded or unknown
        // operationType also does nothing.
        int msgType = msg.what;

        if (msgType == MSG_LOAD_BANKS) {
            if (operationType == 1) {
                presenter.loadCountries();
            } else if (operationType == 2) {
                presenter.loadPriorBanks(selectedCountryCode);
            } else if (operationType == 3) {
                presenter.loadAllBanks(selectedCountryCode);
            }
        }
    }

    public final void refreshBankList() {
        bankAdapter.notifyDataSetChanged();
    }

    public final void selectDefaultCountryOnUi() {
        selectDefaultCountry();
    }

    private void initListener() {
        // Returning false from both methods leaves the search view's default handling in place.
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the full list again, so deleting characters brings banks
                // back; an empty query matches every bank.
                List<TppBank> filteredList = SelectBankActivity.this.filterBanks(newText);
                SelectBankActivity.this.bankAdapter.replaceBanks(filteredList);
                SelectBankActivity.this.bankAdapter.notifyDataSetChanged();
                return false;
            }
        });
        this.bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only adapter items that are TppBank start authorization; other items still reach
                // the analytics call.
                if (SelectBankActivity.this.bankAdapter.getItem(position) instanceof TppBank) {
                    selectedBank = (TppBank) bankAdapter.getItem(position);
                    presenter.applyBankAuth(selectedBank);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        this.bankListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogC.info(SelectBankActivity.TAG, "onScrollStateChanged", false);
                // 0 is SCROLL_STATE_IDLE. Each time scrolling stops at the end of the list, the full
                // bank list for the current country is requested again.
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    presenter.loadAllBanks(selectedCountryCode);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogC.info(SelectBankActivity.TAG, "onScroll", false);
            }
        });
        this.netSettingsButton.setOnClickListener(this);
        this.netRefreshButton.setOnClickListener(this);
        this.countryLayout.setOnClickListener(this);
    }

    /**
     * Keeps banks whose name contains the keyword, ignoring case in the default locale: for
     * keyword "SAV", a name containing "Sav" or "sav" is kept. indexOf of an empty string is 0, so
     * an empty keyword keeps every bank in its original order.
     */
    public final List<TppBank> filterBanks(String keyword) {
        List<TppBank> filtered = new ArrayList<>();
        Locale locale = Locale.getDefault();
        for (TppBank bank : this.banks) {
            if (bank.getBankOfficialName().toLowerCase(locale).indexOf(keyword.toLowerCase(locale)) != -1) {
                filtered.add(bank);
            }
        }
        return filtered;
    }

    // Prefers the account's country, otherwise falls back to the first country
    public final void selectDefaultCountry() {
        // With no countries there is no default and no bank request.
        if (ListUtils.isEmpty(this.countries)) {
            return;
        }
        for (int i = 0; i < this.countries.size(); i++) {
            // The first country whose code equals the account's country code, ignoring case, is
            // chosen, and the method returns.
            if (this.countries.get(i).getCountryCode().equalsIgnoreCase(AccountManager.getInstance().getAccountInfo2().getCountryCode())) {
                this.selectedCountryCode = this.countries.get(i).getCountryCode();
                this.countryNameText.setText(this.countries.get(i).getEnName());
                this.presenter.loadPriorBanks(this.selectedCountryCode);
                return;
            }
        }
        // Without a match the first entry is used, which after the sort in showCountryList is the
        // first by CountryComparator.
        this.selectedCountryCode = this.countries.get(0).getCountryCode();
        this.countryNameText.setText(this.countries.get(0).getEnName());
        this.presenter.loadPriorBanks(this.selectedCountryCode);
    }

    /**
     * Posts the text change to the UI thread, so callers on other threads can use it.
     */
    public final void setCountryNameText(final String countryName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countryNameText.setText(countryName);
            }
        });
    }

    @Override
    public void showCountryList(List<TppCountry> tppCountryList) {
        // A null list is treated as empty, and the current country code and name are left
        // untouched.
        List<TppCountry> filteredList = tppCountryList == null ? new ArrayList<>() : tppCountryList;
        this.countries.clear();
        this.countries = filteredList;
        if (!filteredList.isEmpty()) {
            // The list is sorted before the default is chosen, so the fallback to index 0 always
            // takes the first country in sorted order. The choice runs on the UI thread because it
            // sets countryNameText.
            Collections.sort(this.countries, new CountryComparator());
            runOnUiThread(() -> {
                selectDefaultCountryOnUi();
            });
        } else {
            LogC.info(TAG, "tppCountryList is empty", false);
        }
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectBankActivity.this.showProgress(
                        SelectBankActivity.this.getString(R.string.loading), false, null);
            }
        });
    }

    @Override
    public void showError(int type) {
        // Only records which request failed; nothing here changes the visible layout, and
        // handleLoadMessage later repeats the recorded request.
        this.operationType = type;
    }

    @Override
    public void showNormalView() {
        this.bankLayout.setVisibility(View.VISIBLE);
        this.netUnavailableLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkUnavailable() {
        this.bankLayout.setVisibility(View.GONE);
        this.netUnavailableLayout.setVisibility(View.VISIBLE);
    }

    public void initView() {
        this.netUnavailableLayout = (LinearLayout) findViewById(R.id.net_unavailable_ui);
        this.netSettingsButton = (ImageButton) findViewById(R.id.hwpay_net_un);
        this.netRefreshButton = (Button) findViewById(R.id.hwpay_net_refresh);
        this.bankLayout = (LinearLayout) findViewById(R.id.layout_euob_select_bank);
        this.countryLayout = (LinearLayout) findViewById(R.id.layout_euob_select_country);
        this.countryNameText = (TextView) findViewById(R.id.tv_select_country);
        this.countryIcon = (ImageView) findViewById(R.id.img_select_country);
        this.searchView = (HwSearchView) findViewById(R.id.hsv_bank);
        this.bankListView = (ListView) findViewById(R.id.lv_bank);
        // The footer is added with no data and as not selectable, so taps on it do not reach the
        // item click listener.
        this.footerView = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.pulldown_footer, null);
        this.bankListView.addFooterView(this.footerView, null, false);
        // In a dark theme the country icon is tinted with the dark primary text colour.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            this.countryIcon.setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark));
        }
        applyLocaleStyling();
    }

    public final void applyLocaleStyling() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language != null) {
            // For Czech only, the footer tip is upper-cased in the current locale, and the search
            // input text gets a 14 sp size and the secondary colour.
            if (CZECH_LANGUAGE_CODE.equalsIgnoreCase(language.trim())) {
                ((TextView) this.footerView.findViewById(R.id.pulldown_footer_text)).setText(
                        getResources().getString(R.string.bankcard_euob_select_bank_list_tip).toUpperCase(locale));
                TextView sourceText =
                        (com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete) this.searchView.findViewById(R.id.search_src_text);
                sourceText.setTextSize(14.0f);
                sourceText.setTextColor(getResources().getColor(R.color.secondarycolor));
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // If the presenter's network check passes, the request recorded in operationType is
        // repeated 200 ms later through the handler.
        if (v.getId() == R.id.hwpay_net_un) {
            LogC.info(TAG, "refresh netWork has clicked", false);
            if (this.presenter.checkNetwork()) {
                this.handler.sendEmptyMessageDelayed(MSG_LOAD_BANKS, RETRY_DELAY_MS);
            }
        }
        // Returns early after reporting the click, so the click is not reported a second time at
        // the end.
        if (v.getId() == R.id.hwpay_net_refresh) {
            LogC.info(TAG, "jump to settings has clicked", false);
            this.presenter.clearWebData();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Builds a new popup each time over the current country list, filtered by the selected
        // code, with countryCallback receiving the choice.
        if (v.getId() == R.id.layout_euob_select_country) {
            this.countryPop = new SelectCountryPop(this, this.countries, this.countryCallback);
            this.countryPop.filter(this.selectedCountryCode);
            this.countryPop.show();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euob_select_bank);
        setTitle(R.string.bankcard_euob_select_bank_title);
        initView();
        initListener();
        // The presenter receives this activity as its view before onResume makes any request.
        this.presenter = new SelectEUOBBankPresenter(this);
        this.presenter.setView(this);
        // The adapter starts on the initial empty banks list; showBankList later feeds it through
        // replaceBanks.
        this.bankAdapter = new BankAdapter(this, this.banks);
        this.bankListView.setAdapter(this.bankAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending authorization query is cancelled before the presenter detaches the view.
        this.presenter.cancelAuthQuery();
        this.presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Countries are requested only while none are held, so returning to the screen after a
        // successful load does not request them again.
        if (this.countries.size() == 0) {
            this.presenter.loadCountries();
        }
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectBankActivity.this.cancelProgress();
            }
        });
    }

    @Override
    public void showBankList(List<TppBank> tppBankList) {
        // A null list is treated as empty. The list feeds filterBanks, and the adapter shows it
        // filtered by the current search query.
        List<TppBank> banks = tppBankList == null ? new ArrayList<>() : tppBankList;
        this.banks.clear();
        this.banks = banks;
        // The search view's current query is applied again, so the new list respects text already
        // typed.
        this.bankAdapter.replaceBanks(filterBanks(String.valueOf(this.searchView.getQuery())));
        // The adapter notification is posted to the UI thread, so this method may be called from a
        // background thread.
        runOnUiThread(() -> refreshBankList());
    }

    public static class LocalHandler extends Handler {
        public WeakReference<SelectBankActivity> activityRef;

        public LocalHandler(SelectBankActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message or a collected activity ends handling with no action.
            if (msg == null) {
                return;
            }
            SelectBankActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleLoadMessage(msg);
            }
        }
    }
}
