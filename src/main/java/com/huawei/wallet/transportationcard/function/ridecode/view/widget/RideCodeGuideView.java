/*
 * Drives the ride code guide screen: a data-bound layout whose two tip texts, action button and
 * agreement row are rewritten by whichever state method the caller invokes (locating, location
 * failed, city not supported, or bus code info ready). The button's text and the first tip's text
 * double as state, because isOpenCode and isLocationSuccess read them back, so the caller can
 * route clicks from the single listener set by setClickListener. The agreement row is shown only
 * once agreement text has been built by updateAgreement, and its checkbox gates the button. The
 * background image is requested through Glide on each state change until one load succeeds.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.databinding.RideCodeGuideBinding;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RideCodeGuideView extends DataBindingLayout<RideCodeGuideBinding> {
    /**
     * Set only inside the Glide callback when a non-null bitmap arrives; until then every call to
     * loadBackground issues a new request.
     */
    private boolean isBackgroundLoaded;

    public RideCodeGuideView(Context context) {
        super(context);
    }

    public RideCodeGuideView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public int getLayout() {
        return R.layout.ride_code_guide;
    }

    /**
     * Wires the checkbox so ticking it enables the button and unticking disables it, sizes the
     * button and background from the screen width, then starts the background load.
     */
    public void init() {
        super.init();
        this.binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    RideCodeGuideView.this.binding.guideGo.setEnabled(true);
                } else {
                    RideCodeGuideView.this.binding.guideGo.setEnabled(false);
                }
            }
        });
        // The minimum button width is half the screen width, e.g. 540 px on a 1080 px wide screen;
        // the background height is set to the full screen width, and requestLayout makes that new
        // height take effect.
        this.binding.guideGo
                .setMinWidth(UiUtil.getScreenWith(getContext()) / 2);
        this.binding.guideBg.getLayoutParams().height = UiUtil
                .getScreenWith(getContext());
        this.binding.guideBg.requestLayout();
        loadBackground();
    }

    /**
     * Shows the ready-to-open state: str becomes the main tip and the button gets the open-code
     * text, which is what isOpenCode later checks. The button starts disabled and the agreement
     * row hidden.
     */
    public void updateBusCodeInfo(String str) {
        this.binding.tvGuideTip1.setText(str);
        this.binding.tvGuideTip2
                .setText(getContext().getString(
                        R.string.transportation_ridecode_home_guide_subtitle));
        this.binding.tvGuideTip2
                .setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
        this.binding.tvGuideTip2.setVisibility(View.VISIBLE);
        this.binding.guideGo.setText(
                getResources().getString(R.string.transportation_ride_code_open_code));
        this.binding.guideGo.setEnabled(false);
        this.binding.agreeLayout.setVisibility(View.INVISIBLE);
        // Agreement text exists only after updateAgreement has run; only then is the row shown and
        // the button allowed to follow the checkbox. With no agreement text the button stays
        // disabled.
        if (!TextUtils.isEmpty(this.binding.tvArgeement.getText())) {
            if (this.binding.checkBox.isChecked()) {
                this.binding.guideGo.setEnabled(true);
            } else {
                this.binding.guideGo.setEnabled(false);
            }
            this.binding.agreeLayout.setVisibility(View.VISIBLE);
        }
        LogC.i("RideCodeGuideView",
                "agree check: " + this.binding.checkBox.isChecked());
        loadBackground();
    }

    /**
     * Mirrors the checkbox onto the button, shows the agreement row and rebuilds its text; z
     * decides whether the authorized party suffix may be added.
     */
    public void updateAgreement(RideCodeInfoItem rideCodeInfoItem, boolean z) {
        if (this.binding.checkBox.isChecked()) {
            this.binding.guideGo.setEnabled(true);
        } else {
            this.binding.guideGo.setEnabled(false);
        }
        this.binding.agreeLayout.setVisibility(View.VISIBLE);
        buildAgreementText(rideCodeInfoItem, z);
    }

    /**
     * With GPS off it shows the turn-on hint texts, otherwise the failure and retry texts, and a
     * non-null actionbar gets a matching guide title. Both cases then share the tail below.
     */
    public void locationFailed(RideCodeActionbarView rideCodeActionbarView) {
        if (!WalletLocationManager.isGpsLocationOpened(getContext())) {
            showLocationHint(rideCodeActionbarView);
        } else {
            this.binding.tvGuideTip1
                    .setText(getResources().getString(
                            R.string.transportation_ride_code_location_failed));
            this.binding.tvGuideTip2
                    .setText(getResources().getString(
                            R.string.transportation_ride_code_location_retry));
            if (rideCodeActionbarView != null) {
                rideCodeActionbarView.showGuide(
                        getResources().getString(R.string.transportation_ridecode_title),
                        getResources().getString(
                                R.string.transportation_ride_code_location_failed));
            }
        }
        // Common tail: the second tip turns blue, the button gets the enabled choose-city text,
        // and the agreement row is hidden.
        this.binding.tvGuideTip2
                .setTextColor(getResources().getColor(R.color.emui_functional_blue));
        this.binding.tvGuideTip2.setVisibility(View.VISIBLE);
        this.binding.guideGo.setText(getResources().getString(
                R.string.transportation_ride_code_choose_support_city));
        this.binding.guideGo.setEnabled(true);
        this.binding.agreeLayout.setVisibility(View.INVISIBLE);
        loadBackground();
    }

    /**
     * The first tip set here is one of the two texts isLocationSuccess treats as failure.
     */
    private void showLocationHint(RideCodeActionbarView rideCodeActionbarView) {
        this.binding.tvGuideTip1
                .setText(getResources().getString(R.string.transportation_ride_code_location_tip1));
        this.binding.tvGuideTip2
                .setText(getResources().getString(R.string.transportation_ride_code_location_tip2));
        if (rideCodeActionbarView != null) {
            rideCodeActionbarView.showGuide(
                    getResources().getString(R.string.transportation_ridecode_title),
                    getResources().getString(R.string.transportation_ride_code_choose_city));
        }
    }

    /**
     * Does nothing once a bitmap has been applied. The RESOURCE disk cache strategy stores the
     * decoded resource on disk for later loads.
     */
    private void loadBackground() {
        if (!this.isBackgroundLoaded) {
            Glide.with((View) this).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(
                            TrafficCardCloudRes.TRAVEL_HOME_OPEN_RIDE_CODE_GUIDE_BG)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            this.setBackgroundBitmap(resource, transition);
                        }

                        public void setBackgroundBitmap(Bitmap bitmap,
                                Transition<? super Bitmap> transition) {
                            // A null bitmap leaves isBackgroundLoaded false, so the next state
                            // change tries again.
                            if (bitmap != null) {
                                LogC.i("RideCodeGuideView", "loadBg success");
                                isBackgroundLoaded = true;
                                binding.guideBg
                                        .setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    /**
     * Same button and row state as a location failure, with a not-supported main tip; str only
     * goes to the actionbar guide and is dropped when the actionbar is null.
     */
    public void showNotSupportView(String str, RideCodeActionbarView rideCodeActionbarView) {
        this.binding.tvGuideTip1.setText(
                getResources().getString(R.string.transportation_ride_code_city_not_support));
        this.binding.tvGuideTip2
                .setText(getResources().getString(
                        R.string.transportation_ridecode_home_guide_subtitle));
        this.binding.tvGuideTip2
                .setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
        this.binding.tvGuideTip2.setVisibility(View.VISIBLE);
        this.binding.guideGo.setText(getResources()
                .getString(R.string.transportation_ride_code_choose_support_city));
        this.binding.guideGo.setEnabled(true);
        this.binding.agreeLayout.setVisibility(View.INVISIBLE);
        if (rideCodeActionbarView != null) {
            rideCodeActionbarView.showGuide(
                    getResources().getString(R.string.transportation_ridecode_title), str);
        }
        loadBackground();
    }

    /**
     * Hides the second tip and leaves the button and agreement row as they were.
     */
    public void locating() {
        this.binding.tvGuideTip1
                .setText(getResources().getString(R.string.transportation_locating));
        this.binding.tvGuideTip2.setVisibility(View.INVISIBLE);
    }

    /**
     * The result comes from the first tip alone: empty text or either location failure text gives
     * false, any other text gives true.
     */
    public boolean isLocationSuccess() {
        if (TextUtils.isEmpty(this.binding.tvGuideTip1.getText())) {
            return false;
        }
        String charSequence = this.binding.tvGuideTip1.getText()
                .toString();
        return (getResources()
                .getString(R.string.transportation_ride_code_location_tip1)
                .equals(charSequence)
                || getResources()
                        .getString(R.string.transportation_ride_code_location_failed)
                        .equals(charSequence)) ? false : true;
    }

    /**
     * One listener serves both the button and the second tip; a null listener leaves any previous
     * one in place.
     */
    public void setClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.binding.guideGo.setOnClickListener(onClickListener);
            this.binding.tvGuideTip2
                    .setOnClickListener(onClickListener);
        }
    }

    /**
     * True only while updateBusCodeInfo's open-code text is on the button; locationFailed and
     * showNotSupportView replace it with the choose-city text.
     */
    public boolean isOpenCode() {
        return getResources().getString(R.string.transportation_ride_code_open_code)
                .equals(this.binding.guideGo.getText());
    }

    /**
     * Builds the agreement sentence. A null item leaves the text unchanged. Agreement names are
     * the map's keys in its iteration order; with no agreements the names part is an empty string.
     * The authorized party suffix is added only when z is true and the party name is non-empty.
     */
    private void buildAgreementText(RideCodeInfoItem rideCodeInfoItem, boolean z) {
        if (rideCodeInfoItem != null) {
            String string;
            Map agreementMap = rideCodeInfoItem.getAgreements();
            List list = null;
            Object joinAgreementNames = "";
            if (!(agreementMap == null || agreementMap.isEmpty())) {
                ArrayList arrayList = new ArrayList(agreementMap.keySet());
                joinAgreementNames = joinAgreementNames(arrayList);
                list = arrayList;
            }
            if (TextUtils.isEmpty(rideCodeInfoItem.getAuthorizedPartyName()) || !z) {
                string = getContext()
                        .getString(
                                R.string.transportation_ride_code_opened_agreement_agree_no_auth,
                                new Object[]{joinAgreementNames});
            } else {
                string = getContext().getString(
                        R.string.transportation_ride_code_opened_agreement_agree,
                        new Object[]{joinAgreementNames,
                                getContext().getString(
                                        R.string.transportation_ride_code_agreement_auth_suffix,
                                        new Object[]{rideCodeInfoItem
                                                .getAuthorizedPartyName()})});
            }
            // The whole sentence is passed first with an empty second argument, then each
            // agreement name with its mapped value, all onto the same builder; LinkMovementMethod
            // makes clickable spans in the text respond to taps.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                    string);
            RideCodeUtil.buildCommonSpan(getContext(), string, "",
                    spannableStringBuilder);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String str = (String) list.get(i);
                    RideCodeUtil.buildCommonSpan(getContext(), str,
                            (String) agreementMap.get(str), spannableStringBuilder);
                }
            }
            this.binding.tvArgeement
                    .setMovementMethod(LinkMovementMethod.getInstance());
            this.binding.tvArgeement
                    .setText(spannableStringBuilder);
        }
    }

    /**
     * Joins one to five names with the matching format string and sends longer lists to the loop
     * below; the list is never empty here because the caller only calls this for a non-empty map.
     */
    private String joinAgreementNames(List<String> list) {
        int size = list.size();
        if (size == 1) {
            return list.get(0);
        }
        if (size == 2) {
            return getContext().getString(
                    R.string.transportation_ride_code_agreement_two, new Object[]{list.get(0),
                            list.get(1)});
        } else if (size == 3) {
            return getContext().getString(
                    R.string.transportation_ride_code_agreement_three, new Object[]{
                            list.get(0), list.get(1), list.get(2)});
        } else if (size == 4) {
            return getContext().getString(
                    R.string.transportation_ride_code_agreement_four, new Object[]{
                            list.get(0), list.get(1), list.get(2), list.get(3)});
        } else if (size == 5) {
            return getContext().getString(
                    R.string.transportation_ride_code_agreement_five, new Object[]{
                            list.get(0), list.get(1), list.get(2), list.get(3), list.get(4)});
        } else {
            // i2 runs one ahead of i, so the separator follows every name except the last two, and
            // the and-text follows the second to last. For six names a to f this yields a、b、c、d、e,
            // then the and-text, then f.
            int i = 0;
            StringBuilder stringBuilder = new StringBuilder();
            int i2 = 0;
            while (i < size) {
                i2++;
                stringBuilder.append(list.get(i));
                if (i2 + 1 < size) {
                    stringBuilder.append("、");
                }
                if (i2 + 1 == size) {
                    stringBuilder.append(getContext().getString(R.string.nfc_and_text));
                }
                i++;
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Runs 200 ms later and measures dy as the container's bottom minus the scroll view's bottom;
     * a negative dy means nothing scrolls.
     */
    public void scrollToBottom() {
        postDelayed(new Runnable() {
            public void run() {
                int bottom = binding.guideContainer.getBottom()
                        - binding.scrollView.getBottom();
                LogC.i("RideCodeGuideView", "scrollToTop dy: " + bottom);
                if (bottom >= 0) {
                    // Under 18 dp it jumps, under 72 dp it scrolls smoothly, otherwise a 400 ms
                    // eased animator drives scrollTo. The animator sets absolute positions
                    // starting at 0, e.g. dy 300 px moves scrollY from 0 to 300.
                    if (bottom < getResources()
                            .getDimensionPixelSize(R.dimen.cs_18_dp)) {
                        binding.scrollView.scrollBy(0, bottom);
                    } else if (bottom < getResources().getDimensionPixelSize(R.dimen.dp72)) {
                        binding.scrollView.smoothScrollBy(0,
                                bottom);
                    } else {
                        final ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{0, bottom});
                        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                binding.scrollView.scrollTo(0,
                                        ((Integer) ofInt.getAnimatedValue()).intValue());
                            }
                        });
                        ofInt.setInterpolator(new AccelerateDecelerateInterpolator());
                        ofInt.setDuration(400).start();
                    }
                }
            }
        }, 200);
    }
}
