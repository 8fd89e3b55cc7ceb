/*
 * Response body for the main-page notice query. MainPageNoticeServiceImp parses the reply into it,
 * and MainPageNoticeTask passes it, or an error instance, to its callback.
 */
package com.huawei.petalpay.userapp.function.detail.http;

import com.huawei.petalpay.userapp.function.detail.entity.MessageCenterMsg;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 主页公告
 */
@KeepNotProguard
public class MainPageNoticeResponse extends BaseResponse {

    /**
     * Filled from the server body, so readers should allow for null when the call failed.
     */
    private List<MessageCenterMsg> msgList;

    public List<MessageCenterMsg> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MessageCenterMsg> msgList) {
        this.msgList = msgList;
    }
}
