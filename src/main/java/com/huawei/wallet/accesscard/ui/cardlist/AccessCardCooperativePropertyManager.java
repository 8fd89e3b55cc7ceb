/*
 * Builds the cooperative property section of a card list screen from views in the supplied layout.
 * The constructor picks one of two list widgets depending on elder mode and gives both the same
 * adapter. setData flattens each CommunityAccessBean into three item beans, stores them in
 * itemBeans and passes that list to the adapter. In normal mode, taps on the horizontal list read
 * itemBeans by position to find the target URL, so itemBeans must stay in step with what the
 * adapter shows. updateItemState passes per-item layout changes straight to the adapter.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AcessCooperativeElderListView;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.AcessCooperativeAdapter;
import com.huawei.wallet.accesscard.ui.entity.CommunityAccessBean;
import com.huawei.wallet.accesscard.ui.entity.CommunityItemAccessBean;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.widget.HorizontalListView;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessCardCooperativePropertyManager {
    public static final String TAG = "AccessCardCooperativePropertyManager";
    /**
     * Taps on the same list view within 1000 ms of each other are treated as a double click and
     * ignored.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 1000L;

    public View propertyView;
    public TextView propertyNumberText;
    public AcessCooperativeAdapter adapter;
    public HorizontalListView horizontalListView;
    public AcessCooperativeElderListView elderListView;
    /**
     * Backing list shared with the adapter through setItems; the click listener indexes it with
     * the tapped position.
     */
    public ArrayList<CommunityItemAccessBean> itemBeans = new ArrayList<>();

    public Activity activity;

    public AccessCardCooperativePropertyManager(Activity activity, View collectView) {
        this.activity = activity;
        initViews(collectView);
    }

    /**
     * Runs once from the constructor, and every view must already be in collectView. Only one list
     * stays visible: elder mode uses the vertical elder list and hides the horizontal one,
     * otherwise the reverse. A click listener is attached only in the horizontal branch.
     */
    public final void initViews(View collectView) {
        propertyView = collectView.findViewById(R.id.access_cooperative_property);
        propertyNumberText = (TextView) collectView.findViewById(R.id.tv_cooperative_property_number);
        adapter = new AcessCooperativeAdapter(activity);
        horizontalListView = (HorizontalListView) collectView.findViewById(R.id.lv_cooperative_property);
        elderListView = (AcessCooperativeElderListView) collectView.findViewById(R.id.lv_elder_cooperative_property);
        if (ElderModeUtil.isElderModeActive()) {
            elderListView.setAdapter(adapter);
            horizontalListView.setVisibility(View.GONE);
            // Both texts are capped at the screen width minus 32 dp. For example, a 1080 px wide
            // screen where 32 dp converts to 96 px gives a 984 px limit.
            int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
            TextView collectTitle = (TextView) collectView.findViewById(R.id.tv_cooperative_property_name);
            collectTitle.setMaxWidth(screenWidth - UiUtil.dpToPx(this.activity, 32.0f));
            /*推广名字最大范围  把小区的范围跟着大*/
            propertyNumberText.setMaxWidth(screenWidth - UiUtil.dpToPx(this.activity, 32.0f));
            propertyNumberText.setSingleLine(false);
            // The number text loses its end alignment and is placed below the title instead.
            // Together with multi-line text, this lets a long value wrap under the title rather
            // than share its row.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) propertyNumberText.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.BELOW, collectTitle.getId());
            propertyNumberText.setLayoutParams(params);
        } else {
            horizontalListView.setAdapter(adapter);
            elderListView.setVisibility(View.GONE);
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @HAInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    // The position comes from the adapter view, so it is valid only while
                    // itemBeans holds the same items as the adapter.
                    CommunityItemAccessBean item = itemBeans.get(index);
                    // The double-click check is keyed on the tapped view's id. On a repeat tap the
                    // click is still reported to analytics, but no page is opened.
                    if (WalletDoubleClickUtil.isDoubleClick(view.getId(), DOUBLE_CLICK_INTERVAL_MS)) {
                        LogC.info(TAG, "double click", false);
                        ViewClickInstrumentation.clickOnListView(adapterView, view, index);
                        return;
                    }
                    // Opens the item's target URL and uses the cooperative property string as the
                    // page title.
                    AccesscardManager.jumpByUrl(item.getTargetUrl(),
                            activity.getResources().getString(R.string.ac_cooperative_property),
                            activity);
                    ViewClickInstrumentation.clickOnListView(adapterView, view, index);
                }
            });
        }
    }

    /**
     * Builds one item from the four values and appends it to listData. The values are not checked,
     * so null or empty strings go into the item unchanged.
     */
    public final void addCooperativeBean(ArrayList<CommunityItemAccessBean> listData,
                                    String cooperativeImgUrl,
                                    String primaryTitle,
                                    String thirdTitle,
                                    String targetUrl) {
        CommunityItemAccessBean item = new CommunityItemAccessBean();
        item.setCooperativeImgUrl(cooperativeImgUrl);
        item.setPrimaryTitle(primaryTitle);
        item.setThirdTitle(thirdTitle);
        item.setTargetUrl(targetUrl);
        listData.add(item);
    }

    /**
     * A null or empty list hides the whole section and returns early. In that case itemBeans and
     * the adapter keep their previous contents.
     */
    public void setData(List<CommunityAccessBean> communityAccessBean) {
        if (communityAccessBean == null || communityAccessBean.size() == 0) {
            propertyView.setVisibility(View.GONE);
            LogC.info(TAG, "setData serviceCardBeans.size() == 0", false);
            return;
        }
        // Clearing first means repeated calls replace the items instead of adding to them.
        itemBeans.clear();
        propertyView.setVisibility(View.VISIBLE);
        // Each bean adds exactly three items (slots 0, 1 and 2), so two beans give six items. The
        // number text is set on every pass, so only the last bean's getText0 value stays visible.
        for (CommunityAccessBean item : communityAccessBean) {
            propertyNumberText.setText(item.getText0());
            addCooperativeBean(itemBeans,
                    item.getCooperativeImgUrl0(), item.getText1(), item.getText2(), item.getRedirectUrl0());
            addCooperativeBean(itemBeans,
                    item.getCooperativeImgUrl1(), item.getText3(), item.getText4(), item.getRedirectUrl1());
            addCooperativeBean(itemBeans,
                    item.getCooperativeImgUrl2(), item.getText5(), item.getText6(), item.getRedirectUrl2());
        }
        LogC.info(TAG, "setData listData.size == " + itemBeans.size(), false);
        adapter.setItems(itemBeans);
    }

    /**
     * The index is an adapter position. The boolean is passed unchanged to the adapter's
     * updateLayout.
     */
    public void updateItemState(int index, boolean colorNum) {
        adapter.updateLayout(index, colorNum);
    }
}
