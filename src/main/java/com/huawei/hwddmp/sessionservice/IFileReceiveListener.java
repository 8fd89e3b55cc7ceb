/*
 * Callback that hands its implementer a session and an array of directory strings.
 */
package com.huawei.hwddmp.sessionservice;

public interface IFileReceiveListener {

    void onFilesReceived(Session session, String[] dirsList);
}
