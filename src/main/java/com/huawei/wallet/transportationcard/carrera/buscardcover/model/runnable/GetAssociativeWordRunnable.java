/*
 * Fetches search suggestions for the typed text from the card face service, highlights the first
 * case-insensitive match in each one, and passes the list to a callback. The request and the
 * callback both run on the thread that executes run. setCancel from another thread stops delivery,
 * because the volatile flag is checked after the network call and again just before the callback.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class GetAssociativeWordRunnable
  implements Runnable
{
  private static final String TAG = GetAssociativeWordRunnable.class.getSimpleName();

  private AssociativeCallBack callBack;

  private volatile boolean cancelled = false;

  private Context context;

  private String searchText;

  public GetAssociativeWordRunnable(Context context, String searchText, AssociativeCallBack callBack)
  {
    this.callBack = callBack;
    this.context = context;
    this.searchText = searchText;
  }

  public void setCancel(boolean cancelled)
  {
    this.cancelled = cancelled;
  }

  @Override
  public void run()
  {
    SearchCoverRequest request = new SearchCoverRequest();
    request.setQueryFlag(String.valueOf(1));
    request.setGroupProductIdList(TrafficCoverUtils.getGroupProductIdList(this.context, true));
    request.setText(this.searchText);
    // The service call blocks; cancelling cannot interrupt it, only stop what follows.
    SearchCoverResponse response = TrafficCardFaceService.getInstance(this.context).searchCover(request);
    if (this.cancelled) {
      return;
    }
    if (!ListUtils.isEmpty(response.getSearchList()))
    {
      Iterator<SearchItem> iterator = response.getSearchList().iterator();
      while (iterator.hasNext())
      {
        SearchItem searchItem = iterator.next();
        // The replace removes the two-character text backslash followed by n, not a newline
        // character.
        SpannableString suggestion = new SpannableString(searchItem.getText().replace("\\n", ""));
        // Case-insensitive match using the default locale. E.g. "Beijing Card" with search "JING"
        // gives matchStart = 3 and a span from 3 to 7.
        int matchStart = suggestion.toString().toLowerCase(Locale.getDefault()).indexOf(this.searchText.toLowerCase(Locale.getDefault()));
        if (matchStart >= 0) {
          // highlight the matched part of the suggestion
          suggestion.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.emui_functional_blue)), matchStart, matchStart + this.searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Each item is changed in place, so the callback receives the same item objects with
        // results set; an item with no match keeps its text without a highlight.
        searchItem.setResult(suggestion);
      }
    }
    AssociativeCallBack listener = this.callBack;
    if ((listener != null) && (!this.cancelled)) {
      // The list is delivered as the response returned it, including when it is empty.
      listener.associativeCallBack(response.getSearchList());
    }
  }

  public static abstract interface AssociativeCallBack
  {
    public abstract void associativeCallBack(List<SearchItem> searchItems);
  }
}
