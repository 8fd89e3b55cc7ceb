/*
 * Sends events to the virtual-card server and caches them in a local database when they cannot be
 * sent. An online report submits two background tasks. ReportTask posts the new events and saves
 * them to the database if the server answers with a non-zero code or nothing. DBTask sends up to
 * 50 cached rows and deletes them only after a zero return code. Offline reports go straight to
 * the database, so cached events leave it only when a later online report starts a DBTask. One
 * shared instance from getInstance owns the database manager that both tasks reach through
 * getDbManager.
 */
package com.huawei.nfc.carrera.logic.util.hiserverevent;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.hiserverevent.db.manager.EventDBManager;
import com.huawei.nfc.carrera.logic.util.hiserverevent.db.model.DBHiEvent;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.hiserverevent.model.HiEvent;
import com.huawei.nfc.carrera.server.hiserverevent.request.HiServerEventRequest;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.List;

public class HiServerEventManager
{
    public static final String LOG_TAG = "HiServerEventManager: ";

    /**
     * Guards creation of the singleton so that concurrent first calls to getInstance build only
     * one manager.
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * Each DBTask holds this lock for its whole query-send-delete cycle, so two flushes run one
     * after the other and the second queries only after the first has deleted what it sent.
     */
    public static final Object DB_TASK_LOCK = new Object();

    public static HiServerEventManager INSTANCE;

    public Context context;

    public EventDBManager dbManager;

    /**
     * 构造函数
     *
     * @param context context
     */
    public HiServerEventManager(Context context)
    {
        // Keeps the application context rather than the caller's, since the instance lives in a
        // static field for the life of the process.
        this.context = context.getApplicationContext();

        /**
         * 初始化数据库
         */
        dbManager = new EventDBManager(this.context);
    }

    /**
     * 获取新单例
     *
     * @param context 上下文
     * @return 新单例
     */
    public static HiServerEventManager getInstance(Context context)
    {
        // The first caller's context builds the instance; later calls return it and ignore their
        // context argument.
        synchronized (INSTANCE_LOCK)
        {
            if (INSTANCE != null)
            {
                return INSTANCE;
            }
            else
            {
                INSTANCE = new HiServerEventManager(context);
                return INSTANCE;
            }
        }
    }

    /**
     * 上报事件
     *
     * @param event event
     */
    public void reportEvent(HiEvent event)
    {
        // When online, the event is sent at once and a DBTask is queued to flush previously cached
        // events; when offline, it is only cached.
        if (NetworkUtil.isNetworkConnected(context))
        {
            List<HiEvent> events = new ArrayList<HiEvent>();
            events.add(event);

            ThreadPoolFactory.execute(ThreadPoolFactory.getDefaultExecutor(),
                    10020, LOG_TAG, "ReportTask", new ReportTask(context, events));

            ThreadPoolFactory.execute(ThreadPoolFactory.getDefaultExecutor(),
                    10020, LOG_TAG, "DBTask", new DBTask(context));

        }
        else
        {
            /**
             * 网络不可以，先缓存数据库
             */
            dbManager.saveEvent(event);
        }
    }

    /**
     * 上报事件
     *
     * @param eventParamsList eventParamsList
     */
    public void reportEvents(List<HiEvent> eventParamsList)
    {
        // Copies the caller's list before any task runs, because
        // HiServerEventUtil.reportSceneEvent clears the list it passes in right after this call
        // returns.
        List<HiEvent> events = new ArrayList<HiEvent>();
        for (int i = 0; i < eventParamsList.size(); i++)
        {
            if (i < eventParamsList.size())
            {
                events.add(eventParamsList.get(i));
            }
        }

        if (NetworkUtil.isNetworkConnected(context))
        {
            ThreadPoolFactory.execute(ThreadPoolFactory.getDefaultExecutor(),
                    10020, LOG_TAG, "ReportTask", new ReportTask(context, events));
            ThreadPoolFactory.execute(ThreadPoolFactory.getDefaultExecutor(),
                    10020, LOG_TAG, "DBTask", new DBTask(context));
        }
        else
        {
            /**
             * 网络不可以，先缓存数据库
             */
            for (HiEvent event : events)
            {
                dbManager.saveEvent(event);
            }
        }
    }

