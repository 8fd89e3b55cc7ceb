/*
 * Shows the list of personal-information categories the wallet collects. Ten groups are built in
 * code, each with a title, a group constant and sub-items tied to a type constant, and each group
 * is handed to one DropDownTitleView from the inflated layout. onCreate applies the theme,
 * inflates and sets the layout, sets the header, binds all ten groups, and then reports a page
 * event. Each builder returns new bean objects on every call, so nothing is shared between calls
 * or cached on the activity. The DropDownTitleView and bean classes decide how the groups are
 * displayed, expanded or filled.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected personal information activity
 *
 */
public class CollectedPersonalInfoActivity extends CollectedPersonalInfoBaseActivity {
    /**
     * Log tag for this screen's lifecycle messages.
     */
    public static final String TAG = CollectedPersonalInfoActivity.class.getSimpleName();

    /**
     * Runs once per activity instance, including each recreation, so the groups are rebuilt and
     * the page event is reported again every time.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        View childView = LayoutInflater.from(this)
                .inflate(R.layout.activity_collected_personal_info, null);
        setContentView(childView);
        // The header uses the same string as the privacy settings row that opens this screen.
        showHead(R.string.hw_wallet_collected_personal_info_list);
        // Binds against childView directly rather than through the activity, so it depends only on
        // the inflated layout.
        bindTitleViews(childView);
        // The two empty trailing arguments are passed as given; the report fires after the views
        // are bound.
        CollectedPersonalInfoOperator.getInstance()
                .reportEvent("wallet_personalInfo_management_001", "wallet_personalInfo_management_001001", "", "");
    }

    /**
     * Pairs each layout view with its builder by position. The layout must contain all ten ids: a
     * missing one gives null and the setter call throws NullPointerException. To add a category,
     * add a view id, a builder and a setDropDownTitleBean line together.
     */
    private void bindTitleViews(View view) {
        DropDownTitleView basicTitleView = view.findViewById(R.id.basic_title_view);
        DropDownTitleView identityTitleView = view.findViewById(R.id.identity_title_view);
        DropDownTitleView appDataTitleView = view.findViewById(R.id.app_data_title_view);
        DropDownTitleView systemDataTitleView = view.findViewById(R.id.system_data_title_view);
        DropDownTitleView vehicleInfoTitleView = view.findViewById(R.id.vehicle_title_view);
        DropDownTitleView tradingDataTitleView = view.findViewById(R.id.trading_data_title_view);
        DropDownTitleView discountTitleView = view.findViewById(R.id.discount_title_view);
        DropDownTitleView serviceTitleView = view.findViewById(R.id.service_title_view);
        DropDownTitleView contractTitleView = view.findViewById(R.id.contract_title_view);
        DropDownTitleView otherTitleView = view.findViewById(R.id.other_title_view);
        DropDownTitleBean dropDownBasicBean = buildBasicGroup();
        DropDownTitleBean dropDownIdentityBean = buildIdentityGroup();
        DropDownTitleBean dropDownAppDataBean = buildAppDataGroup();
        DropDownTitleBean dropDownSystemDataBean = buildSystemDataGroup();
        DropDownTitleBean dropDownVehicleInfoBean = buildVehicleGroup();
        DropDownTitleBean dropDownTradingDataBean = buildTradingGroup();
        DropDownTitleBean dropDownDiscountBean = buildDiscountGroup();
        DropDownTitleBean dropDownServiceBean = buildServiceGroup();
        DropDownTitleBean dropDownContractBean = buildContractGroup();
        DropDownTitleBean dropDownOtherBean = buildOtherGroup();
        basicTitleView.setDropDownTitleBean(dropDownBasicBean);
        identityTitleView.setDropDownTitleBean(dropDownIdentityBean);
        appDataTitleView.setDropDownTitleBean(dropDownAppDataBean);
        systemDataTitleView.setDropDownTitleBean(dropDownSystemDataBean);
        vehicleInfoTitleView.setDropDownTitleBean(dropDownVehicleInfoBean);
        tradingDataTitleView.setDropDownTitleBean(dropDownTradingDataBean);
        discountTitleView.setDropDownTitleBean(dropDownDiscountBean);
        serviceTitleView.setDropDownTitleBean(dropDownServiceBean);
        contractTitleView.setDropDownTitleBean(dropDownContractBean);
        otherTitleView.setDropDownTitleBean(dropDownOtherBean);
    }

