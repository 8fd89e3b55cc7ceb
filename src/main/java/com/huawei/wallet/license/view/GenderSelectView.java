/*
 * Gender picker row showing the current value in a TextView. Tapping the row first clears focus
 * from every registered edit field and hides the soft keyboard. It then shows a popup menu,
 * delayed briefly if the keyboard was up. Picking a menu item writes the item title into the
 * TextView, and getGender reads that text back. toDetailStyle turns the row read-only.
 */
package com.huawei.wallet.license.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.license.ui.EditorAndDetailLayoutFactory;

import java.util.ArrayList;
import java.util.List;

public class GenderSelectView extends LinearLayout implements EditorAndDetailLayoutFactory.ChangeToDetailStyle {
    public static final String FEMALE = "女";

    public static final String MALE = "男";

    /**
     * Fields to unfocus before the menu opens. They start empty, and the setters replace them with
     * the caller's own list instances.
     */
    public List<ClearEditTextWithLine> clearEditViews;

    public List<HwEditText> editViews;

    public PopupMenu genderMenu;

    public TextView tvGender;

    public GenderSelectView(Context context) {
        super(context);
        this.editViews = new ArrayList<>();
        this.clearEditViews = new ArrayList<>();
        initView(context);
    }

    public GenderSelectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.editViews = new ArrayList<>();
        this.clearEditViews = new ArrayList<>();
        initView(context);
    }

    public GenderSelectView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.editViews = new ArrayList<>();
        this.clearEditViews = new ArrayList<>();
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates with attach set to true, so the findViewById calls below search this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_gender_select_view, this, true);
        this.tvGender = findViewById(R.id.tv_gender);
        LinearLayout linearLayout = findViewById(R.id.rl_gender_select);
        linearLayout.setOnClickListener(view -> onGenderSelectClick(context, linearLayout, view));
    }

    @HAInstrumented
    public final void onGenderSelectClick(Context context, LinearLayout linearLayout, View view) {
        for (HwEditText editText : this.editViews) {
            editText.clearFocus();
        }
        for (ClearEditTextWithLine clearEditText : this.clearEditViews) {
            clearEditText.clearFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        // Whether an input method is active decides both whether to hide the keyboard and whether
        // to delay the menu by 100 ms.
        boolean isActive = inputMethodManager.isActive();
        if (isActive) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        showGenderMenu(context, linearLayout, isActive);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        // A repeated selection of the same item id is rejected with false and the displayed gender
        // is left unchanged.
        if (WalletDoubleClickUtil.isRepeatIntClick(menuItem.getItemId())) {
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return false;
        }
        // The menu item's title becomes the displayed gender, so getGender returns whatever titles
        // the menu resource defines.
        this.tvGender.setText(menuItem.getTitle());
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return true;
    }

    public String getGender() {
        return this.tvGender.getText().toString();
    }

    public TextView getTvGender() {
        return this.tvGender;
    }

    public void setClearEditViewList(List<ClearEditTextWithLine> list) {
        this.clearEditViews = list;
    }

    public void setEditViewList(List<HwEditText> list) {
        this.editViews = list;
    }

    /**
     * Null or empty input is ignored. Any text containing FEMALE displays FEMALE and all other
     * text displays MALE; for example, "unknown" shows MALE.
     */
    public void setGender(String str) {
        if (str != null && str.length() > 0) {
            if (str.contains(FEMALE)) {
                this.tvGender.setText(FEMALE);
            } else {
                this.tvGender.setText(MALE);
            }
        }
    }

    @Override
    public void toDetailStyle() {
        // Removing the click listener and hiding the arrow (8 is GONE) leaves the current gender
        // shown as read-only text.
        findViewById(R.id.rl_gender_select).setOnClickListener(null);
        findViewById(R.id.iv_gender_arrow).setVisibility(8);
    }

    public final void showMenu() {
        // Relies on genderMenu having been created; it is only posted from showGenderMenu after
        // that method creates it.
        this.genderMenu.show();
    }

    public final void showGenderMenu(Context context, View view, boolean z) {
        if (this.genderMenu == null) {
            // The menu is built once on first use, anchored to the tapped row, and reused
            // afterward; 8388613 is Gravity.END.
            this.genderMenu = new PopupMenu(context, view, 8388613);
            this.genderMenu.getMenuInflater().inflate(R.menu.gender_select_menu, this.genderMenu.getMenu());
            this.genderMenu.setOnMenuItemClickListener(menuItem -> onMenuItemSelected(menuItem));
        }
        // Wait briefly for the soft keyboard to close before showing the menu.
        postDelayed(() -> showMenu(), (long) (z ? 100 : 0));
    }
}
