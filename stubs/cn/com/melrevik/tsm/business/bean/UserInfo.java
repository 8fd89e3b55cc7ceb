// Stand-in for cn.com.melrevik.tsm.business.bean.UserInfo (the partner's transit-card TSM SDK): a
// platform user.
package cn.com.melrevik.tsm.business.bean;

public class UserInfo {
    private int userType;
    private String userName;
    private String password;
    private String mail;
    private String phone;
    private String realName;
    private int certType;
    private String certNo;
    private byte[] verificationCodeNo;
    private String verificationCode;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public byte[] getVerificationCodeNo() {
        return verificationCodeNo;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
