package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
}
