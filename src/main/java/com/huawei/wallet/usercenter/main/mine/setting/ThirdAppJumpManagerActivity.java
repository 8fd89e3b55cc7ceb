/*
 * Lists installed apps the wallet has jumped to, sorted by name, and lets the user open a per-app
 * removal screen. queryThirdAppNames turns the stored package list into ThirdAppBean entries,
 * drops uninstalled packages and sorts them with compareBeans. initView builds ThirdAppNameAdapter
 * over a copy of that list. On every resume after the first, onResume re-queries and pushes the
 * new list to the adapter, so apps removed on ThirdAppRemoveActivity disappear on return. The
 * minimal-entry flag is read once and passed on to the removal screen.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ThirdAppJumpManager activity
 *
 */
public class ThirdAppJumpManagerActivity extends BaseWalletActivity {
    public static final String TAG = ThirdAppJumpManagerActivity.class.getSimpleName();

    public ListView appList;

    /**
     * Installed apps only, in sorted order; item clicks index into this list, so it must match the
     * adapter's copy.
     */
    public List<ThirdAppBean> thirdAppBeans = new ArrayList<>();

    /**
     * Raw package list as stored, including apps that are no longer installed.
     */
    public List<String> pkgNames = new ArrayList<>();

    public LinearLayout noAppView;

    /**
     * Lets onResume skip its first call, since onCreate has just loaded the list.
     */
    public boolean firstResume = true;

    public ThirdAppNameAdapter nameAdapter;

    /**
     * Set from the launch extra; narrows the wrapper margins here and is forwarded to the removal
     * screen.
     */
    public boolean fromMinimal = false;

    private void initView() {
        showHead(getResources().getString(R.string.third_app_jump_management));
        appList = (ListView) findViewById(R.id.has_jumped_third_app_list);
        // The query runs before the adapter is built because the adapter copies the list when
        // constructed.
        queryThirdAppNames();
        SafeIntent intent = new SafeIntent(getIntent());
        fromMinimal = intent.getBooleanExtra("isFromMinimalActivity", false);
        nameAdapter = new ThirdAppNameAdapter(getApplicationContext(), thirdAppBeans);
        appList.setAdapter(nameAdapter);
        appList.setClickable(true);
        appList.setOnItemClickListener((adapterView, view, i, l) -> onItemClick(adapterView, view, i, l));
        noAppView = (LinearLayout) findViewById(R.id.jumped_third_no_app);
        // With no apps, the empty-state view replaces the list.
        if (ListUtils.isEmpty(thirdAppBeans)) {
            noAppView.setVisibility(View.VISIBLE);
            appList.setVisibility(View.GONE);
        }
        updateWrapperPadding();
    }

    /**
     * Only for the minimal entry point: adds 12 dp horizontal margins to the wrapper.
     */
    private void updateWrapperPadding() {
        if (!fromMinimal) {
            return;
        }
        View wrapper = findViewById(R.id.jumped_third_app_wrapper);
        int padding = UiUtil.dipToPx(this, 12.0f);
        ViewUtil.setMarginHorizontal(wrapper, padding, padding);
    }

