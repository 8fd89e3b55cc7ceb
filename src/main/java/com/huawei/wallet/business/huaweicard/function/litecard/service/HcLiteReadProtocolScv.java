/*
 * Fetches the signed protocol text for the lite card from the server and caches it in one
 * process-wide instance. refreshProtocol and fetchProtocolForCreate both go through
 * requestProtocol, which builds the query request and runs queryProtocol on ThreadPoolFactory.
 * queryProtocol holds the write lock while the network call runs and stores the result in
 * protocol. getProtocol reads that field under the read lock with a timeout, so a reader that
 * arrives while a query holds the lock waits for it, and gets an empty string if the wait fails.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardSignedProtocolQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardSignedProtocolQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HcLiteReadProtocolScv {
    /**
     * Read-lock wait for ordinary builds; TEST_LOCK_TIMEOUT_SECONDS replaces it when the app
     * version name ends with _test.
     */
    public static final int LOCK_TIMEOUT_SECONDS = 5;

    public static final int TEST_LOCK_TIMEOUT_SECONDS = 15;

    public static final String TAG = "HcLiteReadProtocolScv";

    public static final String TEMPLATE_ID_CREATE = "1";

    public static final String TEMPLATE_ID_QUERY = "2";
    
    /**
     * The write lock spans the whole server query and the read lock covers reading the cached
     * text, so readers wait for a query in progress.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    
    public final Lock readLock = this.lock.readLock();
    
    public final Lock writeLock = this.lock.writeLock();
    
    /**
     * Cached protocol text; empty until a query succeeds, after clearProtocol, or when the server
     * returns none.
     */
    public transient String protocol = "";
    
    private HcLiteReadProtocolScv() {
    }
    
    public static HcLiteReadProtocolScv getInstance() {
        return Singleton.getInstance();
    }
    
    /**
     * Resets the cache so getProtocol returns an empty string until the next successful query.
     */
    public void clearProtocol() {
        this.protocol = "";
    }
    
    public String getProtocol() {
        String newProtocol = "";
        int lockTimeOut = LOCK_TIMEOUT_SECONDS;
        String versionName = PackageUtil.getVersionName(BaseCommonContext.getContext());
        // Example: a version name such as 1.0_test gives a 15 second wait, any other name 5
        // seconds.
        if (versionName.endsWith("_test")) {
            LogHuaweiCard.info(TAG, "getProtocol versionName: " + versionName, false);
            lockTimeOut = TEST_LOCK_TIMEOUT_SECONDS;
        }
        LogHuaweiCard.info(TAG, "begin to get user protocol", false);
        boolean isLocked = false;
        try {
            // Waits for a running protocol query to finish before reading
            isLocked = this.readLock.tryLock(lockTimeOut, TimeUnit.SECONDS);
            if (isLocked) {
                LogHuaweiCard.info(TAG, "return user protocol file done...", false);
                newProtocol = this.protocol;
            } else {
                LogHuaweiCard.info(TAG, "return user protocol file done...", false);
            }
        } catch (InterruptedException exc) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while getting lock...", false);
        } finally {
            if (isLocked) {
                this.readLock.unlock();
            }
        }
        // Empty on timeout or interruption, the same value as when no protocol is cached.
        return newProtocol;
    }

    public final void queryProtocol(Context context, HcardSignedProtocolQueryRequest request, String templateId) {
        try {
            this.writeLock.lock();
            LogHuaweiCard.info(TAG, "begin to query user protocol file...", false);
            HcardSignedProtocolQueryResponse response = new HcardLiteServiceImpl(context).querySignedProtocol(request);
            // A null response leaves the previously cached text unchanged.
            if (response == null) {
                LogHuaweiCard.error(TAG, "query lite card signed protocol failed...", false);
                return;
            }
            this.protocol = response.getProtocol() == null ? "" : response.getProtocol();
            // Template id 1 (create) selects one pair of event ids and any other id the other
            // pair; return code, error text and error code of the response go into the report.
            DevOpsBiUtil.reportBiAsync(TextUtils.equals(templateId, "1") ? "HuaweiCard_027" : "HuaweiCard_032", TextUtils.equals(templateId, "1") ? "HuaweiCard_0320024" : "HuaweiCard_032002", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), "0", new BiExtendData("LITE", null));
            LogHuaweiCard.info(TAG, "query user protocol file done... | size = " + this.protocol.length(), false);
        } finally {
            this.writeLock.unlock();
        }
    }

    public void refreshProtocol(Context context) {
        requestProtocol(context, null, TEMPLATE_ID_QUERY);
    }

    public void fetchProtocolForCreate(Context context, LiteCreateData data) {
        requestProtocol(context, data, TEMPLATE_ID_CREATE);
    }

    /**
     * With data null, as in refreshProtocol, only the template id is set. With data, address,
     * mobile number, name and certificate id must all be present; the first missing one stops with
     * a warning, so no query runs and the cache is untouched.
     */
    public final void requestProtocol(Context context, LiteCreateData data, String templateId) {
        HcardSignedProtocolQueryRequest request = new HcardSignedProtocolQueryRequest("LITE");
        if (data != null) {
            AddressInfo addressInfo = data.getAddressInfo();
            if (addressInfo == null) {
                LogHuaweiCard.warn(TAG, "addressInfo is empty", false);
                return;
            }
            request.setAddressInfo(addressInfo);
            if (TextUtils.isEmpty(data.getMobileNo())) {
                LogHuaweiCard.warn(TAG, "mobileNo is empty", false);
                return;
            }
            request.setMobileNo(data.getMobileNo());

            if (TextUtils.isEmpty(data.getName())) {
                LogHuaweiCard.warn(TAG, "name is empty", false);
                return;
            }
            request.setName(data.getName());
            if (TextUtils.isEmpty(data.getCertifId())) {
                LogHuaweiCard.warn(TAG, "certId is empty", false);
                return;
            }
            request.setCertifId(data.getCertifId());
        }
        request.setTemplateId(templateId);
        // requestProtocol does not wait for this task; the result is only visible through
        // getProtocol later.
        ThreadPoolFactory.executeByType(10010, TAG, "query lite card signed protocol", () -> queryProtocol(context, request, templateId));
    }

    /**
     * Holder class: INSTANCE is created when Singleton is first initialised, which the JVM does
     * once under its class-initialisation lock.
     */
    public static class Singleton {
        public static final HcLiteReadProtocolScv INSTANCE = new HcLiteReadProtocolScv();
        
        public static HcLiteReadProtocolScv getInstance() {
            return Singleton.INSTANCE;
        }
    }
}
