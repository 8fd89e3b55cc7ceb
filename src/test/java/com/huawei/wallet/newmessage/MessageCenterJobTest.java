package com.huawei.wallet.newmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.newmessage.manager.MessageCenterDicManager;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.usercenter.main.home.message.MessageCenterManager;
import com.huawei.wallet.usercenter.main.home.message.MessageListActivity;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import host.pay.LocalWalletServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The message center of a signed-in user: the home page's message entry opens the message list,
 * which asks the wallet server (LocalWalletServer) for the account's messages and, with none, shows
 * its empty state; two messages the server then holds for the account appear in the open list at its
 * next refresh, each row shown within the list, stored by the program, and a message's link row opens
 * what the message offers (here a call to a service line).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {
    // A message as the message server sends it (its msgContent is the message's own JSON).
    private static final String MESSAGE = "{\"id\":1001,\"msgStyle\":1,\"msgCategory\":1,\"status\":0,"
        + "\"cardStyleId\":\"normal\",\"createTime\":\"2026-12-15 10:00:00\",\"updateTime\":\"2026-12-15 10:00:00\","
        + "\"boundaryTime\":0,\"frequency\":0,\"categoryStatus\":0,\"channelType\":0,\"userId\":\"\",\"msgContent\":"
        + "\"{\\\"textContent\\\":{\\\"value\\\":\\\"Your card is ready\\\"},\\\"mainInfo\\\":[{\\\"key\\\":\\\"merchantName\\\","
        + "\\\"value\\\":\\\"Wallet\\\"},{\\\"key\\\":\\\"majorInfoText\\\",\\\"value\\\":\\\"Your card is ready\\\"}],"
        + "\\\"linkInfoList\\\":[{\\\"key\\\":\\\"hotline\\\",\\\"value\\\":\\\"Call the service line\\\","
        + "\\\"phone\\\":\\\"4000000000\\\"}]}\"}";

    @Test
    public void messageListShowsTheServersMessagesAndOpensThem() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Reader");
        LocalWalletServer.start();

        new MessageCenterManager(home).openMessageList(); // the home page's message entry
        Intent open = nextStarted(home, MessageListActivity.class);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        View progress = list.findViewById(R.id.message_list_progressBar_layout);
        View history = list.findViewById(R.id.rl_default_and_history_layout);
        RecyclerView messages = list.findViewById(R.id.message_center_rv);
        waitFor(() -> progress.getVisibility() == View.GONE
            && history.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, history.getLayoutParams().height);
        assertEquals(View.GONE, messages.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.message_default_layout).getVisibility());

        LocalWalletServer.registerMessage("10086", new JSONObject(MESSAGE));
        LocalWalletServer.registerMessage("10086",
            new JSONObject(MESSAGE.replace("\"id\":1001", "\"id\":1002").replace("Your card is ready", "Your trip is booked")));
        ShadowLooper.idleMainLooper(MessageCenterDicManager.getRefreshTime(list), TimeUnit.MILLISECONDS);
        waitFor(() -> messages.getVisibility() == View.VISIBLE && messages.getChildCount() == 2);
        assertEquals(2, messages.getChildCount());
        View row = null;
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < messages.getChildCount(); i++) { // each message's row lies inside the list
            View child = messages.getChildAt(i);
            assertTrue(child.isShown() && child.getHeight() > 0);
            assertTrue(child.getTop() >= 0 && child.getBottom() <= messages.getHeight());
            String text = ((TextView) child.findViewById(R.id.msg_info_text)).getText().toString();
            shown.add(text);
            row = "Your card is ready".equals(text) ? child : row;
        }
        assertEquals(new HashSet<>(Arrays.asList("Your card is ready", "Your trip is booked")), shown);
        assertEquals(2, new NewMessageManager(list).queryMessages(new String[] {"status"}, new String[] {"0"}, 0, 0).size());

        ListView links = row.findViewById(R.id.link_info_list);
        links.getChildAt(0).performClick();
        Intent call = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    private static Intent nextStarted(Activity from, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(target.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
