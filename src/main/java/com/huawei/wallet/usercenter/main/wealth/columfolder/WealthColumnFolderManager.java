/*
 * Loads the wealth page's column folder groups and shows them in a ColumnFolderOverallView.
 * loadColumnFolderData starts a pool task that rebuilds groups from JSON cached in
 * WalletBigDataPreferences and posts them to the handler for display. The same task then queries
 * the service card API for the group list and each group's items, and shows and caches that result
 * only when its service card ids differ from the cached groups. Each group's button text decides
 * how its item JSON is parsed and which item-count code the group gets. Two inner listener classes
 * handle taps with a double-click guard, a login check and click reporting.
 */
package com.huawei.wallet.usercenter.main.wealth.columfolder;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.columnfolder.adapter.ColumnFolderGroupJsonAdapter;
import com.huawei.wallet.customview.columnfolder.adapter.ColumnFolderMidBigPicJsonAdapter;
import com.huawei.wallet.customview.columnfolder.adapter.ColumnFolderPurePicJsonAdapter;
import com.huawei.wallet.customview.columnfolder.adapter.ColumnFolderTextMidPicJsonAdapter;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderGroupBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderItemBaseBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnMidOrBigPicItemBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnPurePicItemBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnTextMidPicItemBean;
import com.huawei.wallet.customview.columnfolder.listener.ColumnFolderInnerItemClickListener;
import com.huawei.wallet.customview.columnfolder.listener.ColumnRightTitleListener;
import com.huawei.wallet.customview.columnfolder.view.ColumnFolderOverallView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.main.wealth.callback.CheckWealthDataExistListener;
import com.huawei.wallet.usercenter.main.wealth.constant.WealthConstant;
import com.huawei.wallet.usercenter.main.wealth.financelist.FinanceListManager;
import com.huawei.wallet.usercenter.main.wealth.financelist.MFundInfo;
import com.huawei.wallet.usercenter.main.wealth.utils.WalletWealthReportUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds one ColumnFolderOverallView to the service card API and the preference cache. Later
 * reloads reuse the stored data-exist listener.
 */
public class WealthColumnFolderManager
{
  public static final String TAG = "WealthColumnFolderManager";
  /**
   * Key for the right-title double-click guard. RightTitleClickListener passes the same string as
   * a literal.
   */
  public static final String DOUBLE_CLICK_RIGHT_TITLE_KEY = "wealth_double_click_folder_right_title";
  /**
   * Key for the inner-item double-click guard. FolderInnerItemClickListener passes the same string
   * as a literal.
   */
  public static final String DOUBLE_CLICK_INNER_ITEM_KEY = "wealth_double_click_folder_inner_item";
  public static final String LOG_COLUMN_FOLDER_KEY = "wealth_log_column_folder";
  /**
   * Minimum gap between accepted taps. Both listeners pass 1000L directly rather than this field.
   */
  public static final long DOUBLE_CLICK_INTERVAL_MS = 1000L;
  public final Activity activity;
  public final IServiceCard serviceCard;
  public final Gson gson;
  public final ColumnFolderOverallView overallView;
  public final ServicecardClickManager clickManager;
  /**
   * Created with new Handler(), so it posts to the Looper of the thread that built this manager.
   * Display work from the pool thread reaches the view through it.
   */
  public Handler handler;
  /**
   * Told by notifyDataExist whether any group has items. When it is null, notifyDataExist does
   * nothing.
   */
  public CheckWealthDataExistListener dataExistListener;
  /**
   * Number of groups last handed to the view. It is set on the handler thread and passed to the
   * more-click report.
   */
  public int folderGroupCount;
  /**
   * Reset by each loadColumnFolderData call. The "useTime" log lines subtract it to show how long
   * each load stage has taken.
   */
  public long loadStartTime;
  
  /**
   * The view must contain R.id.column_folder_view. Otherwise the listener setters below throw
   * NullPointerException on the null result.
   */
  public WealthColumnFolderManager(Activity paramActivity, View paramView, IServiceCard paramIServiceCard)
  {
    LogC.info("WealthColumnFolderManager", "WealthColumnFolderManager");
    this.activity = paramActivity;
    this.serviceCard = paramIServiceCard;
    this.handler = new Handler();
    this.gson = new GsonBuilder().create();
    this.overallView = ((ColumnFolderOverallView)paramView.findViewById(R.id.column_folder_view));
    this.overallView.setRightTitleListener(new RightTitleClickListener());
    this.overallView.setInnerItemClickListener(new FolderInnerItemClickListener());
    // Runs after findViewById because it reads and rewrites overallView's layout params.
    initViewMargin();
    this.clickManager = new ServicecardClickManager(paramActivity);
  }
  
