package com.huawei.wallet.cardart;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.databinding.CoverSearchAssociationItemBindingImpl;
import com.huawei.wallet.cardart.databinding.CoverSearchFlexboxLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.CoverSearchResultTitleBindingImpl;
import com.huawei.wallet.cardart.databinding.CoverSearchTitleItemBindingImpl;
import com.huawei.wallet.cardart.databinding.FragmentBusCardSearchResultDigitalBindingImpl;
import com.huawei.wallet.cardart.databinding.FragmentBusCardSearchResultSolidBindingImpl;
import com.huawei.wallet.cardart.databinding.FragmentBuscardCoverMarketBindingImpl;
import com.huawei.wallet.cardart.databinding.FragmentCoverHotKeyBindingImpl;
import com.huawei.wallet.cardart.databinding.FragmentCoverSearchResultBindingImpl;
import com.huawei.wallet.cardart.databinding.FragmentMyCoverMarketBindingImpl;
import com.huawei.wallet.cardart.databinding.FragmentSolidBuscardCoverMarketBindingImpl;
import com.huawei.wallet.cardart.databinding.NfcActivityBuscardDetailCoverBindingImpl;
import com.huawei.wallet.cardart.databinding.SearchResultCoverItemLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.SolidCardCoverItemHorFixedLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.SolidCardCoverItemHorLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverAlbumMoreItemLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverBannerItemLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverDetailRecommandBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverDetailRecommandSolidBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverItemHorLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverItemHorLayoutFixedBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverItemLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverRight2MarginIconBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverRight2MarginIconDeleteBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverRight2MarginIconInvalidBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCardCoverRight3MarginBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCityFastBlockBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverBlockFixedLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverBlockLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverBlockSlideLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverIntroLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverInvalidTitleLayoutBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverSearchActivityBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverSelectCardDialogBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverSelectCardItemBindingImpl;
import com.huawei.wallet.cardart.databinding.TrafficCoverSubTitleLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-binding layouts to their binding classes. A layout's local number is
 * its place (from 1) in LAYOUTS, which follows the alphabetical order of the layout names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public static final int[] LAYOUTS = {
        R.layout.cover_search_association_item,
        R.layout.cover_search_flexbox_layout,
        R.layout.cover_search_result_title,
        R.layout.cover_search_title_item,
        R.layout.fragment_bus_card_search_result_digital,
        R.layout.fragment_bus_card_search_result_solid,
        R.layout.fragment_buscard_cover_market,
        R.layout.fragment_cover_hot_key,
        R.layout.fragment_cover_search_result,
        R.layout.fragment_my_cover_market,
        R.layout.fragment_solid_buscard_cover_market,
        R.layout.nfc_activity_buscard_detail_cover,
        R.layout.search_result_cover_item_layout,
        R.layout.solid_card_cover_item_hor_fixed_layout,
        R.layout.solid_card_cover_item_hor_layout,
        R.layout.traffic_card_cover_album_more_item_layout,
        R.layout.traffic_card_cover_banner_item_layout,
        R.layout.traffic_card_cover_detail_recommand,
        R.layout.traffic_card_cover_detail_recommand_solid,
        R.layout.traffic_card_cover_item_hor_layout,
        R.layout.traffic_card_cover_item_hor_layout_fixed,
        R.layout.traffic_card_cover_item_layout,
        R.layout.traffic_card_cover_right_2_margin_icon,
        R.layout.traffic_card_cover_right_2_margin_icon_delete,
        R.layout.traffic_card_cover_right_2_margin_icon_invalid,
        R.layout.traffic_card_cover_right_3_margin,
        R.layout.traffic_city_fast_block,
        R.layout.traffic_cover_block_fixed_layout,
        R.layout.traffic_cover_block_layout,
        R.layout.traffic_cover_block_slide_layout,
        R.layout.traffic_cover_intro_layout,
        R.layout.traffic_cover_invalid_title_layout,
        R.layout.traffic_cover_search_activity,
        R.layout.traffic_cover_select_card_dialog,
        R.layout.traffic_cover_select_card_item,
        R.layout.traffic_cover_sub_title_layout};
    public static final String[] LAYOUT_NAMES = {
        "cover_search_association_item",
        "cover_search_flexbox_layout",
        "cover_search_result_title",
        "cover_search_title_item",
        "fragment_bus_card_search_result_digital",
        "fragment_bus_card_search_result_solid",
        "fragment_buscard_cover_market",
        "fragment_cover_hot_key",
        "fragment_cover_search_result",
        "fragment_my_cover_market",
        "fragment_solid_buscard_cover_market",
        "nfc_activity_buscard_detail_cover",
        "search_result_cover_item_layout",
        "solid_card_cover_item_hor_fixed_layout",
        "solid_card_cover_item_hor_layout",
        "traffic_card_cover_album_more_item_layout",
        "traffic_card_cover_banner_item_layout",
        "traffic_card_cover_detail_recommand",
        "traffic_card_cover_detail_recommand_solid",
        "traffic_card_cover_item_hor_layout",
        "traffic_card_cover_item_hor_layout_fixed",
        "traffic_card_cover_item_layout",
        "traffic_card_cover_right_2_margin_icon",
        "traffic_card_cover_right_2_margin_icon_delete",
        "traffic_card_cover_right_2_margin_icon_invalid",
        "traffic_card_cover_right_3_margin",
        "traffic_city_fast_block",
        "traffic_cover_block_fixed_layout",
        "traffic_cover_block_layout",
        "traffic_cover_block_slide_layout",
        "traffic_cover_intro_layout",
        "traffic_cover_invalid_title_layout",
        "traffic_cover_search_activity",
        "traffic_cover_select_card_dialog",
        "traffic_cover_select_card_item",
        "traffic_cover_sub_title_layout"};
    public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(36);
    public static final HashMap<String, Integer> LAYOUT_ID_BY_NAME = new HashMap<>(36);
    public static final SparseArray<String> BR_NAME_BY_ID = new SparseArray<>(40);

    static {
        for (int i = 0; i < LAYOUTS.length; i++) {
            LAYOUT_ID_MAP.put(LAYOUTS[i], i + 1);
            LAYOUT_ID_BY_NAME.put("layout/" + LAYOUT_NAMES[i] + "_0", LAYOUTS[i]);
        }
        BR_NAME_BY_ID.put(0, "_all");
        BR_NAME_BY_ID.put(2, "adapter");
        BR_NAME_BY_ID.put(4, "applied");
        BR_NAME_BY_ID.put(5, "appliedCard");
        BR_NAME_BY_ID.put(6, "associationItem");
        BR_NAME_BY_ID.put(9, "blockItem");
        BR_NAME_BY_ID.put(11, "buttonText");
        BR_NAME_BY_ID.put(13, "cardLabel");
        BR_NAME_BY_ID.put(20, "coverIntro");
        BR_NAME_BY_ID.put(21, "coverItem");
        BR_NAME_BY_ID.put(22, "data");
        BR_NAME_BY_ID.put(24, "downLoadImage");
        BR_NAME_BY_ID.put(25, "downLoadProgress");
        BR_NAME_BY_ID.put(26, "downLoadText");
        BR_NAME_BY_ID.put(27, "empty");
        BR_NAME_BY_ID.put(29, "enable");
        BR_NAME_BY_ID.put(30, "enabled");
        BR_NAME_BY_ID.put(35, "item");
        BR_NAME_BY_ID.put(36, "itemAdapter");
        BR_NAME_BY_ID.put(37, "itemBean");
        BR_NAME_BY_ID.put(38, "itemPresent");
        BR_NAME_BY_ID.put(39, "items");
        BR_NAME_BY_ID.put(40, "keyWordItem");
        BR_NAME_BY_ID.put(41, "keyWordPresent");
        BR_NAME_BY_ID.put(43, "label");
        BR_NAME_BY_ID.put(46, "loadingState");
        BR_NAME_BY_ID.put(49, "morePresent");
        BR_NAME_BY_ID.put(51, "options");
        BR_NAME_BY_ID.put(54, "presenter");
        BR_NAME_BY_ID.put(55, "priceVisible");
        BR_NAME_BY_ID.put(60, "progress");
        BR_NAME_BY_ID.put(61, "refreshState");
        BR_NAME_BY_ID.put(63, "searchItem");
        BR_NAME_BY_ID.put(64, "selectCardItem");
        BR_NAME_BY_ID.put(66, "selected");
        BR_NAME_BY_ID.put(67, "singleOption");
        BR_NAME_BY_ID.put(68, "status");
        BR_NAME_BY_ID.put(70, "tags");
        BR_NAME_BY_ID.put(75, "titlePresent");
        BR_NAME_BY_ID.put(78, "trafficCoverItem");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = LAYOUT_NAMES[localizedLayoutId - 1];
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        switch (localizedLayoutId) {
            case 1:
                return new CoverSearchAssociationItemBindingImpl(component, view);
            case 2:
                return new CoverSearchFlexboxLayoutBindingImpl(component, view);
            case 3:
                return new CoverSearchResultTitleBindingImpl(component, view);
            case 4:
                return new CoverSearchTitleItemBindingImpl(component, view);
            case 5:
                return new FragmentBusCardSearchResultDigitalBindingImpl(component, view);
            case 6:
                return new FragmentBusCardSearchResultSolidBindingImpl(component, view);
            case 7:
                return new FragmentBuscardCoverMarketBindingImpl(component, view);
            case 8:
                return new FragmentCoverHotKeyBindingImpl(component, view);
            case 9:
                return new FragmentCoverSearchResultBindingImpl(component, view);
            case 10:
                return new FragmentMyCoverMarketBindingImpl(component, view);
            case 11:
                return new FragmentSolidBuscardCoverMarketBindingImpl(component, view);
            case 12:
                return new NfcActivityBuscardDetailCoverBindingImpl(component, view);
            case 13:
                return new SearchResultCoverItemLayoutBindingImpl(component, view);
            case 14:
                return new SolidCardCoverItemHorFixedLayoutBindingImpl(component, view);
            case 15:
                return new SolidCardCoverItemHorLayoutBindingImpl(component, view);
            case 16:
                return new TrafficCardCoverAlbumMoreItemLayoutBindingImpl(component, view);
            case 17:
                return new TrafficCardCoverBannerItemLayoutBindingImpl(component, view);
            case 18:
                return new TrafficCardCoverDetailRecommandBindingImpl(component, view);
            case 19:
                return new TrafficCardCoverDetailRecommandSolidBindingImpl(component, view);
            case 20:
                return new TrafficCardCoverItemHorLayoutBindingImpl(component, view);
            case 21:
                return new TrafficCardCoverItemHorLayoutFixedBindingImpl(component, view);
            case 22:
                return new TrafficCardCoverItemLayoutBindingImpl(component, view);
            case 23:
                return new TrafficCardCoverRight2MarginIconBindingImpl(component, view);
            case 24:
                return new TrafficCardCoverRight2MarginIconDeleteBindingImpl(component, view);
            case 25:
                return new TrafficCardCoverRight2MarginIconInvalidBindingImpl(component, view);
            case 26:
                return new TrafficCardCoverRight3MarginBindingImpl(component, view);
            case 27:
                return new TrafficCityFastBlockBindingImpl(component, view);
            case 28:
                return new TrafficCoverBlockFixedLayoutBindingImpl(component, view);
            case 29:
                return new TrafficCoverBlockLayoutBindingImpl(component, view);
            case 30:
                return new TrafficCoverBlockSlideLayoutBindingImpl(component, view);
            case 31:
                return new TrafficCoverIntroLayoutBindingImpl(component, view);
            case 32:
                return new TrafficCoverInvalidTitleLayoutBindingImpl(component, view);
            case 33:
                return new TrafficCoverSearchActivityBindingImpl(component, view);
            case 34:
                return new TrafficCoverSelectCardDialogBindingImpl(component, view);
            case 35:
                return new TrafficCoverSelectCardItemBindingImpl(component, view);
            case 36:
                return new TrafficCoverSubTitleLayoutBindingImpl(component, view);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        if (view == null || view.length == 0 || LAYOUT_ID_MAP.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BR_NAME_BY_ID.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_ID_BY_NAME.get(tag);
        return id == null ? 0 : id;
    }
}
