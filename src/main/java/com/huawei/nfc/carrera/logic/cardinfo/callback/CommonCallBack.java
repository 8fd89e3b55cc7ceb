package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * A generic result callback that carries a code, a typed data object and a typed error object.
 */
public interface CommonCallBack<DataType, ErrorType>
{
    void onResult3(int resultCode, DataType dataObj, ErrorType errorInfo);
}
