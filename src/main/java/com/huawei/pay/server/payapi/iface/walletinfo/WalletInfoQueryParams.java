package com.huawei.pay.server.payapi.iface.walletinfo;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestParamsBase;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class WalletInfoQueryParams extends SecurityEnhanceRequestParamsBase
{
    /**
     * Each QUERY_FLAG_n constant is the single bit whose value is n (1 << 15 = 32768), so flags
     * combine with |; bit value 1 has no constant.
     */
    public static final int QUERY_FLAG_32768 = 1 << 15;
    
    public static final int QUERY_FLAG_2 = 1 << 1;
    
    public static final int QUERY_FLAG_4 = 1 << 2;
    
    public static final int QUERY_FLAG_8 = 1 << 3;
    
    public static final int QUERY_FLAG_16 = 1 << 4;
    
    public static final int QUERY_FLAG_32 = 1 << 5;
    
    public static final int QUERY_FLAG_64 = 1 << 6;
    
    public static final int QUERY_FLAG_128 = 1 << 7;
    
    public static final int QUERY_FLAG_256 = 1 << 8;
    
    public static final int QUERY_FLAG_512 = 1 << 9;
    
    public static final int QUERY_FLAG_1024 = 1 << 10;
    
    public static final int QUERY_FLAG_16384 = 1 << 14;
    
    public static final int QUERY_FLAG_8192 = 1 << 13;
    
    public static final int QUERY_FLAG_4096 = 1 << 12;
    
    public static final int QUERY_FLAG_2048 = 1 << 11;
    
    public static final String LOG_TAG = WalletInfoQueryParams.class.getSimpleName();
    
    public SecurityObj securityObj;
    public String sessionId;
    public String orderNo;
    public int pageIndex;
    public int pageSize;
    public String queryDesc;
    public String queryTime;
    /**
     * setStatusCodes copies in and getStatusCodes copies out, so arrays passed through them are
     * not shared; a direct write to this public field bypasses both copies.
     */
    public String[] statusCodes;
    /**
     * This is a bit set of QUERY_FLAG_* values: configure and addQueryFlag OR bits in, while
     * setQueryFlags and setQueryFlag replace the whole set.
     */
    public int queryFlags;
    public String startDate;
    public boolean noSecurity;
    public String queryToken;
    
    public static final String DEFAULT_DATE = "2013-05-01";
    
    public static final int QUERY_FLAG_BIT_COUNT = 17;
    
    /**
     * This is the highest flag bit; it is declared after the others but is the first digit
     * buildQueryFlags writes.
     */
    public static final int QUERY_FLAG_65536 = 1 << 16;
    
    public String getStartDate()
    {
        return startDate;
    }
    
    public String getQueryToken()
    {
        return queryToken;
    }
    
    public boolean getNoSecurity()
    {
        return noSecurity;
    }
    
    /**
     * The defaults are page 0 with 10 per page, an empty status code array, no flags, startDate at
     * DEFAULT_DATE and an empty description. queryTime comes from TimeUtil.formatDateString(null)
     * at construction and keeps that value until setQueryTime or configure replaces it.
     */
    public WalletInfoQueryParams()
    {
        super();
        pageIndex = 0;
        pageSize = 10;
        statusCodes = new String[0];
        queryFlags = 0;
        queryTime = TimeUtil.formatDateString(null);
        startDate = DEFAULT_DATE;
        queryDesc = "";
    }
    
    /**
     * Sets paging, description, time and status codes, and adds the given bits to the query flags.
     */
    public void configure(int pageIndex, int pageSize, String queryDesc, String queryTime,
        String[] statusCodes, int queryFlags)
    {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.queryDesc = queryDesc;
        this.queryTime = queryTime;
        // Unlike the fields above, flags accumulate rather than being replaced: with queryFlags at
        // 4 (QUERY_FLAG_4), configure(..., 2) leaves 6.
        this.queryFlags |= queryFlags;
        // Goes through setStatusCodes, so the array is copied and a null argument is stored as
        // null.
        setStatusCodes(statusCodes);
    }
    
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }
    
    public void setQueryTime(String queryTime)
    {
        this.queryTime = queryTime;
    }
    
    public void setNoSecurity(boolean noSecurity)
    {
        this.noSecurity = noSecurity;
    }
    
    public void setQueryDesc(String queryDesc)
    {
        this.queryDesc = queryDesc;
    }
    
    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }
    
    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }
    
    public void setQueryFlags(int queryFlags)
    {
        this.queryFlags = queryFlags;
    }
    
    public void setSecurityObj(SecurityObj securityObj)
    {
        this.securityObj = securityObj;
    }
    
    public void setStatusCodes(String[] statusCodes)
    {
        // A null argument is stored as null rather than as an empty array; getStatusCodes turns it
        // back into an empty array for readers.
        if (statusCodes == null)
        {
            this.statusCodes = null;
            return;
        }
        int length = statusCodes.length;
        // The array is copied element by element, so later changes to the caller's array do not
        // reach this object.
        this.statusCodes = new String[length];
        for (int i = 0; i < length; i++)
        {
            this.statusCodes[i] = statusCodes[i];
        }
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }
    
    public void setQueryToken(String queryToken)
    {
        this.queryToken = queryToken;
    }
    
    /**
     * Returns this so calls can chain: new
     * WalletInfoQueryParams().addQueryFlag(QUERY_FLAG_2).addQueryFlag(QUERY_FLAG_8) leaves
     * queryFlags at 10, and adding a bit twice changes nothing.
     */
    public WalletInfoQueryParams addQueryFlag(int queryFlag)
    {
        queryFlags |= queryFlag;
        return this;
    }
    
    /**
     * Appends the digit 1 when every bit of flag is set in queryFlags and 0 otherwise, then
     * returns the same builder. With the one-bit flags used here, that means the bit is set. A
     * flag of 0 would always append 1.
     */
    public final StringBuilder appendFlagBit(StringBuilder sb, int queryFlags, int flag)
    {
        if ((queryFlags & flag) == flag)
            sb.append(1);
        else
            sb.append(0);
        return sb;
    }
    
    public String getOrderNo()
    {
        return orderNo;
    }
    
    public String getQueryTime()
    {
        return queryTime;
    }
    
    /**
     * Writes 15 digits from the highest bit down: nine 0/1 digits for 65536 through 256, then one
     * shared digit for 128 and 64, then five 0/1 digits for 32 through 2; bit 1 is never written.
     * The shared digit is 1 if 128 is set, else 2 if 64 is set, else 0, so 128 wins when both are
     * set. Example: flags 65536|64|2 give 100000000200001.
     */
    public String buildQueryFlags()
    {
        StringBuilder b = new StringBuilder();
        // D65536,D32768,D16384,D8192,D4096,D2048,D1024,D512,D256,D128,D64
        appendFlagBit(b, queryFlags, QUERY_FLAG_65536);
        appendFlagBit(b, queryFlags, QUERY_FLAG_32768);
        if (noSecurity)
        {
            b.append(0);
        }
        else
        {
            appendFlagBit(b, queryFlags, QUERY_FLAG_16384);
        }
        appendFlagBit(b, queryFlags, QUERY_FLAG_8192);
        appendFlagBit(b, queryFlags, QUERY_FLAG_4096);
        appendFlagBit(b, queryFlags, QUERY_FLAG_2048);
        appendFlagBit(b, queryFlags, QUERY_FLAG_1024);
        appendFlagBit(b, queryFlags, QUERY_FLAG_512);
        appendFlagBit(b, queryFlags, QUERY_FLAG_256);
        // 特殊处理，只取一位
        if ((queryFlags & QUERY_FLAG_128) == QUERY_FLAG_128)
            b.append(1);
        else if ((queryFlags & QUERY_FLAG_64) == QUERY_FLAG_64)
            b.append(2);
        else
            b.append(0);
        // The five low bits follow the shared 128/64 digit, and each bit's meaning in the string
        // depends only on its position, so reordering these lines changes what every later digit
        // stands for.
        appendFlagBit(b, queryFlags, QUERY_FLAG_32);
        appendFlagBit(b, queryFlags, QUERY_FLAG_16);
        appendFlagBit(b, queryFlags, QUERY_FLAG_8);
        appendFlagBit(b, queryFlags, QUERY_FLAG_4);
        appendFlagBit(b, queryFlags, QUERY_FLAG_2);
        
        // The string is logged before it is returned, so every call writes one log line.
        LogC.infoWithFlag(LOG_TAG, "query flag is " + b.toString() + " and noSecurity is "
            + noSecurity, false);
        
        return b.toString();
    }
    
    public String getQueryDesc()
    {
        return queryDesc;
    }
    
    public int getPageIndex()
    {
        return pageIndex;
    }
    
    public int getPageSize()
    {
        return pageSize;
    }
    
    public int getQueryFlags()
    {
        return queryFlags;
    }

    /** The account the query is for and its sign-in details, the enrolled fingerprint ids and the service country. */
    public String userId;
    public String deviceId;
    /**
     * siteId is a primitive int and reads 0 until setSiteId is called.
     */
    public int siteId;
    public String serviceToken;
    public String fpId;
    public String countryCode;

    /**
     * There is no separate account id field: getAccountId reads userId, which setUserId writes.
     */
    public String getAccountId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public void setServiceToken(String serviceToken)
    {
        this.serviceToken = serviceToken;
    }

    /**
     * This has the same effect as setQueryFlags: it replaces every flag bit, dropping any bits
     * added by configure or addQueryFlag.
     */
    public void setQueryFlag(int queryFlag)
    {
        this.queryFlags = queryFlag;
    }

    public void setFpId(String fpId)
    {
        this.fpId = fpId;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }
    
    public SecurityObj getSecurityObj()
    {
        return securityObj;
    }
    
    /**
     * Returns a new copy on each call, or an empty array when the field is null, so callers can
     * iterate without a null check and edits to the result do not reach this object.
     */
    public String[] getStatusCodes()
    {
        if (statusCodes == null)
            return new String[0];
        
        String[] result = new String[statusCodes.length];
        System.arraycopy(statusCodes, 0, result, 0, statusCodes.length);
        return result;
    }
    
    public String getSessionId()
    {
        return sessionId;
    }

    public String walletInfoFlashId;

    public String getWalletInfoFlashId() {
        return walletInfoFlashId;
    }

    public void setWalletInfoFlashId(String walletInfoFlashId) {
        this.walletInfoFlashId = walletInfoFlashId;
    }

    public String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String orderType;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Unlike statusCodes, this array is stored and returned as the same reference, so changes made
     * to it after setServiceCatalogs are seen here.
     */
    public String[] serviceCatalogs;

    public String[] getServiceCatalogs() {
        return serviceCatalogs;
    }

    public void setServiceCatalogs(String[] serviceCatalogs) {
        this.serviceCatalogs = serviceCatalogs;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean fromPetalPay;

    public String biometricInfo;

    public boolean isFromPetalPay() {
        return fromPetalPay;
    }

    public void setFromPetalPay(boolean fromPetalPay) {
        this.fromPetalPay = fromPetalPay;
    }

    public String getBiometricInfo() {
        return biometricInfo;
    }

    public void setBiometricInfo(String biometricInfo) {
        this.biometricInfo = biometricInfo;
    }
}
