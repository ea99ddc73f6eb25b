/*
 * Drives the pet-transport module from the driver's side with Robolectric against a local test
 * server: applying as a driver, browsing the order hall and taking an order, listing and running
 * taken orders step by step, and the 我的 tab's header, wallet, coupons, settings, account details
 * and withdrawals. Each test starts a fresh server with TestServer.start(), seeds its store
 * directly through the static helpers here and in PetBusTest, then opens screens by clicking and
 * building each started Intent into a real activity. Store checks read the very JsonObject records
 * seeded here, which the tests expect the server to have changed in place. Waiting is done by
 * polling LoginTest.waitFor while advancing the main looper, because lists and dialogs settle
 * asynchronously.
 */
package com.evlatro.pet;

import static com.evlatro.pet.PetBusTest.click;
import static com.evlatro.pet.PetBusTest.find;
import static com.evlatro.pet.PetBusTest.openModule;
import static com.evlatro.pet.PetBusTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.presenter.PetBusMyOrderPresenter;
import com.evlatro.petbus.view.activity.PetBusDriverOrderDetailsActivity;
import com.evlatro.petbus.view.activity.DriverApplyInstructionsActivity;
import com.evlatro.petbus.view.activity.PetBusCarCertificationActivity;
import com.evlatro.petbus.view.activity.PetBusReceiveOrderDetailsActivity;
import com.evlatro.petbus.view.fragment.PetBusCarCertificationProgressFragment;
import com.evlatro.petbus.view.fragment.PetBusCarCertificationResultFragment;
import com.evlatro.petbus.view.fragment.PetBusDriverApplyFragment;
import com.evlatro.petbus.view.fragment.PetBusDriverOrderFragment;
import com.evlatro.petbus.view.fragment.PetBusDriverOrderDetailsFragment;
import com.evlatro.petbus.view.fragment.DriverTripDetailsFragment;
import com.evlatro.petbus.view.activity.DriverReceiveOrderTransitionActivity;
import com.evlatro.petbus.view.fragment.PetBusReceiveOrderChildFragment;
import com.evlatro.petbus.view.fragment.PetBusMeFragment;
import com.evlatro.petbus.view.activity.PetBusImgDisplayActivity;
import com.evlatro.petbus.view.activity.PetBusSettingsActivity;
import com.evlatro.petbus.view.activity.PetBusCouponListActivity;
import com.evlatro.petbus.view.fragment.PetBusCouponListFragment;
import com.evlatro.petbus.view.activity.PetBusWalletActivity;
import com.evlatro.petbus.view.activity.PetBusP2PMessageActivity;
import com.evlatro.petbus.view.activity.PetBusAccountDetailsActivity;
import com.evlatro.petbus.view.fragment.PetBusAccountDetailsFragment;
import com.evlatro.petbus.view.activity.PetBusReflectActivity;
import com.evlatro.petbus.view.activity.PetBusTxProgressDetailsActivity;
import com.evlatro.petbus.view.activity.PetBusTxRecordActivity;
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

