/*
 * Two-list occupation picker: the first list shows top categories and the second shows the
 * subcategories of the selected one. initView builds both adapters over empty lists and asks
 * OccupationPresenter to load data. Results come back through showOccupationList, which moves to
 * the UI thread and selects the first top category. Tapping a top category swaps the second list.
 * Tapping a subcategory returns its name and id to the caller with code 200 and closes the screen.
 * The listeners and adapters share the topCategories and subCategories fields.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.entity.SubCategoryBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.TopCategoryBean;
import com.huawei.wallet.business.paychange.function.account.create.presenter.OccupationPresenter;
import com.huawei.wallet.business.paychange.function.account.create.ui.adapter.SubCategoryAdapter;
import com.huawei.wallet.business.paychange.function.account.create.ui.adapter.TopCategoryAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class OccupationActivity extends CommonBaseActivity
  implements OccupationViewInterface
{
  /**
   * Same value as the code passed to setResult when a subcategory is confirmed.
   */
  public static final int REQUEST_CODE = 200;
  public static final int RESULT_CANCELED_CODE = 0;
  public static final String TAG = "OccupationActivity";
  /**
   * Set from BaseActionBarUtil.isDarkTheme in initView; when true, the divider gets the
   * translucent color.
   */
  public boolean hasTranslucentActionBar = false;
  public View cutLineView;
  /**
   * Filled only when a subcategory is confirmed, then returned as accountJobName, with jobNo
   * returned as accountJobNo.
   */
  public String jobName;
  public String jobNo;
  public List<SubCategoryBean> subCategories;
  public SubCategoryAdapter subAdapter;
  public ListView subListView;
  public List<TopCategoryBean> topCategories;
  public TopCategoryAdapter topAdapter;
  public ListView topListView;

  private void bindListeners()
  {
    this.topListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      @HAInstrumented
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        // Skips selection while the top list is null or empty; the analytics call below still
        // runs.
        if ((OccupationActivity.this.topCategories != null) && (!OccupationActivity.this.topCategories.isEmpty()))
        {
          OccupationActivity.this.topAdapter.setSelectedPosition(paramAnonymousInt);
          // Replaces the shared subCategories reference, so confirmSubCategory reads from the list
          // now on screen.
          OccupationActivity.this.subCategories = OccupationActivity.this.topCategories.get(paramAnonymousInt).getSubCategory();
          OccupationActivity.this.subAdapter.setItems(OccupationActivity.this.subCategories);
        }
        ViewClickInstrumentation.clickOnListView(paramAnonymousAdapterView, paramAnonymousView, paramAnonymousInt);
      }
    });
    this.subListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      @HAInstrumented
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        OccupationActivity.this.subAdapter.setSelectedPosition(paramAnonymousInt);
        // Confirming finishes the activity, so a subcategory tap is final.
        OccupationActivity.this.confirmSubCategory(paramAnonymousInt);
        ViewClickInstrumentation.clickOnListView(paramAnonymousAdapterView, paramAnonymousView, paramAnonymousInt);
      }
    });
  }

  /**
   * Expects a non-empty list, since element 0 is read without a check. Example: with three top
   * categories, row 0 is highlighted and its subcategories fill the second list.
   */
  public final void bindTopCategories(List<TopCategoryBean> paramList)
  {
    this.topCategories = paramList;
    this.subCategories = paramList.get(0).getSubCategory();
    this.topAdapter.setItems(this.topCategories, 0);
    this.subAdapter.setItems(this.subCategories);
  }

  /**
   * Reads the id and name at the tapped index, puts them in the result bundle and finishes with
   * code 200. With no subcategories it does nothing and the screen stays open.
   */
  public final void confirmSubCategory(int paramInt)
  {
    if ((this.subCategories != null) && (!this.subCategories.isEmpty()))
    {
      this.jobNo = this.subCategories.get(paramInt).getSubCategoryId();
      this.jobName = this.subCategories.get(paramInt).getSubCategoryName();
      Intent localIntent1 = new Intent();
      SafeIntent localSafeIntent = new SafeIntent(localIntent1);
      Bundle localBundle = new Bundle();
      localBundle.putString("accountJobName", this.jobName);
      localBundle.putString("accountJobNo", this.jobNo);
      localSafeIntent.putExtras(localBundle);
      setResult(200, localSafeIntent);
      finish();
    }
  }

  private void initView()
  {
    setTitle(R.string.paychange_open_account_choonse_job);
    this.topListView = ((ListView)findViewById(R.id.occupation_listview_level));
    this.subListView = ((ListView)findViewById(R.id.occupation_listview_sublevel));
    this.cutLineView = findViewById(R.id.view_cut_line);
    // The adapters start on empty lists, so the views can render before the presenter answers.
    this.topCategories = new ArrayList();
    this.subCategories = new ArrayList();
    this.topAdapter = new TopCategoryAdapter(this, this.topCategories);
    this.subAdapter = new SubCategoryAdapter(this, this.subCategories);
    this.topListView.setAdapter(this.topAdapter);
    this.subListView.setAdapter(this.subAdapter);
    // Loading starts only after the adapters exist, because showOccupationList writes into them.
    new OccupationPresenter(this).loadOccupationList();
    this.hasTranslucentActionBar = BaseActionBarUtil.isDarkTheme(this.mContext);
    if (this.hasTranslucentActionBar)
      this.cutLineView.setBackgroundColor(getResources().getColor(R.color.wallet_control_normal_translucent));
  }

  @Override
  public Context getContext()
  {
    // Returns the activity itself as the context for the view contract.
    return this;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_occupation);
    initView();
    // Listeners are attached after initView, because initView creates the list views they
    // reference.
    bindListeners();
    UiUtil.applyCurrentPadding(findViewById(R.id.root));
  }

  @Override
  public void showOccupationList(List<TopCategoryBean> paramList)
  {
    // Posts to the UI thread, so the presenter may call this from any thread.
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        OccupationActivity.this.bindTopCategories(paramList);
      }
    });
  }
}
