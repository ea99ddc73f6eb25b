/*
 * Drives the app's sign-in, account, Me tab, settings, address, label, invite and message screens
 * under Robolectric against a PetServer started before each test, and checks both what the screens
 * show and what the server's store holds. Tests seed the store directly, sign in through
 * TestServer, build MainActivity and then follow taps. open() takes the intent a screen has just
 * started and builds that screen, and build() records every controller in the static SCREENS list
 * so tearDown can destroy them in reverse order. Asynchronous results are awaited with until(),
 * which advances the main looper's clock while polling a probe.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.Manifest;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.evlatro.pet.view.activity.EditDataActivity;
import com.evlatro.pet.view.activity.EditLabelActivity;
import com.evlatro.pet.view.activity.EditNickActivity;
import com.evlatro.pet.view.activity.EditSignActivity;
import com.evlatro.pet.view.activity.InviteActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.BindPhoneActivity;
import com.evlatro.pet.view.activity.InputCodeActivity;
import com.evlatro.pet.wxapi.WXEntryActivity;
import com.cjj.commonlibrary.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.evlatro.pet.view.activity.CommentsActivity;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.FansMessageActivity;
import com.evlatro.pet.view.activity.LikeActivity;
import com.evlatro.pet.view.activity.MessageActivity;
import com.evlatro.pet.view.activity.SystemMessageActivity;
import com.evlatro.pet.view.activity.SystemMessageDetailsActivity;
import com.evlatro.pet.view.activity.MyTagActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.robolectric.RuntimeEnvironment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.view.activity.pwd.SetPayPwdActivity;
import com.cjj.commonlibrary.view.activity.pwd.SetPayPwdSuccessCallbackActivity;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.cjj.resourcelibrary.Constant;
import com.evlatro.pet.view.activity.AgreementActivity;
import com.evlatro.pet.view.activity.ChooseAddressActivity;
import com.evlatro.pet.view.activity.DeleteAccountActivity;
import com.evlatro.pet.view.activity.EditAddressActivity;
import com.evlatro.pet.view.activity.FeedbackActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.MoreSettingsActivity;
import com.evlatro.pet.view.activity.SettingsActivity;
import com.evlatro.pet.view.activity.WebViewActivity;
import com.evlatro.pet.view.fragment.MeFragment;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, Me tab and messages, from the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The server under test. Tests and helpers read its store to assert results and insert rows
     * into it to seed data, without going through the app.
     */
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test works against the server that TestServer.start
        // hands back.
        server = TestServer.start();
    }

    /** The screens a test opened; closed after it, so that they stop answering the app's events in later tests. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs work still queued on the main looper before teardown, so no posted callback lands
        // on a screen that has already been destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys in reverse opening order, so a screen goes down before the screen that opened
        // it. Clearing afterwards matters because the list is static: stale controllers would
        // otherwise be torn down again after the next test.
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            SCREENS.get(i).pause().stop().destroy();
        }
        SCREENS.clear();
        // Lets work posted during pause, stop and destroy finish inside this test rather than
        // leaking into the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the screen through create, start and resume, so its views exist on return.
     * Every controller is recorded so tearDown can close it.
     */
    static <T extends Activity> T build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    @Test
    public void privacyDialogOpensAgreementsThenGuide() throws Exception {
        MainActivity main = build(MainActivity.class, null);
        // The privacy dialog comes from work posted on start-up, so the looper must run before the
        // latest dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tvUserAgreement).performClick();
        Activity agreement = open(main, AgreementActivity.class);
        assertTrue(hasText(agreement.getWindow().getDecorView(), "用户协议"));
        // The privacy link starts WebViewActivity from the main screen. That started intent is
        // built into a real screen to see which URL its web view loads.
        privacy.findViewById(R.id.tvPrivacy).performClick();
        // the privacy page loads the stand-in's page, which the server answers
        WebViewActivity page = build(WebViewActivity.class, LoginTest.started(main, WebViewActivity.class));
        // The web view is read as the first child of llContent, which is where this screen places
        // it.
        String url = shadowOf((android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.llContent)).getChildAt(0)).getLastLoadedUrl();
        assertEquals(System.getProperty("pet.server") + "wv/protocol/protocol.html", url);
        // Fetching the URL directly proves the server actually serves the page. The Scanner with
        // the "\\A" delimiter reads the whole body as a single token.
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(new java.util.Scanner(served.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("隐私政策"));

        privacy.findViewById(R.id.tvAgreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing must close the privacy dialog and show a different dialog in its place.
        // Comparing against the saved reference rules out the same dialog still being the latest.
        assertTrue(!privacy.isShowing() && ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SPDataManager.getInstance().isAgreeProtocol());
    }

    @Test
    public void logoutFromSettingsDropsTheToken() throws Exception {
        TestServer.signIn("13600200006", "退出者");
        // The token is captured before logout because logout clears the stored copy. It is needed
        // afterwards to check that the server also forgot it.
        String token = SPDataManager.getInstance().getToken();
        SettingsActivity settings = settings();
        settings.findViewById(R.id.tvOutLogin).performClick();
        until(() -> settings.isFinishing() ? Boolean.TRUE : null);
        // A signed-out state is stored as an empty string, not as null.
        assertEquals("", SPDataManager.getInstance().getToken());
        assertNull(server.store.userByToken(token));
    }

    @Test
    public void cancelAccountDeletesTheUser() throws Exception {
        JsonObject user = TestServer.signIn("13600200007", "注销者");
        SettingsActivity settings = settings();
        // Account deletion is reached by going settings, then more settings, then the delete
        // screen; each open() builds the screen the previous tap started.
        settings.findViewById(R.id.tvMoreSettings).performClick();
        MoreSettingsActivity more = open(settings, MoreSettingsActivity.class);
        more.findViewById(R.id.tvOutLogin).performClick();
        DeleteAccountActivity delete = open(more, DeleteAccountActivity.class);
        delete.findViewById(R.id.tvDelete).performClick();
        until(() -> delete.isFinishing() ? Boolean.TRUE : null);
        // The whole user row must be gone from the "users" table, not only the session.
        assertNull(server.store.byId("users", Store.str(user, "id")));
        assertEquals("", SPDataManager.getInstance().getToken());
    }

    @Test
    public void setThenChangePayPassword() throws Exception {
        JsonObject user = TestServer.signIn("13600200008", "支付者");
        SettingsActivity settings = settings();
        // Two rounds on the same account. The first sets "123456" on a screen titled as setting
        // the password. The second, once a config exists, must show the title for changing it and
        // replaces the value with "654321".
        for (String pwd : new String[]{"123456", "654321"}) {
            settings.findViewById(R.id.tvSetPayPwd).performClick();
            SetPayPwdActivity screen = open(settings, SetPayPwdActivity.class);
            String title = pwd.equals("123456") ? "设置支付密码" : "修改支付密码";
            until(() -> hasText(screen.getWindow().getDecorView(), title) ? Boolean.TRUE : null);
            // Only in the first round is Next pressed with the fields empty, to check that a
            // missing SMS code is refused with a toast before anything is sent.
            if (pwd.equals("123456")) {
                screen.findViewById(R.id.btNext).performClick();
                assertEquals("请输入验证码", toast());
            }
            screen.findViewById(R.id.tvSendCode).performClick();
            // Sending the code is asynchronous, so this waits until the server has recorded a code
            // for the phone. That recorded code is what gets typed in.
            String code = until(() -> server.store.smsCodes.get("13600200008"));
            ((EditText) screen.findViewById(R.id.etCode)).setText(code);
            ((EditText) screen.findViewById(R.id.etNewPwd)).setText(pwd);
            ((EditText) screen.findViewById(R.id.etSureNewPwd)).setText(pwd);
            screen.findViewById(R.id.btNext).performClick();
            // Fails unless the success screen was started, which means the server accepted the
            // code and password.
            LoginTest.started(screen, SetPayPwdSuccessCallbackActivity.class);
            // Store.first returns the first payConfigs row owned by the user. After the second
            // round it must hold the new password, which shows the change went to the server.
            JsonObject config = Store.first(server.store.t("payConfigs"), c -> Store.str(user, "id").equals(Store.str(c, "userId")));
            assertEquals(pwd, Store.str(config, "password"));
        }
    }

    @Test
    public void payPasswordWithAWrongSmsCodeIsRefused() throws Exception {
        JsonObject user = TestServer.signIn("13600200018", "输错者");
        SettingsActivity settings = settings();
        settings.findViewById(R.id.tvSetPayPwd).performClick();
        SetPayPwdActivity screen = open(settings, SetPayPwdActivity.class);
        until(() -> hasText(screen.getWindow().getDecorView(), "设置支付密码") ? Boolean.TRUE : null);
        screen.findViewById(R.id.tvSendCode).performClick();
        // The entered code always differs from the one sent: "111111" when the real code is
        // "000000", otherwise "000000".
        String code = until(() -> server.store.smsCodes.get("13600200018"));
        ((EditText) screen.findViewById(R.id.etCode)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) screen.findViewById(R.id.etNewPwd)).setText("123456");
        ((EditText) screen.findViewById(R.id.etSureNewPwd)).setText("123456");
        screen.findViewById(R.id.btNext).performClick();
        until(() -> "验证码错误".equals(toast()) ? Boolean.TRUE : null);
        // A refused code must not leave a payConfigs row for the user behind.
        assertNull(Store.first(server.store.t("payConfigs"), c -> Store.str(user, "id").equals(Store.str(c, "userId"))));
    }

    @Test
    public void feedbackNeedsTextThenIsKept() throws Exception {
        JsonObject user = TestServer.signIn("13600200012", "反馈者");
        SettingsActivity settings = settings();
        settings.findViewById(R.id.tvFeedback).performClick();
        FeedbackActivity feedback = open(settings, FeedbackActivity.class);
        // With no question typed, tapping OK must be refused by a toast before any request goes
        // out.
        feedback.findViewById(R.id.tvOk).performClick();
        assertEquals("请输入您的问题", toast());
        ((EditText) feedback.findViewById(R.id.etJy)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.etPhone)).setText("13600200012");
        feedback.findViewById(R.id.tvOk).performClick();
        until(() -> feedback.isFinishing() ? Boolean.TRUE : null);
        // The stored feedback carries the nickname from sign-in, which the screen never asks for,
        // so the server fills it in from the signed-in user.
        JsonObject kept = Store.first(server.store.t("feedbacks"), f -> Store.str(user, "id").equals(Store.str(f, "userId")));
        assertEquals("希望增加夜间模式", Store.str(kept, "content"));
        assertEquals("反馈者", Store.str(kept, "nickName"));
    }

    @Test
    public void addEditDefaultAndDeleteAddresses() throws Exception {
        JsonObject user = TestServer.signIn("13600200014", "收件人");
        MainActivity main = build(MainActivity.class, null);
        // The address entry sits in the Me tab's entry grid and may need scrolling first, which
        // clickEntry handles.
        clickEntry(me(main), "地址管理");
        ChooseAddressActivity list = open(main, ChooseAddressActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvAddress);
        // Adds two addresses through the same screen. Between rounds the list receives the edit
        // screen's result so it is ready for the next add.
        for (String name : new String[]{"张三", "李四"}) {
            list.findViewById(R.id.btAddress).performClick();
            EditAddressActivity edit = open(list, EditAddressActivity.class);
            ((EditText) edit.findViewById(R.id.etName)).setText(name);
            ((EditText) edit.findViewById(R.id.etPhone)).setText("13600200014");
            // Saving before a region is chosen must be refused with a toast, so the region picker
            // is the required step.
            edit.findViewById(R.id.btSave).performClick();
            assertEquals("请选择地区", toast());
            edit.findViewById(R.id.llChoosePlace).performClick();
            // The region picker is a dialog; its decor view is searched for the wheels and the
            // confirm button.
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            if ("李四".equals(name)) { // 浙江 → 温州市 → 瓯海区 on the three wheels
                List<com.contrarywind.view.WheelView> wheels = new ArrayList<>();
                // For the first name the wheels stay where they start. The assertion further down
                // expects that default to store the province 北京.
                PetRecordTest.collectWheels(picker, wheels);
                PetRecordTest.roll(wheels.get(0), 4);
                PetRecordTest.roll(wheels.get(1), 3);
                PetRecordTest.roll(wheels.get(2), 2);
            }
            clickText(picker, "确定");
            ((EditText) edit.findViewById(R.id.etDetail)).setText("长安街1号");
            ((android.widget.CompoundButton) edit.findViewById(R.id.switchMaterial)).setChecked(true);
            edit.findViewById(R.id.btSave).performClick();
            until(() -> edit.isFinishing() ? Boolean.TRUE : null);
            // Answers the list's pending start of EditAddressActivity with result code 2 and no
            // data, as the edit screen's finish would; without this the list is not told the edit
            // ended.
            shadowOf(list).receiveResult(new Intent(list, EditAddressActivity.class), 2, null);
        }
        List<JsonObject> mine = Store.eq(server.store.t("addresses"), "userId", Store.str(user, "id"));
        assertEquals(2, mine.size());
        // These are the store's own objects. The later edit can therefore be checked on `first`
        // directly, without looking it up again.
        JsonObject first = Store.first(mine, a -> "张三".equals(Store.str(a, "name")));
        assertEquals("北京", Store.str(first, "province"));
        assertEquals(1, Store.num(first, "isDefault"));
        JsonObject second = Store.first(mine, a -> "李四".equals(Store.str(a, "name")));
        assertEquals("温州市", Store.str(second, "city"));
        assertEquals("瓯海区", Store.str(second, "county"));
        // Waits for the list itself to show both rows before its row buttons are tapped.
        until(() -> rv.getAdapter().getItemCount() == 2 && hasText(rv, "张三") ? Boolean.TRUE : null);

        // edit the first: the detail changes; then delete it
        clickChild(rv, "张三", R.id.ivEdit);
        EditAddressActivity edit = open(list, EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.etDetail)).setText("西湖路2号");
        edit.findViewById(R.id.btSave).performClick();
        until(() -> edit.isFinishing() ? Boolean.TRUE : null);
        // `first` is the stored object the server updates in place, so the new detail shows up in
        // it.
        assertEquals("西湖路2号", Store.str(first, "addressDetail"));
        shadowOf(list).receiveResult(new Intent(list, EditAddressActivity.class), 2, null);
        clickChild(rv, "张三", R.id.ivEdit);
        EditAddressActivity again = open(list, EditAddressActivity.class);
        // Deleting is done from the edit screen of the same address; afterwards exactly one of the
        // user's two addresses remains.
        again.findViewById(R.id.tvDelete).performClick();
        until(() -> again.isFinishing() ? Boolean.TRUE : null);
        assertEquals(1, Store.eq(server.store.t("addresses"), "userId", Store.str(user, "id")).size());
    }


    @Test
    public void weChatSignInBindsPhoneForNewAccount() throws Exception {
        MainActivity main = build(MainActivity.class, null);
        LocalPhoneActivity login = loginScreen(main);
        login.findViewById(R.id.ivWechat).performClick();
        // With no WeChat package on the device, the tap only shows a toast and starts nothing.
        assertEquals("您的设备未安装微信客户端", toast());

        // Registers the WeChat package so the SDK's installed-app check passes on the second tap.
        install("com.tencent.mm");
        login.findViewById(R.id.ivWechat).performClick();
        // WeChat's part: it takes the app's auth request, the user agrees, and it answers the app's WXEntryActivity
        Intent request = LoginTest.waitFor(() -> {
            for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) return next;
            }
            return null;
        });
        // Rebuilds the auth request from the intent's extras to check its scope and to copy its
        // state into the answer.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        // Builds the answer WeChat would return: success, an auth code, and the request's own
        // state echoed back.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-j03";
        resp.state = req.state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=" + Constants.WECHAT_APP_ID;
        // The extras mirror the message WeChat sends back to the app; the checksum extra is built
        // from the same content string, SDK version and package name.
        Intent toApp = new Intent(login, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", com.tencent.mm.opensdk.constants.Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, com.tencent.mm.opensdk.constants.Build.SDK_INT, "com.tencent.mm"));
        // The entry screen handles the answer and finishes immediately; a new account then
        // continues on the bind-phone screen.
        assertTrue(build(WXEntryActivity.class, toApp).isFinishing());

        BindPhoneActivity bind = open(login, BindPhoneActivity.class);
        JsonObject user = bindPhone(main, bind, "13600200003");
        JsonObject binding = Store.first(server.store.t("oauthBindings"), o -> "WECHAT_OPEN".equals(Store.str(o, "source")));
        // The server records the auth code it was given as the binding's openId, so the binding
        // can be matched to this sign-in.
        assertEquals("wx-auth-code-j03", Store.str(binding, "openId"));
        assertEquals(Store.str(user, "id"), Store.str(binding, "userId"));
    }

    @Test
    public void qqSignInBindsPhoneThenSignsInStraightAway() throws Exception {
        MainActivity main = build(MainActivity.class, null);
        LocalPhoneActivity login = loginScreen(main);
        login.findViewById(R.id.ivQQ).performClick();
        assertEquals("您的设备未安装QQ客户端", toast());

        install("com.tencent.mobileqq");
        login.findViewById(R.id.ivQQ).performClick();
        // Once QQ is installed, the tap goes straight to binding a phone for a new account, with
        // no reply from QQ simulated here.
        BindPhoneActivity bind = open(login, BindPhoneActivity.class);
        JsonObject user = bindPhone(main, bind, "13600200004");
        JsonObject binding = Store.first(server.store.t("oauthBindings"), o -> "QQ".equals(Store.str(o, "source")));
        assertEquals(Store.str(user, "id"), Store.str(binding, "userId"));

        // signed out from Settings, the same QQ account signs in again without bind-phone
        me(main).getView().findViewById(R.id.tvSettings).performClick();
        SettingsActivity settings = open(main, SettingsActivity.class);
        settings.findViewById(R.id.tvOutLogin).performClick();
        until(() -> settings.isFinishing() ? Boolean.TRUE : null);
        assertEquals("", SPDataManager.getInstance().getToken());
        LocalPhoneActivity again = loginScreen(main);
        again.findViewById(R.id.ivQQ).performClick();
        until(() -> again.isFinishing() ? Boolean.TRUE : null);
        // Drains every screen the second login started; none may be the bind-phone screen, because
        // the existing binding signs the user in directly.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !BindPhoneActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        // The new token must belong to the very user created by the first sign-in.
        assertEquals(user, server.store.userByToken(SPDataManager.getInstance().getToken()));
        TextView name = me(main).getView().findViewById(R.id.tvName);
        until(() -> Store.str(user, "nickName").contentEquals(name.getText()) ? Boolean.TRUE : null);
    }

    @Test
    public void editNicknameSignatureSexAndAvatar() throws Exception {
        JsonObject user = TestServer.signIn("13600200009", "旧昵称");
        // Maps the png extension to a MIME type, so the avatar file can be typed when it is
        // uploaded.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        MainActivity main = build(MainActivity.class, null);
        MeFragment me = me(main);
        me.getView().findViewById(R.id.ivEdit).performClick();
        EditDataActivity edit = open(main, EditDataActivity.class);

        edit.findViewById(R.id.reNick).performClick();
        EditNickActivity nick = open(edit, EditNickActivity.class);
        nick.findViewById(R.id.tvOk).performClick();
        assertEquals("昵称不能为空", toast());
        ((EditText) nick.findViewById(R.id.etNick)).setText("新昵称");
        nick.findViewById(R.id.tvOk).performClick();
        // Robolectric does not hand a finished screen's result to its caller, so the nickname
        // screen's result intent is delivered to the edit screen by hand.
        shadowOf(edit).receiveResult(new Intent(edit, EditNickActivity.class), Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        // The new nickname reaches the server asynchronously, so this waits until the stored user
        // shows it.
        until(() -> "新昵称".equals(Store.str(user, "nickName")) ? Boolean.TRUE : null);

        edit.findViewById(R.id.reSign).performClick();
        EditSignActivity sign = open(edit, EditSignActivity.class);
        ((EditText) sign.findViewById(R.id.etSign)).setText("爱猫人士");
        sign.findViewById(R.id.tvOk).performClick();
        shadowOf(edit).receiveResult(new Intent(edit, EditSignActivity.class), Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        until(() -> "爱猫人士".equals(Store.str(user, "signature")) ? Boolean.TRUE : null);

        edit.findViewById(R.id.reSex).performClick();
        // Tapping this option in the sex dialog must store sex as 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWeMan).performClick();
        until(() -> Store.num(user, "sex") == 2 ? Boolean.TRUE : null);

        // Writes a real 16×16 PNG into the cache directory, so the upload has an actual image to
        // read.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.reHead).performClick();
        MediaFile picked = new MediaFile();
        picked.setPath(png.getPath());
        picked.setThumbPath(png.getPath());
        ArrayList<MediaFile> files = new ArrayList<>();
        files.add(picked);
        Intent result = new Intent().putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, files);
        // The picker's request is taken from the intent the edit screen started toward
        // SelectImgActivity, and is answered with one picked file.
        shadowOf(edit).receiveResult(LoginTest.started(edit, SelectImgActivity.class), Activity.RESULT_OK, result);
        // Waits for the stored avatar key, then checks that the server holds a file under that
        // key.
        String key = until(() -> Store.str(user, "avatar"));
        assertTrue(server.store.files.containsKey(key));

        // The Me tab must show both the new nickname and the new signature, not just the server.
        until(() -> "新昵称".contentEquals(((TextView) me.getView().findViewById(R.id.tvName)).getText())
                && "爱猫人士".contentEquals(((TextView) me.getView().findViewById(R.id.tvSign)).getText()) ? Boolean.TRUE : null);
    }

    @Test
    public void chooseShownLabels() throws Exception {
        JsonObject user = TestServer.signIn("13600200010", "认证者");
        // Two granted labels: the first is shown and the second hidden. The returned row is
        // watched for its isShow change.
        JsonObject doctor = label(user, "yellow_pet_doctor", "宠物医生", 1);
        label(user, "blue_official_institutions", "官方机构", 0);
        MainActivity main = build(MainActivity.class, null);
        MeFragment me = me(main);
        until(() -> hasText(me.getView().findViewById(R.id.llLabel), "宠物医生") ? Boolean.TRUE : null);
        me.getView().findViewById(R.id.ivEdit).performClick();
        EditDataActivity edit = open(main, EditDataActivity.class);
        until(() -> hasText(edit.findViewById(R.id.tvLabel), "宠物医生") ? Boolean.TRUE : null);
        edit.findViewById(R.id.reLabel).performClick();
        EditLabelActivity labels = open(edit, EditLabelActivity.class);
        RecyclerView rv = labels.findViewById(R.id.rvLabel);
        // The hidden label is ticked first and the shown one unticked after; only then must the
        // first one's isShow drop to 0.
        clickChild(rv, "官方机构", R.id.cbIcon);
        clickChild(rv, "宠物医生", R.id.cbIcon);
        until(() -> Store.num(doctor, "isShow") == 0 ? Boolean.TRUE : null);
        until(() -> "官方机构".contentEquals(((TextView) edit.findViewById(R.id.tvLabel)).getText()) ? Boolean.TRUE : null);
        until(() -> hasText(me.getView().findViewById(R.id.llLabel), "官方机构")
                && !hasText(me.getView().findViewById(R.id.llLabel), "宠物医生") ? Boolean.TRUE : null);
    }

    @Test
    public void applyForHighlightLabel() throws Exception {
        JsonObject user = TestServer.signIn("13600200011", "申请者");
        MainActivity main = build(MainActivity.class, null);
        // The same link is used twice. Its fragment value names the label being applied for, and
        // the assertion at the end checks the stored lableValue against it.
        String link = "intent://" + MyTagActivity.class.getName() + "?isLogin=1&fragment=yellow_shovel_officer";
        SkipUtils.toSkip(main, link);
        MyTagActivity tag = open(main, MyTagActivity.class);
        // With nothing done yet, the progress shows 0 of 20.
        until(() -> hasText(tag.getWindow().getDecorView(), "0/20") ? Boolean.TRUE : null);
        tag.findViewById(R.id.btOk).performClick();
        // Without an avatar, applying is refused with a toast.
        assertEquals("您还未上传头像", toast());

        // what the user did elsewhere in the app: an avatar, 10 comments, 5 follows, 20 posts
        String id = Store.str(user, "id");
        user.addProperty("avatar", "seed/avatar_u2.png");
        // One loop seeds every count at once: 20 posts, replies on the first 10 passes and follows
        // on the first 5, to targets 900 to 904.
        for (int i = 0; i < 20; i++) {
            server.store.insert("trends", post(id, "第" + i + "篇"));
            if (i < 10) {
                JsonObject reply = new JsonObject();
                reply.addProperty("userId", id);
                reply.addProperty("sourceType", 1);
                reply.addProperty("sourceId", 1);
                server.store.insert("replies", reply);
            }
            if (i < 5) {
                JsonObject follow = new JsonObject();
                follow.addProperty("userId", id);
                follow.addProperty("targetUserId", 900 + i);
                server.store.insert("follows", follow);
            }
        }
        // The posts are removed in finally, so they are dropped even when an assertion inside
        // fails.
        try {
            SkipUtils.toSkip(main, link);
            MyTagActivity again = open(main, MyTagActivity.class);
            // Reopening the screen must show 20 of 20 before the application is sent.
            until(() -> hasText(again.getWindow().getDecorView(), "20/20") ? Boolean.TRUE : null);
            again.findViewById(R.id.btOk).performClick();
            until(() -> again.isFinishing() ? Boolean.TRUE : null);
        } finally {
            // the twenty posts would fill the community feed of the tests that follow
            server.store.t("trends").removeIf(p -> id.equals(Store.str(p, "userId")));
        }
        // The user's first label row is the application, and it must carry status 1.
        JsonObject applied = Store.first(Store.eq(server.store.t("userLabels"), "userId", id), l -> true);
        assertEquals("yellow_shovel_officer", Store.str(applied, "lableValue"));
        assertEquals(1, Store.num(applied, "status"));
    }

    @Test
    public void inviteShowsCodeAndShareSheet() throws Exception {
        TestServer.signIn("13600200013", "邀请者");
        MainActivity main = build(MainActivity.class, null);
        me(main).getView().findViewById(R.id.reInvite).performClick();
        InviteActivity invite = open(main, InviteActivity.class);
        // The QR code must be visible as soon as the invite screen opens.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ivQRCode).getVisibility());
        invite.findViewById(R.id.btView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // Neither WeChat nor QQ is installed in this test, so each share option ends in its own
        // toast.
        share.findViewById(R.id.tvWeChat).performClick();
        assertEquals("请先安装微信客户端", toast());
        share.findViewById(R.id.tvQQ).performClick();
        assertEquals("请先安装QQ客户端", toast());
    }

    @Test
    public void contactUsDialsServicePhone() throws Exception {
        TestServer.signIn("13600200015", "来电者");
        MainActivity main = build(MainActivity.class, null);
        // Grants the call permission up front, so the dial path proceeds without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        me(main).getView().findViewById(R.id.tvContactUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCall).performClick();
        // Drains the started intents until a dial action appears, skipping any others.
        Intent dial = until(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_DIAL.equals(next.getAction())) return next;
            }
            return null;
        });
        assertEquals("tel:" + Constant.SERVER_PHONE, dial.getDataString());
    }

    @Test
    public void meTabShowsProfileCountsLabelsAndPets() throws Exception {
        JsonObject user = TestServer.signIn("13600200016", "小明");
        String id = Store.str(user, "id");
        user.addProperty("signature", "养了一只猫");
        user.addProperty("integralNum", 35);
        // Follows seeded as {follower, target}. The user follows 2 and 3 and is followed by 4, so
        // the counts shown are 2 following and 1 follower.
        for (String[] f : new String[][]{{id, "2"}, {id, "3"}, {"4", id}}) {
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", f[0]);
            follow.addProperty("targetUserId", f[1]);
            server.store.insert("follows", follow);
        }
        JsonObject pet = new JsonObject();
        pet.addProperty("userId", id);
        pet.addProperty("nickName", "咪咪");
        pet.addProperty("avatar", "seed/pet_juzi.png");
        server.store.insert("pets", pet);
        label(user, "yellow_copda", "科普达人", 1);

        MainActivity main = build(MainActivity.class, null);
        View me = me(main).getView();
        assertEquals("小明", ((TextView) me.findViewById(R.id.tvName)).getText().toString());
        assertEquals("养了一只猫", ((TextView) me.findViewById(R.id.tvSign)).getText().toString());
        assertEquals("2", ((TextView) me.findViewById(R.id.btGz)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.btFs)).getText().toString());
        // The points count comes from the seeded integralNum, 35.
        assertEquals("35", ((TextView) me.findViewById(R.id.btJf)).getText().toString());
        until(() -> hasText(me.findViewById(R.id.llLabel), "科普达人") ? Boolean.TRUE : null);
        RecyclerView pets = me.findViewById(R.id.rvMe);
        until(() -> pets.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null);
    }


    @Test
    public void passwordTheServerRejectsOpensPhoneLogin() throws Exception {
        JsonObject user = TestServer.signIn("13600200002", "改过密码");
        // Changes the stored password after sign-in, so the app's attempt with what it kept is
        // rejected.
        user.addProperty("password", "another-password");
        // Replaces the saved token with one the server does not know.
        SPDataManager.getInstance().putToken("expired-token");
        MainActivity main = build(MainActivity.class, null);
        // The main screen opens the login screen by itself, with no tap.
        LocalPhoneActivity login = open(main, LocalPhoneActivity.class);
        // The rejected session leaves the stored token empty.
        assertEquals("", SPDataManager.getInstance().getToken());
        // the one token is the test's own sign-in: the server gave none for the wrong password
        assertEquals(1, server.store.tokens.values().stream().filter(Store.str(user, "id")::equals).count());
        ((EditText) login.findViewById(R.id.etPhone)).setText("1360020");
        ((android.widget.CheckBox) login.findViewById(R.id.cbOk)).setChecked(true);
        login.findViewById(R.id.tvCode).performClick();
        assertEquals("请输入正确的手机号", toast());
    }

    @Test
    public void messageCentreShowsSystemAndLogisticsNotices() throws Exception {
        JsonObject user = TestServer.signIn("13600200062", "读信人");
        // Two notices of different msgType values, each with a title and content the lists are
        // searched for.
        JsonObject system = notice(user, 1, null, "系统升级通知", "今晚维护两小时");
        JsonObject parcel = notice(user, 7, null, "您的包裹已发货", "快递单号 SF123");
        MainActivity main = build(MainActivity.class, null);
        MessageActivity messages = messages(main);
        RecyclerView rv = messages.findViewById(R.id.rvMessage);
        until(() -> hasText(rv, "系统升级通知") && hasText(rv, "您的包裹已发货") ? Boolean.TRUE : null);
        // Opening the message centre marks both notices as read on the server.
        assertEquals(1, Store.num(system, "readFlag"));
        assertEquals(1, Store.num(parcel, "readFlag"));

        // Tapping the parcel notice opens a list of that kind of notice only; the system notice's
        // content must not be in it.
        clickText(rv, "您的包裹已发货");
        SystemMessageActivity list = open(messages, SystemMessageActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvMsg);
        until(() -> hasText(rows, "快递单号 SF123") ? Boolean.TRUE : null);
        assertTrue(!hasText(rows, "今晚维护两小时"));
        clickText(rows, "快递单号 SF123");
        // The details screen is started with the notice's title, then built from that intent to
        // check that it shows the content.
        Intent details = LoginTest.started(list, SystemMessageDetailsActivity.class);
        assertEquals("您的包裹已发货", details.getStringExtra("title"));
        Activity shown = build(SystemMessageDetailsActivity.class, details);
        assertTrue(hasText(shown.getWindow().getDecorView(), "快递单号 SF123"));
    }

    @Test
    public void logisticsNoticeShownWithoutSystemNotices() throws Exception {
        JsonObject user = TestServer.signIn("13600200068", "只有快递");
        notice(user, 7, null, "您的包裹已签收", "快递单号 YT456");
        MainActivity main = build(MainActivity.class, null);
        MessageActivity messages = messages(main);
        RecyclerView rv = messages.findViewById(R.id.rvMessage);
        // With only a parcel notice present, the centre still shows the 系统消息 row heading.
        until(() -> hasText(rv, "您的包裹已签收") && hasText(rv, "系统消息") ? Boolean.TRUE : null);
    }

    @Test
    public void systemMessagesLoadMoreKeepsEarlierPages() throws Exception {
        JsonObject user = TestServer.signIn("13600200066", "老用户");
        // Seeds 21 notices of one type. The first page holds 20, so one load-more must grow the
        // list to 21 while keeping the first 20.
        for (int i = 1; i <= 21; i++) notice(user, 1, null, "第" + i + "期公告", "公告内容" + i);
        MainActivity main = build(MainActivity.class, null);
        MessageActivity messages = messages(main);
        RecyclerView rv = messages.findViewById(R.id.rvMessage);
        // The centre shows the latest notice, numbered 21, and tapping it opens the full list.
        until(() -> hasText(rv, "第21期公告") ? Boolean.TRUE : null);
        clickText(rv, "第21期公告");
        SystemMessageActivity list = open(messages, SystemMessageActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvMsg);
        until(() -> rows.getAdapter().getItemCount() == 20 ? Boolean.TRUE : null);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        until(() -> rows.getAdapter().getItemCount() == 21 ? Boolean.TRUE : null);
    }

    @Test
    public void likesReceivedOpenTheLikedPostAndAreRead() throws Exception {
        JsonObject user = TestServer.signIn("13600200063", "被赞者");
        JsonObject post = server.store.insert("trends", post(Store.str(user, "id"), "我家猫会握手"));
        // User "3" likes the post. The returned notice is the one whose readFlag must turn to 1.
        JsonObject notice = likeFrom("3", user, post);
        MainActivity main = build(MainActivity.class, null);
        MessageActivity messages = messages(main);
        head(messages, R.id.llLike);
        LikeActivity likes = open(messages, LikeActivity.class);
        RecyclerView rv = likes.findViewById(R.id.rvLike);
        until(() -> hasText(rv, "阿福和豆豆") && hasText(rv, "我家猫会握手") ? Boolean.TRUE : null);
        // Id 0 makes clickChild tap the row itself, which must open DetailsActivity for the liked
        // post.
        clickChild(rv, "阿福和豆豆", 0);
        assertEquals(Store.str(post, "id"), LoginTest.started(likes, DetailsActivity.class).getStringExtra("id"));
        until(() -> Store.num(notice, "readFlag") == 1 ? Boolean.TRUE : null);
    }

    @Test
    public void commentReceivedIsAnsweredFromTheList() throws Exception {
        JsonObject user = TestServer.signIn("13600200064", "被评者");
        String me = Store.str(user, "id");
        JsonObject post = server.store.insert("trends", post(me, "周末去公园"));
        JsonObject comment = new JsonObject();
        comment.addProperty("userId", "3");
        comment.addProperty("sourceType", 1);
        comment.addProperty("sourceId", Store.str(post, "id"));
        comment.addProperty("content", "公园在哪里呀");
        server.store.insert("replies", comment);
        // The notice comes from user "3" and points through replyId at the seeded comment.
        notice(user, 4, "3", null, "公园在哪里呀").addProperty("replyId", Store.str(comment, "id"));

        MainActivity main = build(MainActivity.class, null);
        MessageActivity messages = messages(main);
        head(messages, R.id.llComments);
        CommentsActivity comments = open(messages, CommentsActivity.class);
        RecyclerView rv = comments.findViewById(R.id.rvComments);
        until(() -> hasText(rv, "公园在哪里呀") ? Boolean.TRUE : null);
        // Taps the reply button in the comment's row, which opens the reply dialog.
        clickChild(rv, "公园在哪里呀", R.id.tvReplay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvOk).performClick();
        // An empty reply is refused with a toast before anything is sent.
        assertEquals("请输入评论内容", toast());
        ((EditText) dialog.findViewById(R.id.etComments)).setText("人民公园");
        dialog.findViewById(R.id.tvOk).performClick();
        JsonObject reply = until(() -> {
            // Holds the store's monitor while scanning the replies, since the server may be
            // writing the new reply on its own thread.
            synchronized (server.store) {
                return Store.first(server.store.t("replies"), r -> me.equals(Store.str(r, "userId")));
            }
        });
        assertEquals("人民公园", Store.str(reply, "content"));
        // The reply must point back at the comment through parentReplayId, and a notice tied to
        // the reply must be addressed to user "3".
        assertEquals(Store.str(comment, "id"), Store.str(reply, "parentReplayId"));
        assertTrue(Store.first(server.store.t("notices"), n -> "3".equals(Store.str(n, "userId"))
                && Store.str(reply, "id").equals(Store.str(n, "replyId"))) != null);
    }

    @Test
    public void newFollowerIsFollowedBack() throws Exception {
        JsonObject user = TestServer.signIn("13600200065", "被关注者");
        String me = Store.str(user, "id");
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", "3");
        follow.addProperty("targetUserId", me);
        server.store.insert("follows", follow);
        notice(user, 5, "3", null, "关注了你");

        MainActivity main = build(MainActivity.class, null);
        MessageActivity messages = messages(main);
        head(messages, R.id.llFans);
        FansMessageActivity fans = open(messages, FansMessageActivity.class);
        RecyclerView rv = fans.findViewById(R.id.rvFans);
        until(() -> hasText(rv, "阿福和豆豆") ? Boolean.TRUE : null);
        clickChild(rv, "阿福和豆豆", R.id.tvGz);
        // After following back, the row's button text changes to show a mutual follow.
        until(() -> hasText(rv, "相互关注") ? Boolean.TRUE : null);
        assertTrue(Store.first(server.store.t("follows"), f -> me.equals(Store.str(f, "userId")) && "3".equals(Store.str(f, "targetUserId"))) != null);
    }

    @Test
    public void unreadBadgeClearsOnceRead() throws Exception {
        JsonObject user = TestServer.signIn("13600200067", "角标");
        JsonObject post = server.store.insert("trends", post(Store.str(user, "id"), "今天的晚饭"));
        JsonObject notice = likeFrom("4", user, post);
        MainActivity main = build(MainActivity.class, null);
        // MainActivity was the last screen built, so its controller is the last entry in SCREENS;
        // it is needed for the pause and resume below.
        ActivityController<?> controller = SCREENS.get(SCREENS.size() - 1);
        TextView badge = main.findViewById(R.id.tvMsgNum);
        // One unread like notice shows the badge with 1.
        until(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()) ? Boolean.TRUE : null);

        MessageActivity messages = messages(main);
        head(messages, R.id.llLike);
        LikeActivity likes = open(messages, LikeActivity.class);
        RecyclerView rv = likes.findViewById(R.id.rvLike);
        until(() -> hasText(rv, "小林宠物医生") ? Boolean.TRUE : null);
        clickChild(rv, "小林宠物医生", 0);
        until(() -> Store.num(notice, "readFlag") == 1 ? Boolean.TRUE : null);
        // Pausing and resuming the main screen makes it refresh the badge, which must hide now
        // that the notice is read.
        controller.pause().resume();
        until(() -> badge.getVisibility() == View.GONE ? Boolean.TRUE : null);
    }

    // ---- helpers ----

    /** The message centre, opened from the community tab's message button. */
    private static MessageActivity messages(MainActivity main) throws InterruptedException {
        // Runs pending looper work before tapping, so the message button on the main screen is set
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rlMessage).performClick();
        return open(main, MessageActivity.class);
    }

    /** Taps an entry (fans, likes, comments) of the message centre's head row, once the row is there. */
    private static void head(MessageActivity messages, int id) throws InterruptedException {
        RecyclerView rv = messages.findViewById(R.id.rvMessage);
        // The head row is an item of the recycler and appears only after loading. The explicit
        // <View> fixes the type that findViewById would otherwise leave open, so performClick can
        // be called.
        AccountTest.<View>until(() -> rv.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A notice to the user as the server writes it when someone acts (or for system and logistics news). */
    private JsonObject notice(JsonObject to, int msgType, String from, String title, String content) {
        // Fields passed as null are left out, so an absent sender or title stays absent. readFlag
        // starts at 0 so tests can watch it turn to 1.
        JsonObject n = new JsonObject();
        n.addProperty("userId", Store.str(to, "id"));
        n.addProperty("msgType", msgType);
        if (from != null) n.addProperty("fromUserId", from);
        if (title != null) n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("readFlag", 0);
        // Returns the stored object, so callers can add fields to it afterwards or read flags the
        // server updates.
        return server.store.insert("notices", n);
    }

    /** Another user likes the post: the like and the notice it brings. */
    private JsonObject likeFrom(String userId, JsonObject owner, JsonObject post) {
        // Inserts the like row, then returns the notice of type 3 that the like brings to the
        // owner.
        JsonObject like = new JsonObject();
        like.addProperty("userId", userId);
        like.addProperty("sourceType", 1);
        like.addProperty("sourceId", Store.str(post, "id"));
        like.addProperty("targetUserId", Store.str(owner, "id"));
        server.store.insert("likes", like);
        return notice(owner, 3, userId, null, "赞了你的内容");
    }

    /** The phone login screen, as the Me tab opens it for a user not signed in. */
    private static LocalPhoneActivity loginScreen(MainActivity main) throws Exception {
        // Tapping the Me tab while signed out starts the login screen.
        main.findViewById(R.id.llMe).performClick();
        LocalPhoneActivity login = open(main, LocalPhoneActivity.class);
        ((android.widget.CheckBox) login.findViewById(R.id.cbOk)).setChecked(true);
        return login;
    }

    /** The device gets an app of the package (WeChat, QQ), as the SDKs look it up. */
    private static void install(String pkg) {
        // The application info carries the same package name, so a package lookup finds a complete
        // entry.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Binds the phone on the bind-phone screen with the SMS code from the server's log (a wrong code refused
     * once); the user it signs in is the server's user of the phone, and their name shows on the Me tab.
     */
    private JsonObject bindPhone(MainActivity main, BindPhoneActivity bind, String phone) throws Exception {
        ((EditText) bind.findViewById(R.id.etPhone)).setText(phone);
        // The server prints the SMS code to standard output, so output is redirected into a buffer
        // only while the code is sent.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(log, true));
        InputCodeActivity codeScreen;
        try {
            bind.findViewById(R.id.tvCode).performClick();
            codeScreen = open(bind, InputCodeActivity.class);
        } finally {
            // The original stream is restored in finally, even if sending or opening the code
            // screen fails.
            System.setOut(console);
        }
        // Pulls the code for this phone from the printed line; the assertion fails if nothing was
        // printed.
        Matcher logged = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(log.toString());
        assertTrue(logged.find());
        String code = logged.group(1);
        EditText input = LoginTest.findEditText(codeScreen.findViewById(R.id.vcCode));
        // A wrong code goes in first and must be refused without creating a user; only then is the
        // real code entered.
        input.setText("000000".equals(code) ? "111111" : "000000");
        until(() -> "验证码错误".equals(toast()) ? Boolean.TRUE : null);
        assertNull(server.store.userByMobile(phone));
        input.setText(code);
        until(() -> codeScreen.isFinishing() ? Boolean.TRUE : null);
        JsonObject user = server.store.userByMobile(phone);
        // The saved token must map to the user created for the phone, and the Me tab must show
        // that user's nickname.
        assertEquals(user, server.store.userByToken(SPDataManager.getInstance().getToken()));
        TextView name = me(main).getView().findViewById(R.id.tvName);
        until(() -> Store.str(user, "nickName").contentEquals(name.getText()) ? Boolean.TRUE : null);
        return user;
    }

    /** A published photo post of the user, as the community feed lists it. */
    static JsonObject post(String userId, String content) {
        JsonObject post = new JsonObject();
        post.addProperty("userId", userId);
        post.addProperty("status", 2);
        post.addProperty("petType", 2);
        post.addProperty("title", "");
        post.addProperty("content", content);
        // One image entry, attached as a parsed JSON array.
        post.add("baseFileStorageList", com.google.gson.JsonParser.parseString("[{\"fileType\": 1, \"imageUrl\": \"seed/trend1.png\", \"previewImageUrl\": \"\"}]"));
        return post;
    }

    /** A certification label granted to the user (the review happens outside the app). */
    private JsonObject label(JsonObject user, String value, String name, int shown) {
        JsonObject l = new JsonObject();
        l.addProperty("userId", Store.str(user, "id"));
        l.addProperty("lableValue", value);
        l.addProperty("lableName", name);
        l.addProperty("isShow", shown);
        l.addProperty("status", 2);
        // Returns the stored row, so tests can watch the server change isShow.
        return server.store.insert("userLabels", l);
    }

    /** The Me tab of a new MainActivity, after the user's data has come in. */
    static MeFragment me(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.llMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        // The Me tab is the pager adapter's item at index 3.
        MeFragment me = (MeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // Waits until the fragment has a view and the name field is filled, meaning the user's
        // data has loaded.
        until(() -> me.getView() != null && ((TextView) me.getView().findViewById(R.id.tvName)).length() > 0 ? me : null);
        return me;
    }

    /** Settings, reached from the Me tab's settings button. */
    private SettingsActivity settings() throws Exception {
        // Builds a new main screen on every call, and each build is registered for teardown.
        MainActivity main = build(MainActivity.class, null);
        me(main).getView().findViewById(R.id.tvSettings).performClick();
        return open(main, SettingsActivity.class);
    }

    /** Taps a tile of the Me tab's entry grid by its name. */
    static void clickEntry(MeFragment me, String name) throws InterruptedException {
        RecyclerView rv = me.getView().findViewById(R.id.rvEnter);
        // Scrolls one position at a time until the name shows or every position has been tried.
        // Each step measures and lays out at 1080×1920 so the recycler binds the newly reachable
        // rows.
        for (int i = 0; i < rv.getAdapter().getItemCount() && !hasText(rv, name); i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
        }
        // Fails with an error if the name never showed, since clickText throws when no view holds
        // it.
        clickText(rv, name);
    }

    /** The screen that from started next, built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        // Builds exactly the intent that `from` started toward `screen`, so extras pass through as
        // the app set them.
        return build(screen, LoginTest.started(from, screen));
    }

    static boolean hasText(View v, String text) {
        // A substring match, and only on views that are shown.
        return find(v, text) != null;
    }

    /**
     * Depth-first search in child order: the view is tested before its children, and the first
     * shown TextView containing the text wins.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with the id in the list row that shows the text (the row itself for id 0). */
    static void clickChild(RecyclerView rv, String text, int id) {
        View row = find(rv, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        while (row.getParent() != rv) row = (View) row.getParent();
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits as LoginTest.waitFor does, and lets the main looper's clock run on, so that delayed work such as
     * a list's pull-to-refresh animation before its first load gets done.
     */
    static <T> T until(java.util.function.Supplier<T> probe) throws InterruptedException {
        // Up to 400 rounds, each moving the looper clock by 100 ms and sleeping 25 ms in real
        // time: about 40 s of looper time and 10 s of wall time before failing. A null probe
        // result means "not yet", which is why callers map false to null.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            T value = probe.get();
            if (value != null) {
                return value;
            }
            // The real sleep gives other threads, such as the server's, time to make progress
            // between probes.
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The text of the last toast (the app's toasts show their text in a view of their own). */
    static String toast() {
        // Runs pending work first, so a toast that has been queued but not yet shown is counted.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast with plain text is read directly. One with its own view falls back to the first
        // TextView inside that view.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView text = findAny(t.getView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView findAny(View v) {
        // Depth-first search; the first TextView met is returned, or null when the tree has none.
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findAny(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
