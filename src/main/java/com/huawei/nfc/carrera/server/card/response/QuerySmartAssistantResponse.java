package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.UserSubscribeRecordItem;
import java.util.List;

public class QuerySmartAssistantResponse extends CardServerBaseResponse {
    private List<UserSubscribeRecordItem> userSubscribeList;
    private List<UserSubscribeRecordItem> recordItemList;

    public void setUserSubscribeList(List<UserSubscribeRecordItem> userSubscribeList) {
        this.userSubscribeList = userSubscribeList;
    }

    public List<UserSubscribeRecordItem> getRecordItemList() {
        return this.recordItemList;
    }
}
