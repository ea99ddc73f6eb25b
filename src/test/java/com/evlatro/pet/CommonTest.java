package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cjj.commonlibrary.getui.GeTuiDataManager;
import com.cjj.resourcelibrary.Constant;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.SettingsActivity;
import com.evlatro.pet.view.activity.WebViewActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.evlatro.store.activity.StoreDetailsActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared services of com.cjj.commonlibrary: push registration, deep links, image requests. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push service hands the app a client id; the app keeps it and, signed in, sends it to the server. */
    @Test
    public void pushClientIdIsKeptAndSentToServer() throws Exception {
        JsonObject user = TestServer.signIn("13600900001", "推送用户");
        Robolectric.buildActivity(MainActivity.class).setup();
        String sent = LoginTest.waitFor(() -> Store.str(user, "getuiCid"));
        assertFalse(sent.isEmpty());
        assertEquals(GeTuiDataManager.getInstance().getGeTuiCid(), sent);
    }

    /** A link in MainActivity's data opens its screen with its id; isLogin=1 asks for login first. */
    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        TestServer.start();
        String store = "intent://com.evlatro.store.activity.StoreDetailsActivity?id=1&isLogin=1";
        LoginTest.started(open(store), LocalPhoneActivity.class);

        TestServer.signIn("13600900002", "链接用户");
        assertEquals("1", LoginTest.started(open(store), StoreDetailsActivity.class).getStringExtra("id"));
        // a link without a query string names the class alone
        LoginTest.started(open("intent://com.evlatro.pet.view.activity.SettingsActivity"), SettingsActivity.class);
        Intent web = LoginTest.started(open("www.example.com/page"), WebViewActivity.class);
        assertEquals("http://www.example.com/page", web.getStringExtra("url"));

        open("intent://com.evlatro.pet.view.activity.NoSuchActivity?id=2");
        assertEquals("没有找到页面", toast());
    }

    /** The text of the last toast; the app's toasts (blankj ToastUtils) show their text in a view of their own. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static MainActivity open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("evlatro://open?" + link));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Glide asks the image host with the app's Referer header. */
    @Test
    public void imageRequestsCarryReferer() throws Exception {
        PetServer server = TestServer.start();
        String key = "seed/avatar_service.png";
        AtomicReference<Bitmap> image = new AtomicReference<>();
        new Thread(() -> {
            try {
                image.set(Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(Constant.QINIU_IMG_URL + key).submit().get());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        assertEquals(16, LoginTest.waitFor(image::get).getWidth());
        assertEquals(Constant.CJJ_NET_HOST, server.store.referers.get(key));
    }
}
