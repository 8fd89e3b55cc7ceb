/*
 * Holds the state shared by the form builders. Subclasses fill views in buildLayout, and
 * switchToDetailStyle then walks the map and switches every row that implements
 * ChangeToDetailStyle. buildLayout must run first; before that the map is empty and switching
 * changes nothing.
 */
package com.huawei.wallet.license.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.idcard.ui.CtidBaseActivity;

import java.util.HashMap;

/**
 * editor and detail styles builder
 */
public abstract class EditorAndDetailLayoutFactory {

    public boolean detailMode;

    /**
     * A HashMap keeps no insertion order, so rows are styled in no fixed order, and putting a key
     * a second time replaces its earlier view.
     */
    public HashMap<String, View> views = new HashMap<>();

    public CtidBaseActivity.ChineseFilter chineseFilter = new CtidBaseActivity.ChineseFilter();

    public abstract void buildLayout(Context context, ViewGroup viewGroup);

    /**
     * The key is ignored; the method takes it only to fit the two-argument callback that
     * HashMap.forEach expects.
     */
    public static void applyDetailStyle(String key, View view) {
        if (view instanceof ChangeToDetailStyle) {
            ((ChangeToDetailStyle) view).toDetailStyle();
        }
    }

    public void switchToDetailStyle() {
        views.forEach(EditorAndDetailLayoutFactory::applyDetailStyle);
    }

    @NonNull
    public View getView(@NonNull String viewKey) {
        return views.get(viewKey);
    }

    public interface ChangeToDetailStyle {
        void toDetailStyle();
    }

    public View getItemView(@NonNull String viewKey) { return getView(viewKey); }

    public void initLayout(Context context, ViewGroup viewGroup) { buildLayout(context, viewGroup); }
}
