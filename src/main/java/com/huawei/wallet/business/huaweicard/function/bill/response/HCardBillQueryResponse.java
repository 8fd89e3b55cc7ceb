/*
 * Holds the result of a bill-list query as plain fields: two bill lists, a paging cursor and an
 * instalment-reminder flag. Only the bills list is exposed through IBillInfoData, so code that
 * takes that interface sees bills and not curBills.
 */
package com.huawei.wallet.business.huaweicard.function.bill.response;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.callback.IBillInfoData;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardBillQueryResponse extends HuaweiCardBaseResponse implements IBillInfoData {
    private List<BillInfo> bills;

    /**
     * Kept separate from bills and not reachable through IBillInfoData; only its own getter
     * returns it.
     */
    private List<BillInfo> curBills;

    private String nextBeginIndex;

    private boolean remindInstalment;

    @Override
    public List<BillInfo> getBills() {
        return bills;
    }

    public void setBills(List<BillInfo> bills) {
        this.bills = bills;
    }

    public void setCurBills(List<BillInfo> curBills) {
        this.curBills = curBills;
    }

    public List<BillInfo> getCurBills() {
        return curBills;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public String getNextBeginIndex() {
        return nextBeginIndex;
    }

    public void setRemindInstalment(boolean remindInstalment) {
        this.remindInstalment = remindInstalment;
    }

    public boolean isRemindInstalment() {
        return remindInstalment;
    }
}
