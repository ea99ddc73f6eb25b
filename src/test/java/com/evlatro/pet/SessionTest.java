/*
 * Robolectric tests of how MainActivity recovers when the stored token is one the server does not
 * know. setUp starts the test server and stores the token "expired-token" before each test.
 * tearDown drains the main looper so that work the activity posted runs before the next test. One
 * test seeds a user in both the server's users table and the app's user and login managers, then
 * waits for a new token and checks the server ties it to that user. The other has no stored user,
 * and expects the phone login screen and an emptied token.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A token the server no longer knows: the interceptor clears it and MainActivity signs in again with the stored
 * user, or, with no stored user, opens the phone login.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPDataManager.getInstance().putToken("expired-token");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void staleTokenSignsInAgainAsTheStoredUser() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", "13700000002");
        user.addProperty("nickName", "Stale");
        // The password is read from the server's config entry defaultPassword, so the credentials
        // stored in the app match the server's record.
        user.addProperty("password", Store.str(server.store.config, "defaultPassword"));
        server.store.insert("users", user);
        UserInfoManager.getInstance().putUserInfo(new Gson().fromJson(user, UserInfoBean.class));
        LoginInfoManager.getInstance().putLoginInfo(new Gson().fromJson(user, LoginInfoBean.class));

        Robolectric.buildActivity(MainActivity.class).setup();
        // waitFor keeps polling while the lambda answers null: here while the token is still the
        // stale one, or has been cleared to empty and not yet replaced.
        String token = LoginTest.waitFor(() -> {
            String t = SPDataManager.getInstance().getToken();
            return t.isEmpty() || t.equals("expired-token") ? null : t;
        });
        assertEquals(user, server.store.userByToken(token));
    }

    @Test
    public void staleTokenWithoutStoredUserOpensPhoneLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginTest.started(main, LocalPhoneActivity.class);
        assertEquals("", SPDataManager.getInstance().getToken());
    }
}
