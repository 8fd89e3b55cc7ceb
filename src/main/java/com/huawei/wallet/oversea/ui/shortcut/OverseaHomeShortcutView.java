/*
 * Shows the home shortcut bar: it inflates a layout holding a rounded title background image and a
 * GridView backed by ShortcutAdapter. setData stores a list, and refreshView gives the grid one
 * column per item, so every shortcut sits in a single row, then hands the list to the adapter. A
 * tapped cell runs that item's own click listener and then reports the tap to analytics
 * instrumentation. setBgDrawable stores a drawable and applies it to the title background.
 */
package com.huawei.wallet.oversea.ui.shortcut;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestListener;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class OverseaHomeShortcutView extends LinearLayout {
    public static final String TAG = "OverseaHomeShortcutView";
    /**
     * The literal 16.0f passed to setCornerSize in initViews has this same value.
     */
    public static final int CORNER_SIZE = 16;
    public CardImage titleBgImage;
    public GridView gridView;
    public ShortcutAdapter adapter;
    public List<ShortcutItem> shortcutItems;
    public Drawable bgDrawable;
    public RequestListener<Drawable> requestListener;

    public OverseaHomeShortcutView(Context context) {
        this(context, null);
    }

    public OverseaHomeShortcutView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public OverseaHomeShortcutView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initViews(context);
    }

    /**
     * Runs from the constructor, and the adapter starts with an empty list, so the grid shows no
     * cells until setData is called.
     */
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.oversea_home_shortcut_view, this, true);
        this.titleBgImage = view.findViewById(R.id.home_title_bg);
        this.titleBgImage.setCornerSize(16.0f);
        this.gridView = (GridView) view.findViewById(R.id.grid_view_shortcut);
        this.adapter = new ShortcutAdapter(new ArrayList());
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener((adapterView, view2, i, j) -> onShortcutItemClick(adapterView, view2, i, j));
        // During construction bgDrawable is still null, so this only logs, and the image appears
        // once setBgDrawable is called.
        initBg();
    }

    public final void initBg() {
        LogC.infoWithFlag(TAG, "initBgByConfig ", false);
        // A null drawable leaves whatever image is already shown in place.
        if (bgDrawable != null) {
            titleBgImage.setImageDrawable(bgDrawable);
        }
    }

    @HAInstrumented
    public final void onShortcutItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ShortcutItem item = adapter.getItem(i);
        // Items without a listener still reach the analytics call below.
        if (item != null && item.getClickListener() != null) {
            item.getClickListener().onClick(view);
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    public void refreshView() {
        // A null list is ignored, so the previously shown shortcuts stay on screen.
        if (shortcutItems != null) {
            // For example, four items give four columns.
            gridView.setNumColumns(shortcutItems.size());
            adapter.setItems(shortcutItems);
            adapter.notifyDataSetChanged();
        }
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(Drawable drawable) {
        bgDrawable = drawable;
        initBg();
    }

    public void setData(List<ShortcutItem> list) {
        shortcutItems = list;
        refreshView();
    }
}
