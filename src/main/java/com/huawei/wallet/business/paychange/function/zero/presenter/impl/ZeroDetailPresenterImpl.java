/*
 * Sends two kinds of order requests through the ZeroModel singleton, an order operation and an
 * unsign-reserve cancellation, each stamped with the view's bank id. Each request first shows a
 * loading state on the view. The asynchronous callback then moves to the activity's UI thread and
 * cancels loading. On returnCode 0 it updates the view; otherwise it opens a failure result page
 * built from the response's error and cause messages. Requests return early when no view is
 * attached. A rescind dialog is built lazily, cached in a field and cleared only by
 * dismissRescindDialog.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.presenter.IZeroDetailPresenter;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeOrderOperateRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveCancelRequest;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

import java.util.Locale;

public class ZeroDetailPresenterImpl extends BasePresenter<ZeroContract.IZeroDetailView> implements IZeroDetailPresenter {
    public static final String TAG = "ZeroDetailPresenterImpl";
    /**
     * Prefix supplied by the creator, joined to the class name in every log tag.
     */
    public String logPrefix;
    /**
     * Cached rescind dialog. It is null until the first show and becomes null again after
     * dismissRescindDialog closes it, so the next show rebuilds it.
     */
    public HwDialogInterface rescindDialog;

    public ZeroDetailPresenterImpl(String source) {
        this.logPrefix = source;
    }

    /**
     * Builds the log tag, e.g. source "detail" gives "detail|ZeroDetailPresenterImpl".
     */
    public String getLogTag() {
        return this.logPrefix + "|ZeroDetailPresenterImpl";
    }

    /**
     * Shows the rescind dialog and builds it only when none is cached. When a cached dialog is
     * reused, amountStr is not read again and the text from the first build stays.
     */
    public void showRescindDialog(Context context, String amountStr) {
        if (this.rescindDialog == null) {
            this.rescindDialog = WidgetBuilder.createDialog(context);
            this.rescindDialog.setTitle(R.string.paychange_rescind_tips_new);
            // The custom body holds the immediate-rescind message and the subscribe hint. The
            // amount is formatted with thousands separators and a yen sign and inserted into the
            // message with an English locale.
            View inflate = LayoutInflater.from(context).inflate(R.layout.zero_rescind_dialog, null);
            ((TextView) inflate.findViewById(R.id.tv_immediately)).setText(String.format(Locale.ENGLISH, context.getResources().getString(R.string.paychange_rescind_immediately_tips_new), new Object[]{PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(amountStr)}));
            TextView tvSubscribe = (TextView) inflate.findViewById(R.id.tv_subscribe);
            String subBtn = context.getResources().getString(R.string.paychange_rescind_subscribe_btn_new);
            // The guard keeps toUpperCase off an empty resource string; the uppercased button
            // label is then inserted into the subscribe hint.
            if (!TextUtils.isEmpty(subBtn)) {
                subBtn = subBtn.toUpperCase(Locale.ENGLISH);
            }
            tvSubscribe.setText(String.format(Locale.ENGLISH, context.getResources().getString(R.string.paychange_more_bank_rescind_subscribe_tips_new), new Object[]{subBtn}));
            this.rescindDialog.setCustomContentView(inflate);
            // The positive button logs the attach state and asks the view to refresh the detail.
            this.rescindDialog.setPositiveButton(R.string.paychange_rescind_subscribe_btn_new, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    LogPayChange.logWarn(ZeroDetailPresenterImpl.this.getLogTag(), "showRescindDialog|setPositiveButton isAttach = " + ZeroDetailPresenterImpl.this.isViewAttached(), false);
                    ZeroDetailPresenterImpl.this.getView().refreshDetail();
                    // Each handler reports the click to the analytics instrumentation after its
                    // own work.
                    ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
                }
            }).setNegativeButton(R.string.paychange_zero_drawal, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    LogPayChange.logWarn(ZeroDetailPresenterImpl.this.getLogTag(), "showRescindDialog|setNegativeButton", false);
                    // The negative button reaches the view only when one is still attached, and
                    // then calls showNetError.
                    if (ZeroDetailPresenterImpl.this.isViewAttached()) {
                        ZeroDetailPresenterImpl.this.getView().showNetError();
                    }
                    ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
                }
            });
        }
        // Cancel behaviour is applied on every call, to a cached dialog as well as a new one.
        this.rescindDialog.setCancelable(true);
        this.rescindDialog.setCanceledOnTouchOutside(true);
        this.rescindDialog.show();
    }

    @Override
    public void operatePrechargeOrder(final Context context, final String operateType, String orderId) {
        String str = operateType;
        // Without an attached view nothing is sent and no loading is shown.
        if (!isViewAttached()) {
            LogPayChange.logDebug(getLogTag(), "coinPrechargeOrderOperate|isAttach", false);
            return;
        }
        LogPayChange.logWarn(getLogTag(), "coinPrechargeOrderOperate operateType = " + str + " start", false);
        // showErrorCode with the loading string serves as the loading indicator; cancelLoading in
        // the callback clears it on both outcomes.
        getView().showErrorCode(R.string.loading);
        CoinPrechargeOrderOperateRequest request = new CoinPrechargeOrderOperateRequest();
        request.setOperateType(str);
        request.setOrderId(orderId);
        request.setBankId(getView().getBankId6());
        // View work in the callback is posted with runOnUiThread onto the activity's UI thread.
        ZeroModel.getInstance().operateOrder(context, request, new ResultCall<PayChangeResponse>() {
            @Override
            public void onResult(final PayChangeResponse response) {
                LogPayChange.logWarn(ZeroDetailPresenterImpl.this.getLogTag(), "coinPrechargeOrderOperate returnCode = " + response.returnCode, false);
                ZeroDetailPresenterImpl.this.getView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZeroDetailPresenterImpl.this.getView().cancelLoading();
                        // returnCode 0 means success. A "close" operation shows the empty view and
                        // any other type dismisses the dialog, e.g. operateType "close" leads to
                        // showEmptyView.
                        if (response.returnCode == 0) {
                            if (TextUtils.equals("close", operateType)) {
                                ZeroDetailPresenterImpl.this.getView().showEmptyView();
                            } else {
                                ZeroDetailPresenterImpl.this.getView().dismissDialog();
                            }
                        } else {
                            // On any non-zero code a result page opens with false and the title
                            // and retry strings. It also gets the error message read with the
                            // server-error string as argument, the error code, the cause message
                            // read with its own string, an empty string and the bank id.
                            PayChangeCommonUtil.startMultiResultPage(ZeroDetailPresenterImpl.this.getView().getActivity(), new MultiResultInfo(false, ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(R.string.paychange_zero_buy), ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(R.string.paychange_operate_fail_try_later), response.getErrorCodeMsg(ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)), response.getErrorCode(), response.getCauseCodeMsg(ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(R.string.bankcard_pos_server_error)), "", ZeroDetailPresenterImpl.this.getView().getBankId6()));
                        }
                    }
                });
            }
        });
        // Logged right after dispatch, before the response arrives.
        LogPayChange.logWarn(getLogTag(), "coinPrechargeOrderOperate operateType = " + str + " end", false);
    }

    @Override
    public void cancelUnsignReserve(final Context context, String orderId) {
        LogPayChange.logWarn(getLogTag(), "coinPrechargeUnsignReserveCancel start", false);
        if (!isViewAttached()) {
            LogPayChange.logDebug(getLogTag(), "coinPrechargeUnsignReserveCancel|isAttach", false);
            return;
        }
        getView().showErrorCode(R.string.loading);
        CoinPrechargeUnsignReserveCancelRequest request = new CoinPrechargeUnsignReserveCancelRequest();
        request.setOrderId(orderId);
        request.setBankId(getView().getBankId6());
        ZeroModel.getInstance().cancelUnsignReserve(context, request, new ResultCall<PayChangeResponse>() {
            @Override
            public void onResult(final PayChangeResponse response) {
                LogPayChange.logWarn(ZeroDetailPresenterImpl.this.getLogTag(), "coinPrechargeUnsignReserveCancel returnCode = " + response.returnCode, false);
                ZeroDetailPresenterImpl.this.getView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZeroDetailPresenterImpl.this.getView().cancelLoading();
                        if (response.returnCode == 0) {
                            // On success the literal "00" is passed to showDetailText.
                            ZeroDetailPresenterImpl.this.getView().showDetailText("00");
                        } else {
                            PayChangeCommonUtil.startMultiResultPage(ZeroDetailPresenterImpl.this.getView().getActivity(), new MultiResultInfo(false, ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(R.string.paychange_zero_buy), ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(R.string.paychange_operate_fail_try_later), response.getErrorCodeMsg(ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID)), response.getErrorCode(), response.getCauseCodeMsg(ZeroDetailPresenterImpl.this.getView().getContext().getResources().getString(R.string.bankcard_pos_server_error)), "", ZeroDetailPresenterImpl.this.getView().getBankId6()));
                        }
                    }
                });
            }
        });
        LogPayChange.logWarn(getLogTag(), "coinPrechargeUnsignReserveCancel end", false);
    }

    /**
     * Closes the cached dialog and clears the field only when it is showing; a cached dialog that
     * is not showing stays cached.
     */
    public void dismissRescindDialog() {
        HwDialogInterface hwDialogInterface = this.rescindDialog;
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            this.rescindDialog.dismiss();
            this.rescindDialog = null;
        }
    }
}
