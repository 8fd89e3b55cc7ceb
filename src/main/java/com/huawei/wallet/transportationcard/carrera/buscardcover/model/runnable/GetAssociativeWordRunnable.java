package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.SearchCoverRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.SearchCoverResponse;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Fetches search suggestions for searchText and highlights the matched substring in each.
 */
public class GetAssociativeWordRunnable
  implements Runnable
{
  private static final String TAG = GetAssociativeWordRunnable.class.getSimpleName();

  private AssociativeCallBack callBack;

  private volatile boolean cancelled = false;

  private Context context;

  private String searchText;

  public GetAssociativeWordRunnable(Context paramContext, String paramString, AssociativeCallBack paramAssociativeCallBack)
  {
    this.callBack = paramAssociativeCallBack;
    this.context = paramContext;
    this.searchText = paramString;
  }

  /**
   * Once set, the result is dropped and the callback is not invoked.
   */
  public void setCancel(boolean paramBoolean)
  {
    this.cancelled = paramBoolean;
  }

  @Override
  public void run()
  {
    SearchCoverRequest localSearchCoverRequest = new SearchCoverRequest();
    localSearchCoverRequest.setQueryFlag(String.valueOf(1));
    localSearchCoverRequest.setGroupProductIdList(TrafficCoverUtils.getGroupProductIdList(this.context, true));
    localSearchCoverRequest.setText(this.searchText);
    SearchCoverResponse localSearchCoverResponse = TrafficCardFaceService.getInstance(this.context).searchCover(localSearchCoverRequest);
    // Checked after the blocking request so a cancelled search does not touch the items.
    if (this.cancelled) {
      return;
    }
    if (!ListUtils.isEmpty(localSearchCoverResponse.getSearchList()))
    {
      Iterator<SearchItem> localIterator = localSearchCoverResponse.getSearchList().iterator();
      while (localIterator.hasNext())
      {
        SearchItem localSearchItem = localIterator.next();
        // Removes the two-character sequence backslash-n so highlight offsets match the displayed
        // text.
        SpannableString localSpannableString = new SpannableString(localSearchItem.getText().replace("\\n", ""));
        // Case-insensitive match using the default locale. E.g. "Beijing Card" with search "JING"
        // gives i = 3 and a span from 3 to 7.
        int i = localSpannableString.toString().toLowerCase(Locale.getDefault()).indexOf(this.searchText.toLowerCase(Locale.getDefault()));
        if (i >= 0) {
          // highlight the matched part of the suggestion
          localSpannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.emui_functional_blue)), i, i + this.searchText.length(), 33);
        }
        localSearchItem.setResult(localSpannableString);
      }
    }
    AssociativeCallBack localCallBack = this.callBack;
    // The list is passed even when empty, so the caller always gets a reply unless cancelled.
    if ((localCallBack != null) && (!this.cancelled)) {
      localCallBack.associativeCallBack(localSearchCoverResponse.getSearchList());
    }
  }

  public static abstract interface AssociativeCallBack
  {
    public abstract void associativeCallBack(List<SearchItem> paramList);
  }
}
