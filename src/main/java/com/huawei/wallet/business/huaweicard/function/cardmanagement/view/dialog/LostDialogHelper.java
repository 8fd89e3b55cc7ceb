/*
 * Runs a dialog in which the user picks one entry from an address list or ticks a checkbox
 * instead. createDialog stores the callback and HelperConfig, creates the dialog, and lets
 * initContentView inflate the layout, fill the fee and title texts, attach a ListPopupAdapter and
 * preselect a saved default; it then adds the buttons. show snapshots the selection and displays
 * the dialog. The checkbox and list are linked: ticking clears the selection and disables the
 * list, unticking restores the default. On confirm the config's helper key, the selected entry
 * with an id set from its position, and the checkbox state go to LostHelperCallback.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListPopupAdapter;

import java.util.List;

public class LostDialogHelper {
    /**
     * VALUE_TWO is the saved address type that makes initContentView preselect index 0; getItemAt
     * writes the same texts as literals.
     */
    public static final String VALUE_TWO = "2";
    public static final String VALUE_ONE = "1";
    /**
     * Created by initContentView; until then the public getters return 0 or null and the setters
     * do nothing.
     */
    public ListPopupAdapter adapter;
    public LostHelperCallback callback;
    public HwCheckBox checkBox;
    public HwTextView cashFreeValueView;
    public HwTextView cashValueView;
    public HelperConfig config;
    /**
     * Null until createDialog runs with a non-null context and config; each method that uses it
     * copes with null.
     */
    public HwDialogInterface dialog;
    public ListView listView;
    public LinearLayout mAddressContainer;
    /**
     * Selection captured by show and put back after a negative click, so cancelling undoes rows
     * tapped while the dialog was open.
     */
    public int selectedPosition;
    /**
     * Preference namespace used when reading the saved address type.
     */
    public final String tag;

    public static class HelperConfig {
        public String title;
        /**
         * When both cardNumbetTitle and cardNumPreviewHint are non-empty, initCardNumViews hides
         * the normal title and shows them in the custom module; cardNumHint alone fills a separate
         * hint line.
         */
        public String cardNumbetTitle;
        public String cardNumPreviewHint;
        public String cardNumHint;
        public String subtitle;
        public String positiveText;
        public String negativeText;
        /**
         * Governs only taps outside the dialog; createDialog always lets back close it.
         */
        public boolean cancelable;
        public boolean checked;
        /**
         * Returned through onConfirm, as an empty string when unset.
         */
        public String helperKey;
        public String cashValue;
        /**
         * When true the fee shows as zero beside the struck-through cashValue; when false
         * cashValue is shown alone.
         */
        public boolean showCashValue;
        /**
         * Read and written through the CompanyAddressHint accessors.
         */
        public String companyAddress;
        public String homeAddress;
        /**
         * When true initContentView hides the fee row.
         */
        public boolean showCustomModule;

        public static String cardNumTitleOf(HelperConfig helperConfig) {
            return helperConfig.cardNumbetTitle;
        }

        public static String cardNumPreviewOf(HelperConfig helperConfig) {
            return helperConfig.cardNumPreviewHint;
        }

        public static String cardNumHintOf(HelperConfig helperConfig) {
            return helperConfig.cardNumHint;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public String getChangeCardNumHint() {
            return this.cardNumHint;
        }

        /**
         * Returns the preview text set by setCardNumPreview, not the hint.
         */
        public String getChangeCardNumHint2() {
            return this.cardNumPreviewHint;
        }

        public String getCompanyAddressHint() {
            return this.companyAddress;
        }

        public String getMCardNumTitle() {
            return this.cardNumbetTitle;
        }

        public String getCashValue() {
            return this.cashValue;
        }

        public String getTitle() {
            return this.title;
        }

        public String getHomeAddress() {
            return this.homeAddress;
        }

        public String getNegativeText() {
            return this.negativeText;
        }

        public String getPositiveText() {
            return this.positiveText;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getHelperKey() {
            return this.helperKey;
        }

        public boolean isShowCashValue() {
            return this.showCashValue;
        }

        public boolean isShowCustomModule() {
            return this.showCustomModule;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public boolean isCancelable() {
            return this.cancelable;
        }

        public void setCardNumPreview(String cardNumPreviewHint) {
            this.cardNumPreviewHint = cardNumPreviewHint;
        }

        public void setChangeCardNumHint(String cardNumHint) {
            this.cardNumHint = cardNumHint;
        }

        public void setCompanyAddressHint(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public void setMCardNumTitle(String cardNumbetTitle) {
            this.cardNumbetTitle = cardNumbetTitle;
        }

        public void setCashValue(String cashValue) {
            this.cashValue = cashValue;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public void setPositiveText(String positiveText) {
            this.positiveText = positiveText;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setHelperKey(String helperKey) {
            this.helperKey = helperKey;
        }

        public void setShowCashValue(boolean showCashValue) {
            this.showCashValue = showCashValue;
        }

        public void setShowCustomModule(boolean showCustomModule) {
            this.showCustomModule = showCustomModule;
        }
    }

    public LostDialogHelper(String tag) {
        this.tag = tag;
    }

    /**
     * Static accessors through which the anonymous checkbox listener reaches this instance's list
     * and adapter.
     */
    public static ListView getListView(LostDialogHelper lostDialogHelper) {
        return lostDialogHelper.listView;
    }

    public static ListPopupAdapter getAdapter(LostDialogHelper lostDialogHelper) {
        return lostDialogHelper.adapter;
    }

    /**
     * Only the custom dialog class is restyled: the parent of its content view gets the rounded
     * background, and other dialog types keep theirs.
     */
    public final void setDialogBackground() {
        if (this.dialog instanceof HwDialogCustom) {
            View contentView = ((HwDialogCustom) this.dialog).getContentView();
            if (contentView.getParent() instanceof View) {
                View view = (View) contentView.getParent();
                if (view != null) {
                    view.setBackgroundResource(R.drawable.hw_item_select_whole_corner_bg);
                }
            }
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public int getCount() {
        if (this.adapter != null) {
            return this.adapter.getCount();
        }
        return 0;
    }

    /**
     * Without an adapter this reports 0, the first entry, rather than no selection.
     */
    public int getSelectedPosition() {
        if (this.adapter != null) {
            return this.adapter.getValidSelectedPosition();
        }
        return 0;
    }

    /**
     * Null whenever getItemAt rejects the position the adapter reports.
     */
    public ListBaseInfo getSelectedItem() {
        return getItemAt(getSelectedPosition());
    }

    /**
     * Returns null for a missing adapter, a negative or too large index, or an item that is not a
     * ListBaseInfo. The item is changed in place: index 0 gets id "2" and any other index "1", so
     * in the list LostDialog builds, home reports "2" and company "1", matching a saved type "2"
     * that preselects index 0.
     */
    public ListBaseInfo getItemAt(int i) {
        ListBaseInfo listBaseInfo;
        if (this.adapter == null || i < 0) {
            return null;
        }
        if (this.adapter.getCount() <= i || !(this.adapter.getItem(i) instanceof ListBaseInfo)) {
            listBaseInfo = null;
        } else {
            listBaseInfo = this.adapter.getItem(i);
        }
        if (listBaseInfo == null) {
            return null;
        }
        if (i == 0) {
            listBaseInfo.setId("2");
        } else {
            listBaseInfo.setId("1");
        }
        return listBaseInfo;
    }

    @HAInstrumented
    public final void onAddressItemClick(AdapterView adapterView, View view, int i, long j) {
        // The listener sits on the ListView, which the checkbox disables while ticked; the click
        // is recorded after the selection moves.
        this.adapter.setSelectedPosition(i);
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    public void setSelectedPosition(int i) {
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(i);
        }
    }

    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialogInterface, int i) {
        // The callback runs first, then the selection that show captured is restored; with no
        // callback the user's changed selection is kept.
        if (this.callback != null) {
            this.callback.onNegativeBtnClicked();
            setSelectedPosition(this.selectedPosition);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialogInterface, int i) {
        if (this.callback != null) {
            // The key falls back to empty when the config or its key is missing, the checkbox
            // counts as unticked when absent, and the selected item may be null.
            String helperKey = (this.config == null || TextUtils.isEmpty(this.config.getHelperKey())) ? "" : this.config.getHelperKey();
            boolean z = this.checkBox != null && this.checkBox.isChecked();
            this.callback.onConfirm(helperKey, getSelectedItem(), z);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void initNegativeButton(String str) {
        // An empty label adds no negative button at all.
        if (!TextUtils.isEmpty(str) && this.dialog != null) {
            this.dialog.setNegativeButton(str, (dialogInterface, which) -> onNegativeClick(dialogInterface, which));
        }
    }

    public final void initPositiveButton(String str) {
        // Same rule: an empty label leaves the dialog without a confirm button.
        if (!TextUtils.isEmpty(str) && this.dialog != null) {
            this.dialog.setPositiveButton(str, (dialogInterface, which) -> onPositiveClick(dialogInterface, which));
        }
    }

    public void show() {
        if (this.dialog != null) {
            // The snapshot comes before showing so a later negative click can restore it; before
            // createDialog this method does nothing.
            this.selectedPosition = getSelectedPosition();
            this.dialog.show();
        }
    }

    /**
     * Receives the title view and the inflated root; the custom module container is looked up only
     * when both card-number texts are set, and the hint line shows on its own whenever its text is
     * non-empty.
     */
    public final void initCardNumViews(HwTextView hwTextView, View view) {
        if (this.config == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.config.getMCardNumTitle()) && !TextUtils.isEmpty(this.config.getChangeCardNumHint2())) {
            this.mAddressContainer = (LinearLayout) view.findViewById(R.id.card_custom_module);
            hwTextView.setVisibility(View.GONE);
            ((HwTextView) view.findViewById(R.id.confirm_card_num_title)).setText(HelperConfig.cardNumTitleOf(this.config));
            ((HwTextView) view.findViewById(R.id.card_num_preview)).setText(HelperConfig.cardNumPreviewOf(this.config));
            this.mAddressContainer.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.config.getChangeCardNumHint())) {
            HwTextView hwTextView2 = (HwTextView) view.findViewById(R.id.change_card_num_hint);
            hwTextView2.setVisibility(View.VISIBLE);
            hwTextView2.setText(HelperConfig.cardNumHintOf(this.config));
        }
    }

    public void createDialog(Context context, HelperConfig helperConfig, List<ListBaseInfo> list, LostHelperCallback lostHelperCallback) {
        // A null context or config leaves everything, including any earlier dialog, untouched.
        if (context != null && helperConfig != null) {
            this.callback = lostHelperCallback;
            this.config = helperConfig;
            // The dialog must exist before initContentView and the button setup, each of which
            // skips its work on a null dialog.
            this.dialog = WidgetBuilder.createDialog(context);
            initContentView(context, list);
            initPositiveButton(helperConfig.getPositiveText());
            initNegativeButton(helperConfig.getNegativeText());
            this.dialog.setCancelable(true);
            // Back always cancels; an outside tap does so only when the config is cancelable,
            // which a fresh config is not.
            this.dialog.setCanceledOnTouchOutside(helperConfig.isCancelable());
        }
    }

    public final void initContentView(Context context, List<ListBaseInfo> list) {
        // Both are set by createDialog immediately before this call.
        if (this.dialog != null && this.config != null) {
            String str = "";
            // A saved address type of "2" preselects the first entry, anything else the second
            final int defaultPosition = !VALUE_TWO.equals(HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_personal_addressType", str, this.tag)) ? 1 : 0;
            View inflate = LayoutInflater.from(context).inflate(R.layout.lost_card_adress_choose, null);
            this.dialog.setCustomContentView(inflate);
            this.listView = (ListView) inflate.findViewById(R.id.loat_card_adress_list);
            this.checkBox = (HwCheckBox) inflate.findViewById(R.id.loat_card_adress_box);
            this.cashValueView = (HwTextView) inflate.findViewById(R.id.loat_card_cash_value);
            this.cashFreeValueView = (HwTextView) inflate.findViewById(R.id.loat_card_cash_free_value);
            // With showCashValue the amount shown is zero with its currency symbol and the
            // configured value appears in the second view; otherwise the configured value goes in
            // the first view and the second is hidden.
            if (this.config.isShowCashValue()) {
                this.cashValueView.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(String.valueOf(0)));
                this.cashFreeValueView.setText(this.config.getCashValue());
                // Strike through the original fee
                this.cashFreeValueView.getPaint().setFlags(17);
                this.cashFreeValueView.setVisibility(View.VISIBLE);
            } else {
                this.cashValueView.setText(this.config.getCashValue());
                this.cashFreeValueView.setVisibility(View.GONE);
            }
            // The caller's list becomes the adapter's data; its order decides the ids getItemAt
            // assigns.
            this.adapter = new ListPopupAdapter<>(context, list);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener((adapterView, itemView, position, id) -> onAddressItemClick(adapterView, itemView, position, id));
            // Only the fee row is hidden; its texts above were filled regardless.
            if (this.config.isShowCustomModule()) {
                inflate.findViewById(R.id.loat_card_cash_ll).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.config.getTitle())) {
                str = this.config.getTitle();
            }
            HwTextView hwTextView = (HwTextView) inflate.findViewById(R.id.loat_card_adress_title);
            hwTextView.setText(str);
            // initCardNumViews may hide this title again when card-number texts are configured.
            initCardNumViews(hwTextView, inflate);
            String subtitle = !TextUtils.isEmpty(this.config.getSubtitle()) ? this.config.getSubtitle() : "";
            ((HwTextView) inflate.findViewById(R.id.loat_card_adress_list_subtitle)).setText(subtitle);
            // The initial state is set before the listener is attached, so it does not fire the
            // listener.
            this.checkBox.setChecked(this.config.isChecked());
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @HAInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    // Ticking dims the list to 30% opacity, disables it and clears the selection
                    // with -1; unticking reselects defaultPosition and restores full opacity and
                    // input.
                    if (z) {
                        LostDialogHelper.getListView(LostDialogHelper.this).setAlpha(0.3f);
                        LostDialogHelper.getListView(LostDialogHelper.this).setEnabled(false);
                        LostDialogHelper.getAdapter(LostDialogHelper.this).setSelectedPosition(-1);
                    } else {
                        LostDialogHelper.getAdapter(LostDialogHelper.this).setSelectedPosition(defaultPosition);
                        LostDialogHelper.getListView(LostDialogHelper.this).setAlpha(1.0f);
                        LostDialogHelper.getListView(LostDialogHelper.this).setEnabled(true);
                    }
                    ViewClickInstrumentation.clickOnView(compoundButton);
                }
            });
            // The default selection is applied last, and it is the value show will snapshot.
            this.adapter.setSelectedPosition(defaultPosition);
            // Runs after setCustomContentView because it looks up the content view's parent.
            setDialogBackground();
        }
    }

    public void showDialog(Context context, HelperConfig helperConfig, List<ListBaseInfo> list, LostHelperCallback lostHelperCallback) {
        // On a fresh helper, a skipped createDialog leaves no dialog, so show then does nothing.
        createDialog(context, helperConfig, list, lostHelperCallback);
        show();
    }

    /**
     * Ids are reassigned on each getItemAt, so reordering the list changes which entry reports
     * "2".
     */
    public void updateList(List<ListBaseInfo> list) {
        if (this.adapter != null) {
            this.adapter.setItems(list);
        }
    }
}
