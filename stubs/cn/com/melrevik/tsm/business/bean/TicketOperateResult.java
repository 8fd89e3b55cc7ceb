// Stand-in for cn.com.melrevik.tsm.business.bean.TicketOperateResult (the partner's transit-card
// TSM SDK): a ticket operation result.
package cn.com.melrevik.tsm.business.bean;

public class TicketOperateResult {
    private int operateResult;
    private byte[] ticketStub;

    public void setOperateResult(int operateResult) {
        this.operateResult = operateResult;
    }

    public void setTicketStub(byte[] ticketStub) {
        this.ticketStub = ticketStub;
    }
}
