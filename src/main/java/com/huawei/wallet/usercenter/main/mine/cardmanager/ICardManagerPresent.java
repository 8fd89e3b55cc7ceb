package com.huawei.wallet.usercenter.main.mine.cardmanager;

import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;

import java.util.List;

/**
 * Gives the card manager screen its devices, card beans, control and handler. showAddCardDialog asks
 * for the add-card choice.
 */
public interface ICardManagerPresent {
    List<Device> getDevices();

    List<CardManageBean> getCardManageBeans();

    CardManageControl getCardManageControl();

    CardManageHandler getCardManageHandler();

    void showAddCardDialog();
}
