package com.huawei.pay.logic.iface.callback;

/**
 * a call back interface about call back when EditText changed
 * 
 * 
 */
public interface IEditTextChanged {
    /**
     * text changed callback
     * @param strTmp source content
     * @param strDest dest content
     */
    void onTextChanged(String strTmp, String strDest);
}
