/*
 * Shows the physical card management row on the card detail page and keeps its status value and
 * right-hand tip in step with the card's activation state. The row starts hidden. refreshData or
 * refreshIfVisible first paints the values cached in StatusManager and then asks the presenter for
 * the card detail. The presenter answers through the two HCardEntityActiveStatusView callbacks. A
 * usable answer is moved to the UI thread, mapped by updateStatusView to a status and tip, and
 * written back to StatusManager, while a per-card preference flag decides between status "1" and
 * "0" for a card that is not applied for.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.app.Activity;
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
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.StatusManager;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityActiveStatusPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityActiveStatusView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * View helper of the physical entity card management item; queries the entity card active status and shows it.
 */
public class HcardEntityManagerViewHelper extends AbsHwcBaseViewHelper implements HCardEntityActiveStatusView {
    public static final String TAG = HcardEntityManagerViewHelper.class.getSimpleName();

    /**
     * Created lazily in createPresenters; refreshData and refreshIfVisible skip the query while it
     * is null.
     */
    public HCardEntityActiveStatusPresenter mPresenter;

    /**
     * Inflated in createView and kept hidden there until setContainerVisible shows it.
     */
    public View mRootView;

    /**
     * The clickable row that displays the status and right tip. clearStatus and updateStatusView
     * use it without a null check, so they expect createView to have run.
     */
    public HcBasicListItem mItemListView;

    /**
     * Cache of the last status and tip per item key and card, created on the first refreshStatus
     * call; every save is skipped while it is null.
     */
    public StatusManager mStatusManager;

    public HcardEntityManagerViewHelper(@NonNull BaseMvpActivity activity, String cardId, String cardSubId) {
        super(activity, cardId, cardSubId);
    }

