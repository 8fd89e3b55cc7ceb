/*
 * Callback contract for a red packet query: success hands over the ServerRedpacketRecord, and
 * failure carries no details.
 */
package com.huawei.dcep.function.trade.redpacket.viewinterface;

import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;

/**
 * 红包查询回调
 * 
 */
public interface DcepRedpacketQueryViewInterface {
    /**
     * querySuccess
     *
     * @param record ServerRedpacketRecord
     */
    void querySuccess(ServerRedpacketRecord record);

    void queryFail();
}
