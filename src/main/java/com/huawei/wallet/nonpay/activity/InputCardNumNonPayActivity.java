/*
 * Reuses the card-number entry screen for a flow that does not involve payment. It hides the
 * card-number reading guide, then fetches the user's details on the shared thread pool. It shows a
 * masked holder name if the details are present, or a tip if they are not. Back handling is
 * changed so the back key and the home arrow both close the screen directly.
 */
package com.huawei.wallet.nonpay.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.nonpay.task.callback.GetUserInfoCallBack;
import com.huawei.wallet.nonpay.task.runabletask.GetUserInfoRunnaleTask;
import com.huawei.wallet.utils.StringUtil;

public class InputCardNumNonPayActivity extends InputCardNumActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("InputCardNumNonPayActivity", "InputCardNumNonPayActivity onCreate", false);
        // 8 is View.GONE, so the guide is removed from the layout. The null check covers layouts
        // that have no guide view.
        if (getReadCardNumGuideContainerView() != null)
            getReadCardNumGuideContainerView().setVisibility(8);
        // Runs after super.onCreate so the holder and tip views already exist when the callback
        // updates them.
        loadUserInfo();
    }

    private void loadUserInfo() {
        GetUserInfoRunnaleTask getUserInfoRunnaleTask = new GetUserInfoRunnaleTask(this, new GetUserInfoCallBack() {
            @Override
            public void onResponse(final int resultCode, final GetUserInfoResponse response) {
                // The task runs on a pool thread, so the callback is moved to the UI thread before
                // any view is touched.
                InputCardNumNonPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only result 0 uses the response. The response object is read without a
                        // null check, so a success code is assumed to come with a response.
                        if (resultCode == 0) {
                            // Both name and ID number must be non-empty. This also guarantees that
                            // substring(0, 1) below has at least one character to take.
                            if (!StringUtil.isEmpty(response.getName(), true) && !StringUtil.isEmpty(response.getIdNumber(), true)) {
                                InputCardNumNonPayActivity.this.setCardHolderViewVisible(0);
                                String cardHolderName = response.getName();
                                StringBuilder sb = new StringBuilder();
                                StringBuilder name = new StringBuilder();
                                // Mask every character of the holder name except the first one
                                for (int i = 0; i < cardHolderName.length() - 1; i++)
                                    name.append("*");
                                // Worked example: "ABCD" gives three asterisks from the loop, so
                                // "A***" is shown. A one-character name runs the loop zero times
                                // and is shown unmasked.
                                sb.append(cardHolderName.substring(0, 1)).append(name);
                                InputCardNumNonPayActivity.this.setTvCardHolderText(sb.toString());
                            } else {
                                // If either detail is missing, a prompt is shown instead of the
                                // holder name.
                                InputCardNumNonPayActivity.this.setTipViewVisible(0, ResourceUtil.getStringId(InputCardNumNonPayActivity.this, "paychange_open_account_subtitle_2_new"));
                            }
                        } else {
                            // On any non-zero result, the code only logs and leaves the views as
                            // they were.
                            LogC.e("InputCardNumNonPayActivity", "InputCardNumNonPayActivity getUserInfo  result code " + resultCode, false);
                        }
                    }
                });
            }
        });
        ThreadPoolManager.getInstance().execute(getUserInfoRunnaleTask);
    }

    @Override
    public void onCardBackPressed() {
        super.onCardBackPressed();
        // After the parent's back handling, the cropped card-number image is also hidden. The null
        // check covers the case where it was never created.
        if (getCardNumCropImg() != null)
            getCardNumCropImg().setVisibility(8);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Catches the back key on press-down and finishes the activity at once. Returning true
        // stops the parent's back handling. Other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        finish();
    }
}
