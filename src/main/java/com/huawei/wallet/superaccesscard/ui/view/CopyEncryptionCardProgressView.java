/*
 * Operations the progress screen offers its presenter: showing and hiding loading, rendering the
 * step list with a tag to highlight, errors, messages and dialogs, and access to step and card
 * data.
 */
package com.huawei.wallet.superaccesscard.ui.view;

import com.huawei.wallet.superaccesscard.basemvp.IBaseView;
import com.huawei.wallet.superaccesscard.beanmodel.StepServiceBean;
import com.huawei.wallet.superaccesscard.widget.StepView;

import java.util.List;

public interface CopyEncryptionCardProgressView extends IBaseView {
    /**
     * The presenter passes the weight-sorted list with statuses already set, plus the tag of the
     * step to highlight.
     */
    void showStepList(List<StepServiceBean> arrayList, String str);

    void hideLoading();

    void showError();

    StepServiceBean getStepByTag(String str);

    String getAid();

    void dismissDialog();

    void showMessage(String str);

    StepView getStepView();

    void showLoading();
}
