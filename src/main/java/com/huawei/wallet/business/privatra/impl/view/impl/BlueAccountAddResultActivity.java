/*
 * Result screen shown after adding a blue account. onCreate sets the header and layout, binds the
 * views, then loads the cards on a pool thread. The worker keeps only the newest card by
 * timestamp, locks the SDK, posts the list to the UI thread for rendering and reports the card
 * operations. Rendering hides the progress layout and shows the scroll view and OK button. An
 * empty list gets an error image and the retry message; otherwise the card's logo, name and
 * state-specific texts are shown. The OK button finishes the activity.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.BlueCardDataManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraBiReportUtil;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BlueAccountAddResultActivity extends PrivaTraBaseActivity {
    /**
     * This field and the other view fields are null until initView runs in onCreate, so every
     * render method must run after that.
     */
    public TextView titleView;

    public TextView retryMessageView;

    public View resultLayout;

    public ImageView cardIconView;

    public TextView cardNameView;

    public TextView cardStateView;

    public View okButton;

    public View progressBarLayout;

    public View scrollView;

    /**
     * start
     *
     * @param context context
     */
    public static void start(Context context) {
        // Starts the screen with no extras; everything it shows comes from the card fetch.
        Intent intent = new Intent(context, BlueAccountAddResultActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private void initView() {
        this.titleView = findViewById(R.id.blue_code_pay_result_title);
        this.retryMessageView = findViewById(R.id.blue_account_add_retry_message);
        this.resultLayout = findViewById(R.id.blue_account_result_layout);
        this.cardIconView = findViewById(R.id.blue_account_card_icon);
        this.cardNameView = findViewById(R.id.blue_account_card_name);
        this.cardStateView = findViewById(R.id.blue_account_card_state);
        this.progressBarLayout = findViewById(R.id.blue_add_result_progress_bar_layout);
        this.scrollView = findViewById(R.id.blue_add_result_scroll_view);


        this.okButton = findViewById(R.id.blue_code_pay_result_ok);
        // Clicks go through onOkClicked, which also records the click for analytics
        // instrumentation.
        this.okButton.setOnClickListener(view -> onOkClicked(view));
    }

    public final void loadCards() {
        // The fetch and the SDK lock run off the UI thread; the results come back to it through
        // runOnUiThread in fetchCardsAndRefresh.
        ThreadPoolFactory.execute(10010, "BlueAccountAddResultActivity", "getCards",
                this::fetchCardsAndRefresh);
    }

    /**
     * Lists of size 0 or 1 are returned as the same instance. Longer lists become a new
     * one-element list holding the card with the largest timestamp. Because the comparison is
     * strict, ties keep the earlier card: timestamps [5, 9, 9] yield the second element. A null
     * list throws at size().
     */
    public final List<PrivaTraCardInfo> pickLatestCard(List<PrivaTraCardInfo> cards) {
        if (cards.size() <= 1) {
            return cards;
        }
        List<PrivaTraCardInfo> latestCards = new ArrayList<PrivaTraCardInfo>();
        PrivaTraCardInfo latestCard = cards.get(0);
        for (PrivaTraCardInfo aCard : cards) {
            if (aCard.getTimestamp() > latestCard.getTimestamp()) {
                latestCard = aCard;
            }
        }
        latestCards.add(latestCard);
        return latestCards;
    }

    public final void showCardResult(List<PrivaTraCardInfo> cards) {
        refreshViewByCardList(cards);
    }

    public final void fetchCardsAndRefresh() {
        List<PrivaTraCardInfo> cards = BlueCardDataManager.getCardInfosOptionalSync(true, false);
        cards = pickLatestCard(cards);
        // The SDK is locked after the fetch and before any UI update, whatever the fetch returned.
        PrivaTraSdkOperator.getInstance(getBaseContext()).lockSdk();
        // Effectively-final copy, needed because cards is reassigned and the lambda below must
        // capture a final variable.
        List<PrivaTraCardInfo> finalCards = cards;
        UIUtil.runOnUiThread(() -> showCardResult(finalCards));
        // Runs on the worker thread and may finish before the UI has drawn the result.
        PrivaTraBiReportUtil.reportCardOperations(finalCards, true);
    }

    /**
     * titleStr, stateStr and retryStr are string resource IDs; visibility applies to the retry
     * message and visibleResult to the result layout, each a View visibility constant.
     */
    public final void setResultViews(int titleStr, int stateStr, int retryStr, int visibility, int visibleResult) {
        titleView.setText(titleStr);
        cardStateView.setText(stateStr);
        retryMessageView.setText(retryStr);
        retryMessageView.setVisibility(visibility);
        resultLayout.setVisibility(visibleResult);
    }

    public final void refreshViewByCardList(List<PrivaTraCardInfo> clist) {
        progressBarLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        // No card: the title reuses the add-complete string, the retry message text stays as set
        // in the layout, and the card row is hidden.
        if (clist.size() == 0) {
            titleView.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_complete);
            retryMessageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            ImageView imageView = findViewById(R.id.blue_account_add_result_image);
            imageView.setBackgroundResource(com.huawei.pay.R.drawable.huaweipay_payresult_error);
        } else {
            refreshViewByCardState(clist);
        }
    }

    /**
     * Shows only the first element, which after pickLatestCard is the newest card; callers must
     * pass a non-empty list.
     */
    public final void refreshViewByCardState(List<PrivaTraCardInfo> clist) {
        PrivaTraCardInfo cardInfo = clist.get(0);
        WalletImageRequest request = new WalletImageRequest("BlueAccountAddResultActivity_refreshViewByCardState_bankDefaultLogo",
                BaseCommonContext.getContext(), this.cardIconView);
        request.setUrl(cardInfo.getLogoUrl());
        // The logo has 1 dp rounded corners converted to pixels, and the default bank logo is
        // shown as a placeholder until it loads.
        request.setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(BaseCommonContext.getContext(), 1.0f)))
                .placeholder(com.huawei.nfc.R.drawable.bank_default_logo));
        WalletImageLoader.load(request);
        this.cardNameView.setText(cardInfo.getCardName());
        ImageView imageView = findViewById(R.id.blue_account_add_result_image);
        // Checked in the order active, onboarding, failed: the first true flag wins. Active shows
        // the success image and hides the retry text. Onboarding shows the error image and still
        // hides the retry text. Failed shows the retry text with an error message. Any other state
        // shows the retry text and hides the card row.
        if (cardInfo.isActive()) {
            setResultViews(com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_success,
                    com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_result_successful,
                    com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_complete_tip,
                    View.GONE,
                    View.VISIBLE);

            imageView.setBackgroundResource(com.huawei.pay.R.drawable.huaweipay_payresult_success);
        } else if (cardInfo.isOnboarding()) {
            setResultViews(com.huawei.wallet.business.financialresource.R.string.bankcard_euob_is_being_add,
                    com.huawei.wallet.business.financialresource.R.string.blue_card_state_onboarding,
                    com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_complete_tip,
                    View.GONE,
                    View.VISIBLE);
            imageView.setBackgroundResource(com.huawei.pay.R.drawable.huaweipay_payresult_error);
        } else if (cardInfo.isFailed()) {
            setResultViews(com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_result_failed,
                    com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_result_failed,
                    com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_18_message,
                    View.VISIBLE,
                    View.VISIBLE);
            imageView.setBackgroundResource(com.huawei.pay.R.drawable.huaweipay_payresult_error);
        } else {
            setResultViews(com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_result_failed,
                    com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_result_failed,
                    com.huawei.wallet.business.financialresource.R.string.bankcard_euob_add_complete_tip,
                    View.VISIBLE,
                    View.GONE);
            imageView.setBackgroundResource(com.huawei.pay.R.drawable.huaweipay_payresult_error);
        }
    }

    @HAInstrumented
    private void onOkClicked(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Builds an explicit intent from this package and the activity's canonical class name, then
     * starts it through AccountManager with request code 1.
     */
    public final void launchLogoutDeleteActivity() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this.getPackageName(), LogoutDeletePrivaTraActivity.class.getCanonicalName()));
        AccountManager.getInstance().startActivityWithAccount(this, intent, 1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(com.huawei.wallet.business.financialresource.R.string.blue_add_account);
        setContentView(R.layout.privatra_add_account_result_layout);
        initView();
        // Called after initView, because the posted result writes into the bound views.
        loadCards();
    }
}
