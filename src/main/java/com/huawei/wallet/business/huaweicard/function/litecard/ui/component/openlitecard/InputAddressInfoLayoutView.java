/*
 * Builds the delivery-address part of a form: a region field that opens a three-level cascader,
 * and a detail field whose edits are passed on for address suggestions. Region choices, whether
 * made in the cascader or restored by setFullAddress, are joined into text for the region field
 * and reported through presenter.onDistrictSelected. Edits to the detail field go to
 * presenter.onLocationInput, and suggestions are displayed through showAddressSuggestions. Picking
 * a suggestion writes the detail text and sets addressPicked, so the text change that follows is
 * not reported as typing. setOpenLiteCardPresenter should be called first, because most callbacks
 * return early while the presenter is null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.financialcommon.api.widget.FormItemLayoutView;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.helper.CascaderHelper;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.CascaderView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserAddress;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.AbsOpenLiteCardPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.InputSuggestionPopupWindow;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.SimpleClearTextWatcher;
import com.huawei.wallet.business.huaweicard.function.litecard.util.HcardLiteAddressUtil;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.utils.ResourceUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 收货地址布局
 */
public class InputAddressInfoLayoutView extends LinearLayout {
    public static final String TAG = "InputAddressInfoLayoutView";

    /**
     * Resource name looked up at runtime through ResourceUtil to get the initial text of the
     * region field.
     */
    public static final String CHOOSE_TIPS_KEY = "paychange_eid_valid_address_choose_tips";

    /**
     * Fallback area code used by setFullAddress when neither the address nor the location manager
     * supplies one.
     */
    public static final String DEFAULT_AREA_CODE = "440307";

    public static final int CASCADER_LEVEL_COUNT = 3;

    public CascaderView cascaderView;

    public EditText provinceEdit;

    public HwErrorTipTextLayout detailErrorLayout;

    public ClearEditTextWithLine detailEdit;

    public FormItemLayoutView addressItemLayout;

    public InputSuggestionPopupWindow suggestionPopup;

    public AbsOpenLiteCardPresenter presenter;

    /**
     * 标记地址是否由选择搜索推荐项确定
     */
    public boolean addressPicked = false;

    public InputAddressInfoLayoutView(Context context) {
        super(context);
        init(context);
    }

