/*
 * Notified when the user taps the close button of a QR ticket view.
 */
package com.huawei.wallet.accesscard.ui.swipecardqrment;

public interface TicketCloseListener
{
    void onTicketClose();
}
