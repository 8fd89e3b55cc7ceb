/*
 * Reports a card download outcome as two integers and an ErrorInfo, and declares two result codes
 * for it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public abstract interface CardDownloadCallBack extends TransferTrafficBaseCallback {
	public static final int CODE_1750 = 1750;
	public static final int CODE_1751 = 1751;

	public abstract void onCardDownloadResult(int paramInt1, int paramInt2, ErrorInfo paramErrorInfo);
}
