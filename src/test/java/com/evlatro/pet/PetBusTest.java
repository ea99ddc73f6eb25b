package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Toast;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import androidx.fragment.app.FragmentPagerAdapter;

import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.evlatro.pet.view.fragment.AreaFragment;
import com.evlatro.petbus.PetBusMainActivity;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.petbus.view.activity.CanUseCouponListActivity;
import com.evlatro.petbus.view.activity.PetBusAddressManagerActivity;
import com.evlatro.petbus.view.activity.PetBusAddressSelectActivity;
import com.evlatro.petbus.view.activity.PetBusSubmitOrderActivity;
import com.evlatro.petbus.view.activity.PetBusUserOrderDetailsActivity;
import com.evlatro.petbus.view.fragment.PetBusMapFragment;
import com.evlatro.petbus.view.fragment.PetBusHomeFragment;
import com.evlatro.petbus.view.fragment.PetBusMeFragment;
import com.evlatro.petbus.view.fragment.PetBusOrderListFragment;
import com.evlatro.petbus.view.fragment.PetBusReceiveOrderFragment;
import com.evlatro.server.Store;
import com.evlatro.server.PetServer;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pet transport, customer side (A1-A18), from the pet-bus tile of the community home. */
@RunWith(RobolectricTestRunner.class)
public class PetBusTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed in, with a fix by the pet hospital in Jiaxing, the module opened from the community home's tile. */
    static PetBusMainActivity openModule(String mobile) throws Exception {
        if (mobile != null) {
            TestServer.signIn(mobile, "宠主" + mobile.substring(9));
        }
        TestServer.giveFix(30.7560, 120.7520);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AreaFragment area = (AreaFragment) ((FragmentPagerAdapter) ((TabPager) main.findViewById(R.id.tabPager)).getAdapter()).getItem(0);
        area.getView().findViewById(R.id.llPetBus).performClick();
        Intent toBus = LoginTest.started(main, PetBusMainActivity.class);
        PetBusMainActivity bus = Robolectric.buildActivity(PetBusMainActivity.class, toBus).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return bus;
    }

    /** The fragment of the module's four tabs that is shown. */
    static Fragment shownTab(PetBusMainActivity bus) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = bus.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.flContent && !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** An order of the user's in the server's store, at a state reached outside the app (paid, taken by the seeded driver...). */
    static JsonObject order(PetServer server, JsonObject user, int status) {
        JsonObject o = PetServer.GSON.fromJson("{orderNo:'PB1', goTime:'2026-12-20 09:30:00', goAddress:'嘉兴市南湖区中山东路66号',"
                + " destination:'杭州市西湖区文三路90号', goLocation:{lat:30.756,lng:120.752}, destLocation:{lat:30.276,lng:120.136},"
                + " senderName:'张三', senderMobile:'13600100900', receiverName:'李四', receiverMobile:'13600100901', petImage:'pb-pet-photo',"
                + " petTypeCode:1, petBodyCode:1, petWeightCode:2, petPrice:50000, orderPrice:23100, isCage:1, siteNum:0, spacialService:'',"
                + " priceDetail:{etcPrice:21800, servicePrice:500, protectPrice:500, couponPrice:0, payPrice:22800}}", JsonObject.class);
        o.addProperty("userId", Store.str(user, "id"));
        o.addProperty("status", status);
        if (status >= 3 && status <= 6) {
            o.addProperty("driverUserId", "pbdu1");
        }
        return server.store.insert("petBusOrders", o);
    }

    @Test
    public void a1OpensModuleAndSwitchesTabs() throws Exception {
        TestServer.start();
        PetBusMainActivity bus = openModule("13600100001");
        assertTrue(shownTab(bus) instanceof PetBusHomeFragment);
        bus.findViewById(R.id.llJD).performClick();
        assertTrue(shownTab(bus) instanceof PetBusReceiveOrderFragment);
        bus.findViewById(R.id.llDD).performClick();
        assertTrue(shownTab(bus) instanceof PetBusOrderListFragment);
        bus.findViewById(R.id.llMe).performClick();
        assertTrue(shownTab(bus) instanceof PetBusMeFragment);
        assertEquals("我的", ((TextView) bus.findViewById(R.id.tvMe)).getText().toString());
        bus.findViewById(R.id.llFD).performClick();
        assertTrue(shownTab(bus) instanceof PetBusHomeFragment);
    }

    @Test
    public void a2RemindsOfUnfinishedTrip() throws Exception {
        PetServer server = TestServer.start();
        JsonObject user = TestServer.signIn("13600100002", "宠主02");
        JsonObject trip = order(server, user, 3);
        order(server, user, 6);
        PetBusMainActivity bus = openModule(null);
        Dialog reminder = LoginTest.waitFor(ShadowDialog::getLatestDialog);
        assertEquals("您有一个正在进行中的订单", ((TextView) reminder.findViewById(R.id.tvContent)).getText().toString());
        reminder.findViewById(R.id.tvSure).performClick();
        Intent toDetails = LoginTest.started(bus, PetBusUserOrderDetailsActivity.class);
        assertEquals(Store.str(trip, "id"), toDetails.getStringExtra("id"));
    }

    /** Waits for a toast with the text (the app's toasts come through utilcode, with a view of their own). */
    static void toastShown(String text) throws InterruptedException {
        LoginTest.waitFor(() -> {
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (text.equals(ShadowToast.getTextOfLatestToast()) || toast.getView() != null && texts(toast.getView()).contains(text)) {
                    return true;
                }
            }
            return null;
        });
    }

    static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The dialog on screen that holds the view. */
    static Dialog dialogWith(int viewId) throws InterruptedException {
        return LoginTest.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(viewId) != null).findFirst().orElse(null));
    }

    /** A click on a button that ClickUtils guards: half a second after the last one. */
    static void click(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of a list at a position, once the list shows it. */
    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        View row = LoginTest.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result an activity finished with, handed back to the screen that started it. */
    static void returnResult(Activity from, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab's map fragment once it has the fix and the map (drawn by no engine here) rests on it. */
    static void mapRestsOnFix(PetBusMapFragment map) throws InterruptedException {
        AMapLocation fix = LoginTest.waitFor(map::getLocation);
        map.onCameraChangeFinish(new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), 16, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a3a4a6PicksStartAndEndWithNewAndSavedAddresses() throws Exception {
        PetServer server = TestServer.start();
        PetBusMainActivity bus = openModule("13600100003");
        PetBusHomeFragment home = (PetBusHomeFragment) shownTab(bus);
        // The fix is in a served city (Jiaxing): the tip stays hidden and the address rows answer.
        LoginTest.waitFor(() -> home.getView().findViewById(R.id.tvCityTip).getVisibility() == View.GONE ? true : null);
        click(home.getView().findViewById(R.id.tvFcrHint));
        Intent toBook = LoginTest.started(bus, PetBusAddressManagerActivity.class);
        PetBusAddressManagerActivity book = Robolectric.buildActivity(PetBusAddressManagerActivity.class, toBook).setup().get();
        click(book.findViewById(R.id.btSave));
        toastShown("请输入地址");

        // A6: the places near the map's centre (the fix), one picked.
        click(book.findViewById(R.id.tvAddress));
        Intent toPlaces = LoginTest.started(book, PetBusAddressSelectActivity.class);
        PetBusAddressSelectActivity places = Robolectric.buildActivity(PetBusAddressSelectActivity.class, toPlaces).setup().get();
        mapRestsOnFix(LocationTest.field(places, "petBusMapFragment"));
        clickRow(places.findViewById(R.id.rvMapAddress), 0);
        returnResult(book, toPlaces, places);
        assertEquals("萌宠宠物医院", ((TextView) book.findViewById(R.id.tvDetailsAddress)).getText().toString());

        ((EditText) book.findViewById(R.id.etPhone)).setText("13600100903");
        ((EditText) book.findViewById(R.id.etName)).setText("张三");
        click(book.findViewById(R.id.btSave));
        JsonObject saved = LoginTest.waitFor(() -> Store.first(server.store.t("petBusAddresses"), a -> "13600100903".equals(Store.str(a, "mobile"))));
        assertEquals("嘉兴市", Store.str(saved, "city"));
        assertEquals("30.756", Store.str(saved, "latitude"));
        LoginTest.waitFor(() -> book.isFinishing() ? true : null);
        returnResult(bus, toBook, book);
        assertEquals("张三 13600100903", ((TextView) home.getView().findViewById(R.id.tvFcr)).getText().toString());

        // A4: the end is the address just saved, chosen from the book.
        click(home.getView().findViewById(R.id.tvScrHint));
        Intent toBook2 = LoginTest.started(bus, PetBusAddressManagerActivity.class);
        PetBusAddressManagerActivity book2 = Robolectric.buildActivity(PetBusAddressManagerActivity.class, toBook2).setup().get();
        clickRow(book2.findViewById(R.id.rvAddress), 0);
        returnResult(bus, toBook2, book2);
        Intent toOrder = LoginTest.started(bus, PetBusSubmitOrderActivity.class);
        assertEquals(Store.str(saved, "id"), ((PetBusAddressBean.DataBean) toOrder.getSerializableExtra("toData")).getId());
    }

    /** A saved address of the user's at a place of the places file. */
    static JsonObject address(PetServer server, JsonObject user, String name, String mobile, String detail, String city, String county, double lat, double lng) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.str(user, "id"));
        a.addProperty("name", name);
        a.addProperty("mobile", mobile);
        a.addProperty("addressDetail", detail);
        a.addProperty("province", "浙江省");
        a.addProperty("city", city);
        a.addProperty("county", county);
        a.addProperty("latitude", String.valueOf(lat));
        a.addProperty("longitude", String.valueOf(lng));
        a.addProperty("sex", 1);
        return server.store.insert("petBusAddresses", a);
    }

    /** The order form, reached from the home tab with the user's two saved addresses (Jiaxing to Hangzhou). */
    static PetBusSubmitOrderActivity orderForm(PetServer server, String mobile) throws Exception {
        JsonObject user = TestServer.signIn(mobile, "宠主" + mobile.substring(9));
        address(server, user, "李四", "13600100901", "爱宠宠物店", "杭州市", "西湖区", 30.2760, 120.1360);
        address(server, user, "张三", "13600100900", "萌宠宠物医院", "嘉兴市", "南湖区", 30.7560, 120.7520);
        PetBusMainActivity bus = openModule(null);
        PetBusHomeFragment home = (PetBusHomeFragment) shownTab(bus);
        LoginTest.waitFor(() -> home.getView().findViewById(R.id.tvCityTip).getVisibility() == View.GONE ? true : null);
        for (int i = 0; i < 2; i++) {
            click(home.getView().findViewById(i == 0 ? R.id.tvFcrHint : R.id.tvScrHint));
            Intent toBook = LoginTest.started(bus, PetBusAddressManagerActivity.class);
            PetBusAddressManagerActivity book = Robolectric.buildActivity(PetBusAddressManagerActivity.class, toBook).setup().get();
            clickRow(book.findViewById(R.id.rvAddress), i);
            returnResult(bus, toBook, book);
        }
        Intent toOrder = LoginTest.started(bus, PetBusSubmitOrderActivity.class);
        return Robolectric.buildActivity(PetBusSubmitOrderActivity.class, toOrder).setup().get();
    }

    /** Fills the pickup (now, pet only) and the pet (defaults, a photo from the gallery) and waits for the quote; the photo's key. */
    static String fillForm(PetBusSubmitOrderActivity form) throws Exception {
        click(form.findViewById(R.id.reJcInfo));
        ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
        click(form.findViewById(R.id.rePetInfo));
        Dialog petInfo = ShadowDialog.getLatestDialog();
        petInfo.findViewById(R.id.ivFont).performClick();
        Intent toPicker = LoginTest.started(form, SelectImgActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pet.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaFile picked = new MediaFile();
        picked.setPath(photo.getPath());
        ArrayList<MediaFile> pictures = new ArrayList<>(Collections.singletonList(picked));
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, pictures));
        Map<String, Object> params = LocationTest.field(form, "paramsMap");
        String photoKey = (String) LoginTest.waitFor(() -> params.get("petImage"));
        petInfo.findViewById(R.id.btOk).performClick();

        LoginTest.waitFor(() -> form.findViewById(R.id.rePrice).getVisibility() == View.VISIBLE ? true : null);
        return photoKey;
    }

    @Test
    public void a8OrdersTripWithQuoteFromDistance() throws Exception {
        PetServer server = TestServer.start();
        PetBusSubmitOrderActivity form = orderForm(server, "13600100008");
        click(form.findViewById(R.id.btOk));
        toastShown("请输入接宠信息");

        String photoKey = fillForm(form);
        // The quote: the server's price for the straight route's distance (about 79.6 km).
        TextView price = form.findViewById(R.id.btPrice);
        click(form.findViewById(R.id.tvAgree));
        click(form.findViewById(R.id.btOk));
        JsonObject placed = LoginTest.waitFor(() -> Store.first(server.store.t("petBusOrders"), o -> "13600100900".equals(Store.str(o, "senderMobile"))
                && "13600100008".equals(Store.str(server.store.byId("users", Store.str(o, "userId")), "mobile"))));
        assertEquals(1, Store.num(placed, "status"));
        assertEquals(photoKey, Store.str(placed, "petImage"));
        assertTrue(server.store.files.containsKey(photoKey));
        double km = placed.get("distance").getAsDouble();
        assertTrue(km > 79 && km < 80);
        int expected = 2000 + (int) Math.ceil(km - 3) * 300;
        assertEquals(expected, Store.num(placed, "orderPrice"));
        assertEquals("¥" + expected / 100.0, price.getText().toString());
        Dialog pay = dialogWith(R.id.btRealPrice);
        assertEquals("¥" + expected / 100f, ((TextView) pay.findViewById(R.id.btRealPrice)).getText().toString());
    }

    @Test
    public void a9AppliesCouponToTrip() throws Exception {
        PetServer server = TestServer.start();
        PetBusSubmitOrderActivity form = orderForm(server, "13600100009");
        JsonObject user = server.store.userByMobile("13600100009");
        JsonObject coupon = PetServer.GSON.fromJson("{couponType:1, minAmount:10000, couponPrice:500, status:0, couponName:'满100减5'}", JsonObject.class);
        coupon.addProperty("userId", Store.str(user, "id"));
        server.store.insert("petBusCoupons", coupon);
        fillForm(form);
        TextView price = form.findViewById(R.id.btPrice);
        String before = price.getText().toString();

        click(form.findViewById(R.id.rePetCoupon));
        Intent toCoupons = LoginTest.started(form, CanUseCouponListActivity.class);
        CanUseCouponListActivity coupons = Robolectric.buildActivity(CanUseCouponListActivity.class, toCoupons).setup().get();
        clickRow(coupons.findViewById(R.id.rvCoupon), 0);
        returnResult(form, toCoupons, coupons);
        LoginTest.waitFor(() -> "-¥5.0".contentEquals(((TextView) form.findViewById(R.id.tvCouponMoney)).getText()) ? true : null);
        assertEquals("¥" + (Double.parseDouble(before.substring(1)) - 5), price.getText().toString());

        click(form.findViewById(R.id.tvAgree));
        click(form.findViewById(R.id.btOk));
        JsonObject placed = LoginTest.waitFor(() -> Store.first(server.store.t("petBusOrders"), o -> Store.str(user, "id").equals(Store.str(o, "userId"))));
        assertEquals(500, placed.getAsJsonObject("priceDetail").get("couponPrice").getAsInt());
        assertEquals(1, Store.num(coupon, "status"));
    }
}
