/*
 * Fetches per-card stat data for a batch of check-in service cards and turns it into face states
 * on those cards. getNetEverydayData records the batch as the current one and runs the server
 * query on a pool thread. When the reply arrives, it is used only if that batch is still current
 * and the return code is 0. The success callback matches each stat entry to a card by pass number,
 * derives a face state from the newest item, pushes the states into TipsDataManager, signals
 * download completion and posts a refresh to the main thread. Failure replies are ignored.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.wallet.base.servicecarduv.PassInfo;
import com.huawei.wallet.base.servicecarduv.ServiceCardResponse;
import com.huawei.wallet.base.servicecarduv.ServiceCardUvServer;
import com.huawei.wallet.base.servicecarduv.UvStatInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.home.checkin.CheckInManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.EveryDayConstant;
import com.huawei.wallet.usercenter.main.home.checkin.view.CheckInServiceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetEverydayOperator {

    private INetEverydayGetDataCallback dataCallback = new INetEverydayGetDataCallback() {
        @Override
        public void queryCalendarDataSuccess(ServiceCardResponse serviceCardResponse) {

            if (serviceCardResponse == null) {
                LogC.i("NetEverydayOperator", "response == null");
                return;
            }

            // An empty reply stops here, so TipsDataManager is not notified and no refresh is
            // posted.
            List<UvStatInfo> uvStatInfo = serviceCardResponse.getUvStatInfo();
            if (uvStatInfo == null || uvStatInfo.isEmpty()) {
                LogC.i("NetEverydayOperator", "uvStatInfo == null || uvStatInfo.size() == 0");
                return;
            }

            UvStatInfo uvInfo;

            if (serviceCardBeans != null) {
                for (BaseServiceCardBean tmp : serviceCardBeans) {
                    if (tmp instanceof CheckInServiceBean) {
                        CheckInServiceBean serviceBean = (CheckInServiceBean) tmp;
                        for (int i = 0; i < uvStatInfo.size(); i++) {
                            uvInfo = uvStatInfo.get(i);
                            // Each card takes the first stat entry whose pass number equals its
                            // service card id; cards with no match keep their previous face state.
                            if (serviceBean.getServiceCardId().equals(uvInfo.getPassNumber())) {
                                List<UvStatInfo.Item> items = uvInfo.getItems();
                                serviceBean.setFaceState(getFaceStateFromItems(items));
                                break;
                            }
                        }
                    }
                }
            }

            // Face states go into the shared map only for dates already present there; the finish
            // signal then lets the calendar listener react.
            TipsDataManager.getInstance().addFaceToFaceMap(serviceCardBeans);
            TipsDataManager.getInstance().pushDownloadFinish();

            // The callback runs on a pool thread, so the refresh is posted to the main looper to
            // touch UI from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    checkInManager.refresh();
                }
            });

        }

        @Override
        public void queryCalendarDataFail() {

        }
    };

    private List<BaseServiceCardBean> serviceCardBeans;

    private Context context;

    private CheckInManager checkInManager;

    public NetEverydayOperator(Context context, CheckInManager manager) {
        this.context = context;
        this.checkInManager = manager;
    }

    public void getNetEverydayData(final List<BaseServiceCardBean> cardBeans) {
        if (cardBeans != null && !cardBeans.isEmpty()) {
            // Recording the batch under the lock marks it as the newest request; the worker
            // compares against it later.
            synchronized (this) {
                serviceCardBeans = cardBeans;
            }
            ThreadPoolFactory.execute(10020, new Runnable() {
                @Override
                public void run() {
                    ServiceCardUvServer serviceCardUvServer = new ServiceCardUvServer(context);
                    ServiceCardResponse serviceCardResponse = serviceCardUvServer.queryOperateServiceCard(buildPassInfoList(cardBeans));
                    if (dataCallback == null) {
                        return;
                    }
                    synchronized (NetEverydayOperator.this) {
                        // A newer call has replaced the batch, so this stale reply is dropped to
                        // avoid writing old states over newer ones.
                        if (serviceCardBeans != cardBeans) {
                            return;
                        }
                        if (serviceCardResponse == null) {
                            dataCallback.queryCalendarDataFail();
                        } else {
                            // A non-zero return code is treated the same as no reply.
                            if (serviceCardResponse.returnCode != 0) {
                                dataCallback.queryCalendarDataFail();
                            } else {
                                dataCallback.queryCalendarDataSuccess(serviceCardResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns -1 when there are no items or the newest item's operFlag is 0. Otherwise it maps
     * that item's itemId to a face position. The sort reorders the caller's list in
     * place.
     */
    private int getFaceStateFromItems(List<UvStatInfo.Item> items) {
        int ans = -1;
        if (items == null || items.isEmpty()) {
            return ans;
        }
        // compareTime orders items newest first, so index 0 becomes the latest item.
        Collections.sort(items, NetEverydayOperator::compareTime);
        String status = items.get(0).getItemId();
        if (items.get(0).getOperFlag() == 0) {
            ans = -1;
        } else {
            ans = EveryDayConstant.getPositionFromFaceNetFlag(status);
        }
        return ans;
    }

    /**
     * Sorts in descending time-string order: for times "b" and "a", "a".compareTo("b") is
     * negative, so the item with "b" comes first. An item with an empty or null time is placed
     * after the item it is compared with, and a null t1 time is compared as "".
     */
    private static int compareTime(UvStatInfo.Item t1, UvStatInfo.Item t2) {
        if (TextUtils.isEmpty(t2.getTime())) {
            return -1;
        }
        String t1Time = t1.getTime();
        if (t1Time == null) {
            t1Time = "";
        }
        return t2.getTime().compareTo(t1Time);
    }

    /**
     * Builds one PassInfo per card, in the same order, carrying the card's pass type and service
     * card id for the query.
     */
    private List<PassInfo> buildPassInfoList(final List<BaseServiceCardBean> cardBeans) {
        List<PassInfo> ans = new ArrayList<>();
        for (BaseServiceCardBean cardBean : cardBeans) {
            PassInfo passInfo = new PassInfo();
            passInfo.setPassType(cardBean.getPassTypeIdentifier());
            passInfo.setPassNumber(cardBean.getServiceCardId());
            ans.add(passInfo);
        }
        return ans;
    }

    public interface INetEverydayGetDataCallback {
        void queryCalendarDataSuccess(ServiceCardResponse serviceCardResponse);

        void queryCalendarDataFail();
    }
}
