/*
 * Runs the repay result screen. repay and queryBannerData hand the work to the RideCodeRepayModel
 * singleton with inner callbacks, and those callbacks push the outcome to the activity unless the
 * view has detached. Banner data is kept raw and filtered per issuer by getBannerList on demand.
 * queryRideCodeInfo is a direct database lookup that returns at once.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.model.RideCodeRepayModel;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;

import java.util.List;

public class RideCodeRepayPresenter extends TransportBasePresenter<RideCodeRePayResultActivity>
  implements RideCodeRepayContract.RepayPresenter
{
  private static final String logTag = RideCodeRepayPresenter.class.getSimpleName();
  /**
   * Set by the banner callback on success even after the view detaches; stays null until then,
   * which getBannerList passes to the filter unchanged.
   */
  private Object repayBannerData = null;

  public void queryBannerData()
  {
    RideCodeRepayModel.getInstance().queryBannerData(getContext(), new IServiceCardCallBackImpl());
  }

  public List<BaseServiceCardBean> getBannerList(String issuerId)
  {
    // An empty filter result becomes null, so the view only checks for null before hiding the
    // banner.
    List bannerList = ServiceCardUtil.filterBanner(this.repayBannerData, issuerId);

    if (ListUtils.isEmpty(bannerList))
    {
      LogC.i(logTag, "getBannerList, bannerList is empty");
      return null;
    }
    return bannerList;
  }

  public void repay(String cardId)
  {
    RideCodeRepayModel.getInstance().repay(getContext(), cardId, new RideCodeRepayCallbackImpl());
  }

  public RideCodeInfoItem queryRideCodeInfo(String cardId)
  {
    // A new operator is made on each call, so every lookup reads the database afresh.
    RideCodeDataOperator dataOperator = new RideCodeDataOperator(getContext());
    return dataOperator.queryRideCodeByCardId(cardId);
  }

  class IServiceCardCallBackImpl
    implements IServiceCardCallBack
  {
    IServiceCardCallBackImpl()
    {
    }

    /**
     * Data is stored before the detach check, so a later getBannerList still sees it.
     */
    public void callSuccess(Object t)
    {
      LogC.i(RideCodeRepayPresenter.logTag, "getRepayBannerData success", false);
      RideCodeRepayPresenter.this.repayBannerData = t;
      if (RideCodeRepayPresenter.this.isDetached())
        return;
      RideCodeRepayPresenter.this.getView().showBannerView();
    }

    public void callError(String errorCode)
    {
      LogC.e(RideCodeRepayPresenter.logTag, "getRepayBannerData failed, errorCode is " + errorCode, false);
      if (RideCodeRepayPresenter.this.isDetached())
        return;
      RideCodeRepayPresenter.this.getView().hideBannerView();
    }
  }

  class RideCodeRepayCallbackImpl
    implements RideCodeRepayCallback
  {
    RideCodeRepayCallbackImpl()
    {
    }

    /**
     * The loading view is hidden before either outcome; returnCode 0 shows success, any other
     * value shows the failure view with the server's texts.
     */
    public void onRepayResult(int returnCode, String title, String errorDesc, String errorAction)
    {
      LogC.i(RideCodeRepayPresenter.logTag, "rideCodeRepayCallback, returnCode is " + returnCode);
      if (RideCodeRepayPresenter.this.isDetached())
        return;
      RideCodeRepayPresenter.this.getView().hideLoadingView();
      if (returnCode == 0)
        RideCodeRepayPresenter.this.getView().showRepaySuccessView();
      else
        RideCodeRepayPresenter.this.getView().showRepayFailedView(returnCode, title, errorDesc, errorAction);
    }
  }
}
