/*
 * Callback that receives a session, an int index and one directory string.
 */
package com.huawei.hwddmp.sessionservice;

public interface IFileSendListener {

    void onFileSendEvent(Session session, int index, String dirsList);
}
