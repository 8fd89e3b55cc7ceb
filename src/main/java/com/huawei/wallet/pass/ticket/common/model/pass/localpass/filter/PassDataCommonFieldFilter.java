/*
 * Picks out a pass whose type matches a given service id and turns it into a DeveloperTicketBean.
 * findFirstTicket walks the list in order and hands each entry to findTicket, returning the first
 * bean found. findTicket builds the bean from the pass's main database record, then checks the
 * optional ticket type code against the bean's ticket id.
 */
package com.huawei.wallet.pass.ticket.common.model.pass.localpass.filter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.common.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.common.model.pass.localpass.TicketAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

import java.util.List;

public class PassDataCommonFieldFilter {
    /**
     * Each pass must be an IPassDataImpl and serviceId must be non-null, or the cast or the equals
     * call throws. An empty or null ticketTypeCode accepts any ticket of the matching type.
     */
    public DeveloperTicketBean findTicket(IPassData iPassData, String ticketTypeCode, String serviceId) {
        IPassDataImpl passData = (IPassDataImpl) iPassData;
        PassDBInfo passDBInfo = passData.getPassDBInfo().getMainInfo();
        if (serviceId.equals(passData.getPassType())) {
            DeveloperTicketBean ticketTemp = TicketAdapter.buildTicketBean(passData, passDBInfo);
            if (TextUtils.isEmpty(ticketTypeCode) || ticketTypeCode.equals(ticketTemp.getTicketId())) {
                return ticketTemp;
            }
            return null;
        }
        return null;
    }

    public DeveloperTicketBean findFirstTicket(List<IPassData> passDatas, String ticketTypeCode, String serviceId) {
        if (passDatas == null || passDatas.size() == 0) {
            LogC.i("PassDataCommonFieldFilter", "passdata is null or passdata.size=0", false);
            return null;
        }
        for (IPassData iPassData : passDatas) {
            DeveloperTicketBean ticketTemp = findTicket(iPassData, ticketTypeCode, serviceId);
            if (ticketTemp != null) {
                return ticketTemp;
            }
        }
        return null;
    }
}
