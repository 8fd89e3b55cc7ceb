/*
 * Shows the account holder's supplementary cards one at a time: the selected card's name, masked
 * account, status, credit limit, up to three recent transactions and annual-fee state, with a
 * selector dialog to switch cards. Cards come from the launching intent, or from a server query
 * whose result arrives in showSupplementCards. Every selection path ends in onCardItemClicked,
 * which saves the index per bank, rebinds the views and starts the bill and limit queries.
 * Presenter callbacks may arrive off the main thread, so they store results in fields and post
 * rendering through runOnUiThread. An event-bus subscription closes the screen once a new card has
 * been opened.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.ConsumeRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardAnnualFeeDetailPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardAnnualFeeDetailRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardAnnualFeeDetailResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardAnnualFeeDetailView;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AddressListView;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.event.OpenSubCardEvent;
import com.huawei.wallet.business.huaweicard.function.subcard.manager.SubCardSelectManager;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardBillPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardLimitPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardManagePresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardSelectCallBack;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 子卡管理
 *
 */
public class SubCardManagementActivity extends BaseMvpActivity implements SubCardSelectCallBack,
        SubCardManage.SubCardQueryView, SubCardManage.SubCardAmountQueryView, RewardAnnualFeeDetailView,
        SubCardApply.SubCardBillView, ConsumeRecordAdapter.OnLayoutClickListener {
    public static final String TAG360 = "SubCardManagementActivity";

    /**
     * Cap on transaction rows shown here; the full list is on the detail-records screen opened
     * from the more-records link.
     */
    public static final int MAX_DISPLAY_RECORDS = 3;

    /**
     * Offset in months passed to Calendar.add, so the bill query covers the six months up to
     * today.
     */
    public static final int MONTHS_BACK = -6;

    /**
     * Shown instead of the tail digits while a card is opening or under check, because such a card
     * has no usable account number yet.
     */
    public static final String MASKED_ACCOUNT = "********";

    /**
     * Intent extra key; when its value equals QUICK_APPROVAL_VALUE, updateSelectedCard jumps to
     * the last card in the list.
     */
    public static final String KEY_QUICK_APPROVAL_PROCESS = "sub_card_quick_approval_process";

    public static final int CORNER_RADIUS = 8;

    public static final String QUICK_APPROVAL_VALUE = "subCardQuickApproval";

    /**
     * Placeholder in the amount view whenever no limit is shown: card opening or checked, or no
     * card selected.
     */
    public static final String EMPTY_AMOUNT = "- -";

    /**
     * Fallback apply limit as a string, used when the intent has no extras or the server returns
     * an empty limit.
     */
    public static final String DEFAULT_LIMIT = "-1";

    public RelativeLayout cardListLayout;

    public CardGlView bankLogoView;

    public HwButton creditSettingButton;

    public HwTextView subCardStatusView;

    public HwTextView subCardNameView;

    public HwTextView subCardAmountView;

    public HwTextView cardNameView;

    public HwTextView cardAccountView;

    public HwTextView applyNewSubCardView;

    public HwTextView moreRecordView;

    public HwTextView annualFeeStatusView;

    public HwButton associatedCardButton;

    public AddressListView recordListView;

    public RelativeLayout moreRecordLayout;

    public ConsumeRecordAdapter consumeRecordAdapter;

    public String cardType;

    public List<SupplementCardInfo> supplementCards;

    /**
     * Maximum number of cards as a decimal string; it feeds both the selector's max count and the
     * apply-link check.
     */
    public String applyLimit = DEFAULT_LIMIT;

    public SubCardSelectManager subCardSelectManager;

    public SubCardManagePresenter subCardManagePresenter;

    public SubCardLimitPresenter subCardLimitPresenter;

    public SubCardBillPresenter subCardBillPresenter;

    public RewardAnnualFeeDetailPresenter annualFeePresenter;

    public LinearLayout emptyRecordsLayout;

    public SupplementCardInfo selectedCardInfo;

    /**
     * Index into supplementCards of the shown card, saved per bank id under sub_card_current_pos
     * so reopening the screen restores it.
     */
    public int currentPosition;

    public String quickApprovalProcess = "";

    public String annualFeeUrl;

    /**
     * Latest transactions of the selected card, replaced by each bill callback and read by
     * showBillRecords.
     */
    public List<TradeInfo> tradeInfos = new ArrayList<>();

    public String applyTips;

    /**
     * Raw limit string from the last limit query; it is "0" after a failed query and is passed on
     * to the credit-setting screen.
     */
    public String creditLimit;

    /**
     * Index of the selected card within the filtered list from getDisplayableCards, not within
     * supplementCards.
     */
    public int actualPosition;

    /**
     * Written by loadReceiveUri on a pool thread; it stays "" until that load finishes, and the
     * share click reads whatever it holds.
     */
    public String receiveUri = "";

    public FaqManager faqManager;

    /**
     * Lets onResume skip its limit query on the first resume.
     */
    private boolean isFirstResume = true;

    /**
     * {@inheritDoc}
     *
     * @return {@link String}
     */
    @Override
    public String getPrefixTag() {
        return TAG360;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // initData must run first because it creates subCardSelectManager, which
        // updateSelectedCard in initView uses. initListener must follow initView because the views
        // are only found there.
        initData();
        initView();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in init so the bus no longer holds this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the limit every time the screen returns to the foreground, so the amount
        // reflects changes made elsewhere. The first resume is skipped because the card selection
        // already queries the limit, and cards still opening or under check keep the placeholder.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (selectedCardInfo == null
                || AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(selectedCardInfo.getStatus())
                || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(selectedCardInfo.getStatus())) {
            return;
        }
        queryCreditLimit(selectedCardInfo);
    }

    public void refreshBillList() {
        // Bill callbacks may come from a worker thread, so rendering is posted to the main thread.
        runOnUiThread(this::showBillRecords);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_management;
    }

    @Override
    public void addPresenters() {
        // The null checks keep existing presenter instances if this runs again, but all four are
        // handed to addPresenter on every call.
        if (subCardManagePresenter == null) {
            subCardManagePresenter = new SubCardManagePresenter(this, this);
        }
        if (subCardLimitPresenter == null) {
            subCardLimitPresenter = new SubCardLimitPresenter(this, this);
        }
        if (subCardBillPresenter == null) {
            subCardBillPresenter = new SubCardBillPresenter(this, this);
        }
        if (annualFeePresenter == null) {
            annualFeePresenter = new RewardAnnualFeeDetailPresenter();
        }
        addPresenter(subCardManagePresenter);
        addPresenter(subCardLimitPresenter);
        addPresenter(subCardBillPresenter);
        addPresenter(annualFeePresenter);
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Absent or empty when the caller passes no cards; the list is then fetched from the
        // server below.
        supplementCards = safeIntent.getParcelableArrayListExtra("key_sub_card_list");
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            // Only read when extras exist; otherwise applyLimit keeps DEFAULT_LIMIT and the other
            // three fields keep their initial values.
            applyLimit = bundle.getString("key_sub_card_apply_limit", DEFAULT_LIMIT);
            annualFeeUrl = safeIntent.getStringExtra("key_sub_card_annual_fee_url");
            quickApprovalProcess = safeIntent.getStringExtra(KEY_QUICK_APPROVAL_PROCESS);
            applyTips = bundle.getString("subcard_tips");
        }
        cardType = HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank(
            "huawei_card_type", "", getIntentBankId());
        // The saved index may be past the end of a list that has shrunk; updateSelectedCard resets
        // it to 0 in that case.
        currentPosition = HuaweiCardSPUtil.getInstance(this).getIntegerMultiBank(
            "sub_card_current_pos", 0, getIntentBankId());
        subCardSelectManager = new SubCardSelectManager(this, getIntentBankId(), cardType);
        SubCardSelectManager.DialogConfig dialogConfig = new SubCardSelectManager.DialogConfig();
        dialogConfig.setPrimaryText(getString(R.string.huaweicard_apply_select_subcard));
        dialogConfig.setTitle(getString(R.string.alert_cancel_button));
        subCardSelectManager.setCallBack(this);
        subCardSelectManager.setMaxCardCount(NumberUtils.parseInt(applyLimit));
        // The dialog starts with an empty list. Cards are supplied later through updateList,
        // either just below or in showSupplementCards.
        subCardSelectManager.showSelectDialog(this, dialogConfig, new ArrayList<SupplementCardInfo>());
        // No views exist yet, so this only feeds the selector. The first card binding happens in
        // initView's updateSelectedCard, or when the query result arrives.
        if (HuaweiCardCommonUtil.isCollectionEmpty(supplementCards)) {
            if (subCardManagePresenter != null) {
                HcardSupplementQueryRequest request = new HcardSupplementQueryRequest(getIntentBankId());
                subCardManagePresenter.querySubCardList(request);
            }
        } else {
            subCardSelectManager.updateList(supplementCards);
        }
        // Loads the share image URI off the main thread, since it reads and may write encrypted
        // preferences.
        queryReceiveUriAsync();
    }

    private void initListener() {
        cardListLayout.setOnClickListener(this);
        creditSettingButton.setOnClickListener(this);
        applyNewSubCardView.setOnClickListener(this);
        moreRecordView.setOnClickListener(this);
        associatedCardButton.setOnClickListener(this);
        annualFeeStatusView.setOnClickListener(this);
    }

    private void initView() {
        showHead(R.string.huaweicard_detail_subcard);
        initHeadAction();
        cardListLayout = findViewById(R.id.rl_card_list);
        bankLogoView = findViewById(R.id.iv_bank_logo);
        creditSettingButton = findViewById(R.id.credit_setting);
        subCardStatusView = findViewById(R.id.tv_subcard_status);
        subCardNameView = findViewById(R.id.tv_subcard_name);
        subCardAmountView = findViewById(R.id.tv_subcard_amount);
        cardNameView = findViewById(R.id.tv_card_name);
        cardAccountView = findViewById(R.id.tv_card_account);
        recordListView = findViewById(R.id.list_record);
        emptyRecordsLayout = findViewById(R.id.empty_consume_records_layout);
        annualFeeStatusView = findViewById(R.id.annual_fee_status);
        applyNewSubCardView = findViewById(R.id.tv_apply_new_subcard);
        moreRecordView = findViewById(R.id.more_record);
        associatedCardButton = findViewById(R.id.associated_card);
        moreRecordLayout = findViewById(R.id.rl_more);
        updateSelectedCard();
    }

    private void initHeadAction() {
        // The right header icon opens the help screen through onFaqClicked.
        setHeadImgViewRight(R.drawable.ic_call_financial, R.drawable.ic_call_financial,
                getView -> onFaqClicked());
        BaseActionBarUtil.setRightIconContentDescription(this, getResources().getString(R.string.nfc_transfer_help));
    }

    private void queryReceiveUriAsync() {
        ThreadPoolFactory.execute(10010, TAG360,
                "StoreSubCardUriQuery", () -> {
                    loadReceiveUri();
                });
    }

    private void onFaqClicked() {
        // Drops a second tap that arrives too soon after the first, so help is not opened twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        LogHuaweiCard.info(TAG360, "click faq", false);
        HelpActivityHelper.getInstance().startHelpActivity(this);
    }

    public final void loadReceiveUri() {
        // Uses the cached encrypted value first. If it is empty, the value is read from the
        // bundled dictionary and cached for later runs; an empty dictionary value is cached too,
        // so the dictionary is read again on the next call.
        receiveUri = HuaweiCardSPUtil.getInstance(this).getDecryptedString("sub_card_receive_uri", "");
        if (!TextUtils.isEmpty(receiveUri)) {
            return;
        }
        receiveUri = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", "scheme_sub_card_receive_uri");
        HuaweiCardSPUtil.getInstance(this).putEncryptedString(
            "sub_card_receive_uri", receiveUri);
    }

    @Override
    public void onItemClick2(TradeInfo tradeInfo) {
        LogHuaweiCard.info(TAG360, "callBackBillData.", false);
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.debug(TAG360, "mPullToRefreshListView setOnItemClickListener, too fast", false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, BillDetailActivity.class);
        safeIntent.putExtra("mDesc", tradeInfo.getTradeDesc());
        safeIntent.putExtra("mAmount", tradeInfo.getAmount());
        safeIntent.putExtra("mPayChannel", tradeInfo.getTradeChannel());
        safeIntent.putExtra("mPayTime", tradeInfo.getCreateTime());
        safeIntent.putExtra("mCashBack", String.valueOf(tradeInfo.getFixedBackAmount()));
        safeIntent.putExtra("mTransNo", tradeInfo.getTransactionNo());
        safeIntent.putExtra("mTransName", tradeInfo.getTradeDesc());
        startActivity(safeIntent);
    }

    @Override
    public void showSupplementCards(HcardSupplementQueryResponse response) {
        // Runs on the main thread because it touches views. A null response is ignored, and the
        // previous list and limit stay.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    supplementCards = response.getSupplementCards();
                    // These fields must be set before hideApplyButtonIfFull and
                    // updateSelectedCard, which read them.
                    applyLimit = response.getSupplyCardUpperLimit();
                    applyTips = response.getSupplyCardApplyTips();
                    hideApplyButtonIfFull();
                    // An empty limit is replaced by DEFAULT_LIMIT before parsing;
                    // hideApplyButtonIfFull above still parses the raw value.
                    subCardSelectManager.setMaxCardCount(NumberUtils.parseInt(
                            TextUtils.isEmpty(applyLimit) ? DEFAULT_LIMIT : applyLimit));
                    subCardSelectManager.updateList(supplementCards);
                    // Re-selects a card against the new list, which starts the bill, limit and
                    // annual-fee queries again.
                    updateSelectedCard();
                }
            }
        });
    }

    @Override
    public void showQueryFailed(String retMsg) {
        LogHuaweiCard.info(TAG360, "subCardQueryFail", false);
        runOnUiThread(() -> showQueryError(retMsg));
    }

    public final void showQueryError(String retMsg) {
        // Uses the generic server-error text when the server sent no message.
        showToast(TextUtils.isEmpty(retMsg) ? getString(R.string.bankcard_pos_server_error) : retMsg);
    }

    @Override
    public void showAmountQueryResult(HcardSupplementCreditlimitQueryResponse response) {
        // A null response leaves the amount view as it was.
        if (response != null) {
            creditLimit = response.getCreditLimit();
            runOnUiThread(this::showCreditLimitAmount);
        }
    }

    @Override
    public void showAmountQueryFailed(String retMsg) {
        LogHuaweiCard.info(TAG360, "subCardAmountQueryFail", false);
        // On failure the amount is shown as the unformatted "0" through showCreditAmount, or as
        // the placeholder if the card is opening or checked.
        creditLimit = "0";
        runOnUiThread(this::showCreditAmount);
    }

    @Override
    public void showBillQueryResult(HcardSupplementBillQueryResponse response) {
        LogHuaweiCard.info(TAG360, "subCardBillQuerySuccess.", false);
        // The response is dereferenced without a null check, unlike the other callbacks.
        tradeInfos = response.getTradeInfos();
        refreshBillList();
    }

    @Override
    public void showBillQueryFailed(String retMsg) {
        LogHuaweiCard.info(TAG360, "subCardBillQuery Fail.", false);
        // showBillRecords treats null and empty alike, so either way the empty state is shown.
        if (tradeInfos != null) {
            tradeInfos = new ArrayList<>();
        }
        refreshBillList();
    }

    @Override
    public void onAnnualFeeDetailLoaded(RewardAnnualFeeDetailResponse response) {
        if (response == null) {
            return;
        }
        runOnUiThread(() -> showAnnualFeeStatus(response));
    }

    /**
     * A failure is ignored, and the annual-fee text keeps its layout default or its last value.
     */
    @Override
    public void onAnnualFeeDetailFailed(String retCode, String retMsg) {
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onClickView(View view) {
        // The selector is opened only when it holds at least one card.
        if (view.getId() == R.id.rl_card_list) {
            if (subCardSelectManager == null || subCardSelectManager.getCount() == 0) {
                return;
            }
            subCardSelectManager.show();
        } else if (view.getId() == R.id.credit_setting) {
            // Hands the selected card and the current raw limit to the setting screen; creditLimit
            // is still null if no limit query has answered yet.
            Intent intentCr = new SafeIntent(null);
            Bundle bnCr = new Bundle();
            bnCr.putParcelable("key_sub_card_info", selectedCardInfo);
            bnCr.putString("key_sub_card_credit", creditLimit);
            intentCr.putExtras(bnCr);
            intentCr.setClass(mContext, SubCardCreditSettingActivity.class);
            startActivity(intentCr);
            BusinessBiUtil.reportBiWithExtras(mContext, "action_click_subcard_limit_set", getIntentBankId(), null);
        } else if (view.getId() == R.id.tv_apply_new_subcard) {
            Intent intent = new SafeIntent(null);
            intent.setClass(mContext, OpenSubCardNaviActivity.class);
            Bundle bn = new Bundle();
            bn.putString("subcard_tips", applyTips);
            intent.putExtras(bn);
            startActivity(intent);
            BusinessBiUtil.reportBiWithExtras(mContext, "action_click_apply_subcard", getIntentBankId(), null);
        } else if (view.getId() == R.id.more_record) {
            // Only filtered cards are passed, with an index into that filtered list.
            // getDisplayableCards sets actualPosition as a side effect, so it must run before
            // putInt reads it.
            Intent intentS = new SafeIntent(null);
            Bundle bn = new Bundle();
            if (HuaweiCardCommonUtil.isCollectionNotEmpty(supplementCards)) {
                LogHuaweiCard.info(TAG360, "subCards is not null", false);
                ArrayList<SupplementCardInfo> beNotified = new ArrayList<>();
                beNotified.addAll(getDisplayableCards());
                bn.putParcelableArrayList("key_sub_card_list", beNotified);
                bn.putInt("key_sub_card_position", actualPosition);
            }
            intentS.putExtras(bn);
            intentS.setClass(mContext, SubCardDetailRecordsActivity.class);
            startActivity(intentS);
        } else if (view.getId() == R.id.associated_card) {
            // Shares an image with a link when the chat app checked by isWechatInstalled is
            // present; otherwise it falls back to a system text share that carries receiveUri.
            LogHuaweiCard.info(TAG360, "onClick associated card", false);
            String shareTitle = getResources().getString(R.string.huaweicard_title);
            String shareDesc = getResources().getString(R.string.huaweicard_subcard_citic_get);
            ShareContentInfo shareInfo = new ShareContentInfo();
            shareInfo.setTitle(shareTitle);
            shareInfo.setContent(shareDesc);
            shareInfo.setImageUrl(receiveUri);
            shareInfo.setLinkUrl(HuaweiCardCloudRes.subcardShareToWechatImage);
            if (ShareUtil.isWechatInstalled(this)) {
                ShareUtil.shareImageToWechatAsync(this, shareInfo, 1);
                BusinessBiUtil.reportBiWithExtras(this, "action_click_wechat_share", getIntentBankId(), null);
            } else {
                LogHuaweiCard.info(TAG360, "showShareDialog ShareUtil.isWechatInstalled(this) is false", false);
                ShareUtil.shareTextToSystem(this, shareTitle, shareDesc, receiveUri);
            }
        } else if (view.getId() == R.id.annual_fee_status) {
            LogHuaweiCard.info(TAG360, "jump annual fee H5", false);
            // Opens the annual-fee web page from the URL passed in the launching intent; it is
            // null if the intent had no extras.
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithInterceptor(this, annualFeeUrl, getIntentBankId());
            BusinessBiUtil.reportBiWithExtras(mContext, "action_click_subcard_annual_fee", getIntentBankId(), null);
        } else {
            LogHuaweiCard.debug(TAG360, "do nothing", false);
        }
    }

    @Override
    public void onCardItemClicked(int position, SupplementCardInfo supplementCardInfo) {
        // Example: picking the third card stores 2 in memory and in preferences, so the next
        // launch restores it.
        selectedCardInfo = supplementCardInfo;
        currentPosition = position;
        HuaweiCardSPUtil.getInstance(this).putIntegerMultiBank(
            "sub_card_current_pos", currentPosition, getIntentBankId());
        runOnUiThread(() -> refreshCardInfo(supplementCardInfo));
        // An opening or checked card gets the placeholder amount and no queries. Any other card
        // gets a bill query, which also queries the limit.
        if (supplementCardInfo == null
                || AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(supplementCardInfo.getStatus())
                || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(supplementCardInfo.getStatus())) {
            runOnUiThread(this::clearAmount);
        } else {
            queryBills(supplementCardInfo);
        }
    }

    @Override
    public void onNegativeBtnClicked() {
        if (subCardSelectManager != null) {
            subCardSelectManager.dismissDialog();
        }
    }

    @Override
    public void onPositiveBtnClicked() {
        // The selector's positive button takes the same path as tapping the apply link.
        applyNewSubCardView.performClick();
    }

    public final void queryCreditLimit(SupplementCardInfo supplementCardInfo) {
        // Does nothing when there is no card or no presenter; the second request argument is
        // passed unchanged.
        if (subCardLimitPresenter != null && supplementCardInfo != null) {
            HcardSupplementCreditlimitRequest query =
                    new HcardSupplementCreditlimitRequest(getIntentBankId(), "2");
            query.setSupplementCardInfo(supplementCardInfo);
            subCardLimitPresenter.querySubCardLimit(query, getIntentBankId());
        }
    }

    public final void showCreditLimitAmount() {
        // The formatter's output is shown here, while showCreditAmount shows the raw string.
        subCardAmountView.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(creditLimit));
    }

    public final void queryBills(SupplementCardInfo supplementCardInfo) {
        // Example: on the 15th of month M the window runs from the 15th of M-6 to today.
        // Calendar.add clamps the day, so the 31st maps to the 30th when the earlier month is
        // shorter.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Calendar calendarNow = Calendar.getInstance();
        String startDate = null;
        String dateEnd = null;
        try {
            dateEnd = df.format(calendarNow.getTime());
            calendarNow.add(Calendar.MONTH, MONTHS_BACK);
            startDate = df.format(calendarNow.getTime());
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG360, "NumberFormatException e", false);
        }
        subCardBillPresenter.querySubCardBill(getIntentBankId(), startDate, dateEnd, supplementCardInfo);
        // Each bill query is followed by a limit query, so card selection and onResume both
        // refresh the amount.
        queryCreditLimit(supplementCardInfo);
    }

    public final void queryAnnualFee(SupplementCardInfo supplementCardInfo) {
        // Called only from updateSelectedCard, so picking a card in the selector dialog does not
        // re-query the annual fee.
        RewardAnnualFeeDetailRequest rewardAnnualFeeDetailRequest =
                new RewardAnnualFeeDetailRequest(getIntentBankId());
        rewardAnnualFeeDetailRequest.setSupplementCardInfo(supplementCardInfo);
        if (annualFeePresenter != null) {
            annualFeePresenter.queryAnnualFeeDetail(rewardAnnualFeeDetailRequest);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenSubCardResult(OpenSubCardEvent openSubCardEvent) {
        LogHuaweiCard.info(TAG360, "onReceiveOpenSubCardResult close", false);
        finish();
    }

    public final void hideApplyButtonIfFull() {
        // Example: limit "5" with 5 cards hides the apply link. With "-1", any size is at least
        // -1, so the link is hidden. Nothing in this class shows it again.
        if (supplementCards != null && supplementCards.size() >= NumberUtils.parseInt(applyLimit)) {
            applyNewSubCardView.setVisibility(View.GONE);
        }
    }

    public final void bindCardInfo(SupplementCardInfo supplementCardInfo) {
        if (supplementCardInfo != null) {
            // The holder name is masked both here and in the sub-card name view below.
            cardNameView.setText(
                    getString(R.string.huaweicard_subcard_with_name,
                            HuaweiCardUiUtil.maskName(supplementCardInfo.getName())));
            if (AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(supplementCardInfo.getStatus())
                    || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(supplementCardInfo.getStatus())) {
                cardAccountView.setText(MASKED_ACCOUNT);
            } else {
                cardAccountView.setText(getString(R.string.huaweicard_subcard_tail_number,
                        RepayUtils.getLastFourDigits(supplementCardInfo.getAccountNo())));
            }
            subCardNameView.setText(HuaweiCardUiUtil.maskName(supplementCardInfo.getName()));
            subCardStatusView.setText(getStatusText(supplementCardInfo));
            // Card art is chosen by bank id and by the product id derived from cardType.
            CardSettings cardSettings = new CardSettings();
            cardSettings.setBankId(getIntentBankId());
            cardSettings.setProductId(HuaweiCardUiUtil.getProductId(cardType, getIntentBankId()));
            cardSettings.setCardImageUrl(CardGlManger.getCardArtPath2(getBaseContext(), null, getIntentBankId(), true));
            bankLogoView.setCardSettings(cardSettings);
            bankLogoView.setCornerRadius(CORNER_RADIUS);
            updateCardVisibility(supplementCardInfo);
        }
    }

    public final String getStatusText(SupplementCardInfo subCardInfo) {
        String status = subCardInfo.getStatus();
        // The associate button is hidden first and shown again only for OPENED, so switching cards
        // resets it. An unknown status logs and yields an empty string.
        associatedCardButton.setVisibility(View.GONE);
        String queryReason = "";
        if (status.equals(AccountStatus.ACCOUNT_STATUS_OPENING.getValue())) {
            queryReason = getResources().getString(R.string.huaweicard_namage_card_status_opening);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_OPENED.getValue())) {
            queryReason = getResources().getString(R.string.huaweicard_card_lost_for_active_new);
            associatedCardButton.setVisibility(View.VISIBLE);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
            queryReason = getResources().getString(R.string.huaweicard_entity_card_already_active);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
            queryReason = getResources().getString(R.string.huaweicard_namage_card_status_locked);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_CANCELED.getValue())) {
            queryReason = getResources().getString(R.string.huaweicard_namage_card_status_canceled);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
            queryReason = getResources().getString(R.string.huaweicard_open_checked);
        } else  {
            LogHuaweiCard.info(TAG360, "setSubCardStatus error", false);
        }
        return queryReason;
    }

    public final void updateCardVisibility(SupplementCardInfo supplementCardInfo) {
        // The visible branch leaves emptyRecordsLayout alone; showBillRecords decides it once
        // bills arrive.
        if (supplementCardInfo == null
                || AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(supplementCardInfo.getStatus())
                || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(supplementCardInfo.getStatus())) {
            moreRecordLayout.setVisibility(View.GONE);
            recordListView.setVisibility(View.GONE);
            creditSettingButton.setVisibility(View.GONE);
            emptyRecordsLayout.setVisibility(View.GONE);
        } else {
            moreRecordLayout.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.VISIBLE);
            creditSettingButton.setVisibility(View.VISIBLE);
            LogHuaweiCard.info(TAG360, "visibleViewByCard VISIBLE", false);
        }
    }

    public final void refreshCardInfo(SupplementCardInfo supplementCardInfo) {
        bindCardInfo(supplementCardInfo);
    }

    public final void clearAmount() {
        subCardAmountView.setText(EMPTY_AMOUNT);
    }

    public final void updateSelectedCard() {
        if (HuaweiCardCommonUtil.isCollectionEmpty(supplementCards)) {
            return;
        }
        // Example: 2 cards and a saved index of 3 reset the index to 0, and 0 is stored.
        if (supplementCards.size() <= currentPosition) {
            currentPosition = 0;
            HuaweiCardSPUtil.getInstance(this).putIntegerMultiBank(
                    "sub_card_current_pos", currentPosition, getIntentBankId());
        }
        // 快速审批时直接显示最后一张副卡
        if (TextUtils.equals(quickApprovalProcess, QUICK_APPROVAL_VALUE) && supplementCards.size() >= 1) {
            // With 3 cards the index becomes 2. This override is not stored here, but
            // onCardItemClicked below persists it.
            currentPosition = supplementCards.size() - 1;
        }
        // Order: set the card, highlight it in the selector, check the apply link, then run the
        // shared selection path, and fetch the annual fee last.
        selectedCardInfo = supplementCards.get(currentPosition);
        subCardSelectManager.setSelectedPosition(currentPosition);
        hideApplyButtonIfFull();
        onCardItemClicked(currentPosition, selectedCardInfo);
        queryAnnualFee(selectedCardInfo);
    }

    public final void showAnnualFeeStatus(RewardAnnualFeeDetailResponse response) {
        // Task status "0" shows the not-waived text; any other value, null included, shows the
        // waived text. The whole response is then cached as JSON per bank.
        if (TextUtils.equals(response.getTaskStatus(), "0")) {
            annualFeeStatusView.setText(R.string.huaweicard_subcard_no_free_annual_fee);
        } else {
            annualFeeStatusView.setText(R.string.huaweicard_subcard_free_annual_fee);
        }
        HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank(
            "sub_card_annual_fee_detail", new Gson().toJson(response), getIntentBankId());
    }

    public final List<SupplementCardInfo> getDisplayableCards() {
        // Keeps only non-null cards that are neither opening nor checked and that have an account
        // number, in their original order.
        List<SupplementCardInfo> beNotifiedList = new ArrayList<>();
        for (SupplementCardInfo supplementCardInfo : supplementCards) {
            if (supplementCardInfo == null) {
                continue;
            }
            if (AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(supplementCardInfo.getStatus())
                    || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(supplementCardInfo.getStatus())) {
                continue;
            }
            if (TextUtils.isEmpty(supplementCardInfo.getAccountNo())) {
                continue;
            }
            beNotifiedList.add(supplementCardInfo);
        }
        if (HuaweiCardCommonUtil.isCollectionEmpty(beNotifiedList)) {
            LogHuaweiCard.info(TAG360, "supplementCards is empty", false);
            return beNotifiedList;
        }
        // Without a selected card or account number, actualPosition is left untouched.
        if (selectedCardInfo == null || selectedCardInfo.getAccountNo() == null) {
            return beNotifiedList;
        }
        boolean isTrueEquals = false;
        // Matches by account number. If no card matches, actualPosition keeps its earlier value.
        for (int i = 0; i < beNotifiedList.size(); i++) {
            if (selectedCardInfo.getAccountNo()
                    .equals(beNotifiedList.get(i).getAccountNo())) {
                actualPosition = i;
                isTrueEquals = true;
                break;
            }
        }
        if (isTrueEquals) {
            LogHuaweiCard.info(TAG360, "update actualPos", false);
        }
        return beNotifiedList;
    }

    public final void showCreditAmount() {
        // Shows creditLimit unformatted, unlike showCreditLimitAmount.
        if (selectedCardInfo == null
                || AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(selectedCardInfo.getStatus())
                || AccountStatus.ACCOUNT_STATUS_CHECKED.getValue().equals(selectedCardInfo.getStatus())) {
            subCardAmountView.setText(EMPTY_AMOUNT);
        } else {
            subCardAmountView.setText(creditLimit);
        }
    }

    public final void showBillRecords() {
        // The empty layout appears only if moreRecordLayout is visible, that is, only for a card
        // that is not opening or checked.
        if (tradeInfos == null || tradeInfos.isEmpty()) {
            LogHuaweiCard.info(TAG360, "subCardBillQuery Empty.", false);
            recordListView.setVisibility(View.GONE);
            if (moreRecordLayout.getVisibility() == View.VISIBLE) {
                emptyRecordsLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        LogHuaweiCard.info(TAG360, "subCardBillQuery list.", false);
        emptyRecordsLayout.setVisibility(View.GONE);
        int len = tradeInfos.size();
        // Example: 5 transactions give len 3, so rows 0 to 2 are shown; 2 transactions show both.
        if (len >= MAX_DISPLAY_RECORDS) {
            len = MAX_DISPLAY_RECORDS;
        }
        // subList is a view backed by tradeInfos; a bill callback replaces tradeInfos with a new
        // list object rather than changing it.
        List<TradeInfo> tempTradeInfos = tradeInfos.subList(0, len);
        // A new adapter is built on each refresh with this activity as listener, so row taps reach
        // onItemClick2.
        consumeRecordAdapter = new ConsumeRecordAdapter(this, this, tempTradeInfos);
        recordListView.setAdapter(consumeRecordAdapter);
        recordListView.setVisibility(View.VISIBLE);
    }
}
