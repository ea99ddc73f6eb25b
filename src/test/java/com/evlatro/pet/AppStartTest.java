/*
 * Starts the app under Robolectric, builds MainActivity and drives its tab bar by clicking each
 * tab button, checking after every click which page the TabPager shows and that its fragment is on
 * screen. The main looper is idled before each check, so queued page switches and fragment
 * transactions finish before pager and fragment state are read.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.fragment.AreaFragment;
import com.evlatro.store.fragment.MallHomeFragment;
import com.evlatro.store.fragment.StoreHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: App is created, MainActivity shows its tab bar, and each tab button shows its tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Runs what the screens left queued, such as ButterKnife re-enabling clicks, before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnCommunityTabAndSwitchesTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // setup() takes the activity through create, start and resume, so its views and tab pager
        // exist before the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = activity.findViewById(R.id.tabPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertShown(pager, 0, AreaFragment.class);

        activity.findViewById(R.id.llRecord).performClick();
        assertShown(pager, 1, StoreHomeFragment.class);
        activity.findViewById(R.id.reMessage).performClick();
        assertShown(pager, 2, MallHomeFragment.class);
        activity.findViewById(R.id.llArea).performClick();
        assertShown(pager, 0, AreaFragment.class);

        // The Me tab is for signed-in users: without a token it opens the phone login.
        activity.findViewById(R.id.llMe).performClick();
        LoginTest.started(activity, LocalPhoneActivity.class);
        // Opening the login screen leaves the pager on the community tab, so this click does not
        // switch pages.
        assertEquals(0, pager.getCurrentItem());
    }

    static void assertShown(TabPager pager, int position, Class<? extends Fragment> type) {
        // Idling first lets the click's page switch and any fragment transaction complete before
        // getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, pager.getCurrentItem());
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        assertSame(type, fragment.getClass());
        View view = fragment.getView();
        // All four checks must hold: the fragment is resumed, has a view, that view is a direct
        // child of the pager, and it is shown, so a page that was only created off screen fails.
        assertTrue(fragment.isResumed() && view != null && view.getParent() == pager && view.isShown());
    }
}
