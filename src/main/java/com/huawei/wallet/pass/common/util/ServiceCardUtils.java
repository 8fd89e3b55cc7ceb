/*
 * Finds the service card for one pass type within a pass type group and reports it through a
 * callback. findServiceCard resolves the ServiceCard component, then, in a pool task, requests all
 * service cards of the group given at construction. It parses the returned JSON strings with
 * OverseaMemberCardJsonAdapter and matches them by pass type. The context and group are public
 * fields used by every lookup made through the instance.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.membership.common.adapter.OverseaMemberCardJsonAdapter;

import java.util.List;

public class ServiceCardUtils {
    public static final String className = ServiceCardUtils.class.getName();

    public String passTypeGroup;

    public Context context;

    /**
     * ServiceCardUtils construction
     *
     * @param context        context
     * @param passTypeGroup  passTypeGroup
     */
    public ServiceCardUtils(Context context, String passTypeGroup) {
        this.context = context;
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * find card by passType
     *
     * @param passType passType
     * @param callback callback
     */
    public void findServiceCard(final String passType, final Callback callback) {
        // With a null callback or pass type, the call returns and neither callback method runs.
        if (callback == null || passType == null) {
            return;
        }
        // The component is resolved on the caller's thread; only the request runs in the pool
        // task.
        final IServiceCard serviceCard = ComponentRepository
                .b()
                .lookup("ServiceCard")
                .b(IServiceCard.class);
        ThreadPoolFactory.executeByType(10010, className, "find", new Runnable() {
            @Override
            public void run() {
                LogC.debug(className, "find passTypeGroup == " + passTypeGroup, false);

                serviceCard.requestServiceCard(context, passTypeGroup, null,
                        new IServiceCardCallBack<List<String>>() {
                            @Override
                            public void onSuccess(List<String> servicePassList) {
                                LogC.info(className, "find callSuccess start", false);
                                List<BaseServiceCardBean> cardBeanList = new OverseaMemberCardJsonAdapter()
                                        .getDataFromJson(servicePassList);
                                if (cardBeanList != null) {
                                    for (BaseServiceCardBean cardBean : cardBeanList) {
                                        // Only the first bean whose passTypeIdentifier equals
                                        // passType, ignoring case, counts. If that bean is not a
                                        // MainSubTitleBean, the method returns without calling
                                        // either callback method.
                                        if (passType.equalsIgnoreCase(cardBean.getPassTypeIdentifier())) {
                                            if (cardBean instanceof MainSubTitleBean) {
                                                LogC.info(className, "find callback.onFind", false);
                                                callback.onFound((MainSubTitleBean) cardBean);
                                            }
                                            return;
                                        }
                                    }
                                }
                                // Reached when the parsed list is null or no bean matches the pass
                                // type.
                                LogC.info(className, "find callback.onFailed", false);
                                callback.onFailed();
                            }

                            @Override
                            public void onError(String s) {
                                LogC.debug(className, "find callError == ", false);
                                callback.onFailed();
                            }
                        });
            }
        });
    }

    /**
     * callback
     */
    public interface Callback {
        /**
         * One of the two methods runs per accepted lookup, except when the matching bean is not a
         * MainSubTitleBean; then neither runs.
         */
        void onFound(MainSubTitleBean cardBean);

        void onFailed();
    }
}
