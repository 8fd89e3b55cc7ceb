/*
 * Shows a centred, full-width dialog that tries to keep the user in the card flow. It lists reward
 * items in a three-column grid and offers three actions: continue, apply for another credit card,
 * and cancel. Callers build it with newInstance for the bank id, then push rewards, the bind-card
 * flag and the report flag through setters before showing it, because initView reads those fields
 * when the view is created. onCreate seeds the bank id from the arguments and lets any saved state
 * override it, and onSaveInstanceState writes the same four values back. The bind-card flag
 * switches every text and hides the other-card link.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRetentionAdapter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 办卡挽留弹框
 *
 */
public class RetentionDialogFragment extends BaseLifeCycleReportDialogFragment implements View.OnClickListener
{
    /**
     * Used as the log tag and as the prefix of the two image request ids, so the two loads in
     * initView get distinct ids.
     */
    public static final String TAG = "RetentionDialogFragment";
    
    /**
     * Key shared by the argument bundle from newInstance and the saved-state bundle, so both paths
     * in onCreate read the same entry.
     */
    public static final String KEY_BANK_ID = "key_bank_id";
    
    public static final String KEY_DO_REPORTS = "doReports";
    
    public static final String KEY_REWARDS = "rewards";
    
    public static final String KEY_IS_BIND_CARD = "isBindCard";
    
    /**
     * Assigned in initView; until the view exists it is null, and updateLayoutWidth then returns
     * without doing anything.
     */
    public FrameLayout rootLayout;
    
    /**
     * Assigned in initView and dereferenced by updateContinueText, so that method needs the view
     * to have been created.
     */
    public WalletButtonBi continueButton;
    
    /**
     * Compared against a fixed bank code to choose the top card image, and sent with both cancel
     * reports.
     */
    public String bankId;
    
    /**
     * Given to the grid adapter when the view is built and copied into saved state, so it must be
     * set before the dialog is shown.
     */
    public List<RewardInfo> rewards;
    
    /**
     * Selects between the bind-card and open-card strings for the title, the subtitle and the
     * continue button, and hides the other-card link when true.
     */
    public boolean bindCard;
    
    public boolean doReports;
    
