/*
 * Loads a list of recommended service cards for a given query value through the ServiceCard
 * component and shows them in a RecommendServiceCardGroup. loadServiceData starts an asynchronous
 * query. On success the raw list goes to ShowServiceItemsRunnable on the UI thread, which fills
 * the group and routes clicks back to the same service card instance. On error the group's hot
 * section is hidden.
 */
package com.huawei.wallet.pass.oversea.loyalty;

import android.app.Activity;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.oversea.recommend.RecommendServiceCardGroup;

import java.util.List;

public class RecommendServiceManager
{
  /**
   * Package-private, like activity and cardGroup, so ShowServiceItemsRunnable can read it; it
   * stays null until loadServiceData has run.
   */
  IServiceCard serviceCard;
  Activity activity;
  RecommendServiceCardGroup cardGroup;

  public RecommendServiceManager(Activity paramActivity, RecommendServiceCardGroup paramRecommendServiceCardGroup)
  {
    this.activity = paramActivity;
    this.cardGroup = paramRecommendServiceCardGroup;
  }

  public void loadServiceData(String paramString)
  {
    LogC.i("RecommendServiceManager", "loadFeaturedService begin : " + paramString, false);
    // A new service card instance is looked up on every call and kept in a field, because the
    // click handler in ShowServiceItemsRunnable reuses it to open a clicked card.
    this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    this.serviceCard.asyncQueryServiceCardList(this.activity, paramString, null, new IServiceCardCallBack()
    {
      public void callSuccess(Object paramObject)
      {
        LogC.i("RecommendServiceManager", "loadLifeFeaturedServiceData call success", false);
        // The result is cast unchecked to a list; ShowServiceItemsRunnable treats null or empty as
        // nothing to show.
        RecommendServiceManager.this.showServiceItems((List)paramObject);
      }

      public void callError(String paramString)
      {
        LogC.e("RecommendServiceManager", "loadLifeFeaturedServiceData errorCode = " + paramString, false);
        // The hide is posted through the activity so the view change runs on the main thread, and
        // it is skipped when either the activity or the card group is missing.
        if (RecommendServiceManager.this.activity != null)
          RecommendServiceManager.this.activity.runOnUiThread(new Runnable()
          {
            public void run()
            {
              if (RecommendServiceManager.this.cardGroup != null)
                RecommendServiceManager.this.cardGroup.setHotVisibility(8);
            }
          });
      }
    });
  }

  private void showServiceItems(List<String> paramList)
  {
    LogC.i("RecommendServiceManager", "showServiceItems funIconConfigItems ", false);
    this.activity.runOnUiThread(new ShowServiceItemsRunnable(this, paramList));
  }
}
