/*
 * Supplies an action-bar overflow icon that opens a popup menu with an optional transfer entry and
 * a remove-card entry. onCreateActionView builds the icon and registers this object as its click
 * listener. onClick builds the popup on first use and shows it, and onItemClick dismisses it and
 * routes the chosen entry to the transfer or the menu listener. enableTransfer has to be called
 * before the first click, because the entries are fixed when the popup is built.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.view.ActionProvider;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.transportationcard.R;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

public class BusDetailActionProvider extends ActionProvider implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public ImageView menuIcon;

    public List<String> menuItems = new ArrayList<String>();

    public ListPopupWindow popupWindow;

    public OnClickListener menuClickListener;

    public OnClickListener transferClickListener;

    public Context context;

    public boolean transferEnabled = false;

    public BusDetailActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void enableTransfer() {
        this.transferEnabled = true;
    }

    /**
     * Rounds to the nearest pixel: 17 dp at density 2.75 gives 46.75 + 0.5 = 47.25, which
     * truncates to 47.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The popup and its entries are built only once, and later clicks reuse them. An
        // IllegalFormatException while building is logged, and the popup is shown only if it
        // exists.
        if (null == popupWindow) {

            try {
                popupWindow = new ListPopupWindow(context);

                menuItems.clear();
                if (transferEnabled) {
                    menuItems.add(context.getString(R.string.nfc_bus_card_transfer));
                }
                menuItems.add(context.getString(R.string.remove_traffic_card));
                ArrayAdapter adapter = new ArrayAdapter(context, R.layout.buscard_detail_menu_item,
                        R.id.tv, menuItems);
                popupWindow.setAdapter(adapter);
                popupWindow.setWidth(dpToPx(context, 136));
                popupWindow.setVerticalOffset(dpToPx(context, 17));
                popupWindow.setHorizontalOffset(dpToPx(context, 4));
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setModal(true);
                popupWindow.setOnItemClickListener(this);

                // The popup anchors to menuIcon, which onCreateActionView creates before it
                // registers this click listener.
                popupWindow.setAnchorView(menuIcon);
                popupWindow.setDropDownGravity(Gravity.END);
            } catch (IllegalFormatException e) {
                LogC.error("BusDetailActionProvider", "BusDetailActionProvider,IllegalFormatException");
            }
        }
        if (null != popupWindow) {
            popupWindow.show();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public View onCreateActionView() {
        // A tinted 12 x 25 dp icon sits in a centered layout; the layout receives the clicks and
        // carries the content description.
        LinearLayout layout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);

        menuIcon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(context, 12),
                dpToPx(context, 25));
        iconParams.gravity = Gravity.CENTER;
        menuIcon.setLayoutParams(iconParams);
        menuIcon.setImageResource(R.drawable.ic_traffic_more);
        ImageUtil.setImageTint(menuIcon, R.color.wallet_color_primary);

        layout.setOnClickListener(this);
        layout.setContentDescription(context.getString(R.string.transportation_traffic_cover_delete));
        layout.addView(menuIcon);

        return layout;
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are told apart by their text. Nothing is dispatched unless menuClickListener is
        // set, even for the transfer entry, and nothing is dispatched for an empty list or a
        // negative position. A position whose text equals the transfer string goes to
        // transferClickListener; any other position, including one past the end, goes to
        // menuClickListener.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        if (null != this.menuClickListener) {
            int size = (null == menuItems) ? 0 : menuItems.size();

            if ((size > 0) && (position > -1)) {
                if (position < size && context.getString(R.string.nfc_bus_card_transfer).equals(menuItems.get(position))) {
                    if (null != this.transferClickListener) {
                        this.transferClickListener.onClick(view);
                    }
                } else {
                    this.menuClickListener.onClick(view);
                }
            }
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public void setOnMenuClickListener(OnClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Although the parameter is named menuClickListener, it is stored as the transfer listener.
     */
    public void setOnMenuTransferClickListener(OnClickListener menuClickListener) {
        this.transferClickListener = menuClickListener;
    }
}
