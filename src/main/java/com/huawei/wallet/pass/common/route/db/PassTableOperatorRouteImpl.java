/*
 * Implements the pass-table router API. createPassTables asks a newly made PassTableOperator to
 * delete all its cache. dropPassTables, which changeGiftCardListener also calls, sets the changed
 * flag on the shared MembershipPassChangeListenerUtil instance.
 */
package com.huawei.wallet.pass.common.route.db;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.BaseTableOperator;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.route.passtableoperator.PassTableOperatorRouteApi;

public class PassTableOperatorRouteImpl implements PassTableOperatorRouteApi {
    public static final String TAG = "PassTableOperatorRouteImpl";

    @Override
    public void createPassTables() {
        // A new operator is made on each call, so nothing carries over from one call to the next.
        BaseTableOperator<PassInfo> mOperator = new PassTableOperator();
        LogC.info(TAG, "deleteAllCache", false);
        mOperator.deleteAllCache();
    }

    @Override
    public void dropPassTables() {
        MembershipPassChangeListenerUtil.getInstance().setCardChanged(true);
    }

    /** Marks the gift cards as changed so that the card lists reload; the router API's callers use this name. */
    public void changeGiftCardListener() {
        dropPassTables();
    }
}
