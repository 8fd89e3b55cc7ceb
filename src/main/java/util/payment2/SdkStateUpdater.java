package util.payment2;

import android.content.Context;

import util.app.core.config.ChannelConfigStore;
import util.crypto.bytes.ContextHelper;
import util.constants.ListenerState;
import util.notify.NotificationHolder;

/**
 * Enables the channel configuration when the listener state is active,
 * otherwise applies the result of the context check.
 */
public class SdkStateUpdater implements Processor<Object, Object> {
    private static final String TAG = "";

    private void updateState() {
        final Context context = NotificationHolder.getInstance().getContext();
        final boolean active = ListenerState.instance.getState().isActive();

        if (active) {
            ChannelConfigStore.instance.applyState(true);
        } else {
            ChannelConfigStore.instance.applyState(ContextHelper.checkContext(context));
        }
    }

    @Override
    public Object process(final Object o) {
        updateState();

        return null;
    }
}
