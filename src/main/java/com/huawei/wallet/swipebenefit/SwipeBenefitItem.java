/*
 * Base type for one benefit row. A subclass fetches its benefit in requestBenefit, fills the bound
 * row in showView and asks its host to show it through notifyVisibility. Before showView runs, the
 * host must supply the activity reference, the host view and the row layout. Rows are ordered by
 * getPriority, which combines the subclass sequence with the sort category.
 */
package com.huawei.wallet.swipebenefit;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.swipecard.R;

import java.lang.ref.WeakReference;

public abstract class SwipeBenefitItem implements LifecycleObserver {
    public static final int MIN_PRIORITY = 0;

    public static final int MAX_SEQ = 199;

    /**
     * Creation time in milliseconds, recorded once at construction; the manager stores it as the
     * row view's tag.
     */
    public final long createTime;

    public SwipeBenefitView benefitView;

    public Context context;

    public WeakReference<Activity> activityRef;

    public ViewGroup view;

    public MultiLanguageTextView messageView;

    public HwButton button;

    public BenefitSortInfo sortInfo;

    public SwipeBenefitItem(BenefitSortInfo sortInfo) {
        this.sortInfo = sortInfo;
        this.context = BaseCommonContext.getContext();
        this.createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public ViewGroup getContainer() {
        return view;
    }

    public abstract int getSequence();

    /**
     * Higher values sort first. Positive-sequence categories cap the sequence at MAX_SEQ. Others
     * reverse it against MAX_SEQ with a floor of zero, so a lower sequence ranks higher. Examples:
     * BENEFIT_BUS with sequence 50 gives 50 + 1200 = 1250, and with 300 gives 199 + 1200 = 1399.
     * BENEFIT_COMMON with 50 gives 149 + 1000 = 1149, and with 250 gives 0 + 1000 = 1000.
     */
    public int getPriority() {
        if (sortInfo == null) {
            return MIN_PRIORITY;
        }
        int seq = getSequence();
        if (sortInfo.isPositiveSeq()) {
            seq = Math.min(seq, MAX_SEQ);
        } else {
            seq = Math.max(MAX_SEQ - seq, 0);
        }
        return seq + sortInfo.getPriorityOffset();
    }

    /**
     * A missing reference counts as gone, so the item reports gone until setActivityRef has been
     * called.
     */
    public boolean isActivityGone() {
        if (activityRef == null) {
            return true;
        }
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public abstract void requestBenefit(RequestBenefitCallback callback);

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public void bindView(ViewGroup target) {
        this.view = target;
        messageView = view.findViewById(R.id.tv_benefit_message);
        button = view.findViewById(R.id.btn_benefit_button);
    }

    public void setBenefitView(SwipeBenefitView benefitView) {
        this.benefitView = benefitView;
    }

    /**
     * Ignored while the activity is gone or no host view is set, so a row cannot appear before the
     * host has attached the item.
     */
    public void notifyVisibility(boolean isVisibility) {
        if (isActivityGone() || benefitView == null) {
            return;
        }
        benefitView.setItemVisibility(this, isVisibility);
    }

    public abstract void showView();

    /**
     * Empty hooks that run only when the item observes a lifecycle; subclasses may override them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }
}