    /**
     * Restores state in two layers: the arguments give the first bank id, then a non-null saved
     * bundle overrides each value whose key it contains. The containsKey guards mean a missing key
     * leaves that field as it was, either the argument value or the Java default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null)
        {
            bankId = null;
        }
        else
        {
            bankId = arguments.getString(KEY_BANK_ID);
        }
        if (null != savedInstanceState)
        {
            if (savedInstanceState.containsKey(KEY_BANK_ID))
            {
                bankId = savedInstanceState.getString(KEY_BANK_ID);
            }
            if (savedInstanceState.containsKey(KEY_IS_BIND_CARD))
            {
                bindCard = savedInstanceState.getBoolean(KEY_IS_BIND_CARD);
            }
            if (savedInstanceState.containsKey(KEY_REWARDS))
            {
                rewards = savedInstanceState.getParcelableArrayList(KEY_REWARDS);
            }
            if (savedInstanceState.containsKey(KEY_DO_REPORTS))
            {
                doReports = savedInstanceState.getBoolean(KEY_DO_REPORTS);
            }
        }
        // The style has to be set in onCreate, before the dialog is built; STYLE_NO_TITLE drops
        // the title area so the layout fills the dialog.
        setStyle(STYLE_NO_TITLE,R.style.DialogFragmentStyle);
    }
    
    /**
     * Inflates the layout, then shapes the window: transparent background, no decor padding,
     * centred gravity, full width and content height. It then wires up the views through initView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.retention_hcard_dialog,container);
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            if (window != null)
            {
                // A transparent window background with zero decor padding lets the layout's own
                // background and the width chosen in updateLayoutWidth reach the window edges.
                window.setBackgroundDrawableResource(R.color.transparent);
                window.getDecorView().setPadding(0,0,0,0);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }
        }
        initView(rootView);
        return rootView;
    }
    
    /**
     * Writes back the four values that onCreate restores. The rewards list is wrapped in a new
     * ArrayList because putParcelableArrayList accepts only an ArrayList.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        outState.putString(KEY_BANK_ID,bankId);
        outState.putBoolean(KEY_IS_BIND_CARD,bindCard);
        outState.putBoolean(KEY_DO_REPORTS,doReports);
        outState.putParcelableArrayList(KEY_REWARDS,new ArrayList<>(rewards));
        super.onSaveInstanceState(outState);
    }
    
    /**
     * The width depends on the screen width and orientation at the moment it is computed, so it is
     * recomputed after every configuration change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateLayoutWidth();
    }
    
    /**
     * Sets the root layout to a fixed pixel width with content height, centred. On a large screen
     * with orientation value 1 the width is half the screen width, by integer division; in every
     * other case it is the full width. For example, a 1601-pixel screen gives 800 in the first
     * case and 1601 in the second. Without a root layout or a context it returns early.
     */
    private void updateLayoutWidth()
    {
        if (rootLayout == null)
        {
            return;
        }
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        // 大屏且方向值为1时弹框只占一半宽度
        if (WalletPhoneStateUtil.isLargeScreen() && UiUtil.getScreenOrientation(getActivity()) == 1)
        {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(HuaweiCardUiUtil.getScreenWidth(context) / 2,FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            rootLayout.setLayoutParams(lp);
        }
        else
        {
            int width = HuaweiCardUiUtil.getScreenWidth(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            rootLayout.setLayoutParams(lp);
        }
    }
    
    /**
     * Binds the views and fills them from the current fields. The order matters: rootLayout must
     * be assigned before updateLayoutWidth, and continueButton before updateContinueText.
     */
    private void initView(View rootView)
    {
        rootLayout = rootView.findViewById(R.id.retention_root);
        WalletTextViewWithBi retentionTitleTips = rootView.findViewById(R.id.retention_title_tips);
        WalletTextViewWithBi retentionTitleTipsSub = rootView.findViewById(R.id.retention_title_tips_sub);
        RecyclerView retentionRewardList = rootView.findViewById(R.id.retention_reward_list);
        continueButton = rootView.findViewById(R.id.retention_reward_continue_btn);
        WalletTextViewWithBi retentionApplyOtherCreditCard = rootView.findViewById(R.id.retention_apply_other_credit_card);
        WalletTextViewWithBi retentionRewardCancel = rootView.findViewById(R.id.retention_reward_cancel);
        HwImageView retentionImgBg = rootView.findViewById(R.id.retention_img_bg);
        HwImageView retentionTopImg = rootView.findViewById(R.id.retention_top_img);
        
        updateLayoutWidth();
        ApplyRetentionAdapter adapter = new ApplyRetentionAdapter(getActivity(),rewards);
        // The rewards are shown three per row.
        retentionRewardList.setLayoutManager(new GridLayoutManager(getActivity(),3));
        retentionRewardList.setAdapter(adapter);
        updateContinueText();
        String equityTips,mainTips;
        if (bindCard)
        {
            equityTips = getString(R.string.huaweicard_bindcard_retention_equity);
            // The tip is formatted with an empty argument, and every newline is then removed so
            // the title shows as one line; the open-card branch below does the same.
            mainTips = getString(R.string.huaweicard_bindcard_retention_tips,"").replaceAll("\n","");
        }
        else
        {
            equityTips = getString(R.string.huaweicard_opencard_retention_equity2);
            mainTips = getString(R.string.huaweicard_opencard_retention_tips,"").replaceAll("\n","");
        }
        retentionTitleTipsSub.setText(equityTips);
        retentionTitleTips.setText(mainTips);
        // The fragment itself handles all three buttons; onClick tells them apart by view id.
        continueButton.setOnClickListener(this);
        retentionApplyOtherCreditCard.setOnClickListener(this);
        retentionRewardCancel.setOnClickListener(this);
        // 加载背景图
        WalletImageLoader.load(
            new WalletImageRequest(TAG + "_img",getContext(),retentionImgBg).setUrl(HuaweiCardCloudRes.retentionDialogBgImage));
        // The bank's retention card face: CITIC has its own, any other value, including null,
        // uses the CGB one.
        String url = TextUtils.equals("CITIC",bankId) ? HuaweiCardCloudRes.entityRetainCardCiticImage : HuaweiCardCloudRes.entityRetainCardCbgImage;
        // A bank id equal to the fixed code gets one image and any other value gets the other,
        // because TextUtils.equals compares safely against null.
        WalletImageLoader.load(new WalletImageRequest(TAG + "_top_img",getContext(),retentionTopImg).setUrl(url));
        // The bind-card flow hides the other-card link, so onClick only sees that id in the
        // open-card flow.
        if (bindCard)
        {
            retentionApplyOtherCreditCard.setVisibility(View.GONE);
        }
    }
    
    /**
     * Sets the continue label from bindCard. It dereferences continueButton, so it works only
     * after initView; calling it after setBindCard on a shown dialog refreshes the button label
     * only.
     */
    public final void updateContinueText()
    {
        String continueText;
        if (bindCard)
        {
            continueText = getString(R.string.huaweicard_bindcard_retention_continue);
        }
        else
        {
            continueText = getString(R.string.huaweicard_opencard_retention_continue);
        }
        continueButton.setText(continueText);
    }
    
    /**
     * Puts only the bank id into the arguments. Rewards and both flags are not in the arguments,
     * so they come from the setters or, after recreation, from saved state.
     */
    public static RetentionDialogFragment newInstance(String bankId)
    {
        RetentionDialogFragment dialog = new RetentionDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BANK_ID,bankId);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    /**
     * Stores the list reference as given; initView and onSaveInstanceState read it later.
     */
    public void setRewards(List<RewardInfo> rewards)
    {
        this.rewards = rewards;
    }
    
    /**
     * Takes effect on the texts the next time initView runs; for a dialog already on screen only
     * updateContinueText picks it up.
     */
    public void setBindCard(boolean bindCard)
    {
        this.bindCard = bindCard;
    }
    
    public boolean isBindCard()
    {
        return bindCard;
    }
    
    public void setDoReports(boolean doReports)
    {
        this.doReports = doReports;
    }
    
    /**
     * Routes clicks by view id. Cancel dismisses the dialog, finishes the host activity and sends
     * two cancel reports tagged with the bank id. Continue only dismisses. The other-card link
     * opens the credit card application unless the click falls inside the double-click window.
     * Every path, early returns included, ends with ViewClickInstrumentation.clickOnView so each
     * click is recorded once.
     */
    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (getActivity() == null)
        {
            LogHuaweiCard.info(TAG,"Activity is null",false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        Activity activity = getActivity();
        Dialog dialog = getDialog();
        if (activity == null || dialog == null)
        {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (viewId == R.id.retention_reward_cancel)
        {
            // The dialog is dismissed before the activity is finished, and the reports then reuse
            // the activity reference taken above.
            dialog.dismiss();
            activity.finish();
            BusinessBiUtil.reportEvent(activity,"action_opencard_userclick_exit",bankId,null);
            DevOpsBiUtil.report(
                "HuaweiCard_001","HuaweiCard_0010000",
                "-1","user cancel",
                "-1","-1",
                new BiExtendData(bankId,null));
        }
        else if (viewId == R.id.retention_reward_continue_btn)
        {
            dialog.dismiss();
        }
        else if (viewId == R.id.retention_apply_other_credit_card)
        {
            // Repeated taps inside the debounce window are logged and dropped, so only one
            // application page is opened.
            if (NoDoubleClickUtils.isDoubleClick())
            {
                LogHuaweiCard.info(TAG,"Apply credit card double clicked",false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            ApplyCreditCardUtil.jumpToApplyCreditCardWithTitle(getActivity(),"wallet","Hwc_apply_popup");
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
