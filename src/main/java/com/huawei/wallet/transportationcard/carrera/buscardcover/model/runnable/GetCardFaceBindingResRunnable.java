/*
 * Synchronises card-face state with the server in one background pass: it first pushes locally
 * pending changes, then fetches the binding and applied lists and rebuilds the local tables from
 * them. uploadPendingItems must succeed before any query is sent, so the server reply already
 * reflects the local edits. The resource, binding and applied tables of the shared
 * TrafficCardFaceDbManager singleton are rewritten, and applied items are also registered in the
 * TrafficCoverRescManager singleton. The callback fires once at the end, and only when the upload
 * step succeeded.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.GetBindingResCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.request.GetCardFaceResRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCardFaceResourceResponse;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.PostCardFaceManager;

import java.util.ArrayList;
import java.util.List;

public class GetCardFaceBindingResRunnable extends BaseLoadResModel implements Runnable {
    /**
     * 日志TAG
     */
    private static final String TAG = GetCardFaceBindingResRunnable.class.getSimpleName();

    /**
     * 应用Context
     */
    private final Context context;

    /**
     * 卡面数据库管理类
     */
    private final TrafficCardFaceDbManager dbManager;

    /**
     * 返回查询资源结果的回调接口对象
     */
    private final GetBindingResCallBack callBack;

    /**
     * 构造器 初始化参数
     *
     * @param context  上下文
     * @param callBack 返回查询资源结果的回调接口对象
     */
    public GetCardFaceBindingResRunnable(Context context, GetBindingResCallBack callBack) {
        this.context = context;
        this.dbManager = TrafficCardFaceDbManager.getInstance(context);
        this.callBack = callBack;
    }

    @Override
    public void run() {
        //先上传本地未同步的卡面变更，失败则停止同步
        if (!uploadPendingItems()) {
            // Returning here skips both the query and the callback, so a caller waiting on
            // getBindingResCallBack gets no notification for this run.
            return;
        }
        GetCardFaceResRequest requestData = new GetCardFaceResRequest();
        requestData.setProductList(null);
        requestData.setQueryFlag(String.valueOf(7));
        GetCardFaceResourceResponse response =
                TrafficCardFaceService.getInstance(context).getCardFaceResource(requestData);
        ArrayList<TrafficCardFaceItem> queryList = response.getData();
        ArrayList<TrafficCardFaceItem> applyList = response.getApplyData();
        ArrayList<TrafficCardFaceItem> inValidList = response.getInvalidData();
        // A zero return code wipes the resource table before the upserts below, so resources the
        // server no longer lists disappear; any other code keeps the existing rows and only
        // upserts on top of them.
        if (response.returnCode == 0) {
            dbManager.clearResDB();
        }
        if (!ListUtils.isEmpty(queryList)) {
            LogC.i(TAG, "run query item list size = " + queryList.size());
            //清理数据库
            dbManager.deleteBindingDbAllRecords();
            // Invalid items are merged into the query list, so they are stored only when the query
            // list itself is non-empty; a reply with only invalid items writes nothing to the
            // binding table.
            if (!ListUtils.isEmpty(inValidList)) {
                LogC.i(TAG, "run inValidList size = " + inValidList.size());
                queryList.addAll(inValidList);
            }
            for (TrafficCardFaceItem item : queryList) {
                //更新资源数据库登记数据
                dbManager.insertOrUpdateCardFaceItemInResDb(item);
                dbManager.insertOrUpdateInBindingDb(item);
            }
        }
        // The applied table is replaced only when the server returns applied items; an empty or
        // missing list keeps the old applied rows.
        if (!ListUtils.isEmpty(applyList)) {
            LogC.i(TAG, "run applyList size = " + applyList.size());
            dbManager.deleteAppliedDbAllRecords();
            for (TrafficCardFaceItem item : applyList) {
                //更新资源数据库登记数据
                dbManager.insertOrUpdateCardFaceItemInResDb(item);
                //更新已绑定关系内存数据
                handleBindingRes(context, item);
                dbManager.insertOrUpdateApplyFaceItem(item);
                // Each applied item is registered under its logic card number only after it has
                // been stored in the resource and applied tables.
                TrafficCoverRescManager.getInstance(context).addBindingRelation(item.getLogicCardNo(), item);
            }
        }
        if (callBack != null) {
            callBack.getBindingResCallBack();
        }
    }

    /**
     * Returns false as soon as any upload step is rejected, which makes run stop. True means that
     * every pending item was accepted, along with the invalid-cover cleanup when its flag was set.
     */
    private boolean uploadPendingItems() {
        PostCardFaceManager post = new PostCardFaceManager(context);
        // The flag is cleared only after the server accepts the cleanup; on failure it stays set,
        // so the next run retries the cleanup before anything else.
        if (NFCPreferences.getInstance(context).getBoolean("clear_valid_cover", false)) {
            int ret = post.clearInValidCover();
            if (ret == 0) {
                NFCPreferences.getInstance(context).putBoolean("clear_valid_cover", false);
            } else {
                LogC.i(TAG, "run post clean invalids failed stop sync");
                return false;
            }
        }
        List<TrafficCardFaceItem> items = dbManager.queryTrafficCardNeedUpload();
        if (!items.isEmpty()) {
            for (TrafficCardFaceItem item : items) {
                // Pending items are sent in query order with their update flag, face id and logic
                // card number; the loop stops at the first rejected item, leaving it and all later
                // items pending.
                int ret = post.postApplyOrUnApplyCover(
                        item.getUpDateFlag(), item.getCardFaceId(), item.getLogicCardNo());
                // 0 与这两个服务端返回码都视为已同步
                if (ret != 0 && ret != 105100109 && ret != 105100101) {
                    LogC.i(TAG, "run post failed stop sync");
                    return false;
                }
                LogC.i(TAG, "run post success clean updataflag " + item.getUpDateFlag());
                // Resetting the update flag to 0 and saving the row marks this item as synced;
                // items reset before a later failure stay reset.
                item.setUpDateFlag(0);
                dbManager.insertOrUpdateApplyFaceItem(item);
            }
        }
        return true;
    }
}
