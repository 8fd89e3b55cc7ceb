/*
 * Shows a stop-service screen for the card named by the "card_id" extra, with a background image
 * loaded by Glide from a cloud URL. onCreate finishes at once when the card id is empty; otherwise
 * initViews hides the action bar and wires the back and stop buttons. The stop button's label
 * doubles as its state: the first tap switches to a success view and relabels the button, and the
 * next tap finishes.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.ui.carddisplay.HwScrollView;

import huawei.widget.HwButton;

public class RideCodeStopServiceActivity extends NFCBaseActivity implements View.OnClickListener {

    private static final String TAG = RideCodeStopServiceActivity.class.getSimpleName();

    /**
     * Required card id from the intent; parseParams makes onCreate finish when it is empty.
     */
    private String cardId;

    private LinearLayout actionBarLayout;

    private ImageView homeBackButton;

    private View loadingLayout;

    private View loadFailLayout;

    private HwScrollView scrollView;

    private LinearLayout successLayout;

    private HwButton stopServiceButton;

    ImageView backgroundImage;

    private LinearLayout buttonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridecode_stop_service_activity);
        if (!parseParams()) {
            finish();
            return;
        }
        initViews();
    }

    private boolean parseParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        cardId = safeIntent.getStringExtra("card_id");
        if (StringUtil.isEmpty(cardId, true)) {
            LogC.i(TAG, "init params failed, card id is empty");
            return false;
        }
        return true;
    }

    private void initViews() {
        // Runs before actionBarLayout is looked up; with showTitle false it only hides the action
        // bar when one exists.
        updateActionBar(false);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadFailLayout = findViewById(R.id.loadFailLayout);

        actionBarLayout = findViewById(R.id.layout_actionbar);
        homeBackButton = findViewById(R.id.img_home_back);
        homeBackButton.setOnClickListener(this);

        backgroundImage = findViewById(R.id.bg_view);
        loadBackgroundImage();

        scrollView = findViewById(R.id.stop_service_sv);
        successLayout = findViewById(R.id.stop_success_layout);
        buttonLayout = findViewById(R.id.button_ll);
        stopServiceButton = findViewById(R.id.stop_service_btn);
        stopServiceButton.setOnClickListener(this);
    }

    public void loadBackgroundImage() {
        String url = TrafficCardCloudRes.STOP_SERVICE_BG_URL;
        // Glide decodes the URL into a Bitmap and hands it to the anonymous SimpleTarget; the
        // drawable is applied through runOnUiThread, which runs it at once when already on the UI
        // thread.
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                runOnUiThread(() -> applyDrawable(bitmapDrawable));
            }

            private void applyDrawable(final Drawable drawable) {
                backgroundImage.setImageDrawable(drawable);
            }
        });
    }

    private void updateActionBar(boolean showTitle){
        // With showTitle false the action bar is hidden and the method stops; with true the custom
        // actionbar layout is hidden, the action bar shown and the stop-service title set. If
        // actionBar is null with showTitle false, control falls through and only the title is set.
        if(!showTitle && actionBar != null){
            actionBar.hide();
            return;
        }

        if(actionBar != null && actionBarLayout != null){
            actionBarLayout.setVisibility(View.GONE);
            actionBar.show();
        }
        setTitle(R.string.transportation_ridecode_stop_service_title);
    }
    /**
     * Switches to the finished state: title shown, scroll content hidden, success layout shown and
     * the button relabeled to the completion text that onStopButtonClick checks on the next tap.
     */
    private void showStopSuccess(){
        updateActionBar(true);
        scrollView.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        stopServiceButton.setText(R.string.nfc_remove_card_complete);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        // Repeated taps on the same id are logged and ignored.
        if(WalletDoubleClickUtil.isDoubleClick(id)){
            LogC.i(TAG, "double click");
            return;
        }

        if(R.id.stop_service_btn == id){
            onStopButtonClick();
        }

        if(R.id.img_home_back == id){
            onBackPressed();
        }

    }

    private void onStopButtonClick(){
        // Compares the current label with string resources: the stop-service label leads to
        // showStopSuccess, the completion label finishes, and any other label does nothing.
        if(stopServiceButton.getText().equals(getString(R.string.transportation_ridecode_stop_service_button))) {
            showStopSuccess();
        } else if(stopServiceButton.getText().equals(getString(R.string.nfc_remove_card_complete))){
            finish();
        }
    }
}
