/*
 * Replaces the parent address view's data with a custom province list read from an assets JSON
 * file on a pool thread, and holds back a requested preselection until that list has arrived.
 * loadCustomDataJson parses the file, hands the list to the parent's data handler, then marks
 * loading done and takes any pending selection under the instance lock. setAdressDataOnShow is
 * synchronized on the same lock and either applies the selection at once or stores it as the one
 * pending action. Calls to this class's own onDataCallBack only log.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress;

import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;

import java.util.List;

public class CustomSelectAddressView extends SelectAddressView {
    private static final String TAG = "CustomSelectAddressView";

    /**
     * Selection waiting for the first load; set only while loadDataSuccess is false and cleared
     * when the load finishes.
     */
    private Runnable onLoadDataFinish;
    private List<LoanProvince> mCustomData;
    private boolean loadDataSuccess = false;

    /**
     * Loads the custom address data from assets in the background and applies any pending selection.
     */
    public void loadCustomDataJson() {
        ThreadPoolManager.getInstance()
            .execute(() -> {
                mCustomData = PetalSelectAddressHelper.parseLoanProvinceJson(AssetsReadUtil.file2String(
                    AppContextWrapper.getApplicationContext(),
                    PetalSelectAddressHelper.PETAL_ADDRESS_FILE_NAME));
                // Goes to the parent directly, because this class's override discards whatever
                // list it receives.
                super.onDataCallBack(mCustomData);
                Runnable pending;
                // Same lock as setAdressDataOnShow: a selection requested during loading is either
                // stored before this block and run below, or arrives later and is applied
                // directly. The action itself runs after the lock is released.
                synchronized (this) {
                    loadDataSuccess = true;
                    pending = onLoadDataFinish;
                    onLoadDataFinish = null;
                }
                if (pending != null) {
                    pending.run();
                }
            });
    }

    @Override
    public void onDataCallBack(List<LoanProvince> list) {
        LogPetalPay.info(TAG, "ignore wallet old address data");
    }

    @Override
    public synchronized void setAdressDataOnShow(String provinceValue, String cityValue, String districtValue) {
        if (loadDataSuccess) {
            super.setAdressDataOnShow(provinceValue, cityValue, districtValue);
        } else {
            // Only the latest request survives; an earlier pending one is overwritten.
            onLoadDataFinish = () -> super.setAdressDataOnShow(provinceValue, cityValue, districtValue);
        }
    }
}
