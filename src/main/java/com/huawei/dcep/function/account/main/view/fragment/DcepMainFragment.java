/*
 * Shows the wallet balance page. It wires the action buttons and a settings menu to HomeService,
 * loads a background image, and displays the total amount with an eye toggle that masks it.
 * HomeService is created in onActivityCreated and calls back through InterHomeFragment to set the
 * amount, refresh the bank icon or open dialogs. The masking choice is stored under
 * "is_show_eye_main" in DcepSpUtil, defaults to true, and is read each time the amount is shown.
 * The last unmasked amount is kept in totalMoney and saved in the instance state so it can be
 * shown again after recreation.
 */
package com.huawei.dcep.function.account.main.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseFragment;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.BankPicUtils;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.dcep.function.account.main.view.fragment.home.HomeService;
import com.huawei.dcep.function.account.main.view.fragment.home.InterHomeFragment;
import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;
import com.huawei.dcep.function.trade.redpacket.view.DcepRedPacketTipActivity;
import com.huawei.dcep.function.trade.synchronize.view.DcepSyncActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.Locale;

/**
 * 钱包首页.
 */
public class DcepMainFragment extends DcepBaseFragment implements View.OnClickListener,InterHomeFragment {
    /**
     * Bundle key under which onSaveInstanceState stores totalMoney and onCreateView reads it back.
     */
    private static final String BUNDLE_AMOUNT = "amount";

    private static final String TAG = "tag-" + DcepMainFragment.class.getSimpleName();


    private HomeService homeService;

    /**
     * Set in onAttach, before onCreateView, so the Glide call in initView has a context.
     */
    private Context context;

    /**
     * 总金额.
     */
    private TextView totalMoneyTv;
    /**
     * 真实总金额.
     */
    private String totalMoney;

    /**
     *  右侧弹出菜单.
     */
    private PopupMenu rightPopupMenu;

    private ImageView dcepRightImage;

    private View mainLayout;

    private ImageView bankIconImageView;

