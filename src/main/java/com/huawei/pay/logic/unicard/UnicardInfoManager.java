/*
 * Keeps bound-card, card-picture and bank-logo data in local storage in step with a wallet query,
 * and reports each stage to registered listeners. syncUnicardInfo reads the account id into the
 * shared accountId field and starts the query; the result comes back as MSG_QUERY_SUCCESS or
 * MSG_QUERY_FAIL on a private HandlerThread. On success it publishes the latest bill and wallet
 * update, then merges and re-stores the bind cards. For service country "CN" it also fetches card
 * pictures and bank app info and downloads images, and it finally posts MSG_LOAD_CARDS. That
 * message rebuilds the card list from storage for listeners, so accountId must be set by a sync
 * before the success path reads it.
 */
package com.huawei.pay.logic.unicard;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.BankInfoHelper;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.BankUiRelateInfo;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.model.BillsInfo;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.util.NetUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.uniwallet.impl.CardProductInfoQueryTask;
import com.huawei.server.uniwallet.impl.QueryAppInfoTask;
import com.huawei.server.uniwallet.request.QueryAppInfoRequest;
import com.huawei.server.uniwallet.request.QueryCardProductInfoRequest;
import com.huawei.server.uniwallet.response.CardProductInfoServerItem;
import com.huawei.server.uniwallet.response.QueryAppInfoResponse;
import com.huawei.server.uniwallet.response.QueryCardProductInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.BankAppInfo;
import com.huawei.wallet.model.unicard.BaseInfo;
import com.huawei.wallet.model.unicard.BindCardInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.db.InfoOperator;
import com.huawei.wallet.utils.ImageDownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 卡片（虚拟卡图片、银行卡图片）信息同步管理类
 */
public class UnicardInfoManager implements Handler.Callback, AccountLoginCallback {
    // LogCat关键字
    public static final String LOG_TAG = "UnicardInfoManager";
    /**
     * Application context from PayCommonContext, used for login, server URLs and the image
     * download utility.
     */
    public Context context;

    //Handler 消息区分
    public static final int MSG_QUERY_SUCCESS = 0;
    public static final int MSG_QUERY_FAIL = 1;
    public static final int MSG_LOAD_CARDS = 2;

    /**
     * Group assigned to every card that doLoadUnicardInfo builds.
     */
    public static final int CARD_GROUP_DEFAULT = 1;

    //账户ID
    public String accountId;

    /**
     * sync listeners
     */
    public List<UnicardInfoSyncListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the HandlerThread started in the constructor, so handleMessage, and everything it
     * calls, runs one message at a time off the main thread.
     */
    public Handler handler;

    /**
     * Storage access for bind cards, card-picture records (UniCardInfo) and bank app records, all
     * looked up by product id.
     */
    public InfoOperator infoOperator;
    /**
     * Counts re-login attempts since the last successful query; a value of 1 blocks any further
     * re-login until a success resets it.
     */
    public int loginRetryCount = 0; //登陆重试次数
    public static final String API_GET_APPLICATIONS = "get.applications";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile UnicardInfoManager INSTANCE;

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Each construction starts its own HandlerThread and prepares ImageDownloadUtil; getInstance
     * limits this to one instance.
     */
    public UnicardInfoManager() {
        this.context = PayCommonContext.getInstance().getContext();
        HandlerThread thread = new HandlerThread(LOG_TAG);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        infoOperator = new InfoOperator();

        // The download utility is initialised here, before startImageDownload can create any
        // download.
        ImageDownloadUtil.init(context);
    }

    /**
     * Double-checked locking: the unsynchronised read skips the lock once an instance exists, and
     * the second check inside the lock stops two racing threads from both constructing one.
     */
    public static UnicardInfoManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new UnicardInfoManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Field names passed to BillItem.initDisplay when the corner bill display is prepared.
     */
    public static final String[] BILL_FIELD_NAMES =
            {"H0", "H1", "H8"};

