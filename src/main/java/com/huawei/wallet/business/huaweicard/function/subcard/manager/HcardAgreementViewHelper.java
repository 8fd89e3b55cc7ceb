/*
 * Shows a single list item on a card's detail screen that opens the card's authorization agreement
 * page. createView inflates the layout and keeps the item. refreshData (when visible) and
 * refreshIfVisible then bind the click handler, so createView must run first or no handler is
 * bound. onAgreementClick runs a chain of guards (repeated click, no network, activity gone, card
 * lost) and jumps to the agreement page and reports an analytics event only when every guard
 * passes. Lifecycle callbacks are empty and no presenters are created.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.manager;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.AbsHwcBaseViewHelper;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hcard授权协议详情页View Helper
 */
public class HcardAgreementViewHelper extends AbsHwcBaseViewHelper {
    public static final String TAG = "HcardAgreementViewHelper";

    public View agreementView;
    public HcBasicListItem agreementItem;

    public HcardAgreementViewHelper(@NonNull BaseMvpActivity activity, String cardId, String cardSubId) {
        super(activity, cardId, cardSubId);
    }

    @Override
    public void refreshData(boolean visible, String cardId, String cardSubId) {
        super.refreshData(visible, cardId, cardSubId);
        // The handler is bound only when the section is visible; a hidden refresh leaves any
        // earlier binding in place.
        if (visible) {
            initListeners();
        }
    }

    @Override
    public void refreshIfVisible() {
        initListeners();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflated without attaching to the parent, which the caller adds it to. Both references
        // are kept for setContainerVisible and the click binding.
        agreementView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_hcard_agreement, parent, false);
        agreementItem = agreementView.findViewById(R.id.cv_agreement_authorization);
        return agreementView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @NonNull
    @Override
    public List<IBasePresenter<?>> createPresenters() {
        return new ArrayList<>();
    }

    @Override
    public void setContainerVisible(boolean visible) {
        // Before createView has run there is no view, so the call does nothing.
        if (agreementView != null) {
            agreementView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initListeners() {
        setItemClickListener();
    }

    private void setItemClickListener() {
        // Covers refreshes that arrive before createView has created the item.
        if (agreementItem == null) {
            return;
        }
        // setOnClickListener replaces any earlier listener, so repeated refreshes do not stack
        // handlers.
        agreementItem.setOnClickListener(this::onAgreementClick);
    }

    @HAInstrumented
    public final void onAgreementClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            // Every exit path calls ViewClickInstrumentation.clickOnView before returning, so the
            // click is recorded for analytics whichever way the handler ends.
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // When offline, the no-network tip is shown and nothing is launched.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkTip(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        FragmentActivity activity = activityRef.get();
        // If the reference no longer yields the activity, there is nothing to launch the page
        // from.
        if (activity == null) {
            LogHuaweiCard.info(TAG, "the activity is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // A true result from CardManager.dealLostWithDialog for this card stops the flow before
        // any navigation.
        if (CardManager.dealLostWithDialog(activity, cardId)) {
            LogHuaweiCard.warn(TAG, "don't handle card lost scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        LogHuaweiCard.info(TAG, "onClick freeze card", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardAgreement(activity, 1, cardId);
        // The analytics event is reported only after the jump has been requested, tagged with the
        // card id.
        BusinessBiUtil.reportBiSimple(getContext(), "action_manage_agreement", cardId);
        ViewClickInstrumentation.clickOnView(view);
    }
}
