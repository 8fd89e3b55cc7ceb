/*
 * Fetches card store data in the background and reports results through the monitor it extends.
 * getInstance builds one shared instance around a context that later calls reuse. loadPassData
 * subscribes on a pool thread to cinema ticket passes and forwards each callback result to the
 * monitor's notifyAll. requestData asks the server for the ranking list on a pool thread. Both
 * methods return at once and leave the work to the thread pool.
 */
package com.huawei.wallet.pass.cardstore.logic;

import android.content.Context;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.cardstore.logic.data.server.callback.QueryCardStoreForServerCallBack;
import com.huawei.wallet.pass.cardstore.logic.data.server.request.QueryCardStoreRequest;
import com.huawei.wallet.pass.cardstore.logic.monitor.CardStoreBaseMonitor;
import com.huawei.wallet.pass.cardstore.logic.data.server.task.QueryCardStoreTask;
import com.huawei.wallet.pass.common.server.passserver.PassCmdConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * CardStore Data Manager
 *
 */
public class CardStoreLogicManager extends CardStoreBaseMonitor implements ICardStoreLogicManager
{
    /**
     * Guards the first creation in getInstance; the volatile instance field lets the unlocked null
     * check see a fully built object.
     */
    public static final byte[] SYNC_LOCK = new byte[0];
    private static volatile CardStoreLogicManager instance = null;
    private Context context;

    private CardStoreLogicManager(Context context) {
        this.context = context;
    }

    public static CardStoreLogicManager getInstance(Context context) {
        // A null context falls back to the application context, and the chosen context is kept
        // only on the first call, since later calls return the existing instance.
        Context mContext = context == null ? PayCommonContext.getInstance().getApplicationContext() : context;
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance.
                if (instance == null) {
                    instance = new CardStoreLogicManager(mContext);
                }
            }
        }
        return instance;
    }

    public void loadPassData() {
        Runnable task = new Runnable() {
            public void run() {
                LogC.i("CardStoreLogicManager", "loadData run ", false);
                List<String> passType = new ArrayList();
                passType.add("ticket_cinema");

                new IPassManagerImpl().subscribePassData(passType, new IPassDataCallback() {
                    public void notifyResult(List<IPassData> list) {
                        if (list != null) {
                            LogC.i("CardStoreLogicManager", "refreshInfoList list.size : " + list.size(), false);
                            // A non-null list reaches the monitor's notifyAll with true; the
                            // return keeps the null branch below from also running.
                            CardStoreLogicManager.getInstance(CardStoreLogicManager.this.context).notifyAll(list, true);
                            return;
                        }
                        LogC.e("CardStoreLogicManager", "refreshInfoList list == null ", false);
                        // A null result still reaches the monitor, as null with false.
                        CardStoreLogicManager.getInstance(CardStoreLogicManager.this.context).notifyAll(null, false);
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * The request is queued on the thread pool. The result reaches the caller only through the
     * callback passed to the ranking list task.
     */
    public void requestData(final QueryCardStoreForServerCallBack callback) {
        LogC.i("CardStoreLogicManager", " requestData ", false);

        Runnable task = new Runnable() {
            public void run() {
                QueryCardStoreRequest queryCardStoreRequest = new QueryCardStoreRequest();
                // The ranking list address comes from the getRankingList command and the
                // WalletTrusteeship name, resolved with the manager's stored context.
                String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.getRankingList,
                    "WalletTrusteeship", null, CardStoreLogicManager.this.context);
                new QueryCardStoreTask(CardStoreLogicManager.this.context, url, callback).processTask(queryCardStoreRequest);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }
}
