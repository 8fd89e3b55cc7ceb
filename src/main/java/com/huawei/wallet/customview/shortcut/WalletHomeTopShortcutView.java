/*
 * Shows a flat white card with rounded corners that holds one row of shortcut items in a grid over
 * a background image, and styles that row from a Config. setData hands the item list to the grid,
 * with one column per item. setConfig stores the config, copies its model type, reports the
 * configured colours to analytics and calls refreshView. refreshView does nothing until a config
 * is set; after that it tries the background, flags dynamic icons and badges from the config's
 * JSON, and redraws. A list passed to setData after the config gets its badges and dynamic icons
 * only on the next refreshView or setConfig.
 */
package com.huawei.wallet.customview.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.GifShowUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHomeTopShortcutView extends HwAdvancedCardView {

    /**
     * Corner radius in dp, used at construction and whenever the config gives a radius of zero or
     * less; UiUtil.dpToPx converts it to pixels before setRadius.
     */
    public static final int DEFAULT_CORNER_RADIUS = 16;

    /**
     * Event key under which reportConfig sends the configured text and icon colours to analytics.
     */
    public static final String SHORTCUT_KEY = "shortcut_key";

    public static final String TAG = "WalletHomeTopShortcutView";

    // 是否可以加载背景
    public boolean canLoadBackground = false;

    public GridView shortcutGridView;

    public ShortcutAdapter shortcutAdapter;

    public List<ShortcutItem> data;

    public Config config;

    public HwImageView homeTitleBg;

    public Context context;

    /**
     * Passed with forwardAnimation to the adapter in applyColors; setCanLoadBackground sets both
     * together.
     */
    public boolean animatorFlag = false;

    /**
     * Also picks the text colour in applyIconAndCornerOnLoadSuccess: true gives the black colour
     * resource, false passes 0.
     */
    public boolean forwardAnimation = true;

    /**
     * Zero selects the "default" icon set and applyColors; any other value selects the "model"
     * icon set and applyIconAndCornerOnLoadSuccess. setConfig overwrites it with the config's
     * model type.
     */
    public int shortcutModel;

    public WalletHomeTopShortcutView(Context context) {
        this(context, null);
    }

    public WalletHomeTopShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init runs after super, so the colour, radius and elevation
     * it sets replace any that came from XML attributes.
     */
    public WalletHomeTopShortcutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * Clips children to the rounded outline, sets the white background, a 16 dp radius and no
     * elevation, then inflates the layout into this card and gives the grid an empty adapter whose
     * clicks go to onShortcutItemClick.
     */
    private void init(Context context) {
        LogC.info(TAG, "init begin");
        setClipChildren(true);
        setClipToPadding(true);
        setCardBackgroundColor(context.getResources().getColor(R.color.CS_white));
        setRadius(UiUtil.dpToPx(context, DEFAULT_CORNER_RADIUS));
        setCardElevation(0f);
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_top_shortcut_view, this, true);
        homeTitleBg = (HwImageView) rootView.findViewById(R.id.home_title_bg);
        shortcutGridView = (GridView) rootView.findViewById(R.id.grid_view_shortcut);
        shortcutAdapter = new ShortcutAdapter(new ArrayList<>());
        shortcutGridView.setAdapter(shortcutAdapter);
        shortcutGridView.setOnItemClickListener(this::onShortcutItemClick);
        // The config is still null during construction, so this call returns without changing
        // anything; styling waits for setConfig.
        refreshView();
    }

    /**
     * gridViewShortcut
     *
     * @return the gridViewShortcut.
     */
    public GridView getGridViewShortcut() {
        return shortcutGridView;
    }

    /**
     * homeTitleBg
     *
     * @return the homeTitleBg.
     */
    public HwImageView getHomeTitleBg() {
        return homeTitleBg;
    }

    /**
     * refreshView
     */
    public final void refreshView() {
        // Every step below reads the config, so nothing is styled or redrawn until setConfig has
        // run.
        if (config == null) {
            return;
        }
        // Background and icon set come first, then the dynamic-icon and badge fields on the items,
        // then one redraw, so the adapter sees all item changes together.
        loadBackground();
        updateIconVisibility();
        updateBadgeData();
        shortcutAdapter.notifyDataSetChanged();
    }

    /**
     * isCanLoadBackground
     *
     * @return the isCanLoadBackground.
     */
    public boolean isCanLoadBackground() {
        return canLoadBackground;
    }

    @HAInstrumented
    public final void onShortcutItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShortcutItem item = shortcutAdapter.getItem(position);
        if (item != null && item.getClickListener() != null) {
            item.getClickListener().onClick(view);
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public final void loadBackground() {
        // All four must hold: setCanLoadBackground must have enabled loading, a config with a
        // non-null drawable must be set, and the background view must exist. Otherwise only a log
        // line is written and icons and colours stay as they were.
        if (canLoadBackground && config != null && Config.getBackgroundDrawable(config) != null
            && homeTitleBg != null) {
            LogC.info(TAG, "load backGround from drawable，shortcutModel：" + shortcutModel);
            homeTitleBg.setBackgroundDrawable(Config.getBackgroundDrawable(config));
            // Icons are reassigned before the colour step; for example, with shortcutModel 0 a
            // BANK_CARD item gets the pay_default icon, and then applyColors runs.
            applyShortcutIcons();
            if (shortcutModel != 0) {
                applyIconAndCornerOnLoadSuccess();
            } else {
                applyColors();
            }
        } else {
            LogC.info(TAG, "loadBackgroundDrawable return");
        }
    }

    public void refreshItems() {
        if (data == null) {
            return;
        }
        // One column per item keeps every shortcut in a single row; 4 items give 4 columns.
        shortcutGridView.setNumColumns(data.size());
        shortcutAdapter.setItems(data);
        shortcutAdapter.notifyDataSetChanged();
    }

    public final void reportConfig() {
        if (config == null) {
            return;
        }
        // The LinkedHashMap keeps the entries in insertion order. The colour entries read "null"
        // when unset, because String.valueOf of a null reference gives that text.
        LinkedHashMap<String, String> extParamMap = new LinkedHashMap<>();
        extParamMap.put("tag", "WalletHomeTopShortcutView");
        extParamMap.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        extParamMap.put("textColor", String.valueOf(config.getTextColor()));
        extParamMap.put("iconColor", String.valueOf(config.getIconColor()));
        WalletHiAnalytics.reportOperationEventForVoc(0, SHORTCUT_KEY, extParamMap);
    }

    /**
     * Used on the zero-model path. It sets the card radius, turns the icon and text colour strings
     * into ints for the adapter, passes the animation flags, then redraws.
     */
    public final void applyColors() {
        if (config == null || shortcutAdapter == null) {
            LogC.info(TAG, "set color and corner is null");
            return;
        }
        // Example: a cornerRadius of 24 gives 24 dp, while 0 or a negative value falls back to 16
        // dp.
        if (Config.getCornerRadius(config) > 0) {
            setRadius(UiUtil.dpToPx(getContext(), Config.getCornerRadius(config)));
        } else {
            LogC.info(TAG, " default corner");
            setRadius(UiUtil.dpToPx(getContext(), DEFAULT_CORNER_RADIUS));
        }
        if (TextUtils.isEmpty(Config.getIconColor(config))) {
            LogC.info(TAG, "iconColor default icon color");
            shortcutAdapter.setIconColor(0);
        } else {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                // IllegalArgumentException otherwise. The catch below turns a bad string into 0,
                // the same value an empty string gets.
                shortcutAdapter.setIconColor(Color.parseColor(Config.getIconColor(config)));
            } catch (IllegalArgumentException exception) {
                LogC.info(TAG, "unKnow icon color " + Config.getIconColor(config));
                shortcutAdapter.setIconColor(0);
            }
        }
        if (TextUtils.isEmpty(Config.getTextColor(config))) {
            LogC.info(TAG, "textColor default text color");
            shortcutAdapter.setTextColor(0);
        } else {
            try {
                shortcutAdapter.setTextColor(Color.parseColor(Config.getTextColor(config)));
            } catch (IllegalArgumentException exception) {
                LogC.info(TAG, "unKnow text color " + Config.getTextColor(config));
                shortcutAdapter.setTextColor(0);
            }
        }
        shortcutAdapter.setAnimationFlags(animatorFlag, forwardAnimation);
        LogC.info(TAG, "animatorFlag：" + animatorFlag + " forwardAnimation：" + forwardAnimation);
        shortcutAdapter.notifyDataSetChanged();
    }

    public final void applyIconAndCornerOnLoadSuccess() {
        // On the non-zero model path the config colours are only logged, not applied. This reads
        // config without a null check, so it needs a config set; loadBackground checks that before
        // calling it.
        LogC.info(TAG, "setIconAndCornerOnLoadSuccess forwardAnimation：" + forwardAnimation + " textColor："
            + config.getTextColor() + " iconColor：" + config.getIconColor());
        if (forwardAnimation) {
            shortcutAdapter.setTextColor(context.getResources().getColor(R.color.CS_black));
        } else {
            shortcutAdapter.setTextColor(0);
        }
        // Icon tinting is turned off, so the "model" icons chosen in applyShortcutIcons keep their
        // own colours.
        shortcutAdapter.setIconTint(false, 0);
        shortcutAdapter.notifyDataSetChanged();
    }

    public final void applyShortcutIcons() {
        // Null or empty data leaves both the icons and the adapter's display mode unchanged.
        if (ListUtils.isEmpty(data)) {
            LogC.info(TAG, "data is empty");
            return;
        }
        for (int index = 0; index < data.size(); index++) {
            ShortcutItem shortcutItem = data.get(index);
            // Each of the four known types gets its "model" icon when shortcutModel is non-zero
            // and its "default" icon when it is zero; any other type keeps its current icon and is
            // only logged.
            if (ShortcutItem.Type.BANK_CARD.equals(shortcutItem.getType())) {
                if (shortcutModel != 0) {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_pay_model);
                } else {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_pay_default);
                }
            } else if (ShortcutItem.Type.TRAFFIC_CARD.equals(shortcutItem.getType())) {
                if (shortcutModel != 0) {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_traffic_model);
                } else {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_traffic_default);
                }
            } else if (ShortcutItem.Type.SMART_CARD.equals(shortcutItem.getType())) {
                if (shortcutModel != 0) {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_open_door_model);
                } else {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_open_door_default);
                }
            } else if (ShortcutItem.Type.CARD_PACKAGE.equals(shortcutItem.getType())) {
                if (shortcutModel != 0) {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_card_packadge_model);
                } else {
                    shortcutItem.setIconRes(R.drawable.ic_shortcut_card_packadge_default);
                }
            } else {
                LogC.info(TAG, "No corresponding type exists ");
            }
        }
        // Set after the loop, so the adapter's display mode matches the icons just assigned.
        shortcutAdapter.setDisplayMode(shortcutModel);
    }

    /**
     * setCanLoadBackground
     *
     * @param canLoadBackground canLoadBackground
     */
    public void setCanLoadBackground(boolean canLoadBackground, boolean animatorFlag, boolean forwardAnimation) {
        // The flags are stored before loadBackground runs, because applyColors and
        // applyIconAndCornerOnLoadSuccess read animatorFlag and forwardAnimation during that call.
        this.canLoadBackground = canLoadBackground;
        this.animatorFlag = animatorFlag;
        this.forwardAnimation = forwardAnimation;
        LogC.info(TAG, "setCanLoadBackground canLoadBackground：" + canLoadBackground + " animatorFlag："
            + animatorFlag + " forwardAnimation：" + forwardAnimation);
        loadBackground();
    }

    /**
     * setConfig
     *
     * @param config the ShortcutViewConfig.
     */
    public void setConfig(Config config) {
        LogC.info(TAG, "setConfig begin");
        this.config = config;
        // config must be non-null here, because its model type is read at once. This replaces any
        // value given earlier through setShortcutModel.
        shortcutModel = config.getModelType();
        // A report is sent on every setConfig call, before the view refreshes.
        reportConfig();
        refreshView();
    }

    /**
     * setData
     *
     * @param data List<ShortcutItem>
     */
    public void setData(List<ShortcutItem> data) {
        this.data = data;
        refreshItems();
    }

    /**
     * setDefaultBackground
     *
     * @param drawable drawable
     */
    public void setDefaultBackground(Drawable drawable) {
        // A null drawable leaves the current background in place; unlike loadBackground, this
        // ignores canLoadBackground and the config.
        if (drawable != null) {
            homeTitleBg.setBackgroundDrawable(drawable);
        }
    }

    /**
     * setRetryLoadBackground
     *
     * @param drawable drawable
     */
    public void setRetryLoadBackground(Drawable drawable) {
        // The drawable is stored in the config so that loadBackground can find it. Without a
        // config, or with a null drawable, loadBackground only logs.
        if (config != null) {
            config.setBackgroundDrawable(drawable);
        }
        loadBackground();
    }

    /**
     * setShortcutModel
     *
     * @param shortcutModel
     */
    public void setShortcutModel(int shortcutModel) {
        // Only stores the value; nothing is redrawn, and the next setConfig replaces it.
        this.shortcutModel = shortcutModel;
    }

    public final void updateBadgeData() {
        // Empty data, or a config without badge JSON, leaves every item's badge as it is.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(Config.getBadgeJson(config))) {
            LogC.error(TAG, "updateBadgeData badgeList is null");
            return;
        }
        try {
            // The JSON maps an item type's icon flag to a badge JSON string; an item whose flag is
            // missing or has an empty value keeps its existing badge.
            JSONObject jsonBadgeData = new JSONObject(Config.getBadgeJson(config));
            for (ShortcutItem item : data) {
                if (!jsonBadgeData.has(item.getType().getIconFlag())) {
                    continue;
                }
                String badgeJson = jsonBadgeData.getString(item.getType().getIconFlag());
                if (TextUtils.isEmpty(badgeJson)) {
                    continue;
                }
                item.setBadge(BadgeUtil.parseBadgeFromJson(badgeJson));
                if (item.getBadge() != null) {
                    // The service card id is attached only when a badge was set on the item.
                    item.getBadge().setServiceCardId(Config.getServiceCardId(config));
                }
            }
        } catch (JSONException e) {
            // Invalid JSON is logged; any items already handled keep the badges they were given.
            LogC.error(TAG, "updateBadgeData json error");
        }
    }

    public final void updateIconVisibility() {
        if (data == null || data.isEmpty()) {
            return;
        }
        // No icon JSON leaves every item's dynamic-icon flag unchanged.
        if (TextUtils.isEmpty(Config.getIconJson(config))) {
            return;
        }
        try {
            JSONObject jsonIconData = new JSONObject(Config.getIconJson(config));
            for (ShortcutItem item : data) {
                // A missing flag, an empty URL, or a GIF already shown today for that flag turns
                // the dynamic icon off. Only a non-empty URL not yet shown today turns it on and
                // stores the URL.
                if (!jsonIconData.has(item.getType().getIconFlag())) {
                    item.setDynamicIcon(false);
                    continue;
                }
                String imageUrl = jsonIconData.getString(item.getType().getIconFlag());
                if (TextUtils.isEmpty(imageUrl)) {
                    item.setDynamicIcon(false);
                } else if (GifShowUtil.hasShownToday(getContext(), item.getType().getIconFlag())) {
                    item.setDynamicIcon(false);
                } else {
                    item.setDynamicIcon(true);
                    item.setImageUrl(imageUrl);
                }
            }
        } catch (JSONException e) {
            LogC.info(TAG, "json error");
        }
    }

    /**
     *类描述 HomeTopShortcutView 相关配置信息
     *
     */
    public static class Config {

        /**
         * setConfig copies this into shortcutModel; zero versus non-zero picks the icon set and
         * the colour path.
         */
        public int modelType;

        public int extraCount;

        /**
         * A JSON object string that maps each item type's icon flag to a badge JSON string.
         */
        public String badgeJson;

        /**
         * A JSON object string with the same keys, whose values are image URLs for dynamic icons.
         */
        public String iconJson;

        public String serviceCardId;

        /**
         * Only a non-null drawable lets loadBackground go ahead; setRetryLoadBackground replaces
         * it.
         */
        public Drawable backgroundDrawable;

        public String backgroundName;

        /**
         * A colour string for Color.parseColor; applyColors turns an empty or unparseable value
         * into 0.
         */
        public String iconColor;

        public String textColor;

        /**
         * Radius in dp; applyColors uses it only when it is above zero.
         */
        public int cornerRadius;

        /**
         * Each static getter returns the same field as the matching instance getter and throws
         * NullPointerException when given a null Config.
         */
        public static int getCornerRadius(Config config) {
            return config.cornerRadius;
        }

        public static String getIconColor(Config config) {
            return config.iconColor;
        }

        public static String getTextColor(Config config) {
            return config.textColor;
        }

        public static String getIconJson(Config config) {
            return config.iconJson;
        }

        public static String getBadgeJson(Config config) {
            return config.badgeJson;
        }

        public static String getServiceCardId(Config config) {
            return config.serviceCardId;
        }

        public static Drawable getBackgroundDrawable(Config config) {
            return config.backgroundDrawable;
        }

        public int getModelType() {
            return modelType;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }

        public int getExtraCount() {
            return extraCount;
        }

        public void setExtraCount(int extraCount) {
            this.extraCount = extraCount;
        }

        public String getBadgeJson() {
            return badgeJson;
        }

        public void setBadgeJson(String badgeJson) {
            this.badgeJson = badgeJson;
        }

        public String getIconJson() {
            return iconJson;
        }

        public void setIconJson(String iconJson) {
            this.iconJson = iconJson;
        }

        public String getServiceCardId() {
            return serviceCardId;
        }

        public void setServiceCardId(String serviceCardId) {
            this.serviceCardId = serviceCardId;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public Drawable getBackgroundDrawable() {
            return backgroundDrawable;
        }

        public void setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
        }

        public String getBackgroundName() {
            return backgroundName;
        }

        public void setBackgroundName(String backgroundName) {
            this.backgroundName = backgroundName;
        }

        public String getIconColor() {
            return iconColor;
        }

        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }
}
