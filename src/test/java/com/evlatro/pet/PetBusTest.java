package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentPagerAdapter;

import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.fragment.AreaFragment;
import com.evlatro.petbus.PetBusMainActivity;
import com.evlatro.petbus.view.activity.PetBusUserOrderDetailsActivity;
import com.evlatro.petbus.view.fragment.PetBusHomeFragment;
import com.evlatro.petbus.view.fragment.PetBusMeFragment;
import com.evlatro.petbus.view.fragment.PetBusOrderListFragment;
import com.evlatro.petbus.view.fragment.PetBusReceiveOrderFragment;
import com.evlatro.server.Store;
import com.evlatro.server.PetServer;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
}
