package com.huawei.wallet.accesscard.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.logic.callback.QueryAccessStatusCallback;
import com.huawei.wallet.accesscard.logic.callback.QueryDicItemCallback;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.model.QueryAccessStatusInfo;
import com.huawei.wallet.accesscard.logic.resulthandler.EditAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.resulthandler.HandleNullifyResultHandler;
import com.huawei.wallet.accesscard.logic.resulthandler.OpenAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.resulthandler.QueryAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.resulthandler.QueryDicItemHandler;
import com.huawei.wallet.accesscard.logic.task.QueryDicItemTask;
import com.huawei.wallet.accesscard.logic.task.opencard.DeteleAccessCardOperator;
import com.huawei.wallet.accesscard.logic.task.opencard.OpenAccessCardOperator;
import com.huawei.wallet.accesscard.logic.task.query.QueryAccessCardStatusOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.accesscard.logic.api.AccessCardOperateLogicApi;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.InitEseResultCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.OpenAccessCallback;

import java.util.List;

/**
 * Entry point of the access card operations: each runs on a worker thread and reports on the main
 * thread through the caller's callback. Deleting and nullifying a card are one operation.
 */
public final class AccessCardOperateLogic implements AccessCardOperateLogicApi {
    private static final String TAG = "AccessCardOperateLogic";
    private static final int THREAD_TYPE = 10010;
    private static final int RESULT_ESE_INIT_OK = 100000;
    private static volatile AccessCardOperateLogic instance;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AccessCardOperateLogic(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static AccessCardOperateLogic getInstance(Context context) {
        if (instance == null) {
            synchronized (AccessCardOperateLogic.class) {
                if (instance == null) {
                    instance = new AccessCardOperateLogic(context);
                }
            }
        }
        return instance;
    }

    private void execute(String name, Runnable runnable) {
        ThreadPoolFactory.execute(THREAD_TYPE, TAG, name, runnable);
    }

    private DeteleAccessCardOperator deleteOperator(NullifyCardResultCallback callback) {
        return new DeteleAccessCardOperator(context, new HandleNullifyResultHandler(mainHandler, callback));
    }

    @Override
    public void nullifyCard(String issuerId, String aid, NullifyCardResultCallback callback) {
        execute("nullifyCard", () -> deleteOperator(callback).deleteAccessCard(issuerId, aid, true));
    }

    public void deleteAccessCard(String issuerId, String aid, NullifyCardResultCallback callback) {
        nullifyCard(issuerId, aid, callback);
    }

    public void deleteCard(String issuerId, String aid, NullifyCardResultCallback callback) {
        nullifyCard(issuerId, aid, callback);
    }

    @Override
    public void nullifyCards(List<TACardInfo> taCards, NullifyCardResultCallback callback) {
        execute("nullifyCards", () -> deleteOperator(callback).deleteBatchCardsAndNotify(taCards));
    }

    public void deleteCards(List<TACardInfo> taCards, NullifyCardResultCallback callback) {
        nullifyCards(taCards, callback);
    }

    /** Removes the given cards before the access card function is used again. */
    public void initAccessCard(List<TACardInfo> taCards,
        com.huawei.wallet.accesscard.logic.callback.NullifyCardResultCallback callback) {
        nullifyCards(taCards, callback::nullifyResultCallback);
    }

    /** Renames the card in the TA; 0 on success, -1 otherwise. */
    @Override
    public void editAccessCard(String issuerId, String cardName, String aid, EditAccessCallback callback) {
        EditAccessCardResultHandler resultHandler = new EditAccessCardResultHandler(mainHandler, callback);
        execute("editAccessCard", () -> {
            int result = 0;
            try {
                WalletTaManager.getInstance(context).renameCard(aid, cardName);
            } catch (WalletTaException e) {
                LogC.error(TAG, "editAccessCard fail, " + issuerId, false);
                result = -1;
            }
            resultHandler.postResult(result);
        });
    }

    public void editCard(String issuerId, String cardName, String aid, EditAccessCallback callback) {
        editAccessCard(issuerId, cardName, aid, callback);
    }

    public void editCarKeyName(String issuerId, String cardName, String aid, EditAccessCallback callback) {
        editAccessCard(issuerId, cardName, aid, callback);
    }

    /** Issues a card of copyCardType from the read card data (uid / atqa) and radio data. */
    public void issueAccessCard(String passTypeId, String obuId, String cardInfo, String radioInfo,
        String copyCardType, OpenAccessCallback callback) {
        OpenAccessCardResultHandler resultHandler = new OpenAccessCardResultHandler(mainHandler, callback);
        execute("issueAccessCard", () -> {
            try {
                new OpenAccessCardOperator(context, copyCardType, cardInfo, radioInfo, passTypeId, obuId, resultHandler)
                    .issueCard();
            } catch (AccessCardOperatorException e) {
                LogC.error(TAG, "issueAccessCard fail", false);
                resultHandler.postResult(-1, null);
            }
        });
    }

    @Override
    public void openAccessCard(String passTypeId, String serialNumber, String mediaId, String cardId, String cardName,
        OpenAccessCallback callback) {
        issueAccessCard(passTypeId, serialNumber, mediaId, cardName, cardId, callback);
    }

    public void queryAccessStatus(String issuerId, String aid, QueryAccessStatusCallback callback) {
        QueryAccessCardResultHandler resultHandler = new QueryAccessCardResultHandler(mainHandler, callback);
        execute("queryAccessStatus", () -> new QueryAccessCardStatusOperator(context, resultHandler).queryStatus(aid));
    }

    @Override
    public void queryAccessCard(String passTypeId, String cardId, Context ctx) {
        queryAccessStatus(passTypeId, cardId, (int resultCode, QueryAccessStatusInfo info) ->
            LogC.info(TAG, "queryAccessCard result " + resultCode, false));
    }

    public void queryDicItem(String dicName, String itemName, QueryDicItemCallback callback) {
        execute("queryDicItem", new QueryDicItemTask(context, dicName, itemName, new QueryDicItemHandler(mainHandler, callback)));
    }

    /** Initializes the secure element; 0 on success, -1 otherwise. */
    @Override
    public void initEse(InitEseResultCallback callback) {
        execute("initEse", () -> {
            int result = new EseTsmInitLoader(context).checkAndInitEse() == RESULT_ESE_INIT_OK ? 0 : -1;
            mainHandler.post(() -> callback.onInitEseResult(result));
        });
    }
}
