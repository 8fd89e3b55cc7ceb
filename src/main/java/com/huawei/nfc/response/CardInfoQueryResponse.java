/*
 * Card-server response that carries only a CombinationInfo; with no parse override in this class,
 * the field is filled here only through setCombinationInfo.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Card info query response
 */
@KeepNotProguard
public class CardInfoQueryResponse extends CardServerBaseResponse
{
    private CombinationInfo combinationInfo;

    public CombinationInfo getCombinationInfo()
    {
        return combinationInfo;
    }

    public void setCombinationInfo(CombinationInfo combinationInfo)
    {
        this.combinationInfo = combinationInfo;
    }
}
