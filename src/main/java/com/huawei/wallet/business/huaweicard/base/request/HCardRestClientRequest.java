/*
 * Wraps a HuaweiCardRequest in the HTTP rest client and post-processes what comes back.
 * doRestClientRequest first runs the superclass call, then looks at a HuaweiCardBaseResponse in
 * two ways. When the result code is 0 and the header has a nonzero system time, it passes that
 * time to HuaweiCardDateUtil. It then copies the request's bank id onto the response.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HeaderInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.restclient.HttpRestClientRequest;

@KeepNotProguard
public class HCardRestClientRequest extends HttpRestClientRequest {
    private final HuaweiCardRequest hCardRequest;

    public HCardRestClientRequest(HuaweiCardRequest huaweiCardRequest, String str, Context context, String extra) {
        // The bank id is read from the request while building the superclass, so a null
        // huaweiCardRequest throws here before the field is assigned.
        super(huaweiCardRequest, huaweiCardRequest.getBankId(), str, context, extra);
        this.hCardRequest = huaweiCardRequest;
    }

    @Override
    public <T> T doRestClientRequest(Class<T> cls) {
        T result = super.doRestClientRequest(cls);
        // headerInfo is assigned inside the condition below, and each test guards the next: the
        // cast comes only after instanceof, the header is read only when the result code is 0, and
        // a systemTime of 0 is treated as absent so it never sets the override time.
        HeaderInfo headerInfo = null;
        // Sync the local clock with the server time from a successful response
        if ((result instanceof HuaweiCardBaseResponse) && ((HuaweiCardBaseResponse) result).getResultCode() == 0 && (headerInfo = ((HuaweiCardBaseResponse) result).getHeaderInfo()) != null && headerInfo.getSystemTime() != 0) {
            HuaweiCardDateUtil.setOverrideTimeMillis(headerInfo.getSystemTime());
        }
        // Runs for every HuaweiCardBaseResponse whether or not its result code was 0, so failed
        // responses also get the bank id.
        if ((result instanceof HuaweiCardBaseResponse) && this.hCardRequest != null) {
            ((HuaweiCardBaseResponse) result).setRequestBankId(this.hCardRequest.getBankId());
        }
        // A null result, or one of another type, is returned unchanged.
        return result;
    }
}
