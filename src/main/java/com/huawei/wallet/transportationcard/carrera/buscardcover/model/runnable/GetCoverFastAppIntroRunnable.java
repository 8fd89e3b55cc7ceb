/*
 * Looks up the introduction card for one group product through the service-card loader and reports
 * each matching entry to the caller. run hands a Handler to ServiceCardUtil.loadData with request
 * code GET_INTRO_SERVICE_CARD. The handler routes a message with that code to handleIntroData,
 * which converts the raw list and filters it against the stored item.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverFastAppIntroBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.adapter.CoverFastAppIntroAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;

import java.util.List;

public class GetCoverFastAppIntroRunnable implements Runnable {
    /**
     * Request code passed to the loader and matched against msg.what in the handler.
     */
    public static final int GET_INTRO_SERVICE_CARD = 0;
    private static final String logTag = GetCoverFastAppIntroRunnable.class.getSimpleName();
    private Context context;
    private GroupProductItem item;
    private GetCoverFastAppIntroCallBack callBack;

    public interface GetCoverFastAppIntroCallBack {
        void getFastAppIntroCallBack(CoverFastAppIntroBean bean);
    }

    public GetCoverFastAppIntroRunnable(GroupProductItem item, Context context, GetCoverFastAppIntroCallBack callBack) {
        this.item = item;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        // The handler is created with the no-argument constructor, so its messages are handled on
        // the Looper of the thread that calls run.
        DealSearchCardHandler dealSearchCardHandler = new DealSearchCardHandler();
        ServiceCardUtil.loadData(context, "traffic_cover_intro",
                dealSearchCardHandler, GET_INTRO_SERVICE_CARD);
    }

    private void handleIntroData(Object callBackParams) {
        List introData = (List) callBackParams;
        CoverFastAppIntroAdapter adapter = new CoverFastAppIntroAdapter();
        List<BaseServiceCardBean> introList = adapter.getDataFromJson(introData);
        if (!ListUtils.isEmpty(introList)) {
            for (BaseServiceCardBean intro : introList) {
                CoverFastAppIntroBean introBean = (CoverFastAppIntroBean) intro;
                // An entry matches when its group product id equals the item's group id and its
                // fast-app URL contains the item's product id. Every match triggers its own
                // callback, so the caller may get none, one or several.
                if (TextUtils.equals(introBean.getGroupProductId(), item.getGroupId())
                        && introBean.getFastAppUrl().contains(item.getProductId())) {
                    if (callBack != null) {
                        callBack.getFastAppIntroCallBack(introBean);
                    }
                }
            }
        }

    }

    /**
     * Only messages whose what equals GET_INTRO_SERVICE_CARD are processed; all others are
     * ignored.
     */
    class DealSearchCardHandler extends Handler {
        private DealSearchCardHandler() {

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_INTRO_SERVICE_CARD: {
                    handleIntroData(msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
