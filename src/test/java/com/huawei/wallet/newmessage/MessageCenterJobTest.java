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

import host.pass.LocalServiceCardServer;
import host.pay.LocalWalletServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The message center of a signed-in user: the home page's message entry opens the message list,
 * which asks the wallet server (LocalWalletServer) for the account's messages and, with none, shows
 * the default card that the service card server (LocalServiceCardServer) holds, laid out from the
 * top; six messages the server then holds for the account appear in the open list at its next
 * refresh, stored by the program, the first row on the screen, and its link row opens what the
 * message offers (here a call to a service line).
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

    // The message center's default card, as the service card server holds it (its servicecard.json).
    private static final String DEFAULT_CARD = "{\"serviceCardId\":\"default-1\",\"styleIdentifier\":\"message_default\","
        + "\"fields\":{\"commonFields\":[{\"key\":\"textContent[0]\",\"value\":\"Cards and passes in one place\"},"
        + "{\"key\":\"linkContent[0]\",\"value\":\"See what is new\"}]}}";

    @Test
    public void messageListShowsTheServersMessagesAndOpensThem() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Reader");
        LocalWalletServer.start();
        LocalServiceCardServer.start();
        LocalServiceCardServer.register("DefaultMessageItem", DEFAULT_CARD);

        new MessageCenterManager(home).openMessageList(); // the home page's message entry
        Intent open = nextStarted(home, MessageListActivity.class);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        View progress = list.findViewById(R.id.message_list_progressBar_layout);
        View history = list.findViewById(R.id.rl_default_and_history_layout);
        RecyclerView messages = list.findViewById(R.id.message_center_rv);
        View defaultCard = list.findViewById(R.id.message_default_layout);
        waitFor(() -> progress.getVisibility() == View.GONE && defaultCard.getVisibility() == View.VISIBLE);
        // with no messages the account sees its default card, laid out from the top
        assertEquals(View.VISIBLE, defaultCard.getVisibility());
        assertEquals("Cards and passes in one place",
            ((TextView) list.findViewById(R.id.tv_message_default_content)).getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, history.getLayoutParams().height);

        String[] texts = {"Your card is ready", "Your trip is booked", "Your bill is due", "Your points grew",
            "Your coupon expires", "Your pass is added"};
        for (int i = 0; i < texts.length; i++) {
            LocalWalletServer.registerMessage("10086", new JSONObject(
                MESSAGE.replace("\"id\":1001", "\"id\":" + (1001 + i)).replace("Your card is ready", texts[i])));
        }
        ShadowLooper.idleMainLooper(MessageCenterDicManager.getRefreshTime(list), TimeUnit.MILLISECONDS);
        waitFor(() -> messages.getVisibility() == View.VISIBLE && messages.getChildCount() > 0);
        assertEquals(6, new NewMessageManager(list).queryMessages(new String[] {"status"}, new String[] {"0"}, 0, 0).size());
        // the first of the six rows lies on the screen, with its message
        View row = messages.getLayoutManager().findViewByPosition(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue(row.isShown() && row.getHeight() > 0 && at[1] >= 0);
        assertTrue(Arrays.asList(texts).contains(((TextView) row.findViewById(R.id.msg_info_text)).getText().toString()));

        ListView links = row.findViewById(R.id.link_info_list);
        links.getChildAt(0).performClick();
        Intent call = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // a message past the kept days goes at the next check of the message store; the newer six stay
        LocalWalletServer.registerMessage("10086", new JSONObject(MESSAGE.replace("\"id\":1001", "\"id\":1100")
            .replace("2026-12-15 10:00:00", "2020-01-01 10:00:00")));
        ShadowLooper.idleMainLooper(MessageCenterDicManager.getRefreshTime(list), TimeUnit.MILLISECONDS);
        NewMessageManager store = new NewMessageManager(list);
        waitFor(() -> store.queryMessages(new String[] {"status"}, new String[] {"0"}, 0, 0).size() == 7);
        MessageCenterManager.checkMessageDb(list);
        waitFor(() -> store.queryMessages(new String[] {"status"}, new String[] {"0"}, 0, 0).size() < 7);
        assertEquals(6, store.queryMessages(new String[] {"status"}, new String[] {"0"}, 0, 0).size());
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
