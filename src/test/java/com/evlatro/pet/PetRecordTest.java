/*
 * Robolectric tests that drive the pet screens end to end against a local test server started for
 * each test. Helpers seed the server's store with pets, reminders, bills and consultations, and
 * the assertions read that same store back. Each test signs in a fresh user and builds the first
 * activity. It follows each screen the app starts with `LoginTest.started` or `open`, and hands
 * picker results back with `receiveResult` as the system would. Server replies arrive
 * asynchronously, so checks poll with `LoginTest.waitFor`, whose lambdas return null until the
 * condition holds. Lists are laid out on a tall area so their rows exist, views are found by
 * visible text or id name, and touches are sent as motion events.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.model.db.DBManager;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.evlatro.pet.view.activity.AddPetActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.AccountBookActivity;
import com.evlatro.pet.view.activity.AddAccountBookActivity;
import com.evlatro.pet.view.activity.AddCasesActivity;
import com.evlatro.pet.view.activity.SelectAccountBookQueryTimeActivity;
import com.evlatro.pet.view.activity.DiagnosisDetailsActivity;
import com.evlatro.pet.view.activity.HistoryDiagnosisActivity;
import com.evlatro.pet.view.activity.OnlineDiagnosisActivity;
import com.evlatro.pet.view.fragment.FoodMxrFragment;
import com.evlatro.pet.view.fragment.FoodWxrFragment;
import com.evlatro.pet.view.activity.FoodBibleActivity;
import com.evlatro.pet.view.activity.HealthCheckActivity;
import com.evlatro.pet.view.activity.AddNotepadActivity;
import com.evlatro.pet.view.activity.NotepadActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.evlatro.pet.view.activity.SelectAccountBookTypeActivity;
import com.evlatro.pet.view.activity.AddReminderActivity;
import com.evlatro.pet.view.activity.AddReminderExceptionActivity;
import com.evlatro.pet.view.activity.SelectExceptionTypeActivity;
import com.evlatro.pet.view.activity.MePetActivity;
import com.evlatro.pet.view.activity.ReminderSelectActivity;
import com.evlatro.pet.view.activity.PetRecordActivity;
import com.evlatro.pet.view.activity.ReminderActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.evlatro.pet.view.activity.SelectPetPzActivity;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Pets, pet records, reminders, account book, notepad, food guide, health check and the online vet. */
@RunWith(RobolectricTestRunner.class)
public class PetRecordTest {
    /**
     * Replaced in `setUp` before every test. The objects its store hands back from `insert` are
     * later read after the app's edits (for example the new nick name), so assertions see the
     * server's changes on the same objects.
     */
    private PetServer server;
    /**
     * Static, so the count keeps rising across all tests in the class and no two sign-ins share a
     * phone number or name. The first sign-in gives `13600500001`.
     */
    private static int users;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so no test sees another's pets, bills or notices.
        server = TestServer.start();
        // Robolectric's `MimeTypeMap` knows no extensions until told. Looking up the `.png` files
        // that `pickImage` writes then yields `image/png`.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper, so posted work from the finished test
        // does not carry over.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Add a pet from My pets; without an avatar the screen asks for one. */
    @Test
    public void addsPet() throws Exception {
        JsonObject user = signIn();
        // A new user has no pets. Its list still shows exactly one row, and clicking that row
        // opens the add screen.
        MePetActivity list = Robolectric.buildActivity(MePetActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvPet);
        // Row counts in this list follow the pets: none gives 1, one pet gives 3, two give 5. Pets
        // sit at the odd positions.
        LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 1 ? true : null);
        row(rv, 0).performClick();
        AddPetActivity add = open(list, AddPetActivity.class);

        // Submitting before any avatar is picked must stop at the first check, which is shown as a
        // toast.
        submit(add.findViewById(R.id.btOk));
        assertEquals("请添加头像", toast());
        pickImage(add, add.findViewById(R.id.ivAdd));
        type(add.findViewById(R.id.etPetName), "豆豆");
        add.findViewById(R.id.rePetType).performClick();
        // The type dialog's option is clicked by its id name, through `click`, which tries ids
        // before text.
        click(dialog(), "tvWxr");
        add.findViewById(R.id.rePetPz).performClick();
        // The breed row starts the breed picker. That intent is built into a real
        // `SelectPetPzActivity`, the first breed is chosen, and the picker's result code and
        // intent are delivered back to the add screen as `onActivityResult` would get them.
        Intent toPz = LoginTest.started(add, SelectPetPzActivity.class);
        SelectPetPzActivity pz = Robolectric.buildActivity(SelectPetPzActivity.class, toPz).setup().get();
        RecyclerView breeds = pz.findViewById(R.id.rvPet);
        LoginTest.waitFor(() -> breeds.getAdapter().getItemCount() > 0 ? true : null);
        row(breeds, 0).performClick();
        // Without this hand-back the add screen never learns the breed, and its stored `petType`
        // would not be the first breed row's name.
        shadowOf(add).receiveResult(toPz, shadowOf(pz).getResultCode(), shadowOf(pz).getResultIntent());
        add.findViewById(R.id.reBirthday).performClick();
        // Confirms the date dialog's preset value unchanged; only a date has to be present.
        click(dialog(), "确定");
        add.findViewById(R.id.reHomeTime).performClick();
        click(dialog(), "确定");
        submit(add.findViewById(R.id.btOk));
        // Saving goes through the server, so the screen closes only after the reply. Waiting here
        // keeps the store lookups below from racing the request.
        LoginTest.waitFor(() -> add.isFinishing() ? true : null);

