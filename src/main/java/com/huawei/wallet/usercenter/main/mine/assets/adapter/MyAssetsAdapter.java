/*
 * Backs a RecyclerView of asset entries held as MineAssetsBean items. updateData replaces the
 * whole list and redraws everything; onBindViewHolder then sets each item's divider, corner mark
 * and title size and sends taps on the title layout to the listener registered through
 * setOnItemAssetsClickListener. The list is copy-on-write, so iterating it never throws
 * ConcurrentModificationException.
 */
package com.huawei.wallet.usercenter.main.mine.assets.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.mine.assets.MineAssetsUtils;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineAssetsBean;
import com.huawei.wallet.walletmain.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyAssetsAdapter extends RecyclerView.Adapter<MyAssetsAdapter.AssetsItemHolder> {

    public static final String TAG = "MyAssetsAdapter";

    public static final String DEFAULT_AMOUNT = "0.00";

    public Context context;

    public OnItemAssetsClick itemClickListener;

    /**
     * Each write copies the backing array, which suits a list replaced wholesale by updateData and
     * read on every bind.
     */
    public List<MineAssetsBean> assetsList = new CopyOnWriteArrayList<>();

    public MyAssetsAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemAssetsClick {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public AssetsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; a view already attached
        // here would make that add throw IllegalStateException.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_my_assets_adapter, parent, false);
        return new AssetsItemHolder(inflate);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onBindViewHolder(@NonNull AssetsItemHolder holder, int position) {
        MineAssetsBean bean = assetsList.get(position);
        if (bean != null) {
            // Large screens hide the divider at positions 3, 7, 11; layout mode 0 hides it at 2,
            // 5, 8; other modes hide it at 5, 11, 17.
            if (UiUtil.isLargeScreenLayout(context)) {
                setDividerVisibility(holder, position, 4, 3);
            } else {
                if (UiUtil.getLayoutMode(context) == 0) {
                    setDividerVisibility(holder, position, 3, 2);
                } else {
                    setDividerVisibility(holder, position, 6, 5);
                }
            }

            // An empty subtitle hides the corner mark; otherwise the mark repeats the same
            // subtitle text that subTitleView also shows.
            if (TextUtils.isEmpty(bean.getSubTitle())) {
                holder.cornerMarkView.setVisibility(View.GONE);
            } else {
                holder.cornerMarkView.setVisibility(View.VISIBLE);
                holder.cornerMarkView.setText(bean.getSubTitle());
            }

            // When isVisible is true the title view shows the bean's icon URL field at a fixed
            // 16dp with no auto-size; otherwise it shows the title.
            if (bean.isVisible()) {
                holder.titleView.setText(bean.getIconUrl());
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                holder.titleView.setText(bean.getTitle());
                try {
                    // Titles beginning with a digit, such as amounts, get 16dp with auto-size able
                    // to shrink to 10dp in 1dp steps; other titles start at 14dp.
                    if (MineAssetsUtils.startsWithDigit(bean.getTitle())) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        holder.titleView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
                    } else {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        holder.titleView.setAutoSizeTextTypeUniformWithConfiguration(10, 14, 1, TypedValue.COMPLEX_UNIT_DIP);
                    }
                } catch (NoClassDefFoundError | NoSuchMethodError ne) {
                    LogC.error(TAG, "onBindViewHolder NoClassDefFoundError or NoSuchMethodError");
                } catch (Exception ne) {
                    LogC.error(TAG, "onBindViewHolder Exception");
                }
            }

            holder.subTitleView.setText(bean.getSubTitle());
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Taps reach the registered listener only when one is set; the instrumentation
                    // call runs either way.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.titleLayout, position);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            LogC.info(TAG, "MineAssetsBean is null");
        }
    }

    public void updateData(List<MineAssetsBean> newAssetsList) {
        // Contents are replaced in place; a null argument throws NullPointerException at addAll
        // after the list has already been cleared.
        assetsList.clear();
        assetsList.addAll(newAssetsList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return assetsList.size();
    }

    public void setDividerVisibility(AssetsItemHolder holder, int position, int mainPoint, int subPoint) {
        // Hides the divider when the position's remainder by mainPoint equals subPoint: with 4 and
        // 3, positions 3 and 7 lose it while 0 to 2 keep it.
        if (position % mainPoint == subPoint) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemAssetsClickListener(OnItemAssetsClick listener) {
        this.itemClickListener = listener;
    }


    /**
     * Holds the five views looked up once from item_mine_my_assets_adapter, so binding does not
     * repeat findViewById calls.
     */
    public class AssetsItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout titleLayout;

        public TextView titleView;

        public TextView subTitleView;

        public TextView cornerMarkView;

        public View lineView;

        public AssetsItemHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.ll_title);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_subTitle);
            cornerMarkView = itemView.findViewById(R.id.tv_corner_mark);
            lineView = itemView.findViewById(R.id.view_line);
        }

    }

}
