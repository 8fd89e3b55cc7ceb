/*
 * Builds the rows of a pay-type chooser from a bit mask read from
 * SilverMerchantPaymentCodeManager, and binds each row to an icon, a label and a radio button. The
 * constructor builds the list once. When the list is not empty, it checks exactly one row: the pay
 * type last stored under "key_member_payment_mode", or else the first row, whose type it then
 * stores. setCheckedPayType later moves the check to another row, stores the new choice and
 * refreshes the list. getView reuses row views through a view holder kept in each view's tag.
 */
package com.huawei.wallet.member.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.silvermerchant.SilverMerchantPaymentCodeManager;
import com.huawei.wallet.swipecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 白标会员码, 支付方式选择器item数据及内部的view holder
 *
 */
public class SilverMerchantPopupAdapter extends BaseAdapter {
    private static final String TAG = "SilverMerchantPopupAdapter";

    private SilverMerchantPaymentCodeManager paymentCodeManager;

    private LayoutInflater mInflate;

    /**
     * Built once in the constructor and never replaced. Row order follows the bit order of the pay
     * mode, and getView indexes it by position.
     */
    List<SilverMerchantPopupData> popupDataList;

    /**
     * 构造
     *
     * @param context 上下文
     * @param codeManager paymentCodeManager
     */
    public SilverMerchantPopupAdapter(Context context, SilverMerchantPaymentCodeManager codeManager) {
        // Must be assigned before createPopupDataList runs, because that method reads the pay mode
        // from it.
        paymentCodeManager = codeManager;
        popupDataList = createPopupDataList();
        mInflate = LayoutInflater.from(context);
    }

    /**
     * 获取数据
     *
     * @return 数据
     */
    public List<SilverMerchantPopupData> getPopupDataList() {
        return popupDataList;
    }

    /**
     * 如果要支持新的支付方式, 则在这里增加
     *
     * @return 列表
     */
    @NonNull
    private List<SilverMerchantPopupData> createPopupDataList() {
        // Each set bit adds one row, in fixed order: bit 0, bit 1, bit 2. For example, a pay mode
        // of 0x5 yields two rows, the first and third pay types, and 0 yields an empty list.
        final int payMode = paymentCodeManager.getPayMode();
        List<SilverMerchantPopupData> listResult = new ArrayList<>();
        // If bit 0 is clear, this first object is never added and is replaced at the next set bit,
        // so each added row is a separate object.
        SilverMerchantPopupData data = new SilverMerchantPopupData();

        if ((payMode & 0x1) != 0) {
            data.setIconRes(R.drawable.ic_huawei_pay_small_no_dark);
            data.setName(BaseCommonContext.getContext().getString(R.string.nfc_name));
            data.setPayType("UNION_HUAWEI_APP_PAY");
            listResult.add(data);
        }
        if ((payMode & 0x2) != 0) {
            data = new SilverMerchantPopupData();
            data.setIconRes(R.drawable.huaweipay_apk_icon);
            data.setName(BaseCommonContext.getContext().getString(R.string.bankcard_petal_pay));
            data.setPayType("HUAWEI_PAY_APP");
            listResult.add(data);
        }
        if ((payMode & 0x4) != 0) {
            data = new SilverMerchantPopupData();
            data.setIconRes(R.drawable.ic_weichat_pay_small);
            data.setName(BaseCommonContext.getContext().getString(R.string.huaweipay_wechat_pay));
            data.setPayType("HUAWEI_WECHAT_APP_PAY");
            listResult.add(data);
        }

        listResult = applyDefaultSelection(listResult);

        return listResult;

    }

