/*
 * Keeps a list of bank card list listeners for each refresh type string, and pushes card lists to
 * them. Callers register through addListener or registerListener. refreshListeners then delivers
 * to one type, while notifyAllListeners delivers to every type. Creating the singleton and every
 * use of listenerMap synchronize on the one static LOCK, so callbacks run while that lock is held.
 */
package com.huawei.wallet.business.financialcommon.api.refresh;

import com.huawei.wallet.business.financialcommon.api.refresh.bean.RefreshListenerBean;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardRefresher {
    public static final String TAG = "BankCardRefresher";

    /**
     * Zero-length array used only as a monitor, shared by getInstance and every listener method.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * 刷新监听相关
     */
    public HashMap<String, List<RefreshListenerBean>> listenerMap = new HashMap<>(16);

    /**
     * Volatile so that the double-checked read in getInstance sees a fully built object.
     */
    public static volatile BankCardRefresher INSTANCE = null;

    /**
     * 获取单例对象.
     *
     * @return BankCardRefresher
     */
    public static BankCardRefresher getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BankCardRefresher();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 添加刷新监听
     *
     * @param listener 刷新监听
     * @param type     更新类型
     */
    public void addListener(BankCardListInfoListener listener, String type) {
        // Duplicates are found per type with equals, skipping beans whose listener was cleared;
        // the same listener can still be registered under several types.
        synchronized (LOCK) {
            if (listenerMap.containsKey(type)) {
                List<RefreshListenerBean> listenerList = listenerMap.get(type);
                for (RefreshListenerBean listenerBean : listenerList) {
                    if (listenerBean.getListener() == null) {
                        continue;
                    }
                    if (listenerBean.getListener().equals(listener)) {
                        LogC.info(TAG, "addBankCardListInfoListener repeatedly type is " + type, false);
                        return;
                    }
                }
                RefreshListenerBean refreshListenerBean = new RefreshListenerBean();
                refreshListenerBean.setListener(listener);
                listenerList.add(refreshListenerBean);
                listenerMap.put(type, listenerList);
                LogC.info(TAG, "addBankCardListInfoListener type is " + type + " index is " + (listenerList.size() - 1), false);
            } else {
                List<RefreshListenerBean> listIn = new ArrayList<>();
                RefreshListenerBean bean = new RefreshListenerBean();
                bean.setListener(listener);
                listIn.add(bean);
                listenerMap.put(type, listIn);
                LogC.info(TAG, "addBankCardListInfoListener firstly type is " + type, false);
            }
        }
    }

    /**
     * 获取所有刷新监听
     *
     * @param type 刷新类型
     * @return 对应类型的刷新监听
     */
    public List<RefreshListenerBean> getListeners(String type) {
        // Returns the live list from the map, so changes to it affect later notifications. An
        // unknown type gets a new empty list that is not stored.
        synchronized (LOCK) {
            List<RefreshListenerBean> listeners = null;
            if (listenerMap.containsKey(type)) {
                listeners = listenerMap.get(type);
            }
            if (null == listeners) {
                return new ArrayList<>();
            }
            return listeners;
        }
    }

    /**
     * 通知所有监听的listener.
     *
     * @param cards cards
     */
    public void notifyAllListeners(List<UniCardInfo> cards) {
        // Every non-null listener of every type gets the same cards list object, not a copy, with
        // its own type key as the first argument. needRefresh is neither checked nor changed here.
        synchronized (LOCK) {
            for (Map.Entry<String, List<RefreshListenerBean>> entry : listenerMap.entrySet()) {
                List<RefreshListenerBean> listenerList = entry.getValue();
                if (null != listenerList) {
                    for (RefreshListenerBean refreshListenerBean : listenerList) {
                        if (refreshListenerBean.getListener() != null) {
                            refreshListenerBean.getListener().onBankCardListLoaded(entry.getKey(), cards);
                        }
                    }
                }
            }
        }
    }

    /**
     * 通知监听刷新卡列表
     *
     * @param list           待刷新卡列表
     * @param type           刷新类型
     * @param isServerChange 是否服务器返回有更新
     */
    public void refreshListeners(List<UniCardInfo> list, String type, boolean isServerChange) {
        // Only listeners of the given type are called, from the last registered to the first, so a
        // callback that removes its own entry does not disturb the rest of the loop.
        synchronized (LOCK) {
            List<RefreshListenerBean> listeners = null;
            if (listenerMap.containsKey(type)) {
                listeners = listenerMap.get(type);
            }
            if (listeners != null) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    List<UniCardInfo> listTemp = null;
                    // Each listener gets its own copy of the list, so one listener changing it
                    // does not affect the next; a null list is passed on as null.
                    if (list != null) {
                        listTemp = new ArrayList<>();
                        listTemp.addAll(list);
                    }
                    BankCardListInfoListener listener = listeners.get(i).getListener();
                    // 不是刷新状态强制刷新，刷新状态如果服务器更新状态则刷新
                    LogC.info(TAG, "refreshCardListInfo isRefrsh " + listeners.get(i).getNeedRefresh() +
                        " isChange " + isServerChange + " type is " + type + " index is " +
                        i + " bankCardListInfoListener is null " + (null == listener), false);
                    // A bean whose needRefresh is false is always called and then marked. Once
                    // marked, it is called only when isServerChange is true, so two calls with
                    // isServerChange false reach such a bean once.
                    if (!listeners.get(i).getNeedRefresh()) {
                        listeners.get(i).setNeedRefresh(true);
                        if (listener != null) {
                            listener.onBankCardListLoaded(type, listTemp);
                        }
                    } else {
                        if (!(!isServerChange || listener == null)) {
                            listener.onBankCardListLoaded(type, listTemp);
                        }
                    }
                }
            } else {
                LogC.info(TAG, "refreshCardListInfo listeners is null type is " + type, false);
            }
        }
    }

    /**
     * Alias for addListener, with the same duplicate check.
     */
    public void registerListener(BankCardListInfoListener listener, String type) {
        addListener(listener, type);
    }

    /**
     * Alias for removeListener.
     */
    public void unregisterListener(BankCardListInfoListener listener, String type) {
        removeListener(listener, type);
    }

    /**
     * 删除刷新监听
     *
     * @param listener 刷新监听
     * @param type     刷新类型
     */
    public void removeListener(BankCardListInfoListener listener, String type) {
        // index counts the beans visited up to the match, so it is the matching bean's position.
        // The listener is cleared before the bean is removed. When nothing matches, the list is
        // left unchanged.
        synchronized (LOCK) {
            int index = -1;
            if (listenerMap.containsKey(type)) {
                List<RefreshListenerBean> listenerList = listenerMap.get(type);
                boolean remove = false;
                for (RefreshListenerBean listenerBean : listenerList) {
                    index++;
                    if (listenerBean.getListener() == null) {
                        continue;
                    }
                    if (listenerBean.getListener().equals(listener)) {
                        listenerBean.setListener(null);
                        remove = true;
                        break;
                    }
                }
                if (index >= 0 && remove) {
                    listenerList.remove(index);
                    LogC.info(TAG, "removeBankCardListInfoListener type is " + type + " index is " + index, false);
                }
                listenerMap.put(type, listenerList);
            }
        }
    }
}
