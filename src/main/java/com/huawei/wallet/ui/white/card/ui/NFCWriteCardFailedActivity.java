/*
 * Shows the activation-failed screen in a hotel or a general variant, chosen by the is_for_hotel
 * intent extra. It returns the user's choice to the caller as a result code, 1 for retry and 2 for
 * OK, each with an empty intent. When the network is unavailable, a no-network view replaces the
 * content. A runnable posted to the button row later lets both buttons take a common size.
 */
package com.huawei.wallet.ui.white.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.network.NoNetworkView;

import unnamed.ButtonResizeRunnable;

public class NFCWriteCardFailedActivity extends BaseActivity {
    /**
     * 开通失败界面
     */

    private static final String logTag = NFCWriteCardFailedActivity.class.getSimpleName();
    private Button retryButton;
    private Button okButton;
    private LinearLayout functionLayout;
    /**
     * Button sizes read in resizeButtons; they stay 0 until the buttons have been measured.
     */
    private int retryWidth = 0;
    private int retryHeight = 0;
    private int okWidth = 0;
    private int okHeight = 0;

    /**
     * Set from the is_for_hotel extra; it selects the hotel title and the hotel failure texts.
     */
    private boolean isForHotel;
    public static final String KEY_CUSTOMIZED_HOTEL = "is_for_hotel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nfc_write_card_failed);
        // A missing extra reads as false, which gives the general variant.
        isForHotel = new SafeIntent(getIntent()).getBooleanExtra(KEY_CUSTOMIZED_HOTEL, false);
        initViews();

    }

    private void initViews() {
        if (isForHotel) {
            // The hotel title text comes from the pass card manager API rather than from a local
            // string resource.
            showHead(Router.getPassCardManagerApi(this).getHotelActiveCardFailedUITitle(this));
        } else {
            showHead(R.string.ps_oversea_nfc_active_failed_head);
        }
        NoNetworkView mNonetworkView = (NoNetworkView) findViewById(R.id.noNet_view);
        LinearLayout root = (LinearLayout) findViewById(R.id.lin_white_card_failed);
        functionLayout = (LinearLayout) findViewById(R.id.lin_function);
        TextView contentFailed = (TextView) findViewById(R.id.content_failed);
        TextView contentTips = (TextView)findViewById(R.id.content_failed_tips);
        // The hotel variant replaces the failure text and makes the tips line visible.
        if (isForHotel) {
            contentFailed.setText(R.string.wb_common_activate_fail);
            contentTips.setVisibility(View.VISIBLE);
        }

        // The network is checked once at creation; when offline, the whole content root is hidden
        // and only the no-network view shows.
        if (Util.isNetworkAvailable(this)) {
            mNonetworkView.setVisibility(View.GONE);
            root.setVisibility(View.VISIBLE);
        } else {
            mNonetworkView.setVisibility(View.VISIBLE);
            root.setVisibility(View.GONE);
        }

        retryButton = (Button) findViewById(R.id.btn_retry);
        okButton = (Button) findViewById(R.id.btn_ok);

        // Must run after both buttons are looked up, because the resize reads their sizes.
        postButtonResize();
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Result 1 tells the caller the user wants to retry; the intent carries no extras.
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Result 2 tells the caller the user accepted the failure.
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }

        });

    }

    /**
     * Posting to the button row defers the work to a later pass of the UI queue, when the buttons
     * are more likely to have real sizes.
     */
    private void postButtonResize() {
        functionLayout.post(new ButtonResizeRunnable(this));
    }

    // Gives both buttons the larger of their widths and heights once they are laid out
    private void resizeButtons(){
        retryWidth = retryButton.getWidth();
        retryHeight = retryButton.getHeight();
        okWidth = okButton.getWidth();
        okHeight = okButton.getHeight();

        // Any zero size means the buttons are not laid out yet, and they are then left unchanged.
        if (retryHeight > 0 && retryWidth > 0 && okWidth > 0 && okHeight > 0) {
            LogC.i(logTag,
                    "retryHeight:" + retryHeight + "\tretryWidth:" + retryWidth + "\tokWidth:"
                            + okWidth + "\tokHeight:" + okHeight);

            // Width and height are matched separately: for example, retry at 300x120 and OK at
            // 200x140 both become 300x140.
            if (retryWidth >= okWidth) {
                okWidth = retryWidth;
            } else {
                retryWidth = okWidth;
            }

            if (retryHeight >= okHeight) {
                okHeight = retryHeight;
            } else {
                retryHeight = okHeight;
            }

            // The cast requires both buttons to sit directly inside a LinearLayout.
            LinearLayout.LayoutParams retryParams = (android.widget.LinearLayout.LayoutParams) retryButton.getLayoutParams();
            retryParams.height = retryHeight;
            retryParams.width = retryWidth;
            retryButton.setLayoutParams(retryParams);

            LinearLayout.LayoutParams okParams = (android.widget.LinearLayout.LayoutParams) okButton.getLayoutParams();
            okParams.width = okWidth;
            okParams.height = okHeight;
            okButton.setLayoutParams(okParams);
        }
    }

    /**
     * Static entry point that lets code outside this class run the private resize for a given
     * activity.
     */
    public static void triggerResize(NFCWriteCardFailedActivity activity) {
        activity.resizeButtons();
    }
}
