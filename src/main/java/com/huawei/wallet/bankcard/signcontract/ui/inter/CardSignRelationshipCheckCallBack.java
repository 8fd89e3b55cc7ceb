/*
 * Receives the result of a sign-relationship check: a found flag plus the list of matched card
 * entities.
 */
package com.huawei.wallet.bankcard.signcontract.ui.inter;

import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.util.List;

/**
 * 查询卡片签约关系回调
 */
public interface CardSignRelationshipCheckCallBack {
    void onCheckResult(boolean exist, List<NFCCardsInfoEntity> nfcCardsInfoEntityList);
}
