/*
 * Shows the detail screen for one group and type of collected personal information. onCreate
 * inflates the layout, and initView reads the group, type and display options from the launching
 * intent and wires the click handlers. updateData then queries the records for a chosen period
 * (seven days at start), and updateView fills the purpose, scene, statistic and content rows.
 * Tapping the head opens a period menu that calls updateData again. Tapping the content area opens
 * an aggregation page, jumps straight to a single deduplicated target, or shows a pick window.
 * Jumps go through jumpToTarget, which checks service state and user mode before starting an
 * activity, a VIEW intent or a web view, chosen by link type.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant.Group;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant.Type;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心 --> 设置 --> 隐私 --> 个人信息收集清单与使用说明
 */
public class CollectedPersonalInfoDetailActivity extends CollectedPersonalInfoBaseActivity {

    public static final String TAG = CollectedPersonalInfoDetailActivity.class.getSimpleName();
    /**
     * Target class name that gets an extra check. When the connected card no longer matches,
     * isInvalidTransportRecord makes jumpToTarget open EMPTY_ACTIVITY instead.
     */
    public static final String BUS_CARD_RECORD_ACTIVITY =
            "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity";

    /**
     * Fallback class name loaded through Class.forName when a transport-record link is invalid;
     * that page shows only a title taken from key_title.
     */
    public static final String EMPTY_ACTIVITY =
            "com.huawei.wallet.usercenter.main.mine.setting.privacy.CollectedPersonalInfoEmptyActivity";

    /**
     * Menu item ids for the period picker. updateData treats any value other than PERIOD_3_MONTHS
     * or PERIOD_1_YEAR as the seven-day period.
     */
    public static final int PERIOD_7_DAYS = 0;
    public static final int PERIOD_3_MONTHS = 1;
    public static final int PERIOD_1_YEAR = 2;

    /**
     * Toast text size in dp, converted to pixels in showToast.
     */
    public static final int TOAST_TEXT_SIZE = 14;

    /**
     * Record category read from the intent in initView. Together with type it selects which rows
     * updateData queries.
     */
    public Group group;
    public Type type;
    /**
     * Display options from the intent; both are -1 when the extra is absent. A statisticShowType
     * of 0 shows a plain collected line and any other value shows the count. contentShowType 1
     * hides the content area, 2 leads to a pick window or direct jump, and 3 opens the aggregation
     * page.
     */
    public int statisticShowType;
    public int contentShowType;
    /**
     * These views are null until initView runs, so updateData and updateView must only be called
     * after it.
     */
    public HwTextView periodDesc;
    public HwTextView purposeDesc;
    public HwTextView sceneDesc;
    public HwTextView statisticDesc;
    public HwTextView contentDesc;
    public View statisticDivider;
    public LinearLayout contentArea;
    /**
     * Last list passed to updateView, possibly null or empty. It is read back by getBeans,
     * getCurrentBeans and onContentAreaClick.
     */
    public List<CollectedPersonalInfoBean> beans;

    /**
     * Builds one instance per class name by reflection through the given loader. A class that
     * fails to load, cast or instantiate is logged and skipped, so the result can be shorter than
     * the input.
     */
    public static List<BaseJSInterface> loadJsInterfaces(List<String> jsInterfaceClassNames, ClassLoader classLoader) {
        List<BaseJSInterface> jsInterfaces = new ArrayList<>();
        for (String jsInterfaceClassName : jsInterfaceClassNames) {
            try {
                BaseJSInterface jsInterface =
                        (BaseJSInterface) classLoader.loadClass(jsInterfaceClassName).newInstance();
                jsInterfaces.add(jsInterface);
            } catch (Exception ex) {
                LogC.i(TAG, "get js interface failed. name = " + jsInterfaceClassName);
            }
        }
        return jsInterfaces;
    }

    /**
     * 获取当前页面的BEANS
     *
     * @return List
     */
    public static List<CollectedPersonalInfoBean> getCurrentBeans() {
        // Returns the list of the first detail activity found in the activity manager's list. It
        // returns null when no such activity is listed or when that activity has no data yet.
        List<Activity> list = WalletActivityManager.getActivityList();
        for (Activity activity : list) {
            if (activity instanceof CollectedPersonalInfoDetailActivity) {
                return ((CollectedPersonalInfoDetailActivity) activity).getBeans();
            }
        }
        return null;
    }

