/*
 * Drives the app's publishing flows end to end under Robolectric against an in-process test
 * server: the tab bar's publish sheet, the gallery picker, the photo editor, the publish screens,
 * the draft box and the Me screens. Static helpers chain the screens together. Each helper builds
 * the screen that the previous one started, finds the views it needs, and hands activity results
 * back with receiveResult so the caller's result handling runs as on a device. Gallery stands in
 * for the media provider, so pictures and clips that a test adds show up in the picker. Tests sign
 * in, create or seed rows, act through clicks and touches, and then check the server store's
 * tables. tearDown removes the signed-in user's rows from the shared tables.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.utils.video.MediaFile;
import com.evlatro.pet.view.activity.MainActivity;
import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.MeDraftBoxActivity;
import com.evlatro.pet.view.activity.MeLikeActivity;
import com.evlatro.pet.view.activity.MePublishActivity;
import com.evlatro.pet.view.activity.PhotoPublishEditActivity;
import com.evlatro.pet.view.fragment.MeFragment;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.evlatro.pet.view.activity.PublishDraftBoxActivity;
import com.evlatro.pet.view.activity.PublishQyEditActivity;
import com.evlatro.pet.view.activity.QiNiuVideoRecordActivity;
import com.evlatro.pet.view.activity.PublishXcEditActivity;
import com.evlatro.pet.view.activity.PublishZrEditActivity;
import com.evlatro.pet.view.activity.SelectPetActivity;
import com.evlatro.pet.view.activity.SelectPoiAddressActivity;
import com.evlatro.pet.view.activity.SelectPetPzActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.photoeditor.EditImageActivity;
import ja.burhanrashid52.photoeditor.photoeditor.FilterBSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Publishing from the tab bar's Publish button: picker, photo editor, publish screens, drafts, my content. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * The server that setUp starts; tests read and seed its store directly, and tearDown cleans
     * it.
     */
    private PetServer server;
    /**
     * The signed-in user of the running test. It stays null for tests that never sign in, and then
     * tearDown skips the cleanup.
     */
    private JsonObject user;

    /** The phone's gallery: the media provider holds the rows (path, duration) that a test adds. */
    public static class Gallery extends ContentProvider {
        /**
         * Each row is {path, duration}. Rows added through insert always carry a duration of 0L.
         */
        final List<Object[]> images = new ArrayList<>();
        /**
         * Same row shape as images. Query and insert pick this list when the URI's path contains
         * "video".
         */
        final List<Object[]> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Nothing to open; the lists start empty and fill only through insert.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Images and videos are told apart only by the word "video" in the URI path, as in the
            // MediaStore video collection URIs; any other URI reads the image list.
            boolean video = uri.getPath().contains("video");
            MatrixCursor c = new MatrixCursor(projection);
            // A one-column projection gets only the path (row[0]). Any other projection gets the
            // whole two-value row, so it must name exactly two columns in path-then-duration order
            // or MatrixCursor rejects the row.
            for (Object[] row : video ? videos : images) c.addRow(projection.length == 1 ? new Object[]{row[0]} : row);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            (uri.getPath().contains("video") ? videos : images).add(new Object[]{values.getAsString(MediaStore.MediaColumns.DATA), 0L});
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported; callers that need a type here get none.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Delete and update change nothing and report zero rows; the tests never remove
            // gallery items.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test. Tables listed in tearDown are cleaned per user, so several
        // tests can share the same seeded content.
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front means the location, storage, camera and microphone permission
        // checks pass, and no runtime permission prompt stops a flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Lets extension lookups on "png" and "jpg" answer a MIME type, which the picker and
        // upload code can then use for the files that addPicture and the camera save.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // From here on, every MediaStore query and insert made through the app's content resolver
        // goes to a new, empty Gallery, so the picker only ever sees what this test adds.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
    }

    /** Takes this test's content out of the shared feeds again, so other tests' feeds look as seeded. */
    @After
    public void tearDown() throws InterruptedException {
        // Runs any work still queued on the main thread, such as callbacks of the last requests,
        // before rows are removed from the store.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(510); // the next test's first tap on a guarded button is not a double tap of ours
        // Tests that never sign in leave nothing of their own to remove.
        if (user == null) return;
        String me = Store.str(user, "id");
        // Holds the store's monitor while rows are removed, so the lists are not changed midway by
        // other code that locks the same object.
        synchronized (server.store) {
            for (String table : new String[]{"trends", "qas", "breedings", "transfers", "searches", "likes"}) {
                // Every row whose userId equals the test user's id is dropped from each listed
                // table. Rows the test inserted for another user, such as the author in
                // showsContentILikedAndUnlikes, stay.
                server.store.t(table).removeIf(row -> me.equals(Store.str(row, "userId")));
            }
        }
    }

    /** A picture in the gallery, as a camera would have saved it. */
    static File addPicture(String name, int color) throws Exception {
        // The file sits in the app's external files directory under the given name. Calling this
        // twice with the same name overwrites the file and adds a second gallery row.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // A 64 by 48 bitmap filled with one colour is enough for the editor and the upload; the
        // colour only keeps the test pictures apart.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // Goes through the content resolver, so the row lands in the Gallery that setUp
        // registered, in its image list.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Clicks and lets the main looper run, so that ButterKnife takes the next click too. */
    static void click(Activity screen, int id) {
        // performClick runs the listener at once, but work it posts to the main thread waits for
        // the following idle.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on a button that ClickUtils guards: a user takes more than half a second between taps. */
    static void tap(Activity screen, int id) throws InterruptedException {
        // 510 ms is just over the half-second guard, so this tap is not dropped as a double tap
        // after an earlier tap in the same test.
        Thread.sleep(510);
        click(screen, id);
    }

    /** The text of the latest toast (the app's toasts put their text in a view of their own). */
    static String toast() {
        // Idling first lets a toast that was posted, not yet shown, become the latest.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // When there is no toast, this returns the shadow's text, which is then null. A toast made
        // with setText is answered by the shadow directly; only a toast with a custom view falls
        // through to the view walk.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // For example, a toast whose view is a layout holding one TextView answers that TextView's
        // text.
        return texts(toast.getView());
    }

    /**
     * Depth-first search that returns the first TextView's text, in child order. It returns null
     * for a view with no TextView inside, and for a non-group view that is not a TextView.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    static Dialog dialog() {
        // Idle first so that a dialog that a click posted is shown and becomes the latest. This
        // returns null if no dialog has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the publish sheet from the tab bar and taps one of its entries. */
    static MainActivity sheet(int entry) {
        // A new MainActivity each time, created, started and resumed by setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ivAdd is the tab bar's publish button; it shows the publish sheet as a dialog. The entry
        // id is looked up in that dialog, not in the activity.
        main.findViewById(R.id.ivAdd).performClick();
        dialog().findViewById(entry).performClick();
        return main;
    }

    /** A list once its adapter has rows, laid out on a phone-sized screen so that its rows are views. */
    static RecyclerView laidOut(RecyclerView list) throws InterruptedException {
        // The list's adapter is set and filled asynchronously, so this first waits for at least
        // one row.
        LoginTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null);
        // The list is measured and laid out at 1080 by 1920 pixels, so the RecyclerView creates
        // child views for the rows that fit. Only those rows exist as children, so getChildAt
        // beyond the visible rows returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Picks the gallery's first n items on the picker that {@code from} opened and hands the result back. */
    static Intent pick(Activity from, int n) throws Exception {
        // LoginTest.started answers the intent that from launched for SelectImgActivity; the
        // picker is then built from that same intent, so it gets its extras.
        Intent toPicker = LoginTest.started(from, SelectImgActivity.class);
        SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class, toPicker).setup().get();
        RecyclerView grid = laidOut(picker.findViewById(R.id.rvImg));
        // Selects by tapping each of the first n cells' ivIcon, in grid order. n must not exceed
        // the cells laid out, or getChildAt answers null.
        for (int i = 0; i < n; i++) grid.getChildAt(i).findViewById(R.id.ivIcon).performClick();
        // tvNext is a guarded button, hence tap and its half-second wait, not click.
        tap(picker, R.id.tvNext);
        // Next must both set a result and finish; the result is read only after this check.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // Hands the picker's result code and intent to from as if the picker had returned, which
        // is what makes from start its next screen.
        shadowOf(from).receiveResult(toPicker, shadowOf(picker).getResultCode(), result);
        return result;
    }

    /** Publish sheet entry and one picture from the gallery: the photo editor they open. */
    static EditImageActivity editor(int entry) throws Exception {
        MainActivity main = sheet(entry);
        // With one picture picked, the main screen goes on to the photo editor, whose start intent
        // is then built into a live editor below.
        pick(main, 1);
        return Robolectric.buildActivity(EditImageActivity.class, LoginTest.started(main, EditImageActivity.class)).setup().get();
    }

    /** Publish sheet entry, one picture from the gallery, the photo editor's Next: the publish screen it opens. */
    static <T extends Activity> T publishScreen(int entry, Class<T> screen) throws Exception {
        EditImageActivity editor = editor(entry);
        // A plain click is enough here: no guarded tap has happened on this freshly built editor.
        editor.findViewById(R.id.tvNext).performClick();
        // The screen class must match what the editor actually started, or LoginTest.started gets
        // no matching intent.
        return Robolectric.buildActivity(screen, LoginTest.started(editor, screen)).setup().get();
    }

    JsonObject row(String table, String content) throws InterruptedException {
        // Waits until the first row in the table whose content matches exists, since the publish
        // request completes off the test thread. A duplicate content text would match the earliest
        // row.
        JsonObject row = LoginTest.waitFor(() -> Store.first(server.store.t(table), t -> content.equals(Store.str(t, "content"))));
        // The row must belong to the signed-in user; this is also what lets tearDown find and
        // remove it.
        assertEquals(Store.str(user, "id"), Store.str(row, "userId"));
        return row;
    }

    @Test
    public void publishesPhotoPostWithItsPlace() throws Exception {
        user = TestServer.signIn("13600400001", "发布者");
        // A location fix at fixed coordinates, so the place picker has places to list and the post
        // gets a latitude.
        TestServer.giveFix(30.7632, 120.7493);
        addPicture("cat1.png", 0xffff8800);
        // The photo entry of the sheet, then the picker, then the editor, then its Next, ending on
        // this publish screen.
        PhotoPublishEditActivity publish = publishScreen(R.id.llFbPhoto, PhotoPublishEditActivity.class);

        // Publishing with no text at all is refused with the content prompt, and nothing reaches
        // the server.
        tap(publish, R.id.tvPublish);
        assertEquals("请输入你想分享的事物", toast());
        ((EditText) publish.findViewById(R.id.etContent)).setText("小橘第一次洗澡");
        click(publish, R.id.reSelectPet);
        // The tvMxr choice in the pet dialog is what makes the post's petType 2 below.
        dialog().findViewById(R.id.tvMxr).performClick();
        click(publish, R.id.reWz);
        // reWz opens the place picker; pickPlace selects the first listed place and answers its
        // name.
        String place = pickPlace(publish);
        assertEquals(place, ((TextView) publish.findViewById(R.id.tvWz)).getText().toString());
        tap(publish, R.id.tvPublish);

        JsonObject post = row("trends", "小橘第一次洗澡");
        // The stored address ends with the picked place's name; the part before it is not checked.
        assertTrue(Store.str(post, "address").endsWith(place));
        assertNotNull(Store.str(post, "latitude"));
        // Status 2 is what a publish leaves; a saved draft holds 1, as the draft tests below show.
        assertEquals(2, Store.num(post, "status"));
        assertEquals(2, Store.num(post, "petType"));
        // The first file entry's imageUrl is the key under which the uploaded picture was stored
        // in the server's file map.
        String key = post.getAsJsonArray("baseFileStorageList").get(0).getAsJsonObject().get("imageUrl").getAsString();
        assertNotNull(server.store.files.get(key));
        // The screen closes only after the server answers, so the success toast is checked after
        // it finishes.
        LoginTest.waitFor(() -> publish.isFinishing() ? Boolean.TRUE : null);
        assertEquals("发布成功", toast());
    }

    @Test
    public void asksQuestion() throws Exception {
        user = TestServer.signIn("13600400002", "提问者");
        addPicture("dog1.png", 0xff2288ff);
        PhotoPublishEditActivity ask = publishScreen(R.id.llFbFaq, PhotoPublishEditActivity.class);
        // The question entry opens the same publish screen class with its title field shown.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.etTitle).getVisibility());

        ((EditText) ask.findViewById(R.id.etContent)).setText("狗狗老是挠耳朵正常吗");
        tap(ask, R.id.tvPublish);
        // With content but no title, the title prompt is shown and nothing is sent.
        assertEquals("请输入标题", toast());
        ((EditText) ask.findViewById(R.id.etTitle)).setText("挠耳朵");
        click(ask, R.id.reSelectPet);
        dialog().findViewById(R.id.tvWxr).performClick();
        // Choosing tvWxr opens a second dialog; cancelling it publishes with no pet linked but
        // keeps petType 1.
        dialog().findViewById(R.id.tvCancel).performClick(); // no pet linked
        tap(ask, R.id.tvPublish);

        JsonObject qa = row("qas", "狗狗老是挠耳朵正常吗");
        assertEquals("挠耳朵", Store.str(qa, "title"));
        assertEquals(1, Store.num(qa, "petType"));
        assertEquals(2, Store.num(qa, "status"));
        // The one gallery picture is the question's only file.
        assertEquals(1, qa.getAsJsonArray("baseFileStorageList").size());
        LoginTest.waitFor(() -> ask.isFinishing() ? Boolean.TRUE : null);
    }

    /** Picks the first dog breed on the breed screen and the age picker's first age; answers the breed. */
    static String breedAndAge(Activity listing) throws Exception {
        // reSelectPet on these listing screens opens the breed list, not the pet-type dialog that
        // the photo screen shows.
        click(listing, R.id.reSelectPet);
        Intent toBreeds = LoginTest.started(listing, SelectPetPzActivity.class);
        SelectPetPzActivity breeds = Robolectric.buildActivity(SelectPetPzActivity.class, toBreeds).setup().get();
        RecyclerView dogs = laidOut(breeds.findViewById(R.id.rvPet));
        // The breed's name is the first TextView in the first row, read before the tap.
        String breed = texts(dogs.getChildAt(0));
        // A row tap sets the breed list's result; there is no Next button, so the result is handed
        // back right after.
        dogs.getChildAt(0).performClick();
        shadowOf(listing).receiveResult(toBreeds, shadowOf(breeds).getResultCode(), shadowOf(breeds).getResultIntent());
        assertEquals(breed, ((TextView) listing.findViewById(R.id.tvSelectPet)).getText().toString());
        click(listing, R.id.rePetAge);
        // Confirming the age dialog without scrolling keeps its first age, shown as "刚出生".
        dialog().findViewById(R.id.tvOk).performClick();
        assertEquals("刚出生", ((TextView) listing.findViewById(R.id.tvPetAge)).getText().toString());
        return breed;
    }

    @Test
    public void publishesBreedingListing() throws Exception {
        user = TestServer.signIn("13600400003", "配种");
        addPicture("dog2.png", 0xff884400);
        // Reaches the breeding screen through the sheet's llFbQY entry with one gallery picture.
        PublishQyEditActivity qy = publishScreen(R.id.llFbQY, PublishQyEditActivity.class);
        ((EditText) qy.findViewById(R.id.etContent)).setText("边牧弟弟找女朋友");
        tap(qy, R.id.tvPublish);
        // With content but no breed, the breed prompt is shown; breedAndAge then supplies both
        // breed and age.
        assertEquals("请选择宠物品种", toast());

        String breed = breedAndAge(qy);
        tap(qy, R.id.tvPublish);

        JsonObject listing = row("breedings", "边牧弟弟找女朋友");
        // The stored petBreed is the exact text of the tapped row.
        assertEquals(breed, Store.str(listing, "petBreed"));
        assertEquals(1, Store.num(listing, "petType"));
        assertEquals(2, Store.num(listing, "status"));
        LoginTest.waitFor(() -> qy.isFinishing() ? Boolean.TRUE : null);
    }

    @Test
    public void publishesTransferListing() throws Exception {
        user = TestServer.signIn("13600400004", "转让");
        addPicture("dog3.png", 0xff448800);
        PublishZrEditActivity zr = publishScreen(R.id.llFbZR, PublishZrEditActivity.class);
        // Publishing with empty content shows the description prompt before any other check is
        // reached.
        tap(zr, R.id.tvPublish);
        assertEquals("请描述您的内容", toast());
        ((EditText) zr.findViewById(R.id.etContent)).setText("搬家了，柯基找新主人");
        String breed = breedAndAge(zr);
        // tvWeMan, tvJY and tvNoYM are stored as petSex 2, isSterilize 1 and isVaccine 2, as the
        // asserts below read them.
        click(zr, R.id.tvWeMan);
        click(zr, R.id.tvJY);
        click(zr, R.id.tvNoYM);
        tap(zr, R.id.tvPublish);

        JsonObject listing = row("transfers", "搬家了，柯基找新主人");
        assertEquals(breed, Store.str(listing, "petBreed"));
        assertEquals(2, Store.num(listing, "petSex"));
        assertEquals(1, Store.num(listing, "isSterilize"));
        assertEquals(2, Store.num(listing, "isVaccine"));
        assertEquals(2, Store.num(listing, "status"));
        LoginTest.waitFor(() -> zr.isFinishing() ? Boolean.TRUE : null);
    }

    /** Opens the Me tab and taps one of its entries; answers the screen it opens. */
    static <T extends Activity> T fromMe(int entry, Class<T> screen) throws Exception {
        // A fresh MainActivity; llMe switches its pager to the Me tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.llMe);
        TabPager pager = main.findViewById(R.id.tabPager);
        // Index 3 of the pager adapter is taken to be the Me fragment. getItem is read after the
        // tab was shown, and the test uses the fragment's view, so the fragment must be the one
        // the pager shows, not a new instance.
        MeFragment me = (MeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        me.getView().findViewById(entry).performClick();
        // The screen is built from the intent that main started, so its extras are those of the
        // real launch.
        return Robolectric.buildActivity(screen, LoginTest.started(main, screen)).setup().get();
    }

    /** A row of mine in a community table, as the publish screens leave it. */
    JsonObject mine(String table, String content, int status) {
        // Content and title get the same text, so the row can be found by either. petType is
        // always 1.
        JsonObject row = new JsonObject();
        // userId is written as a number taken from the user's id, the form row() and tearDown
        // compare as strings.
        row.addProperty("userId", Store.num(user, "id"));
        row.addProperty("content", content);
        row.addProperty("title", content);
        row.addProperty("petType", 1);
        row.addProperty("status", status);
        // Tests later read this returned object's id and watch its status and content change on it
        // after publishing.
        return server.store.insert(table, row);
    }

    static String tabTitle(Activity screen, int index) {
        // The tab titles live in the MagicIndicator's CommonNavigator. Each title view at index is
        // read as a TextView, with the text "label·count".
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) screen.findViewById(R.id.magicIndicator)).getNavigator();
        return ((TextView) navigator.getPagerTitleView(index)).getText().toString();
    }

    @Test
    public void showsWhatIPublishedInFiveTabs() throws Exception {
        user = TestServer.signIn("13600400005", "我的发布");
        // One published row (status 2) in each of the five tables, each with content "我的" plus the
        // table name.
        for (String table : new String[]{"trends", "qas", "breedings", "transfers", "searches"}) mine(table, "我的" + table, 2);
        // A draft (status 1) in trends; the 动态 tab must still read 1, so drafts are not counted
        // among published items.
        mine("trends", "还没发的草稿", 1);
        MePublishActivity mePublish = fromMe(R.id.tvPublish, MePublishActivity.class);
        String[] titles = {"动态·1", "问答·1", "情缘·1", "领养·1", "寻宠·1"};
        for (int i = 0; i < titles.length; i++) {
            // A final copy of the loop index for the lambda below.
            int tab = i;
            // The counts arrive asynchronously, so each title is waited for rather than read once.
            LoginTest.waitFor(() -> titles[tab].equals(tabTitle(mePublish, tab)) ? Boolean.TRUE : null);
        }
    }

    /** The 情缘 tab asked to refresh before its view is set up waits for its first load, which comes with the view. */
    @Test
    public void qyTabRefreshedBeforeItsViewWaitsForItsFirstLoad() {
        // Called on a fragment that was never attached, so it has no view yet. The test passes
        // when refreshData returns without throwing.
        com.evlatro.pet.view.fragment.PersonalQyFragment.newInstance("1").refreshData();
    }

    @Test
    public void showsContentILikedAndUnlikes() throws Exception {
        JsonObject author = new JsonObject();
        author.addProperty("nickName", "作者");
        // The author is inserted directly, so the store gives it an id but it is not signed in.
        // Its rows are not removed by tearDown, because their userId is the author's.
        server.store.insert("users", author);
        user = TestServer.signIn("13600400006", "点赞者");
        JsonObject photo = new JsonObject();
        photo.addProperty("fileType", 1);
        // Both liked posts share one file entry pointing at a seeded picture, so the list rows can
        // show an image.
        photo.addProperty("imageUrl", "seed/trend1.png");
        String[] liked = new String[2];
        // Type 1 goes to trends and type 2 to qas; the like's sourceType uses the same numbers.
        for (int type = 1; type <= 2; type++) {
            JsonObject post = new JsonObject();
            post.addProperty("userId", Store.num(author, "id"));
            post.addProperty("title", "被赞" + type);
            post.addProperty("content", "被赞" + type);
            post.addProperty("status", 2);
            post.add("baseFileStorageList", new JsonArray());
            post.getAsJsonArray("baseFileStorageList").add(photo);
            server.store.insert(type == 1 ? "trends" : "qas", post);
            JsonObject like = new JsonObject();
            like.addProperty("userId", Store.num(user, "id"));
            like.addProperty("sourceType", type);
            like.addProperty("sourceId", Store.num(post, "id"));
            server.store.insert("likes", like);
            // liked[0] holds the trend's id, the one that gets unliked below.
            liked[type - 1] = Store.str(post, "id");
        }
        MeLikeActivity meLike = fromMe(R.id.tvLike, MeLikeActivity.class);
        // Both tab counts must read 1 before the list is used, since the first load sets them.
        LoginTest.waitFor(() -> "动态·1".equals(tabTitle(meLike, 0)) && "问答·1".equals(tabTitle(meLike, 1)) ? Boolean.TRUE : null);
        ViewPager pages = meLike.findViewById(R.id.viewPager);
        // Item 0 of the pager adapter is the 动态 list; its fragment view is used once the counts
        // are in.
        Fragment posts = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        RecyclerView list = laidOut(posts.getView().findViewById(R.id.rvMain));
        assertEquals("作者", ((TextView) list.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
        // llStar is the row's like control; tapping it on a liked row removes the like.
        list.getChildAt(0).findViewById(R.id.llStar).performClick();
        // Waits until no like with that sourceId remains in the store; the qas like with the other
        // id stays.
        LoginTest.waitFor(() -> Store.first(server.store.t("likes"), l -> liked[0].equals(Store.str(l, "sourceId"))) == null ? Boolean.TRUE : null);
        // Then the tab count drops from 1 to 0.
        LoginTest.waitFor(() -> "动态·0".equals(tabTitle(meLike, 0)) ? Boolean.TRUE : null);
    }

    @Test
    public void unlikingOneKeepsTheOtherLikedPost() throws Exception {
        user = TestServer.signIn("13600400018", "两个赞");
        JsonObject photo = new JsonObject();
        photo.addProperty("fileType", 1);
        photo.addProperty("imageUrl", "seed/trend1.png");
        for (String text : new String[]{"留下的赞", "取消的赞"}) {
            // Both posts belong to the test user, who also likes both, so tearDown removes posts
            // and likes alike.
            JsonObject post = mine("trends", text, 2);
            post.add("baseFileStorageList", new JsonArray());
            post.getAsJsonArray("baseFileStorageList").add(photo);
            JsonObject like = new JsonObject();
            like.addProperty("userId", Store.num(user, "id"));
            like.addProperty("sourceType", 1);
            like.addProperty("sourceId", Store.num(post, "id"));
            server.store.insert("likes", like);
        }
        MeLikeActivity meLike = fromMe(R.id.tvLike, MeLikeActivity.class);
        LoginTest.waitFor(() -> "动态·2".equals(tabTitle(meLike, 0)) ? Boolean.TRUE : null);
        Fragment posts = ((FragmentPagerAdapter) ((ViewPager) meLike.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        RecyclerView list = laidOut(posts.getView().findViewById(R.id.rvMain));
        // The unliked row is found by its text, not its position, so the list's order does not
        // matter.
        rowWith(list, "取消的赞").findViewById(R.id.llStar).performClick();
        LoginTest.waitFor(() -> "动态·1".equals(tabTitle(meLike, 0)) ? Boolean.TRUE : null);
        // The adapter drops only that row: 2 rows become 1.
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out again because its child views must be rebuilt after the removal
        // before rowWith can look at them.
        rowWith(laidOut(list), "留下的赞");
    }

    @Test
    public void deletingOneDraftKeepsTheOther() throws Exception {
        user = TestServer.signIn("13600400019", "删草稿");
        mine("trends", "留下的草稿", 1);
        // This draft is kept so that its id can be checked as gone after the delete.
        JsonObject gone = mine("trends", "删掉的草稿", 1);
        MeDraftBoxActivity box = fromMe(R.id.tvDraftBox, MeDraftBoxActivity.class);
        LoginTest.waitFor(() -> "动态·2".equals(tabTitle(box, 0)) ? Boolean.TRUE : null);
        Fragment drafts = ((FragmentPagerAdapter) ((ViewPager) box.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        RecyclerView list = laidOut(drafts.getView().findViewById(R.id.rvMain));
        // ivDelete asks first; the removal happens only after the dialog's tvDelete is tapped.
        rowWith(list, "删掉的草稿").findViewById(R.id.ivDelete).performClick();
        dialog().findViewById(R.id.tvDelete).performClick();
        // Both the server row and the tab count must change: 动态·2 becomes 动态·1.
        LoginTest.waitFor(() -> server.store.byId("trends", Store.str(gone, "id")) == null && "动态·1".equals(tabTitle(box, 0)) ? Boolean.TRUE : null);
        // Only the deleted row leaves the adapter; the other draft's row is found below.
        assertEquals(1, list.getAdapter().getItemCount());
        rowWith(laidOut(list), "留下的草稿");
    }

    /** The row of a list whose texts include the given one. */
    static View rowWith(RecyclerView list, String text) {
        // Only children that exist, that is rows laid out on screen, are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The match is a substring test on all of the row's texts, so a shorter text can also
            // match a row whose text only contains it.
            if (allTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Failing here names the missing text, which a null view would not.
        throw new AssertionError("no row with " + text);
    }

    static String allTexts(View v) {
        // Each TextView adds its text and a newline, so texts of neighbouring views don't run
        // together into false matches.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        // Walks the children depth-first. Views that are neither TextView nor ViewGroup add
        // nothing, and the loop condition stops at once for them.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(allTexts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void savesDraftThenEditsPublishesAndDeletesFromDraftBox() throws Exception {
        user = TestServer.signIn("13600400008", "草稿");
        addPicture("dog4.png", 0xff0088aa);
        PublishQyEditActivity qy = publishScreen(R.id.llFbQY, PublishQyEditActivity.class);
        ((EditText) qy.findViewById(R.id.etContent)).setText("草稿：小泰迪");
        breedAndAge(qy);
        // llBack on an unsaved listing asks whether to save; tvCall in that dialog saves it as a
        // draft.
        click(qy, R.id.llBack);
        dialog().findViewById(R.id.tvCall).performClick();
        JsonObject draft = row("breedings", "草稿：小泰迪");
        // The saved draft holds status 1.
        assertEquals(1, Store.num(draft, "status"));
        LoginTest.waitFor(() -> qy.isFinishing() ? Boolean.TRUE : null);
        assertEquals("保存成功", toast());
        // A second breeding draft of the same user, made so that deleting it can be checked
        // without touching the saved one.
        String other = Store.str(mine("breedings", "不要了的草稿", 1), "id");

        // The sheet's tvCgx entry opens the draft box straight from the tab bar.
        MainActivity main = sheet(R.id.tvCgx);
        MeDraftBoxActivity box = Robolectric.buildActivity(MeDraftBoxActivity.class, LoginTest.started(main, MeDraftBoxActivity.class)).setup().get();
        // Tab index 2 of the draft box holds breedings; its count reads 2 once both drafts are
        // loaded.
        LoginTest.waitFor(() -> "情缘·2".equals(tabTitle(box, 2)) ? Boolean.TRUE : null);
        Fragment drafts = ((FragmentPagerAdapter) ((ViewPager) box.findViewById(R.id.viewPager)).getAdapter()).getItem(2);
        RecyclerView list = laidOut(drafts.getView().findViewById(R.id.rvMain));
        rowWith(list, "不要了的草稿").findViewById(R.id.ivDelete).performClick();
        dialog().findViewById(R.id.tvDelete).performClick();
        // Deletion is confirmed both in the store (byId gives null) and in the count, which drops
        // from 2 to 1.
        LoginTest.waitFor(() -> server.store.byId("breedings", other) == null && "情缘·1".equals(tabTitle(box, 2)) ? Boolean.TRUE : null);

        // The list is laid out again after the removal so that rowWith sees the current rows.
        laidOut(list);
        // Tapping llItem on a breeding draft opens the same screen class that created it, filled
        // from the draft.
        rowWith(list, "草稿：小泰迪").findViewById(R.id.llItem).performClick();
        PublishQyEditActivity edit = Robolectric.buildActivity(PublishQyEditActivity.class, LoginTest.started(box, PublishQyEditActivity.class)).setup().get();
        EditText content = edit.findViewById(R.id.etContent);
        // The draft's fields load asynchronously, so the content is waited for before it is
        // changed.
        LoginTest.waitFor(() -> "草稿：小泰迪".equals(content.getText().toString()) ? Boolean.TRUE : null);
        content.setText("小泰迪找对象");
        tap(edit, R.id.tvPublish);
        // Polls the object that row() returned, which the server updates in place: status 1
        // becomes 2.
        LoginTest.waitFor(() -> Store.num(draft, "status") == 2 ? Boolean.TRUE : null);
        assertEquals("小泰迪找对象", Store.str(draft, "content"));
        // The draft's one picture is kept; publishing from the draft does not drop or duplicate
        // it.
        assertEquals(1, draft.getAsJsonArray("baseFileStorageList").size());
    }

    /** A breeding draft that holds no picture is published from the draft box as it is. */
    @Test
    public void publishesDraftWithoutPictures() throws Exception {
        user = TestServer.signIn("13600400017", "无图草稿");
        // A draft inserted by mine has no baseFileStorageList at all.
        JsonObject draft = mine("breedings", "没有照片的草稿", 1);
        MainActivity main = sheet(R.id.tvCgx);
        MeDraftBoxActivity box = Robolectric.buildActivity(MeDraftBoxActivity.class, LoginTest.started(main, MeDraftBoxActivity.class)).setup().get();
        LoginTest.waitFor(() -> "情缘·1".equals(tabTitle(box, 2)) ? Boolean.TRUE : null);
        Fragment drafts = ((FragmentPagerAdapter) ((ViewPager) box.findViewById(R.id.viewPager)).getAdapter()).getItem(2);
        rowWith(laidOut(drafts.getView().findViewById(R.id.rvMain)), "没有照片的草稿").findViewById(R.id.llItem).performClick();
        PublishQyEditActivity edit = Robolectric.buildActivity(PublishQyEditActivity.class, LoginTest.started(box, PublishQyEditActivity.class)).setup().get();
        EditText content = edit.findViewById(R.id.etContent);
        // The draft's content shows once loading is done; publishing is tapped only after that.
        LoginTest.waitFor(() -> "没有照片的草稿".equals(content.getText().toString()) ? Boolean.TRUE : null);
        tap(edit, R.id.tvPublish);
        // The status turns to 2 even though the draft has no pictures to send.
        LoginTest.waitFor(() -> Store.num(draft, "status") == 2 ? Boolean.TRUE : null);
        LoginTest.waitFor(() -> edit.isFinishing() ? Boolean.TRUE : null);
    }

    @Test
    public void editsPhotoBeforePublishing() throws Exception {
        user = TestServer.signIn("13600400009", "修图");
        File original = addPicture("cat2.png", 0xff00aa44);
        EditImageActivity editor = editor(R.id.llFbPhoto);
        // rvPhoto holds one editor page for each picked picture; only one was picked here.
        RecyclerView pages = laidOut(editor.findViewById(R.id.rvPhoto));
        // A plain layout call does not fire global-layout listeners, so they are dispatched by
        // hand for the pages to finish setting up.
        pages.getViewTreeObserver().dispatchOnGlobalLayout();
        View page = pages.getChildAt(0);
        ImageView source = ((PhotoEditorView) page.findViewById(R.id.photoEditorView)).getSource();
        // The height of the bitmap shown before the turn.
        int height = ((BitmapDrawable) source.getDrawable()).getBitmap().getHeight();
        page.findViewById(R.id.cvRotate).performClick();
        // After cvRotate the new width equals the old height, which holds for a quarter turn; with
        // a 64 by 48 source, a width of 48 passes.
        assertEquals(height, ((BitmapDrawable) source.getDrawable()).getBitmap().getWidth());

        click(editor, R.id.tvText);
        // tvText shows a dialog for entering the text, its colour and its font.
        Dialog text = dialog();
        ((EditText) text.findViewById(R.id.etText)).setText("橘子");
        RecyclerView colors = laidOut(text.findViewById(R.id.rvColor));
        // Colour index 1, the second swatch, is picked; what colour it is isn't checked.
        colors.getChildAt(1).performClick();
        text.findViewById(R.id.tvDone).performClick();
        // After tvDone the text appears somewhere in the page's view tree.
        assertTrue(allTexts(page).contains("橘子"));

        click(editor, R.id.tvNext);
        Intent toPublish = LoginTest.started(editor, PhotoPublishEditActivity.class);
        // The editor passes its output under the extra "imgs" as a list of MediaFile.
        MediaFile edited = toPublish.<MediaFile>getParcelableArrayListExtra("imgs").get(0);
        // The output is a new file whose path contains "edit_", not the picked picture.
        assertTrue(edited.getPath().contains("edit_"));
        Bitmap saved = BitmapFactory.decodeFile(edited.getPath());
        // the editor saves what the page shows: the turned photo with its text, at the page's size
        assertEquals(page.findViewById(R.id.photoEditorView).getWidth(), saved.getWidth());
        // The picked file is left in place.
        assertTrue(original.exists());
    }

    @Test
    public void decoratesPhotoWithServerStickerAndDownloadsFont() throws Exception {
        user = TestServer.signIn("13600400010", "贴纸");
        addPicture("cat3.png", 0xffaa00aa);
        // The font's bytes as the server serves them; their length is the download's full size.
        byte[] font = server.store.files.get("seed/font_round.ttf"); // the seeded font
        EditImageActivity editor = editor(R.id.llFbPhoto);
        RecyclerView pages = laidOut(editor.findViewById(R.id.rvPhoto));
        pages.getViewTreeObserver().dispatchOnGlobalLayout();
        ViewGroup photo = pages.getChildAt(0).findViewById(R.id.photoEditorView);
        // The photo's child count before the sticker, to see that a layer is added.
        int layers = photo.getChildCount();

        editor.findViewById(R.id.tvSticker).performClick();
        // tvSticker opens the sticker panel in place, not as a dialog.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llSticker).getVisibility());
        TabLayout tabs = editor.findViewById(R.id.tabSticker);
        // Sticker categories come from the server, so their two tabs are waited for.
        LoginTest.waitFor(() -> tabs.getTabCount() == 2 ? Boolean.TRUE : null);
        assertEquals("萌宠", tabs.getTabAt(0).getText().toString());
        Fragment pet = ((FragmentPagerAdapter) ((ViewPager) editor.findViewById(R.id.vpSticker)).getAdapter()).getItem(0);
        // The category fragment's view may not exist yet; the lambda answers null until it does,
        // then answers the sticker list.
        RecyclerView stickers = laidOut(LoginTest.waitFor(() -> pet.getView() == null ? null : pet.getView().findViewById(R.id.rvJudge)));
        assertEquals(2, stickers.getAdapter().getItemCount());
        stickers.getChildAt(0).performClick();
        // Tapping a sticker adds at least one child layer to the photo and closes the panel.
        LoginTest.waitFor(() -> photo.getChildCount() > layers ? Boolean.TRUE : null);
        assertEquals(View.GONE, editor.findViewById(R.id.llSticker).getVisibility());

        click(editor, R.id.tvText);
        Dialog text = dialog();
        // Two fonts are listed; the second is not on the phone yet, so it shows the download icon.
        RecyclerView fonts = laidOut(text.findViewById(R.id.rvFont));
        assertEquals(2, fonts.getAdapter().getItemCount());
        View round = fonts.getChildAt(1);
        assertEquals(View.VISIBLE, round.findViewById(R.id.ivDownload).getVisibility());
        // The download target path under external storage, which the test watches grow.
        File saved = new File(Environment.getExternalStorageDirectory(), "EvlaTro/seed/font_round.ttf");
        // a slow download: its first part is written, and its progress waits for the main thread's queue,
        // while the list is laid out again after the tap
        synchronized (Looper.getMainLooper().getQueue()) {
            round.findViewById(R.id.item).performClick();
            // Polls every 25 ms, at most 400 times (about ten seconds), until the file has some
            // bytes.
            for (int i = 0; i < 400 && saved.length() == 0; i++) Thread.sleep(25);
            // Part of the file is written, but not all of it, so the download is caught midway.
            assertTrue(saved.length() > 0 && saved.length() < font.length);
            // The font list is measured and laid out again while the download is still in
            // progress.
            laidOut(fonts);
        }
        // Once the monitor is released, progress reaches the main thread, and the progress bar
        // hides when the download ends.
        LoginTest.waitFor(() -> round.findViewById(R.id.progressbar).getVisibility() == View.GONE ? Boolean.TRUE : null);
        // The finished file is byte for byte as long as the served font.
        assertEquals(font.length, saved.length());
        EditText field = text.findViewById(R.id.etText);
        Object plain = field.getTypeface();
        // A second tap on the now-present font applies it instead of downloading again.
        round.findViewById(R.id.item).performClick(); // the downloaded font is picked for the text
        laidOut(fonts);
        // The file's size is unchanged, and the row loses its download icon, so no second download
        // has begun.
        assertEquals(font.length, saved.length());
        assertEquals(View.GONE, round.findViewById(R.id.ivDownload).getVisibility());
        // The text field now uses a typeface other than the one it had before.
        assertTrue(field.getTypeface() != null && field.getTypeface() != plain);
    }

    /** The filter sheet lists the seven filters; picking one lays it over the photo on screen. */
    @Test
    public void filterSheetPutsFilterOverPhoto() throws Exception {
        user = TestServer.signIn("13600400011", "滤镜");
        addPicture("cat4.png", 0xff3366cc);
        EditImageActivity editor = editor(R.id.llFbPhoto);
        RecyclerView pages = laidOut(editor.findViewById(R.id.rvPhoto));
        pages.getViewTreeObserver().dispatchOnGlobalLayout();
        ViewGroup photo = pages.getChildAt(0).findViewById(R.id.photoEditorView);
        click(editor, R.id.tvFilter);
        // The filter sheet is a fragment; it is found among the editor's fragments by its type.
        FilterBSFragment sheet = (FilterBSFragment) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FilterBSFragment).findFirst().get();
        // Its list is inside the sheet's dialog, not in the activity's view tree.
        RecyclerView filters = laidOut(sheet.getDialog().findViewById(R.id.rvFilter));
        assertEquals(7, filters.getAdapter().getItemCount());
        // The row is found by its label text, so the order of the seven filters does not matter.
        View gray = rowWith(filters, "黑白");
        gray.performClick();
        boolean shown = false;
        // The filter shows when at least one of the photo view's children is a visible
        // GLSurfaceView.
        for (int i = 0; i < photo.getChildCount(); i++) {
            shown |= photo.getChildAt(i) instanceof GLSurfaceView && photo.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
    }

    @Test
    public void takesPhotoInPicker() throws Exception {
        user = TestServer.signIn("13600400012", "拍照");
        MainActivity main = sheet(R.id.llFbPhoto);
        Intent toPicker = LoginTest.started(main, SelectImgActivity.class);
        SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class, toPicker).setup().get();
        // btPictures switches the picker into its camera view; the shutter exists only after that.
        click(picker, R.id.btPictures);
        View shutter = LoginTest.waitFor(() -> picker.findViewById(R.id.ivCamera));
        shutter.performClick();
        LoginTest.waitFor(() -> picker.isFinishing() ? Boolean.TRUE : null);
        // A photo from the shutter comes back under RESULT_PIC, like a gallery pick.
        MediaFile photo = shadowOf(picker).getResultIntent().<MediaFile>getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC).get(0);
        // Type 1 marks a photo; picksOneVideoFromGalleryWithItsCover shows type 2 for a video.
        assertEquals(1, photo.getType());
        // The saved file's name starts with "EvlaTro_" and decodes as a bitmap.
        assertTrue(new File(photo.getPath()).getName().startsWith("EvlaTro_"));
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent toEditor = LoginTest.started(main, EditImageActivity.class);
        // The main screen sends the taken photo on to the photo editor by the same path.
        assertEquals(photo.getPath(), toEditor.<MediaFile>getParcelableArrayListExtra("imgs").get(0).getPath());
    }

    /** The place picker that {@code from} opens: picks its first place; answers the place's name. */
    static String pickPlace(Activity from) throws Exception {
        Intent toPlaces = LoginTest.started(from, SelectPoiAddressActivity.class);
        // The list of places depends on the fix that the test gave the server beforehand.
        SelectPoiAddressActivity places = Robolectric.buildActivity(SelectPoiAddressActivity.class, toPlaces).setup().get();
        RecyclerView list = laidOut(places.findViewById(R.id.rvAddress));
        // The place's name is the first TextView's text in the first row.
        String name = texts(list.getChildAt(0));
        list.getChildAt(0).performClick();
        shadowOf(from).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        return name;
    }

    @Test
    public void publishesLostPetNoticeWithPlaceAndReward() throws Exception {
        user = TestServer.signIn("13600400013", "寻宠");
        TestServer.giveFix(30.7530, 120.7640);
        JsonObject pet = new JsonObject();
        // A pet of the signed-in user, so the pet list offers it; it is not removed in tearDown.
        pet.addProperty("userId", Store.num(user, "id"));
        pet.addProperty("nickName", "豆豆");
        pet.addProperty("petTypeCode", 1);
        server.store.insert("pets", pet);
        addPicture("dog5.png", 0xffcc3300);
        PublishXcEditActivity xc = publishScreen(R.id.llFbXC, PublishXcEditActivity.class);
        ((EditText) xc.findViewById(R.id.etContent)).setText("豆豆在南湖边走丢了");
        tap(xc, R.id.tvPublish);
        // With content but no lost-pet place, the place prompt is shown.
        assertEquals("请输入您的丢失地址", toast());

        click(xc, R.id.reSelectPet);
        Intent toPets = LoginTest.started(xc, SelectPetActivity.class);
        SelectPetActivity pets = Robolectric.buildActivity(SelectPetActivity.class, toPets).setup().get();
        // The first row is the seeded pet, the user's only pet.
        laidOut(pets.findViewById(R.id.rvPet)).getChildAt(0).performClick();
        shadowOf(xc).receiveResult(toPets, shadowOf(pets).getResultCode(), shadowOf(pets).getResultIntent());
        // For the pet with petTypeCode 1 the label reads "汪星人".
        assertEquals("汪星人", ((TextView) xc.findViewById(R.id.tvSelectPet)).getText().toString());
        click(xc, R.id.rePetAddress);
        String place = pickPlace(xc);
        assertEquals(place, ((TextView) xc.findViewById(R.id.tvPetAddress)).getText().toString());
        ((EditText) xc.findViewById(R.id.etPetMoney)).setText("200");
        tap(xc, R.id.tvPublish);

        JsonObject notice = row("searches", "豆豆在南湖边走丢了");
        // The place's name is stored under addressDetail, not under address as in a photo post.
        assertEquals(place, Store.str(notice, "addressDetail"));
        assertEquals("200.00", notice.getAsJsonObject("rewardAmount").get("amount").getAsString());
        // The notice links the picked pet by its id.
        assertEquals(Store.str(pet, "id"), Store.str(notice, "petId"));
        assertEquals(2, Store.num(notice, "status"));
        LoginTest.waitFor(() -> xc.isFinishing() ? Boolean.TRUE : null);
    }

    static void press(View button, long millis) {
        // Both events share the same downTime; the up event's eventTime is t plus millis.
        long t = SystemClock.uptimeMillis();
        // Press at (10, 10) inside the view; no real finger or hit test is involved.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor advances the main looper's clock by millis and runs whatever falls due, so
        // timers tied to the hold see that much time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Releasing ends the hold; idle then runs what the release posted.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsVideoInSectionsAndPublishesIt() throws Exception {
        user = TestServer.signIn("13600400014", "录像");
        // the phone's decoder: a frame from the middle of the recorded file
        String recorded = QiNiuVideoRecordActivity.RECORD_FILE_PATH;
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Frame times are in microseconds: 1,500,000 is 1.5 s, the middle of the 3000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(recorded, 1_500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        MainActivity main = sheet(R.id.llFbPhoto);
        Intent toPicker = LoginTest.started(main, SelectImgActivity.class);
        SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class, toPicker).setup().get();
        click(picker, R.id.btVideo);
        Intent toRecorder = LoginTest.started(picker, QiNiuVideoRecordActivity.class);
        QiNiuVideoRecordActivity recorder = Robolectric.buildActivity(QiNiuVideoRecordActivity.class, toRecorder).setup().get();
        View button = recorder.findViewById(R.id.recordView);
        // A 3000 ms hold records a first section.
        press(button, 3000);
        // After that first section, the finish button is shown.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.imgFinish).getVisibility());
        // A second, shorter section of 1000 ms, which ivDelete then takes back.
        press(button, 1000);
        click(recorder, R.id.ivDelete); // the second section is taken back
        click(recorder, R.id.imgFinish);
        LoginTest.waitFor(() -> recorder.isFinishing() ? Boolean.TRUE : null);
        // The recorder's result names a cover picture under "thumbPath" that decodes as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(shadowOf(recorder).getResultIntent().getStringExtra("thumbPath")));
        // The results are handed back in turn: the recorder's to the picker, which finishes, then
        // the picker's to main.
        shadowOf(picker).receiveResult(toRecorder, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // After a recorded video, main opens the publish screen directly, without the photo
        // editor.
        PhotoPublishEditActivity publish = Robolectric.buildActivity(PhotoPublishEditActivity.class,
                LoginTest.started(main, PhotoPublishEditActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.etContent)).setText("录了一段遛狗");
        click(publish, R.id.reSelectPet);
        dialog().findViewById(R.id.tvWxr).performClick();
        tap(publish, R.id.tvPublish);
        JsonObject video = row("trends", "录了一段遛狗").getAsJsonArray("baseFileStorageList").get(0).getAsJsonObject();
        // fileType 2 marks a video; the video and its cover are both uploaded and stored under
        // imageUrl and previewImageUrl.
        assertEquals(2, Store.num(video, "fileType"));
        assertNotNull(server.store.files.get(Store.str(video, "imageUrl")));
        assertNotNull(server.store.files.get(Store.str(video, "previewImageUrl")));
    }

    /** Leaving the recorder while a section is still held stops its seconds counter. */
    @Test
    public void leavingRecorderMidSectionStopsItsCounter() throws Exception {
        // Built with no intent and no sign-in; the test looks only at the counter text.
        org.robolectric.android.controller.ActivityController<QiNiuVideoRecordActivity> shown = Robolectric.buildActivity(QiNiuVideoRecordActivity.class).setup();
        QiNiuVideoRecordActivity recorder = shown.get();
        TextView tip = recorder.findViewById(R.id.tvTip);
        long t = SystemClock.uptimeMillis();
        // A down event with no up, so the section is still held when the screen closes.
        recorder.findViewById(R.id.recordView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The tip shows recorded seconds over 60 seconds; one second has passed once it reads
        // "01s/60s".
        LoginTest.waitFor(() -> "01s/60s".equals(tip.getText().toString()) ? Boolean.TRUE : null);
        // The screen is paused, stopped and destroyed while the section is still held.
        shown.pause().stop().destroy();
        // Waits 1.5 s of real time and runs queued work. A counter still running would have moved
        // past one second by then.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01s/60s", tip.getText().toString());
    }

    /** Gallery rule: photos and a video don't mix; the one video comes back with a cover made from its frame. */
    @Test
    public void picksOneVideoFromGalleryWithItsCover() throws Exception {
        user = TestServer.signIn("13600400015", "相册");
        addPicture("cat5.png", 0xff996633);
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "walk.mp4");
        // An empty file is enough, since all its metadata and its frame come from the shadow
        // retriever.
        new FileOutputStream(clip).close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, clip.getPath());
        // Goes to Gallery's video list because the URI path contains "video".
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // One frame at 1,000,000 µs, the middle of the 2000 ms clip, for the cover.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        MainActivity main = sheet(R.id.llFbPhoto);
        Intent toPicker = LoginTest.started(main, SelectImgActivity.class);
        SelectImgActivity picker = Robolectric.buildActivity(SelectImgActivity.class, toPicker).setup().get();
        RecyclerView grid = laidOut(picker.findViewById(R.id.rvImg));
        // The grid shows both the picture and the clip.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The picture's cell has tvTime hidden, while the clip's shows a time; this tells which
        // cell is which whatever their order.
        View photo = grid.getChildAt(0).findViewById(R.id.tvTime).getVisibility() == View.GONE ? grid.getChildAt(0) : grid.getChildAt(1);
        View video = photo == grid.getChildAt(0) ? grid.getChildAt(1) : grid.getChildAt(0);
        photo.findViewById(R.id.ivIcon).performClick();
        video.findViewById(R.id.ivIcon).performClick();
        // After tapping the photo and then the video, one selection remains, of type 2: choosing
        // the video replaces the photo.
        assertEquals(1, picker.getImages().size());
        assertEquals(2, picker.getImages().get(0).getType());
        tap(picker, R.id.tvNext);
        LoginTest.waitFor(() -> picker.isFinishing() ? Boolean.TRUE : null);
        MediaFile picked = shadowOf(picker).getResultIntent().<MediaFile>getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC).get(0);
        assertEquals(clip.getPath(), picked.getPath());
        // The returned MediaFile carries a cover at thumbPath made from the clip's frame.
        assertNotNull(BitmapFactory.decodeFile(picked.getThumbPath()));
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only checks that main started the publish screen; no editor intent is expected for a
        // video.
        LoginTest.started(main, PhotoPublishEditActivity.class); // a video skips the photo editor
    }

    /** For a post: leaving the photo post saves a draft; the draft box opens it in the draft editor, which publishes it. */
    /** Deleting a Q&A draft reloads the draft box from its first page. */
    @Test
    public void deletingQaDraftReloadsFirstPage() throws Exception {
        user = TestServer.signIn("13600400017", "问答草稿");
        // 22 question drafts of the user, more than one page of rows.
        for (int i = 0; i < 22; i++) mine("qas", "问答草稿" + i, 1);
        MeDraftBoxActivity box = fromMe(R.id.tvDraftBox, MeDraftBoxActivity.class);
        LoginTest.waitFor(() -> "问答·22".equals(tabTitle(box, 1)) ? Boolean.TRUE : null);
        Fragment drafts = ((FragmentPagerAdapter) ((ViewPager) box.findViewById(R.id.viewPager)).getAdapter()).getItem(1);
        RecyclerView list = laidOut(drafts.getView().findViewById(R.id.rvMain));
        // The first visible row is deleted, confirmed through the dialog's tvDelete.
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        dialog().findViewById(R.id.tvDelete).performClick();
        LoginTest.waitFor(() -> "问答·21".equals(tabTitle(box, 1)) ? Boolean.TRUE : null);
        // After the delete the list holds 20 rows of the remaining 21, so the list reloaded from
        // its first page, which here holds 20.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** A question draft with a linked pet keeps that pet when it is reopened from the draft box and published. */
    @Test
    public void qaDraftWithPetKeepsItsPetWhenPublished() throws Exception {
        user = TestServer.signIn("13600400018", "问答带宠");
        JsonObject pet = new JsonObject();
        pet.addProperty("userId", Store.num(user, "id"));
        pet.addProperty("nickName", "团子");
        pet.addProperty("petTypeCode", 1);
        server.store.insert("pets", pet);
        JsonObject draft = mine("qas", "狗狗掉毛怎么办", 1);
        // petId is added to the object that mine returned, so the draft in the store gets the
        // pet's id.
        draft.addProperty("petId", Store.str(pet, "id"));
        MeDraftBoxActivity box = fromMe(R.id.tvDraftBox, MeDraftBoxActivity.class);
        LoginTest.waitFor(() -> "问答·1".equals(tabTitle(box, 1)) ? Boolean.TRUE : null);
        Fragment drafts = ((FragmentPagerAdapter) ((ViewPager) box.findViewById(R.id.viewPager)).getAdapter()).getItem(1);
        RecyclerView list = laidOut(drafts.getView().findViewById(R.id.rvMain));
        // A question draft opens PublishDraftBoxActivity, not the screen that would have created
        // it.
        list.getChildAt(0).findViewById(R.id.llItem).performClick();
        PublishDraftBoxActivity edit = Robolectric.buildActivity(PublishDraftBoxActivity.class, LoginTest.started(box, PublishDraftBoxActivity.class)).setup().get();
        TextView petLabel = edit.findViewById(R.id.tvSelectPet);
        // The label joins pet type and pet name with a slash, loaded asynchronously from the
        // draft.
        LoginTest.waitFor(() -> "汪星人/团子".equals(petLabel.getText().toString()) ? Boolean.TRUE : null);
        tap(edit, R.id.tvPublish);
        LoginTest.waitFor(() -> Store.num(draft, "status") == 2 ? Boolean.TRUE : null);
        // After publishing, the draft's petId is still the pet's id.
        assertEquals(Store.str(pet, "id"), Store.str(draft, "petId"));
    }

    @Test
    public void postDraftReopensInDraftEditorAndPublishes() throws Exception {
        user = TestServer.signIn("13600400016", "动态草稿");
        addPicture("cat6.png", 0xff44aa88);
        PhotoPublishEditActivity publish = publishScreen(R.id.llFbPhoto, PhotoPublishEditActivity.class);
        ((EditText) publish.findViewById(R.id.etContent)).setText("草稿：猫爬架开箱");
        // Leaving the unpublished post with llBack and confirming with tvCall saves it as a draft.
        click(publish, R.id.llBack);
        dialog().findViewById(R.id.tvCall).performClick();
        JsonObject draft = row("trends", "草稿：猫爬架开箱");
        assertEquals(1, Store.num(draft, "status"));
        LoginTest.waitFor(() -> publish.isFinishing() ? Boolean.TRUE : null);

        MeDraftBoxActivity box = fromMe(R.id.tvDraftBox, MeDraftBoxActivity.class);
        LoginTest.waitFor(() -> "动态·1".equals(tabTitle(box, 0)) ? Boolean.TRUE : null);
        Fragment drafts = ((FragmentPagerAdapter) ((ViewPager) box.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        RecyclerView list = laidOut(drafts.getView().findViewById(R.id.rvMain));
        // A post draft opens through its row's cardView, not through llItem as the breeding drafts
        // do.
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        PublishDraftBoxActivity edit = Robolectric.buildActivity(PublishDraftBoxActivity.class, LoginTest.started(box, PublishDraftBoxActivity.class)).setup().get();
        EditText content = edit.findViewById(R.id.etContent);
        LoginTest.waitFor(() -> "草稿：猫爬架开箱".equals(content.getText().toString()) ? Boolean.TRUE : null);
        content.setText("猫爬架开箱");
        tap(edit, R.id.tvPublish);
        // The draft object itself turns to status 2 and takes the new content, so no second row is
        // made.
        LoginTest.waitFor(() -> Store.num(draft, "status") == 2 ? Boolean.TRUE : null);
        assertEquals("猫爬架开箱", Store.str(draft, "content"));
    }
}
