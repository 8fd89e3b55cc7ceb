package com.huawei.oto.logic.message;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseLongArray;

import com.huawei.oto.model.message.OTOMessage;
import com.huawei.oto.server.message.OTOMessageListRequest;
import com.huawei.oto.server.message.OTOMessageListResponse;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks the server for messages newer than the last seen ones and tells the receivers, on the main
 * thread, how many new messages each message type has.
 */
public class OTOMessageManager {
    private static final String TAG = "OTOMessageManager";

    private static final String SP_NAME = "oto_message";

    private static final String KEY_SEEN = "seen_time_";

    private static final int PAGE_SIZE = 20;

    private static OTOMessageManager instance;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<OTONewMessageCallback> receivers = new CopyOnWriteArrayList<>();

    /** Newest update time received per message type, not yet seen by the user. */
    private final SparseLongArray newestTimes = new SparseLongArray();

    public interface OTONewMessageCallback {
        void onNewMessages(int messageType, int count);

        void onNoNewMessages(int messageType);
    }

    private OTOMessageManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized OTOMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new OTOMessageManager(context);
        }
        return instance;
    }

    /** Forgets the new-message times held so far and asks for every message type anew. */
    public void init() {
        synchronized (newestTimes) {
            newestTimes.clear();
        }
        queryMessage(-1);
    }

    public void addReceiver(OTONewMessageCallback receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeReceiver(OTONewMessageCallback receiver) {
        receivers.remove(receiver);
    }

    public void queryMessage(final int messageType) {
        long seen = prefs().getLong(KEY_SEEN + messageType, 0L);
        new OTOMessageListRequest(messageType, seen > 0 ? String.valueOf(seen) : null, PAGE_SIZE)
                .send(new AbstractCallback<OTOMessageListResponse>() {
                    @Override
                    public void onSuccess(OTOMessageListResponse response) {
                        onMessages(messageType, response == null ? null : response.getMessageList());
                    }
                });
    }

    /** The user sees the messages on the bound screen: they stop counting as new. */
    public void bindActivity(Activity activity) {
        LogC.i(TAG, "bindActivity " + (activity == null ? null : activity.getClass().getSimpleName()), false);
        SharedPreferences.Editor editor = prefs().edit();
        int[] types;
        synchronized (newestTimes) {
            types = new int[newestTimes.size()];
            for (int i = 0; i < newestTimes.size(); i++) {
                types[i] = newestTimes.keyAt(i);
                editor.putLong(KEY_SEEN + types[i], newestTimes.valueAt(i));
            }
            newestTimes.clear();
        }
        editor.apply();
        for (int type : types) {
            notifyReceivers(type, 0);
        }
    }

    private void onMessages(int queriedType, List<OTOMessage> messages) {
        long seen = prefs().getLong(KEY_SEEN + queriedType, 0L);
        SparseIntArrayCounter counter = new SparseIntArrayCounter();
        if (messages != null) {
            for (OTOMessage message : messages) {
                int type = queriedType > 0 ? queriedType : message.msgType;
                if (message.createTime > prefs().getLong(KEY_SEEN + type, seen)) {
                    counter.add(type, message.createTime);
                }
            }
        }
        if (queriedType > 0 && counter.counts.get(queriedType) == 0) {
            notifyReceivers(queriedType, 0);
        }
        for (int i = 0; i < counter.counts.size(); i++) {
            int type = counter.counts.keyAt(i);
            synchronized (newestTimes) {
                newestTimes.put(type, Math.max(newestTimes.get(type), counter.newest.get(type)));
            }
            notifyReceivers(type, counter.counts.valueAt(i));
        }
    }

    private void notifyReceivers(final int messageType, final int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OTONewMessageCallback receiver : receivers) {
                    if (count > 0) {
                        receiver.onNewMessages(messageType, count);
                    } else {
                        receiver.onNoNewMessages(messageType);
                    }
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static final class SparseIntArrayCounter {
        final android.util.SparseIntArray counts = new android.util.SparseIntArray();

        final SparseLongArray newest = new SparseLongArray();

        void add(int type, long time) {
            counts.put(type, counts.get(type) + 1);
            newest.put(type, Math.max(newest.get(type), time));
        }
    }
}
