/*
 * Shows the activation screen for one super access card, mapping five view states to texts, an
 * image, button visibility, or finishing the host. The target card aid and launch source come from
 * the host activity's intent. While resumed, the fragment registers its LocalHandler and the aid
 * with the SuperAccessUtil singleton, and asks the card manager to make that card default on
 * resume and again 1200 ms later. Messages reaching LocalHandler, including the timeout relayed
 * from timeout(), drive updateViewStatus. viewStatus and progress are written by saveFragmentState
 * and read back in initData.
 */
package com.huawei.wallet.superaccesscard.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.ui.AccessCardImgView;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.utils.SuperAccessCloudPicUtil;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Locale;

public class ActivateSuperAccessFragment extends BaseSuperAccessFragment implements View.OnClickListener, TimeoutListener {
    public static final String TAG = "ActivateSuperAccessFragment";

    public AccessCardImgView imgView;

    public TextView titleView;

    public TextView descView;

    public LinearLayout progressLayout;

    public HwButton retryButton;

    public TextView activeLaterView;

    public ProgressBar progressBar;

    public TextView progressDesView;

    /**
     * Holds one of the ViewStatus codes; it is saved with the fragment state so a recreated screen
     * reopens in the same state.
     */
    public int viewStatus = ViewStatus.STATUS_START;

    /**
     * Progress bar value, advanced by MSG_UPDATE_PROGRESS ticks and saved with the fragment state.
     */
    public int progress = 0;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the fragment. The same instance is registered with SuperAccessUtil in initData
     * and onResume, and unregistered in onDestroy.
     */
    public LocalHandler handler = new LocalHandler();

    public boolean activating = false;

    public String targetAid;

    public String sourceFrom;

    /**
     * Stores the status and refreshes the card image before the switch, so even STATUS_SUCCESS,
     * which only finishes the host, sets a new image first. Any unknown status falls into the
     * START layout because default shares that case.
     */
    private void updateViewStatus(int status) {
        viewStatus = status;
        ImgToTahitiUtil.showCardImageView(hostActivity, imgView);
        imgView.showImage(getCloudPicUrl(hostActivity, status));
        switch (status) {
            case ViewStatus.STATUS_START:
            default:
                titleView.setText(getString(R.string.super_access_close_reader_title));
                descView.setText(getString(R.string.super_access_close_reader_des));

                progressLayout.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                activeLaterView.setVisibility(View.VISIBLE);
                hostActivity.setStepViewVisible(false);
                break;

            case ViewStatus.STATUS_READING:
                titleView.setText(getString(R.string.checkaccess_readingstatus_tipstring));
                descView.setText(getString(R.string.super_access_read_donot_move));

                progressLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                activeLaterView.setVisibility(View.GONE);
                hostActivity.setStepViewVisible(false);
                break;

            case ViewStatus.STATUS_SUCCESS:
                hostActivity.finish();
                break;

            case ViewStatus.STATUS_FAILED:
                titleView.setText(getString(R.string.nfc_virtual_error_read_card));
                descView.setText(getString(R.string.super_access_read_failed_add_wish_des));

                progressLayout.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                activeLaterView.setVisibility(View.GONE);
                hostActivity.setStepViewVisible(false);
                break;

            case ViewStatus.STATUS_TIMEOUT:
                titleView.setText(getString(R.string.nfc_virtual_error_read_card));
                // The format argument is an empty string, so the placeholder in the text is filled
                // with nothing; Locale.ROOT keeps formatting independent of the device locale.
                descView.setText(String.format(Locale.ROOT,
                        getString(R.string.super_access_read_card_at_community), ""));

                progressLayout.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                activeLaterView.setVisibility(View.GONE);
                hostActivity.setStepViewVisible(false);
                break;
        }
    }

    /**
     * Always shows START first, then reads the intent extras. Saved progress and status are
     * restored only when the host has a step tagged "activate" and saved state exists; failing
     * either check leaves the START screen.
     */
    private void initData(Bundle savedInstanceState) {
        updateViewStatus(ViewStatus.STATUS_START);
        SafeIntent intent = new SafeIntent(hostActivity.getIntent());

        SuperAccessUtil.getInstance().setHandler(handler);

        targetAid = intent.getStringExtra("target_super_access_card_aid");
        sourceFrom = intent.getStringExtra("start_activity_from");

        hostActivity.showMessage(targetAid);
        WalletActivityManager.addActivity(hostActivity);

        if (hostActivity.getStepByTag("activate") == null) {
            return;
        }
        if (savedInstanceState == null) {
            return;
        }
        progress = savedInstanceState.getInt(KEY_PROGRESS, 0);
        viewStatus = savedInstanceState.getInt(KEY_VIEW_STATUS, ViewStatus.STATUS_START);
        // Restoring STATUS_SUCCESS here finishes the host again through updateViewStatus.
        updateViewStatus(viewStatus);

    }

