/*
 * Fetches view statistics for topic service cards and writes them back into the card beans.
 * getStatisticsInfo turns each TopicCardBean into a PassInfo and runs the query on the shared
 * thread pool. handleStatisticsResponse applies a successful response through
 * updateServiceCardInfo and then sends message 200 to the caller's handler, if one was given.
 * Cards match statistics by pass type and service card id, and options match items by item id.
 */
package com.huawei.wallet.usercenter.main.life.recommend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.wallet.base.servicecarduv.PassInfo;
import com.huawei.wallet.base.servicecarduv.ServiceCardResponse;
import com.huawei.wallet.base.servicecarduv.ServiceCardUvServer;
import com.huawei.wallet.base.servicecarduv.UvStatInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.topic.TopicCardBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicManager {
    private Context context;

    public TopicManager(Context context2) {
        this.context = context2;
    }

    public void getStatisticsInfo(List<BaseServiceCardBean> beans, Handler handler) {
        // When the list is empty or holds no TopicCardBean, nothing is queried and no message is
        // sent.
        if (beans == null || beans.size() == 0) {
            LogC.i("TopicManager", "getStatisticsInfo,size=0 or list is null", false);
            return;
        }
        List<PassInfo> passInfos = buildPassInfos(beans);
        if (passInfos == null || passInfos.size() == 0) {
            LogC.i("TopicManager", "getStatisticsInfo,getPassInfos fail", false);
            return;
        }
        // These final copies are captured by the Runnable, so the beans are changed on a pool
        // thread rather than the caller's thread.
        final ServiceCardUvServer queryOperateServiceCard = new ServiceCardUvServer(this.context);
        final List<PassInfo> list = passInfos;
        final Handler handler2 = handler;
        final List<BaseServiceCardBean> list2 = beans;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                TopicManager.this.handleStatisticsResponse(queryOperateServiceCard, list, handler2, list2);
            }
        });
    }

    private void handleStatisticsResponse(ServiceCardUvServer queryOperateServiceCard, List passInfos, Handler handler, List beans) {
        ServiceCardResponse serviceCardResponse = queryOperateServiceCard.queryOperateServiceCard(passInfos);
        LogC.i("TopicManager", "getStatisticsInfo,responseCode = " + serviceCardResponse.getReturnCode(), false);
        // Message 200 follows every outcome: a non-zero return code, missing statistics, or a
        // finished update.
        if (serviceCardResponse.getReturnCode() != 0) {
            if (handler != null) {
                handler.sendEmptyMessage(200);
            }
        } else if (serviceCardResponse.getUvStatInfo() == null) {
            if (handler != null) {
                handler.sendEmptyMessage(200);
            }
        } else {
            updateServiceCardInfo(serviceCardResponse, beans);
            if (handler != null) {
                handler.sendEmptyMessage(200);
            }
        }
    }

    /**
     * Each statistics entry updates only the first TopicCardBean with the same pass type and
     * service card id. Totals restart from the defaults, so a repeat run does not double-count.
     * Example: defaultTotalNum 100, option A default 10, option B default 4, items A with uvTotal
     * 5 and C with uvTotal 7. A becomes 15, B stays 4, C is ignored, and the total is 105.
     */
    public void updateServiceCardInfo(ServiceCardResponse response, List<BaseServiceCardBean> list) {
        List<UvStatInfo> uvStatInfos = response.getUvStatInfo();
        String currentTime = response.getCurrentTime();
        Iterator<UvStatInfo> it = uvStatInfos.iterator();
        while (it.hasNext()) {
            UvStatInfo statInfo = it.next();
            Iterator<BaseServiceCardBean> it2 = list.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                BaseServiceCardBean cardBean = it2.next();
                if (cardBean instanceof TopicCardBean) {
                    TopicCardBean topicCardBean = (TopicCardBean) cardBean;
                    if (TextUtils.equals(topicCardBean.getPassTypeIdentifier(), statInfo.getPassType()) && TextUtils.equals(topicCardBean.getServiceCardId(), statInfo.getPassNumber())) {
                        topicCardBean.setSysTime(currentTime);
                        LogC.i("TopicManager", "getStatisticsInfo,currentTime=" + currentTime, false);
                        topicCardBean.setTotalNum(topicCardBean.getDefaultTotalNum());
                        // A null item list is treated as empty, so every option keeps its default
                        // count.
                        List<UvStatInfo.Item> itemList = statInfo.getItems() != null ? statInfo.getItems() : new ArrayList<UvStatInfo.Item>();
                        List<TopicCardBean.ServiceCardItem> serviceCardItemList = topicCardBean.getOptionsList();
                        UvStatInfo.Item latestItem = findLatestItem(itemList);
                        for (TopicCardBean.ServiceCardItem serviceCardItem : serviceCardItemList) {
                            // Each option resets to its default, then adds the first item with the
                            // same id; an option with no matching item keeps its previous
                            // operFlag.
                            serviceCardItem.setUvTotal(serviceCardItem.getDefaultNum());
                            Iterator<UvStatInfo.Item> it3 = itemList.iterator();
                            while (true) {
                                if (it3.hasNext()) {
                                    UvStatInfo.Item item = it3.next();
                                    if (TextUtils.equals(serviceCardItem.getCardItemId(), item.getItemId())) {
                                        int operFlag = item.getOperFlag();
                                        LogC.i("TopicManager", "getStatisticsInfo,itemId=" + serviceCardItem.getCardItemId() + ",operFlag=" + operFlag, false);
                                        // The latest flagged item gets operFlag 1, and every other
                                        // matched item copies the flag it was sent with.
                                        if (latestItem == null || !TextUtils.equals(latestItem.getItemId(), item.getItemId())) {
                                            serviceCardItem.setOperFlag(operFlag);
                                        } else {
                                            serviceCardItem.setOperFlag(1);
                                        }
                                        serviceCardItem.setUvTotal(serviceCardItem.getUvTotal() + item.getUvTotal());
                                        topicCardBean.setTotalNum(topicCardBean.getTotalNum() + item.getUvTotal());
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Among items with operFlag 1, returns the one with the latest time; on equal or unparsable
     * times the earlier item in the list is kept. Returns null when no item has operFlag 1.
     */
    private UvStatInfo.Item findLatestItem(List<UvStatInfo.Item> itemList) {
        if (itemList == null || itemList.size() == 0) {
            return null;
        }
        UvStatInfo.Item item = null;
        for (int index = 0; index < itemList.size(); index++) {
            if (itemList.get(index).getOperFlag() == 1) {
                if (item == null) {
                    item = itemList.get(index);
                } else if (compareTimes(itemList.get(index).getTime(), item.getTime()) > 0) {
                    item = itemList.get(index);
                }
            }
        }
        return item;
    }

    private int compareTimes(String time, String latestTime) {
        // The Z is quoted as a literal, so both times are read in the default time zone. A
        // ParseException yields 0, which never replaces the current latest item.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        int dealLine = 0;
        try {
            dealLine = simpleDateFormat.parse(time).compareTo(simpleDateFormat.parse(latestTime));
        } catch (ParseException e) {
            LogC.e("TopicManager", "deadLine ParseException happened", false);
        }
        return dealLine;
    }

    /**
     * Builds one PassInfo per TopicCardBean, in list order; other bean types are skipped.
     */
    private List<PassInfo> buildPassInfos(List<BaseServiceCardBean> beans) {
        List<PassInfo> passInfos = new ArrayList<>();
        Iterator<BaseServiceCardBean> it = beans.iterator();
        while (it.hasNext()) {
            BaseServiceCardBean baseServiceCardBean = it.next();
            if (baseServiceCardBean instanceof TopicCardBean) {
                PassInfo passInfo = new PassInfo();
                TopicCardBean topicCardBean = (TopicCardBean) baseServiceCardBean;
                passInfo.setPassType(topicCardBean.getPassTypeIdentifier());
                passInfo.setPassNumber(topicCardBean.getServiceCardId());
                passInfos.add(passInfo);
            }
        }
        return passInfos;
    }
}
