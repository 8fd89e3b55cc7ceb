package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 批量消息删除
 *
 */
@KeepNotProguard
public class BatchDeletePushMessageResponse extends CardServerBaseResponse {
}
