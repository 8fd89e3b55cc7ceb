/*
 * Holds a transaction-notification push. Its contents include amounts and conversion rates as
 * text, token and card references, timing values, a list of Message items and QR-related values
 * such as qrCodeKey, orderInfo and payTime. Most fields are public and also have getters and
 * setters. Fields added further down are private, so accessors are their only route. No member
 * parses, validates or converts a value: each setter stores the reference it is given, and each
 * getter returns it unchanged. visitCount is an int, and every other field starts as null.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

import java.util.ArrayList;

public class PushTransactionMessage
{
  /**
   * Most constants spell a key whose value matches a field name, such as "cdhdAmt" for cdhdAmt.
   */
  public static final String AID = "aid";
  public static final String AMOUNT = "amount";
  public static final String CARD_REF_ID = "cardRefId";
  public static final String CDHD_AMT = "cdhdAmt";
  public static final String CDHD_CONV_RT = "cdhdConvRt";
  public static final String CDHD_CURR_CD = "cdhdCurrCd";
  public static final String CONTENT = "content";
  public static final String CONV_RT = "convRt";
  public static final String CURRENCY = "currency";
  public static final String DETAIL = "detail";
  public static final String EMV_QR_CODE = "emvQrCode";
  public static final String MEMBER_URL = "memberUrl";
  public static final String MESSAGES = "messages";
  public static final String MESSAGE_TIME = "messageTime";
  public static final String NOTIFY_TYPE = "notifyType";
  /**
   * NOTIFY_TIME matches the private notifyTime field further down, which is reached only through
   * setNotifyTime and getNotifyTime.
   */
  public static final String NOTIFY_TIME = "notifyTime";
  public static final String PREFERENTIAL_MESSAGE = "preferentialMessage";
  public static final String PUSH_CHANNEL = "pushChannel";
  public static final String PUSH_TIME = "pushTime";
  public static final String TOKEN_ID = "tokenId";
  public static final String TOKEN_TYPE = "tokenType";
  public static final String TRANSACTION_IDENTIFIER = "transactionIdentifier";
  public static final String TRANS_RESULT_DESC = "transResultDesc";
  public static final String TRANS_STATUS = "transStatus";
  /**
   * UNIPAY_TRANS_NOTIFY matches no field. It is kept as it stands.
   */
  public static final String UNIPAY_TRANS_NOTIFY = "UnipayTransNotify";
  public String aid;
  /**
   * amount, cdhdAmt, convRt and cdhdConvRt are strings. A value such as "12.50" is held as text,
   * and any arithmetic needs a conversion done elsewhere.
   */
  public String amount;
  public String cardRefId;
  public String cdhdAmt;
  public String cdhdConvRt;
  public String cdhdCurrCd;
  public String content;
  public String convRt;
  public String detail;
  public String emvQrCode;
  public String memberUrl;
  /**
   * The list is held by reference. Code that changes the list after setMessages, or after
   * getMessages, changes what this message holds.
   */
  public ArrayList<Message> messages;
  /**
   * messageSummary and messageType have no key constant in this class. They are set only through
   * their accessors or by direct assignment.
   */
  public String messageSummary;
  public String messageTime;
  public String messageType;
  public String notifyType;
  public String preferentialMessage;
  public String pushChannel;
  public String pushTime;
  public String tokenId;
  public String tokenType;
  public String transResultDesc;
  public String transStatus;
  public String transactionIdentifier;
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getAmount()
  {
    return this.amount;
  }
  
  public String getCardRefId()
  {
    return this.cardRefId;
  }
  
  public String getCdhdAmt()
  {
    return this.cdhdAmt;
  }
  
  public String getCdhdConvRt()
  {
    return this.cdhdConvRt;
  }
  
  public String getCdhdCurrCd()
  {
    return this.cdhdCurrCd;
  }
  
  public String getContent()
  {
    return this.content;
  }
  
  public String getConvRt()
  {
    return this.convRt;
  }
  
  public String getDetail()
  {
    return this.detail;
  }
  
  public String getEmvQrCode()
  {
    return this.emvQrCode;
  }
  
  public String getMemberUrl()
  {
    return this.memberUrl;
  }
  
  /**
   * Returns the stored list itself, not a copy. It may be null if the list was never set.
   */
  public ArrayList<Message> getMessages()
  {
    return this.messages;
  }
  
  public String getMessageSummary()
  {
    return this.messageSummary;
  }
  
  public String getMessageTime()
  {
    return this.messageTime;
  }
  
  public String getMessageType()
  {
    return this.messageType;
  }
  
  public String getNotifyType()
  {
    return this.notifyType;
  }
  
  public String getPreferentialMessage()
  {
    return this.preferentialMessage;
  }
  
  public String getPushChannel()
  {
    return this.pushChannel;
  }
  
  public String getPushTime()
  {
    return this.pushTime;
  }
  
  public String getTokenId()
  {
    return this.tokenId;
  }
  
  public String getTokenType()
  {
    return this.tokenType;
  }
  
  public String getTransResultDesc()
  {
    return this.transResultDesc;
  }
  
  public String getTransStatus()
  {
    return this.transStatus;
  }
  
  public String getTransactionIdentifier()
  {
    return this.transactionIdentifier;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  public void setAmount(String amount)
  {
    this.amount = amount;
  }
  
  public void setCardRefId(String cardRefId)
  {
    this.cardRefId = cardRefId;
  }
  
  public void setCdhdAmt(String cdhdAmt)
  {
    this.cdhdAmt = cdhdAmt;
  }
  
  public void setCdhdConvRt(String cdhdConvRt)
  {
    this.cdhdConvRt = cdhdConvRt;
  }
  
  public void setCdhdCurrCd(String cdhdCurrCd)
  {
    this.cdhdCurrCd = cdhdCurrCd;
  }
  
  public void setContent(String content)
  {
    this.content = content;
  }
  
  public void setConvRt(String convRt)
  {
    this.convRt = convRt;
  }
  
  public void setDetail(String detail)
  {
    this.detail = detail;
  }
  
  public void setEmvQrCode(String emvQrCode)
  {
    this.emvQrCode = emvQrCode;
  }
  
  public void setMemberUrl(String memberUrl)
  {
    this.memberUrl = memberUrl;
  }
  
  /**
   * Stores the given list without copying, and accepts null.
   */
  public void setMessages(ArrayList<Message> messages)
  {
    this.messages = messages;
  }
  
  public void setMessageSummary(String messageSummary)
  {
    this.messageSummary = messageSummary;
  }
  
  public void setMessageTime(String messageTime)
  {
    this.messageTime = messageTime;
  }
  
  public void setMessageType(String messageType)
  {
    this.messageType = messageType;
  }
  
  public void setNotifyType(String notifyType)
  {
    this.notifyType = notifyType;
  }
  
  public void setPreferentialMessage(String preferentialMessage)
  {
    this.preferentialMessage = preferentialMessage;
  }
  
  public void setPushChannel(String pushChannel)
  {
    this.pushChannel = pushChannel;
  }
  
  public void setPushTime(String pushTime)
  {
    this.pushTime = pushTime;
  }
  
  public void setTokenId(String tokenId)
  {
    this.tokenId = tokenId;
  }
  
  public void setTokenType(String tokenType)
  {
    this.tokenType = tokenType;
  }
  
  public void setTransResultDesc(String transResultDesc)
  {
    this.transResultDesc = transResultDesc;
  }
  
  public void setTransStatus(String transStatus)
  {
    this.transStatus = transStatus;
  }
  
  public void setTransactionIdentifier(String transactionIdentifier)
  {
    this.transactionIdentifier = transactionIdentifier;
  }

    /**
     * These five fields are private, unlike the ones above. refId, notifyTime and currency have
     * both a getter and a setter here, while tokenTypeCode and fromSource can only be written
     * through their setters.
     */
    private String refId;
    private String notifyTime;
    private String tokenTypeCode;
    private String fromSource;
    private String currency;

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getRefId() {
        return this.refId;
    }

    public String getNotifyTime() {
        return this.notifyTime;
    }

    public void setTokenTypeCode(String tokenTypeCode) {
        this.tokenTypeCode = tokenTypeCode;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * CURRENCY names this private field, so the field is reached through setCurrency and
     * getCurrency.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * These four private QR-related strings each have a getter and a setter that store and return
     * the value unchanged.
     */
    private String qrJumpSource;
    private String qrCodeKey;
    private String orderInfo;
    private String payTime;

    public String getQrJumpSource() {
        return qrJumpSource;
    }

    public void setQrJumpSource(String qrJumpSource) {
        this.qrJumpSource = qrJumpSource;
    }

    public String getQrCodeKey() {
        return qrCodeKey;
    }

    public void setQrCodeKey(String qrCodeKey) {
        this.qrCodeKey = qrCodeKey;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /** Where the transaction was reported from: "00" or "01" (UP TSM), as the push carries it. */
    public String sourceType;

    /**
     * Returns the stored text as it is. No check keeps it to the two documented codes.
     */
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /** How often the card's pay code page was visited before this push (QrCodeReportUtil.getVisitCount), for the reports. */
    public int visitCount;

    /**
     * visitCount is a primitive int, so an instance whose count was never set reports 0.
     */
    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
