// Stand-in for cn.com.melrevik.tsm.business.bean.CardBusinessStatus (the partner's transit-card TSM
// SDK): the platform state of a card application.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus;

public class CardBusinessStatus {
    private EnumBusinessOrderStatus businessOrderStatus;
    private EnumAppActivationStatus activationStatus;

    public void setBusinessOrderStatus(EnumBusinessOrderStatus businessOrderStatus) {
        this.businessOrderStatus = businessOrderStatus;
    }

    public void setActivationStatus(EnumAppActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }
}
