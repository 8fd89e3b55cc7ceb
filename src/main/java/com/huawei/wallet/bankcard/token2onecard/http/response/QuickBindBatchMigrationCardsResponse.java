/*
 * Response bean for a batch migration call; unlike the other responses in this package, it extends
 * BlockExpResponse. It reports bound cards and failed cards as separate BindCardResult lists,
 * deleted cards as CardApplyInfo entries, a list of encrypted strings and a token product type.
 * Every setter stores the reference it is given, and every field is null until set.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QuickBindBatchMigrationCardsResponse extends BlockExpResponse {
    private List<CardApplyInfo> deletedCardList;
    /**
     * Each entry is an opaque String that this class neither decrypts nor checks, and the list
     * keeps whatever order the setter received.
     */
    private List<String> encryptedDataList;
    private List<BindCardResult> failedBindList;
    private List<BindCardResult> successBindList;
    private String tokenProdType;

    public List<CardApplyInfo> getDeletedCardList() {
        return this.deletedCardList;
    }

    public List<String> getEncryptedDataList() {
        return this.encryptedDataList;
    }

    public List<BindCardResult> getFailedBindList() {
        return this.failedBindList;
    }

    public List<BindCardResult> getSuccessBindList() {
        return this.successBindList;
    }

    public String getTokenProdType() {
        return this.tokenProdType;
    }

    public void setDeletedCardList(List<CardApplyInfo> deletedCardList) {
        this.deletedCardList = deletedCardList;
    }

    public void setEncryptedDataList(List<String> encryptedDataList) {
        this.encryptedDataList = encryptedDataList;
    }

    public void setFailedBindList(List<BindCardResult> failedBindList) {
        this.failedBindList = failedBindList;
    }

    public void setSuccessBindList(List<BindCardResult> successBindList) {
        this.successBindList = successBindList;
    }

    public void setTokenProdType(String tokenProdType) {
        this.tokenProdType = tokenProdType;
    }
}
