/*
 * Drives the service-manager page by mapping each ServiceMangerViewAction to a handler: parse the
 * intent, query the card list on a pool thread, or deregister all services. Results are written
 * into the shared ServiceManagerViewModel, and the page is told what changed through refreshPage
 * codes. INIT_PARAMS must run first because the other two handlers read viewModel.issuerId, and
 * deregistering sends the entrustId that queryServiceManage stores.
 */
package com.huawei.nfc.carrera.ui.bus.servicemanager;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.base.mvvm.PageRefresh;
import com.huawei.wallet.transportationcard.base.mvvm.TransportBaseViewInteraction;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerDeregisterParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse;

import java.util.List;

public class ServiceManagerViewInteraction
    extends TransportBaseViewInteraction<ServiceManagerViewModel, ServiceMangerViewAction> {
    private static final String TAG = ServiceManagerViewInteraction.class.getSimpleName();

    public ServiceManagerViewInteraction(ServiceManagerViewModel viewModel,
        PageRefresh pageRefresh) {
        super(viewModel, pageRefresh);
        // Handlers are registered in the constructor, so actions can be dispatched as soon as the
        // object exists.
        bindActions();
    }

    private void bindActions() {
        consumers.put(ServiceMangerViewAction.INIT_PARAMS, param -> {
            initParams(param);
        });

        consumers.put(ServiceMangerViewAction.INIT_DATA, param -> {
            initData(param);
        });

        consumers.put(ServiceMangerViewAction.DEREGISTER_SERVICES, param -> {
            deregisterServices(param);
        });
    }

    private void deregisterServices(Object param) {
        // Without a network it shows a toast and returns before any refreshPage call, so the page
        // state stays unchanged.
        if (!NetworkUtil.isNetworkAvailable(viewModel.context)) {
            ToastManager.showToastWithDuration(viewModel.context, R.string.no_network, 1);
            return;
        }

        refreshPage(8);

        ServiceManagerDeregisterParams params = new ServiceManagerDeregisterParams();
        params.tag = TAG;
        params.entrustId = viewModel.entrustId;
        params.subTag = "NoPrepayCard";
        params.issuerId = viewModel.issuerId;
        params.callback = (cards, error) -> onDeregisterResult(cards, error);
        DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.DEREGISTER, params);
    }

    private void initData(Object param) {
        // serviceManageQuery returns its response synchronously, so the whole query runs on a
        // pooled thread instead of the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "initData", () -> {
            queryServiceManage();
        });
    }

    private void initParams(Object param) {
        // On failure it reports the error detail and sends code 5; success sends no code.
        if (!viewModel.parseIntent(param)) {
            LogTransUtil.reportErrorDetail(TAG, "NoPrepayCard", "params error");
            refreshPage(5);
        }
    }

    /**
     * An error sends 6, a non-empty remaining list sends 3, and only an empty list shows the
     * success toast and sends 5.
     */
    private void onDeregisterResult(List cards, TrafficErrorInfo errorInfo) {
        if (errorInfo != null) {
            refreshPage(6);
        } else if (!ListUtils.isEmpty(cards)) {
            refreshPage(3);
        } else {
            ToastManager.showToast(viewModel.context,
                com.huawei.wallet.transportationcard.R.string.transportation_disable_all_service_success);
            refreshPage(5);
        }
    }

    private void queryServiceManage() {
        TransportCommonCardServer cardServer = new TransportCommonCardServer();
        ServiceManageQueryResponse response = cardServer.serviceManageQuery(
            new ServiceManageQueryRequest(viewModel.issuerId));

        // A non-zero return code sends 3 and then calls handleError; entrustId and cards keep
        // their earlier values.
        if (response.getReturnCode() != 0) {
            refreshPage(3);
            handleError(response.getErrorInfo(), response.getReturnCode());
            return;
        }

        // Both fields are stored before code 1 is sent, so the page reads the new list when it
        // refreshes.
        viewModel.entrustId = response.getEntrustId();
        viewModel.cards = response.getCards();

        refreshPage(1);
    }
}