    public DcepMainFragment() {
        LogC.i(TAG, "------new DcepMainFragment()----");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dcep_fragment_main_body, null);
        initView(view);
        // On recreation the saved amount is shown at once, or "****" when the stored flag is
        // false, before HomeService fetches a new value. An empty saved amount leaves the text as
        // inflated.
        if (savedInstanceState != null) {
            totalMoney = savedInstanceState.getString(BUNDLE_AMOUNT);
            if (!TextUtils.isEmpty(totalMoney)) {
                LogC.i(TAG, "--------savedInstanceState getString to setText -------------");
                totalMoneyTv.setText(DcepSpUtil.getInstance(getContext()).getBoolean("is_show_eye_main", true)
                        ? totalMoney : "****");
            }
        }
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.dcep_payment).setOnClickListener(this);
        view.findViewById(R.id.dcep_collection).setOnClickListener(this);
        view.findViewById(R.id.dcep_withdraw).setOnClickListener(this);
        view.findViewById(R.id.dcep_recharge).setOnClickListener(this);
        view.findViewById(R.id.dcep_main_title_redpacket_iv).setOnClickListener(this);
        dcepRightImage = view.findViewById(R.id.dcep_title_right_iv);
        dcepRightImage.setOnClickListener(this);

        bankIconImageView = view.findViewById(R.id.iv_bank_icon);

        totalMoneyTv = view.findViewById(R.id.dcep_amount);

        CheckBox eyeCheckBox = view.findViewById(R.id.dcep_fragment_checkbox_eye);

        mainLayout = view.findViewById(R.id.main_layout);

        // The image goes into a CustomTarget so the drawable becomes the layout's background
        // rather than an ImageView source. DiskCacheStrategy.ALL caches both the source and the
        // transformed data.
        Glide.with(context)
                .load(DcepPicCloudRes.DCEP_FRAGMENT_MAIN_BG)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mainLayout.setBackground(resource);
                    }

                    // When Glide clears the load, the background set earlier is left as it is.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        // The bank icon is set once here; later changes come through onRefreshBankIcon.
        onRefreshBankIcon();

        // setChecked below fires this listener only when the stored value differs from the
        // checkbox's current state. Each toggle rewrites the text and saves the flag.
        eyeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                totalMoneyTv.setText(totalMoney);
            } else {
                totalMoneyTv.setText("****");
            }
            DcepSpUtil.getInstance(getContext()).putBoolean("is_show_eye_main", isChecked);
        });
        eyeCheckBox.setChecked(DcepSpUtil.getInstance(getContext()).getBoolean("is_show_eye_main", true));
    }

    //首页监听事件
    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped before any dispatch.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        int index = view.getId();
        // The title-right icon opens the menu here. Every other registered view's id goes to
        // HomeService with a null menu item.
        if (index == R.id.dcep_title_right_iv) {
            initPopupMenu(dcepRightImage);
        }else {
            homeService.onClick(index, null);
        }
    }

    /**
     * 初始化PopupMenu.
     *
     * @param view view
     */
    private void initPopupMenu(View view) {
        // The menu is inflated once and reused. Each selected item goes to HomeService with -1 as
        // the id and the item itself.
        if (rightPopupMenu == null) {
            rightPopupMenu = new PopupMenu(mActivity, view);
            // 设置点击事件监听
            rightPopupMenu.getMenuInflater().inflate(R.menu.dcep_setting_nenu,
                    rightPopupMenu.getMenu());
            rightPopupMenu.setOnMenuItemClickListener(item -> {
                homeService.onClick(-1, item);
                return true;
            });
        }
        rightPopupMenu.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // HomeService gets the hosting activity and this fragment as its callback target, and the
        // amount is then queried once. homeService stays null until this runs.
        homeService = new HomeService(getActivity(),this);
        homeService.queryAmount();
    }

    /**
     * @param totalMoney String
     */
    @Override
    public void setAmountTv(String totalMoney) {
        // A null or empty amount is ignored, so the last shown value stays.
        if (TextUtils.isEmpty(totalMoney)){
            return;
        }

        // The currency code is stripped, so "100.00CNY" becomes "100.00".
        this.totalMoney = totalMoney.replaceAll("CNY", "");
        if (totalMoneyTv != null) {
            if (DcepSpUtil.getInstance(getContext()).getBoolean("is_show_eye_main", true)) {
                LogC.i(TAG, "------totalMoneyTv.setText()----------");
                // The text change is posted to the activity's UI thread because this callback may
                // come from another thread. The lambda reads this.totalMoney when it runs, not
                // when it is posted.
                mActivity.runOnUiThread(() -> {
                    totalMoneyTv.setText(this.totalMoney);
                });
            } else {
                mActivity.runOnUiThread(() -> {
                    totalMoneyTv.setText("****");
                });
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "------onResume----isVisible():" + isVisible());
        // Refreshes only while visible, so a fragment hidden by the activity's transaction skips
        // the request.
        if (isVisible()) {
            this.onRefreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.i(TAG, "--------onSaveInstanceState-------------");
        outState.putString(BUNDLE_AMOUNT, totalMoney);
    }

    /**
     *
     * 刷新首页数据.
     **/
    @Override
    public void onRefreshData() {
        // A non-null totalMoneyTv shows that the view has been built before HomeService is asked
        // to refresh.
        if (totalMoneyTv != null) {
            homeService.refreshAmount();
        }
    }

    @Override
    public void onRefreshBankIcon() {
        if (bankIconImageView != null) {
            // The background resource id comes from BankPicUtils for the base fragment's mContext.
            bankIconImageView.setBackgroundResource(BankPicUtils.getBigBankPic(mContext));
        }
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        LogC.i(TAG, "eventbus:" + messageEvent.toString());
        // Every event is logged and handed to HomeService.
        homeService.onMessageEvent(messageEvent);
    }

    @Override
    public void networkConnected(Context context) {
        super.networkConnected(context);
        homeService.networkConnected();
    }

    /**
     * 弹窗：提示同步离线交易.
     */
    @Override
    public void showCancelBalanceDialog() {
        HwDialogInterface hdi = WidgetBuilder.createDialog(getContext());
        // Locale.ROOT keeps the formatting independent of the device locale.
        hdi.setMessage(String.format(Locale.ROOT,
                getResources().getString(R.string.dcep_offline_trade_message), 0));
        hdi.setPositiveButton(R.string.dcep_res_sync_data, (dialog, which) -> {
            Intent intent = new Intent(getContext(), DcepSyncActivity.class);
            startActivity(intent);
        });
        hdi.setNegativeButton(R.string.dcep_res_buttonname_know, (dialog, which) -> dialog.dismiss());
        hdi.setCanceledOnTouchOutside(false);
        hdi.show();
    }

    /**
     * 显示消息.
     *
     * @param serverRedpacketRecordInfo ServerRedpacketRecord
     */
    @Override
    public void showRedpacketDialog(ServerRedpacketRecord serverRedpacketRecordInfo) {
        // The record travels as an Intent extra under "dcep_red_packet", so ServerRedpacketRecord
        // must be Parcelable or Serializable. The activity is started from the context saved in
        // onAttach.
        Intent intent = new Intent(context, DcepRedPacketTipActivity.class);
        intent.putExtra("dcep_red_packet", serverRedpacketRecordInfo);
        context.startActivity(intent);
    }

}
