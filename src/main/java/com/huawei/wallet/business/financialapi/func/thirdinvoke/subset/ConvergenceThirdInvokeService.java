/*
 * Handles deeplinks with biz "convergence" and the home action by opening the wallet package's
 * main activity on a requested sub tab. dealDeeplink filters by biz and action, reads the optional
 * subTab parameter and calls openHomeTab. It then returns a response whose report event key is
 * built from the action and sub tab; any other request yields null.
 */
package com.huawei.wallet.business.financialapi.func.thirdinvoke.subset;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Map;

/**
 * 聚合DeepLink处理
 *
 */
public class ConvergenceThirdInvokeService implements ThirdInvokeHandler {
    public static final String PACKAGE_NAME = "com.huawei.wallet";

    public static final String BIZ_NAME = "convergence";

    public static final String ACTION_HOME = "com.huawei.wallet.intent.action.CONVERGENCE.HOME";

    public static final String KEY_SUB_TAB = "subTab";

    /**
     * Targets MainActivity explicitly, passing the sub tab and refresh_login set to false. Inside
     * the app's own task, CLEAR_TOP with REORDER_TO_FRONT reuses the existing activity stack;
     * otherwise NEW_TASK with CLEAR_TASK starts a fresh task.
     */
    public void openHomeTab(Activity activity, String subTab) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setAction("android.huawei.action.ACTION_SHOW_HUAWEICARD");
        intent.putExtra(KEY_SUB_TAB, subTab);
        intent.putExtra("refresh_login", false);
        intent.setPackage(PACKAGE_NAME);
        intent.setClassName(PACKAGE_NAME, "com.huawei.wallet.view.MainActivity");
        if (CommonUtil.isInAppTask(activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.cp3_activity_slide_right_out);
    }

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        if (!BIZ_NAME.equals(request.getBiz())) {
            return null;
        }

        if (ACTION_HOME.equals(request.getAction())) {
            Map<String, String> paramMap = request.getParamMap();
            // A missing parameter map or key falls back to an empty sub tab, so openHomeTab never
            // receives null.
            String subTab = paramMap != null ? paramMap.get(KEY_SUB_TAB) : null;
            subTab = subTab != null ? subTab : "";
            openHomeTab(activity, subTab);
            // An empty sub tab gives "convergence_" + ACTION_HOME, and a sub tab of "card" gives
            // "convergence_" + ACTION_HOME + "_card".
            String reportEventKey = TextUtils.isEmpty(subTab) ? BIZ_NAME + "_" + ACTION_HOME : BIZ_NAME + "_" + ACTION_HOME + "_" + subTab;
            return new ThirdInvokeResponse.Builder()
                    .withReportEventKey(reportEventKey)
                    .build();
        } else {
            return null;
        }
    }

    @Override
    public Integer getOrder() {
        // Order value 7, the highest among these handlers.
        return 7;
    }
}
