/*
 * Base fragment for the steps of the card-application form. It binds the host activity as
 * IInputInform in onAttach, takes the TA card info from it, and leaves validation, value handling
 * and view setup to subclasses through abstract methods. Dictionary results flow from
 * DiscQueryPresenter into onDicsLoaded or onDicsError, which post to messageHandler so that list
 * handling and toasts run on the handler's looper. Job lists feed a lazily built job CascaderView,
 * whose deeper levels load on demand through nextOptionQuerySvc. An address CascaderView is filled
 * from the host's province tree and preselected from location data, text edits are debounced into
 * BI reports, and saveCardInfo writes the card info to the TA manager as JSON.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.entity.LoanCity;
import com.huawei.wallet.business.huaweicard.base.entity.LoanDistrict;
import com.huawei.wallet.business.huaweicard.base.entity.LoanProvince;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.view.discvaluechoose.NewDicValueDialogHelper;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IInputInform;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaOpenCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写开卡资料的基类
 */
public abstract class BaseInputformFragment extends BaseMvpFragment implements DiscView {

    public static final String BUNDLE_ENTITY_CARD_CHECKED_KEY = "key_bundle_entity_card_checked";

    public static final String BUNDLE_ADDRESS_CODE_KEY = "key_bundle_address_code";

    public static final String BUNDLE_CITY_CODE_KEY = "key_bundle_city_code";

    public static final String BUNDLE_CITY_KEY = "key_bundle_city";

    public static final String BUNDLE_DISTRICT_KEY = "key_bundle_district";

    public static final String BUNDLE_INDUSTRY_KEY = "key_bundle_industry";

    // provinceCode
    public static final String BUNDLE_PROVINCE_CODE_KEY = "key_bundle_province_code";

    public static final String BUNDLE_JOB_KEY = "key_bundle_job";

    public static final String BUNDLE_PROVINCE_KEY = "key_bundle_province";

    public static final String BUNDLE_POSITION_KEY = "key_bundle_position";

    public static final String BUNDLE_POSITION_VALUE_KEY = "key_bundle_position_value";

    public static final String RESTORE_JOB_CASCADER_KEY = "need_resotre_job_cascader";

    public static final String RESTORE_ADDRESS_CASCADER_KEY = "need_restore_address_cascader";

    /**
     * Matches a single at sign; isValidAddressInput counts its matches and rejects any input with
     * two or more.
     */
    public static final Pattern AT_PATTERN = Pattern.compile("@");

    public static final String LOG_TAG = "BaseInputformFragment";

    /**
     * Message code for messageHandler whose obj must be a List of DicInfo; it is routed to
     * onDicListReceived.
     */
    public static final int MSG_DIC_LIST = 10000;

    /**
     * Message code whose obj must be a String; messageHandler shows it as a short toast.
     */
    public static final int MSG_ERROR = 10001;

    public static final int MAX_COMPANY_LENGTH = 30;

    public static final int MAX_CONTACT_LENGTH = 40;

    public static final int MAX_NAME_LENGTH = 30;

    public static final int MIN_ADDRESS_LENGTH = 3;

    public static final int MAX_ADDRESS_LENGTH = 28;

    public static final int MAX_ZIPCODE_LENGTH = 30;

    public static final int MAX_PHONE_LENGTH = 10;

    /**
     * 延时记录，延时时间
     */
    public static final long REPORT_DELAY_MS = 2000L;

    public static final String CARD_ERROR_CODE = "80500";

    /**
     * 是否勾选实体卡
     */
    public boolean entityCardChecked = false;

    /**
     * 延时上报类型
     */
    public DelayReportType delayReportType = null;

    /**
     * Created in addPresenters only when still null; its results come back through the DiscView
     * callbacks onDicsLoaded, onDicsLoadedWithCallback, onDicsError and loadSubDics.
     */
    public DiscQueryPresenter presenter;

    /**
     * Set from saved state in restoreCascaderState when the job cascader was showing at the time
     * the state was saved.
     */
    public boolean needRestoreJobCascader = false;

    public boolean needRestoreAddressCascader = false;

    /**
     * Updated by the show-state listener registered in ensureAddressCascader, and read by
     * onSaveInstanceState to decide what to write.
     */
    public boolean addressCascaderShown = false;

    public boolean jobCascaderShown = false;

    /**
     * 宿主 activity
     */
    public Context activityContext;

    /**
     * 输入资料的管理类
     */
    public IInputInform inform;

    /**
     * ta 开卡的资料
     */
    public TaOpenCardInfo taCardInfo;

