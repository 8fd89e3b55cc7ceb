/*
 * Response bean for a token query. It groups card metadata, virtual card metadata, a
 * combination-info object, TSM library data entries, and three strings: an MPAN id, an OTP flag
 * and a token id. Each field has a plain getter and setter with no derived values, so callers must
 * null-check any part the server leaves out.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.TsmLibDataInfo;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryToken2InfoResponse extends CardServerBaseResponse {
    private CardMetadata cardMetadata;
    private CombinationInfo combinationInfo;
    private String hwMpanId;
    /**
     * Kept as a String rather than a boolean, so callers compare its text, and a missing value
     * stays null rather than false.
     */
    private String needOtp;
    private String tokenId;
    /**
     * The setter stores the given list reference as it is, so later changes to that list are
     * visible through getTsmLibDataList.
     */
    private List<TsmLibDataInfo> tsmLibDataList;
    private VirtualCardMetadata virtualCardMetadata;

    public CardMetadata getCardMetadata() {
        return this.cardMetadata;
    }

    public CombinationInfo getCombinationInfo() {
        return this.combinationInfo;
    }

    public String getHwMpanId() {
        return this.hwMpanId;
    }

    public String getNeedOtp() {
        return this.needOtp;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public List<TsmLibDataInfo> getTsmLibDataList() {
        return this.tsmLibDataList;
    }

    public VirtualCardMetadata getVirtualCardMetadata() {
        return this.virtualCardMetadata;
    }

    public void setCardMetadata(CardMetadata cardMetadata) {
        this.cardMetadata = cardMetadata;
    }

    public void setCombinationInfo(CombinationInfo combinationInfo) {
        this.combinationInfo = combinationInfo;
    }

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    public void setNeedOtp(String needOtp) {
        this.needOtp = needOtp;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTsmLibDataList(List<TsmLibDataInfo> tsmLibDataList) {
        this.tsmLibDataList = tsmLibDataList;
    }

    public void setVirtualCardMetadata(VirtualCardMetadata virtualCardMetadata) {
        this.virtualCardMetadata = virtualCardMetadata;
    }
}
