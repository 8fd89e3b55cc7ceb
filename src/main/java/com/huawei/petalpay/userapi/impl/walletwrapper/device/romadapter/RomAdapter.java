/*
 * Chooses once, when the class loads, which IRomAdapterFace implementation callers get:
 * HonorRomAdapter when isAboveHonorMagicUI600 returns true, otherwise HuaweiRomAdapter.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.device.romadapter;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.romadapter.honor.HonorRomAdapter;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.romadapter.huawei.HuaweiRomAdapter;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class RomAdapter {
    private static final String TAG = "RomAdapter";

    private static IRomAdapterFace mRomAdapterImpl;

    static {
        if (PetalPayPhoneDeviceUtil.isAboveHonorMagicUI600()) {
            registerAdapter(new HonorRomAdapter());
            LogPetalPay.info(TAG, "create new HonorRomAdapter");
        } else {
            registerAdapter(new HuaweiRomAdapter());
            LogPetalPay.info(TAG, "create new HuaweiRomAdapter");
        }
    }

    private static void registerAdapter(IRomAdapterFace impl) {
        mRomAdapterImpl = impl;
    }

    public static IRomAdapterFace getRomAdapterImpl() {
        return mRomAdapterImpl;
    }
}
