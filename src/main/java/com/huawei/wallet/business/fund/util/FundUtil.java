/*
 * Provides organization helpers and the network path for fetching supported organizations.
 * queryOrganList checks connectivity, then runs QueryOrganListTask on the thread pool. The task's
 * callback goes to handleOrganListResponse, which reports the result and then either shows an
 * error toast or caches the list in preferences before handing the response to the caller's
 * ResultCall. The caller is therefore called back only on success.
 */
package com.huawei.wallet.business.fund.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.base.mvp.ResultCall;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.task.QueryOrganListTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

/**
 * 基金通用工具
 */
public class FundUtil {
    public static final String TAG = "FundUtil";

    /**
     * 判断促活链接是否携带内容
     *
     * @param promotionInfo PromotionInfo
     * @return boolean
     */
    public static boolean hasPromotionContent(PromotionInfo promotionInfo) {
        // True when any of description, url or icon is non-empty. The title is not checked, so a
        // promotion with only a title counts as having no content.
        return !TextUtils.isEmpty(promotionInfo.getDescription())
                || !TextUtils.isEmpty(promotionInfo.getUrl())
                || !TextUtils.isEmpty(promotionInfo.getIcon());
    }

    public static boolean isSameOrgan(String organId, FundOrganEntity organ) {
        // TextUtils.equals treats two nulls as equal, so a null organId matches an organ whose id
        // is also null.
        return TextUtils.equals(organId, organ.getOrganId());
    }

    /**
     * Streams need API level 24, hence the annotation. Callers on older levels must guard the
     * call. An empty list returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean containsOrgan(String organId, List<FundOrganEntity> organList) {
        return organList.stream()
                .anyMatch(organ -> isSameOrgan(organId, organ));
    }

    public static void queryOrganList(Activity activity, ResultCall<FundSupportOrganResponse> resultCall) {
        // With no network, only a toast is shown and the task never starts, so resultCall is never
        // called.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastManager.showToastById(activity, com.huawei.pay.R.string.no_network);
            return;
        }

        // The task's callback captures the activity and resultCall and sends every response to
        // handleOrganListResponse.
        QueryOrganListTask task = new QueryOrganListTask(activity,
                fundSupportOrganResponse -> handleOrganListResponse(activity,
                        resultCall, fundSupportOrganResponse));
        ThreadPoolFactory.executeByType(10010, FundUtil.TAG, "jumpFundActivity", task);
    }

    public static void handleOrganListResponse(Activity activity, ResultCall resultCall,
                                               FundSupportOrganResponse response) {
        // The report is sent before the success check, so failed responses are reported too.
        FundOperationReportUtil.reportSupportOrgan("Fund_001", "Fund_001002", response);
        // A non-zero return code and an empty organization list both count as failure. In that
        // case the cached list is left unchanged and resultCall is not called.
        if (response.getReturnCode() != 0 || ListUtils.isEmpty(response.getMfundOrganInfos())) {
            LogFund.info(TAG, "QueryOrganListTask fail", false);
            ToastManager.showToastById(activity, R.string.bankcard_pos_server_error);
        } else {
            // The list is written to preferences before onResult is called.
            FundSharedPreferencesUtil.putList("organ_list", response.getMfundOrganInfos());
            resultCall.onResult(response);
        }
    }
}
