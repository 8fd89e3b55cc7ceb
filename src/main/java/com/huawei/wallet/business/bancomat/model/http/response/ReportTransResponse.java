package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 上报交易信息接口 输出体
 *
 */
@KeepNotProguard
public class ReportTransResponse extends CardServerBaseResponse {
}
