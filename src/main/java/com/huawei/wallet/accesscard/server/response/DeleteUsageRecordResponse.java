package com.huawei.wallet.accesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * 删除用卡记录接口返回值
 *
 */
public class DeleteUsageRecordResponse extends CardServerBaseResponse
{
}
