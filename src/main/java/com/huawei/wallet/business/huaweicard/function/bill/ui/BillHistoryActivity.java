/*
 * Shows a paged list of past bills for the bank id from the intent. Each onResume clears the list,
 * resets nextBeginIndex and requests the first page through the view model. The view model's
 * LiveData delivers each result to onBillsQueried, which appends bills and stores the index for
 * the next page. Pulling from the end of the list requests the next page, or stops paging when
 * there is no index. Tapping a bill opens BillCurrentActivity with the bill's fields. The
 * top-right icon opens consumption analysis, either directly or through a URL fetched by
 * urlPresenter.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.huawei.server.uniwallet.util.NetworkUtil;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillCurrentPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillMainAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillAboutUtlis;
import com.huawei.wallet.business.huaweicard.function.bill.vm.HcBasicBillInfoViewModel;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.AnalysisNavActivity;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.DynamicWebsiteRuleHelper;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Date;

public class BillHistoryActivity extends BaseMvpActivity implements PullToRefreshListView.PullToRefreshListener,BillMainAdapter.OnLayoutClickListener,HuaweiCardGetUrlView{
    /**
     * Passed as the page index: the first query in onResume sends pageSize, and each later page
     * sends pageSize-1.
     */
    public final int pageSize=12;
    public static final String TAG="BillHistoryActivity";
    public HcBasicBillInfoViewModel billViewModel;
    public BillMainAdapter billAdapter;
    public BillCurrentPresenter currentPresenter;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public PullToRefreshListView listView;
    /**
     * An empty value means that no page has loaded yet or that there are no further pages.
     * showQueryError and onPullFromEnd both branch on this.
     */
    public String nextBeginIndex="";
    public HCardGetUrlPresenterImpl urlPresenter;
    public LinearLayout progressLayout;

    @HAInstrumented
    private void onTopRightClick(View v){
        LogHuaweiCard.info(TAG,"click top right image",false);
        if(NoDoubleClickUtils.isFastDoubleClick()){
            LogHuaweiCard.info("onClick isFastDoubleClick",false);
            ViewClickInstrumentation.clickOnView(v);
        }else if(!NetworkUtil.isNetworkConnected(this)){
            BaseLibUtil.jumpToSettings(this);
            LogHuaweiCard.info(TAG,"onClick jumpToSettings",false);
            ViewClickInstrumentation.clickOnView(v);
        }else{
            Intent intent=new SafeIntent(getIntent());
            // CGB opens the consumption analysis page through a fetched URL
            if(TextUtils.equals("CGB",getIntentBankId())){
                // The request asks for the consumption-analysis URL category with version "2.0".
                // The outcome is handled in the HuaweiCardGetUrlView callbacks further down.
                UrlFetchRequest queryUrlRequest=new UrlFetchRequest(getIntentBankId());
                queryUrlRequest.setUrlCategory(UrlFetchRequest.UrlCategory.USER_CONSUMPTION_ANALYSIS.getValue());
                queryUrlRequest.setVersion("2.0");
                urlPresenter.fetchUrlForResult(queryUrlRequest,"",0);
            }else{
                // The copied intent keeps this activity's extras, so the analysis screen receives
                // the same bank id.
                intent.setClass(this,AnalysisNavActivity.class);
                SafeStartActivityUtil.startActivityPlain(this,intent);
                BusinessBiUtil.reportBiWithExtras(this,"action_huaweicard_click_consumption",getIntentBankId(),null);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    @UiThread
    private void showQueryError(String errCode,String msg){
        LogHuaweiCard.error(TAG,"query bills error... | code = "+errCode,false);
        progressLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(nextBeginIndex)){
            emptyLayout.setVisibility(View.VISIBLE);
            String emptyMessage;
            if(TextUtils.isEmpty(msg)){
                emptyMessage=mContext.getString(R.string.huaweicard_data_reading_exception);
            }else{
                emptyMessage=msg;
            }
            emptyText.setText(emptyMessage);
        }
    }

    private void initView(){
        listView=(PullToRefreshListView)findViewById(R.id.hcard_bill_history_list);
        emptyLayout=(LinearLayout)findViewById(R.id.empty_bill_history_layout);
        emptyText=(TextView)findViewById(R.id.empty_bill_history_text);
        progressLayout=(LinearLayout)findViewById(R.id.progress_bar_layout);
        // Only pulling from the end is enabled, so the pull gesture is used just to load more.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        listView.setDividerHeight(0);
        listView.setPullToRefreshListener(this);
        // The adapter starts empty and gets this activity as its click listener, which is how
        // onLayoutClick receives a tapped bill.
        billAdapter=new BillMainAdapter(this,this,new ArrayList<>());
        listView.setAdapter(this.billAdapter);
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse urlFetchResponse,String str){
        LogHuaweiCard.info(TAG,"query dynamic url success...",false);
        DynamicWebsiteRuleHelper ruleHelper=DynamicWebsiteRuleHelper.getInstance();
        // The page is opened on the UI thread because jumpToPage takes this activity as its
        // context.
        runOnUiThread(()->openDynamicUrl(urlFetchResponse,ruleHelper));
    }

    public final void openDynamicUrl(UrlFetchResponse urlFetchResponse,DynamicWebsiteRuleHelper ruleHelper){
        String url=urlFetchResponse.getRedirectUrl();
        ruleHelper.jumpToPage(UrlFetchRequest.UrlCategory.USER_CONSUMPTION_ANALYSIS,url,this,getIntentBankId(),ruleHelper.getTitleResId(UrlFetchRequest.UrlCategory.USER_CONSUMPTION_ANALYSIS));
    }

    @UiThread
    public final void onBillsQueried(HCardBillQueryResponse result){
        LogHuaweiCard.debug(TAG,"query bills success...",false);
        if(isFinishing()){
            return;
        }
        if(result.getReturnCode()!=0){
            listView.onLoadMoreComplete(true);
            showQueryError(result.getErrorCode(),result.getErrorCodeMsg());
            return;
        }
        progressLayout.setVisibility(View.GONE);
        if(result.getBills()==null||result.getBills().isEmpty()){
            listView.onLoadMoreComplete(true);
            listView.setPullFromEndDisable();
            if(result.getBills()!=null&&result.getBills().isEmpty()){
                showQueryError("",getResources().getString(R.string.huaweicard_bill_main_record_tips));
            }else{
                showQueryError("","");
            }
            return;
        }
        // The index is stored before the bills are appended. The next onPullFromEnd passes it as
        // the period end of its query.
        nextBeginIndex=result.getNextBeginIndex();
        billAdapter.addItems(result.getBills());
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        listView.onLoadMoreComplete(true);
    }

    @Override
    public void onLayoutClick(BillInfo bill){
        LogHuaweiCard.info(TAG,"callBackBillData.",false);
        if(NoDoubleClickUtils.isFastDoubleClick()){
            LogHuaweiCard.info(TAG,"onClick isFastDoubleClick",false);
        }else if(!NetworkUtil.isNetworkConnected(this)){
            BaseLibUtil.jumpToSettings(this);
            LogHuaweiCard.info(TAG,"onClick jumpToSettings",false);
        }else if(BillAboutUtlis.isBillIdValid(getIntentBankId(),bill.getBillId())){
            SafeIntent intent=new SafeIntent(new Intent());
            intent.setClass(this,BillCurrentActivity.class);
            // A title is only added when the period has at least the six characters of yyyyMM.
            // Otherwise the next screen gets no title extra.
            if(bill.getBillPeriod()!=null&&bill.getBillPeriod().length()>=6){
                Date date=HuaweiCardDateUtil.parseDate(bill.getBillPeriod(),"yyyyMM");
                intent.putExtra("title",mContext.getString(R.string.huaweicard_bill_main_list_month,DateUtils.formatDateTime(getContext(),date.getTime(),HuaweiCardDateUtil.getDateFlag())));
            }
            Bundle bundle=new Bundle();
            // The total is sent as a string through concatenation, and the bill period is sent
            // under both "yearMonth" and "billPeriod".
            bundle.putString("totalAmount",""+bill.getTotalAmt());
            bundle.putString("yearMonth",bill.getBillPeriod());
            bundle.putString("billId",bill.getBillId());
            bundle.putString("billPeriod",bill.getBillPeriod());
            bundle.putString("startDate",bill.getStartDate());
            bundle.putString("endDate",bill.getEndDate());
            bundle.putString("billStatus",bill.getBillStatus());
            // The instalment overview comes from the check that onResume starts, and is null when
            // there is no presenter.
            bundle.putParcelable("repay_instalment_overview",(currentPresenter==null)?null:currentPresenter.getOverview());
            intent.putExtras(bundle);
            startActivity(intent);
            BusinessBiUtil.reportBiWithExtras(this,"action_bill_history_item",getIntentBankId(),null);
        }else{
            LogHuaweiCard.info(TAG,"callBackBillData billId is null",false);
        }
    }

    @Override
    public void addPresenters(){
        LogHuaweiCard.info(TAG,"addPresenters",false);
        // The presenters are created only once. ViewModelProvider returns the same view model for
        // this activity, and the observer is tied to the activity's lifecycle.
        if(this.currentPresenter==null){
            this.currentPresenter=new BillCurrentPresenter();
        }
        if(urlPresenter==null){
            urlPresenter=new HCardGetUrlPresenterImpl(this,this);
        }
        billViewModel=new ViewModelProvider(this).get(HcBasicBillInfoViewModel.class);
        billViewModel.getBillLiveData().observe(this,result->onBillsQueried(result));
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_bill_history;
    }

    @Override
    public String getPrefixTag(){
        return TAG;
    }

    @Override
    public void init(){
        showHead(R.string.huaweicard_bill_history_title);
        // The same drawable is used for both image states, and tapping it goes to onTopRightClick.
        setHeadImgViewRight(R.drawable.fenxi_icon,R.drawable.fenxi_icon,this::onTopRightClick);
        initView();
    }

    @Override
    public void onPullFromEnd(){
        LogHuaweiCard.info(TAG,"onPullFromEnd.",false);
        if(!TextUtils.isEmpty(nextBeginIndex)){
            // This loads the next page with the stored index as the period end. With no index
            // there is nothing more to load, so the spinner is stopped and pulling is disabled.
            billViewModel.queryBills(new BillQueryParameter().setBindId(getIntentBankId()).setPeriodStart("2").setPeriodEnd(nextBeginIndex).setPageIndex(pageSize-1));
            return;
        }
        listView.onLoadMoreComplete(true);
        listView.setPullFromEndDisable();
    }

    @Override
    public void onPullFromStart(){
        LogHuaweiCard.info(TAG,"onPullFromStart.",false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The null check skips reloading before initView has created the adapter. Otherwise every
        // resume starts over: it shows the progress bar, clears the items, resets the index,
        // queries the first page and rechecks instalments.
        if(this.billAdapter!=null){
            progressLayout.setVisibility(View.VISIBLE);
            billAdapter.setItems(new ArrayList<>());
            nextBeginIndex="";
            billViewModel.queryBills(new BillQueryParameter().setBindId(getIntentBankId()).setPeriodStart("2").setPeriodEnd(nextBeginIndex).setPageIndex(pageSize));
            if(currentPresenter!=null){
                currentPresenter.checkInstalment(getContext(),getIntentBankId());
            }
        }
    }

    @Override
    public void onUrlFetched(UrlFetchResponse urlFetchResponse){
        // This callback is handled as a failure: it logs the error code, shows its message as a
        // toast, and closes this activity on the UI thread.
        LogHuaweiCard.error(TAG,"query dynamic url failed... | error: "+urlFetchResponse.getErrorCode(),false);
        ToastManager.showToastText(this,urlFetchResponse.getErrorCodeMsg());
        runOnUiThread(()->finish());
    }
}
