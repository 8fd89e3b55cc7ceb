/*
 * Carries the pass relationship list from GetPassRelationshipTask, whose success path always sets
 * a non-null list.
 */
package com.huawei.wallet.accesscard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询remberpass，newpass，geminipass关系接口返回值
 *
 */
public class GetPassRelationshipResponse extends CardServerBaseResponse
{
    /**
     * 关系列表
     */
    public List<PassRelationshipInfo> passRelationshipList;

    /**
     * Starts with an empty list so that an error response, which never sets a list, still returns
     * a non-null list from the getter.
     */
    public GetPassRelationshipResponse() {
        this.passRelationshipList = new ArrayList<PassRelationshipInfo>();
    }

    public List<PassRelationshipInfo> getPassRelationshipList() {
        return this.passRelationshipList;
    }

    public void setPassRelationshipList(List<PassRelationshipInfo> passRelationshipList) {
        this.passRelationshipList = passRelationshipList;
    }
}