    @HAInstrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Sends the tapped app's name and package to the removal screen; position i maps into
        // thirdAppBeans because the adapter holds a copy in the same order.
        Intent intent = new Intent();
        intent.putExtra("app_name", thirdAppBeans.get(i).appName);
        intent.putExtra("package_name", thirdAppBeans.get(i).packageName);
        intent.putExtra("isFromMinimalActivity", fromMinimal);
        intent.setClass(this, ThirdAppRemoveActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    // Names starting with a Latin letter are placed after names starting with a Chinese character.
    public static int compareBeans(ThirdAppBean bean1, ThirdAppBean bean2) {
        String name1 = bean1.appName;
        String name2 = bean2.appName;
        // Only the first character is tested, and only a Latin letter against a character in the
        // common CJK ideograph range.
        if (name1.substring(0, 1).matches("[a-zA-Z]+") && name2.substring(0, 1).matches(
            "[\\u4e00-\\u9fa5]+")) {
            return 1;
        }
        if (name2.substring(0, 1).matches("[a-zA-Z]+") && name1.substring(0, 1).matches(
            "[\\u4e00-\\u9fa5]+")) {
            return -1;
        }
        // Every other pairing, such as two Latin names or a digit-led name, is ordered by a
        // Chinese-locale collator.
        return Collator.getInstance(Locale.CHINA).compare(name1, name2);
    }

    public final void queryThirdAppNames() {
        LogC.info(TAG, "queryThirdAppNames start");
        pkgNames = ActivityUtil.getJumpedThirdAppPackages();
        // Cleared on each run so repeated queries from onResume do not duplicate rows.
        thirdAppBeans.clear();
        LogC.info(TAG, "queryThirdAppNames start thirdAppPkgNames size = " + pkgNames.size());
        StringBuilder stringBuilder = new StringBuilder();
        for (String pkgName : pkgNames) {
            // Packages that are no longer installed are skipped here but stay in pkgNames.
            if (!PackageUtil.isAppInstalled(getApplicationContext(), pkgName)) {
                LogC.info(TAG, "queryThirdAppNames not install for " + pkgName);
                continue;
            }
            String appName = ActivityUtil.getAppName(getApplicationContext(), pkgName);
            ThirdAppBean thirdAppBean = new ThirdAppBean();
            thirdAppBean.packageName = pkgName;
            thirdAppBean.appName = appName;
            thirdAppBeans.add(thirdAppBean);
            // Each kept package is appended with a trailing bar, so packages a and b give "a|b|".
            stringBuilder.append(pkgName).append("|");
        }
        // Reports only when at least one app was kept, after dropping the last bar: "a|b|" becomes
        // "a|b".
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            ActivityUtil.report("ThridAppList", stringBuilder.substring(0, stringBuilder.length() - 1));
        }
        thirdAppBeans.sort((bean1, bean2) -> compareBeans(bean1, bean2));
        LogC.info(TAG, "queryThirdAppNames start thirdAppNames size = " + thirdAppBeans.size());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // After the base handling, the root layout is re-adjusted for orientation only when the
        // resource flag allows it.
        super.onConfigurationChanged(configuration);
        dealDXDCloseOrientation();
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adjustOrientationLayout(this, (ViewGroup) findViewById(R.id.activity_more_setting_rootview), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.huawei.pay.ui.util.UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.activity_third_app_jump_manager);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from the removal screen, reload the list.
        if (!firstResume) {
            queryThirdAppNames();
            if (ListUtils.isEmpty(thirdAppBeans)) {
                noAppView.setVisibility(View.VISIBLE);
                appList.setVisibility(View.GONE);
            } else {
                // The adapter keeps its own copy, so it only sees the reloaded list through
                // updateItems.
                nameAdapter.updateItems(thirdAppBeans);
            }
        }
        firstResume = false;
    }

    /**
     * third app bean class.
     *
     */
    public class ThirdAppBean {
        public String packageName;

        public String appName;

        /**
         * Private, so only the enclosing activity creates beans.
         */
        private ThirdAppBean() {
        }
    }

    /**
     * Adapter with a single row type over its own copy of the beans; each row shows the app name
     * in a PreferenceView.
     */
    public class ThirdAppNameAdapter extends BaseAdapter {
        public static final String TAG = "ThirdAppJumpAdapter";

        public Context context;

        public List<ThirdAppBean> items;

        public ThirdAppNameAdapter(Context context, List<ThirdAppBean> beans) {
            LogC.debug(TAG, "LoanListAdapterNew", false);
            this.context = context;
            // Because this is a copy, later changes to the activity's list do not reach the
            // adapter until updateItems is called.
            this.items = new ArrayList<>(beans);
        }

        public void updateItems(List<ThirdAppBean> beans) {
            this.items = new ArrayList<>(beans);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            LogC.verbose(TAG, "getCount =" + items.size());
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            LogC.debug(TAG, "getItem position=" + position, false);
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            LogC.debug(TAG, "getItemId position=" + position, false);
            // Row ids are positions, so they change when the list is reloaded.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            LogC.verbose(TAG, "getItemViewType type");
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogC.info(TAG, "RefreshNotWork ThirdAppNameAdapter getView position = " + position);
            View view = convertView;
            ViewHolder viewHolder;
            // Rows are inflated once and reused through a holder stored in the view tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_third_app_name, null,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (PreferenceView) view.findViewById(R.id.third_app_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            ThirdAppBean item = (ThirdAppBean) getItem(position);
            viewHolder.titleView.setTitle(item.appName);
            // Dark theme sets a translucent white title colour; light theme leaves the layout's
            // colour.
            if (ThemeUtil.isDarkTheme(context)) {
                LogC.info(TAG, "getDarkTheme DBFFFFFF");
                viewHolder.titleView.setTitleColor(Color.parseColor("#DBFFFFFF"));
            }
            // The last row hides its divider and every other row shows it, which also resets
            // recycled rows.
            if (position == getCount() - 1) {
                viewHolder.titleView.setDividerLineVisible(false);
            } else {
                viewHolder.titleView.setDividerLineVisible(true);
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {
            LogC.debug(TAG, "getViewTypeCount", false);
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        public class ViewHolder {
            public PreferenceView titleView;

            private ViewHolder() {
            }
        }
    }
}
