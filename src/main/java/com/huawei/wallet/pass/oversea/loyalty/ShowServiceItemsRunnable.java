/*
 * Runs on the UI thread with the list returned by a service card query and updates the manager's
 * card group from it. A null or empty list hides the group's hot section. Otherwise the entries
 * become card beans and are shown, and the group gets a click listener that routes a clicked card
 * through dispatchServiceCardClick to the manager's service card.
 */
package com.huawei.wallet.pass.oversea.loyalty;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.oversea.recommend.RecommendServiceCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

import unnamed.RecommendServiceItemClickListener;

public class ShowServiceItemsRunnable
  implements Runnable
{
  final RecommendServiceManager manager;
  final List serviceItems;

  ShowServiceItemsRunnable(RecommendServiceManager recommendServiceManager, List serviceItems)
  {
    this.manager = recommendServiceManager;
    this.serviceItems = serviceItems;
  }

  public void run()
  {
    List items = this.serviceItems;
    // When the list has items but the card group is null, nothing happens.
    if ((items == null) || (items.size() <= 0))
    {
      LogC.i("RecommendServiceManager", "showServiceItems FunView is gone", false);
      if (this.manager.cardGroup != null)
        this.manager.cardGroup.setHotVisibility(8);
    }
    else if (this.manager.cardGroup != null)
    {
      List cardBeans = new RecommendServiceCardJsonAdapter().getDataFromJson(this.serviceItems);
      this.manager.cardGroup.setServiceCardGroupData(cardBeans);
      this.manager.cardGroup.setOnItemClickListener(new RecommendServiceItemClickListener(this));
      this.manager.cardGroup.setHotVisibility(0);
    }
  }

  /**
   * Each clicked card is tagged with the pass_membership dictionary name before the manager's
   * service card handles it with the manager's activity.
   */
  private void handleServiceCardClick(BaseServiceCardBean serviceCardBean)
  {
    serviceCardBean.setDicName("pass_membership");
    this.manager.serviceCard.setServicecardClickWithTitle(this.manager.activity, serviceCardBean);
  }

  // Called by the item click listener to forward a clicked card.
  public static void dispatchServiceCardClick(ShowServiceItemsRunnable runnable, BaseServiceCardBean serviceCardBean)
  {
    runnable.handleServiceCardClick(serviceCardBean);
  }
}