  /**
   * Fills one group's items from either the cached JSON (paramBoolean true) or a fresh service
   * query (false). paramString is the group type, and it is also the preference key for that
   * group's cached item list.
   */
  public final void fillGroupItems(ColumnFolderGroupBean paramColumnFolderGroupBean, String paramString, boolean paramBoolean)
  {
    LogC.info("WealthColumnFolderManager", "setFolderGroupItemInfo getBySp=" + paramBoolean);
    List<String> serviceJsonList;
    String result;
    Object localObject;
    if (paramBoolean)
    {
      // A missing key yields "", and Gson returns null for empty input, so an uncached group ends
      // in the null branch below.
      result = WalletBigDataPreferences.getInstance(this.activity).getString(paramString, "");
      serviceJsonList = null;
      try
      {
        // The anonymous TypeToken subclass keeps the List<String> generic type, which Gson needs
        // to parse a JSON array of strings.
        localObject = new TypeToken<List<String>>() {}.getType();
        serviceJsonList = (List)this.gson.fromJson(result, (Type)localObject);
      }
      catch (JsonSyntaxException localJsonSyntaxException)
      {
        LogC.e("WealthColumnFolderManager", "setFolderGroupItemInfo [getBySp] JsonSyntaxException");
      }
      if (serviceJsonList == null)
      {
        localObject = "setFolderGroupItemInfo [getBySp] serviceJson == null & return, groupTypeDic=" + paramString;
        LogC.e("WealthColumnFolderManager", (String)localObject);
        WalletWealthReportUtil.logHianalyticsInfo("wealth_log_column_folder", "WealthColumnFolderManager", "[report]_[getBySp]" + (String)localObject);
        // Returning here leaves the group's items as the adapter built them. loadGroupsFromSp
        // still adds the group to its result.
        return;
      }
      applyGroupItems("[getBySp]", paramString, paramColumnFolderGroupBean, serviceJsonList);
      return;
    }
    // Runs synchronously on the calling pool thread.
    serviceJsonList = this.serviceCard.queryServiceCardList(this.activity, new ServiceCardQueryParams.Builder(paramString, "").dbFirst(true).build());
    applyGroupItems("[getByService]", paramString, paramColumnFolderGroupBean, serviceJsonList);
    // Stores the raw string list under the group key after it is applied. A later loadGroupsFromSp
    // can then rebuild the same items without the service.
    WalletBigDataPreferences.getInstance(this.activity).putString(paramString, this.gson.toJson(serviceJsonList));
  }
  
  /**
   * paramString1 is only a log prefix ("[getBySp]" or "[getByService]"). paramString2 is the group
   * type that selects the item parser and also names the cache key.
   */
  public final void applyGroupItems(String paramString1, String paramString2, ColumnFolderGroupBean paramColumnFolderGroupBean, List<String> paramList)
  {
    String str;
    if (paramList == null)
    {
      str = paramString1 + ",setGroupItemInfo serviceJson == null & return, groupTypeDic=" + paramString2;
      LogC.e("WealthColumnFolderManager", str);
      WalletWealthReportUtil.logHianalyticsInfo("wealth_log_column_folder", "WealthColumnFolderManager", paramString1 + "[report]" + str);
      // Drops the cached item list so the next cache load does not rebuild items for a group the
      // service no longer returns.
      WalletBigDataPreferences.getInstance(this.activity).remove(paramString2);
      return;
    }
    // This branch clears the cache but does not return. The dispatch below therefore still runs
    // and gives the group an empty item list.
    if (paramList.size() == 0)
    {
      str = paramString1 + ",setGroupItemInfo jsonListSize=0 & return, groupTypeDic=" + paramString2;
      LogC.e("WealthColumnFolderManager", str);
      WalletWealthReportUtil.logHianalyticsInfo("wealth_log_column_folder", "WealthColumnFolderManager", paramString1 + "[report]" + str);
      WalletBigDataPreferences.getInstance(this.activity).remove(paramString2);
    }
    str = paramString1 + ",setGroupItemInfo groupTypeDic=" + paramString2 + ", count=" + paramList.size();
    LogC.debug("WealthColumnFolderManager", str);
    WalletWealthReportUtil.logHianalyticsInfo("wealth_log_column_folder", "WealthColumnFolderManager", paramString1 + "[report]" + str);
    // An empty type matches no column name, so the group keeps its current items.
    if (TextUtils.isEmpty(paramString2))
    {
      LogC.e("WealthColumnFolderManager", paramString1 + ",setGroupItemInfo isEmpty & return");
      return;
    }
    // Financial groups get text items with a yield title (code 104). Insurance groups get mid/big
    // picture items (103), loan groups get mid/big picture items (102), and picture groups get
    // pure picture items (101). Any other type is left unchanged.
    if (paramString2.equals(WealthConstant.getFinancialColumnName()))
    {
      setFinancialGroupItems(paramColumnFolderGroupBean, paramList);
    }
    else if (paramString2.equals(WealthConstant.getInsuranceColumnName()))
    {
      setMidBigPicItemsAlt(paramColumnFolderGroupBean, paramList);
    }
    else if (paramString2.equals(WealthConstant.getLoanColumnName()))
    {
      setMidBigPicItems(paramColumnFolderGroupBean, paramList);
    }
    else if (paramString2.equals(WealthConstant.getPictureColumnName()))
    {
      setPurePicItems(paramColumnFolderGroupBean, paramList);
    }
    else
    {
      LogC.e("WealthColumnFolderManager", paramString1 + ",setGroupItemInfo other type, return");
    }
    LogC.debug("WealthColumnFolderManager", paramString1 + ",setGroupItemInfo groupTypeDic=" + paramString2 + ", count=" + paramList.size() + ", query_[useTime]=" + (System.currentTimeMillis() - this.loadStartTime));
  }
  
