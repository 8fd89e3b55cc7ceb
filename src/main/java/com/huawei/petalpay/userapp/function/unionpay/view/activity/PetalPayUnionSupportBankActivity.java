/*
 * Lists the banks that support union-pay binding, fetched through QueryMoreUnionBankPresenterImp.
 * The user can search by bank name or letter name, or jump by index letter, and then start the
 * binding flow for the chosen bank. Bind parameters come from BindCardHelper, keyed by the
 * bindCardId read from the intent, and init reads them before building the adapter and firing the
 * query. The query answers through showSupportBanks or showMoreBankError. Banks are sorted by
 * letter name and narrowed by channel and card type into bankList, while filterBankList holds
 * whatever is currently shown. Binding runs under request code 20304, and handleBindCardResult
 * decides whether to finish or stay.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.BindCardViewHolder;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.view.adapter.PetalPayBankListAdapter;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IMoreBankView;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.PetalSearchBar;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.QueryMoreUnionBankPresenterImp;
import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 更多银联支持银行界面
 *
 */
public class PetalPayUnionSupportBankActivity extends BaseUserAppActivity implements IMoreBankView,
        PetalPayBankListAdapter.OnBankItemCallBack {
    private static final String TAG = "PetalPayUnionSupportBankActivity";

    /**
     * Letter names are compared with a Chinese-locale Collator. Entries with an empty letter name
     * sort after all others.
     */
    private static final Comparator<PetalUnionPaySupportBank> BANK_LETTER_COMPARATOR = (o1, o2) -> {
        boolean empty1 = TextUtils.isEmpty(o1.getLetterName());
        boolean empty2 = TextUtils.isEmpty(o2.getLetterName());
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
        }
        // A Collator is obtained on every comparison, so each compared pair during a sort makes
        // its own call.
        Collator collator = Collator.getInstance(Locale.CHINESE);
        return collator.getCollationKey(o1.getLetterName()).compareTo(collator.getCollationKey(o2.getLetterName()));
    };

    private PetalPayBankListAdapter bankAdapter;

    /**
     * Banks left after channel and card-type filtering; the source that keyword search narrows.
     */
    private List<PetalUnionPaySupportBank> bankList = new ArrayList<>();

    /**
     * The subset currently shown; scrollToLetter indexes into it, so it must stay in the same
     * order as the adapter's list.
     */
    private List<PetalUnionPaySupportBank> filterBankList = new ArrayList<>();

    private LinearLayout emptyBankListLayout;

    private LinearLayout moreBankLayout;

    private HwRecyclerView bankListView;

    private PetalSearchBar letterSearchBar;

    private HwSearchView searchView;

    private PetalPayAccountManager accountManager;

    private QueryMoreUnionBankPresenterImp presenter;

    private BindCardParam bindCardParam;

    private String limitCardType;

    private String bindCardId;

    private String channel;

    /**
     * When this equals "cashier", the bank query is sent with its first flag set to true.
     */
    private String entranceType = "";

    private String limitChannelCode;

    private String awardShowMsg;

    /**
     * Defaults to 3 when there is no bind param. The value 1 maps to the UnionPay channel and 2 to
     * NetsUnion, and it is also passed to the presenter as the display count.
     */
    private int oneClickSupportChannel = 3;

    private boolean supportUnionBindCard;

    /**
     * Defaults to true; passed to the adapter to show or hide promotion messages.
     */
    private boolean supportPromotion = true;

    @Override
    public void showMoreBankError(String errorCode, String errorMsg) {
        // Failure hides the loading state and shows the empty layout in place of the list.
        LogPetalPay.error(TAG, "queryMoreBankError : " + errorCode, false);
        cancelLoading();
        showEmptyView();
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        presenter = new QueryMoreUnionBankPresenterImp();
        addToPresenters(presenter);
    }

    @Override
    public void showSupportBanks(List<PetalUnionPaySupportBank> supportBankList) {
        LogPetalPay.info(TAG, "showBankList", false);
        cancelLoading();
        // A null or empty answer shows the empty layout and leaves bankList untouched.
        if (supportBankList == null || supportBankList.isEmpty()) {
            LogPetalPay.warn(TAG, "supportBankList is empty", false);
            showEmptyView();
            return;
        }
        // The sort happens in place on the presenter's list and before filtering, so bankList and
        // filterBankList inherit letter order, which the index bar and scrollToLetter rely on.
        Collections.sort(supportBankList, BANK_LETTER_COMPARATOR);
        filterSupportBanks(supportBankList);
        // The adapter gets the full bankList; filterSupportBanks has just reset filterBankList to
        // match it, so an earlier keyword filter is dropped.
        bankAdapter.setBankList(bankList);
        // When a promotion model exists for this bind id, promotion messages are turned off even
        // if supportPromotion is true.
        if (BindCardHelper.getPromotionModel(bindCardId) != null) {
            bankAdapter.setShowMsgEnabled(false);
        }
        emptyBankListLayout.setVisibility(View.GONE);
        moreBankLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_union_support_bank;
    }

    @Override
    public String getPrefixTag() {
        return "";
    }

    private void showEmptyView() {
        emptyBankListLayout.setVisibility(View.VISIBLE);
        moreBankLayout.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        // getIntentData calls the presenter created in addPresenters, and initBankList needs the
        // views from findViews, so this order must be kept.
        getIntentData();
        findViews();
        initBankList();
        setListener();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        bindCardId = BindCardHelper.getBindRequestKey(safeIntent);
        bindCardParam = BindCardHelper.getParam(bindCardId);
        if (bindCardParam != null) {
            oneClickSupportChannel = bindCardParam.getOneClickSupportChannel();
            limitCardType = bindCardParam.getLimitCardType();
            awardShowMsg = bindCardParam.getAwardShowMsg();
            supportUnionBindCard = bindCardParam.isSupportUnionBindCard();
            // An explicit channel from the bind param wins; for any other value the channel code
            // comes from the intent and may be null, which disables channel filtering.
            if (oneClickSupportChannel == 2) {
                limitChannelCode = "NetsUnion";
            } else if (oneClickSupportChannel == 1) {
                limitChannelCode = "UnionPay";
            } else {
                limitChannelCode = safeIntent.getStringExtra("limitChannelCode");
            }
        }
        supportPromotion = safeIntent.getBooleanExtra("support_promotion", true);
        // Runs even without a bind param, in which case the default of 3 is passed.
        presenter.setDisplayCount(oneClickSupportChannel);
        entranceType = safeIntent.getStringExtra("entranceTypeKey");
        channel = safeIntent.getStringExtra("channel");
        // A missing or empty channel falls back to "WALLET_APP".
        if (TextUtils.isEmpty(channel)) {
            channel = "WALLET_APP";
        }
    }

    private void findViews() {
        emptyBankListLayout = findViewById(R.id.empty_bank_list_layout);
        moreBankLayout = findViewById(R.id.more_bank_layout);
        bankListView = findViewById(R.id.petal_union_support_bank);
        letterSearchBar = findViewById(R.id.petal_union_letters);
        searchView = findViewById(R.id.petal_union_searchview);
    }

    private void initBankList() {
        accountManager = PetalPayAccountManager.getInstance(getApplicationContext());
        bankAdapter = new PetalPayBankListAdapter(this, bankList, true);
        bankAdapter.setShowMsgEnabled(supportPromotion);
        bankAdapter.setCardTypeFilter(limitCardType);
        bankAdapter.setCustomShowMsg(awardShowMsg);
        bankListView.setLayoutManager(new LinearLayoutManager(mContext));
        bankListView.setAdapter(bankAdapter);
        // Loading stays visible until showSupportBanks or showMoreBankError cancels it.
        showLoading();
        if (TextUtils.equals(entranceType, "cashier")) {
            presenter.queryMoreUnionBankFromService(this, true, supportUnionBindCard);
        } else {
            presenter.queryMoreUnionBankFromService(this, false, supportUnionBindCard);
        }
    }

    private void filterSupportBanks(@NonNull List<PetalUnionPaySupportBank> supportBankList) {
        LogPetalPay.info(TAG, "limitChannelCode is " + limitChannelCode, false);
        // limitChannelCode is only assigned inside the non-null bindCardParam branch of
        // getIntentData, so bindCardParam is non-null on this path. The banks are first filtered
        // by channel, then by one-click channel and card type.
        if (!TextUtils.isEmpty(limitChannelCode)) {
            List<PetalUnionPaySupportBank> unionBankList =
                    PetalUnionPayUtil.filterBankByChannelCode(supportBankList, limitChannelCode);
            bankList.clear();
            bankList.addAll(BindCardHelper.filterUnionBanksByType(bindCardParam.getOneClickSupportChannel(),
                    unionBankList, bindCardParam.getLimitCardType()));
        } else {
            bankList.clear();
            bankList.addAll(supportBankList);
        }
        // The displayed list is reset to everything that passed the filters.
        filterBankList.clear();
        filterBankList.addAll(bankList);
    }

    private void setListener() {
        bankAdapter.setOnBankItemCallBack(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra because filtering already runs on every text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterByKeyword(newText);
                return true;
            }
        });

        letterSearchBar.setOnTouchLetterChangeListener(word -> onLetterTouched(word));

        bankListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // While scrolling, the index bar highlights the letter of the first visible
                    // item.
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    String firstLetter = bankAdapter.getFirstLetter(firstVisibleItem);
                    LogPetalPay.info(TAG, "index :" + firstVisibleItem + " word : " + firstLetter);
                    letterSearchBar.setCurrentLetter(firstLetter);
                }
            }
        });
    }

    private void filterByKeyword(String filterText) {
        filterBankList.clear();
        // An empty query restores the full bankList.
        if (StringUtil.isEmpty(filterText, true)) {
            filterBankList.addAll(bankList);
        } else {
            // The bank name is matched against the trimmed text as typed, and the letter name
            // against its upper-cased form. For example, " gs " checks whether bankName contains
            // "gs" and whether letterName contains "GS". Both checks use case-sensitive contains.
            String temp = filterText.trim().toUpperCase(Locale.ENGLISH);
            for (PetalUnionPaySupportBank bankInfo : bankList) {
                if (bankInfo == null || bankInfo.getBankInfo() == null) {
                    LogPetalPay.warn(TAG, "supportBankInfo is null", false);
                    continue;
                }
                String bankName = bankInfo.getBankInfo().getBankName();
                String letterName = bankInfo.getLetterName();
                // Banks missing a name or letter name never match a non-empty query.
                if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(letterName)) {
                    LogPetalPay.warn(TAG, "bankName or letterName is empty", false);
                    continue;
                }
                if (bankName.contains(filterText.trim()) || letterName.contains(temp)) {
                    filterBankList.add(bankInfo);
                }
            }
        }
        if (bankAdapter != null) {
            bankAdapter.setBankList(filterBankList);
        }
    }

    @Override
    public void onBankSelected(PetalUnionPaySupportBank bankInfo) {
        reportClickForBiz("action_more_union_bank_select_card");
        if (bankInfo == null) {
            LogPetalPay.error(TAG, "selectBank|bankInfo is null.", false);
            return;
        }
        // 若快捷支持类型为通过卡类型，则需要判断是否符合要求
        if (BindCardHelper.isCardTypeMismatch("CR", limitCardType)
                && "CR".equals(bankInfo.getCardType())) {
            showDialogTip(12001, "",
                    getString(R.string.petalpay_transaction_not_support_credit_card),
                    getResources().getString(R.string.petalpay_common_known));
            return;
        }

        // A bank counts as suspended when its code equals one in the function control list; banks
        // with an empty code skip this check.
        List<SuspendBankBean> suspendList = FunctionControlManager.getInstance(mContext).getSuspendBankList();
        boolean isSuspendBank = false;
        if (!TextUtils.isEmpty(bankInfo.getBankCode()) && suspendList.size() > 0) {
            for (SuspendBankBean bean : suspendList) {
                if (TextUtils.equals(bean.getBankCode(), bankInfo.getBankCode())) {
                    isSuspendBank = true;
                    break;
                }
            }
        }
        if (isSuspendBank) {
            String suspendBankName = bankInfo.getBankInfo() == null ? "" : bankInfo.getBankInfo().getBankName();
            showDialogTip(1016, "",
                    getResources().getString(R.string.petalpay_bind_suspend_bank, suspendBankName),
                    "", getResources().getString(R.string.petalpay_common_known), false);
            return;
        }
        // "UNION_BIND" banks go through the network-checked bind, with the bank code stored on the
        // shared bindCardParam; all other banks open card-type selection. Both paths use request
        // code 20304.
        if ("UNION_BIND".equals(bankInfo.getBindCardType())) {
            // 跳转银联绑卡地址
            PetalBankCard bankCard = new PetalBankCard();
            bankCard.setBankCode(bankInfo.getBankCode());
            bindCardParam.setBankCardInfo(bankCard);
            BindCardHelper.bindWithNetworkCheck(this, bindCardParam, bindCardId, 20304);
        } else {
            BindCardHelper.launchSelectCardType(this, bindCardId, 20304, bankInfo, false, "", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.petalpay_more_union_bank_title);
        setBizReportEvent("action_more_union_bank_enter", "action_more_union_bank_leave");
    }

    private void onLetterTouched(String word) {
        scrollToLetter(word);
    }

    private void scrollToLetter(String letter) {
        for (int i = 0; i < filterBankList.size(); i++) {
            // The first character of each letter name is compared with the touched letter; the
            // first match is scrolled to the top with offset 0, and no match leaves the list where
            // it is.
            String itemLetter = SafeString.substring(filterBankList.get(i).getLetterName(), 0, 1);
            if (letter.equals(itemLetter)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) bankListView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                } else {
                    bankListView.scrollToPosition(i);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "requestCode is " + requestCode + ", resultCode is " + resultCode, false);
        if (requestCode != 20304) {
            return;
        }
        handleBindCardResult(resultCode, data);
    }

    private void handleBindCardResult(int resultCode, Intent data) {
        BindCardController controller = BindCardHelper.getController(bindCardId);
        BindCardViewHolder holder = BindCardHelper.getViewHolder(bindCardId);
        // An alternate result shows the system error dialog on the UI thread and keeps this screen
        // open.
        if (BindCardHelper.isAlternateBindResult(resultCode, data)) {
            UIUtil.runOnUIThread(() -> showSystemErrorDialog());
            return;
        }

        // On success the holder is marked as showing a dialog and the controller is notified with
        // 2 and an empty card. The result is passed back only when a controller exists, but the
        // activity finishes either way.
        if (BindCardHelper.isBindSuccess(resultCode, data)) {
            if (holder != null) {
                holder.setDialogShowing(true);
            }
            if (controller != null) {
                controller.onSuccess(2, new PetalBankCard());
                setResult(resultCode, data);
            }
            finish();
        } else if (holder == null || (!holder.getProgressShowing() && !holder.getDialogShowing())) {
            if (10000 == resultCode) {
                // 需要返回上一级
                setResult(10000);
                finish();
                return;
            }
        } else {
            // Otherwise a progress or dialog is still showing, so the result is passed through
            // unchanged and the activity finishes.
            setResult(resultCode, data);
            finish();
        }
    }

    private void showSystemErrorDialog() {
        showDialogTip(12001, "",
                getString(R.string.petalpay_error_system_error), getString(R.string.petalpay_common_known));
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed...", false);
        // Going back always reports result code 4 to the caller.
        setResult(4);
        super.onBackPressed();
    }
}
