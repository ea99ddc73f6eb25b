/*
 * Drives the location-dependent screens under Robolectric against the local test server, which
 * answers the app's calls and also holds the device position that giveFix sets and forgetFix
 * clears. Each test starts the server, sets or clears that position, builds a screen, then polls
 * with LoginTest.waitFor until the asynchronous answers reach the views. Lists are read through
 * the field helper, which pulls an adapter's private data list by reflection so that assertions
 * look at the beans rather than at the drawn rows. Reads of the server's Store happen under
 * TestServer.lock(), the same lock waitFor takes around each probe.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.model.entity.PoiItemBean;
import com.evlatro.pet.view.activity.CitySelectActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.SelectPoiAddressActivity;
import com.evlatro.pet.view.fragment.AreaFragment;
import com.evlatro.petbus.model.entity.PetBusPoiItemBean;
import com.evlatro.petbus.view.activity.PetBusAddressSelectActivity;
import com.evlatro.petbus.view.fragment.PetBusMapFragment;
import com.evlatro.server.Store;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.fragment.StoreHomeFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's fix through the AMap stand-in: the city and nearby stores of the Services tab, place searches. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @After
    public void tearDown() {
        // Runs whatever this test left queued on the main looper, so none of its callbacks can
        // fire during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servicesTabShowsCityOfFixAndNearestStoresFirst() throws Exception {
        TestServer.start();
        // The position lies in 杭州市, the city the tab must show; it is set before MainActivity is
        // built, so the screen's first location request already finds it.
        TestServer.giveFix(30.2760, 120.1360);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // llRecord switches the pager to the services page, which is index 1 of its adapter and is
        // cast to the store fragment below.
        main.findViewById(R.id.llRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        StoreHomeFragment stores = (StoreHomeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TextView city = stores.getView().findViewById(R.id.tvCity);
        RecyclerView list = stores.getView().findViewById(R.id.rvGoods);
        // The city label and the store list are filled by separate answers, so the probe waits for
        // both: the city text, and at least the three stores that the asserts below index into.
        LoginTest.waitFor(() -> "杭州市".contentEquals(city.getText()) && list.getAdapter().getItemCount() >= 3 ? true : null);

        // The server got the fix: the Hangzhou store comes first, then the Jiaxing ones by distance.
        List<StoreSearchBean.DataBean> shown = field(list.getAdapter(), "datas");
        // Index 0 must be the nearest store. A distance under 1000 shows that the server measured
        // from the fix, and the strict order of rows 1 and 2 checks that the rows are sorted by
        // distance and not by storage order.
        assertEquals("汪喵寄养中心", shown.get(0).getStorageVo().getStorageName());
        assertEquals(true, shown.get(0).getStorageVo().getDistance() < 1000);
        assertEquals(true, shown.get(1).getStorageVo().getDistance() < shown.get(2).getStorageVo().getDistance());
    }

    @Test
    public void aFailedFixKeepsTheCityAndAsksForStoresWithoutCoordinates() throws Exception {
        TestServer.start();
        // signIn answers the user's stored JSON row, which is kept so the test can check
        // afterwards that no coordinates were written to it.
        JsonObject me = TestServer.signIn("13600500001", "无定位客");
        // a fix of an earlier test is gone; the permission is granted but the device has no position
        TestServer.forgetFix();
        // Both permissions are granted, which rules out a refusal as the cause: the failure the
        // screens show comes only from having no position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the community tab keeps its city label and syncs no position
        AreaFragment area = (AreaFragment) ((FragmentPagerAdapter) ((TabPager) main.findViewById(R.id.tabPager)).getAdapter()).getItem(0);
        // 城市 is the label the community tab starts with; it stays because no position ever
        // arrives.
        assertEquals("城市", ((TextView) area.getView().findViewById(R.id.tvCity)).getText().toString());

        main.findViewById(R.id.llRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StoreHomeFragment stores = (StoreHomeFragment) ((FragmentPagerAdapter) ((TabPager) main.findViewById(R.id.tabPager)).getAdapter()).getItem(1);
        TextView city = stores.getView().findViewById(R.id.tvCity);
        RecyclerView list = stores.getView().findViewById(R.id.rvGoods);
        // Same two-part wait as the first test, now for the failure label 定位失败 instead of a city
        // name.
        LoginTest.waitFor(() -> "定位失败".contentEquals(city.getText()) && list.getAdapter().getItemCount() >= 3 ? true : null);
        // the stores were asked for without coordinates, so none shows a distance
        List<StoreSearchBean.DataBean> shown = field(list.getAdapter(), "datas");
        // A null distance on the first store means the query went out without latitude and
        // longitude, so the server had nothing to measure from.
        assertEquals(null, shown.get(0).getStorageVo().getDistance());
        // The user row is read under the server's lock, as waitFor does, so a request that is only
        // half applied is never seen.
        synchronized (TestServer.lock()) {
            // No latitude on the user row means the app never synced a position to the server.
            assertEquals(null, Store.str(me, "latitude"));
        }
    }

    @Test
    public void citySelectFailsWithoutFixAndLocatesOnRetry() throws Exception {
        TestServer.start();
        // The test expects the city screen's first locate attempt to fail, then sets a position
        // and retries by clicking the failed row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AreaFragment area = (AreaFragment) ((FragmentPagerAdapter) ((TabPager) main.findViewById(R.id.tabPager)).getAdapter()).getItem(0);
        area.getView().findViewById(R.id.tvCity).performClick();
        // Robolectric records started activities but does not launch them, so the intent returned
        // by started is built here into a real CitySelectActivity.
        Intent toCities = LoginTest.started(main, CitySelectActivity.class);
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, toCities).setup().get();
        ListView list = cities.findViewById(R.id.listview_all_city);
        TextView locate = LoginTest.waitFor(() -> {
            // getView(0, null, list) inflates a fresh first row on each probe, so its text follows
            // the adapter's current data and not a view drawn earlier.
            TextView first = (TextView) list.getAdapter().getView(0, null, list);
            return "定位失败，点击重试".contentEquals(first.getText()) ? first : null;
        });

        // This position lies in 嘉兴, the city that the retry must name.
        TestServer.giveFix(30.7565, 120.7525);
        locate.performClick();
        // The same row, inflated again after the click, must now name the located city instead of
        // offering a retry.
        LoginTest.waitFor(() -> "定位城市：嘉兴".contentEquals(((TextView) list.getAdapter().getView(0, null, list)).getText()) ? true : null);
    }

    @Test
    public void keywordSearchListsMatchingPlaces() throws Exception {
        TestServer.start();
        TestServer.giveFix(30.7565, 120.7525);
        // poiName pre-fills the search with one known place and cityCode 0573 limits the search to
        // the city of the fix.
        Intent toPlaces = new Intent().putExtra("poiName", "萌宠宠物医院").putExtra("cityCode", "0573");
        SelectPoiAddressActivity places = Robolectric.buildActivity(SelectPoiAddressActivity.class, toPlaces).setup().get();
        RecyclerView list = places.findViewById(R.id.rvAddress);
        // One row is what the pre-filled name gives; the wait ensures that answer has landed
        // before typing, so the later wait for more than one row sees the typed word's answer.
        LoginTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? true : null);
        // Places of the fix's city whose name or address holds the word, in the places file's order.
        ((EditText) places.findViewById(R.id.etSearch)).setText("路");
        // More than one row means the answer for the typed word has replaced the single pre-filled
        // match.
        List<PoiItemBean> found = LoginTest.waitFor(() -> {
            List<PoiItemBean> rows = field(list.getAdapter(), "datas");
            return rows.size() > 1 ? rows : null;
        });
        // The four titles in the order the places data holds them; the first row also checks that
        // the city name comes from the fix's city.
        assertEquals("[南湖景区, 嘉兴站, 萌宠宠物医院, 秀洲公园]", found.stream().map(PoiItemBean::getTitle).collect(Collectors.toList()).toString());
        assertEquals("嘉兴市", found.get(0).getCityName());

        PetBusAddressSelectActivity busPlaces = Robolectric.buildActivity(PetBusAddressSelectActivity.class,
                new Intent().putExtra("cityCode", "0573")).setup().get();
        RecyclerView busList = busPlaces.findViewById(R.id.rvAddress);
        // Idling lets the bus screen attach its map fragment before the fragment field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The map engine can't run here: the test reports its camera come to rest at the fix, as it would.
        PetBusMapFragment map = field(busPlaces, "petBusMapFragment");
        // CameraPosition takes target, zoom, tilt and bearing; the target reuses the fragment's
        // own location, zoom 16 with tilt and bearing 0, so the rest event carries the same centre
        // a real map would settle on.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(map.getLocation().getLatitude(), map.getLocation().getLongitude()), 16, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) busPlaces.findViewById(R.id.etSearch)).setText("站");
        // There are no results to read until the screen sets an adapter; once it does, the
        // adapter's data list ends the wait.
        List<PetBusPoiItemBean> busFound = LoginTest.waitFor(() -> busList.getAdapter() == null ? null : field(busList.getAdapter(), "datas"));
        assertEquals(1, busFound.size());
        assertEquals("嘉兴站", busFound.get(0).getTitle());
        // The result keeps the 0573 city code passed in the intent.
        assertEquals("0573", busFound.get(0).getCityCode());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // getDeclaredField finds only fields declared by that exact class, so the loop climbs the
        // superclasses; this is how a data list declared in a library base adapter is reached from
        // its subclass.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Lets private fields be read.
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Turns an access failure into a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
        }
        // Reached when no class up to Object declares the name.
        throw new AssertionError("no field " + name);
    }
}
