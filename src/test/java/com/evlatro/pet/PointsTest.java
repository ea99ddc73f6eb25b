package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.MyScoreActivity;
import com.evlatro.pet.view.activity.SignInActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in and points, points store and orders, bargain, free trial, coupons and my reviews (J68-J78). */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen that the given screen started last. */
    static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = LoginTest.started(from, screen);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String want) throws InterruptedException {
        LoginTest.waitFor(() -> want.equals(text(a, id)) ? Boolean.TRUE : null);
    }

    /** Texts of the views with the given id in a list's rows. */
    static String rowTexts(RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void j68SignsInTodayAndEarnsTheFirstDaysPoints() throws Exception {
        JsonObject user = TestServer.signIn("13600600001", "签到宠友");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSign).performClick();
        SignInActivity sign = open(main, SignInActivity.class);
        waitText(sign, R.id.tvOk, "签到");
        assertEquals("今天签到可获得5家家币", text(sign, R.id.tvSignTip));
        RecyclerView daily = sign.findViewById(R.id.rvRc);
        LoginTest.waitFor(() -> daily.getAdapter() != null ? Boolean.TRUE : null);
        assertTrue(rowTexts(daily, R.id.tvGo).startsWith("未完成|"));

        sign.findViewById(R.id.tvOk).performClick();
        waitText(sign, R.id.tvOk, "今日已签到");
        waitText(sign, R.id.tvBiNum, "5");
        assertEquals("1", text(sign, R.id.tvSignNum));
        assertEquals(5, Store.num(user, "integralNum"));
        JsonObject row = Store.first(server.store.t("signs"), s -> Store.str(user, "id").equals(Store.str(s, "userId")));
        assertEquals(1, Store.num(row, "day"));
        // A second sign-in on the same day is refused by the server.
        sign.findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Store.eq(server.store.t("signs"), "userId", Store.str(user, "id")).size());
    }

    @Test
    public void j69ShowsBalanceAndHistoryFromSignIn() throws Exception {
        JsonObject user = TestServer.signIn("13600600002", "积分宠友");
        user.addProperty("integralNum", 35);
        for (String[] h : new String[][]{{"1", "30", "邀请好友注册"}, {"1", "15", "每日签到"}, {"2", "10", "兑换商品"}}) {
            JsonObject row = new JsonObject();
            row.add("userId", user.get("id"));
            row.addProperty("balanceType", Integer.parseInt(h[0]));
            row.addProperty("num", h[1]);
            row.addProperty("integralTypeDesc", h[2]);
            server.store.insert("integralHistory", row);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSign).performClick();
        SignInActivity sign = open(main, SignInActivity.class);
        waitText(sign, R.id.tvBiNum, "35");
        sign.findViewById(R.id.tvScore).performClick();
        MyScoreActivity score = open(sign, MyScoreActivity.class);
        assertEquals("35", text(score, R.id.tvScore));
        RecyclerView list = score.findViewById(R.id.rvDetail);
        LoginTest.waitFor(() -> list.getAdapter().getItemCount() >= 3 ? Boolean.TRUE : null);
        assertEquals("-10|+15|+30|", rowTexts(list, R.id.tvScore));
    }
}
