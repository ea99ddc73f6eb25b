package com.evlatro.pet;

import static com.evlatro.pet.PetBusTest.click;
import static com.evlatro.pet.PetBusTest.find;
import static com.evlatro.pet.PetBusTest.openModule;
import static com.evlatro.pet.PetBusTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.view.activity.SelectImgActivity;
import com.evlatro.petbus.PetBusMainActivity;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.view.activity.DriverApplyInstructionsActivity;
import com.evlatro.petbus.view.activity.PetBusCarCertificationActivity;
import com.evlatro.petbus.view.activity.PetBusReceiveOrderDetailsActivity;
import com.evlatro.petbus.view.fragment.PetBusCarCertificationProgressFragment;
import com.evlatro.petbus.view.fragment.PetBusCarCertificationResultFragment;
import com.evlatro.petbus.view.fragment.PetBusDriverApplyFragment;
import com.evlatro.petbus.view.fragment.PetBusReceiveOrderChildFragment;
import com.evlatro.petbus.view.activity.DriverReceiveOrderTransitionActivity;
import com.evlatro.petbus.view.fragment.DriverTripDetailsFragment;
import com.evlatro.petbus.view.fragment.PetBusDriverOrderDetailsFragment;
import com.evlatro.petbus.view.fragment.PetBusDriverOrderFragment;
import com.evlatro.petbus.view.fragment.PetBusOrderListFragment;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.evlatro.server.PetBusApi;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Pet transport, driver side and wallet (A19-A36): from the module's 接单, 订单 and 我的 tabs. */
@RunWith(RobolectricTestRunner.class)
public class PetBusDriverTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user whose driver application was approved outside the app. */
    static JsonObject driver(PetServer server, String mobile) throws Exception {
        JsonObject user = TestServer.signIn(mobile, "司机" + mobile.substring(9));
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.str(user, "id"));
        a.addProperty("mobile", mobile);
        a.addProperty("realName", "赵师傅");
        a.addProperty("carNo", "浙F·A8888");
        server.store.insert("petBusDriverApplies", a);
        PetBusApi.review(server.store, Store.str(user, "id"), true);
        return user;
    }

    /** A customer in the server's store (not signed in on the device). */
    static JsonObject customer(PetServer server, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("nickName", "宠主" + mobile.substring(9));
        return server.store.insert("users", user);
    }

    /** A paid order of a new customer, waiting for a driver, with its pickup at the latitude/longitude. */
    static JsonObject openOrder(PetServer server, String mobile, double lat, double lng) throws Exception {
        JsonObject o = PetBusTest.order(server, customer(server, mobile), 2);
        o.getAsJsonObject("goLocation").addProperty("lat", lat);
        o.getAsJsonObject("goLocation").addProperty("lng", lng);
        return o;
    }

    /** The hall of the 接单 tab, once it holds the order. */
    static PetBusReceiveOrderChildFragment hall(PetBusMainActivity bus, JsonObject order) throws Exception {
        click(bus.findViewById(R.id.llJD));
        PetBusReceiveOrderChildFragment child = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusReceiveOrderChildFragment.class));
        return LoginTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return child.getView() != null && hallIds(child).contains(Store.str(order, "id")) ? child : null;
        });
    }

    static List<String> hallIds(PetBusReceiveOrderChildFragment hall) {
        List<PetBusReceiverOrderBean.DataBean> rows = LocationTest.field(hall, "datas");
        return rows.stream().map(PetBusReceiverOrderBean.DataBean::getId).collect(Collectors.toList());
    }

    /** The hall's row of the order. */
    static View hallRow(PetBusReceiveOrderChildFragment hall, JsonObject order) throws Exception {
        return PetBusTest.row(hall.getView().findViewById(R.id.rvReceiveOrder), hallIds(hall).indexOf(Store.str(order, "id")));
    }

    @Test
    public void a19a20AppliesToDriveWithPhotosAndSeesReview() throws Exception {
        PetServer server = TestServer.start();
        PetBusMainActivity bus = openModule("13601000019");
        click(bus.findViewById(R.id.llJD));
        PetBusDriverApplyFragment apply = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusDriverApplyFragment.class));
        click(apply.getView().findViewById(R.id.tvApplyXz));
        Activity rules = Robolectric.buildActivity(DriverApplyInstructionsActivity.class, LoginTest.started(bus, DriverApplyInstructionsActivity.class)).setup().get();
        assertTrue(PetBusTest.texts(rules.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("驾驶证")));

        click(apply.getView().findViewById(R.id.btOk));
        PetBusCarCertificationActivity form = Robolectric.buildActivity(PetBusCarCertificationActivity.class,
                LoginTest.started(bus, PetBusCarCertificationActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(form.findViewById(R.id.btOk));
        toastShown("请输入真实姓名");
        ((EditText) form.findViewById(R.id.etRealName)).setText("赵四");
        ((EditText) form.findViewById(R.id.etCarPlateNumber)).setText("浙F·B6666");
        ((EditText) form.findViewById(R.id.etCarPeople)).setText("赵四");
        ((EditText) form.findViewById(R.id.etCarModel)).setText("大众途安");
        ((EditText) form.findViewById(R.id.etCarColor)).setText("银色");
        int[] slots = {R.id.ivIdCardFont, R.id.ivIdCardBack, R.id.ivIdCardHandle, R.id.ivNetJSZS, R.id.ivJSZFont, R.id.ivJSZBack,
                R.id.ivXSZFont, R.id.ivXSZBack, R.id.ivCarFont, R.id.ivCarBack, R.id.ivNetYYXKZ};
        java.util.Map<String, Object> params = LocationTest.field(find(form.getSupportFragmentManager(),
                com.evlatro.petbus.view.fragment.PetBusCarCertificationFragment.class), "paramsMap");
        for (int i = 0; i < slots.length; i++) {
            click(form.findViewById(slots[i]));
            Intent toPicker = LoginTest.started(form, SelectImgActivity.class);
            shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, PetBusTest.pickedPhoto());
            int uploaded = i + 1;
            LoginTest.waitFor(() -> params.keySet().stream().filter(k -> k.endsWith("Image")).count() == uploaded ? true : null);
        }
        click(form.findViewById(R.id.btOk));
        PetBusTest.dialogWith(R.id.ivClose).findViewById(R.id.btOk).performClick();
        LoginTest.waitFor(() -> find(form.getSupportFragmentManager(), PetBusCarCertificationResultFragment.class));
        JsonObject saved = Store.first(server.store.t("petBusDriverApplies"), a -> "13601000019".equals(Store.str(a, "mobile")));
        assertEquals(1, Store.num(saved, "status"));
        assertEquals("浙F·B6666", Store.str(saved, "carNo"));
        assertNotNull(Store.str(saved, "carImage"));

        // The 接单 tab, told by the form, shows the review state.
        PetBusCarCertificationProgressFragment progress = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusCarCertificationProgressFragment.class));
        LoginTest.waitFor(() -> progress.getView() != null ? true : null);
        assertEquals("提交成功!", ((TextView) progress.getView().findViewById(R.id.tvStatusDes)).getText().toString());
    }

    @Test
    public void a21a22a23BrowsesHallViewsAndTakesOrder() throws Exception {
        PetServer server = TestServer.start();
        JsonObject near = openOrder(server, "13601000121", 30.7600, 120.7500);
        JsonObject far = openOrder(server, "13601000122", 39.9000, 116.4000);
        JsonObject me = driver(server, "13601000021");
        PetBusMainActivity bus = openModule(null);
        PetBusReceiveOrderChildFragment hall = hall(bus, near);
        assertFalse(hallIds(hall).contains(Store.str(far, "id")));
        assertEquals("231.0", ((TextView) hallRow(hall, near).findViewById(R.id.tvPrice)).getText().toString());
        click(hallRow(hall, near).findViewById(R.id.tvSelect));
        PetBusReceiveOrderDetailsActivity details = Robolectric.buildActivity(PetBusReceiveOrderDetailsActivity.class,
                LoginTest.started(bus, PetBusReceiveOrderDetailsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("嘉兴市南湖区中山东路66号", ((TextView) details.findViewById(R.id.btFromAddress)).getText().toString());
        click(details.findViewById(R.id.btOk));
        click(PetBusTest.dialogWith(R.id.tvSure).findViewById(R.id.tvSure));
        toastShown("接单成功");
        assertEquals(Store.str(me, "id"), Store.str(near, "driverUserId"));
        assertEquals(3, Store.num(near, "status"));
        assertEquals(6, Store.str(near, "getPetCode").length());
    }

    @Test
    public void takenOrderCannotBeTakenByAnotherDriver() throws Exception {
        PetServer server = TestServer.start();
        JsonObject order = openOrder(server, "13601000123", 30.7580, 120.7510);
        driver(server, "13601000023");
        PetBusMainActivity bus = openModule(null);
        PetBusReceiveOrderChildFragment hall = hall(bus, order);
        // Another driver takes it first.
        order.addProperty("driverUserId", "pbdu1");
        order.addProperty("status", 3);
        click(hallRow(hall, order).findViewById(R.id.tvJD));
        PetBusTest.dialogWith(R.id.tvSure).findViewById(R.id.tvSure).performClick();
        toastShown("订单已被接走");
        assertEquals("pbdu1", Store.str(order, "driverUserId"));
    }

    /** The list of a page of the 订单 tab's driver side (0 all, 1 to pick up, 2 in service, 3 to rate, 4 done), once it shows rows. */
    static RecyclerView driverPage(PetBusMainActivity bus, int page) throws Exception {
        click(bus.findViewById(R.id.llDD));
        PetBusOrderListFragment tab = find(bus.getSupportFragmentManager(), PetBusOrderListFragment.class);
        click(tab.getView().findViewById(R.id.tvJD));
        return LoginTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            PetBusDriverOrderFragment orders = find(bus.getSupportFragmentManager(), PetBusDriverOrderFragment.class);
            ViewPager pager = orders == null || orders.getView() == null ? null : orders.getView().findViewById(R.id.viewPager);
            if (pager == null) return null;
            pager.setCurrentItem(page);
            Fragment child = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            RecyclerView list = child.getView() == null ? null : child.getView().findViewById(R.id.rvMain);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
    }

    /** A driver's order taken by them (3), its sender given the pickup code. */
    static JsonObject takenOrder(PetServer server, JsonObject driver, String customerMobile) throws Exception {
        JsonObject o = PetBusTest.order(server, customer(server, customerMobile), 3);
        o.addProperty("driverUserId", Store.str(driver, "id"));
        o.addProperty("getPetCode", "246810");
        return o;
    }

    /** The trip screen of the driver's only order to pick up, opened from the 订单 tab. */
    static DriverReceiveOrderTransitionActivity trip(PetBusMainActivity bus, RecyclerView toPickUp) throws Exception {
        PetBusTest.clickRow(toPickUp, 0);
        DriverReceiveOrderTransitionActivity trip = Robolectric.buildActivity(DriverReceiveOrderTransitionActivity.class,
                LoginTest.started(bus, DriverReceiveOrderTransitionActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return trip;
    }

    /** The trip step's button, once it reads the text. */
    static View tripButton(DriverReceiveOrderTransitionActivity trip, String text) throws Exception {
        return LoginTest.waitFor(() -> {
            DriverTripDetailsFragment f = find(trip.getSupportFragmentManager(), DriverTripDetailsFragment.class);
            TextView bt = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.btOk);
            return bt != null && text.equals(bt.getText().toString()) ? bt : null;
        });
    }

    static void sure() throws Exception {
        click(PetBusTest.dialogWith(R.id.tvSure).findViewById(R.id.tvSure));
    }

    @org.junit.Ignore("in progress")
    @Test
    public void a24a25a26RunsTakenTripFromOwnOrders() throws Exception {
        PetServer server = TestServer.start();
        JsonObject other = openOrder(server, "13601000224", 30.7600, 120.7500);
        JsonObject me = driver(server, "13601000024");
        JsonObject order = takenOrder(server, me, "13601000124");
        PetBusTest.order(server, customer(server, "13601000125"), 6).addProperty("driverUserId", Store.str(me, "id"));
        PetBusMainActivity bus = openModule(null);
        assertEquals(2, driverPage(bus, 0).getAdapter().getItemCount());
        RecyclerView toPickUp = driverPage(bus, 1);
        assertEquals(1, toPickUp.getAdapter().getItemCount());

        // A25: not yet set off: the order's details; 出发 starts the trip.
        DriverReceiveOrderTransitionActivity trip = trip(bus, toPickUp);
        PetBusDriverOrderDetailsFragment details = LoginTest.waitFor(() -> find(trip.getSupportFragmentManager(), PetBusDriverOrderDetailsFragment.class));
        click(details.getView().findViewById(R.id.btOk));
        View bt = tripButton(trip, "确认到达取宠点");
        assertEquals(2, Store.num(Store.first(server.store.t("petBusOperations"), x -> Store.str(order, "id").equals(Store.str(x, "orderId"))), "operationType"));

        // A26: at the pickup (by the fix), the pickup code (a wrong one first), at the destination, delivered.
        click(bt);
        sure();
        bt = tripButton(trip, "确认取宠完成");
        for (String code : new String[]{"111111", "246810"}) {
            click(bt);
            Dialog dialog = PetBusTest.dialogWith(R.id.etJcCode);
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.etJcCode)).getChildAt(((ViewGroup) dialog.findViewById(R.id.etJcCode)).getChildCount() - 1)).setText(code);
            click(dialog.findViewById(R.id.tvSure));
            if (code.startsWith("1")) toastShown("接宠码错误");
        }
        bt = tripButton(trip, "确认送达目的地");
        assertEquals(4, Store.num(order, "status"));
        click(bt);
        sure();
        click(tripButton(trip, "用户已验收，并通知平台"));
        sure();
        tripButton(trip, "本单任务已完成");
        assertEquals(5, Store.num(order, "status"));
        assertEquals(23100, Store.num(Store.first(server.store.t("petBusBills"), b -> Store.str(me, "id").equals(Store.str(b, "userId"))), "cent"));
        assertEquals(2, Store.num(other, "status"));
    }
}
