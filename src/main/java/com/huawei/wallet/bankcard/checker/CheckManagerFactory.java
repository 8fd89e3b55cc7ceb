/*
 * Fills a manager's checker list according to the type of check info it receives. The order of the
 * add calls is the order in which CommonCheckManager.runNextChecker considers the checkers,
 * because it starts the first applicable one in the list.
 */
package com.huawei.wallet.bankcard.checker;

import android.app.Activity;

import com.huawei.wallet.bankcard.checker.base.CommonChecker;
import com.huawei.wallet.bankcard.checker.bindcard.AbnormalCardChecker;
import com.huawei.wallet.bankcard.checker.bindcard.AccountChecker;
import com.huawei.wallet.bankcard.checker.bindcard.BankCardSupportChecker;
import com.huawei.wallet.bankcard.checker.bindcard.CUPTSMChecker;
import com.huawei.wallet.bankcard.checker.bindcard.JumpInputCardNumChecker;
import com.huawei.wallet.bankcard.checker.bindcard.NetworkChecker;
import com.huawei.wallet.bankcard.checker.bindcard.OwnerChecker;
import com.huawei.wallet.bankcard.checker.bindcard.PhoneRootChecker;
import com.huawei.wallet.bankcard.checker.bindcard.SpaceChecker;
import com.huawei.wallet.bankcard.checker.bindprocess.AuthProcessCheck;
import com.huawei.wallet.bankcard.checker.bindprocess.FullCardNumCheck;
import com.huawei.wallet.bankcard.checker.bindprocess.NoInputCardNumCheck;
import com.huawei.wallet.bankcard.checker.bindprocess.OpenNfcProcessCheck;
import com.huawei.wallet.bankcard.checker.bindprocess.PreBaseCheck;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;

import java.util.List;

public class CheckManagerFactory {

    /**
     * Appends to the caller's list without clearing it; an info of neither type adds nothing,
     * which leaves a chain that starts no checker and never calls back.
     */
    public static void addCheckers(Activity activity, Object checkInfo, List<CommonChecker> checkers) {
        if (checkInfo instanceof BindCardCheckInfo) {
            BindCardCheckInfo info = (BindCardCheckInfo) checkInfo;
            // Every bind-card checker shares this one info instance and is constructed here, so
            // constructor work such as AbnormalCardChecker's card scan runs as soon as the manager
            // is created.
            checkers.add(new NetworkChecker(activity, info));
            checkers.add(new OwnerChecker(activity, info));
            checkers.add(new CUPTSMChecker(activity, info));
            checkers.add(new AccountChecker(activity, info));
            checkers.add(new AbnormalCardChecker(activity, info));
            checkers.add(new SpaceChecker(activity, info));
            checkers.add(new JumpInputCardNumChecker(activity, info));
            checkers.add(new PhoneRootChecker(activity, info));
            checkers.add(new BankCardSupportChecker(activity, info));
        }

        if (checkInfo instanceof BindProcessCheckInfo) {
            BindProcessCheckInfo info = (BindProcessCheckInfo) checkInfo;
            // Bind-process checkers, considered in this order.
            checkers.add(new PreBaseCheck(activity, info));
            checkers.add(new AuthProcessCheck(activity, info));
            checkers.add(new FullCardNumCheck(activity, info));
            checkers.add(new NoInputCardNumCheck(activity, info));
            checkers.add(new OpenNfcProcessCheck(activity, info));
        }
    }

}
