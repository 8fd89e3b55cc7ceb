/*
 * Shows a bottom-anchored dialog for picking a province, then a city, then a district, with one
 * ViewPager page and one sub-tab per level. When the dialog is created, a background query task
 * loads the province tree and hands it back through onDataCallBack. The handler then moves the
 * list onto its own thread and rebuilds the tabs from whichever chooseProvince, chooseCity and
 * chooseDistrict fields are set. The fragments call selectProvince, selectCity and selectDistrict,
 * which narrow the selection and end in finishChoosing once a level has no children.
 * setAdressDataOnShow can preselect labels, and they are resolved only after the tree is present.
 */
package com.huawei.wallet.ui.selectadress.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.selectadress.adapter.AddressListAdapter;
import com.huawei.wallet.ui.selectadress.callback.AddressCallBack;
import com.huawei.wallet.ui.selectadress.callback.AddressDataCallBack;
import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.ui.selectadress.fragment.CityFragment;
import com.huawei.wallet.ui.selectadress.fragment.DistrictFragment;
import com.huawei.wallet.ui.selectadress.fragment.ProvinceFragment;
import com.huawei.wallet.ui.selectadress.task.QueryAdressDataTask;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressView extends DialogFragment implements AddressCallBack, AddressDataCallBack {
    /**
     * Bundle key for the address path, which is passed on unchanged to QueryAdressDataTask.
     */
    public static final String SELECTADDRESS_BUNDLE_CBG_ADDRESS = "selectaddress_bundle_cbg_address";

    /**
     * Bundle key read into dicName, the first string handed to the query task.
     */
    public static final String SELECTADDRESS_BUNDLE_DISC = "selectaddress_bundle_disc";

    /**
     * Bundle key read into itemName, the second string handed to the query task.
     */
    public static final String SELECTADDRESS_BUNDLE_ITEM = "selectaddress_bundle_item";

    /**
     * Bundle key read into tipsContentShow by initData.
     */
    public static final String SELECTADDRESS_BUNDLE_TIPS_CONTENT_SHOW = "selectaddress_bundle_tips_show";

    /**
     * Dialog padding in dp. getHorizontalPadding and the bottom padding use the literal 12 rather
     * than this constant.
     */
    private static final int DIALOG_PADDING = 12;

    /**
     * Percentage of the screen width used as horizontal padding on a foldable phone in screen
     * status 1.
     */
    private static final int DIALOG_PADDING_MX = 14;

    private static final String TAG = "SelectAddressView";

    /**
     * Message code for "province list arrived". The handler compares against the literal 777, so
     * both must stay in step.
     */
    private static final int SELECTADRESS_DATA_HANDLER = 777;

    /**
     * Message code for "apply preset labels". It is sent by setAdressDataOnShow and re-sent when a
     * preset had to wait for data.
     */
    private static final int SELECTADRESS_GPS_DATA_HANDLER = 888;

    private String addressPath;

    private LoanCity chooseCity;

    private LoanDistrict chooseDistrict;

    private LoanProvince chooseProvince;

    private CityFragment mCityFragment;

    private String defutText;

    private String dicName;

    private DistrictFragment mDistrictFragment;

    private ProvinceFragment mProvinceFragment;

    private String itemName;

    private AddressListAdapter listAdapter;

    /**
     * Root of the province → city → district tree. It stays null until the first data message is
     * handled, and every label lookup starts from it.
     */
    private List<LoanProvince> mData;

    private OnAdressSelectListener mListener;

    private OnHuaweiCardAddressSelectListener huaweiCardAddressListener;

    private String tipsContentShow;

    /**
     * Root of the inflated layout, used as the dialog's content view.
     */
    private View view;

    /**
     * Page views for the current adapter. clearTabView empties this list, and a show*View method
     * refills it on every rebuild.
     */
    private List<View> views;

    private Context context;

    private ViewPager viewPager;

    private HwSubTabWidget subTabWidget;

    private FrameLayout popBg;

    /**
     * Preset label map that arrived before mData was loaded. Only one is kept, so a newer preset
     * replaces an older one, and it is replayed once after the next data message.
     */
    private Map pendingPreset;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Stores the list, rebuilds the tabs, and then replays any deferred preset. The replay
            // is sent as a new message rather than handled inline, so the default tabs are drawn
            // first and the preset is applied on the next loop pass.
            if (777 == message.what) {
                Object obj = message.obj;
                if (obj instanceof List) {
                    SelectAddressView.this.mData = (List<LoanProvince>) obj;
                }
                LogC.debugWithFlag("SelectAddressView", "adress data callback sucess", false);
                SelectAddressView.this.setTabView();
                if (SelectAddressView.this.pendingPreset != null) {
                    Message retry = Message.obtain();
                    retry.what = SelectAddressView.SELECTADRESS_GPS_DATA_HANDLER;
                    retry.obj = SelectAddressView.this.pendingPreset;
                    // Cleared before sending, so the replayed message, now finding mData filled,
                    // cannot defer itself again.
                    SelectAddressView.this.pendingPreset = null;
                    sendMessage(retry);
                }
            } else if (SelectAddressView.SELECTADRESS_GPS_DATA_HANDLER == message.what) {
                Map map = null;
                Object obj2 = message.obj;
                if (obj2 instanceof Map) {
                    map = (Map) obj2;
                }
                // A label resolves only against the province list that has already arrived. If the
                // 777 message has not been handled yet, the preset is kept and applied once the
                // list arrives.
                if (map != null && (SelectAddressView.this.mData == null || SelectAddressView.this.mData.isEmpty())) {
                    SelectAddressView.this.pendingPreset = map;
                    return;
                }
                // The three lookups must run in this order. buildCityBean searches the
                // chooseProvince just set, and buildDistrictBean searches the chooseCity just set.
                // An unknown or empty label at one level therefore leaves that level and every
                // lower one null.
                if (map == null || TextUtils.isEmpty((CharSequence) map.get("provinceLable"))) {
                    SelectAddressView.this.chooseProvince = null;
                } else {
                    SelectAddressView selectAddressView = SelectAddressView.this;
                    selectAddressView.chooseProvince = selectAddressView.buildProvinceBean((String) map.get("provinceLable"));
                }
                if (map == null || TextUtils.isEmpty((CharSequence) map.get("cityLable"))) {
                    SelectAddressView.this.chooseCity = null;
                } else {
                    SelectAddressView selectAddressView2 = SelectAddressView.this;
                    selectAddressView2.chooseCity = selectAddressView2.buildCityBean((String) map.get("cityLable"));
                }
                if (map == null || TextUtils.isEmpty((CharSequence) map.get("districtLable"))) {
                    SelectAddressView.this.chooseDistrict = null;
                } else {
                    SelectAddressView selectAddressView3 = SelectAddressView.this;
                    selectAddressView3.chooseDistrict = selectAddressView3.buildDistrictBean((String) map.get("districtLable"));
                }
                SelectAddressView.this.setTabView();
            } else {
                LogC.debugWithFlag("SelectAddressView", "handle other msg", false);
            }
        }
    };

    /**
     * Keeps the pager in step with the tabs. A tapped tab moves the pager to the same index, and
     * the page listener in initView moves the tab back when the user swipes.
     */
    private HwSubTabListener tabListener = new HwSubTabListener() {
        @Override
        public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
            if (SelectAddressView.this.viewPager != null) {
                SelectAddressView.this.viewPager.setCurrentItem(hwSubTab.getPosition());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }
    };

    /**
     * The four strings are the province, city and district labels, followed by the three
     * getValue() results joined with no separator.
     */
    public interface OnAdressSelectListener {
        void onAddressSelected(String str, String str2, String str3, String str4);
    }

    /**
     * Gives each level's label and value as separate pairs, in the order province, city, district.
     */
    public interface OnHuaweiCardAddressSelectListener {
        void onHuaweiCardAddressSelected(String str, String str2, String str3, String str4, String str5, String str6);
    }

    /**
     * Linear search of the chosen province's cities for an exact, case-sensitive label match. It
     * returns null if no province is chosen, the province has no cities, or nothing matches.
     */
    private LoanCity buildCityBean(String str) {
        LoanProvince loanProvince = this.chooseProvince;
        if (loanProvince == null) {
            return null;
        }
        List<LoanCity> children = loanProvince.getChildren();
        if (children == null || children.isEmpty()) {
            return null;
        }
        for (LoanCity loanCity : children) {
            if (str.equals(loanCity.getLabel())) {
                return loanCity;
            }
        }
        return null;
    }

    /**
     * Same search as buildCityBean, one level down, over chooseCity's districts.
     */
    private LoanDistrict buildDistrictBean(String str) {
        LoanCity loanCity = this.chooseCity;
        if (loanCity == null) {
            return null;
        }
        List<LoanDistrict> children = loanCity.getChildren();
        if (children == null || children.isEmpty()) {
            return null;
        }
        for (LoanDistrict loanDistrict : children) {
            if (str.equals(loanDistrict.getLabel())) {
                return loanDistrict;
            }
        }
        return null;
    }

    /**
     * Looks up a province by exact label in mData, returning null while the tree has not loaded
     * yet.
     */
    private LoanProvince buildProvinceBean(String str) {
        List<LoanProvince> list = this.mData;
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (LoanProvince loanProvince : this.mData) {
            if (str.equals(loanProvince.getLabel())) {
                return loanProvince;
            }
        }
        return null;
    }

    /**
     * Removes all sub-tabs and empties the page list. The list is created lazily here, so the
     * show*View methods can assume it is non-null after this call.
     */
    private void clearTabView() {
        this.subTabWidget.removeAllSubTabs();
        List<View> list = this.views;
        if (list == null) {
            this.views = new ArrayList();
        } else {
            list.clear();
        }
    }

    /**
     * The dialog is dismissed before the listeners fire. Both listeners are told when both are
     * set. Callers pass freshly constructed LoanCity or LoanDistrict objects for levels that have
     * no children, so those arguments are never null.
     */
    private void finishChoosing(LoanProvince loanProvince, LoanCity loanCity, LoanDistrict loanDistrict) {
        dismiss();
        if (this.mListener != null) {
            this.mListener.onAddressSelected(loanProvince.getLabel(), loanCity.getLabel(), loanDistrict.getLabel(), loanProvince.getValue() + loanCity.getValue() + loanDistrict.getValue());
        }
        if (this.huaweiCardAddressListener != null) {
            this.huaweiCardAddressListener.onHuaweiCardAddressSelected(loanProvince.getLabel(), loanProvince.getValue(), loanCity.getLabel(), loanCity.getValue(), loanDistrict.getLabel(), loanDistrict.getValue());
        }
    }

    /**
     * Takes 14% of the screen width when the device is a foldable phone in screen status 1, and 12
     * dp otherwise. For example, a 2200 px wide screen gives 2200 × 14 / 100 = 308 px on each
     * side.
     */
    private int getHorizontalPadding() {
        if (!WalletPhoneStateUtil.isFoldablePhone() || UiUtil.getScreenStatus(this.context) != 1) {
            return UiUtil.dpToPx(this.context, 12.0f);
        }
        return (getScreenWidth(this.context) * 14) / 100;
    }

    /**
     * Width of the current display in pixels, taken from the context's resources.
     */
    public static int getScreenWidth(Context context2) {
        return context2.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Missing keys default to an empty string. With no arguments at all, only addressPath is set,
     * and dicName and itemName stay null. The data query always starts, whether or not arguments
     * are present.
     */
    private void initData() {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.dicName = arguments.getString(SELECTADDRESS_BUNDLE_DISC, "");
            this.itemName = arguments.getString(SELECTADDRESS_BUNDLE_ITEM, "");
            this.addressPath = arguments.getString(SELECTADDRESS_BUNDLE_CBG_ADDRESS, "");
            this.tipsContentShow = arguments.getString(SELECTADDRESS_BUNDLE_TIPS_CONTENT_SHOW, "");
        } else {
            this.addressPath = "";
        }
        setAddressData();
    }

    /**
     * Must run before initData. Data can arrive as soon as the query starts, and setTabView does
     * nothing while subTabWidget is null.
     */
    private void initView() {
        if (ElderModeUtil.isElderModeActive()) {
            this.view = LayoutInflater.from(this.context).inflate(R.layout.select_address_layout_elder, null);
        } else {
            this.view = LayoutInflater.from(this.context).inflate(R.layout.select_address_layout, null);
        }
        View findViewById = this.view.findViewById(R.id.contentView);
        // The dark background is applied to the content view only. The decor window keeps the
        // DialogStyle theme.
        if (ThemeUtil.isDarkTheme(BaseCommonContext.getContext())) {
            findViewById.setBackgroundColor(BaseCommonContext.getContext().getResources().getColor(R.color.wallet_dialog_bg_dark));
        }
        this.viewPager = (ViewPager) this.view.findViewById(R.id.viewPager);
        this.popBg = (FrameLayout) this.view.findViewById(R.id.popBg);
        this.defutText = getResources().getString(R.string.paychange_loan_sign_sign_apply_adress_choose);
        this.subTabWidget = (HwSubTabWidget) this.view.findViewById(R.id.sub_tab);
        // A tap on the area around the content dismisses the dialog, in addition to
        // setCanceledOnTouchOutside.
        this.popBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                SelectAddressView.this.dismiss();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // Passes the drag offset on, so the tab indicator slides along with the page
                // during a swipe.
                if (SelectAddressView.this.subTabWidget != null) {
                    SelectAddressView.this.subTabWidget.setSubTabScrollingOffsets(i, f);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (SelectAddressView.this.subTabWidget != null) {
                    SelectAddressView.this.subTabWidget.setSubTabSelected(i);
                }
            }
        });
    }

    private void setAddressData() {
        // Runs QueryAdressDataTask on a pool thread, with this view as its callback. The result
        // comes back through onDataCallBack.
        ThreadPoolFactory.executeByType(10010, "SelectAddressView", "setAddressData", new QueryAdressDataTask(this.context, this.dicName, this.itemName, this, this.addressPath));
    }

    /**
     * Repeats the window setup from onCreateDialog so padding tracks a new screen width or fold
     * state. Unlike onCreateDialog, it also sets the height to wrap content.
     */
    private void setDialogSize() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), UiUtil.dpToPx(this.context, 12.0f) * 2);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Gravity 80 is Gravity.BOTTOM, width −1 is MATCH_PARENT and height −2 is
            // WRAP_CONTENT, so the dialog is a full-width sheet at the bottom of the screen.
            attributes.gravity = 80;
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
        }
    }

    /**
     * Picks the deepest non-null level and rebuilds every tab and page from scratch, so callers
     * only update the choose* fields and then call this method. A stale lower level must already
     * have been cleared by the caller. Otherwise, for example, a set chooseDistrict wins even when
     * chooseCity was changed.
     */
    private void setTabView() {
        if (this.subTabWidget != null) {
            clearTabView();
            if (this.chooseDistrict != null) {
                showDistrictView();
            } else if (this.chooseCity != null) {
                showCityView();
            } else if (this.chooseProvince != null) {
                showProvinceView();
            } else {
                showDefaultView();
            }
        }
    }

    /**
     * Province and city tabs show getValue(), while the fragments mark their rows by getLabel(). A
     * third "choose" tab and district page are added only when the city has districts. For
     * example, a city with 5 districts opens on page 2, and a city with none opens on page 1.
     */
    private void showCityView() {
        this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.chooseProvince.getValue(), this.tabListener, "province"), 0, false);
        this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.chooseCity.getValue(), this.tabListener, "city"), 1, false);
        if (!Util.isListEmpty(this.chooseCity.getChildren())) {
            this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.defutText, this.tabListener, "default"), 2, true);
        }
        this.mProvinceFragment = new ProvinceFragment(this.context, this.mData, this);
        this.mProvinceFragment.setSelectedLabel(this.chooseProvince.getLabel());
        this.mCityFragment = new CityFragment(this.context, this.chooseProvince.getChildren(), this);
        this.mCityFragment.setSelectedLabel(this.chooseCity.getLabel());
        if (!Util.isListEmpty(this.chooseCity.getChildren())) {
            this.mDistrictFragment = new DistrictFragment(this.context, this.chooseCity.getChildren(), this);
        }
        this.views.add(this.mProvinceFragment.getRootView());
        this.views.add(this.mCityFragment.getRootView());
        if (!Util.isListEmpty(this.chooseCity.getChildren())) {
            this.views.add(this.mDistrictFragment.getRootView());
        }
        this.listAdapter = new AddressListAdapter(this.views);
        this.viewPager.setAdapter(this.listAdapter);
        this.viewPager.setCurrentItem(Util.isListEmpty(this.chooseCity.getChildren()) ? 1 : 2);
    }

    /**
     * Only the province page, under a single "choose" tab. It is used before any province is
     * picked or when every selection has been cleared.
     */
    private void showDefaultView() {
        this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.defutText, this.tabListener, "default"), 0, true);
        this.mProvinceFragment = new ProvinceFragment(this.context, this.mData, this);
        this.views.add(this.mProvinceFragment.getRootView());
        this.listAdapter = new AddressListAdapter(this.views);
        this.viewPager.setAdapter(this.listAdapter);
        this.viewPager.setCurrentItem(0);
    }

    /**
     * Needs chooseProvince and chooseDistrict to be non-null as well. setTabView only reaches this
     * method when chooseDistrict is set, and it opens on the district page with that district
     * marked.
     */
    private void showDistrictView() {
        HwSubTabWidget hwSubTabWidget = this.subTabWidget;
        if (hwSubTabWidget != null && this.chooseCity != null) {
            hwSubTabWidget.addSubTab(hwSubTabWidget.newSubTab(this.chooseProvince.getValue(), this.tabListener, "province"), 0, false);
            this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.chooseCity.getValue(), this.tabListener, "city"), 1, false);
            this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.chooseDistrict.getValue(), this.tabListener, "district"), 2, true);
            this.mProvinceFragment = new ProvinceFragment(this.context, this.mData, this);
            this.mProvinceFragment.setSelectedLabel(this.chooseProvince.getLabel());
            this.mCityFragment = new CityFragment(this.context, this.chooseProvince.getChildren(), this);
            this.mCityFragment.setSelectedLabel(this.chooseCity.getLabel());
            this.mDistrictFragment = new DistrictFragment(this.context, this.chooseCity.getChildren(), this);
            this.mDistrictFragment.setSelectedLabel(this.chooseDistrict.getLabel());
            this.views.add(this.mProvinceFragment.getRootView());
            this.views.add(this.mCityFragment.getRootView());
            this.views.add(this.mDistrictFragment.getRootView());
            this.listAdapter = new AddressListAdapter(this.views);
            this.viewPager.setAdapter(this.listAdapter);
            this.viewPager.setCurrentItem(2);
        }
    }

    /**
     * With cities, there are two pages and the view opens on the city page. Without cities, there
     * is one page. The index expression gives 1 ^ 0 = 1 when cities exist and 1 ^ 1 = 0 when they
     * don't.
     */
    private void showProvinceView() {
        this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.chooseProvince.getValue(), this.tabListener, "province"), 0, false);
        if (!Util.isListEmpty(this.chooseProvince.getChildren())) {
            this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(this.defutText, this.tabListener, "default"), 1, true);
        }
        this.mProvinceFragment = new ProvinceFragment(this.context, this.mData, this);
        this.mProvinceFragment.setSelectedLabel(this.chooseProvince.getLabel());
        if (!Util.isListEmpty(this.chooseProvince.getChildren())) {
            this.mCityFragment = new CityFragment(this.context, this.chooseProvince.getChildren(), this);
        }
        this.views.add(this.mProvinceFragment.getRootView());
        if (!Util.isListEmpty(this.chooseProvince.getChildren())) {
            this.views.add(this.mCityFragment.getRootView());
        }
        this.listAdapter = new AddressListAdapter(this.views);
        this.viewPager.setAdapter(this.listAdapter);
        this.viewPager.setCurrentItem(1 ^ (Util.isListEmpty(this.chooseProvince.getChildren()) ? 1 : 0));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setDialogSize();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.context = getActivity();
        initView();
        initData();
        Dialog dialog = new Dialog(this.context, R.style.DialogStyle);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(this.view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom padding is twice 12 dp, or 24 dp. The same values are applied again in
        // setDialogSize on configuration changes.
        window.getDecorView().setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), UiUtil.dpToPx(this.context, 12.0f) * 2);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 80;
        attributes.width = -1;
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    public void onDataCallBack(List<LoanProvince> list) {
        if (list != null) {
            Message obtain = Message.obtain();
            obtain.what = 777;
            obtain.obj = list;
            this.handler.sendMessage(obtain);
        }
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        FragmentInstrumentation.onHiddenChangedByFragment(this, z);
    }

    /**
     * Detaches both listeners, drops queued data and preset messages so none rebuild the tabs
     * later, and releases each fragment created so far. Fragments that were never built stay null
     * and are skipped.
     */
    public void onListenerDestroy() {
        if (this.mListener != null) {
            this.mListener = null;
        }
        if (this.huaweiCardAddressListener != null) {
            this.huaweiCardAddressListener = null;
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        ProvinceFragment provinceFragment = this.mProvinceFragment;
        if (provinceFragment != null) {
            provinceFragment.releaseCallBack();
        }
        CityFragment cityFragment = this.mCityFragment;
        if (cityFragment != null) {
            cityFragment.releaseCallBack();
        }
        DistrictFragment districtFragment = this.mDistrictFragment;
        if (districtFragment != null) {
            districtFragment.releaseCallBack();
        }
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view2, Bundle bundle) {
        super.onViewCreated(view2, bundle);
        FragmentInstrumentation.onViewCreatedByFragment(this, view2, bundle);
    }

    @Override
    public void selectCity(LoanCity loanCity) {
        LoanCity loanCity2;
        if (!(loanCity == null || (loanCity2 = this.chooseCity) == null || TextUtils.equals(loanCity.getLabel(), loanCity2.getLabel()))) {
            this.chooseDistrict = null;
        }
        this.chooseCity = loanCity;
        if (loanCity == null || !Util.isListEmpty(loanCity.getChildren())) {
            setTabView();
        } else {
            finishChoosing(this.chooseProvince, this.chooseCity, new LoanDistrict());
        }
    }

    @Override
    public void selectDistrict(LoanDistrict loanDistrict) {
        // A district is the last level, so any pick completes the selection. chooseProvince and
        // chooseCity are assumed to be set by the earlier steps.
        this.chooseDistrict = loanDistrict;
        finishChoosing(this.chooseProvince, this.chooseCity, loanDistrict);
    }

    @Override
    public void selectProvince(LoanProvince loanProvince) {
        LoanProvince loanProvince2;
        if (!(loanProvince == null || (loanProvince2 = this.chooseProvince) == null || TextUtils.equals(loanProvince.getLabel(), loanProvince2.getLabel()))) {
            this.chooseCity = null;
            this.chooseDistrict = null;
        }
        this.chooseProvince = loanProvince;
        if (loanProvince == null || !Util.isListEmpty(loanProvince.getChildren())) {
            setTabView();
            this.viewPager.setCurrentItem(1);
            return;
        }
        finishChoosing(this.chooseProvince, new LoanCity(), new LoanDistrict());
    }

    /**
     * Empty parts clear their level and every lower one at once. The labels themselves are
     * resolved only when the message is handled 100 ms later, and they wait in pendingPreset if
     * the province list has not loaded by then.
     */
    public void setAdressDataOnShow(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str)) {
            this.chooseProvince = null;
            this.chooseCity = null;
            this.chooseDistrict = null;
        }
        if (TextUtils.isEmpty(str2)) {
            this.chooseCity = null;
            this.chooseDistrict = null;
        }
        if (TextUtils.isEmpty(str3)) {
            this.chooseDistrict = null;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("provinceLable", str);
        hashMap.put("cityLable", str2);
        hashMap.put("districtLable", str3);
        Message obtain = Message.obtain();
        obtain.what = SELECTADRESS_GPS_DATA_HANDLER;
        obtain.obj = hashMap;
        this.handler.sendMessageDelayed(obtain, 100);
    }

    /**
     * Set before showing the dialog. finishChoosing reads it only when a selection completes.
     */
    public void setHuaweiCardAddressListener(OnHuaweiCardAddressSelectListener onHuaweiCardAddressSelectListener) {
        this.huaweiCardAddressListener = onHuaweiCardAddressSelectListener;
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, z);
    }

    /**
     * Set before showing the dialog, and cleared by onListenerDestroy.
     */
    public void setmListener(OnAdressSelectListener onAdressSelectListener) {
        this.mListener = onAdressSelectListener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }
}
