/*
 * Builds a selection dialog listing supplementary cards, lets the user pick one or tap an add-card
 * row, and forwards those actions to a SubCardSelectCallBack. buildDialog has to run first. It
 * creates the dialog once and reuses it, inflates a fresh content view each time, and sets the
 * list view, adapter and add-card layout that the other methods read. The context is held weakly,
 * so a build after it is cleared only logs and returns. Item and add-card taps notify the callback
 * when one is set, close the dialog, and then report the click to the analytics instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.adapter.SubCardSelectAdapter;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardSelectCallBack;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubCardSelectManager {
    public static final String TAG = SubCardSelectManager.class.getSimpleName();
    /**
     * A weak reference does not keep the context alive; buildDialog reads it on each call and
     * builds nothing once it has been cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Null until the first successful buildDialog creates it; later builds reuse it, and show and
     * dismissDialog do nothing while it is null.
     */
    public HwDialogInterface dialog;
    public SubCardSelectAdapter adapter;
    public ListView listView;
    public SubCardSelectCallBack callBack;
    public String cardNumber;
    public String cardType;
    public RelativeLayout addCardLayout;
    /**
     * Stays 0 until setMaxCardCount is called, and with 0 the add-card row is always hidden
     * because no list size is below it.
     */
    public int maxCardCount;

    public SubCardSelectManager(Context context, String cardType, String cardNumber) {
        contextRef = new WeakReference<>(context);
        this.cardType = cardType;
        this.cardNumber = cardNumber;
    }

    /**
     * Shows the add-card row, and the divider under the last list item, only for a non-empty list
     * below the limit: with a limit of 3, two cards show both, while three cards or an empty list
     * hide both.
     */
    public final void updateAddCardVisibility(List<SupplementCardInfo> infos) {
        // There is no layout before buildDialog; the same build also sets the adapter, so the
        // adapter calls below rely on that order.
        if (this.addCardLayout == null) {
            return;
        }
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(infos) && infos.size() < maxCardCount) {
            this.addCardLayout.setVisibility(View.VISIBLE);
            adapter.setShowLastDivider(true);

        } else {
            this.addCardLayout.setVisibility(View.GONE);
            adapter.setShowLastDivider(false);
        }
    }

    /**
     * select item
     *
     * @param position position
     */
    public final void selectItem(int position) {
        // Without a callback, nothing is highlighted or reported.
        if (this.callBack == null) {
            return;
        }
        adapter.setSelectedPosition(position);
        // getItem gives null for a position outside the adapter's range, so the callback can
        // receive null.
        callBack.onCardItemClicked(position, getItem(position));

    }

    /**
     * set dialog background
     */
    public final void setDialogBackground(Context context) {
        // Only a HwDialogCustom exposes its content view here; the parent of that view gets the
        // rounded-corner background, so this must run after the content view is set.
        if(dialog instanceof HwDialogCustom){
            HwDialogCustom builder=(HwDialogCustom) dialog;
            View contentView=builder.getContentView();
            if (contentView.getParent() instanceof View){
                View parent=(View) contentView.getParent();
                if (parent != null) {
                    parent.setBackgroundResource(R.drawable.hw_item_select_whole_corner_bg);
                }
            }
        }
    }

    public void dismissDialog() {
        if (this.dialog== null) {
            return;
        }
        this.dialog.dismiss();
    }

    /**
     * get item count
     *
     * @return getCount
     */
    public int getCount() {
        // Returns 0 before buildDialog creates the adapter.
        if (this.adapter != null) {
            return this.adapter.getCount();
        }
        return 0;
    }

    /**
     * get item
     *
     * @param position position
     * @return SupplementCardInfo
     */
    public final SupplementCardInfo getItem(int position) {
        SupplementCardInfo result = null;
        // Negative positions, positions past the end and items that are not SupplementCardInfo all
        // give null; for example, position 2 with two items gives null.
        if (this.adapter != null && position >= 0 && this.adapter.getCount() > position) {
            Object item = this.adapter.getItem(position);
            if (item instanceof SupplementCardInfo) {
                result = (SupplementCardInfo) item;
            }
        }
        return result;
    }

    /**
     * show Select Dialog by dialogConfig and supplementCardInfos
     *
     * @param context            context
     * @param dialogConfig       dialogConfig
     * @param supplementCardInfo supplementCardInfo
     */
    public void showSelectDialog(Context context, DialogConfig dialogConfig,
                                 List<SupplementCardInfo> supplementCardInfo) {
        // Only builds the dialog; show() has to be called afterwards to display it.
        buildDialog(dialogConfig, supplementCardInfo);
    }

    public final void buildDialog(DialogConfig config, List<SupplementCardInfo> supplementCardInfo) {
        Context context = contextRef.get();
        // Returns without touching an existing dialog or its views, so an earlier build stays as
        // it was.
        if (context == null || config == null) {
            LogHuaweiCard.info(TAG, "context or config is null", false);
            return;
        }
        // The dialog object is kept across builds, and only its content view is replaced.
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(context);
        }
        // A new view per build, so listView, addCardLayout and the title point at this build's
        // widgets from here on.
        View subCardSelectView = LayoutInflater.from(context).inflate(R.layout.dialog_subcard_select, null);
        this.dialog.setCustomContentView(subCardSelectView);
        HwTextView tvTitle = subCardSelectView.findViewById(R.id.tv_title);
        this.listView = subCardSelectView.findViewById(R.id.list_view);
        this.addCardLayout = subCardSelectView.findViewById(R.id.rl_add_card);


        if (!TextUtils.isEmpty(config.getPrimaryText())) {
            this.dialog.setNegativeButton(config.getPrimaryText(), this::onNegativeButtonClicked);
        }
        if (!TextUtils.isEmpty(config.getSecondaryText())) {
            this.dialog.setNegativeButton(config.getPrimaryText(), this::onSecondaryButtonClicked);
        }
        if (!TextUtils.isEmpty(config.getTitle())) {
            tvTitle.setText(config.getTitle());
        }
        // Tapping the add-card row notifies the callback and closes the dialog.
        this.addCardLayout.setOnClickListener(this::onAddCardClicked);

        // A new adapter per build, tied to the card type and number given to the constructor;
        // getCount, getItem and updateList use it from now on.
        this.adapter = new SubCardSelectAdapter(context, this.cardType, this.cardNumber, supplementCardInfo);
        this.listView.setAdapter(adapter);
        //set order not show scrollBar
        this.listView.setVerticalScrollBarEnabled(false);
        // Taps on a row go to onItemClicked, which selects the row and closes the dialog.
        this.listView.setOnItemClickListener(this::onItemClicked);
        // Runs last because it looks up the parent of the content view set above.
        setDialogBackground(context);

    }

    /**
     * onNegativeButtonClicked
     *
     * @param dialog   dialog
     * @param position position
     */
    @HAInstrumented
    public final void onNegativeButtonClicked(DialogInterface dialog, int position) {
        // The click is reported to the instrumentation whether or not a callback is set.
        if (callBack != null) {
            callBack.onNegativeBtnClicked();
        }
        ViewClickInstrumentation.clickOnDialog(dialog,position);
    }

    /**
     * onSecondaryButtonClicked
     *
     * @param dialog   dialog
     * @param position position
     */
    @HAInstrumented
    public final void onSecondaryButtonClicked(DialogInterface dialog, int position) {
        // The int that the dialog passes for this click is forwarded unchanged as onItemSelected's
        // argument.
        if (callBack != null) {
            callBack.onItemSelected(position);
        }
        ViewClickInstrumentation.clickOnDialog(dialog,position);
    }

    /**
     * onAddCardClicked
     *
     * @param view view
     */
    @HAInstrumented
    public final void onAddCardClicked(View view) {
        // Notifies before dismissing; the dialog closes even when no callback is set.
        if (callBack != null) {
            callBack.onPositiveBtnClicked();
        }
        dismissDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * onItemClicked
     *
     * @param parent      parent
     * @param view        view
     * @param position    position
     * @param updateTaskId updateTaskId
     */
    @HAInstrumented
    public final void onItemClicked(AdapterView parent, View view, int position, long updateTaskId) {
        // The row is selected and the callback told first; the dialog then closes even if no
        // callback took the selection.
        selectItem(position);
        dismissDialog();
        ViewClickInstrumentation.clickOnListView(parent,view,position);
    }

    /**
     * dialogConfig.
     */
    public static class DialogConfig {
        /**
         * Plain text holder read by buildDialog; a button or the title is set only when the getter
         * used for it returns non-empty text.
         */
        public String primaryText;
        public String secondaryText;
        public String title;

        public String getPrimaryText() {
            return this.title;
        }

        public String getSecondaryText() {
            return this.secondaryText;
        }

        public String getTitle() {
            return this.primaryText;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }

        public void setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
        }
    }

    /**
     * updateList
     *
     * @param supplementCardInfo supplementCardInfo
     */
    public void updateList(List<SupplementCardInfo> supplementCardInfo) {
        // Does nothing before buildDialog; afterwards the new list replaces the adapter's cards
        // without rebuilding the dialog.
        if (this.adapter == null) {
            return;
        }
        this.adapter.setCardInfos(supplementCardInfo);
    }

    /**
     * setSelectedPosition
     *
     * @param selectedPosition selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.callBack != null) {
            this.adapter.setSelectedPosition(selectedPosition);
        }
    }

    /**
     * setMaxCardCount
     *
     * @param cardCount cardCount
     */
    public void setMaxCardCount(int cardCount) {
        // Read by updateAddCardVisibility, so set it before that call or the row stays hidden.
        this.maxCardCount = cardCount;
    }


    /**
     * setCallBack.
     *
     * @param callBack callBack
     */
    public void setCallBack(SubCardSelectCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Displays whatever the last buildDialog produced; does nothing before the first build.
     */
    public void show() {
        if (this.dialog == null) {
            return;
        }
        this.dialog.show();
    }
}
