/*
 * Keeps one process-wide store of calendar face items keyed by an integer built from year, month
 * and day. setServiceCardItemsToFaceItems creates an entry per dated check-in card, and
 * addFaceToFaceMap later copies face states onto existing entries. Lookups by date or key and the
 * first and last keys read from the same sorted map. The store also holds a service id, a tips
 * listener that reports download progress and loads remaining cards on a pool thread, and a
 * calendar callback that is told when face data is finished. Map access is synchronized on the
 * instance; the listener and callback fields are not.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.view.CheckInServiceBean;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TipsDataManager {
    private CalendarCallBack calendarCallback;

    private IGetTipsServiceCardListener tipsListener;

    private static final TipsDataManager instance = new TipsDataManager();

    /**
     * Cache for getFaceMapKey, shared by all callers and guarded by the class lock.
     */
    private static int cachedYear;
    private static int cachedMonth;
    private static int cachedBaseKey;

    public static TipsDataManager getInstance() {
        return instance;
    }

    private String serviceId;

    /**
     * The comparator orders keys ascending, so because keys are built as year, month, day digits,
     * iteration and first and last keys follow calendar order.
     */
    private Map<Integer, CalendarUserFaceItem> faceItemMap = new TreeMap<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return compareKeys(o1, o2);
        }

        public int compareKeys(Integer s, Integer e) {
            if (s < e) {
                return -1;
            } else if(s.equals(e)) {
                return 0;
            } else {
                return 1;
            }
        }
    });

    public synchronized void setServiceCardItemsToFaceItems(List<BaseServiceCardBean> serviceCardBeans){
        if (serviceCardBeans == null || serviceCardBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < serviceCardBeans.size(); ++i) {
            BaseServiceCardBean serviceBean = serviceCardBeans.get(i);
            if (!(serviceBean instanceof CheckInServiceBean)) {
                // The loop stops at the first bean that is not a check-in bean; any beans after it
                // are not read.
                break;
            }
            CheckInServiceBean bean = (CheckInServiceBean) serviceBean;
            int key = getFaceMapKey(bean.getYear(), bean.getMonth(), bean.getDayOfMonth());
            // Beans with a zero year, month or day are skipped, so no entry is created for an
            // incomplete date.
            if (bean.getYear() == 0) {
                continue;
            }
            if (bean.getDayOfMonth() == 0) {
                continue;
            }
            if (bean.getMonth() == 0) {
                continue;
            }
            // An existing entry for the same date is kept, so the first bean for a date wins.
            if (faceItemMap.containsKey(key)) {
                continue;
            }
            CalendarUserFaceItem item = new CalendarUserFaceItem();
            item.setPassType(bean.getPassTypeIdentifier());
            item.setPassNumber(bean.getServiceCardId());
            item.setMonth(bean.getMonth());
            item.setYear(bean.getYear());
            item.setDayOfMonth(bean.getDayOfMonth());
            faceItemMap.put(key, item);
        }
    }

    public synchronized void addFaceToFaceMap(List<BaseServiceCardBean> serviceCardBeans) {
        if (serviceCardBeans == null || serviceCardBeans.isEmpty()) {
            return;
        }

        for (BaseServiceCardBean serviceBean : serviceCardBeans) {
            if (!(serviceBean instanceof CheckInServiceBean)) {
                // As when filling the map, the first non-check-in bean ends the loop.
                break;
            }

            CheckInServiceBean bean = (CheckInServiceBean) serviceBean;
            int key = getFaceMapKey(bean.getYear(), bean.getMonth(), bean.getDayOfMonth());
            // Only dates already added by setServiceCardItemsToFaceItems are updated; beans for
            // other dates are ignored.
            if (faceItemMap.containsKey(key)) {
                faceItemMap.get(key).setFaceState(bean.getFaceState());
            }
        }


    }

    /**
     * Returns the smallest key, or 0 when the map is empty.
     */
    public synchronized int getFirstDate() {
        Integer[] dates = faceItemMap.keySet().toArray(new Integer[]{});
        if (dates != null && dates.length > 0) {
            return dates[0];
        }
        return 0;
    }

    /**
     * Returns the largest key, or 0 when the map is empty.
     */
    public synchronized int getLastDate() {
        Integer[] dates = faceItemMap.keySet().toArray(new Integer[]{});
        if (dates != null && dates.length > 0) {
            return dates[dates.length - 1];
        }
        return 0;
    }

    public synchronized CalendarUserFaceItem getFaceItemByTime(int year, int month, int date) {
        int key = getFaceMapKey(year, month, date);
        return faceItemMap.get(key);
    }

    public synchronized CalendarUserFaceItem getFaceItemByTime(int faceKey) {
        return faceItemMap.get(faceKey);
    }

    /**
     * Example: year 1, month 2, day 3 gives base 1*10000 + 2*100 = 10200 and key 10203. The base
     * is recomputed only when the year or month changes, and the method is static synchronized so
     * the three cached fields always change together.
     */
    public static synchronized int getFaceMapKey(int year, int month, int date) {

        // key layout: yyyyMMdd as an integer, base part cached per year and month
        if (cachedMonth != month || cachedYear != year) {
            cachedMonth = month;
            cachedYear = year;
            cachedBaseKey = cachedYear * 10000 + cachedMonth * 100;
        }

        int key = cachedBaseKey + date;

        return key;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setGetTipsServiceCardListener(IGetTipsServiceCardListener listener) {
        this.tipsListener = listener;
    }

    public void setCalendarCallback(CalendarCallBack calendarCallback) {
        this.calendarCallback = calendarCallback;
    }
    /**
     * Returns false when no listener has been registered.
     */
    public boolean isFinishDownloadServiceCard() {
        if (tipsListener != null) {
            return tipsListener.isDownloadAllServiceCard();
        }
        return false;
    }

    /**
     * The listener's addAll runs on a pool thread and its boolean result is not used; nothing
     * happens if no listener is set.
     */
    public void addAllLeftServiceCard() {
        ThreadPoolFactory.execute(10010, new Runnable() {
            @Override
            public void run() {
                if (tipsListener != null) {
                    tipsListener.addAll();
                }
            }
        });

    }

    /**
     * Does nothing when no calendar callback is registered.
     */
    public void pushDownloadFinish() {
        if (calendarCallback != null) {
            calendarCallback.addFinish();
        }
    }

    public interface IGetTipsServiceCardListener {
        boolean isDownloadAllServiceCard();

        boolean addAll();
    }

    public interface BaseCallback {
    }

    public interface CalendarCallBack extends BaseCallback{
        void addFinish();
    }
}
