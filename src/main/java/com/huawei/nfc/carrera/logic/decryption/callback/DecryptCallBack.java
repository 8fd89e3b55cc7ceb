/*
 * Receives a decryption result code (SUCCESS_CODE for success) and the decrypted map.
 */
package com.huawei.nfc.carrera.logic.decryption.callback;

import java.util.Map;

public abstract interface DecryptCallBack{

	static final int SUCCESS_CODE = 0;

	void onResult(int resultCode, Map<String, String> dataMap);
}
