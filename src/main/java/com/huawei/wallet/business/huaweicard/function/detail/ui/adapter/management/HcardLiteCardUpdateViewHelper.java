/*
 * Builds a hidden list row for a card management screen that answers taps only by logging them.
 * The tap handler checks three things in order: a repeated tap, no network, and an activity that
 * is gone. Every exit path, including the rejected ones, hands the view to
 * ViewClickInstrumentation.clickOnView, so analytics sees every tap. The helper creates no
 * presenters. Its lifecycle, visibility and result hooks do nothing beyond the base refresh.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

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
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class HcardLiteCardUpdateViewHelper extends AbsHwcBaseViewHelper
    implements View.OnClickListener {
    public static final String TAG = HcardLiteCardUpdateViewHelper.class.getSimpleName();

    /**
     * Holds the row found in createView. It stays null until then, so bindClickListener must only
     * run after that lookup.
     */
    public HcBasicListItem updateItem = null;

    public HcardLiteCardUpdateViewHelper(@NonNull BaseMvpActivity baseMvpActivity,
        String cardId, String cardSubType) {
        super(baseMvpActivity, cardId, cardSubType);
    }

    private void bindClickListener() {
        updateItem.setOnClickListener(this);
    }

    @Override
    public View createView(ViewGroup container) {
        View v = LayoutInflater.from(container.getContext())
            .inflate(R.layout.layout_hcard_lite_card_update, container, false);
        updateItem = v.findViewById(R.id.item_lite_card_update_manager);
        // The right-side tip is fixed text from resources, set once here. Nothing in this class
        // changes it later.
        updateItem.setRightTip(container.getContext().getString(R.string.huaweicard_lite_upgrad_standard_edition));
        bindClickListener();
        // The root is returned hidden, and setContainerVisible below ignores its argument, so
        // nothing in this class ever shows it.
        v.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void setContainerVisible(boolean visible) {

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
    public void onPause() {

    }

    @Override
    public void refreshData(boolean refresh, String cardId, String cardSubType) {
        super.refreshData(refresh, cardId, cardSubType);
    }

    @Override
    public void refreshIfVisible() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap is dropped before any other check runs.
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

        // activityRef may no longer hold the activity once the screen is destroyed, and the tap is
        // then ignored.
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.info(TAG, "the context is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // A tap on the update row only writes a log line. No page is opened from here.
        if (R.id.item_lite_card_update_manager == view.getId()) {
            LogHuaweiCard.info(TAG, "click lite card update manager", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
