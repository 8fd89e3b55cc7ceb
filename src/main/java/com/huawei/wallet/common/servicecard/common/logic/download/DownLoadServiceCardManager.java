/*
 * Downloads service card packages from the server, unpacks them and stores their JSON in the
 * database. downLoadServiceCards turns each database row into a ServiceCard, takes a permit from
 * the shared static semaphore and passes the card to submitDownload. submitDownload runs
 * downLoadSingleServiceCard on the thread pool, and the caller blocks on a CountDownLatch until
 * every task has finished. Each single download checks the local pass path, requests the card
 * through ServiceCardServerManager, unzips the package under that path, reads servicecard.json,
 * writes it through ServiceCardAllDBManager and deletes the directory. The semaphore is static, so
 * the concurrency cap is shared by every instance in the process.
 */
package com.huawei.wallet.common.servicecard.common.logic.download;

import android.content.Context;

import com.huawei.pay.util.FileUtil;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.logic.servicecardfile.ServiceCardFileManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCard;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerCallback;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerManager;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardAllDBManager;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

public class DownLoadServiceCardManager {
    public static final int SUCCESS_CODE = 0;
    public static final String LOG_TAG = "DownLoadServiceCardManager";
    // Limits how many service card downloads run at the same time
    public static Semaphore downloadSemaphore = new Semaphore(ThreadPoolFactory.HTTP_POOL_SIZE - 5);
    public String projectId;
    public String projectGroup;
    public Context context;
    public ServiceCardAllDBManager dbManager;
    public ServiceCardServerManager serverManager;

    /**
     * Both constructors register the context with the BaseCommonContext singleton and create a
     * ServiceCardServerManager with a null second argument. This one leaves projectGroup null, so
     * log prefixes read "[null]" and the worker thread name ends in "-null".
     */
    public DownLoadServiceCardManager(Context context, String projectId) {
        this.context = context;
        BaseCommonContext.getInstance().initContext(this.context);
        this.projectId = projectId;
        this.dbManager = ServiceCardAllDBManager.getInstance();
        this.serverManager = new ServiceCardServerManager(context, null);
    }

    public DownLoadServiceCardManager(Context context, String projectId, String projectGroup) {
        this.context = context;
        BaseCommonContext.getInstance().initContext(this.context);
        this.projectId = projectId;
        this.projectGroup = projectGroup;
        this.dbManager = ServiceCardAllDBManager.getInstance();
        this.serverManager = new ServiceCardServerManager(context, null);
    }

    public static Semaphore getSemaphore() {
        return downloadSemaphore;
    }

