// Stand-in for cn.com.melrevik.tsm.business.bean.BusinessOrder (the partner's transit-card TSM
// SDK): a business (top-up or issue) order.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;

public class BusinessOrder {
    private byte[] order;
    private byte[] cardNo;
    private EnumCardIoType cardIoType;
    private String tradeDate;
    private String tradeTime;
    private int serialNo;
    private int payChannel;
    private EnumOrderStatus tradeState;
    private int amount;
    private byte[] terminalNo;
    private int invoiceStatus;
    private EnumCardAppType cardAppType;
    private EnumBusinessOrderType businessOrderType;
    private String seid;
    private String deviceModel;
    private byte[] mainOrder;

    /** Reads an order from its platform tag, whose item tags follow the platform's tag ids. */
    public static BusinessOrder fromTag(ITag tag) {
        BusinessOrder order = new BusinessOrder();
        try {
            for (ITag sub : tag.getItemTags()) {
                switch (sub.getId()) {
                    case 17:
                        order.order = sub.getBytesVal();
                        break;
                    case 15:
                        order.cardNo = FM_Bytes.hexStringToBytes(sub.getStringVal());
                        break;
                    case 47:
                        order.cardIoType = EnumCardIoType.getCardIoType(sub.getIntVal());
                        break;
                    case 19:
                        order.tradeDate = sub.getStringVal();
                        break;
                    case 20:
                        order.tradeTime = sub.getStringVal();
                        break;
                    case 22:
                        order.serialNo = FM_Bytes.bytesToInt(sub.getBytesVal());
                        break;
                    case 13:
                        order.payChannel = sub.getIntVal();
                        break;
                    case 21:
                        order.tradeState = EnumOrderStatus.getOrderStatus4ID(sub.getIntVal());
                        break;
                    case 16:
                        order.amount = FM_Bytes.bytesToInt(sub.getBytesVal());
                        break;
                    case 23:
                        order.terminalNo = FM_Bytes.hexStringToBytes(sub.getStringVal());
                        break;
                    case 24:
                        order.invoiceStatus = sub.getIntVal();
                        break;
                    default:
                        break;
                }
            }
        } catch (FMCommunicationMessageException e) {
            return null;
        }
        return order;
    }

    public byte[] getOrder() {
        return order;
    }

    public void setOrder(byte[] order) {
        this.order = order;
    }

    public byte[] getCardNo() {
        return cardNo;
    }

    public void setCardNo(byte[] cardNo) {
        this.cardNo = cardNo;
    }

    public EnumCardIoType getCardIoType() {
        return cardIoType;
    }

    public void setCardIoType(EnumCardIoType cardIoType) {
        this.cardIoType = cardIoType;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public EnumOrderStatus getTradeState() {
        return tradeState;
    }

    public void setTradeState(EnumOrderStatus tradeState) {
        this.tradeState = tradeState;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public byte[] getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(byte[] terminalNo) {
        this.terminalNo = terminalNo;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public EnumCardAppType getCardAppType() {
        return cardAppType;
    }

    public void setCardAppType(EnumCardAppType cardAppType) {
        this.cardAppType = cardAppType;
    }

    public EnumBusinessOrderType getBusinessOrderType() {
        return businessOrderType;
    }

    public void setBusinessOrderType(EnumBusinessOrderType businessOrderType) {
        this.businessOrderType = businessOrderType;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public byte[] getMainOrder() {
        return mainOrder;
    }

    public void setMainOrder(byte[] mainOrder) {
        this.mainOrder = mainOrder;
    }
}
