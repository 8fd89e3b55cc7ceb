/*
 * Runs deletion tasks that a server sends for cards on the secure element, and removes the
 * matching wallet TA entries. scheduleAsyncDeleteCard queues checkDictionaryUpdate, which needs a
 * CPLC and reads a minimum version code from a dictionary. checkVersionAndRunDelete then allows a
 * run at most once per day. runAsyncDeleteCardAndRecordTime holds the APDU lock, stores the run
 * time and asks the server for work. When APDUs come back, the secure element is reset and
 * processDeleteCardApdus trades APDU rounds with the server until it is done. The stored time is
 * set to zero on a server failure, so the next check runs again.
 */
package com.huawei.server.asyncdeletecard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AsyncDeleteCardTaskExecuter {
    /**
     * The dictionary name and item read in checkDictionaryUpdate; the returned value is used as a
     * minimum app version code.
     */
    public static final String DIC_NAME_KEY = "async_delete_card_dicname";
    public static final String ITEM_NAME_KEY = "async_delete_card_itemname";

    /**
     * Preference key for the start time in millis of the last run; zero makes the next check pass
     * the one-day gap.
     */
    public static final String LAST_TIME_KEY = "async_delete_card_lasttime";

    public static final String LOG_TAG = "AsyncDeleteCardTaskExecuter";

    public static final String MODULE_KEY = "wallet_async_delete_card";

    /**
     * Minimum gap between runs, used in checkVersionAndRunDelete: 24 × 60 × 60 × 1000.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;

    /**
     * Task result that marks a DelTask whose AIDs are removed from the wallet TA;
     * deleteTaCardsByTasks compares against the literal 11, which equals this.
     */
    public static final int TASK_RESULT_TO_DELETE = 11;

    /**
     * Builds the reply list for the server with one entry per command, keeping its index. Response
     * data and status word are copied only when the command has a status word, and the task id
     * only when it is non-empty. lastCommand is used only as a guard: null gives an empty list.
     */
    public static List<DeleteCardAPDU> convertToDeleteCardApdus(List<ApduCommand> list, ApduCommand lastCommand) {
        List<DeleteCardAPDU> deleteCardApduList = new ArrayList();
        if (lastCommand == null || ListUtils.isEmpty(list)) {
            return deleteCardApduList;
        }
        for (ApduCommand command : list) {
            DeleteCardAPDU deleteCardAPDU = new DeleteCardAPDU();
            deleteCardAPDU.setIndex(command.getIndex());
            if (!TextUtils.isEmpty(command.getSw())) {
                deleteCardAPDU.setApdu(command.getRapdu());
                deleteCardAPDU.setSw(command.getSw());
            }
            if (!TextUtils.isEmpty(command.getTaskId())) {
                deleteCardAPDU.setTaskId(command.getTaskId());
            }
            deleteCardApduList.add(deleteCardAPDU);
        }
        return deleteCardApduList;
    }

    /**
     * Turns server APDUs into executor commands, carrying only index, APDU text and task id; a
     * status word is not carried. Null or empty input gives an empty list.
     */
    public static List<ApduCommand> convertToApduCommands(List<DeleteCardAPDU> deleteCardApdus) {
        List<ApduCommand> apduCommands = new ArrayList();
        if (ListUtils.isEmpty(deleteCardApdus)) {
            return apduCommands;
        }
        for (DeleteCardAPDU apdu : deleteCardApdus) {
            ApduCommand command = new ApduCommand();
            command.setIndex(apdu.getIndex());
            command.setApdu(apdu.getApdu());
            command.setTaskId(apdu.getTaskId());
            apduCommands.add(command);
        }
        return apduCommands;
    }

    /**
     * Acts only for issuer ids starting with "hwpass.ccccarkey": it removes every TA card whose
     * AID starts with "SUB". A failure is logged for that AID and the loop goes on.
     */
    public static void deleteSubTaCards(String bankIssuerId) {
        if (!TextUtils.isEmpty(bankIssuerId) && bankIssuerId.startsWith("hwpass.ccccarkey")) {
            Context context = BaseCommonContext.getContext();
            List<TACardInfo> allWalletTaInfos = WalletTaManager.getOrInitInstance(context).getCardList();
            if (!ListUtils.isEmpty(allWalletTaInfos)) {
                for (TACardInfo tACardInfo : allWalletTaInfos) {
                    if (tACardInfo != null) {
                        String aid = tACardInfo.getAid();
                        if (!TextUtils.isEmpty(aid) && aid.startsWith("SUB")) {
                            try {
                                WalletTaManager.getOrInitInstance(context).removeCard(aid);
                            } catch (WalletTaException.WalletTaCardNotExistException e) {
                                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask：deletaCCCSubTa has WalletTaCardNotExistException.Aid is: " + aid);
                            } catch (WalletTaException.WalletTaSystemErrorException e2) {
                                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask：deletaCCCSubTa has WalletTaSystemErrorException.Aid is: " + aid);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each task with result 11, the AID field is split on "|" and each AID found in the TA is
     * removed. Then its sub cards are removed by issuer id and the deletion is notified; "A1|A2"
     * gives two lookups. An AID that getCard returns null for is skipped without a log. Tasks with
     * any other result are only logged.
     */
    public static void deleteTaCardsByTasks(List<DelTask> delTasks) {
        if (!ListUtils.isEmpty(delTasks)) {
            LogC.info(LOG_TAG, "executeAsyncDeleteCardTask deletaTA satart");
            Context context = BaseCommonContext.getContext();
            for (DelTask delTask : delTasks) {
                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask delTask result: " + delTask.getTaskResult());
                if (delTask.getTaskResult() == 11) {
                    String aids = delTask.getAid();
                    // An empty AID string skips this task, and later tasks in the list are still
                    // handled.
                    if (TextUtils.isEmpty(aids)) {
                        continue;
                    }
                    // The bar is escaped because split takes a regex, where a bare "|" means
                    // alternation.
                    String[] aidList = aids.split("\\|");
                    if (aidList == null || aidList.length < 1) {
                        return;
                    }
                    for (String aid : aidList) {
                        try {
                            TACardInfo extraTACardInfo = WalletTaManager.getOrInitInstance(context).getCard(aid);
                            if (extraTACardInfo != null) {
                                WalletTaManager.getOrInitInstance(context).removeCard(aid);
                                deleteSubTaCards(extraTACardInfo.getIssuerId());
                                notifyStdCardDeleted(extraTACardInfo);
                                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask deletaTA success: " + aid);
                            }
                        } catch (WalletTaException.WalletTaCardNotExistException e) {
                            AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask：DeletaTA has WalletTaCardNotExistException.Aid is: " + aid);
                        } catch (WalletTaException.WalletTaSystemErrorException e2) {
                            AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask：DeletaTA has WalletTaSystemErrorException.Aid is: " + aid);
                        }
                    }
                    continue;
                }
            }
        }
    }

    /**
     * The first request sends the CPLC, task index 1, a timestamp and a request number. It stops
     * on a null reply, a non-zero return code or an empty APDU list. Otherwise the secure element
     * is reset and initialised before the APDU rounds begin.
     */
    public static void queryAndProcessDeleteTask() {
        Context context = BaseCommonContext.getContext();
        AsyncDeleteCardRequest asyncDeleteCardRequest = new AsyncDeleteCardRequest();
        asyncDeleteCardRequest.setCplc(ESEInfoManager.getInstance(context).queryCplc());
        asyncDeleteCardRequest.setTaskIndex(1);
        asyncDeleteCardRequest.setTimestamp("" + System.currentTimeMillis());
        asyncDeleteCardRequest.setRequestNo(PhoneDeviceUtil.getDeviceInfoByIndex(32));
        String address = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/executeDeleteTask", "VIRTUALCARD", null, context);
        AsyncDeleteCardResopnse responses = new AsyncDeleteCardTask(context, address).processTask(asyncDeleteCardRequest);
        if (responses == null || responses.returnCode != 0 || ListUtils.isEmpty(responses.getApduBeanList())) {
            AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask Query DeleteTask result is null");
            return;
        }
        AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask start!");
        new EseTsmInitLoader(BaseCommonContext.getContext()).resetAndInitEse();
        processDeleteCardApdus(asyncDeleteCardRequest, responses, address);
    }

    public static final void scheduleAsyncDeleteCard(long delay) {
        // Returns at once; checkDictionaryUpdate runs on the pool after delay milliseconds.
        ThreadPoolFactory.executeDelayed(delay, 10010, LOG_TAG, "executeAsyncDeleteCardTask", () -> checkDictionaryUpdate());
    }

    /**
     * Holding APDU_LOCK keeps other APDU work off the channel for the whole run. The time is
     * stored before the run whatever its outcome, including when the server had no task.
     */
    public static void runAsyncDeleteCardAndRecordTime() {
        synchronized (IAPDUService.APDU_LOCK) {
            Context context = BaseCommonContext.getContext();
            UserCenterPreferences.getInstance(context).putLong(LAST_TIME_KEY, System.currentTimeMillis());
            queryAndProcessDeleteTask();
        }
    }

    /**
     * Each round runs the current APDU batch, reports the results and gets the next batch. The
     * channel id is null for the first batch; later batches use the id returned by the round
     * before. The loop ends when the executor returns null, the reply is null, the finish flag is
     * "0", the return code is non-zero, or the next batch is empty. Every break falls through to
     * closeChannel.
     */
    public static void processDeleteCardApdus(AsyncDeleteCardRequest asyncDeleteCardRequest, AsyncDeleteCardResopnse resopnse, String address) {
        List<DeleteCardAPDU> apduList = resopnse.getApduBeanList();
        IAPDUService iapduService = OmaApduManager.getInstance(BaseCommonContext.getContext());
        ChannelID channelID = null;
        do {
            List<ApduCommand> apduCommands = convertToApduCommands(apduList);
            TaskResult<ChannelID> result = iapduService.executeApduList(apduCommands, channelID);
            if (result == null) {
                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask last Apdu faied");
                break;
            }
            channelID = result.getData();
            // The task index rises by one per round, so the first reply round is sent as 2 after
            // the query's 1.
            asyncDeleteCardRequest.setTaskIndex(asyncDeleteCardRequest.getTaskIndex() + 1);
            asyncDeleteCardRequest.setRapduList(convertToDeleteCardApdus(apduCommands, result.getLastExecutedCommand()));
            // Task ids and transaction id are echoed from the latest server reply.
            asyncDeleteCardRequest.setDelTaskIdList(resopnse.getDelTaskIdList());
            asyncDeleteCardRequest.setTransactionId(resopnse.getTransactionId());
            asyncDeleteCardRequest.setTimestamp("" + System.currentTimeMillis());
            asyncDeleteCardRequest.setRequestNo(PhoneDeviceUtil.getDeviceInfoByIndex(32));
            resopnse = new AsyncDeleteCardTask(BaseCommonContext.getContext(), address).processTask(asyncDeleteCardRequest);
            if (resopnse == null) {
                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask resopnse is null? true");
                // Clear the last run time so the task runs again on the next check
                UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putLong(LAST_TIME_KEY, 0L);
                break;
            }
            apduList = resopnse.getApduBeanList();
            // Runs before the finish check, so tasks in the final reply are still applied to the
            // TA.
            deleteTaCardsByTasks(resopnse.getDelTaskIdList());
            String finishFlag = resopnse.getFinishFlag();
            if ("0".equals(finishFlag)) {
                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask Excute delete card task success!");
                break;
            }
            // Checked after the finish flag, so a reply with flag "0" ends as success even with a
            // non-zero return code.
            if (resopnse.returnCode != 0) {
                AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask resopnse is null? " + (resopnse == null));
                // Clear the last run time so the task runs again on the next check
                UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putLong(LAST_TIME_KEY, 0L);
                break;
            }
        } while (apduList != null && !apduList.isEmpty());
        // If the first batch failed, channelID is still null here.
        iapduService.closeChannel(channelID);
        LogC.info(LOG_TAG, "executeAsyncDeleteCardTask end!");
    }

    /**
     * An empty version sets no limit; otherwise the installed version code must be at least the
     * parsed value. The run also needs 24 hours since LAST_TIME_KEY. A stored zero always passes
     * because the current time is far above 86400000.
     */
    public static void checkVersionAndRunDelete(Context context, String version) {
        if (TextUtils.isEmpty(version) || PackageUtil.getVersionCode(context) >= StringUtil.parseInt(version)) {
            long nextExecution = UserCenterPreferences.getInstance(context).getLong(LAST_TIME_KEY, 0L);
            long time = System.currentTimeMillis();
            if (time - nextExecution >= 86400000L) {
                runAsyncDeleteCardAndRecordTime();
            }
        }
    }

    public static void checkDictionaryUpdate() {
        Context context = BaseCommonContext.getContext();
        if (TextUtils.isEmpty(ESEInfoManager.getInstance(context).queryCplc())) {
            AsyncDeleteCardTask.reportDeleteCardLog("executeAsyncDeleteCardTask cplc is null");
        } else {
            // The version check runs inside the dictionary callback, whenever it fires, not before
            // this method returns.
            GetDicUtil.getDicDataWithCallback(DIC_NAME_KEY, ITEM_NAME_KEY, version -> checkVersionAndRunDelete(context, version));
        }
    }

    /**
     * Only cards whose bank issuer id is "key_stdcar" are reported to the router, by their bank
     * product id.
     */
    public static void notifyStdCardDeleted(TACardInfo card) {
        if (card != null && TextUtils.equals(card.getBankIssuerId(), "key_stdcar")) {
            WalletRouter.getPassCommonRouteApi(BaseCommonContext.getContext()).onCardDeleted(card.getBankProductId());
        }
    }
}
