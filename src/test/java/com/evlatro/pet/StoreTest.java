/*
 * End-to-end Robolectric tests of the service-store screens. Each test signs in a distinct phone
 * number on the test server and drives screens by clicking views. open builds each activity the
 * previous one started, and the test checks both what is shown and the records in server.store
 * tables. Some state is set directly: placeOrder posts to the server's API, while paid and redeem
 * edit the server's live records as if done outside the app. Readiness is awaited with
 * waitFor-style polling, and row forces a RecyclerView layout so its rows exist. Record changes
 * and some clicks are made while holding TestServer.lock().
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.MyCouponActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.evlatro.store.activity.BusinessInfoActivity;
import com.evlatro.store.StoreMainActivity;
import com.evlatro.store.activity.StoreDetailsActivity;
import com.evlatro.store.activity.StoreImgDisplayActivity;
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.cjj.commonlibrary.share.ShareDialog;
import com.evlatro.store.activity.StoreGoodsDetailsActivity;
import com.evlatro.store.activity.MallRefundDetailActivity;
import com.evlatro.store.activity.StoreCommentsActivity;
import com.evlatro.store.activity.StoreOrderActivity;
import com.evlatro.store.activity.StoreRepaymentActivity;
import com.evlatro.store.activity.StoreXFMQueryActivity;
import com.evlatro.store.activity.StoreOrderDetailsActivity;
import com.evlatro.store.activity.StoreSearchActivity;
import com.evlatro.store.activity.StoreSubmitOrderActivity;
import com.evlatro.store.fragment.StoreHomeFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service stores: search, store page, services, service orders, codes, reviews and refunds. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Set in setUp. The JsonObjects that server.store hands out are the server's own records, so
     * changing them changes what the server answers; paid and redeem rely on this.
     */
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Drains callbacks still posted by this test's activities, so they do not run under the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
        // the next test has a new application: it starts without a location client or fix
        TestServer.forgetFix();
    }

    @Test
    public void showsAServiceAndOrdersItFromItsDetails() throws Exception {
        // The returned user record's id is what the order's buyerId is matched against below.
        JsonObject user = TestServer.signIn("13600700101", "洗澡客");
        StoreSearchActivity search = searchFromServiceTab(R.id.llXz);
        // Each search result row holds a nested rvPrice list of that store's services; row waits
        // for each list to bind before taking its first row.
        View service = row(row(search.findViewById(R.id.rvGoods), 0).findViewById(R.id.rvPrice), 0);
        assertEquals("猫咪洗澡", text(service, R.id.tvTitle));
        service.performClick();

        StoreGoodsDetailsActivity details = open(search, StoreGoodsDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        // The details arrive from the server after the screen is built, so the title is polled
        // before any other field is read.
        LoginTest.waitFor(() -> "猫咪洗澡".equals(text(page, R.id.btTitle)) ? true : null);
        assertEquals("¥68.0", text(page, R.id.tvPrice));
        assertEquals("¥88.0", text(page, R.id.tvOrgPrice));
        assertEquals("购买后30天内有效", text(page, R.id.tvYXTime));
        assertTrue(text(page, R.id.tvFWXZ).startsWith("·适用宠物：猫\n·适用宠物年龄：1 - 15岁\n"));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rvGoodsDetails)).getAdapter().getItemCount());
        details.findViewById(R.id.ivJia).performClick();
        assertEquals("2", text(page, R.id.tvNum));
        // ivJia raised the count from 1 to 2, so the total is 2 × ¥68.0 = ¥136.0.
        assertEquals("¥136.0", text(page, R.id.tvNewPrice));
        details.findViewById(R.id.btGoOrder).performClick();

        StoreSubmitOrderActivity submit = open(details, StoreSubmitOrderActivity.class);
        EditText phone = submit.findViewById(R.id.etPhone);
        assertEquals("13600700101", phone.getText().toString());
        assertEquals("共2件", text(submit.getWindow().getDecorView(), R.id.tvNum));
        // A 7-digit number is refused on the screen with a toast, before any order is sent.
        phone.setText("1360070");
        submit.findViewById(R.id.btPay).performClick();
        assertEquals("手机号格式不正确", toast());
        phone.setText("13600700101");
        ((EditText) submit.findViewById(R.id.etNote)).setText("下午三点到");
        submit.findViewById(R.id.btPay).performClick();

        // Polls the orders table until a record whose buyerId equals this user's id appears.
        JsonObject order = LoginTest.waitFor(() -> Store.first(server.store.t("orders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId"))));
        // Stored amounts are in hundredths: the ¥136.0 shown is 13600 here.
        assertEquals(13600, Store.num(order, "paymentPrice"));
        assertEquals("下午三点到", Store.str(order, "buyerRemark"));
        assertEquals(2, Store.num(items(Store.str(order, "orderNo")).get(0), "num"));
        // the pay dialog asks for the amount due; closing it leads to my service orders
        View dialog = LoginTest.waitFor(() -> ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) == null
                ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Only a dialog holding btDialogOk counts as the pay dialog, so any other latest dialog is
        // passed over while waiting.
        assertEquals("¥136.0", text(dialog, R.id.btRealPrice));
        dialog.findViewById(R.id.ivClose).performClick();
        LoginTest.started(submit, StoreOrderActivity.class);
        // orderStatus 1 is the to-pay state; closing the pay dialog leaves the order unpaid.
        assertEquals(1, Store.num(order, "orderStatus"));
    }

    @Test
    public void payingAServiceOrderLeavesItUnpaid() throws Exception {
        TestServer.signIn("13600700114", "付款客");
        // Service 1 costs ¥68.0 and service 3 costs ¥199.0, as the due amounts below show.
        String first = placeOrder(1, 1);
        String second = placeOrder(3, 1);
        StoreOrderActivity orders = myServiceOrders();
        RecyclerView toPay = orderList(orders, 1);
        LoginTest.waitFor(() -> count(toPay, 2));
        // each row's pay button pays that order, at its amount due
        String[] nos = {second, first};
        // Row 0 holds the later order and row 1 the earlier one, so the to-pay list shows the
        // newest first.
        String[] due = {"¥199.0", "¥68.0"};
        for (int i = 0; i < 2; i++) {
            row(toPay, i).findViewById(R.id.btPay).performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(due[i], text(dialog, R.id.btRealPrice));
            // The first row pays through reAliPay, recorded as payMethod 4, and the second through
            // reWeChatPay, recorded as payMethod 3.
            dialog.findViewById(i == 0 ? R.id.reAliPay : R.id.reWeChatPay).performClick();
            dialog.findViewById(R.id.btDialogOk).performClick();
            String no = nos[i];
            JsonObject request = LoginTest.waitFor(() -> Store.first(server.store.t("payRequests"), p -> no.equals(Store.str(p, "bizOrderNo"))));
            assertEquals(i == 0 ? 4 : 3, Store.num(request, "payMethod"));
            // billing answers unpaid: the order stays to pay
            assertEquals(1, Store.num(order(no), "orderStatus"));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After both attempts, a fresh look at the to-pay tab still finds both orders.
        LoginTest.waitFor(() -> count(orderList(orders, 1), 2));
    }

    @Test
    public void myServiceOrdersByStatusAndAnOrderDetails() throws Exception {
        JsonObject user = TestServer.signIn("13600700102", "订单客");
        String unpaid = placeOrder(1, 1);
        String paid = placeOrder(3, 1);
        order(paid).addProperty("orderStatus", 2); // paid outside the app (billing is not rebuilt)
        StoreOrderActivity orders = myServiceOrders();

        // Tab indexes of the orders screen as these tests use them: 0 all, 1 to pay, 2 to use, 3
        // to review, 4 refunds.
        LoginTest.waitFor(() -> count(orderList(orders, 0), 2));
        RecyclerView toPay = orderList(orders, 1);
        LoginTest.waitFor(() -> count(toPay, 1));
        assertEquals("爪爪宠物生活馆（南湖店）", text(row(toPay, 0), R.id.btName));
        RecyclerView toUse = orderList(orders, 2);
        View row = row(toUse, 0);
        assertEquals("安心动物医院", text(row, R.id.btName));
        row.performClick();

        StoreOrderDetailsActivity details = open(orders, StoreOrderDetailsActivity.class);
        // getText returns a CharSequence, hence contentEquals instead of equals.
        LoginTest.waitFor(() -> paid.contentEquals(((TextView) details.findViewById(R.id.tvOrderNo)).getText()) ? true : null);
        assertEquals("199.0", text(details.getWindow().getDecorView(), R.id.btTotalPrice));
        // a paid service has one consumption code per unit
        assertEquals(1, Store.eq(server.store.t("consumerCodes"), "orderNo", paid).size());
        // Only the order marked paid moved on; the other stays at status 1, to pay.
        assertEquals(1, Store.num(order(unpaid), "orderStatus"));
    }

    @Test
    public void cancelsAnUnpaidServiceOrder() throws Exception {
        TestServer.signIn("13600700103", "取消客");
        String no = placeOrder(2, 1);
        StoreOrderActivity orders = myServiceOrders();
        RecyclerView toPay = orderList(orders, 1);
        row(toPay, 0).findViewById(R.id.btCancel).performClick();
        // Cancelling sets the order's status to 8, and the to-pay list then empties.
        LoginTest.waitFor(() -> Store.num(order(no), "orderStatus") == 8 ? true : null);
        LoginTest.waitFor(() -> count(toPay, 0));
        // a closed order can't be cancelled again
        assertEquals("只能取消待支付的订单", post("pethouse-mall/orderServerInfo/close_order", "{\"orderNo\":\"" + no + "\"}").get("message").getAsString());
    }

    @Test
    public void showsTheRedemptionCodesOfAPaidService() throws Exception {
        TestServer.signIn("13600700104", "核销客");
        // Two units of one service: once the order is paid and read, two consumption codes are
        // issued.
        String no = placeOrder(1, 2);
        paid(no);
        StoreOrderActivity orders = myServiceOrders();
        View service = row(row(orderList(orders, 2), 0).findViewById(R.id.rvGoods), 0);
        service.findViewById(R.id.tvXfm).performClick();

        StoreXFMQueryActivity codes = open(orders, StoreXFMQueryActivity.class);
        RecyclerView list = codes.findViewById(R.id.rvXfm);
        LoginTest.waitFor(() -> count(list, 2));
        List<JsonObject> issued = Store.eq(server.store.t("consumerCodes"), "orderNo", no);
        // Row 0 shows the last code issued, so the list runs in reverse order of issue.
        assertEquals(Store.str(issued.get(issued.size() - 1), "consumerCode"), text(row(list, 0), R.id.btCode));
        // tvNum counts the usable codes, here both.
        assertEquals("可使用（2）", text(codes.getWindow().getDecorView(), R.id.tvNum));
        assertEquals("猫咪洗澡", text(codes.getWindow().getDecorView(), R.id.btTitle));
    }

    @Test
    public void reviewsAUsedService() throws Exception {
        JsonObject user = TestServer.signIn("13600700105", "评价客");
        String no = placeOrder(2, 1);
        paid(no);
        // One code redeemed on a paid order moves it to the to-review tab.
        redeem(no);
        StoreOrderActivity orders = myServiceOrders();
        // the used service waits on the to-review tab; the order row of the "all" tab opens the review
        LoginTest.waitFor(() -> count(orderList(orders, 3), 1));
        row(orderList(orders, 0), 0).findViewById(R.id.btComment).performClick();

        StoreCommentsActivity review = open(orders, StoreCommentsActivity.class);
        assertEquals("爪爪宠物生活馆（南湖店）", text(review.getWindow().getDecorView(), R.id.btName));
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        review.findViewById(R.id.btOk).performClick();
        // A rating alone is refused: empty content stops the submit with a toast.
        assertEquals("请输入评价内容", toast());
        ((EditText) review.findViewById(R.id.etContent)).setText("造型师很细心");
        review.findViewById(R.id.btOk).performClick();

        JsonObject kept = LoginTest.waitFor(() -> Store.first(server.store.t("serverReplies"), x -> Store.str(user, "id").equals(Store.str(x, "userId"))));
        assertEquals("造型师很细心", Store.str(kept, "content"));
        assertEquals(4, Store.num(kept, "star"));
        // serverId is the service ordered by placeOrder(2, 1); after the review, orderStatus
        // becomes 4 and the to-review tab empties.
        assertEquals("2", Store.str(kept, "serverId"));
        assertEquals(4, Store.num(order(no), "orderStatus"));
        LoginTest.waitFor(() -> count(orderList(orders, 3), 0));
    }

    @Test
    public void appliesForARefundOfUnusedServices() throws Exception {
        TestServer.signIn("13600700106", "退款客");
        // Three units, paid, one redeemed: two are left to refund, which tvNum shows on the apply
        // screen.
        String no = placeOrder(5, 3);
        paid(no);
        redeem(no);
        StoreOrderActivity orders = myServiceOrders();
        View service = row(row(orderList(orders, 2), 0).findViewById(R.id.rvGoods), 0);
        service.findViewById(R.id.tvRepayment).performClick();

        StoreRepaymentActivity apply = open(orders, StoreRepaymentActivity.class);
        assertEquals("2", text(apply.getWindow().getDecorView(), R.id.tvNum));
        ((EditText) apply.findViewById(R.id.etNote)).setText("行程取消");
        apply.findViewById(R.id.btSubmit).performClick();
        JsonObject refund = LoginTest.waitFor(() -> Store.first(server.store.t("refunds"), f -> no.equals(Store.str(f, "orderNo"))));
        assertEquals("退款申请已提交", LoginTest.waitFor(StoreTest::toast));
        // 10000 for two units is 5000, or ¥50.0, each; tracksServiceRefunds shows ¥100.0 for two
        // units of the same service.
        assertEquals(10000, Store.num(refund, "totalPrice"));
        assertEquals("行程取消", Store.str(refund, "remark"));
        // the refunded codes can no longer be used, and nothing is left to refund
        assertEquals(2, Store.eq(Store.eq(server.store.t("consumerCodes"), "orderNo", no), "isConsumer", "3").size());
        // With no unit left, a further refund of one unit through the API is refused with this
        // message.
        assertEquals("可退数量不足", post("pethouse-mall/orderRefundInfo/apply_refund", "{\"orderNo\":\"" + no
                + "\",\"applyType\":2,\"itemRequests\":[{\"itemId\":\"" + Store.str(items(no).get(0), "id") + "\",\"refundNum\":\"1\"}]}").get("message").getAsString());

    }

    @Test
    public void opensAStorePageFromTheSearch() throws Exception {
        TestServer.signIn("13600700115", "逛店客");
        StoreSearchActivity search = searchFromServiceTab(R.id.llMr);
        row(search.findViewById(R.id.rvGoods), 0).performClick();
        StoreDetailsActivity store = open(search, StoreDetailsActivity.class);
        View page = store.getWindow().getDecorView();
        LoginTest.waitFor(() -> "爪爪宠物生活馆（南湖店）".equals(text(page, R.id.btName)) ? true : null);
        assertEquals("宠物店", text(page, R.id.tvDes));
        assertEquals("嘉兴市南湖区中山东路100号", text(page, R.id.tvDetailsAddress));
        assertEquals("营业时间：周一至周日 09:00 ~ 21:00", text(page, R.id.tvYYTime));
        assertEquals(2, ((ViewGroup) store.findViewById(R.id.flowLayout)).getChildCount());
        // the service menu: one entry per kind of service, the first one's services listed
        View services = ((FragmentPagerAdapter) ((ViewPager) store.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        RecyclerView menu = services.findViewById(R.id.rvMenu);
        assertEquals("洗澡", text(row(menu, 0), R.id.btName));
        assertEquals("美容", text(row(menu, 1), R.id.btName));
        View bath = row(services.findViewById(R.id.rvGoods), 0);
        assertEquals("猫咪洗澡", text(bath, R.id.btTitle));
        bath.performClick();
        // The service row opens its details with the service's id in the "id" extra.
        assertEquals("1", LoginTest.started(store, StoreGoodsDetailsActivity.class).getStringExtra("id"));
    }

    /** A store service coupon of the user's: 20 off from 100, valid now. */
    JsonObject serviceCoupon(JsonObject user) {
        // Amounts are in hundredths as in orders: faceValue 2000 is ¥20.0 off, minPrice 10000 a
        // ¥100.0 minimum. status 1 is unused and 2 used, as the coupon tests check. insert answers
        // the stored record, so tests can read its status later.
        JsonObject coupon = new JsonObject();
        coupon.add("userId", user.get("id"));
        coupon.addProperty("couponName", "到店满100减20");
        coupon.addProperty("businessType", 1);
        coupon.addProperty("couponType", 1);
        coupon.addProperty("faceValue", 2000);
        coupon.addProperty("minPrice", 10000);
        coupon.addProperty("status", 1);
        coupon.addProperty("expireStartTime", "2026-01-01 00:00:00");
        coupon.addProperty("expireStopTime", "2099-12-31 23:59:59");
        return server.store.insert("userCoupons", coupon);
    }

    @Test
    public void picksServicesIntoTheBasketAndOrdersThemWithACoupon() throws Exception {
        JsonObject user = TestServer.signIn("13600700107", "篮子客");
        JsonObject coupon = serviceCoupon(user); // the user holds a service coupon
        StoreDetailsActivity store = storePage(R.id.llMr);
        View page = store.getWindow().getDecorView();
        View services = ((FragmentPagerAdapter) ((ViewPager) store.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        RecyclerView menu = services.findViewById(R.id.rvMenu);
        RecyclerView goods = services.findViewById(R.id.rvGoods);
        assertEquals("洗澡", text(row(menu, 0), R.id.btName));
        // The bath kind lists one service; waiting for it ensures the plus button belongs to a
        // bound row.
        RecyclerView bath = LoginTest.waitFor(() -> goods.getAdapter().getItemCount() == 1 ? goods : null);
        // The same row's plus is tapped twice, then the grooming kind's first service once.
        row(bath, 0).findViewById(R.id.ivPlus).performClick();
        row(goods, 0).findViewById(R.id.ivPlus).performClick();
        row(menu, 1).performClick();
        // Switching kind reloads rvGoods, so rowNow may find no row yet; the title check tells the
        // grooming services have replaced the bath ones.
        LoginTest.waitFor(() -> rowNow(goods, 0) != null && "狗狗美容造型".equals(text(rowNow(goods, 0), R.id.btTitle)) ? true : null);
        row(goods, 0).findViewById(R.id.ivPlus).performClick();
        assertEquals("已选择2个服务", text(page, R.id.tvNumDes));
        assertEquals("¥264.0", text(page, R.id.tvNewPrice));
        // The basket dialog's btGoOrder01 leads to the submit screen with the chosen services.
        store.findViewById(R.id.reShoppingCar).performClick();
        View basket = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("共2个服务", text(basket, R.id.tvDes));
        basket.findViewById(R.id.btGoOrder01).performClick();

        StoreSubmitOrderActivity submit = open(store, StoreSubmitOrderActivity.class);
        LoginTest.waitFor(() -> "选择优惠券".equals(text(submit.getWindow().getDecorView(), R.id.tvCouponPrice)) ? true : null);
        submit.findViewById(R.id.tvCouponPrice).performClick();
        Intent toCoupons = LoginTest.started(submit, MyCouponActivity.class);
        // Robolectric only records started activities, so the coupon screen is built from the
        // captured intent. Its result is then handed back to submit with request code 2, as if the
        // screen had returned.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, toCoupons).setup().get();
        RecyclerView list = ((FragmentPagerAdapter) ((ViewPager) coupons.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView().findViewById(R.id.rvJudge);
        row(list, 0).performClick();
        shadowOf(submit).receiveResult(toCoupons, 2, shadowOf(coupons).getResultIntent());
        // ¥264.0 minus the ¥20.0 coupon is ¥244.0; the ¥100.0 minimum is met.
        LoginTest.waitFor(() -> "¥244.0".equals(text(submit.getWindow().getDecorView(), R.id.btPayMoney)) ? true : null);
        submit.findViewById(R.id.btPay).performClick();
        JsonObject order = LoginTest.waitFor(() -> Store.first(server.store.t("orders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId"))));
        assertEquals(26400, Store.num(order, "totalPrice"));
        // 26400 − 2000 = 24400: the coupon's face value comes off the total, and the coupon is
        // then marked used (status 2).
        assertEquals(24400, Store.num(order, "paymentPrice"));
        assertEquals(2, items(Store.str(order, "orderNo")).size());
        assertEquals(2, Store.num(coupon, "status"));
    }

    @Test
    public void aCouponWhosePriceIsRefusedIsDroppedAndTheOrderPaidWithoutIt() throws Exception {
        JsonObject user = TestServer.signIn("13600700118", "换券客");
        JsonObject coupon = serviceCoupon(user);
        StoreSearchActivity search = searchFromServiceTab(R.id.llXz);
        row(row(search.findViewById(R.id.rvGoods), 0).findViewById(R.id.rvPrice), 0).performClick();
        StoreGoodsDetailsActivity details = open(search, StoreGoodsDetailsActivity.class);
        LoginTest.waitFor(() -> "猫咪洗澡".equals(text(details.getWindow().getDecorView(), R.id.btTitle)) ? true : null);
        // Two units of ¥68.0: ¥136.0 before the coupon, and ¥116.0 with it.
        details.findViewById(R.id.ivJia).performClick();
        details.findViewById(R.id.btGoOrder).performClick();

        StoreSubmitOrderActivity submit = open(details, StoreSubmitOrderActivity.class);
        View page = submit.getWindow().getDecorView();
        LoginTest.waitFor(() -> "选择优惠券".equals(text(page, R.id.tvCouponPrice)) ? true : null);
        submit.findViewById(R.id.tvCouponPrice).performClick();
        Intent toCoupons = LoginTest.started(submit, MyCouponActivity.class);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, toCoupons).setup().get();
        RecyclerView list = ((FragmentPagerAdapter) ((ViewPager) coupons.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView().findViewById(R.id.rvJudge);
        row(list, 0).performClick();
        Intent chosen = shadowOf(coupons).getResultIntent();
        shadowOf(submit).receiveResult(toCoupons, 2, chosen);
        // the price with the coupon comes back and the wait ends
        LoginTest.waitFor(() -> "¥116.0".equals(text(page, R.id.btPayMoney)) ? true : null);
        // The wait shown while the price was asked for must be gone once the answer arrives.
        assertFalse(submit.getProgressDialog().isShowing());

        // meanwhile the coupon was used elsewhere: choosing it again, its price is refused and it is dropped
        synchronized (TestServer.lock()) {
            // The record is changed under the server's lock, like other edits made while the app
            // may be calling.
            coupon.addProperty("status", 2);
        }
        // Delivering the same chosen coupon again makes the app ask for the price anew; the
        // refusal removes the coupon and restores ¥136.0.
        shadowOf(submit).receiveResult(toCoupons, 2, chosen);
        LoginTest.waitFor(() -> "选择优惠券".equals(text(page, R.id.tvCouponPrice)) ? true : null);
        assertEquals("¥136.0", text(page, R.id.btPayMoney));
        assertFalse(submit.getProgressDialog().isShowing());
        submit.findViewById(R.id.btPay).performClick();
        JsonObject order = LoginTest.waitFor(() -> Store.first(server.store.t("orders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId"))));
        // The order is placed at the full 13600, with no coupon.
        assertEquals(13600, Store.num(order, "paymentPrice"));
    }

    @Test
    public void servicesAskedForAKindLeftMeanwhileAreNotShownUnderAnother() throws Exception {
        TestServer.signIn("13600700119", "换类客");
        StoreDetailsActivity store = storePage(R.id.llMr);
        View services = ((FragmentPagerAdapter) ((ViewPager) store.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        RecyclerView menu = services.findViewById(R.id.rvMenu);
        RecyclerView goods = services.findViewById(R.id.rvGoods);
        assertEquals("猫咪洗澡", text(row(goods, 0), R.id.btTitle));
        // the grooming services are asked for, and before they come the user goes back to bathing
        synchronized (TestServer.lock()) {
            row(menu, 1).performClick();
            row(menu, 0).performClick();
        }
        // Up to 80 rounds of idle and a 25 ms sleep, about two seconds, stopping early only if the
        // grooming services wrongly appear.
        for (int i = 0; i < 80 && !"狗狗美容造型".equals(text(row(goods, 0), R.id.btTitle)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("猫咪洗澡", text(row(goods, 0), R.id.btTitle));
        // grooming still shows its own services when chosen
        row(menu, 1).performClick();
        LoginTest.waitFor(() -> rowNow(goods, 0) != null && "狗狗美容造型".equals(text(rowNow(goods, 0), R.id.btTitle)) ? true : null);
    }

    @Test
    public void readsStoreReviewsAndOpensTheirPhotoAndVideo() throws Exception {
        TestServer.signIn("13600700108", "看评价");
        // a review written through the app, on a used service of this store
        String no = placeOrder(2, 1);
        paid(no);
        redeem(no);
        StoreOrderActivity orders = myServiceOrders();
        row(orderList(orders, 0), 0).findViewById(R.id.btComment).performClick();
        StoreCommentsActivity write = open(orders, StoreCommentsActivity.class);
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) write.findViewById(R.id.etContent)).setText("刚洗完，很满意");
        write.findViewById(R.id.btOk).performClick();
        // The review screen finishes once the server has accepted the review.
        LoginTest.waitFor(() -> write.isFinishing() ? true : null);
        StoreDetailsActivity store = storePage(R.id.llXz);
        ViewPager tabs = store.findViewById(R.id.viewPager);
        // Tab 1 holds the reviews; the idle lets its fragment's view be built before the list is
        // read.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reviews = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.rvComment);
        // newest first; an anonymous review hides its author; the store's answer is shown
        assertEquals("看评价", text(row(reviews, 0), R.id.btName));
        assertEquals("匿名用户", text(row(reviews, 1), R.id.btName));
        View review = row(reviews, 2);
        assertEquals("豆豆妈", text(review, R.id.btName));
        assertEquals("感谢您的认可，欢迎再来！", text(review, R.id.tvShopCommentContent));
        RecyclerView media = review.findViewById(R.id.rvImg);
        // The first media item of the review is a photo, opened in the image screen at position 0.
        row(media, 0).findViewById(R.id.ivImg).performClick();
        Intent photo = LoginTest.started(store, StoreImgDisplayActivity.class);
        assertEquals(0, photo.getIntExtra("position", -1));
        // Building the image screen from the captured intent checks that it starts with those
        // extras.
        Robolectric.buildActivity(StoreImgDisplayActivity.class, photo).setup();
        row(media, 1).findViewById(R.id.ivImg).performClick();
        Intent video = LoginTest.started(store, VideoPlayerDetailsActivity.class);
        // The second item is a video, whose URL is built from the server's base URL.
        assertEquals(server.baseUrl() + "cdn/seed/reply_video.mp4", video.getStringExtra("videoUrl"));
    }

    @Test
    public void showsTheMerchantsInformationAndLicence() throws Exception {
        TestServer.signIn("13600700109", "看商家");
        StoreDetailsActivity store = storePage(R.id.llYl);
        store.findViewById(R.id.reStoreInfo).performClick();
        BusinessInfoActivity info = open(store, BusinessInfoActivity.class);
        View page = info.getWindow().getDecorView();
        assertEquals("二十四小时宠物急诊、体检与疫苗接种。", text(page, R.id.tvDes));
        assertEquals("2018-09-01", text(page, R.id.tvKysj));
        assertEquals("800㎡", text(page, R.id.tvZdmj));
        // the business licence comes from the merchant's submitted info; its row is shown from the start, so wait for the info itself
        LoginTest.waitFor(() -> LocationTest.field(info, "storeShopInfoBean"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.llYyzz).getVisibility());
        info.findViewById(R.id.llYyzz).performClick();
        Intent licence = LoginTest.started(info, StoreImgDisplayActivity.class);
        // The imgs extra is a serializable list of FileParamsBean, whose first entry is the
        // licence image.
        List<?> imgs = (List<?>) licence.getSerializableExtra("imgs");
        assertEquals(server.baseUrl() + "cdn/seed/bizlicence2.png", ((FileParamsBean) imgs.get(0)).getImageUrl());
    }

    @Test
    public void callsTheStore() throws Exception {
        TestServer.signIn("13600700110", "打电话");
        // The permission is granted up front, so the call tap goes straight to the number dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        StoreDetailsActivity store = storePage(R.id.llJY);
        store.findViewById(R.id.ivCall).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("0571-80000003", text(dialog, R.id.tvPhone01));
        assertEquals("13600700003", text(dialog, R.id.tvPhone02));
        // re02 is the second number of the dialog, and the screen hands it to the dialer.
        dialog.findViewById(R.id.re02).performClick();
        Intent dial = LoginTest.waitFor(() -> shadowOf(store).getNextStartedActivity());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600700003", dial.getDataString());
    }

    @Test
    public void navigationSaysWhenNoMapAppIsInstalled() throws Exception {
        TestServer.signIn("13600700111", "去门店");
        StoreDetailsActivity store = storePage(R.id.llXz);
        store.findViewById(R.id.reAddressInfo).performClick();
        // tvGD and tvBD each pick a map app; with neither installed, each tap only shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGD).performClick();
        assertEquals("您还未安装高德地图", toast());
        store.findViewById(R.id.reAddressInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBD).performClick();
        assertEquals("您还未安装百度地图", toast());
        // with AMap installed, the route to the store is handed to it
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // installPackage makes the package manager report the map app as installed.
        shadowOf(store.getPackageManager()).installPackage(amap);
        Thread.sleep(600); // a second tap within half a second is taken for a repeated tap
        store.findViewById(R.id.reAddressInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGD).performClick();
        Intent route = LoginTest.waitFor(() -> shadowOf(store).getNextStartedActivity());
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The data URI carries the route scheme followed by the store's destination coordinates
        // and name.
        assertTrue(route.getDataString().startsWith("amapuri://route/plan/?dlat=30.753&dlon=120.76&dname="));
    }

    @Test
    public void sharingAStoreNeedsWeChatOrQq() throws Exception {
        TestServer.signIn("13600700112", "分享客");
        StoreDetailsActivity store = storePage(R.id.llXz);
        store.findViewById(R.id.ivShare).performClick();
        // Neither sharing app is installed, so each share target answers with a toast.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tvWeChat).performClick();
        assertEquals("请先安装微信客户端", toast());
        share.findViewById(R.id.tvQQ).performClick();
        assertEquals("请先安装QQ客户端", toast());
    }

    @Test
    public void searchesStoresAndServicesByKeyword() throws Exception {
        TestServer.signIn("13600700113", "搜索客");
        StoreSearchActivity search = searchFromServiceTab(R.id.llSearch);
        // without a keyword the recommended keywords show; searching an empty box is refused
        RecyclerView keyWords = search.findViewById(R.id.rvKeyWord);
        // Three recommended keywords are seeded on the server.
        assertEquals(3, keyWords.getAdapter().getItemCount());
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入搜索内容", toast());
        ((EditText) search.findViewById(R.id.etSearch)).setText("猫咪");
        search.findViewById(R.id.tvSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = search.findViewById(R.id.rvGoods);
        // Two stores match the keyword; the first lists the cat bath among its services.
        LoginTest.waitFor(() -> count(results, 2));
        assertEquals("爪爪宠物生活馆（南湖店）", text(row(results, 0), R.id.tvTitle));
        assertEquals("猫咪洗澡", text(row(row(results, 0).findViewById(R.id.rvPrice), 0), R.id.tvTitle));
        // best rated first
        search.findViewById(R.id.btHp).performClick();
        // btHp reorders the results, and the wait ends when another store heads the list.
        LoginTest.waitFor(() -> rowNow(results, 0) != null && "汪喵寄养中心".equals(text(rowNow(results, 0), R.id.tvTitle)) ? true : null);
    }

    @Test
    public void aFailedSearchLeavesTheLoadingPage() throws Exception {
        TestServer.signIn("13600700120", "搜索失败");
        StoreSearchActivity search = searchFromServiceTab(R.id.llSearch);
        ((EditText) search.findViewById(R.id.etSearch)).setText("猫咪");
        search.findViewById(R.id.tvSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = search.findViewById(R.id.rvGoods);
        LoginTest.waitFor(() -> count(results, 2));
        JsonObject broken = new JsonObject();
        broken.addProperty("status", "1"); // a store without a name: the server fails every search
        synchronized (TestServer.lock()) {
            // The broken record is inserted under the server's lock, so no search reads it
            // half-made.
            server.store.insert("storages", broken);
        }
        // The finally removes the record even if an assertion fails, so later searches succeed
        // again.
        try {
            ((EditText) search.findViewById(R.id.etSearch)).setText("洗澡");
            search.findViewById(R.id.tvSearch).performClick();
            Fragment found = search.getSupportFragmentManager().findFragmentById(R.id.flContent);
            // Reads the fragment's private loadService and its layers map to reach the loading
            // page. The page is visible right after the click, and must be hidden once the failed
            // answer arrives.
            java.util.Map<?, View> pages = LocationTest.field(LocationTest.field(found, "loadService"), "layers");
            View loading = pages.get(com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback.class);
            assertEquals(View.VISIBLE, loading.getVisibility());
            LoginTest.waitFor(() -> loading.getVisibility() == View.VISIBLE ? null : true);
        } finally {
            synchronized (TestServer.lock()) {
                server.store.delete("storages", Store.str(broken, "id"));
            }
        }
    }

    @Test
    public void tracksServiceRefunds() throws Exception {
        TestServer.signIn("13600700116", "跟踪客");
        String no = placeOrder(5, 2);
        paid(no);
        call("GET", "pethouse-mall/orderServerInfo/get_detail?orderNo=" + no, null); // its codes are issued
        // applyReason 5 is the value behind the reason text asserted on the details screen.
        post("pethouse-mall/orderRefundInfo/apply_refund", "{\"orderNo\":\"" + no + "\",\"applyType\":2,\"applyReason\":5,"
                + "\"itemRequests\":[{\"itemId\":\"" + Store.str(items(no).get(0), "id") + "\",\"refundNum\":\"2\"}]}");
        StoreOrderActivity orders = myServiceOrders();
        RecyclerView refunds = orderList(orders, 4);
        View refundRow = row(refunds, 0);
        assertEquals("汪喵寄养中心", text(refundRow, R.id.btName));
        // Two units at ¥50.0 give ¥100.0.
        assertEquals("100.0", text(refundRow, R.id.tvPayMoney));
        assertEquals("申请退款", text(refundRow, R.id.tvStatus));
        row(refundRow.findViewById(R.id.rvGoods), 0).performClick();
        MallRefundDetailActivity details = open(orders, MallRefundDetailActivity.class);
        View screen = details.getWindow().getDecorView();
        LoginTest.waitFor(() -> "提交售后申请成功，等待平台处理".equals(text(screen, R.id.btStatusTitle)) ? true : null);
        assertEquals("¥100.0", text(screen, R.id.tvPrice));
        assertEquals("2", text(screen, R.id.tvNum));
        assertEquals("其它", text(screen, R.id.tvRefundReason));
        // a submitted refund can be withdrawn: its codes can be used again
        details.findViewById(R.id.tvCancel).performClick();
        // Withdrawing sets refundStatus 8, makes both codes usable again (isConsumer 1) and resets
        // the item's refundNum to 0.
        LoginTest.waitFor(() -> "用户撤销申请".equals(text(screen, R.id.btStatusTitle)) ? true : null);
        JsonObject refund = Store.first(server.store.t("refunds"), f -> no.equals(Store.str(f, "orderNo")));
        assertEquals(8, Store.num(refund, "refundStatus"));
        assertEquals(2, Store.eq(Store.eq(server.store.t("consumerCodes"), "orderNo", no), "isConsumer", "1").size());
        assertEquals(0, Store.num(items(no).get(0), "refundNum"));
    }

    @Test
    public void listsStoresNearTheFixNearestFirstPageByPage() throws Exception {
        TestServer.signIn("13600700117", "附近客");
        // A location in another city, where the nearest stores are seeded.
        TestServer.giveFix(31.2000, 121.4500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StoreHomeFragment home = (StoreHomeFragment) ((FragmentPagerAdapter) ((TabPager) main.findViewById(R.id.tabPager)).getAdapter()).getItem(1);
        View tab = home.getView();
        RecyclerView list = tab.findViewById(R.id.rvGoods);
        // The list waits for the city label to change and for the first page, which holds 20
        // stores.
        LoginTest.waitFor(() -> "上海市".equals(text(tab, R.id.tvCity)) ? count(list, 20) : null);
        // the first page holds the 20 nearest stores: the Shanghai ones, nearest first
        assertEquals("萌爪宠物店（上海11号店）", text(row(list, 0), R.id.tvTitle));
        assertEquals("< 500米", text(row(list, 0), R.id.tvDistance));
        // the next page brings the stores farther away
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        ((OnLoadMoreListener) LocationTest.field(refresh, "mLoadMoreListener")).onLoadMore(refresh); // pulled up at the list's end
        // The next page adds the 3 stores farther away, for 23 in all.
        LoginTest.waitFor(() -> count(list, 23));
        row(list, 0).performClick();
        // The nearest store's row opens its page with storageId "111".
        assertEquals("111", LoginTest.started(main, StoreDetailsActivity.class).getStringExtra("storageId"));
        // the community tab's store entry opens the same list on a screen of its own
        main.findViewById(R.id.llArea).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment area = ((FragmentPagerAdapter) ((TabPager) main.findViewById(R.id.tabPager)).getAdapter()).getItem(0);
        // Tab 0's fragment holds the store entry, which opens StoreMainActivity.
        area.getView().findViewById(R.id.llStore).performClick();
        StoreMainActivity stores = open(main, StoreMainActivity.class);
        RecyclerView storeList = stores.findViewById(R.id.rvGoods);
        // The standalone store list also pages 20 at a time, nearest first.
        LoginTest.waitFor(() -> count(storeList, 20));
        assertEquals("萌爪宠物店（上海11号店）", text(row(storeList, 0), R.id.tvTitle));
    }

    // ---------------------------------------------------------------- helpers

    /** The page of the first store that a category shortcut of the service tab finds. */
    static StoreDetailsActivity storePage(int category) throws InterruptedException {
        // The first result of the category search is opened.
        StoreSearchActivity search = searchFromServiceTab(category);
        row(search.findViewById(R.id.rvGoods), 0).performClick();
        StoreDetailsActivity store = open(search, StoreDetailsActivity.class);
        // The store page is ready once its name has arrived from the server.
        LoginTest.waitFor(() -> text(store.getWindow().getDecorView(), R.id.btName).isEmpty() ? null : true);
        return store;
    }

    /** The order is paid outside the app: billing is not rebuilt, so only a test sets this state. */
    void paid(String orderNo) {
        // order() finds the same live record each time, so both properties land on the server's
        // order.
        order(orderNo).addProperty("orderStatus", 2);
        order(orderNo).addProperty("paymentConfirmTime", Store.now());
    }

    /** The store redeems one consumption code of the order (outside the app). */
    void redeem(String orderNo) throws IOException {
        // the server issues the codes of a paid order when it is next read
        call("GET", "pethouse-mall/orderServerInfo/get_detail?orderNo=" + orderNo, null);
        // Only the first code of the order is marked redeemed; with more units, the rest stay
        // usable.
        JsonObject code = Store.eq(server.store.t("consumerCodes"), "orderNo", orderNo).get(0);
        code.addProperty("isConsumer", 2);
        code.addProperty("consumerTime", Store.now());
    }

    List<JsonObject> items(String orderNo) {
        // Item records of the order, each with its num and refundNum.
        return Store.eq(server.store.t("orderItems"), "orderNo", orderNo);
    }

    /** Places a service order through the server's API as the signed-in user; answers its number. */
    String placeOrder(int serverId, int num) throws IOException {
        // The service id goes in as skuId; buyerMobile is fixed in the body, whoever is signed in.
        String body = "{\"orderType\":1,\"source\":1,\"buyerMobile\":\"13600700100\",\"itemRequestList\":[{\"skuId\":\"" + serverId + "\",\"num\":" + num + "}]}";
        JsonObject answer = post("pethouse-mall/orderServerInfo/add", body);
        // The server answers the new order's number inside resultObject.
        return answer.getAsJsonObject("resultObject").get("orderNo").getAsString();
    }

    static JsonObject post(String path, String json) throws IOException {
        return call("POST", path, json);
    }

    /** A call to the server as the signed-in user, answering the envelope. */
    static JsonObject call(String method, String path, String json) throws IOException {
        // The path is appended directly to the pet.server property, so that base must end where
        // paths begin.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pet.server") + path).openConnection();
        c.setRequestMethod(method);
        // The raw token is sent in the authorization header, so calls act as the signed-in user.
        c.setRequestProperty("authorization", SPDataManager.getInstance().getToken());
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // A body is written only for a non-null json; GET calls send none.
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException from getInputStream on an error status, so only
        // successful envelopes are parsed.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    JsonObject order(String orderNo) {
        // The live order record with that number, found through Store.first.
        return Store.first(server.store.t("orders"), o -> orderNo.equals(Store.str(o, "orderNo")));
    }

    /** The Me tab's "到店订单" entry. */
    static StoreOrderActivity myServiceOrders() throws InterruptedException {
        // A fresh MainActivity is built for each visit; tab index 3 is the Me fragment, whose
        // tvServerOrder entry opens the orders screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        Fragment me = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        me.getView().findViewById(R.id.tvServerOrder).performClick();
        return open(main, StoreOrderActivity.class);
    }

    /** The list of tab i of the service orders screen. */
    static RecyclerView orderList(StoreOrderActivity orders, int tab) {
        ViewPager pager = orders.findViewById(R.id.viewPager);
        // Selecting the tab and idling lets its fragment's view exist before rvOrder is looked up.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return f.getView().findViewById(R.id.rvOrder);
    }

    /** True once the list holds n rows. */
    static Boolean count(RecyclerView list, int n) {
        // The answer is null instead of false, so waitFor keeps polling until the count matches.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == n ? true : null;
    }

    /** The service tab of the main screen, then one of its category shortcuts. */
    static StoreSearchActivity searchFromServiceTab(int category) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // llRecord selects the service tab, which is index 1 of the pager, a StoreHomeFragment.
        main.findViewById(R.id.llRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        StoreHomeFragment home = (StoreHomeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        home.getView().findViewById(category).performClick();
        return open(main, StoreSearchActivity.class);
    }

    /** The screen that the given one starts next, built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        // Robolectric records the intent instead of starting the activity, so the next screen is
        // built here from that intent and shown.
        Intent intent = LoginTest.started(from, screen);
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The view of row i of a list, once the list has it. */
    static View row(RecyclerView list, int i) throws InterruptedException {
        return LoginTest.waitFor(() -> rowNow(list, i));
    }

    static View rowNow(RecyclerView list, int i) {
        // A RecyclerView binds rows only during layout, so each call measures it at 1080 pixels
        // wide and at most 4000 high. Rows past that height are never bound, and the method then
        // answers null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** The text of the latest toast (the app shows them through a custom toast view). */
    static String toast() {
        // The idle shows any toast still posted. A toast with a custom view answers its first
        // TextView's text; otherwise it answers the shadow's text, and null when no toast was
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(t.getView());
    }

    /**
     * Depth-first in child order, answering the first TextView found even when its text is empty.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        // A missing id or a view that is not a TextView fails here with an exception, not a false
        // assertion.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
