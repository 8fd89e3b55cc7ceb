/*
 * Process-wide singleton holding a visibility flag, false at start, and a CardBean, null until
 * set. Other code writes and reads them through the accessors, and nothing here links the two.
 */
package com.huawei.wallet.cardart.model.manager;

import com.huawei.wallet.cardart.sync.bean.CardBean;

public class CoverActivityManager {

    public boolean visible = false;

    public static volatile CoverActivityManager instance;

    public CardBean cardBean;

    /**
     * Created lazily with double-checked locking on the volatile instance.
     */
    public static CoverActivityManager getInstance() {
        if (instance == null) {
            synchronized (CoverActivityManager.class) {
                if (instance == null) {
                    instance = new CoverActivityManager();
                }
            }
        }
        return instance;
    }

    public CardBean getCardBean() {
        return cardBean;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
    }
}
