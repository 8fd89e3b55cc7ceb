/*
 * A RecyclerView adapter that lists on-site beacon switch entries, each row with a label, a toggle
 * switch, an info arrow and a divider. Row 0 is special: its label is the switch bean's raw
 * business field and its arrow bubble shows fixed strong-reminder strings, while later rows take
 * their label and bubble text from a JSON switch description resolved through a language-keyed
 * "localized" array. Switch clicks change no data here; they are forwarded to one of two listeners
 * depending on the switch's resulting state. The host pushes updated lists back through
 * setBeanList or refreshItem.
 */
package com.huawei.wallet.usercenter.main.mine.setting.approach.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.usercenter.main.mine.OtherSettingPopBubbleWindow;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteBeaconBean;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteSwitchBean;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.view.AdjustTextView;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproachSubBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ApproachSubBusinessAdapter";

    /**
     * Used for inflating bubbles, reading strings and colors, theme checks and the notification
     * check, so it must stay valid for as long as rows are bound or clicked.
     */
    public Context context;

    /**
     * Holds whatever list reference setBeanList or refreshItem was given (plain assignment), so
     * the caller and the adapter share one list object.
     */
    public List<OnSiteBeaconBean> beanList = new ArrayList<>();

    /**
     * Read on every bind; setDarkMode does not notify, so a change only reaches rows bound
     * afterwards.
     */
    public boolean darkMode = false;

    /**
     * Caches the row's five views, looked up once per inflated row from
     * approach_subbusiness_notice_item, so rebinding a recycled row needs no further lookups.
     */
    public static class ElementViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout container;

        public final AdjustTextView contentText;

        public final HwImageView arrowIcon;

        public final HwSwitch switchView;

        public final View dividerLine;

        public ElementViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.expand_sub_business_notice);
            contentText = itemView.findViewById(R.id.tv_sub_business_notice);
            arrowIcon = itemView.findViewById(R.id.iv_approach_common_notice);
            switchView = itemView.findViewById(R.id.switch_sub_business_notice);
            dividerLine = itemView.findViewById(R.id.view_line_sub_business);
        }
    }

    public ApproachSubBusinessAdapter(Context context) {
        this.context = context;
    }

    /**
     * onCreateViewHolder
     *
     * @param parent  ViewGroup
     * @param viewType int
     * @return RecyclerView.ViewHolder
     */
    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // but RecyclerView does the attaching; viewType is ignored because there is only one row
        // type.
        View elementView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.approach_subbusiness_notice_item, parent, false);
        return new ElementViewHolder(elementView);
    }

    /**
     * onBindViewHolder
     *
     * @param holder RecyclerView.ViewHolder
     * @param position int
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, final int position) {
        // Only ElementViewHolder is ever created, so this guard just protects the cast below.
        if (!(holder instanceof ElementViewHolder)) {
            return;
        }

        final ElementViewHolder elementViewHolder = (ElementViewHolder) holder;
        // The element may be null; getItemText then yields "" and the checked-state update below
        // is skipped.
        final OnSiteBeaconBean itemBean = beanList.get(position);
        elementViewHolder.contentText.setText(getItemText(itemBean, position));

        if (darkMode) {
            ViewUtil.setSwitchDarkStyle(context, elementViewHolder.switchView);
        }

        // Both branches set the drawable, so a recycled row never keeps the other theme's arrow.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            Drawable drawable = ImageUtil.getTintedDrawable(context, R.drawable.ic_expand_service_detail, context.getResources().getColor(R.color.white));
            elementViewHolder.arrowIcon.setImageDrawable(drawable);
        } else {
            elementViewHolder.arrowIcon.setImageResource(R.drawable.ic_expand_service_detail);
        }

        // Row 0's bubble uses fixed strings, so its arrow always shows; other rows hide the arrow
        // when the retention description resolves to null or empty, since the bubble would be
        // blank.
        if (position == 0) {
            elementViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(getApproachContent(itemBean, true))) {
                elementViewHolder.arrowIcon.setVisibility(View.GONE);
            } else {
                elementViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            }
        }

        // Only the last row drops its divider; with 3 items, rows 0 and 1 show it and row 2 hides
        // it.
        int productSize = beanList.size();
        if (position == (productSize - 1)) {
            elementViewHolder.dividerLine.setVisibility(View.GONE);
        } else {
            elementViewHolder.dividerLine.setVisibility(View.VISIBLE);
        }

        if (itemBean != null) {
            elementViewHolder.switchView.setChecked(itemBean.isOpen());
        }

        // The switch is enabled only while notifications are enabled for the app, so a disabled
        // switch cannot reach handleSwitchClick by a click.
        elementViewHolder.switchView.setEnabled(NotificationManageUtil.isNotificationEnabled(context));
        // Listeners are reattached on every bind, capturing this bind's bean and position and
        // replacing those left by the row's previous use.
        elementViewHolder.switchView.setOnClickListener(view -> {
            onSwitchViewClick(elementViewHolder, itemBean, position, view);
        });

        // 设置箭头点击事件
        elementViewHolder.arrowIcon.setOnClickListener(view -> {
            onExpandViewClick(elementViewHolder, itemBean, position, view);
        });

        // Row 0's description joins the title and description strings with no separator; other
        // rows use the retention description, which may be null.
        String arrowCd;
        if (position == 0) {
            arrowCd = context.getString(R.string.approach_strong_reminder_switch_tips_title) + context.getString(R.string.approach_strong_reminder_switch_tips_desc);
        } else {
            arrowCd = getApproachContent(itemBean, true);
        }
        elementViewHolder.arrowIcon.setContentDescription(arrowCd);
    }

    /**
     * Returns "" when the bean or its switch item is missing; otherwise row 0 uses the unlocalized
     * business field and other rows the localized business text, which can be null when the switch
     * description is absent or not valid JSON.
     */
    public final String getItemText(OnSiteBeaconBean itemBean, int position) {
        OnSiteSwitchBean switchItem = getSwitchItem(itemBean);
        if (null == switchItem) {
            return "";
        }
        String business;
        if (position == 0) {
            business = switchItem.getBusiness();
        } else {
            business = getApproachContent(itemBean, false);
        }
        return business;
    }

    /**
     * Resolves either the retention description or the business name from the switch-description
     * JSON, returning null if the bean, its switch item or parseable JSON is missing. The
     * "...I18N" field names a localization key; if it is empty the plain field is returned
     * directly, otherwise the key is looked up in "localized" and an empty lookup falls back to
     * the plain field. Example: businessI18N "k1", business "Pay", localized
     * [{"key":"k1","language":"fr","value":"Payer"}] with default locale language "fr" gives
     * "Payer"; with no matching entry it gives "Pay".
     */
    public static String getApproachContent(OnSiteBeaconBean onSiteBeaconBean, boolean isRetentionDesc) {
        LogC.info(TAG, "getLocalizedApproachContent is begin", false);
        OnSiteSwitchBean switchItem = getSwitchItem(onSiteBeaconBean);
        if (null == switchItem) {
            LogC.warn(TAG, "getLocalizedApproachContent, switchItem is null", false);
            return null;
        }

        JSONObject jsonObject = getSwitchDescObject(onSiteBeaconBean);
        if (jsonObject == null) {
            LogC.warn(TAG, "getLocalizedApproachContent, result is null", false);
            return null;
        }

        String content;
        String businessI18N;
        if (isRetentionDesc) {
            businessI18N = jsonObject.optString("retentionDescI18N");
            if (TextUtils.isEmpty(businessI18N)) {
                return jsonObject.optString("retentionDesc");
            }

        } else {
            businessI18N = jsonObject.optString("businessI18N");
            if (TextUtils.isEmpty(businessI18N)) {
                return jsonObject.optString("business");
            }
        }

        content = getLocalizedValue(jsonObject, businessI18N);

        if (TextUtils.isEmpty(content)) {
            if (isRetentionDesc) {
                content = jsonObject.optString("retentionDesc");
            } else {
                content = jsonObject.optString("business");
            }
        }

        return content;
    }

    /**
     * Scans the "localized" array in order and returns the first entry whose key equals
     * businessI18N ignoring case and whose language either equals LanguageUtil's current language
     * ignoring case, or has no hyphen and contains the default locale's language code. Because the
     * first match wins, entries [{"key":"k","language":"zh","value":"A"},
     * {"key":"k","language":"zh-CN","value":"B"}] with locale language "zh" return "A" before the
     * second entry is checked. Returns "" for an empty array, no match, a missing array or a
     * non-object element (the JSONException ends the scan), and callers treat "" as "use the plain
     * field".
     */
    public static String getLocalizedValue(JSONObject result, String businessI18N) {
        LogC.info(TAG, "getLocalizedCommonMethod is begin", false);
        String currentLanguage = LanguageUtil.getCurrentLanguage();
        String curLang = Locale.getDefault().getLanguage();
        try {
            JSONArray jsonArray = result.getJSONArray("localized");
            if (jsonArray.length() == 0) {
                LogC.warn(TAG, "getLocalizedCommonMethod, jsonArray is null", false);
                return "";
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject businessJson = jsonArray.getJSONObject(i);
                if (businessJson == null) {
                    continue;
                }

                String item = businessJson.optString("key");
                String language = businessJson.optString("language");
                String value = businessJson.optString("value");

                if (businessI18N.equalsIgnoreCase(item) && currentLanguage.equalsIgnoreCase(language)) {
                    return value;
                }

                if (businessI18N.equalsIgnoreCase(item) && !TextUtils.isEmpty(language) && !language.contains("-")) {
                    if (language.contains(curLang)) {
                        return value;
                    }
                }
            }
        } catch (JsonSyntaxException exception) {
            LogC.warn(TAG, "getLocalizedCommonMethod JsonSyntaxException", false);
        } catch (JSONException exception) {
            LogC.warn(TAG, "getLocalizedCommonMethod JSONException", false);
        }

        return "";
    }

    /**
     * Parses the switch's switchDesc string into a new JSONObject on every call; returns null for
     * a null bean, missing switch item, empty description or malformed JSON, with each case logged
     * separately.
     */
    public static JSONObject getSwitchDescObject(OnSiteBeaconBean onSiteBeaconBean) {

        if (onSiteBeaconBean == null) {
            LogC.warn(TAG, "getSwitchDescObjc, item is null", false);
            return null;
        }

        OnSiteSwitchBean switchItem = onSiteBeaconBean.getBeaconSwitch();
        if (null == switchItem) {
            LogC.warn(TAG, "getSwitchDescObjc, switchItem is null", false);
            return null;
        }

        String switchDesc = switchItem.getSwitchDesc();
        if (TextUtils.isEmpty(switchDesc)) {
            LogC.warn(TAG, "getSwitchDescObjc, switchDesc is null", false);
            return null;
        }

        try {
            return new JSONObject(switchDesc);
        } catch (JsonSyntaxException exception) {
            LogC.warn(TAG, "getSwitchDescObjc JsonSyntaxException", false);
        } catch (JSONException exception) {
            LogC.warn(TAG, "getSwitchDescObjc JSONException", false);
        }

        return null;
    }

    /**
     * Null-safe accessor used by the text helpers so a missing bean or switch item yields null
     * plus a log entry instead of an exception.
     */
    public static OnSiteSwitchBean getSwitchItem(OnSiteBeaconBean onSiteBeaconBean) {

        if (onSiteBeaconBean == null) {
            LogC.warn(TAG, "getSwitchItem, item is null", false);
            return null;
        }

        OnSiteSwitchBean switchItem = onSiteBeaconBean.getBeaconSwitch();
        if (null == switchItem) {
            LogC.warn(TAG, "getSwitchItem, switchItem is null", false);
            return null;
        }

        return switchItem;
    }

    /**
     * getItemCount
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // Counts the current list, so the count follows the latest setBeanList or refreshItem
        // without further bookkeeping.
        return beanList.size();
    }

    /**
     * onSwitchViewClick
     *
     * @param viewHolder ElementViewHolder
     * @param itemBean   OnSiteBeaconBean
     * @param position   int
     * @param view       View
     */
    @HAInstrumented
    public final void onSwitchViewClick(ElementViewHolder viewHolder, OnSiteBeaconBean itemBean, int position, View view) {
        // The adapter's own handling runs first, then the click is reported to the analytics
        // instrumentation.
        handleSwitchClick(viewHolder, itemBean, position);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * onExpandViewClick
     *
     * @param viewHolder ElementViewHolder
     * @param itemBean   OnSiteBeaconBean
     * @param position   int
     * @param view       View
     */
    @HAInstrumented
    public final void onExpandViewClick(ElementViewHolder viewHolder, OnSiteBeaconBean itemBean, int position, View view) {
        // Shows the bubble first, then reports the click to analytics, in the same order as the
        // switch handler.
        showApproachBubble(viewHolder, itemBean, position);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * showApproachBubble
     *
     * @param viewHolder ElementViewHolder
     * @param itemBean   OnSiteBeaconBean
     * @param position   int
     */
    @SuppressLint("InflateParams")
    public final void showApproachBubble(ElementViewHolder viewHolder, OnSiteBeaconBean itemBean, int position) {
        // Row 0 gets a two-line layout filled with the fixed title and description strings; other
        // rows get a one-text layout holding the retention description. Both are inflated with a
        // null root, so their root layout params are not applied.
        View view;
        if (position == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_othersetting_item_approach, null);
            TextView line_one = view.findViewById(R.id.other_item_approach_line_one);
            TextView line_two = view.findViewById(R.id.other_item_approach_line_two);
            line_one.setText(context.getResources().getString(R.string.approach_strong_reminder_switch_tips_title));
            line_two.setText(context.getResources().getString(R.string.approach_strong_reminder_switch_tips_desc));
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_othersetting_item_approach_spec, null);
            TextView content = view.findViewById(R.id.other_item_approach_spec);
            content.setText(getApproachContent(itemBean, true));
        }
        // OtherSettingPopBubbleWindow takes a LinearLayout, so a layout with any other root type
        // shows no bubble; the popup is anchored to the row container and the arrow.
        if (view instanceof LinearLayout) {
            LinearLayout l = (LinearLayout) view;
            OtherSettingPopBubbleWindow noticeNewHintBubbleWindow = new OtherSettingPopBubbleWindow(context, l, null);
            noticeNewHintBubbleWindow.showPopup(viewHolder.container, viewHolder.arrowIcon);
        }
    }

    /**
     * Click on the change switch view
     *
     * @param viewHolder    ElementViewHolder
     * @param itemBean      OnSiteBeaconBean
     * @param position      int
     */
    public final void handleSwitchClick(ElementViewHolder viewHolder, OnSiteBeaconBean itemBean, int position) {
        // Runs from the switch's click listener, so this is the state the click has just produced.
        // Switching on goes to the refresh listener, switching off to the item-click listener;
        // with no listener set, the click only toggles the switch.
        boolean isCheck = viewHolder.switchView.isChecked();
        LogC.info(TAG, "noticeSwitchClick is begin", false);
        if (isCheck) {
            LogC.info(TAG, "noticeSwitchClick, not show dialog, refresh switch status", false);
            if (refreshItemSwitchListener != null) {
                refreshItemSwitchListener.onRefreshItemSwitch(itemBean, position);
            }
        } else {
            LogC.info(TAG, "noticeSwitchClick, show dialog", false);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemBean, position);
            }
        }
    }

    /**
     * Set the adapter entry collection
     *
     * @param list List<OnSiteBeaconBean>
     */
    public void setBeanList(List<OnSiteBeaconBean> list) {
        // Stores the given reference and rebinds every row, recomputing texts, arrows, dividers
        // and switch states.
        beanList = list;
        notifyDataSetChanged();
    }

    /**
     * Refresh single entry
     *
     * @param list List<OnSiteBeaconBean>
     */
    public void refreshItem(List<OnSiteBeaconBean> list, int position) {
        // Swaps in the new list but rebinds only the given position, so any other row whose data
        // differs in the new list keeps showing its old content until it is rebound.
        beanList = list;
        notifyItemChanged(position);
    }

    /**
     * Setting Dark Mode
     *
     * @param isDarkMode boolean
     */
    public void setDarkMode(boolean isDarkMode) {
        // Does not notify; call before setBeanList or trigger a refresh so bound rows pick up the
        // dark switch style.
        this.darkMode = isDarkMode;
    }

    // ==================== Click on the change switch event ====================
    public OnItemClickListener itemClickListener;

    /**
     * Called from handleSwitchClick when a click leaves the switch on; null means such clicks are
     * ignored.
     */
    public OnRefreshItemSwitchListener refreshItemSwitchListener;

    /**
     * Receives clicks that leave a row's switch off, with the bean and adapter position captured
     * at bind time.
     */
    public interface OnItemClickListener {
        /**
         * Entry Switch Click Event
         *
         * @param itemBean OnSiteBeaconBean
         * @param position int
         */
        void onItemClick(OnSiteBeaconBean itemBean, int position);
    }

    /**
     * Receives clicks that leave a row's switch on, with the bean and adapter position captured at
     * bind time.
     */
    public interface OnRefreshItemSwitchListener {
        /**
         * Entry Switch Click Event
         *
         * @param itemBean OnSiteBeaconBean
         * @param position int
         */
        void onRefreshItemSwitch(OnSiteBeaconBean itemBean, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops switch-off clicks from being forwarded.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces any earlier listener; passing null stops switch-on clicks from being forwarded.
     */
    public void setRefreshItemSwitchListener(OnRefreshItemSwitchListener itemSwitchListener) {
        this.refreshItemSwitchListener = itemSwitchListener;
    }
}
