/*
 * Tests sign-in by SMS code end to end and holds the polling helpers the other test classes call.
 * The test taps the Me tab to reach the phone screen, captures System.out while asking for a code
 * so the code the server logs can be parsed, types it into the code view, then checks that the
 * token the app saved maps to the same user as the phone number and that the Me tab shows that
 * user's nickname. waitFor idles the main looper and probes under the server lock until it gets a
 * non-null answer or times out; started drains the queue of started intents until it finds one for
 * the wanted screen.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.cjj.commonlibrary.view.weigit.code.VerificationCodeView;
import com.evlatro.pet.view.activity.InputCodeActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.fragment.MeFragment;
import com.evlatro.server.PetServer;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login by SMS code from the Me tab: phone, code from the server's log, then the user's name on the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The running server; its store is read directly to check what sign-in wrote.
     */
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** Runs what the screens left queued, such as ButterKnife re-enabling clicks, before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInWithSmsCodeAndShowsNameOnMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nobody is signed in yet, so a tap on the Me tab starts the phone login screen instead of
        // showing the tab.
        main.findViewById(R.id.llMe).performClick();
        Intent toLogin = started(main, LocalPhoneActivity.class);
        LocalPhoneActivity phoneScreen = Robolectric.buildActivity(LocalPhoneActivity.class, toLogin).setup().get();

        String phone = "13800001234";
        ((EditText) phoneScreen.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) phoneScreen.findViewById(R.id.cbOk)).setChecked(true);
        // SMS can't be had: the server writes each code to its log, which is read here.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush is on so that each line the server prints reaches the buffer before it is
        // searched.
        System.setOut(new PrintStream(log, true));
        Intent toCode;
        try {
            phoneScreen.findViewById(R.id.tvCode).performClick();
            toCode = started(phoneScreen, InputCodeActivity.class);
        } finally {
            // Restored in finally so that a failing click cannot leave standard output captured
            // for the tests that follow.
            System.setOut(console);
        }
        assertEquals(phone, toCode.getStringExtra("phone"));
        // Group 1 captures the digits of the code the server printed for this phone.
        Matcher logged = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(log.toString());
        assertTrue(logged.find());
        String code = logged.group(1);
        InputCodeActivity codeScreen = Robolectric.buildActivity(InputCodeActivity.class, toCode).setup().get();
        VerificationCodeView codeView = codeScreen.findViewById(R.id.vcCode);
        // The code view draws its boxes around a single EditText; typing the whole code into it is
        // what completes the entry.
        findEditText(codeView).setText(code);
        // The code screen finishes itself once sign-in succeeds, so isFinishing marks the end of
        // the server round trip.
        waitFor(() -> codeScreen.isFinishing() ? Boolean.TRUE : null);

        String token = SPDataManager.getInstance().getToken();
        JsonObject user = server.store.userByMobile(phone);
        // The token the app stored must resolve on the server to the same user row as the phone
        // number.
        assertEquals(server.store.userByToken(token), user);

        main.findViewById(R.id.llMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        // Index 3 of the pager is the Me page.
        assertEquals(3, pager.getCurrentItem());
        MeFragment me = (MeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        TextView name = me.getView().findViewById(R.id.tvName);
        // The nickname shown must be the one the server holds for this user.
        waitFor(() -> user.get("nickName").getAsString().contentEquals(name.getText()) ? Boolean.TRUE : null);
    }

    static EditText findEditText(VerificationCodeView view) {
        // Only direct children are scanned, and the first EditText found is returned.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                return (EditText) view.getChildAt(i);
            }
        }
        throw new AssertionError("no input in the code view");
    }

    /** The next screen that the app starts, passing over other intents such as permission requests. */
    static Intent started(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        return waitFor(() -> {
            // getNextStartedActivity removes each intent from the queue, so intents skipped here
            // are consumed and a later call will not see them.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Implicit intents, such as permission requests, have no component and are
                // skipped.
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            return null;
        });
    }

    /** Idles the main looper until the answer of a server call arrives. */
    static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        // 400 rounds with a 25 ms sleep each give about ten seconds of sleeping, plus idle time,
        // before the wait fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value;
            synchronized (TestServer.lock()) { // the server changes its store a whole request at a time
                value = probe.get();
            }
            // Any non-null value ends the wait, including Boolean.FALSE, which is why callers
            // answer null and not false while the condition does not hold yet.
            if (value != null) {
                return value;
            }
            // The sleep gives the server's own threads time to answer before the looper is idled
            // again.
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
