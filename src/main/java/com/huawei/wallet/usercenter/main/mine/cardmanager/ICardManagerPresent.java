package com.huawei.wallet.usercenter.main.mine.cardmanager;

import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;

import java.util.List;

/**
 * Gives the card manager screen its devices, card beans, control and handler. refreshCardList asks
 * for the list to be reloaded.
 */
public interface ICardManagerPresent {
    List<Device> getDevices();

    List<CardManageBean> getMCardManageBeans();

    CardManageControl getMCardManageControl();

    CardManageHandler getMCardManageHandler();

    void refreshCardList();
}
