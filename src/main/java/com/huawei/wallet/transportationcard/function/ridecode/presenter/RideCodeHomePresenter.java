/*
 * Runs the ride-code home screen. init asks RideCodeHomeModel for the QR codes opened on this
 * device and on other devices, and the callback caches them, checks the local product-code rows
 * and switches the view to the guide, fail or ride-code state. The view then reads merged card
 * items through getOpenedRideCodeList and calls queryAllData, whose callbacks fill shared caches
 * of unfinished orders and trips, functions, banner data and bank cards, then tell the view to
 * refresh. Per-card getters filter those caches by op id, service id or issuer id. getIssuerIdList
 * reads rideCodeCardList, so queryAllData sends issuer ids only after getOpenedRideCodeList has
 * filled it.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FAQUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.transportationcard.function.ridecode.callback.QueryFunctionListCallback;
import com.huawei.wallet.transportationcard.function.ridecode.model.RideCodeHomeModel;
import com.huawei.wallet.transportationcard.function.ridecode.util.HandleRideCodeOrderUtil;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeHomeFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RideCodeHomePresenter extends TransportBasePresenter<RideCodeHomeFragment>
  implements RideCodeHomeContract.RideCodeHomePresenter
{
  private static final String logTag = RideCodeHomePresenter.class.getSimpleName();
  private FunIconClickManager funIconClickManager;
  private RideCodeDataOperator dataOperator;
  /**
   * Unfinished consume orders for all cards, replaced only when the unfinished-business callback
   * brings a non-empty list, so an empty result keeps the earlier entries.
   */
  private List<RideCodeConsumeRecordItem> unfinishedOrderList = new ArrayList();

  private List<RideCodeTripInfo> unfinishedTripList = new ArrayList();
  /**
   * QR codes usable on this device, refilled on each successful QR query and paired with product
   * codes in buildRideCodeCardList.
   */
  private List<RideQRCodeInfo> localDeviceCodeList = new ArrayList();
  /**
   * QR codes opened on other devices, refilled alongside localDeviceCodeList; in
   * buildRideCodeCardList their NORMAL status becomes UNACTIVATED.
   */
  private List<RideQRCodeInfo> otherDeviceCodeList = new ArrayList();
  /**
   * Reused on every build and handed out as is, so a list returned earlier is cleared and refilled
   * by the next getOpenedRideCodeList call.
   */
  private List<RideCodeCardItem> rideCodeCardList = new ArrayList();

  private List<UpdateFunctionBean> allFunctionList = new ArrayList();
  /**
   * Raw banner payload kept unparsed; getCurrentBannerList filters it per issuer through
   * ServiceCardUtil on each call.
   */
  private Object homeBannerData = null;
  /**
   * Cached FAQ items of the "common" dictionary; once non-empty, later FAQ results append it
   * instead of querying again.
   */
  private List<FAQItem> commonFaqList = new ArrayList();
  private List<BaseCardInfo> bankCardList = new ArrayList();

  /**
   * The loading view stays until QueryRideQRCodeCallbackImpl picks the guide, fail or ride-code
   * view.
   */
  public void init()
  {
    LogC.i(logTag, "init");
    getView().showLoadingView();
    RideCodeHomeModel.getInstance().queryRideCodeList(getContext(), new QueryRideQRCodeCallbackImpl());
  }

  public List<RideCodeCardItem> getOpenedRideCodeList()
  {
    // getDataOperator returns null when no operator exists yet and the view is detached, so this
    // call needs an attached view the first time.
    List productCodeList = getDataOperator().queryRideCodeInfos(false);
    return buildRideCodeCardList(productCodeList);
  }

  public void queryAllData()
  {
    // false reads bank cards synchronously through Router, while the other three queries answer
    // later through their callbacks.
    queryBankCardList(false);
    queryUnfinishedBusiness();
    // Issuer ids come from rideCodeCardList, which is empty until getOpenedRideCodeList has built
    // it.
    RideCodeHomeModel.getInstance().queryAllFunctionData(getContext(), getIssuerIdList(), new QueryFunctionListCallbackImpl());
    RideCodeHomeModel.getInstance().queryHomeBannerData(getContext(), new IServiceCardCallBackImpl());
  }

  public void queryUnfinishedBusiness()
  {
    RideCodeHomeModel.getInstance().queryRideCodeUnfinishedBusiness(getContext(), new QueryRideCodeUnfinishedBusinessCallbackImpl());
  }

  public void queryCurrentCodeData(RideCodeCardItem codeItem)
  {
    // FAQ and consume-record queries run independently, so the FAQ view and record view may
    // refresh in either order.
    RideCodeHomeModel.getInstance().queryCurrentFaqList(getContext(), codeItem.getIssuerId(), new QueryDicItemCallbackImpl());

    RideCodeHomeModel.getInstance().queryConsumeRecordList(getContext(), codeItem, new QueryRideCodeOrderCallbackImpl());
  }

  public void queryBankCardList(boolean isNetWork)
  {
    // true fetches from the network and merges into the cache in QueryBankCardCallbackImpl; false
    // replaces the field with the list Router returns.
    if (isNetWork)
      RideCodeHomeModel.getInstance().queryBankCardList(getContext(), new QueryBankCardCallbackImpl());
    else
      this.bankCardList = Router.getBankCardPassengerCodeManagerApi(getContext()).getPassengerCodeCards(getContext());
  }

  /**
   * Keeps records whose op id and service id both match the card; TextUtils.equals counts two
   * nulls as equal, so a record with null ids matches a card with null ids.
   */
  public List<RideCodeConsumeRecordItem> getCurrentUnfinishedOrderList(RideCodeCardItem codeItem)
  {
    List currentUnfinishedOrderList = new ArrayList();
    Iterator iter = this.unfinishedOrderList.iterator();
    while (iter.hasNext())
    {
      RideCodeConsumeRecordItem recordItem = (RideCodeConsumeRecordItem)iter.next();
      if ((TextUtils.equals(codeItem.getOpId(), recordItem.getOpId())) && (TextUtils.equals(codeItem.getServiceId(), recordItem.getServiceId())))
      {
        currentUnfinishedOrderList.add(recordItem);
      }
    }
    return currentUnfinishedOrderList;
  }

  /**
   * Same filter as getCurrentUnfinishedOrderList, applied to cached trips: both op id and service
   * id must match.
   */
  public List<RideCodeTripInfo> getCurrentUnfinishedTripList(RideCodeCardItem codeItem)
  {
    List currentUnfinishedTripList = new ArrayList();
    Iterator iter = this.unfinishedTripList.iterator();
    while (iter.hasNext())
    {
      RideCodeTripInfo tripItem = (RideCodeTripInfo)iter.next();
      if ((TextUtils.equals(codeItem.getOpId(), tripItem.getOpId())) && (TextUtils.equals(codeItem.getServiceId(), tripItem.getServiceId())))
      {
        currentUnfinishedTripList.add(tripItem);
      }
    }
    return currentUnfinishedTripList;
  }

  public FunIconClickManager getFuncIconClickManager()
  {
    // Created once on demand and only while a view is attached; before that it returns null.
    if ((this.funIconClickManager == null) && (isViewAttached()))
      this.funIconClickManager = new FunIconClickManager(getView().getActivity());
    return this.funIconClickManager;
  }

  public RideCodeDataOperator getDataOperator()
  {
    // Lazily created from the view's context, so it stays null until first requested with an
    // attached view.
    if ((this.dataOperator == null) && (isViewAttached()))
      this.dataOperator = new RideCodeDataOperator(getContext());
    return this.dataOperator;
  }

  public List<TrafficCardFuncConfigItem> getCurrentFuncList(String issuerId)
  {
    // Returns null, not an empty list, for an empty issuer id, an empty function cache or no
    // matching issuer; with duplicate issuer ids the first bean in the cache wins.
    if ((StringUtil.isEmpty(issuerId, true)) || (ListUtils.isEmpty(this.allFunctionList)))
    {
      LogC.i(logTag, "getCurrentFuncList, issuerId or allFunctionList is empty");
      return null;
    }
    for (UpdateFunctionBean updateFunctionBean : this.allFunctionList)
      if ((updateFunctionBean != null) && (issuerId.equals(updateFunctionBean.issuerId)))
        return updateFunctionBean.getFunctionList();
    return null;
  }

  public List<BaseServiceCardBean> getCurrentBannerList(String issuerId)
  {
    // An empty filter result is turned into null, so callers need only a null check before hiding
    // the banner.
    List currentBannerList = ServiceCardUtil.filterBanner(this.homeBannerData, issuerId);
    if (ListUtils.isEmpty(currentBannerList))
    {
      LogC.i(logTag, "getCurrentBannerList, currentBannerList is empty");
      return null;
    }
    return currentBannerList;
  }

  public List<BaseCardInfo> getBankCardList()
  {
    return this.bankCardList;
  }

  public void onDestroy()
  {
  }

  /**
   * Puts the current card's FAQ items first and the parsed common items after them; resultCode is
   * only logged. Example: faqList has 2 items and jsonData parses to 3, so the cache becomes those
   * 3 and the view gets 5; if parsing yields none, the cache keeps its old items and the view gets
   * only the 2.
   */
  private void handleCommonFaqResult(List<FAQItem> faqList, int resultCode, String jsonData)
  {
    // The common query can finish after the view leaves, and showFaqView needs an attached view.
    if (isDetached())
    {
      LogC.i(logTag, "handleCommonFaqResult, isDetached");
      return;
    }
    LogC.i(logTag, "queryCommonFAQ resultCode = " + resultCode, false);
    List faqItems = FAQUtil.parseFaqDicItems(jsonData);
    List faqItemList = new ArrayList();
    if (faqList != null)
      faqItemList.addAll(faqList);
    if (!ListUtils.isEmpty(faqItems))
    {
      this.commonFaqList.clear();
      this.commonFaqList.addAll(faqItems);
      faqItemList.addAll(this.commonFaqList);
    }
    getView().showFaqView(faqItemList);
  }

  /**
   * Pairs each product code with every cached QR code of the same card id, local codes first and
   * then other-device codes. remainCount starts at the total QR code count and drops per pairing;
   * scanning stops once it reaches 0. Example: 1 local and 1 other code give 2; product A matches
   * the local code (1 left), product B the other code (0 left), so any later products are not
   * scanned.
   */
  private List<RideCodeCardItem> buildRideCodeCardList(List<RideCodeInfoItem> productCodeList)
  {
    // Cleared before the empty check, so empty input returns an empty list rather than the
    // previous cards.
    this.rideCodeCardList.clear();
    if (ListUtils.isEmpty(productCodeList))
    {
      return this.rideCodeCardList;
    }
    int remainCount = this.localDeviceCodeList.size() + this.otherDeviceCodeList.size();
    Iterator iterator = productCodeList.iterator();
    while (iterator.hasNext())
    {
      RideCodeInfoItem productCode = (RideCodeInfoItem)iterator.next();
      for (RideQRCodeInfo qrCode : this.localDeviceCodeList)
      {
        if (!TextUtils.equals(productCode.getCardId(), qrCode.getCardId())) {
          continue;
        }
        RideCodeCardItem rideCodeCardItem = new RideCodeCardItem(productCode, qrCode);
        // A locally usable code never stays UNACTIVATED here; it becomes REONLINE instead.
        if (RideCodeCardItem.Status.UNACTIVATED.equals(rideCodeCardItem.getStatus())) 
          rideCodeCardItem.setStatus(RideCodeCardItem.Status.REONLINE);
        this.rideCodeCardList.add(rideCodeCardItem);
        remainCount--;
      }
      for (RideQRCodeInfo qrCode : this.otherDeviceCodeList)
      {
        if (!TextUtils.equals(productCode.getCardId(), qrCode.getCardId())) {
          continue;
        }
        RideCodeCardItem rideCodeCardItem = new RideCodeCardItem(productCode, qrCode);

        // A code on another device is shown as UNACTIVATED here even when its own status is
        // NORMAL.
        if (RideCodeCardItem.Status.NORMAL.equals(rideCodeCardItem.getStatus())) 
          rideCodeCardItem.setStatus(RideCodeCardItem.Status.UNACTIVATED);
        this.rideCodeCardList.add(rideCodeCardItem);
        remainCount--;
      }
      if (remainCount < 1) {
        break;
      }
    }
    return this.rideCodeCardList;
  }

  private List<String> getIssuerIdList()
  {
    // One id per card item in list order; repeated or null issuer ids are passed on as they are.
    List issuerIdList = new ArrayList();
    for (RideCodeCardItem codeCardItem : this.rideCodeCardList)
    {
      issuerIdList.add(codeCardItem.getIssuerId());
    }
    return issuerIdList;
  }

  class QueryBankCardCallbackImpl
    implements QueryBankCardCallback
  {
    QueryBankCardCallbackImpl()
    {
    }

    /**
     * A null or empty result leaves the earlier bank cards in place instead of clearing them.
     */
    public void onBankCardsQueried(List<BaseCardInfo> bankCardList)
    {
      if (ListUtils.isEmpty(bankCardList))
      {
        LogC.i(RideCodeHomePresenter.logTag, "bank card list is empty");
        return;
      }
      LogC.i(RideCodeHomePresenter.logTag, "bank card list size is " + bankCardList.size());
      RideCodeHomePresenter.this.bankCardList.clear();
      RideCodeHomePresenter.this.bankCardList.addAll(bankCardList);
    }
  }

  class IServiceCardCallBackImpl
    implements IServiceCardCallBack
  {
    IServiceCardCallBackImpl()
    {
    }

    /**
     * The banner data is stored even when the view is gone, so a later getCurrentBannerList still
     * finds it.
     */
    public void callSuccess(Object t)
    {
      LogC.i(RideCodeHomePresenter.logTag, "getHomeBannerData success, isViewAttach = " + RideCodeHomePresenter.this.isViewAttached(), false);
      RideCodeHomePresenter.this.homeBannerData = t;
      if (RideCodeHomePresenter.this.isViewAttached())
      {
        RideCodeHomePresenter.this.getView().showBannerView();
      }
    }

    public void callError(String errorCode)
    {
      LogC.e(RideCodeHomePresenter.logTag, "getHomeBannerData failed, errorCode is " + errorCode, false);
      if (RideCodeHomePresenter.this.isViewAttached())
      {
        RideCodeHomePresenter.this.getView().hideBannerView();
      }
    }
  }

  class QueryFunctionListCallbackImpl
    implements QueryFunctionListCallback
  {
    QueryFunctionListCallbackImpl()
    {
    }

    /**
     * Each bean's function list is filtered in place by FunctionUtil before caching; an empty
     * result keeps the old cache, yet the view is still told to show the function entrances.
     */
    public void queryFunctionListCallback(List<UpdateFunctionBean> functionList)
    {
      if (RideCodeHomePresenter.this.isDetached())
      {
        LogC.i(RideCodeHomePresenter.logTag, "queryFunctionListCallback, isDetached");
        return;
      }
      if (!ListUtils.isEmpty(functionList))
      {
        LogC.i(RideCodeHomePresenter.logTag, "queryFunctionListCallback, functionList size is " + functionList.size());
        for (UpdateFunctionBean functionBean : functionList)
        {
          FunctionUtil.filterUnsupportedFunctions(RideCodeHomePresenter.this.getContext(), functionBean.getFunctionList());
        }
        RideCodeHomePresenter.this.allFunctionList.clear();
        RideCodeHomePresenter.this.allFunctionList.addAll(functionList);
      }
      RideCodeHomePresenter.this.getView().showFuncEntranceView();
    }
  }

  class QueryRideCodeOrderCallbackImpl
    implements QueryRideCodeOrderCallback
  {
    QueryRideCodeOrderCallbackImpl()
    {
    }

    /**
     * Non-empty orders are converted in place by HandleRideCodeOrderUtil before display; a null or
     * empty list shows the record view with null. returnCode is only logged.
     */
    public void onOrdersQueried(int returnCode, List<RideCodeConsumeRecordItem> orderList)
    {
      if (RideCodeHomePresenter.this.isDetached())
      {
        LogC.i(RideCodeHomePresenter.logTag, "queryRideCodeOrderCallback, isDetached");
        return;
      }
      LogC.i(RideCodeHomePresenter.logTag, "queryRideCodeOrderCallback, returnCode is " + returnCode);
      if (!ListUtils.isEmpty(orderList))
      {

        HandleRideCodeOrderUtil.converterData(RideCodeHomePresenter.this.getContext(), orderList);

        RideCodeHomePresenter.this.getView().showConsumeRecordView(orderList);
      }
      else
      {
        RideCodeHomePresenter.this.getView().showConsumeRecordView(null);
        return;
      }
    }
  }

  /**
   * Combines the current card's FAQ dictionary with the "common" one, querying the common
   * dictionary only while its cache is empty, so each view update shows card items first and
   * common items last.
   */
  public class QueryDicItemCallbackImpl
    implements QueryDicsItemCallback
  {
    QueryDicItemCallbackImpl()
    {
    }

    public void onResult(int resultCode, String jsonData)
    {
      if (RideCodeHomePresenter.this.isDetached())
      {
        LogC.i(RideCodeHomePresenter.logTag, "onQueryResult, isDetached");
        return;
      }
      LogC.i(RideCodeHomePresenter.logTag, "queryFAQ resultCode = " + resultCode, false);
      List faqItems = FAQUtil.parseFaqDicItems(jsonData);
      List faqItemList = new ArrayList();
      // With no card-specific items, the view gets either the cached common items or, after a
      // common query, only the common items.
      if (ListUtils.isEmpty(faqItems))
      {
        // A common query is sent whenever the cache is empty; handleCommonFaqResult fills the
        // cache only when that query parses to items.
        if (ListUtils.isEmpty(RideCodeHomePresenter.this.commonFaqList))
        {
          // Common FAQ not cached yet: query it and show it alone
          RideCodeHomeModel.getInstance().queryCurrentFaqList(RideCodeHomePresenter.this.getContext(), "common",
              (commonResultCode, commonJsonData) -> handleCommonFaqWithoutList(commonResultCode, commonJsonData));
        }
        else
        {
          faqItemList.addAll(RideCodeHomePresenter.this.commonFaqList);
          RideCodeHomePresenter.this.getView().showFaqView(faqItemList);
        }
      }
      else if (ListUtils.isEmpty(RideCodeHomePresenter.this.commonFaqList))
      {
        // Common FAQ not cached yet: query it and append it to the current FAQ list
        RideCodeHomeModel.getInstance().queryCurrentFaqList(RideCodeHomePresenter.this.getContext(), "common",
            (commonResultCode, commonJsonData) -> handleCommonFaqWithList(faqItems, commonResultCode, commonJsonData));
      }
      else
      {
        // Both sources present: card items first, cached common items after them, with no common
        // query.
        faqItemList.addAll(faqItems);
        faqItemList.addAll(RideCodeHomePresenter.this.commonFaqList);
        RideCodeHomePresenter.this.getView().showFaqView(faqItemList);
      }
    }

    /**
     * Passes null as the current list, so handleCommonFaqResult shows common items alone.
     */
    private void handleCommonFaqWithoutList(int resultCode, String jsonData)
    {
      RideCodeHomePresenter.this.handleCommonFaqResult(null, resultCode, jsonData);
    }

    /**
     * Carries the card's parsed items into the handler, where they are put before the common
     * items.
     */
    private void handleCommonFaqWithList(List<FAQItem> faqList, int resultCode, String jsonData)
    {
      RideCodeHomePresenter.this.handleCommonFaqResult(faqList, resultCode, jsonData);
    }
  }

  class QueryRideCodeUnfinishedBusinessCallbackImpl
    implements QueryRideCodeUnfinishedBusinessCallback
  {
    QueryRideCodeUnfinishedBusinessCallbackImpl()
    {
    }

    /**
     * Orders and trips are handled separately: each cache is replaced and its view flag raised
     * only when that list is non-empty, so an empty result leaves the earlier cache and shows
     * nothing.
     */
    public void onUnfinishedBusinessQueried(int totalSize, List<RideCodeConsumeRecordItem> orderList, List<RideCodeTripInfo> tripList)
    {
      if (RideCodeHomePresenter.this.isDetached())
      {
        LogC.i(RideCodeHomePresenter.logTag, "loadUnfinishedBusinessCallback, isDetached");
        return;
      }
      if (!ListUtils.isEmpty(orderList))
      {
        LogC.i(RideCodeHomePresenter.logTag, "has unfinished order, size is " + orderList.size());
        RideCodeHomePresenter.this.unfinishedOrderList.clear();
        RideCodeHomePresenter.this.unfinishedOrderList.addAll(orderList);
        RideCodeHomePresenter.this.getView().showHasUnfinishedOrderView();
      }
      if (!ListUtils.isEmpty(tripList)) 
      {
        LogC.i(RideCodeHomePresenter.logTag, "has unfinished trip, size is " + tripList.size());
        RideCodeHomePresenter.this.unfinishedTripList.clear();
        RideCodeHomePresenter.this.unfinishedTripList.addAll(tripList);
        RideCodeHomePresenter.this.getView().showHasUnfinishedTripView();
      }
    }
  }

  class QueryRideQRCodeCallbackImpl
    implements QueryRideQRCodeCallback
  {
    QueryRideQRCodeCallbackImpl()
    {
    }

    /**
     * resultCode 0 is success; any other code shows the fail view. With both QR lists empty the
     * guide view shows; with codes but no local product rows the fail view shows. Otherwise both
     * caches are refilled, null counting as empty, before showRideCodeView.
     */
    public void onRideQRCodesQueried(int resultCode, List<RideQRCodeInfo> localQrcodeList, List<RideQRCodeInfo> unSupportQrcodeList)
    {
      if (RideCodeHomePresenter.this.isDetached())
      {
        LogC.i(RideCodeHomePresenter.logTag, "queryQRCodeListCallback, isDetached");
        return;
      }
      LogC.i(RideCodeHomePresenter.logTag, "queryQRCodeListCallback, returnCode = " + resultCode + ", localDeviceCodeList size is " + (localQrcodeList != null ? Integer.valueOf(localQrcodeList.size()) : Integer.valueOf(0)) + ", otherDeviceCodeList size is " + (unSupportQrcodeList != null ? Integer.valueOf(unSupportQrcodeList.size()) : Integer.valueOf(0)), false);
      if (resultCode == 0)
      {
        if ((ListUtils.isEmpty(localQrcodeList)) && (ListUtils.isEmpty(unSupportQrcodeList)))
        {
          RideCodeHomePresenter.this.getView().showGuideView();
          return;
        }
        // Checked before the caches are touched, so on this failure the earlier QR lists stay
        // cached.
        List productCodeList = RideCodeHomePresenter.this.getDataOperator().queryRideCodeInfos(false);
        if (ListUtils.isEmpty(productCodeList))
        {
          LogC.i(RideCodeHomePresenter.logTag, "has opened ride code list, but productCodeList is empty");
          RideCodeHomePresenter.this.getView().showLoadFailView();
          return;
        }
        RideCodeHomePresenter.this.localDeviceCodeList.clear();
        if (localQrcodeList != null)
          RideCodeHomePresenter.this.localDeviceCodeList.addAll(localQrcodeList);
        RideCodeHomePresenter.this.otherDeviceCodeList.clear();
        if (unSupportQrcodeList != null)
          RideCodeHomePresenter.this.otherDeviceCodeList.addAll(unSupportQrcodeList);
        // Runs only after both caches are refilled, so RideCodeUtil gets the fresh local and
        // other-device lists before the view builds cards from them.
        RideCodeUtil.removeOtherDeviceSameCode(RideCodeHomePresenter.this.localDeviceCodeList, RideCodeHomePresenter.this.otherDeviceCodeList);
        RideCodeHomePresenter.this.getView().showRideCodeView();
      }
      else
      {
        RideCodeHomePresenter.this.getView().showLoadFailView();
      }
    }
  }
}
