/*
 * Loads ladder marketing rewards for a bank in two stages and pushes them to an IEquityStatusView.
 * queryLadderConfig fetches the reward configs, and onConfigQueried wraps each one in an
 * EquityStatusData with no status, records it in configStatusMap by reward ID, and shows the list.
 * queryLadderStatus then sends one status query per entry in statusTypes, and each onStatusQueried
 * fills in the status of matching stored entries and passes the updated ones to the view. Statuses
 * attach only to configs already in the map, so the config callback must have run before statuses
 * can appear.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.model.EquityStatusModel;
import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgConfigQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.LadderMktgStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.LadderMktgStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItem;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItemStatus;
import com.huawei.wallet.business.huaweicard.function.equity.ui.entity.EquityStatusData;
import com.huawei.wallet.business.huaweicard.function.equity.view.IEquityStatusView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquityStatusPresenter extends BasePresenter<IEquityStatusView> {
    public static final String TAG = "EquityStatusPresenter";
    /**
     * Three entries, the last one empty. queryLadderStatus sends one request per entry, so each
     * call produces three queries and three onStatusQueried callbacks.
     */
    public static final String[] statusTypes = {"1001", "1002", ""};
    /**
     * Shared between the two stages: onConfigQueried fills it and onStatusQueried reads it.
     * Nothing removes entries, so a repeated config query replaces entries with the same reward ID
     * and leaves the others in place.
     */
    public final Map<String, EquityStatusData> configStatusMap;

    public EquityStatusPresenter() {
        this.configStatusMap = new HashMap<>();
    }

    @Override
    public void onAttached() {
    }

    public void queryLadderConfig(String bankId) {
        LogHuaweiCard.debug(TAG,"begin to query ladder mktg config... | bankId = "+bankId,false);
        LadderMktgConfigQueryRequest request = new LadderMktgConfigQueryRequest(bankId);
        // The lambda carries bankId into the callback so it can be used for the BI report.
        EquityStatusModel.getInstance().queryLadderMktgConfig(this.getContext(), request, r ->
                EquityStatusPresenter.this.onConfigQueried(bankId, r));
    }

    /**
     * Obtain the callback result of equity configuration
     *
     * @param bankId The bank ID / bank ID
     * @param r The ladder marketing configuration response object / ladder marketing configuration response object
     */
    public final void onConfigQueried(String bankId, LadderMktgConfigQueryResponse r) {
        // Callbacks can arrive after the presenter is detached; returning here keeps the view
        // calls and the BI report below from running then.
        if (isDetached()) {
            LogHuaweiCard.warn(TAG,"callback interrupt because presenter detached on querying config.",false);
            return;
        }
        // r is dereferenced directly, so this method relies on receiving a non-null response.
        if (r.getReturnCode() == 0) {
            List<EquityStatusData> configs = new ArrayList<>();

            for (LadderMktgConfigItem item : r.getConfigs()) {
                EquityStatusData data = new EquityStatusData(item, null);
                configs.add(data);
                // The same EquityStatusData object goes into both the list and the map, so
                // setStatus in onStatusQueried changes the objects already handed to the view.
                this.configStatusMap.put(item.getRewardId(), data);
            }
            this.getView().onEquityStatusRefreshed(configs);
        } else {
            this.getView().onEquityStatusFailed(r.getErrorCode(), r.getErrorCodeMsg(""));
        }

        // Reported after the view update, for success and failure alike.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_025", "HuaweiCard_025002",
                r.getReturnCode() + "", r.getErrorCodeMsg(""), r.getErrorCode(), "0",
                new BiExtendData(bankId, null));
    }

    public void queryLadderStatus(String bankId) {
        LogHuaweiCard.debug(TAG,"begin to query ladder mktg config status... | bankId = "+bankId,false);
        // The requests are independent, and their callbacks may arrive in any order.
        for (String statusType : statusTypes) {
            LadderMktgStatusQueryRequest request = new LadderMktgStatusQueryRequest(bankId, statusType);
            EquityStatusModel.getInstance().queryLadderMktgStatus(this.getContext(), request,
                    r -> this.onStatusQueried(bankId, r));
        }
    }

    /**
     * Obtain the callback result of equity status
     *
     * @param bankId The bank ID / bank ID
     * @param r The response object of equity configuration status / response object of equity configuration status
     */
    public final void onStatusQueried(String bankId, LadderMktgStatusQueryResponse r) {
        if (isDetached()) {
            LogHuaweiCard.warn(TAG,"callback interrupt because presenter detached on querying status.",false);
            return;
        }

        // Reported before the return code is checked, so failed status queries are reported too.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_025", "HuaweiCard_025003",
                r.getReturnCode() + "", r.getErrorCodeMsg(""), r.getErrorCode(), "0",
                new BiExtendData(bankId, null));

        // Each status query can fail on its own, so one queryLadderStatus call can trigger
        // onEquityStatusError up to three times.
        if (r.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG,"response code isn't zero... | code = "+r.getReturnCode(),false);
            this.getView().onEquityStatusError(r.getErrorCode(), r.getErrorCodeMsg(""));
            return;
        }
        List<EquityStatusData> configs = new ArrayList<>();
        for (LadderMktgConfigItemStatus item : r.getConfigs()) {
            // Statuses with no config from onConfigQueried are skipped. For example, if the map
            // holds rewards A and B and a response lists A and C, only A is updated and passed on.
            EquityStatusData data = this.configStatusMap.get(item.getRewardId());
            if (data == null) {
                continue;
            }
            data.setStatus(item);
            configs.add(data);
        }
        // Called even when configs is empty, and it carries only the entries from this one
        // response, not the whole map.
        this.getView().onEquityStatusLoaded(configs);
    }
}
