/*
 * Turns a map of entrance keys to flags into a list of action items: only keys flagged true are
 * shown, and bindEntrance maps each one to a title and icon and may dim it. The card is looked up
 * once by id in the constructor. Its displayType decides whether disableView has any effect, and
 * its default-card and quick-card state can dim two specific entrances. getView sizes each item by
 * one of three width rules, tracks the largest title line count and reports it once through
 * notifyListener when the last item is about to draw. getItemHeight raises the item height once
 * two title lines have been seen.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WhiteCardRelativeEntranceAdapter extends BaseAdapter {

    public Context context;

    public TACardInfo cardInfo;

    /**
     * Computed once from the card in the constructor; only the value 2 is tested, in disableView.
     */
    public final int displayType;

    /**
     * Keys whose flag is true, in the iteration order of entranceStates; getCount, getItem and
     * getView all read from this list.
     */
    public List<String> entranceKeys = new ArrayList<>();

    /**
     * Largest title line count seen so far; it starts at 1 and only grows.
     */
    public int maxLineCount = 1;

    /**
     * Starts at the 72dp dimension set in the constructor; getItemHeight overwrites it with 110dp
     * once maxLineCount is 2.
     */
    public int itemHeight = 0;

    /**
     * Used only by the elder-mode width formula in getView.
     */
    public int columnCount = 3;

    /**
     * Not assigned in this class, so it stays 0 and the LAYOUT_MODE_DEFAULT branch of getView runs
     * only after a caller sets it to 1.
     */
    public int layoutMode;
    
    /**
     * A linked map keeps the caller's entry order, which entranceKeys then follows.
     */
    public Map<String, Boolean> entranceStates = new LinkedHashMap<>();

    /**
     * Fired at most once, because getView clears it after the first report.
     */
    public INotifyTxtLinesChange notifyListener;

    /**
     * Read once in the constructor; the elder-mode and equal-share widths in getView use this
     * value, while computeItemWidth asks ScreenUtil on every call.
     */
    public int screenWidth;

    public static final int LAYOUT_MODE_DEFAULT = 1;

    public WhiteCardRelativeEntranceAdapter(Context context, Map<String, Boolean> entrances, String cardId) {
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.trans_72_dp);
        // When this lookup yields null, applyDefaultCardState and applyConvenientCardState return
        // early and leave the item as bindEntrance reset it.
        cardInfo = WalletTaManager.getInstance(context).getCard(cardId);
        displayType = AccessDetailUtil.getCardIsActive(cardInfo);
        // Fills entranceStates and entranceKeys before the first getCount call.
        updateEntrances(entrances);
    }

    public interface INotifyTxtLinesChange {
        void onLineCountChanged(int lineCount);
    }

    public int getItemHeight() {
        // Only exactly two lines switch to 110dp. The field itself is overwritten, so later
        // default-mode binds, which read itemHeight directly, also get 110dp. Three or more lines
        // keep whatever height was last set.
        if (maxLineCount == 2) {
            itemHeight = UiUtil.dpToPx(context, 110.0f);
        }
        return itemHeight;
    }

    public final int computeItemWidth() {
        int itemCount = getCount();

        // Returning early keeps both branches below from dividing by a zero count.
        if (itemCount == 0) {
            return 0;
        }

        // Screen status 1: the width is the screen minus 16dp padding on each side, shared equally
        // among up to 8 items. With more than 8, each item gets width*10/85, so a width of 1000
        // gives 117.
        if (UiUtil.getScreenStatus(context) == 1) {
            int paddingSide = context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
            int width = ScreenUtil.getScreenWidth(context) - paddingSide * 2;
            if (getCount() > 8 || getCount() <= 0) {
                return width * 10 / 85;
            }
            return width / getCount();
        } else {
            int paddingSide = context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
            // Other screen states also subtract the safe side distance on both sides and divide by
            // the item count, capped at 5: a width of 1000 gives 333 for 3 items and 200 for 7.
            int width = ScreenUtil.getScreenWidth(context) - paddingSide * 2 - UiUtil.getSafeSideDistance() * 2;
            return (itemCount >= 5) ? (width / 5) : (width / itemCount);
        }
    }

    public final void updateEntrances(Map<String, Boolean> entrances) {
        // Both collections are cleared first, so each call replaces the entrances rather than
        // merging. For example, swipe=true, help=false, delete=true gives the keys swipe and
        // delete.
        entranceStates.clear();
        entranceStates.putAll(entrances);
        entranceKeys.clear();
        for (Map.Entry<String, Boolean> entry : entranceStates.entrySet()) {
            if (entry.getValue()) {
                entranceKeys.add(entry.getKey());
            }
        }
    }

    public final void bindEntrance(View convertView, ViewHolder holder, String key) {
        String title;
        int iconId;
        // A recycled view may have been dimmed for a previous key, so every bind restores enabled
        // state and full alpha before the rules for this key run.
        convertView.setEnabled(true);
        convertView.setAlpha(1.0f);

        // Every known key except help and delete goes through disableView, which dims it unless
        // displayType is 2.
        if ("swipe".equals(key)) {
            title = context.getResources().getString(R.string.cs_detail_swipe);
            iconId = R.drawable.icon_swipe;
            disableView(convertView);
        } else if ("edit".equals(key)) {
            // The title switches to the personal-settings label when AccountComonUtil reports that
            // mode.
            title = AccountComonUtil.isPersonalSettingMode()
                    ? context.getResources().getString(R.string.personal_setting)
                    : context.getResources().getString(R.string.access_edit);
            iconId = R.drawable.icon_edit;
            disableView(convertView);
        } else if ("pay".equals(key)) {
            title = context.getResources().getString(R.string.huaweipay_comfirm_recharge);
            iconId = R.drawable.ico_recharge;
            disableView(convertView);
        } else if ("default".equals(key)) {
            title = context.getResources().getString(R.string.nfc_set_default);
            iconId = R.drawable.icon_set_default_card;
            // Dims the entry when the card is already the default and intelligent swipe is off,
            // whatever displayType is; disableView may then dim it too.
            applyDefaultCardState(convertView);
            disableView(convertView);
        } else if ("query".equals(key)) {
            title = context.getResources().getString(R.string.ac_query_room_number);
            iconId = R.drawable.icon_query_room_number;
            disableView(convertView);
        } else if ("usage_record".equals(key)) {
            title = context.getResources().getString(R.string.ac_usage_record);
            iconId = R.drawable.icon_usage_record;
            disableView(convertView);
        } else if ("help".equals(key)) {
            title = context.getResources().getString(R.string.cs_detail_help);
            iconId = R.drawable.icon_help;
        } else if ("delete".equals(key)) {
            title = context.getResources().getString(R.string.hw_keyboard_delete);
            iconId = R.drawable.icon_delete;
        } else if ("quick_card".equals(key)) {
            title = context.getResources().getString(R.string.ac_detail_quickcard_desc_global);
            iconId = R.drawable.quickcard_set;
            // Dims the entry whenever the card's aid is already a quick card, whatever displayType
            // is.
            applyConvenientCardState(convertView);
            disableView(convertView);
        } else if ("art".equals(key)) {
            title = context.getResources().getString(ResourceUtil.getStringId(context, "transportation_change_cover_title_global"));
            iconId = R.drawable.icon_card_art;
            disableView(convertView);
        } else {
            // An unknown key logs an error and binds an empty title with icon id 0.
            LogC.error("WhiteCardRelativeEntranceAdapter", "err entrance");
            title = "";
            iconId = 0;
        }

        bindTitleAndIcon(holder, title, iconId);
    }

    public final void applyDefaultCardState(View convertView) {
        // Without a card there is nothing to check, so the entry keeps the state bindEntrance
        // reset it to.
        if (cardInfo == null) {
            return;
        }
        if (DefaultCardUtil.isDefaultCard(context, cardInfo.isDefault(), cardInfo.getAid())
                && !IntelligentSwipeUtil.isEnabled()) {
            convertView.setSelected(false);
            convertView.setEnabled(false);
            convertView.setAlpha(0.3f);
        }
    }

    @Override
    public int getCount() {
        return (entranceKeys != null) ? entranceKeys.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (entranceKeys != null) ? entranceKeys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.icon_with_title_adapter_layout_new, parent,
                    false);
            holder.iconView = convertView.findViewById(R.id.img);
            holder.titleView = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These are the params set when the view was inflated against the parent; the branches
        // below resize them in place.
        ViewGroup.LayoutParams itemParams = convertView.getLayoutParams();
        int marginPx = (int) context.getResources().getDimension(R.dimen.dim_margin_24);
        if (ElderModeUtil.isElderMode()) {
            int spacingPx = UiUtil.dpToPx(context, 4.0f);
            int totalMargin = marginPx * (columnCount - 1);
            int totalSpacing = spacingPx * (columnCount - 1);
            // Elder mode splits the screen minus (columnCount-1) margins and 4dp gaps over
            // columnCount. With screenWidth 1080, a 72px margin, a 12px gap and 3 columns, that is
            // (1080-144-24)/3 = 304.
            itemParams.width = (screenWidth - totalMargin - totalSpacing) / columnCount;
            itemParams.height = getItemHeight();
        } else if (layoutMode == LAYOUT_MODE_DEFAULT) {
            itemParams.width = computeItemWidth();
            itemParams.height = itemHeight;
        } else if (getCount() != 0) {
            int spacingPx = UiUtil.dpToPx(context, 4.0f) * (getCount() - 1);
            int totalMargin = marginPx * 2;
            itemParams.width = (screenWidth - totalMargin - spacingPx) / getCount();
            itemParams.height = getItemHeight();
        }
        convertView.setLayoutParams(itemParams);

        String key = entranceKeys.get(position);
        bindEntrance(convertView, holder, key);

        // Track the largest title line count and report it once the last item is laid out
        final TextView titleView = holder.titleView;
        // The listener removes itself first, so it runs once per bind. The final position is
        // captured, so the last-item check compares this bind's index with the current key count,
        // and returning true lets the draw go on.
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (titleView.getLineCount() > maxLineCount) {
                    maxLineCount = titleView.getLineCount();
                }
                if (notifyListener != null && position == entranceKeys.size() - 1) {
                    notifyListener.onLineCountChanged(maxLineCount);
                    notifyListener = null;
                }
                return true;
            }
        });

        // Measuring with unspecified specs gives the item its unconstrained size straight after
        // binding.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        setClickableAccessibility(convertView);
        return convertView;
    }

    public final void setClickableAccessibility(final View targetView) {
        // The delegate reads isEnabled when accessibility queries the node, so dimmed entrances
        // are not announced as clickable and later state changes are picked up.
        targetView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (targetView.isEnabled()) {
                    info.setClickable(true);
                } else {
                    info.setClickable(false);
                }
            }
        });
    }


    public final void disableView(View view) {
        // With displayType 2 every entrance stays active; any other value disables the view and
        // dims it to 30% alpha.
        if (displayType == 2) {
            return;
        }
        view.setSelected(false);
        view.setEnabled(false);
        view.setAlpha(0.3f);
    }


    public void setEntrances(Map<String, Boolean> entrances) {
        updateEntrances(entrances);
    }


    public static class ViewHolder {
        public TextView titleView;

        public ImageView iconView;
    }

    public final void bindTitleAndIcon(ViewHolder holder, String title, int iconId) {
        // The title and icon views are null-checked separately, so a layout without one of them
        // still binds the other.
        if (holder.titleView != null) {
            holder.titleView.setText(title);
            holder.titleView.onPreDraw();
        }
        Drawable drawable = ContextCompat.getDrawable(context, iconId);
        // In right-to-left layouts the icon is set to auto-mirror.
        if (RtlUtil.isRtl() && drawable != null) {
            drawable.setAutoMirrored(true);
        }
        if (holder.iconView != null) {
            holder.iconView.setImageDrawable(drawable);
        }
    }

    public final void applyConvenientCardState(View convertView) {
        if (cardInfo == null) {
            return;
        }
        // Dims the entry when ConvenientCardUtils reports the card's aid as a quick card.
        if (ConvenientCardUtils.isQuickCard(cardInfo.getAid())) {
            convertView.setSelected(false);
            convertView.setEnabled(false);
            convertView.setAlpha(0.3f);
        }
    }
}
