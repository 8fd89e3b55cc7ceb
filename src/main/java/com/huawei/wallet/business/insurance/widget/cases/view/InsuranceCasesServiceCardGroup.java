/*
 * Shows a horizontally scrolling row of insurance case cards as a service-card group.
 * createContentView inflates the group layout, and initView wires the RecyclerViewEx with a
 * horizontal LinearLayoutManager, gallery snapping and an InsuranceCasesServiceCardAdapter. Clicks
 * on the adapter are checked for repeats and then forwarded to the listener stored by
 * setOnItemClickListener. setServiceCardGroupData hides the whole group when the data is empty,
 * and otherwise pushes the data to the adapter and refreshes it. Because adapter and recyclerView
 * are assigned only in initView, createContentView must run before data is set.
 */
package com.huawei.wallet.business.insurance.widget.cases.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.cases.InsuranceCasesServiceCardAdapter;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;

import java.util.List;

public class InsuranceCasesServiceCardGroup extends AbstractServiceCardGroupView {
   public static final String TAG = InsuranceCasesServiceCardGroup.class.getSimpleName();

   /**
    * The key passed to the repeat-click check, which groups this card row's taps.
    */
   public static final String DOUBLE_CLICK_KEY = "insurance_double_click";

    public RecyclerViewEx recyclerView;

   public InsuranceCasesServiceCardAdapter adapter;

   /**
    * This field is read at click time, so the listener can be set before or after the content view
    * is created.
    */
   public BaseServiceCardAdapter.OnItemClickListener itemClickListener;

    public InsuranceCasesServiceCardGroup(Context context) {
         super(context);
      }

    public InsuranceCasesServiceCardGroup(Context context, AttributeSet attrs) {
       super(context, attrs);
      }

    public InsuranceCasesServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
      }

    @Override
    public View createContentView(Context viewContext) {
        View view = View.inflate(context, R.layout.view_insurance_cases_service_card_group, null);
        initView(view);
        return view;
       }

    @Override
    public Integer getArrowViewId() {
        return 0;
      }

    @Override
    public Integer getServiceCardDefNumbers() {
        return 0;
      }

   private void initView(View viewParam) {
        recyclerView = viewParam.findViewById(R.id.rv_insurance_cases);
        /**
         * 初始化
         */
        adapter = new InsuranceCasesServiceCardAdapter(context);
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
           @Override
            public void onItemClick(BaseServiceCardBean bean) {
                // A tap that the check reports as a repeat is dropped before it reaches the outer
                // listener.
                if (WalletDoubleClickUtil.isRepeatStringClick(DOUBLE_CLICK_KEY)) {
                    LogInsurance.logVerbose(TAG, "click too fast", false);
                    return;
                   }

                // If no outer listener is set, taps are ignored without error.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                   }
                }
            });
        // Gallery snapping and the horizontal linear manager together make the row scroll sideways
        // one card at a time.
        recyclerView.setGallerySnap();
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Refreshes once at setup, when the list still has no items, so getItemCount is 0 until
        // data arrives.
        refreshAdapter();
      }

   /**
    * notifyDataSetChanged rebinds the visible cards. Each bind then calls setCardLayoutParams
    * again, so card widths follow the current screen width.
    */
   private void refreshAdapter() {
        LogInsurance.logDebug(TAG, "setNotifyData begin", false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
           }
      }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation can change the screen width. The refresh makes
        // every visible card recompute its width and padding.
        refreshAdapter();
      }

    public void setOnItemClickListener(BaseServiceCardAdapter.OnItemClickListener itemClickListener) {
         this.itemClickListener = itemClickListener;
      }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // Null and empty lists both hide the group. GONE removes it from layout, so it takes no
        // space.
        if (dataList == null || dataList.isEmpty()) {
            LogInsurance.logWarning(TAG, "dataList is empty", false);
            this.setVisibility(View.GONE);
            return;
        }

        // Visibility is restored here because an earlier empty update may have hidden the group.
        this.setVisibility(View.VISIBLE);
        adapter.setData(dataList);
        refreshAdapter();
      }
}