    /**
     * Scene that dicDialogHelper was last built for; showDicDialog reuses the helper only while
     * the requested scene matches this one.
     */
    public DicScene currentDicScene;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // activityContext is cleared in onDetach, so messages that arrive after detaching are
            // dropped and never touch views or show toasts.
            if (activityContext == null) {
                return;
            }
            int what = msg.what;
            if (what == MSG_DIC_LIST) {
                Object obj = msg.obj;
                // Only the List type is checked; the elements are assumed to be DicInfo, as posted
                // by onDicsLoaded.
                if (obj instanceof List) {
                    onDicListReceived((List<DicInfo>) obj);
                } else {
                    LogHuaweiCard.info(LOG_TAG, "plz check obj class type,not list", false);
                }
            } else if (what == MSG_ERROR) {
                Object obj = msg.obj;
                if (obj instanceof String) {
                    showToast((String) obj);
                } else {
                    LogHuaweiCard.info(LOG_TAG, "plz check obj class type,not string", false);
                }
            } else {
                LogHuaweiCard.info(LOG_TAG, "nothing to deal", false);
            }
        }
    };

    /**
     * Posted with a delay by scheduleReport; it reads delayReportType when it runs, not when it
     * was posted.
     */
    public WalletRunnable reportRunnable = () -> reportDelayedInput();

    // 填写职业
    public CascaderView jobCascader;

    // 填写地址
    public CascaderView addressCascader;

    // 数据字典
    public NewDicValueDialogHelper dicDialogHelper;

    /**
     * True from the moment ensureJobCascader builds the job cascader until showDicList gives it
     * its first option list.
     */
    public boolean jobCascaderNeedsData;

    /**
     * Matched province, city and district options built from locationMap; null when the location
     * map was null or the host had no provinces when it was built.
     */
    public List<ICascaderOption> cascaderOptions;

    public Map<String, String> locationMap;

    // 是否有待应用到地址控件的定位数据
    public boolean locationPending;

    /**
     * Loads the children of a selected job level: getNextJobCategory gives the category of the
     * next level, and the selected item's dic id is used as the parent id. An empty next category
     * ends the chain by answering null.
     */
    public CascaderView.INextOptionQuerySvc nextOptionQuerySvc = new CascaderView.INextOptionQuerySvc() {
        @Override
        public void query(ICascaderOption dicInfo, CommOneCallback<List<? extends ICascaderOption>> callback) {
            // An option that is not a DicInfo gives no category to follow, so a fresh top-level
            // job query is sent instead.
            if (!(dicInfo instanceof DicInfo)) {
                LogHuaweiCard.info(LOG_TAG, "class cast error, plz check caller", false);
                presenter.queryDiscsWithCallback(createDicRequest(DicScene.JOB_SELECT), callback);
            } else {
                DicInfo curDicInfo = (DicInfo) dicInfo;
                String category = getNextJobCategory(curDicInfo.getCategory());
                if (TextUtils.isEmpty(category)) {
                    // A null answer tells the cascader there is no further level, for example
                    // after the position level.
                    callback.callback(null);
                } else {
                    presenter.queryDiscsWithCallback(createChildRequest(category, curDicInfo.getDicId()), callback);
                }
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the info fetched in onAttach and fetches again only if it is still null, so
        // subclasses can read it in initViewData.
        if (taCardInfo == null) {
            taCardInfo = inform.getOpenCardInfo();
        }
        initViewData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = context;
        // inform is used on the very next statement, so the host activity is expected to implement
        // IInputInform.
        if (context instanceof IInputInform) {
            inform = (IInputInform) context;
        }
        taCardInfo = inform.getOpenCardInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied at this point.
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        // Only the restore flags are read here; this method reopens no cascader.
        if (savedInstanceState != null) {
            restoreCascaderState(savedInstanceState);
        }
        if (inform != null) {
            // The host receives the concrete subclass's simple name, so each form step reports its
            // own name.
            inform.setTitle5(BaseInputformFragment.this.getClass().getSimpleName());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued dictionary and error messages and any pending delayed report, so none of
        // them runs after destruction.
        messageHandler.removeCallbacksAndMessages(null);
        LogHuaweiCard.info(LOG_TAG, "on destroy", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activityContext = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only true values are written; restoreCascaderState reads a missing key as false.
        if (addressCascader != null && addressCascaderShown) {
            outState.putBoolean(RESTORE_ADDRESS_CASCADER_KEY, true);
        }
        if (jobCascader != null && jobCascaderShown) {
            outState.putBoolean(RESTORE_JOB_CASCADER_KEY, true);
        }
    }


    public void setEntityCardChecked(boolean checked) {
        this.entityCardChecked = checked;
    }

    public boolean isEntityCardChecked() {
        return this.entityCardChecked;
    }

    /**
     * 初始化
     */
    public abstract void initViewData();

    /**
     * 设置证件信息
     *
     * @param userInfo 用户信息
     */
    public abstract UserInfo fillUserInfo(UserInfo userInfo);

    /**
     * 通知输入页面切换输入类型
     *
     * @param addCard   是否添加下张卡
     * @param isChecked 是否勾选
     */
    public void switchInputType(boolean addCard, boolean isChecked) {
        if (inform != null) {
            // Passes this step's own InputType, so the host knows which step asked for the switch.
            inform.switchInputType(getInputType(), addCard, isChecked);
        }
    }

    /**
     * 获取当前输入项类型
     *
     * @return 输入项类型
     */
    public abstract InputType getInputType();

    public abstract boolean isInputValid();

    /**
     * Checks the fragment's entries before the user info is built; false stops the submit.
     */
    public abstract boolean shouldShowEntityCard();

    /**
     * 获取具体的IndustryKey
     *
     * @return 具体的key
     */
    public abstract String getIndustryCategory();

    public abstract String getPositionValue();

    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public void handleSafeIntent(SafeIntent safeIntent) {

    }

    /**
     * 设置定位数据以及更新cascade控件数据
     *
     * @param province   省
     * @param city       市
     * @param county     区县
     */
    public void setLocation(String province, String city, String county) {
        // Arms applyPendingLocation. The county is stored under the district key, which is the key
        // buildCascaderOptions reads.
        locationPending = true;
        Map<String, String> locationMap = new HashMap<>();
        locationMap.put("province", province);
        locationMap.put("city", city);
        locationMap.put("district", county);
        this.locationMap = locationMap;
        // Can be null if the host has no provinces yet; applyPendingLocation then builds the
        // options again from locationMap.
        cascaderOptions = buildCascaderOptions(locationMap);
    }

    /**
     * 设置从定位后的数据更新cascade控件数据
     *
     * @param locationMap 定位数据
     */
    public void setLocationMap(Map<String, String> locationMap) {
        // Same as setLocation, but the caller supplies the map; it must use the province, city and
        // district keys.
        locationPending = true;
        this.locationMap = locationMap;
        cascaderOptions = buildCascaderOptions(locationMap);
    }

    /**
     * 根据定位结果构建对应的list数据
     *
     * @param locationMap 省，市，县区的map数据结构
     * @return 对应结果的list
     */
    public List<ICascaderOption> buildCascaderOptions(Map<String, String> locationMap) {
        // Walks the province tree one level at a time, comparing each node's value to the located
        // name by exact string equality, and stops at the first level that has no match. Example:
        // province A, city B and district C all present gives [A, B, C]; an unknown city gives
        // just [A].
        if (locationMap == null) {
            LogHuaweiCard.warn(LOG_TAG, "location data is null!", false);
            return null;
        }
        // Returning null here, rather than an empty list, is what makes applyPendingLocation try
        // the build again later.
        if (inform.getProvinces().isEmpty()) {
            return null;
        }
        List<ICascaderOption> cascadeOptionList = new ArrayList<>();
        List<LoanProvince> provinces = inform.getProvinces();
        List<LoanCity> loanCities = new ArrayList<>();
        List<LoanDistrict> loanDistricts = new ArrayList<>();
        String provinceStr = locationMap.get("province");
        String cityStr = locationMap.get("city");
        String cityCodeStr = locationMap.get("district");
        // Every matching province is added; if names repeat, the cities of the last match are the
        // ones searched next.
        for (final LoanProvince loanProvince : provinces) {
            if (TextUtils.equals(provinceStr, loanProvince.getValue())) {
                loanCities = loanProvince.getChildren();
                cascadeOptionList.add(loanProvince);
            }
        }
        // When no province matches, loanCities stays empty and an empty list, not null, is
        // returned.
        if (loanCities.isEmpty() || TextUtils.isEmpty(cityStr)) {
            return cascadeOptionList;
        }
        for (LoanCity loanCity : loanCities) {
            if (TextUtils.equals(cityStr, loanCity.getValue())) {
                loanDistricts = loanCity.getChildren();
                cascadeOptionList.add(loanCity);
            }
        }
        // A missing district key or a city with no districts ends the path at the city level.
        if (loanDistricts.isEmpty() || TextUtils.isEmpty(cityCodeStr)) {
            return cascadeOptionList;
        }
        for (LoanDistrict loanDistrict : loanDistricts) {
            if (TextUtils.equals(cityCodeStr, loanDistrict.getValue())) {
                cascadeOptionList.add(loanDistrict);
            }
        }
        return cascadeOptionList;
    }

    /**
     * Skips null and empty parts before joining. Example: delimiter "-" with "a", "", null, "b"
     * gives "a-b"; all parts empty gives an empty string.
     */
    public String joinNonEmpty(String delimiter, String... strings) {
        List<String> nonEmpty = new ArrayList<>();
        for (String str : strings) {
            if (!TextUtils.isEmpty(str)) {
                nonEmpty.add(str);
            }
        }
        return TextUtils.join(delimiter, nonEmpty);
    }

    public void scrollToView(View view) {
        // Without a host there is nothing to scroll, so the call is ignored.
        if (inform == null) {
            return;
        }
        inform.scrollToTop(view);
    }

    public void showDicDialog(DicScene dicScene) {
        // Asking again for the scene that was last shown reuses the existing helper through show2.
        // A different scene builds a new helper, loads its dictionary category and records the
        // scene, so the next call for that scene takes the first branch.
        if (currentDicScene == dicScene) {
            dicDialogHelper.show2();
        } else {
            dicDialogHelper = new NewDicValueDialogHelper(getContext(), getDicCategory(dicScene), bankId);
            dicDialogHelper.loadDics(getDicCategory(dicScene));
            // The lambda captures the scene, so a selection is reported to onDicValueSelected with
            // the scene that opened the dialog.
            dicDialogHelper.setListener(dicInfo -> onDicSelected(dicScene, dicInfo));
            currentDicScene = dicScene;
        }
    }

    public void showCascader(DicScene dicScene, CascaderView.IOnSelectedFinishListener listener) {
        showCascaderFor(dicScene, listener, null);
    }

    private void showCascaderIfHidden(CascaderView cascaderView) {
        // Checking isShowing2 first means a list arriving while the dialog is already open does
        // not open it a second time.
        if (cascaderView != null && !cascaderView.isShowing2()) {
            cascaderView.showDialog();
        }
    }

    public final void showDicList(List<DicInfo> dicInfos, String category) {
        // Reached only from onDicListReceived with a filtered, non-empty list, so element 0
        // exists. It relies on ensureJobCascader having already created jobCascader.
        if (isCascaderCategory(category)) {
            // 首次加载时设置职业选项
            if (this.jobCascaderNeedsData) {
                // Only the first list after the cascader is built becomes its root options; later
                // lists at deeper levels are delivered through the query callbacks.
                jobCascader.setOptions(dicInfos);
                this.jobCascaderNeedsData = false;
            }

            // 设置异步加载option
            if (isJobCategory(dicInfos.get(0).getCategory())) {
                // The query service is attached again whenever a job-level list arrives, so deeper
                // levels keep loading.
                jobCascader.setNextOptionQuerySvc(nextOptionQuerySvc);
            }

            // 如果当前不显示，就显示
            showCascaderIfHidden(jobCascader);
        } else {
            // Annual income, education and resident-type lists end here; they are handled by the
            // dictionary dialog path, not by a cascader.
            LogHuaweiCard.log("this category need use dic helper dialog", false);
        }
    }

    public final boolean isCascaderCategory(String category) {
        // Accepts the configured top job category and the three deeper category names that
        // getNextJobCategory can produce; the position key is not among them.
        if (getJobCategory().equals(category)) {
            return true;
        } else if ("citicJob".equals(category)) {
            return true;
        } else if ("jobStatusa".equals(category)) {
            return true;
        } else if ("jobStatusb".equals(category)) {
            return true;
        }
        LogHuaweiCard.info(LOG_TAG, "this category: " + category + ",not use cascader", false);
        return false;
    }

    /**
     * 字典选择场景
     */
    public enum DicScene {
        /**
         * 联级选择
         */
        JOB_SELECT,

        /**
         * 地址选择
         */
        ADDRESS_SELECT,

        /**
         * 年收入选择
         */
        ANNUAL_INCOME,

        /**
         * 学历选择
         */
        EDUCATION,
        /**
         * 居住类型选择
         */
        RESIDENT_TYPE
    }

    /**
     * 输入项类型
     */
    public enum InputType {
        /**
         * 单位地址信息
         */
        COMPANY,

        /**
         * 单位详细地址
         */
        ADDRESS,

        /**
         * 紧急联系人
         */
        CONTACT,

        /**
         * 更多信息
         */
        MORE
    }

    // 延时上报event原因
    public enum DelayReportType {
        /**
         * 输入公司
         */
        INPUT_COMPANYNAME,

        /**
         * 输入单位地址
         */
        INPUT_WORKADDRESS,

        /**
         * 输入居住地址
         */
        INPUT_HOMEADDRESS,

        /**
         * 输入紧急联系人
         */
        INPUT_CONTANCT,

        /**
         * 输入紧急联系人号码
         */
        INPUT_CONTANCTNUMBER,

        /**
         * 输入邮编
         */
        INPUT_ZIPCODE,

        INPUT_PHONECODE
    }

    public final GetDicsRequest createDicRequest(DicScene dicScene) {
        // ADDRESS_SELECT, or any scene not listed below, gets a request with only the bank id set.
        GetDicsRequest dicRequest = new GetDicsRequest(bankId);
        // 工作信息
        if (DicScene.JOB_SELECT == dicScene) {
            dicRequest.setCategory(getJobCategory());
            // -1 means there is no current position; any other value is sent through setAge.
            if (inform.getCurrentPosition() != -1) {
                dicRequest.setAge(inform.getCurrentPosition());
            }
            // An empty parent id asks for the top level of the category.
            dicRequest.setParentId("");
        } else if (DicScene.ANNUAL_INCOME == dicScene) {
            dicRequest.setCategory("annualIncome");
            dicRequest.setParentId("");
        } else if (DicScene.EDUCATION == dicScene) {
            dicRequest.setCategory("education");
            dicRequest.setParentId("");
        } else if (DicScene.RESIDENT_TYPE == dicScene) {
            dicRequest.setCategory("residentType");
            dicRequest.setParentId("");
        }
        return dicRequest;
    }

    public final GetDicsRequest createChildRequest(String category, String childId) {
        // childId is the dic id of the selected parent item, so the response holds that item's
        // children in the given category.
        GetDicsRequest dicRequest = new GetDicsRequest(bankId);
        // 工作信息
        if (inform.getCurrentPosition() != -1) {
            dicRequest.setAge(inform.getCurrentPosition());
        }
        dicRequest.setCategory(category);
        dicRequest.setParentId(childId);
        return dicRequest;
    }

    public void showCascaderFor(DicScene dicScene,
                                CascaderView.IOnSelectedFinishListener listener,
                                List<? extends ICascaderOption> options) {
        List<LoanProvince> provinces;
        // 设置地址
        if (DicScene.ADDRESS_SELECT == dicScene) {
            // Each time, the options are reset to the host's full province tree. Any pending
            // location is then applied before the dialog opens.
            ensureAddressCascader();
            // 设置位置信息
            provinces = inform.getProvinces();
            addressCascader.setOptions(provinces);
            addressCascader.setCallback(listener);
            // Placed between setOptions and showDialog so that the located path is set on the
            // freshly loaded options before the dialog appears.
            applyPendingLocation();
            addressCascader.showDialog();
        } else if (DicScene.JOB_SELECT == dicScene) {
            // On first use this marks jobCascaderNeedsData, so the first job list that arrives
            // becomes the root options.
            ensureJobCascader(dicScene);
            jobCascader.setCallback(listener);
            // Opens only when not already showing, so repeated taps do not stack dialogs.
            if (!jobCascader.isShowing2()) {
                jobCascader.showDialogWithAsyncQuery();
            }
        } else if (DicScene.ANNUAL_INCOME == dicScene) {
            // 获取年收入字段
            presenter.queryDiscs(createDicRequest(dicScene));
            // These scenes only start a query. The result comes back through onDicsLoaded and
            // messageHandler to showDicList, which fills only cascader categories.
            return;
        } else if (DicScene.EDUCATION == dicScene) {
            presenter.queryDiscs(createDicRequest(dicScene));
            return;
        } else if (DicScene.RESIDENT_TYPE == dicScene) {
            presenter.queryDiscs(createDicRequest(dicScene));
            return;
        }
    }

    public final void applyPendingLocation() {
        // Applies located data at most once per setLocation or setLocationMap call.
        if (!locationPending) {
            return;
        }
        // Cleared before the null checks, so if no options can be built the location is not tried
        // again until setLocation or setLocationMap arms it once more.
        locationPending = false;
        if (cascaderOptions == null) {
            cascaderOptions = buildCascaderOptions(locationMap);
        }
        if (cascaderOptions == null) {
            return;
        }
        // addressCascader is non-null here when called from showCascaderFor, because
        // ensureAddressCascader runs first.
        addressCascader.setSelectedOptions(cascaderOptions);
    }

    public final void ensureAddressCascader() {
        if (addressCascader == null) {
            // activityContext must be non-null and a FragmentActivity, so the fragment has to be
            // attached when this runs.
            addressCascader = new CascaderView(((FragmentActivity) activityContext));
            // Next-level queries are turned off because the province options already carry their
            // cities and districts as children.
            addressCascader.setNextOptionQueryEnabled(false);
            String chooseCommon = getString(R.string.huaweicard_inputinform_choose_common);
            String entityDetail = getString(R.string.huaweicard_inputinform_edit_entity_detail);
            // The shared template is filled with the field name; Locale.ROOT keeps the formatting
            // independent of the device locale.
            addressCascader.setTitle(String.format(Locale.ROOT, chooseCommon, entityDetail));
            addressCascader.setOnShowStateChangedListener(this::setAddressCascaderShown);
        }
    }

    public final void ensureJobCascader(DicScene dicScene) {
        if (jobCascader == null) {
            jobCascader = new CascaderView(((FragmentActivity) activityContext));
            // Job levels are not preloaded; each deeper level is fetched through
            // nextOptionQuerySvc when an item is selected.
            jobCascader.setNextOptionQueryEnabled(true);
            String chooseCommon = getString(R.string.huaweicard_inputinform_choose_common);
            String entityDetail = getString(R.string.huaweicard_inputinform_word_job);
            jobCascader.setTitle(String.format(Locale.ROOT, chooseCommon, entityDetail));
            jobCascader.setNextOptionQuerySvc(nextOptionQuerySvc);
            jobCascader.setOnShowStateChangedListener(this::setJobCascaderShown);
            jobCascaderNeedsData = true;
        }
    }

    public final void setAddressCascaderShown(boolean showed) {
        this.addressCascaderShown = showed;
    }

    private void setJobCascaderShown(boolean showed) {
        this.jobCascaderShown = showed;
    }

    /**
     * Keeps only items whose status is "0". Example: statuses "0", "1" and null give a one-item
     * list; an empty input gives an empty list, never null.
     */
    public List<DicInfo> filterValidDics(List<DicInfo> data) {
        List<DicInfo> dicInfos = new ArrayList<>();
        for (DicInfo dic : data) {
            if (TextUtils.equals("0", dic.getStatus())) {
                dicInfos.add(dic);
            }
        }
        return dicInfos;
    }

    /**
     * 修改提交按钮的状态
     *
     * @param valid false 不可用
     */
    public abstract boolean setSubmitEnabled(boolean valid);

    /**
     * 设置延迟上报类型，默认2s延时上报，避免重复上报
     *
     * @param delayReportType 延时上报类型
     */
    public void scheduleReport(DelayReportType delayReportType) {
        // Debounces input reports: each call replaces the type and restarts the 2000 ms timer.
        // Example: a company-name edit at 0 s and a work-address edit at 1.5 s give a single
        // work-address report at about 3.5 s.
        this.delayReportType = delayReportType;
        if (reportRunnable != null) {
            messageHandler.removeCallbacks(reportRunnable);
            messageHandler.postDelayed(reportRunnable, REPORT_DELAY_MS);
        }
    }

    private void reportDelayedInput() {
        // Each report type maps to one BI action sent with the bank id and no extras; a null type
        // only logs.
        if (this.delayReportType == DelayReportType.INPUT_COMPANYNAME) {
            BusinessBiUtil.reportBiWithExtras(activityContext,
                    "action_applycard_companyname_input", bankId, null);
        } else if (this.delayReportType == DelayReportType.INPUT_WORKADDRESS) {
            BusinessBiUtil.reportBiWithExtras(activityContext,
                    "action_applycard_workaddress_input", bankId, null);
        } else if (this.delayReportType == DelayReportType.INPUT_HOMEADDRESS) {
            BusinessBiUtil.reportBiWithExtras(activityContext,
                    "action_applycard_homeaddress_input", bankId, null);
        } else if (this.delayReportType == DelayReportType.INPUT_CONTANCT) {
            BusinessBiUtil.reportBiWithExtras(activityContext,
                    "action_applycard_contanct_input", bankId, null);
        } else if (this.delayReportType == DelayReportType.INPUT_CONTANCTNUMBER) {
            BusinessBiUtil.reportBiWithExtras(activityContext,
                    "action_applycard_contanctnumber_input", bankId, null);
        } else if (this.delayReportType == DelayReportType.INPUT_ZIPCODE) {
            BusinessBiUtil.reportBiWithExtras(activityContext,
                    "action_applycard_zipcode_input", bankId, null);
        } else if (this.delayReportType == DelayReportType.INPUT_PHONECODE) {
            BusinessBiUtil.reportBiWithExtras(activityContext,
                    "action_applycard_phonecode_input", bankId, null);
        } else {
            LogHuaweiCard.info(LOG_TAG, "nothing to report", false);
        }
    }

    public final void restoreCascaderState(Bundle savedInstanceState) {
        // Missing keys default to false, matching onSaveInstanceState, which writes only true
        // values.
        SafeBundle bundle = new SafeBundle(savedInstanceState);
        needRestoreAddressCascader = bundle.getBoolean(RESTORE_ADDRESS_CASCADER_KEY, false);
        needRestoreJobCascader = bundle.getBoolean(RESTORE_JOB_CASCADER_KEY, false);
    }

    /**
     * 获取字典的category
     *
     * @param dicScene 字典场景
     * @return 字典对应的category
     */
    public final String getDicCategory(DicScene dicScene) {
        // Only the three dialog scenes have a category, and it is the same string that
        // createDicRequest sends for that scene. The job and address scenes get an empty string
        // and a warning.
        if (DicScene.ANNUAL_INCOME == dicScene) {
            return "annualIncome";
        } else if (DicScene.EDUCATION == dicScene) {
            return "education";
        } else if (DicScene.RESIDENT_TYPE == dicScene) {
            return "residentType";
        } else {
            LogHuaweiCard.warn(LOG_TAG, "this scene should not go this logic", false);
            return "";
        }
    }

    @Override
    public void onDicsLoadedWithCallback(GetDicsResponse response, CommOneCallback<List<? extends ICascaderOption>> callback) {
        // The cascader callback receives the filtered list on the UI thread. onDicsLoaded then
        // also posts the unfiltered list to messageHandler, so showDicList runs for the same data
        // as well.
        List<DicInfo> candidates = response.getDicInfos();
        List<DicInfo> filtered = candidates == null ? null : filterValidDics(candidates);
        ((Activity) activityContext).runOnUiThread(() -> callback.callback(filtered));
        onDicsLoaded(response);
    }

    @Override
    public void onDicsLoaded(GetDicsResponse response) {
        LogHuaweiCard.info(LOG_TAG, "GetDicsResponse success!", false);
        // A non-null response with a null or empty list does nothing and raises no error; only a
        // null response goes to the error path.
        if (response != null) {
            List<DicInfo> candidates = response.getDicInfos();
            if (candidates != null && !candidates.isEmpty()) {
                Message msg = Message.obtain();
                msg.obj = candidates;
                msg.what = MSG_DIC_LIST;
                messageHandler.sendMessage(msg);
            }
        } else {
            onDicsError("response is null!");
        }
    }

    @Override
    public void onDicsError(String errMsg) {
        LogHuaweiCard.info(LOG_TAG, "GetDicsResponse fail!", false);
        // Sent through messageHandler, so the toast is shown on the handler's looper and is
        // skipped after detach.
        Message msg = Message.obtain();
        msg.obj = errMsg;
        msg.what = MSG_ERROR;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void loadSubDics(String category, CommOneCallback<List<? extends ICascaderOption>> callback) {
        ((Activity) activityContext).runOnUiThread(() -> callback.callback(null));
        // The cascader has already been answered with null on the UI thread; the category string
        // is then passed to onDicsError, so the category is what the toast shows.
        onDicsError(category);
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new DiscQueryPresenter(this);
        }
    }

    /**
     * 填写职业Key
     *
     * @return 填写职业的Key
     */
    public final String getJobCategory() {
        // Subclasses may override the top job category; an empty value falls back to "industry".
        String category = getIndustryCategory();
        if (!TextUtils.isEmpty(category)) {
            return category;
        } else {
            return "industry";
        }
    }

    public final boolean isJobCategory(String category) {
        // Accepts the same set of categories as isCascaderCategory, but does not log a miss.
        if (getJobCategory().equals(category)) {
            return true;
        } else if ("citicJob".equals(category)) {
            return true;
        } else if ("jobStatusa".equals(category)) {
            return true;
        } else if ("jobStatusb".equals(category)) {
            return true;
        }
        return false;
    }

    /**
     * 填写职位Key
     *
     * @return 填写职位的Key
     */
    public final String getPositionKey() {
        // An empty subclass value falls back to "position" as the last category in the job chain.
        String position = getPositionValue();
        if (!TextUtils.isEmpty(position)) {
            return position;
        } else {
            return "position";
        }
    }

    private String getNextJobCategory(String category) {
        // Maps a level to the next one. From the top category, bank id "CGB" goes through the two
        // status levels, and other banks go through a single job level; both chains end at the
        // position key.
        if (TextUtils.equals(getJobCategory(), category)) {
            if (
                    TextUtils.equals("CGB", bankId)
            ) {
                return "jobStatusa";
            }
            return "citicJob";
        } else if (TextUtils.equals("citicJob", category)) {
            return getPositionKey();
        } else if (TextUtils.equals("jobStatusa", category)) {
            return "jobStatusb";
        } else if (TextUtils.equals("jobStatusb", category)) {
            return getPositionKey();
        }
        // Any other category, such as the default position key, returns empty, which
        // nextOptionQuerySvc turns into a null answer and so ends the chain.
        return "";
    }

    public final void onDicListReceived(List<DicInfo> dicInfos) {
        // Filtering happens before the non-empty check, so a list in which no item has status "0"
        // is logged and dropped.
        List<DicInfo> filtered = filterValidDics(dicInfos);
        if (!filtered.isEmpty()) {
            DicInfo first = filtered.get(0);
            showDicList(filtered, first.getCategory());
        } else {
            LogHuaweiCard.warn(LOG_TAG, "no valid list data", false);
        }
    }

    public final void onDicSelected(DicScene dicScene, DicInfo dicInfo) {
        // All three must be present; otherwise the selection is ignored and only a warning is
        // logged.
        if (dicInfo != null && dicInfo.getTransValue() != null && dicInfo.getDisplayValue() != null) {
            onDicValueSelected(dicScene, dicInfo.getTransValue(), dicInfo.getDisplayValue());
        } else {
            LogHuaweiCard.warn(LOG_TAG, "selected dic item must not be null!", false);
        }
    }

    public abstract void onDicValueSelected(DicScene scene, String transValue, String dicValue);

    public void notifyInformPage(final int type, final boolean isChecked) {
        if (inform != null) {
            // The host receives the previous checked state, and the new state is stored
            // afterwards, so the order of these two steps matters.
            inform.showInputFragment(type, this, isEntityCardChecked(), isChecked);
        }
        setEntityCardChecked(isChecked);
    }

    public boolean isValidAddressInput(Editable input, List<String> addressElements) {
        // Counts at signs first. Example: "a@b@c" has two and is rejected. "Road 5" with a
        // non-empty element list passes, since its length 6 is at least 3.
        Matcher matcher = AT_PATTERN.matcher(input.toString());
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        if (count >= 2) {
            return false;
        }
        // A null or empty element list fails validation even when the text itself is long enough.
        return addressElements != null && !addressElements.isEmpty() && input.length() >= MIN_ADDRESS_LENGTH;
    }

    public void onCleared() {
    }

    public void setErrorTip(HwErrorTipTextLayout errorLayout, boolean isInputErrorStr, String errorMsg) {
        // Sets an error only when the flag is true and never clears an error that is already
        // shown.
        if (isInputErrorStr) {
            errorLayout.setError(errorMsg);
        }
    }

    public boolean isEmptyText(String input) {
        return TextUtils.isEmpty(input);
    }

    public boolean containsDistrict(List<LoanDistrict> districtList, String distrctCode, String districtName, String cityDistrict) {
        // An entry matches if its value equals the code, the name or the city-district string; a
        // null or empty list gives false.
        if (districtList == null || districtList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < districtList.size(); i++) {
            LoanDistrict district = districtList.get(i);
            if (TextUtils.equals(distrctCode, district.getValue())
                    || TextUtils.equals(districtName, district.getValue())
                    || TextUtils.equals(cityDistrict, district.getValue())) {
                return true;
            }
        }
        return false;
    }

    public void onLocationInputChanged(ClearEditTextWithLine editText, String[] districtArr, Editable inputStr, HuaweiCardLoationManager cardLoationManager) {
        boolean isTyping = true;
        // Typing is ruled out only when the soft keyboard is hidden and the text is non-empty, so
        // empty input always triggers a query.
        if (!KeyBoardUtils.isSoftInputShown((Activity) activityContext) && !TextUtils.isEmpty(inputStr)) {
            isTyping = false;
        }
        LogHuaweiCard.debug(LOG_TAG, "typingStatus = " + isTyping + " | inputLength = " + inputStr.length(), false);
        if (isTyping) {
            queryLocation(editText, districtArr, cardLoationManager);
        }
    }

    public final void queryLocation(ClearEditTextWithLine editText, String[] districtArr, HuaweiCardLoationManager cardLoationManager) {
        LogHuaweiCard.info(LOG_TAG, "query location start", false);
        if (districtArr == null || districtArr.length == 0) {
            LogHuaweiCard.info(LOG_TAG, "invalid cityArr", false);
        } else {
            // A three-part array takes the middle element as the city code, and any other length
            // takes the first. Example: ["p", "c", "d"] gives "c", and ["x", "y"] gives "x".
            String cityCode = districtArr.length == 3 ? districtArr[1] : districtArr[0];
            cardLoationManager.loadSearchByName((Activity) activityContext, InputInformManage.getFormattedText(editText),
                    cityCode, editText);
        }
    }

    public final void showToast(String info) {
        // String concatenation turns a null message into the text "null" instead of passing null
        // to makeText.
        Toast.makeText(activityContext, "" + info, Toast.LENGTH_SHORT).show();
    }

    public void saveCardInfo() {
        // Does nothing but warn when no card info was obtained from the host.
        if (taCardInfo == null) {
            LogHuaweiCard.warn(LOG_TAG, "ta info is null,plz check code!", false);
            return;
        }
        LogHuaweiCard.info(LOG_TAG, "start save card Info", false);
        // Fills the account user id only when none is set, so an existing id is kept.
        if (TextUtils.isEmpty(taCardInfo.getUserId())) {
            String userID = AccountManager.getInstance().getUserId(getContext());
            taCardInfo.setUserId(userID);
        }
        taCardInfo.setBankId(bankId);
        // Serialized after the bank id is set, so the JSON always carries this fragment's bankId.
        String cardInfoStr = new Gson().toJson(taCardInfo);
        try {
            WalletTaManager taManager = WalletTaManager.getInstance(getContext());
            taManager.setHuaweiCardInfo(cardInfoStr);
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            LogHuaweiCard.info(LOG_TAG, "setHuaweiCardInfo exception", false);
        }
    }
}
