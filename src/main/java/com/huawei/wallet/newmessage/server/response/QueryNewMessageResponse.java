/*
 * Holds the result of a new-message query. QueryNewMessageTask.makeResponseData fills isAllMsg and
 * the parsed message list only when the server JSON has those keys, so a missing key leaves false
 * or a null list. An error response leaves both unset.
 */
package com.huawei.wallet.newmessage.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.customview.messageview.bean.NewMessageServerBean;

import java.util.List;

public class QueryNewMessageResponse extends CardServerBaseResponse {

    private boolean isAllMsg;

    private List<NewMessageServerBean> messageInstanceList;

    public List<NewMessageServerBean> getMessageInstanceList() {
        return this.messageInstanceList;
    }

    public boolean isAllMsg() {
        return this.isAllMsg;
    }

    public void setAllMsg(boolean isAllMsg) {
        this.isAllMsg = isAllMsg;
    }

    public void setMessageInstanceList(List<NewMessageServerBean> messageInstanceList) {
        this.messageInstanceList = messageInstanceList;
    }
}
