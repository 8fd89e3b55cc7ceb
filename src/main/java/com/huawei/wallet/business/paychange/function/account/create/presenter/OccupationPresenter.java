/*
 * Loads occupation categories from the bundled asset "occupation.json" in a task submitted to
 * ThreadPoolFactory, parses them with Gson and passes the top-level category list to the view. A
 * null bean, a null category list or a JSON syntax error only logs, and the view is not called.
 * showOccupationList is invoked from inside that task.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.paychange.base.util.AssetsReadUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.OccupationBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.TopCategoryBean;
import com.huawei.wallet.business.paychange.function.account.create.ui.OccupationViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public class OccupationPresenter implements OccupationPresenterInterface {
    public static final String TAG = OccupationPresenter.class.getSimpleName();

    public static final String occupationFileName = "occupation.json";

    /**
     * Held strongly, unlike the weak reference in CreateSuccessPresenter, and used without a null
     * check.
     */
    public OccupationViewInterface viewInterface;

    public OccupationPresenter(OccupationViewInterface occupationViewInterface) {
        viewInterface = occupationViewInterface;
    }

    @Override
    public void loadOccupationList() {
        ThreadPoolFactory.executeByType(10010,
            TAG,
            "getOccupationList",
            new Runnable() {
                @Override
                public void run() {
                    // The asset is read inside the task, so the file read stays off the calling
                    // thread.
                    String jsonStr = AssetsReadUtil.readAssetFile(viewInterface.getContext(), occupationFileName);
                    try {
                        Gson gson = new Gson();
                        // Gson returns null for empty input, which the null check below handles.
                        OccupationBean occupationBean =
                            gson.fromJson(jsonStr, new TypeToken<OccupationBean>() {}.getType());
                        if (occupationBean == null) {
                            LogPayChange.logWarn(TAG, "json 2 List fail!", false);
                            return;
                        }
                        List<TopCategoryBean> occupationBeanList = occupationBean.getTopCategory();
                        // A file without the top-level category list returns silently, without
                        // logging.
                        if (occupationBeanList == null) {
                            return;
                        }
                        LogPayChange.logWarn(TAG, "json 2 List success!", false);
                        viewInterface.showOccupationList(occupationBeanList);
                    } catch (JsonSyntaxException e) {
                        LogPayChange.logWarn(TAG, "JsonSyntaxException is error", false);
                    }
                }
            });
    }
}
