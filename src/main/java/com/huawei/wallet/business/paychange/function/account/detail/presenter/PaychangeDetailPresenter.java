/*
 * Turns the account status for the view's bank id into at most one updateDetailState call, which
 * sets a message, an icon and a visibility flag. The status values are split across three methods
 * with disjoint sets. showDifferentStatus handles -1, 0, 1, 5 and 6, then always passes the status
 * to dealOtherStatus. dealOtherStatus handles 2, 3, 4 and 8, and for every value except 3 passes
 * it on to dealOtherStatusHuge, which handles 7, 9, 10, 11 and 99. isMoreBank picks the multi-bank
 * variant of each string.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PaychangeDetailViewInterface;

public class PaychangeDetailPresenter implements PaychangeDetailPresenterInterface {
    public static final String TAG = "DetailPresenter";
    public PaychangeDetailViewInterface view;

    public PaychangeDetailPresenter(PaychangeDetailViewInterface view) {
        this.view = view;
    }

    @Override
    public void showDifferentStatus(boolean isMoreBank) {
        // The status is read once here and reused by both helper methods; getBankId6 is read again
        // wherever a bank-specific string applies.
        int status = MultiPayChangeAccountManage.getInstance().queryAccountStatus(this.view.getBankId6());
        LogPayChange.logWarn(TAG, "showDifferentStatus |status：" + status, false);
        if (status != -1) {
            if (status != 0) {
                if (status == 1) {
                    // Status 1 picks an ID-card string for one literal bank id and a general
                    // status string for every other bank.
                    if ("ICBC".equals(this.view.getBankId6())) {
                        this.view.updateDetailState(1, true, isMoreBank ? R.string.paychange_more_bank_status_abnormal_idcard : R.string.paychange_bank_status_abnormal_idcard, R.drawable.paychange_detail_suspend_notify, isMoreBank);
                    } else {
                        this.view.updateDetailState(1, true, isMoreBank ? R.string.paychange_more_bank_status_over : R.string.paychange_main_page_status_over, R.drawable.paychange_detail_suspend_notify, isMoreBank);
                    }
                } else if (status == 5) {
                    this.view.updateDetailState(5, true, isMoreBank ? R.string.paychange_more_bank_status_fail : R.string.paychange_main_page_status_fail, R.drawable.paychange_detail_suspend_notify, isMoreBank);
                } else if (status != 6) {
                    LogPayChange.logDebug(TAG, "showDifferentStatus | default", false);
                } else if (!MultiPayChangeAccountManage.getInstance().isCiticBank(this.view.getBankId6())) {
                    this.view.updateDetailState(6, true, isMoreBank ? R.string.paychange_more_bank_status_upgrade_temp : R.string.paychange_more_bank_status_upgrade, R.drawable.paychange_detail_upgrade_notify, isMoreBank);
                }
            } else {
                // Status 0 is the only case that passes false as the second argument, and it
                // passes zero for both the string and icon ids.
                this.view.updateDetailState(0, false, 0, 0, false);
            }
        } else {
            // Status -1 uses the shared server-error string and passes false for isMoreBank,
            // whatever the caller asked for.
            this.view.updateDetailState(-1, true, PayChangeConstant.SERVER_ERROR_RES_ID, R.drawable.paychange_detail_suspend_notify, false);
        }
        // Runs for every status, including ones already handled above. For example, status 7 logs
        // the default branch here and in dealOtherStatus before dealOtherStatusHuge updates the
        // view.
        dealOtherStatus(status, isMoreBank);
    }

    /**
     * Handles statuses 2, 3, 4 and 8; any other value only logs before it falls through to
     * dealOtherStatusHuge.
     */
    public final void dealOtherStatus(int status, boolean isMoreBank) {
        if (status != 2) {
            if (status == 3) {
                this.view.updateDetailState(3, true, isMoreBank ? R.string.paychange_more_bank_status_freeze : R.string.paychange_main_page_status_freeze, R.drawable.paychange_detail_suspend_notify, isMoreBank);
                // Returns early, so status 3 never reaches dealOtherStatusHuge; the other values
                // handled here do reach it but only hit its default log.
                return;
            } else if (status != 4) {
                if (status != 8) {
                    LogPayChange.logDebug(TAG, "dealOtherStatus | default", false);
                } else {
                    this.view.updateDetailState(8, true, isMoreBank ? R.string.paychange_more_bank_status_checking : R.string.paychange_main_page_status_checking, R.drawable.paychange_detail_suspend_notify, isMoreBank);
                }
            } else {
                this.view.updateDetailState(4, true, isMoreBank ? R.string.paychange_convergence_freeze_description : R.string.paychange_convergence_freeze_description_without_bank, R.drawable.paychange_detail_suspend_notify, isMoreBank);
            }
        } else {
            this.view.updateDetailState(2, true, isMoreBank ? R.string.paychange_more_bank_status_limit : R.string.paychange_main_page_status_limit, R.drawable.paychange_detail_suspend_notify, isMoreBank);
        }
        dealOtherStatusHuge(status, isMoreBank);
    }

    /**
     * Last stage of the chain. Statuses 10, 11 and 99 share the convergence-freeze strings used
     * for status 4, and status 7 has a separate string for one bank id.
     */
    public final void dealOtherStatusHuge(int status, boolean isMoreBank) {
        if (status == 7) {
            if ("ICBC".equals(this.view.getBankId6())) {
                this.view.updateDetailState(7, true, isMoreBank ? R.string.paychange_more_bank_status_trans_icbc : R.string.paychange_main_page_status_trans_icbc, R.drawable.paychange_detail_suspend_notify, isMoreBank);
            } else {
                this.view.updateDetailState(7, true, isMoreBank ? R.string.paychange_more_bank_status_trans_new : R.string.paychange_main_page_status_trans_new, R.drawable.paychange_detail_suspend_notify, isMoreBank);
            }
        } else if (status == 99) {
            this.view.updateDetailState(99, true, isMoreBank ? R.string.paychange_convergence_freeze_description : R.string.paychange_convergence_freeze_description_without_bank, R.drawable.paychange_detail_suspend_notify, isMoreBank);
        } else if (status != 10) {
            if (status != 11) {
                switch (status) {
                    case 9:
                        this.view.updateDetailState(9, true, isMoreBank ? R.string.paychange_more_bank_status_limit_now : R.string.paychange_main_page_status_limit_now, R.drawable.paychange_detail_suspend_notify, isMoreBank);
                        return;
                    default:
                        LogPayChange.logDebug(TAG, "dealOtherStatusHuge | default", false);
                        return;
                }
            } else {
                this.view.updateDetailState(11, true, isMoreBank ? R.string.paychange_convergence_freeze_description : R.string.paychange_convergence_freeze_description_without_bank, R.drawable.paychange_detail_suspend_notify, isMoreBank);
            }
        } else {
            this.view.updateDetailState(10, true, isMoreBank ? R.string.paychange_convergence_freeze_description : R.string.paychange_convergence_freeze_description_without_bank, R.drawable.paychange_detail_suspend_notify, isMoreBank);
        }
    }
}
