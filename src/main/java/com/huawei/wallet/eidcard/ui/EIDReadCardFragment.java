/*
 * Runs the NFC screen that reads an eID card and turns a successful read into a request id for the
 * hosting EIDAddDetailActivity. onAttach keeps a weak reference to that activity and the
 * application context. onCreate builds the handler, sound pool, preferences, link settings and
 * animation values, and initView then lays out and animates the phone image. onResume initializes
 * the reader manager with the link settings and this fragment's handler, and readerCallback
 * forwards each discovered tag to that manager. Results come back as handler messages that drive
 * the progress UI, toasts, analytics reports and the detailCallback, and onDestroy releases the
 * manager and clears the shared state.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.idcard.util.CtidBaseUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

/**
 * Nearly all state is public and shared between lifecycle methods, the NFC reader callback and the
 * handler, so the order set out in onAttach, onCreate and onActivityCreated matters.
 */
public class EIDReadCardFragment extends CtidAddDetailBaseFragment
{
    public static final String ARG_DELAY = "arg_delay";
    
    /**
     * When delay is above this value, initView shows the extra tip text, so a delay of 151 shows
     * it and 150 does not.
     */
    public static final int DELAY_THRESHOLD = 150;
    
    public static final String TAG = "IDCard:EIDReadCard";
    
    /**
     * The four message codes are handled in handleMessage; only MSG_ANIM_DELAY is posted from this
     * class, by startPhoneAnimation.
     */
    public static final int MSG_START_READ = 10000001;

    public static final int MSG_ANIM_DELAY = 10000002;

    public static final int MSG_READ_RESULT = 30000003;

    public static final int MSG_READ_FAIL = 90000009;

    /**
     * Set from the ARG_DELAY argument in onCreate, and written into every read report as "delay".
     */
    public int delay;
    
    public WeakReference<EIDAddDetailActivity> activityRef;
    
    public LocalHandler handler;
    
    public NfcAdapter nfcAdapter;
    
    public Context appContext;
    
    public SoundPool soundPool;
    
    public TextView infoText;

    public TextView resultText;

    public TextView tipText;

    public ImageView successLogo;

    public ImageView phoneImage;

    public ImageView foldPhoneImage;

    public int animStartX;

    public int phoneMarginBottom;

    public int logoMarginBottom;

    public int foldMode;
    
    public int foldSingleScreen;
    
    public TranslateAnimation phoneAnimation;
    
    public String linkCid;
    
    public String linkIp;
    
    public int linkPort;
    
    /**
     * Passed to TimeUtil.getElapsedMillis to give the duration handed to detailCallback.
     */
    public long startTime = 0;
    
    public CtidBIDataForAdd biData;
    
    public HianalyticsSceneInfo sceneInfo = null;

    public CtidPreferences preferences;
    
    public String reqId;
    
    /**
     * Set once a request id has been accepted; after that, readerCallback stops forwarding tags.
     */
    public boolean cardRead = false;
    
    public RelativeLayout cardInfoLayout;
    
    public ImageView cardImage;
    
    /**
     * Delivers delay through the fragment arguments, which onCreate reads back into the delay
     * field.
     */
    public static EIDReadCardFragment newInstance(int delay)
    {
        EIDReadCardFragment fragment = new EIDReadCardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DELAY, delay);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Relies on onAttach having already set appContext, which is used for the sound, the
     * preferences and the link settings.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        
        // Created before initView runs, because startPhoneAnimation posts MSG_ANIM_DELAY to it.
        handler = new LocalHandler(this);

        if(getArguments() != null)
        {
            delay = getArguments().getInt(ARG_DELAY);
        }

