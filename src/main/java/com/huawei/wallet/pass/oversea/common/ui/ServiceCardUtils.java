/*
 * Finds one service card by pass type identifier within a given pass group and reports the result
 * through Callback. find returns at once when the identifier or callback is null. Otherwise it
 * fetches the group's card list on the shared thread pool, converts the JSON with
 * OverseaMemberCardJsonAdapter, and takes the first card whose identifier matches ignoring case.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.oversea.loyalty.adapter.OverseaMemberCardJsonAdapter;

import java.util.List;

public class ServiceCardUtils {
    private static final String TAG = ServiceCardUtils.class.getName();

    private Context context;

    private String passTypeGroup;

    public ServiceCardUtils(Context context, String passTypeGroup) {
        this.context = context;
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * onFind receives the match; onFailed covers a service error, a null parsed list and the case
     * where no card matches.
     */
    public interface Callback {
        void onFind(MainSubTitleBean cardBean);
        void onFailed();
    }

    public void find(final String passTypeIdentifier, final Callback callback) {
        // Nothing is reported when either argument is null.
        if (callback == null || passTypeIdentifier == null) {
            return;
        }
        final IServiceCard serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogC.d(TAG, "find passTypeGroup == " + passTypeGroup, false);
                serviceCard.asyncQueryServiceCardList(context, passTypeGroup, null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object data) {
                        parseCardData((List<String>) data);
                    }

                    public void parseCardData(List<String> dataJson) {
                        LogC.i(TAG, "find callSuccess start", false);
                        OverseaMemberCardJsonAdapter serviceCardAdapter = new OverseaMemberCardJsonAdapter();
                        List<BaseServiceCardBean> cardList = serviceCardAdapter.getDataFromJson(dataJson);
                        if (cardList != null) {
                            for (BaseServiceCardBean bean : cardList) {
                                // Only the first case-insensitive match counts; "ABC" matches a
                                // card with "abc". If that card is not a MainSubTitleBean, the
                                // method returns without calling either callback method.
                                if (passTypeIdentifier.equalsIgnoreCase(bean.getPassTypeIdentifier())) {
                                    if (bean instanceof MainSubTitleBean) {
                                        LogC.i(TAG, "find callback.onFind", false);
                                        callback.onFind((MainSubTitleBean) bean);
                                    }
                                    return;
                                }
                            }
                        }
                        LogC.i(TAG, "find callback.onFailed", false);
                        callback.onFailed();
                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.d(TAG, "find callError == " + errorCode, false);
                        // A query error also ends in onFailed, with the error code only logged.
                        callback.onFailed();
                    }
                });
            }
        });
    }
}
