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

import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.evlatro.pet.view.activity.ChargeRecordActivity;
import com.evlatro.pet.view.activity.CheckOrderActivity;
import com.evlatro.pet.view.activity.ChooseAddressActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.MyCutActivity;
import com.evlatro.pet.view.activity.ScoreCutOrderActivity;
import com.evlatro.pet.view.activity.ScoreGoodDetailActivity;
import com.evlatro.pet.view.activity.ScoreStoreActivity;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.google.gson.Gson;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** A row of a list, laid out as on a phone screen. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    static int rowCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of the latest toast (blankj's toast shows it in a view of its own). */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return textIn(t.getView());
    }

    private static String textIn(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String t = textIn(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** The points store from the community home, and one of its items. */
    static ScoreGoodDetailActivity openScoreItem(int position) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llScoreStore).performClick();
        ScoreStoreActivity store = open(main, ScoreStoreActivity.class);
        RecyclerView goods = store.findViewById(R.id.rvGoods);
        LoginTest.waitFor(() -> rowCount(goods) >= 3 ? Boolean.TRUE : null);
        row(goods, position).performClick();
        return open(store, ScoreGoodDetailActivity.class);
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

    @Test
    public void j70BrowsesPointsStoreAndChecksBalanceAndStock() throws Exception {
        JsonObject user = TestServer.signIn("13600600003", "逛积分");
        user.addProperty("integralNum", 10);
        ScoreGoodDetailActivity item = openScoreItem(0);
        waitText(item, R.id.tvNowPrice, "20家家币");
        assertEquals("剩余7件", text(item, R.id.tvRest));
        assertEquals("已兑3", text(item, R.id.tvSaleNum));
        item.findViewById(R.id.btOk).performClick();
        assertEquals("您的积分不足", toast());

        ScoreGoodDetailActivity soldOut = openScoreItem(2);
        waitText(soldOut, R.id.btOk, "已售罄");
    }

    @Test
    public void j71ChecksOutPointsItemWithCashWhichStaysUnpaid() throws Exception {
        JsonObject user = TestServer.signIn("13600600004", "兑换宠友");
        user.addProperty("integralNum", 100);
        ScoreGoodDetailActivity item = openScoreItem(1);
        waitText(item, R.id.tvNowPrice, "30家家币+9.9元");
        LoginTest.waitFor(() -> {
            item.findViewById(R.id.btOk).performClick();
            return shadowOf(item).peekNextStartedActivity();
        });
        CheckOrderActivity check = open(item, CheckOrderActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(R.id.btPay).performClick();
        assertEquals("请添加收货地址", toast());

        JsonObject address = new JsonObject();
        address.add("userId", user.get("id"));
        address.addProperty("name", "张三");
        address.addProperty("mobile", "13600600004");
        address.addProperty("province", "浙江省");
        address.addProperty("city", "嘉兴市");
        address.addProperty("county", "南湖区");
        address.addProperty("addressDetail", "中山路1号");
        server.store.insert("addresses", address);
        check.findViewById(R.id.llAddAddress).performClick();
        Intent choose = LoginTest.started(check, ChooseAddressActivity.class);
        Intent picked = new Intent().putExtra("address", new Gson().fromJson(address, PetBusAddressBean.DataBean.class));
        shadowOf(check).receiveResult(choose, 100, picked);
        assertEquals("浙江省嘉兴市南湖区中山路1号", text(check, R.id.tvContent));

        check.findViewById(R.id.btPay).performClick();
        Dialog pay = LoginTest.waitFor(() -> ShadowDialog.getLatestDialog());
        JsonObject order = Store.first(server.store.t("orders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId")));
        assertEquals(1, Store.num(order, "orderStatus"));
        assertEquals(70, Store.num(user, "integralNum"));
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.btRealPrice)).getText().toString());
        pay.findViewById(R.id.btDialogOk).performClick();
        JsonObject payRequest = LoginTest.waitFor(() -> Store.first(server.store.t("payRequests"), p -> Store.str(order, "orderNo").equals(Store.str(p, "bizOrderNo"))));
        assertEquals("unpaid", Store.str(payRequest, "status"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Store.num(order, "orderStatus"));
    }

    /** An order row as the server keeps it, for orders that tests put in a given state. */
    JsonObject order(JsonObject user, int type, int status, int integral, long pay, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "T" + System.nanoTime());
        o.addProperty("orderType", type);
        o.addProperty("bizType", type == 4 ? 12 : 11);
        o.addProperty("orderStatus", status);
        o.add("buyerId", user.get("id"));
        o.addProperty("paymentPrice", pay);
        JsonObject address = new JsonObject();
        address.addProperty("name", "李四");
        address.addProperty("mobile", "13600600005");
        o.add("address", address);
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("integral", integral);
        item.addProperty("integralSkuId", "1");
        o.add("item", item);
        return server.store.insert("orders", o);
    }

    @Test
    public void j72CancelsUnpaidOrderCopiesWaybillAndConfirmsReceipt() throws Exception {
        JsonObject user = TestServer.signIn("13600600005", "订单宠友");
        JsonObject unpaid = order(user, 4, 1, 30, 990, "待付款的零食");
        JsonObject shipped = order(user, 4, 2, 20, 0, "已发货的逗猫棒");
        order(user, 3, 2, 0, 0, "砍价得到的猫砂");
        // The parcel ships outside the app.
        shipped.addProperty("orderStatus", 3);
        shipped.addProperty("logisticsName", "顺丰速运");
        shipped.addProperty("waybill", "SF1234567890");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.ChargeRecordActivity?isLogin=1");
        ChargeRecordActivity orders = open(main, ChargeRecordActivity.class);
        RecyclerView list = orders.findViewById(R.id.rvRecord);
        LoginTest.waitFor(() -> rowCount(list) == 2 ? Boolean.TRUE : null);
        assertEquals("已发货|待付款|", rowTexts(list, R.id.btStatus));
        row(list, 1).findViewById(R.id.tvCancel).performClick();
        LoginTest.waitFor(() -> Store.num(unpaid, "orderStatus") == 8 ? Boolean.TRUE : null);
        assertEquals(30, Store.num(user, "integralNum"));

        row(list, 0).performClick();
        ScoreCutOrderActivity detail = open(orders, ScoreCutOrderActivity.class);
        waitText(detail, R.id.tvTitle, "已发货");
        assertEquals("顺丰速运 SF1234567890", text(detail, R.id.tvExpress));
        detail.findViewById(R.id.llExpress).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.tvGetIt).performClick();
        LoginTest.waitFor(() -> Store.num(shipped, "orderStatus") == 4 ? Boolean.TRUE : null);
        waitText(detail, R.id.tvTitle, "已完成");

        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.MyCutActivity?isLogin=1");
        MyCutActivity cuts = open(main, MyCutActivity.class);
        RecyclerView cutList = cuts.findViewById(R.id.rvRecord);
        LoginTest.waitFor(() -> rowCount(cutList) == 1 && rowTexts(cutList, R.id.btTitle).equals("砍价得到的猫砂|") ? Boolean.TRUE : null);
    }
}