    /**
     * Copies each top-level JSON value into the intent under its own key, keeping Integer, Long,
     * Double, Boolean and String types. Other values, such as nested objects, arrays or
     * JSONObject.NULL, are logged and dropped. For {"cardNo":"12","count":3} the intent gets a
     * string extra cardNo and an int extra count. A null intent or object returns the intent
     * unchanged.
     */
    public static SafeIntent putJsonExtras(SafeIntent intent, JSONObject jsonObject) throws JSONException {
        if (intent == null || jsonObject == null) {
            return intent;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);
            if (value instanceof Integer) {
                intent.putExtra(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                intent.putExtra(key, ((Long) value).longValue());
            } else if (value instanceof Double) {
                intent.putExtra(key, ((Double) value).doubleValue());
            } else if (value instanceof Boolean) {
                intent.putExtra(key, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else {
                LogC.w(TAG, "setParam, invalid type");
            }
        }
        return intent;
    }

    /**
     * Reads the launch options and binds the views. When res_id is present it sets the header, and
     * the same value is later passed to the aggregation page on a content click.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView(View view) {
        SafeIntent intent = new SafeIntent(getIntent());
        this.group = (Group) intent.getSerializableExtra("group");
        this.type = (Type) intent.getSerializableExtra("type");
        this.statisticShowType = intent.getIntExtra("statistic_show_type", -1);
        this.contentShowType = intent.getIntExtra("content_show_type", -1);
        int resId = intent.getIntExtra("res_id", -1);
        if (resId != -1) {
            showHead(resId);
        }
        LogC.i(TAG, "initView, group:" + this.group + ", type:" + this.type);
        View detailHeadView = view.findViewById(R.id.detail_head);
        periodDesc = view.findViewById(R.id.collected_period);
        purposeDesc = view.findViewById(R.id.purpose_desc);
        sceneDesc = view.findViewById(R.id.scene_desc);
        statisticDesc = view.findViewById(R.id.statistic_desc);
        contentDesc = view.findViewById(R.id.content_desc);
        statisticDivider = view.findViewById(R.id.statistic_divider);
        contentArea = view.findViewById(R.id.content_area);
        HwAdvancedCardView backgroundView = view.findViewById(R.id.background_view);
        initIcons(view);
        // Both handlers capture local views. The period menu anchors on the head view, and the
        // pick window sizes itself to the card background width.
        detailHeadView.setOnClickListener(v -> onPeriodAreaClick(detailHeadView, v));
        contentArea.setOnClickListener(v -> onContentAreaClick(resId, backgroundView, view, v));
    }

    /**
     * Returns false when the link is not BUS_CARD_RECORD_ACTIVITY, when there are no params, or
     * when the card found by appletAid exists with the same cardNo. A missing cardNo or appletAid
     * key throws JSONException, which is logged and also yields true, so such a link is sent to
     * the empty page.
     */
    public static boolean isInvalidTransportRecord(String url, JSONObject jsonObject) {
        if (!BUS_CARD_RECORD_ACTIVITY.equals(url)) {
            return false;
        }
        if (jsonObject == null) {
            return false;
        }
        try {
            String cardNo = jsonObject.getString("cardNo");
            String appletAid = jsonObject.getString("appletAid");
            TACardInfo connCard = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardInfoByAid(appletAid);
            if (connCard != null && TextUtils.equals(cardNo, connCard.getCardNo())) {
                return false;
            }
        } catch (JSONException e) {
            LogC.e(TAG, "isInvalidTransportationRecord JSONException.");
        }
        return true;
    }

    /**
     * Rejects the jump when child mode, guest mode (not logged in) or elder mode is active and the
     * content does not declare support for it. The checks run in that order and the first failure
     * returns.
     */
    public static boolean isModeSupported(Activity activity, CollectedPersonalJumpContent data) {
        if (AccountComonUtil.isChildMode() && !data.isSupportChildMode()) {
            LogC.i(TAG, "isModeSupport, now child mode, item not support");
            return false;
        }
        if (!AccountManager.getInstance().isAccountLogin(activity) && !data.isSupportGuestMode()) {
            LogC.i(TAG, "isModeSupport, now tourist mode, item not support");
            return false;
        }
        if (ElderModeUtil.isElderMode() && !data.isSupportOldAgeMode()) {
            LogC.i(TAG, "isModeSupport, now elder mode, item not support");
            return false;
        }
        return true;
    }

    /**
     * Matches only beans in the IDENTITY group with the account-info type. These beans bypass
     * jumpToTarget and go to jumpToSpecialPage.
     */
    public static boolean isHuaweiAccountBean(CollectedPersonalInfoBean bean) {
        return bean.getGroup() == Group.IDENTITY.getValue()
                && bean.getType() == Type.IDENTITY_HUAWEI_ACCOUNT_INFO.getValue();
    }

    /**
     * Opens the account settings screen by action for a result. It targets the first package when
     * that package is installed and the second otherwise. Start failures are logged, and beans of
     * any other type do nothing here.
     */
    public static void jumpToSpecialPage(CollectedPersonalInfoBean bean, Activity activity) {
        if (bean.getType() == Type.IDENTITY_HUAWEI_ACCOUNT_INFO.getValue()) {
            LogC.i(TAG, "jumpToSpecialPage, account");
            try {
                Intent intent = new Intent();
                intent.setAction("com.huawei.hwid.ACTION_MAIN_SETTINGS");
                if (PackageUtil.isPackageInstalled(activity, "com.huawei.hms")) {
                    ActivityUtil.setPackage(intent, "com.huawei.hms");
                } else {
                    ActivityUtil.setPackage(intent, "com.huawei.hwid");
                }
                intent.putExtra("channel", 20000006);
                intent.putExtra("showLogout", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivityForResult(activity, intent, 39032);
            } catch (ActivityNotFoundException | SecurityException ex) {
                LogC.i(TAG, "jumpToSpecialPage exception");
            }
        }
    }

    /**
     * Resolves a jump for one content item. An empty linkName or linkUrl returns silently, a
     * closed extended service shows the open-service dialog, and an unsupported user mode shows a
     * toast. When linkParam is set, it is parsed as JSON and becomes intent extras. Malformed JSON
     * or an unknown class name propagates to the caller.
     */
    public static void jumpToTarget(Activity activity, CollectedPersonalJumpContent data)
            throws JSONException, ClassNotFoundException {
        int linkType = data.getLinkType();
        String linkName = data.getLinkName();
        String linkUrl = data.getLinkUrl();
        String dicName = data.getDicName();
        String linkParam = data.getLinkParam();
        LogC.i(TAG, "jumpToTarget linkType:" + linkType + ", linkName:" + linkName + ", dicName:" + dicName);
        LogC.d(TAG, "jumpToTarget linkUrl:" + linkUrl);
        if (TextUtils.isEmpty(linkName) || TextUtils.isEmpty(linkUrl)) {
            LogC.i(TAG, "jumpToTarget, param empty");
            return;
        }
        if (!ExtendServiceUtil.getInstance(activity).isServiceOpen() && data.isExtendService()) {
            LogC.w(TAG, "jumpToTarget, extends service close, this jump need extends service");
            BasicServiceEnableControlUtil.getInstance().showOpenServiceDialog(activity, "wallet_extend_service_open_state");
            return;
        }
        if (!isModeSupported(activity, data)) {
            showToastOnUiThread(activity, activity.getString(R.string.wb_child_account_hcard_unsupport_tips));
            return;
        }
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(linkParam)) {
            LogC.i(TAG, "jumpToTarget, has param");
            jsonObject = new JSONObject(linkParam);
        }
        // The replacement value is a class name, which fits link type 1, where linkUrl is loaded
        // with Class.forName.
        if (isInvalidTransportRecord(linkUrl, jsonObject)) {
            LogC.i(TAG, "jumpToTarget isInvalidTransportationRecord.");
            linkUrl = EMPTY_ACTIVITY;
        }
        // Type 1 starts linkUrl as an activity class with key_title set to linkName. Type 2 sends
        // a VIEW intent for the URI in a new task. Type 3 opens the web view with linkName as its
        // title and JS interfaces loaded by reflection.
        if (linkType == 1) {
            Class targetClass = Class.forName(linkUrl);
            SafeIntent intent = new SafeIntent(new Intent(activity, targetClass));
            intent.putExtra("key_title", linkName);
            SafeStartActivityUtil.startActivity(activity, putJsonExtras(intent, jsonObject));
        } else if (linkType == 2) {
            SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(linkUrl)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivityWithTag(activity, putJsonExtras(intent, jsonObject),
                    "CollectedPersonalInfo");
        } else if (linkType == 3) {
            WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
            webViewIntentData.setUrl(linkUrl);
            webViewIntentData.setTitle(linkName);
            webViewIntentData.setCanGoBack(true);
            webViewIntentData.setBkgNeedAdapterDarkTheme(true);
            webViewIntentData.addJsInterfaces(loadJsInterfaces(data.getJsInterfaceClassNames(),
                    WalletWebViewIntentData.class.getClassLoader()));
            if (!TextUtils.isEmpty(dicName)) {
                webViewIntentData.setBizName(dicName);
            }
            WalletWebViewActivity.startWebView(activity, webViewIntentData);
        } else {
            LogC.w(TAG, "invalid jump type");
        }
    }

    /**
     * Shows a long toast. When the toast exposes a default view, its message text is resized to
     * TOAST_TEXT_SIZE dp converted to pixels.
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        LinearLayout msgLayout = (LinearLayout) toast.getView();
        if (msgLayout != null) {
            TextView tv = msgLayout.findViewById(android.R.id.message);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.dp2px(context, TOAST_TEXT_SIZE));
        }
        toast.show();
    }

    /**
     * Wraps showToast in UIUtil.runOnUiThread so that the toast is posted through the UI thread
     * helper.
     */
    public static void showToastOnUiThread(Context context, String msg) {
        UIUtil.runOnUiThread(() -> showToast(context, msg));
    }

    /**
     * Stores the list, then picks one of two layouts. With no records, the purpose, scene and
     * content rows are hidden and the statistic row says nothing was collected. Otherwise all rows
     * show, with purposes and scenes deduplicated. For example, three beans with a
     * statisticShowType other than 0 pass 3 to the plural count string.
     */
    private void updateView(List<CollectedPersonalInfoBean> beans) {
        LogC.i(TAG, "updateView size:" + (beans == null ? 0 : beans.size()));
        this.beans = beans;
        if (ListUtils.isEmpty(beans)) {
            purposeDesc.setVisibility(View.GONE);
            sceneDesc.setVisibility(View.GONE);
            statisticDesc.setText(R.string.hw_wallet_personal_info_not_collected);
            statisticDivider.setVisibility(View.INVISIBLE);
            contentArea.setVisibility(View.GONE);
        } else {
            purposeDesc.setVisibility(View.VISIBLE);
            sceneDesc.setVisibility(View.VISIBLE);
            statisticDivider.setVisibility(View.VISIBLE);
            contentArea.setVisibility(View.VISIBLE);
            purposeDesc.setText(buildPurposeText(beans));
            sceneDesc.setText(buildSceneText(beans));
            if (statisticShowType == 0) {
                statisticDesc.setText(R.string.hw_wallet_personal_info_collected);
            } else {
                statisticDesc.setText(getResources().getQuantityString(
                        R.plurals.hw_wallet_personal_info_collected_with_num, beans.size(), beans.size()));
            }
            // contentShowType 1 hides the content area again. The SYSTEM_DATA group gets a
            // go-to-settings hint in the secondary color, and other groups get a click-to-view
            // hint.
            if (contentShowType == 1) {
                statisticDivider.setVisibility(View.INVISIBLE);
                contentArea.setVisibility(View.GONE);
            } else if (group == Group.SYSTEM_DATA) {
                contentDesc.setTextColor(getResources().getColor(R.color.text_color_secondary));
                contentDesc.setText(R.string.hw_wallet_personal_goto_setting);
            } else {
                contentDesc.setText(R.string.huaweicard_common_click_and_view);
            }
        }
    }

    /**
     * Keeps the first bean for each jump target, in input order. The key is a SHA hash of
     * linkName, linkUrl and linkParam concatenated. Beans without content, or whose content is not
     * a jump, are dropped entirely. beans must not be null, and each key lookup scans the list
     * linearly.
     */
    public static List<CollectedPersonalInfoBean> removeDuplicateBeans(List<CollectedPersonalInfoBean> beans) {
        List<CollectedPersonalInfoBean> results = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (CollectedPersonalInfoBean bean : beans) {
            if (bean.getContent() != null && bean.getContent().getData() instanceof CollectedPersonalJumpContent) {
                CollectedPersonalJumpContent data = (CollectedPersonalJumpContent) bean.getContent().getData();
                String key = SHA.b(data.getLinkName() + data.getLinkUrl() + data.getLinkParam());
                if (!keys.contains(key)) {
                    keys.add(key);
                    results.add(bean);
                }
            }
        }
        return results;
    }

    public List<CollectedPersonalInfoBean> getBeans() {
        return beans;
    }

    /**
     * Collects distinct purposes in first-seen order, with null counted as one value. The joined
     * text is inserted into the localized prefix format, and Locale.ROOT keeps formatting
     * independent of the device locale.
     */
    public final String buildPurposeText(List<CollectedPersonalInfoBean> beans) {
        List<String> purposes = new ArrayList<>();
        for (CollectedPersonalInfoBean bean : beans) {
            String purpose = bean.getPurpose();
            if (!purposes.contains(purpose)) {
                purposes.add(purpose);
            }
        }
        String format = mContext.getResources()
                .getString(R.string.hw_wallet_personal_usage_purpose_prefix);
        return String.format(Locale.ROOT, format, joinWithSeparator(purposes));
    }

    /**
     * Collects distinct scenes in first-seen order, as buildPurposeText does, and returns the
     * joined text without a prefix.
     */
    public final String buildSceneText(List<CollectedPersonalInfoBean> beans) {
        List<String> scenes = new ArrayList<>();
        for (CollectedPersonalInfoBean bean : beans) {
            String scene = bean.getScene();
            if (!scenes.contains(scene)) {
                scenes.add(scene);
            }
        }
        return joinWithSeparator(scenes).toString();
    }

    /**
     * Joins items with a full-width semicolon and no trailing separator. ["A","B","C"] gives
     * A；B；C, and an empty list gives an empty buffer.
     */
    public final StringBuffer joinWithSeparator(List<String> datas) {
        StringBuffer result = new StringBuffer();
        for (int ii = 0; ii < datas.size(); ii++) {
            result.append(datas.get(ii));
            if (ii != datas.size() - 1) {
                result.append("；");
            }
        }
        return result;
    }

    /**
     * Drops beans with null or non-jump content and routes account-info beans to
     * jumpToSpecialPage. All other beans go to jumpToTarget, and JSON or class-loading failures
     * are logged rather than rethrown.
     */
    public void jumpToPage(CollectedPersonalInfoBean bean) {
        if (bean == null || bean.getContent() == null || bean.getContent().getData() == null) {
            LogC.i(TAG, "jumpToPage, data is null");
            return;
        }
        Object content = bean.getContent().getData();
        if (!(content instanceof CollectedPersonalJumpContent)) {
            LogC.i(TAG, "jumpToPage, invalid content type");
            return;
        }
        if (isHuaweiAccountBean(bean)) {
            jumpToSpecialPage(bean, this);
            return;
        }
        try {
            jumpToTarget(this, (CollectedPersonalJumpContent) content);
        } catch (JSONException e) {
            LogC.i(TAG, "jumpToTarget, exception");
        } catch (ClassNotFoundException e) {
            LogC.i(TAG, "jumpToTarget, exception");
        }
    }

    /**
     * Reloads the data for the picked period; the item id is one of the PERIOD_ constants added in
     * onPeriodAreaClick. Returning true marks the click as consumed.
     */
    @HAInstrumented
    public final boolean onPeriodMenuItemClick(MenuItem item) {
        updateData(item.getItemId());
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    /**
     * Builds a new popup anchored on the head on every tap, with three period items whose labels
     * take 7, 3 and 1 as format arguments. The listener is set right after show, before any item
     * can be picked.
     */
    @HAInstrumented
    public final void onPeriodAreaClick(View detailHeadView, View view) {
        LogC.i(TAG, "period area click");
        PopupMenu pickPeriodMenu = new PopupMenu(this, detailHeadView);
        Menu menu = pickPeriodMenu.getMenu();
        menu.add(Menu.NONE, PERIOD_7_DAYS, Menu.NONE,
                mContext.getString(R.string.hw_wallet_personal_7_days, 7));
        menu.add(Menu.NONE, PERIOD_3_MONTHS, Menu.NONE,
                mContext.getString(R.string.hw_wallet_personal_3_months, 3));
        menu.add(Menu.NONE, PERIOD_1_YEAR, Menu.NONE,
                mContext.getString(R.string.hw_wallet_personal_1_year, 1));
        pickPeriodMenu.show();
        pickPeriodMenu.setOnMenuItemClickListener(this::onPeriodMenuItemClick);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Handles a content-area tap. Repeated taps on the same view are ignored, and so are taps in
     * the SYSTEM_DATA group. Type 3 opens the aggregation page with the same res_id. Every exit
     * path reports the click to the analytics hook.
     */
    @HAInstrumented
    public final void onContentAreaClick(int resId, HwAdvancedCardView backgroundView, View headView, View view) {
        LogC.i(TAG, "content area click");
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.i(TAG, "skip double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (group == Group.SYSTEM_DATA) {
            LogC.i(TAG, "skip not support click item");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (contentShowType == 3) {
            SafeIntent intent = new SafeIntent(new Intent(this, CollectedPersonalInfoAggregationActivity.class));
            intent.putExtra("res_id", resId);
            SafeStartActivityUtil.startActivity(this, intent);
        }
        // This is a separate if rather than an else branch; with type 3 it is false, so only the
        // aggregation page opens.
        if (contentShowType == 2) {
            List<CollectedPersonalInfoBean> beans = removeDuplicateBeans(getBeans());
            if (ListUtils.isEmpty(beans)) {
                LogC.w(TAG, "no data, not jump");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // With one target the page jumps directly. With several, the pick window is sized to
            // the card background and placed 16 dp from the bottom-left of the root view.
            if (beans.size() == 1) {
                jumpToPage(beans.get(0));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            CollectedPersonalInfoContentPickWindow window =
                    new CollectedPersonalInfoContentPickWindow(this, beans, backgroundView.getWidth());
            window.showAtLocation(headView, Gravity.BOTTOM | Gravity.LEFT,
                    UiUtil.dp2px(this, 16.0f), UiUtil.dp2px(this, 16.0f));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Tints all five row icons with one color, using the dark-mode color resource when dark mode
     * is on and the secondary home color otherwise.
     */
    public final void initIcons(View view) {
        HwImageView periodIcon = view.findViewById(R.id.select_period_icon);
        HwImageView purposeIcon = view.findViewById(R.id.purpose_icon);
        HwImageView sceneIcon = view.findViewById(R.id.scene_icon);
        HwImageView statisticIcon = view.findViewById(R.id.statistic_icon);
        HwImageView contentIcon = view.findViewById(R.id.content_icon);
        boolean isDarkTheme = BaseActionBarUtil.isDarkMode(this);
        int color = getResources().getColor(R.color.home_secondary_color);
        if (isDarkTheme) {
            color = getResources().getColor(R.color.color_99FFFFFF);
        }
        periodIcon.setImageDrawable(ImageUtil.getTintedDrawable(this,
                R.drawable.collected_personal_info_select_period_icon, color));
        purposeIcon.setImageDrawable(ImageUtil.getTintedDrawable(this,
                R.drawable.collected_personal_info_purpose_icon, color));
        sceneIcon.setImageDrawable(ImageUtil.getTintedDrawable(this,
                R.drawable.collected_personal_info_scene_icon, color));
        statisticIcon.setImageDrawable(ImageUtil.getTintedDrawable(this,
                R.drawable.collected_personal_info_statistic_icon, color));
        contentIcon.setImageDrawable(ImageUtil.getTintedDrawable(this,
                R.drawable.collected_personal_info_content_icon, color));
    }

    /**
     * Maps a period id to its label and to the matching operator query for the current group and
     * type. Ids other than the three-month and one-year values fall back to the last week. group
     * and type must already be set by initView, and the result goes straight to updateView.
     */
    public void updateData(int day) {
        LogC.i(TAG, "update data:" + day);
        List<CollectedPersonalInfoBean> beans;
        if (day == PERIOD_3_MONTHS) {
            periodDesc.setText(mContext.getString(
                    R.string.hw_wallet_personal_3_months, 3));
            beans = CollectedPersonalInfoOperator.getInstance().queryDataLastThreeMonths(group.getValue(), type.getValue());
        } else if (day == PERIOD_1_YEAR) {
            periodDesc.setText(mContext.getString(
                    R.string.hw_wallet_personal_1_year, 1));
            beans = CollectedPersonalInfoOperator.getInstance().queryDataLastYear(group.getValue(), type.getValue());
        } else {
            periodDesc.setText(mContext.getString(
                    R.string.hw_wallet_personal_7_days, 7));
            beans = CollectedPersonalInfoOperator.getInstance().queryDataLastWeek(group.getValue(), type.getValue());
        }
        LogC.d(TAG, "updateData:" + new Gson().toJson(beans));
        updateView(beans);
    }

    /**
     * setContentView and initView bind the views and read the intent options before
     * updateData(PERIOD_7_DAYS) fills them. A page-view event is reported afterwards.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        UiUtil.setImmersive(this, false);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_collected_personal_info_detail, null);
        setContentView(view);
        initView(view);
        updateData(PERIOD_7_DAYS);
        CollectedPersonalInfoOperator.getInstance().reportEvent("wallet_personalInfo_management_001",
                "wallet_personalInfo_management_001002", "", "");
    }
}
