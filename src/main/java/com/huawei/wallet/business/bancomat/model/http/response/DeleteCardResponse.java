package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 删除卡 输出体
 *
 */
@KeepNotProguard
public class DeleteCardResponse extends CardServerBaseResponse {
}
