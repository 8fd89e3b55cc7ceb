/*
 * Runs the card detail page's server queries (card detail, latest notices, notice switches,
 * cashback total, limits, seven-day spending and equity support) and hands each outcome to the
 * detail view. Most queries follow one pattern: submit a task to ThreadPoolFactory, call the
 * service, replace a null reply with an empty response whose returnCode is -99, and branch on
 * returnCode 0. The success branch stores selected fields in per-bankId preferences, then calls
 * the view; the other branch calls a failure method on the view. Every branch ends with a
 * DevOpsBiUtil report whose result is "1" on success and "2" otherwise. The context and view given
 * to the constructor are shared by every task.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumptionStatsByDayRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.service.ConsumptionServiceModel;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackTotalQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcardEntityInfo;
import com.huawei.wallet.business.huaweicard.function.detail.request.CardDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.task.EquityStatusSupportTask;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitQueryRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.service.LimitServiceImpl;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.servicenotice.manager.NoticeManager;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.UserSwitchSettingInfo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.LatestNotificationsRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.LatestNotificationsResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.service.NotificationServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;

public class HCardDetailPresenterImpl
  implements IHCardDetailPresenter
{
  public static final String TAG = "CardDetailPresenter";
  
  public static final String MIN_SUPPORT_VERSION = "minSupportVersion";
  
  /**
   * Read by every submitted task when it finishes, so replacing it redirects callbacks of queries
   * still in flight.
   */
  public HuaweiCardDetailView view;
  
  public Context context;
  
  /**
   * The constructor is the only place in this class that sets context and view; attach ignores its
   * arguments.
   */
  public HCardDetailPresenterImpl(Context context, HuaweiCardDetailView view)
  {
    this.context = context;
    this.view = view;
  }
  
  @Override
  public void queryCardDetail(String bankId)
  {
    // The view is called from inside this task, not from queryCardDetail itself, so the caller
    // returns before any callback.
    ThreadPoolFactory.execute(10010, "CardDetailPresenter", "queryCardDetail", new Runnable()
    {
      @Override
      public void run()
      {
        CardDetailQueryRequest request = new CardDetailQueryRequest(bankId);
        request.setBankId(bankId);
        CardDetailQueryResponse response = new CardDetailQueryServiceImpl(context).queryCardDetail(request);
        // A null reply becomes returnCode -99, so it takes the failure branch and is still
        // reported instead of throwing on the field access below.
        if (response == null)
        {
          LogHuaweiCard.error("CardDetailPresenter", "queryCardDetail response is null.", false);
          response = new CardDetailQueryResponse();
          response.returnCode = -99;
        }
        String result = "2";
        if (response.returnCode == 0)
        {
          if (response.getNaturePersonInfo() != null)
          {
            // Name and certificate id are encrypted before they reach preferences; both are keyed
            // by bankId, so several cards' values coexist.
            String encryptedName = CommonAegisAESManager.getInstance().encrypt(response.getNaturePersonInfo().getName());
            HuaweiCardSPUtil.getInstance(context).putString("huawei_card_account_name", encryptedName, bankId);
            String encryptedCertifId = CommonAegisAESManager.getInstance().encrypt(response.getNaturePersonInfo().getCertifId());
            HuaweiCardSPUtil.getInstance(context).putString("huawei_card_account_certifId", encryptedCertifId, bankId);
          }
          HCardBasicInfo hcardInfo = response.getHcardInfo();
          if (response.getHcardInfo() != null) {
            HuaweiCardSPUtil.getInstance(context).putString("huawei_active_time", hcardInfo.getActiveTime(), bankId);
          }
          LogHuaweiCard.info("CardDetailPresenter", "queryCardDetail success ", false);
          HcardEntityInfo hcardEntityInfo = response.getHcardEntityInfo();
          // Preferences are written before onCardDetailLoaded, so a view that reads them in
          // the callback sees this response's values.
          if (hcardEntityInfo != null) {
            HuaweiCardSPUtil.getInstance(context).putString("huawei_card_entity_active_status", hcardEntityInfo.getActiveStatus(), bankId);
          }
          view.onCardDetailLoaded(response, bankId);
          result = "1";
        }
        else
        {
          LogHuaweiCard.info("CardDetailPresenter", "queryCardDetail fail  ", false);
          // Failure passes the whole response along, including the -99 one made above, so the view
          // can read its error fields.
          view.onCardDetailLoadedWithMessage(response, bankId);
        }
        // The return code is turned into a string by concatenation, so a code of -99 is reported
        // as "-99".
        DevOpsBiUtil.report("HuaweiCard_002", "HuaweiCard_002003", "" + response.getReturnCode(),
            response.getErrorCodeMsg(""), response.getErrorCode(), result, new BiExtendData(bankId, null));
      }
    });
  }
  
  @Override
  public void queryLatestNotification(final String bankId)
  {
    ThreadPoolFactory.execute(10010, "CardDetailPresenter", "queryLatestNotification", new Runnable()
    {
      @Override
      public void run()
      {
        LatestNotificationsRequest request = new LatestNotificationsRequest(bankId);
        LatestNotificationsResponse response = new NotificationServiceImpl(context).queryLatestNotifications(request);
        if (response == null)
        {
          LogHuaweiCard.error("CardDetailPresenter", "queryLatestNotification response is null.", false);
          response = new LatestNotificationsResponse();
          response.returnCode = -99;
        }
        String result = "2";
        if (response.returnCode == 0)
        {
          // The notice cache is updated before the view callback, so the view sees the refreshed
          // cache when it is notified.
          NoticeManager.updateNoticeCache(1, context, response.getNotifications());
          view.onLatestNotifications(response);
          result = "1";
        }
        else
        {
          // On failure only the error message text reaches the view, not the response.
          view.onDetailNotice(response.getErrorCodeMsg(""));
          LogHuaweiCard.info("CardDetailPresenter", "queryLatestNotification fail ", false);
        }
        DevOpsBiUtil.report("HuaweiCard_016", "HuaweiCard_016001", "" + response.getReturnCode(),
            response.getErrorCodeMsg(""), response.getErrorCode(), result, new BiExtendData(bankId, null));
      }
    });
  }
  
  @Override
  public void queryUserSetting(final String bankId)
  {
    ThreadPoolFactory.execute(10010, "CardDetailPresenter", "userSettingQuery", new Runnable()
    {
      @Override
      public void run()
      {
        UserSettingQueryRequest request = new UserSettingQueryRequest(bankId);
        UserSettingQueryResponse response = new NotificationServiceImpl(context).queryUserSetting(request);
        if (response == null)
        {
          LogHuaweiCard.error("CardDetailPresenter", "queryCardDetail response is null.", false);
          response = new UserSettingQueryResponse();
          response.returnCode = -99;
        }
        String result = "2";
        if (response.returnCode == 0)
        {
          if (response.getUserSwitchSettings() != null)
          {
            List<UserSwitchSettingInfo> switchSettings = response.getUserSwitchSettings();
            // An empty or missing list still counts as success with result "1" and leaves both
            // switches in preferences unchanged.
            if ((switchSettings != null) && (switchSettings.size() > 0)) {
              for (int i = 0; i < switchSettings.size(); i++)
              {
                int category = switchSettings.get(i).getCategory();
                // category 1: notice display switch, category 2: bill notice switch
                if (category == 1)
                {
                  // Only status 1 maps to true; 0 or any other value stores false. If the list
                  // holds two category 1 entries, the later one wins in preferences and the view
                  // is called once per entry.
                  HuaweiCardSPUtil.getInstance(context).putBoolean("huawei_card_notice_display", switchSettings.get(i).getStatus() == 1, bankId);
                  view.onDetailFlagChanged(switchSettings.get(i).getStatus() == 1);
                }
                else if (switchSettings.get(i).getCategory() == 2)
                {
                  // The bill switch is only stored; unlike category 1 it triggers no view
                  // callback.
                  HuaweiCardSPUtil.getInstance(context).putBoolean("huawei_card_bill_notice", switchSettings.get(i).getStatus() == 1, bankId);
                }
                else
                {
                  LogHuaweiCard.info("CardDetailPresenter", "category is other", false);
                }
              }
            }
          }
          result = "1";
        }
        else
        {
          // The failure callback receives the error message text, not the response.
          view.onDetailStatusText(response.getErrorCodeMsg(""));
        }
        DevOpsBiUtil.report("HuaweiCard_016", "HuaweiCard_016002", "" + response.getReturnCode(),
            response.getErrorCodeMsg(""), response.getErrorCode(), result, new BiExtendData(bankId, null));
      }
    });
  }
  
  @Override
  public void queryTotalCashBack(final String bankId)
  {
    // The "LITE" bank id returns before any query, so no view callback and no report happen for
    // it.
    if (TextUtils.equals(bankId, "LITE"))
    {
      LogHuaweiCard.warn("CardDetailPresenter", "no support lite card...", false);
      return;
    }
    ThreadPoolFactory.execute(10010, "CardDetailPresenter", "queryTotalCashBack", () -> doQueryTotalCashBack(bankId));
  }
  
  /**
   * Daily consumption from six days ago up to today (yyyyMMdd) for the detail page's bar chart.
   * The result arrives on the pool thread.
   */
  public void querySevenConsumption(String bankId)
  {
    ConsumptionStatsByDayRequest request = new ConsumptionStatsByDayRequest(bankId);
    request.setStartDate(HuaweiCardDateUtil.getDateSixDaysAgo());
    request.setEndDate(HuaweiCardDateUtil.getCurrentDateString());
    // Runs through ConsumptionServiceModel instead of ThreadPoolFactory, and this method returns
    // before the callback runs.
    ConsumptionServiceModel.getInstance().enqueueDailyQuery(context, response -> {
      if (response != null && response.returnCode == 0)
      {
        view.querySevenConsumption(response.getStatsData());
      }
      else
      {
        // A null reply gives an empty message, so the view must cope with "" as the failure text.
        view.querySevenConsumptionFail(response == null ? "" : response.getErrorCodeMsg(""));
      }
    }, request);
  }
  
  @Override
  public void queryEquityStatusSupport(String bankId)
  {
    // The task receives the context, bankId and view itself, so the result reaches the view from
    // inside EquityStatusSupportTask.
    ThreadPoolFactory.execute(10010, "CardDetailPresenter", "query_equity_status_support", new EquityStatusSupportTask(this.context, bankId, this.view));
  }
  
  @Override
  public void queryLimit(final String queryType, final String bankId)
  {
    ThreadPoolFactory.execute(10010, "CardDetailPresenter", "limitQuery", new Runnable()
    {
      @Override
      public void run()
      {
        HCardLimitQueryRequest request = new HCardLimitQueryRequest(bankId);
        request.setQueryType(queryType);
        // The bank id goes both into the request and as a separate argument to limitQuery.
        HCardLimitQueryResponse response = new LimitServiceImpl(context).limitQuery(request, bankId);
        if (response == null)
        {
          LogHuaweiCard.error("CardDetailPresenter", "queryCardDetail response is null.", false);
          response = new HCardLimitQueryResponse();
          response.returnCode = -99;
        }
        String result = "2";
        if (response.returnCode == 0)
        {
          // The limits are stored before queryLimitSuccess, so a view that reads the stored copy
          // in the callback gets this reply.
          saveLimitInfo(bankId, response);
          view.queryLimitSuccess(response);
          result = "1";
        }
        else
        {
          // Failure passes only the error code to the view.
          view.queryLimitFail(response.getErrorCode());
        }
        DevOpsBiUtil.report("HuaweiCard_002", "HuaweiCard_002002", "" + response.getReturnCode(),
            response.getErrorCodeMsg(""), response.getErrorCode(), result, new BiExtendData(bankId, null));
      }
    });
  }
  
  /**
   * Runs on the caller's thread and calls the view before returning, unlike the pooled queries.
   */
  public void checkBankFunctionSupport(String bankId)
  {
    boolean supported = BankFunctionsetUtil.getInstance(this.context).isFunctionSupported("1021", bankId);
    this.view.onDetailStateUpdated(supported);
  }
  
  /**
   * Called from the pool task in queryTotalCashBack; calling it directly would block the caller on
   * the service request.
   */
  public final void doQueryTotalCashBack(String bankId)
  {
    CashBackTotalQueryRequest request = new CashBackTotalQueryRequest(bankId);
    CashBackTotalQueryResponse response = new CashBackServiceImpl(this.context).queryTotalCashBack(request);
    if (response == null)
    {
      LogHuaweiCard.error("CardDetailPresenter", "queryTotalCashBack response is null.", false);
      response = new CashBackTotalQueryResponse();
      response.returnCode = -99;
    }
    String result = "2";
    if (response.returnCode == 0)
    {
      // Success and failure both hand the full response to the view, so failure handling can read
      // its error fields.
      this.view.queryTotalCashBackSuccess(response);
      result = "1";
    }
    else
    {
      this.view.queryTotalCashBackFail(response);
    }
    DevOpsBiUtil.report("HuaweiCard_002", "HuaweiCard_002006", "" + response.getReturnCode(),
        response.getErrorCodeMsg(""), response.getErrorCode(), result, new BiExtendData(bankId, null));
  }
  
  /**
   * Queries each other card whose status matches ACCOUNT_STATUS_ACTIVE, skipping the current bank
   * id. For cards A (active), B (current) and C (inactive) with current B, only A is queried. Each
   * query runs as its own task and calls onCardDetailLoaded with its own bankId, so the view must
   * tell the replies apart by that id. A null list throws NullPointerException.
   */
  public void queryOtherActiveCardDetails(List<HCardBasicDetail> cardList, String currentBankId)
  {
    for (HCardBasicDetail cardDetail : cardList)
    {
      if ((!TextUtils.equals(cardDetail.getBankId(), currentBankId)) && (TextUtils.equals(cardDetail.getStatus(), AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue()))) {
        queryCardDetail(cardDetail.getBankId());
      }
    }
  }
  
  @Override
  public void onDetach()
  {
    // Only logs; the view and context fields stay set, so tasks still running will still call the
    // view.
    LogHuaweiCard.info("CardDetailPresenter", "onDetach.", false);
  }
  
  /**
   * A null response returns without writing, leaving any earlier stored limits in place.
   */
  public final void saveLimitInfo(String bankId, HCardLimitQueryResponse response)
  {
    if (response == null) {
      return;
    }
    // Gson serializes only fields marked with Expose, so a response field without that annotation
    // is not persisted. The JSON is encrypted before storage under a key shared by all banks but
    // separated by bankId.
    String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(response);
    HuaweiCardSPUtil.getInstance(this.context).putString("huawei_card_manage_limit", CommonAegisAESManager.getInstance().encrypt(json), bankId);
  }
  
  @Override
  public void attach(IBaseView baseView, Context context)
  {
    // Only logs; the view and context arguments are not stored, so the constructor's values stay
    // in use.
    LogHuaweiCard.info("CardDetailPresenter", "onAttach.", false);
  }
}
