/*
 * Answers the address command by serializing the address map from OverSeasManager, obtained with
 * the application context, into JSON. It always reports "0000", even when the map is null or
 * empty, and it never reads the incoming request JSON.
 */
package com.huawei.wallet.kit.aidl.strategy;

import com.huawei.wallet.kit.aidl.response.KitAidlBaseResponse;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.util.Map;

public class GetAddressMapMethod implements StrategyInterface {
    private static final String TAG = "GetAddressMapMethod";

    public static class GetAddressMapResponse extends KitAidlBaseResponse{
        private Map<String,String> addressMap;

        private GetAddressMapResponse(){}

        public Map<String,String> getAddressMap(){
            return addressMap;
        }

        public void setAddressMap(Map<String,String> addressMap){
            this.addressMap = addressMap;
        }
    }

    @Override
    public String execute(String json){
        GetAddressMapResponse response = new GetAddressMapResponse();
        response.setAddressMap(OverSeasManager.getInstance(BaseCommonContext.getAppContext()).getAddressMap());
        response.setReturnCode("0000");
        return KitJsonUtil.toJson(response);
    }
}
