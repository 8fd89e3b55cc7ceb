// Stand-in for the UI kit's HwBottomNavigationView: a row of menu items (icon over title); tapping one
// or setItemChecked selects it and tells the listener. An item can carry a dot, get a new icon, or
// show a single large image in place of icon and title.
package com.huawei.uikit.hwbottomnavigationview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

public class HwBottomNavigationView extends LinearLayout {
    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem item, int index);

        void onBottomNavItemUnselected(MenuItem item, int index);

        void onBottomNavItemReselected(MenuItem item, int index);
    }

    private final Menu menu;
    private BottomNavListener listener;
    private int checkedIndex = -1;
    private int dotColor = Color.RED;
    private boolean portLayout = true;

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        menu = new MenuBuilder(context);
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.listener = listener;
    }

    /** Adds an item; hasDot marks it with a small dot. */
    public void addMenuItem(CharSequence title, Drawable icon, boolean hasDot) {
        MenuItem item = menu.add(title).setIcon(icon);
        int index = menu.size() - 1;
        ItemView view = new ItemView(getContext(), item);
        view.content.setOrientation(portLayout ? VERTICAL : HORIZONTAL);
        ((GradientDrawable) view.dot.getBackground()).setColor(dotColor);
        view.dot.setVisibility(hasDot ? VISIBLE : GONE);
        view.setOnClickListener(v -> setItemChecked(indexOfChild(v)));
        addView(view, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void J(CharSequence title, Drawable icon, boolean hasDot) {
        addMenuItem(title, icon, hasDot);
    }

    /** Replaces the title and icon of the item at index. */
    public void replaceMenuItem(CharSequence title, Drawable icon, int index, boolean hasDot) {
        View child = getChildAt(index);
        if (child instanceof ItemView) {
            ItemView view = (ItemView) child;
            view.item.setTitle(title).setIcon(icon);
            view.bind();
            view.dot.setVisibility(hasDot ? VISIBLE : GONE);
        }
    }

    public void u0(CharSequence title, Drawable icon, int index, boolean hasDot) {
        replaceMenuItem(title, icon, index, hasDot);
    }

    /** Shows drawable at index: as its icon, or (single) as one large image in place of icon and title. */
    public void y0(Drawable drawable, int index, boolean single) {
        View child = getChildAt(index);
        if (child instanceof ItemView) {
            ItemView view = (ItemView) child;
            view.singleImage.setImageDrawable(single ? drawable : null);
            view.singleImage.setVisibility(single ? VISIBLE : GONE);
            view.content.setVisibility(single ? GONE : VISIBLE);
            if (!single) {
                view.item.setIcon(drawable);
                view.bind();
            }
        }
    }

    /** Shows or hides the dot of the item at index. */
    public void notifyDotMessage(int index, boolean show) {
        View child = getChildAt(index);
        if (child instanceof ItemView) {
            ((ItemView) child).dot.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** Colour of the items' dots. */
    public void setMessageBgColor(int color) {
        dotColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ItemView) {
                ((GradientDrawable) ((ItemView) getChildAt(i)).dot.getBackground()).setColor(color);
            }
        }
    }

    /** Port layout puts each icon over its title, else beside it. */
    public void setPortLayout(boolean port) {
        portLayout = port;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ItemView) {
                ((ItemView) getChildAt(i)).content.setOrientation(port ? VERTICAL : HORIZONTAL);
            }
        }
    }

    public void clearMenuItems() {
        menu.clear();
        removeAllViews();
        checkedIndex = -1;
    }

    public void setItemChecked(int index) {
        if (index < 0 || index >= menu.size()) {
            return;
        }
        int old = checkedIndex;
        checkedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener == null) {
            return;
        }
        if (old == index) {
            listener.onBottomNavItemReselected(menu.getItem(index), index);
            return;
        }
        if (old >= 0 && old < menu.size()) {
            listener.onBottomNavItemUnselected(menu.getItem(old), old);
        }
        listener.onBottomNavItemSelected(menu.getItem(index), index);
    }

    private static final class ItemView extends FrameLayout {
        final MenuItem item;
        final LinearLayout content;
        final ImageView icon;
        final TextView title;
        final View dot;
        final ImageView singleImage;

        ItemView(Context context, MenuItem item) {
            super(context);
            this.item = item;
            content = new LinearLayout(context);
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            icon.setDuplicateParentStateEnabled(true);
            content.addView(icon);
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setDuplicateParentStateEnabled(true);
            content.addView(title);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            int dotSize = Math.round(6 * getResources().getDisplayMetrics().density);
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(Color.RED);
            dot = new View(context);
            dot.setBackground(dotShape);
            addView(dot, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            singleImage = new ImageView(context);
            singleImage.setId(getResources().getIdentifier("single_icon", "id", context.getPackageName()));
            singleImage.setVisibility(GONE);
            addView(singleImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            bind();
        }

        void bind() {
            icon.setImageDrawable(item.getIcon());
            title.setText(item.getTitle());
        }
    }
}