    /**
     * 获取Handler消息
     *
     * @param msg 消息
     * @return 是否处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false after handling; each case runs on the handler thread.
        switch (msg.what) {
            case MSG_QUERY_SUCCESS: {
                // A successful query clears the retry count, so a later failure can again try one
                // re-login.
                loginRetryCount = 0;
                handleWalletQuerySuccess(msg);

                break;
            }
            case MSG_QUERY_FAIL: {
                // Only the first failure since the last success can retry. For example, count 0
                // with code "900200" sets count to 1 and logs in; onLoginSuccess then re-runs
                // syncUnicardInfo, and if that fails too the count is no longer below 1, so
                // listeners get the failure. The count is raised before the code is compared, so a
                // first failure with any other code also uses up the retry.
                if (loginRetryCount < 1) {
                    loginRetryCount = loginRetryCount + 1;
                    if ("900200".equals(msg.obj)) {
                        LogC.i(LOG_TAG, LOG_TAG + " handleMessage loginForInnerSDK: " + loginRetryCount, false);
                        PayAccountManager.login(context, true, this);
                        // Returns without notifying listeners; if the login then fails,
                        // onLoginError only logs, so no failure reaches them for this query.
                        return false;
                    }
                }
                handleWalletQueryFail(msg);
                break;
            }
            case MSG_LOAD_CARDS: {
                // Rebuilds the displayed card list from what is currently stored.
                doLoadUnicardInfo();
                break;
            }
            default:
                break;
        }
        return false;

    }

    /**
     * Posts the load so that doLoadUnicardInfo runs on the handler thread, whichever thread asks
     * for it.
     */
    public void sendLoadMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LOAD_CARDS);
        } else {
            LogC.e(LOG_TAG, "mHandler is null", false);
        }
    }

    public final void triggerLoad() {
        sendLoadMessage();
    }

    /**
     * 添加同步消息回调接口实现类
     *
     * @param listener 同步回调接口
     */
    public void addSyncListener(UnicardInfoSyncListener listener) {
        // Null and already-registered listeners are ignored. The CopyOnWriteArrayList lets each
        // notify loop iterate a snapshot while listeners are added or removed.
        if (listener != null && (!listeners.contains(listener))) {
            listeners.add(listener);
        }
    }

    /**
     * 角标账单信息展示写死 H0、H1、H8
     */
    public final void notifyBillsInfo(Message msg) {
        // A missing or non-BillsInfo payload returns without notifying listeners at all.
        if (null == msg.obj || !(msg.obj instanceof BillsInfo)) {
            return;
        }
        BillsInfo data = (BillsInfo) msg.obj;
        ArrayList<BillItem> bills = data.getBills();
        // An absent or empty bill list is reported as a null bill item, so listeners can clear
        // their display.
        if (null == bills || bills.isEmpty()) {
            notifyBillItem(null);
            return;
        }

        String[] names = BILL_FIELD_NAMES;
        // Only the first bill is shown; syncUnicardInfo asks for page 1 with page size 1, so the
        // list holds at most one entry.
        BillItem lastBillItem = bills.get(0);
        lastBillItem.initDisplay(context, -1, names);
        notifyBillItem(lastBillItem);
    }

    /**
     * Passes the original failure message through, so listeners can read its what and obj
     * themselves.
     */
    public final void notifyQueryFailed(Message msg) {
        for (UnicardInfoSyncListener listener : listeners) {
            if (listener != null) {
                listener.onQueryFailed(msg);
            }
        }
    }

    /**
     * Called from doLoadUnicardInfo on the handler thread, so listeners receive the list off the
     * main thread.
     */
    public final void notifyCardsLoaded(List<UniCardInfo> uniCardInfos, Map<String, BankPayEntity> bankPayEntityMap) {
        for (UnicardInfoSyncListener listener : listeners) {
            if (listener != null) {
                listener.onCardsLoaded(uniCardInfos, bankPayEntityMap);
            }
        }
    }

    /**
     * billItem is null when the query returned no bills.
     */
    public final void notifyBillItem(BillItem billItem) {
        for (UnicardInfoSyncListener listener : listeners) {
            if (listener != null) {
                listener.onBillItem(billItem);
            }
        }
    }

    /**
     * The country code is null when no account info is stored for the account.
     */
    public final void notifyWalletUpdated(long syncStartTime, String serviceCountryCode) {
        for (UnicardInfoSyncListener listener : listeners) {
            if (listener != null) {
                listener.onWalletUpdated(syncStartTime, serviceCountryCode);
            }
        }
    }

    /**
     * Sent only for card pictures (sync type 1); bank logo downloads do not notify listeners.
     */
    public final void notifyPictureReady(String path) {
        for (UnicardInfoSyncListener listener : listeners) {
            if (listener != null) {
                listener.onPictureReady(path);
            }
        }
    }

    /**
     * Sync type 1 stores the path as a card picture on the UniCardInfo record and type 2 as a logo
     * on the BankAppInfo record, matching the local path types and the "_uni"/"_bank" file names
     * used by the request methods.
     */
    public static class ImageDownloadCallBack implements ImageDownloadUtil.CallBack {
        public String productId;
        public int syncType;
        public UnicardInfoManager manager;

        public ImageDownloadCallBack(String productId, int syncType, UnicardInfoManager unicardInfoManager) {
            this.productId = productId;
            this.syncType = syncType;
            this.manager = unicardInfoManager;
        }

        @Override
        public void onSuccess(String uri) {
            LogC.i(LOG_TAG, "UnicarInfoManager Image download success.", false);
            // An empty product id or a missing manager drops the result, and no record is updated.
            if (!TextUtils.isEmpty(productId) && manager != null) {
                if (syncType == 1) {
                    // Rereads the stored record by product id and writes it back with the new
                    // path, so the record written by requestCardSampleInfos must already exist.
                    UniCardInfo uniCardInfo = manager.infoOperator.queryUniCard(productId);
                    uniCardInfo.setPictureLocalPath(uri);
                    ArrayList<BaseInfo> infos = new ArrayList<>();
                    infos.add(uniCardInfo);
                    manager.infoOperator.batchUpdate(infos);
                    manager.notifyPictureReady(uri);
                } else if (syncType == 2) {
                    BankAppInfo bankAppInfo = manager.infoOperator.queryBankApp(productId);
                    bankAppInfo.setLogoPicLocalPath(uri);
                    ArrayList<BaseInfo> infos = new ArrayList<>();
                    infos.add(bankAppInfo);
                    manager.infoOperator.batchUpdate(infos);
                }
            }

        }

        @Override
        public void onFailure(String uri) {
            // Only logs. The stored URL now equals the server URL, but on the next sync
            // isNeedDownloadImage finds no local file and downloads again.
            LogC.i(LOG_TAG, "UnicarInfoManager Image download failed.", false);
        }
    }

    /**
     * 触发从网络同步数据
     */
    public void syncUnicardInfo() {
        LogC.i(LOG_TAG, "UnicardInfoManager.syncUnicardInfo start", false);

        // Sets the shared accountId that collectBindCards and dispatchWalletInfo read later on the
        // success path; an empty id stops the sync before any query.
        accountId = AccountManager.getInstance().getUserInfo().getUserId();
        if (TextUtils.isEmpty(accountId)) {

            LogC.e(LOG_TAG, "UnicardInfoManager.syncUnicardInfo mAccountId is empty.", false);
            return;
        }

        WalletInfoQueryParams walletInfoQueryParams;
        String syncMobile = WalletInfoManager.getPhoneNumber(accountId);
        int queryWhat = 0x1cb04;
        // A missing phone number, or the value "-1", is treated as having no usable number, and 16
        // is ORed into the query flags.
        if (TextUtils.isEmpty(syncMobile) || "-1".equals(syncMobile)) {

            // 无有效手机号时追加查询标志
            queryWhat = queryWhat | 16;
        }

        // Returns without querying if no parameters can be built, so no success or failure message
        // will arrive.
        walletInfoQueryParams = WalletInfoManager.createQueryParams(accountId, queryWhat);

        if (null == walletInfoQueryParams) {
            LogC.w(LOG_TAG, "UnicardInfoManager.syncUnicardInfo queryParams is null", false);
            return;
        }

        // Asks for one bill on the first page, which is why notifyBillsInfo only looks at index 0.
        walletInfoQueryParams.setPageIndex(1);
        walletInfoQueryParams.setPageSize(1);
        walletInfoQueryParams.setQueryDesc("PURCHASE");
        // Returns at once; the result arrives later on the handler as MSG_QUERY_SUCCESS or
        // MSG_QUERY_FAIL.
        WalletInfoManager.getInstance()
                .queryWalletInfoWithHandler(walletInfoQueryParams, handler, MSG_QUERY_SUCCESS, MSG_QUERY_FAIL);
    }

    /**
     * 删除状态为在线的卡片
     */
    public void deleteOnlineCard() {
        // Clears the same stored card info that replaceBindCards clears before it re-inserts.
        LogC.i(LOG_TAG, "UnicardInfoManager deleteOnlineCard begin", false);
        if (null == infoOperator) {
            LogC.e(LOG_TAG, "UnicardInfoManager deleteOnlineCard ,mCardInfoOperator is null .", false);
            return;
        }
        infoOperator.clearCardInfo();
    }

    /**
     * 对同步到的数据进行处理，使其正确显示
     */
    public final void doLoadUnicardInfo() {
        // Joins each stored bind card with the card-picture and bank app records that share its
        // product id. The bind card's own fields overwrite the ones on the stored UniCardInfo, and
        // the result is handed to listeners.
        LogC.i(LOG_TAG, "UnicardInfoManager.doLoadUnicardInfo start", false);
        ArrayList<UniCardInfo> uniCardInfos = new ArrayList<>();
        ArrayList<BindCardInfo> bindCardInfos = infoOperator.queryAllBindCards();
        Map<String, BankPayEntity> bankPayEntityMap = new HashMap<>();
        // When the query returns null, listeners get nothing; an empty list still notifies them
        // with empty results.
        if (bindCardInfos != null) {
            LogC.i(LOG_TAG, "UnicardInfoManager doLoadUnicardInfo, bindCardInfos size:" + bindCardInfos.size(), false);
            // 封装到UniCardInfo
            for (BindCardInfo bindCardInfo : bindCardInfos) {
                UniCardInfo uniCardInfo = infoOperator.queryUniCard(bindCardInfo.getProductId());
                uniCardInfo.setCardID(bindCardInfo.getBindid());
                uniCardInfo.setBankProductID(bindCardInfo.getProductId());
                // An empty overseas brand keeps whatever brand the stored record already has.
                if (!TextUtils.isEmpty(bindCardInfo.getOverseasBankBrand())) {
                    uniCardInfo.setOverseaCardBrand(bindCardInfo.getOverseasBankBrand());
                }
                uniCardInfo.setName(bindCardInfo.getBankName());
                uniCardInfo.setBankIssuerID(bindCardInfo.getBankCodeStr());
                uniCardInfo.setBankCardSuportType(0);
                uniCardInfo.setCardNum(bindCardInfo.getCreditCardNumber());
                uniCardInfo.setCardGroup(CARD_GROUP_DEFAULT);
                // Card type "0" becomes type 3 and "1" becomes type 2; any other value keeps the
                // stored record's type.
                if ("0".equals(bindCardInfo.getCardType())) {
                    uniCardInfo.setType(3);
                } else if ("1".equals(bindCardInfo.getCardType())) {

                    uniCardInfo.setType(2);
                }

                BankAppInfo bankAppInfo = infoOperator.queryBankApp(bindCardInfo.getProductId());
                bankAppInfo.setBankProductID(bindCardInfo.getProductId());
                uniCardInfo.setAppInfo(bankAppInfo);

                // Bind cards that are not real bindings are marked with ext type 3; real ones get
                // -1.
                if (!bindCardInfo.isRealBindCard()) {
                    uniCardInfo.setExtType(3);
                } else {
                    uniCardInfo.setExtType(-1);
                }

                uniCardInfos.add(uniCardInfo);

                BankPayEntity bankPayEntity = toBankPayEntity(bindCardInfo);
                // Keyed by card id, which is the bind id; two bind cards with the same bind id
                // leave one map entry but two list entries.
                bankPayEntityMap.put(uniCardInfo.getCardID(), bankPayEntity);
            }
            LogC.i(LOG_TAG, "UnicardInfoManager doLoadUnicardInfo, bankPayEntityMap size :" + bankPayEntityMap.size(), false);
            notifyCardsLoaded(uniCardInfos, bankPayEntityMap);
        }
    }

    //收到登陆成功
    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        // Reached after the re-login started in handleMessage, and it restarts the whole sync for
        // the now logged-in account.
        LogC.i(LOG_TAG, LOG_TAG + " onLoginSuccess: walletinfo query", false);

        syncUnicardInfo();
    }

    //收到登陆失败
    @Override
    public void onLoginError(int errorCode) {
        // Only logs, so a failed re-login ends the sync without telling listeners.
        LogC.i(LOG_TAG, LOG_TAG + " onLoginError: ", false);
    }

    /**
     * 从服务器请求卡样图片
     */
    public final void requestCardSampleInfos(Set<String> bankProductIDs, Map<String, String> oldPicMap) {
        // Makes a blocking server call on the calling thread, either the handler thread or the
        // thread of the requestUserInfo callback. oldPicMap maps a product id to its stored
        // picture URL and decides which pictures to download.
        LogC.i(LOG_TAG, "UnicardInfoManager start request CardSampleInfos.", false);
        // 请求参数
        QueryCardProductInfoRequest request = new QueryCardProductInfoRequest();
        request.setBankProductIds(bankProductIDs);
        request.setIsNeedServiceTokenAuth(true);

        String url = NetUtil.getServerUrl(context);

        QueryCardProductInfoResponse response = new CardProductInfoQueryTask(context, url).processTask(request);
        // A null or empty response leaves storage untouched and starts no downloads.
        if (response == null || response.getProductInfos() == null || response.getProductInfos().size() <= 0) {
            LogC.i(LOG_TAG, "UnicardInfoManager get CardSampleInfos from server fail.", false);
            return;
        }
        LogC.i(LOG_TAG, "UnicardInfoManager get CardSampleInfos from server success, size:" + response.getProductInfos().size(), false);

        // 处理数据
        ArrayList<BaseInfo> uniCardInfos = new ArrayList<>();
        List<CardProductInfoServerItem> items = response.getProductInfos();
        for (CardProductInfoServerItem item : items) {
            UniCardInfo uniCardInfo = toUniCardInfo(item);
            if (uniCardInfo != null) {
                String picFileName = uniCardInfo.getBankProductID() + "_uni." + getSuffixAfterDot(uniCardInfo.getPictureUrl());
                String localPath = ImageDownloadUtil.getLocalPath(1, picFileName);
                String oldUrl = oldPicMap.get(uniCardInfo.getBankProductID());
                // 如果有新URL 就直接下载
                if (isNeedDownloadImage(oldUrl, uniCardInfo.getPictureUrl(), localPath)) {
                    // The download is asynchronous; the record is stored now with the empty local
                    // path from toUniCardInfo, and the callback fills the path in later.
                    startImageDownload(uniCardInfo.getBankProductID(), picFileName, uniCardInfo.getPictureUrl(), 1);
                } else {
                    // A picture that is unchanged and already on disk is pointed at its existing
                    // file without downloading.
                    uniCardInfo.setPictureLocalPath(localPath);
                }
                uniCardInfos.add(uniCardInfo);
            }
        }

        // Writes the same list with insert and then update; the download callback depends on these
        // records being present under their product ids.
        infoOperator.batchInsert(uniCardInfos);
        infoOperator.batchUpdate(uniCardInfos);
    }

    /**
     * Returns the text after the last dot: "a/b.c.jpg" gives "jpg", and a URL with no dot gives
     * the whole URL. A string of only dots splits into an empty array, so length is -1 and "" is
     * returned, as it is for null or empty input.
     */
    public final String getSuffixAfterDot(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split("[.]");
            int length = array.length - 1;
            if (length >= 0) {
                return array[length];
            }
        }
        return "";
    }

    /**
     * Returns null for a null item, and callers skip that item. The server type fills both type
     * and ext type, and the marketing info fills both the marketing description and URL. Card
     * numbers and local paths start empty, to be filled by the caller or the download callback.
     */
    public final UniCardInfo toUniCardInfo(CardProductInfoServerItem item) {
        if (item == null) {
            return null;
        }
        UniCardInfo entity = new UniCardInfo();
        entity.setBankProductID(item.getProductId());
        entity.setName(item.getName());
        entity.setDescription(item.getDescription());
        entity.setBankCardSuportType(0);
        entity.setType(item.getType());
        entity.setExtType(item.getType());
        entity.setCardNum("");
        entity.setVirCardNum("");
        entity.setBankIssuerID(item.getIssuerId());
        entity.setLogoPicLocalPath("");
        entity.setLogoPicUrl("");
        entity.setPictureLocalPath("");
        entity.setPictureUrl(item.getPictureUrl());
        entity.setMktDesc(item.getMktInfo());
        entity.setMktUrl(item.getMktInfo());
        entity.setLastTimestamp(item.getLastTimestamp());

        return entity;
    }

    /**
     * 从服务器请求银行app信息
     */
    public final void requestCardBankAppInfos(Set<String> bankProductIDs, Map<String, String> oldPicMap) {
        // The same flow as requestCardSampleInfos, but for bank logos, with sync type 2 and the
        // "_bank" file name; the blocking call also runs on the calling thread.
        LogC.i(LOG_TAG, "UnicardInfoManager start request CardBankAppInfos.", false);
        // 请求参数
        QueryAppInfoRequest request = new QueryAppInfoRequest();
        request.setBankProductIds(bankProductIDs);
        // The request URL comes from AddressNameMgr for get.applications under "BankCard", not
        // from NetUtil.getServerUrl as the card-picture request does.
        String requestUrl = AddressNameMgr.getInstance().getAddressWithAccount(API_GET_APPLICATIONS, "BankCard", null, context);
        QueryAppInfoTask task = new QueryAppInfoTask(context, requestUrl);
        QueryAppInfoResponse response = task.processTask(request);
        if (response == null || response.getAppInfos() == null || response.getAppInfos().size() <= 0) {
            LogC.i(LOG_TAG, "UnicardInfoManager get CardBankAppInfos from server fail.", false);
            return;
        }
        LogC.i(LOG_TAG, "UnicardInfoManager get CardBankAppInfos from server success, size:" + response.getAppInfos().size(), false);
        // 处理数据
        ArrayList<BaseInfo> infos = new ArrayList<>();
        List<BankAppInfo> appInfos = response.getAppInfos();
        for (BankAppInfo info : appInfos) {
            if (info != null) {
                String picFileName = info.getBankProductID() + "_bank." + getSuffixAfterDot(info.getLogoPicUrl());
                String localPath = ImageDownloadUtil.getLocalPath(2, picFileName);
                String oldUrl = oldPicMap.get(info.getBankProductID());
                // 如果有新URL 就直接下载
                if (isNeedDownloadImage(oldUrl, info.getLogoPicUrl(), localPath)) {
                    startImageDownload(info.getBankProductID(), picFileName, info.getLogoPicUrl(), 2);
                } else {
                    // The server object itself is stored, so a reused logo keeps its existing
                    // local file path.
                    info.setLogoPicLocalPath(localPath);
                }
                infos.add(info);
            }
        }
        infoOperator.batchInsert(infos);
        infoOperator.batchUpdate(infos);
    }

    /**
     * Merges the account's bind, simulated and other bank cards, dropping duplicates by equals.
     * For example, bind [A,B], simulated [B,C] and other [C,D] give [B,C,A,D]. When there are no
     * bind cards, the simulated list is used as returned, without removing duplicates within it.
     */
    public final List<BankPayEntity> collectBindCards() {
        final ArrayList<BankPayEntity> bindCardList = WalletInfoManager.getInstance()
                .getBindCardList(accountId);
        // 所有的模拟卡
        final ArrayList<BankPayEntity> simulateCardList = WalletInfoManager.getInstance()
                .getSimulateCardList(accountId);
        final ArrayList<BankPayEntity> otherBankCardList = WalletInfoManager.getInstance()
                .getOtherBankCardList(accountId);

        // Starts empty, so if every source is null or empty an empty list is returned, never null.
        ArrayList<BankPayEntity> mergeBindCardList = new ArrayList<>();

        if (bindCardList != null && bindCardList.size() > 0) {
            if (simulateCardList != null && !simulateCardList.isEmpty()) {
                for (BankPayEntity bankInfo : simulateCardList) {
                    if (!mergeBindCardList.contains(bankInfo)) {
                        mergeBindCardList.add(bankInfo);
                    }
                }
            }
            for (BankPayEntity bankInfo : bindCardList) {
                if (!mergeBindCardList.contains(bankInfo)) {
                    mergeBindCardList.add(bankInfo);
                }
            }
        } else {
            if (simulateCardList != null) {
                mergeBindCardList = simulateCardList;
            }
        }
        if (otherBankCardList != null && !otherBankCardList.isEmpty()) {
            for (BankPayEntity bankInfo : otherBankCardList) {
                if (!mergeBindCardList.contains(bankInfo)) {
                    mergeBindCardList.add(bankInfo);
                }
            }
        }

        LogC.i(LOG_TAG, "UnicardInfoManager procBindCardList, bindCardList size:" + mergeBindCardList.size(), false);
        return mergeBindCardList;
    }

    /**
     * 处理绑卡信息 替换旧绑卡数据
     */
    public final void replaceBindCards(List<BankPayEntity> mergeBindCardList) {
        // Each entity's product id is computed here and set on both the entity and the stored
        // record. procCardSampleRequest later reads those ids from the same entity list.
        ArrayList<BaseInfo> bindCards = new ArrayList<>();
        if (mergeBindCardList != null) {
            for (BankPayEntity bankInfo : mergeBindCardList) {
                BindCardInfo cardInfo = toBindCardInfo(bankInfo);
                String productId = computeProductId(bankInfo);
                bankInfo.setProductId(productId);
                cardInfo.setProductId(productId);
                bindCards.add(cardInfo);
            }
        }
        // Replaces all stored card info with the merged list; a null list leaves storage empty.
        infoOperator.clearCardInfo();
        infoOperator.batchInsert(bindCards);
    }

    /**
     * The order matters: bind cards must be stored with their product ids before the picture
     * requests read those ids and before the load they trigger reads storage back.
     */
    public final void handleWalletQuerySuccess(Message msg) {
        LogC.i(LOG_TAG, "UnicardInfoManager query wallet info success.", false);
        notifyBillsInfo(msg);
        dispatchWalletInfo();

        // 收集要显示的卡
        List<BankPayEntity> bankPayEntityList = collectBindCards();
        // 替换旧的卡数据
        replaceBindCards(bankPayEntityList);

        procCardSampleRequestForCountryCode2(bankPayEntityList);
    }

    /**
     * Listeners receive the failure message as it arrived from the wallet query.
     */
    public final void handleWalletQueryFail(Message msg) {
        LogC.i(LOG_TAG, "UnicardInfoManager query wallet info fail.", false);
        notifyQueryFailed(msg);
    }

    /**
     * Nothing is sent when no wallet info is stored for the current accountId.
     */
    public final void dispatchWalletInfo() {
        WalletInfo walletInfo = WalletInfoManager.getInstance()
                .getWalletInfo(accountId);
        if (walletInfo == null) {
            return;
        }
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(accountId);
        notifyWalletUpdated(walletInfo.syncStartTime,
                accountInfo != null ? accountInfo.getServiceCountryCode() : null);
    }

    /**
     * productId按照：银行code+卡类型
     */
    public final String computeProductId(BankPayEntity bankPayEntity) {
        // With a bank code, the product id is the code followed by the card type, so code "B01"
        // with type "1" gives "B011". With an empty code, the lookup uses that same empty code and
        // takes the bank code from the result. If nothing is found, null is returned and stored as
        // the product id.
        String productId = null;
        if (TextUtils.isEmpty(bankPayEntity.getBankCode())) {
            BankUiRelateInfo mBankUiRelateInfo = BankInfoHelper.getBankUiInfoByCard(bankPayEntity.getBankCode());
            if (mBankUiRelateInfo != null) {
                productId = mBankUiRelateInfo.bankCode + bankPayEntity.getCardType();
            }

            return productId;
        } else {
            productId = bankPayEntity.getBankCode() + bankPayEntity.getCardType();
            return productId;
        }
    }

    /**
     * Copies the stored bind card fields back into a payment entity, product id included, for the
     * map sent by notifyCardsLoaded; a null input gives null.
     */
    public static BankPayEntity toBankPayEntity(BindCardInfo bindCardInfo) {

        if (bindCardInfo == null) {
            return null;
        }

        BankPayEntity bankPayEntity = new BankPayEntity();
        bankPayEntity.setBindId(bindCardInfo.getBindid());
        bankPayEntity.setBankCode(bindCardInfo.getBankCodeStr());
        bankPayEntity.setBankName(bindCardInfo.getBankName());
        bankPayEntity.setCardName(bindCardInfo.getCardName());
        bankPayEntity.setCardNo(bindCardInfo.getCreditCardNumber());
        bankPayEntity.setCardType(bindCardInfo.getCardType());
        bankPayEntity.setMobilePhone(bindCardInfo.getTelephone());
        bankPayEntity.setChannel(bindCardInfo.getChannel());
        bankPayEntity.setBindEnd(bindCardInfo.getBindEnd());
        bankPayEntity.setRealBindCard(bindCardInfo.isRealBindCard());
        bankPayEntity.setExpired(bindCardInfo.isExpired());
        bankPayEntity.setMonth(bindCardInfo.getMonth());
        bankPayEntity.setYear(bindCardInfo.getYear());
        bankPayEntity.setCvv2(bindCardInfo.getCvv2());
        bankPayEntity.setDefault(bindCardInfo.isDefaultCard());
        bankPayEntity.setBindValidThru(bindCardInfo.getBindvalidthru());
        bankPayEntity.setProductId(bindCardInfo.getProductId());

        return bankPayEntity;
    }

    /**
     * Asks for a download when no old URL is stored, when both URLs are present and differ, or
     * when the expected local file is missing. For example, old "u1" with new "u2" is true; equal
     * URLs with the file on disk are false. A null new URL skips the comparison and only the file
     * check decides.
     */
    public final boolean isNeedDownloadImage(String oldUrl, String newUrl, String localPath) {
        if (TextUtils.isEmpty(oldUrl)) {
            LogC.i(LOG_TAG, "UnicardInfoManager isNeedDownloadImage, new image.", false);
            return true;
        }
        if ((oldUrl != null && newUrl != null) && (!oldUrl.equals(newUrl))) {
            LogC.i(LOG_TAG, "UnicardInfoManager isNeedDownloadImage, new image url.", false);
            return true;
        }
        if (localPath != null && !new File(localPath).exists()) {
            LogC.i(LOG_TAG, "UnicardInfoManager isNeedDownloadImage, image file does not exist.", false);
            return true;
        }
        return false;
    }

    /**
     * Collects the unique product ids and the currently stored picture and logo URLs, which serve
     * as the old URLs. It then runs the card-picture request followed by the bank app request,
     * both blocking. Duplicate product ids are requested once.
     */
    public final void procCardSampleRequest(List<BankPayEntity> bindCardList) {
        Set<String> bankPidList = new HashSet<>();
        Map<String, String> reqMap = new HashMap<>();
        Map<String, String> reqCardBankURLMap = new HashMap<>();

        if (bindCardList != null) {
            for (BankPayEntity bankPayEntity : bindCardList) {
                String bankProductId = bankPayEntity.getProductId();
                bankPidList.add(bankProductId);

                UniCardInfo uniCardInfo = infoOperator.queryUniCard(bankProductId);
                BankAppInfo bankAppInfo = infoOperator.queryBankApp(bankProductId);

                reqMap.put(bankProductId, uniCardInfo.getPictureUrl());
                reqCardBankURLMap.put(bankProductId, bankAppInfo.getLogoPicUrl());
            }
        }

        LogC.i(LOG_TAG, "UnicardInfoManager procCardSampleRequest, request size:" + bankPidList.size(), false);

        // An empty or null card list makes no server call.
        if (!bankPidList.isEmpty()) {
            requestCardSampleInfos(bankPidList, reqMap);

            requestCardBankAppInfos(bankPidList, reqCardBankURLMap);
        }
    }

    /**
     * Uses the cached service country when present. Otherwise it asks the account manager and
     * continues in the callback, first caching the returned code on the user info. Pictures are
     * requested only for "CN", but the card load is triggered for any country; if that lookup
     * fails, only a log is written and no load is posted.
     */
    public final void procCardSampleRequestForCountryCode2(List<BankPayEntity> bindCardList) {

        String serviceCountryCode = AccountManager.getInstance().getUserInfo().getServiceCountryCode();
        if (serviceCountryCode == null || serviceCountryCode.isEmpty()) {
            AccountManager.getInstance().requestUserInfo(context, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    String countryCode = accountInfo.getServiceCountryCode();
                    AccountManager.getInstance().getUserInfo().setServiceCountryCode(countryCode);
                    if ("CN".equals(countryCode)) {
                        procCardSampleRequest(bindCardList);
                    }
                    triggerLoad();
                }

                @Override
                public void onLoginError(int returnCode) {
                    LogC.i(LOG_TAG, LOG_TAG
                            + " procCardSampleRequestForCountryCode() get serviceCountryCode from UserInfo  but loginError errorCode is :"
                            + returnCode, false);
                }
            });
        } else {
            if ("CN".equals(serviceCountryCode)) {
                procCardSampleRequest(bindCardList);
            }
            triggerLoad();
        }
    }

    /**
     * Starts an asynchronous download that ImageDownloadCallBack finishes. Because callers always
     * append a suffix to the file name, an empty URL is what usually stops it, leaving the record
     * with an empty local path.
     */
    public final void startImageDownload(String productId, String picFileName, String fileUrl, int syncType) {
        if (TextUtils.isEmpty(picFileName) || TextUtils.isEmpty(fileUrl)) {
            LogC.w(LOG_TAG, "UnicardInfoManager procImageDownload, illegal params", false);
            return;
        }
        LogC.i(LOG_TAG, "UnicardInfoManager procImageDownload, productID:" + productId + ", fileUrl:" + fileUrl, true);
        ImageDownloadUtil imageDownloadUtil = new ImageDownloadUtil(syncType,
                new ImageDownloadCallBack(productId, syncType, this));
        imageDownloadUtil.execute(fileUrl, picFileName);
    }

    /**
     * 同步消息回调接口
     */
    public interface UnicardInfoSyncListener {

        /**
         * Receives null when the query returned no bills.
         */
        void onBillItem(BillItem billItem);

        /**
         * syncStartTime comes from the stored wallet info, and the country code may be null.
         */
        void onWalletUpdated(long syncStartTime, String serviceCountryCode);

        /**
         * Called only for downloaded card pictures, with the local file path.
         */
        void onPictureReady(String path);

        /**
         * Receives the original MSG_QUERY_FAIL message, which has used up its single re-login.
         */
        void onQueryFailed(Message msg);

        /**
         * The map is keyed by card id, that is the bind id, with entries rebuilt from the stored
         * bind cards.
         */
        void onCardsLoaded(List<UniCardInfo> uniCardInfos, Map<String, BankPayEntity> bankPayEntityMap);
    }

    public void removeSyncListener(UnicardInfoSyncListener listener) {
        // Null is ignored; removing a listener that was never added changes nothing.
        if (null == listener) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Copies the overseas bank brand but not the product id; replaceBindCards sets the product id
     * on the result right after this call. A null input gives null.
     */
    public static BindCardInfo toBindCardInfo(BankPayEntity bankPayEntity) {
        if (bankPayEntity == null) {
            return null;
        }

        BindCardInfo bindCardInfo = new BindCardInfo();
        bindCardInfo.setBindid(bankPayEntity.getBindId());
        bindCardInfo.setBankCodeStr(bankPayEntity.getBankCode());
        bindCardInfo.setBankName(bankPayEntity.getBankName());
        bindCardInfo.setCardName(bankPayEntity.getCardName());
        bindCardInfo.setCreditCardNumber(bankPayEntity.getCardNumber());
        bindCardInfo.setCardType(bankPayEntity.getCardType());
        bindCardInfo.setTelephone(bankPayEntity.getMobilePhone());
        bindCardInfo.setChannel(bankPayEntity.getChannel());
        bindCardInfo.setBindEnd(bankPayEntity.getBindEnd());
        bindCardInfo.setRealBindCard(bankPayEntity.isRealBindCard());
        bindCardInfo.setExpired(bankPayEntity.isExpired());
        bindCardInfo.setMonth(bankPayEntity.getMonth());
        bindCardInfo.setYear(bankPayEntity.getYear());
        bindCardInfo.setCvv2(bankPayEntity.getCvv2());
        bindCardInfo.setDefaultCard(bankPayEntity.isDefault());
        bindCardInfo.setBindvalidthru(bankPayEntity.getBindValidThru());
        bindCardInfo.setOverseasBankBrand(bankPayEntity.getOverseasBankBrand());

        return bindCardInfo;
    }
}