        // Holds one system-stream sound at most; the loaded clip is played on both read success
        // and read failure.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundPool.load(appContext, R.raw.end, 1);
        // Must be set before loadVelteFenConfig and loadAnimationValues, both of which read from
        // preferences.
        if(preferences == null)
        {
            preferences = CtidPreferences.getInstance(appContext);
        }
        loadVelteFenConfig();
        loadAnimationValues();
        nfcAdapter = NfcAdapter.getDefaultAdapter(BaseCommonContext.getContext());
    }
    
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Only this activity type is accepted; with any other context, activityRef and appContext
        // stay null and later calls to activityRef.get() would fail.
        if(context instanceof EIDAddDetailActivity)
        {
            activityRef = new WeakReference<>((EIDAddDetailActivity)context);
            appContext = context.getApplicationContext();
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_eid_read_card, container, false);
    }

    /**
     * The views are looked up here, after the layout from onCreateView exists.
     */
    @Override
    public void onActivityCreated(@org.jetbrains.annotations.Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * The fold flags come from preferences and pick which of the two phone images is shown, laid
     * out and animated.
     */
    private void initView()
    {
        infoText = getView().findViewById(R.id.ctid_read_card_info);
        resultText = getView().findViewById(R.id.read_card_result);
        successLogo = getView().findViewById(R.id.ecard_read_success_logo);
        phoneImage = getView().findViewById(R.id.eid_phone);
        foldPhoneImage = getView().findViewById(R.id.eid_fold_phone);
        foldMode = preferences.getInt("open_eid_need_fold", 0);
        foldSingleScreen = preferences.getInt("open_eid_fold_single_screen", 0);
        // a foldable used on a single screen is treated like a regular phone
        if(foldMode == 1 && foldSingleScreen == 1)
       {
            foldMode = 0;
        }
        phoneImage.setVisibility(foldMode == 1 ? View.GONE : View.VISIBLE);
        foldPhoneImage.setVisibility(foldMode == 1 ? View.VISIBLE : View.GONE);
        // Both calls receive the image that is actually visible, so the margin and the looping
        // animation follow the fold mode.
        adjustPhoneMargins(foldMode == 1 ? foldPhoneImage : phoneImage);
        startPhoneAnimation(foldMode == 1 ? foldPhoneImage : phoneImage);
        tipText = getView().findViewById(R.id.eid_read_card_tip);
        cardInfoLayout = getView().findViewById(R.id.read_card_info_ll);
        cardImage = cardInfoLayout.findViewById(R.id.eid_card);
        if(delay > DELAY_THRESHOLD)
        {
            tipText.setVisibility(View.VISIBLE);
        }
        adjustPhoneLayout(getView());
    }
    
    /**
     * Adds the xl top padding to the info text; on devices where PhoneDeviceUtil reports antenna
     * location one, it also moves the card image to the bottom and the phone image to the top.
     */
    public final void adjustPhoneLayout(View view)
    {
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.margin_xl);
        PaddingUtil.applyViewPadding(view.findViewById(R.id.ctid_read_card_info),0, paddingTop, 0, 0);
        if(PhoneDeviceUtil.isNfcAntennaLocationOne())
        {
            RelativeLayout.LayoutParams cardImageParams = (RelativeLayout.LayoutParams)cardImage.getLayoutParams();
            cardImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cardImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // These margins are raw pixel values: -20 at the bottom of the card, 120 above the
            // info block and -31 above the phone.
            cardImageParams.setMargins(0,0,0,-20);
            cardImage.setLayoutParams(cardImageParams);

            RelativeLayout.LayoutParams cardInfoParams = (RelativeLayout.LayoutParams)cardInfoLayout.getLayoutParams();
            cardInfoParams.setMargins(0,120,0,0);
            cardInfoLayout.setLayoutParams(cardInfoParams);

            RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams)phoneImage.getLayoutParams();
            phoneParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            phoneParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            phoneParams.setMargins(0, -31, 0, 0);
            phoneImage.setLayoutParams(phoneParams);
            phoneImage.setImageDrawable(getResources().getDrawable(R.drawable.img_illustrations_eid_phone_psd));
        }
    }

    /**
     * Runs on every resume, so the reader manager is initialized again each time the screen
     * returns.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // environment code of the eID link: production or test
        int env;
        if("product".equals(
        WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product")))
        {
            env = 52302;
        }
        else
        {
            env = 26814;
        }
        // The handler passed here is the channel through which read results can reach
        // handleMessage; the argument 2 is passed as is.
        boolean initResult = Router.getVelteFenManager().initVelteFenSE(handler, appContext, linkCid, linkIp,
        linkPort,
        2, env);      
        // If initialization fails, the hosting activity is finished; the polling report below
        // still runs during this resume.
        if(!initResult)
        {
            LogC.infoWithFlag(TAG, "onResume initVelteFenSE failed.", false);
            if(getActivity() != null)
            {
                getActivity().finish();
            }
        }
        EIDAddDetailActivity activity = activityRef.get();
        if(activity != null)
        {
            LogC.infoWithFlag(TAG, "getPollingStateReflect", false);
            CHRHianalyticsUtil.reportPollingState(appContext, 3, Constant.SCENE_CODE);
        }
    }
    
    /**
     * Turns on foreground dispatch only when an adapter and the activity both exist, then turns on
     * reader mode with readerCallback through CtidBaseUtil.
     */
    public void enableNfcDispatch(Activity activity, PendingIntent pendingIntent)
    {
        if(nfcAdapter != null && activityRef.get() != null)
        {
            nfcAdapter.enableForegroundDispatch(activityRef.get(), pendingIntent, null, null);
        }
        CtidBaseUtil.enableNfcReaderMode(activityRef.get(), nfcAdapter, readerCallback);
    }
    
    /**
     * An IllegalStateException from disableForegroundDispatch is logged and swallowed, so reader
     * mode is still turned off afterwards.
     */
    public void disableNfcDispatch(Activity activity)
    {
        if(nfcAdapter != null && activityRef.get() != null)
        {
            try
            {
                nfcAdapter.disableForegroundDispatch(activityRef.get());
            }
            catch(IllegalStateException e)
            {
                LogC.errorWithFlagRaw(TAG, "disableForegroundDispatch fail, IllegalStateException", false);
            }
        }
        CtidBaseUtil.disableNfcReaderMode(activityRef.get(), nfcAdapter);
    }
    
    /**
     * When the activity is still alive, a dump-info report is sent for the same scene code used in
     * onResume.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        EIDAddDetailActivity activity = activityRef.get();
        if(activity != null)
        {
            LogC.infoWithFlag(TAG, "getDumpInfoForChrReflect", false);
            CHRHianalyticsUtil.startDumpInfoReport(appContext, 3, Constant.SCENE_CODE, null);
        }
    }
    
    /**
     * Releases the reader manager first, then drops pending handler messages so a delayed
     * MSG_ANIM_DELAY cannot reach a destroyed fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Router.getVelteFenManager().release();
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(soundPool != null)
        {
            soundPool.release();
            soundPool = null;
        }

        if(preferences != null)
        {
            preferences = null;
        }
        if(readerCallback != null)
        {
            readerCallback = null;
        }
        if(phoneImage != null)
        {
            phoneImage = null;
        }
        if(successLogo != null)
        {
            successLogo = null;
        }
        if(foldPhoneImage != null)
        {
            foldPhoneImage = null;
        }
    }
    
    /**
     * Reads the link id as plain text and the IP and port as AES-GCM strings, decrypting them with
     * the key from CommonAegisAESManager.
     */
    public final void loadVelteFenConfig()
    {
        linkCid = preferences.getString("velteFen_cid2", "");
        String secretKey = CommonAegisAESManager.getInstance().getAegisKey();
        String encryLinkIP = CtidPreferences.getInstance(appContext).getString("velteFen_ip2_encypt", "");
        linkIp = AesGcm.decrypt(encryLinkIP, secretKey);
        String encryLinkPort = CtidPreferences.getInstance(appContext).getString("velteFen_port2_encypt", "");
        // The port is decrypted only when the stored encrypted IP is non-empty; otherwise it is
        // set to -1.
        if(!StringUtil.isEmpty(encryLinkIP, true))
        {
            try
            {
                LogC.infoWithFlag(TAG, "getReadCardInfoFromSp, mPORT get Success.", false);
                // A value that does not parse as a number is only logged, so linkPort keeps its
                // previous value, which is 0 on first load.
                linkPort = Integer.parseInt(AesGcm.decrypt(encryLinkPort, secretKey));
            }
            catch(NumberFormatException e)
            {
                LogC.infoWithFlag(TAG, "NumberFormatException.", false);
            }
        }
        else
        {
            linkPort = -1;
        }

        // Empty settings are reported through CtidUtil but do not stop loading; the empty values
        // are still passed on in onResume.
        if(TextUtils.isEmpty(linkCid))
        {
            CtidUtil.reportMissingDicUrl("EIDReadCardFragment", "sysinfor", "velteFen_cid2");
        }
        if(TextUtils.isEmpty(linkIp))
        {
            CtidUtil.reportMissingDicUrl("EIDReadCardFragment", "sysinfor", "velteFen_ip2");
        }
    }
    
    /**
     * Called by NFC reader mode for each tag; it only hands the tag to the reader manager and does
     * not read the card itself.
     */
    public NfcAdapter.ReaderCallback readerCallback = new NfcAdapter.ReaderCallback()
    {
        @Override
        public void onTagDiscovered(Tag tag)
        {
            // only read while the activity is alive and no card has been read yet
            if(activityRef.get() != null && !cardRead)
            {
                LogC.infoWithFlag(TAG, "invoke readCard", false);
                Router.getVelteFenManager().readCard(tag);
            }
            else
            {
                LogC.errorWithFlagRaw(TAG, "velteFenSE is null!", false);
            }
        }
    };

    /**
     * Each of the three layout values comes from preferences when stored there, and from the
     * dimension resource otherwise.
     */
    public final void loadAnimationValues()
    {
        int retDefAnimStartX = getResources().getDimensionPixelSize(R.dimen.eid_phone_anim_start_xvalue);
        int retPhoneMarginBottom = getResources().getDimensionPixelSize(R.dimen.eid_phone_margin_bottom);
        int retLogoMarginBottom = getResources()
        .getDimensionPixelSize(R.dimen.ecard_read_success_logo_margin_bottom);
        animStartX = preferences.getInt("read_card_anim_value", retDefAnimStartX);
        phoneMarginBottom = preferences.getInt("read_card_phone_value", retPhoneMarginBottom);
        logoMarginBottom = preferences.getInt("read_card_logo_value", retLogoMarginBottom);
    }
    
    /**
     * Static with a weak reference, so queued messages do not keep a destroyed fragment in memory;
     * messages that arrive after the fragment is collected are dropped.
     */
    public static class LocalHandler extends Handler
    {
        public final WeakReference<EIDReadCardFragment> fragmentRef;
        
        public LocalHandler(EIDReadCardFragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            EIDReadCardFragment fragment = fragmentRef.get();
            if(fragment != null)
            {
                fragment.handleMessage(msg);
            }
        }
    }
    
    /**
     * Shows the toast that matches a read-card error code.
     * @param errCode
     */
    public final void showErrorToast(int errCode)
    {
        // Error codes are grouped into five toast messages, and any code not listed gets the
        // generic exception-and-retry text.
        switch(errCode)
        {
            case -93005:
            {
                ToastManager.showToast(appContext, R.string.eid_card_certification_fail);
                break;
            }
            case -93002:
            {
                ToastManager.showToast(appContext, R.string.eid_read_card_fail_wrong_type);
                break;
            }
            case -91005:
            case -1:
            {
                ToastManager.showToast(appContext, R.string.eid_read_card_fail_and_retry);
                break;
            }
            case -22003:
            case -20002:
            case -20001:
            {
                ToastManager.showToast(appContext, R.string.eid_network_exp_and_retry);
                break;
            }
            default:
            {
                ToastManager.showToast(appContext, R.string.eid_read_card_exp_and_retry);
                break;
            }
        }
    }
    
    /**
     * Returns without acting when the activity is gone, so a late result after the activity has
     * closed leaves the UI untouched.
     */
    private void handleMessage(Message msg)
    {
        EIDAddDetailActivity mActivity = activityRef.get();
        if(mActivity == null)
        {
            LogC.infoWithFlag(TAG, "mActivity is null,no handleMessage", false);
            return;
        }
        switch(msg.what)
        {
            // Starts a new analytics scene and a new biData record at stage 12; both are used
            // later by reportReadResult.
            case MSG_START_READ:
            {
                String sceneCode = Constant.SCENE_CODE;
                sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_031001",
                sceneCode, 10);
                EidHiAnalyticsUtil.setSceneTime(sceneInfo);

                mActivity.showProgress(BaseCommonContext.getContext().getString(R.string.eid_read_card_start));
                LogC.infoWithFlag(TAG, "reading card ...", false);

                biData = new CtidBIDataForAdd(System.currentTimeMillis());
                biData.setClassName(getClass().getName());
                biData.setStage(12);
                biData.setSceneCode(sceneCode);

                break;
            }
            // Sets a 3000 ms start offset on the running phone animation, 1500 ms after it
            // started, which is the length of one cycle.
            case MSG_ANIM_DELAY:
            {
                if(phoneAnimation != null)
                {
                    phoneAnimation.setStartOffset(3000);
                }
                break;
            }
            // The result is accepted only if msg.obj is a non-empty String; anything else cancels
            // the progress, shows the request-id toast and reports -1009.
            case MSG_READ_RESULT:
            {
                if(soundPool != null)
                {
                    // Plays sound id 1 at full volume on both channels, once, at normal rate.
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }

                String result;
                if(msg.obj != null && msg.obj instanceof String)
                {
                    result = (String)msg.obj;
                }
                else
                {
                    LogC.errorWithFlagRaw(TAG, "handleMessage: msg.obj is null and msg.obj instanceof String result is " + "false", false);
                    result = null;
                }

                if(TextUtils.isEmpty(result))
                {
                    LogC.infoWithFlag(TAG, "\u8d34\u5361\u83b7\u53d6REQID\uff0c\u540e\u53f0\u8fd4\u56de\u4e3a\u7a7a", false);
                    mActivity.cancelProgress();
                    ToastManager.showToast(appContext, R.string.eid_get_reqid_fail);
                    reportReadResult(-1009);
                    return;
                }
                reqId = result;
                if(!"product".equals(
                WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product")))
                {// outside production, drop the first 8 characters of the reqid
                    // Outside the production environment, the first 8 characters are removed:
                    // "ABCDEFGH1234" becomes "1234", while a value of 8 characters or fewer is
                    // kept unchanged.
                    if(reqId != null && reqId.length() > 8)
                    {
                        reqId = reqId.substring(8);
                    }
                }
                reportReadResult(0);

                tipText.setVisibility(View.GONE);
                showReadSuccess();
                // Set last, after the success UI has been shown, which blocks any further tag
                // reads.
                cardRead = true;
                break;
            }
            // The error code comes in arg1 and passes through the toast, the report and finally
            // detailCallback.onSaveFailed.
            case MSG_READ_FAIL:
            {
                if(soundPool != null)
                {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
                mActivity.cancelProgress();
                int errorCode = msg.arg1;
                LogC.errorWithFlagRaw(TAG, "read card fail: " + errorCode, false);

                showErrorToast(errorCode);

                reportReadResult(errorCode);

                notifyResult(errorCode);
                break;
            }
            default:
            {
                LogC.infoWithFlag(TAG, "receive not support message", false);
                break;
            }

        }
    }
    
    /**
     * Result 0 is reported with event code "0"; any other value is reported under
     * "Wallet_031001002" with the code itself. reqId may still be null here in either case.
     */
    public final void reportReadResult(int result)
    {
        if(result == 0)
        {
            CtidBaseUtil.reportReadIdCard(biData, 0, "read card success, delay: " + delay + ", reqid: " + reqId);
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0", 0, null,
            "read card success, " + "delay: " + delay + ", reqid: " + reqId, null);
        }
        else
        {
            CtidBaseUtil.reportReadIdCard(biData, result, "read card fail: " + result + ", reqid: " + reqId);
            EidHiAnalyticsUtil.reportEventInfo(sceneInfo,
            "Wallet_031001002", result, null,
            "read card result: " + result + ", delay: " + delay + ", reqid: " + reqId, null);
        }
    }
    
    /**
     * Does nothing when the base class's detailCallback is unset; otherwise it reports failure
     * type 1 with the elapsed time and the code.
     */
    private void notifyResult(int resultCode)
    {
        long duration = TimeUtil.getElapsedMillis(startTime);
        if(detailCallback != null)
        {
            detailCallback.onSaveFailed(1, duration, resultCode, null);
        }
    }
    
    /**
     * Hands reqId to the activity before calling onInfoSaved, and does both only when the callback
     * and the activity still exist.
     */
    private void showReadSuccess()
    {
        if(infoText != null)
        {
            infoText.setVisibility(View.GONE);
        }
        if(resultText != null)
        {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(R.string.eid_read_card_success);
        }
        EIDAddDetailActivity mActivity = activityRef.get();
        if(detailCallback != null && mActivity != null)
        {
            mActivity.setDetailValue(reqId);
            long duration = TimeUtil.getElapsedMillis(startTime);
            detailCallback.onInfoSaved(1, duration);
        }

        if(successLogo != null)
        {
            successLogo.setVisibility(View.VISIBLE);
            adjustSuccessLogo();
        }
        // Stops the looping phone animation once the success logo is shown.
        if(phoneAnimation != null)
        {
            phoneAnimation.cancel();
        }
    }
    
    /**
     * On PAN-, SUE- and MCN- models, the bottom margin is replaced by a dedicated dimension, which
     * overwrites the logoMarginBottom field for later calls.
     */
    public final void adjustSuccessLogo()
    {
        RelativeLayout.LayoutParams logoLayout = (RelativeLayout.LayoutParams)successLogo.getLayoutParams();

        if(!TextUtils.isEmpty(Build.MODEL)
        && (Build.MODEL.startsWith("PAN-") || Build.MODEL.startsWith("SUE-") || Build.MODEL
        .startsWith("MCN-")))
        {
            logoMarginBottom = getResources()
            .getDimensionPixelSize(R.dimen.ecard_sue_read_success_logo_margin_bottom);
        }
        logoLayout.setMargins(0, 0, 0, logoMarginBottom);
        successLogo.setLayoutParams(logoLayout);
        applySuccessLogoTranslation();
    }
    
    /**
     * The value held in animStartX is used as the starting Y offset and the animation ends at 0,
     * so 100 starts the image 100 px below its place and moves it up.
     */
    public final void startPhoneAnimation(ImageView imageView)
    {
        if(!TextUtils.isEmpty(Build.MODEL)
        && (Build.MODEL.startsWith("PAN-") || Build.MODEL.startsWith("SUE-") || Build.MODEL
        .startsWith("MCN-")))
        {
            animStartX = getResources().getDimensionPixelSize(R.dimen.eid_sue_phone_anim_start_xvalue);
        }
        // the animation runs the other way when the NFC antenna sits at the top
        if(PhoneDeviceUtil.isNfcAntennaLocationOne())
        {
            // For example, 100 becomes -100, so the image starts 100 px above its place and moves
            // down.
            animStartX = 0 - animStartX;
        }
        phoneAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
        animStartX, Animation.ABSOLUTE, 0);
        phoneAnimation.setDuration(1500);
        phoneAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        phoneAnimation.setFillAfter(true);
        phoneAnimation.setFillEnabled(true);
        phoneAnimation.setFillBefore(false);
        // A repeat count of -1 is Animation.INFINITE, so the animation loops until showReadSuccess
        // cancels it.
        phoneAnimation.setRepeatCount(-1);
        imageView.startAnimation(phoneAnimation);
        // Queued with the same 1500 ms as the duration, so the offset is applied after the first
        // cycle.
        handler.sendEmptyMessageDelayed(MSG_ANIM_DELAY, 1500);
    }

    /**
     * Only in fold mode is the logo shifted horizontally, by a stored preference or the fold
     * dimension.
     */
    public final void applySuccessLogoTranslation()
    {
        if(foldMode == 1)
        {
            int defLogoTranslationX = getResources()
            .getDimensionPixelSize(R.dimen.ecard_fold_read_success_logo_transformX);
            int logoTranslationX = preferences.getInt("read_card_logo_transformx", defLogoTranslationX);
            successLogo.setTranslationX(logoTranslationX);
        }
    }
    
    /**
     * The same LayoutParams object, with the chosen bottom margin, is set on both phone images;
     * PAN-, SUE- and MCN- models use a dedicated margin.
     */
    public final void adjustPhoneMargins(ImageView imageView)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)phoneImage.getLayoutParams();
        if(!TextUtils.isEmpty(Build.MODEL) && (Build.MODEL.startsWith("PAN-") || Build.MODEL.startsWith(
        "SUE-") || Build.MODEL.startsWith("MCN-")))
        {
            phoneMarginBottom = getResources().getDimensionPixelSize(R.dimen.eid_sue_phone_margin_bottom);
        }
        params.setMargins(0, 0, 0, phoneMarginBottom);
        phoneImage.setLayoutParams(params);
        foldPhoneImage.setLayoutParams(params);
    }
}