    public static Object getDbTaskLock() {
        return DB_TASK_LOCK;
    }

    public class ReportTask implements WalletRunnable
    {
        public Context context;

        public List<HiEvent> events;

        private ReportTask(Context context, List<HiEvent> events) {
            this.context = context;
            this.events = events;
        }

        @Override
        public void run() {
            final WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "VirtualCard");

            HiServerEventRequest request = new HiServerEventRequest();
            request.setEvents(events);
            request.setIsNeedServiceTokenAuth(true);
            CardServerBaseResponse response = server.reportHiServerEvent(request);

            // A missing response is turned into return code -1 so that it takes the same failure
            // path as a server error.
            if (response == null) {
                LogC.error(LOG_TAG, "response == null", false);
                response = new CardServerBaseResponse();
                response.returnCode = -1;
            }

            LogC.info(LOG_TAG, "response.returnCode=" + response.returnCode, false);

            // Any non-zero code caches every event of this report; a later DBTask resends them,
            // and nothing retries them here.
            if (0 != response.returnCode) {
                LogC.info(LOG_TAG, " report fail--response.returnCode" + response.returnCode, false);
                for (HiEvent event : events) {
                    HiServerEventManager.getDbManager(HiServerEventManager.this).saveEvent(event);
                }
            }
        }
    }

    public class DBTask implements WalletRunnable {
        public Context context;

        public List<DBHiEvent> queriedEvents;

        private DBTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {

            synchronized (HiServerEventManager.getDbTaskLock()) {
                queriedEvents = HiServerEventManager.getDbManager(HiServerEventManager.this).queryEvents();
                if (null == queriedEvents || queriedEvents.isEmpty()) {
                    LogC.info(LOG_TAG, "queryEventData：null no data need to report", false);
                    return;
                }

                LogC.info(LOG_TAG, "queryEventData：size = " + queriedEvents.size(), false);

                final List<HiEvent> events = new ArrayList<HiEvent>();
                // Sends at most 50 rows per run. With 120 cached rows, this sends rows 0 to 49
                // and, on success, deletes those 50, leaving 70 for the next DBTask.
                for (int j = 0, index = queriedEvents.size() > 50 ? 50 : queriedEvents.size(); j < index; j++) {
                    events.add(queriedEvents.get(j).toHiEvent());
                }

                final WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "VirtualCard");

                HiServerEventRequest request = new HiServerEventRequest();
                request.setEvents(events);
                request.setIsNeedServiceTokenAuth(true);
                CardServerBaseResponse response = server.reportHiServerEvent(request);

                if (response == null) {
                    LogC.error(LOG_TAG, "response == null", false);
                    response = new CardServerBaseResponse();
                    response.returnCode = -1;
                }

                LogC.info(LOG_TAG, "response.returnCode=" + response.returnCode, false);

                // On failure nothing is deleted, so the next DBTask picks up the same rows again.
                if (0 != response.returnCode) {
                    LogC.info(LOG_TAG, " 上报失败--response.returnCode" + response.returnCode, false);
                }
                else {
                    // Deletes the same leading rows that were sent, passing the queried DBHiEvent
                    // objects rather than the converted HiEvents.
                    for (int i = 0, index = queriedEvents.size() > 50 ? 50 : queriedEvents.size(); i < index; i++) {
                        HiServerEventManager.getDbManager(HiServerEventManager.this).removeEvent(queriedEvents.get(i));
                    }
                }
            }
        }
    }

    /**
     * The inner tasks call this static accessor with HiServerEventManager.this to reach the outer
     * instance's database manager.
     */
    public static EventDBManager getDbManager(HiServerEventManager manager) {
        return manager.dbManager;
    }
}
