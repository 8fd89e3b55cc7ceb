/*
 * Fetches search suggestions for cover names and highlights the typed text inside each one. run
 * sends the query either to the transport card service or to the wallet gateway, depending on the
 * service type. It then marks the first case-insensitive match in each result with the theme color
 * and hands the list to the callback. A volatile cancel flag, set from another thread, suppresses
 * the highlighting and the callback once the network call has returned.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.huawei.base.R;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.SearchCoverRequest;
import com.huawei.wallet.cardart.model.server.response.SearchCoverResponse;
import com.huawei.wallet.cardart.model.server.task.GateWaySearchTask;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;
import java.util.Locale;

public class GetAssociativeWordRunnable implements Runnable {
    public static final String TAG = GetAssociativeWordRunnable.class.getSimpleName();
    public Context context;
    public final String serviceType;
    public AssociativeCallBack callBack;
    public String searchText;
    /**
     * Volatile so that a setCancelled call from another thread is seen by the worker thread
     * running run.
     */
    public volatile boolean cancelled = false;


    public GetAssociativeWordRunnable(final Context context, final String searchText, final String serviceType,
                                      AssociativeCallBack callBack) {
        this.callBack = callBack;
        this.serviceType = serviceType;
        this.context = context;
        this.searchText = searchText;
    }

    @Override
    public void run() {
        SearchCoverRequest request = new SearchCoverRequest();
        // Query flag 1 is sent for suggestion searches. The card id list for the service is
        // attached so results can be matched to the user's cards.
        request.setQueryFlag(String.valueOf(1));
        request.setGroupProductIdList(CardArtUtils.getCardIdList(serviceType));
        request.setText(searchText);
        request.setMainService(serviceType);
        SearchCoverResponse response;
        // Only "transportcard", compared without case, uses the traffic service. Every other
        // service type goes to the gateway endpoint built by ServerUtil.
        if ("transportcard".equalsIgnoreCase(serviceType)) {
            response = TrafficCardFaceService.getInstance(context).searchCardFace(request);
        } else {
            String url = ServerUtil.buildServerUrl(context,
                    "/api/v1/client/searchCardFace",
                    "WalletGateway");
            GateWaySearchTask trafficServiceTask = new GateWaySearchTask(context, url);
            response = trafficServiceTask.processTask(request);
        }
        // Checked after the blocking request, because the request itself cannot be interrupted; a
        // cancelled search ends here without touching the results.
        if (cancelled) {
            return;
        }
        if (!ListUtils.isEmpty(response.getSearchList())) {
            for (SearchItem item : response.getSearchList()) {
                // Removes the two-character sequence backslash-n from the text before matching, so
                // the highlight offsets refer to the text that is displayed.
                SpannableString sspRet = new SpannableString(item.getText().replace("\\n", ""));
                // Both sides are lowercased, so a search for "sky" in "Blue Sky" finds startPos 4
                // and colors characters 4 to 7.
                int startPos = sspRet.toString()
                        .toLowerCase(Locale.getDefault())
                        .indexOf(searchText.toLowerCase(Locale.getDefault()));
                // Items without a match still get a plain result, so every item in the list has
                // something to display.
                if (startPos < 0) {
                    item.setResult(sspRet);
                    continue;
                }
                sspRet.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.wallet_revision_theme_color)),
                        startPos, startPos + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setResult(sspRet);
            }
        }
        // Cancellation is checked again, since it may have been set while the results were being
        // highlighted.
        if (callBack != null && !cancelled) {
            this.callBack.onResult(response.getSearchList());
        }
    }


    public interface AssociativeCallBack {
        void onResult(List<SearchItem> list);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


}
