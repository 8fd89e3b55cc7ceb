/*
 * Guide panel on the ride-code screen that switches one tip area, one action button and an
 * agreement row between five states: open-code, locating, location failed, location tip and city
 * not supported. Each show method rewrites some of the tips and, apart from showLocating, the
 * button text, whether the button is enabled and whether the agreement row shows; the three
 * location and city states also update the action bar title when one is passed. In the open-code
 * state the agreement checkbox drives whether the button is enabled. isOpenCodeButton lets a click
 * handler recognise that state by comparing the button's text. On layout, the tip block is pushed
 * down when the inner container is shorter than the view.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.ui.bus.widget.OpenWebViewClickableSpan;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.RideCodeGuideBinding;

public class RideCodeGuideView extends DataBindingLayout<RideCodeGuideBinding> {
    /**
     * Reused by every agreement text build; created in initView and recreated by setAgreementText
     * if it is still null.
     */
    private SpannableStringBuilder agreementBuilder;

    public RideCodeGuideView(Context context) {
        super(context);
    }

    public RideCodeGuideView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_code_guide;
    }

    @Override
    public void initView() {
        super.initView();
        this.agreementBuilder = new SpannableStringBuilder();
        // Keeps the action button enabled only while the agreement box is ticked; the location and
        // city states enable the button regardless, and showOpenState reapplies the checkbox state
        // when returning.
        this.binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RideCodeGuideView.this.binding.guideGo.setEnabled(true);
                } else {
                    RideCodeGuideView.this.binding.guideGo.setEnabled(false);
                }
            }
        });
        // Both sizes scale with screen width: on a 1080 px wide screen the button is at least 540
        // px wide and the bottom layout at least 1080 px tall.
        this.binding.guideGo.setMinWidth(UiUtil.getScreenWidth(getContext()) / 2);
        this.binding.bottomLayout.setMinimumHeight(UiUtil.getScreenWidth(getContext()));
    }

    public void showOpenState(String carContent, String helpText, String capProtocol) {
        this.binding.tvGuideTip1.setText(carContent);
        this.binding.tvGuideTip2.setText(helpText);
        this.binding.tvGuideTip2.setVisibility(View.VISIBLE);
        this.binding.guideGo.setText(getResources().getString(R.string.transportation_ride_code_open_code));
        LogC.i("RideCodeGuideView", "agree check: " + this.binding.checkBox.isChecked());
        // Resynchronises the button with the checkbox, since the other states leave it enabled
        // whatever the box shows and the listener fires only on a change.
        if (this.binding.checkBox.isChecked()) {
            this.binding.guideGo.setEnabled(true);
        } else {
            this.binding.guideGo.setEnabled(false);
        }
        // Rebuilt on each call, so a different protocol name replaces the previous link.
        setAgreementText(capProtocol);
        this.binding.agreeLayout.setVisibility(View.VISIBLE);
    }

    public void showLocationFailed(RideCodeActionbarView actionbarView) {
        this.binding.tvGuideTip1.setText(getResources().getString(R.string.transportation_ride_code_location_failed));
        this.binding.tvGuideTip2.setText(getResources().getString(R.string.transportation_ride_code_location_retry));
        this.binding.tvGuideTip2.setVisibility(View.VISIBLE);
        this.binding.guideGo.setText(getResources().getString(R.string.transportation_ride_code_choose_support_city));
        this.binding.guideGo.setEnabled(true);
        // INVISIBLE rather than GONE keeps the agreement row's space, so the layout does not shift
        // between this state and the open state.
        this.binding.agreeLayout.setVisibility(View.INVISIBLE);
        // The action bar is optional; with null only this panel changes.
        if (actionbarView != null) {
            actionbarView.setTitle(getResources().getString(R.string.transportation_ridecode_title), getResources().getString(R.string.transportation_ride_code_location_failed));
        }
    }

    public void showLocationTip(RideCodeActionbarView actionbarView) {
        this.binding.tvGuideTip1.setText(getResources().getString(R.string.transportation_ride_code_location_tip1));
        this.binding.tvGuideTip2.setText(getResources().getString(R.string.transportation_ride_code_location_tip2));
        this.binding.tvGuideTip2.setVisibility(View.VISIBLE);
        this.binding.guideGo.setText(getResources().getString(R.string.transportation_ride_code_choose_support_city));
        this.binding.guideGo.setEnabled(true);
        this.binding.agreeLayout.setVisibility(View.INVISIBLE);
        if (actionbarView != null) {
            actionbarView.setTitle(getResources().getString(R.string.transportation_ridecode_title), getResources().getString(R.string.transportation_ride_code_choose_city));
        }
    }

    public void showCityNotSupported(String titleText, RideCodeActionbarView actionbarView) {
        this.binding.tvGuideTip1.setText(getResources().getString(R.string.transportation_ride_code_city_not_support));
        this.binding.tvGuideTip2.setText(getResources().getString(R.string.transportation_ride_code_guide_tip4));
        this.binding.tvGuideTip2.setVisibility(View.VISIBLE);
        this.binding.guideGo.setText(getResources().getString(R.string.transportation_ride_code_choose_support_city));
        this.binding.guideGo.setEnabled(true);
        this.binding.agreeLayout.setVisibility(View.INVISIBLE);
        if (actionbarView != null) {
            // Unlike the other states, the second title text comes from the caller rather than a
            // resource.
            actionbarView.setTitle(getResources().getString(R.string.transportation_ridecode_title), titleText);
        }
    }

    /**
     * Changes only the first tip and hides the second; the button text, its enabled state and the
     * agreement row keep whatever the previous state set.
     */
    public void showLocating() {
        this.binding.tvGuideTip1.setText(getResources().getString(R.string.transportation_locating));
        this.binding.tvGuideTip2.setVisibility(View.GONE);
    }

    /**
     * The button and the second tip share one listener, so it must tell them apart by view id; a
     * null listener is ignored and any earlier one stays attached.
     */
    public void setClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.binding.guideGo.setOnClickListener(listener);
            this.binding.tvGuideTip2.setOnClickListener(listener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on layout passes where this view's bounds change. When the container is shorter
        // than this view, the content is moved down by the difference.
        int containerHeight = this.binding.guideContainer.getMeasuredHeight();
        int contentHeight = getMeasuredHeight();
        LogC.i("RideCodeGuideView", "container height: " + containerHeight + ", contentHeight: " + contentHeight);
        if (changed && containerHeight < contentHeight) {
            // Push the content down by the unused height
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) this.binding.tipLayout.getLayoutParams();
            // The margin is added to, not set. With a 1000 px view and an 800 px container it
            // grows by 200, and it grows again only on a later pass where the bounds change and
            // the condition still holds.
            contentLayoutParams.topMargin += contentHeight - containerHeight;
            LogC.i("RideCodeGuideView", "topMargin: " + contentLayoutParams.topMargin);
            // Lays the container out again so the enlarged margin takes effect.
            this.binding.guideContainer.requestLayout();
        }
    }

    public boolean isOpenCodeButton() {
        // True only while the button shows the open-code text set by showOpenState; every other
        // show method except showLocating replaces that text.
        return getResources().getString(R.string.transportation_ride_code_open_code).equals(this.binding.guideGo.getText());
    }

    /**
     * Builds the agreement line as the fixed agree text followed by the protocol name as a link
     * that opens a web view. Clearing text and spans first keeps repeated calls from stacking text
     * or links. The span covers exactly the appended name: with agree text of 10 characters and a
     * protocol of 6, it runs from 10 to 16. A null or empty protocol yields the agree text alone,
     * with no link.
     */
    private void setAgreementText(String capProtocol) {
        if (this.agreementBuilder == null) {
            this.agreementBuilder = new SpannableStringBuilder();
        }
        this.agreementBuilder.clear();
        this.agreementBuilder.clearSpans();
        String agreeText = getContext().getString(R.string.transportation_ride_code_opened_agreement_agree);
        this.agreementBuilder.append(agreeText);
        int len = agreeText.length();
        if (!TextUtils.isEmpty(capProtocol)) {
            this.agreementBuilder.append(capProtocol);
            this.agreementBuilder.setSpan(new OpenWebViewClickableSpan(getContext(), capProtocol, ""), len, capProtocol.length() + len, 33);
        }
        if (!TextUtils.isEmpty("")) {
            this.agreementBuilder.append("");
        }
        this.binding.tvArgeement.setText(this.agreementBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        this.binding.tvArgeement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
