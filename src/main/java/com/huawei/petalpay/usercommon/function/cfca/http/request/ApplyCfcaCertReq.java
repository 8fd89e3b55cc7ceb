package com.huawei.petalpay.usercommon.function.cfca.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * ApplyCfcaCertReq
 *
 */
@KeepNotProguard
public class ApplyCfcaCertReq extends UserBaseRequest {
    /**
     * csr
     */
    private String csr;

    /**
     * keyLength
     */
    private int keyLength;

    /**
     * refreshTime
     */
    private long refreshTime;

    /**
     * refreshToken
     */
    private String refreshToken;

    /**
     * subjectDn
     */
    private String subjectDn;

    /**
     * get csr
     *
     * @return csr as String
     */
    public String getCsr() {
        // Filled from the second entry of the key array from getCFCAKeys; it stays null when that
        // array is null or has fewer than two entries.
        return csr;
    }

    /**
     * get key length
     *
     * @return keyLength as int
     */
    public int getKeyLength() {
        // CFCAModel always sends 256.
        return keyLength;
    }

    /**
     * get refreshTime
     *
     * @return refreshTime as long
     */
    public long getRefreshTime() {
        // In seconds, not milliseconds. This is local time divided by 1000 on the first attempt,
        // or the server timestamp on the retry after CST600006.
        return refreshTime;
    }

    /**
     * get refreshToken
     *
     * @return refreshToken as String
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * get subjectDn
     *
     * @return subjectDn as String
     */
    public String getSubjectDn() {
        // The value from genP10SubjectDn, sent alongside the CSR.
        return subjectDn;
    }

    /**
     * set csr
     *
     * @param csr as String
     */
    public void setCsr(String csr) {
        this.csr = csr;
    }

    /**
     * set key length
     *
     * @param keyLength as int
     */
    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    /**
     * set refreshTime
     *
     * @param refreshTime as long
     */
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * set refreshToken
     *
     * @param refreshToken as String
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * set subjectDn
     *
     * @param subjectDn as String
     */
    public void setSubjectDn(String subjectDn) {
        this.subjectDn = subjectDn;
    }
}
