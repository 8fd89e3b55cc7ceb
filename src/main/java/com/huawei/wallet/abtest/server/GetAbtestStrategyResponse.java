/*
 * Holds the parsed strategy query reply: the strategy list and strategy id under their
 * SerializedName keys, plus returnCode and returnDesc from the base response. fetchStrategies
 * reads only the list, after checking that returnCode is 0.
 */
package com.huawei.wallet.abtest.server;

import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class GetAbtestStrategyResponse extends CardServerBaseResponse {
    @SerializedName("strategyInfoList")
    ArrayList<StrategyInfo> strategyInfoList;
    @SerializedName("strategyId")
    String strategyId;

    public String getStrategyId() {
        return this.strategyId;
    }

    public ArrayList<StrategyInfo> getStrategyInfoList() {
        return this.strategyInfoList;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyInfoList(ArrayList<StrategyInfo> strategyInfoList) {
        this.strategyInfoList = strategyInfoList;
    }

    @Override
    public String toString() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("GetAbtestStrategyResponse{strategyId='");
        sb.append(this.strategyId);
        sb.append('\'');
        sb.append(", strategyInfoList=");
        // A null list prints as {} so the log line stays readable when the server sent no
        // strategies.
        if (this.strategyInfoList == null) {
            str = "{}";
        } else {
            str = this.strategyInfoList.toString();
        }
        sb.append(str);
        sb.append(", returnCode=");
        sb.append(this.returnCode);
        sb.append(", returnDesc='");
        sb.append(this.returnDesc);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