        // The pet is found by owner, since the test never learns its id from the app.
        JsonObject pet = Store.first(server.store.t("pets"), p -> Store.str(user, "id").equals(Store.str(p, "userId")));
        assertEquals("豆豆", Store.str(pet, "nickName"));
        assertEquals("金毛", Store.str(pet, "petType"));
        // The avatar field holds the key under which the upload was kept in the server's file map.
        assertTrue(server.store.files.containsKey(Store.str(pet, "avatar")));
    }

    /** Edit a pet's name from My pets, then delete the pet. */
    @Test
    public void editsAndDeletesPet() throws Exception {
        JsonObject user = signIn();
        // `firstShow` 1 makes this the pet shown first.
        JsonObject pet = pet(user, "花花", 1);
        MePetActivity list = Robolectric.buildActivity(MePetActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvPet);
        // One pet: the add row plus two rows, and the pet itself at position 1.
        LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 3 ? true : null);
        row(rv, 1).performClick();
        AddPetActivity edit = open(list, AddPetActivity.class);
        EditText name = edit.findViewById(R.id.etPetName);
        // The edit screen fills its fields from a server reply; typing before that would be
        // overwritten.
        LoginTest.waitFor(() -> "花花".contentEquals(name.getText()) ? true : null);
        // `pet()` stores `petTypeCode` 2, which the screen shows as this category label.
        assertEquals("喵星人", ((TextView) edit.findViewById(R.id.tvPetType)).getText().toString());

        type(name, "花卷");
        submit(edit.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> edit.isFinishing() ? true : null);
        // The stored pet object itself carries the new name, since the server updates it in place.
        assertEquals("花卷", Store.str(pet, "nickName"));

        // Opened straight from extras, as the list does, with `isEdit` and the pet's id, so the
        // delete runs on a freshly loaded screen.
        AddPetActivity again = Robolectric.buildActivity(AddPetActivity.class, new Intent()
                .putExtra("isEdit", true).putExtra("petId", Store.str(pet, "id"))).setup().get();
        again.findViewById(R.id.tvDelete).performClick();
        // The confirm dialog's delete button is found by its id name.
        click(dialog(), "tvDelete");
        LoginTest.waitFor(() -> again.isFinishing() ? true : null);
        assertNull(server.store.byId("pets", Store.str(pet, "id")));
    }

    /** From the Me tab to My pets; another pet is made the one shown first, in My pets and on the home page. */
    @Test
    public void choosesFeaturedPet() throws Exception {
        JsonObject user = signIn();
        // Two pets: `first` starts as the shown-first one (flag 1), `other` does not (flag 0).
        JsonObject first = pet(user, "大黄", 1);
        JsonObject other = pet(user, "小白", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llMe).performClick();
        // Switching to the Me tab posts its fragment work; idling runs it so `btMePet` exists.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btMePet).performClick();
        MePetActivity list = open(main, MePetActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvPet);
        // Two pets give five rows. The shown-first pet sits at row 1, so the other one is at row
        // 3.
        LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 5 ? true : null);
        assertEquals("小白", ((TextView) row(rv, 3).findViewById(R.id.tvName)).getText().toString());

        // The row's `tvYx` control asks the server to make this pet the shown-first one.
        row(rv, 3).findViewById(R.id.tvYx).performClick();
        // The server sets the new pet's flag to 1 and clears the old one's, so exactly one pet is
        // first.
        LoginTest.waitFor(() -> Store.num(other, "firstShow") == 1 ? true : null);
        assertEquals(0, Store.num(first, "firstShow"));
        // After the change the list is reloaded, and the chosen pet moves up to row 1.
        LoginTest.waitFor(() -> "小白".contentEquals(((TextView) row(rv, 1).findViewById(R.id.tvName)).getText()) ? true : null);
        RecyclerView home = main.findViewById(R.id.rvPet);
        // The home page's own pet list shows the same pet at its first row.
        LoginTest.waitFor(() -> "小白".contentEquals(((TextView) row(home, 0).findViewById(R.id.tvName)).getText()) ? true : null);
    }

    /** Opening the pet record hub shows the pet's day-tip bubble. */
    @Test
    public void showsDayTipOnOpening() throws Exception {
        pet(signIn(), "大黄", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llPetRecord).performClick();
        open(main, PetRecordActivity.class);
        // The day-tip bubble is a `PopupWindow` shown after the pet data arrives, so the test
        // polls for the latest one to be on screen.
        LoginTest.waitFor(() -> {
            android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return tip != null && tip.isShowing() ? true : null;
        });
        // The tip's text sits in the popup's `btDay` view.
        TextView tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btDay);
        assertTrue(tip.getText().toString().contains("已陪伴你"));
    }

    /** The pet record hub from the home page; switching pet shows the other pet's reminders; a tile opens its page. */
    @Test
    public void opensRecordHubAndSwitchesPet() throws Exception {
        JsonObject user = signIn();
        pet(user, "大黄", 1);
        JsonObject other = pet(user, "小白", 0);
        // A reminder for the second pet only, starting today with repeat type 1, so it is due
        // today.
        notice(other, "xizao", java.time.LocalDate.now().toString(), 1, "洗个澡");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llPetRecord).performClick();
        PetRecordActivity hub = open(main, PetRecordActivity.class);
        TextView name = hub.findViewById(R.id.tvName);
        RecyclerView rv = hub.findViewById(R.id.rvRecord);
        // The hub opens on the shown-first pet and lists two rows: row 0 holds the tiles, row 1
        // the reminders.
        LoginTest.waitFor(() -> "大黄".contentEquals(name.getText()) && rv.getAdapter().getItemCount() == 2 ? true : null);
        // The first pet has no reminders, so the second pet's note must not appear yet.
        assertNull(find(row(rv, 1), "洗个澡"));

        // `btQh` opens a list popup of the user's pets. Item 1 is the second pet, the one not
        // shown first.
        hub.findViewById(R.id.btQh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListPopupWindow pets = ShadowListPopupWindow.getLatestListPopupWindow();
        pets.performItemClick(1);
        // Both the name and the reminder row must change, as the hub reloads that pet's reminders.
        LoginTest.waitFor(() -> "小白".contentEquals(name.getText()) && find(row(rv, 1), "洗个澡") != null ? true : null);
        // A reminder that starts today carries this day label.
        assertEquals("今日", ((TextView) find(row(rv, 1), "今日")).getText().toString());

        // Tiles are tapped by their text; `tap` climbs to the clickable view around it.
        tap(row(rv, 0), "每日提醒");
        Intent toReminders = LoginTest.started(hub, ReminderActivity.class);
        // The reminders page is opened for the pet now chosen, not for the one first shown.
        assertEquals(Store.str(other, "id"), toReminders.getStringExtra("petId"));
    }

    /** Add a care reminder (server, phone calendar, device store), change its note, delete it; a missing type is named. */
    /** Reminders on more dates than one page holds come in when the list is pulled up. */
    @Test
    public void loadsMoreReminderDates() throws Exception {
        JsonObject pet = pet(signIn(), "旺财", 1);
        // Twenty-one reminders, one per day from tomorrow to 21 days ahead, so each has a date of
        // its own.
        for (int i = 1; i <= 21; i++) notice(pet, "xizao", java.time.LocalDate.now().plusDays(i).toString(), 1, "洗澡" + i);
        ReminderActivity reminders = reminders(pet, ReminderActivity.REMINDER);
        // Reads the activity's `reminderTipFragment` field to reach the list inside that fragment.
        View tips = ((androidx.fragment.app.Fragment) LocationTest.field(reminders, "reminderTipFragment")).getView();
        RecyclerView rv = tips.findViewById(R.id.rvMain);
        // The first page holds 20 dates; the 21st waits for a load-more.
        LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 20 ? true : null);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) tips.findViewById(R.id.refreshLayout)).autoLoadMore();
        LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 21 ? true : null);
    }

    @Test
    public void addsEditsDeletesReminder() throws Exception {
        JsonObject pet = pet(signIn(), "旺财", 1);
        // The app writes its reminders to the phone calendar only with both calendar permissions
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // Registers the in-memory `Calendar` under the calendar authority, so the app's calendar
        // inserts and deletes land in it and can be read back.
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        ReminderActivity reminders = reminders(pet, ReminderActivity.REMINDER);
        reminders.findViewById(R.id.ivAdd).performClick();
        AddReminderActivity add = open(reminders, AddReminderActivity.class);
        // Nothing chosen yet, so the first check fails on the reminder type.
        submit(add.findViewById(R.id.btOk));
        assertEquals("请选择提醒类型", toast());

        add.findViewById(R.id.reReminderSelect).performClick();
        Intent toTypes = LoginTest.started(add, ReminderSelectActivity.class);
        ReminderSelectActivity types = Robolectric.buildActivity(ReminderSelectActivity.class, toTypes).setup().get();
        row(types.findViewById(R.id.rvReminderSelect), 0).performClick();
        shadowOf(add).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("喂食", ((TextView) add.findViewById(R.id.tvTypeName)).getText().toString());
        add.findViewById(R.id.reStartTime).performClick();
        click(dialog(), "确定");
        add.findViewById(R.id.reTipTime).performClick();
        click(dialog(), "确定");
        type(add.findViewById(R.id.etNote), "早饭");
        submit(add.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> add.isFinishing() ? true : null);

        JsonObject kept = Store.first(server.store.t("petNotices"), n -> Store.str(pet, "id").equals(Store.str(n, "petId")));
        assertEquals("weishi", Store.str(kept, "iconType"));
        assertEquals("早饭", Store.str(kept, "remark"));
        String id = Store.str(kept, "id");
        // The same reminder is also kept in the app's device database under the server's id.
        assertEquals("早饭", DBManager.getInstance(add).query(id).getRemark());
        // Exactly one event is expected. Its title is a fixed prefix plus the type name.
        ContentValues event = calendar.rows("events").get(0);
        assertEquals("宠物：喂食", event.getAsString(CalendarContract.Events.TITLE));
        // `Calendar.insert` gives each row `_id` = its 1-based position and returns that id in the
        // URI. The app's reminder row must point at the event id it got back.
        assertEquals(event.getAsLong("_id"), calendar.rows("reminders").get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
        // The new reminder shows up in the list once the reload answers; it is found by its note.
        View listed = LoginTest.waitFor(() -> find(laidOut(reminders), "早饭"));

        // Tapping the listed note opens the same add screen in edit mode.
        tap(listed, "早饭");
        AddReminderActivity edit = open(reminders, AddReminderActivity.class);
        EditText note = edit.findViewById(R.id.etNote);
        LoginTest.waitFor(() -> "早饭".contentEquals(note.getText()) ? true : null);
        type(note, "晚饭");
        submit(edit.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> edit.isFinishing() ? true : null);
        assertEquals("晚饭", Store.str(kept, "remark"));
        // The edit reaches both the server record and the device database.
        assertEquals("晚饭", DBManager.getInstance(add).query(id).getRemark());

        // Reopened from extras with the reminder's id and `isEdit`, to test deletion on its own.
        AddReminderActivity again = Robolectric.buildActivity(AddReminderActivity.class, new Intent()
                .putExtra("petId", Store.str(pet, "id")).putExtra("isEdit", true).putExtra("id", id)).setup().get();
        LoginTest.waitFor(() -> "晚饭".contentEquals(((EditText) again.findViewById(R.id.etNote)).getText()) ? true : null);
        again.findViewById(R.id.tvDelete).performClick();
        LoginTest.waitFor(() -> again.isFinishing() ? true : null);
        assertNull(server.store.byId("petNotices", id));
        assertNull(DBManager.getInstance(add).query(id));
        // `Calendar.delete` removes rows by title, so an empty events table means the app deleted
        // by this reminder's title.
        assertTrue(calendar.rows("events").isEmpty());
    }

    /** A reminder changed to another type leaves only the new type's event in the phone calendar. */
    @Test
    public void changedReminderTypeMovesCalendarEvent() throws Exception {
        JsonObject pet = pet(signIn(), "豆豆", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // A `weishi` reminder that starts today, as if it had been saved earlier.
        String id = Store.str(notice(pet, "weishi", java.time.LocalDate.now().toString(), 1, "早饭"), "id");
        // Writes the event such a save would have made, titled with the first type's name.
        ContentValues written = new ContentValues();
        written.put(CalendarContract.Events.TITLE, "宠物：喂食");
        calendar.insert(CalendarContract.Events.CONTENT_URI, written);
        AddReminderActivity edit = Robolectric.buildActivity(AddReminderActivity.class, new Intent()
                .putExtra("petId", Store.str(pet, "id")).putExtra("isEdit", true).putExtra("id", id)).setup().get();
        LoginTest.waitFor(() -> "早饭".contentEquals(((EditText) edit.findViewById(R.id.etNote)).getText()) ? true : null);
        edit.findViewById(R.id.reReminderSelect).performClick();
        Intent toTypes = LoginTest.started(edit, ReminderSelectActivity.class);
        ReminderSelectActivity types = Robolectric.buildActivity(ReminderSelectActivity.class, toTypes).setup().get();
        // Row 1 is a different type from row 0, whose stored name is `weishi`.
        row(types.findViewById(R.id.rvReminderSelect), 1).performClick();
        shadowOf(edit).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        submit(edit.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> edit.isFinishing() ? true : null);
        // One row left, with the new title, means the save removed the old type's event by its
        // title and added one for the new type.
        assertEquals(1, calendar.rows("events").size());
        assertEquals("宠物：铲屎", calendar.rows("events").get(0).getAsString(CalendarContract.Events.TITLE));
    }

    /** Clock in a reminder that is due from the hub: the server keeps the day, the row shows it done. */
    @Test
    public void clocksInReminder() throws Exception {
        JsonObject pet = pet(signIn(), "球球", 1);
        // Repeat type 2, starting three days ago, so it is due today.
        JsonObject daily = notice(pet, "chanshi", java.time.LocalDate.now().minusDays(3).toString(), 2, "铲屎官上班");
        PetRecordActivity hub = Robolectric.buildActivity(PetRecordActivity.class).setup().get();
        RecyclerView rv = hub.findViewById(R.id.rvRecord);
        // Waits for the reminders row and finds its clock-in control by text in one step.
        View due = LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 2 ? find(row(rv, 1), "完成打开") : null);
        due.performClick();
        // The confirm dialog's button is found by its text.
        click(dialog(), "打卡");
        LoginTest.waitFor(() -> find(row(rv, 1), "已完成"));
        // `finished` is a JSON array of the days clocked in; one clock-in today gives a
        // one-element array holding today's date.
        assertEquals("[\"" + java.time.LocalDate.now() + "\"]", daily.get("finished").toString());
    }

    /** Record an abnormality with a photo; without a type the screen asks for one; the list shows it. */
    @Test
    public void recordsAbnormality() throws Exception {
        JsonObject pet = pet(signIn(), "咪咪", 1);
        // `EXCEPTION` opens the abnormality list of the record pages.
        ReminderActivity records = reminders(pet, ReminderActivity.EXCEPTION);
        records.findViewById(R.id.ivAdd).performClick();
        AddReminderExceptionActivity add = open(records, AddReminderExceptionActivity.class);
        submit(add.findViewById(R.id.btOk));
        // Nothing chosen, so the type is the first field checked.
        assertEquals("请选择异常类型", toast());

        add.findViewById(R.id.tvExceptionType).performClick();
        Intent toTypes = LoginTest.started(add, SelectExceptionTypeActivity.class);
        SelectExceptionTypeActivity types = Robolectric.buildActivity(SelectExceptionTypeActivity.class, toTypes).setup().get();
        // The third abnormality type. Only its presence matters here.
        row(types.findViewById(R.id.rvReminderSelect), 2).performClick();
        shadowOf(add).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        add.findViewById(R.id.tvDate).performClick();
        click(dialog(), "确定");
        add.findViewById(R.id.tvTime).performClick();
        click(dialog(), "确定");
        type(add.findViewById(R.id.etNote), "吐了两次");
        // Row 0 of the image grid opens the picker; `pickImage` then returns one PNG.
        pickImage(add, row(add.findViewById(R.id.rvImg), 0).findViewById(R.id.reItem));
        submit(add.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> add.isFinishing() ? true : null);

        // The server keeps abnormalities in `petErros`.
        JsonObject kept = Store.first(server.store.t("petErros"), e -> Store.str(pet, "id").equals(Store.str(e, "petId")));
        assertEquals("吐了两次", Store.str(kept, "remark"));
        // `erroTime` starts with `yyyy-MM-dd`, so its first ten characters are the date picked in
        // the dialog, which is today.
        assertEquals(java.time.LocalDate.now().toString(), Store.str(kept, "erroTime").substring(0, 10));
        // Each image is an object whose `imageUrl` is the key of the uploaded file in the server's
        // file map.
        String image = kept.getAsJsonArray("images").get(0).getAsJsonObject().get("imageUrl").getAsString();
        assertTrue(server.store.files.containsKey(image));
        LoginTest.waitFor(() -> find(laidOut(records), "吐了两次"));
    }

    /** A refresh of the abnormality list that fails ends its spinner. */
    @Test
    public void failedAbnormalityRefreshEndsSpinner() throws Exception {
        JsonObject pet = pet(signIn(), "花花", 1);
        ReminderActivity records = reminders(pet, ReminderActivity.EXCEPTION);
        // Reads the activity's `reminderExceptionFragment` field to reach that page's list.
        View list = ((androidx.fragment.app.Fragment) LocationTest.field(records, "reminderExceptionFragment")).getView();
        // The empty-state text shows that the first load has finished before the refresh is
        // forced.
        LoginTest.waitFor(() -> find(list, "暂无数据"));
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = list.findViewById(R.id.refreshLayout);
        // Makes the server unreachable, so the next request fails.
        CommunityTest.apiReachable(false);
        try {
            // `autoRefresh` returns true only when it actually started a refresh.
            assertTrue(layout.autoRefresh());
            // The refresh layout returns to `None` only when the failed request still ends the
            // refresh.
            PetBusDriverTest.waitIdling(() -> layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        } finally {
            // Restored in `finally`, since later tests need the server reachable even when this
            // one fails.
            CommunityTest.apiReachable(true);
        }
    }

    /** Record a medical case, then change it from the list (the case stays the pet's); an empty field is named. */
    @Test
    public void recordsMedicalCase() throws Exception {
        JsonObject pet = pet(signIn(), "阿福", 1);
        ReminderActivity records = reminders(pet, ReminderActivity.CASES);
        records.findViewById(R.id.ivAdd).performClick();
        AddCasesActivity add = open(records, AddCasesActivity.class);
        // The date row's dialog; confirming keeps its preset.
        add.findViewById(R.id.reReminderSelect).performClick();
        click(dialog(), "确定");
        type(add.findViewById(R.id.etJzyy), "爱宠医院");
        // Hospital is filled but doctor is not, so the toast names the doctor field.
        submit(add.findViewById(R.id.btOk));
        assertEquals("请输入就诊医生", toast());
        type(add.findViewById(R.id.etJzys), "王医生");
        type(add.findViewById(R.id.etBl), "皮肤病");
        type(add.findViewById(R.id.etZdjg), "真菌感染");
        submit(add.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> add.isFinishing() ? true : null);
        // Cases are kept in `petMedicals`; `disease` holds the text typed into `etBl`.
        JsonObject kept = Store.first(server.store.t("petMedicals"), m -> Store.str(pet, "id").equals(Store.str(m, "petId")));
        assertEquals("皮肤病", Store.str(kept, "disease"));

        // The case is listed by its result text, and tapping it opens the same screen for editing.
        tap(LoginTest.waitFor(() -> find(laidOut(records), "真菌感染")), "真菌感染");
        AddCasesActivity edit = open(records, AddCasesActivity.class);
        EditText result = edit.findViewById(R.id.etZdjg);
        LoginTest.waitFor(() -> "真菌感染".contentEquals(result.getText()) ? true : null);
        type(result, "已痊愈");
        submit(edit.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> edit.isFinishing() ? true : null);
        // The text of `etZdjg` is stored as `testResult`.
        assertEquals("已痊愈", Store.str(kept, "testResult"));
        // The edit keeps the record tied to the pet, with its nick name unchanged.
        assertEquals("阿福", Store.str(kept, "nickName"));
    }

    /** Record a weight on the scale, correct it from the history, and delete it. */
    @Test
    public void recordsWeight() throws Exception {
        JsonObject pet = pet(signIn(), "胖虎", 1);
        ReminderActivity records = reminders(pet, ReminderActivity.WEIGHT);
        records.findViewById(R.id.ivAdd).performClick();
        // `WEIGHT`'s add button opens a dialog with a draggable scale instead of a new screen.
        Dialog scale = dialog();
        // Each tick is a tenth of the shown unit: 52 ticks give 5.2.
        drag(scale.findViewById(R.id.scaleView), 52);
        assertEquals("5.2", ((TextView) scale.findViewById(R.id.tvNum)).getText().toString());
        submit(scale.findViewById(R.id.tvOk));
        // No screen closes here, so the test polls the store until the record appears.
        JsonObject kept = LoginTest.waitFor(() -> Store.first(server.store.t("petGrows"), g -> Store.str(pet, "id").equals(Store.str(g, "petId"))));
        assertEquals(5.2, Double.parseDouble(Store.str(kept, "weight")), 0.001);
        // The dialog records today's date without asking for one.
        assertEquals(java.time.LocalDate.now().toString(), Store.str(kept, "recordTime"));

        // The history row shows the weight with a unit suffix.
        tap(LoginTest.waitFor(() -> find(laidOut(records), "5.2斤")), "5.2斤");
        Dialog edit = dialog();
        // The row opens a new dialog, not the add dialog again.
        assertTrue(edit != scale);
        // 60 ticks from the scale's start give 6.0.
        drag(edit.findViewById(R.id.scaleView), 60);
        submit(edit.findViewById(R.id.tvOk));
        LoginTest.waitFor(() -> Double.parseDouble(Store.str(kept, "weight")) == 6.0 ? true : null);
        // Still one record for the pet, so the correction updated the record in place rather than
        // adding one.
        assertEquals(1, Store.eq(server.store.t("petGrows"), "petId", Store.str(pet, "id")).size());
        View corrected = LoginTest.waitFor(() -> find(laidOut(records), "6.0斤"));

        // The row's long-press handler is on an ancestor of the text, so the walk climbs until a
        // long-clickable view.
        View row = corrected;
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        // A long press first shows a menu with a delete option, then a confirm dialog whose
        // `tvCall` confirms.
        click(dialog(), "tvDelete");
        click(dialog(), "tvCall");
        LoginTest.waitFor(() -> server.store.byId("petGrows", Store.str(kept, "id")) == null ? true : null);
    }

    /** The weight's date picker: the 31st of January, then April, gives the 30th of April. */
    @Test
    public void weightDateKeepsDayWithinShorterMonth() throws Exception {
        com.evlatro.pet.view.activity.DateSelectActivity picker =
                Robolectric.buildActivity(com.evlatro.pet.view.activity.DateSelectActivity.class).setup().get();
        // Lets delayed work in the picker run, so its wheels are filled before they are turned.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        com.contrarywind.view.WheelView month = picker.findViewById(R.id.startMonth);
        com.contrarywind.view.WheelView day = picker.findViewById(R.id.startDay);
        // Wheel indexes are 0-based: month 0 is January.
        roll(month, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Day index 30 is the 31st, which January has.
        roll(day, 30);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Month 3 is April, which has 30 days. The day must move down to the 30th rather than keep
        // 31.
        roll(month, 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The finish button is found by its text in the whole window.
        withText(picker.getWindow().getDecorView(), "完成").performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        // Month and day come back as two-digit strings in the result intent.
        assertEquals("04", picked.getStringExtra("month"));
        assertEquals("30", picked.getStringExtra("day"));
    }

    /** An amount that is no number is asked for again, and no bill is kept. */
    @Test
    public void accountBookAsksAgainForAmountThatIsNoNumber() throws Exception {
        JsonObject pet = pet(signIn(), "小白", 1);
        AccountBookActivity book = accountBook(pet);
        tap(LoginTest.waitFor(() -> find(laidOut(book), "记一笔")), "记一笔");
        AddAccountBookActivity add = open(book, AddAccountBookActivity.class);
        // A comma is no decimal point here, so the amount is refused like an empty one.
        fillEntry(add, "66,6");
        submit(add.findViewById(R.id.btOk));
        assertEquals("请输入金额", toast());
        // No bill for the pet in the store at all.
        assertNull(Store.first(server.store.t("petBills"), b -> Store.str(pet, "id").equals(Store.str(b, "petId"))));
    }

    /** Add a spending to the pet's account book; without a date the screen asks for one; 66.6 yuan is kept as 6660 fen; the month list shows it. */
    @Test
    public void addsAccountBookEntry() throws Exception {
        JsonObject pet = pet(signIn(), "小黑", 1);
        AccountBookActivity book = accountBook(pet);
        View newEntry = LoginTest.waitFor(() -> find(laidOut(book), "记一笔"));
        tap(newEntry, "记一笔");
        AddAccountBookActivity add = open(book, AddAccountBookActivity.class);
        // An empty form fails first on the date.
        submit(add.findViewById(R.id.btOk));
        assertEquals("请选择收支时间", toast());

        fillEntry(add, "66.6");
        type(add.findViewById(R.id.etNote), "狗粮");
        submit(add.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> add.isFinishing() ? true : null);

        JsonObject kept = Store.first(server.store.t("petBills"), b -> Store.str(pet, "id").equals(Store.str(b, "petId")));
        // The amount is stored in fen: 66.6 × 100 = 6660.
        assertEquals(6660, Store.num(kept, "num"));
        // Balance type 1 is a spending; the income rows in `showsSpendingChart` use 2.
        assertEquals(1, Store.num(kept, "balanceType"));
        // Spendings are listed with a minus sign.
        LoginTest.waitFor(() -> find(laidOut(book), "-66.6"));
        assertNotNull(find(laidOut(book), "狗粮"));
    }

    /** This month's bills by day with the month's total; the header's total is the page's own (all months on 明细, 30 days on 图表); deleting one changes the list and the totals; another month is picked. */
    @Test
    public void showsMonthlyBillsAndDeletes() throws Exception {
        JsonObject pet = pet(signIn(), "二哈", 1);
        java.time.LocalDate today = java.time.LocalDate.now();
        // Spendings of 30.00 and 10.00 today, 5.00 a month back, 10.00 three months back, plus an
        // income of 99.00 today.
        bill(pet, 1, "weishi", 3000, today, "罐罐");
        JsonObject toy = bill(pet, 1, "wanju", 1000, today, "飞盘");
        bill(pet, 1, "weishi", 500, today.minusMonths(1), "上月的");
        bill(pet, 1, "weishi", 1000, today.minusMonths(3), "更早的");
        bill(pet, 2, "other", 9900, today, "打赏");
        AccountBookActivity book = accountBook(pet);
        LoginTest.waitFor(() -> find(laidOut(book), "飞盘"));
        // Both pages of the account book load on their own, so the test waits for the chart page's
        // text too.
        LoginTest.waitFor(() -> find(laidOut(book), "支出排行榜")); // the chart page has answered too
        View screen = laidOut(book);
        // This month's spendings are 3000 + 1000 fen, shown as 40.0.
        assertNotNull(find(screen, "支出：40.0"));
        assertNull(find(screen, "上月的"));
        // The income is left out of the spending list.
        assertNull(find(screen, "打赏"));
        TextView header = book.findViewById(R.id.tvTotalMoney);
        // On the detail page the header sums every spending month: 30 + 10 + 5 + 10 = 55.0.
        assertEquals("55.0", header.getText().toString());
        ((androidx.viewpager.widget.ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(1);
        // On the chart page only the last 30 days count. A month back is 31 days back only after a
        // 31-day month; then the 5.00 bill is outside and the total is 40.0. Otherwise it is
        // inside and the total is 45.0.
        assertEquals(today.minusMonths(1).isBefore(today.minusDays(30)) ? "40.0" : "45.0", header.getText().toString());
        ((androidx.viewpager.widget.ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Returning to the first page puts its all-months total back.
        assertEquals("55.0", header.getText().toString());

        View row = find(screen, "飞盘");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // As with weights, the long-press handler is on the row's ancestor and opens a menu, then
        // a confirm dialog.
        row.performLongClick();
        click(dialog(), "tvDelete");
        click(dialog(), "tvCall");
        // With the 10.00 bill gone, this month's spending is 30.0.
        LoginTest.waitFor(() -> find(laidOut(book), "支出：30.0"));
        assertNull(server.store.byId("petBills", Store.str(toy, "id")));
        assertNull(find(laidOut(book), "飞盘"));

        java.time.LocalDate lastMonth = today.minusMonths(1);
        // The month label reads `yyyy-MM` and opens the month picker.
        tap(laidOut(book), today.toString().substring(0, 7));
        Intent toPicker = LoginTest.started(book, SelectAccountBookQueryTimeActivity.class);
        SelectAccountBookQueryTimeActivity picker = Robolectric.buildActivity(SelectAccountBookQueryTimeActivity.class, toPicker).setup().get();
        // The year wheel starts three years back, so index = year − (this year − 3): 3 for this
        // year, 2 when last month fell in the previous year.
        roll(picker.findViewById(R.id.startYear), lastMonth.getYear() - (today.getYear() - 3));
        // Month wheel index is the month number minus one.
        roll(picker.findViewById(R.id.startMonth), lastMonth.getMonthValue() - 1);
        // The action bar's third child confirms the picker.
        ActionBar.find(picker).getChildAt(2).performClick();
        shadowOf(book).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        LoginTest.waitFor(() -> find(laidOut(book), "上月的"));
        // Only the bill from a month back falls in that month, so the total is 5.0.
        assertNotNull(find(laidOut(book), "支出：5.0"));
        assertNotNull(find(laidOut(book), lastMonth.toString().substring(0, 7)));
    }

    /** The spending chart of the last 30 days: each category's share of the total, older bills left out; the income chart's rows are signed +. */
    @Test
    public void showsSpendingChart() throws Exception {
        JsonObject pet = pet(signIn(), "豆包", 1);
        java.time.LocalDate today = java.time.LocalDate.now();
        // Within 30 days: food 10 + 20 and toys 10 spent, 5 received. The 70.00 toy bill is 40
        // days old and falls outside.
        bill(pet, 1, "weishi", 1000, today, "");
        bill(pet, 1, "weishi", 2000, today.minusDays(3), "");
        bill(pet, 1, "wanju", 1000, today, "");
        bill(pet, 1, "wanju", 7000, today.minusDays(40), "");
        bill(pet, 2, "xizao", 500, today, "");
        AccountBookActivity book = accountBook(pet);
        androidx.viewpager.widget.ViewPager pager = book.findViewById(R.id.viewPager);
        // The pager's adapter is set only after the pet's details arrive. Switching pages before
        // that would do nothing.
        LoginTest.waitFor(pager::getAdapter); // the pages come with the pet's details
        pager.setCurrentItem(1);
        // Food takes 30 of the 40 spent, so 75.00 percent over 2 bills.
        View weishi = LoginTest.waitFor(() -> find(laidOut(book), "75.00   2 笔"));
        assertNotNull(weishi);
        // Toys take 10 of 40, so 25.00 percent over 1 bill; the old 70.00 bill would have changed
        // both shares.
        assertNotNull(find(laidOut(book), "25.00   1 笔"));
        // The food row shows its summed amount with a minus sign.
        assertNotNull(find(laidOut(book), "-30.0"));
        assertEquals("40.0", ((TextView) book.findViewById(R.id.tvTotalMoney)).getText().toString());

        // `tvSr` switches the chart to income, whose single bill is 100 percent of it.
        book.findViewById(R.id.tvSr).performClick();
        LoginTest.waitFor(() -> find(laidOut(book), "100.00   1 笔"));
        assertNotNull(find(book.findViewById(R.id.rvBooksTb), "+5.0")); // the chart's income row
    }

    /** The chart's own range: a start day past the end of the month picked next comes back as that month's last day. */
    @Test
    public void chartRangeStartDayFollowsAShorterMonth() throws Exception {
        JsonObject pet = pet(signIn(), "花卷", 1);
        AccountBookActivity book = accountBook(pet);
        ((androidx.viewpager.widget.ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView chart = book.findViewById(R.id.rvBooksTb);
        // Polls until the chart list has bound a row holding `tvTime`.
        View time = LoginTest.waitFor(() -> laidOut(book) != null ? (View) chart.findViewById(R.id.tvTime) : null);
        time.performClick();
        Intent toPicker = LoginTest.started(book, SelectAccountBookQueryTimeActivity.class);
        SelectAccountBookQueryTimeActivity picker = Robolectric.buildActivity(SelectAccountBookQueryTimeActivity.class, toPicker).setup().get();
        // Day index 30 is the 31st. The picker opens on January of the wheel's first year.
        roll(picker.findViewById(R.id.startDay), 30); // 31日 of January
        roll(picker.findViewById(R.id.startMonth), 1); // February
        ActionBar.find(picker).getChildAt(2).performClick();
        Intent range = shadowOf(picker).getResultIntent();
        // The year wheel is untouched, so it stays on its first year, three years back.
        int year = java.time.LocalDate.now().getYear() - 3;
        assertEquals(String.valueOf(year), range.getStringExtra("year"));
        assertEquals("02", range.getStringExtra("month"));
        // February has 28 or 29 days in that year, and the day must come back as that last day,
        // not 31.
        assertEquals(String.valueOf(java.time.YearMonth.of(year, 2).lengthOfMonth()), range.getStringExtra("day"));
    }

    /** The notepad: add a note (a missing type is named), change it from the list, delete it. */
    @Test
    public void keepsNotes() throws Exception {
        JsonObject pet = pet(signIn(), "团子", 1);
        NotepadActivity notes = Robolectric.buildActivity(NotepadActivity.class, new Intent()
                .putExtra("petId", Store.str(pet, "id")).putExtra("nickName", "团子")).setup().get();
        // The action bar's fourth child opens a new note.
        ActionBar.find(notes).getChildAt(3).performClick();
        AddNotepadActivity add = open(notes, AddNotepadActivity.class);
        type(add.findViewById(R.id.etNote), "第一次打疫苗");
        submit(add.findViewById(R.id.btOk));
        assertEquals("请选择记事类型", toast());
        add.findViewById(R.id.tvNotepadType).performClick();
        Intent toTypes = LoginTest.started(add, ReminderSelectActivity.class);
        ReminderSelectActivity types = Robolectric.buildActivity(ReminderSelectActivity.class, toTypes).setup().get();
        // Notes use the reminder type list. Row 11 is stored as `tijian`.
        row(types.findViewById(R.id.rvReminderSelect), 11).performClick();
        shadowOf(add).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        add.findViewById(R.id.tvDate).performClick();
        click(dialog(), "确定");
        add.findViewById(R.id.tvTime).performClick();
        click(dialog(), "确定");
        submit(add.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> add.isFinishing() ? true : null);
        JsonObject kept = Store.first(server.store.t("petNotepads"), n -> Store.str(pet, "id").equals(Store.str(n, "petId")));
        assertEquals("tijian", Store.str(kept, "iconType"));

        // The new note is found in the list by its text and opened for editing.
        tap(LoginTest.waitFor(() -> find(laidOut(notes), "第一次打疫苗")), "第一次打疫苗");
        AddNotepadActivity edit = open(notes, AddNotepadActivity.class);
        EditText note = edit.findViewById(R.id.etNote);
        LoginTest.waitFor(() -> "第一次打疫苗".contentEquals(note.getText()) ? true : null);
        type(note, "打完疫苗了");
        submit(edit.findViewById(R.id.btOk));
        LoginTest.waitFor(() -> edit.isFinishing() ? true : null);
        assertEquals("打完疫苗了", Store.str(kept, "remark"));
        LoginTest.waitFor(() -> find(laidOut(notes), "打完疫苗了"));

        // The list has reloaded with the changed note, which is tapped again to open it for
        // deletion.
        tap(laidOut(notes), "打完疫苗了");
        AddNotepadActivity again = open(notes, AddNotepadActivity.class);
        LoginTest.waitFor(() -> "打完疫苗了".contentEquals(((EditText) again.findViewById(R.id.etNote)).getText()) ? true : null);
        again.findViewById(R.id.tvDelete).performClick();
        LoginTest.waitFor(() -> again.isFinishing() ? true : null);
        assertNull(server.store.byId("petNotepads", Store.str(kept, "id")));
        // The list must drop the note after the delete, not only the server.
        LoginTest.waitFor(() -> find(laidOut(notes), "打完疫苗了") == null ? true : null);
    }

    /** The food guide from the hub's tile shows the dog page, the title menu switches to the cat page; both are served. */
    @Test
    public void showsFoodGuide() throws Exception {
        pet(signIn(), "可乐", 1);
        PetRecordActivity hub = Robolectric.buildActivity(PetRecordActivity.class).setup().get();
        RecyclerView rv = hub.findViewById(R.id.rvRecord);
        // Waiting for both hub rows ensures the tile row is bound before tapping.
        LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);
        tap(row(rv, 0), "餐食宝典");
        FoodBibleActivity guide = open(hub, FoodBibleActivity.class);
        // Runs the fragment transactions so the food pages exist.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WebView draws nothing, so the page is checked by the last URL its WebView
        // was asked to load.
        String dog = loaded(fragment(guide, FoodWxrFragment.class).getView());
        // Pages are served by the test server, whose base address comes from the `pet.server`
        // system property.
        assertEquals(System.getProperty("pet.server") + "wv/food/dog.html", dog);
        // The page is fetched over HTTP and its text checked, so the URL points at real content.
        assertTrue(page(dog).contains("汪星人餐食宝典"));

        guide.findViewById(R.id.tvTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title opens a popup; its `tvMxr` entry switches to the cat page.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvMxr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("喵星人餐食宝典", ((TextView) guide.findViewById(R.id.tvTitle)).getText().toString());
        androidx.fragment.app.Fragment cat = fragment(guide, FoodMxrFragment.class);
        // The cat fragment must be the visible one after the switch.
        assertTrue(cat.isVisible());
        assertTrue(page(loaded(cat.getView())).contains("喵星人"));
    }

    /** The health check from the home page shows its served page. */
    @Test
    public void showsHealthCheck() throws Exception {
        // No sign-in needed; the check page opens for anyone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llVirusCheck).performClick();
        HealthCheckActivity check = open(main, HealthCheckActivity.class);
        // The WebView sits somewhere under `llContent`, so `loaded` searches that subtree.
        String url = loaded(check.findViewById(R.id.llContent));
        assertEquals(System.getProperty("pet.server") + "wv/health/check.html", url);
        assertTrue(page(url).contains("病毒检测"));
    }

    /** Ask a vet online about a pet from the home page; without a description the screen asks for one. */
    @Test
    public void asksVetOnline() throws Exception {
        JsonObject user = signIn();
        JsonObject pet = pet(user, "笨笨", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llOnline).performClick();
        OnlineDiagnosisActivity pets = open(main, OnlineDiagnosisActivity.class);
        RecyclerView rv = pets.findViewById(R.id.rvOnLineWz);
        // One pet gives three rows here, the pet at row 1.
        LoginTest.waitFor(() -> rv.getAdapter().getItemCount() == 3 ? true : null);
        tap(row(rv, 1), "笨笨");
        DiagnosisDetailsActivity ask = open(pets, DiagnosisDetailsActivity.class);
        // Row 2 of the details list holds the question form.
        View form = row(ask.findViewById(R.id.rvDetails), 2);
        type(form.findViewById(R.id.etProblem), "不爱吃饭");
        submit(form.findViewById(R.id.btOk));
        // A title alone is refused; the description is required.
        assertEquals("请输入问题描述", toast());
        type(form.findViewById(R.id.etProblemDes), "两天没怎么吃东西，精神还好");
        submit(form.findViewById(R.id.btOk));
        // A sent question opens the history screen and closes this one.
        LoginTest.started(ask, HistoryDiagnosisActivity.class);
        assertTrue(ask.isFinishing());

        JsonObject kept = Store.first(server.store.t("consultations"), c -> Store.str(pet, "id").equals(Store.str(c, "petId")));
        assertEquals("不爱吃饭", Store.str(kept, "title"));
        assertEquals("两天没怎么吃东西，精神还好", Store.str(kept, "content"));
        // The consultation carries the signed-in user's phone number.
        assertEquals(Store.str(user, "mobile"), Store.str(kept, "mobile"));
    }

    /** My consultations, a vet's reply shown under the question; other users' are not listed. */
    @Test
    public void showsConsultationHistory() throws Exception {
        // Seeded under a first user, who is then replaced by the next sign-in.
        JsonObject other = pet(signIn(), "别人家的", 1);
        consultation(other, "别人的问题", null);
        JsonObject pet = pet(signIn(), "皮皮", 1);
        // The second user's consultation, answered.
        consultation(pet, "掉毛严重", "换季正常，多梳毛");
        OnlineDiagnosisActivity pets = Robolectric.buildActivity(OnlineDiagnosisActivity.class).setup().get();
        // The action bar's third child opens the history.
        ActionBar.find(pets).getChildAt(2).performClick();
        HistoryDiagnosisActivity history = open(pets, HistoryDiagnosisActivity.class);
        LoginTest.waitFor(() -> find(laidOut(history), "掉毛严重"));
        View screen = laidOut(history);
        assertNotNull(find(screen, "换季正常，多梳毛"));
        // The reply heading joins hospital, doctor and reply time as set by `consultation()`.
        assertNotNull(find(screen, "（爱宠医院）李医生（" + java.time.LocalDate.now() + " 09:00:00）回复："));
        // Only the signed-in user's consultations are listed.
        assertNull(find(screen, "别人的问题"));
    }

    /** Rule: a weekly reminder due 3 days ago is clocked in for that day and then comes round again in 4 days; a reminder not yet due is refused. */
    @Test
    public void weeklyReminderComesRoundAgainAfterClockIn() throws Exception {
        JsonObject pet = pet(signIn(), "周周", 1);
        // Repeat type 3, started 10 days ago. Every 7 days it falls due: 10 days ago, 3 days ago,
        // and again in 4 days.
        JsonObject weekly = notice(pet, "xizao", java.time.LocalDate.now().minusDays(10).toString(), 3, "每周洗澡");
        ReminderActivity reminders = reminders(pet, ReminderActivity.REMINDER);
        LoginTest.waitFor(() -> find(laidOut(reminders), "完成打开")).performClick();
        click(dialog(), "打卡");
        View next = LoginTest.waitFor(() -> find(laidOut(reminders), "4天后"));
        // The clock-in is kept for the due day 3 days back, not for today.
        assertEquals("[\"" + java.time.LocalDate.now().minusDays(3) + "\"]", weekly.get("finished").toString());

        // The next occurrence is 4 days ahead, so clocking in now must fail.
        next.performClick();
        click(dialog(), "打卡");
        LoginTest.waitFor(() -> "打卡失败".equals(toast()) ? true : null);
        // The failed clock-in adds no day.
        assertEquals(1, weekly.getAsJsonArray("finished").size());
    }

    /** Rule: a pet can't come home before it was born. */
    @Test
    public void petCannotComeHomeBeforeBirth() throws Exception {
        JsonObject pet = pet(signIn(), "早到", 1);
        AddPetActivity edit = Robolectric.buildActivity(AddPetActivity.class, new Intent()
                .putExtra("isEdit", true).putExtra("petId", Store.str(pet, "id"))).setup().get();
        LoginTest.waitFor(() -> "早到".contentEquals(((EditText) edit.findViewById(R.id.etPetName)).getText()) ? true : null);
        // Retyping the same name gives the field focus, as the form expects before saving.
        type(edit.findViewById(R.id.etPetName), "早到");
        edit.findViewById(R.id.reBirthday).performClick();
        // Confirms the birthday dialog's preset.
        click(dialog(), "确定");
        edit.findViewById(R.id.reHomeTime).performClick();
        Dialog picker = dialog();
        List<com.contrarywind.view.WheelView> wheels = new ArrayList<>();
        // The home-time dialog's wheels are gathered in layout order; the first one is turned one
        // item back.
        collectWheels(picker.getWindow().getDecorView(), wheels);
        roll(wheels.get(0), wheels.get(0).getCurrentItem() - 1);
        click(picker, "确定");
        submit(edit.findViewById(R.id.btOk));
        // The order of the dates is checked before anything is sent.
        assertEquals("出生日期不能大于到家日期", toast());
        // The stored birthday, set by `pet()` two years back, is untouched.
        assertEquals(java.time.LocalDate.now().minusYears(2) + " 00:00:00", Store.str(pet, "birthdayTime"));
    }

    /**
     * Depth-first collection of every `WheelView` under `v`, in child order, so index 0 is the
     * first wheel met.
     */
    static void collectWheels(View v, List<com.contrarywind.view.WheelView> out) {
        if (v instanceof com.contrarywind.view.WheelView) out.add((com.contrarywind.view.WheelView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Error path: another user's pet can't be opened for editing. */
    @Test
    public void anotherUsersPetIsNotEditable() throws Exception {
        JsonObject theirs = pet(signIn(), "别人的猫", 1);
        // Signs in a second user, who does not own the pet.
        signIn();
        AddPetActivity edit = Robolectric.buildActivity(AddPetActivity.class, new Intent()
                .putExtra("isEdit", true).putExtra("petId", Store.str(theirs, "id"))).setup().get();
        LoginTest.waitFor(() -> "宠物不存在".equals(toast()) ? true : null);
        // The form stays empty, so nothing of the other user's pet is shown.
        assertEquals("", ((EditText) edit.findViewById(R.id.etPetName)).getText().toString());
        // The other user's pet is unchanged in the store.
        assertEquals("别人的猫", Store.str(theirs, "nickName"));
    }

    // ---------------------------------------------------------------- helpers

    /** A consultation about the pet in the server's store, answered when a reply is given. */
    private void consultation(JsonObject pet, String content, String reply) {
        // Stored under the pet's owner and id, with the content also used as its title.
        JsonObject c = new JsonObject();
        c.addProperty("userId", Store.str(pet, "userId"));
        c.addProperty("petId", Store.str(pet, "id"));
        c.addProperty("title", content);
        c.addProperty("content", content);
        // Reply fields are added only with a reply, so a null reply leaves the consultation
        // unanswered.
        if (reply != null) {
            c.addProperty("hospital", "爱宠医院");
            c.addProperty("doctorName", "李医生");
            c.addProperty("replayContent", reply);
            c.addProperty("replayTime", java.time.LocalDate.now() + " 09:00:00");
        }
        server.store.insert("consultations", c);
    }

    /**
     * The first attached fragment of the given class. Fails the test with that class's name when
     * there is none.
     */
    private static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentActivity screen, Class<?> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName());
    }

    /** The address that the WebView in this view loads (Robolectric's WebView draws nothing). */
    private static String loaded(View root) {
        if (root instanceof android.webkit.WebView) return shadowOf((android.webkit.WebView) root).getLastLoadedUrl();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String url = loaded(((ViewGroup) root).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    /** The page as the server serves it. */
    private static String page(String url) throws Exception {
        // `Scanner` with the `\A` delimiter reads the whole stream as one token. An empty response
        // makes `next()` throw `NoSuchElementException`.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The pet's account book as the hub's tile opens it. */
    /** Types the amount, takes today in the date dialog and picks the first spending type. */
    private static void fillEntry(AddAccountBookActivity add, String amount) throws Exception {
        // The amount is typed first, so the date and type steps cannot clear it.
        type(add.findViewById(R.id.etMoney), amount);
        add.findViewById(R.id.rePayTime).performClick();
        click(dialog(), "确定");
        add.findViewById(R.id.reJzType).performClick();
        Intent toTypes = LoginTest.started(add, SelectAccountBookTypeActivity.class);
        SelectAccountBookTypeActivity types = Robolectric.buildActivity(SelectAccountBookTypeActivity.class, toTypes).setup().get();
        row(types.findViewById(R.id.rvReminderSelect), 0).performClick();
        shadowOf(add).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    /**
     * Opens with the pet's id and nick name as extras.
     */
    private static AccountBookActivity accountBook(JsonObject pet) {
        return Robolectric.buildActivity(AccountBookActivity.class, new Intent()
                .putExtra("petId", Store.str(pet, "id")).putExtra("nickName", Store.str(pet, "nickName"))).setup().get();
    }

    /** A bill of the pet's in the server's store (money in fen). */
    private JsonObject bill(JsonObject pet, int balanceType, String type, int fen, java.time.LocalDate day, String remark) {
        // The amount is stored as a string of fen. The time is the given day at ten in the
        // morning, so `yyyy-MM` prefixes sort bills into months.
        JsonObject b = new JsonObject();
        b.addProperty("userId", Store.str(pet, "userId"));
        b.addProperty("petId", Store.str(pet, "id"));
        b.addProperty("balanceType", balanceType);
        b.addProperty("iconType", type);
        b.addProperty("num", String.valueOf(fen));
        b.addProperty("billTime", day + " 10:00:00");
        b.addProperty("remark", remark);
        return server.store.insert("petBills", b);
    }

    /** Turns a wheel with a finger until the item at this index is in the middle. */
    static void roll(com.contrarywind.view.WheelView wheel, int index) {
        // All events share one time stamp. The finger presses at y = 2000, far enough down for
        // long upward moves.
        long t = android.os.SystemClock.uptimeMillis();
        float y = 2000;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        // A finger moving up (negative step) turns the wheel to higher indexes, and down to lower
        // ones. Each move is 2 px.
        int step = index > wheel.getCurrentItem() ? -2 : 2;
        // Stops as soon as the wanted item is centred, or after 20000 moves, in which case the
        // assert below fails.
        for (int i = 0; i < 20000 && wheel.getCurrentItem() != index; i++) {
            y += step;
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        // Checks the item is still centred after the finger lifts.
        assertEquals(index, wheel.getCurrentItem());
    }

    /** Drags the scale by a number of ticks, as a finger does. */
    private static void drag(View scale, int ticks) {
        // One tick is 10 dp in pixels, so dragging 52 ticks moves the finger 520 dp.
        float tick = 10 * scale.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        // The finger starts `ticks` ticks right of where it ends, at x = 10, so the scale moves
        // left by that many ticks.
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, ticks * tick + 10, 10, 0));
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 10, 0));
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The phone's calendar: rows per table (calendars, events, reminders); deletes by title. */
    public static class Calendar extends ContentProvider {
        /**
         * Tables keyed by the URI's first path segment, such as `events` or `reminders`.
         */
        private final java.util.Map<String, List<ContentValues>> tables = new java.util.HashMap<>();

        /**
         * An unknown table is created empty, so reads of it return no rows.
         */
        List<ContentValues> rows(String table) {
            return tables.computeIfAbsent(table, k -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores selection and sort order: every row of the table comes back, with null for
            // columns it does not hold.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues row : rows(uri.getPathSegments().get(0))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                c.addRow(values);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            // The row is a copy of the values passed in.
            ContentValues row = new ContentValues(values);
            // Ids are 1-based positions at insert time: the third row gets 3.
            row.put("_id", rows.size() + 1L);
            rows.add(row);
            // Returns the table URI without its query, followed by that same id.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            int before = rows.size();
            // Ignores the selection text and deletes every row whose title equals the first
            // argument.
            rows.removeIf(r -> args[0].equals(r.getAsString(CalendarContract.Events.TITLE)));
            return before - rows.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Rows never change here; the call reports 0 rows updated.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The pet's record pages as the hub's tiles open them. */
    private static ReminderActivity reminders(JsonObject pet, int type) {
        // `type` chooses the page (reminders, abnormalities, cases or weights), with the pet's id
        // and nick name as extras.
        return Robolectric.buildActivity(ReminderActivity.class, new Intent().putExtra("type", type)
                .putExtra("petId", Store.str(pet, "id")).putExtra("nickName", Store.str(pet, "nickName"))).setup().get();
    }

    /** The screen's views, laid out on a tall screen so that every list row is there. */
    private static View laidOut(Activity screen) {
        // A 1080 × 20000 area is measured and laid out, so lists bind and lay out far more rows
        // than a real screen shows.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return root;
    }

    /** A care reminder of the pet's in the server's store. */
    private JsonObject notice(JsonObject pet, String type, String startDate, int repeat, String remark) {
        // Reminders are kept in `petNotices` with a fixed time of 08:00.
        JsonObject n = new JsonObject();
        n.addProperty("userId", Store.str(pet, "userId"));
        n.addProperty("petId", Store.str(pet, "id"));
        n.addProperty("iconType", type);
        n.addProperty("startTime", startDate);
        n.addProperty("noticeTime", "08:00");
        n.addProperty("repeatType", repeat);
        n.addProperty("remark", remark);
        return server.store.insert("petNotices", n);
    }

    /** The view showing this text, or null. */
    private static View find(View root, String text) {
        return withText(root, text);
    }

    /** Taps the text as a user does: the click lands on the clickable view around it. */
    private static void tap(View root, String text) {
        // Fails with the text as message when no visible view shows it.
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs the posted work of the click, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pet of the user's in the server's store (a cat born two years ago). */
    private JsonObject pet(JsonObject user, String name, int firstShow) {
        // A female, sterilised cat weighing 4.5, born two years ago and home one year ago.
        JsonObject pet = new JsonObject();
        pet.addProperty("userId", Store.str(user, "id"));
        pet.addProperty("nickName", name);
        pet.addProperty("avatar", "pet-avatar");
        pet.addProperty("sex", 2);
        pet.addProperty("petType", "布偶猫");
        pet.addProperty("petTypeCode", 2);
        pet.addProperty("isSterilization", 1);
        pet.addProperty("weight", 4.5);
        pet.addProperty("birthdayTime", java.time.LocalDate.now().minusYears(2) + " 00:00:00");
        pet.addProperty("adoptTime", java.time.LocalDate.now().minusYears(1) + " 00:00:00");
        pet.addProperty("firstShow", firstShow);
        // The stored object is returned, so later assertions see the server's changes to it.
        return server.store.insert("pets", pet);
    }

    private static JsonObject signIn() throws Exception {
        // The user number is padded to five digits: user 7 signs in as `13600500007`.
        return TestServer.signIn(String.format("136005%05d", ++users), "宠主" + users);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        // Builds the screen from the exact intent the previous one started, with all its extras.
        Intent intent = LoginTest.started(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row view at a position, after laying the list out. */
    private static View row(RecyclerView rv, int position) {
        // The list is laid out on a tall area first; without it the holder at that position may
        // not exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the last toast (the app's toasts show it in a view of their own). */
    private static String toast() {
        // Idling first lets posted toasts show before the check.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown at all.
        if (t == null) return null;
        // A plain text toast is read directly. A toast with its own view has no such text, so its
        // first `TextView` is read instead.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        List<TextView> texts = new ArrayList<>();
        collect(t.getView(), texts);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static Dialog dialog() {
        // Idles so a dialog posted by the last action is the latest. Null when none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view with this id name, or else the text, in a dialog. */
    private static void click(Dialog d, String idOrText) {
        View root = d.getWindow().getDecorView();
        // `getIdentifier` gives 0 when no id resource has that name; the string is then taken as
        // text.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", "com.evlatro.pet");
        View v = id != 0 ? root.findViewById(id) : null;
        // Also falls back to text when the id exists but is not in this dialog.
        if (v == null) v = withText(root, idOrText);
        assertNotNull(idOrText, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        // A view that is not visible is skipped with its whole subtree, so hidden copies of a text
        // are never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Compares the text's characters only; styling spans do not matter.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into a field as a user does: the field takes the focus first (Robolectric keeps the activity's focus apart). */
    private static void type(View field, String text) {
        // The view takes the focus and the shadow activity records it too, so the activity's
        // current focus matches.
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        ((EditText) field).setText(text);
    }

    /** Clicks after the app's double-click guard has let go of the last click. */
    private static void submit(View button) throws InterruptedException {
        // Every submit waits 550 ms of real time, so even two submits in a row are over half a
        // second apart.
        Thread.sleep(550);
        button.performClick();
    }

    /** An image picked in the app's image picker, handed back as the picker does. */
    private static void pickImage(Activity screen, View opener) throws Exception {
        // The opener starts the image picker, which is answered below instead of being shown.
        opener.performClick();
        // where a phone's gallery keeps its photos
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/emulated/0/DCIM/pet" + System.nanoTime() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 16 × 16 PNG, so decoding and uploading the file work.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaFile file = new MediaFile();
        file.setPath(png.getPath());
        // Path and thumbnail point at the same file.
        file.setThumbPath(png.getPath());
        ArrayList<MediaFile> picked = new ArrayList<>();
        picked.add(file);
        Intent forPicker = LoginTest.started(screen, SelectImgActivity.class);
        // Returns `RESULT_OK` with the list under `RESULT_PIC`, the key the screen reads its
        // picked images from.
        shadowOf(screen).receiveResult(forPicker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(SelectImgActivity.RESULT_PIC, picked));
    }
}