    @Override
    public void setContainerVisible(boolean isShow) {
        // Does nothing before createView has inflated the root.
        if (mRootView != null) {
            mRootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void refreshIfVisible() {
        // Paints the cached status at once, then asks the presenter for fresh card detail for the
        // current card id.
        if (mPresenter != null) {
            refreshStatus();
            mPresenter.queryCardDetail(this.cardId);
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false, so the caller adds the view to the parent itself.
        mRootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_entity_manager, parent, false);
        mItemListView = mRootView.findViewById(R.id.item_entity_manager);
        mRootView.setVisibility(View.GONE);
        initClickListener();
        return mRootView;
    }

    @NonNull
    @Override
    public List<IBasePresenter<? extends IBaseView>> createPresenters() {
        List<IBasePresenter<? extends IBaseView>> list = new ArrayList<>();
        // Reuses an existing presenter, so repeated calls return the same instance.
        if (mPresenter == null) {
            mPresenter = new HCardEntityActiveStatusPresenter();
        }
        list.add(mPresenter);
        return list;
    }

    @Override
    public void showActiveStatusDetail(CardDetailQueryResponse response) {
        LogHuaweiCard.info(TAG, "hcardEntityActiveStatusFailed", false);
        // On a failed query the cached entry for this card is overwritten with an empty status and
        // tip.
        if (mStatusManager != null) {
            mStatusManager.saveStatus("itemEntityManager", cardId, "", "");
        }
        // The activity may no longer be available, in which case the clear is skipped; otherwise
        // it is posted through runOnUiThread so the row is touched on the UI thread.
        Optional.ofNullable(activityRef.get())
                .ifPresent(this::clearStatusOnUiThread);
    }

    @Override
    public void showActiveStatusDetailForNewAccount(CardDetailQueryResponse response) {
        LogHuaweiCard.info(TAG, "hcardEntityActiveStatusSuccess", false);
        // Both parts must be present, since postActiveStatus reads the active status from the
        // entity info.
        if (response.getHcardInfo() == null || response.getHcardEntityInfo() == null) {
            LogHuaweiCard.info(TAG, "hCardInfo or hCardEntityInfo is null", false);
            return;
        }
        // Drops a response whose request bank id differs from the card currently shown, for
        // example one that arrives after the helper moved to another card id.
        if (!StringUtil.isEqual(cardId, response.getRequestBankId())) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop response", false);
            return;
        }

        Optional.ofNullable(activityRef.get())
                .ifPresent((activity) -> postActiveStatus(response, activity));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshData(boolean isShow, String cardId, String cardSubId) {
        super.refreshData(isShow, cardId, cardSubId);

        // Before createView there is no row to update or refresh.
        if (mItemListView == null) {
            return;
        }
        mItemListView.setViewAttribute();
        mItemListView.invalidate();

        // Only a shown item queries; the cached status is painted first so the row is not blank
        // while the query is pending.
        if (isShow && mPresenter != null) {
            refreshStatus();
            mPresenter.queryCardDetail(this.cardId);
        }
    }

    private void initClickListener() {
        mItemListView.setOnClickListener(this::onItemClick);
    }

    @HAInstrumented
    private void onItemClick(View view) {
        // Every exit path calls ViewClickInstrumentation.clickOnView, so the analytics click is
        // recorded even when the tap is ignored.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Without a network connection only a toast is shown and no page is opened.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        Optional.ofNullable(activityRef.get())
                .ifPresent(this::handleManagementClick);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void refreshStatus() {
        if (mStatusManager == null) {
            mStatusManager = new StatusManager(getContext());
        }
        String status = mStatusManager.getStatus("itemEntityManager", cardId);
        CharSequence rightTip = mStatusManager.getRightTip("itemEntityManager", cardId);
        if (mItemListView != null) {
            // A cached entry counts only when both status and tip exist; otherwise the status
            // falls back to "2" and the tip is left as it was.
            if (status != null && rightTip != null) {
                mItemListView.setStatus(status);
                mItemListView.setRightTip(rightTip);
            } else {
                mItemListView.setStatus("2");
            }
        }
    }

    public final void clearStatus() {
        // Only the status is cleared; the right tip keeps its text.
        mItemListView.setStatus("");
    }

    public final void clearStatusOnUiThread(BaseMvpActivity activity) {
        activity.runOnUiThread(this::clearStatus);
    }

    public final void applyActiveStatus(String activeStatus) {
        updateStatusView(activeStatus);
    }

    public final void postActiveStatus(CardDetailQueryResponse response, BaseMvpActivity activity) {
        // The value is read on the calling thread and only the view update is posted to the UI
        // thread.
        String activeStatus = response.getHcardEntityInfo().getActiveStatus();
        activity.runOnUiThread(() -> applyActiveStatus(activeStatus));
    }

    public final void handleManagementClick(BaseMvpActivity activity) {
        // A lost card gets no jump, no flag reset and no click report.
        if (CardManager.isCardLost(activity, cardId)) {
            LogHuaweiCard.warn(TAG, "don't handle card lost scene...", false);
            return;
        }

        HuaweiCardPageJumpUtil.getInstance().jumpToEntityManagement(activity);

        // Resetting the flag to false after the jump changes the next result: a card still
        // reporting "0" then shows status "0" instead of "1" in updateStatusView.
        boolean isNeedResetPwd = HuaweiCardSPUtil.getInstance(getContext()).
                getBoolean("huawei_card_entity_setting_status", false, cardId);
        if (isNeedResetPwd) {
            HuaweiCardSPUtil.getInstance(getContext()).
                    putBoolean("huawei_card_entity_setting_status", false, cardId);
        }
        BusinessBiUtil.reportClickEvent(getContext(), "action_manage_physical_management", cardId);
    }

    public final void updateStatusView(String status) {
        // The activity is needed for the string resources; without it the row is not updated.
        Activity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }

        // Status "0" always shows the not-applied tip, and the per-card flag picks the row status.
        // If the flag is absent, it is created as true and "1" is shown. If it is present and
        // true, "1" stays. If it is present and false, after a tap on the row, "0" is shown. Each
        // case saves the same status and tip to StatusManager.
        if ("0".equals(status)) {
            mItemListView.setRightTip(activity.getString(R.string.huaweicard_entity_card_not_apply));
            if (!HuaweiCardSPUtil.getInstance(getContext()).contains(
                    "huawei_card_entity_setting_status", cardId)) {
                mItemListView.setStatus("1");
                HuaweiCardSPUtil.getInstance(getContext()).putBoolean("huawei_card_entity_setting_status", true, cardId);
                if (mStatusManager != null) {
                    mStatusManager.saveStatus("itemEntityManager", cardId, "1",
                            activity.getString(R.string.huaweicard_entity_card_not_apply));
                }
            } else {
                boolean isNeedResetPwd = HuaweiCardSPUtil.getInstance(getContext()).
                        getBoolean("huawei_card_entity_setting_status", false, cardId);
                if (isNeedResetPwd) {
                    mItemListView.setStatus("1");
                    if (mStatusManager != null) {
                        mStatusManager.saveStatus("itemEntityManager", cardId, "1",
                                activity.getString(R.string.huaweicard_entity_card_not_apply));
                    }
                } else {
                    mItemListView.setStatus("0");
                    if (mStatusManager != null) {
                        mStatusManager.saveStatus("itemEntityManager", cardId, "0",
                                activity.getString(R.string.huaweicard_entity_card_not_apply));
                    }
                }
            }
            return;
        } else if ("1".equals(status)) {
            // Statuses "1" and "2" each show their own tip with an empty status and delete the
            // flag, so a later "0" is treated as new again and shows "1".
            mItemListView.setRightTip(activity.getString(R.string.huaweicard_card_lost_for_active_new));
            mItemListView.setStatus("");
            if (mStatusManager != null) {
                mStatusManager.saveStatus("itemEntityManager", cardId, "",
                        activity.getString(R.string.huaweicard_card_lost_for_active_new));
            }
            if (HuaweiCardSPUtil.getInstance(getContext()).contains(
                    "huawei_card_entity_setting_status", cardId)) {
                HuaweiCardSPUtil.getInstance(getContext()).remove(
                        "huawei_card_entity_setting_status", cardId);
            }
            return;
        } else if ("2".equals(status)) {
            mItemListView.setRightTip(activity.getString(R.string.huaweicard_entity_card_already_active));
            mItemListView.setStatus("");
            if (mStatusManager != null) {
                mStatusManager.saveStatus("itemEntityManager", cardId, "",
                        activity.getString(R.string.huaweicard_entity_card_already_active));
            }
            if (HuaweiCardSPUtil.getInstance(getContext()).contains(
                    "huawei_card_entity_setting_status", cardId)) {
                HuaweiCardSPUtil.getInstance(getContext()).remove(
                        "huawei_card_entity_setting_status", cardId);
            }
            return;
        } else {
            // Any other status, null included, leaves the row and the cache unchanged.
            LogHuaweiCard.debug(TAG, "click other", false);
            return;
        }
    }
}
