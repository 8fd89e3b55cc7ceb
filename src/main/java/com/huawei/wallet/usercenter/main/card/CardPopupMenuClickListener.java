package com.huawei.wallet.usercenter.main.card;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.click.EidCardAddListener;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.model.SupportCardBean;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * The card page's add-card menu: each item starts that card type's add flow; the ID card item
 * takes the supported licence flags and the eID pass of the page.
 */
public class CardPopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = "CardPopupMenuClickListener";
    private final Activity activity;
    private EidPassBean eidPassBean;
    private SupportCardBean supportCardBean;
    private List<String> idCardAddInfo;

    public CardPopupMenuClickListener(Activity activity) {
        this.activity = activity;
    }

    public void setEidPassBean(EidPassBean eidPassBean) {
        this.eidPassBean = eidPassBean;
    }

    public void copySupportFlags(SupportCardBean supportCardBean) {
        this.supportCardBean = supportCardBean;
    }

    public void setSupportCardBean(SupportCardBean supportCardBean) {
        this.supportCardBean = supportCardBean;
    }

    public void setIdCardAddInfo(List<String> idCardAddInfo) {
        this.idCardAddInfo = idCardAddInfo;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (activity == null || item == null) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.card_bank_add) {
            AddCardOperationUtil.addBankCard(activity);
        } else if (id == R.id.card_transportation_add) {
            AddCardOperationUtil.addTrafficCard(activity);
        } else if (id == R.id.card_ride_code_add) {
            AddCardOperationUtil.addRideCodeCard(activity);
        } else if (id == R.id.card_gift_add) {
            AddCardOperationUtil.addGiftCard(activity);
        } else if (id == R.id.card_membership_add) {
            AddCardOperationUtil.addMembershipCard(activity);
        } else if (id == R.id.card_access_add) {
            AddCardOperationUtil.addKeysCard(activity);
        } else if (id == R.id.card_id_add) {
            addIdCard();
        } else {
            LogC.info(TAG, "onMenuItemClick unknown item", false);
            return false;
        }
        return true;
    }

    private void addIdCard() {
        if (idCardAddInfo != null && idCardAddInfo.isEmpty()) {
            LogC.info(TAG, "addIdCard no licence type can be added", false);
            return;
        }
        EidCardAddListener listener = new EidCardAddListener(activity);
        if (supportCardBean != null) {
            listener.setSupportCard(supportCardBean);
        }
        listener.setEidPassBean(eidPassBean);
        listener.onClick(null);
    }
}
