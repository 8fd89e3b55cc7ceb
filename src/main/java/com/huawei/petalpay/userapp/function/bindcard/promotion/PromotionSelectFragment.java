/*
 * A dialog fragment that lists a bank card's promotions so the user can pick one. onCreateDialog
 * reads the result JSON and current selection written by PromotionHelper.buildPromotionBundle,
 * builds the list with the no-use entry last, inflates the list view and only then builds the
 * dialog around that view. The hosting activity becomes the listener only if it implements
 * PromotionSelListener: a tap on an item calls onPromotionSelected, and both the back button and
 * the back key call onCancel3. The fragment never dismisses itself after a choice, so closing it
 * is left to that listener.
 */
package com.huawei.petalpay.userapp.function.bindcard.promotion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.List;

/**
 * Dialog of All Available promotion(exp: mkt/coupon) for bank card
 */
public class PromotionSelectFragment extends PetalPayDialogFragment implements BaseRecyclerAdapter.OnItemClickListener,
    DialogInterface.OnKeyListener {
    private static final String TAG = "PromotionSelectFragment";

    /**
     * Holds the arguments' promotions plus the trailing no-use entry. It stays null when the
     * arguments or the result JSON are missing, in which case no rows are shown.
     */
    private List<IBasePromotion> promotions;

    /**
     * Selected by user
     */
    private IBasePromotion selectedPromotion;

    /**
     * Created in setupPromotionList and never created for an empty list, which makes onItemClick
     * ignore taps.
     */
    private PromotionAdapter adapter;

    /**
     * Set only in onAttach, and only from a host activity implementing the interface; cleared in
     * onDetach.
     */
    private PromotionSelListener listener;

    private View contentView;

    private HwDialogInterface dialog;

    /**
     * Type and number must both match, so a coupon and a promotion entry that share a number stay
     * distinct. A null selection or no match gives index 0. Example: for [C1, P1, no-use] with P1
     * selected it returns 1.
     */
    private int indexOfPromotion(IBasePromotion promotion, List<IBasePromotion> list) {
        if (promotion == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(promotion.getPromotionType(), list.get(i).getPromotionType())
                && TextUtils.equals(promotion.getPromotionNo(), list.get(i).getPromotionNo())) {
                return i;
            }
        }
        return 0;
    }

    public static PromotionSelectFragment newInstance(Bundle args) {
        PromotionSelectFragment fragment = new PromotionSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PromotionSelListener) {
            listener = (PromotionSelListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "------onCreateDialog------", false);
        // With no activity the fragment dismisses itself and returns the base dialog without
        // building a list.
        Context context = getActivity();
        if (context == null) {
            LogPetalPay.error(TAG, "onCreateDialog context is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // Arguments must be read before setupPromotionList, because the list setup uses promotions
        // and selectedPromotion.
        if (getArguments() != null) {
            LogPetalPay.error(TAG, "getArguments is not null", false);
            readArguments();
        }
        // Order matters here: setupPromotionList inflates contentView, which createDialog installs
        // as the dialog body.
        setupPromotionList();
        return createDialog();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A double-click check keyed by the view id drops rapid repeat taps.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(TAG, "onItemClick isFastDoubleClick" + view.getId(), false);
            return;
        }
        if (null == promotions || null == adapter) {
            LogPetalPay.info(TAG, "onItemClick, list or adapter is null", false);
            return;
        }
        if (null == listener) {
            LogPetalPay.info(TAG, "onItemClick, mListener is null", false);
            return;
        }
        // 更新选中项
        selectedPromotion = promotions.get(position);
        adapter.setSelectedPosition(position);
        // 刷新适配器
        adapter.notifyDataSetChanged();
        // The dialog stays open after a selection.
        listener.onPromotionSelected(selectedPromotion);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogPetalPay.info(TAG, "onKey", false);
        if (null == listener) {
            LogPetalPay.info(TAG, "onItemClick, mListener is null", false);
            return false;
        }
        // Only the key-down of back calls onCancel3. Returning true consumes it, so the dialog's
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onCancel3();
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the fragment holds no reference to the detached activity, and later taps or
        // key events return early.
        listener = null;
    }

    private void openPage(String url) {
        // Opens a link supplied by an adapter row through the shared jump utility, using the
        // fragment's activity and a fixed request code.
        JumpPageCommonUtil.jumpToUri(url, getActivity(), 1115);
    }

    private void readArguments() {
        SafeBundle arguments = new SafeBundle(getArguments());
        // This reads the result JSON written by buildPromotionBundle. When parsing yields null,
        // promotions stays unset.
        BankPromotionResult result =
            StringUtil.fromJson(arguments.getString("key_promotion_result"), BankPromotionResult.class);
        // The selection is read separately from the result, so it can be set even when no list is
        // built.
        selectedPromotion = PromotionHelper.getSelectedPromotion(arguments);
        if (result != null) {
            promotions = PromotionHelper.appendNoUseOption(result.getCouponInfo(), result.getPromotionInfo());
        }
    }

    private Dialog createDialog() {
        dialog = WidgetBuilder.createDialog(getActivity(), TAG);
        dialog.setCustomContentView(contentView);
        dialog.setBackgroundDrawable(R.drawable.petal_hw_dialog_custom_layout_bg_light);
        dialog.setTitle(R.string.petalpay_promotion_select);
        dialog.setPositiveButton(R.string.petalpay_common_back, null);
        View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setBackgroundResource(R.drawable.petalpay_select_promotion_type_button_press);
        // The tap handler is set directly on the button view, so the back button calls onCancel3
        // instead of closing the dialog itself.
        positiveButton.setOnClickListener(view -> listener.onCancel3());
        // The dialog cannot be cancelled or closed by an outside touch, so leaving goes through
        // the back button or through onKey, which is registered next.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
        dialog.show();
        return (Dialog) dialog;
    }

    private void setupPromotionList() {
        // The view is inflated before the empty check, so even an empty list gives the dialog a
        // body.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.userapp_promotion_select_dialog, null);
        if (CollectionUtil.isEmpty(promotions)) {
            LogPetalPay.error(TAG, "PromotionList is empty", false);
            return;
        }
        if (contentView != null) {
            RecyclerView promotionListView = contentView.findViewById(R.id.promotion_select_list);
            promotionListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            int selectedIndex = indexOfPromotion(selectedPromotion, promotions);
            LogPetalPay.info(TAG, "promotionList size is " + promotions.size(), false);
            // Only a newly created adapter gets the computed selectedIndex; a reused one just
            // receives the new list.
            if (adapter == null) {
                adapter = new PromotionAdapter(promotions, promotionListView.getContext(), selectedIndex);
                promotionListView.setAdapter(adapter);
            } else {
                adapter.setPromotions(promotions);
            }
            adapter.setOnItemClickListener(this);
            // Links tapped inside a row open through openPage.
            adapter.setPromotionListener(url -> openPage(url));
        }
    }

    /**
     * Implemented by the hosting activity; onPromotionSelected fires on every accepted tap,
     * including a tap on the no-use entry.
     */
    public interface PromotionSelListener {
        /**
         * 用户在列表中选中时触发回调
         */
        void onPromotionSelected(IBasePromotion promotion);

        /**
         * Called both by the dialog's back button and by the hardware back key.
         */
        void onCancel3();
    }
}
