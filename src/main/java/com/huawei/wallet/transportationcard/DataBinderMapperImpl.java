package com.huawei.wallet.transportationcard;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.databinding.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Binds the layouts of the transportationcard module to their binding classes, by R.layout id and by
 * the "layout/NAME_0" tag that each root view carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();

    public static final SparseArray<BiFunction<DataBindingComponent, View, ViewDataBinding>> BINDERS =
        new SparseArray<>();

    public static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<>();

    static {
        put(R.layout.activity_metro_arrival_setting, "activity_metro_arrival_setting", ActivityMetroArrivalSettingBindingImpl::new);
        put(R.layout.activity_mine_more, "activity_mine_more", ActivityMineMoreBindingImpl::new);
        put(R.layout.activity_search_metro_station, "activity_search_metro_station", ActivitySearchMetroStationBindingImpl::new);
        put(R.layout.activity_select_metro_station, "activity_select_metro_station", ActivitySelectMetroStationBindingImpl::new);
        put(R.layout.activity_service_manager, "activity_service_manager", ActivityServiceManagerBindingImpl::new);
        put(R.layout.buscode_item_content, "buscode_item_content", BuscodeItemContentBindingImpl::new);
        put(R.layout.buscode_item_head, "buscode_item_head", BuscodeItemHeadBindingImpl::new);
        put(R.layout.buscode_item_sub_content, "buscode_item_sub_content", BuscodeItemSubContentBindingImpl::new);
        put(R.layout.common_loading, "common_loading", CommonLoadingBindingImpl::new);
        put(R.layout.cover_search_association_item, "cover_search_association_item", CoverSearchAssociationItemBindingImpl::new);
        put(R.layout.cover_search_flexbox_layout, "cover_search_flexbox_layout", CoverSearchFlexboxLayoutBindingImpl::new);
        put(R.layout.cover_search_result_title, "cover_search_result_title", CoverSearchResultTitleBindingImpl::new);
        put(R.layout.cover_search_title_item, "cover_search_title_item", CoverSearchTitleItemBindingImpl::new);
        put(R.layout.fragment_buscard_cover_market, "fragment_buscard_cover_market", FragmentBuscardCoverMarketBindingImpl::new);
        put(R.layout.fragment_cover_hot_key, "fragment_cover_hot_key", FragmentCoverHotKeyBindingImpl::new);
        put(R.layout.fragment_cover_search_result, "fragment_cover_search_result", FragmentCoverSearchResultBindingImpl::new);
        put(R.layout.fragment_my_cover_market, "fragment_my_cover_market", FragmentMyCoverMarketBindingImpl::new);
        put(R.layout.fragment_no_prepay_deregister, "fragment_no_prepay_deregister", FragmentNoPrepayDeregisterBindingImpl::new);
        put(R.layout.fragment_no_prepay_privilege, "fragment_no_prepay_privilege", FragmentNoPrepayPrivilegeBindingImpl::new);
        put(R.layout.fragment_no_prepay_privilege_remain, "fragment_no_prepay_privilege_remain", FragmentNoPrepayPrivilegeRemainBindingImpl::new);
        put(R.layout.fragment_no_prepay_privilege_simple, "fragment_no_prepay_privilege_simple", FragmentNoPrepayPrivilegeSimpleBindingImpl::new);
        put(R.layout.fragment_real_name, "fragment_real_name", FragmentRealNameBindingImpl::new);
        put(R.layout.item_card_package_card, "item_card_package_card", ItemCardPackageCardBindingImpl::new);
        put(R.layout.item_no_prepay_privilege, "item_no_prepay_privilege", ItemNoPrepayPrivilegeBindingImpl::new);
        put(R.layout.item_no_prepay_privilege_remain, "item_no_prepay_privilege_remain", ItemNoPrepayPrivilegeRemainBindingImpl::new);
        put(R.layout.item_no_prepay_privilege_simple, "item_no_prepay_privilege_simple", ItemNoPrepayPrivilegeSimpleBindingImpl::new);
        put(R.layout.location_hint, "location_hint", LocationHintBindingImpl::new);
        put(R.layout.nfc_add_bus_card_bottom, "nfc_add_bus_card_bottom", NfcAddBusCardBottomBindingImpl::new);
        put(R.layout.nfc_bind_bus_card_search_fragment, "nfc_bind_bus_card_search_fragment", NfcBindBusCardSearchFragmentBindingImpl::new);
        put(R.layout.nfc_bind_bus_card_switch_activity, "nfc_bind_bus_card_switch_activity", NfcBindBusCardSwitchActivityBindingImpl::new);
        put(R.layout.nfc_delete_card_apply_success_activity, "nfc_delete_card_apply_success_activity", NfcDeleteCardApplySuccessActivityBindingImpl::new);
        put(R.layout.no_prepay_benefits_item, "no_prepay_benefits_item", NoPrepayBenefitsItemBindingImpl::new);
        put(R.layout.ride_code_actionbar, "ride_code_actionbar", RideCodeActionbarBindingImpl::new);
        put(R.layout.ride_code_auth, "ride_code_auth", RideCodeAuthBindingImpl::new);
        put(R.layout.ride_code_choose_activity, "ride_code_choose_activity", RideCodeChooseActivityBindingImpl::new);
        put(R.layout.ride_code_choose, "ride_code_choose", RideCodeChooseBindingImpl::new);
        put(R.layout.ride_code_guide_activity, "ride_code_guide_activity", RideCodeGuideActivityBindingImpl::new);
        put(R.layout.ride_code_guide, "ride_code_guide", RideCodeGuideBindingImpl::new);
        put(R.layout.ride_code_main, "ride_code_main", RideCodeMainBindingImpl::new);
        put(R.layout.ride_code_prioritizing_payment, "ride_code_prioritizing_payment", RideCodePrioritizingPaymentBindingImpl::new);
        put(R.layout.ride_code_search, "ride_code_search", RideCodeSearchBindingImpl::new);
        put(R.layout.ride_code_show, "ride_code_show", RideCodeShowBindingImpl::new);
        put(R.layout.ride_code_show_result, "ride_code_show_result", RideCodeShowResultBindingImpl::new);
        put(R.layout.ride_qr_code, "ride_qr_code", RideQrCodeBindingImpl::new);
        put(R.layout.ride_qr_code_failed, "ride_qr_code_failed", RideQrCodeFailedBindingImpl::new);
        put(R.layout.ride_qr_code_success, "ride_qr_code_success", RideQrCodeSuccessBindingImpl::new);
        put(R.layout.service_manager_card_item, "service_manager_card_item", ServiceManagerCardItemBindingImpl::new);
        put(R.layout.service_manager_card_item_elder, "service_manager_card_item_elder", ServiceManagerCardItemElderBindingImpl::new);
        put(R.layout.traffic_card_cover_album_more_item_layout, "traffic_card_cover_album_more_item_layout", TrafficCardCoverAlbumMoreItemLayoutBindingImpl::new);
        put(R.layout.traffic_card_cover_item_hor_layout, "traffic_card_cover_item_hor_layout", TrafficCardCoverItemHorLayoutBindingImpl::new);
        put(R.layout.traffic_card_cover_item_layout, "traffic_card_cover_item_layout", TrafficCardCoverItemLayoutBindingImpl::new);
        put(R.layout.traffic_card_cover_right_2_margin_icon, "traffic_card_cover_right_2_margin_icon", TrafficCardCoverRight2MarginIconBindingImpl::new);
        put(R.layout.traffic_card_cover_right_2_margin_icon_delete, "traffic_card_cover_right_2_margin_icon_delete", TrafficCardCoverRight2MarginIconDeleteBindingImpl::new);
        put(R.layout.traffic_card_cover_right_2_margin_icon_invalid, "traffic_card_cover_right_2_margin_icon_invalid", TrafficCardCoverRight2MarginIconInvalidBindingImpl::new);
        put(R.layout.traffic_card_cover_right_3_margin, "traffic_card_cover_right_3_margin", TrafficCardCoverRight3MarginBindingImpl::new);
        put(R.layout.traffic_city_fast_block, "traffic_city_fast_block", TrafficCityFastBlockBindingImpl::new);
        put(R.layout.traffic_cover_block_layout, "traffic_cover_block_layout", TrafficCoverBlockLayoutBindingImpl::new);
        put(R.layout.traffic_cover_block_slide_layout, "traffic_cover_block_slide_layout", TrafficCoverBlockSlideLayoutBindingImpl::new);
        put(R.layout.traffic_cover_intro_layout, "traffic_cover_intro_layout", TrafficCoverIntroLayoutBindingImpl::new);
        put(R.layout.traffic_cover_invalid_title_layout, "traffic_cover_invalid_title_layout", TrafficCoverInvalidTitleLayoutBindingImpl::new);
        put(R.layout.traffic_cover_select_card_dialog, "traffic_cover_select_card_dialog", TrafficCoverSelectCardDialogBindingImpl::new);
        put(R.layout.traffic_cover_select_card_item, "traffic_cover_select_card_item", TrafficCoverSelectCardItemBindingImpl::new);
        put(R.layout.traffic_cover_sub_title_layout, "traffic_cover_sub_title_layout", TrafficCoverSubTitleLayoutBindingImpl::new);
        put(R.layout.transportation_dialog_collect_alipay_account, "transportation_dialog_collect_alipay_account", TransportationDialogCollectAlipayAccountBindingImpl::new);
        put(R.layout.transportation_dialog_real_name, "transportation_dialog_real_name", TransportationDialogRealNameBindingImpl::new);
        put(R.layout.transportation_dialog_special_delete_card, "transportation_dialog_special_delete_card", TransportationDialogSpecialDeleteCardBindingImpl::new);
        put(R.layout.transportation_dialog_special_delete_card_elder, "transportation_dialog_special_delete_card_elder", TransportationDialogSpecialDeleteCardElderBindingImpl::new);
        put(R.layout.view_banner_benefits, "view_banner_benefits", ViewBannerBenefitsBindingImpl::new);
        put(R.layout.view_benefits, "view_benefits", ViewBenefitsBindingImpl::new);
        put(R.layout.view_delete_reason, "view_delete_reason", ViewDeleteReasonBindingImpl::new);
        put(R.layout.view_gtrain_guide, "view_gtrain_guide", ViewGtrainGuideBindingImpl::new);
        put(R.layout.view_open_card_face, "view_open_card_face", ViewOpenCardFaceBindingImpl::new);
        put(R.layout.view_phone, "view_phone", ViewPhoneBindingImpl::new);
        put(R.layout.view_railway_card_type, "view_railway_card_type", ViewRailwayCardTypeBindingImpl::new);
        put(R.layout.view_railway_record, "view_railway_record", ViewRailwayRecordBindingImpl::new);
        put(R.layout.view_railway_services, "view_railway_services", ViewRailwayServicesBindingImpl::new);
        put(R.layout.view_select_privilege, "view_select_privilege", ViewSelectPrivilegeBindingImpl::new);
    }

    private static void put(int layoutId, String name, BiFunction<DataBindingComponent, View, ViewDataBinding> binder) {
        LAYOUT_NAMES.put(layoutId, name);
        BINDERS.put(layoutId, binder);
        LAYOUT_ID_BY_TAG.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        BiFunction<DataBindingComponent, View, ViewDataBinding> binder = BINDERS.get(layoutId);
        if (binder == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + LAYOUT_NAMES.get(layoutId) + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + LAYOUT_NAMES.get(layoutId) + " is invalid. Received: " + tag);
        }
        return binder.apply(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0 || BINDERS.get(layoutId) == null || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_ID_BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }
}
