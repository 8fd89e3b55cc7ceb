/*
 * Shows a non-focusable drop-down list of company, email-suffix or address completions under an
 * input view, and passes the tapped item to a PopItemSelectedListener. Callers supply data through
 * updateSuggestions (strings) or updateAddresses (Address objects). Each one puts the matching
 * adapter into the single shared list view, records fillType, data, keyword and anchor, and posts
 * the show onto the anchor. fillType decides which adapter onPopItemClick reads from, and
 * dismissPopup clears it. refreshPopup rebuilds the views and replays the last update from the
 * cached fields, while skipNextUpdate can swallow exactly one coming update.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.AddressAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.CompanyAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.EmailsuffixAssociationAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AddressListView;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

/**
 * 地址 公司 邮箱自动补全的弹框
 *
 */
public class AutoFillPopHelper {
    public static final String TAG = "AutoFillPopHelper";

    /**
     * 弹框中的列表
     */
    public AddressListView addressListView;
    public AddressAdapter addressAdapter;
    public CompanyAdapter companyAdapter;
    public EmailsuffixAssociationAdapter emailSuffixAdapter;
    public PopupWindow popupWindow;

    public Context context;
    /**
     * 真实的类型
     */
    public FillType fillType = null;
    public PopItemSelectedListener listener;

    /**
     * 延时弹出
     */
    public Handler handler;
    /** 控制器，标记是否需要更新，在为true的情况下，更新弹框数据和展示位置；为false时跳过下一次更新 */
    public boolean skipNextUpdate = true;
    public List<String> suggestions = null;
    public List<Address> addressList = null;
    public String keyword;
    public View anchorView;

    /**
     * The Handler binds to the constructing thread's looper. initViews runs here because both
     * update methods need the list view and the adapters it creates.
     */
    public AutoFillPopHelper(Context context,PopItemSelectedListener listener) {
        this.context = context;
        this.handler = new Handler();
        this.listener = listener;
        initViews();
    }

    public enum FillType{
        COMPANY,ADDRESS,EMAIL
    }

    /**
     * 注册条目点击监听
     */
    public final void initViews() {
        View dropView = LayoutInflater.from(context).inflate(R.layout.pop_single_select, null);
        // createPopupWindow also stores the new window in popupWindow, so every initViews call
        // replaces the previous window and adapters.
        popupWindow = createPopupWindow(dropView);
        View view = dropView.findViewById(R.id.second_root_view);
        view.setElevation(UiUtil.dpToPx(context,6.0F));
        addressListView = (AddressListView) dropView.findViewById(R.id.adress_hint_list);
        addressAdapter = new AddressAdapter(context);
        companyAdapter = new CompanyAdapter(context);
        emailSuffixAdapter = new EmailsuffixAssociationAdapter(context);
        // The address adapter is only the default; each update method swaps in the adapter for its
        // own type.
        addressListView.setAdapter(addressAdapter);

        addressListView.setOnItemClickListener((parent,view1,position,id) -> onPopItemClick(parent,view1,position,id));
    }

    @HAInstrumented
    public final void onPopItemClick(AdapterView parent,View view,int position,long id) {
        if (listener == null){
            ViewClickInstrumentation.clickOnListView(parent,view,position);
            return;
        }
        if (FillType.EMAIL == fillType){
            listener.onStringItemSelected(position, (String) emailSuffixAdapter.getItem(position),fillType);
        } else if (FillType.COMPANY == fillType){
            listener.onStringItemSelected(position,(String) companyAdapter.getItem(position),fillType);
        } else if (FillType.ADDRESS == fillType){
            listener.onAddressItemSelected(position,(Address) addressAdapter.getItem(position),fillType);
        } else {
            LogHuaweiCard.warn(TAG,"invalid type,plz check code",false);
        }
        ViewClickInstrumentation.clickOnListView(parent,view,position);
    }

    /**
     * 调整列表高度后延时展示弹框，只针对地址
     * @param anchorView 锚点
     */
    public final void showPopupAfterLayout(View anchorView) {
        // The height of 300 is set in layout params, so it is pixels, not dp. The cast requires
        // the list's parent to be a LinearLayout, and any other parent throws ClassCastException.
        int popHeight = 300;
        android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) addressListView.getLayoutParams();
        param.height = popHeight;
        addressListView.setLayoutParams(param);
        addressListView.postInvalidate();

