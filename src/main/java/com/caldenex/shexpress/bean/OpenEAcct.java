/*
 * Holds an account identifier, a password flag and a user name, all as Strings. The identifier is
 * read and written through getOpenEAcct and setOpenEAcct, whose names differ from the eacct field
 * they use.
 */
package com.caldenex.shexpress.bean;

public class OpenEAcct extends BaseBean {
    private static final long serialVersionUID = -8740617415260462268L;
    private String eacct;
    private String pwdFlag;
    private String userName;

    public String getOpenEAcct() {
        return this.eacct;
    }

    public String getPwdFlag() {
        return this.pwdFlag;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setOpenEAcct(String eacct) {
        this.eacct = eacct;
    }

    public void setPwdFlag(String pwdFlag) {
        this.pwdFlag = pwdFlag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
