/*
 * Adapts white-card operation callbacks to a ModifyNFCCardCallBack: each error or state change is
 * packed into a PassAccessResponseInfo and forwarded through onResult, with the card id field
 * carrying a message text.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic;

import android.os.Parcel;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;

public class WhiteCardCallBack implements BaseCallback {
    /**
     * Serial version UID
     */
    public static final long SERIAL_VERSION_UID = -118557650415592443L;

    public ModifyNFCCardCallBack callback;

    /**
     * Constructor.
     *
     * @param callback callback
     */
    public WhiteCardCallBack(ModifyNFCCardCallBack callback) {
        this.callback = callback;
    }

    public WhiteCardCallBack(Parcel in) {
        // Restores the wrapped callback from the parcel, using that callback class's own class
        // loader.
        callback = in.readParcelable(ModifyNFCCardCallBack.class.getClassLoader());
    }

    @Override
    public void onError(int errorCode, ErrorInfo errorInfo) {
        PassAccessResponseInfo responseInfo = new PassAccessResponseInfo();
        responseInfo.setStatusCode(errorCode);
        // Without an ErrorInfo the fixed text Write card failure is sent; otherwise its error
        // message is.
        responseInfo.setCardId(errorInfo != null ? errorInfo.getErrorMessage() : "Write card failure");
        callback.onResult(responseInfo);
    }

    @Override
    public void onStateChanged(int progressState) {
        PassAccessResponseInfo responseInfo = new PassAccessResponseInfo();
        // Every progress state, whatever its value, is reported as status 0 with the text success.
        responseInfo.setStatusCode(0);
        responseInfo.setCardId("success");
        callback.onResult(responseInfo);
    }
}
