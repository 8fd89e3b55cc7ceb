/*
 * Loads the list of supported banks for a bank id on the shared thread pool and hands it to the
 * view. The loading indicator is dismissed once the service replies, before any list is pushed. A
 * failed query still refreshes the view, passing an empty list.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.request.SupportBankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.SupportBankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.create.ui.SupportBankListViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.LinkedList;

public class SupportBankListPresenter implements SupportBankListPresenterInterface
{
  private SupportBankListViewInterface view;

  public SupportBankListPresenter(SupportBankListViewInterface paramSupportBankListViewInterface)
  {
    this.view = paramSupportBankListViewInterface;
  }

  @Override
  public void querySupportBankList(String paramString)
  {
    final String str = paramString;
    Runnable local1 = new Runnable()
    {
      @Override
      public void run()
      {
        SupportBankListRequest localSupportBankListRequest = new SupportBankListRequest();
        localSupportBankListRequest.setBankId(str);
        // The service call returns its response directly on this worker thread, and the view is
        // called from this same thread.
        OpenAccountServiceImp localOpenAccountServiceImp = new OpenAccountServiceImp(SupportBankListPresenter.this.view.getContext());
        SupportBankListResponse localSupportBankListResponse = localOpenAccountServiceImp.querySupportBankList(localSupportBankListRequest);
        SupportBankListPresenter.this.view.dismissLoadingView();
        // Return code 0 passes the response's bank infos. Any other code passes a new empty
        // LinkedList, so a failure still refreshes the view instead of leaving it untouched.
        if (localSupportBankListResponse.getReturnCode() == 0)
        {
          LogPayChange.info("SupportBankListPresenter", "querySupportBankList success", false);
          SupportBankListPresenter.this.view.refreshDataToUI(localSupportBankListResponse.getBankInfos());
        }
        else
        {
          LogPayChange.info("SupportBankListPresenter", "querySupportBankList fail", false);
          LinkedList localLinkedList = new LinkedList();
          SupportBankListPresenter.this.view.refreshDataToUI(localLinkedList);
        }
      }
    };
    ThreadPoolManager.getInstance().execute(local1);
  }
}
