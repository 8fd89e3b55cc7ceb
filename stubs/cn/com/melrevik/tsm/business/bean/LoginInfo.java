// Stand-in for cn.com.melrevik.tsm.business.bean.LoginInfo (the partner's transit-card TSM SDK): a
// login result.
package cn.com.melrevik.tsm.business.bean;

public class LoginInfo {
    private int result;
    private int failureNum;
    private int userLockTime;
    private byte[] patchData;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getFailureNum() {
        return failureNum;
    }

    public void setFailureNum(int failureNum) {
        this.failureNum = failureNum;
    }

    public int getUserLockTime() {
        return userLockTime;
    }

    public void setUserLockTime(int userLockTime) {
        this.userLockTime = userLockTime;
    }

    public void setPatchData(byte[] patchData) {
        this.patchData = patchData;
    }
}
