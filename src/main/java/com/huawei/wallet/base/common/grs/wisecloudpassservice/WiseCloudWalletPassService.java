/*
 * Queries the pass dictionary list from the cloud. The REST address is resolved per call from the
 * service name and the path, and the request runs through a new GetPassDictListTask each time.
 */
package com.huawei.wallet.base.common.grs.wisecloudpassservice;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseDicsQueryTask;
import com.huawei.server.uniwallet.impl.GetPassDictListTask;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.ModuleUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class WiseCloudWalletPassService implements WiseCloudWalletPassServiceApi {
    public static final String PASS_DICT_PATH = "api/v1/client/getPassDictList";
    public Context context;
    public String serviceName;

    public WiseCloudWalletPassService(Context ctx, String serviceName) {
        this.context = ctx;
        // A null or empty name falls back to "VirtualCard", so the address lookup always receives
        // a non-empty service name.
        this.serviceName = ModuleUtil.valueOrDefault(serviceName, "VirtualCard");
    }

    @Override
    public QueryDicsResponse queryDics(QueryDicsRequset requset, boolean isNeedPermission) {
        if(requset == null) {
            return null;
        }
        // The path string matches WiseCloudVirtualCardCmdConstant.PASS_DICT_LIST_PATH but is
        // defined separately here, so changing one does not change the other.
        String url = AddressNameMgr.getInstance().getRestfulAddress(PASS_DICT_PATH, this.serviceName, null, this.context);
        BaseDicsQueryTask task = new GetPassDictListTask(this.context, url);
        // The permission flag becomes the task's forced agreement check.
        task.setForceCheckAgreement(isNeedPermission);
        return task.processTask( requset);
    }
}
