/*
 * Resolves which data-binding class to create for each of this module's inflated layouts, and
 * translates binding variable ids and layout tags to and from names. When the binding framework
 * passes a view and a layout resource id to getDataBinder, LAYOUT_ID_MAP turns that id into a
 * local index from 1 to 23. The switch on that index checks the view's tag string and constructs
 * the matching binding. getLayoutId does the reverse lookup from a tag string to a resource id,
 * and convertBrIdToString names variable ids. All lookup tables are static, filled once in static
 * initializers, and only read by the methods below.
 */
package com.huawei.wallet.transportationridecode;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationridecode.databinding.ActivityRideCodeRePayDetailBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.BusCodeItemGuideBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.BusCodeItemRecommendBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemContentBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemEndBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemHeadBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemSubContentBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemSubContentLocalBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.CommonLoadingBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.LocationHintBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeActionbarBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeAuthBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeChooseActivityBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeChooseBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeFailedBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeHeadBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeHomeBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodePrioritizingPaymentBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeSearchBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeShowResultBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeShowViewBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeSmsLayoutBindingImpl;
import com.huawei.wallet.transportationridecode.databinding.RideCodeStationUpdateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Layouts not listed here are left to the mappers returned by collectDependencies, so each method
 * answers only for this module's own layouts and variable ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Each local index equals the value stored for its layout in LAYOUT_ID_MAP and the matching
     * case label in getDataBinder. The static block and the switch use literal numbers rather than
     * these constants, so a renumbering must be made in all three places.
     */
    public static final int LAYOUT_ACTIVITYRIDECODEREPAYDETAIL = 1;
    public static final int LAYOUT_BUSCODEITEMGUIDE = 2;
    public static final int LAYOUT_BUSCODEITEMRECOMMEND = 3;
    public static final int LAYOUT_BUSCODE_ITEM_CONTENT = 4;
    public static final int LAYOUT_BUSCODE_ITEM_END = 5;
    public static final int LAYOUT_BUSCODE_ITEM_HEAD = 6;
    public static final int LAYOUT_BUSCODE_ITEM_SUB_CONTENT = 7;
    public static final int LAYOUT_BUSCODE_ITEM_SUB_CONTENT_LOCAL = 8;
    public static final int LAYOUT_COMMONLOADING = 9;
    public static final int LAYOUT_LOCATIONHINT = 10;
    public static final int LAYOUT_RIDECODE_ACTIONBAR = 11;
    public static final int LAYOUT_RIDECODE_AUTH = 12;
    public static final int LAYOUT_RIDECODE_CHOOSE = 13;
    public static final int LAYOUT_RIDECODE_CHOOSE_ACTIVITY = 14;
    public static final int LAYOUT_RIDECODE_FAILED = 15;
    public static final int LAYOUT_RIDECODE_HEAD = 16;
    public static final int LAYOUT_RIDECODE_HOME = 17;
    public static final int LAYOUT_RIDECODE_PRIORITIZING_PAYMENT = 18;
    public static final int LAYOUT_RIDECODE_SEARCH = 19;
    public static final int LAYOUT_RIDECODE_SHOW_RESULT = 20;
    public static final int LAYOUT_RIDECODE_SHOW_VIEW = 21;
    public static final int LAYOUT_RIDECODE_SMS_LAYOUT = 22;
    public static final int LAYOUT_RIDECODE_STATION_UPDATE = 23;
    /**
     * The initial capacity of 23 equals the number of entries put below and is not an upper limit.
     * SparseIntArray.get returns 0 for a missing key, which is why 0 is never used as a local
     * index.
     */
    public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(23);

    static {
        // Key is the generated resource id and value is the local index. For example,
        // R.layout.ride_code_home maps to 17, which selects case 17 in getDataBinder.
        LAYOUT_ID_MAP.put(R.layout.activity_ride_code_re_pay_detail, 1);
        LAYOUT_ID_MAP.put(R.layout.bus_code_item_guide, 2);
        LAYOUT_ID_MAP.put(R.layout.bus_code_item_recommend, 3);
        LAYOUT_ID_MAP.put(R.layout.buscode_item_content, 4);
        LAYOUT_ID_MAP.put(R.layout.buscode_item_end, 5);
        LAYOUT_ID_MAP.put(R.layout.buscode_item_head, 6);
        LAYOUT_ID_MAP.put(R.layout.buscode_item_sub_content, 7);
        LAYOUT_ID_MAP.put(R.layout.buscode_item_sub_content_local, 8);
        LAYOUT_ID_MAP.put(R.layout.common_loading, 9);
        LAYOUT_ID_MAP.put(R.layout.location_hint, 10);
        LAYOUT_ID_MAP.put(R.layout.ride_code_actionbar, 11);
        LAYOUT_ID_MAP.put(R.layout.ride_code_auth, 12);
        LAYOUT_ID_MAP.put(R.layout.ride_code_choose, 13);
        LAYOUT_ID_MAP.put(R.layout.ride_code_choose_activity, 14);
        LAYOUT_ID_MAP.put(R.layout.ride_code_failed, 15);
        LAYOUT_ID_MAP.put(R.layout.ride_code_head, 16);
        LAYOUT_ID_MAP.put(R.layout.ride_code_home, 17);
        LAYOUT_ID_MAP.put(R.layout.ride_code_prioritizing_payment, 18);
        LAYOUT_ID_MAP.put(R.layout.ride_code_search, 19);
        LAYOUT_ID_MAP.put(R.layout.ride_code_show_result, 20);
        LAYOUT_ID_MAP.put(R.layout.ride_code_show_view, 21);
        LAYOUT_ID_MAP.put(R.layout.ride_code_sms_layout, 22);
        LAYOUT_ID_MAP.put(R.layout.ride_code_station_update, 23);
    }

    /**
     * Binding variable ids are small consecutive integers here, so a SparseArray keyed by id gives
     * a compact id-to-name table. Its capacity of 12 matches the twelve entries 0 to 11.
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> BR_NAME_BY_ID = new SparseArray<>(12);

        static {
            // Id 0 carries the name "_all", and the variable names from 1 upward are in
            // alphabetical order.
            BR_NAME_BY_ID.put(0, "_all");
            BR_NAME_BY_ID.put(1, "benefits");
            BR_NAME_BY_ID.put(2, "busCode");
            BR_NAME_BY_ID.put(3, "card");
            BR_NAME_BY_ID.put(4, "data");
            BR_NAME_BY_ID.put(5, "errorInfo");
            BR_NAME_BY_ID.put(6, "finesAmountTips");
            BR_NAME_BY_ID.put(7, "orderStatus");
            BR_NAME_BY_ID.put(8, "orderTime");
            BR_NAME_BY_ID.put(9, "trafficCardListItem");
            BR_NAME_BY_ID.put(10, "tripInfo");
            BR_NAME_BY_ID.put(11, "viewData");
        }
    }

    /**
     * Reverse of the tag check in getDataBinder: each key is the exact tag string a root view
     * carries, and each value is the resource id of that layout.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> LAYOUT_ID_BY_NAME = new HashMap<>(23);

        static {
            // A key is "layout/" plus the layout name plus "_0", the same string getDataBinder
            // compares against, so both tables must change together when a layout is renamed.
            LAYOUT_ID_BY_NAME.put("layout/activity_ride_code_re_pay_detail_0", R.layout.activity_ride_code_re_pay_detail);
            LAYOUT_ID_BY_NAME.put("layout/bus_code_item_guide_0", R.layout.bus_code_item_guide);
            LAYOUT_ID_BY_NAME.put("layout/bus_code_item_recommend_0", R.layout.bus_code_item_recommend);
            LAYOUT_ID_BY_NAME.put("layout/buscode_item_content_0", R.layout.buscode_item_content);
            LAYOUT_ID_BY_NAME.put("layout/buscode_item_end_0", R.layout.buscode_item_end);
            LAYOUT_ID_BY_NAME.put("layout/buscode_item_head_0", R.layout.buscode_item_head);
            LAYOUT_ID_BY_NAME.put("layout/buscode_item_sub_content_0", R.layout.buscode_item_sub_content);
            LAYOUT_ID_BY_NAME.put("layout/buscode_item_sub_content_local_0", R.layout.buscode_item_sub_content_local);
            LAYOUT_ID_BY_NAME.put("layout/common_loading_0", R.layout.common_loading);
            LAYOUT_ID_BY_NAME.put("layout/location_hint_0", R.layout.location_hint);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_actionbar_0", R.layout.ride_code_actionbar);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_auth_0", R.layout.ride_code_auth);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_choose_0", R.layout.ride_code_choose);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_choose_activity_0", R.layout.ride_code_choose_activity);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_failed_0", R.layout.ride_code_failed);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_head_0", R.layout.ride_code_head);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_home_0", R.layout.ride_code_home);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_prioritizing_payment_0", R.layout.ride_code_prioritizing_payment);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_search_0", R.layout.ride_code_search);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_show_result_0", R.layout.ride_code_show_result);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_show_view_0", R.layout.ride_code_show_view);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_sms_layout_0", R.layout.ride_code_sms_layout);
            LAYOUT_ID_BY_NAME.put("layout/ride_code_station_update_0", R.layout.ride_code_station_update);
        }
    }

    /**
     * Builds the binding for a single root view in two steps: first the resource id is translated
     * to a local index, then the view's tag is checked against the one string accepted for that
     * layout. Example: layoutId R.layout.ride_code_search gives index 19, and a tag of
     * "layout/ride_code_search_0" yields a new RideCodeSearchBindingImpl.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
        // A resource id from another module is absent from the map and reads as 0, so null is
        // returned and the caller can ask another mapper. The tag is not examined in that case.
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is only read after the layout is known to belong here, so an untagged view from
        // an unrelated layout does not throw.
        Object tag = view.getTag();
        // A known layout whose root view has no tag cannot be matched to any binding class, so
        // this is treated as an error rather than a miss.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Every case has the same shape: equals on the literal tag tolerates any tag type, because
        // a non-String tag simply fails the comparison and falls through to the throw.
        switch (localizedLayoutId) {
            case 1:
                // The tag must equal "layout/activity_ride_code_re_pay_detail_0" exactly. Any
                // other string, including the same name with a different suffix, is rejected.
                if ("layout/activity_ride_code_re_pay_detail_0".equals(tag)) {
                    return new ActivityRideCodeRePayDetailBindingImpl(component, view);
                }
                // The message names the expected layout and echoes the tag that was received, so a
                // view inflated from a different layout than the id claims is easy to spot in a
                // log.
                throw new IllegalArgumentException("The tag for activity_ride_code_re_pay_detail is invalid. Received: " + tag);
            case 2:
                if ("layout/bus_code_item_guide_0".equals(tag)) {
                    return new BusCodeItemGuideBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for bus_code_item_guide is invalid. Received: " + tag);
            case 3:
                if ("layout/bus_code_item_recommend_0".equals(tag)) {
                    return new BusCodeItemRecommendBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for bus_code_item_recommend is invalid. Received: " + tag);
            case 4:
                if ("layout/buscode_item_content_0".equals(tag)) {
                    return new BuscodeItemContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for buscode_item_content is invalid. Received: " + tag);
            case 5:
                if ("layout/buscode_item_end_0".equals(tag)) {
                    return new BuscodeItemEndBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for buscode_item_end is invalid. Received: " + tag);
            case 6:
                if ("layout/buscode_item_head_0".equals(tag)) {
                    return new BuscodeItemHeadBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for buscode_item_head is invalid. Received: " + tag);
            case 7:
                if ("layout/buscode_item_sub_content_0".equals(tag)) {
                    return new BuscodeItemSubContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for buscode_item_sub_content is invalid. Received: " + tag);
            case 8:
                if ("layout/buscode_item_sub_content_local_0".equals(tag)) {
                    return new BuscodeItemSubContentLocalBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for buscode_item_sub_content_local is invalid. Received: " + tag);
            case 9:
                if ("layout/common_loading_0".equals(tag)) {
                    return new CommonLoadingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for common_loading is invalid. Received: " + tag);
            case 10:
                if ("layout/location_hint_0".equals(tag)) {
                    return new LocationHintBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for location_hint is invalid. Received: " + tag);
            case 11:
                if ("layout/ride_code_actionbar_0".equals(tag)) {
                    return new RideCodeActionbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_actionbar is invalid. Received: " + tag);
            case 12:
                if ("layout/ride_code_auth_0".equals(tag)) {
                    return new RideCodeAuthBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_auth is invalid. Received: " + tag);
            case 13:
                if ("layout/ride_code_choose_0".equals(tag)) {
                    return new RideCodeChooseBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_choose is invalid. Received: " + tag);
            case 14:
                if ("layout/ride_code_choose_activity_0".equals(tag)) {
                    return new RideCodeChooseActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_choose_activity is invalid. Received: " + tag);
            case 15:
                if ("layout/ride_code_failed_0".equals(tag)) {
                    return new RideCodeFailedBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_failed is invalid. Received: " + tag);
            case 16:
                if ("layout/ride_code_head_0".equals(tag)) {
                    return new RideCodeHeadBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_head is invalid. Received: " + tag);
            case 17:
                if ("layout/ride_code_home_0".equals(tag)) {
                    return new RideCodeHomeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_home is invalid. Received: " + tag);
            case 18:
                if ("layout/ride_code_prioritizing_payment_0".equals(tag)) {
                    return new RideCodePrioritizingPaymentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_prioritizing_payment is invalid. Received: " + tag);
            case 19:
                if ("layout/ride_code_search_0".equals(tag)) {
                    return new RideCodeSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_search is invalid. Received: " + tag);
            case 20:
                if ("layout/ride_code_show_result_0".equals(tag)) {
                    return new RideCodeShowResultBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_show_result is invalid. Received: " + tag);
            case 21:
                if ("layout/ride_code_show_view_0".equals(tag)) {
                    return new RideCodeShowViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_show_view is invalid. Received: " + tag);
            case 22:
                if ("layout/ride_code_sms_layout_0".equals(tag)) {
                    return new RideCodeSmsLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_sms_layout is invalid. Received: " + tag);
            case 23:
                if ("layout/ride_code_station_update_0".equals(tag)) {
                    return new RideCodeStationUpdateBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_code_station_update is invalid. Received: " + tag);
            // Only indices 1 to 23 are ever stored in LAYOUT_ID_MAP, so a new layout needs both a
            // map entry and a case here. An entry without a case ends up returning null.
            default:
                return null;
        }
    }

    /**
     * Overload for layouts whose root is several views, which the framework passes as an array. It
     * never constructs a binding: it returns null or throws.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // The conditions are checked in order, so a null array or an empty array is rejected
        // before view[0] is read. An unknown layout id also returns null. A known id whose first
        // view carries a tag returns null as well.
        if (view == null || view.length == 0 || LAYOUT_ID_MAP.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        // Reached only when the array has at least one element, the layout id is in LAYOUT_ID_MAP,
        // and the first view's tag is null.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Returns the other mappers this module's bindings rely on: the library's base adapters mapper
     * and the transportation card module's mapper. The framework can then resolve layouts and
     * variable ids that this class returns null or 0 for.
     */
    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        // The list capacity of 2 matches the two mappers added. A new list and new mapper
        // instances are built on every call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.wallet.transportationcard.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps a binding variable id to its name through InnerBrLookup. For example, 10 gives
     * "tripInfo".
     */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so any id outside 0 to 11 yields
        // null rather than throwing.
        return InnerBrLookup.BR_NAME_BY_ID.get(localId);
    }

    /**
     * Looks up the resource id for a tag string, the inverse of the tag check in getDataBinder.
     * For example, "layout/ride_code_home_0" gives R.layout.ride_code_home.
     */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // The null check runs first because HashMap would accept a null key and simply find
        // nothing. The assignment inside the condition stores the lookup so that it is done only
        // once.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.LAYOUT_ID_BY_NAME.get(tag)) == null) {
            return 0;
        }
        // Reached only when the tag is a known key. A null tag or an unknown tag returns 0
        // instead, and the framework reads 0 as no layout.
        return tmpVal.intValue();
    }
}