  /**
   * Parses the JSON with the mid/big picture adapter and keeps only ColumnMidOrBigPicItemBean
   * results. Each kept item is tagged with the group's button text, and the result replaces the
   * group's items. Example: three strings where one parses to another bean type give two items.
   */
  public final void setMidBigPicItems(ColumnFolderGroupBean paramColumnFolderGroupBean, List<String> paramList)
  {
    List<BaseServiceCardBean> data = new ColumnFolderMidBigPicJsonAdapter().getDataFromJson(paramList);
    List<ColumnFolderItemBaseBean> itemList = new ArrayList();
    for (int i = 0; i < data.size(); i++)
    {
      BaseServiceCardBean item = data.get(i);
      if ((item instanceof ColumnMidOrBigPicItemBean))
      {
        ColumnMidOrBigPicItemBean innerBean = (ColumnMidOrBigPicItemBean)item;
        innerBean.setGroupTypeDic(paramColumnFolderGroupBean.getButtonText());
        itemList.add(innerBean);
      }
    }
    // The item-count field holds a layout code that does not depend on the list size. logCheckInfo
    // logs it as columnType.
    paramColumnFolderGroupBean.setItemCount(102);
    paramColumnFolderGroupBean.setItems(itemList);
  }
  
  /**
   * Same parsing and filtering as setMidBigPicItems. Only the code differs: 103, used for the
   * insurance column.
   */
  public final void setMidBigPicItemsAlt(ColumnFolderGroupBean paramColumnFolderGroupBean, List<String> paramList)
  {
    List<BaseServiceCardBean> data = new ColumnFolderMidBigPicJsonAdapter().getDataFromJson(paramList);
    List<ColumnFolderItemBaseBean> itemList = new ArrayList();
    for (int i = 0; i < data.size(); i++)
    {
      BaseServiceCardBean item = data.get(i);
      if ((item instanceof ColumnMidOrBigPicItemBean))
      {
        ColumnMidOrBigPicItemBean innerBean = (ColumnMidOrBigPicItemBean)item;
        innerBean.setGroupTypeDic(paramColumnFolderGroupBean.getButtonText());
        itemList.add(innerBean);
      }
    }
    paramColumnFolderGroupBean.setItemCount(103);
    paramColumnFolderGroupBean.setItems(itemList);
  }
  
  /**
   * Keeps only ColumnPurePicItemBean results from the pure picture adapter and sets code 101 for
   * the picture column.
   */
  public final void setPurePicItems(ColumnFolderGroupBean paramColumnFolderGroupBean, List<String> paramList)
  {
    List<BaseServiceCardBean> data = new ColumnFolderPurePicJsonAdapter().getDataFromJson(paramList);
    List<ColumnFolderItemBaseBean> itemList = new ArrayList();
    for (int i = 0; i < data.size(); i++)
    {
      BaseServiceCardBean item = data.get(i);
      if ((item instanceof ColumnPurePicItemBean))
      {
        ColumnPurePicItemBean innerBean = (ColumnPurePicItemBean)item;
        innerBean.setGroupTypeDic(paramColumnFolderGroupBean.getButtonText());
        itemList.add(innerBean);
      }
    }
    paramColumnFolderGroupBean.setItemCount(101);
    paramColumnFolderGroupBean.setItems(itemList);
  }
  
  /**
   * Forwards the result to the listener with a fixed first argument. Both the cache pass and the
   * service pass can call this during one load.
   */
  public final void notifyDataExist(boolean paramBoolean)
  {
    if (this.dataExistListener != null) {
      this.dataExistListener.onCheckResult(12291, paramBoolean);
    }
  }
  
  /**
   * Writes one group's titles, button text and redirect fields to the debug log and to the
   * analytics report. The prefix and list index are included so entries can be traced per load
   * pass.
   */
  public final void reportCheckDataInfo(String paramString, int paramInt, ColumnFolderGroupBean paramColumnFolderGroupBean)
  {
    String leftTitle = paramColumnFolderGroupBean.getGroupTitle();
    String rightTitle = paramColumnFolderGroupBean.getGroupLeftUrl();
    String btnText = paramColumnFolderGroupBean.getButtonText();
    String redirectName = paramColumnFolderGroupBean.getRedirectName();
    String rightRedirectUrl = paramColumnFolderGroupBean.getGroupBadge();
    String info = paramString + ", checkDataInfo index=" + paramInt + ", groupTypeDic=" + btnText + ", leftTitle=" + leftTitle + ", rightTitle=" + rightTitle + ", redirectName=" + redirectName + ", rightRedirectUrl=" + rightRedirectUrl;
    LogC.debug("WealthColumnFolderManager", info);
    WalletWealthReportUtil.logHianalyticsInfo("wealth_log_column_folder", "WealthColumnFolderManager", "[report]" + info);
  }
  
