/*
 * A LinearLayout helper that sets up a GridView supplied by the caller to show bank icons.
 * bindGrid gives the grid a BankIconAdapter over the bank maps, a transparent selector and a
 * GridTouchListener tied to this view.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.ui.view.adapter.BankIconAdapter;

import java.util.List;
import java.util.Map;

/**
 * 银行UI图标view
 */
public class BankIconNameView extends LinearLayout{

    private Context context;
    private ResourceHelper resHelper;

    public BankIconNameView(Context context) {
        super(context);
        this.context = context;
        this.resHelper = AppContext.getInstance().resHelper;
    }
    public final void bindGrid(GridView gridview, List<Map<String, Object>> banks) {
        gridview.setAdapter(new BankIconAdapter(context,banks));
        // The transparent selector hides the default highlight drawn behind a pressed or focused
        // cell.
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setOnTouchListener(new GridTouchListener(BankIconNameView.this));
    }
}