    /**
     * Runs the download on the thread pool. When a latch is given, the caller must already hold
     * one semaphore permit. The task returns that permit and counts the latch down once
     * downLoadSingleServiceCard finishes, whether it returns or throws.
     */
    public final void submitDownload(final ServiceCard serviceCard, final CountDownLatch countDownLatch) {
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                try {
                    DownLoadServiceCardManager.this.downLoadSingleServiceCard(serviceCard);
                } finally {
                    if (countDownLatch != null) {
                        DownLoadServiceCardManager.getSemaphore().release();
                        countDownLatch.countDown();
                    }
                }
            }
        };
        // The task name carries projectGroup so that pool threads can be told apart per group. The
        // work runs on the pool, so this method returns before the download has finished.
        ThreadPoolFactory.executeByType(10030, LOG_TAG, "countDownLatchDownLoad-" + this.projectGroup, runnable);
    }

    /**
     * Removes the whole directory at tempPath. downLoadSingleServiceCard calls this with the pass
     * path once the card JSON has been stored.
     */
    public final void deleteTempFiles(String tempPath) {
        ServiceCardFileManager.getInstance(this.context);
        ServiceCardFileManager.deleteDirectory(tempPath);
    }

    /**
     * Processes one card synchronously on the calling thread. Every failure is logged and ends the
     * method without throwing, so submitDownload's finally block still runs exactly once per card.
     * The temp directory is deleted only on the full-success branch.
     */
    public void downLoadSingleServiceCard(ServiceCard serviceCard) {
        if (serviceCard == null) {
            LogC.error(LOG_TAG, "[" + this.projectGroup + "] download single serviceCard, serviceCard == null", false);
            return;
        }
        // The pass path derived from the pass number serves as the unzip target, as the directory
        // servicecard.json is read from, and as the directory deleted at the end.
        String loadPassPath = FileUtil.getLoadPassPath(this.context, serviceCard.getPassNumber());
        try {
            // A false result or an UnsupportedEncodingException skips the card before any server
            // request is sent.
            if (!com.huawei.secure.android.common.util.FileUtil.c(loadPassPath)) {
                LogC.error(LOG_TAG, "[" + this.projectGroup + "] filePathIsValid false", false);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            LogC.error(LOG_TAG, "[" + this.projectGroup + "] filePathIsValid has Exception ", false);
            LogC.error(LOG_TAG, "[" + this.projectGroup + "] filePathIsValid false", false);
            return;
        }

        // With a null callback this is a plain blocking request, and its response is inspected
        // below.
        CardServerBaseResponse response = this.requestServiceCard(serviceCard, (ServiceCardServerCallback) null);
        if (response == null) {
            LogC.error(LOG_TAG, "[" + this.projectGroup + "] download single serviceCard, response == null", false);
        } else if (response.getReturnCode() != 0) {
            String message = "[" + this.projectGroup + "] download single serviceCard, response returnCode is " + response.getReturnCode();
            LogC.e(LOG_TAG, message);
            ServiceCardReportManager.reportServiceCardId(message);
        } else {
            // The unzip uses projectId. A non-zero result is treated as failure and reported, and
            // the database is left unchanged.
            int unzipResult = unzipServiceCardFile(loadPassPath);
            if (unzipResult != 0) {
                String errorMessage = "[" + this.projectGroup + "] download single serviceCard, unZipFile fail, errorCode is" + unzipResult;
                LogC.error(LOG_TAG, errorMessage, false);
                ServiceCardReportManager.reportServiceCardId(errorMessage);
            } else {
                // readServiceCardJson returns an empty string when servicecard.json is missing or
                // empty, and that empty string is still written to the database.
                String serviceCardJson = readServiceCardJson(loadPassPath);
                dbManager.updateServiceCard(this.projectGroup, serviceCard, serviceCardJson);
                deleteTempFiles(loadPassPath);
                LogC.debug(LOG_TAG, "[" + this.projectGroup + "] download single serviceCard end", false);
            }
        }
    }

    /**
     * Blocks the caller until every card in the list has been processed. Example: three rows give
     * a latch of 3. Each finished task counts down once, whether its download succeeded or failed,
     * so await returns after the third.
     */
    public void downLoadServiceCards(List<ServiceCardDBInfo> noDownServiceCards) {
        if (ListUtils.isEmpty(noDownServiceCards)) {
            LogC.info(LOG_TAG, "[" + this.projectGroup + "] downLoadServiceCards, noDownServiceCards is null, no need download");
            return;
        }

        LogC.info(LOG_TAG, "[" + this.projectGroup + "] downLoadServiceCards begin, noDownServiceCards size is " + noDownServiceCards.size());

        CountDownLatch latch;
        try {
            latch = new CountDownLatch(noDownServiceCards.size());

            ServiceCard serviceCard;
            // The loop's update clause calls submitDownload after each body. Each card is
            // therefore built under a freshly acquired permit before it is handed off, and no more
            // downloads run at once than there are permits.
            for (Iterator iterator = noDownServiceCards.iterator(); iterator.hasNext(); submitDownload(serviceCard, latch)) {
                ServiceCardDBInfo serviceCardDBInfo = (ServiceCardDBInfo) iterator.next();

                try {
                    getSemaphore().acquire();
                } catch (InterruptedException e) {
                    LogC.e(LOG_TAG, "downLoadServiceCards acquire err");
                    Thread.currentThread().interrupt();
                    // The interrupt flag is restored, then the exception is rethrown so the outer
                    // catch ends the batch without awaiting. Cards already submitted keep running
                    // and release their own permits.
                    throw e;
                }

                serviceCard = new ServiceCard();
                serviceCard.setCardNo(serviceCardDBInfo.getServiceCardId());
                serviceCard.setLastUpdateTime(serviceCardDBInfo.getLastUpdateTime());
                serviceCard.setPassToken(serviceCardDBInfo.getPassToken());
                serviceCard.setPassNumber(serviceCardDBInfo.getPassNumber());
                serviceCard.setPassType(serviceCardDBInfo.getPassType());
                serviceCard.setWebServiceURL(serviceCardDBInfo.getWebServiceURL());
                serviceCard.setRuleResult(serviceCardDBInfo.getRuleResult());
            }

            // An empty list returned earlier, so the latch count here is always at least one.
            latch.await();
            LogC.debug(LOG_TAG, "[" + this.projectGroup + "] downLoadServiceCards all serviceCards download end ", false);
        } catch (InterruptedException e) {
            LogC.error(LOG_TAG, "[" + this.projectGroup + "] downLoadServiceCards, InterruptedException", false);
        }
    }

    /**
     * Sends the card's web service URL, pass type, pass number and pass token along with this
     * manager's projectId.
     */
    public final CardServerBaseResponse requestServiceCard(ServiceCard serviceCard, ServiceCardServerCallback callback) {
        return this.serverManager.downloadService(serviceCard.getWebServiceURL(), serviceCard.getPassType(), serviceCard.getPassNumber(), serviceCard.getPassToken(), this.projectId, callback);
    }

    /**
     * Returns the UTF-8 text of servicecard.json under serviceCardPath, or an empty string when
     * the file bytes are null or empty. UTF-8 is a standard Java charset, so the catch branch is
     * not expected to run.
     */
    public final String readServiceCardJson(String serviceCardPath) {
        byte[] serviceCardBytes = ServiceCardFileManager.getInstance(this.context).readCommonFile(serviceCardPath, "servicecard.json");
        String serviceCardJson = "";
        if (null != serviceCardBytes && serviceCardBytes.length > 0) {
            try {
                serviceCardJson = new String(serviceCardBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.error(LOG_TAG, "UnsupportedEncodingException,projectGroup is " + this.projectGroup, false);
            }

            return serviceCardJson;
        } else {
            LogC.error(LOG_TAG, "serviceCardBytes is empty,projectGroup is " + this.projectGroup, false);
            return "";
        }
    }

    /**
     * Returns the ServiceCardFileManager result unchanged; downLoadSingleServiceCard treats 0 as
     * success.
     */
    public final int unzipServiceCardFile(String loadPassPath) {
        return ServiceCardFileManager.getInstance(this.context).unzipFile(loadPassPath, this.projectId);
    }
}
