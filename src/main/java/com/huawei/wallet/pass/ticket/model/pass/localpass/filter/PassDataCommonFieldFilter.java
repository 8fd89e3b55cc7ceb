/*
 * Picks the first stored pass whose pass type equals a requested type and, when a ticket id is
 * given, whose built ticket bean carries that id. The list overload walks the passes in order and
 * hands each one to the single-pass overload. That overload turns a type match into a
 * DeveloperTicketBean through TicketAdapter and drops it again on an id mismatch.
 */
package com.huawei.wallet.pass.ticket.model.pass.localpass.filter;

import android.text.TextUtils;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.model.pass.localpass.TicketAdapter;

import java.util.List;

public class PassDataCommonFieldFilter {
    /**
     * Returns null for a null or empty list and when no pass matches; otherwise the first hit in
     * list order wins and later passes are not examined.
     */
    public DeveloperTicketBean filter(List<IPassData> passdata, String ticketPassId, String passType) {
        if (passdata == null || passdata.size() == 0) {
            LogC.i("PassDataCommonFieldFilter", "passdata is null or passdata.size=0", false);
            return null;
        }
        for (IPassData data : passdata) {
            DeveloperTicketBean bean = filter(data, ticketPassId, passType);
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Each element must be an IPassDataImpl or the cast throws, and passType must be non-null
     * because equals is called on it.
     */
    public DeveloperTicketBean filter(IPassData data, String ticketPassId, String passType) {
        IPassDataImpl passData = (IPassDataImpl) data;
        PassDBInfo passDBInfo = passData.getPassDBInfo().getmPassDBInfo();
        DeveloperTicketBean devTicket = null;
        if (passType.equals(passData.getPassType())) {
            devTicket = TicketAdapter.setDetailForDeveloperTicketBean(passData, passDBInfo);
            // A null or empty ticketPassId accepts any bean of the right type; a non-empty one
            // keeps the bean only on an exact id match, e.g. "A" against a bean with id "B" yields
            // null.
            if (!(TextUtils.isEmpty(ticketPassId) || ticketPassId.equals(devTicket.getTicketId()))) {
                devTicket = null;
            }
        }
        return devTicket;
    }
}
