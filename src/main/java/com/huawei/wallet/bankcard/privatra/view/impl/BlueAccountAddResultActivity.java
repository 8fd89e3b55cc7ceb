/*
 * Result screen shown after adding a blue account. It sets up its views, then fetches the card
 * list on a pool thread and hands the list to a task posted to the UI thread. The same list is
 * sent to the BI report. The UI shows either an empty-list message or the first card, with title,
 * state text, retry message and card block chosen by that card's state.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.BlueCardDataManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraBiReportUtil;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraNFCBaseActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

import unnamed.AddResultOkClickListener;
import unnamed.AddResultQueryTask;
import unnamed.AddResultUpdateTask;

public class BlueAccountAddResultActivity extends PrivaTraNFCBaseActivity {
    private RelativeLayout resultLayout;
    private ImageView cardIconView;
    private TextView titleView;
    private TextView cardNameView;
    private TextView cardStateView;
    private TextView retryMessageView;

    public static void startActivity(Context context) {
        // Plain launch with no extras. The screen gets its data from BlueCardDataManager instead
        // of the intent.
        Intent intent = new Intent(context, BlueAccountAddResultActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.blue_add_account);
        setContentView(R.layout.privatra_add_account_result_layout);
        // Views are looked up before the query starts, because the update posted later writes into
        // these fields.
        initViews();
        startQueryInBackground();
    }

    private void startQueryInBackground() {
        // The card list lookup runs on the thread pool, so onCreate returns without waiting for
        // it.
        ThreadPoolManager.getInstance().execute(new AddResultQueryTask(this));
    }

    private void queryCardListAndReport() {
        List<PrivaTraCardInfo> cardList = BlueCardDataManager.getPrivaTraCardInfoList(true);
        // The view update is posted to the UI thread. The BI report below is sent from the current
        // thread right after posting, without waiting for that update.
        UIUtil.runOnUIThread(new AddResultUpdateTask(this, cardList));
        PrivaTraBiReportUtil.reportBlueAccount(cardList, true);
    }

    private void updateResultView(final List<PrivaTraCardInfo> cardList) {
        // cardList must be non-null, since size() is called on it. An empty list shows the
        // add-complete title and the retry message, and hides the card block.
        if (cardList.size() == 0) {
            this.titleView.setText(R.string.bankcard_euob_add_complete);
            this.retryMessageView.setVisibility(View.VISIBLE);
            this.resultLayout.setVisibility(View.GONE);
            return;
        }
        bindCardInfo(cardList);
    }

    private void bindCardInfo(List<PrivaTraCardInfo> cardList) {
        // Only the first card is shown. States are tested in the order available, onboarding,
        // suspended, other, so the first match decides.
        PrivaTraCardInfo card = cardList.get(0);
        HwGlideUtil.loadImage(this.cardIconView, R.drawable.ic_non_pay_default_card, card.getLogoHeaderUrl(), 1);
        this.cardNameView.setText(card.getBcCardName());
        if (card.isAvailable()) {
            // 8 and 0 are View.GONE and View.VISIBLE: success hides the retry message and shows
            // the card block.
            setResultViews(R.string.bankcard_euob_add_success, R.string.bankcard_euob_add_result_successful, R.string.bankcard_euob_add_complete_tip, 8, 0);
        } else if (card.isOnBoardingState()) {
            setResultViews(R.string.bankcard_euob_is_being_add, R.string.blue_card_state_onboarding, R.string.bankcard_euob_add_complete_tip, 8, 0);
        } else if (card.isSuspendState()) {
            // A suspended card shows both the card block and the retry message, with its own error
            // text in place of the usual tip.
            setResultViews(R.string.bankcard_euob_add_complete, R.string.bankcard_euob_add_result_failed, R.string.umps_retrun_error_18_message, 0, 0);
        } else {
            // Any other state shows the retry message (0, VISIBLE) but hides the card block (8,
            // GONE).
            setResultViews(R.string.bankcard_euob_add_complete, R.string.bankcard_euob_add_result_failed, R.string.bankcard_euob_add_complete_tip, 0, 8);
        }
    }

    /**
     * The last two arguments are View visibility constants, applied to the retry message and the
     * card block in that order.
     */
    private void setResultViews(int title, int state, int retryText, int retryVisibility, int layoutVisibility) {
        this.titleView.setText(title);
        this.cardStateView.setText(state);
        this.retryMessageView.setText(retryText);
        this.retryMessageView.setVisibility(retryVisibility);
        this.resultLayout.setVisibility(layoutVisibility);
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.blue_code_pay_result_title);
        View okView = findViewById(R.id.blue_code_pay_result_ok);
        this.retryMessageView = (TextView) findViewById(R.id.blue_account_add_retry_message);
        this.resultLayout = (RelativeLayout) findViewById(R.id.blue_account_result_layout);
        this.cardIconView = (ImageView) findViewById(R.id.blue_account_card_icon);
        this.cardNameView = (TextView) findViewById(R.id.blue_account_card_name);
        this.cardStateView = (TextView) findViewById(R.id.blue_account_card_state);
        okView.setOnClickListener(new AddResultOkClickListener(this));
    }

    private void finishOnClick(View v) {
        // The view argument is unused; a click on OK simply closes the screen.
        finish();
    }

    // Entry points for the listener and task classes to reach private members.
    public static void callFinishOnClick(BlueAccountAddResultActivity activity, View v) {
        activity.finishOnClick(v);
    }

    public static void callUpdateResultView(BlueAccountAddResultActivity activity, List cardList) {
        activity.updateResultView(cardList);
    }

    public static void callQueryCardListAndReport(BlueAccountAddResultActivity activity) {
        activity.queryCardListAndReport();
    }
}
