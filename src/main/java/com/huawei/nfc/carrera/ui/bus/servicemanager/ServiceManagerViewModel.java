/*
 * Holds the page state shared by ServiceManagerViewInteraction and the card adapter: issuerId,
 * issuerName and isFromHwPay from the intent, and entrustId and cards from the query. The fields
 * are public and written directly by those classes.
 */
package com.huawei.nfc.carrera.ui.bus.servicemanager;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.mvvm.TransportBaseViewModel;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class ServiceManagerViewModel extends TransportBaseViewModel {
    public final Context context;

    public String issuerId;

    public IssuerInfoItem issuerInfoItem;

    public String issuerName;

    public boolean isFromHwPay;

    public List<ServiceManageQueryResponse.Card> cards;

    public TrafficErrorInfo errorInfo;

    public String entrustId;

    public ServiceManagerViewModel() {
        this.context = BaseCommonContext.getContext();
    }

    /**
     * Returns false for anything other than a SafeIntent and for an empty issuerId, which has
     * still been stored by then. When the database has no issuer, issuerName keeps its earlier
     * value. isFromHwPay defaults to false.
     */
    public boolean parseIntent(Object param) {
        if (!(param instanceof SafeIntent)) {
            return false;
        }
        SafeIntent intent = (SafeIntent) param;

        issuerId = intent.getStringExtra("issuerId");
        if (StringUtil.isEmpty(issuerId, true)) {
            return false;
        }
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        issuerInfoItem = item;
        if (item != null) {
            issuerName = item.getName();
        }
        this.isFromHwPay = intent.getBooleanExtra("isFromHwPay", false);
        return true;
    }

}