  /**
   * Reports true as soon as any non-null group has at least one item. Example: groups with 0, null
   * and 2 items report true at index 2, while an empty list reports false.
   */
  public final void checkDataIsExist(List<ColumnFolderGroupBean> folderGroupBeans)
  {
    if (folderGroupBeans == null)
    {
      LogC.e("WealthColumnFolderManager", "checkDataIsExist folderGroupBeans == null & continue");
      notifyDataExist(false);
      return;
    }
    for (int i = 0; i < folderGroupBeans.size(); i++)
    {
      ColumnFolderGroupBean group = folderGroupBeans.get(i);
      if (group != null)
      {
        List<ColumnFolderItemBaseBean> items = group.getItems();
        if ((items != null) && (items.size() > 0))
        {
          notifyDataExist(true);
          return;
        }
      }
    }
    notifyDataExist(false);
  }
  
  /**
   * Debug-only counterpart of reportCheckDataInfo. It adds the layout code and the item count, and
   * prints "null" when the items are unset.
   */
  public final void logCheckInfo(int paramInt, ColumnFolderGroupBean paramColumnFolderGroupBean)
  {
    if (paramColumnFolderGroupBean == null)
    {
      LogC.debug("WealthColumnFolderManager", "checkInfo columnGroupBean == null & return");
      return;
    }
    String leftTitle = paramColumnFolderGroupBean.getGroupTitle();
    String rightTitle = paramColumnFolderGroupBean.getGroupLeftUrl();
    int columnType = paramColumnFolderGroupBean.getItemCount();
    List<ColumnFolderItemBaseBean> itemList = paramColumnFolderGroupBean.getItems();
    String infoDebug = "checkInfo index=" + paramInt + ", leftTitle=" + leftTitle + ", rightTitle=" + rightTitle + ", columnType=" + columnType + ", itemSize = " + (itemList == null ? "null" : (Object)Integer.valueOf(itemList.size()));
    LogC.debug("WealthColumnFolderManager", infoDebug);
  }
  
