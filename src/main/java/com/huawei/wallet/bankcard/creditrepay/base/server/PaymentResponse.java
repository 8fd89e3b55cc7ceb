/*
 * Payment server response carrying commit, transaction number and status strings on top of the
 * card-server base response; its error info falls back to one built locally from the commit and
 * return code.
 */
package com.huawei.wallet.bankcard.creditrepay.base.server;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.creditrepay.base.error.PaymentErrorInfoUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class PaymentResponse extends CardServerBaseResponse
{
    private String commit;

    private String trxNo;

    private String status;

    public String getCommit()
    {
        return commit;
    }

    public void setCommit(String commit)
    {
        this.commit = commit;
    }

    public String getTrxNo()
    {
        return trxNo;
    }

    public void setTrxNo(String trxNo)
    {
        this.trxNo = trxNo;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Prefers the error info set by the base response; otherwise a nonzero result code builds a
     * fresh ErrorInfo on every call, with no caching, and a zero result code gives null.
     */
    @Override
    public ErrorInfo getErrorInfo()
    {
        if (super.getErrorInfo() != null)
        {
            return super.getErrorInfo();
        }
        if (getResultCode() != 0)
        {
            LogC.i("PaymentResponse", "rebuild errorInfo: " + getCommit() + "; " +
                                            this.returnCode, false);
            return PaymentErrorInfoUtil
                    .buildPaymentErrorInfo(getCommit(), this.returnCode);
        }
        else
        {
            return null;
        }
    }
}
