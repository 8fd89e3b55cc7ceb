/*
 * Supplies the row that opens message management for a card. createView inflates the layout, finds
 * the row and wires its taps to handleItemClick. That handler rejects repeated taps and taps while
 * offline, then hands the still-live activity to jumpToMsgManager. jumpToMsgManager lets
 * CardManager catch a card in the lost state with a dialog; otherwise it opens the message page
 * and records a BI event tagged with the card id. Visibility is applied directly to the inflated
 * root, and no presenters are created.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class HcardMsgManagerViewHelper extends AbsHwcBaseViewHelper {
    public static final String TAG = HcardMsgManagerViewHelper.class.getSimpleName();

    /**
     * Root of the inflated layout. It is null before createView runs, which is why
     * setContainerVisible checks it.
     */
    public View view;

    public HcBasicListItem item;

    public HcardMsgManagerViewHelper(@NonNull BaseMvpActivity baseMvpActivity, String cardId,
        String cardSubType) {
        super(baseMvpActivity, cardId, cardSubType);
    }

    private void bindClickListener() {
        // findViewById returns null when the layout has no such id, and the row then simply gets
        // no listener.
        if (item == null) {
            return;
        }
        item.setOnClickListener(this::handleItemClick);
    }

    private void jumpToMsgManager(BaseMvpActivity baseMvpActivity) {
        // A true result means the lost-card dialog took over, so neither the jump nor the BI
        // report happens.
        if (CardManager.dealLostWithDialog(baseMvpActivity, cardId)) {
            return;
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToMsgManager(baseMvpActivity);

        // The event is reported only after the jump has been started, and only for cards that
        // passed the lost check.
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_msg_manager_click", cardId, null);
    }

    @HAInstrumented
    private void handleItemClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkTip(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // If the activity reference has been cleared, the jump is skipped silently, but the click
        // is still reported below.
        Optional.ofNullable(activityRef.get()).ifPresent(this::jumpToMsgManager);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void refreshIfVisible() {
    }

    @Override
    public View createView(ViewGroup container) {
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_msg_manager, container, false);
        item = view.findViewById(R.id.item_msg_manager);
        bindClickListener();
        return view;
    }

    @NonNull
    @Override
    public List<IBasePresenter<? extends IBaseView>> createPresenters() {
        return new ArrayList<>();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshData(boolean refresh, String cardId, String cardSubType) {
        super.refreshData(refresh, cardId, cardSubType);
    }
}
