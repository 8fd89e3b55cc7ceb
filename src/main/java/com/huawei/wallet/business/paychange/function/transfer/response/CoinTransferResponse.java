/*
 * Result of coinTransfer, extending the trade response with an OTP flag, a mobile number and a
 * direct-transfer flag. All three are held as strings rather than booleans.
 */
package com.huawei.wallet.business.paychange.function.transfer.response;

import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinTransferResponse extends PayChangeTradeResponse {

    /**
     * Read and written only through getIeNeedOtp and setIeNeedOtp.
     */
    private String isNeedOtp;
    private String mobileNo;
    private String isDirectTransfer;

    public String getIeNeedOtp() {
        return isNeedOtp;
    }

    public void setIeNeedOtp(String isNeedOtp) {
        this.isNeedOtp = isNeedOtp;
    }

    /**
     * Overrides the inherited accessor, so on this type the mobile number is read from and written
     * to this class's own field.
     */
    @Override
    public String getMobileNo() {
        return mobileNo;
    }

    @Override
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIsDirectTransfer() {
        return isDirectTransfer;
    }

    public void setIsDirectTransfer(String isDirectTransfer) {
        this.isDirectTransfer = isDirectTransfer;
    }
}
