/*
 * Robolectric tests that drive the customer side of the pet-transport module against a local test
 * server, from the community home's tile through address picking, ordering, paying and the order
 * details screen. Each test calls TestServer.start() first, then seeds users, saved addresses,
 * orders or coupons straight into the server's store, and only then opens screens, so the app
 * reads that data on its first load. Helpers move from one screen to the next by taking the intent
 * a screen started (LoginTest.started), building the target activity from it by hand, and handing
 * a finished activity's result back to its opener. Because the main looper is paused, helpers idle
 * it after clicks and poll with LoginTest.waitFor until a non-null answer shows that the server's
 * reply has landed. Assertions read both the widgets and the server's store records, which the
 * server updates in place.
 */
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
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.webkit.WebView;

import com.cjj.resourcelibrary.Constant;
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
import com.evlatro.petbus.model.entity.PetBusPoiItemBean;
import com.evlatro.store.activity.MallServiceActivity;
import per.wsj.library.AndRatingBar;
import com.evlatro.petbus.view.activity.CanUseCouponListActivity;
import com.evlatro.petbus.model.entity.PetBusContactBean;
import com.evlatro.petbus.view.activity.PetBusAddressEditMainActivity;
import com.evlatro.petbus.view.activity.PetBusContactActivity;
import android.os.Bundle;
import com.evlatro.petbus.view.activity.PetBusImgDisplayActivity;
import com.evlatro.petbus.view.activity.PetBusOtherFreeActivity;
import com.evlatro.petbus.view.activity.PetBusProtocolActivity;
import com.evlatro.petbus.view.fragment.PetBusUserOrderFragment;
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
import java.time.Duration;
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

/** Pet transport, customer side, from the pet-bus tile of the community home. */
@RunWith(RobolectricTestRunner.class)
public class PetBusTest {

    /**
     * Runs anything still queued on the paused main looper after each test, so callbacks posted
     * late in a test still execute while that test's environment exists.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed in, with a fix by the pet hospital in Jiaxing, the module opened from the community home's tile. */
    static PetBusMainActivity openModule(String mobile) throws Exception {
        // These coordinates are the same point order() uses as the start location and that the
        // saved Jiaxing addresses use, so tests on this overload get a fix in the served city and
        // the home tab's city tip stays hidden.
        return openModule(mobile, 30.7560, 120.7520);
    }

    static PetBusMainActivity openModule(String mobile, double latitude, double longitude) throws Exception {
        // A null mobile means the caller has already signed in, which lets a test insert orders or
        // addresses tied to that user before the module loads them. Otherwise the name is built
        // from the mobile's tail, e.g. "13600100001".substring(9) is "01", so the mobile must be
        // at least 9 characters long.
        if (mobile != null) {
            TestServer.signIn(mobile, "宠主" + mobile.substring(9));
        }
        // The fix is set before MainActivity is built, so the location is there when the module's
        // map first asks for it.
        TestServer.giveFix(latitude, longitude);
        // Grants the storage, contacts and phone permissions up front, so the gallery photo,
        // phone-book and calling flows in later tests are not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity's fragments attach and create their views, since the area fragment's
        // view is read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 of the tab pager is the community home; its pet-bus tile is clicked to start the
        // module the way a user would.
        AreaFragment area = (AreaFragment) ((FragmentPagerAdapter) ((TabPager) main.findViewById(R.id.tabPager)).getAdapter()).getItem(0);
        area.getView().findViewById(R.id.llPetBus).performClick();
        // Robolectric records a started activity but does not launch it, so the module is built
        // here from the captured intent, which keeps whatever extras the tile put on it.
        Intent toBus = LoginTest.started(main, PetBusMainActivity.class);
        PetBusMainActivity bus = Robolectric.buildActivity(PetBusMainActivity.class, toBus).setup().get();
        // Commits the module's fragment transactions so the first tab is in place before callers
        // look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return bus;
    }

