/*
 * Loads a card's transaction history one page at a time. queryCardTransactionList shows a loading
 * indicator and then, on a background thread, starts TSM sync tasks and a separate server query
 * task. The server result passes through handleServerTransList and TransRecordCallback, which
 * posts a Message to TransHandler on the Looper given to the constructor; the view is updated
 * there. When a page holds fewer than 10 records, locally stored records whose transaction date
 * matches no shown or newly fetched record are merged in and the list is sorted. The CardTransView
 * is shared state: it supplies the context, the displayed list, the query references and the card
 * info list.
 */
package com.huawei.nfc.carrera.ui.carddetail.presenter.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.ui.carddetail.presenter.CardDetailTransPresenter;
import com.huawei.nfc.carrera.ui.carddetail.request.QueryUnPayOrderRequest;
import com.huawei.nfc.carrera.ui.carddetail.response.QueryUnPayOrderResponse;
import com.huawei.nfc.carrera.ui.carddetail.runnable.SyncTMSTransTask;
import com.huawei.nfc.carrera.ui.carddetail.util.LocalSPTransUtil;
import com.huawei.nfc.carrera.ui.carddetail.view.CardTransView;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CardDetailTransPresenterImp
  implements CardDetailTransPresenter
{
  /**
   * Same value as the literal 1 that handleServerTransList passes as message.what when the last
   * page has been reached.
   */
  public static final int HANDLER_MSG_REFRESH_NO_MORE_DATA = 1;
  /**
   * Same value as the literal 2 that handleServerTransList passes for a full page, after which
   * more pages may follow.
   */
  public static final int HANDLER_MSG_REFRESH_TRANS_INFO = 2;
  /**
   * Prepended to every log line; until setProcessPrefix is called, getProcessPrefix yields "null
   * CardDetailTransPresenterImp ".
   */
  private String processPrefix;
  private CardTransView cardTransView;
  /**
   * Bound to the constructor's looper, so handleMessage and the view refreshes it makes run on
   * that looper's thread.
   */
  private CardDetailTransPresenterImp.TransHandler transHandler;
  private CardDetailTransPresenterImp.TransRecordCallback transRecordCallback;

  public CardDetailTransPresenterImp(CardTransView view, Looper looper)
  {
    this.cardTransView = view;
    this.transHandler = new CardDetailTransPresenterImp.TransHandler(looper);
    this.transRecordCallback = new CardDetailTransPresenterImp.TransRecordCallback();
  }

  /**
   * Runs on a worker thread. The device is identified by CPLC on Huawei Pay phones and by device
   * number otherwise.
   */
  private void queryTransListFromServer(String refId, String queryDate, CardDetailTransPresenterImp.TransRecordCallback callback, int pageNo)
  {
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryTransListFromServer start refId " + Util.getLastStr(refId, 6), false);
    QueryUnPayOrderRequest request = new QueryUnPayOrderRequest();
    request.setCardRefId(refId);
    request.setQueryDate(queryDate);
    request.setPageNo(String.valueOf(pageNo));
    if (CommonUtil.isHuaweiPayPhone())
    {
      request.setCplc(ESEApiFactory.createESEInfoManagerApi(this.cardTransView.getContext()).queryCplc());
    }
    else
    {
      request.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.cardTransView.getContext()));
    }
    QueryUnPayOrderResponse response = new BankCardServer(this.cardTransView.getContext()).queryTransList(request);
    // A null response is given returnCode -99, so it takes the failure branch and the view
    // receives queryTransListFail(-99).
    if (response == null)
    {
      LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "response ==null = ", false);
      response = new QueryUnPayOrderResponse();
      response.returnCode = -99;
    }
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryTransListFromServer response.returnCode : " + response.returnCode, false);
    // A successful response with a null list is handled as an empty list, and 0 < 10 counts as the
    // last page.
    if (response.returnCode == 0)
    {
      if (response.getTransList() != null)
      {
        LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryTransListFromServer new update transaction size = " + response.getTransList().size(), false);
        handleServerTransList(refId, queryDate, pageNo, callback, response.getTransList());
      }
      else
      {
        handleServerTransList(refId, queryDate, pageNo, callback, new ArrayList<BankCardTransRecord>());
      }
    }
    else
    {
      // The failure is reported to the view directly from the worker thread, not through
      // transHandler.
      this.cardTransView.queryTransListFail(response.returnCode);
    }
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryTransListFromServer end refId " + Util.getLastStr(refId, 6), false);
  }

  /**
   * Decides from the page size whether this is the last page, then hands the records to the
   * callback with what 1 (last page) or 2 (more may follow).
   */
  private void handleServerTransList(String refId, String queryDate, int pageNo, CardDetailTransPresenterImp.TransRecordCallback callback, List<BankCardTransRecord> transList)
  {
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryRecordsListCallback", false);
    boolean queryFinished = isQueryFinished(transList.size());
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryTransListFromServer isQueryFinished = " + queryFinished + " callback != null ? = " + (callback != null), false);
    // Example: 7 server records give queryFinished true, and local records are merged in; 10
    // records give what 2 with only the server records.
    if (queryFinished)
    {
      if (callback != null)
      {
        // Gets the local records not already present by transaction date. The server page is
        // appended after them, and the combined list is sorted before being posted.
        List localTrans = removeSameTrans(refId, transList, queryDate);
        StringBuilder builder = new StringBuilder();
        builder.append(getProcessPrefix()).append("queryRecordsListCallback mLocalTrans.size = ").append(localTrans.size());
        LogC.i("CardDetailTransPresenterImp", builder.toString(), false);
        localTrans.addAll(transList);
        LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryRecordsListCallback mLocalTrans.totalsize = " + localTrans.size(), false);
        callback.notifyResult(1, refId, transRecordRelationToBankCard(LocalSPTransUtil.sort(localTrans)), pageNo);
      }
    }
    else
    {
      LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryTransListFromServer size =" + transList.size(), false);
      // When callback is null, the page is dropped and no message reaches the handler.
      if (callback != null)
        callback.notifyResult(2, refId, transRecordRelationToBankCard(transList), pageNo);
    }
  }

  /**
   * Returns locally stored records whose transaction date equals none of the records already shown
   * in the view or in the new server page. Only the date string is compared.
   */
  private List<BankCardTransRecord> removeSameTrans(String refId, List<BankCardTransRecord> transList, String queryDate)
  {
    LogC.i("CardDetailTransPresenterImp", "removeSameTrans startTime = " + System.currentTimeMillis() + " refId = " + Util.getLastStr(refId, 6), false);
    ArrayList allTrans = new ArrayList();
    allTrans.addAll(this.cardTransView.getCardTransList());
    allTrans.addAll(transList);
    ArrayList localDataTrans = new ArrayList();
    // An empty refId means every card in the view's query references, so local records for all of
    // them are read.
    if (TextUtils.isEmpty(refId))
      localDataTrans.addAll(LocalSPTransUtil.getInstance().getLocalSPAllTrans(this.cardTransView.getQueryRefParams(), queryDate));
    else
      localDataTrans.addAll(LocalSPTransUtil.getInstance().getLocalSPTrans(refId, queryDate, false));
    if (localDataTrans.isEmpty())
    {
      LogC.i("CardDetailTransPresenterImp", "removeSameTrans mLocalDataTrans is empty", false);
      return localDataTrans;
    }
    LogC.i("CardDetailTransPresenterImp", "removeSameTrans mLocalDataTrans.size = " + localDataTrans.size(), false);
    LinkedList noSameLocalDataTrans = new LinkedList();
    Iterator localIterator = localDataTrans.iterator();
    while (localIterator.hasNext())
    {
      BankCardTransRecord record = (BankCardTransRecord)localIterator.next();
      String transDate = record.getTransDate();
      // records without a transaction date are dropped
      if (!StringUtil.isEmpty(transDate, true))
      {
        // Linear scan, so cost grows with the number of local records times the number of shown
        // plus new records.
        boolean hasSame = false;
        Iterator allTransIterator = allTrans.iterator();
        while (allTransIterator.hasNext())
        {
          if (((BankCardTransRecord)allTransIterator.next()).getTransDate().equals(transDate))
          {
            hasSame = true;
            break;
          }
        }
        if (!hasSame)
          noSameLocalDataTrans.add(record);
      }
    }
    LogC.i("CardDetailTransPresenterImp", "removeSameTrans mNoSameLocalDataTrans.size = " + noSameLocalDataTrans.size(), false);
    LogC.i("CardDetailTransPresenterImp", "removeSameTrans endTime = " + System.currentTimeMillis(), false);
    return noSameLocalDataTrans;
  }

  /**
   * Fills each record's UniCardInfo in place by matching its refId and returns the same list. A
   * null or empty list is returned unchanged.
   */
  private List<BankCardTransRecord> transRecordRelationToBankCard(List<BankCardTransRecord> transList)
  {
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "transRecordRelationToBankCard startTime = " + System.currentTimeMillis(), false);
    if ((transList != null) && (!transList.isEmpty()))
    {
      LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "transRecordRelationToBankCard size = " + transList.size(), false);
      for (int i = 0; i < transList.size(); i++)
      {
        BankCardTransRecord record = transList.get(i);
        record.setUniCardInfo(getUniCardInfoByReferenceId(record.getRefId()));
      }
    }
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "transRecordRelationToBankCard endTime = " + System.currentTimeMillis(), false);
    return transList;
  }

  /**
   * The page number and refId travel in the Bundle under "page_no" and "refId", the keys
   * TransHandler reads back. The list travels as message.obj.
   */
  private void sendTransactionMsg(int what, String refId, List<BankCardTransRecord> transList, int pageNo)
  {
    int size = transList == null ? 0 : transList.size();
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + " sendTransactionMsg  size = " + size + " pageNo = " + pageNo, false);
    Message message = new Message();
    message.what = what;
    message.obj = transList;
    Bundle bundle = new Bundle();
    bundle.putInt("page_no", pageNo);
    bundle.putString("refId", refId);
    message.setData(bundle);
    this.transHandler.sendMessage(message);
  }

  // fewer than one page of results means there is nothing more to load
  private boolean isQueryFinished(int size)
  {
    // Treats 10 as the page size. A final page of exactly 10 records is reported as "more", so the
    // next request returns 0 records and ends paging.
    return size < 10;
  }

  /**
   * Linear search of the view's card info list. Returns the first entry with an equal reference
   * id, or null when none matches or the list is null or empty. TextUtils.equals counts two nulls
   * as equal.
   */
  private UniCardInfo getUniCardInfoByReferenceId(String referenceId)
  {
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "getUniCardInfoByReferenceId", false);
    List uniCardInfoList = this.cardTransView.getUniCardInfoList();
    UniCardInfo uniCardInfo = null;
    if (uniCardInfoList != null)
    {
      boolean isEmpty = uniCardInfoList.isEmpty();
      uniCardInfo = null;
      if (!isEmpty)
      {
        int i = 0;
        while (i < uniCardInfoList.size())
        {
          if (TextUtils.equals(referenceId, ((UniCardInfo)uniCardInfoList.get(i)).getReferenceId()))
          {
            uniCardInfo = (UniCardInfo)uniCardInfoList.get(i);
            break;
          }
          i++;
        }
      }
    }
    return uniCardInfo;
  }

  @Override
  public String getProcessPrefix()
  {
    return this.processPrefix + " CardDetailTransPresenterImp ";
  }

  /**
   * Shows the progress indicator on the caller's thread before any background work starts. The
   * paging state is carried entirely by pageNo.
   */
  @Override
  public void queryCardTransactionList(final String refId, final String queryDate, final int pageNo)
  {
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryCardTransactionList", false);
    CardTransView view = this.cardTransView;
    view.showProgress(view.getContext().getResources().getString(R.string.nfc_loading));
    CodeStandardUtil.startThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Only starts the sync tasks on their own threads and returns without waiting, so the
        // server query below can run while they are still working.
        CardDetailTransPresenterImp.this.syncTsmTransToLocal();
        // The server query runs on yet another thread, with the shared transRecordCallback routing
        // results back through transHandler.
        CodeStandardUtil.startThread(new QueryTransTask(refId, queryDate, CardDetailTransPresenterImp.this.transRecordCallback, pageNo));
      }
    });
  }

  @Override
  public void setProcessPrefix(String processPrefix)
  {
    // Should be set before queries start so that log lines from worker threads carry the intended
    // prefix.
    this.processPrefix = processPrefix;
  }

  /**
   * Syncs TSM transactions for every reference the view currently queries. Nothing is done when
   * that list is null or empty.
   */
  private void syncTsmTransToLocal()
  {
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "syncTSMTransToLocal start");
    List<String> queryRefParams = this.cardTransView.getQueryRefParams();
    if ((queryRefParams != null) && (!queryRefParams.isEmpty()))
      queryTransListFromTSM(queryRefParams);
    LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "syncTSMTransToLocal end");
  }

  private void queryTransListFromTSM(List<String> syncRefs)
  {
    // Repeats the caller's null and empty check so this method can be called on its own.
    if ((syncRefs == null) || (syncRefs.isEmpty()))
    {
      LogC.i("CardDetailTransPresenterImp", getProcessPrefix() + "queryTransListFromTSM mSyncRefs is empty", false);
      return;
    }
    int size = syncRefs.size();
    StringBuilder builder = new StringBuilder();
    builder.append(getProcessPrefix()).append("queryTransListFromTSM mSyncRefs.size = ").append(size);
    LogC.i("CardDetailTransPresenterImp", builder.toString(), false);
    // One SyncTMSTransTask per reference, each on its own thread, all tagged with this presenter's
    // log prefix.
    for (int j = 0; j < syncRefs.size(); j++)
      CodeStandardUtil.startThread(new SyncTMSTransTask(this.cardTransView.getContext(), syncRefs.get(j), getProcessPrefix()));
  }

  /**
   * Carries the query parameters onto a worker thread and runs the blocking server query there.
   */
  class QueryTransTask
    implements Runnable
  {
    private String refId;
    private String queryDate;
    private CardDetailTransPresenterImp.TransRecordCallback callback;
    private int pageNo;

    public QueryTransTask(String refId, String queryDate, CardDetailTransPresenterImp.TransRecordCallback callback, int pageNo)
    {
      this.refId = refId;
      this.queryDate = queryDate;
      this.callback = callback;
      this.pageNo = pageNo;
    }

    @Override
    public void run()
    {
      LogC.i("CardDetailTransPresenterImp", CardDetailTransPresenterImp.this.getProcessPrefix() + "QueryTransTask start", false);
      CardDetailTransPresenterImp.this.queryTransListFromServer(this.refId, this.queryDate, this.callback, this.pageNo);
      LogC.i("CardDetailTransPresenterImp", CardDetailTransPresenterImp.this.getProcessPrefix() + "QueryTransTask end", false);
    }
  }

  /**
   * Forwards results to sendTransactionMsg. Its private constructor means only the enclosing
   * presenter creates it, once per instance.
   */
  class TransRecordCallback
  {
    private TransRecordCallback()
    {
    }

    public void notifyResult(int what, String refId, List<BankCardTransRecord> transList, int pageNo)
    {
      LogC.i("CardDetailTransPresenterImp", CardDetailTransPresenterImp.this.getProcessPrefix() + "queryRecordsListCallback", false);
      CardDetailTransPresenterImp.this.sendTransactionMsg(what, refId, transList, pageNo);
    }
  }

  /**
   * Applies posted results to the view on the looper thread.
   */
  class TransHandler extends Handler
  {
    public TransHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      LogC.i("CardDetailTransPresenterImp", CardDetailTransPresenterImp.this.getProcessPrefix() + "handleMessage start", false);
      // Loading is dismissed for every message, including ones that lack a list or data bundle.
      CardDetailTransPresenterImp.this.cardTransView.dismissLoading();
      if (((message.obj instanceof List)) && (message.getData() != null))
      {
        int pageNo = message.getData().getInt("page_no", 0);
        String refId = message.getData().getString("refId");
        LogC.i("CardDetailTransPresenterImp", CardDetailTransPresenterImp.this.getProcessPrefix() + "handleMessage pageNo = " + pageNo, false);
        List transList = (List)message.obj;
        // Page 0 is the first page, so existing entries for that refId are cleared first; later
        // pages keep what is already shown.
        if (pageNo == 0)
          CardDetailTransPresenterImp.this.cardTransView.clearTransListView(refId);
        // message.what tells the view whether this was the last page (1) or more may follow (2).
        CardDetailTransPresenterImp.this.cardTransView.refreshTransListView(message.what, refId, transList);
      }
      else
      {
        LogC.i("CardDetailTransPresenterImp", CardDetailTransPresenterImp.this.getProcessPrefix() + "handleMessage not instanceof", false);
      }
      LogC.i("CardDetailTransPresenterImp", CardDetailTransPresenterImp.this.getProcessPrefix() + "handleMessage end", false);
    }
  }
}
