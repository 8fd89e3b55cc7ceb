/*
 * Callbacks from the organ list dialog: one when the dialog is created, and one when an organ is
 * selected, which carries a Bundle.
 */
package com.huawei.wallet.business.fund.listener;

import android.os.Bundle;

import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.view.FundOrganListDialog;

public interface FundJumpWebViewListener {
    void onDialogCreated(FundOrganListDialog fundOrganListDialog);

    void onOrganSelected(Bundle bundle, FundOrganEntity fundOrganEntity);
}