/** Pet transport, driver side and wallet: from the module's 接单, 订单 and 我的 tabs. */
@RunWith(RobolectricTestRunner.class)
public class PetBusDriverTest {

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper once a test ends, so delayed posts from
        // its screens are drained before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user whose driver application was approved outside the app. */
    static JsonObject driver(PetServer server, String mobile) throws Exception {
        // The user is signed in on the device; the nickname takes mobile.substring(9), the last
        // two digits of an eleven-digit mobile, so a mobile ending 0030 gives 司机30.
        JsonObject user = TestServer.signIn(mobile, "司机" + mobile.substring(9));
        // The application record is inserted straight into petBusDriverApplies, keyed by the
        // user's id, so the review below has a record to approve.
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.str(user, "id"));
        a.addProperty("mobile", mobile);
        a.addProperty("realName", "赵师傅");
        a.addProperty("carNo", "浙F·A8888");
        server.store.insert("petBusDriverApplies", a);
        // Approving through PetBusApi.review makes the user a driver without the in-app form,
        // which appliesToDriveWithPhotosAndSeesReview covers on its own.
        PetBusApi.review(server.store, Store.str(user, "id"), true);
        return user;
    }

    /** A customer in the server's store (not signed in on the device). */
    static JsonObject customer(PetServer server, String mobile) {
        // Only mobile and nickname are set; insert returns the stored record, whose id the order
        // helpers and later lookups read.
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("nickName", "宠主" + mobile.substring(9));
        return server.store.insert("users", user);
    }

    /** A paid order of a new customer, waiting for a driver, with its pickup at the latitude/longitude. */
    static JsonObject openOrder(PetServer server, String mobile, double lat, double lng) throws Exception {
        // PetBusTest.order with status 2 makes the paid, untaken order; only its pickup point is
        // then moved, by editing goLocation in place, so a test can place one order near and
        // another far away.
        JsonObject o = PetBusTest.order(server, customer(server, mobile), 2);
        o.getAsJsonObject("goLocation").addProperty("lat", lat);
        o.getAsJsonObject("goLocation").addProperty("lng", lng);
        return o;
    }

    /** The hall of the 接单 tab, once it holds the order. */
    static PetBusReceiveOrderChildFragment hall(PetBusMainActivity bus, JsonObject order) throws Exception {
        // The tab's content is a child fragment that loads its rows asynchronously.
        click(bus.findViewById(R.id.llJD));
        PetBusReceiveOrderChildFragment child = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusReceiveOrderChildFragment.class));
        // After the fragment is found, the main looper is idled 200 ms at a time until the order's
        // id shows among its rows; a hall that never lists the order keeps the wait going.
        return LoginTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return child.getView() != null && hallIds(child).contains(Store.str(order, "id")) ? child : null;
        });
    }

    static List<String> hallIds(PetBusReceiveOrderChildFragment hall) {
        // Reads the fragment's datas field by name, so ids come from the adapter's backing data in
        // row order rather than from the views.
        List<PetBusReceiverOrderBean.DataBean> rows = LocationTest.field(hall, "datas");
        return rows.stream().map(PetBusReceiverOrderBean.DataBean::getId).collect(Collectors.toList());
    }

    /** The hall's row of the order. */
    static View hallRow(PetBusReceiveOrderChildFragment hall, JsonObject order) throws Exception {
        // The row index is the order's position in datas; an order missing from the hall gives -1,
        // which is why callers go through hall() first.
        return PetBusTest.row(hall.getView().findViewById(R.id.rvReceiveOrder), hallIds(hall).indexOf(Store.str(order, "id")));
    }

    @Test
    public void appliesToDriveWithPhotosAndSeesReview() throws Exception {
        PetServer server = TestServer.start();
        // Opening with a mobile signs in a new user who has no driver application, so the 接单 tab
        // shows the apply fragment instead of the hall.
        PetBusMainActivity bus = openModule("13601000019");
        click(bus.findViewById(R.id.llJD));
        PetBusDriverApplyFragment apply = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusDriverApplyFragment.class));
        click(apply.getView().findViewById(R.id.tvApplyXz));
        // The instructions screen is built from the Intent the click started and only has to
        // mention 驾驶证 somewhere among its texts.
        Activity rules = Robolectric.buildActivity(DriverApplyInstructionsActivity.class, LoginTest.started(bus, DriverApplyInstructionsActivity.class)).setup().get();
        assertTrue(PetBusTest.texts(rules.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("驾驶证")));

        // btOk on the apply page starts the certification form; idling afterwards lets the form's
        // fragment attach before its views are used.
        click(apply.getView().findViewById(R.id.btOk));
        PetBusCarCertificationActivity form = Robolectric.buildActivity(PetBusCarCertificationActivity.class,
                LoginTest.started(bus, PetBusCarCertificationActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting the empty form first is refused with a toast asking for the real name.
        click(form.findViewById(R.id.btOk));
        toastShown("请输入真实姓名");
        ((EditText) form.findViewById(R.id.etRealName)).setText("赵四");
        ((EditText) form.findViewById(R.id.etCarPlateNumber)).setText("浙F·B6666");
        ((EditText) form.findViewById(R.id.etCarPeople)).setText("赵四");
        ((EditText) form.findViewById(R.id.etCarModel)).setText("大众途安");
        ((EditText) form.findViewById(R.id.etCarColor)).setText("银色");
        // Every photo slot of the form, eleven in all, in the order the test fills them before
        // submitting.
        int[] slots = {R.id.ivIdCardFont, R.id.ivIdCardBack, R.id.ivIdCardHandle, R.id.ivNetJSZS, R.id.ivJSZFont, R.id.ivJSZBack,
                R.id.ivXSZFont, R.id.ivXSZBack, R.id.ivCarFont, R.id.ivCarBack, R.id.ivNetYYXKZ};
        // paramsMap of the form's fragment collects the request parameters; uploaded photos land
        // under keys ending in Image.
        java.util.Map<String, Object> params = LocationTest.field(find(form.getSupportFragmentManager(),
                com.evlatro.petbus.view.fragment.PetBusCarCertificationFragment.class), "paramsMap");
        // Each slot opens the image picker and its result is fed back with a picked photo; the
        // wait lasts until the count of Image keys equals i + 1, e.g. 3 after the third slot, so
        // uploads finish one at a time and each slot must add its own key.
        for (int i = 0; i < slots.length; i++) {
            click(form.findViewById(slots[i]));
            Intent toPicker = LoginTest.started(form, SelectImgActivity.class);
            shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, PetBusTest.pickedPhoto());
            int uploaded = i + 1;
            LoginTest.waitFor(() -> params.keySet().stream().filter(k -> k.endsWith("Image")).count() == uploaded ? true : null);
        }
        // Submitting shows a confirm dialog, found by its ivClose view, whose btOk is clicked
        // directly with performClick.
        click(form.findViewById(R.id.btOk));
        PetBusTest.dialogWith(R.id.ivClose).findViewById(R.id.btOk).performClick();
        LoginTest.waitFor(() -> find(form.getSupportFragmentManager(), PetBusCarCertificationResultFragment.class));
        // The stored application is found by mobile; status 1 and the typed plate are expected,
        // and carImage, one of the uploaded photos, must be set.
        JsonObject saved = Store.first(server.store.t("petBusDriverApplies"), a -> "13601000019".equals(Store.str(a, "mobile")));
        assertEquals(1, Store.num(saved, "status"));
        assertEquals("浙F·B6666", Store.str(saved, "carNo"));
        assertNotNull(Store.str(saved, "carImage"));

        // The 接单 tab, told by the form, shows the review state.
        PetBusCarCertificationProgressFragment progress = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusCarCertificationProgressFragment.class));
        // The progress fragment can be present before its view is created, so the view is waited
        // for separately.
        LoginTest.waitFor(() -> progress.getView() != null ? true : null);
        assertEquals("提交成功!", ((TextView) progress.getView().findViewById(R.id.tvStatusDes)).getText().toString());
    }

    @Test
    public void browsesHallViewsAndTakesOrder() throws Exception {
        PetServer server = TestServer.start();
        // Two waiting orders, one with its pickup close by and one far away; only the near one is
        // expected in the hall.
        JsonObject near = openOrder(server, "13601000121", 30.7600, 120.7500);
        JsonObject far = openOrder(server, "13601000122", 39.9000, 116.4000);
        // The driver is created after the orders and signed in by driver(), so the module is
        // opened with null rather than a new mobile.
        JsonObject me = driver(server, "13601000021");
        PetBusMainActivity bus = openModule(null);
        PetBusReceiveOrderChildFragment hall = hall(bus, near);
        assertFalse(hallIds(hall).contains(Store.str(far, "id")));
        // The hall's price reads 231.0 while the details below show a pet price of 500.0元; the
        // same 231.0, as 23100 cents, is credited when runsTripFromPickupToDelivery completes an
        // order.
        assertEquals("231.0", ((TextView) hallRow(hall, near).findViewById(R.id.tvPrice)).getText().toString());
        // tvSelect opens the order's details screen rather than taking the order; the pickup
        // address and pet price are read there.
        click(hallRow(hall, near).findViewById(R.id.tvSelect));
        PetBusReceiveOrderDetailsActivity details = Robolectric.buildActivity(PetBusReceiveOrderDetailsActivity.class,
                LoginTest.started(bus, PetBusReceiveOrderDetailsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("嘉兴市南湖区中山东路66号", ((TextView) details.findViewById(R.id.btFromAddress)).getText().toString());
        assertEquals("500.0元", ((TextView) details.findViewById(R.id.tvPetPrice)).getText().toString());
        click(details.findViewById(R.id.btOk));
        // Taking goes through a confirm dialog found by its tvSure view.
        click(PetBusTest.dialogWith(R.id.tvSure).findViewById(R.id.tvSure));
        toastShown("接单成功");
        // The near order's own record is updated in place: assigned to this driver, status 3, and
        // given a six-character pickup code.
        assertEquals(Store.str(me, "id"), Store.str(near, "driverUserId"));
        assertEquals(3, Store.num(near, "status"));
        assertEquals(6, Store.str(near, "getPetCode").length());
    }

    /** An order of a new customer driven by the driver, in the status. */
    static JsonObject driven(PetServer server, JsonObject driver, String mobile, int status) {
        // Marks the order as the driver's only by setting driverUserId; no operation record is
        // added, so lastStep reads 0 until atStep or the screens add one.
        JsonObject o = PetBusTest.order(server, customer(server, mobile), status);
        o.addProperty("driverUserId", Store.str(driver, "id"));
        return o;
    }

    /** The ids shown on a page of the 订单 tab's 司机订单 list (0 all, 1 待取宠, ... 4 已完成), once it has loaded. */
    static List<String> driverPage(PetBusMainActivity bus, int page) throws Exception {
        // The 司机订单 fragment and its pager are looked up afresh on each call; the pager is waited
        // for because the fragment's view may not exist yet.
        PetBusDriverOrderFragment orders = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusDriverOrderFragment.class));
        androidx.viewpager.widget.ViewPager pager = LoginTest.waitFor(() -> orders.getView() == null ? null : orders.getView().findViewById(R.id.viewPager));
        // Selecting the page and then taking the adapter's item for it gives the fragment whose
        // list is read.
        pager.setCurrentItem(page);
        androidx.fragment.app.Fragment child = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // Polls in 200 ms steps until the page's RecyclerView has an adapter with at least one
        // row, then returns the ids in datas; a page that stays empty never ends the wait, so only
        // pages expected to hold orders are asked for.
        return LoginTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            RecyclerView list = child.getView() == null ? null : child.getView().findViewById(R.id.rvMain);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return null;
            List<com.evlatro.petbus.model.entity.PetBusMyOrderBean.DataBean> rows = LocationTest.field(child, "datas");
            return rows.stream().map(com.evlatro.petbus.model.entity.PetBusMyOrderBean.DataBean::getId).collect(Collectors.toList());
        });
    }

    @Test
    public void listsOwnOrdersByStatus() throws Exception {
        PetServer server = TestServer.start();
        JsonObject me = driver(server, "13601200024");
        // Two orders of this driver, at status 3 and 6, and a third at status 3 with no driver;
        // only the first two may appear.
        JsonObject taken = driven(server, me, "13601200124", 3);
        JsonObject done = driven(server, me, "13601200125", 6);
        PetBusTest.order(server, customer(server, "13601200126"), 3);
        PetBusMainActivity bus = openModule(null);
        // llDD opens the 订单 tab and tvJD switches it to the driver's orders.
        click(bus.findViewById(R.id.llDD));
        click(bus.findViewById(R.id.tvJD));
        List<String> all = driverPage(bus, 0);
        assertEquals(2, all.size());
        assertTrue(all.contains(Store.str(taken, "id")) && all.contains(Store.str(done, "id")));
        // Page 1 holds only the status-3 order and page 4 only the status-6 one, so status 6 is
        // filed under 已完成.
        assertEquals(java.util.Collections.singletonList(Store.str(taken, "id")), driverPage(bus, 1));
        assertEquals(java.util.Collections.singletonList(Store.str(done, "id")), driverPage(bus, 4));
    }

    /** The trip screen of the driver's taken order, opened from the 司机订单 list's 待取宠 page. */
    static DriverReceiveOrderTransitionActivity openTaken(PetBusMainActivity bus, JsonObject order) throws Exception {
        click(bus.findViewById(R.id.llDD));
        click(bus.findViewById(R.id.tvJD));
        // The row index comes from page 1's ids; the order must be listed there, or indexOf gives
        // -1.
        int at = driverPage(bus, 1).indexOf(Store.str(order, "id"));
        // The fragment and page are found again to reach that page's RecyclerView and click the
        // row at the index.
        PetBusDriverOrderFragment orders = find(bus.getSupportFragmentManager(), PetBusDriverOrderFragment.class);
        androidx.viewpager.widget.ViewPager pager = orders.getView().findViewById(R.id.viewPager);
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        click(PetBusTest.row(page.findViewById(R.id.rvMain), at));
        // The trip screen's Intent must carry the order id under "id"; the activity is then built
        // from that very Intent.
        Intent toTrip = LoginTest.started(bus, DriverReceiveOrderTransitionActivity.class);
        assertEquals(Store.str(order, "id"), toTrip.getStringExtra("id"));
        return Robolectric.buildActivity(DriverReceiveOrderTransitionActivity.class, toTrip).setup().get();
    }

    static int lastStep(PetServer server, JsonObject order) {
        // Returns the operationType of the first petBusOperations record for the order, or 0 when
        // there is none; tests read it as the trip step the server holds, e.g. 2 after 出发.
        JsonObject op = Store.first(server.store.t("petBusOperations"), x -> Store.str(order, "id").equals(Store.str(x, "orderId")));
        return op == null ? 0 : Store.num(op, "operationType");
    }

    @Test
    public void opensTakenOrderAndSetsOff() throws Exception {
        PetServer server = TestServer.start();
        JsonObject me = driver(server, "13601200025");
        // The order starts at status 3 with no operation, so the trip screen opens on its details
        // fragment.
        JsonObject taken = driven(server, me, "13601200127", 3);
        PetBusMainActivity bus = openModule(null);
        DriverReceiveOrderTransitionActivity trip = openTaken(bus, taken);
        PetBusDriverOrderDetailsFragment details = LoginTest.waitFor(() -> find(trip.getSupportFragmentManager(), PetBusDriverOrderDetailsFragment.class));
        // Before setting off, the status reads 已接单 and the main button 出发.
        assertEquals("已接单", ((TextView) details.getView().findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("500.0元", ((TextView) details.getView().findViewById(R.id.tvPetPrice)).getText().toString());
        TextView go = details.getView().findViewById(R.id.btOk);
        assertEquals("出发", go.getText().toString());
        // Tapping 出发 swaps in the step fragment, whose button moves on to the arrival step, and
        // the server records operationType 2.
        click(go);
        DriverTripDetailsFragment steps = LoginTest.waitFor(() -> find(trip.getSupportFragmentManager(), DriverTripDetailsFragment.class));
        LoginTest.waitFor(() -> steps.getView() != null ? true : null);
        assertEquals("确认到达取宠点", ((TextView) steps.getView().findViewById(R.id.btOk)).getText().toString());
        assertEquals(2, lastStep(server, taken));
    }

    @Test
    public void orderDetailsShowTheFetchedOrder() throws Exception {
        PetServer server = TestServer.start();
        JsonObject me = driver(server, "13601200029");
        JsonObject taken = driven(server, me, "13601200129", 3);
        // The details screen is opened the way a list would open it: the id plus the order
        // converted into the list's bean with the server's Gson.
        Intent toDetails = new Intent().putExtra("id", Store.str(taken, "id"))
                .putExtra("data", PetServer.GSON.fromJson(taken, PetBusMyOrderBean.DataBean.class));
        PetBusDriverOrderDetailsActivity details = Robolectric.buildActivity(PetBusDriverOrderDetailsActivity.class, toDetails).setup().get();
        TextView status = details.findViewById(R.id.tvStatus);
        assertEquals("已接单", status.getText().toString());
        // The pet is picked up meanwhile; the details fetched afresh show it.
        taken.addProperty("status", 4);
        // The presenter is taken from the activity's field and asked directly to fetch the order
        // again; the wait ends when the status text reads 服务中..., the text shown for status 4.
        PetBusMyOrderPresenter presenter = LocationTest.field(details, "petBusMyOrderPresenter");
        presenter.getMyOrderDetails(Store.str(taken, "id"));
        LoginTest.waitFor(() -> "服务中...".contentEquals(status.getText()) ? true : null);
    }

    /** The trip screen's main button once it reads the text. */
    static TextView stepButton(DriverReceiveOrderTransitionActivity trip, String text) throws Exception {
        // Polls the step fragment, which the screen may replace between steps, and returns its
        // btOk only once the text matches, so callers both wait for a step and get the button to
        // tap.
        return LoginTest.waitFor(() -> {
            DriverTripDetailsFragment steps = find(trip.getSupportFragmentManager(), DriverTripDetailsFragment.class);
            TextView ok = steps == null || steps.getView() == null ? null : steps.getView().findViewById(R.id.btOk);
            return ok != null && text.contentEquals(ok.getText()) ? ok : null;
        });
    }

    @Test
    public void runsTripFromPickupToDelivery() throws Exception {
        PetServer server = TestServer.start();
        JsonObject me = driver(server, "13601200026");
        JsonObject order = driven(server, me, "13601200128", 3);
        // A known pickup code lets the test type it later; setOff records operationType 2 so the
        // screen opens on the arrival step.
        order.addProperty("getPetCode", "246810");
        DriverReceiveOrderTransitionActivity trip = setOff(server, order);

        // A device location is given before arrival is confirmed, and another before delivery.
        TestServer.giveFix(30.7561, 120.7521);
        // Arrival goes through a confirm dialog found by tvTitle; the button then moves to 确认取宠完成
        // and the server holds operationType 3.
        click(stepButton(trip, "确认到达取宠点"));
        click(PetBusTest.dialogWith(R.id.tvTitle).findViewById(R.id.tvSure));
        TextView ok = stepButton(trip, "确认取宠完成");
        assertEquals(3, lastStep(server, order));
        // tvJlDes is filled asynchronously with a deadline text, so its ending is waited for
        // rather than read at once.
        TextView due = find(trip.getSupportFragmentManager(), DriverTripDetailsFragment.class).getView().findViewById(R.id.tvJlDes);
        LoginTest.waitFor(() -> due.getText().toString().endsWith("前转交，逾期可取消订单") ? true : null);

        // Confirming pickup opens a dialog for the customer's code; an empty code is refused with
        // a toast.
        click(ok);
        Dialog code = PetBusTest.dialogWith(R.id.etJcCode);
        click(code.findViewById(R.id.tvSure));
        toastShown("请输入接宠码");
        // Typing the order's code gives a success dialog, the next step 确认送达目的地, and status 4 on
        // the order.
        LoginTest.findEditText(code.findViewById(R.id.etJcCode)).setText(Store.str(order, "getPetCode"));
        click(code.findViewById(R.id.tvSure));
        assertEquals("接宠码校验成功", ((TextView) PetBusTest.dialogWith(R.id.tvContent).findViewById(R.id.tvContent)).getText().toString());
        ok = stepButton(trip, "确认送达目的地");
        assertEquals(4, Store.num(order, "status"));

        // Delivery repeats the confirm-dialog pattern and leaves operationType 5.
        TestServer.giveFix(30.2761, 120.1361);
        click(ok);
        click(PetBusTest.dialogWith(R.id.tvTitle).findViewById(R.id.tvSure));
        ok = stepButton(trip, "用户已验收，并通知平台");
        assertEquals(5, lastStep(server, order));
        // The final confirmation ends the trip with status 5 and credits 23100 cents, i.e. 231.0
        // yuan, read from index 1 of the balance array.
        click(ok);
        click(PetBusTest.dialogWith(R.id.tvTitle).findViewById(R.id.tvSure));
        stepButton(trip, "本单任务已完成");
        assertEquals(5, Store.num(order, "status"));
        assertEquals(23100, PetBusApi.balance(server.store, Store.str(me, "id"))[1]);
    }

    /** The trip screen of a taken order that the driver has set off for, opened from the driver's list. */
    static DriverReceiveOrderTransitionActivity setOff(PetServer server, JsonObject order) throws Exception {
        // Step 2 is the operation the 出发 button records, as opensTakenOrderAndSetsOff checks.
        return atStep(server, order, 2);
    }

    /**
     * Seeds an operation record of the given type before the list is opened, so the trip screen
     * starts at that step without tapping through earlier ones; each call opens a new module
     * screen.
     */
    static DriverReceiveOrderTransitionActivity atStep(PetServer server, JsonObject order, int operationType) throws Exception {
        JsonObject step = new JsonObject();
        step.addProperty("orderId", Store.str(order, "id"));
        step.addProperty("operationType", operationType);
        server.store.insert("petBusOperations", step);
        return openTaken(openModule(null), order);
    }

    static View tripView(DriverReceiveOrderTransitionActivity trip, int id) throws Exception {
        // Waits for the arrival step first, so it only serves screens opened by setOff, then
        // returns a view of the step fragment by id.
        stepButton(trip, "确认到达取宠点");
        return find(trip.getSupportFragmentManager(), DriverTripDetailsFragment.class).getView().findViewById(id);
    }

    @Test
    public void offersMapAppsNoneInstalled() throws Exception {
        PetServer server = TestServer.start();
        JsonObject order = driven(server, driver(server, "13601200027"), "13601200129", 3);
        DriverReceiveOrderTransitionActivity trip = setOff(server, order);
        // Each map choice is made from a new dialog opened by tvNavigation; with neither map app
        // installed each shows its own toast.
        click(tripView(trip, R.id.tvNavigation));
        click(PetBusTest.dialogWith(R.id.tvGD).findViewById(R.id.tvGD));
        toastShown("您还未安装高德地图");
        click(tripView(trip, R.id.tvNavigation));
        click(PetBusTest.dialogWith(R.id.tvBD).findViewById(R.id.tvBD));
        toastShown("您还未安装百度地图");
        // Offering navigation does not move the trip past step 2.
        assertEquals(2, lastStep(server, order));
    }

    /**
     * getNextStartedActivity takes started Intents off the activity's queue one at a time, so
     * non-dial Intents seen while polling are dropped and the first ACTION_DIAL one is returned.
     */
    static Intent dialled(Activity from) throws InterruptedException {
        return LoginTest.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && Intent.ACTION_DIAL.equals(next.getAction()) ? next : null;
        });
    }

    @Test
    public void callsSenderThroughPooledNumberAndPolice() throws Exception {
        PetServer server = TestServer.start();
        JsonObject order = driven(server, driver(server, "13601200028"), "13601200130", 3);
        DriverReceiveOrderTransitionActivity trip = setOff(server, order);
        // In the call dialog, found by btTitle, tvCancel is the button that leads to the dial
        // here.
        click(tripView(trip, R.id.tvCall));
        click(PetBusTest.dialogWith(R.id.btTitle).findViewById(R.id.tvCancel));
        Intent dial = dialled(trip);
        // The dialled number must be the virtual number of the binding stored for this order; the
        // binding's real number and usingType 2 are checked too.
        JsonObject bound = Store.first(server.store.t("petBusMobileBindings"), b -> Store.str(order, "id").equals(Store.str(b, "orderId")));
        assertEquals("tel:" + Store.str(bound, "virtualMobile"), dial.getDataString());
        assertEquals("13600100900", Store.str(bound, "realMobile"));
        assertEquals(2, Store.num(bound, "usingType"));
        // tvWarning asks for confirmation before dialling 110.
        click(tripView(trip, R.id.tvWarning));
        click(PetBusTest.dialogWith(R.id.tvTitle).findViewById(R.id.tvSure));
        assertEquals("tel:110", dialled(trip).getDataString());
    }

    @Test
    public void messagesTheCustomer() throws Exception {
        PetServer server = TestServer.start();
        JsonObject order = driven(server, driver(server, "13601200029"), "13601200131", 3);
        // The customer record gets an accid, which the chat is expected to use as its sessionId.
        JsonObject owner = server.store.byId("users", Store.str(order, "userId"));
        owner.addProperty("accid", "pet" + Store.str(owner, "id"));
        DriverReceiveOrderTransitionActivity trip = setOff(server, order);
        click(tripView(trip, R.id.tvMessage));
        // The chat's Intent carries the customer's user id.
        Intent toChat = LoginTest.started(trip, PetBusP2PMessageActivity.class);
        assertEquals(Store.str(owner, "id"), toChat.getStringExtra("id"));
        PetBusP2PMessageActivity chat = Robolectric.buildActivity(PetBusP2PMessageActivity.class, toChat).setup().get();
        // sessionId is set asynchronously, so it is waited for before comparing.
        LoginTest.waitFor(() -> LocationTest.field(chat, "sessionId"));
        assertEquals(Store.str(owner, "accid"), LocationTest.field(chat, "sessionId"));
        // The message dialog refuses an empty text with a toast before the real text is sent.
        click(chat.findViewById(R.id.tvSendMessage));
        Dialog input = PetBusTest.dialogWith(R.id.etMessage);
        click(input.findViewById(R.id.tvSend));
        toastShown("文本不能为空");
        ((EditText) input.findViewById(R.id.etMessage)).setText("师傅已出发，请备好宠物");
        click(input.findViewById(R.id.tvSend));
        // items is read by field and polled until it holds a message; the last one must carry the
        // typed text and the customer's session.
        List<com.netease.nimlib.sdk.msg.model.IMMessage> items = LocationTest.field(chat, "items");
        com.netease.nimlib.sdk.msg.model.IMMessage sent = LoginTest.waitFor(() -> items.isEmpty() ? null : items.get(items.size() - 1));
        assertEquals("师傅已出发，请备好宠物", sent.getContent());
        assertEquals(Store.str(owner, "accid"), sent.getSessionId());
        // Sent (the stand-in then marks it read with the chat's own receipt).
        assertTrue(java.util.EnumSet.of(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.success,
                com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.read).contains(sent.getStatus()));
    }

    @Test
    public void wrongPickupCodeLeavesPetWithSender() throws Exception {
        PetServer server = TestServer.start();
        JsonObject order = driven(server, driver(server, "13601200037"), "13601200132", 3);
        order.addProperty("getPetCode", "246810");
        // Step 3 opens the screen straight at 确认取宠完成, skipping arrival.
        DriverReceiveOrderTransitionActivity trip = atStep(server, order, 3);
        click(stepButton(trip, "确认取宠完成"));
        Dialog code = PetBusTest.dialogWith(R.id.etJcCode);
        // A code other than 246810 is refused with a toast, and neither the order status nor the
        // step moves from 3.
        LoginTest.findEditText(code.findViewById(R.id.etJcCode)).setText("135790");
        click(code.findViewById(R.id.tvSure));
        toastShown("接宠码错误");
        assertEquals(3, Store.num(order, "status"));
        assertEquals(3, lastStep(server, order));
    }

    @Test
    public void takenOrderCannotBeTakenByAnotherDriver() throws Exception {
        PetServer server = TestServer.start();
        JsonObject order = openOrder(server, "13601000123", 30.7580, 120.7510);
        driver(server, "13601000023");
        PetBusMainActivity bus = openModule(null);
        // The hall is loaded while the order is still open, so its row stays on screen after the
        // change below.
        PetBusReceiveOrderChildFragment hall = hall(bus, order);
        // Another driver takes it first.
        order.addProperty("driverUserId", "pbdu1");
        order.addProperty("status", 3);
        // This time the row's own tvJD button is used, and the dialog's tvSure is clicked with
        // performClick.
        click(hallRow(hall, order).findViewById(R.id.tvJD));
        PetBusTest.dialogWith(R.id.tvSure).findViewById(R.id.tvSure).performClick();
        toastShown("订单已被接走");
        // The order keeps the other driver's id after the refused attempt.
        assertEquals("pbdu1", Store.str(order, "driverUserId"));
    }

    /** The module's 我的 tab, for a driver approved outside the app, with an avatar. */
    static PetBusMeFragment me(PetServer server, String mobile) throws Exception {
        // The avatar is set on the record driver() returns, after approval; the header reads it
        // once the 我的 tab loads.
        driver(server, mobile).addProperty("avatar", "pb-driver-avatar");
        PetBusMainActivity bus = openModule(null);
        click(bus.findViewById(R.id.llMe));
        return LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusMeFragment.class));
    }

    @Test
    public void showsDriverHeaderAndAvatarFullScreen() throws Exception {
        PetServer server = TestServer.start();
        PetBusMeFragment me = me(server, "13601000030");
        TextView name = me.getView().findViewById(R.id.btName);
        // The header name is 尾号 plus the mobile's last four digits, e.g. 0030, not the nickname
        // driver() gave (司机30).
        LoginTest.waitFor(() -> "尾号0030".equals(name.getText().toString()) ? true : null);
        // Tapping the avatar starts the full-screen image with an img extra ending in cdn/ and the
        // avatar value; the screen is then built to check it sets up.
        click(me.getView().findViewById(R.id.ivHead));
        Intent toAvatar = LoginTest.started(me.getActivity(), PetBusImgDisplayActivity.class);
        assertTrue(toAvatar.getStringExtra("img").endsWith("cdn/pb-driver-avatar"));
        Robolectric.buildActivity(PetBusImgDisplayActivity.class, toAvatar).setup();
    }

    @Test
    public void showsWalletBalanceWithFrozenWithdrawal() throws Exception {
        PetServer server = TestServer.start();
        PetBusMeFragment me = me(server, "13601000031");
        String uid = Store.str(server.store.userByMobile("13601000031"), "id");
        // Income of 23100 cents is billed, and a 5000-cent withdrawal with status 2 stays pending.
        PetBusApi.bill(server.store, uid, 1, 23100, "订单收入");
        JsonObject pending = new JsonObject();
        pending.addProperty("userId", uid);
        pending.addProperty("cent", 5000);
        pending.addProperty("status", 2);
        server.store.insert("petBusWithdrawals", pending);
        click(me.getView().findViewById(R.id.tvWallet));
        PetBusWalletActivity wallet = Robolectric.buildActivity(PetBusWalletActivity.class,
                LoginTest.started(me.getActivity(), PetBusWalletActivity.class)).setup().get();
        TextView money = wallet.findViewById(R.id.tvMoney);
        // Total 231.0 (23100 cents), withdrawable 181.0 (23100 − 5000) and the pending 50.0 named
        // as not yet withdrawable.
        LoginTest.waitFor(() -> "231.0".equals(money.getText().toString()) ? true : null);
        assertEquals("181.0", ((TextView) wallet.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals("其中50.0元暂不可提现", ((TextView) wallet.findViewById(R.id.tvDes)).getText().toString());
    }

    @Test
    public void listsMyCouponsUsableFirst() throws Exception {
        PetServer server = TestServer.start();
        PetBusMeFragment me = me(server, "13601200035");
        String uid = Store.str(server.store.userByMobile("13601200035"), "id");
        // The used coupon (status 1, couponType 1, timeLimit 2) is built before the usable one
        // (status 0, couponType 2, with a stop time).
        JsonObject used = PetServer.GSON.fromJson("{couponType:1, minAmount:20000, couponPrice:1000, status:1, timeLimit:2}", JsonObject.class);
        JsonObject usable = PetServer.GSON.fromJson("{couponType:2, minAmount:10000, couponPrice:500, status:0, timeLimit:1, enableStopTime:'2027-01-31 23:59:59'}", JsonObject.class);
        // Both are given this user's id and inserted in that order, the used one first.
        for (JsonObject c : new JsonObject[]{used, usable}) {
            c.addProperty("userId", uid);
            server.store.insert("petBusCoupons", c);
        }
        click(me.getView().findViewById(R.id.tvCoupon));
        PetBusCouponListActivity coupons = Robolectric.buildActivity(PetBusCouponListActivity.class,
                LoginTest.started(me.getActivity(), PetBusCouponListActivity.class)).setup().get();
        PetBusCouponListFragment list = LoginTest.waitFor(() -> find(coupons.getSupportFragmentManager(), PetBusCouponListFragment.class));
        List<com.cjj.commonlibrary.model.bean.coupon.CouponBean.DataBean> rows = LocationTest.field(list, "datas");
        // datas fills asynchronously; the wait ends once both coupons are loaded.
        LoginTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rows.size() == 2 ? true : null;
        });
        // Though inserted second, the usable coupon is listed first.
        assertEquals(Store.str(usable, "id"), rows.get(0).getId());
        RecyclerView rv = list.getView().findViewById(R.id.rvCoupon);
        View first = PetBusTest.row(rv, 0);
        // Amounts are in cents: minAmount 10000 and couponPrice 500 read 满100.0减5.0元; its stop
        // time is shown and the status mark is hidden.
        assertEquals("满100.0减5.0元", ((TextView) first.findViewById(R.id.tvMjDes)).getText().toString());
        assertEquals("有效期至：2027-01-31 23:59:59", ((TextView) first.findViewById(R.id.tvTimeDes)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.ivStatus).getVisibility());
        View second = PetBusTest.row(rv, 1);
        // couponType 1 reads 无门槛券, timeLimit 2 reads 永久有效, and the status mark is visible.
        assertEquals("无门槛券", ((TextView) second.findViewById(R.id.tvMjDes)).getText().toString());
        assertEquals("有效期至：永久有效", ((TextView) second.findViewById(R.id.tvTimeDes)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivStatus).getVisibility());
    }

    @Test
    public void opensSettings() throws Exception {
        PetBusMeFragment me = me(TestServer.start(), "13601000036");
        click(me.getView().findViewById(R.id.tvSettings));
        PetBusSettingsActivity settings = Robolectric.buildActivity(PetBusSettingsActivity.class,
                LoginTest.started(me.getActivity(), PetBusSettingsActivity.class)).setup().get();
        // The settings screen only has to show 设置 somewhere in its window.
        assertTrue(PetBusTest.texts(settings.getWindow().getDecorView()).contains("设置"));
    }

    /** The wallet of a driver who earned 231 yuan, opened from the 我的 tab. */
    static PetBusWalletActivity wallet(PetServer server, String mobile) throws Exception {
        PetBusMeFragment me = me(server, mobile);
        // The bill is added after the 我的 tab opens but before the wallet does, so the wallet's
        // first load sees 23100 cents; the helper returns once 231.0 shows.
        PetBusApi.bill(server.store, Store.str(server.store.userByMobile(mobile), "id"), 1, 23100, "订单收入");
        click(me.getView().findViewById(R.id.tvWallet));
        PetBusWalletActivity wallet = Robolectric.buildActivity(PetBusWalletActivity.class,
                LoginTest.started(me.getActivity(), PetBusWalletActivity.class)).setup().get();
        TextView money = wallet.findViewById(R.id.tvMoney);
        LoginTest.waitFor(() -> "231.0".equals(money.getText().toString()) ? true : null);
        return wallet;
    }

    @Test
    public void showsIncomeAndExpensesByMonth() throws Exception {
        PetServer server = TestServer.start();
        PetBusWalletActivity wallet = wallet(server, "13601200032");
        String uid = Store.str(server.store.userByMobile("13601200032"), "id");
        // On top of the 231.0 income, a 5000-cent withdrawal bill and an 8800-cent income dated
        // January 15 of the current year are added.
        PetBusApi.bill(server.store, uid, 2, 5000, "提现");
        PetBusApi.bill(server.store, uid, 1, 8800, "订单收入 PB0").addProperty("createTime", java.time.Year.now() + "-01-15 10:00:00");
        java.util.ArrayList<View> label = new java.util.ArrayList<>();
        // The details link is found by its 明细 text, as no id is used.
        wallet.getWindow().getDecorView().findViewsWithText(label, "明细", View.FIND_VIEWS_WITH_TEXT);
        click(label.get(0));
        PetBusAccountDetailsActivity details = Robolectric.buildActivity(PetBusAccountDetailsActivity.class,
                LoginTest.started(wallet, PetBusAccountDetailsActivity.class)).setup().get();
        TextView in = details.findViewById(R.id.tvSrMoney);
        // The current month's totals are expected as income ¥231.0 and expense -¥50.0.
        waitIdling(() -> "收入:¥231.0".equals(in.getText().toString()));
        assertEquals("支出:-¥50.0", ((TextView) details.findViewById(R.id.tvZcMoney)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.viewPager);
        // Page 2 is expected to list only the withdrawal; its datas are read from the adapter's
        // item for that page.
        pager.setCurrentItem(2);
        List<com.cjj.commonlibrary.model.bean.pay.AccountDetailsBean.PageInfoBean.DataBean> out =
                LocationTest.field(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2), "datas");
        waitIdling(() -> out.size() == 1 && "提现".equals(out.get(0).getTitle()));

        // The month picker, left as it opens, picks January of this year.
        click(details.findViewById(R.id.tvTime));
        // The picker dialog is found by its wlYear view and confirmed unchanged.
        click(PetBusTest.dialogWith(R.id.wlYear).findViewById(R.id.tvSure));
        // January then shows the 8800-cent income as ¥88.0, the title reads the year and 1月, and
        // page 2 holds one row of view type 0.
        waitIdling(() -> "收入:¥88.0".equals(in.getText().toString()));
        assertEquals(java.time.Year.now() + "年1月", ((TextView) details.findViewById(R.id.tvTime)).getText().toString());
        waitIdling(() -> out.size() == 1 && out.get(0).getViewType() == 0);
    }

    /** A details page added hidden, as a show/hide tab host adds it, loads its entries once it is shown. */
    @Test
    public void hiddenDetailsPageLoadsWhenShown() throws Exception {
        PetServer server = TestServer.start();
        // The user is signed in directly and given one 5000-cent withdrawal bill; no wallet screen
        // is opened.
        String uid = Store.str(TestServer.signIn("13601200036", "明细隐藏"), "id");
        PetBusApi.bill(server.store, uid, 2, 5000, "提现");
        // A bare FragmentActivity hosts the page, with no tab host of its own.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        java.time.LocalDate today = java.time.LocalDate.now();
        // Built with 2, the value the withdrawal bill carries, and today's year and month, so the
        // bill falls in the page's range.
        PetBusAccountDetailsFragment page = PetBusAccountDetailsFragment.newInstance(2, today.getYear() + "", today.getMonthValue() + "");
        // Two synchronous transactions: the first adds the page hidden, the second shows it; datas
        // is then expected to fill with the withdrawal.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        List<com.cjj.commonlibrary.model.bean.pay.AccountDetailsBean.PageInfoBean.DataBean> out = LocationTest.field(page, "datas");
        waitIdling(() -> out.size() == 1 && "提现".equals(out.get(0).getTitle()));
    }

    /** Waits for the condition, moving the main looper's clock on (lists refresh after an animation delay). */
    static void waitIdling(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // waitFor treats null as not yet, so a false condition is mapped to null and a true one to
        // true.
        LoginTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean() ? true : null;
        });
    }

    @Test
    public void withdrawsToAlipayWithPayPassword() throws Exception {
        PetServer server = TestServer.start();
        PetBusWalletActivity wallet = wallet(server, "13601000033");
        String uid = Store.str(server.store.userByMobile("13601000033"), "id");
        // The pay password is set by inserting a payConfigs record; 135790 is what is typed later.
        JsonObject pwd = new JsonObject();
        pwd.addProperty("userId", uid);
        pwd.addProperty("password", "135790");
        server.store.insert("payConfigs", pwd);
        click(wallet.findViewById(R.id.btOk));
        PetBusReflectActivity reflect = Robolectric.buildActivity(PetBusReflectActivity.class,
                LoginTest.started(wallet, PetBusReflectActivity.class)).setup().get();
        // An empty amount is refused before any method is checked.
        click(reflect.findViewById(R.id.btTX));
        toastShown("请输入提现金额");
        ((EditText) reflect.findViewById(R.id.etMoney)).setText("100");
        // WeChat, the default, is not installed here.
        click(reflect.findViewById(R.id.btTX));
        toastShown("您的设备未安装微信客户端");
        // Switching to tvAlipay and submitting again opens a dialog for name and account, found by
        // etAliPayAccount.
        click(reflect.findViewById(R.id.tvAlipay));
        click(reflect.findViewById(R.id.btTX));
        Dialog alipay = PetBusTest.dialogWith(R.id.etAliPayAccount);
        ((EditText) alipay.findViewById(R.id.etRealName)).setText("赵四");
        ((EditText) alipay.findViewById(R.id.etAliPayAccount)).setText("13601000033");
        click(alipay.findViewById(R.id.btAliPay));
        // The password dialog reuses the etJcCode id of the pickup code dialog.
        Dialog password = PetBusTest.dialogWith(R.id.etJcCode);
        ((EditText) password.findViewById(R.id.etJcCode)).setText("135790");
        click(password.findViewById(R.id.tvSure));
        toastShown("提现成功");
        // The stored withdrawal holds 100 yuan as 10000 cents, payMethod 4 and pending status 2,
        // and index 1 of the balance drops from 23100 to 13100.
        JsonObject w = Store.first(server.store.t("petBusWithdrawals"), x -> uid.equals(Store.str(x, "userId")));
        assertEquals(10000, Store.num(w, "cent"));
        assertEquals(4, Store.num(w, "payMethod"));
        assertEquals(2, Store.num(w, "status"));
        assertEquals(13100, PetBusApi.balance(server.store, uid)[1]);
    }

    @Test
    public void tracksAndCancelsWithdrawal() throws Exception {
        PetServer server = TestServer.start();
        PetBusWalletActivity wallet = wallet(server, "13601000034");
        // A pending 5000-cent withdrawal with a logType is inserted after the wallet has loaded.
        JsonObject w = new JsonObject();
        w.addProperty("userId", Store.str(server.store.userByMobile("13601000034"), "id"));
        w.addProperty("logType", "DRIVER_WITHDRAWAL");
        w.addProperty("cent", 5000);
        w.addProperty("status", 2);
        server.store.insert("petBusWithdrawals", w);
        click(wallet.findViewById(R.id.tvTxRecord));
        PetBusTxRecordActivity records = Robolectric.buildActivity(PetBusTxRecordActivity.class,
                LoginTest.started(wallet, PetBusTxRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.rvRecord);
        List<com.cjj.commonlibrary.model.bean.pay.TxRecordBean.DataBean> rows = LocationTest.field(records, "datas");
        // The record list must hold exactly this one row, of view type 1, before it is tapped.
        LoginTest.waitFor(() -> rows.size() == 1 && rows.get(0).getViewType() == 1 ? true : null);
        click(PetBusTest.row(list, 0));
        // The progress screen is opened with the withdrawal's id.
        Intent toProgress = LoginTest.started(records, PetBusTxProgressDetailsActivity.class);
        assertEquals(Store.str(w, "id"), toProgress.getStringExtra("id"));
        PetBusTxProgressDetailsActivity progress = Robolectric.buildActivity(PetBusTxProgressDetailsActivity.class, toProgress).setup().get();
        TextView money = progress.findViewById(R.id.tvTxMoney);
        // The amount text ends with 50.0, the 5000 cents in yuan.
        LoginTest.waitFor(() -> money.getText().toString().endsWith("50.0") ? true : null);
        // Cancelling shows 撤销成功 and moves the stored status from 2 to 8.
        click(progress.findViewById(R.id.btCancel));
        toastShown("撤销成功");
        assertEquals(8, Store.num(w, "status"));
    }
}