    /**
     * 设置选中
     *
     * @param payType 支付类型
     */
    public void setCheckedPayType(String payType) {
        // Set only when the requested row goes from unchecked to checked; only then is the choice
        // stored and the list redrawn. Every other row is unchecked in the loop. So if payType
        // matches no row, all rows end unchecked, nothing is stored and no redraw is requested.
        boolean isChanged = false;

        LogC.info(TAG, "setChecked, payType:" + payType);

        for (SilverMerchantPopupData oneData : popupDataList) {
            if (!oneData.getPayType().equals(payType)) {
                oneData.setChecked(false);
            } else {
                if (!oneData.isChecked()) {
                    isChanged = true;

                    oneData.setChecked(true);
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                            .putString("key_member_payment_mode", payType);
                }
            }
        }

        if (isChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Checks only the first row whose pay type equals payType, then stops; TextUtils.equals also
     * treats two nulls as equal. It does not uncheck other rows, which suits a freshly built list
     * where all rows start unchecked.
     */
    private boolean checkMatchingPayType(List<SilverMerchantPopupData> popupDataList, final String payType) {
        for (SilverMerchantPopupData data : popupDataList) {
            if (TextUtils.equals(data.getPayType(), payType)) {
                data.setChecked(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 补充上次手动选择的
     */
    private List<SilverMerchantPopupData> applyDefaultSelection(List<SilverMerchantPopupData> popupDataList) {

        // The default applies when nothing is stored. For example, with pay mode 0x6 the default
        // type has no row, so the first row (the bit-1 pay type) gets checked and its type
        // replaces the stored value.
        String payType = UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .getString("key_member_payment_mode", "UNION_HUAWEI_APP_PAY");
        LogC.info(TAG, "getPopupWindowData, payment mode:" + payType);

        if (!checkMatchingPayType(popupDataList, payType)) {
            if (popupDataList.size() != 0) {
                popupDataList.get(0).setChecked(true);
                UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                    .putString("key_member_payment_mode", popupDataList.get(0).getPayType());
            } else {
                LogC.e(TAG, "no support pay mode");
            }
        }

        return popupDataList;
    }

    /**
     * 绑定数据
     *
     * @param viewHolder 视图
     * @param position 位置
     */
    private void bindView(@NonNull SilverMerchantViewHolder viewHolder, int position) {
        SilverMerchantPopupData view = popupDataList.get(position);

        // Every field is reset on each bind because the holder may come from a reused row that
        // showed a different pay type.
        viewHolder.icon.setImageResource(view.getIconRes());
        viewHolder.name.setText(view.getName());

        if (view.isChecked()) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        //这里统一处理UI
        if (view.getPayType() == "UNION_HUAWEI_APP_PAY") {
            Context context = BaseCommonContext.getContext();
            Drawable icon = context.getResources().getDrawable(R.drawable.logo_union_pay);
            // 设置图标图片大小
            icon.setBounds(0, 0, UiUtil.dpToPx(context, 20.0F),
                UiUtil.dpToPx(context, 13.0F));
            // The extra logo sits at the end side of the label, sized 20 by 13 dp with 8 dp
            // spacing.
            viewHolder.name.setCompoundDrawablesRelative(null, null, icon, null);
            viewHolder.name.setCompoundDrawablePadding(UiUtil.dpToPx(context, 8.0F));
        } else {
            // Clearing is needed because a reused row that showed the first pay type would
            // otherwise keep its logo.
            viewHolder.name.setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    @Override
    public int getCount() {
        return popupDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return popupDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogC.info(TAG, "getView, position:" + position);

        if (popupDataList.isEmpty() || position < 0 || position >= popupDataList.size()
                || popupDataList.get(position) == null) {
            LogC.info(TAG, "getView, invalid data");
            return null;
        }

        SilverMerchantViewHolder viewHolder;
        if (convertView != null) {
            // A reused view already carries its holder as its tag, set when it was first inflated.
            viewHolder = (SilverMerchantViewHolder) convertView.getTag();
        } else {
            // 使用view holder缓存之前findViewById()对象
            viewHolder = new SilverMerchantViewHolder();
            // Inflated without a parent, so the layout parameters on the XML root are not applied.
            convertView = mInflate.inflate(R.layout.silver_merchant_payment_mode_select_item, null);

            viewHolder.icon = convertView.findViewById(R.id.pay_icon);
            viewHolder.name = convertView.findViewById(R.id.pay_name);
            viewHolder.radioButton = convertView.findViewById(R.id.radio_button);

            convertView.setTag(viewHolder);
        }
        bindView(viewHolder, position);
        return convertView;
    }

    /**
     * view holder
     *
     */
    public static class SilverMerchantViewHolder {
        private ImageView icon;
        private TextView name;
        private RadioButton radioButton;
    }
}
