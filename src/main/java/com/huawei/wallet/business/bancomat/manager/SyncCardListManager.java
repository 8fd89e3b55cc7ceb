/*
 * Keeps the device's local bank card records in step with the card list held on the server. A sync
 * first makes sure the retrieve switch is in preferences, fetching it from the server when it is
 * missing, and then fetches the server list and compares it with the local cards. Cards are
 * matched by server card reference id against local AID. Cards on both sides get their digits and
 * card arts refreshed. Server-only cards are deleted on the server on a pool thread, and
 * device-only cards with status 10020 are deleted from the SDK and the local database. The stored
 * switch also sets the recovery flag sent with every server delete.
 */
package com.huawei.wallet.business.bancomat.manager;

import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.bancomat.manager.inter.ISyncCardList;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.bean.AppCardInfo;
import com.huawei.wallet.business.bancomat.model.bean.BancomatCardArtsInfo;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.http.request.DeleteCardRequest;
import com.huawei.wallet.business.bancomat.model.http.request.GetListCardRequest;
import com.huawei.wallet.business.bancomat.model.http.response.DeleteCardResponse;
import com.huawei.wallet.business.bancomat.model.http.response.GetListCardResponse;
import com.huawei.wallet.business.bancomat.model.http.response.GetRetrieveControlFlagResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardNumUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncCardListManager implements ISyncCardList {
    public static final String TAG = SyncCardListManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile SyncCardListManager instance;

    /**
     * Monitor used only by getInstance while creating the singleton.
     */
    public static final byte[] lock = new byte[0];

    public final Context context;

    /**
     * Created once in the constructor and shared by the list and delete requests of this manager.
     */
    public final BancomatCardServer cardServer;

    public SyncCardListManager() {
        context = BaseCommonContext.getContext();
        cardServer = new BancomatCardServer(context);
    }

    /**
     * The unlocked check skips locking once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building a manager.
     */
    public static SyncCardListManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SyncCardListManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void syncCardListFromServer() {
        // The key's presence, not its value, decides the path, so once any value is stored later
        // syncs skip the flag request.
        boolean isSyncServer = NFCPreferences.getInstance(BaseCommonContext.getContext()).containsKey(
                BancomatDataModel.RETRIEVE_SWITCH_KEY);
        if (isSyncServer) {
            queryCardsFromServer();
        } else {
            LogC.info(TAG, "Not found card retrieve switch in local, need sync.");
            // Both callbacks run on the pool thread used by fetchRetrieveFlag, so in this branch
            // the card query runs there too, not on the caller's thread.
            BancomatDataModel.GetRetrieveCallback callback = new BancomatDataModel.GetRetrieveCallback() {
                @Override
                public void onSuccess(boolean isSwitchEnable) {
                    // Stored before the query so that deleteCardFromServer reads the fresh switch
                    // for any delete this sync triggers.
                    NFCPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(
                            BancomatDataModel.RETRIEVE_SWITCH_KEY, isSwitchEnable);
                    queryCardsFromServer();
                }

                @Override
                public void onRetrieveFlagFailure(GetRetrieveControlFlagResponse response) {
                    // On failure nothing is stored, so the next sync asks for the flag again. The
                    // query still goes ahead, and its deletes read the switch as false.
                    queryCardsFromServer();
                }
            };
            BancomatDataModel dataModel = new BancomatDataModel(BaseCommonContext.getContext());
            dataModel.fetchRetrieveFlag(callback);
        }
    }

    /**
     * The server list is always fetched before comparing. A failed fetch returns null, and the
     * comparison is skipped so no card is deleted.
     */
    public final void queryCardsFromServer() {
        LogC.info(TAG, "start query card from server");
        List<AppCardInfo> serverCardList = queryCardListFromServer();
        if (serverCardList == null) {
            LogC.info(TAG, "query card list from server failed, skip sync");
            return;
        }
        compareCardLists(serverCardList);
    }

    @Override
    public boolean removeAllCards() {
        boolean ret = true;
        // Null means the list request failed and is reported as false. An empty list means there
        // is nothing to remove and is reported as true.
        List<AppCardInfo> cardList = queryCardListFromServer();
        if (cardList == null) {
            return false;
        }
        if (ListUtils.isEmpty(cardList)) {
            return true;
        }
        for (AppCardInfo cardInfo : cardList) {
            CardServerBaseResponse deleteResponse = deleteCardFromServer(cardInfo.getCardRefId());
            // Only a non-null response with a non-zero code counts as failure. That card stays in
            // the local database and the result becomes false, but the loop goes on with the
            // remaining cards.
            if (deleteResponse != null && deleteResponse.getReturnCode() != 0) {
                ret = false;
                continue;
            }
            // removeLocalCard sends its own card-changed notice, so each removed card notifies
            // once besides the final notice below.
            removeLocalCard(context, cardInfo.getCardRefId());
        }
        // Sent even when some server deletes failed.
        Router.getInstance(context).notifyCardChanged("bankCard");
        return ret;
    }

    @Override
    public List<AppCardInfo> queryCardListFromServer() {
        GetListCardRequest getListCardRequest = new GetListCardRequest();
        getListCardRequest.setQueryCardInfoFlags(1);
        GetListCardResponse getListCardResponse = cardServer.getListCard(getListCardRequest);
        // Only a non-null response with return code 0 yields a list. Every other outcome gives
        // null, which callers treat as a failed fetch, distinct from an empty list.
        if (getListCardResponse != null && getListCardResponse.getReturnCode() == 0) {
            return getListCardResponse.getCards();
        }
        return null;
    }

    /**
     * Local cards are keyed by AID and server cards are looked up by card reference id, so a card
     * counts as present on both sides only when the two ids are equal. Example: with local A and B
     * and server B and C, B is refreshed, C is deleted on the server asynchronously, and A is
     * deleted locally only if its status is 10020.
     */
    public final void compareCardLists(List<AppCardInfo> serverCardList) {
        BankCardInfoOperateAPI<?> cardInfoUtil = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context);
        // 查询本地所有卡
        List<BaseCardInfo> localCardList = new ArrayList<>(cardInfoUtil.getCardList());
        Map<String, BaseCardInfo> localCards = new HashMap<>();
        for (BaseCardInfo value : localCardList) {
            // If two local cards share an AID, the later one replaces the earlier one in the map.
            localCards.put(value.getAid(), value);
        }
        // An empty server list skips this loop and leaves every local card in the map for the
        // device-only pass below.
        if (!ListUtils.isEmpty(serverCardList)) {
            for (AppCardInfo appCardInfo : serverCardList) {
                if (localCards.containsKey(appCardInfo.getCardRefId())) {
                    LogC.info(TAG, "This card("
                            + IDVAndActiveCardUtil.parseDigitalCardId(appCardInfo.getCardRefId())
                            + ") is in the same state on the device and cloud.");
                    BaseCardInfo cardInfo = localCards.get(appCardInfo.getCardRefId());
                    updateLastDigits(appCardInfo, cardInfo);
                    updateCardArts(appCardInfo, cardInfo);
                    // Removing the match here keeps it out of the device-only pass below.
                    localCards.remove(appCardInfo.getCardRefId());
                } else { // 云侧多出，走删除卡
                    // The deletion is reported by deleteServerExtraCard once the asynchronous server
                    // delete succeeds.
                    ThreadPoolFactory.executeByType(10010,
                        TAG, "refreshLocalCardList", (WalletRunnable) () -> deleteServerExtraCard(appCardInfo));
                }
            }
        }

        // Whatever is still in the map exists only on the device.
        List<BaseCardInfo> leftLocalCards = new ArrayList<>();
        leftLocalCards.addAll(localCards.values());
        if (!ListUtils.isEmpty(leftLocalCards)) {
            for (BaseCardInfo value : leftLocalCards) { // 端侧多出的，走删除卡
                LogC.info(TAG, "This card("
                        + IDVAndActiveCardUtil.parseDigitalCardId(value.getAid())
                        + ") exists in device but not in server, card status = " + value.getCardStatus());
                // Device-only cards with any other status are only logged and stay in place.
                if (value.getCardStatus() == 10020) {
                    // Deleted and reported right away on the calling thread, unlike the
                    // server-side deletes above.
                    deleteLocalCard(value);
                    BancomatReportUtil.reportDeleteCard(value.getAid(),
                            "delete card success", "delete sdk extra card");
                }
            }
        }
    }

    /**
     * Compares the server's last digits with the value held in the local card-art field. When they
     * differ, that field takes the server value, the description is set from
     * CardNumUtil.getLastFourDigits of it, and the record is written back. A null on either side
     * does nothing.
     */
    public final void updateLastDigits(AppCardInfo appCardInfo, BaseCardInfo cardInfo) {
        if (appCardInfo == null || cardInfo == null) {
            return ;
        }
        if (!TextUtils.equals(appCardInfo.getLastDigits(), cardInfo.getCardArt())) {
            cardInfo.setCardArt(appCardInfo.getLastDigits());
            cardInfo.setCardDesc(CardNumUtil.getLastFourDigits(appCardInfo.getLastDigits()));
            WalletCardInfoManagerUtil.updateCardInfo(context, cardInfo);
        }
    }

    /**
     * Parses the server's card-arts JSON into CardArts, and a syntax error or a null result ends
     * the method with nothing saved. Otherwise it builds a BancomatCardArtsInfo from the parsed
     * resource ids and the card reference id, looks up the stored arts by the local AID, and saves
     * the parsed arts under the bank logo resource id unless the check finds nothing to update.
     */
    public final void updateCardArts(AppCardInfo appCardInfo, BaseCardInfo cardInfo) {
        CardArts cardArts = null;
        try {
            cardArts = new Gson().fromJson(appCardInfo.getCardArts(), CardArts.class);
        } catch (JsonSyntaxException e) {
            LogC.infoWithFlag(TAG, "JsonSyntaxException", false);
        }
        if (cardArts == null) {
            return ;
        }
        BancomatCardArtsInfo cardArtsInfo = new BancomatCardArtsInfo.Builder()
                .setCardDigitalId(appCardInfo.getCardRefId())
                .setBankLogoResourceId(cardArts.getBankLogoResourceId())
                .setCardBackgroundCombinedResourceId(cardArts.getCardBackgroundCombinedResourceId())
                .setCardBackgroundResourceId(cardArts.getCardBackgroundResourceId())
                .setCardIconResourceId(cardArts.getCardIconResourceId())
                .setCoBrandLogoResourceId(cardArts.getCoBrandLogoResourceId())
                .setSchemeLogoResourceId(cardArts.getSchemeLogoResourceId())
                .build();
        BancomatCardArtsInfo localArtsInfo = BancomatCardArtsManager.getInstance().queryCardArtsInfo(cardInfo.getAid());
        if (localArtsInfo != cardArtsInfo) {
            LogC.info(TAG, "start t update card info from server");
            BancomatCardArtsManager.getInstance().saveCardArts(cardArts.getBankLogoResourceId(), cardArts);
        } else {
            LogC.info(TAG, "there is no need to update card arts");
        }
    }

    /**
     * Removes the card from the SDK first, then from the local database, both by its AID.
     */
    public final void deleteLocalCard(final BaseCardInfo baseCardInfo) {
        BancomatSdkOperator.getInstance().deleteCard(baseCardInfo.getAid());
        removeLocalCard(context, baseCardInfo.getAid());
    }

    /**
     * A WalletException is logged and swallowed. No card-changed notice is sent then, because the
     * notice follows the removal inside the try.
     */
    public final void removeLocalCard(Context context, String desaId) {
        try {
            // 删除本地数据库里的该卡
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).removeCard(desaId);
            Router.getInstance(BaseCommonContext.getContext()).notifyCardChanged("bankCard");
        } catch (WalletException ex) {
            LogC.infoWithFlag(TAG, "Hit WalletException while removeCard", false);
        }
    }

    /**
     * Runs on a pool thread started by compareCardLists, one task per server-only card.
     */
    public final void deleteServerExtraCard(AppCardInfo cardInfo) {
        LogC.info(TAG, "This card("
                + IDVAndActiveCardUtil.parseDigitalCardId(cardInfo.getCardRefId())
                + ") exists in server but not in device, need delete.");
        // A failed delete is not reported and leaves the server card in place until the next sync.
        DeleteCardResponse response = deleteCardFromServer(cardInfo.getCardRefId());
        if (response != null && response.getReturnCode() == 0) {
            BancomatReportUtil.reportDeleteCard(cardInfo.getCardRefId(),
                "delete card success", "delete server extra card");
        }
    }

    /**
     * Sends recovery flag "1" when the stored retrieve switch is true, and "0" otherwise,
     * including when the switch was never stored. The response may be null, and both callers check
     * for that.
     */
    public DeleteCardResponse deleteCardFromServer(String digitalCardId) {
        String deleteFlag = "0";
        boolean enableRecoveryFlag = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getBoolean(BancomatDataModel.RETRIEVE_SWITCH_KEY, false);
        if (enableRecoveryFlag) {
            deleteFlag = "1";
        }
        DeleteCardRequest request = new DeleteCardRequest();
        request.setWalletId(BancomatSdkOperator.getInstance().getWalletId2());
        request.setDigitalCardId(digitalCardId);
        request.setRecoveryControlFlag(deleteFlag);
        return cardServer.deleteCard(request);
    }
}
