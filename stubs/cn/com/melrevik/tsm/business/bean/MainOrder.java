// Stand-in for cn.com.melrevik.tsm.business.bean.MainOrder (the partner's transit-card TSM SDK): a
// main order and the business and pay orders under it.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;

public class MainOrder {
    private byte[] id;
    private int amount;
    private String date;
    private String time;
    private EnumOrderStatus state;
    private BusinessOrder[] businessOrders;
    private PayOrder[] payOrders;

    /** Reads the order's own fields by the platform's tag ids (17 order, 16 amount, 19 date, 20 time, 21 state). */
    public static MainOrder fromTag(ITag tag) {
        MainOrder m = new MainOrder();
        try {
            for (ITag sub : tag.getItemTags()) {
                switch (sub.getId()) {
                    case 17:
                        m.id = sub.getBytesVal();
                        break;
                    case 16:
                        m.amount = FM_Bytes.bytesToInt(sub.getBytesVal());
                        break;
                    case 19:
                        m.date = sub.getStringVal();
                        break;
                    case 20:
                        m.time = sub.getStringVal();
                        break;
                    case 21:
                        m.state = EnumOrderStatus.getOrderStatus4ID(sub.getIntVal());
                        break;
                    default:
                        break;
                }
            }
        } catch (FMCommunicationMessageException e) {
            return null;
        }
        return m;
    }

    public byte[] getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public EnumOrderStatus getState() {
        return state;
    }

    public BusinessOrder[] getBusinessOrders() {
        return businessOrders;
    }

    public PayOrder[] getPayOrders() {
        return payOrders;
    }
}
