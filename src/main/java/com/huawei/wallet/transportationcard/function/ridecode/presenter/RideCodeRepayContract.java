/*
 * Defines the repay screen's contract: RepayPresenter takes a card id to repay or a banner
 * request, forwards it to RepayModel with a callback, and the outcome reaches RepayView as
 * success, as failure with the server's code and texts, or as banner show or hide.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public abstract interface RideCodeRepayContract
{
  public static abstract interface RepayModel
  {
    public abstract void repay(Context context, String cardId, RideCodeRepayCallback callback);

    public abstract void queryBannerData(Context context, IServiceCardCallBack callback);
  }

  public static abstract interface RepayView
  {
    public abstract void showRepaySuccessView();

    public abstract void hideLoadingView();

    /**
     * The code, title, description and action text are passed through from the repay callback
     * without change.
     */
    public abstract void showRepayFailedView(int returnCode, String title, String errorDesc, String errorAction);

    public abstract void showBannerView();

    public abstract void hideBannerView();
  }

  public static abstract interface RepayPresenter
  {
    public abstract void queryBannerData();

    public abstract List<BaseServiceCardBean> getBannerList(String issuerId);

    public abstract void repay(String cardId);

    public abstract RideCodeInfoItem queryRideCodeInfo(String cardId);
  }
}
