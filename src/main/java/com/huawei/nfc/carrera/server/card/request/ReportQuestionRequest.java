package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.server.card.model.QuestionOrder;
import java.util.List;

public class ReportQuestionRequest extends CardServerBaseRequest {
    private String accountType;
    private String authCode;
    private List<QuestionOrder> questionList;
    private String cardName;
    private String huaweiAccount;
    private String refundAccount;
    private String realName;
    private String cardNo;
    private String contactInformation;

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public List<QuestionOrder> getQuestionList() {
        return this.questionList;
    }

    public void setQuestionList(List<QuestionOrder> questionList) {
        this.questionList = questionList;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getHuaweiAccount() {
        return this.huaweiAccount;
    }

    public void setHuaweiAccount(String huaweiAccount) {
        this.huaweiAccount = huaweiAccount;
    }

    public String getRefundAccount() {
        return this.refundAccount;
    }

    public void setRefundAccount(String refundAccount) {
        this.refundAccount = refundAccount;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getContactInformation() {
        return this.contactInformation;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }
}
