/*
 * Handles the "more" link on the invalid-covers title. A tap that is not a fast repeat posts a
 * ClearInvalidRunnable to the UI thread, which calls runClearInvalid. That call reports behavior
 * "4" to analytics and asks DeleteCoverModel to clear the invalid covers. DeleteCoverCallback then
 * calls onInvalidCleared, which reloads the list through the view model's loadMyFaceRes, including
 * its optional sync.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DeleteCoverModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UIUtil;

import unnamed.ClearInvalidRunnable;
import unnamed.DeleteCoverCallback;

public class ClearInvalidMorePresent implements MorePresent {
    final BuscardMyCoverViewModel viewModel;

    ClearInvalidMorePresent(BuscardMyCoverViewModel model) {
        viewModel = model;
    }

    @Override
    public void onMoreClick(ItemBean item) {
        if (!NoDoubleClickUtils.isFastDoubleClick()) {
            UIUtil.runOnUIThread(new ClearInvalidRunnable(this));
        }
    }

    private void clearInvalidCovers() {
        // This writes into the view model's shared report bean, so the behavior stays "4" for any
        // later report that does not set its own.
        viewModel.reportBean.setBehavior("4");
        NfcHianalyticsUtil.onReportForCardFaceShop(viewModel.context, viewModel.reportBean.getEvent(), viewModel.reportBean.getMap());
        new DeleteCoverModel(viewModel.context, new DeleteCoverCallback(this)).clearInValidCover();
    }

    /**
     * result is not checked, so the list is reloaded whether or not clearing succeeded.
     */
    private void reloadFaceRes(int result) {
        viewModel.loadMyFaceRes();
    }

    // Entry point used by ClearInvalidRunnable on the UI thread.
    public static void runClearInvalid(ClearInvalidMorePresent present) {
        present.clearInvalidCovers();
    }

    // Entry point used by DeleteCoverCallback once invalid covers are cleared.
    public static void onInvalidCleared(ClearInvalidMorePresent present, int result) {
        present.reloadFaceRes(result);
    }
}
