// Stand-in for cn.com.melrevik.tsm.business.bean.PayOrder (the partner's transit-card TSM SDK): a
// payment order.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;

public class PayOrder {
    private byte[] id;
    private String date;
    private String time;
    private int amount;
    private String thirdPayInfo;
    private int channel;
    private byte[] mainOrder;
    private EnumOrderStatus state;

    /** Reads the order by the platform's tag ids (17 order, 16 amount, 19 date, 20 time, 21 state, 13 channel). */
    public static PayOrder fromTag(ITag tag) {
        PayOrder p = new PayOrder();
        try {
            for (ITag sub : tag.getItemTags()) {
                switch (sub.getId()) {
                    case 17:
                        p.id = sub.getBytesVal();
                        break;
                    case 16:
                        p.amount = FM_Bytes.bytesToInt(sub.getBytesVal());
                        break;
                    case 19:
                        p.date = sub.getStringVal();
                        break;
                    case 20:
                        p.time = sub.getStringVal();
                        break;
                    case 21:
                        p.state = EnumOrderStatus.getOrderStatus4ID(sub.getIntVal());
                        break;
                    case 13:
                        p.channel = sub.getIntVal();
                        break;
                    default:
                        break;
                }
            }
        } catch (FMCommunicationMessageException e) {
            return null;
        }
        return p;
    }

    public byte[] getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getAmount() {
        return amount;
    }

    public String getThirdPayInfo() {
        return thirdPayInfo;
    }

    public int getChannel() {
        return channel;
    }

    public byte[] getMainOrder() {
        return mainOrder;
    }

    public EnumOrderStatus getState() {
        return state;
    }
}
