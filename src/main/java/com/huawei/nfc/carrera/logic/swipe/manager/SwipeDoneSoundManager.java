/*
 * Decides whether the sound after a finished swipe is on, and plays it.
 * checkLocalSoundSwitchStatus passes a feature gate, a signed-in account with the isChina2 check,
 * a device gate and the server dictionary. It then prefers the user's saved choice over the
 * dictionary's cloud switch and returns a packed status. The sound loads into a one-stream
 * SoundPool asynchronously, and a play asked for before loading finishes sets a pending flag that
 * onLoadComplete acts on. One shared instance holds the pool, the loaded sample id and that flag,
 * and each decision is logged and reported to analytics.
 */
package com.huawei.nfc.carrera.logic.swipe.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeDoneSoundManager {

    public static final String TAG = "SwipeDoneSoundManager";
    public static final String FROM_SOUND_INIT = "from_sound_init";
    public static final String FROM_SOUND_PLAY = "from_sound_play";
    public static final String FROM_SOUND_SETTINGS = "from_sound_settings";

    public static final int STATUS_UNKNOWN = -1;
    /**
     * The status keeps one of USER_OPEN, USER_CLOSE, CLOUD_OPEN or CLOUD_CLOSE (1 to 4) in its low
     * four bits, with 0x10 flagging the beta tag; STATUS_INVALID (-1) means no switch applies.
     */
    public static final int STATUS_USER_OPEN = 0x0001;
    public static final int STATUS_USER_CLOSE = 0x0002;
    public static final int STATUS_CLOUD_OPEN = 0x0003;
    public static final int STATUS_CLOUD_CLOSE = 0x0004;
    public static final int MASK_LOW_4_BITS = 0x000f;
    public static final int FLAG_SHOW_BETA_TAG = 0x0010;

    public static final String DIC_SYS_INFO = "sysinfor";
    public static final String DIC_KEY_SWIPE_DONE_SOUND_CONFIG = "swipeDoneSoundConfig";
    public static final String JSON_KEY_GENERAL_CONTROL_SWITCH = "generalControlSwitch";
    public static final String JSON_KEY_NEED_SHOW_BETA_TAG = "isNeedShowBetaTag";
    public static final String VALUE_OPEN = "open";
    public static final String VALUE_CLOSE = "close";

    public static final byte[] instanceLock = new byte[0];
    public static volatile SwipeDoneSoundManager instance = null;

    public static final String USER_SET_OPEN_KEY = "is_swipe_done_sound_switch_user_set_open";
    public static final int STATUS_INVALID = -1;

    /**
     * Null until initSoundPool runs and again after releaseSoundPool; playSound expects it
     * non-null.
     */
    public SoundPool soundPool = null;
    /**
     * Set when a play is asked for before the sample has loaded; onLoadComplete then plays and
     * clears it.
     */
    public AtomicBoolean playOnLoadPending = new AtomicBoolean(false);
    /**
     * Stays -1 until a load completes with status 0.
     */
    public int soundLoadSampleId = -1;

    /**
     * get instance.
     */
    public static SwipeDoneSoundManager getInstance() {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new SwipeDoneSoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns STATUS_INVALID at the first failing gate. Otherwise it ORs the beta flag with a user
     * status if USER_SET_OPEN_KEY was ever saved, or with a cloud status if not; from only labels
     * the log. For example, beta tag on and a saved true give 0x10 | 0x1 = 17, and no saved
     * choice, cloud "close" and no beta tag give 4.
     */
    public int checkLocalSoundSwitchStatus(String from) {
        long t1 = System.currentTimeMillis();
        // owner判断
        if(!ProductConfigUtil.isFeatureSupported()) {
            LogC.info(TAG, "checkLocalSoundSwitchStatus, isOwner false");
            return STATUS_INVALID;
        }
        Context context = BaseCommonContext.getContext();
        // 账号登录判断
        String guid = AccountManager.getInstance().getUserId(context);
        if (TextUtils.isEmpty(guid) || !AccountComonUtil.isChina2()) {
            LogC.info(TAG, "checkLocalSoundSwitchStatus, not login or not China");
            return STATUS_INVALID;
        }
        // 机型判断
        if (!CommonUtil.isDeviceUnsupported()) {
            LogC.info(TAG, "checkLocalSoundSwitchStatus, isHuaweiPayPhone false");
            return STATUS_INVALID;
        }
        // 底座开关判断
        SwipeDoneSoundConfig swipeDoneSoundConfig = getSwipeDoneSoundConfig();
        if (!swipeDoneSoundConfig.isSupportSwipeDoneSound()) {
            LogC.info(TAG, "checkLocalSoundSwitchStatus, isSupportSwipeDoneSound false");
            return STATUS_INVALID;
        }
        int status = swipeDoneSoundConfig.isNeedShowBetaTag() ? FLAG_SHOW_BETA_TAG : 0x0000;
        String logStatus = "checkLocalSoundSwitchStatus: " + from + ", showBetaTag: " + status;
        // 本地开关判断，LocalSave
        if (NFCPreferences.getInstance(context).contains(USER_SET_OPEN_KEY)) {
            boolean isuUserSetOpen = NFCPreferences.getInstance(context).getBoolean(USER_SET_OPEN_KEY, false);
            logStatus += ", isUserOpen: " + isuUserSetOpen + ", cost time: " + (System.currentTimeMillis() - t1);
            logAndReport(logStatus);
            return status | (isuUserSetOpen ? STATUS_USER_OPEN : STATUS_USER_CLOSE);
        } else {
            // 云端配置判断
            logStatus += ", isCloudOpen: " + swipeDoneSoundConfig.isCloudOpenSwipeDoneSound()
                    + ", cost time: " + (System.currentTimeMillis() - t1);
            logAndReport(logStatus);
            return status | (swipeDoneSoundConfig.isCloudOpenSwipeDoneSound() ? STATUS_CLOUD_OPEN : STATUS_CLOUD_CLOSE);
        }
    }

    /**
     * Returns an all-false config when the value is empty, is malformed JSON, or has a switch that
     * is neither "open" nor "close" (case ignored). For example, {"generalControlSwitch":"OPEN"}
     * gives support true, cloud open true and beta tag false, since that key is missing.
     */
    public final SwipeDoneSoundConfig getSwipeDoneSoundConfig() {
        SwipeDoneSoundConfig swipeDoneSoundConfig = new SwipeDoneSoundConfig();
        String swipeDoneSoundConfigJson = GetDicUtil.getDicValue(DIC_SYS_INFO, DIC_KEY_SWIPE_DONE_SOUND_CONFIG);
        if (TextUtils.isEmpty(swipeDoneSoundConfigJson)) {
            LogC.info(TAG, "getSwipeDoneSoundConfig is empty");
            return swipeDoneSoundConfig;
        }
        try {
            JSONObject jsonObject = new JSONObject(swipeDoneSoundConfigJson);
            String generalControlSwitch = JsonUtil.getStringValue(jsonObject, JSON_KEY_GENERAL_CONTROL_SWITCH);
            if (TextUtils.isEmpty(generalControlSwitch)
                    || (!generalControlSwitch.equalsIgnoreCase(VALUE_OPEN)
                        && !generalControlSwitch.equalsIgnoreCase(VALUE_CLOSE))) {
                return swipeDoneSoundConfig;
            }
            swipeDoneSoundConfig.setSupportSwipeDoneSound(true);
            swipeDoneSoundConfig.setCloudOpenSwipeDoneSound(generalControlSwitch.equalsIgnoreCase(VALUE_OPEN));
            swipeDoneSoundConfig.setNeedShowBetaTag(JsonUtil.getBooleanValue(jsonObject, JSON_KEY_NEED_SHOW_BETA_TAG, false));
        } catch (JSONException e) {
            LogC.e(TAG, "getSwipeDoneSoundConfig JSONException");
        }
        LogC.info(TAG, "getSwipeDoneSoundConfig end, " + swipeDoneSoundConfig);
        return swipeDoneSoundConfig;
    }

    /**
     * Synchronized so two callers cannot both build a pool. Each call clears the pending-play
     * flag, so soundPlayAfterInit must set that flag after this call. An existing pool is kept
     * along with its sample id.
     */
    public final synchronized void initSoundPool(String from) {
        playOnLoadPending.set(false);
        if (soundPool != null) {
            LogC.info(TAG, "initSoundPool end, has loaded sampleId: " + soundLoadSampleId);
            return;
        }
        // Reset because releaseSoundPool leaves the old id behind.
        soundLoadSampleId = -1;
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();
        // from is captured here, so onLoadComplete logs the caller that created the pool, not one
        // that asks to play later.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status)
                -> onLoadComplete(from, soundPool, sampleId, status));
        // Loading is asynchronous; the returned id is only logged, and soundLoadSampleId is set
        // later in onLoadComplete.
        int loadId = soundPool.load(BaseCommonContext.getContext(), R.raw.swipe_success_sound, 1);
        LogC.info(TAG, "initSoundPool end, soundPool load id: " + loadId);
    }

    /**
     * Loads the sound ahead of use when the switch is on, and frees the pool when it is off or
     * invalid.
     */
    public void initSoundIfOpen() {
        if (isLocalSoundSwitchOpen(FROM_SOUND_INIT)) {
            initSoundPool(FROM_SOUND_INIT);
        } else {
            releaseSoundPool();
        }
    }

    public final boolean isLocalSoundSwitchOpen(String from) {
        // The mask keeps the status bits and drops the beta flag. For example, 0x11 & 0xf = 1,
        // which is open, while -1 & 0xf = 15 matches neither open value and gives false.
        int localSoundSwitchStatus = checkLocalSoundSwitchStatus(from) & MASK_LOW_4_BITS;
        LogC.debug(TAG, "isLocalSoundSwitchOpen, checkLocalSoundSwitchStatus: " + localSoundSwitchStatus);
        return localSoundSwitchStatus == STATUS_USER_OPEN || localSoundSwitchStatus == STATUS_CLOUD_OPEN;
    }

    public final void onLoadComplete(String from, final SoundPool soundPool, int sampleId, int status) {
        String logStatus = "onLoadComplete: " + from + ", sampleId: " + sampleId
                + ", status: " + status + ", isNeedPlayOnLoadComplete: " + playOnLoadPending.get();
        logAndReport(logStatus);
        // A non-zero status means the load failed: the id stays -1 and a pending play stays
        // pending until the next initSoundPool clears it.
        if (status != 0) {
            return;
        }
        soundLoadSampleId = sampleId;
        if (playOnLoadPending.get()) {
            playSound(from);
        }
    }

    /**
     * Sends each message to the log and to both analytics reporters.
     */
    public final void logAndReport(String logString) {
        LogC.info(TAG, logString);
        BaseHianalyticsUtil.reportEvent(TAG, 2, logString);
        HashMap<String, String> param = new HashMap<>();
        param.put("message", logString);
        NfcHianalyticsUtil.reportEvent(BaseCommonContext.getContext(), TAG, param);
    }

    /**
     * Plays at full volume on both channels, priority 1, no loop and normal rate; a stream id of 0
     * means SoundPool could not play. Requires soundPool to be non-null.
     */
    public final void playSound(String from) {
        playOnLoadPending.set(false);
        int streamId = soundPool.play(soundLoadSampleId, 1f, 1f, 1, 0, 1f);
        String logStatus = "play: " + from + ", sampleId: " + soundLoadSampleId
                + ", streamId(0: failed): " + streamId;
        logAndReport(logStatus);
    }

    /**
     * Leaves soundLoadSampleId unchanged; initSoundPool resets it when it builds a new pool.
     */
    public final void releaseSoundPool() {
        if (soundPool != null) {
            LogC.info(TAG, "releaseSoundPool");
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Saving either value makes checkLocalSoundSwitchStatus use the user's choice from then on, in
     * place of the cloud switch.
     */
    public void saveSwitchStatusByUserSet(boolean isOpen) {
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(USER_SET_OPEN_KEY, isOpen);
        String logString = "SwipeDoneSoundSwitchClick, saveSwitchStatusByUserSet, isOpen: " + isOpen;
        logAndReport(logString);
    }

    public final void soundPlayAfterInit() {
        LogC.info(TAG, "soundPlayAfterInit start");
        initSoundPool(FROM_SOUND_PLAY);
        // With no sample loaded yet, the play is deferred to onLoadComplete.
        if (soundLoadSampleId <= -1) {
            LogC.info(TAG, "soundPlayAfterInit wait for load complete, soundLoadSampleId: " + soundLoadSampleId);
            playOnLoadPending.set(true);
        } else {
            playSound(FROM_SOUND_PLAY);
        }
    }

    /**
     * Does nothing when the switch is off or invalid; the pool is not released here.
     */
    public void playIfOpen() {
        if (isLocalSoundSwitchOpen(FROM_SOUND_PLAY)) {
            soundPlayAfterInit();
        }
    }
}
