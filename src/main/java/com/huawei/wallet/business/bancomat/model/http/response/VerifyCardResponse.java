package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 验证卡信息 输出体
 *
 */
@KeepNotProguard
public class VerifyCardResponse extends CardServerBaseResponse {
}