        //延时150ms后弹出
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPopupWindow().showAsDropDown(anchorView,0,0,Gravity.BOTTOM);
            }
        },150);
    }

    /**
     * 在锚点下方展示弹框
     * @param view view
     */
    public final void showDropDown(View view) {
        popupWindow.showAsDropDown(view,0,0,Gravity.BOTTOM);
    }


    /**
     * 刷新弹框：重新创建布局并按当前类型重新展示
     */
    public void refreshPopup() {
        // Returns without change unless a popup is showing and keyword, anchor and fillType are
        // all set. Here fillType can only be COMPANY or EMAIL on the suggestion path.
        if (popupWindow == null || !popupWindow.isShowing()
                || keyword == null || anchorView == null
                || fillType == null) {
            return;
        }
        boolean isSuggest = fillType != FillType.ADDRESS;
        // The replayed update writes these same values back into the fields. If skipNextUpdate is
        // false at this point, the replay is swallowed and the popup stays dismissed.
        List<String> suggestionsTemp = suggestions;
        List<Address> addressesTemp = addressList;
        String keywordTemp = keyword;
        View anchorViewTemp = anchorView;
        //dismiss方法重置了fillType，缓存
        FillType fillTypeTemp = fillType;
        dismissPopup();
        //刷新pop布局
        initViews();
        if (isSuggest) {
            updateSuggestions(fillTypeTemp, suggestionsTemp,keywordTemp,anchorViewTemp);
        } else {
            updateAddresses(addressesTemp,keywordTemp,anchorViewTemp);
        }
    }

    /**
     * 创建一个pop
     * @param contentView 内容
     * @return pop
     */
    public final PopupWindow createPopupWindow(View contentView) {
        // The window is built focusable and then set to non-focusable, so key input keeps going to
        // the view that had focus while the list is open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        return popupWindow;
    }

    public void dismissPopup() {
        // fillType is cleared only when a popup was showing; on a hidden popup the last type stays
        // in place.
        if (popupWindow != null && popupWindow.isShowing()) {
            fillType = null;
            popupWindow.dismiss();
        }
    }

    private PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 设置下次是否进行更新，为false时跳过下一次更新
     * @param skipNextUpdate
     */
    public void setSkipUpdate(boolean skipNextUpdate) {
        this.skipNextUpdate = skipNextUpdate;
    }


    /**
     * 地址类型的提示框
     *
     * @param addressList
     * @param keyword
     * @param anchorView
     */
    public void updateAddresses(List<Address> addressList,String keyword, View anchorView) {
        // The skip is used up before the data check, so a null or empty list arriving while
        // skipping still consumes it.
        if (!skipNextUpdate){
            //跳过本次更新
            skipNextUpdate = true;
            return;
        }
        // Null or empty data leaves any shown popup and all cached fields as they were.
        if (addressList == null || addressList.isEmpty()) {
            LogHuaweiCard.warn(TAG,"update data null",false);
            return;
        }
        addressListView.setAdapter(addressAdapter);
        addressAdapter.setData(addressList,keyword);
        // 实际的显示的数据
        fillType = FillType.ADDRESS;
        // 更新数据
        this.addressList = addressList;
        this.keyword = keyword;
        this.anchorView = anchorView;
        // Posting to the anchor defers the show to its thread's queue; showPopupAfterLayout then
        // adds its own 150 ms delay.
        anchorView.post(() -> {
            showPopupAfterLayout(anchorView);
        });
    }

    /**
     * 根据类型更新字符串型自动补全
     * @param fillType 地址 邮件 公司 等等，
     * @param suggestions
     * @param keyword 用户输入的关键字
     * @param anchorView
     */
    public void updateSuggestions(FillType fillType,List<String> suggestions,String keyword, View anchorView) {
        //跳过本次更新
        if (!skipNextUpdate){
            skipNextUpdate = true;
            return;
        }
        if (suggestions == null || suggestions.isEmpty()) {
            LogHuaweiCard.warn(TAG,"update data null",false);
            return;
        }

        // Only EMAIL and COMPANY are handled, and ADDRESS or null returns before any field
        // changes. Note the argument order differs: the email adapter takes keyword first, the
        // company adapter takes the list first.
        if (FillType.EMAIL == fillType){
            addressListView.setAdapter(emailSuffixAdapter);
            emailSuffixAdapter.updateSuggestions(keyword,suggestions);
        } else if (FillType.COMPANY == fillType){
            addressListView.setAdapter(companyAdapter);
            companyAdapter.updateData(suggestions,keyword);
        } else {
            LogHuaweiCard.info(TAG,"no this fill type now",false);
            return;
        }

        // 实际的显示的数据
        this.fillType = fillType;
        // 更新数据
        this.suggestions = suggestions;
        this.keyword = keyword;
        this.anchorView = anchorView;
        anchorView.post(() -> {
            showDropDown(anchorView);
        });
    }

    /**
     * 条目被点击监听事件
     */
    public interface PopItemSelectedListener{
        /**
         * 字符串型
         * @param position 位置
         * @param item 当前选中的条目
         * @param fillType 补全的类型
         */
        void onStringItemSelected(int position, String item, FillType fillType);
        /**
         * 地址类型
         * @param position 位置
         * @param address 当前选中的地址
         * @param fillType 地址对应的类型
         */
        void onAddressItemSelected(int position, Address address, FillType fillType);
    }
}
