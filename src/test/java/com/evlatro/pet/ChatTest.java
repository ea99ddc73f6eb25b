/*
 * Drives a store chat end to end under Robolectric. Tapping the service row on the messages screen
 * starts MallServiceActivity, and the test builds that activity from the captured intent. Typed
 * text is then sent, and the test checks both the server's imMessages table and the chat list's
 * adapter data. The main looper is drained after each test so that posted work does not spill into
 * the next one.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.commonlibrary.model.bean.im.IMRecordBean;
import com.evlatro.pet.view.activity.MessageActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.evlatro.store.activity.MallServiceActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Store chat from the messages screen: a message goes over the websocket, the server keeps it, the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageToStoreServiceIsKeptByServer() throws Exception {
        PetServer server = TestServer.start();
        JsonObject user = TestServer.signIn("13700000004", "Chatter");

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.llService).performClick();
        Intent toChat = LoginTest.started(messages, MallServiceActivity.class);
        MallServiceActivity chat = Robolectric.buildActivity(MallServiceActivity.class, toChat).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvIm);

        ((EditText) chat.findViewById(R.id.et_content)).setText("Do you groom cats?");
        // The send tap sits inside the waited lambda, so each retry taps send again until some
        // imMessages row has exactly this msgContent; the store lookup yields the first such row.
        JsonObject kept = LoginTest.waitFor(() -> {
            chat.findViewById(R.id.btn_send).performClick();
            return Store.first(server.store.t("imMessages"), m -> "Do you groom cats?".equals(Store.str(m, "msgContent")));
        });
        // The kept row must name the signed-in user as its sender, compared as id strings.
        assertEquals(Store.str(user, "id"), Store.str(kept, "fromUserId"));
        // Reads the adapter's backing data rather than laid-out rows, so the message counts even
        // if its row is not on screen.
        List<IMRecordBean.ListBean> shown = ((BaseQuickAdapter<IMRecordBean.ListBean, ?>) list.getAdapter()).getData();
        assertTrue(shown.stream().anyMatch(row -> "Do you groom cats?".equals(row.getMsgContent())));
    }
}
