/*
 * Deprecated helpers that parse an account query's soft wallet JSON into a list and pick one
 * wallet from it.
 */
package com.huawei.dcep.function.trade.recharge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.dcep.base.model.DcepSoftWalletInfo;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;

import java.util.List;

public final class WalletInfoHelper {
    @Deprecated
    public static List<DcepSoftWalletInfo> parseSoftWalletInfo(DcepAccountQueryResponse queryResponse, Gson gson) {
        return (List) gson.fromJson(queryResponse.getSoftWalletInfo(), new TypeToken<List<DcepSoftWalletInfo>>() {
        }.getType());
    }

    /**
     * A single-entry list is returned without checking the id. Otherwise the first wallet whose id
     * equals softWalletID is returned, and an empty or unmatched list throws RechangeException.
     */
    @Deprecated
    public static DcepSoftWalletInfo querySoftWalletInfo(List<DcepSoftWalletInfo> softWalletList, String softWalletID) {
        if (softWalletList.size() == 1) {
            return softWalletList.get(0);
        }
        for (DcepSoftWalletInfo walletInfo : softWalletList) {
            if (walletInfo.getWalletId().equals(softWalletID)) {
                return walletInfo;
            }
        }
        throw new RechangeException("invalid software wallet id");
    }
}
