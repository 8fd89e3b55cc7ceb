/*
 * View contract for a ticket list screen: show and hide a loading state, show a whole list, or
 * show one page of tickets with its page number.
 */
package com.huawei.wallet.transportationcard.function.nol;

import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.wallet.transportationcard.base.mvp.IBaseView;

import java.util.List;

public interface TicketListView extends IBaseView {
    void showLoading();

    void showTicketList(List<NolTrafficTicketInfo> orderResultLists);

    void hideLoading();

    void showTicketListPage(List<NolTrafficTicketInfo> ticketInfoList, int pageNum);

}
