/*
 * Lets the user pick which UnionPay cards, passed in through the intent, to add to the wallet in
 * one batch. initData converts the intent's CardApplyInfo list into card view beans and closes the
 * screen if there are none. initView starts an asynchronous card-limit query, and
 * onCardLimitLoaded reads allCards, so initData must have filled it first. The query preselects
 * cards up to the limit and then shows the list. Ticks and unticks are checked against that limit.
 * After the base class check reports success, the selected beans are matched back to their
 * CardApplyInfo records and passed to BatchCardManager together with the quick-bind token.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.BatchCardManager;
import com.huawei.wallet.bankcard.batchbindcard.ui.adapter.BatchBindCardItemAdapter;
import com.huawei.wallet.bankcard.batchbindcard.ui.widget.BankCardCloudView;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchBindReportUtil;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.EventHwOtpVerify;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatchBindUnionCardSelectActivity extends BaseBatchBindCardSelectActivity {

    /**
     * Intent extra key for the serializable List of CardApplyInfo that initData reads.
     */
    public static final String UNION_PAY_CARDS_LIST_KEY = "union_pay_cards_list";

    public static final String AUTO_BIND_SIZE_KEY = "autoBindSize";

    public static final String LOG_TAG = "BatchBindUnionCardSelectActivity";

    /**
     * Read from the "union_pay_quick_bind_token" extra and passed to batchApplyQrCards; when it is
     * non-empty, exitToBankCard also opens the bank card page.
     */
    public String quickBindToken;

    public ClientPassInfo clientPassInfo;

    /**
     * Set by onCardLimitLoaded; once selectedCount equals it, onItemChecked refuses further ticks.
     */
    public int cardLimit;

    /**
     * Set with cardLimit by onCardLimitLoaded and handed to BatchCardManager.setLimits before
     * applying.
     */
    public int totalCardCount;

    /**
     * Created on the first successful check and reused on later attempts.
     */
    public BatchCardManager batchCardManager;

    /**
     * Starts as an empty list, so the conversion gets empty input when the extra is absent;
     * buildSelectedCardApplyInfos searches it by span ref id.
     */
    public List<CardApplyInfo> cardApplyInfos = new ArrayList<>();

    /**
     * Runs on the UI thread through onInitStepResult, after onCardLimitLoaded has built the
     * preselection, so the button state reflects the preselected count.
     */
    private void initRecyclerView() {
        cardAdapter.setItems(allCards);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        updateGridLayout();
        updateConfirmButton();
    }

    @Override
    public void onItemChecked(boolean isChecked, int pos) {
        // The row's view is needed to untick its checkbox on a refused check; if the row is not
        // laid out, the event is dropped with no change to counts.
        if (cardRecyclerView.getLayoutManager() == null
                || cardRecyclerView.getLayoutManager().findViewByPosition(pos) == null) {
            return;
        }
        if (isChecked) {
            // At the limit the tick is undone, a toast is shown, the attempt is reported as over
            // the limit, and the method returns before any selection state changes; e.g. with a
            // limit of 3 and 3 selected, a fourth tick is reverted.
            if (selectedCount == cardLimit) {
                ((BankCardCloudView) cardRecyclerView.getLayoutManager().findViewByPosition(pos)).setCheckBoxChecked(false);
                new FakeToastHelper(this).showToast(getResources().getString(R.string.bankcard_unionpay_quick_bind_reach_card_limit_toast));
                BatchBindReportUtil.reportCheckCards(isChecked, true);
                return;
            } else {
                selectedCount += 1;
                selectedCards.add(allCards.get(pos));
            }
        } else {
            selectedCount -= 1;
            // Removal goes by the bean taken at the same position, so it mirrors the add above.
            selectedCards.remove(allCards.get(pos));
        }
        BatchBindReportUtil.reportCheckCards(isChecked, false);
        // Keeps the bean's own selected flag in step with selectedCards, so a rebound row shows
        // the right state.
        allCards.get(pos).setSelected(isChecked);
        updateConfirmButton();
    }

    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.hasExtra(UNION_PAY_CARDS_LIST_KEY)) {
            // If the extra is missing, the empty default list stays and the screen closes just
            // below.
            cardApplyInfos = (List<CardApplyInfo>) safeIntent.getSerializableExtra(UNION_PAY_CARDS_LIST_KEY);
        }
        allCards = CardpackageCommonUtils.changeUnionPayCardsToCardViewBeanEx(mContext, cardApplyInfos);
        // With nothing to choose from, the activity closes and the rest of the setup is skipped.
        if (Util.isEmpty(allCards)) {
            LogC.e(LOG_TAG, "data is empty, finish");
            finish();
            return;
        }

        biInfo = CardBiInfo.getCardBiInfo(safeIntent);
        OpenCUPCardReportUtil.recordEntranceTransfer(biInfo, 71,
                LOG_TAG, "");
        checkInfo.setCardBiInfo(biInfo);

        // Records bind source "2" on the shared ConvergenceManager instance.
        ConvergenceManager.getInstance().setBindSource("2");
        quickBindToken = safeIntent.getStringExtra("union_pay_quick_bind_token");

        // Starts from an empty selection; onCardLimitLoaded fills it later.
        selectedCards.clear();
    }

    /**
     * init views
     */
    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.bankcard_unionpay_quick_bind_choose_cards_title));
        nextButton = (HwTextView) findViewById(R.id.confirm_btn);
        cardRecyclerView = (HwRecyclerView) findViewById(R.id.card_list);
        nextButton.setText(R.string.bankcard_unionpay_quick_bind_add_to_wallet_btn);
        cardAdapter = new BatchBindCardItemAdapter(this);
        cardRecyclerView.setAdapter(cardAdapter);
        // The list is only rendered when onInitStepResult receives 0, which onCardLimitLoaded
        // passes once the limit is known.
        queryCardLimit(result -> onInitStepResult(result));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitToBankCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * makes the confirm button clickable again when the OTP verify event arrives
     *
     * @param eventHwOtpVerify event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull EventHwOtpVerify eventHwOtpVerify) {
        if (eventHwOtpVerify.getEventType() == 1 && eventHwOtpVerify.isSuccess()) {
            setProgressVisible(true);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        exitToBankCard();
    }

    @Override
    public void onCheckPassed(int code) {
        // A non-zero code means the check did not pass: the confirm button is made clickable again
        // so the user can retry, and nothing is applied.
        if (code != 0) {
            setProgressVisible(true);
            return;
        }
        if (batchCardManager == null) {
            batchCardManager = new BatchCardManager(this, null);
        }
        // Limits are pushed on every attempt, so the manager uses the values from the latest
        // query.
        batchCardManager.setLimits(totalCardCount, cardLimit);
        batchCardManager.batchApplyQrCards(biInfo, buildSelectedCardApplyInfos(selectedCards), false, quickBindToken, null);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (nextButton != null) {
            // Posted to the UI thread so callbacks from other threads can call it; true means
            // clickable. Before initView has set nextButton, nothing happens.
            runOnUiThread(() -> setConfirmClickable(visible));
        }
    }

    public final void exitToBankCard() {
        WalletActivityManager.finishActivity(UPRealNameEditActivity.class.getName());
        // Without a quick-bind token only the real-name edit page is closed; with one, the router
        // also opens the bank card page.
        if (!TextUtils.isEmpty(quickBindToken)) {
            Router.getInstance(mContext).openPage("bankCard");
        }
    }

    public final void onInitStepResult(Object init) {
        // Only a 0 result renders the list; any other value leaves it unset.
        if ((Integer) init == 0) {
            runOnUiThread(this::initRecyclerView);
        }
    }

    public final void onCardLimitLoaded(CommOneCallback callback, Integer totalCardCount,
                                   Integer cardLimit) {
        this.cardLimit = cardLimit;
        this.totalCardCount = totalCardCount;
        // Preselects the first min(limit, size) cards. With a limit of 2 and 5 cards, cards 0 and
        // 1 are selected and 2 to 4 are cleared. With a negative limit such as -1, min gives -1,
        // so the else branch selects all 5 and sets the count to 5.
        selectedCount = Math.min(this.cardLimit, allCards.size());
        if (selectedCount >= 0) {
            selectedCards.addAll(allCards.subList(0, selectedCount));
            for (int i = selectedCount; i < allCards.size(); i++) {
                allCards.get(i).setSelected(false);
            }
        } else {
            selectedCards.addAll(allCards);
            selectedCount = selectedCards.size();
        }
        // Reports success to initView's callback, which schedules the list rendering; the limit
        // report follows.
        callback.callback(0);
        BatchBindReportUtil.reportChipAndLimitLeft(this.totalCardCount, this.cardLimit);
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Relies on biInfo set in initData and adds the entrance type as the channel.
        reportData.put("channel", String.valueOf(biInfo.getEntranceType()));
        ConvergenceBindCardReportUtils.fillReportParams(reportData, biInfo);
    }

    public final void setConfirmClickable(boolean isClickable) {
        nextButton.setClickable(isClickable);
    }

    /**
     * For each selected bean, takes the first CardApplyInfo with the same span ref id, copies the
     * bean's card index onto that record, and adds it. Beans with no match are skipped, and the
     * output follows selection order.
     */
    public final List<CardApplyInfo> buildSelectedCardApplyInfos(List<CardViewBeanEx> selectedCards) {
        List<CardApplyInfo> selectedCardApplyInfos = new ArrayList<>();
        for (CardViewBeanEx card : selectedCards) {
            for (CardApplyInfo cardApplyInfo : cardApplyInfos) {
                if (TextUtils.equals(card.getCardInfo().getSpanRefId(), cardApplyInfo.getSpanRefId())) {
                    cardApplyInfo.setCardIndex(card.getCardIndex());
                    selectedCardApplyInfos.add(cardApplyInfo);
                    break;
                }
            }
        }
        return selectedCardApplyInfos;
    }

    public final void queryCardLimit(CommOneCallback callback) {
        // The utility delivers the total and the limit through its callback; both are forwarded,
        // with the caller's callback, to onCardLimitLoaded.
        BankCardNumLimitUtil.calculateLeftSpaceOrLimit(
                ((totalCardCount, cardLimit) -> onCardLimitLoaded(callback, totalCardCount, cardLimit)));
    }

}
