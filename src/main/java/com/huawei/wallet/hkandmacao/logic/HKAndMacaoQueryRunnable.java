package com.huawei.wallet.hkandmacao.logic;

import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the user's Hong Kong and Macao passes and hands them to the callback, unless cancelled.
 */
public class HKAndMacaoQueryRunnable implements WalletRunnable {
    private static final String PASS_TYPE = "hwpass.license.hkandmacao";

    private final OCRCallBack callback;

    private volatile boolean canceled;

    public HKAndMacaoQueryRunnable(OCRCallBack callback) {
        this.callback = callback;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        new IPassManagerImpl().loadPassDataByIds(Collections.singletonList(PASS_TYPE), list -> {
            if (canceled) {
                return;
            }
            if (list == null) {
                callback.fail("queryHKAndMacao get passList fail");
                return;
            }
            ArrayList<OCRPassDataInfo> infos = new ArrayList<>();
            for (IPassData passData : list) {
                OCRPassDataInfo info = DealPassUtil.getLicenseDataInfoFromPass(passData, PASS_TYPE);
                if (info != null) {
                    infos.add(info);
                }
            }
            callback.querySuccess(infos);
        });
    }
}
