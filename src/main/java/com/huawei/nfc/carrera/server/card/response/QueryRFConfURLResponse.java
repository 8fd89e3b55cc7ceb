package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;
import java.util.List;

public class QueryRFConfURLResponse extends CardServerBaseResponse {
    /** The RF rules the server returned; the task fills it as serverInfoList, the sync reads it as rfConfInfoList. */
    public List<RFConfServerInfo> rfConfInfoList = new ArrayList<>();
    public List<RFConfServerInfo> serverInfoList = rfConfInfoList;
}
