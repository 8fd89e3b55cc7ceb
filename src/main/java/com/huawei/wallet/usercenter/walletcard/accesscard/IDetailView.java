/*
 * Lets collaborators of a card detail screen reach its card bean, pass data, host activity and
 * TACardInfo without depending on the screen's class.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;

public interface IDetailView {

    CardBean getCardBean();

    IPassDataImpl getPassData();

    Activity getHostActivity();

    TACardInfo getTaCardInfo();
}
