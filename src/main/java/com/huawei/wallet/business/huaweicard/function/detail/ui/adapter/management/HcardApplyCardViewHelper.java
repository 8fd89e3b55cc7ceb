/*
 * Shows a tappable apply-card panel whose visibility is driven by an ApplyCardManager rather than
 * by the host. createView inflates the panel hidden and registers applyVisibility as the manager's
 * change listener. refreshIfVisible asks the manager to start, and a tap on the panel calls
 * applyCard. The manager is built once in the constructor and is also the only source of this
 * helper's presenters.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.ApplyCardManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

import java.util.List;

public class HcardApplyCardViewHelper extends AbsHwcBaseViewHelper {
    public View containerView;
    public final ApplyCardManager applyCardManager;
    public HcardApplyCardViewHelper(@NonNull BaseMvpActivity activity, String cardId, String cardSubId) {
        super(activity, cardId, cardSubId);
        // The manager receives the card id as it is at construction and null in place of the sub
        // id. refreshData later changes only this helper's ids, never the manager's.
        this.applyCardManager = new ApplyCardManager(activity, cardId, null);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void setContainerVisible(boolean flag) {
        if (this.containerView != null) {
            this.containerView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void onResume() {
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void onPause() {
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void refreshIfVisible() {
        // Visibility is not set here; apart from setContainerVisible, it changes only when the
        // manager calls the listener registered in createView.
        if (this.applyCardManager != null) {
            this.applyCardManager.start();
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public View createView(ViewGroup viewGroup) {
        if (this.applyCardManager == null) {
            return null;
        }
        this.containerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_apply_card_helper, viewGroup, false);
        // The panel starts as GONE, so it stays hidden until the manager reports a visibility
        // through applyVisibility or the host calls setContainerVisible.
        setContainerVisible(false);
        this.applyCardManager.setOnChangeListener(this::applyVisibility);
        this.containerView.setOnClickListener(this::onApplyClick);
        return this.containerView;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    @NonNull
    public List<IBasePresenter<?>> createPresenters() {
        // This helper creates no presenters of its own; the list comes from the manager.
        return this.applyCardManager.getPresenters();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.AbsHwcBaseViewHelper, com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    public void refreshData(boolean flag, String cardId, String cardSubId) {
        super.refreshData(flag, cardId, cardSubId);
    }

    /**
     * Applies whatever View visibility constant the manager passes, unchanged. While no container
     * has been inflated, the call does nothing.
     */
    public final void applyVisibility(int visibility) {
        if (this.containerView != null) {
            this.containerView.setVisibility(visibility);
        }
    }

    @HAInstrumented
    public final void onApplyClick(View view) {
        this.applyCardManager.applyCard();
        ViewClickInstrumentation.clickOnView(view);
    }
}
