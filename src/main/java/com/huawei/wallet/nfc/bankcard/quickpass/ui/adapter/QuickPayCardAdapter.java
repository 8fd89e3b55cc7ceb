/*
 * Backs a list of quick-pay cards, turning each QuickPayCardInfo into a row with a logo, name,
 * description and either an add button or a status label. getView inflates a row or reuses one (an
 * elder-mode layout when that mode is active) and caches its child views in a ViewHolder. It then
 * binds logo and text through bindData and reads the card's extra info to pick the deleting, added
 * or not-yet-added look. The status label and add button both carry the card as a tag and send
 * clicks to onClick, which passes the tagged card to the registered listener. The list is kept as
 * the reference the constructor received, not a copy, and release drops the listener.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class QuickPayCardAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Extra-info value for a card that is already added; getView then shows the status label with
     * a right arrow, in the colour the label had when inflated.
     */
    public static final String STATUS_ADDED = "added";

    /**
     * Extra-info value for a card being removed; getView shows the deleting text with no arrow, in
     * the theme's secondary text colour.
     */
    public static final String STATUS_DELETING = "deleting";

    /**
     * Read directly by getCount, getItem and bindData, so a null list passed to the constructor
     * fails in getCount.
     */
    public List<QuickPayCardInfo> cardInfos;

    public Context context;

    /**
     * Receives the card from onClick; while null, clicks only reach the instrumentation.
     */
    public OnQuickCardClickListener listener;

    /**
     * 是否是本地化包，true：本地化包，false：非本地化包
     */
    public boolean localMode;

    /**
     * constructor.
     *
     * @param context   context
     * @param cardInfos cardInfos
     */
    public QuickPayCardAdapter(Context context, List<QuickPayCardInfo> cardInfos) {
        this.context = context;
        this.cardInfos = cardInfos;
    }

    @Override
    public int getCount() {
        return this.cardInfos.size();
    }

    @Override
    public QuickPayCardInfo getItem(int position) {
        return cardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the card, when the list
        // is reordered.
        return position;
    }

    /**
     * preload card image, addCard List images
     */
    public void preloadImages() {
        // Warms the image loader's cache for each card whose logo URL is non-empty; null or empty
        // logos are skipped.
        for (QuickPayCardInfo cardInfo : cardInfos) {
            if (!TextUtils.isEmpty(cardInfo.getLogo())) {
                WalletImageLoader.warmUpCacheSized(cardInfo.getLogo(), 0, 0);
            }
        }
    }

    /**
     * bind data
     *
     * @param position      position
     * @param holder ViewHolder
     */
    public final void bindData(int position, ViewHolder holder) {
        // Both clickable views are re-tagged on every bind because a recycled row still holds the
        // previous card's tag, and onClick reads the card only from this tag.
        ViewHolder.getAddedView(holder).setTag(R.id.TAG, cardInfos.get(position));
        ViewHolder.getAddButton(holder).setTag(R.id.TAG, cardInfos.get(position));

        // A null logo leaves the image view as it was, so a recycled row can keep showing the
        // previous card's logo; a null name behaves the same way below.
        if (cardInfos.get(position).getLogo() != null) {
            WalletImageRequest request = new WalletImageRequest("QuickPayCardAdapter_initView_quick_pay_card_logo",
                    context, ViewHolder.getLogoView(holder));
            WalletImageLoader.loadImage(request.setUrl(cardInfos.get(position).getLogo()));
        }

        if (cardInfos.get(position).getName() != null) {
            ViewHolder.getNameView(holder).setText(cardInfos.get(position).getName());
        }

        // A null or empty brief hides the description, so no earlier text stays visible.
        if (!TextUtils.isEmpty(cardInfos.get(position).getBrief())) {
            ViewHolder.getDescribeView(holder).setText(cardInfos.get(position).getBrief());
            ViewHolder.getDescribeView(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getDescribeView(holder).setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // convertView is null when no recycled row is offered; the new row is inflated without a
        // parent, its children are looked up once, and the holder is stored as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(context).inflate(R.layout.quick_pay_card_item_layout_elder, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.quick_pay_card_item_layout, null);
            }
            ViewHolder.setLogoView(holder, view.findViewById(R.id.quick_pay_card_logo));
            ViewHolder.setNameView(holder, view.findViewById(R.id.quick_pay_card_name));
            ViewHolder.setDescribeView(holder, view.findViewById(R.id.quick_pay_card_describe));
            ViewHolder.setAddedView(holder, view.findViewById(R.id.quick_pay_card_added));
            ViewHolder.setAddButton(holder, view.findViewById(R.id.btn_add));
            ViewHolder.setInfoLayout(holder, view.findViewById(R.id.info_ll));
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row returns the ViewHolder stored when that row was created.
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are set again on every call; each click runs onClick and then reports the view
        // to the click instrumentation, which onClick also does.
        ViewHolder.getAddedView(holder).setOnClickListener(v -> {
            onClick(v);
            ViewClickInstrumentation.clickOnView(v);
        });

        ViewHolder.getAddButton(holder).setOnClickListener(v -> {
            onClick(v);
            ViewClickInstrumentation.clickOnView(v);
        });

        // Without card data the row keeps whatever content and visibility it was last given.
        if (cardInfos == null || cardInfos.get(position) == null) {
            return view;
        }

        bindData(position, holder);

        // A card with no extra info skips all status handling, so the label and button keep their
        // previous visibility.
        if (cardInfos.get(position).getExtraInfo() == null) {
            return view;
        }

        // Only the two status constants are matched; any other value, such as an empty string,
        // falls through to the add-button branch.
        String status = cardInfos.get(position).getExtraInfo();
        if (status == null) {
            Log.i("QuickPayCardAdapter", "status is null");
            return view;
        } else if (status.equals(STATUS_DELETING)) {
            ViewHolder.getAddedView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getAddedView(holder).setText(context.getText(R.string.quick_pay_card_deleting));
            ViewHolder.getAddButton(holder).setVisibility(View.GONE);
            // Anchors the info block before the status label instead of the add button, so the
            // text does not run under the visible control.
            alignButtonLayout(holder, true);
            setArrowDrawable(ViewHolder.getAddedView(holder), false);
            setAddedTextColor(holder);

        } else if (status.equals(STATUS_ADDED)) {
            ViewHolder.getAddedView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getAddedView(holder).setText(context.getText(R.string.huaweipay_phone_bill_setting_tips));
            ViewHolder.getAddButton(holder).setVisibility(View.GONE);
            alignButtonLayout(holder, true);
            setArrowDrawable(ViewHolder.getAddedView(holder), true);
            // Restores the colour captured in setAddedView, which undoes the deleting colour a
            // recycled row may still carry.
            ViewHolder.getAddedView(holder).setTextColor(holder.addedTextColors);

        } else {
            ViewHolder.getAddedView(holder).setVisibility(View.GONE);
            ViewHolder.getAddButton(holder).setVisibility(View.VISIBLE);
            // localMode chooses between a resource string and a string looked up by name at
            // runtime for the button text.
            if (localMode) {
                ViewHolder.getAddButton(holder)
                        .setText(context.getResources().getString(R.string.hw_card_package_add_to_local));
            } else {
                ViewHolder.getAddButton(holder).setText(ResourceUtil.getStringId(context,
                        "paychange_bankaccount_petalpay_card_add_btn"));
            }

            alignButtonLayout(holder, false);
        }
        // Whenever an extra-info status is present, this fixed bind-card text replaces any brief
        // that bindData set.
        ViewHolder.getDescribeView(holder).setText(context.getResources().getString(R.string.bankcard_bind_card));
        return view;
    }

    /**
     * setLocalMode
     *
     * @param localMode true：本地化包，false：非本地化包
     */
    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    /**
     * Anchors the info block to the status label when status is true, or to the add button
     * otherwise. In elder mode it returns early, leaving the inflated rules as they are. LEFT_OF
     * and START_OF are both set so the rule holds in left-to-right and right-to-left layouts.
     * addRule overwrites an existing verb, so switching status replaces the anchor instead of
     * adding a second one. The cast needs the info block to sit in a RelativeLayout.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void alignButtonLayout(QuickPayCardAdapter.ViewHolder holder, final boolean status) {
        if (ElderModeUtil.isElderModeActive()) {
            return;
        }
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) ViewHolder.getInfoLayout(holder).getLayoutParams();
        if (status) {
            params.addRule(RelativeLayout.LEFT_OF, R.id.quick_pay_card_added);
            params.addRule(RelativeLayout.START_OF, R.id.quick_pay_card_added);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, R.id.btn_add);
            params.addRule(RelativeLayout.START_OF, R.id.btn_add);
        }
        ViewHolder.getInfoLayout(holder).setLayoutParams(params);
    }

    /**
     * Reads the theme's textColorSecondary and falls back to the adapter's own colour resource
     * when the theme has none; the TypedArray is recycled as soon as the value is read.
     */
    public final void setAddedTextColor(QuickPayCardAdapter.ViewHolder holder) {
        int defaultColor = context.getResources().getColor(R.color.quick_paycard_adapter_added);
        int colorId = android.R.attr.textColorSecondary;
        int[] account_styleable = new int[]{colorId};
        TypedArray types = context.obtainStyledAttributes(account_styleable);
        int color = types.getColor(0, defaultColor);
        types.recycle();
        ViewHolder.getAddedView(holder).setTextColor(color);
    }

    /**
     * Shows a right arrow at the label's end when status is true and clears every compound
     * drawable otherwise; bounds are set from the drawable's minimum size because
     * setCompoundDrawables uses the bounds as given.
     */
    public final void setArrowDrawable(TextView view, boolean status) {
        if (status) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_right_normal_small);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only views tagged with a QuickPayCardInfo reach the listener; every view is still
        // reported to the instrumentation.
        if (view.getTag(R.id.TAG) instanceof QuickPayCardInfo) {
            QuickPayCardInfo info = (QuickPayCardInfo) view.getTag(R.id.TAG);
            if (listener != null && info != null) {
                listener.onCardClicked(info);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * set listener
     *
     * @param listener OnQuickCardClickListener
     */
    public void setListener(OnQuickCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the click listener, so the adapter no longer holds the activity after it is destroyed.
     */
    public void release() {
        this.listener = null;
    }

    /**
     * Holds one row's child views so recycled rows skip findViewById; its static getters and
     * setters take the holder as a parameter.
     */
    public static class ViewHolder {
        private RoundedImageView logoView;

        private TextView nameView;

        private TextView describeView;

        private TextView addedView;

        private ColorStateList addedTextColors;

        private HwButton addButton;

        private RelativeLayout infoLayout;

        public static RoundedImageView getLogoView(final QuickPayCardAdapter.ViewHolder holder) {
            return holder.logoView;
        }

        public static void setLogoView(final QuickPayCardAdapter.ViewHolder holder, RoundedImageView logoView) {
            holder.logoView = logoView;
        }

        public static TextView getNameView(final QuickPayCardAdapter.ViewHolder holder) {
            return holder.nameView;
        }

        public static void setNameView(final QuickPayCardAdapter.ViewHolder holder, TextView nameView) {
            holder.nameView = nameView;
        }

        public static TextView getDescribeView(final QuickPayCardAdapter.ViewHolder holder) {
            return holder.describeView;
        }

        public static void setDescribeView(final QuickPayCardAdapter.ViewHolder holder, TextView describeView) {
            holder.describeView = describeView;
        }

        public static TextView getAddedView(final QuickPayCardAdapter.ViewHolder holder) {
            return holder.addedView;
        }

        public static void setAddedView(final QuickPayCardAdapter.ViewHolder holder, TextView addedView) {
            holder.addedView = addedView;
            // Records the label's colours as inflated so the added state can restore them after
            // the deleting state changed them; a null label throws here.
            holder.addedTextColors = addedView.getTextColors();
        }

        public static HwButton getAddButton(final QuickPayCardAdapter.ViewHolder holder) {
            return holder.addButton;
        }

        public static void setAddButton(final QuickPayCardAdapter.ViewHolder holder, HwButton addButton) {
            holder.addButton = addButton;
        }

        public static RelativeLayout getInfoLayout(final QuickPayCardAdapter.ViewHolder holder) {
            return holder.infoLayout;
        }

        public static void setInfoLayout(final QuickPayCardAdapter.ViewHolder holder, RelativeLayout infoLayout) {
            holder.infoLayout = infoLayout;
        }
    }

    /**
     * if you click a quick pay card, it will call back method.
     */
    public interface OnQuickCardClickListener {

        /**
         * onCardClicked
         *
         * @param info QuickPayCardInfo
         */
        void onCardClicked(QuickPayCardInfo info);
    }
}
