package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * @Description: 取消绑定账户
 */

@KeepNotProguard
public class CancelAuthUpAccountResponse extends CardServerBaseResponse
{
}
