/*
 * Adds the pass data as a string, an optional local File for the pass, and an integer pass status
 * to the base card-server response.
 */
package com.huawei.wallet.base.pass.third.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.io.File;

public class UpdatePassDataResponse extends CardServerBaseResponse {

    private String passData;
    private File passFile;
    /**
     * An int field, so it reads 0 until setPassStatus is called.
     */
    private int passStatus;

    public String getPassData() {
        return passData;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public File getPassFile() {
        return passFile;
    }

    public void setPassFile(File passFile) {
        this.passFile = passFile;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(int status) {
        this.passStatus = status;
    }
}