    private void initView(View rootView) {
        imgView = rootView.findViewById(R.id.imgView);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_des);
        progressLayout = rootView.findViewById(R.id.progress_layout);
        progressBar = rootView.findViewById(R.id.progress);
        retryButton = rootView.findViewById(R.id.btn_retry);
        activeLaterView = rootView.findViewById(R.id.btn_active_later);

        progressDesView = rootView.findViewById(R.id.tv_progress_des);
        progressDesView.setText(getResources().getString(R.string.super_access_active_tips, 1));

        retryButton.setOnClickListener(this);
        activeLaterView.setOnClickListener(this);
    }

    /**
     * Returns an empty string for a null context. READING picks the dark or light animation from
     * the theme, FAILED and TIMEOUT share one image, and START, SUCCESS or any other value take
     * the default pair, also chosen by theme.
     */
    public final String getCloudPicUrl(Context pContext, int pViewStatus) {
    	 if (pContext == null) {
    		 return "";
    	 }
    	 String str ="";
         switch(pViewStatus) {
              case ViewStatus.STATUS_READING:
            	  str=  BaseActionBarUtil.isDarkTheme(pContext)? SuperAccessCloudPicUtil.getCloseMachineDarkAnimationUrl():SuperAccessCloudPicUtil.getCloseMachineAnimationUrl();
                  break;
              case ViewStatus.STATUS_FAILED:
              case ViewStatus.STATUS_TIMEOUT:
                  str=SuperAccessCloudPicUtil.getReadFailedImageUrl();   
                  break;
              default:
                 str=  BaseActionBarUtil.isDarkTheme(pContext)?SuperAccessCloudPicUtil.getNeedCloseMachineDarkAnimationUrl():SuperAccessCloudPicUtil.getNeedCloseMachineAnimationUrl();
            }
         return str;
        
       }
    
    /**
     * The callback only logs the return code, so the outcome of setting the default card never
     * changes the screen.
     */
    public final void setTargetCard(String cardAid) {
        Router.getCardInfoManager(hostActivity).setDefaultCard(cardAid, new SetTargetCardCallbackImpl());
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int clickId = view.getId();
        // When the click is to be ignored, the instrumentation call still runs before returning,
        // so every path through onClick reports the click.
        if (!Utils.shouldHandleClick()) {
           LogC.infoWithFlag(TAG, "[SuperAccessCard] whetherResponseClick is false",false);
           ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (clickId == R.id.btn_retry) {
            LogC.info(TAG, "[SuperAccessCard] onClick retry.");
            // Retry only returns to the START layout; this method starts no new reading.
            updateViewStatus(ViewStatus.STATUS_START);
        } else if (clickId == R.id.btn_active_later) {
            LogC.info(TAG, "[SuperAccessCard] onClick activate later.");
            hostActivity.finish();
        } else {
            LogC.info(TAG, "[SuperAccessCard] onClick other.");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_activate_super_access, container, false);
        // initView must run before initData, because initData calls updateViewStatus, which uses
        // the views found in initView.
        initView(rootView);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all pending messages stops a delayed MSG_SET_TARGET_CARD or progress tick
            // from running after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        WalletActivityManager.removeActivity(hostActivity);
        // Undoes the registrations from initData and onResume so the singleton keeps no reference
        // to this handler.
        SuperAccessUtil.getInstance().setHandler(null);
        SuperAccessUtil.getInstance().setAid("");
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] onResume",false);
        super.onResume();
        hostActivity.showMessage(targetAid);
        SuperAccessUtil.getInstance().setHandler(handler);
        SuperAccessUtil.getInstance().setAid(targetAid);

        // set the target card now and once more after a short delay
        setTargetCard(targetAid);
        // The handler acts on this message only while the fragment is still added, and onDestroy
        // removes it if it is still pending.
        Message message = Message.obtain();
        message.what = MSG_SET_TARGET_CARD;
        handler.sendMessageDelayed(message, 1200L);
    }

    @Override
    public void onStop() {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] onStop",false);
        super.onStop();
        // Clearing the aid here and setting it again in onResume keeps the aid registered only
        // between resume and stop, while the handler stays registered until onDestroy.
        SuperAccessUtil.getInstance().setAid("");
    }

    @Override
    public void timeout() {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] active timeout.",false);
        // Posting instead of updating views directly handles the timeout on the handler's thread,
        // behind the same detach guard as the other messages.
        handler.sendEmptyMessage(MSG_READ_TIMEOUT);
    }

    @Override
    public void onFragmentConfigChanged(Configuration pConfiguration) {
        // Guards against a configuration change arriving before the host is attached or before
        // initView has found the image view.
        if (hostActivity != null && imgView != null) {
            ImgToTahitiUtil.showCardImageView(hostActivity, imgView);
        }
    }

    @Override
    public void saveFragmentState(Bundle outState) {
        // These keys match the ones read in initData. Only these two ints are saved; the texts are
        // rebuilt from viewStatus.
        outState.putInt(KEY_VIEW_STATUS, viewStatus);
        outState.putInt(KEY_PROGRESS, progress);
    }

    public class SetTargetCardCallbackImpl implements SetCardDefaultCallback {
        @Override
        public void onSetDefault(int retCode) {
            LogC.infoWithFlag(TAG, "[SuperAccessCard] active super access result = " + retCode,false);
        }
    }

    public static final String KEY_VIEW_STATUS = "activate_view_status";

    public static final String KEY_PROGRESS = "activate_progress";

    /**
     * These codes are stored in the saved Bundle, so renumbering them changes what a restored
     * fragment shows.
     */
    public interface ViewStatus {
        int STATUS_START = 1;

        int STATUS_READING = 2;

        int STATUS_SUCCESS = 3;

        int STATUS_FAILED = 4;

        int STATUS_TIMEOUT = 5;
    }

    /**
     * Values of Message.what handled by LocalHandler. They are separate from the ViewStatus codes
     * even where the numbers overlap.
     */
    public static final int MSG_UPDATE_PROGRESS = 1;

    public static final int MSG_READ_TIMEOUT = 2;

    public static final int MSG_READ_SUCCESS = 3;

    public static final int MSG_READ_FAILED = 4;

    public static final int MSG_ACTIVE_BEGIN = 5;

    public static final int MSG_ACTIVE_FINISH = 6;

    public static final int MSG_SET_TARGET_CARD = 7;

    public class LocalHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Drops every message once the fragment is detached, so no case touches views or the
            // host after removal.
            if (hostActivity == null || !isAdded()) {
                LogC.error(TAG, "[SuperAccessCard] ActivateSuperAccessFragment is null", false);
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    if (progress < 920) {
                        // nextInt(1) can only return 0, so each tick adds 15 and reschedules after
                        // 500 ms. Starting from 0, the value passes 915 to reach 930 on the 62nd
                        // tick, roughly 31 seconds in, and the next tick stops without
                        // rescheduling.
                        int intRandom = SecureCommonUtil.getSecureRandom().nextInt(1);
                        int nextProgress = 15 + 5 * intRandom;
                        progress += nextProgress;
                        progressBar.setProgress(progress);
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
                    }
                    break;

                case MSG_READ_TIMEOUT:
                    LogC.info(TAG, "[SuperAccessCard] activate time out.");
                    // Removes any duplicate timeout still queued, then fills the bar to 1000
                    // before switching to the TIMEOUT layout.
                    removeMessages(MSG_READ_TIMEOUT);
                    progressBar.setProgress(1000);
                    updateViewStatus(ViewStatus.STATUS_TIMEOUT);

                    break;

                case MSG_READ_SUCCESS:
                    LogC.info(TAG, "[SuperAccessCard] activate success.");
                    // Cancelling a queued timeout keeps it from replacing the success or failure
                    // result afterwards.
                    removeMessages(MSG_READ_TIMEOUT);
                    updateViewStatus(ViewStatus.STATUS_SUCCESS);
                    break;

                case MSG_READ_FAILED:
                    LogC.info(TAG, "[SuperAccessCard] activate failed.");
                    removeMessages(MSG_READ_TIMEOUT);
                    updateViewStatus(ViewStatus.STATUS_FAILED);
                    break;

                case MSG_ACTIVE_BEGIN:
                    LogC.info(TAG, "[SuperAccessCard] active card begin.");
                    if (activating) {
                        return;
                    }

                    break;

                case MSG_ACTIVE_FINISH:
                    LogC.info(TAG, "[SuperAccessCard] active card finish.");
                    // Finishes the host only when it was launched from the super access detail
                    // screen; for other sources the screen stays open.
                    if (TextUtils.equals(sourceFrom, "from_super_access_detail")) {
                        hostActivity.finish();
                    }

                    break;

                case MSG_SET_TARGET_CARD:
                    LogC.info(TAG, "[SuperAccessCard] set target card.");
                    // Runs the second attempt that onResume scheduled 1200 ms after its first
                    // call.
                    setTargetCard(targetAid);
                    break;

                default:
                    LogC.info(TAG, "[SuperAccessCard] handleMessage default.");
                    break;
            }

        }
    }
}