  /**
   * Sets an 8 dp top margin and zeroes the other three. Nothing changes when the parent's layout
   * params do not support margins.
   */
  public final void initViewMargin()
  {
    if ((this.overallView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
    {
      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)this.overallView.getLayoutParams();
      mlp.setMargins(0, UiUtil.dpToPx(this.activity, 8.0F), 0, 0);
      this.overallView.setLayoutParams(mlp);
    }
  }
  
  /**
   * Runs on the calling pool thread. Only the view update is posted, while logging and the
   * data-exist check run here right away. Both callers pass non-null lists, which the loop needs.
   */
  public final void showGroupData(String paramString, List<ColumnFolderGroupBean> groupBeans)
  {
    LogC.info("WealthColumnFolderManager", paramString + ", dealDataByHandlerAndShow");
    // A finishing activity skips only the view update. The loop and checkDataIsExist below still
    // run, so the listener is still notified.
    if ((this.activity == null) || (this.activity.isFinishing()))
    {
      LogC.e("WealthColumnFolderManager", "dealDataByHandlerAndShow activity is error");
    }
    else if (paramString.startsWith("loadBySp"))
    {
      // postAtFrontOfQueue puts the cached groups ahead of messages already waiting on the
      // handler's queue.
      this.handler.postAtFrontOfQueue(() -> postShowDataAtFront(groupBeans));
    }
    else
    {
      this.handler.post(() -> postShowData(groupBeans));
    }
    for (int i = 0; i < groupBeans.size(); i++)
    {
      ColumnFolderGroupBean curBean = groupBeans.get(i);
      logCheckInfo(i, curBean);
      reportCheckDataInfo(paramString, i, curBean);
    }
    checkDataIsExist(groupBeans);
    LogC.debug("WealthColumnFolderManager", paramString + ",dealDataByHandlerAndShow , getInfoAndShow total_[useTime]=" + (System.currentTimeMillis() - this.loadStartTime));
  }
  
  /**
   * cacheItem is the list just built by loadGroupsFromSp. Comparing against it lets an identical
   * service result skip a second display.
   */
  public final void loadGroupsFromService(List<ColumnFolderGroupBean> cacheItem)
  {
    LogC.info("WealthColumnFolderManager", "getFolderGroupByServiceAndShow start");
    List<ColumnFolderGroupBean> resultBeans = new ArrayList();
    // The group list itself is stored under the recycle-list column name. Each group's items are
    // fetched separately through fillGroupItems.
    List<String> serviceColumnList = this.serviceCard.queryServiceCardList(BaseCommonContext.getInstance().getContext(), new ServiceCardQueryParams.Builder(WealthConstant.getRecycleListColumnName(), "").dbFirst(true).build());
    if (serviceColumnList == null)
    {
      LogC.debug("WealthColumnFolderManager", "getFolderGroupByServiceAndShow serviceColumnList == null & return");
      WalletWealthReportUtil.logHianalyticsInfo("wealth_log_column_folder", "WealthColumnFolderManager", "[report]" + "getFolderGroupByServiceAndShow serviceColumnList == null & return");
      // Reports no data and clears the cached group list. Groups already shown from the cache are
      // not removed here.
      notifyDataExist(false);
      WalletBigDataPreferences.getInstance(this.activity).remove(WealthConstant.getRecycleListColumnName());
      return;
    }
    if (serviceColumnList.isEmpty())
    {
      LogC.info("WealthColumnFolderManager", "getFolderGroupByServiceAndShow list is empty & return");
      notifyDataExist(false);
      WalletBigDataPreferences.getInstance(this.activity).remove(WealthConstant.getRecycleListColumnName());
      return;
    }
    LogC.debug("WealthColumnFolderManager", "getFolderGroupByServiceAndShow get group count=" + serviceColumnList.size() + ", queryGroup_[useTime]=" + (System.currentTimeMillis() - this.loadStartTime));
    List<BaseServiceCardBean> groupDataList = new ColumnFolderGroupJsonAdapter().getDataFromJson(serviceColumnList);
    for (int i = 0; i < groupDataList.size(); i++)
    {
      BaseServiceCardBean item = groupDataList.get(i);
      if ((item instanceof ColumnFolderGroupBean))
      {
        ColumnFolderGroupBean folderGroupBean = (ColumnFolderGroupBean)item;
        String groupTypeDic = folderGroupBean.getButtonText();
        // A group with empty button text cannot select an item parser, so it is dropped from the
        // result.
        if (TextUtils.isEmpty(groupTypeDic))
        {
          LogC.e("WealthColumnFolderManager", "getFolderGroupByServiceAndShow groupTypeDic isEmpty");
        }
        else
        {
          // Fetches and caches this group's items before the group is added. The comparison below
          // therefore sees fresh items.
          fillGroupItems(folderGroupBean, groupTypeDic, false);
          resultBeans.add(folderGroupBean);
        }
      }
      else
      {
        LogC.e("WealthColumnFolderManager", "getFolderGroupByServiceAndShow is not ColumnFolderGroupBean  & continue");
      }
    }
    // When equal, neither the display nor the cached group list is touched. The listener was
    // already notified by the cache pass.
    if (isFolderGroupDataSame(resultBeans, cacheItem))
    {
      LogC.info("WealthColumnFolderManager", "showBanner the db data isSame & return");
      return;
    }
    LogC.info("WealthColumnFolderManager", "getFolderGroupByServiceAndShow end");
    showGroupData("loadByService", resultBeans);
    // The group list is cached only after a changed result has been posted for display.
    WalletBigDataPreferences.getInstance(this.activity).putString(WealthConstant.getRecycleListColumnName(), this.gson.toJson(serviceColumnList));
  }
  
  /**
   * Rebuilds the groups and their items from preference JSON alone. It returns an empty list
   * rather than null when nothing is cached or the JSON cannot be parsed.
   */
  public final List<ColumnFolderGroupBean> loadGroupsFromSp()
  {
    LogC.info("WealthColumnFolderManager", "getFolderGroupStrBySp start");
    String result = WalletBigDataPreferences.getInstance(this.activity).getString(WealthConstant.getRecycleListColumnName(), "");
    List<String> serviceJsonList = null;
    Type beanType;
    try
    {
      beanType = new TypeToken<List<String>>() {}.getType();
      serviceJsonList = (List)this.gson.fromJson(result, beanType);
    }
    catch (JsonSyntaxException localJsonSyntaxException)
    {
      LogC.e("WealthColumnFolderManager", "getFolderGroupStrBySp JsonSyntaxException");
    }
    List<ColumnFolderGroupBean> resultBeans = new ArrayList();
    if (serviceJsonList == null)
    {
      LogC.debug("WealthColumnFolderManager", "getFolderGroupStrBySp spResult == null & return");
      // The empty list still reaches showGroupData, which shows no groups and reports no data.
      return new ArrayList();
    }
    List<BaseServiceCardBean> groupDataList = new ColumnFolderGroupJsonAdapter().getDataFromJson(serviceJsonList);
    for (int i = 0; i < groupDataList.size(); i++)
    {
      BaseServiceCardBean item = groupDataList.get(i);
      if ((item instanceof ColumnFolderGroupBean))
      {
        ColumnFolderGroupBean group = (ColumnFolderGroupBean)item;
        String groupTypeDic = group.getButtonText();
        if (TextUtils.isEmpty(groupTypeDic))
        {
          LogC.e("WealthColumnFolderManager", "getFolderGroupStrBySp groupTypeDic isEmpty");
        }
        else
        {
          // Reads each group's items from its own cache key. A group whose key is missing keeps
          // its adapter-built items.
          fillGroupItems(group, groupTypeDic, true);
          resultBeans.add(group);
        }
      }
      else
      {
        LogC.e("WealthColumnFolderManager", "getFolderGroupStrBySp is not ColumnFolderGroupBean  & continue");
      }
    }
    LogC.info("WealthColumnFolderManager", "getFolderGroupStrBySp end");
    return resultBeans;
  }
  
  // Shows the cached groups first, then refreshes them from the service.
  public final void loadGroupsAndRefresh()
  {
    // Both steps run on the same pool thread, so the cached groups are always posted before the
    // service result.
    List<ColumnFolderGroupBean> resultBeans = loadGroupsFromSp();
    showGroupData("loadBySp", resultBeans);
    loadGroupsFromService(resultBeans);
  }
  
  /**
   * Gives the formatted annual yield of the fund matched by product id, but only when the item's
   * bank id equals the fund's. Otherwise it returns "". Example: an item with product P1 and bank
   * B1, where the map has P1 with bank B1 and a yield, returns formatAmount of that yield.
   */
  public final String resolveTopTitle(Map<String, MFundInfo> fundInfoMap, ColumnTextMidPicItemBean textItem)
  {
    // An item without a bank id never matches a fund's bank id.
    String sevCardBankId = textItem.getBankId();
    String serCardProductId = textItem.getProductId();
    // The lookup runs before the empty-id check. An empty product id is caught later only if the
    // map holds an entry for it.
    MFundInfo fundInfo = fundInfoMap.get(serCardProductId);
    if (fundInfo == null)
    {
      LogC.e("WealthColumnFolderManager", "setFinancialGroupItems getTopTitleInfo fundInfo == null");
      return "";
    }
    String serviceBankId = fundInfo.getBankId();
    if (TextUtils.isEmpty(serCardProductId))
    {
      LogC.e("WealthColumnFolderManager", "setFinancialGroupItems getTopTitleInfo serCardProductId isEmpty");
      return "";
    }
    // Both ids must match exactly. A fund whose bank id is null never matches.
    if ((sevCardBankId == null) || (!sevCardBankId.equals(serviceBankId)))
    {
      LogC.e("WealthColumnFolderManager", "setFinancialGroupItems getTopTitleInfo & sevCardBankId no equals serviceBankId");
      return "";
    }
    String annualYield = fundInfo.getAnnualYield();
    if (!TextUtils.isEmpty(annualYield))
    {
      // FinanceListManager formats the yield string for display.
      String annualYieldResult = FinanceListManager.getInstance(this.activity).formatAmount(annualYield);
      LogC.debug("WealthColumnFolderManager", "setFinancialGroupItems getTopTitleInfo sevCardBankId=" + sevCardBankId + ", serCardProductId=" + serCardProductId + ", serviceBankId=" + serviceBankId + ", annualYield=" + annualYield + ", annualYieldResult=" + annualYieldResult);
      return annualYieldResult;
    }
    LogC.e("WealthColumnFolderManager", "setFinancialGroupItems getTopTitleInfo annualYield isEmpty");
    return "";
  }
  
  /**
   * Treats the service and cache results as equal only when neither is empty, both are the same
   * length and each index pair passes isSameGroup. Example: cached [A, B] against service [B, A]
   * is different because the comparison is by position.
   */
  public final boolean isFolderGroupDataSame(List<ColumnFolderGroupBean> serviceItem, List<ColumnFolderGroupBean> cacheItem)
  {
    if (cacheItem == null)
    {
      LogC.e("WealthColumnFolderManager", "isFolderGroupDataSame cacheItem == null, no same & return false");
      return false;
    }
    if (cacheItem.isEmpty())
    {
      LogC.e("WealthColumnFolderManager", "isFolderGroupDataSame cacheItem isEmpty, no same & return false");
      return false;
    }
    if (serviceItem.size() != cacheItem.size())
    {
      LogC.e("WealthColumnFolderManager", "isFolderGroupDataSame srvSize=" + serviceItem.size() + ", cacheItemSize=" + cacheItem.size() + ", no same & return false");
      return false;
    }
    // Returns at the first mismatching pair, so the remaining groups are not compared.
    for (int i = 0; i < cacheItem.size(); i++)
    {
      ColumnFolderGroupBean srvGroup = cacheItem.get(i);
      ColumnFolderGroupBean cacheGroup = serviceItem.get(i);
      if (!isSameGroup(srvGroup, cacheGroup)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Compares the group ids, then the item ids by position. A null item is compared as "". Two
   * groups with the same ids but edited titles still count as the same.
   */
  public final boolean isSameGroup(ColumnFolderGroupBean serviceGroup, ColumnFolderGroupBean cacheItem)
  {
    if ((serviceGroup == null) || (cacheItem == null)) {
      return false;
    }
    if (!TextUtils.equals(serviceGroup.getServiceCardId(), cacheItem.getServiceCardId())) {
      return false;
    }
    // A group without items never counts as the same, so a cache holding any item-less group
    // always leads to a re-display.
    if ((ListUtils.isEmpty(serviceGroup.getItems())) || (ListUtils.isEmpty(cacheItem.getItems()))) {
      return false;
    }
    if (serviceGroup.getItems().size() != cacheItem.getItems().size()) {
      return false;
    }
    for (int j = 0; j < serviceGroup.getItems().size(); j++)
    {
      ColumnFolderItemBaseBean serviceItem = serviceGroup.getItems().get(j);
      ColumnFolderItemBaseBean cacheItemBean = cacheItem.getItems().get(j);
      String serviceBeanId = serviceItem != null ? serviceItem.getServiceCardId() : "";
      String cacheItemId = cacheItemBean != null ? cacheItemBean.getServiceCardId() : "";
      if (!TextUtils.equals(serviceBeanId, cacheItemId)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Display step for the cache pass. It is posted at the front of the handler queue.
   */
  public final void postShowDataAtFront(List paramList)
  {
    setDataAndShowView(paramList);
  }
  
  /**
   * Display step for the service pass. It is posted at the back of the handler queue.
   */
  public final void postShowData(List paramList)
  {
    setDataAndShowView(paramList);
  }
  
  /**
   * Body of the pool task that loadColumnFolderData submits.
   */
  public final void loadGroupsTask()
  {
    loadGroupsAndRefresh();
  }
  
  /**
   * Only logs the change. Reloading is left to onConfigurationChanged or loadColumnFolderData.
   */
  public void onLanguageChange()
  {
    LogC.info("WealthColumnFolderManager", "languageChange");
  }
  
  /**
   * Stores the listener and resets the timer before submitting the task, so the task and its
   * posted steps see both values. Each call starts a new full cache-then-service load.
   */
  public void loadColumnFolderData(CheckWealthDataExistListener checkWealthDataExistListener)
  {
    LogC.info("WealthColumnFolderManager", "loadColumnFolderData");
    this.dataExistListener = checkWealthDataExistListener;
    this.loadStartTime = System.currentTimeMillis();
    ThreadPoolFactory.execute(10010, "WealthColumnFolderManager", "loadColumnFolderData", () -> loadGroupsTask());
  }
  
  /**
   * Reloads everything with the current listener. This restarts the timer and redraws the cached
   * groups first.
   */
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    LogC.info("WealthColumnFolderManager", "onConfigurationChanged");
    loadColumnFolderData(this.dataExistListener);
  }
  
  /**
   * Runs on the handler thread. It records the group count for click reporting and hands the list
   * to the view.
   */
  public final void setDataAndShowView(List<ColumnFolderGroupBean> resultBeans)
  {
    if (resultBeans == null)
    {
      LogC.e("WealthColumnFolderManager", "setDataAndShowView resultBeans == null && return");
      notifyDataExist(false);
      return;
    }
    this.folderGroupCount = resultBeans.size();
    this.overallView.setViewData(resultBeans);
  }
  
  /**
   * Reads the fund map once per group and uses it to give each text item its yield title. Each
   * item is tagged with the group type, and the group's items are replaced with code 104.
   */
  public final void setFinancialGroupItems(ColumnFolderGroupBean paramColumnFolderGroupBean, List<String> paramList)
  {
    Map<String, MFundInfo> fundInfoMap = FinanceListManager.getInstance(this.activity).getAllFinanceInfo();
    List<BaseServiceCardBean> data = new ColumnFolderTextMidPicJsonAdapter().getDataFromJson(paramList);
    List<ColumnFolderItemBaseBean> itemList = new ArrayList();
    for (int i = 0; i < data.size(); i++)
    {
      BaseServiceCardBean item = data.get(i);
      if ((item instanceof ColumnTextMidPicItemBean))
      {
        ColumnTextMidPicItemBean textItem = (ColumnTextMidPicItemBean)item;
        String topTitleInfo = resolveTopTitle(fundInfoMap, textItem);
        textItem.setTopTitleInfo(topTitleInfo);
        textItem.setGroupTypeDic(paramColumnFolderGroupBean.getButtonText());
        String infoDebug = "setFinancialGroupItems index=" + i + ", topTitleInfo=" + topTitleInfo;
        LogC.debug("WealthColumnFolderManager", infoDebug);
        itemList.add(textItem);
      }
    }
    paramColumnFolderGroupBean.setItemCount(104);
    paramColumnFolderGroupBean.setItems(itemList);
  }
  
  /**
   * Handles taps on a single item inside a group. Each accepted tap is routed through the click
   * manager and reported.
   */
  public class FolderInnerItemClickListener
    implements ColumnFolderInnerItemClickListener
  {
    @Override
    public void onInnerItemClick(String paramString1, int paramInt1, int paramInt2, ColumnFolderItemBaseBean groupBean, String readRedirectUrl)
    {
      // A second tap within 1000 ms under this key is ignored. The right-title listener uses a
      // separate key, so the two kinds of tap do not block each other.
      if (WalletDoubleClickUtil.isDoubleClick("wealth_double_click_folder_inner_item", 1000L))
      {
        LogC.e("WealthColumnFolderManager", "FolderInnerItemClickListener isDoubleClick, return");
        return;
      }
      LogC.info("WealthColumnFolderManager", "FolderInnerItemClickListener processRedirectUrlAndReport - start");
      // Login is checked before the null check, so a logged-out user is sent to login even when
      // the tapped bean is null.
      if (!AccountManager.getInstance().isLogin(WealthColumnFolderManager.this.activity))
      {
        LogC.e("WealthColumnFolderManager", "FolderInnerItemClickListener, jump to login & return");
        LoginAccountUtil.startLogin(WealthColumnFolderManager.this.activity, "WealthColumnFolderManager");
        return;
      }
      LogC.debug("WealthColumnFolderManager", "FolderInnerItemClickListener folderItemClick");
      if (groupBean == null)
      {
        LogC.e("WealthColumnFolderManager", "FolderInnerItemClickListener folderItemClick groupBean == null & return");
        return;
      }
      // Overwrites the bean's redirect URL with the one the view passed in. clickManager then acts
      // on the new value.
      groupBean.setRedirectUrl(readRedirectUrl);
      clickManager.handleClick(groupBean);
      LogC.info("WealthColumnFolderManager", "FolderInnerItemClickListener processRedirectUrlAndReport - end");
      String groupTypeDic = groupBean.getGroupTypeDic();
      // String.valueOf turns a null group type into the text "null" in the report.
      WalletWealthReportUtil.reportFolderItemClick(String.valueOf(groupTypeDic), paramInt1, paramInt2, paramString1, groupBean);
      String reNameOne = groupBean.getItemRedirectName();
      String reUrlOne = groupBean.getItemRedirectUrl();
      String reNameTwo = groupBean.getItemSubtitle();
      String reUrlTwo = groupBean.getItemExtra();
      String folderItemClick = "FolderInnerItemClickListener folderItemClick groupTypeDic=" + groupTypeDic + ", itemSizes=" + paramInt1 + ", position=" + paramInt2 + ", picClickFlag=" + paramString1 + ", reNameOne=" + reNameOne + ", reUrlOne=" + reUrlOne + ", reNameTwo=" + reNameTwo + ", reUrlTwo=" + reUrlTwo + ", readRedirectUrl=" + readRedirectUrl;
      LogC.debug("WealthColumnFolderManager", folderItemClick);
    }
  }
  
  /**
   * Handles taps on a group's right-hand title. The tap opens the group's badge URL through the
   * click manager and reports the click.
   */
  public class RightTitleClickListener
    implements ColumnRightTitleListener
  {
    @Override
    public void onRightTitleClick(int paramInt, ColumnFolderGroupBean groupBean)
    {
      if (WalletDoubleClickUtil.isDoubleClick("wealth_double_click_folder_right_title", 1000L))
      {
        LogC.e("WealthColumnFolderManager", "clickRightTitle isDoubleClick, return");
        return;
      }
      LogC.info("WealthColumnFolderManager", "clickRightTitle processRedirectUrlAndReport - start");
      if (groupBean == null)
      {
        LogC.e("WealthColumnFolderManager", "clickRightTitle groupBean == null & return");
        return;
      }
      // The redirect URL is set from the group badge before the login check. The bean is therefore
      // changed even when the login screen is started instead.
      groupBean.setRedirectUrl(groupBean.getGroupBadge());
      if (!AccountManager.getInstance().isLogin(WealthColumnFolderManager.this.activity))
      {
        LogC.e("WealthColumnFolderManager", "clickRightTitle, jump to login & return");
        LoginAccountUtil.startLogin(WealthColumnFolderManager.this.activity, "WealthColumnFolderManager");
        return;
      }
      clickManager.handleClick(groupBean);
      LogC.info("WealthColumnFolderManager", "clickRightTitle processRedirectUrlAndReport - end");
      // Reports the tap with the group count from the last display pass.
      WalletWealthReportUtil.reportFolderMoreClick(folderGroupCount, paramInt, groupBean);
      String groupTypeDic = groupBean.getButtonText();
      String leftTitle = groupBean.getGroupTitle();
      String rightTitle = groupBean.getGroupLeftUrl();
      String redirectName = groupBean.getRedirectName();
      String rightRedirectUrl = groupBean.getGroupBadge();
      String folderItemClick = "clickRightTitle groupPosition=" + paramInt + ", groupTypeDic=" + groupTypeDic + ", leftTitle=" + leftTitle + ", rightTitle=" + rightTitle + ", redirectName=" + redirectName + ", rightRedirectUrl=" + rightRedirectUrl;
      LogC.debug("WealthColumnFolderManager", folderItemClick);
    }
  }

  /**
   * Replaces the listener. Note that the next loadColumnFolderData call overwrites it with its own
   * argument.
   */
  public void setDataExistListener(CheckWealthDataExistListener listener) {
    this.dataExistListener = listener;
  }
}
