/*
 * Holds an updated pass returned by the server as a string passData, an int passStatus and a File
 * passFile, beside the base response fields. The class never opens, reads or writes the file; it
 * only keeps the reference.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.io.File;

/**
 * MessageDescription：卡数据更新响应
 *
 */
public class UpdatePassDataResponse extends CardServerBaseResponse {
    private String passData;

    /**
     * Defaults to 0 when never set.
     */
    private int passStatus;

    private File passFile;

    public String getPassData() {
        return passData;
    }

    public File getPassFile() {
        return passFile;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassFile(File passFile) {
        this.passFile = passFile;
    }

    public void setPassStatus(int passStatus) {
        this.passStatus = passStatus;
    }
}
