/*
 * RecyclerView adapter that shows one cascader page's options as text rows and tracks which one is
 * chosen. Rows read their data from a shared CascaderPageSetting. A click writes the clicked index
 * and value back into that setting, calls the selection callback, then rebinds the old and new
 * rows so their colors update. Row color follows state: disabled options take the theme's tertiary
 * text color, the option whose value matches the chosen value takes the wallet theme color, and
 * the rest take the primary text color. Requires API 24 for java.util.function.Consumer.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.CascaderPageSetting;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.function.Consumer;

/**
 * Cascader某单页所有选项的适配器
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class CascaderAdapterOptionsView extends RecyclerView.Adapter<CascaderAdapterOptionsView.ViewHolder> {

    public static final String TAG = "CascaderPageOptionsAdapter";
    public final Context context;
    public final CascaderPageSetting pageSetting;
    /**
     * May be null; the click handler checks it before calling.
     */
    public final Consumer<ICascaderOption> onOptionSelected;

    /**
     * constructor, init context, setting and listener
     *
     * @param optionSelectedListener optionSelectedListener
     */
    public CascaderAdapterOptionsView(Context context,
                                      CascaderPageSetting setting,
                                      Consumer<ICascaderOption> optionSelectedListener) {
        this.context = context;
        this.pageSetting = setting;
        this.onOptionSelected = optionSelectedListener;
    }

    /**
     * onCreateViewHolder, inflate layout resource
     *
     * @param parent parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ViewHolder(layoutInflater.inflate(R.layout.layout_cascader_option, parent, false));
    }

    /**
     * onBindViewHolder, bind items data
     *
     * @param viewHolder viewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Reads the live option list on each bind, so changes to the setting show after a notify
        // call.
        ICascaderOption option = pageSetting.getOptions().get(position);
        viewHolder.textView.setText(option.getCascaderText());
        // A new listener is attached on every bind so its position and option match the row's
        // current content.
        viewHolder.textView.setOnClickListener(new OptionClickListenerView(position, option));
        viewHolder.textView.setEnabled(option.isCascaderOptionEnable());
        // Checked after setEnabled, so the disabled color wins over the chosen color.
        if (!viewHolder.textView.isEnabled()) {
            viewHolder.textView.setTextColor(resolveThemeColor(context, android.R.attr.textColorTertiary));
        } else if (TextUtils.equals(option.getCascaderValue(), pageSetting.getSelectedValue())) {
            // The highlight is matched by value, while the click handler compares indexes.
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        } else {
            viewHolder.textView.setTextColor(resolveThemeColor(context, android.R.attr.textColorPrimary));
        }
    }

    /**
     * getItemCount, return the count of option.
     *
     * @return count of item
     */
    @Override
    public int getItemCount() {
        return pageSetting.getOptions().size();
    }

    /**
     * get theme style color
     *
     * @param context   context
     * @param styleAttr android.R.attr.xxxx
     * @return int
     */
    public final int resolveThemeColor(Context context, int styleAttr) {
        // Looks up the attribute in the current theme.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(styleAttr, typedValue, true);
        // Then uses the resolved data as a style resource to read the same attribute as a color,
        // falling back to white when none is found.
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{styleAttr});
        int color = array.getColor(0, Color.WHITE);
        // Returns the TypedArray to the framework once the color has been read.
        array.recycle();
        return color;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_cascader_page_option);
        }
    }

    /**
     * option click listener view
     */
    public class OptionClickListenerView implements View.OnClickListener {

        public final int position;
        public final ICascaderOption option;

        public OptionClickListenerView(int position, ICascaderOption option) {
            this.position = position;
            this.option = option;
        }

        /**
         * on option click listener
         *
         * @param v clicked view
         */
        @Override
        @HAInstrumented
        public void onClick(View v) {
            // Drops rapid repeat clicks on the same view id; the instrumentation call runs on
            // every exit path.
            if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                LogC.errorWithFlag(TAG, "click too fast", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            LogC.infoWithFlag(TAG, "click cascader option... | clickedIndex = " + position, false);
            // Clicking the row that is already chosen does nothing: there is no callback and no
            // rebind.
            if (pageSetting.getSelectedIndex() == position) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The old index is saved before it is overwritten so its row can be redrawn without
            // the highlight.
            int preSelectedIndex = pageSetting.getSelectedIndex();
            pageSetting.setSelectedIndex(position);
            pageSetting.setSelectedValue(option.getCascaderValue());
            // The callback runs before the rows are refreshed.
            if (onOptionSelected != null) {
                onOptionSelected.accept(option);
            }
            // -1 means there was no earlier choice, so there is nothing to clear. Example: moving
            // the choice from 2 to 5 rebinds rows 2 and 5.
            if (preSelectedIndex >= 0) {
                notifyItemChanged(preSelectedIndex);
            }
            notifyItemChanged(pageSetting.getSelectedIndex());
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
