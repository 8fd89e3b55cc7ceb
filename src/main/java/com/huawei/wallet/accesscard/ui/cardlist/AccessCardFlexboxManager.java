/*
 * Builds the tappable chip rows of a community search screen: popular suggestions and up to three
 * recent searches. Each chip is inflated from the same item layout into a FlexboxLayout. Popular
 * chips pass their community name to the OnClickTextListener set by the caller. History chips save
 * the tapped address back into history and open the community location detail screen. Both chip
 * types check network connectivity on tap and show a no-network toast when offline.
 * setPopularItems and showSearchHistory guard against null views and empty data before the add
 * methods rebuild a row. In elder mode, right margins are zeroed and chip text is aligned to the
 * start.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class AccessCardFlexboxManager {
    public static final String TAG = "AccessCardFlexboxManager";
    /**
     * Debounce window for history chips. Because the key is the class tag rather than the tapped
     * view, a second tap on any history chip within 800 ms is ignored.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 800L;

    public Activity activity;

    public HwSearchView searchView;
    public com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete searchTextView;
    /**
     * Receives the community name when a popular chip is tapped. If it is null, the tap does
     * nothing beyond the network check and analytics.
     */
    public OnClickTextListener onItemClickListener;

    public LinearLayout searchHistoryContainer;
    public FlexboxLayout searchHistoryFlexbox;

    public final LinearLayout popularSuggestContainer;
    public final FlexboxLayout popularSuggestFlexbox;
    public AccessCardSearchListManager searchListManager;

    /**
     * All views are looked up once from darkRoot. The search text field is found inside the search
     * view by the id search_src_text.
     */
    public AccessCardFlexboxManager(Activity activity, View darkRoot) {
        this.activity = activity;
        searchHistoryContainer = (LinearLayout) darkRoot.findViewById(R.id.ll_search_history_layout);
        searchHistoryFlexbox = (FlexboxLayout) darkRoot.findViewById(R.id.access_search_history_layout);

        popularSuggestContainer = (LinearLayout) darkRoot.findViewById(R.id.ll_popular_suggesty_layout);
        popularSuggestFlexbox = (FlexboxLayout) darkRoot.findViewById(R.id.access_popular_suggesty_layout);

        searchView = (HwSearchView) darkRoot.findViewById(R.id.ac_user_interactive_search_view);
        searchTextView = (com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
    }

    public void setSearchListManager(AccessCardSearchListManager searchListManager) {
        this.searchListManager = searchListManager;
    }

    /**
     * Starts the detail screen by explicit package and class name. The Address goes into the
     * intent under "communityInfo", so Address must be a Parcelable or Serializable type for
     * putExtra to accept it.
     */
    public final void startCommunityLocationDetail(Address communityInfo) {
        LogC.info(TAG, "jumpAccessOpenCard begin :", false);
        Intent intentDetail = new Intent();
        intentDetail.putExtra("communityInfo", communityInfo);
        intentDetail.setClassName("com.huawei.wallet",
                "com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
        SafeStartActivityUtil.startActivity(activity, intentDetail);
    }

    /**
     * Expects a non-null list; setPopularItems checks this. The container is shown before any chip
     * is added, so a list containing only empty names leaves a visible but empty row.
     */
    public final void addPopularItems(ArrayList<String> popularSuggesty) {
        LogC.info(TAG, "setCurrentPopular length = " + popularSuggesty.size(), false);
        popularSuggestContainer.setVisibility(View.VISIBLE);
        // Removes the chips from the previous call so a refresh does not duplicate them.
        popularSuggestFlexbox.removeAllViewsInLayout();
        if (ElderModeUtil.isElderModeActive()) {
            LinearLayout.LayoutParams flexboxNew = (LinearLayout.LayoutParams) popularSuggestFlexbox.getLayoutParams();
            flexboxNew.rightMargin = 0;
            popularSuggestFlexbox.setLayoutParams(flexboxNew);
        }
        for (int index = 0; index < popularSuggesty.size(); index++) {
            final String communityName = popularSuggesty.get(index);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.ac_popular_history_community_item, null);
            TextView flexboxItemName = (TextView) itemView.findViewById(R.id.tv_community_name);
            /*这块处理是为了适老化*/
            if (ElderModeUtil.isElderModeActive()) {
                LinearLayout.LayoutParams popularItemNew = (LinearLayout.LayoutParams) flexboxItemName.getLayoutParams();
                popularItemNew.rightMargin = 0;
                flexboxItemName.setLayoutParams(popularItemNew);
                flexboxItemName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
            // The view is inflated before this check, so for an empty name it is simply discarded
            // and never added to the row.
            if (StringUtil.isEmpty(communityName, false)) {
                continue;
            }
            flexboxItemName.setText(communityName);
            popularSuggestFlexbox.addView(itemView);
            // The listener is created per chip and captures that chip's communityName, so each
            // chip reports its own name.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (Util.isNetworkConnected(activity)) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClickText(communityName);
                        }
                    } else {
                        ToastManager.showToast(activity, R.string.no_network);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    public void setPopularItems(final ArrayList<String> popularSuggesty) {
        LogC.info(TAG, "setPopularSuggesty begin :", false);
        // Returns quietly if the activity or flexbox was not found, leaving the row as it was.
        if (activity == null || popularSuggestFlexbox == null) {
            LogC.warn(TAG, "setPopularSuggesty mActivity or mAccess_popular_suggesty_layout is null", false);
            return;
        }
        // A null or empty list hides the popular section entirely rather than showing an empty
        // row.
        if (popularSuggesty == null || popularSuggesty.size() == 0) {
            popularSuggestContainer.setVisibility(View.GONE);
            LogC.warn(TAG, "setPopularSuggesty popularSuggesty is null", false);
            return;
        }
        addPopularItems(popularSuggesty);
    }

    public void showSearchHistory() {
        LogC.info(TAG, "setSearchHistory begin", false);
        if (activity == null || searchHistoryFlexbox == null) {
            LogC.warn(TAG, "setSearchHistory mActivity or mAccess_search_history_layout is null", false);
            return;
        }
        // Search history is kept as a single string in shared preferences under
        // "access_search_history". It is parsed into Address objects before any chips are built.
        String citySearchHistory = AccessCardCityUtil.getStringFromSp(activity, "access_search_history");
        if (TextUtils.isEmpty(citySearchHistory)) {
            searchHistoryContainer.setVisibility(View.GONE);
            LogC.warn(TAG, "setSearchHistory citySearchHistory is null", false);
            return;
        }
        ArrayList<Address> searchHistoryList = AccessCardCityUtil.parseAddressList(citySearchHistory);
        LogC.info(TAG, "searchHistoryList length = " + searchHistoryList.size(), false);
        searchHistoryContainer.setVisibility(View.VISIBLE);
        // Old chips are cleared here, before the add method runs, so repeated calls do not stack
        // chips.
        searchHistoryFlexbox.removeAllViewsInLayout();
        addSearchHistoryItems(searchHistoryList);
    }

    /**
     * An empty list hides the section and clears the stored history. The method still goes on, but
     * the loop then runs zero times.
     */
    public final void addSearchHistoryItems(final ArrayList<Address> searchHistoryList) {
        int TotalLength = searchHistoryList.size();
        if (TotalLength == 0) {
            searchHistoryContainer.setVisibility(View.GONE);
            AccessCardCityUtil.saveHistoryAccessCard(activity, null, true);
        }
        // At most three chips are shown. For example, five saved addresses give three chips, and
        // two give two.
        if (TotalLength >= 3) {
            TotalLength = 3;
        }
        LogC.info(TAG, "setSearchHistory maxLength = " + TotalLength, false);
        if (ElderModeUtil.isElderModeActive()) {
            LinearLayout.LayoutParams flexboxNew = (LinearLayout.LayoutParams) searchHistoryFlexbox.getLayoutParams();
            flexboxNew.rightMargin = 0;
            searchHistoryFlexbox.setLayoutParams(flexboxNew);
        }
        for (int index = 0; index < TotalLength; index++) {
            final Address address = searchHistoryList.get(index);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.ac_popular_history_community_item, null);
            TextView flexboxItemName = (TextView) itemView.findViewById(R.id.tv_community_name);
            if (ElderModeUtil.isElderModeActive()) {
                LinearLayout.LayoutParams popularItemNew = (LinearLayout.LayoutParams) flexboxItemName.getLayoutParams();
                popularItemNew.rightMargin = 0;
                flexboxItemName.setLayoutParams(popularItemNew);
                flexboxItemName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
            // An entry with an empty community name hides the history section and clears the
            // stored history. The loop then moves on, so later entries are still added to the
            // flexbox, but the container stays hidden until it is shown again.
            if (StringUtil.isEmpty(address.getCommunityName(), true)) {
                LogC.info(TAG, "setSearchHistory CommunityName =  null", false);
                searchHistoryContainer.setVisibility(View.GONE);
                AccessCardCityUtil.saveHistoryAccessCard(activity, null, true);
                continue;
            }
            flexboxItemName.setText(address.getCommunityName());
            searchHistoryFlexbox.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (Util.isNetworkConnected(activity)) {
                        // The double click is checked only when online. A tap ignored as a double
                        // click is still reported to analytics.
                        if (WalletDoubleClickUtil.isDoubleClickByTag(TAG, DOUBLE_CLICK_INTERVAL_MS)) {
                            LogC.info(TAG, "isDoubleClick", false);
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                        // The tapped address is saved to history before the detail screen opens,
                        // using false where the clearing calls pass null and true.
                        AccessCardCityUtil.saveHistoryAccessCard(activity, address, false);
                        startCommunityLocationDetail(address);
                    } else {
                        ToastManager.showToast(activity, R.string.no_network);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    public void setOnClickTextListener(OnClickTextListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for taps on popular suggestion chips; the search history chips do not use it.
     */
    public interface OnClickTextListener {
        /**
         * 点击热门推荐项时回调
         *
         * @param searchContent 社区名称
         */
        void onClickText(String searchContent);
    }
}
