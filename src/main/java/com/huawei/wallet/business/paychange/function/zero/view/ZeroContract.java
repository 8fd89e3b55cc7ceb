/*
 * Groups the view contracts that presenters in the zero-buy flow call back into, one nested
 * interface per screen. Each extends MultiBaseViewInterface and exposes getActivity, so a
 * presenter can reach the host Activity through whichever view it holds.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.zero.model.OrderVmallProductInfo;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrderReq;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;

import java.util.List;

public interface ZeroContract {
    /**
     * The order and pay screen. Besides display callbacks, it lets a presenter read the current
     * order, request and report parameters, and the countdown and pay-enabled state, and set
     * whether the pay button is enabled.
     */
    interface IZeroView extends MultiBaseViewInterface {
        void showErrorCode(int errorCode);

        void showLoading(int resId);

        void showOrder(PrechargeOrder prechargeOrder);

        void showErrorDialog(int errorCode, String errorMessage);

        void cancelLoading();

        void showPayChangeTip(String tip);

        void updateOrder(PrechargeOrder prechargeOrderResp);

        void showBalance(String balance);

        /**
         * Takes the same arguments that the precharge view passes to the presenter's
         * bindClickableText.
         */
        void setProtocolText(TextView textView, ClickCallBackListener callBackListener, String content,
            String protocolName);

        boolean isCountDownRunning();

        boolean isPayChangeEnabled();

        Activity getActivity();

        PrechargeOrderReq getPrechargeOrderReq();

        ZeroBuyReportParams getReportParams();

        PrechargeOrder getPrechargeOrder();

        void setPayButtonEnabled(boolean isEnable);
    }

    /**
     * The bond list screen, with separate callbacks for a loaded list, an empty list and an error
     * message.
     */
    interface IZoneMyBondView extends MultiBaseViewInterface {
        void showBondError(String message);

        void showBondList(List<PrechargeOrder> orders, long timestamp, int count);

        void showLoading();

        void cancelLoading();

        void showEmptyBond();

        Activity getActivity();
    }

    /**
     * The product settings screen, which receives one OrderVmallProductInfo result.
     */
    interface IZeroProductSetView extends MultiBaseViewInterface {
        void showProductInfo(OrderVmallProductInfo orderVmallProductInfoRsp);

        Activity getActivity();
    }

    /**
     * The detail screen, with display, refresh, error, empty and loading callbacks.
     */
    interface IZeroDetailView extends MultiBaseViewInterface {
        void showDetailText(String text);

        void showLoading(int resId);

        void refreshDetail();

        void dismissDialog();

        void showNetError();

        void showEmptyView();

        void showErrorCode(int errorCode);

        void cancelLoading();

        Activity getActivity();
    }

    /**
     * The withdraw screen, which reports an error code or moves on to the withdraw page.
     */
    interface IZeroWithDrawView extends MultiBaseViewInterface {
        void showErrorCode(int errorCode);

        void cancelLoading();

        void showWithdrawPage();

        Activity getActivity();
    }
}