    /** The fragment of the module's four tabs that is shown. */
    static Fragment shownTab(PetBusMainActivity bus) {
        // Idles first so pending show/hide transactions commit. The four tabs share the flContent
        // container and are switched by hiding, so exactly one must be visible there; the
        // assertion fails if a switch left none or two shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = bus.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.flContent && !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** An order of the user's in the server's store, at a state reached outside the app (paid, taken by the seeded driver...). */
    static JsonObject order(PetServer server, JsonObject user, int status) {
        // Gson's lenient parsing accepts the unquoted names and single quotes here. Money is in
        // cents: petPrice 50000 shows as "500.0元", orderPrice 23100 as "¥231.0" and payPrice 22800
        // as "¥228.0" in the tests below, and the price parts add up as 21800 + 500 + 500 - 0 =
        // 22800.
        JsonObject o = PetServer.GSON.fromJson("{orderNo:'PB1', goTime:'2026-12-20 09:30:00', goAddress:'嘉兴市南湖区中山东路66号',"
                + " destination:'杭州市西湖区文三路90号', goLocation:{lat:30.756,lng:120.752}, destLocation:{lat:30.276,lng:120.136},"
                + " senderName:'张三', senderMobile:'13600100900', receiverName:'李四', receiverMobile:'13600100901', petImage:'pb-pet-photo',"
                + " petTypeCode:1, petBodyCode:1, petWeightCode:2, petPrice:50000, orderPrice:23100, isCage:1, siteNum:0, spacialService:'',"
                + " priceDetail:{etcPrice:21800, servicePrice:500, protectPrice:500, couponPrice:0, payPrice:22800}}", JsonObject.class);
        // The order is tied to the given user's id, which is what lets the user-side lists and
        // reminders find it.
        o.addProperty("userId", Store.str(user, "id"));
        o.addProperty("status", status);
        // Only statuses 3 to 6 get the seeded driver, matching the states the tests treat as taken
        // or later (3 started, 4 in service, 5 to rate, 6 done); 1 unpaid and 2 paid-and-waiting
        // have no driver.
        if (status >= 3 && status <= 6) {
            o.addProperty("driverUserId", "pbdu1");
        }
        // The returned object is the stored record: tests later poll it for status and price
        // changes the server makes, such as 2 becoming 8 after a refund.
        return server.store.insert("petBusOrders", o);
    }

    @Test
    public void opensModuleAndSwitchesTabs() throws Exception {
        // The server must run before openModule signs in, since sign-in and every later request go
        // to it.
        TestServer.start();
        PetBusMainActivity bus = openModule("13600100001");
        assertTrue(shownTab(bus) instanceof PetBusHomeFragment);
        // Each bottom-bar item swaps the one visible fragment in flContent; the sequence visits
        // all four tabs and ends back on the home tab, so both the switch away and the switch back
        // are checked.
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
    public void restoredModuleShowsHomeTab() throws Exception {
        TestServer.start();
        PetBusMainActivity bus = openModule("13600100004");
        // A second controller is built from the same intent because only an ActivityController can
        // recreate; after moving to the order tab and recreating, the module must open on the home
        // tab, not the order tab.
        org.robolectric.android.controller.ActivityController<PetBusMainActivity> module = Robolectric.buildActivity(PetBusMainActivity.class, bus.getIntent()).setup();
        module.get().findViewById(R.id.llDD).performClick();
        module.recreate();
        assertTrue(shownTab(module.get()) instanceof PetBusHomeFragment);
    }

    @Test
    public void remindsOfUnfinishedTrip() throws Exception {
        PetServer server = TestServer.start();
        JsonObject user = TestServer.signIn("13600100002", "宠主02");
        // One order in progress (status 3) and one done (6): the reminder must lead to the
        // in-progress one, so the id check below fails if the done order were picked.
        JsonObject trip = order(server, user, 3);
        order(server, user, 6);
        // Already signed in above, so no new sign-in is done; the orders had to exist before the
        // module loads.
        PetBusMainActivity bus = openModule(null);
        // The reminder appears only after the server answers, hence the wait rather than a direct
        // read of the latest dialog.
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

    /**
     * Collects every TextView's text under a view, depth first, in child order; an EditText counts
     * as a TextView, and a view that is neither a TextView nor a ViewGroup adds nothing. A lone
     * TextView yields a one-item list.
     */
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
        // Of the dialogs still showing that contain the view, reduce((a, b) -> b) keeps the last
        // in the shown list, i.e. the most recently shown. It yields null until one is up, so
        // waitFor keeps polling.
        return LoginTest.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(viewId) != null).reduce((a, b) -> b).orElse(null));
    }

