/*
 * Drives the mall screens under Robolectric against a PetServer started for each test, mixing taps
 * on real activities with direct reads and edits of server.store, the JSON tables the server
 * answers from. Screens are built with open, which records each controller in OPENED so that
 * tearDown can pause, stop and destroy them newest first. States reached outside the app, such as
 * placed, paid, shipped, refused or agreed, are produced either by raw HTTP calls through post and
 * call, which send the app's saved token, or by editing stored JSON rows in place, which the app
 * sees on its next load. Every wait goes through LoginTest.waitFor, since each server answer
 * arrives asynchronously.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.evlatro.store.activity.MallGoodDetailActivity;
import com.evlatro.store.fragment.MallHomeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.sku.widget.ProductSkuDialog;
import android.widget.CheckBox;

import com.evlatro.store.activity.MallCartActivity;
import com.evlatro.store.activity.MallCheckOrderActivity;
import com.evlatro.store.activity.MallOrderActivity;
import com.evlatro.store.activity.LogisticsCodeActivity;
import com.evlatro.store.activity.MallCommentsActivity;
import com.evlatro.store.activity.MallDiscountActivity;
import com.evlatro.store.activity.MallServiceActivity;
import com.cjj.commonlibrary.model.bean.im.IMRecordBean;
import com.cjj.commonlibrary.model.db.DBMessageManager;
import com.evlatro.store.activity.MallGroupActivity;
import com.evlatro.store.activity.MallGroupDetailActivity;
import com.evlatro.store.activity.MallGroupOrderActivity;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.evlatro.store.activity.MallOrderDetailActivity;
import com.evlatro.store.activity.MallRefundActivity;
import com.evlatro.store.activity.MallRefundDetailActivity;
import android.widget.RadioButton;
import com.evlatro.store.activity.MallReplyActivity;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import com.evlatro.store.activity.MallSearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import com.cjj.commonlibrary.utils.video.MediaFile;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall: from the third tab through goods, cart, orders, group buys, refunds and mall chat. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /**
     * The server of the running test; its store is both the data the app loads and the place the
     * tests check what the app wrote.
     */
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** Screens this test opened; closed after it, so that they leave EventBus and the chat socket. */
    private static final List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    static <T extends android.app.Activity> T open(Class<T> screen) {
        // An empty intent, for screens that need no extras.
        return open(screen, new Intent());
    }

    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume until it is visible, so its
        // first server calls are already under way on return.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so that tearDown can destroy the screen even when the test fails before
        // finishing it.
        OPENED.add(c);
        return c.get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first, so that each screen is destroyed before the screen that started it, as a
        // back stack unwinds.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                // Follows the lifecycle order Android uses when a screen is closed.
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself
            }
        }
        // OPENED is static and shared by every test of the class; clearing it keeps the next
        // tearDown from touching controllers that are already destroyed.
        OPENED.clear();
        // Runs the callbacks posted while the screens were being destroyed, before the next test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mall tab of the main screen. */
    static View mallTab(MainActivity main) {
        // reMessage switches the pager to index 2, which the assert below checks is the mall
        // fragment.
        main.findViewById(R.id.reMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(f instanceof MallHomeFragment);
        return f.getView();
    }

    /** Rows of data in a list (not its empty view or footer). */
    static int count(RecyclerView list) {
        // A BaseQuickAdapter's item count also includes header, footer and empty-view rows, so
        // only its data list is counted.
        if (list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        }
        // A list whose adapter is not set yet counts as empty, so waits on count can poll before
        // the first answer without throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void mallHomeShowsCategoriesBrandsAndGoods() throws Exception {
        MainActivity main = open(MainActivity.class);
        View mall = mallTab(main);
        RecyclerView goods = mall.findViewById(R.id.rvGoods);
        // At least five goods and, below, five categories; the two lists load separately, so each
        // has its own wait.
        LoginTest.waitFor(() -> count(goods) >= 5 ? Boolean.TRUE : null);
        LoginTest.waitFor(() -> count(mall.findViewById(R.id.rvType)) >= 5 ? Boolean.TRUE : null);
        // Three brands, an exact count of the brand data.
        assertEquals(3, count(mall.findViewById(R.id.rvBrand)));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.llDiscount).getVisibility());
        // The first laid-out goods row is goods id 1, which must reach the detail screen as the id
        // extra.
        goods.getChildAt(0).performClick();
        Intent toDetail = LoginTest.started(main, MallGoodDetailActivity.class);
        assertEquals("1", toDetail.getStringExtra("id"));
    }

    /** Clicks the row at a position of a list, laying it out there first. */
    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The row at a position of a list, laid out there. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes the list lay out a holder at that position; the idle lets the
        // layout pass run, since findViewHolderForAdapterPosition answers null for a row that is
        // not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the latest toast (a plain one, or the view that blankj's ToastUtils shows). */
    static String toast() {
        // A toast posted by a server callback shows only once the looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast with no custom view carries its text directly.
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        View v = t.getView().findViewById(android.R.id.message);
        // A custom toast view keeps its text in the message TextView; any other view falls back to
        // the text the shadow recorded.
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The showing dialog, latest first, that holds a view of that id; or null. */
    static Dialog dialogWith(int id) {
        // The shadow's list keeps dialogs that have already been dismissed, so each is checked
        // with isShowing, and the scan runs from the end so that a dialog opened over another one
        // is found first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The goods detail of the nest (spu 6, the sixth recommended goods), opened from the mall tab. */
    static MallGoodDetailActivity openNest() throws Exception {
        MainActivity main = open(MainActivity.class);
        View mall = mallTab(main);
        RecyclerView goods = mall.findViewById(R.id.rvGoods);
        // Six rows must be there before index 5 can be laid out and clicked.
        LoginTest.waitFor(() -> count(goods) >= 6 ? Boolean.TRUE : null);
        clickRow(goods, 5);
        Intent toDetail = LoginTest.started(main, MallGoodDetailActivity.class);
        MallGoodDetailActivity detail = open(MallGoodDetailActivity.class, toDetail);
        // tvFare is empty until the detail's answer is applied, so a non-empty value marks the
        // page as loaded.
        LoginTest.waitFor(() -> text(detail, R.id.tvFare).isEmpty() ? null : Boolean.TRUE);
        return detail;
    }

    @Test
    public void searchByCategoryThenKeyword() throws Exception {
        MainActivity main = open(MainActivity.class);
        View mall = mallTab(main);
        RecyclerView types = mall.findViewById(R.id.rvType);
        LoginTest.waitFor(() -> count(types) >= 5 ? Boolean.TRUE : null);
        // Category row 3 is 洗护, which the search screen receives as its starting search word.
        clickRow(types, 3);
        Intent toSearch = LoginTest.started(main, MallSearchActivity.class);
        assertEquals("洗护", toSearch.getStringExtra("search"));
        MallSearchActivity search = open(MallSearchActivity.class, toSearch);
        RecyclerView found = search.findViewById(R.id.rvGoods);
        // Two goods of that category match.
        LoginTest.waitFor(() -> count(found) == 2 ? Boolean.TRUE : null);

        EditText box = search.findViewById(R.id.etSearch);
        box.setText("猫砂");
        // The editor action is what the search box reacts to; typing alone does not start a
        // search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LoginTest.waitFor(() -> count(found) == 1 ? Boolean.TRUE : null);
        clickRow(found, 0);
        // The one match within the category for 猫砂 is goods id 5.
        assertEquals("5", LoginTest.started(search, MallGoodDetailActivity.class).getStringExtra("id"));
        // The search word is also kept in the local search history under mallSearch.
        assertTrue(new SPManager().getString("mallSearch").contains("猫砂"));
        // The server-side query gives the same single result, so the screen's count agrees with
        // the stored goods.
        assertEquals(1, Store.like(Store.eq(server.store.t("spus"), "catName", "洗护"), "猫砂", "name").size());
    }

    @Test
    public void goodsDetailShowsPriceFreightAndServices() throws Exception {
        MallGoodDetailActivity detail = openNest();
        // Price, title, freight, origin, services and the spec code all come from the stored row
        // of spu 6.
        assertEquals("¥89.00", text(detail, R.id.tvNowPrice));
        assertTrue(text(detail, R.id.btTitle).contains("宠物保暖窝"));
        assertEquals("包邮", text(detail, R.id.tvFare));
        assertEquals("浙江省嘉兴市(配仓调货)", text(detail, R.id.tvPosition));
        assertEquals("七天无理由退货 · 正品保障", text(detail, R.id.tvService));
        assertTrue(text(detail, R.id.tvData).contains("NEST-01"));
    }

    @Test
    public void readGoodsReviews() throws Exception {
        int held = Store.eq(server.store.t("goodsReplies"), "spuId", "6").size(); // the two seeded, and any that another test wrote
        MallGoodDetailActivity detail = openNest();
        // The reply count label must already include every stored reply of spu 6 before the list
        // is opened.
        LoginTest.waitFor(() -> text(detail, R.id.btReplyNum).contains(String.valueOf(held)) ? Boolean.TRUE : null);
        detail.findViewById(R.id.llReply).performClick();
        Intent toReplies = LoginTest.started(detail, MallReplyActivity.class);
        MallReplyActivity replies = open(MallReplyActivity.class, toReplies);
        // waitFor returns the list as soon as the reply screen's layout has it.
        RecyclerView list = LoginTest.waitFor(() -> replies.findViewById(R.id.rvComment));
        // The reply list shows exactly as many rows as the store holds.
        LoginTest.waitFor(() -> count(list) == held ? Boolean.TRUE : null);
        // Reading replies writes none.
        assertEquals(held, Store.eq(server.store.t("goodsReplies"), "spuId", "6").size());
    }

    @Test
    public void shareGoodsNeedsWeChat() throws Exception {
        MallGoodDetailActivity detail = openNest();
        detail.findViewById(R.id.ivShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share sheet is the latest dialog the detail opened.
        assertTrue(share.isShowing());
        share.findViewById(R.id.tvWeChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test environment has no WeChat installed, so choosing it ends in the 请先安装微信客户端 toast
        // instead of a share.
        assertEquals("请先安装微信客户端", toast());
    }

    @Test
    public void claimGoodsCoupon() throws Exception {
        // Claiming needs a signed-in user to own the coupon.
        JsonObject user = TestServer.signIn("13600800006", "领券人");
        MallGoodDetailActivity detail = openNest();
        // The coupon entry becomes visible only once the coupons for this goods have loaded.
        LoginTest.waitFor(() -> detail.findViewById(R.id.llCoupon).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        detail.findViewById(R.id.llCoupon).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView rows = coupons.findViewById(R.id.rvData);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog offers two coupons for the nest.
        assertEquals(2, count(rows));
        Thread.sleep(500); // taps closer than 500 ms are taken for one
        // tvPick of the first row claims coupon 1.
        row(rows, 0).findViewById(R.id.tvPick).performClick();
        LoginTest.waitFor(() -> "领券成功".equals(toast()) ? Boolean.TRUE : null);
        // The claim is stored as a user coupon linking this user's id to coupon id 1, with the
        // coupon's name copied into it.
        JsonObject mine = Store.first(server.store.t("userCoupons"), c -> Store.str(user, "id").equals(Store.str(c, "userId")) && "1".equals(Store.str(c, "couponId")));
        assertEquals("窝垫满100减15", Store.str(mine, "couponName"));
    }

    @Test
    public void newUserCouponOnce() throws Exception {
        // A user with no coupons, who should get the new-user gift once.
        JsonObject user = TestServer.signIn("13600800007", "新人");
        MainActivity main = open(MainActivity.class);
        mallTab(main);
        String me = Store.str(user, "id");
        // Opening the mall tab gives this user exactly two coupons.
        LoginTest.waitFor(() -> Store.eq(server.store.t("userCoupons"), "userId", me).size() == 2 ? Boolean.TRUE : null);
        // The gift dialog is found by its ivCheck view, since other dialogs may also have been
        // shown.
        Dialog given = LoginTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ivCheck) != null ? ShadowDialog.getLatestDialog() : null);
        assertTrue(given.isShowing());
        given.findViewById(R.id.ivClose).performClick();
        // Leaving for the community tab and coming back to the mall tab reloads it, which must not
        // grant the gift again.
        main.findViewById(R.id.llArea).performClick();
        mallTab(main);
        shadowOf(Looper.getMainLooper()).idle();
        // Still two coupons after the second visit.
        assertEquals(2, Store.eq(server.store.t("userCoupons"), "userId", me).size());
    }

    @Test
    public void addToCartWithSpecAndQuantity() throws Exception {
        // A signed-in buyer, so the cart row can be found by buyerId.
        JsonObject user = TestServer.signIn("13600800008", "加购人");
        MallGoodDetailActivity detail = openNest();
        detail.findViewById(R.id.btAddCart).performClick();
        ProductSkuDialog sku = (ProductSkuDialog) ShadowDialog.getLatestDialog();
        // Submitting before a spec is picked is refused with 请选择规格.
        sku.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择规格", toast());
        // The spec list's first child holds the spec groups; its second child is the group of
        // sizes.
        ViewGroup specs = (ViewGroup) ((ViewGroup) sku.findViewById(R.id.scroll_sku_list)).getChildAt(0);
        ViewGroup sizes = (ViewGroup) specs.getChildAt(1);
        // The second size selects sku 62, whose selling price the dialog then shows as 119.00.
        sizes.getChildAt(1).performClick();
        assertEquals("119.00", ((TextView) sku.findViewById(R.id.tv_sku_selling_price)).getText().toString());
        View plus = sku.findViewById(R.id.btn_sku_quantity_plus);
        // After one tap the quantity reads 2 and the plus button is disabled, so the dialog allows
        // no more than 2 here.
        plus.performClick();
        assertEquals(false, plus.isEnabled());
        assertEquals("2", ((EditText) sku.findViewById(R.id.et_sku_quantity_input)).getText().toString());
        sku.findViewById(R.id.btn_submit).performClick();
        LoginTest.waitFor(() -> "加入购物车成功".equals(toast()) ? Boolean.TRUE : null);
        // The stored cart row must be sku 62 with quantity 2, exactly what the dialog showed.
        JsonObject row = Store.first(server.store.t("cartItems"), c -> Store.str(user, "id").equals(Store.str(c, "buyerId")));
        assertEquals("62", Store.str(row, "skuId"));
        assertEquals(2, Store.num(row, "num"));
        // The detail's cart badge follows the stored quantity of 2.
        LoginTest.waitFor(() -> "2".equals(text(detail, R.id.tvCartNum)) ? Boolean.TRUE : null);
    }

    /** A cart row put in the server's store, as adding to the cart leaves it. */
    JsonObject inCart(JsonObject user, String skuId, int num) {
        // The row is inserted straight into the server's store, skipping the app, and the stored
        // object is returned; later reads of it, as in the cart test, show the server's own
        // updates to that row.
        JsonObject row = new JsonObject();
        row.addProperty("buyerId", Store.str(user, "id"));
        row.addProperty("skuId", skuId);
        row.addProperty("num", num);
        // orderType 2 is the same type that ordinary orders use in placed.
        row.addProperty("orderType", 2);
        return server.store.insert("cartItems", row);
    }

    /** A delivery address of the user, as the address screens (pet part) keep it. */
    JsonObject address(JsonObject user) {
        // A delivery address written straight to the store for the given user.
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.str(user, "id"));
        a.addProperty("name", "张三");
        a.addProperty("mobile", Store.str(user, "mobile"));
        a.addProperty("province", "浙江省");
        a.addProperty("city", "嘉兴市");
        a.addProperty("county", "南湖区");
        a.addProperty("addressDetail", "文昌路1号");
        // isDefault 1 marks it as the default, which checkout then shows without the user picking
        // one.
        a.addProperty("isDefault", 1);
        return server.store.insert("addresses", a);
    }

    static void tap(View v) {
        // The click happens while the view reports isPressed(), as a finger's tap would, and the
        // pressed state is cleared afterwards.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    @Test
    public void cartQuantitiesSelectDeleteAndTotal() throws Exception {
        JsonObject user = TestServer.signIn("13600800009", "购物车");
        // Snack sku 2 costs 39.90 and nest sku 61 costs 89.00, so the two rows, one snack and two
        // nests, total 3 items and 217.90.
        JsonObject snack = inCart(user, "2", 1);
        JsonObject nest = inCart(user, "61", 2);
        MainActivity main = open(MainActivity.class);
        View mall = mallTab(main);
        // The mall tab's cart badge counts items, 1 + 2 = 3, not rows.
        LoginTest.waitFor(() -> "3".equals(((TextView) mall.findViewById(R.id.tvCartNum)).getText().toString()) ? Boolean.TRUE : null);
        mall.findViewById(R.id.rlCart).performClick();
        MallCartActivity cart = open(MallCartActivity.class, LoginTest.started(main, MallCartActivity.class));
        RecyclerView rows = cart.findViewById(R.id.rvCart);
        LoginTest.waitFor(() -> count(rows) == 2 ? Boolean.TRUE : null);
        // Checking all selects both rows, so the total is 39.90 + 2 × 89.00 = 217.90.
        tap(cart.findViewById(R.id.cbAllChoose));
        assertEquals("217.90", text(cart, R.id.tvPrice));
        // Row 1 is the snack row; one more snack gives 217.90 + 39.90 = 257.80.
        row(rows, 1).findViewById(R.id.btn_sku_quantity_plus).performClick();
        LoginTest.waitFor(() -> "257.80".equals(text(cart, R.id.tvPrice)) ? Boolean.TRUE : null);
        // The plus tap is written through to the server, so the stored snack row now holds 2.
        assertEquals(2, Store.num(snack, "num"));

        // tvRightText switches the cart into edit mode, which shows the delete button.
        cart.findViewById(R.id.tvRightText).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btDelete).getVisibility());
        // A second tap on select-all clears every check, so delete with nothing chosen gives
        // 还未选择商品.
        tap(cart.findViewById(R.id.cbAllChoose));
        cart.findViewById(R.id.btDelete).performClick();
        assertEquals("还未选择商品", toast());
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the nest row; checking only it and deleting must remove just that row.
        tap(row(rows, 0).findViewById(R.id.cbChoose));
        cart.findViewById(R.id.btDelete).performClick();
        LoginTest.waitFor(() -> count(rows) == 1 ? Boolean.TRUE : null);
        // The nest row is gone from the server, while the snack row, the same object as before, is
        // still stored.
        assertEquals(null, server.store.byId("cartItems", Store.str(nest, "id")));
        assertTrue(server.store.t("cartItems").contains(snack));
    }

    /** Checkout of one S nest bought from its detail page ("立即购买"). */
    static MallCheckOrderActivity buyNest() throws Exception {
        // Buy-now from the detail opens the same spec dialog as adding to the cart.
        MallGoodDetailActivity detail = openNest();
        detail.findViewById(R.id.btOk).performClick();
        ProductSkuDialog sku = (ProductSkuDialog) ShadowDialog.getLatestDialog();
        ViewGroup specs = (ViewGroup) ((ViewGroup) sku.findViewById(R.id.scroll_sku_list)).getChildAt(0);
        ((ViewGroup) specs.getChildAt(1)).getChildAt(0).performClick();
        // The first size is S, sku 61 at 89.00; submitting goes straight to checkout instead of
        // the cart.
        sku.findViewById(R.id.btn_submit).performClick();
        Intent toCheckout = LoginTest.started(detail, MallCheckOrderActivity.class);
        return open(MallCheckOrderActivity.class, toCheckout);
    }

    @Test
    public void checkoutWithAddressAndCoupon() throws Exception {
        JsonObject user = TestServer.signIn("13600800010", "下单人");
        // Stock of sku 61 before ordering, to check that placing the order takes one.
        int stock = Store.num(server.store.byId("skus", "61"), "stock");
        MallCheckOrderActivity noAddress = buyNest();
        shadowOf(Looper.getMainLooper()).idle();
        noAddress.findViewById(R.id.btPay).performClick();
        // With no address stored, pay is refused with 请添加收货地址.
        assertEquals("请添加收货地址", toast());

        address(user);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userId", Store.str(user, "id"));
        coupon.addProperty("couponId", "2");
        coupon.addProperty("couponName", "全场满50减5");
        // Amounts are in cents: a face value of 500 takes 5 off, and the minimum of 5000 needs
        // 50.00, which one nest at 89.00 meets.
        coupon.addProperty("faceValue", 500);
        coupon.addProperty("minPrice", 5000);
        coupon.addProperty("businessType", 3);
        coupon.addProperty("status", 1);
        server.store.insert("userCoupons", coupon);
        // Reopened with the same intent, so the new screen loads the address and coupon just
        // inserted.
        MallCheckOrderActivity checkout = open(MallCheckOrderActivity.class, noAddress.getIntent());
        // Before a coupon is picked the pay price is the full 89.0.
        LoginTest.waitFor(() -> "选择优惠券".equals(text(checkout, R.id.tvCoupon)) && "¥89.0".equals(text(checkout, R.id.tvPayPrice)) ? Boolean.TRUE : null);
        assertEquals("张三 13600800010", text(checkout, R.id.btTitle));
        checkout.findViewById(R.id.tvCoupon).performClick();
        RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.rvData);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the only coupon row takes 89.0 − 5 = 84.0.
        row(coupons, 0).performClick();
        LoginTest.waitFor(() -> "¥84.0".equals(text(checkout, R.id.tvPayPrice)) ? Boolean.TRUE : null);
        ((EditText) checkout.findViewById(R.id.etNote)).setText("请尽快发货");
        checkout.findViewById(R.id.btPay).performClick();
        // The pay dialog opens once the order exists, so the stored order can be checked while it
        // shows.
        Dialog pay = LoginTest.waitFor(() -> dialogWith(R.id.btDialogOk));
        assertEquals("¥84.0", ((TextView) pay.findViewById(R.id.btRealPrice)).getText().toString());

        JsonObject order = Store.first(server.store.t("mallOrders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId")));
        JsonObject info = order.getAsJsonObject("serverInfo");
        // Status 1 is unpaid; the order keeps the discounted 84.00 and the buyer's note.
        assertEquals(1, Store.num(info, "orderStatus"));
        assertEquals("84.00", Store.str(info.getAsJsonObject("paymentPrice"), "amount"));
        assertEquals("请尽快发货", Store.str(info, "buyerRemark"));
        // The coupon turns to status 2 once the order is placed, before any payment.
        assertEquals(2, Store.num(coupon, "status"));
        // Stock is taken when the order is placed, not when it is paid.
        assertEquals(stock - 1, Store.num(server.store.byId("skus", "61"), "stock"));
        pay.findViewById(R.id.ivClose).performClick();
        // Closing the pay dialog without paying leads to the order list.
        LoginTest.started(checkout, MallOrderActivity.class);
    }

    @Test
    public void payAnswersUnpaidAndOrderStaysUnpaid() throws Exception {
        JsonObject user = TestServer.signIn("13600800011", "付款人");
        address(user);
        MallCheckOrderActivity checkout = buyNest();
        // A non-empty pay price means checkout has loaded its amount, so pay can be tapped.
        LoginTest.waitFor(() -> text(checkout, R.id.tvPayPrice).isEmpty() ? null : Boolean.TRUE);
        checkout.findViewById(R.id.btPay).performClick();
        Dialog pay = LoginTest.waitFor(() -> dialogWith(R.id.btDialogOk));
        // reAliPay picks that pay option before the dialog's confirm.
        pay.findViewById(R.id.reAliPay).performClick();
        pay.findViewById(R.id.btDialogOk).performClick();
        // The server answers the payment as not paid, and the app shows 支付失败.
        LoginTest.waitFor(() -> "支付失败".equals(toast()) ? Boolean.TRUE : null);
        JsonObject order = Store.first(server.store.t("mallOrders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId")));
        String no = Store.str(order.getAsJsonObject("serverInfo"), "orderNo");
        JsonObject asked = Store.first(server.store.t("payRequests"), p -> no.equals(Store.str(p, "bizOrderNo")));
        // The server's record of the request names pay method 4 for the option chosen.
        assertEquals("4", Store.str(asked, "payMethod"));
        // A failed payment leaves the order unpaid, at status 1.
        assertEquals(1, Store.num(order.getAsJsonObject("serverInfo"), "orderStatus"));
    }

    /** A call to the server as the signed-in user, the way the app's Retrofit calls go (JSON body); answers resultObject. */
    JsonObject post(String path, String body) throws Exception {
        JsonObject answer = call(path, body);
        // The whole answer is the assert's message, so a refused call shows the server's reason.
        assertEquals(answer.toString(), "success", answer.get("resultCode").getAsString());
        return answer.getAsJsonObject("resultObject");
    }

    /** The whole answer (resultCode, message, resultObject) of a call as the signed-in user. */
    JsonObject call(String path, String body) throws Exception {
        // Calls the server directly, skipping the screens, to build states such as a placed order
        // or a refund.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The token the app saved at sign-in, so the call acts as the same user the screens show.
        c.setRequestProperty("authorization", SPDataManager.getInstance().getToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The body is parsed from the answer stream whether the call was accepted or refused; the
        // rule tests read message from refused answers.
        return JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** An order the signed-in user places (as checkout does); answers the stored order. */
    JsonObject placed(JsonObject user, String skuId, int num) throws Exception {
        // Each call also stores a new address for the user, and the order is sent the way checkout
        // sends it: orderType 2 with one item line.
        String no = post("pethouse-mall/orderServerInfo/add", "{\"userAddressId\":\"" + Store.str(address(user), "id")
                + "\",\"orderType\":2,\"source\":1,\"itemRequestList\":[{\"skuId\":\"" + skuId + "\",\"num\":" + num + "}]}")
                .get("orderNo").getAsString();
        // The answer names only the order number; the stored order is fetched by it so tests can
        // edit it in place.
        return Store.first(server.store.t("mallOrders"), o -> no.equals(Store.str(o.getAsJsonObject("serverInfo"), "orderNo")));
    }

    /** A refund the user applied for (as applyForRefund does) on the first item of an order; answers the stored refund. */
    JsonObject refunding(JsonObject order) throws Exception {
        // Only the first item of the order is refunded, one piece of it.
        JsonObject it = order.getAsJsonArray("serverItemVos").get(0).getAsJsonObject();
        // applyType 2 with applyReason 4, the reason the screens show as 质量问题.
        String no = post("pethouse-mall/orderRefundInfo/apply_refund", "{\"applyType\":2,\"applyReason\":4,\"orderNo\":\""
                + Store.str(info(order), "orderNo") + "\",\"itemRequests\":[{\"itemId\":\"" + Store.str(it, "id") + "\",\"refundNum\":\"1\"}]}")
                .getAsJsonArray("refundItems").get(0).getAsJsonObject().get("refundNo").getAsString();
        // The refund is found by the refund number the server answered for its first refund item.
        return Store.first(server.store.t("mallRefunds"), x -> no.equals(Store.str(x.getAsJsonObject("refundInfo"), "refundNo")));
    }

    static JsonObject info(JsonObject order) {
        return order.getAsJsonObject("serverInfo");
    }

    /** Payment and shipping happen outside the app: the order is paid, then shipped. */
    static void shipped(JsonObject order) {
        // Status 3 is shipped; both times are set to now, and the carrier and waybill are what the
        // detail screen shows together.
        info(order).addProperty("orderStatus", 3);
        info(order).addProperty("paymentConfirmTime", Store.now());
        info(order).addProperty("deliverTime", Store.now());
        info(order).addProperty("logisticsName", "顺丰速运");
        info(order).addProperty("waybill", "SF1000200030");
    }

    /** My mall orders, from the Me tab's "商品订单". */
    static MallOrderActivity myOrders() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The Me tab's entry grid: row 1 holds a nested list whose first item opens the mall
        // orders.
        main.findViewById(R.id.llMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        View me = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        RecyclerView enter = me.findViewById(R.id.rvEnter);
        clickRow(row(enter, 1).findViewById(R.id.rvItem), 0);
        return open(MallOrderActivity.class, LoginTest.started(main, MallOrderActivity.class));
    }

    /** The list of a tab of my orders. */
    static RecyclerView orderTab(MallOrderActivity orders, int tab) {
        androidx.viewpager.widget.ViewPager pager = orders.findViewById(R.id.viewPager);
        // Selecting the page and idling makes the pager attach that fragment and create its view.
        // By the statuses the tests use, tab 0 lists all orders, 1 to pay, 2 to ship, 3 to
        // receive, 4 to review and 5 refunds.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(tab < 4 ? R.id.rvOrder : R.id.rvOrder);
    }

    @Test
    public void myOrdersByStatusAndDetails() throws Exception {
        JsonObject user = TestServer.signIn("13600800015", "看订单");
        // Two orders of the same user, one left unpaid and one moved to shipped.
        JsonObject unpaid = placed(user, "3", 1);
        JsonObject sent = placed(user, "4", 2);
        shipped(sent);
        MallOrderActivity orders = myOrders();
        RecyclerView all = orderTab(orders, 0);
        LoginTest.waitFor(() -> count(all) == 2 ? Boolean.TRUE : null);
        // In the all tab the shipped order is row 0 and the unpaid one row 1.
        assertEquals("待收货", ((TextView) row(all, 0).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("待支付", ((TextView) row(all, 1).findViewById(R.id.tvStatus)).getText().toString());
        RecyclerView toPay = orderTab(orders, 1);
        LoginTest.waitFor(() -> count(toPay) == 1 ? Boolean.TRUE : null);
        RecyclerView toReceive = orderTab(orders, 3);
        LoginTest.waitFor(() -> count(toReceive) == 1 ? Boolean.TRUE : null);

        clickRow(toReceive, 0);
        Intent toDetail = LoginTest.started(orders, MallOrderDetailActivity.class);
        // The detail screen receives the order number as its id extra.
        assertEquals(Store.str(info(sent), "orderNo"), toDetail.getStringExtra("id"));
        MallOrderDetailActivity detail = open(MallOrderDetailActivity.class, toDetail);
        LoginTest.waitFor(() -> "已发货".equals(text(detail, R.id.tvTitle)) ? Boolean.TRUE : null);
        // The carrier and the waybill that shipped() stored, joined by a space.
        assertEquals("顺丰速运 SF1000200030", text(detail, R.id.tvExpress));
        // Opening the lists changed nothing on the unpaid order.
        assertEquals(1, Store.num(info(unpaid), "orderStatus"));
    }

    @Test
    public void cancelUnpaidOrder() throws Exception {
        JsonObject user = TestServer.signIn("13600800016", "取消人");
        // Placing two of sku 3 takes 2 from its stock, and cancelling must give them back.
        int stock = Store.num(server.store.byId("skus", "3"), "stock");
        JsonObject order = placed(user, "3", 2);
        assertEquals(stock - 2, Store.num(server.store.byId("skus", "3"), "stock"));
        MallOrderActivity orders = myOrders();
        RecyclerView toPay = orderTab(orders, 1);
        LoginTest.waitFor(() -> count(toPay) == 1 ? Boolean.TRUE : null);
        View cancel = row(toPay, 0).findViewById(R.id.btGrey);
        assertEquals("取消订单", ((TextView) cancel).getText().toString());
        cancel.performClick();
        // The cancelled order leaves the to-pay tab.
        LoginTest.waitFor(() -> count(toPay) == 0 ? Boolean.TRUE : null);
        // Status 18 is cancelled, and the stock is back to the value before the order.
        assertEquals(18, Store.num(info(order), "orderStatus"));
        assertEquals(stock, Store.num(server.store.byId("skus", "3"), "stock"));
        RecyclerView all = orderTab(orders, 0);
        // In the all tab the same order now reads 已取消.
        LoginTest.waitFor(() -> count(all) == 1 && "已取消".equals(((TextView) row(all, 0).findViewById(R.id.tvStatus)).getText().toString()) ? Boolean.TRUE : null);
    }

    @Test
    public void confirmReceipt() throws Exception {
        JsonObject user = TestServer.signIn("13600800017", "收货人");
        JsonObject order = placed(user, "4", 1);
        shipped(order);
        MallOrderActivity orders = myOrders();
        RecyclerView toReceive = orderTab(orders, 3);
        LoginTest.waitFor(() -> count(toReceive) == 1 ? Boolean.TRUE : null);
        View confirm = row(toReceive, 0).findViewById(R.id.btYellow);
        assertEquals("确认收货", ((TextView) confirm).getText().toString());
        // The yellow button of a shipped order confirms receipt.
        confirm.performClick();
        LoginTest.waitFor(() -> "确认收货成功".equals(toast()) ? Boolean.TRUE : null);
        // Status 4 is received, and the server stamps an end time.
        assertEquals(4, Store.num(info(order), "orderStatus"));
        assertTrue(Store.str(info(order), "endTime") != null);
    }

    @Test
    public void reviewReceivedGoods() throws Exception {
        JsonObject user = TestServer.signIn("13600800018", "评价人");
        JsonObject order = placed(user, "61", 1);
        shipped(order);
        // Status 4 puts the order under the to-review tab.
        info(order).addProperty("orderStatus", 4);
        MallOrderActivity orders = myOrders();
        RecyclerView toReview = orderTab(orders, 4);
        LoginTest.waitFor(() -> count(toReview) == 1 ? Boolean.TRUE : null);
        row(row(toReview, 0).findViewById(R.id.rvGoods), 0).findViewById(R.id.tvEvaluate).performClick();
        MallCommentsActivity write = open(MallCommentsActivity.class, LoginTest.started(orders, MallCommentsActivity.class));
        // Submitting with no text is refused with 请输入评价内容, before any server call.
        write.findViewById(R.id.btOk).performClick();
        assertEquals("请输入评价内容", toast());
        ((android.widget.RatingBar) write.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) write.findViewById(R.id.etContent)).setText("很暖和，狗狗天天睡");
        write.findViewById(R.id.btOk).performClick();
        LoginTest.waitFor(() -> "评论成功".equals(toast()) ? Boolean.TRUE : null);
        JsonObject item = order.getAsJsonArray("serverItemVos").get(0).getAsJsonObject();
        // The review is stored against the order item's id, with its text and four stars.
        JsonObject kept = Store.first(server.store.t("goodsReplies"), x -> Store.str(item, "id").equals(Store.str(x, "itemId")));
        assertEquals("很暖和，狗狗天天睡", Store.str(kept, "content"));
        assertEquals(4, Store.num(kept, "star"));
        // The order item's evaluationFlag turns to 2 once reviewed.
        assertEquals(2, Store.num(item, "evaluationFlag"));
    }

    /** A failed load of my orders ends its spinner, and the next load-more asks for the page not shown yet. */
    @Test
    public void failedOrderLoadsEndTheirSpinner() throws Exception {
        JsonObject user = TestServer.signIn("13600800023", "加载失败");
        JsonObject order = placed(user, "61", 1);
        shipped(order);
        info(order).addProperty("orderStatus", 4);
        synchronized (TestServer.lock()) {
            for (int i = 0; i < 20; i++) server.store.t("mallOrders").add(order.deepCopy()); // 21 to review: a page and one more
        }
        MallOrderActivity orders = myOrders();
        RecyclerView toReview = orderTab(orders, 4);
        // 20 of the 21 rows show, so one page holds 20.
        LoginTest.waitFor(() -> count(toReview) == 20 ? Boolean.TRUE : null);
        SmartRefreshLayout reviews = ((View) toReview.getParent()).findViewById(R.id.refreshLayout);
        JsonObject kept;
        synchronized (TestServer.lock()) {
            // The real serverInfo is kept under the lock, so it can be put back exactly.
            kept = info(order);
            order.addProperty("serverInfo", "broken"); // the server now fails this user's order lists
        }
        try {
            // A load-more and a refresh that both fail must each end their spinner.
            pulled(reviews, RefreshState.Loading);
            RecyclerView all = orderTab(orders, 0);
            pulled(((View) all.getParent()).findViewById(R.id.refreshLayout), RefreshState.Refreshing);
        } finally {
            synchronized (TestServer.lock()) {
                // Restored in finally so later tests never see the broken order.
                order.add("serverInfo", kept);
            }
        }
        // Back on the review tab, a load-more after the failure must fetch the second page, which
        // adds the 21st row; had the failed load advanced the page, the count would stay at 20.
        orderTab(orders, 4);
        pulled(reviews, RefreshState.Loading);
        LoginTest.waitFor(() -> count(toReview) == 21 ? Boolean.TRUE : null);
    }

    /** A list pulled down (Refreshing) or up (Loading): its spinner shows and it loads; waits until the spinner ends. */
    static void pulled(SmartRefreshLayout layout, RefreshState spinning) throws Exception {
        // the header's and footer's animations don't run here: the state is set as the end of a pull sets it
        java.lang.reflect.Field state = SmartRefreshLayout.class.getDeclaredField("mState");
        // The state is set through the private field, since the pull gesture and its animations
        // cannot run here.
        state.setAccessible(true);
        state.set(layout, spinning);
        // The listener is called directly, as the layout would call it when the pull ends.
        if (spinning == RefreshState.Loading) {
            ((OnLoadMoreListener) LocationTest.field(layout, "mLoadMoreListener")).onLoadMore(layout);
        } else {
            ((OnRefreshListener) LocationTest.field(layout, "mRefreshListener")).onRefresh(layout);
        }
        // Up to 200 rounds, each advancing the looper by 100 ms and sleeping 25 ms so server
        // answers can arrive.
        for (int i = 0; i < 200 && layout.getState() == spinning; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // The layout left the state it was given, so the load's end, success or failure, finished
        // the spinner.
        assertTrue("the spinner still shows", layout.getState() != spinning);
    }

    /** The refund form of the one order to ship, opened from its details' item. */
    MallRefundActivity refundForm() throws Exception {
        MallOrderActivity orders = myOrders();
        RecyclerView toShip = orderTab(orders, 2);
        // Exactly one order must be in the to-ship tab, so the test that calls this sets one order
        // to status 2.
        LoginTest.waitFor(() -> count(toShip) == 1 ? Boolean.TRUE : null);
        clickRow(toShip, 0);
        MallOrderDetailActivity detail = open(MallOrderDetailActivity.class, LoginTest.started(orders, MallOrderDetailActivity.class));
        RecyclerView items = LoginTest.waitFor(() -> count(detail.findViewById(R.id.rvItem)) == 1 ? (RecyclerView) detail.findViewById(R.id.rvItem) : null);
        // The refund entry sits on the item row of the order detail, not on the order list.
        row(items, 0).findViewById(R.id.tvRefund).performClick();
        MallRefundActivity apply = open(MallRefundActivity.class, LoginTest.started(detail, MallRefundActivity.class));
        return apply;
    }

    @Test
    public void applyForRefund() throws Exception {
        JsonObject user = TestServer.signIn("13600800019", "退款人");
        JsonObject order = placed(user, "2", 2);
        // Status 2 puts the order in the to-ship tab that refundForm opens.
        info(order).addProperty("orderStatus", 2);
        MallRefundActivity apply = refundForm();
        // Two of sku 2 at 39.90 each make 79.8 to refund.
        LoginTest.waitFor(() -> "¥79.8".equals(text(apply, R.id.tvRefundMoney)) ? Boolean.TRUE : null);
        apply.findViewById(R.id.tvRefund).performClick();
        // Applying with no reason is refused with 请选择退款理由.
        assertEquals("请选择退款理由", toast());
        apply.findViewById(R.id.llReason).performClick();
        ((RadioButton) dialogWith(R.id.rgReason).findViewById(R.id.rbReason4)).setChecked(true);
        // Reason 4 reads 质量问题 on the form.
        assertEquals("质量问题", text(apply, R.id.tvReason));
        ((EditText) apply.findViewById(R.id.etNote)).setText("包装破损");
        apply.findViewById(R.id.tvRefund).performClick();
        // After applying, the app opens the refund detail with the refund number as its id extra.
        Intent toTrack = LoginTest.started(apply, MallRefundDetailActivity.class);
        JsonObject refund = Store.first(server.store.t("mallRefunds"), x -> Store.str(user, "id").equals(Store.str(x, "buyerId")));
        assertEquals(Store.str(refund.getAsJsonObject("refundInfo"), "refundNo"), toTrack.getStringExtra("id"));
        assertEquals(4, Store.num(refund.getAsJsonObject("refundInfo"), "applyReason"));
        assertEquals("79.80", Store.str(refund.getAsJsonObject("refundInfo").getAsJsonObject("totalPrice"), "amount"));
        // The order is marked with returnFlag 1 while a refund is open.
        assertEquals(1, Store.num(info(order), "returnFlag"));
    }

    @Test
    public void trackCancelAndReapplyRefund() throws Exception {
        JsonObject user = TestServer.signIn("13600800020", "撤销人");
        JsonObject order = placed(user, "3", 1);
        shipped(order);
        // A shipped order with one open refund, made by a direct call.
        JsonObject refund = refunding(order);
        MallOrderActivity orders = myOrders();
        RecyclerView refunds = orderTab(orders, 5);
        LoginTest.waitFor(() -> count(refunds) == 1 ? Boolean.TRUE : null);
        // The grey button of a refund row opens its detail.
        row(refunds, 0).findViewById(R.id.btGrey).performClick();
        MallRefundDetailActivity track = open(MallRefundDetailActivity.class, LoginTest.started(orders, MallRefundDetailActivity.class));
        // A new refund reads as submitted and waiting for the platform, with reason 4 shown as
        // 质量问题.
        LoginTest.waitFor(() -> "提交售后申请成功，等待平台处理".equals(text(track, R.id.btStatusTitle)) ? Boolean.TRUE : null);
        assertEquals("质量问题", text(track, R.id.tvRefundReason));
        track.findViewById(R.id.tvCancel).performClick();
        LoginTest.waitFor(() -> "撤销退款成功".equals(toast()) ? Boolean.TRUE : null);
        // Cancelling sets refundStatus 8 and clears the order's returnFlag back to 0.
        assertEquals(8, Store.num(refund.getAsJsonObject("refundInfo"), "refundStatus"));
        assertEquals(0, Store.num(info(order), "returnFlag"));
        // the user's own cancel reads as cancelled, with nothing to apply again for
        LoginTest.waitFor(() -> "用户撤销申请".equals(text(track, R.id.btStatusTitle)) ? Boolean.TRUE : null);
        // With nothing to apply for again, the bottom bar is hidden.
        assertEquals(View.GONE, track.findViewById(R.id.llBottom).getVisibility());
        // a second application, which the platform refuses outside the app: the screen offers to apply again
        JsonObject refused = refunding(order);
        // The same status 8 as a user cancel; only the REFUSE record placed first in the action
        // records makes it read as a refusal.
        refused.getAsJsonObject("refundInfo").addProperty("refundStatus", 8);
        JsonObject why = new JsonObject();
        why.addProperty("actionType", "REFUSE");
        why.addProperty("detail", "商品已拆封，不支持退货");
        JsonArray records = new JsonArray();
        records.add(why);
        records.addAll(refused.getAsJsonArray("actionRecords"));
        refused.add("actionRecords", records);
        MallOrderActivity again = myOrders();
        RecyclerView both = orderTab(again, 5);
        // Both refunds are listed; row 0 is the newer, refused one.
        LoginTest.waitFor(() -> count(both) == 2 ? Boolean.TRUE : null);
        row(both, 0).findViewById(R.id.btGrey).performClick();
        MallRefundDetailActivity refusal = open(MallRefundDetailActivity.class, LoginTest.started(again, MallRefundDetailActivity.class));
        LoginTest.waitFor(() -> "拒绝退款".equals(text(refusal, R.id.btStatusTitle)) ? Boolean.TRUE : null);
        // The refusal's detail text is shown as the status content.
        assertEquals("商品已拆封，不支持退货", text(refusal, R.id.tvStatusContent));
        refusal.findViewById(R.id.tvReRefund).performClick();
        MallRefundActivity apply = open(MallRefundActivity.class, LoginTest.started(refusal, MallRefundActivity.class));
        // Applying again opens the form with the refused quantity, 1, already filled in.
        assertEquals("1", text(apply, R.id.etNum));
    }

    @Test
    public void sendReturnedGoodsBackWithWaybill() throws Exception {
        JsonObject user = TestServer.signIn("13600800021", "寄回人");
        JsonObject order = placed(user, "4", 1);
        shipped(order);
        JsonObject refund = refunding(order);
        // the platform agrees outside the app and names the return address
        JsonObject ri = refund.getAsJsonObject("refundInfo");
        // Status 2 is agreed, and the return address the platform named is stored with the refund.
        ri.addProperty("refundStatus", 2);
        JsonObject back = new JsonObject();
        back.addProperty("name", "售后仓");
        back.addProperty("mobile", "0573-80000000");
        back.addProperty("provice", "浙江省");
        back.addProperty("city", "嘉兴市");
        back.addProperty("conunty", "南湖区");
        back.addProperty("address", "仓储路8号");
        refund.add("refundAddress", back);
        MallOrderActivity orders = myOrders();
        RecyclerView refunds = orderTab(orders, 5);
        LoginTest.waitFor(() -> count(refunds) == 1 ? Boolean.TRUE : null);
        row(refunds, 0).findViewById(R.id.btGrey).performClick();
        MallRefundDetailActivity track = open(MallRefundDetailActivity.class, LoginTest.started(orders, MallRefundDetailActivity.class));
        // The waybill entry shows only once an agreed refund with a return address has loaded.
        LoginTest.waitFor(() -> track.findViewById(R.id.tvCode).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        // The address joins province, city, county and street with no separators.
        assertEquals("退货地址：浙江省嘉兴市南湖区仓储路8号", text(track, R.id.tvMallAddress));
        track.findViewById(R.id.tvCode).performClick();
        LogisticsCodeActivity waybill = open(LogisticsCodeActivity.class, LoginTest.started(track, LogisticsCodeActivity.class));
        waybill.findViewById(R.id.tvOk).performClick();
        // Submitting with empty fields is refused with 请填写物流信息.
        assertEquals("请填写物流信息", toast());
        ((EditText) waybill.findViewById(R.id.etCompany)).setText("中通快递");
        ((EditText) waybill.findViewById(R.id.etCode)).setText("ZT7788990011");
        waybill.findViewById(R.id.tvOk).performClick();
        LoginTest.waitFor(() -> "填写单号成功".equals(toast()) ? Boolean.TRUE : null);
        // The waybill moves the refund to status 3 and stores the carrier and number.
        assertEquals(3, Store.num(ri, "refundStatus"));
        assertEquals("ZT7788990011", Store.str(ri, "waybill"));
        assertEquals("中通快递", Store.str(ri, "logisticsName"));
    }

    @Test
    public void flashSaleSessionsAndGoods() throws Exception {
        MainActivity main = open(MainActivity.class);
        View mall = mallTab(main);
        LoginTest.waitFor(() -> mall.findViewById(R.id.llDiscount).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        mall.findViewById(R.id.llDiscount).performClick();
        MallDiscountActivity sale = open(MallDiscountActivity.class, LoginTest.started(main, MallDiscountActivity.class));
        RecyclerView sessions = sale.findViewById(R.id.rvActivity);
        RecyclerView goods = sale.findViewById(R.id.rvDiscount);
        // Two sessions; the first is running and lists two goods.
        LoginTest.waitFor(() -> count(sessions) == 2 && count(goods) == 2 ? Boolean.TRUE : null);
        // A running session counts down to its end.
        assertEquals("距离优惠结束仅剩：", text(sale, R.id.btTimeDes));
        clickRow(goods, 0);
        Intent toDetail = LoginTest.started(sale, MallGoodDetailActivity.class);
        // Goods opened from a running session carry activity 101, and the detail shows the sale
        // price 29.90 and its countdown.
        assertEquals("101", toDetail.getStringExtra("activityId"));
        MallGoodDetailActivity detail = open(MallGoodDetailActivity.class, toDetail);
        LoginTest.waitFor(() -> "¥29.90".equals(text(detail, R.id.tvNowPrice)) ? Boolean.TRUE : null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llTime).getVisibility());

        // The second session has not started: it lists one goods and counts down to its start.
        tap(row(sessions, 1).findViewById(R.id.cbActivity));
        LoginTest.waitFor(() -> count(goods) == 1 && "距离优惠开始仅剩：".equals(text(sale, R.id.btTimeDes)) ? Boolean.TRUE : null);
        clickRow(goods, 0);
        Intent notYet = LoginTest.started(sale, MallGoodDetailActivity.class);
        assertEquals("3", notYet.getStringExtra("id"));
        // A session not started yet opens the plain goods id 3 with no activity, so the sale price
        // does not apply.
        assertEquals(null, notYet.getStringExtra("activityId"));
        JsonObject coming = server.store.byId("goodsActivities", "102");
        // The stored start time of activity 102 sorts after now.
        assertTrue(Store.str(coming, "startTime").compareTo(Store.now()) > 0);
    }

    /** Buys the one spec of the goods on a group page at the group price, up to the order's pay dialog. */
    static void groupBuy(MallGroupDetailActivity group) throws Exception {
        // The buy button is enabled only once the group page has loaded.
        LoginTest.waitFor(() -> group.findViewById(R.id.btOk).isEnabled() ? Boolean.TRUE : null);
        group.findViewById(R.id.btOk).performClick();
        ProductSkuDialog sku = (ProductSkuDialog) ShadowDialog.getLatestDialog();
        ViewGroup specs = (ViewGroup) ((ViewGroup) sku.findViewById(R.id.scroll_sku_list)).getChildAt(0);
        ((ViewGroup) specs.getChildAt(1)).getChildAt(0).performClick();
        sku.findViewById(R.id.btn_submit).performClick();
        Intent toCheckout = LoginTest.started(group, MallCheckOrderActivity.class);
        // The checkout is told that this is a group purchase, so it charges the group price 219.0.
        assertTrue(toCheckout.getBooleanExtra("group", false));
        MallCheckOrderActivity checkout = open(MallCheckOrderActivity.class, toCheckout);
        LoginTest.waitFor(() -> "¥219.0".equals(text(checkout, R.id.tvPayPrice)) ? Boolean.TRUE : null);
        checkout.findViewById(R.id.btPay).performClick();
        // The pay dialog is dismissed unpaid; the group is already stored with the order.
        LoginTest.waitFor(() -> dialogWith(R.id.btDialogOk)).dismiss();
    }

    static JsonObject orderOf(PetServer server, JsonObject user) {
        // The first stored order of the user; the group tests place only one order per user.
        return Store.first(server.store.t("mallOrders"), o -> Store.str(user, "id").equals(Store.str(o, "buyerId")));
    }

    @Test
    public void startAGroupAndJoinAFriendsGroup() throws Exception {
        JsonObject host = TestServer.signIn("13600800013", "团长");
        address(host);
        MainActivity main = open(MainActivity.class);
        View mall = mallTab(main);
        LoginTest.waitFor(() -> mall.findViewById(R.id.llGroup).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        mall.findViewById(R.id.llGroup).performClick();
        MallGroupActivity deals = open(MallGroupActivity.class, LoginTest.started(main, MallGroupActivity.class));
        RecyclerView list = deals.findViewById(R.id.rvGroup);
        LoginTest.waitFor(() -> count(list) == 1 ? Boolean.TRUE : null);
        clickRow(list, 0);
        MallGroupDetailActivity page = open(MallGroupDetailActivity.class, LoginTest.started(deals, MallGroupDetailActivity.class));
        // The group needs three people, and the page shows the group price 219.00.
        LoginTest.waitFor(() -> "3人拼团价".equals(text(page, R.id.tvRest)) ? Boolean.TRUE : null);
        assertEquals("¥219.00", text(page, R.id.tvNowPrice));
        groupBuy(page);
        JsonObject order = orderOf(server, host);
        // Order type 5 is a group order, and its groupSponsorId names the new group.
        assertEquals(5, Store.num(info(order), "orderType"));
        JsonObject group = server.store.byId("groups", Store.str(order, "groupSponsorId"));
        // Status 1: the group exists but its host has not paid.
        assertEquals(1, Store.num(group, "status"));
        // the host pays outside the app; the group then waits for members
        info(order).addProperty("orderStatus", 11);
        group.addProperty("status", 2);
        group.getAsJsonArray("participates").get(0).getAsJsonObject().addProperty("status", 2);

        JsonObject friend = TestServer.signIn("13600800113", "团员");
        address(friend);
        android.app.Activity home = open(MainActivity.class);
        // The friend opens the same link a shared invitation carries: goods id 1 and this group's
        // id.
        SkipUtils.toSkip(home, "intent://" + MallGroupDetailActivity.class.getName() + "?id=1&groupSponsorId=" + Store.str(group, "id"));
        MallGroupDetailActivity invited = open(MallGroupDetailActivity.class, LoginTest.started(home, MallGroupDetailActivity.class));
        groupBuy(invited);
        assertEquals(Store.str(group, "id"), Store.str(orderOf(server, friend), "groupSponsorId"));
        // The friend's order joins the host's group, which now has two participants.
        assertEquals(2, group.getAsJsonArray("participates").size());
    }

    @Test
    public void trackMyGroupAndInvite() throws Exception {
        JsonObject host = TestServer.signIn("13600800014", "邀请人");
        String body = "{\"userAddressId\":\"" + Store.str(address(host), "id") + "\",\"orderType\":5,\"activityId\":\"0\","
                + "\"itemRequestList\":[{\"skuId\":\"1\",\"num\":1}]}";
        // A group order placed directly, with activity 0, starts a new group for the host.
        String no = post("pethouse-mall/orderServerInfo/add", body).get("orderNo").getAsString();
        JsonObject order = orderOf(server, host);
        JsonObject group = server.store.byId("groups", Store.str(order, "groupSponsorId"));
        info(order).addProperty("orderStatus", 11);
        group.addProperty("status", 2);
        group.getAsJsonArray("participates").get(0).getAsJsonObject().addProperty("status", 2);

        MallOrderActivity orders = myOrders();
        RecyclerView all = orderTab(orders, 0);
        LoginTest.waitFor(() -> count(all) == 1 ? Boolean.TRUE : null);
        // A paid group order waiting for members offers 邀请参团 as its main button.
        assertEquals("邀请参团", ((TextView) row(all, 0).findViewById(R.id.btYellow)).getText().toString());
        clickRow(all, 0);
        MallOrderDetailActivity detail = open(MallOrderDetailActivity.class, LoginTest.started(orders, MallOrderDetailActivity.class));
        // Three are needed and one has joined, so two are missing.
        LoginTest.waitFor(() -> "仅差2人即可成团".equals(text(detail, R.id.tvTime)) ? Boolean.TRUE : null);
        detail.findViewById(R.id.llGroup).performClick();
        Intent toGroup = LoginTest.started(detail, MallGroupOrderActivity.class);
        // The group screen receives the order number as its id.
        assertEquals(no, toGroup.getStringExtra("id"));
        MallGroupOrderActivity mine = open(MallGroupOrderActivity.class, toGroup);
        LoginTest.waitFor(() -> "等待成团".equals(text(mine, R.id.tvGroupInfo)) ? Boolean.TRUE : null);
        assertEquals("还差2人，邀请好友成团", text(mine, R.id.tvPerson));
        assertEquals(2, count(mine.findViewById(R.id.rvGroupPerson)));
        mine.findViewById(R.id.tvOk).performClick();
        dialogWith(R.id.tvWeChat).findViewById(R.id.tvWeChat).performClick();
        // Inviting goes through the same WeChat share, which the test environment lacks.
        assertEquals("请先安装微信客户端", toast());
    }

    @Test
    public void mallServiceChatWithGoodsCardAndHistory() throws Exception {
        JsonObject user = TestServer.signIn("13600800022", "问客服");
        String me = Store.str(user, "id");
        MallGoodDetailActivity detail = openNest();
        detail.findViewById(R.id.llCallUs).performClick();
        Intent toChat = LoginTest.started(detail, MallServiceActivity.class);
        MallServiceActivity chat = open(MallServiceActivity.class, toChat);
        RecyclerView list = chat.findViewById(R.id.rvIm);
        // The goods card is the adapter's footer and is added with the loaded history, so a footer
        // means the history has arrived.
        View card = LoginTest.waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getFooterLayoutCount() > 0
                ? chat.findViewById(R.id.tvSend) : null);
        card.performClick();
        // Sending the card stores a message of type 8 from this user, naming the goods.
        JsonObject goodsCard = LoginTest.waitFor(() -> Store.first(server.store.t("imMessages"), m -> me.equals(Store.str(m, "fromUserId")) && Store.num(m, "msgType") == 8));
        assertTrue(Store.str(goodsCard, "msgContent").contains("宠物保暖窝"));
        ((EditText) chat.findViewById(R.id.et_content)).setText("保暖窝有L码现货吗？");
        chat.findViewById(R.id.btn_send).performClick();
        // The text is found by toUserId equal to this user, so the server's echo back to the user
        // is what ends the wait.
        LoginTest.waitFor(() -> Store.first(server.store.t("imMessages"), m -> me.equals(Store.str(m, "toUserId"))
                && Store.str(m, "msgContent").contains("L码")) != null ? Boolean.TRUE : null);
        // The service account the card was sent to, whose local store is checked next.
        String service = Store.str(goodsCard, "toUserId");
        // a send stays in the device's store until the server confirms it
        LoginTest.waitFor(() -> {
            // A send stays in the device's database until the server confirms it, so an empty
            // query means every message was confirmed.
            List<IMRecordBean.ListBean> unconfirmed = DBMessageManager.getInstance(chat).queryAll(service);
            return unconfirmed == null || unconfirmed.isEmpty() ? Boolean.TRUE : null;
        });
        chat.finish();

        // A new chat screen with the same intent must rebuild the history from the server.
        MallServiceActivity again = open(MallServiceActivity.class, toChat);
        RecyclerView history = again.findViewById(R.id.rvIm);
        List<IMRecordBean.ListBean> shown = LoginTest.waitFor(() -> {
            List<IMRecordBean.ListBean> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<IMRecordBean.ListBean, ?>) history.getAdapter()).getData();
            return rows.size() >= 4 ? rows : null;
        });
        // The first history row is the goods card, and the typed question is among the rows.
        assertEquals(8, shown.get(0).getMsgType());
        assertTrue(shown.stream().anyMatch(r -> "保暖窝有L码现货吗？".equals(r.getMsgContent())));
    }

    @Test
    public void rule_cartQuantityStaysWithinStock() throws Exception {
        JsonObject user = TestServer.signIn("13600800031", "库存");
        JsonObject row = inCart(user, "62", 1);
        MainActivity main = open(MainActivity.class);
        mallTab(main).findViewById(R.id.rlCart).performClick();
        MallCartActivity cart = open(MallCartActivity.class, LoginTest.started(main, MallCartActivity.class));
        RecyclerView rows = cart.findViewById(R.id.rvCart);
        LoginTest.waitFor(() -> count(rows) == 1 ? Boolean.TRUE : null);
        int stock = Store.num(server.store.byId("skus", "62"), "stock");
        // Tapping the quantity opens a dialog to type a number.
        row(rows, 0).findViewById(R.id.et_sku_quantity_input).performClick();
        Dialog change = dialogWith(R.id.etNum);
        ((EditText) change.findViewById(R.id.etNum)).setText(String.valueOf(stock + 1));
        change.findViewById(R.id.tvSure).performClick();
        // One more than the stock is refused on the device with the stock toast, and the stored
        // quantity stays 1.
        assertEquals("库存只有" + stock + "了哦", toast());
        assertEquals(1, Store.num(row, "num"));
        // Direct call asking for updateNum equal to the stock on a row that already holds 1.
        JsonObject refused = call("pethouse-mall/orderShoppingCart/update_num", "{\"orderShoppingCartId\":\"" + Store.str(row, "id") + "\",\"updateNum\":" + stock + "}");
        // The server refuses it with 库存不足 and keeps the quantity at 1.
        assertEquals("库存不足", refused.get("message").getAsString());
        assertEquals(1, Store.num(row, "num"));
    }

    /** A quantity too long for an int is refused like any other above the stock. */
    @Test
    public void rule_cartQuantityOfTenDigitsIsRefused() throws Exception {
        JsonObject user = TestServer.signIn("13600800034", "长数量");
        JsonObject row = inCart(user, "62", 1);
        // The cart can be opened directly; the test needs no tab first.
        MallCartActivity cart = open(MallCartActivity.class);
        RecyclerView rows = cart.findViewById(R.id.rvCart);
        LoginTest.waitFor(() -> count(rows) == 1 ? Boolean.TRUE : null);
        int stock = Store.num(server.store.byId("skus", "62"), "stock");
        row(rows, 0).findViewById(R.id.et_sku_quantity_input).performClick();
        Dialog change = dialogWith(R.id.etNum);
        ((EditText) change.findViewById(R.id.etNum)).setText("9999999999");
        change.findViewById(R.id.tvSure).performClick();
        // It is still answered with the same stock toast as any number above the stock.
        assertEquals("库存只有" + stock + "了哦", toast());
        assertEquals(1, Store.num(row, "num"));
    }

    /** Clearing the invalid goods deletes only them; checked goods on sale stay in the cart. */
    @Test
    public void rule_clearInvalidGoodsKeepsCheckedGoods() throws Exception {
        JsonObject user = TestServer.signIn("13600800035", "清失效");
        // A copy of sku 61 with stock 0, so it counts as invalid in the cart.
        JsonObject soldOut = server.store.byId("skus", "61").deepCopy();
        soldOut.addProperty("stock", 0);
        server.store.insert("skus", soldOut);
        try {
            JsonObject snack = inCart(user, "2", 1);
            JsonObject gone = inCart(user, Store.str(soldOut, "id"), 1);
            MallCartActivity cart = open(MallCartActivity.class);
            RecyclerView rows = cart.findViewById(R.id.rvCart);
            // Only the snack is listed as a normal row; the sold-out goods is not counted among
            // the data rows.
            LoginTest.waitFor(() -> count(rows) == 1 ? Boolean.TRUE : null);
            tap(cart.findViewById(R.id.cbAllChoose));
            // waitFor returns the clear button once the cart has laid it out.
            LoginTest.<View>waitFor(() -> cart.findViewById(R.id.tvClearUseless)).performClick();
            LoginTest.waitFor(() -> server.store.byId("cartItems", Store.str(gone, "id")) == null ? Boolean.TRUE : null);
            assertTrue(server.store.t("cartItems").contains(snack));
        } finally {
            // The copied sku is removed in finally so other tests never meet it.
            server.store.delete("skus", Store.str(soldOut, "id"));
        }
    }

    @Test
    public void rule_couponNeedsItsThresholdAndOnlyUnpaidOrdersClose() throws Exception {
        JsonObject user = TestServer.signIn("13600800032", "门槛");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("userId", Store.str(user, "id"));
        coupon.addProperty("couponName", "满100减15");
        coupon.addProperty("faceValue", 1500);
        // Face value 15 and minimum 100, both in cents.
        coupon.addProperty("minPrice", 10000);
        coupon.addProperty("businessType", 3);
        coupon.addProperty("status", 1);
        server.store.insert("userCoupons", coupon);
        String addr = Store.str(address(user), "id");
        JsonObject under = call("pethouse-mall/orderAmount/get_amount", "{\"orderType\":2,\"userAddressId\":\"" + addr + "\",\"userCouponId\":\""
                + Store.str(coupon, "id") + "\",\"itemRequestList\":[{\"skuId\":\"3\",\"num\":1}]}");
        // One of sku 3 at 19.90 is below the 100 minimum and is refused.
        assertEquals("未达到优惠券使用门槛", under.get("message").getAsString());
        JsonObject over = post("pethouse-mall/orderAmount/get_amount", "{\"orderType\":2,\"userAddressId\":\"" + addr + "\",\"userCouponId\":\""
                + Store.str(coupon, "id") + "\",\"itemRequestList\":[{\"skuId\":\"3\",\"num\":6}]}");
        // Six of sku 3 come to 6 × 19.90 = 119.40, and minus 15 gives 104.40.
        assertEquals("104.40", over.getAsJsonObject("totalPayPrice").get("amount").getAsString());

        JsonObject order = placed(user, "3", 1);
        shipped(order);
        JsonObject refused = call("pethouse-mall/orderServerInfo/close_order", "{\"autoClose\":2,\"orderNo\":\"" + Store.str(info(order), "orderNo") + "\"}");
        // A shipped order cannot be closed; it stays at status 3.
        assertEquals("只能取消待支付的订单", refused.get("message").getAsString());
        assertEquals(3, Store.num(info(order), "orderStatus"));
    }

    @Test
    public void rule_refundQuantityAndFullGroup() throws Exception {
        JsonObject user = TestServer.signIn("13600800033", "规则");
        JsonObject order = placed(user, "2", 1);
        shipped(order);
        String item = Store.str(order.getAsJsonArray("serverItemVos").get(0).getAsJsonObject(), "id");
        JsonObject tooMany = call("pethouse-mall/orderRefundInfo/apply_refund", "{\"applyType\":2,\"applyReason\":1,\"orderNo\":\""
                + Store.str(info(order), "orderNo") + "\",\"itemRequests\":[{\"itemId\":\"" + item + "\",\"refundNum\":\"2\"}]}");
        // Two pieces of an item bought once are refused, and returnFlag stays 0.
        assertEquals("退款数量有误", tooMany.get("message").getAsString());
        assertEquals(0, Store.num(info(order), "returnFlag"));

        JsonObject group = new JsonObject();
        group.addProperty("spuId", 1);
        // A group needing one person that already has one paid member counts as full.
        group.addProperty("needPeopleNum", 1);
        group.addProperty("status", 2);
        JsonObject member = new JsonObject();
        member.addProperty("userId", "1");
        member.addProperty("status", 2);
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        members.add(member);
        group.add("participates", members);
        server.store.insert("groups", group);
        JsonObject full = call("pethouse-mall/orderServerInfo/add", "{\"userAddressId\":\"" + Store.str(address(user), "id") + "\",\"orderType\":5,"
                + "\"groupSponsorId\":\"" + Store.str(group, "id") + "\",\"itemRequestList\":[{\"skuId\":\"1\",\"num\":1}]}");
        // Joining a full group is refused before any order is stored.
        assertEquals("该团已满员", full.get("message").getAsString());
    }

    /** An order of two goods with one activity entry: my orders, my refunds and the refund's detail list both goods; my orders at their own price. */
    @Test
    public void rule_twoGoodsUnderOneActivityListAtTheirPrice() throws Exception {
        JsonObject user = TestServer.signIn("13600800036", "两件");
        // One order with two skus under activity 101.
        String no = post("pethouse-mall/orderServerInfo/add", "{\"userAddressId\":\"" + Store.str(address(user), "id")
                + "\",\"orderType\":2,\"source\":1,\"activityId\":\"101\",\"itemRequestList\":[{\"skuId\":\"3\",\"num\":1},{\"skuId\":\"5\",\"num\":1}]}")
                .get("orderNo").getAsString();
        JsonObject order = Store.first(server.store.t("mallOrders"), o -> no.equals(Store.str(info(o), "orderNo")));
        shipped(order);
        // The activity is recorded once for the whole order, not once per item.
        assertEquals(1, order.getAsJsonArray("activityInfos").size());
        JsonArray items = order.getAsJsonArray("serverItemVos");
        // Both items are refunded in one application.
        post("pethouse-mall/orderRefundInfo/apply_refund", "{\"applyType\":2,\"applyReason\":4,\"orderNo\":\"" + no + "\",\"itemRequests\":[{\"itemId\":\""
                + Store.str(items.get(0).getAsJsonObject(), "id") + "\",\"refundNum\":\"1\"},{\"itemId\":\""
                + Store.str(items.get(1).getAsJsonObject(), "id") + "\",\"refundNum\":\"1\"}]}");
        MallOrderActivity orders = myOrders();
        // Both the all tab and the refund tab must list the order once with both goods.
        for (int tab : new int[]{0, 5}) {
            RecyclerView list = orderTab(orders, tab);
            LoginTest.waitFor(() -> count(list) == 1 ? Boolean.TRUE : null);
            RecyclerView goods = row(list, 0).findViewById(R.id.rvGoods);
            assertEquals(2, count(goods));
            // In the all tab the first goods shows sku 3's own price 19.90.
            if (tab == 0) assertEquals("¥19.90", ((TextView) row(goods, 0).findViewById(R.id.tvNowPrice)).getText().toString());
        }
        row(orderTab(orders, 5), 0).findViewById(R.id.btGrey).performClick();
        MallRefundDetailActivity track = open(MallRefundDetailActivity.class, LoginTest.started(orders, MallRefundDetailActivity.class));
        // The refund detail lists both refunded items.
        LoginTest.waitFor(() -> count(track.findViewById(R.id.rvItem)) == 2 ? Boolean.TRUE : null);
    }

    /** 19.90 times 100 is just below 1990 in floating point: the item still shows ¥19.90 on the order, the refund list and the refund. */
    @Test
    public void rule_itemPriceShowsToTheCentOnOrderAndRefund() throws Exception {
        JsonObject user = TestServer.signIn("13600800041", "分毫");
        // One of sku 3 at 19.90; if the price were turned into cents by cutting off after
        // multiplying by 100, 1989.9999999999998 would give 1989, shown as ¥19.89.
        JsonObject order = placed(user, "3", 1);
        shipped(order);
        MallOrderActivity orders = myOrders();
        RecyclerView toReceive = orderTab(orders, 3);
        LoginTest.waitFor(() -> count(toReceive) == 1 ? Boolean.TRUE : null);
        clickRow(toReceive, 0);
        MallOrderDetailActivity detail = open(MallOrderDetailActivity.class, LoginTest.started(orders, MallOrderDetailActivity.class));
        RecyclerView items = LoginTest.waitFor(() -> count(detail.findViewById(R.id.rvItem)) == 1 ? (RecyclerView) detail.findViewById(R.id.rvItem) : null);
        // The order detail item shows 19.90.
        assertEquals("¥19.90", ((TextView) row(items, 0).findViewById(R.id.tvNowPrice)).getText().toString());
        refunding(order);
        MallOrderActivity again = myOrders();
        RecyclerView refunds = orderTab(again, 5);
        LoginTest.waitFor(() -> count(refunds) == 1 ? Boolean.TRUE : null);
        // So does the goods row of the refund list.
        assertEquals("¥19.90", ((TextView) row(row(refunds, 0).findViewById(R.id.rvGoods), 0).findViewById(R.id.tvNowPrice)).getText().toString());
        row(refunds, 0).findViewById(R.id.btGrey).performClick();
        MallRefundDetailActivity track = open(MallRefundDetailActivity.class, LoginTest.started(again, MallRefundDetailActivity.class));
        RecyclerView back = LoginTest.waitFor(() -> count(track.findViewById(R.id.rvItem)) == 1 ? (RecyclerView) track.findViewById(R.id.rvItem) : null);
        // And the item of the refund detail.
        assertEquals("¥19.90", ((TextView) row(back, 0).findViewById(R.id.tvNowPrice)).getText().toString());
    }

    /** A refund refused with a photo attached, the photo removed, then applied again: the new refund carries no photo. */
    @Test
    public void rule_photoRemovedAfterARefusedRefundIsNotSent() throws Exception {
        JsonObject user = TestServer.signIn("13600800042", "去图");
        JsonObject order = placed(user, "2", 1);
        info(order).addProperty("orderStatus", 2);
        MallRefundActivity apply = refundForm();
        // One of sku 2 refunds 39.9.
        LoginTest.waitFor(() -> "¥39.9".equals(text(apply, R.id.tvRefundMoney)) ? Boolean.TRUE : null);
        apply.findViewById(R.id.llReason).performClick();
        ((RadioButton) dialogWith(R.id.rgReason).findViewById(R.id.rbReason4)).setChecked(true);

        // Registers the png extension, so the picked file is recognised as an image.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 32 × 24 PNG is written to the cache for the picked photo.
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView photos = apply.findViewById(R.id.rvImg);
        // Row 0 is the add slot, which opens the image picker.
        row(photos, 0).findViewById(R.id.reItem).performClick();
        Intent toPicker = LoginTest.started(apply, com.evlatro.pet.view.activity.SelectImgActivity.class);
        MediaFile photo = new MediaFile();
        photo.setType(1);
        photo.setPath(png.getPath());
        photo.setThumbPath(png.getPath());
        ArrayList<MediaFile> picked = new ArrayList<>();
        picked.add(photo);
        Intent result = new Intent();
        result.putParcelableArrayListExtra(com.evlatro.pet.view.activity.SelectImgActivity.RESULT_PIC, picked);
        // The picker's answer is delivered as if the user chose the file.
        shadowOf(apply).receiveResult(toPicker, android.app.Activity.RESULT_OK, result);
        // The photo plus the add slot make two rows.
        assertEquals(2, count(photos));

        // the platform refuses this one: the order is not in a state that allows after-sale
        info(order).addProperty("orderStatus", 1);
        apply.findViewById(R.id.tvRefund).performClick();
        LoginTest.waitFor(() -> "该订单不能申请售后".equals(toast()) ? Boolean.TRUE : null);
        // Back to status 2, so the next application is accepted.
        info(order).addProperty("orderStatus", 2);
        // The photo is now row 0, and its delete button removes it, leaving only the add slot.
        row(photos, 0).findViewById(R.id.ivDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(photos));
        apply.findViewById(R.id.tvRefund).performClick();
        LoginTest.started(apply, MallRefundDetailActivity.class);
        JsonObject refund = Store.first(server.store.t("mallRefunds"), x -> Store.str(user, "id").equals(Store.str(x, "buyerId")));
        // The accepted refund stores an empty images string, so the removed photo was not sent.
        assertEquals("", Store.str(refund.getAsJsonObject("refundInfo"), "images"));
    }

    /** Pulling down an empty mall chat has no older page to load: the pull ends. */
    @Test
    public void rule_pullOnAnEmptyMallChatEnds() throws Exception {
        TestServer.signIn("13600800043", "空聊");
        MallGoodDetailActivity detail = openNest();
        detail.findViewById(R.id.llCallUs).performClick();
        MallServiceActivity chat = open(MallServiceActivity.class, LoginTest.started(detail, MallServiceActivity.class));
        RecyclerView list = chat.findViewById(R.id.rvIm);
        // the (empty) history has come: the goods card is added with it
        LoginTest.waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getFooterLayoutCount() > 0 ? Boolean.TRUE : null);
        // The history is empty: no data rows, only the card in the footer.
        assertEquals(0, count(list));
        SmartRefreshLayout pull = chat.findViewById(R.id.refreshLayout);
        // autoRefresh starts a pull to load older messages.
        pull.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With no older page, the pull ends within three seconds of looper time and the layout
        // returns to None.
        assertEquals(RefreshState.None, pull.getState());
    }
}
