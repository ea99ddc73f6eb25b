/*
 * Robolectric tests that drive the app's points, bargain, free-trial, coupon and review screens
 * against an in-process PetServer and check both what the screens show and what lands in the
 * server's store tables. Each test seeds rows through TestServer.signIn and server.store.insert,
 * starts MainActivity, follows the started intents with open, and polls with LoginTest.waitFor
 * until screens or store rows reach the expected state. The static helpers (open, text, rowTexts,
 * row, dialogWith, toast, clickText, pullToRefresh) lay out lists, find dialogs and read toasts so
 * the tests can assert on plain strings. Some tests change store rows directly to stand for
 * actions that happen outside the app, such as friends helping a bargain or a parcel shipping.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.evlatro.pet.view.activity.ChargeRecordActivity;
import com.evlatro.pet.view.activity.CheckOrderActivity;
import com.evlatro.pet.view.activity.ChooseAddressActivity;
import com.evlatro.pet.view.activity.ActionGoodsListActivity;
import com.evlatro.pet.view.activity.ApplyFreeUseActivity;
import com.evlatro.pet.view.activity.CutDetailActivity;
import com.evlatro.pet.view.activity.MyJudgeActivity;
import com.evlatro.store.activity.MallGoodDetailActivity;
import com.evlatro.store.activity.StoreGoodsDetailsActivity;
import com.evlatro.pet.view.activity.CouponDetailActivity;
import com.evlatro.pet.view.activity.MallCouponDetailActivity;
import com.evlatro.pet.view.activity.MyCouponActivity;
import com.evlatro.pet.view.activity.ServiceCouponNoUseActivity;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.MeFreeUseActivity;
import com.evlatro.pet.view.activity.PhotoPublishEditActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.utils.video.MediaFile;
import android.graphics.Bitmap;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.evlatro.pet.view.activity.FreeUseActivity;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.FreeUserDetailsActivity;
import android.widget.EditText;
import com.evlatro.pet.view.activity.HelpListActivity;
import com.evlatro.pet.view.activity.ZeroCutActivity;
import com.evlatro.server.PointsApi;
import com.cjj.commonlibrary.share.ShareDialog;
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

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and points, points store and orders, bargain, free trial, coupons and my reviews. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Server started in setUp; tests seed its store tables before opening screens and read the
     * same tables afterwards to check what the app wrote.
     */
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has a running server when its first screen loads.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Drains tasks still queued on the main looper, so callbacks a test left pending run now
        // rather than bleeding into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen that the given screen started last. */
    static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        // LoginTest.started supplies the intent that `from` launched for `screen`; setup() then
        // takes the new activity through create, start and resume, so its views and first load are
        // ready on return.
        Intent next = LoginTest.started(from, screen);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity a, int id) {
        // Casts without checking, so `id` must name a TextView or a subclass such as EditText or
        // Button.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String want) throws InterruptedException {
        // Polls until the text equals `want` exactly. The lambda yields null while it differs,
        // which keeps waitFor waiting, and Boolean.TRUE once it matches.
        LoginTest.waitFor(() -> want.equals(text(a, id)) ? Boolean.TRUE : null);
    }

    /** Texts of the views with the given id in a list's rows. */
    static String rowTexts(RecyclerView list, int id) {
        // Rows are joined with a trailing '|', so two rows "a" and "b" give "a|b|", and an empty
        // list gives "".
        StringBuilder sb = new StringBuilder();
        // Measures 1080 px wide exactly and at most 4000 px tall, then lays out, so the adapter
        // binds rows. Only rows that fit in that height become children and are read. Rows without
        // the view are skipped rather than left as empty slots.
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
        // Same layout pass as rowTexts. `i` is a child index among laid-out rows, not an adapter
        // position; null comes back if fewer rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /** The dialog on screen that holds the given view. */
    static Dialog dialogWith(int id) throws InterruptedException {
        // Only the most recent dialog is checked, and only while it is showing and contains the
        // view. An older dialog that also has the view is never returned.
        return LoginTest.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
        });
    }

    static int rowCount(RecyclerView list) {
        // Counts adapter items, including footers, not laid-out children. It is 0 until an adapter
        // is set, so waits can start before the screen installs one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of the latest toast (blankj's toast shows it in a view of its own). */
    static String toast() {
        // Idles first so a toast posted from a pending callback has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        // A toast with plain text is read directly. Only when there is a toast but no plain text
        // does it fall back to searching the toast's own view for its first non-empty TextView.
        // With no toast at all, the result is null.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return textIn(t.getView());
    }

    private static String textIn(View v) {
        // Depth-first and returns at the first non-empty TextView, so the order of children
        // decides which text wins. An empty TextView does not stop the search.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        // The instanceof check in the loop condition makes a plain View end the loop at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String t = textIn(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** The points store from the community home, and one of its items. */
    static ScoreGoodDetailActivity openScoreItem(int position) throws InterruptedException {
        // Each call builds a fresh MainActivity, so a test can open several items in turn, each
        // from a new home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llScoreStore).performClick();
        ScoreStoreActivity store = open(main, ScoreStoreActivity.class);
        RecyclerView goods = store.findViewById(R.id.rvGoods);
        // Waits for at least three rows, since tests pick positions 0 to 2. The position is
        // applied to laid-out rows through row.
        LoginTest.waitFor(() -> rowCount(goods) >= 3 ? Boolean.TRUE : null);
        row(goods, position).performClick();
        return open(store, ScoreGoodDetailActivity.class);
    }

    @Test
    public void signsInTodayAndEarnsTheFirstDaysPoints() throws Exception {
        // New user with no balance set, so the expected balance of 5 after signing in comes
        // entirely from the first day's reward.
        JsonObject user = TestServer.signIn("13600600001", "签到宠友");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSign).performClick();
        SignInActivity sign = open(main, SignInActivity.class);
        waitText(sign, R.id.tvOk, "签到");
        assertEquals("今天签到可获得5家家币", text(sign, R.id.tvSignTip));
        RecyclerView daily = sign.findViewById(R.id.rvRc);
        LoginTest.waitFor(() -> daily.getAdapter() != null ? Boolean.TRUE : null);
        // The first daily task row must read "未完成" before anything is done; later rows are not
        // checked.
        assertTrue(rowTexts(daily, R.id.tvGo).startsWith("未完成|"));

        // Signing in must turn the button into "今日已签到", show 5 on the balance, show 1 on the day
        // counter, and both add 5 to the user's integralNum and write a sign row with day 1.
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
    public void showsBalanceAndHistoryFromSignIn() throws Exception {
        JsonObject user = TestServer.signIn("13600600002", "积分宠友");
        // The balance is set directly and is not the sum of the history rows below, so the
        // screens' 35 must come from integralNum.
        user.addProperty("integralNum", 35);
        // Each entry is balanceType, amount, description, inserted oldest first. The list is
        // expected newest first with a sign: the balanceType 2 row of 10 shows as "-10", and the
        // two type 1 rows as "+15" and "+30".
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
    public void browsesPointsStoreAndChecksBalanceAndStock() throws Exception {
        JsonObject user = TestServer.signIn("13600600003", "逛积分");
        user.addProperty("integralNum", 10);
        // With 10 points, item 0 shows a price of 20, 7 left and 3 redeemed, and buying it must be
        // refused with the not-enough-points toast instead of opening checkout.
        ScoreGoodDetailActivity item = openScoreItem(0);
        waitText(item, R.id.tvNowPrice, "20家家币");
        assertEquals("剩余7件", text(item, R.id.tvRest));
        assertEquals("已兑3", text(item, R.id.tvSaleNum));
        item.findViewById(R.id.btOk).performClick();
        assertEquals("您的积分不足", toast());

        // Item 2 is expected to come up sold out, so its button text replaces the buy action.
        ScoreGoodDetailActivity soldOut = openScoreItem(2);
        waitText(soldOut, R.id.btOk, "已售罄");
    }

    @Test
    public void checksOutPointsItemWithCashWhichStaysUnpaid() throws Exception {
        JsonObject user = TestServer.signIn("13600600004", "兑换宠友");
        user.addProperty("integralNum", 100);
        ScoreGoodDetailActivity item = openScoreItem(1);
        // Item 1 costs 30 points plus 9.9 in cash; the user has 100 points, so the points side
        // alone does not block it.
        waitText(item, R.id.tvNowPrice, "30家家币+9.9元");
        // Clicks repeatedly until an activity start is recorded, because the first clicks can land
        // before the detail screen has finished loading and enabled checkout.
        LoginTest.waitFor(() -> {
            item.findViewById(R.id.btOk).performClick();
            return shadowOf(item).peekNextStartedActivity();
        });
        CheckOrderActivity check = open(item, CheckOrderActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Paying with no address chosen must be refused with a toast asking for one.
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
        // The address row is put into the store first so the later payload matches the server's
        // data. The pick itself is simulated: ChooseAddressActivity's intent is answered through
        // receiveResult with code 100 and the row converted to PetBusAddressBean.DataBean.
        server.store.insert("addresses", address);
        check.findViewById(R.id.llAddAddress).performClick();
        Intent choose = LoginTest.started(check, ChooseAddressActivity.class);
        Intent picked = new Intent().putExtra("address", new Gson().fromJson(address, PetBusAddressBean.DataBean.class));
        shadowOf(check).receiveResult(choose, 100, picked);
        // The screen joins province, city, county and detail with no separators.
        assertEquals("浙江省嘉兴市南湖区中山路1号", text(check, R.id.tvContent));

        // Placing the order must deduct points at once: 100 - 30 = 70. It must create the order
        // with status 1 and show a cash pay dialog of ¥9.9.
        check.findViewById(R.id.btPay).performClick();
        JsonObject order = LoginTest.waitFor(() -> Store.first(server.store.t("orders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId"))));
        Dialog pay = dialogWith(R.id.btRealPrice);
        assertEquals(1, Store.num(order, "orderStatus"));
        assertEquals(70, Store.num(user, "integralNum"));
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.btRealPrice)).getText().toString());
        // Confirming the dialog only creates a pay request whose bizOrderNo is the order's
        // orderNo; the test expects that request to stay "unpaid" and the order to stay at status
        // 1.
        pay.findViewById(R.id.btDialogOk).performClick();
        JsonObject payRequest = LoginTest.waitFor(() -> Store.first(server.store.t("payRequests"), p -> Store.str(order, "orderNo").equals(Store.str(p, "bizOrderNo"))));
        assertEquals("unpaid", Store.str(payRequest, "status"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Store.num(order, "orderStatus"));
    }

    /** An order row as the server keeps it, for orders that tests put in a given state. */
    JsonObject order(JsonObject user, int type, int status, int integral, long pay, String name) {
        JsonObject o = new JsonObject();
        // nanoTime keeps orderNo distinct between orders made in the same test, so rows can be
        // told apart by number.
        o.addProperty("orderNo", "T" + System.nanoTime());
        o.addProperty("orderType", type);
        // Type 4 orders get bizType 12 and every other type 11. The tests use type 4 for points
        // orders and type 3 for bargain orders.
        o.addProperty("bizType", type == 4 ? 12 : 11);
        o.addProperty("orderStatus", status);
        o.add("buyerId", user.get("id"));
        // paymentPrice is a whole number; the tests pass 990 for an unpaid order with cash still
        // due and 0 otherwise.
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
        // Returns the stored row, so tests can later change its fields or read statuses the app's
        // calls have updated.
        return server.store.insert("orders", o);
    }

    @Test
    public void cancelsUnpaidOrderCopiesWaybillAndConfirmsReceipt() throws Exception {
        JsonObject user = TestServer.signIn("13600600005", "订单宠友");
        // Two points orders (type 4), one awaiting payment and one paid, and a type 3 bargain
        // order that must not appear in the points order list.
        JsonObject unpaid = order(user, 4, 1, 30, 990, "待付款的零食");
        JsonObject shipped = order(user, 4, 2, 20, 0, "已发货的逗猫棒");
        order(user, 3, 2, 0, 0, "砍价得到的猫砂");
        // The parcel ships outside the app.
        shipped.addProperty("orderStatus", 3);
        shipped.addProperty("logisticsName", "顺丰速运");
        shipped.addProperty("waybill", "SF1234567890");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent URI with isLogin=1 opens the order list straight away, without going through
        // the home screen's buttons.
        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.ChargeRecordActivity?isLogin=1");
        ChargeRecordActivity orders = open(main, ChargeRecordActivity.class);
        RecyclerView list = orders.findViewById(R.id.rvRecord);
        // Exactly two rows: the bargain order is left out. The newer shipped order is expected
        // first and the unpaid one second.
        LoginTest.waitFor(() -> rowCount(list) == 2 ? Boolean.TRUE : null);
        assertEquals("已发货|待付款|", rowTexts(list, R.id.btStatus));
        // Cancelling the unpaid row must move its order to status 8 and give back its 30 points,
        // leaving this new user's balance at 30.
        row(list, 1).findViewById(R.id.tvCancel).performClick();
        LoginTest.waitFor(() -> Store.num(unpaid, "orderStatus") == 8 ? Boolean.TRUE : null);
        assertEquals(30, Store.num(user, "integralNum"));

        row(list, 0).performClick();
        ScoreCutOrderActivity detail = open(orders, ScoreCutOrderActivity.class);
        waitText(detail, R.id.tvTitle, "已发货");
        assertEquals("顺丰速运 SF1234567890", text(detail, R.id.tvExpress));
        // Tapping the courier line must put only the waybill number on the clipboard, without the
        // courier name shown beside it.
        detail.findViewById(R.id.llExpress).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Confirming receipt must move the order to status 4 and retitle the screen "已完成".
        detail.findViewById(R.id.tvGetIt).performClick();
        LoginTest.waitFor(() -> Store.num(shipped, "orderStatus") == 4 ? Boolean.TRUE : null);
        waitText(detail, R.id.tvTitle, "已完成");

        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.MyCutActivity?isLogin=1");
        MyCutActivity cuts = open(main, MyCutActivity.class);
        RecyclerView cutList = cuts.findViewById(R.id.rvRecord);
        // The bargain order from the start of the test shows up only in the bargain order list, as
        // its single row.
        LoginTest.waitFor(() -> rowCount(cutList) == 1 && rowTexts(cutList, R.id.btTitle).equals("砍价得到的猫砂|") ? Boolean.TRUE : null);
    }

    /**
     * An unpaid order past its 30 minutes that the server has not closed yet is asked for again after a
     * pause, not over and over; once the server has closed it, the screen shows it closed.
     */
    @Test
    public void overdueUnpaidOrderShowsClosedOnceTheServerClosesIt() throws Exception {
        JsonObject user = TestServer.signIn("13600600014", "超时宠友");
        JsonObject unpaid = order(user, 4, 1, 30, 990, "超时未付的零食");
        // createTime is 40 minutes ago (40 × 60 × 1000 = 2,400,000 ms), past the 30-minute payment
        // window, while orderStatus stays 1, so the server has not closed it yet.
        unpaid.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 40 * 60 * 1000L)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.ChargeRecordActivity?isLogin=1");
        ChargeRecordActivity orders = open(main, ChargeRecordActivity.class);
        RecyclerView list = orders.findViewById(R.id.rvRecord);
        LoginTest.waitFor(() -> rowCount(list) == 1 ? Boolean.TRUE : null);
        row(list, 0).performClick();
        ScoreCutOrderActivity detail = open(orders, ScoreCutOrderActivity.class);
        waitText(detail, R.id.tvTitle, "待付款");
        // A one-element array so the anonymous watcher can increment it. Each title text change
        // counts as one more load of the details.
        int[] loads = {0};
        ((TextView) detail.findViewById(R.id.tvTitle)).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                loads[0]++;
            }
        });
        // About two seconds of running looper tasks and real sleep (40 × 50 ms). A screen that
        // re-queried without pause would change the title far more than once in that time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("details shown again " + loads[0] + " times", loads[0] <= 1);
        synchronized (TestServer.lock()) {
            // The server's own timeout is simulated by setting status 8 directly; the screen's
            // next delayed reload must then show the order closed.
            unpaid.addProperty("orderStatus", 8); // the server's own timeout closes it
        }
        waitText(detail, R.id.tvTitle, "已关闭");
    }

    /** Each shipped bargain order's courier button shows and copies that order's own waybill. */
    @Test
    public void eachBargainOrderShowsItsOwnWaybill() throws Exception {
        JsonObject user = TestServer.signIn("13600600013", "物流宠友");
        for (String[] o : new String[][]{{"砍价的猫抓板", "中通快递", "ZT111"}, {"砍价的狗绳", "圆通速递", "YT222"}}) {
            // Both orders are type 3 bargain orders already at status 3, each with its own courier
            // and waybill.
            JsonObject order = order(user, 3, 3, 0, 0, o[0]);
            order.addProperty("logisticsName", o[1]);
            order.addProperty("waybill", o[2]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.MyCutActivity?isLogin=1");
        MyCutActivity cuts = open(main, MyCutActivity.class);
        RecyclerView list = cuts.findViewById(R.id.rvRecord);
        LoginTest.waitFor(() -> rowCount(list) == 2 ? Boolean.TRUE : null);
        ClipboardManager clip = (ClipboardManager) cuts.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            // Row order is not asserted, so the expected waybill is chosen from the row's title.
            // The test fails if the button shows or copies the other order's number.
            String waybill = ((TextView) row.findViewById(R.id.btTitle)).getText().toString().equals("砍价的猫抓板") ? "ZT111" : "YT222";
            row.findViewById(R.id.tvCode).performClick();
            Dialog dialog = dialogWith(R.id.tvDes);
            assertEquals(waybill, ((TextView) dialog.findViewById(R.id.tvDes)).getText().toString());
            // The dialog's tvCall button is what copies the number, so the clipboard is checked
            // after it rather than after the first click.
            dialog.findViewById(R.id.tvCall).performClick();
            assertEquals(waybill, clip.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    /** A user's address as the address book keeps it. */
    JsonObject address(JsonObject user) {
        JsonObject a = new JsonObject();
        a.add("userId", user.get("id"));
        a.addProperty("name", "张三");
        a.addProperty("mobile", Store.str(user, "mobile"));
        a.addProperty("province", "浙江省");
        a.addProperty("city", "嘉兴市");
        a.addProperty("county", "南湖区");
        a.addProperty("addressDetail", "中山路1号");
        // Marked as default, which the bargain checkout relies on to fill the address without the
        // user choosing one.
        a.addProperty("isDefault", 1);
        return server.store.insert("addresses", a);
    }

    @Test
    public void startsBargainInvitesAndSeesHelpersThenTakesTheItem() throws Exception {
        JsonObject user = TestServer.signIn("13600600006", "砍价宠友");
        address(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llZeroCut).performClick();
        ZeroCutActivity cuts = open(main, ZeroCutActivity.class);
        RecyclerView list = cuts.findViewById(R.id.rvCut);
        // Two bargain items: the first can be started now and the second has not begun yet.
        LoginTest.waitFor(() -> rowCount(list) == 2 ? Boolean.TRUE : null);
        assertEquals("发起砍价|即将开始|", rowTexts(list, R.id.tvToCut));
        row(list, 0).performClick();
        // The controller is kept, unlike with open, so the screen can later be paused and resumed
        // to reload after the store changes behind it.
        ActivityController<CutDetailActivity> shown = Robolectric.buildActivity(CutDetailActivity.class, LoginTest.started(cuts, CutDetailActivity.class)).setup();
        CutDetailActivity detail = shown.get();
        waitText(detail, R.id.btOk, "发起砍价");

        detail.findViewById(R.id.btOk).performClick();
        // Starting the bargain must create a launch row for this user. The first cut shows ¥3.31
        // in a dialog, and the button asks for 5 more helpers.
        JsonObject launch = LoginTest.waitFor(() -> Store.first(server.store.t("bargainLaunches"), l -> Store.str(user, "id").equals(Store.str(l, "userId"))));
        Dialog cut = dialogWith(R.id.tvInvite);
        assertEquals("¥3.31", ((TextView) cut.findViewById(R.id.tvDes)).getText().toString());
        waitText(detail, R.id.btOk, "邀请砍价，还差5人");
        // Inviting must open a ShareDialog; it is dismissed so later dialogWith calls do not find
        // it first.
        cut.findViewById(R.id.tvInvite).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Five friends help from the shared page, outside the app.
        for (int i = 1; i <= 5; i++) {
            JsonObject friend = new JsonObject();
            friend.addProperty("nickName", "好友" + i);
            // PointsApi.help is called directly on the store, as the shared web page would, once
            // per new friend user. After five helps the launch's surplusMoney must be 0.
            PointsApi.help(server.store, Store.str(launch, "id"), server.store.insert("users", friend));
        }
        assertEquals(0, Store.num(launch, "surplusMoney"));
        // Pause then resume is what makes the screen reload and notice the finished bargain.
        shown.pause().resume();
        waitText(detail, R.id.btOk, "砍价成功，立即领取");
        RecyclerView helpers = detail.findViewById(R.id.rvHelpList);
        // Six helper rows means the five friends plus, presumably, the launcher's own first cut.
        // The first child of row index 5 opens the full helper list, and the tap happens right
        // after this wait.
        LoginTest.waitFor(() -> rowCount(helpers) == 6 ? Boolean.TRUE : null);
        ((android.view.ViewGroup) row(helpers, 5)).getChildAt(0).performClick();
        HelpListActivity all = open(detail, HelpListActivity.class);
        RecyclerView allList = all.findViewById(R.id.rvRecord);
        LoginTest.waitFor(() -> rowCount(allList) == 6 ? Boolean.TRUE : null);
        // The newest helper comes first; "好友5|" is the first four characters of the joined names.
        assertEquals("好友5|", rowTexts(allList, R.id.btName).substring(0, 4));

        detail.findViewById(R.id.btOk).performClick();
        CheckOrderActivity check = open(detail, CheckOrderActivity.class);
        waitText(check, R.id.tvContent, "浙江省嘉兴市南湖区中山路1号");
        // Saving the order must create an order at status 2 for the user and set the launch's
        // status to 3; the app then goes on to MyCutActivity.
        check.findViewById(R.id.btSave).performClick();
        open(check, MyCutActivity.class);
        JsonObject order = Store.first(server.store.t("orders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId")));
        assertEquals(2, Store.num(order, "orderStatus"));
        assertEquals(3, Store.num(launch, "status"));
    }

    /** The free trial from the community home: its first activity's first goods. */
    static FreeUserDetailsActivity openTrial() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llFreeUse).performClick();
        FreeUseActivity trials = open(main, FreeUseActivity.class);
        RecyclerView list = trials.findViewById(R.id.rvFreeUse);
        // At least two activities, the first running and the second not started; it is the first
        // one that is opened.
        LoginTest.waitFor(() -> rowCount(list) >= 2 ? Boolean.TRUE : null);
        assertTrue(rowTexts(list, R.id.tvApply).startsWith("进行中|未开始|"));
        row(list, 0).performClick();
        ActionGoodsListActivity goods = open(trials, ActionGoodsListActivity.class);
        RecyclerView goodsList = goods.findViewById(R.id.rvGoods);
        // The goods list loads only through the refresh layout's refresh, which is fired by hand
        // here (see pullToRefresh).
        pullToRefresh(goods.findViewById(R.id.refreshLayout));
        // Both goods of the first activity must offer the apply action before the first is opened.
        LoginTest.waitFor(() -> rowCount(goodsList) == 2 ? Boolean.TRUE : null);
        assertEquals("申请试用|申请试用|", rowTexts(goodsList, R.id.tvApply));
        row(goodsList, 0).performClick();
        return open(goods, FreeUserDetailsActivity.class);
    }

    /**
     * The screen loads through the refresh layout's animated auto-refresh, whose header animation
     * never reaches the refreshing state under Robolectric; this hands the layout's listener the
     * refresh that the animation would end in.
     */
    static void pullToRefresh(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) throws Exception {
        // Idles first so the screen has installed its listener before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // mRefreshListener is a private field of SmartRefreshLayout, reached by reflection; a
        // different field name in the library would make getDeclaredField throw.
        java.lang.reflect.Field f = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) f.get(layout)).onRefresh(layout);
    }

    /** Someone's review of the first trial goods' second SKU. */
    void review(JsonObject author) {
        JsonObject report = new JsonObject();
        // Ties the review to activity "1" and SKU "2", the same pair trial uses, so it shows among
        // that goods' reviews.
        report.addProperty("goodActivityId", "1");
        report.addProperty("skuId", "2");
        report.addProperty("title", "猫咪很爱吃");
        report.add("userId", author.get("id"));
        server.store.insert("tryReports", report);
    }

    /** Someone's trial of the first trial goods, in a given state. */
    JsonObject trial(JsonObject user, int status) {
        JsonObject ap = new JsonObject();
        ap.add("userId", user.get("id"));
        ap.addProperty("goodActivityId", "1");
        ap.addProperty("skuId", "2");
        // trySkuId is a number here while skuId is a string;
        // listsMyTrialsByStatusAndWritesTrialReview changes both on one row to point it at a
        // second goods.
        ap.addProperty("trySkuId", 1);
        ap.addProperty("shopId", "1");
        ap.add("mobile", user.get("mobile"));
        // The status picks the tab the trial lands in under my trials: the tests use 1 for under
        // review and 4 for finished, and 3 for someone who has tried the goods.
        ap.addProperty("status", status);
        ap.addProperty("testStatus", 1);
        return server.store.insert("tryApplies", ap);
    }

    @Test
    public void browsesTrialsGoodsAndDetailsWithTriersAndReviews() throws Exception {
        // Signing in as the first user, then as the other to seed that user's trial and review,
        // then back again, leaves the first user as the viewer of someone else's data.
        TestServer.signIn("13600600007", "试用宠友");
        JsonObject other = TestServer.signIn("13600600008", "已试用宠友");
        trial(other, 3);
        review(other);
        TestServer.signIn("13600600007", "试用宠友");

        FreeUserDetailsActivity detail = openTrial();
        waitText(detail, R.id.btOk, "确认申请");
        RecyclerView parts = detail.findViewById(R.id.rvDetails);
        // pictures and text, how to apply, who tries it, reviews
        LoginTest.waitFor(() -> rowCount(parts) == 4 ? Boolean.TRUE : null);
    }

    /** With reviews but no one trying the goods yet, the tabs go to the rows there are and the review row lights its own tab. */
    @Test
    public void trialTabsFollowTheRowsThereAre() throws Exception {
        JsonObject other = TestServer.signIn("13600600015", "测评人");
        review(other);
        TestServer.signIn("13600600016", "看试用");

        FreeUserDetailsActivity detail = openTrial();
        RecyclerView parts = detail.findViewById(R.id.rvDetails);
        // pictures and text, how to apply, reviews: no list of who tries it
        LoginTest.waitFor(() -> rowCount(parts) == 3 ? Boolean.TRUE : null);
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) detail.findViewById(R.id.magicIndicator)).getNavigator();
        ((View) tabs.getPagerTitleView(2)).performClick(); // 试用名单 has no row to go to
        // idleFor lets the smooth scroll started by the tab click finish before the first visible
        // child is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(0, parts.getChildAdapterPosition(parts.getChildAt(0)));
        ((View) tabs.getPagerTitleView(3)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The reviews tab scrolls the list so the reviews row, adapter position 2 when the triers
        // row is absent, is at the top.
        assertEquals(2, parts.getChildAdapterPosition(parts.getChildAt(0)));
        int selected = ContextCompat.getColor(detail, R.color.color_020304);
        // Only the reviews tab may have the selected colour; each of the other three must not,
        // since the assertion compares the title match with the colour match tab by tab.
        for (int i = 0; i < 4; i++) {
            assertEquals("测评报告".contentEquals(((TextView) tabs.getPagerTitleView(i)).getText()), ((TextView) tabs.getPagerTitleView(i)).getCurrentTextColor() == selected);
        }
    }

    /** A trial review: opened from its trial goods' reviews, liked, then deleted by its author. */
    @Test
    public void trialReviewOpensWithLikeAndOwnerDeletesIt() throws Exception {
        trial(TestServer.signIn("13601100002", "已试用宠友"), 3); // someone has tried the goods, so the details list who tries it
        JsonObject me = TestServer.signIn("13601100001", "测评宠友");
        JsonObject report = new JsonObject();
        report.add("userId", me.get("id"));
        report.add("userName", me.get("nickName"));
        report.addProperty("goodActivityId", "1");
        report.addProperty("skuId", "2");
        report.addProperty("title", "试用后很满意");
        report.addProperty("content", "颗粒大小合适，狗狗吃得很香");
        report.add("images", new com.google.gson.JsonArray());
        report.addProperty("fileType", 1);
        report.addProperty("likeNum", 0);
        report.addProperty("isLike", false);
        // The report's id is kept to later look up its like row and to check that deleting it
        // removes the report.
        String id = Store.str(server.store.insert("tryReports", report), "id");

        FreeUserDetailsActivity trial = openTrial();
        RecyclerView parts = trial.findViewById(R.id.rvDetails);
        // the triers and the reviews are asked for at once; whichever answers first, the reviews take the last row
        RecyclerView reviews = LoginTest.waitFor(() -> rowCount(parts) == 4 ? (RecyclerView) row(parts, 3).findViewById(R.id.rvCpbg) : null);
        // The review's row index is found by its title, since other reviews may share the list.
        int at = LoginTest.waitFor(() -> {
            String[] titles = rowTexts(reviews, R.id.tvDes).split("\\|");
            for (int i = 0; i < titles.length; i++) if (titles[i].equals("试用后很满意")) return i;
            return null;
        });
        row(reviews, at).findViewById(R.id.cardView).performClick();
        DetailsActivity details = open(trial, DetailsActivity.class);
        waitText(details, R.id.tvDes, "颗粒大小合适，狗狗吃得很香");

        details.findViewById(R.id.llStar).performClick();
        // Liking must raise the report's likeNum to 1, show 1 on screen and write a like row with
        // this report as sourceId and this user as userId.
        LoginTest.waitFor(() -> Store.num(report, "likeNum") == 1 ? Boolean.TRUE : null);
        waitText(details, R.id.tvStarCount, "1");
        // The likes table is scanned while holding the store's monitor, so the read does not
        // interleave with other code synchronized on it.
        synchronized (server.store) {
            assertTrue(Store.first(server.store.t("likes"), l -> id.equals(Store.str(l, "sourceId")) && me.get("id").getAsString().equals(Store.str(l, "userId"))) != null);
        }

        // The share button opens a dialog with a delete option for the author. Deleting must
        // remove the report from the store and close the details screen.
        details.findViewById(R.id.ivShare).performClick();
        dialogWith(R.id.tvDelete).findViewById(R.id.tvDelete).performClick();
        LoginTest.waitFor(() -> server.store.byId("tryReports", id) == null ? Boolean.TRUE : null);
        LoginTest.waitFor(() -> details.isFinishing() ? Boolean.TRUE : null);
    }

    @Test
    public void appliesForTrial() throws Exception {
        JsonObject user = TestServer.signIn("13600600009", "申请宠友");
        FreeUserDetailsActivity detail = openTrial();
        waitText(detail, R.id.btOk, "确认申请");
        detail.findViewById(R.id.btOk).performClick();
        ApplyFreeUseActivity apply = open(detail, ApplyFreeUseActivity.class);
        // Clicked until the empty-reason toast appears, so the click counts only once the form is
        // ready.
        LoginTest.waitFor(() -> {
            apply.findViewById(R.id.btOk).performClick();
            return "申请原因不能为空".equals(toast()) ? Boolean.TRUE : null;
        });
        ((EditText) apply.findViewById(R.id.etReason)).setText("家里有两只猫");
        ((EditText) apply.findViewById(R.id.etRealName)).setText("王五");
        ((EditText) apply.findViewById(R.id.etPhone)).setText("13600600009");
        // the user types the address last, so that field holds the focus (Robolectric keeps it apart)
        shadowOf(apply).setCurrentFocus(apply.findViewById(R.id.etDetailsAddress));
        ((EditText) apply.findViewById(R.id.etDetailsAddress)).setText("长安街1号");
        // Picking the city hides the keyboard of the focused field after a short delay, so the
        // test runs looper tasks for 500 ms before answering the picker.
        apply.findViewById(R.id.tvChooseCity).performClick();
        // the screen hides the keyboard of the focused field a moment later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The picker's confirm button is found by its "确定" text inside the latest dialog's window.
        // Its default selection gives the province, city and district shown next.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京  北京市  东城区", text(apply, R.id.tvChooseCity));
        // Clicked until a tryApplies row for the user exists, in case a click lands before the
        // form accepts it.
        JsonObject ap = LoginTest.waitFor(() -> {
            apply.findViewById(R.id.btOk).performClick();
            return Store.first(server.store.t("tryApplies"), a -> Store.str(user, "id").equals(Store.str(a, "userId")));
        });
        // The store keeps the region joined by single spaces plus the street, though the screen
        // shows the region with double spaces.
        assertEquals("北京 北京市 东城区 长安街1号", Store.str(ap, "address"));
        assertEquals(1, Store.num(ap, "status"));
        LoginTest.waitFor(() -> apply.isFinishing() ? Boolean.TRUE : null);
        // After the apply screen finishes, the trial details must read "已申请".
        waitText(detail, R.id.btOk, "已申请");
    }

    static boolean clickText(View v, String text) {
        // Depth-first, like textIn; only the first matching TextView is clicked, and the result is
        // true once a click happens. Without a match the result is false and nothing is clicked.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void listsMyTrialsByStatusAndWritesTrialReview() throws Exception {
        JsonObject user = TestServer.signIn("13600600010", "测评宠友");
        trial(user, 1);
        // A second trial at status 4 is moved to SKU "3" and try-SKU 2, so the two trials name
        // different goods.
        JsonObject done = trial(user, 4);
        done.addProperty("skuId", "3");
        done.addProperty("trySkuId", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkipUtils.toSkip(main, "intent://" + MeFreeUseActivity.class.getName() + "?isLogin=1");
        MeFreeUseActivity mine = open(main, MeFreeUseActivity.class);
        ViewPager pager = mine.findViewById(R.id.viewPager);
        // Page 0 holds trials under review and page 2 the finished ones. Each must show one row,
        // the status 1 trial and the status 4 trial respectively.
        RecyclerView checking = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rvMain);
        RecyclerView finished = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> rowCount(checking) == 1 && rowCount(finished) == 1 ? Boolean.TRUE : null);
        assertEquals("审核中，请耐心等待|", rowTexts(checking, R.id.tvStatusDes));
        assertEquals("逗猫棒 试玩装|", rowTexts(finished, R.id.tvTitle));
        // Writing a review from the finished trial opens the photo editor, whose publish must
        // first be refused with the empty-content toast.
        row(finished, 0).findViewById(R.id.tvWriteCp).performClick();
        PhotoPublishEditActivity write = open(mine, PhotoPublishEditActivity.class);

        LoginTest.waitFor(() -> {
            write.findViewById(R.id.tvPublish).performClick();
            return "请输入你想分享的事物".equals(toast()) ? Boolean.TRUE : null;
        });
        ((EditText) write.findViewById(R.id.etContent)).setText("逗猫棒很结实，猫咪玩了一周");
        // A pet has to be chosen in the dialog before publishing; its tvMxr option is tapped.
        write.findViewById(R.id.reSelectPet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialogWith(R.id.tvMxr).findViewById(R.id.tvMxr).performClick();
        // a photo picked in the gallery
        java.io.File photo = new java.io.File(write.getCacheDir(), "review.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView images = write.findViewById(R.id.rvImg);
        row(images, 0).findViewById(R.id.reItem).performClick();
        Intent toPicker = LoginTest.started(write, SelectImgActivity.class);
        MediaFile file = new MediaFile();
        file.setPath(photo.getPath());
        file.setThumbPath(photo.getPath());
        file.setType(1);
        java.util.ArrayList<MediaFile> picked = new java.util.ArrayList<>();
        picked.add(file);
        // The gallery's answer is delivered through receiveResult as a one-item list under
        // SelectImgActivity.RESULT_PIC with RESULT_OK.
        shadowOf(write).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, picked));
        // Publishing must store a report with the typed content and an image key present in the
        // server's files map, and move the finished trial's testStatus from 1 to 2.
        JsonObject review = LoginTest.waitFor(() -> {
            write.findViewById(R.id.tvPublish).performClick();
            return Store.first(server.store.t("tryReports"), r -> Store.str(user, "id").equals(Store.str(r, "userId")));
        });
        assertEquals("逗猫棒很结实，猫咪玩了一周", Store.str(review, "content"));
        assertTrue(server.store.files.containsKey(Store.str(review, "image")));
        assertEquals(2, Store.num(done, "testStatus"));
    }

    JsonObject coupon(JsonObject user, int templateId, String name, int businessType, int status) {
        JsonObject c = new JsonObject();
        c.add("userId", user.get("id"));
        c.addProperty("templateId", templateId);
        c.addProperty("couponName", name);
        c.addProperty("businessType", businessType);
        c.addProperty("couponType", 1);
        // businessType 1 (a service coupon) gets faceValue 1500 and minPrice 10000, and every
        // other type gets 800 and 5000. The screens are expected to show these minimums as 满100
        // and 满50.
        c.addProperty("faceValue", businessType == 1 ? 1500 : 800);
        c.addProperty("minPrice", businessType == 1 ? 10000 : 5000);
        c.addProperty("status", status);
        c.addProperty("expireStopTime", "2099-06-30 23:59:59");
        return server.store.insert("userCoupons", c);
    }

    @Test
    public void showsMyServiceAndMallCouponsAndUsesOne() throws Exception {
        JsonObject user = TestServer.signIn("13600600011", "领券宠友");
        // One unused service coupon, one unused mall coupon and one mall coupon at status 3; the
        // status 3 one must appear only among the used and expired coupons.
        coupon(user, 301, "洗护服务满100减15", 1, 1);
        coupon(user, 302, "商城满50减8", 3, 1);
        coupon(user, 302, "商城满50减8", 3, 3);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.MyCouponActivity?isLogin=1");
        MyCouponActivity coupons = open(main, MyCouponActivity.class);
        ViewPager pager = coupons.findViewById(R.id.viewPager);
        // Page 0 is the mall coupons and page 2 the service coupons. Each list has one coupon row
        // plus a footer, so its item count is 2.
        RecyclerView mall = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rvJudge);
        RecyclerView service = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rvJudge);
        // one unused coupon in each, and the footer to the used and expired ones
        LoginTest.waitFor(() -> rowCount(mall) == 2 && rowCount(service) == 2 ? Boolean.TRUE : null);
        assertEquals("满50可用|", rowTexts(mall, R.id.tvCouponLimit));
        // a voucher row shows the currency mark, not the discount mark
        for (RecyclerView list : new RecyclerView[]{mall, service}) {
            assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvRMB).getVisibility());
            assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvCount).getVisibility());
        }
        assertEquals("洗护服务满100减15|", rowTexts(service, R.id.tvName));
        // the service coupon is for one store: its row and its details say so, and the details name the store
        assertEquals("指定商户可用|", rowTexts(service, R.id.tvLimit));

        row(service, 0).performClick();
        CouponDetailActivity detail = open(coupons, CouponDetailActivity.class);
        waitText(detail, R.id.tvName, "洗护服务满100减15");
        assertEquals("满100可用", text(detail, R.id.tvRule));
        assertEquals("指定商户可用", text(detail, R.id.tvLimit));
        // The service coupon's details must include the store it is limited to among the detail
        // values, matched with its surrounding separators.
        assertTrue(rowTexts(detail.findViewById(R.id.rvDetail), R.id.tvValue).contains("|爪爪宠物生活馆（南湖店）;|"));
        row(mall, 0).performClick();
        MallCouponDetailActivity mallDetail = open(coupons, MallCouponDetailActivity.class);
        waitText(mallDetail, R.id.tvRule, "满50可用");

        // the footer opens the used and expired mall coupons
        ((android.view.ViewGroup) row(mall, 1)).getChildAt(0).performClick();
        ServiceCouponNoUseActivity invalid = open(coupons, ServiceCouponNoUseActivity.class);
        RecyclerView expired = invalid.findViewById(R.id.rvJudge);
        LoginTest.waitFor(() -> "满50可用|".equals(rowTexts(expired, R.id.tvRule)) ? Boolean.TRUE : null);

        row(mall, 0).findViewById(R.id.tvPick).performClick();
        // Using a mall coupon starts MainActivity again; the intent goes to the existing activity
        // through newIntent, which must switch its tab pager to page 2.
        Intent use = LoginTest.started(coupons, MainActivity.class);
        app.newIntent(use);
        TabPager tabs = main.findViewById(R.id.tabPager);
        LoginTest.waitFor(() -> tabs.getCurrentItem() == 2 ? Boolean.TRUE : null);
    }

    @Test
    public void showsMyGoodsAndServiceReviewsAndDeletesOne() throws Exception {
        JsonObject user = TestServer.signIn("13600600012", "评价宠友");
        JsonObject goodsReview = new JsonObject();
        goodsReview.add("userId", user.get("id"));
        goodsReview.addProperty("spuId", "1");
        goodsReview.addProperty("content", "狗狗很爱吃");
        goodsReview.addProperty("star", 5);
        server.store.insert("goodsReplies", goodsReview);
        JsonObject serviceReview = new JsonObject();
        serviceReview.add("userId", user.get("id"));
        serviceReview.addProperty("serverId", "1");
        serviceReview.addProperty("shopId", "1");
        serviceReview.addProperty("storageId", "1");
        serviceReview.addProperty("content", "洗得很干净");
        serviceReview.addProperty("star", 4);
        // One goods review and one service review by the same user; their spuId, serverId, shopId
        // and storageId of "1" must match data the server resolves to the names checked below.
        server.store.insert("serverReplies", serviceReview);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkipUtils.toSkip(main, "intent://com.evlatro.pet.view.activity.MyJudgeActivity?isLogin=1");
        MyJudgeActivity judged = open(main, MyJudgeActivity.class);
        ViewPager pager = judged.findViewById(R.id.viewPager);
        RecyclerView goods = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rvJudge);
        RecyclerView services = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rvJudge);
        // Page 0 lists goods reviews and page 1 service reviews; both show the reviewed item's
        // name.
        LoginTest.waitFor(() -> "成犬全价狗粮 10kg|".equals(rowTexts(goods, R.id.tvName)) && "猫咪洗澡|".equals(rowTexts(services, R.id.tvName)) ? Boolean.TRUE : null);
        assertEquals("狗狗很爱吃|", rowTexts(goods, R.id.tvJudge));

        row(goods, 0).findViewById(R.id.rlItem).performClick();
        // Each row opens its item's details with id "1", a goods page for the goods review and a
        // store service page for the service review.
        assertEquals("1", LoginTest.started(judged, MallGoodDetailActivity.class).getStringExtra("id"));
        row(services, 0).findViewById(R.id.rlItem).performClick();
        assertEquals("1", LoginTest.started(judged, StoreGoodsDetailsActivity.class).getStringExtra("id"));

        row(services, 0).findViewById(R.id.ivDelete).performClick();
        Dialog ask = dialogWith(R.id.tvYes);
        ask.findViewById(R.id.tvYes).performClick();
        // Waits until the row is gone from the table, the reverse of the other waits: null while
        // it is still there.
        LoginTest.waitFor(() -> server.store.t("serverReplies").contains(serviceReview) ? null : Boolean.TRUE);
        LoginTest.waitFor(() -> rowTexts(services, R.id.tvName).isEmpty() ? Boolean.TRUE : null);
        // Deleting the service review must leave the goods review in place.
        assertTrue(server.store.t("goodsReplies").contains(goodsReview));
    }
}