    public InputAddressInfoLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputAddressInfoLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Static accessor the inner click listener uses to reach the cascader, which may be null.
     */
    public static CascaderView getCascaderView(InputAddressInfoLayoutView infoLayoutView) {
        return infoLayoutView.cascaderView;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public final void init(Context context) {
        // Inflates the layout into this view first, because both init steps then look up their
        // child views.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_lite_card_open_input_address_info, this, true);

        initProvinceView(context);
        initDetailView(context);
    }

    public final void initProvinceView(Context context) {
        addressItemLayout = findViewById(R.id.ll_lite_card_open_input_address);
        provinceEdit = findViewById(R.id.et_btn_lite_card_open_input_address_province);
        // Until a region is chosen, the region field shows the choose-tips string as real text,
        // not as a hint.
        provinceEdit.setText(context.getString(ResourceUtil.getStringId(context, CHOOSE_TIPS_KEY)));

        provinceEdit.setOnClickListener(new ChooserAddressClickListener());

        // The cascader is created only when the view's activity is a FragmentActivity. Otherwise
        // cascaderView stays null, and the click listener, setCascaderOptions and setFullAddress
        // all skip their cascader work.
        if (WidgetReportCommonUtil.getActivity(this) instanceof FragmentActivity) {
            cascaderView = new CascaderView((FragmentActivity) WidgetReportCommonUtil.getActivity(this));
            cascaderView.setTitle(context.getString(R.string.huaweicard_text_choose_live_area));
            cascaderView.setSubtitle(context.getString(R.string.huaweicard_text_choose_live_area_tips));

            cascaderView.setMaxLevel(CASCADER_LEVEL_COUNT);
            // Selections made in the cascader are passed to onCascaderSelected.
            cascaderView.setCallback(list -> {
                onCascaderSelected(list);
            });
        }
    }

    public final void initDetailView(Context context) {
        detailErrorLayout = findViewById(R.id.rl_lite_card_open_input_address_detail);
        detailEdit = findViewById(R.id.tv_lite_card_open_input_address_detail);
        // 过滤表情
        detailEdit.setFilters(new InputFilter[] {new EmojiFilter()});
        // Focus changes close any open suggestions and may scroll the form; see
        // onDetailFocusChange.
        detailEdit.setOnFocusChangeListener((infoLayoutView, hasFocus) -> {
            onDetailFocusChange(infoLayoutView, hasFocus);
        });
        // The watcher clears the detail error before each edit, then forwards the new text to
        // onDetailTextChanged.
        detailEdit.addTextChangedListener(new SimpleClearTextWatcher(detailErrorLayout, editable -> {
            onDetailTextChanged(editable);
        }));
        // The lambda parameter is the tapped Address, which is handed to onAddressSelected.
        suggestionPopup = new InputSuggestionPopupWindow(context, infoLayoutView -> {
            onAddressSelected(infoLayoutView);
        });
    }

    /**
     * Casts the context to OpenLiteCardActivity; it is only posted from onDetailFocusChange after
     * that type has been checked.
     */
    public final void scrollToTop() {
        ((OpenLiteCardActivity) getContext()).viewScrollToTop(addressItemLayout);
    }

    @HAInstrumented
    public final void onDetailFocusChange(View view, boolean hasFocus) {
        LogHuaweiCard.info(TAG, "edit_text of address change focus... | hasFocus: " + hasFocus, false);

        // Any focus change, whether gained or lost, closes the suggestion popup.
        if (suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }

        // 如果当前页面是开卡页，做额外处理
        if (getContext() instanceof OpenLiteCardActivity & hasFocus) {
            // Posting defers the scroll until the current focus handling has finished.
            new Handler().post(() -> scrollToTop());
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    public final void onAddressSelected(Address address) {
        LogHuaweiCard.info(TAG, "on address selected...", false);

        // 选择了推荐列表
        addressPicked = true;

        // Fills the detail field with the address after HcardLiteAddressUtil strips its prefix,
        // followed directly by the community name with no separator. If the field accepts input,
        // this setText reaches onDetailTextChanged with addressPicked already true, so the change
        // is reported as not typed.
        detailEdit.setText(MessageFormat.format("{0}{1}", HcardLiteAddressUtil.stripAddressPrefix(address), address.getCommunityName()));
        // 选择完关闭悬浮卡片
        if (suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }

    public final void onCascaderSelected(List<ICascaderOption> list) {
        // Without a presenter nothing happens, not even the update to the region text.
        if (presenter == null) {
            return;
        }

        // Joins the option texts with no separator; for example, three levels with texts A, B and
        // C give "ABC".
        String text = list.stream().map(ICascaderOption::getCascaderText).collect(Collectors.joining());
        provinceEdit.setText(text);

        // Only the region path is sent here, with a null detail location.
        presenter.onDistrictSelected(new OpenLiteCardUserAddress(list, null));
    }

    public final void onDetailTextChanged(Editable editable) {
        // 如果当前EditText非用户可修改的，则返回
        if (!detailEdit.isInputActive()) {
            return;
        }

        if (presenter == null) {
            LogHuaweiCard.warn(TAG, "presenter is null...", false);
            return;
        }

        OpenLiteCardUserAddress address = new OpenLiteCardUserAddress();
        address.setLocation(editable.toString());

        // The change counts as typing when the soft keyboard is showing or the field is empty. The
        // non-short-circuit OR means the keyboard check always runs, and it needs the context to
        // be an Activity.
        boolean typingStatus = KeyBoardUtils.isSoftInputShown((Activity) getContext()) | TextUtils.isEmpty(editable);
        LogHuaweiCard.info(TAG, "typingStatus = " + typingStatus + " | inputLength = " + editable.length(), false);

        // The flag is true only for real typing: right after a pick it is false whatever
        // typingStatus is. addressPicked is then cleared, so the next edit is judged on its own.
        presenter.onLocationInput(address, !addressPicked && typingStatus);
        addressPicked = false;
    }

    /**
     * 展示推荐地址列表
     *
     * @param addresses 推荐地址列表
     * @param keyword   搜索关键字
     */
    public void showAddressSuggestions(List<Address> addresses, String keyword) {
        // A null or empty list returns without dismissing, so a popup that is already showing
        // keeps the previous suggestions.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }

        suggestionPopup.showSuggestions(addresses, keyword);
        // Anchors the popup under the detail field with no offset.
        suggestionPopup.showAsDropDown(detailEdit, 0, 0, Gravity.BOTTOM);
    }

    /**
     * 设置下拉选项
     *
     * @param options 地址选择下拉选项
     */
    public void setCascaderOptions(List<? extends ICascaderOption> options) {
        if (cascaderView != null) {
            cascaderView.setOptions(options);
        }
    }

    /**
     * 消息提示
     *
     * @param msg 提示消息
     */
    public void setExactAddressErrorMsg(CharSequence msg) {
        detailErrorLayout.setError(msg);
    }

    /**
     * 设置用户地址
     *
     * @param address 用户地址
     */
    public void setFullAddress(OpenLiteCardUserAddress address) {
        // Without a presenter it returns silently; with a null address or no cascader it logs and
        // returns. In each of these cases both fields are left unchanged.
        if (presenter == null) {
            return;
        }

        if (address == null) {
            LogHuaweiCard.warn(TAG, "address is null...", false);
            return;
        }

        if (cascaderView == null) {
            LogHuaweiCard.warn(TAG, "cascader is null...", false);
            return;
        }

        // An empty location leaves the existing detail text in place.
        if (!TextUtils.isEmpty(address.getLocation())) {
            detailEdit.setText(address.getLocation());
        }

        List<ICascaderOption> options = address.transformToCascaderOptions();
        // A region path already carried by the address is used as is and is not reported again.
        // Only a path found by area code is sent to the presenter.
        if (ListUtils.isEmpty(options)) {
            // The area code is chosen in this order: the address's own code, then the location
            // manager's current code, then DEFAULT_AREA_CODE.
            String areaCode;
            if (!TextUtils.isEmpty(address.getAreaCode())) {
                areaCode = address.getAreaCode();
            } else if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCurrentAreaCode())) {
                areaCode = WalletHmsLocationManager.getInstance().getCurrentAreaCode();
            } else {
                areaCode = DEFAULT_AREA_CODE;
            }

            // 根据 areaCode 获取三级选项
            options = CascaderHelper.findOptionPath(cascaderView.getOptions(), areaCode);
            // When no path matches the code, an empty list is used. The presenter is then told of
            // an empty region, and the region field is set to an empty string.
            if (ListUtils.isEmpty(options)) {
                options = new ArrayList<>();
            }
            // Here the detail location is sent along with the derived path, unlike
            // onCascaderSelected, which sends null.
            presenter.onDistrictSelected(new OpenLiteCardUserAddress(options, address.getLocation()));
        }

        // 格式化地址
        String addressStr = options.stream().map(ICascaderOption::getCascaderText).collect(Collectors.joining());
        provinceEdit.setText(addressStr);

        // Keeps the cascader's selection in step with the region text just shown.
        cascaderView.setSelectedOptions(options);
    }

    public void setOpenLiteCardPresenter(AbsOpenLiteCardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the cascader dialog when the region field is clicked; DoubleClickListener decides
     * which clicks reach onSingleClick.
     */
    public class ChooserAddressClickListener extends DoubleClickListener {
        private ChooserAddressClickListener() {
        }

        @Override
        public void onSingleClick() {
            // Nothing happens when no cascader was created.
            if (getCascaderView(InputAddressInfoLayoutView.this) != null) {
                getCascaderView(InputAddressInfoLayoutView.this).showDialog();
            }
        }
    }

}
