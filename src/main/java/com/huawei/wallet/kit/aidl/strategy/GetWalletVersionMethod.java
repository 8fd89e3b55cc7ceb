/*
 * Answers the version command with a success response built by KitOpenUtil, adding the installed
 * package version, read with the application context, under "walletVersion". The request JSON is
 * not read.
 */
package com.huawei.wallet.kit.aidl.strategy;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.kit.aidl.util.KitOpenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONObject;

public class GetWalletVersionMethod implements StrategyInterface {
    private static final String TAG = "GetWalletVersionMethod";

    @Override
    public String execute(String request){
        JSONObject jsonObject = KitOpenUtil.buildSuccessResponse();
        KitJsonUtil.putJson(jsonObject, "walletVersion", PackageUtil.getVersion(BaseCommonContext.getAppContext()));
        return jsonObject.toString();

    }
}
