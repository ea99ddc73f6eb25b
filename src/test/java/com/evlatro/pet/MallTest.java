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
import com.google.gson.JsonObject;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.sku.widget.ProductSkuDialog;
import com.evlatro.store.activity.MallReplyActivity;
import com.evlatro.store.activity.MallSearchActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall (jobs M1-M22): from the third tab through goods, cart, orders, group buys, refunds and mall chat. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mall tab of the main screen. */
    static View mallTab(MainActivity main) {
        main.findViewById(R.id.reMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(f instanceof MallHomeFragment);
        return f.getView();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void m01_mallHomeShowsCategoriesBrandsAndGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mall = mallTab(main);
        RecyclerView goods = mall.findViewById(R.id.rvGoods);
        LoginTest.waitFor(() -> count(goods) >= 5 ? Boolean.TRUE : null);
        LoginTest.waitFor(() -> count(mall.findViewById(R.id.rvType)) >= 5 ? Boolean.TRUE : null);
        assertEquals(3, count(mall.findViewById(R.id.rvBrand)));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.llDiscount).getVisibility());
        goods.getChildAt(0).performClick();
        Intent toDetail = LoginTest.started(main, MallGoodDetailActivity.class);
        assertEquals("1", toDetail.getStringExtra("id"));
    }

    /** Clicks the row at a position of a list, laying it out there first. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        row.itemView.performClick();
    }

    /** The text of the latest toast (a plain one, or the view that blankj's ToastUtils shows). */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        View v = t.getView().findViewById(android.R.id.message);
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The goods detail of the nest (spu 6, the sixth recommended goods), opened from the mall tab. */
    static MallGoodDetailActivity openNest() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mall = mallTab(main);
        RecyclerView goods = mall.findViewById(R.id.rvGoods);
        LoginTest.waitFor(() -> count(goods) >= 6 ? Boolean.TRUE : null);
        clickRow(goods, 5);
        Intent toDetail = LoginTest.started(main, MallGoodDetailActivity.class);
        MallGoodDetailActivity detail = Robolectric.buildActivity(MallGoodDetailActivity.class, toDetail).setup().get();
        LoginTest.waitFor(() -> text(detail, R.id.tvFare).isEmpty() ? null : Boolean.TRUE);
        return detail;
    }

    @Test
    public void m02_searchByCategoryThenKeyword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mall = mallTab(main);
        RecyclerView types = mall.findViewById(R.id.rvType);
        LoginTest.waitFor(() -> count(types) >= 5 ? Boolean.TRUE : null);
        clickRow(types, 3);
        Intent toSearch = LoginTest.started(main, MallSearchActivity.class);
        assertEquals("洗护", toSearch.getStringExtra("search"));
        MallSearchActivity search = Robolectric.buildActivity(MallSearchActivity.class, toSearch).setup().get();
        RecyclerView found = search.findViewById(R.id.rvGoods);
        LoginTest.waitFor(() -> count(found) == 2 ? Boolean.TRUE : null);

        EditText box = search.findViewById(R.id.etSearch);
        box.setText("猫砂");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LoginTest.waitFor(() -> count(found) == 1 ? Boolean.TRUE : null);
        clickRow(found, 0);
        assertEquals("5", LoginTest.started(search, MallGoodDetailActivity.class).getStringExtra("id"));
        assertTrue(new SPManager().getString("mallSearch").contains("猫砂"));
        assertEquals(1, Store.like(Store.eq(server.store.t("spus"), "catName", "洗护"), "猫砂", "name").size());
    }

    @Test
    public void m03_goodsDetailShowsPriceFreightAndServices() throws Exception {
        MallGoodDetailActivity detail = openNest();
        assertEquals("¥89.00", text(detail, R.id.tvNowPrice));
        assertTrue(text(detail, R.id.btTitle).contains("宠物保暖窝"));
        assertEquals("包邮", text(detail, R.id.tvFare));
        assertEquals("浙江省嘉兴市(配仓调货)", text(detail, R.id.tvPosition));
        assertEquals("七天无理由退货 · 正品保障", text(detail, R.id.tvService));
        assertTrue(text(detail, R.id.tvData).contains("NEST-01"));
    }

    @Test
    public void m04_readGoodsReviews() throws Exception {
        MallGoodDetailActivity detail = openNest();
        LoginTest.waitFor(() -> text(detail, R.id.btReplyNum).contains("2") ? Boolean.TRUE : null);
        detail.findViewById(R.id.llReply).performClick();
        Intent toReplies = LoginTest.started(detail, MallReplyActivity.class);
        MallReplyActivity replies = Robolectric.buildActivity(MallReplyActivity.class, toReplies).setup().get();
        RecyclerView list = LoginTest.waitFor(() -> replies.findViewById(R.id.rvComment));
        LoginTest.waitFor(() -> count(list) == 2 ? Boolean.TRUE : null);
        assertEquals(2, Store.eq(server.store.t("goodsReplies"), "spuId", "6").size());
    }

    @Test
    public void m05_shareGoodsNeedsWeChat() throws Exception {
        MallGoodDetailActivity detail = openNest();
        detail.findViewById(R.id.ivShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tvWeChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信客户端", toast());
    }

    @Test
    public void m06_claimGoodsCoupon() throws Exception {
        JsonObject user = TestServer.signIn("13600800006", "领券人");
        MallGoodDetailActivity detail = openNest();
        LoginTest.waitFor(() -> detail.findViewById(R.id.llCoupon).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        detail.findViewById(R.id.llCoupon).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView rows = coupons.findViewById(R.id.rvData);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(rows));
        Thread.sleep(500); // taps closer than 500 ms are taken for one
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPick).performClick();
        LoginTest.waitFor(() -> "领券成功".equals(toast()) ? Boolean.TRUE : null);
        JsonObject mine = Store.first(server.store.t("userCoupons"), c -> Store.str(user, "id").equals(Store.str(c, "userId")) && "1".equals(Store.str(c, "couponId")));
        assertEquals("窝垫满100减15", Store.str(mine, "couponName"));
    }

    @Test
    public void m07_newUserCouponOnce() throws Exception {
        JsonObject user = TestServer.signIn("13600800007", "新人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mallTab(main);
        String me = Store.str(user, "id");
        LoginTest.waitFor(() -> Store.eq(server.store.t("userCoupons"), "userId", me).size() == 2 ? Boolean.TRUE : null);
        Dialog given = LoginTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ivCheck) != null ? ShadowDialog.getLatestDialog() : null);
        assertTrue(given.isShowing());
        given.findViewById(R.id.ivClose).performClick();
        main.findViewById(R.id.llArea).performClick();
        mallTab(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Store.eq(server.store.t("userCoupons"), "userId", me).size());
    }

    @Test
    public void m08_addToCartWithSpecAndQuantity() throws Exception {
        JsonObject user = TestServer.signIn("13600800008", "加购人");
        MallGoodDetailActivity detail = openNest();
        detail.findViewById(R.id.btAddCart).performClick();
        ProductSkuDialog sku = (ProductSkuDialog) ShadowDialog.getLatestDialog();
        sku.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择规格", toast());
        ViewGroup specs = (ViewGroup) ((ViewGroup) sku.findViewById(R.id.scroll_sku_list)).getChildAt(0);
        ViewGroup sizes = (ViewGroup) specs.getChildAt(1);
        sizes.getChildAt(1).performClick();
        assertEquals("119.00", ((TextView) sku.findViewById(R.id.tv_sku_selling_price)).getText().toString());
        View plus = sku.findViewById(R.id.btn_sku_quantity_plus);
        plus.performClick();
        assertEquals(false, plus.isEnabled());
        assertEquals("2", ((EditText) sku.findViewById(R.id.et_sku_quantity_input)).getText().toString());
        sku.findViewById(R.id.btn_submit).performClick();
        LoginTest.waitFor(() -> "加入购物车成功".equals(toast()) ? Boolean.TRUE : null);
        JsonObject row = Store.first(server.store.t("cartItems"), c -> Store.str(user, "id").equals(Store.str(c, "buyerId")));
        assertEquals("62", Store.str(row, "skuId"));
        assertEquals(2, Store.num(row, "num"));
        LoginTest.waitFor(() -> "2".equals(text(detail, R.id.tvCartNum)) ? Boolean.TRUE : null);
    }
}
