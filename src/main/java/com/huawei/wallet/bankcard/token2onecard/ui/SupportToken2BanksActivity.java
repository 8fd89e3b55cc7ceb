/*
 * Shows a searchable list of card issuers handed in through the launching intent, with a letter
 * index for jumping through it. The intent's list is kept whole in one field, and its entries are
 * copied into a second list that the adapter displays. Typing in the search view rebuilds that
 * displayed list in place and pushes it back to the adapter. Tapping a letter scrolls to the first
 * issuer whose pinyin starts with it. Tapping an issuer starts the authorization flow with the
 * displayed issuers of the same bank and reports the click.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.adapter.SupportToken2BankAdapter;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.PinyinUtil;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.token2onecard.view.LetterListView;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.unionpay.OpenUpAccountDialog;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SupportToken2BanksActivity extends BaseActivity implements SupportToken2BankAdapter.OnToken2ItemClickListener {
    public static final String TAG = "SupportToken2BanksActivity";
    public LetterListView letterListView;
    public LinearLayoutManager layoutManager;
    public SupportToken2BankAdapter adapter;
    public HwRecyclerView recyclerView;
    public QuickBindPresenter presenter;
    public HwSearchView searchView;
    public AppCompatImageView searchBackButton;
    /**
     * Full issuer list from the intent; search results are always rebuilt from it, so it is never
     * filtered itself.
     */
    public List<QuickBindIssuerInfo> allIssuers = new ArrayList<>();
    /**
     * The list object the adapter is built on; filterIssuers clears and refills this same
     * instance.
     */
    public List<QuickBindIssuerInfo> displayedIssuers = new ArrayList<>();
    public ArrayList<QuickBindIssuerInfo> selectedIssuers = new ArrayList<>();
    public CardBiInfo cardBiInfo = new CardBiInfo();
    public InputCardNumVariable inputCardNumVariable = new InputCardNumVariable();

    /**
     * Must run after setContentView, since it looks up views by id; if the extra is missing or not
     * an ArrayList, both issuer lists stay empty.
     */
    private void init() {
        LogC.log(TAG, "init", false);
        showHead(R.string.bankcard_all);
        SafeIntent intent = new SafeIntent(getIntent());
        Serializable serializableExtra = intent.getSerializableExtra("all_token2_banks_info");
        if (serializableExtra instanceof ArrayList) {
            this.allIssuers = (List) serializableExtra;
            this.displayedIssuers.addAll(this.allIssuers);
        }
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        this.cardBiInfo = cardBiInfo;
        this.inputCardNumVariable.setCardBiInfo(cardBiInfo);
        // Carries the account token and pan extras into the variable later passed to the
        // authorization jump in onItemClick.
        this.inputCardNumVariable.setIdNo(intent.getStringExtra("child_account_idToken"));
        this.inputCardNumVariable.setPan(intent.getStringExtra("aliveData"));
        this.presenter = new QuickBindPresenter(this);
        this.recyclerView = (HwRecyclerView) findViewById(R.id.support_bank_recy);
        this.letterListView = (LetterListView) findViewById(R.id.lv_letters);
        this.searchView = (HwSearchView) findViewById(R.id.bankcard_searchview);
        this.searchBackButton = (AppCompatImageView) this.searchView.findViewById(R.id.hwsearchview_back_button);
        this.searchBackButton.setVisibility(View.GONE);
        if (ElderModeUtil.isElderMode()) {
            // Let the search view grow with the larger font in elder mode
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.searchView.getLayoutParams();
            // -2 is LayoutParams.WRAP_CONTENT.
            layoutParams.height = -2;
            this.searchView.setLayoutParams(layoutParams);
        }
        // Called only after the letter view and search view have been found above, because it
        // attaches listeners to them.
        setupListeners();
        // A vertical, non-reversed layout manager; scrollToLetter scrolls through this instance.
        this.layoutManager = new LinearLayoutManager(this, 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new SupportToken2BankAdapter(this, this.displayedIssuers, true, 1);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnToken2ItemClickListener(this);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only defers to the base class; this screen handles no results itself.
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the shared dialog instance so it does not outlive this screen.
        OpenUpAccountDialog.getInstance().dismissDialog();
    }

    public final void setupListeners() {
        this.letterListView.setOnIndexChangeListener(new LetterListView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String str) {
                SupportToken2BanksActivity.jumpToLetter(SupportToken2BanksActivity.this, str);
            }
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String str) {
                SupportToken2BanksActivity.filterFromQuery(SupportToken2BanksActivity.this, str);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                // Returns true to consume submit; filtering already happens on every text change.
                return true;
            }
        });
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // Adds this screen's card report fields after the base class has filled the map.
        ConvergenceBindCardReportUtils.fillReportParams(map, this.cardBiInfo);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.info(TAG, "onCreate");
        setContentView(R.layout.activity_support_banks);
        // Called before init, so it runs before the issuer list is loaded and shown.
        PinyinUtil.initCustomDict();
        init();
    }

    /**
     * Forwards from the anonymous query listener to filterIssuers.
     */
    public static void filterFromQuery(SupportToken2BanksActivity supportToken2BanksActivity, String str) {
        supportToken2BanksActivity.filterIssuers(str);
    }

    /**
     * Forwards from the letter index listener to scrollToLetter.
     */
    public static void jumpToLetter(SupportToken2BanksActivity supportToken2BanksActivity, String str) {
        supportToken2BanksActivity.scrollToLetter(str);
    }

    // Keeps the issuers whose bank name or upper-case pinyin contains the query
    public final void filterIssuers(String str) {
        this.displayedIssuers.clear();
        // A null, empty or blank query restores the full list instead of filtering.
        if (StringUtil.isEmpty(str, true)) {
            this.displayedIssuers.addAll(this.allIssuers);
            SupportToken2BankAdapter supportToken2BankAdapter = this.adapter;
            if (supportToken2BankAdapter != null) {
                supportToken2BankAdapter.setData(this.displayedIssuers, true);
                return;
            }
            return;
        }
        for (QuickBindIssuerInfo quickBindIssuerInfo : this.allIssuers) {
            // Entries with no name or no pinyin are logged and left out of any non-empty search
            // result.
            if (quickBindIssuerInfo == null || TextUtils.isEmpty(quickBindIssuerInfo.getBankName()) || TextUtils.isEmpty(quickBindIssuerInfo.getPingyin())) {
                LogC.e(TAG, "quickBindIssuerInfo or bankname or pingyin is null");
            } else if (quickBindIssuerInfo.getBankName().contains(str.trim()) || quickBindIssuerInfo.getPingyin().contains(str.trim().toUpperCase(Locale.ENGLISH))) {
                this.displayedIssuers.add(quickBindIssuerInfo);
            }
        }
        // Hands the refilled list to the adapter; here the adapter is used without the null check
        // made in the empty-query branch.
        this.adapter.setData(this.displayedIssuers, true);
    }

    // Scrolls to the first issuer whose pinyin starts with the selected letter
    public final void scrollToLetter(String str) {
        // The match index is taken from this pinyin-sorted list and used directly as the scroll
        // position.
        List<QuickBindIssuerInfo> sortedIssuers = InputCardNumActivityUtil.sortByPinyin(this.displayedIssuers);
        int i = 0;
        while (i < sortedIssuers.size()) {
            // Compares the letter with the first pinyin character exactly, case included. For
            // pinyins ["GS", "ZS"] and letter "Z", index 0 is skipped and index 1 is scrolled to;
            // with no match nothing scrolls.
            if (TextUtils.isEmpty(sortedIssuers.get(i).getPingyin()) || !str.equals(sortedIssuers.get(i).getPingyin().substring(0, 1))) {
                i++;
            } else {
                // An offset of 0 puts the matching item at the top of the list.
                this.layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public void onItemClick(View view, QuickBindIssuerInfo quickBindIssuerInfo) {
        LogC.log(TAG, "token2.0 onItemClick", false);
        if (this.presenter == null || quickBindIssuerInfo == null) {
            LogC.e(TAG, "presenter or info is null");
        } else if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "double click");
        } else {
            // Passes along the displayed issuers of the tapped bank, so a search narrows what the
            // next screen receives.
            ArrayList<QuickBindIssuerInfo> issuers = Token2OneCardUtils.filterIssuersByBank(this.displayedIssuers, quickBindIssuerInfo);
            Token2OneCardUtils.jumpToToken2AuthorizationWithMatch(this, this.inputCardNumVariable, quickBindIssuerInfo, issuers, false);
            Token2BindCardReportUtils.reportToken2BankCardClick(TAG);
            // Sends the bank name, institution id and card type of the tapped issuer with the
            // stored card report info.
            ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, TAG, "token2ClickBankcard", quickBindIssuerInfo.getBankName(), quickBindIssuerInfo.getBankInsId(), 1, quickBindIssuerInfo.getCardTypeInt());
        }
    }
}
