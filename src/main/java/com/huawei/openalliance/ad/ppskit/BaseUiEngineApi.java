package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.AdData;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;
import com.huawei.openalliance.ad.ppskit.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.ppskit.utils.AlertDialogs;
import com.huawei.openalliance.ad.ppskit.utils.NetworkUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;
import com.huawei.openalliance.adscore.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the bridges between a UI engine view (the proxy) and the kit: it keeps the ad shown,
 * runs clicks through the ad's action chain and closes the ad.
 */
public abstract class BaseUiEngineApi<T> {
    private static final String TAG = "BaseUiEngineApi";

    protected final Context context;

    protected ContentRecord contentRecord;

    protected AdData adData;

    protected InterstitialAdListener adListener;

    private T viewProxy;

    private long showId;

    protected BaseUiEngineApi(Context context, T viewProxy) {
        this.context = context;
        this.viewProxy = viewProxy;
    }

    public T getViewProxy() {
        return viewProxy;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void updateShowId(long showId) {
        this.showId = showId;
    }

    /** Puts the show id on the ad's record. */
    public void setShowId(long showId) {
        if (contentRecord != null) {
            contentRecord.setShowId(String.valueOf(showId));
        }
    }

    protected void reportShowStart() {
        AdLogger.info(TAG, "show start, show id %s", showId);
    }

    protected void reportClick(int source, String destination, MaterialClickInfo clickInfo) {
        AdLogger.info(TAG, "click, source %s destination %s", source, destination);
        InterstitialAdListener listener = adListener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Runs the ad's action chain; the pair tells whether an action handled the click and which.
     */
    protected Pair<Boolean, String> processClick() {
        Map<String, String> extras = new HashMap<>();
        ChainedAction action = ActionFactory.createActionChain(context, contentRecord, extras, true);
        boolean handled = action.isSatisfied();
        if (handled && adListener != null) {
            adListener.onActionHandled();
        }
        return new Pair<>(handled, action.getActionName());
    }

    /** Asks before playing without Wi-Fi; runs onContinue at once on Wi-Fi. */
    protected void showNonWifiPrompt(final Runnable onContinue) {
        if (NetworkUtils2.isWifiConnected(context)) {
            onContinue.run();
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = context.getResources();
                AlertDialogs.showDialog(context, "", res.getString(R.string.hiad_consume_data_to_play_video_no_data_size),
                        res.getString(R.string.hiad_reward_close_dialog_continue),
                        res.getString(R.string.hiad_reward_close_dialog_close), new AlertDialogs.DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                onContinue.run();
                            }

                            @Override
                            public void onNegativeClick() {
                                handleClose();
                            }
                        });
            }
        });
    }

    protected void handleClose() {
        InterstitialAdListener listener = adListener;
        if (listener != null) {
            listener.onAdClosed();
        }
        destroy();
    }

    public void destroy() {
        viewProxy = null;
        adListener = null;
    }
}
