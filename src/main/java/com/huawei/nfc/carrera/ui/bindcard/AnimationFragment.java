/*
 * Shows one page of a bind-card waiting carousel: an image with a title and message, chosen by the
 * scene index passed through newInstance. initData fills index-aligned arrays of cloud image URLs
 * (domestic accounts) or drawable ids (other accounts), plus title and message string ids, sized
 * by whether double-clicking the power button is supported. onCreateView inflates the layout once,
 * binds the views and sizes the image area, then rebuilds the arrays. initBundleData then reads
 * "type_scene" and sets the image, title and message for that index. announceTextForTalkBack reads
 * the filled text views back, so it has text to announce only after the view is created. The
 * lifecycle overrides call super and then forward each event to the analytics instrumentation.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;

public class AnimationFragment extends Fragment {
    public ImageView animationImage;
    public LinearLayout animationLayout;
    /**
     * Cloud image URLs indexed by scene; set only for domestic accounts and left null otherwise.
     */
    public String[] bankCardImageUrl;
    /**
     * Drawable ids indexed by scene; set only for non-domestic accounts.
     */
    public int[] imagesId;
    /**
     * String ids for page messages, aligned with titlesId and the image array, so index i of each
     * describes the same page.
     */
    public int[] messagesId;
    /**
     * Inflated once and kept, so repeated onCreateView calls reuse the same view tree.
     */
    public View rootView;
    public TextView tvBindCardMessage;
    public TextView tvBindCardTitle;
    public int[] titlesId;

    /**
     * Picks one of four array sets: domestic with double-click support (6 pages), domestic without
     * it (5), non-domestic with it (4), and non-domestic without it (3). Each branch then
     * overwrites one entry through a helper.
     */
    private void initData() {
        if (AccountComonUtil.isDomesticAccount()) {
            if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
                this.bankCardImageUrl = new String[]{BankCardCloudRes.WAIT_PAGE_IMAGE_1, BankCardCloudRes.WAIT_PAGE_IMAGE_2, BankCardCloudRes.WAIT_PAGE_IMAGE_3, BankCardCloudRes.WAIT_PAGE_IMAGE_4, BankCardCloudRes.WAIT_PAGE_IMAGE_5, BankCardCloudRes.WAIT_PAGE_IMAGE_6};
                this.titlesId = new int[]{R.string.bind_card_waitpage1_title, R.string.bind_card_waitpage2_title, R.string.bind_card_waitpage3_title, R.string.bind_card_waitpage4_title, R.string.bind_card_waitpage5_title, R.string.bind_card_waitpage6_title};
                this.messagesId = new int[]{R.string.bind_card_waitpage1_message, R.string.bind_card_waitpage2_message, R.string.bind_card_waitpage3_message, R.string.bind_card_waitpage4_message, R.string.bind_card_waitpage5_message, R.string.bind_card_waitpage6_message};
                // Index 3, the fourth page and WAIT_PAGE_IMAGE_4 by default, is replaced by the
                // variant that matches the current screen mode and device.
                setBankCardImageUrl(this.bankCardImageUrl, 3);
                return;
            }
            this.bankCardImageUrl = new String[]{BankCardCloudRes.WAIT_PAGE_IMAGE_1, BankCardCloudRes.WAIT_PAGE_IMAGE_2, BankCardCloudRes.WAIT_PAGE_IMAGE_3, BankCardCloudRes.WAIT_PAGE_IMAGE_4, BankCardCloudRes.WAIT_PAGE_IMAGE_5};
            this.titlesId = new int[]{R.string.bind_card_waitpage1_title, R.string.bind_card_waitpage2_title, R.string.bind_card_waitpage3_title, R.string.bind_card_waitpage4_title, R.string.bind_card_waitpage5_title};
            this.messagesId = new int[]{R.string.bind_card_waitpage1_message, R.string.bind_card_waitpage2_message, R.string.bind_card_waitpage3_message, R.string.bind_card_waitpage4_message, R.string.bind_card_waitpage5_message};
            setBankCardImageUrl(this.bankCardImageUrl, 3);
        } else if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
            this.imagesId = new int[]{R.drawable.img_add_bank_card_05, R.drawable.img_add_bank_card_01, R.drawable.img_add_bank_card_04, R.drawable.img_add_bank_card_06};
            this.titlesId = new int[]{R.string.bind_card_waitpage2_external_title, R.string.bind_card_waitpage1_external_new_title, R.string.bind_card_waitpage4_external_title, R.string.bind_card_waitpage6_title};
            this.messagesId = new int[]{R.string.bind_card_waitpage2_external_message, R.string.bind_card_waitpage1_external_new_message, R.string.bind_card_waitpage4_external_message, R.string.bind_card_waitpage6_message};
            // Writes img_add_bank_card_04 into index 2, the third page.
            setFallbackImageRes(this.imagesId, 2);
        } else {
            this.imagesId = new int[]{R.drawable.img_add_bank_card_05, R.drawable.img_add_bank_card_01, R.drawable.img_add_bank_card_04};
            this.titlesId = new int[]{R.string.bind_card_waitpage2_external_title, R.string.bind_card_waitpage1_external_new_title, R.string.bind_card_waitpage4_external_title};
            this.messagesId = new int[]{R.string.bind_card_waitpage2_external_message, R.string.bind_card_waitpage1_external_new_message, R.string.bind_card_waitpage4_external_message};
            setFallbackImageRes(this.imagesId, 2);
        }
    }

    /**
     * Must run after rootView is inflated; with a null rootView nothing is bound and the view
     * fields keep their previous values.
     */
    private void initView() {
        View view = this.rootView;
        if (view != null) {
            this.animationLayout = (LinearLayout) view.findViewById(R.id.ll_animation);
            this.animationImage = (ImageView) this.rootView.findViewById(R.id.iv_bind_card_animation);
            this.tvBindCardTitle = (TextView) this.rootView.findViewById(R.id.tv_bind_card_title);
            this.tvBindCardMessage = (TextView) this.rootView.findViewById(R.id.tv_bind_card_message);
            updateLayoutHeight();
        }
    }

    /**
     * Bundle.getInt returns 0 when "type_scene" is missing, so a fragment created without
     * newInstance shows the first page. Each array is bounds-checked separately, so an index past
     * the end of one array leaves that view unchanged. Example: a domestic account with scene 3
     * loads bankCardImageUrl[3], the entry rewritten by setBankCardImageUrl, and shows the
     * bind_card_waitpage4 title and message.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int imagesIndex = bundle.getInt("type_scene");
            // Domestic accounts load the image from its URL through WalletImageLoader; other
            // accounts set the drawable resource directly.
            if (AccountComonUtil.isDomesticAccount() && imagesIndex >= 0 && imagesIndex < this.bankCardImageUrl.length) {
                WalletImageLoader.load(new WalletImageRequest("AnimationFragment_initBundleData_iv_bind_card_animation", getActivity(), this.animationImage).setUrl(this.bankCardImageUrl[imagesIndex]));
            } else if (imagesIndex >= 0) {
                int[] iArr = this.imagesId;
                if (imagesIndex < iArr.length) {
                    this.animationImage.setImageResource(iArr[imagesIndex]);
                }
            }
            if (imagesIndex >= 0) {
                int[] iArr2 = this.titlesId;
                if (imagesIndex < iArr2.length) {
                    this.tvBindCardTitle.setText(iArr2[imagesIndex]);
                }
            }
            if (imagesIndex >= 0) {
                int[] iArr3 = this.messagesId;
                if (imagesIndex < iArr3.length) {
                    this.tvBindCardMessage.setText(iArr3[imagesIndex]);
                }
            }
        }
    }

    /**
     * Keeps the scene index in the fragment arguments under "type_scene", where initBundleData
     * reads it back.
     */
    public static AnimationFragment newInstance(int scene) {
        AnimationFragment fragment = new AnimationFragment();
        Bundle extras = new Bundle();
        extras.putInt("type_scene", scene);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Writes into the given array in place, so index must lie within its bounds. A wide image is
     * used only when UiUtil reports screen mode 1 on a foldable device; among those, device names
     * containing "TXL" or "TET" get their own wide image. Any other combination stores the
     * standard WAIT_PAGE_IMAGE_4.
     */
    public final void setBankCardImageUrl(String[] bankCardImageUrls, int index) {
        if (UiUtil.getScreenMode(getActivity()) != 1 || !WalletPhoneStateUtil.isFoldScreen()) {
            bankCardImageUrls[index] = BankCardCloudRes.WAIT_PAGE_IMAGE_4;
            return;
        }
        String cardDetailInstroductionType = Build.DEVICE;
        if (cardDetailInstroductionType.contains("TXL") || cardDetailInstroductionType.contains("TET")) {
            bankCardImageUrls[index] = BankCardCloudRes.WAIT_PAGE_IMAGE_4_WIDE_TXL_TET;
        } else {
            bankCardImageUrls[index] = BankCardCloudRes.WAIT_PAGE_IMAGE_4_WIDE;
        }
    }

    /**
     * Writes into the array in place; the caller must pass an index within its bounds.
     */
    public final void setFallbackImageRes(int[] id, int index) {
        id[index] = R.drawable.img_add_bank_card_04;
    }

    /**
     * Gives the image area full width (-1 is MATCH_PARENT) and half the screen height, with a 56
     * dp top margin. Example: a screen 2400 px tall yields a layout 1200 px high. Does nothing
     * until initView has found the layout.
     */
    public final void updateLayoutHeight() {
        LinearLayout linearLayout = this.animationLayout;
        if (linearLayout != null) {
            int screenHeight = ScreenUtil.getScreenHeight(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, screenHeight / 2);
            params.topMargin = UiUtil.dipToPx(getContext(), 56.0f);
            this.animationLayout.setLayoutParams(params);
        }
    }

    /**
     * Joins the title and message with a comma, e.g. "Title,Message". An empty title gives a
     * leading comma, and when both are empty an empty string is announced.
     */
    public void announceTextForTalkBack() {
        StringBuffer text = new StringBuffer();
        TextView textView = this.tvBindCardTitle;
        if (!(textView == null || TextUtils.isEmpty(textView.getText()))) {
            text.append(this.tvBindCardTitle.getText());
        }
        TextView textView2 = this.tvBindCardMessage;
        if (!(textView2 == null || TextUtils.isEmpty(textView2.getText()))) {
            text.append(",");
            text.append(this.tvBindCardMessage.getText());
        }
        TalkBackUtils.announceForAccessibility(text.toString());
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; setBankCardImageUrl reads the screen mode through
        // getActivity at this point.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.rootView == null) {
            // Inflated with no parent, so no layout parameters from a container are applied to the
            // root.
            this.rootView = inflater.inflate(R.layout.animation_fragment_progress, (ViewGroup) null);
        }
        initView();
        // Runs again so the arrays reflect the current account, feature and screen-mode state just
        // before initBundleData indexes into them.
        initData();
        initBundleData();
        return this.rootView;
    }

    @HAInstrumented
    @Override // androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean hidden) {
        // Each instrumented override calls super first and then reports the same event to
        // FragmentInstrumentation.
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @HAInstrumented
    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @HAInstrumented
    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