    /**
     * Builds the basic-information group with 13 sub-items. Items are added in the order listed,
     * which is the list order the view receives. setOrder and setMaxItems return the bean itself,
     * which is why their chained result can be passed straight to add. Items without those calls
     * keep DropDownSubTitleBean's defaults.
     */
    public final DropDownTitleBean buildBasicGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_basic_info,
                CollectedPersonalInfoConstant.Group.BASIC);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_name,
                CollectedPersonalInfoConstant.Type.BASIC_NAME));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_gender,
                CollectedPersonalInfoConstant.Type.BASIC_SEX));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_age,
                CollectedPersonalInfoConstant.Type.BASIC_AGE));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_birthday,
                CollectedPersonalInfoConstant.Type.BASIC_BIRTHDAY));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_job,
                CollectedPersonalInfoConstant.Type.BASIC_JOB));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_education,
                CollectedPersonalInfoConstant.Type.BASIC_EDUCATION));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_bankcard_account,
                CollectedPersonalInfoConstant.Type.BASIC_BANKCARD_ACCOUNT));
        // The account-info item reuses a card-manager title string rather than a personal-info
        // string.
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.huaweicard_manager_info_title,
                CollectedPersonalInfoConstant.Type.BASIC_ACCOUNT_INFO));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_address,
                CollectedPersonalInfoConstant.Type.BASIC_ADDRESS));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_contacts,
                CollectedPersonalInfoConstant.Type.BASIC_CONTACTS));
        // Only three items here carry extra settings: this one with order 1, the next with max
        // items 1, and the photo item with order 2.
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_communication_statistic,
                CollectedPersonalInfoConstant.Type.BASIC_COMMUNICATION_STATISTIC).setOrder(1));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_basic_original_communication_data,
                CollectedPersonalInfoConstant.Type.BASIC_ORIGINAL_COMMUNICATION_DATA).setMaxItems(1));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.id_idcard_license_photo_show_global,
                CollectedPersonalInfoConstant.Type.BASIC_PHOTO).setOrder(2));
        // The group keeps the list built here; nothing else holds a reference to it after the
        // return.
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds the identity group with 10 sub-items. Only the ID photo (order 1) and the account
     * info (order 2) override defaults. The local named basicGroup holds the identity group.
     */
    public final DropDownTitleBean buildIdentityGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_identity_info,
                CollectedPersonalInfoConstant.Group.IDENTITY);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_identity_id_number,
                CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_identity_id_photo,
                CollectedPersonalInfoConstant.Type.IDENTITY_ID_PHOTO).setOrder(1));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_identity_huawei_account_info,
                CollectedPersonalInfoConstant.Type.IDENTITY_HUAWEI_ACCOUNT_INFO).setOrder(2));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_identity_third_party_account_info,
                CollectedPersonalInfoConstant.Type.IDENTITY_THIRD_PARTY_ACCOUNT_INFO));
        // The SN, IMEI and Android ID items use personal_info_collect strings rather than the
        // hw_wallet_personal ones used by their neighbours.
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.personal_info_collect_sn,
                CollectedPersonalInfoConstant.Type.IDENTITY_SN));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.personal_info_collect_imei,
                CollectedPersonalInfoConstant.Type.IDENTITY_IMEI));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_identity_chip_id,
                CollectedPersonalInfoConstant.Type.IDENTITY_CHIP_ID));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.personal_info_collect_data_key_android_id,
                CollectedPersonalInfoConstant.Type.IDENTITY_ANDROID_ID));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_identity_sim_number,
                CollectedPersonalInfoConstant.Type.IDENTITY_SIM_NUMBER));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_identity_network_address,
                CollectedPersonalInfoConstant.Type.IDENTITY_NETWORK_ADDRESS));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds the app-data group with 6 sub-items, and every one sets a value. Fine location,
     * coarse location and social content set max items 1. Config parameters and card info set
     * order 2. User-submitted content sets order 1.
     */
    public final DropDownTitleBean buildAppDataGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_app_data,
                CollectedPersonalInfoConstant.Group.APP_DATA);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_app_fine_location,
                CollectedPersonalInfoConstant.Type.APP_FINE_LOCATION).setMaxItems(1));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_app_coarse_location,
                CollectedPersonalInfoConstant.Type.APP_COARSE_LOCATION).setMaxItems(1));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_app_config_param,
                CollectedPersonalInfoConstant.Type.APP_CONFIG_PARAM).setOrder(2));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_app_card_info,
                CollectedPersonalInfoConstant.Type.APP_CARD_INFO).setOrder(2));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_app_user_commit_content,
                CollectedPersonalInfoConstant.Type.APP_USER_COMMIT_CONTENT).setOrder(1));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_app_social_content,
                CollectedPersonalInfoConstant.Type.APP_SOCIAL_CONTENT).setMaxItems(1));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds a group with a single hardware-parameter item that keeps every default.
     */
    public final DropDownTitleBean buildSystemDataGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_system_data,
                CollectedPersonalInfoConstant.Group.SYSTEM_DATA);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_system_device_hardware_param,
                CollectedPersonalInfoConstant.Type.SYSTEM_DEVICE_HARDWARE_PARAM));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds the vehicle group with 4 sub-items, none of which override defaults. The model item
     * reuses a car-key string for its title.
     */
    public final DropDownTitleBean buildVehicleGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_vehicle_data,
                CollectedPersonalInfoConstant.Group.VEHICLE_DATA);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_vehicle_plate_number,
                CollectedPersonalInfoConstant.Type.VEHICLE_PLATE_NUMBER));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.ac_key_car_model,
                CollectedPersonalInfoConstant.Type.VEHICLE_MODEL));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_vehicle_fuel_type,
                CollectedPersonalInfoConstant.Type.VEHICLE_FUEL_TYPE));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_vehicle_frame_number,
                CollectedPersonalInfoConstant.Type.VEHICLE_FRAME_NUMBER));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds a single-item group whose transaction-record item sets order 2.
     */
    public final DropDownTitleBean buildTradingGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_trading_data,
                CollectedPersonalInfoConstant.Group.TRADING_INFO);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_trading_record,
                CollectedPersonalInfoConstant.Type.TRADING_RECORD).setOrder(2));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds the discount group with two items. Membership sets both max items 1 and order 2, and
     * the token item sets only max items 1. Because the setters are chained, each returns the same
     * bean, so both values land on the one item.
     */
    public final DropDownTitleBean buildDiscountGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_discount_data,
                CollectedPersonalInfoConstant.Group.DISCOUNT_INFO);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_discount_member,
                CollectedPersonalInfoConstant.Type.DISCOUNT_MEMBER).setMaxItems(1).setOrder(2));
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_discount_token,
                CollectedPersonalInfoConstant.Type.DISCOUNT_TOKEN_INFO).setMaxItems(1));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds a single-item group whose customer-service record item sets max items 1 and order 2.
     */
    public final DropDownTitleBean buildServiceGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_service_data,
                CollectedPersonalInfoConstant.Group.SERVICE_INFO);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_service_customer_service,
                CollectedPersonalInfoConstant.Type.SERVICE_CUSTOMER_SERVICE_COMMUNICATION_RECORDS).setMaxItems(1).setOrder(2));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds a group whose title and only sub-item share one string resource, with max items 1 and
     * order 1.
     */
    public final DropDownTitleBean buildContractGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_wallet_personal_contract_info,
                CollectedPersonalInfoConstant.Group.CONTRACT_INFO);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_wallet_personal_contract_info,
                CollectedPersonalInfoConstant.Type.CONTRACT_INFO).setMaxItems(1).setOrder(1));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }

    /**
     * Builds the catch-all group, titled with a general "other" string, holding one item titled
     * with an ad-setting string at order 2.
     */
    public final DropDownTitleBean buildOtherGroup() {
        DropDownTitleBean basicGroup = new DropDownTitleBean(R.string.hw_life_type_other,
                CollectedPersonalInfoConstant.Group.OTHER_INFO);
        List<DropDownSubTitleBean> dropDownSubTitleBeanList = new ArrayList<>();
        dropDownSubTitleBeanList.add(new DropDownSubTitleBean(R.string.hw_ad_setting_ad,
                CollectedPersonalInfoConstant.Type.OTHER_INFO).setOrder(2));
        basicGroup.setSubTitles(dropDownSubTitleBeanList);
        return basicGroup;
    }
}
