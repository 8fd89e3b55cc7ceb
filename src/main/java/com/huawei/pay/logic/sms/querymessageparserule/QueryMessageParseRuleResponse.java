/*
 * Carries the rules parsed by QueryMessageParseRuleTask.readSuccessResponse; messageParseRules
 * stays null for error responses and when the "messageParseRules" array is missing.
 */
package com.huawei.pay.logic.sms.querymessageparserule;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryMessageParseRuleResponse extends CardServerBaseResponse {
    /**
     * 相应的短信规则，可以是多个
     */
    public MessageParseRule[] messageParseRules;

    public MessageParseRule[] getMessageParseRules() {
        return messageParseRules;
    }

    public void setMessageParseRules(MessageParseRule[] rules) {
        this.messageParseRules = rules;
    }
}
