package unnamed;

import android.view.View;

import com.huawei.wallet.business.huaweicard.function.repay.ui.layout.InstalmentPlanGridLayout;

/**
 * Expands or collapses the instalment plan grid.
 */
public class LoadingMoreClickListener implements View.OnClickListener {
    private final InstalmentPlanGridLayout parent;

    public LoadingMoreClickListener(InstalmentPlanGridLayout parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        InstalmentPlanGridLayout.onLoadingMoreClicked(parent, view);
    }
}