    /** A click on a button that ClickUtils guards: half a second after the last one. */
    static void click(View view) throws InterruptedException {
        // Waits in real time, 10 ms past the half-second guard; a shorter pause could make the
        // click count as a repeat of the previous one and be dropped. Idling afterwards runs what
        // the click posted.
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of a list at a position, once the list shows it. */
    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // row() already waits until the position is bound, so the click never lands on a list that
        // has not shown its data yet.
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        return LoginTest.waitFor(() -> {
            // The list is measured and laid out by hand on every poll at 720 px wide and at most
            // 2000 px tall, so the RecyclerView binds holders for rows that arrived since the last
            // try. A position that does not fit in that height never gets a holder, and the wait
            // would time out.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            // findViewHolderForAdapterPosition returns null until the row is bound, which keeps
            // waitFor polling.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** The result an activity finished with, handed back to the screen that started it. */
    static void returnResult(Activity from, Intent request, Activity finished) {
        // Asserts first that the screen finished, so a screen that stayed open fails here rather
        // than passing on a stale result. Its result code and data are then handed to the opener,
        // matched by the request intent, and idling runs the opener's result handling.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab's map fragment once it has the fix and the map (drawn by no engine here) rests on it. */
    static void mapRestsOnFix(PetBusMapFragment map) throws InterruptedException {
        // Waits until the map fragment has a fix, then reports the camera as having come to rest
        // on it at zoom 16 with no tilt or bearing. With no map engine drawing, this call stands
        // in for the camera event that, per the tests below, fills the nearby-places list.
        AMapLocation fix = LoginTest.waitFor(map::getLocation);
        map.onCameraChangeFinish(new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), 16, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksStartAndEndWithNewAndSavedAddresses() throws Exception {
        PetServer server = TestServer.start();
        PetBusMainActivity bus = openModule("13600100003");
        PetBusHomeFragment home = (PetBusHomeFragment) shownTab(bus);
        // The fix is in a served city (Jiaxing): the tip stays hidden and the address rows answer.
        LoginTest.waitFor(() -> home.getView().findViewById(R.id.tvCityTip).getVisibility() == View.GONE ? true : null);
        // The start row's hint opens the address book; the shared click() keeps the guard from
        // swallowing it.
        click(home.getView().findViewById(R.id.tvFcrHint));
        Intent toBook = LoginTest.started(bus, PetBusAddressManagerActivity.class);
        PetBusAddressManagerActivity book = Robolectric.buildActivity(PetBusAddressManagerActivity.class, toBook).setup().get();
        // Saving before an address is chosen is refused with a toast, and the book stays open.
        click(book.findViewById(R.id.btSave));
        toastShown("请输入地址");

        // The places near the map's centre (the fix), one picked.
        click(book.findViewById(R.id.tvAddress));
        // The address field opens the place picker, which centres its search on the map's resting
        // point.
        Intent toPlaces = LoginTest.started(book, PetBusAddressSelectActivity.class);
        PetBusAddressSelectActivity places = Robolectric.buildActivity(PetBusAddressSelectActivity.class, toPlaces).setup().get();
        mapRestsOnFix(LocationTest.field(places, "petBusMapFragment"));
        // Row 0 is the first place found around the fix; choosing it finishes the picker with that
        // place as its result.
        clickRow(places.findViewById(R.id.rvMapAddress), 0);
        returnResult(book, toPlaces, places);
        assertEquals("萌宠宠物医院", ((TextView) book.findViewById(R.id.tvDetailsAddress)).getText().toString());

        ((EditText) book.findViewById(R.id.etPhone)).setText("13600100903");
        ((EditText) book.findViewById(R.id.etName)).setText("张三");
        click(book.findViewById(R.id.btSave));
        // Finds the saved record by the phone number typed above. City and coordinates come from
        // the picked place; the latitude is stored as a string, so 30.7560 reads back as "30.756".
        JsonObject saved = LoginTest.waitFor(() -> Store.first(server.store.t("petBusAddresses"), a -> "13600100903".equals(Store.str(a, "mobile"))));
        assertEquals("嘉兴市", Store.str(saved, "city"));
        assertEquals("30.756", Store.str(saved, "latitude"));
        // Saving finishes the book only after the server answers, and returnResult asserts
        // isFinishing, so this wait must come first.
        LoginTest.waitFor(() -> book.isFinishing() ? true : null);
        returnResult(bus, toBook, book);
        // The start row shows the saved contact as name and mobile joined by one space.
        assertEquals("张三 13600100903", ((TextView) home.getView().findViewById(R.id.tvFcr)).getText().toString());

        // The end is the address just saved, chosen from the book.
        click(home.getView().findViewById(R.id.tvScrHint));
        Intent toBook2 = LoginTest.started(bus, PetBusAddressManagerActivity.class);
        PetBusAddressManagerActivity book2 = Robolectric.buildActivity(PetBusAddressManagerActivity.class, toBook2).setup().get();
        // The only saved address is row 0; picking it from the book sets the trip's end.
        clickRow(book2.findViewById(R.id.rvAddress), 0);
        returnResult(bus, toBook2, book2);
        // With both ends set, the home tab opens the order form on its own, and the extra "toData"
        // carries the end address, whose id must be the saved record's.
        Intent toOrder = LoginTest.started(bus, PetBusSubmitOrderActivity.class);
        assertEquals(Store.str(saved, "id"), ((PetBusAddressBean.DataBean) toOrder.getSerializableExtra("toData")).getId());
    }

    /** The address picker opened in Jiaxing, with a fix there. */
    static PetBusAddressSelectActivity placesInJiaxing() throws Exception {
        TestServer.start();
        TestServer.giveFix(30.7560, 120.7520);
        // Opens the picker directly, without the home tab, with a fix in Jiaxing and the city code
        // passed as an extra.
        return Robolectric.buildActivity(PetBusAddressSelectActivity.class, new Intent().putExtra("cityCode", "0573")).setup().get();
    }

    /** The titles a list of the address picker holds. */
    static String placeTitles(RecyclerView list) {
        // Reads the adapter's "datas" list by reflection. With no adapter yet this gives an empty
        // list, so the result is "[]". Titles print in List form, e.g. one row titled 嘉兴站 gives
        // "[嘉兴站]".
        List<PetBusPoiItemBean> rows = list.getAdapter() == null ? Collections.emptyList() : LocationTest.field(list.getAdapter(), "datas");
        return rows.stream().map(PetBusPoiItemBean::getTitle).collect(Collectors.toList()).toString();
    }

    @Test
    public void searchesPlacesTypedBeforeTheMapMoves() throws Exception {
        PetBusAddressSelectActivity places = placesInJiaxing();
        ((EditText) places.findViewById(R.id.etSearch)).setText("站");
        RecyclerView found = places.findViewById(R.id.rvAddress);
        // A keyword typed before any camera move still gets results, so the search does not wait
        // for the map to have a centre.
        LoginTest.waitFor(() -> "[嘉兴站]".equals(placeTitles(found)) ? true : null);
    }

    @Test
    public void placeListsHoldOnlyTheirOwnSearchResults() throws Exception {
        PetBusAddressSelectActivity places = placesInJiaxing();
        PetBusMapFragment map = LocationTest.field(places, "petBusMapFragment");
        RecyclerView nearby = places.findViewById(R.id.rvMapAddress);
        RecyclerView found = places.findViewById(R.id.rvAddress);
        EditText search = places.findViewById(R.id.etSearch);
        // Puts the camera at the fix; the nearby list must then hold only the place at that spot.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(30.7560, 120.7520), 16, 0, 0));
        LoginTest.waitFor(() -> "[萌宠宠物医院]".equals(placeTitles(nearby)) ? true : null);
        // A first keyword that nothing matches lists nothing.
        search.setText("机场");
        // A keyword search creates the results adapter even when nothing matches, so the wait is
        // on the adapter and the content is checked to be empty.
        LoginTest.waitFor(() -> found.getAdapter() != null ? true : null);
        assertEquals("[]", placeTitles(found));
        // After a keyword search the map comes to rest where no place is near: the map lists nothing.
        search.setText("站");
        LoginTest.waitFor(() -> "[嘉兴站]".equals(placeTitles(found)) ? true : null);
        // Moving the camera to a point with no place near must empty the nearby list, rather than
        // keep the earlier nearby rows or take over the keyword results.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(30.7400, 120.7400), 16, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", placeTitles(nearby));
    }

    @Test
    public void failedPlaceSearchLeavesTheScreenOpen() throws Exception {
        PetBusAddressSelectActivity places = placesInJiaxing();
        ((EditText) places.findViewById(R.id.etSearch)).setText("站");
        // The search service answers a network error (AMap's 1804) without a result.
        places.onPoiSearched(null, 1804);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!places.isFinishing());
    }

    /** A saved address of the user's at a place of the places file. */
    static JsonObject address(PetServer server, JsonObject user, String name, String mobile, String detail, String city, String county, double lat, double lng) {
        // Latitude and longitude are stored as strings, so String.valueOf(30.7560) becomes
        // "30.756". The province and sex are the same for every seeded address.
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
        // Signs in before inserting, because each address is tied to the signed-in user's id.
        JsonObject user = TestServer.signIn(mobile, "宠主" + mobile.substring(9));
        // The Hangzhou address goes in first and the Jiaxing one second. The tests rely on the
        // book listing the newest address first, so row 0 is Jiaxing and row 1 Hangzhou.
        address(server, user, "李四", "13600100901", "爱宠宠物店", "杭州市", "西湖区", 30.2760, 120.1360);
        address(server, user, "张三", "13600100900", "萌宠宠物医院", "嘉兴市", "南湖区", 30.7560, 120.7520);
        PetBusMainActivity bus = openModule(null);
        PetBusHomeFragment home = (PetBusHomeFragment) shownTab(bus);
        LoginTest.waitFor(() -> home.getView().findViewById(R.id.tvCityTip).getVisibility() == View.GONE ? true : null);
        // Pass 0 uses the start row and picks book row 0 (Jiaxing); pass 1 uses the end row and
        // picks row 1 (Hangzhou). After the second result the home tab starts the order form.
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
        // The pickup dialog is confirmed with its defaults, which the method's own comment calls
        // now and pet only.
        click(form.findViewById(R.id.reJcInfo));
        ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
        click(form.findViewById(R.id.rePetInfo));
        // The pet dialog's photo button opens the image picker; its answer is fed straight back
        // because Robolectric does not run the picker.
        Dialog petInfo = ShadowDialog.getLatestDialog();
        petInfo.findViewById(R.id.ivFont).performClick();
        Intent toPicker = LoginTest.started(form, SelectImgActivity.class);
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, pickedPhoto());
        // paramsMap is read by reflection; "petImage" only appears once the photo has uploaded,
        // and that key is what the order later stores.
        Map<String, Object> params = LocationTest.field(form, "paramsMap");
        String photoKey = (String) LoginTest.waitFor(() -> params.get("petImage"));
        // Confirming before the upload ends could send the order without the photo key, which is
        // why the wait above comes first.
        petInfo.findViewById(R.id.btOk).performClick();

        // The price row turns visible only after the server's quote arrives, so returning here
        // means the quote is on screen.
        LoginTest.waitFor(() -> form.findViewById(R.id.rePrice).getVisibility() == View.VISIBLE ? true : null);
        return photoKey;
    }

    /** The picker's answer: one new image from the gallery. */
    static Intent pickedPhoto() throws java.io.IOException {
        // Writes a real 32 by 24 PNG into the app's cache directory so the upload has an actual
        // file to send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pet.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaFile picked = new MediaFile();
        picked.setPath(photo.getPath());
        // The picker returns a parcelable ArrayList of media files under its result key; one item
        // holding the file's path stands for one picked image.
        ArrayList<MediaFile> pictures = new ArrayList<>(Collections.singletonList(picked));
        return new Intent().putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, pictures);
    }

    @Test
    public void ordersTripWithQuoteFromDistance() throws Exception {
        PetServer server = TestServer.start();
        PetBusSubmitOrderActivity form = orderForm(server, "13600100008");
        // Submitting before the pickup details are filled is refused with a toast.
        click(form.findViewById(R.id.btOk));
        toastShown("请输入接宠信息");

        String photoKey = fillForm(form);
        // The quote: the server's price for the straight route's distance (about 79.6 km).
        TextView price = form.findViewById(R.id.btPrice);
        // The agreement must be ticked before submitting; the order is placed only after this.
        click(form.findViewById(R.id.tvAgree));
        click(form.findViewById(R.id.btOk));
        // Matches the order by the sender's mobile and by the signed-in user's mobile, looked up
        // through the users table, so orders of other users never match.
        JsonObject placed = LoginTest.waitFor(() -> Store.first(server.store.t("petBusOrders"), o -> "13600100900".equals(Store.str(o, "senderMobile"))
                && "13600100008".equals(Store.str(server.store.byId("users", Store.str(o, "userId")), "mobile"))));
        assertEquals(1, Store.num(placed, "status"));
        assertEquals(photoKey, Store.str(placed, "petImage"));
        // The store's files map holding the key shows the photo was uploaded, not only named.
        assertTrue(server.store.files.containsKey(photoKey));
        double km = placed.get("distance").getAsDouble();
        assertTrue(km > 79 && km < 80);
        // Expected price in cents: 2000 base plus 300 per started km past 3. For 79.6 km,
        // ceil(76.6) = 77, and 2000 + 77 × 300 = 25100, shown as "¥251.0".
        int expected = 2000 + (int) Math.ceil(km - 3) * 300;
        assertEquals(expected, Store.num(placed, "orderPrice"));
        assertEquals("¥" + expected / 100.0, price.getText().toString());
        Dialog pay = dialogWith(R.id.btRealPrice);
        // The pay dialog gets the same amount; here the expectation divides as a float, while the
        // form's button above divides as a double.
        assertEquals("¥" + expected / 100f, ((TextView) pay.findViewById(R.id.btRealPrice)).getText().toString());
    }

    @Test
    public void appliesCouponToTrip() throws Exception {
        PetServer server = TestServer.start();
        PetBusSubmitOrderActivity form = orderForm(server, "13600100009");
        JsonObject user = server.store.userByMobile("13600100009");
        // Coupon amounts are in cents: a 500 discount (5 yuan) with a 10000 minimum, which a quote
        // near 251 yuan meets; status 0 marks it unused.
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
        // Waits for the coupon row to show the 5-yuan discount, which happens after the coupon
        // list's result is handled.
        LoginTest.waitFor(() -> "-¥5.0".contentEquals(((TextView) form.findViewById(R.id.tvCouponMoney)).getText()) ? true : null);
        // The price drops by the coupon, e.g. "¥251.0" becomes 251.0 − 5 = 246.0, shown as
        // "¥246.0".
        assertEquals("¥" + (Double.parseDouble(before.substring(1)) - 5), price.getText().toString());

        click(form.findViewById(R.id.tvAgree));
        click(form.findViewById(R.id.btOk));
        JsonObject placed = LoginTest.waitFor(() -> Store.first(server.store.t("petBusOrders"), o -> Store.str(user, "id").equals(Store.str(o, "userId"))));
        assertEquals(500, placed.getAsJsonObject("priceDetail").get("couponPrice").getAsInt());
        // The coupon record itself moves to status 1 once the order using it is placed.
        assertEquals(1, Store.num(coupon, "status"));
    }

    @Test
    public void readsServiceAgreement() throws Exception {
        PetBusSubmitOrderActivity form = orderForm(TestServer.start(), "13600100010");
        click(form.findViewById(R.id.tvQueryAgree));
        Intent toAgreement = LoginTest.started(form, PetBusProtocolActivity.class);
        PetBusProtocolActivity agreement = Robolectric.buildActivity(PetBusProtocolActivity.class, toAgreement).setup().get();
        // The agreement page is a WebView; Robolectric records the URL it was asked to load
        // instead of rendering it.
        String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(System.getProperty("pet.server") + "wv/protocol/carServer.html", url);
        // Fetches that URL over real HTTP from the test server to check it is served (200) and
        // holds the agreement's title.
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        // The \A delimiter makes the Scanner read the whole response as a single token.
        assertTrue(new java.util.Scanner(served.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("宠物托运服务协议"));
    }

    /**
     * Depth-first search over the fragments and their children, returning the first instance of
     * the type or null. Children are searched only for added fragments, because
     * getChildFragmentManager throws on a fragment that is not attached to a host.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The list of the order tab's user-side page (0 all, 1 unpaid, ... 6 done), once it shows rows. */
    static RecyclerView orderPage(PetBusMainActivity bus, int page) throws InterruptedException {
        // The user-side order fragment sits nested under the order tab, so it is searched for
        // recursively and waited on until it exists.
        PetBusUserOrderFragment orders = LoginTest.waitFor(() -> find(bus.getSupportFragmentManager(), PetBusUserOrderFragment.class));
        ViewPager pager = orders.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        // Takes the page fragment from the adapter so its list can be read once it has a view.
        Fragment child = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return LoginTest.waitFor(() -> {
            // The list's pull-to-refresh starts after an animation delay: the main looper's clock is moved on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            RecyclerView list = child.getView() == null ? null : child.getView().findViewById(R.id.rvMain);
            // Returns only once the list has rows, so a page that stays empty makes the wait time
            // out instead of returning an empty list.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
    }

    /** The details of the user's newest order, opened from the order tab's list. */
    static PetBusUserOrderDetailsActivity details(PetBusMainActivity bus) throws Exception {
        return details(bus, 0);
    }

    static PetBusUserOrderDetailsActivity details(PetBusMainActivity bus, int row) throws Exception {
        click(bus.findViewById(R.id.llDD));
        // Page 0 lists all of the user's orders; with the newest first, row 0 is the order
        // inserted last.
        clickRow(orderPage(bus, 0), row);
        Intent toDetails = LoginTest.started(bus, PetBusUserOrderDetailsActivity.class);
        PetBusUserOrderDetailsActivity details = Robolectric.buildActivity(PetBusUserOrderDetailsActivity.class, toDetails).setup().get();
        // An order number on screen shows that the details request has come back.
        LoginTest.waitFor(() -> ((TextView) details.findViewById(R.id.tvOrderNo)).length() > 0 ? true : null);
        return details;
    }

    @Test
    public void browsesTripOrdersByStatus() throws Exception {
        PetServer server = TestServer.start();
        // An order of another user is seeded first; the user's own lists must leave it out.
        order(server, TestServer.signIn("13600100112", "别人"), 1);
        JsonObject user = TestServer.signIn("13600100012", "宠主12");
        JsonObject unpaid = order(server, user, 1);
        order(server, user, 6);
        PetBusMainActivity bus = openModule(null);
        click(bus.findViewById(R.id.llDD));
        // Page 0 holds the user's two orders (unpaid and done) and page 1 only the unpaid one.
        assertEquals(2, orderPage(bus, 0).getAdapter().getItemCount());
        RecyclerView toPay = orderPage(bus, 1);
        assertEquals(1, toPay.getAdapter().getItemCount());
        clickRow(toPay, 0);
        assertEquals(Store.str(unpaid, "id"), LoginTest.started(bus, PetBusUserOrderDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void showsTripOrderDetails() throws Exception {
        PetServer server = TestServer.start();
        JsonObject user = TestServer.signIn("13600100013", "宠主13");
        JsonObject trip = order(server, user, 4);
        PetBusUserOrderDetailsActivity details = details(openModule(null));
        assertEquals(Store.str(trip, "orderNo"), ((TextView) details.findViewById(R.id.tvOrderNo)).getText().toString());
        // Status 4 shows as in service; the money fields are the seeded cents over 100, e.g. 23100
        // → "¥231.0" and 50000 → "500.0元", and isCage 1 gives the caged label.
        assertEquals("服务中...", ((TextView) details.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("¥231.0", ((TextView) details.findViewById(R.id.tvOrderMoney)).getText().toString());
        assertEquals("500.0元", ((TextView) details.findViewById(R.id.tvPetPrice)).getText().toString());
        assertEquals("有笼具", ((TextView) details.findViewById(R.id.tvPetMy)).getText().toString());
        click(details.findViewById(R.id.ivPetFont));
        Intent toPhoto = LoginTest.started(details, PetBusImgDisplayActivity.class);
        // The photo viewer gets the image host prefix from Constant followed by the stored key.
        assertEquals(Constant.QINIU_IMG_URL + "pb-pet-photo", toPhoto.getStringExtra("img"));
    }

    @Test
    public void paysForTripAndStaysUnpaid() throws Exception {
        PetServer server = TestServer.start();
        JsonObject trip = order(server, TestServer.signIn("13600100011", "宠主11"), 1);
        PetBusUserOrderDetailsActivity details = details(openModule(null));
        // An unpaid order's main button offers payment.
        assertEquals("去付款", ((TextView) details.findViewById(R.id.btOk)).getText().toString());
        click(details.findViewById(R.id.btOk));
        Dialog pay = dialogWith(R.id.btDialogOk);
        // The pay dialog charges priceDetail.payPrice, 22800 cents → "¥228.0", not orderPrice.
        assertEquals("¥228.0", ((TextView) pay.findViewById(R.id.btRealPrice)).getText().toString());
        pay.findViewById(R.id.reAliPay).performClick();
        click(pay.findViewById(R.id.btDialogOk));
        JsonObject asked = LoginTest.waitFor(() -> Store.first(server.store.t("payRequests"), q -> Store.str(trip, "id").equals(Store.str(q, "bizOrderNo"))));
        // Choosing the reAliPay row makes payMethod 4; bizType 1 marks a trip order, where the
        // extra fee below uses 5.
        assertEquals(4, Store.num(asked, "payMethod"));
        assertEquals(1, Store.num(asked, "bizType"));
        // Billing answers unpaid: the order stays unpaid.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Store.num(trip, "status"));
    }

    @Test
    public void cancelsPaidOrderAndClosesUnpaidOne() throws Exception {
        PetServer server = TestServer.start();
        JsonObject user = TestServer.signIn("13600100014", "宠主14");
        // An unpaid (1) and a paid, waiting (2) order. The waiting one is inserted last, so it is
        // row 0 and the unpaid one row 1.
        JsonObject unpaid = order(server, user, 1);
        JsonObject waiting = order(server, user, 2);
        PetBusMainActivity bus = openModule(null);
        PetBusUserOrderDetailsActivity details = details(bus, 0);
        click(details.findViewById(R.id.btOk));
        dialogWith(R.id.tvCancel).findViewById(R.id.tvCancel).performClick();
        // Cancelling a paid order refunds the full payPrice of 22800 cents and moves it to status
        // 8.
        LoginTest.waitFor(() -> Store.num(waiting, "status") == 8 ? true : null);
        assertEquals(22800, Store.num(waiting, "refundPrice"));
        LoginTest.waitFor(() -> "退款成功".contentEquals(((TextView) details.findViewById(R.id.tvStatus)).getText()) ? true : null);
        // After the refund the main button is hidden, so nothing more can be done from this
        // screen.
        assertEquals(View.GONE, details.findViewById(R.id.btOk).getVisibility());

        PetBusUserOrderDetailsActivity toClose = details(bus, 1);
        // An unpaid order is closed through its own cancel button and a confirmation dialog,
        // ending in status 9 and the closed label.
        click(toClose.findViewById(R.id.btCancelOrder01));
        Dialog confirm = dialogWith(R.id.tvContent);
        assertEquals("您的订单已生成，如确认取消，订单将直接关闭", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        confirm.findViewById(R.id.tvCancel).performClick();
        LoginTest.waitFor(() -> Store.num(unpaid, "status") == 9 ? true : null);
        LoginTest.waitFor(() -> "已关闭".contentEquals(((TextView) toClose.findViewById(R.id.tvStatus)).getText()) ? true : null);
        assertEquals(View.GONE, toClose.findViewById(R.id.btOk).getVisibility());
    }

    @Test
    public void callsDriverThroughMaskedNumberAndShowsCard() throws Exception {
        PetServer server = TestServer.start();
        JsonObject trip = order(server, TestServer.signIn("13600100015", "宠主15"), 3);
        PetBusUserOrderDetailsActivity details = details(openModule(null));
        // Clicks the driver button on every poll until a card shows the seeded driver's name,
        // since a card read before the driver details load would fail the checks.
        Dialog card = LoginTest.waitFor(() -> {
            details.findViewById(R.id.btDriverInfo).performClick();
            Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing() && x.findViewById(R.id.tvCarCard) != null).findFirst().orElse(null);
            return d != null && "王师傅".contentEquals(((TextView) d.findViewById(R.id.tvName)).getText()) ? d : null;
        });
        assertEquals("浙F·D1234", ((TextView) card.findViewById(R.id.tvCarCard)).getText().toString());
        card.dismiss();

        click(details.findViewById(R.id.btContractDriver));
        // The call dialog offers a choice; tvXdr is picked before confirming, and the dial intent
        // that follows is looked for among the started activities.
        Dialog call = dialogWith(R.id.tvXdr);
        call.findViewById(R.id.tvXdr).performClick();
        call.findViewById(R.id.tvSure).performClick();
        Intent dial = LoginTest.waitFor(() -> {
            Intent next = shadowOf(details).getNextStartedActivity();
            return next != null && Intent.ACTION_DIAL.equals(next.getAction()) ? next : null;
        });
        // The dialled number must be the virtual number the server bound to this order, with the
        // seeded driver's real number kept only on the server.
        JsonObject bound = Store.first(server.store.t("petBusMobileBindings"), b -> Store.str(trip, "id").equals(Store.str(b, "orderId")));
        assertEquals("tel:" + Store.str(bound, "virtualMobile"), dial.getDataString());
        assertEquals("13900573001", Store.str(bound, "realMobile"));
    }

    @Test
    public void contactsCustomerService() throws Exception {
        PetServer server = TestServer.start();
        order(server, TestServer.signIn("13600100016", "宠主16"), 2);
        PetBusUserOrderDetailsActivity details = details(openModule(null));
        click(details.findViewById(R.id.tvKefu));
        // The service dialog's row leads to the store's service screen; started() fails if no such
        // intent was recorded.
        dialogWith(R.id.llService).findViewById(R.id.llService).performClick();
        LoginTest.started(details, MallServiceActivity.class);
    }

    @Test
    public void ratesDriver() throws Exception {
        PetServer server = TestServer.start();
        JsonObject trip = order(server, TestServer.signIn("13600100017", "宠主17"), 5);
        PetBusUserOrderDetailsActivity details = details(openModule(null));
        assertEquals("去评价", ((TextView) details.findViewById(R.id.btOk)).getText().toString());
        click(details.findViewById(R.id.btOk));
        // Submitting a rating without stars is refused with a toast, so the dialog is opened a
        // second time below.
        dialogWith(R.id.ratingBar).findViewById(R.id.btOk).performClick();
        toastShown("请选择评分");

        click(details.findViewById(R.id.btOk));
        Dialog rating = dialogWith(R.id.ratingBar);
        ((AndRatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rating.findViewById(R.id.etContent)).setText("准时，照顾得很好");
        rating.findViewById(R.id.btOk).performClick();
        JsonObject assess = LoginTest.waitFor(() -> Store.first(server.store.t("petBusAssess"), a -> Store.str(trip, "id").equals(Store.str(a, "orderId"))));
        assertEquals(4, Store.num(assess, "stars"));
        assertEquals("准时，照顾得很好", Store.str(assess, "idea"));
        // A rating moves the order from 5 to 6 and closes the details screen.
        assertEquals(6, Store.num(trip, "status"));
        LoginTest.waitFor(() -> details.isFinishing() ? true : null);
    }

    @Test
    public void addsExtraFeeAndPaysUnpaid() throws Exception {
        PetServer server = TestServer.start();
        JsonObject trip = order(server, TestServer.signIn("13600100018", "宠主18"), 4);
        PetBusUserOrderDetailsActivity details = details(openModule(null));
        click(details.findViewById(R.id.tvOtherFree));
        Intent toFee = LoginTest.started(details, PetBusOtherFreeActivity.class);
        PetBusOtherFreeActivity fee = Robolectric.buildActivity(PetBusOtherFreeActivity.class, toFee).setup().get();
        // Confirming with no amount is refused with a toast.
        fee.findViewById(R.id.btSure).performClick();
        toastShown("请输入金额");

        // The first fee type is chosen by its label; 20 yuan is stored as 2000 cents with
        // orderType 1.
        row(fee.findViewById(R.id.rvType), 0).findViewById(R.id.tvLabel).performClick();
        ((EditText) fee.findViewById(R.id.etMoney)).setText("20");
        fee.findViewById(R.id.btSure).performClick();
        JsonObject added = LoginTest.waitFor(() -> Store.first(server.store.t("petBusOtherOrders"), f -> Store.str(trip, "id").equals(Store.str(f, "orderPetId"))));
        assertEquals(2000, Store.num(added, "orderPrice"));
        assertEquals(1, Store.num(added, "orderType"));
        Dialog pay = dialogWith(R.id.btDialogOk);
        assertEquals("¥20.0", ((TextView) pay.findViewById(R.id.btRealPrice)).getText().toString());
        pay.findViewById(R.id.reAliPay).performClick();
        pay.findViewById(R.id.btDialogOk).performClick();
        JsonObject asked = LoginTest.waitFor(() -> Store.first(server.store.t("payRequests"), q -> Store.str(added, "id").equals(Store.str(q, "bizOrderNo"))));
        // The fee is paid as its own order: the pay request names the fee record with bizType 5,
        // and the fee stays at status 1.
        assertEquals(5, Store.num(asked, "bizType"));
        assertEquals(1, Store.num(added, "status"));
    }

    /** The address book, opened from the home tab's start row. */
    static PetBusAddressManagerActivity addressBook(PetBusMainActivity bus) throws Exception {
        // Waits for the city tip to hide, since the rows only open the book in a served city.
        PetBusHomeFragment home = (PetBusHomeFragment) shownTab(bus);
        LoginTest.waitFor(() -> home.getView().findViewById(R.id.tvCityTip).getVisibility() == View.GONE ? true : null);
        click(home.getView().findViewById(R.id.tvFcrHint));
        Intent toBook = LoginTest.started(bus, PetBusAddressManagerActivity.class);
        return Robolectric.buildActivity(PetBusAddressManagerActivity.class, toBook).setup().get();
    }

    @Test
    public void editsAndDeletesSavedAddress() throws Exception {
        PetServer server = TestServer.start();
        JsonObject user = TestServer.signIn("13600100005", "宠主05");
        // The Hangzhou address is inserted first, so with the newest first, row 0 is the Jiaxing
        // one ("edited") and row 1 the Hangzhou one ("old").
        JsonObject old = address(server, user, "李四", "13600100901", "爱宠宠物店", "杭州市", "西湖区", 30.2760, 120.1360);
        JsonObject edited = address(server, user, "张三", "13600100900", "萌宠宠物医院", "嘉兴市", "南湖区", 30.7560, 120.7520);
        PetBusAddressManagerActivity book = addressBook(openModule(null));
        RecyclerView list = book.findViewById(R.id.rvAddress);
        row(list, 0).findViewById(R.id.ivEdit).performClick();
        Intent toEdit = LoginTest.started(book, PetBusAddressEditMainActivity.class);
        PetBusAddressEditMainActivity edit = Robolectric.buildActivity(PetBusAddressEditMainActivity.class, toEdit).setup().get();
        EditText name = edit.findViewById(R.id.etName);
        LoginTest.waitFor(() -> "张三".contentEquals(name.getText()) ? true : null);
        // An empty name is refused with a toast and nothing is saved; the retry with a name then
        // updates the same record, leaving the mobile unchanged.
        name.setText("");
        click(edit.findViewById(R.id.btSave));
        toastShown("请输入姓名");
        name.setText("王五");
        click(edit.findViewById(R.id.btSave));
        LoginTest.waitFor(() -> "王五".equals(Store.str(edited, "name")) ? true : null);
        assertEquals("13600100900", Store.str(edited, "mobile"));

        row(list, 1).findViewById(R.id.ivEdit).performClick();
        Intent toDelete = LoginTest.started(book, PetBusAddressEditMainActivity.class);
        PetBusAddressEditMainActivity delete = Robolectric.buildActivity(PetBusAddressEditMainActivity.class, toDelete).setup().get();
        LoginTest.waitFor(() -> "李四".contentEquals(((EditText) delete.findViewById(R.id.etName)).getText()) ? true : null);
        click(delete.findViewById(R.id.btDelete));
        // Deleting removes the record from the store; the wait is on the store because the screen
        // closes and the book reloads afterwards.
        LoginTest.waitFor(() -> server.store.byId("petBusAddresses", Store.str(old, "id")) == null ? true : null);
        // The book reloads: one address left, under its new name.
        LoginTest.waitFor(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals("王五", ((PetBusAddressBean.DataBean) ((List<?>) LocationTest.field(list.getAdapter(), "datas")).get(0)).getName());
    }

    @Test
    public void fillsNameAndPhoneFromPhoneBook() throws Exception {
        PetServer server = TestServer.start();
        JsonObject saved = address(server, TestServer.signIn("13600100007", "宠主07"), "张三", "13600100900", "萌宠宠物医院", "嘉兴市", "南湖区", 30.7560, 120.7520);
        PetBusAddressManagerActivity book = addressBook(openModule(null));
        row(book.findViewById(R.id.rvAddress), 0).findViewById(R.id.ivEdit).performClick();
        Intent toEdit = LoginTest.started(book, PetBusAddressEditMainActivity.class);
        PetBusAddressEditMainActivity edit = Robolectric.buildActivity(PetBusAddressEditMainActivity.class, toEdit).setup().get();
        LoginTest.waitFor(() -> "张三".contentEquals(((EditText) edit.findViewById(R.id.etName)).getText()) ? true : null);
        click(edit.findViewById(R.id.ivContact));
        Intent toContacts = LoginTest.started(edit, PetBusContactActivity.class);
        // The phone book's pick is the host's part: the contact comes back as the picker answers.
        Bundle picked = new Bundle();
        // The contact's number carries a +86 prefix; the form keeps only the local part,
        // "+8613600100907" giving "13600100907".
        picked.putSerializable("data", new PetBusContactBean("赵六", "+8613600100907"));
        shadowOf(edit).receiveResult(toContacts, Activity.RESULT_OK, new Intent().putExtras(picked));
        assertEquals("13600100907", ((EditText) edit.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("赵六", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        // Saving writes the picked name and number onto the existing record, not a new one.
        click(edit.findViewById(R.id.btSave));
        LoginTest.waitFor(() -> "赵六".equals(Store.str(saved, "name")) ? true : null);
        assertEquals("13600100907", Store.str(saved, "mobile"));
    }

    @Test
    public void unservedCityShowsTipAndKeepsAddressRowsShut() throws Exception {
        TestServer.start();
        // A fix by People's Square in Shanghai, a city the pet transport does not serve.
        PetBusMainActivity bus = openModule("13600100020", 31.2310, 121.4730);
        PetBusHomeFragment home = (PetBusHomeFragment) shownTab(bus);
        // The map fragment is nested inside the home tab, so it is found through the home tab's
        // child fragments.
        PetBusMapFragment map = LoginTest.waitFor(() -> find(home.getChildFragmentManager(), PetBusMapFragment.class));
        // Waits for the fix's city code, so the tip is checked only after the city has been
        // judged.
        LoginTest.waitFor(() -> map.getLocation() != null && "021".equals(map.getLocation().getCityCode()) ? true : null);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tvCityTip).getVisibility());
        assertEquals("当前城市暂未开放，敬请期待", ((TextView) home.getView().findViewById(R.id.tvCityTip)).getText().toString());
        click(home.getView().findViewById(R.id.tvFcrHint));
        // Drains every intent the module started; implicit ones without a component pass, but none
        // may open the address book.
        for (Intent next; (next = shadowOf(bus).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !PetBusAddressManagerActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
