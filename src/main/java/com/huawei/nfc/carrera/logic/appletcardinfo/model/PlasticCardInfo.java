/*
 * Holds data read from a card: identity fields, a raw balance, one date and two lists of
 * transaction records. Its getters convert the balance and the date for display. Several members
 * are aliases: getIssuerId returns cardState, getRecommendIssuerId returns cardType,
 * getEntityCardType returns enabled, and setEnableDate sets date. Each record list has two setters
 * that store into the same field.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.List;

public class PlasticCardInfo
{
    public String cardId;
    public String cardNo;
    public String cardName;
    public String cardState;
    public String cardType;
    public String date;
    /**
     * Balance as decimal text in fen, the form getAmount parses.
     */
    public String rawAmount;
    public List<TransactionRecord> transactionRecords;
    public List<TransMotCardRecord> transMotRecords;
    /**
     * Stays false until setEnabled(true) is called.
     */
    public boolean enabled = false;

    /**
     * rawAmount is parsed as a decimal number of fen, with missing or unparsable text counting as
     * 0, then turned into a yuan string by MoneyUtil, so a missing amount shows as zero instead of
     * null.
     */
    public String getAmount(){
        return MoneyUtil.fenToYuanString(StringUtil.parseInt(this.rawAmount, 0));
    }

    public List<TransactionRecord> getTransactionRecords(){
        return this.transactionRecords;
    }

    public List<TransMotCardRecord> getTransMotRecords(){
        return this.transMotRecords;
    }

    public String getCardId(){
        return this.cardId;
    }

    public String getRawAmount(){
        return this.rawAmount;
    }

    public String formatDate(String pattern){
        // An empty or null date gives null; otherwise date is read as yyyyMMdd and reformatted
        // with the given pattern.
        if (TextUtils.isEmpty(this.date)){
            return null;
        }
        return TimeUtil.formatDate(TimeUtil.parseDate(this.date, "yyyyMMdd"), pattern);
    }

    public String getCardState(){
        return this.cardState;
    }

    public String getCardType(){
        return this.cardType;
    }

    public String getCardNo(){
        return this.cardNo;
    }

    public String getCardName(){
        return this.cardName;
    }

    public boolean getEnabled(){
        return this.enabled;
    }

    /**
     * PlasticCardInfoReaderUtil.applyPhysicalCardConfig stores the matched config's issuer id in
     * cardState, so that is the issuer id read from the card.
     */
    public String getIssuerId(){
        return this.cardState;
    }

    /**
     * The matched config's recommended issuer id, which applyPhysicalCardConfig stores in cardType.
     */
    public String getRecommendIssuerId(){
        return this.cardType;
    }

    /**
     * Whether the card is a MOT card: the enabled flag, which queryPhysicalCardConfig reads and
     * buildHianalyticsParams reports as the MOT-card field.
     */
    public boolean getEntityCardType(){
        return this.enabled;
    }

    public void setTransactionRecordList(List<TransactionRecord> transactionRecords){
        this.transactionRecords = transactionRecords;
    }

    public void setTransMotRecords(List<TransMotCardRecord> transMotRecords){
        this.transMotRecords = transMotRecords;
    }

    public void setCardId(String cardId){
        this.cardId = cardId;
    }

    public void setRawAmount(String rawAmount){
        this.rawAmount = rawAmount;
    }

    /**
     * Stores the only date this class keeps, which formatDate reads.
     */
    public void setEnableDate(String date){
        this.date = date;
    }

    public void setCardState(String cardState){
        this.cardState = cardState;
    }

    public void setCardType(String cardType){
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo){
        this.cardNo = cardNo;
    }

    public void setCardName(String cardName){
        this.cardName = cardName;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void setTransactionRecords(List<TransactionRecord> transactionRecords){
        this.transactionRecords = transactionRecords;
    }

    public void setTransMotRecordList(List<TransMotCardRecord> transMotRecords){
        this.transMotRecords = transMotRecords;
    }
}
