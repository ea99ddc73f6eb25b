/*
 * Exercises the community tab and the screens it opens under Robolectric, against a test server
 * started fresh before each test. Rows are seeded straight into server.store, and results are
 * checked in both the views and the store, always inside synchronized(server.store). A screen is
 * reached by clicking a view, reading the intent it started through LoginTest.started, and
 * building that activity from the intent. Text checks go through shows and findText, which lay a
 * view tree out at a fixed width and search its visible text views; row climbs from a match to its
 * RecyclerView child. Reflection resets ClickUtils' last-click time after each test and swaps the
 * API base URL to force network failures.
 */
package com.evlatro.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cjj.commonlibrary.view.weigit.TabPager;
import com.evlatro.pet.view.activity.AttentionActivity;
import com.evlatro.pet.view.activity.CitySelectActivity;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.FansActivity;
import com.evlatro.pet.view.activity.DetailsVideo2Activity;
import com.evlatro.pet.view.activity.FAQDetailsActivity;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.activity.QyDetailsActivity;
import com.evlatro.pet.view.activity.XcDetailsActivity;
import com.evlatro.pet.view.activity.ZrDetailsActivity;
import com.evlatro.pet.view.activity.SearchActivity;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.evlatro.pet.view.fragment.AreaFragment;
import com.evlatro.server.PetServer;
import com.evlatro.server.Store;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community tab: feeds, details, comments, likes, follows, sharing, user pages. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Replaced in setUp for every test; each helper that reads or writes server.store does so
     * inside synchronized(server.store).
     */
    private PetServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // These tests let the clock run; the next test's clock starts over, so its taps must not wait for this one's last.
        java.lang.reflect.Field last = com.cjj.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The posts feed shows the server's published posts, and pulling up loads the next page. */
    @Test
    public void postsFeedPagesThroughPublishedPosts() throws Exception {
        // Twenty new posts fill the first page, so the feed must show exactly 20 rows and not yet
        // the older seeded post; that post only arrives with the second page.
        for (int i = 0; i < 20; i++) post("trends", "4", "翻页动态" + i);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the posts feed among the community tab's child pages.
        Fragment feed = tab(main, 1);
        RecyclerView list = feed.getView().findViewById(R.id.rvMain);
        // The lambda yields true or null, never false, so the wait only ends once the last of the
        // twenty titles is on screen.
        LoginTest.waitFor(() -> shows(list, "翻页动态19") ? true : null);
        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse(shows(list, "豆豆第一次下水游泳"));
        // Calls the load-more listener directly instead of simulating a drag.
        pullUp(feed.getView().findViewById(R.id.refreshLayout));
        LoginTest.waitFor(() -> shows(list, "豆豆第一次下水游泳") ? true : null);
        // The post checked here must stay hidden even after the second page has loaded.
        assertFalse(shows(list, "审核中的动态"));
    }

    /** The follow feed shows recommended users; following one puts their posts in the feed. */
    @Test
    public void followFeedShowsPostsOfFollowedUsers() throws Exception {
        JsonObject me = TestServer.signIn("13600300018", "关注测试");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment follow = tab(main, 0);
        RecyclerView list = follow.getView().findViewById(R.id.rvMain);
        // Waits for the recommended user's list row; tvGz inside that row is its follow button.
        View doctor = LoginTest.waitFor(() -> row(list, "小林宠物医生"));
        assertFalse(shows(list, "冬季狗狗皮肤干燥"));
        doctor.findViewById(R.id.tvGz).performClick();
        LoginTest.waitFor(() -> shows(list, "冬季狗狗皮肤干燥") ? true : null);
        // The tapped user has id 4 in the seed data, so the stored follow must run from my id to
        // "4".
        assertTrue(follows(Store.str(me, "id"), "4"));
        assertFalse(shows(list, "豆豆第一次下水游泳"));
    }

    /** Featured content by category; another category shows its own picks. */
    @Test
    public void featuredShowsPicksOfChosenCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 2).getView().findViewById(R.id.rvMain);
        // Both picks of the first category must be on screen before the check that a pick from the
        // other category is absent.
        LoginTest.waitFor(() -> shows(list, "冬季狗狗皮肤干燥") && shows(list, "换了新猫粮后橘子") ? true : null);
        assertFalse(shows(list, "橘子今天学会了开柜门"));
        // ivXsyc switches the featured list to the other category, which replaces the first
        // category's picks.
        list.findViewById(R.id.ivXsyc).performClick();
        LoginTest.waitFor(() -> shows(list, "橘子今天学会了开柜门") ? true : null);
        assertFalse(shows(list, "冬季狗狗皮肤干燥"));
    }

    /** The Q&A tab lists questions; the pet filter (cats) keeps only cat questions. */
    @Test
    public void questionsFilteredByPetType() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 3).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> shows(list, "猫咪突然不吃猫粮") && shows(list, "幼犬多大可以洗澡") ? true : null);
        // The cat filter must drop the dog question while keeping the cat question, and the filter
        // label must change to match.
        choosePet(main, R.id.rbCat);
        LoginTest.waitFor(() -> !shows(list, "幼犬多大可以洗澡") ? true : null);
        assertTrue(shows(list, "猫咪突然不吃猫粮"));
        assertEquals("猫猫", ((TextView) main.findViewById(R.id.tvPetChoose)).getText().toString());
    }

    /** The breeding, transfer and lost-pet tabs list their listings; the dog filter hides the cat for transfer. */
    @Test
    public void listingsTabsShowTheirListings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView breeding = tab(main, 4).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> shows(breeding, "纯种金毛公犬") ? true : null);
        RecyclerView transfer = tab(main, 5).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> shows(transfer, "英短蓝猫寻找新家") ? true : null);
        RecyclerView lost = tab(main, 6).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> shows(lost, "南湖公园走失") ? true : null);
        // A single dog filter reaches both listing tabs: the cat transfer disappears while the
        // lost-pet listing stays.
        choosePet(main, R.id.rbDog);
        LoginTest.waitFor(() -> !shows(transfer, "英短蓝猫寻找新家") ? true : null);
        assertTrue(shows(lost, "南湖公园走失"));
    }

    /** The home banners are the live ones; a banner with a page link opens it, after login when it asks for one. */
    @Test
    public void bannerOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Waits until the banner's pager adapter holds exactly two pages, the live banners.
        LoginTest.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 ? true : null);
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        banner.getChildAt(0).performClick();
        // The first banner carries no page link, so clicking it starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        banner.getChildAt(1).performClick();
        // The second banner asks for login, so a guest is sent to the phone login; after signIn
        // the same click opens its page.
        LoginTest.started(main, com.evlatro.pet.view.activity.LocalPhoneActivity.class);
        TestServer.signIn("13600300023", "横幅测试");
        banner.getChildAt(1).performClick();
        LoginTest.started(main, com.evlatro.pet.view.activity.InviteActivity.class);
    }

    /** Search from the posts tab finds the posts that hold the keyword. */
    @Test
    public void searchFindsPostsByKeyword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 1);
        main.findViewById(R.id.tvSearch).performClick();
        // Search opened from the posts tab must carry searchType 1.
        Intent toSearch = LoginTest.started(main, SearchActivity.class);
        assertEquals(1, toSearch.getIntExtra("searchType", -1));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("游泳");
        search.findViewById(R.id.tvSearch).performClick();
        View results = search.findViewById(R.id.flContent);
        LoginTest.waitFor(() -> shows(results, "豆豆第一次下水游泳") ? true : null);
        assertFalse(shows(results, "橘子今天学会了开柜门"));
    }

    /** A search whose request fails ends its loading state. */
    @Test
    public void failedSearchEndsItsLoading() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("searchType", 1)).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("游泳");
        // The finally block restores the real base URL, so a failing assertion cannot leave later
        // tests without a server.
        apiReachable(false);
        try {
            search.findViewById(R.id.tvSearch).performClick();
            View results = search.findViewById(R.id.flContent);
            // The empty view's text appearing is the sign that loading ended after the failed
            // request.
            LoginTest.waitFor(() -> shows(results, "暂无数据") ? true : null);
        } finally {
            apiReachable(true);
        }
    }

    /** Loading more listings that fails ends the spinner; the next pull loads the next page. */
    @Test
    public void failedLoadMoreOfListingsEndsSpinner() throws Exception {
        // Twenty transfer listings fill exactly one page, and the wait below confirms that count
        // before load-more is tried.
        for (int i = 0; i < 20; i++) post("transfers", "4", "转让翻页" + i);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment transfer = tab(main, 5);
        RecyclerView list = transfer.getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> list.getAdapter().getItemCount() == 20 ? true : null);
        SmartRefreshLayout layout = transfer.getView().findViewById(R.id.refreshLayout);
        apiReachable(false);
        try {
            // autoLoadMore returns true only when it starts a load; the test then waits until the
            // failed request returns the layout to RefreshState.None.
            assertTrue(layout.autoLoadMore());
            PetBusDriverTest.waitIdling(() -> layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        } finally {
            apiReachable(true);
        }
        // Once the URL is restored, a second pull must still fetch the next page and push the row
        // count above 20.
        pullUp(layout);
        LoginTest.waitFor(() -> list.getAdapter().getItemCount() > 20 ? true : null);
    }

    /** A post from the feed opens with its text, author and comments. */
    @Test
    public void postDetailsShowComments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 1).getView().findViewById(R.id.rvMain);
        View post = LoginTest.waitFor(() -> row(list, "橘子今天学会了开柜门"));
        // The click target is the row's cardView, not the row itself.
        post.findViewById(R.id.cardView).performClick();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, LoginTest.started(main, DetailsActivity.class)).setup().get();
        View screen = details.getWindow().getDecorView();
        // The comment is the last part to arrive, so the test waits on it before checking the
        // post's text, its author and the other name.
        LoginTest.waitFor(() -> shows(screen, "太可爱了哈哈") ? true : null);
        assertTrue(shows(screen, "橘子今天学会了开柜门") && shows(screen, "橘子妈妈") && shows(screen, "阿福和豆豆"));
    }

    /** A video post opens in the video screen; its comments and their first replies come up in the sheet. */
    @Test
    public void videoPostShowsCommentSheet() throws Exception {
        TestServer.signIn("13600300025", "视频测试");
        // Attaches one file entry with fileType 2, a video path and a cover path to the post; the
        // feed opens this post in DetailsVideo2Activity rather than DetailsActivity.
        JsonObject clip = post("trends", "4", "视频动态测试");
        JsonObject file = new JsonObject();
        file.addProperty("fileType", 2);
        file.addProperty("imageUrl", "seed/video1.mp4");
        file.addProperty("previewImageUrl", "seed/video1_cover.png");
        clip.add("baseFileStorageList", new com.google.gson.JsonArray());
        clip.getAsJsonArray("baseFileStorageList").add(file);
        String id = Store.str(clip, "id");
        // One top-level comment plus three replies under it; the sheet must show the first two
        // replies and not the third.
        String thread = Store.str(reply(id, "2", null, "学到了，今晚就试试"), "id");
        for (String text : new String[]{"每天一次就够", "牙膏要用宠物专用的吗", "人用牙膏不能吞"}) reply(id, "4", thread, text);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 1).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> row(list, "视频动态测试")).findViewById(R.id.cardView).performClick();
        // The controller is kept so that the video screen can be taken through pause, stop and
        // destroy at the end.
        org.robolectric.android.controller.ActivityController<DetailsVideo2Activity> screen = Robolectric.buildActivity(DetailsVideo2Activity.class, LoginTest.started(main, DetailsVideo2Activity.class)).setup();
        DetailsVideo2Activity video = screen.get();
        LoginTest.waitFor(() -> shows(video.getWindow().getDecorView(), "视频动态测试") ? true : null);
        video.findViewById(R.id.tvComments).performClick();
        // The comment sheet is a dialog, so it is read from the latest dialog and not from the
        // activity's views.
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LoginTest.waitFor(() -> shows(sheet, "学到了，今晚就试试") ? true : null);
        assertTrue(shows(sheet, "每天一次就够") && shows(sheet, "牙膏要用宠物专用的吗"));
        assertFalse(shows(sheet, "人用牙膏不能吞"));
        screen.pause().stop().destroy();
    }

    /** A question from the Q&A tab opens with its answers. */
    @Test
    public void questionDetailsShowAnswers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 3).getView().findViewById(R.id.rvMain);
        View question = LoginTest.waitFor(() -> row(list, "猫咪突然不吃猫粮"));
        question.findViewById(R.id.llItem).performClick();
        FAQDetailsActivity details = Robolectric.buildActivity(FAQDetailsActivity.class, LoginTest.started(main, FAQDetailsActivity.class)).setup().get();
        View screen = details.getWindow().getDecorView();
        LoginTest.waitFor(() -> shows(screen, "可以新旧粮混合逐步过渡一周") ? true : null);
        assertTrue(shows(screen, "猫咪突然不吃猫粮怎么办") && shows(screen, "小林宠物医生"));
    }

    /** A breeding, a transfer and a lost-pet listing each open in their details screen; a lost-pet notice without a reward opens without its reward row. */
    @Test
    public void listingDetailsOpenFromTheirTabs() throws Exception {
        // This lost-pet listing is seeded with no reward field at all, which must hide the llMoney
        // row on its details screen.
        post("searches", "4", "小区里走失的黄狗，没有悬赏");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tabs 4, 5 and 6 are breeding, transfer and lost-pet; each opens its own details class.
        View breeding = openListing(main, 4, "纯种金毛公犬", QyDetailsActivity.class);
        assertTrue(shows(breeding, "金毛") && shows(breeding, "2岁") && shows(breeding, "阿福和豆豆"));
        View transfer = openListing(main, 5, "英短蓝猫寻找新家", ZrDetailsActivity.class);
        assertTrue(shows(transfer, "英短") && shows(transfer, "橘子妈妈"));
        View lost = openListing(main, 6, "南湖公园走失", XcDetailsActivity.class);
        assertTrue(shows(lost, "500") && shows(lost, "丢失地址：南湖公园"));
        View noReward = openListing(main, 6, "小区里走失的黄狗，没有悬赏", XcDetailsActivity.class);
        assertEquals(View.GONE, noReward.findViewById(R.id.llMoney).getVisibility());
    }

    /** Liking a post from the feed counts it on the server and on the row; a second tap takes it back; a question is liked, unliked and liked again on its details screen. */
    @Test
    public void likeAndUnlikeFromFeed() throws Exception {
        String me = Store.str(TestServer.signIn("13600300028", "点赞测试"), "id");
        String id = Store.str(post("trends", "4", "点赞测试动态"), "id");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 1).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> row(list, "点赞测试动态")).findViewById(R.id.llStar).performClick();
        // The wait re-reads the row on every try, because the list may rebind and replace the row
        // view after the like.
        LoginTest.waitFor(() -> "1".contentEquals(((TextView) row(list, "点赞测试动态").findViewById(R.id.tvStarCount)).getText()) ? true : null);
        assertEquals(1, likes(me, id));
        // A second tap on the same row takes the like back, dropping both the count and the stored
        // like to 0.
        row(list, "点赞测试动态").findViewById(R.id.llStar).performClick();
        LoginTest.waitFor(() -> "0".contentEquals(((TextView) row(list, "点赞测试动态").findViewById(R.id.tvStarCount)).getText()) ? true : null);
        assertEquals(0, likes(me, id));

        RecyclerView questions = tab(main, 3).getView().findViewById(R.id.rvMain);
        // The question used here has id "2" in the seed data, which is the sourceId that likes
        // counts.
        LoginTest.waitFor(() -> row(questions, "幼犬多大可以洗澡？")).findViewById(R.id.llItem).performClick();
        FAQDetailsActivity faq = Robolectric.buildActivity(FAQDetailsActivity.class, LoginTest.started(main, FAQDetailsActivity.class)).setup().get();
        LoginTest.waitFor(() -> shows(faq.getWindow().getDecorView(), "幼犬多大可以洗澡？") ? true : null);
        TextView count = faq.findViewById(R.id.tvStarCount);
        // Three taps toggle the count to 1, 0, then 1; each tap waits for the label, then checks
        // that the store agrees.
        for (String n : new String[]{"1", "0", "1"}) {
            faq.findViewById(R.id.llStar).performClick();
            LoginTest.waitFor(() -> n.contentEquals(count.getText()) ? true : null);
            assertEquals(Integer.parseInt(n), likes(me, "2"));
        }
    }

    /** Without login: a guest's like and follow taps open the phone login and change nothing on the server. */
    @Test
    public void guestIsAskedToLogIn() throws Exception {
        String id = Store.str(post("trends", "4", "游客点赞动态"), "id");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 1).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> row(list, "游客点赞动态")).findViewById(R.id.llStar).performClick();
        LoginTest.started(main, com.evlatro.pet.view.activity.LocalPhoneActivity.class);
        // Nothing may be written for a guest: no like row may carry this post's id.
        synchronized (server.store) {
            assertEquals(null, Store.first(server.store.t("likes"), l -> id.equals(Store.str(l, "sourceId"))));
        }
        DetailsActivity details = openPost("游客点赞动态");
        // A guest's follow tap on the details screen also leads to login instead of the server.
        details.findViewById(R.id.tvGz).performClick();
        LoginTest.started(details, com.evlatro.pet.view.activity.LocalPhoneActivity.class);
    }

    /** More replies of a thread expand; an empty comment is refused; a comment and a reply are kept; my comment is deleted. */
    @Test
    public void commentReplyExpandAndDelete() throws Exception {
        String me = Store.str(TestServer.signIn("13600300029", "评论测试"), "id");
        String postId = Store.str(post("trends", "4", "评论测试动态"), "id");
        String thread = Store.str(reply(postId, "2", null, "楼主好"), "id");
        // Three replies go under one thread; the screen shows only the first two until "加载更多" is
        // tapped.
        for (int i = 1; i <= 3; i++) reply(postId, "3", thread, "楼层回复" + i);
        DetailsActivity details = openPost("评论测试动态");
        View screen = details.getWindow().getDecorView();
        LoginTest.waitFor(() -> shows(screen, "楼层回复2") ? true : null);
        assertFalse(shows(screen, "楼层回复3"));
        findText(screen, "加载更多").performClick();
        LoginTest.waitFor(() -> shows(screen, "楼层回复3") ? true : null);

        details.findViewById(R.id.llComments).performClick();
        // An empty comment is refused inside the app with a toast, and no request is sent.
        sendComment("");
        assertEquals("请输入评论内容", toast());
        // the app sends an answer of spaces; the server refuses it
        details.findViewById(R.id.llComments).performClick();
        // A comment of spaces reaches the server, which answers with its own message; the store
        // must keep no row for it.
        sendComment("   ");
        LoginTest.waitFor(() -> "评论内容不能为空".equals(toast()) ? true : null);
        assertEquals(null, replyBy(me, "   "));
        details.findViewById(R.id.llComments).performClick();
        sendComment("我的第一条评论");
        LoginTest.waitFor(() -> shows(screen, "我的第一条评论") ? true : null);
        JsonObject mine = replyBy(me, "我的第一条评论");
        assertEquals(postId, Store.str(mine, "sourceId"));
        // A top-level comment carries no parentReplayId, because reply adds that field only for a
        // thread.
        assertEquals(null, Store.str(mine, "parentReplayId"));
        synchronized (server.store) { // the author hears of it
            // Posting must also store a notice for user 4, the post's author, pointing at the new
            // reply's id.
            assertTrue(Store.first(server.store.t("notices"), n -> "4".equals(Store.str(n, "userId")) && Store.str(mine, "id").equals(Store.str(n, "replyId"))) != null);
        }

        // Tapping my comment opens the reply dialog, and the stored reply's parent must be that
        // comment's id.
        findText(screen, "我的第一条评论").performClick();
        sendComment("补充一句");
        LoginTest.waitFor(() -> shows(screen, "补充一句") ? true : null);
        assertEquals(Store.str(mine, "id"), Store.str(replyBy(me, "补充一句"), "parentReplayId"));

        // Long-pressing my comment offers delete; deleting it must remove its reply from the store
        // as well.
        findText(screen, "我的第一条评论").performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        LoginTest.waitFor(() -> !shows(screen, "我的第一条评论") ? true : null);
        assertEquals(null, replyBy(me, "我的第一条评论"));
        assertEquals(null, replyBy(me, "补充一句"));
    }

    /** The share sheet of another's post offers no delete; WeChat and QQ answer that they are not installed. */
    @Test
    public void shareSheetReportsMissingApps() throws Exception {
        TestServer.signIn("13600300030", "分享测试");
        post("trends", "4", "分享测试动态");
        DetailsActivity details = openPost("分享测试动态");
        // Advances the looper clock by a second before each share tap, so the tap is not taken for
        // a repeat of the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        details.findViewById(R.id.ivShare).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // For another user's post the sheet opens, but its delete entry is not shown.
        assertTrue(sheet.isShowing() && !sheet.findViewById(R.id.tvDelete).isShown());
        sheet.findViewById(R.id.tvWeChat).performClick();
        assertEquals("请先安装微信客户端", toast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        details.findViewById(R.id.ivShare).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvQQ).performClick();
        assertEquals("请先安装QQ客户端", toast());
    }

    /** My own post is deleted from its share sheet; the server drops it and the screen closes. */
    @Test
    public void deleteOwnPost() throws Exception {
        JsonObject me = TestServer.signIn("13600300031", "删除测试");
        // The post is seeded under my own id, which is what makes delete available in the share
        // sheet.
        JsonObject mine = post("trends", Store.str(me, "id"), "我要删掉的动态");
        DetailsActivity details = openPost("我要删掉的动态");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        details.findViewById(R.id.ivShare).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        // Deleting must close the details screen, and the store must then hold no post with that
        // id.
        LoginTest.waitFor(() -> details.isFinishing() ? true : null);
        synchronized (server.store) {
            assertEquals(null, server.store.byId("trends", Store.str(mine, "id")));
        }
    }

    /** Following a post's author from the post, then unfollowing; the button and the server agree. */
    @Test
    public void followAndUnfollowAuthor() throws Exception {
        String me = Store.str(TestServer.signIn("13600300032", "关注作者"), "id");
        post("trends", "4", "关注测试动态");
        DetailsActivity details = openPost("关注测试动态");
        TextView follow = details.findViewById(R.id.tvGz);
        // The button starts out unfollowed; each tap flips both its text and the stored follow.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        LoginTest.waitFor(() -> "已关注".contentEquals(follow.getText()) ? true : null);
        assertTrue(follows(me, "4"));
        follow.performClick();
        LoginTest.waitFor(() -> "关注".contentEquals(follow.getText()) ? true : null);
        assertFalse(follows(me, "4"));
    }

    /** An author's home page from their post: name, signature, and their posts, questions, pets and listings by tab. */
    @Test
    public void userHomePageShowsTheirContent() throws Exception {
        post("trends", "3", "主页测试动态");
        DetailsActivity details = openPost("主页测试动态");
        details.findViewById(R.id.ivHead).performClick();
        Intent toHome = LoginTest.started(details, PersonalHomePageActivity.class);
        // The avatar opens the author's home page with the author's id, here "3".
        assertEquals("3", toHome.getStringExtra("userId"));
        PersonalHomePageActivity home = Robolectric.buildActivity(PersonalHomePageActivity.class, toHome).setup().get();
        View screen = home.getWindow().getDecorView();
        LoginTest.waitFor(() -> shows(screen, "金毛豆豆的日常") && shows(screen, "主页测试动态") ? true : null);
        assertTrue(shows(screen, "阿福和豆豆"));
        assertFalse(shows(screen, "橘子今天学会了开柜门"));
        ViewPager tabs = home.findViewById(R.id.viewPager);
        // Index 0 is null because the first tab is checked above; tabs 1 to 3 must show a
        // question, a pet and a listing.
        String[] shown = {null, "幼犬多大可以洗澡", "豆豆", "纯种金毛公犬"};
        for (int i = 1; i < shown.length; i++) {
            tabs.setCurrentItem(i);
            String text = shown[i];
            // The fragment for each tab comes from the pager adapter's getItem, and its view is
            // searched after the page change.
            View page = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getView();
            LoginTest.waitFor(() -> shows(page, text) ? true : null);
        }
    }

    /** A question's picture opens full screen from the server; its video opens in the player, which offers a retry when the video can't be had. */
    @Test
    public void picturesAndVideosFullScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 3).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> row(list, "需要换回来吗")).findViewById(R.id.ivImg).performClick();
        Intent toPicture = LoginTest.started(main, ImgDisplayActivity.class);
        // The picture screen receives the image's path as the first entry of the imgs list.
        assertEquals("seed/qa1.png", toPicture.getStringArrayListExtra("imgs").get(0));
        ImgDisplayActivity picture = Robolectric.buildActivity(ImgDisplayActivity.class, toPicture).setup().get();
        ViewPager pages = picture.findViewById(R.id.viewPager);
        // Waits until the pager has exactly one page whose ImageView holds a BitmapDrawable with
        // the expected colour at pixel (8, 8).
        LoginTest.waitFor(() -> pages.getChildCount() == 1 && ((android.widget.ImageView) pages.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getPixel(8, 8) == 0xffe599f7 ? true : null);

        LoginTest.waitFor(() -> row(list, "一直挠右耳")).findViewById(R.id.ivImg).performClick();
        Intent toVideo = LoginTest.started(main, VideoPlayerDetailsActivity.class);
        // The video URL is the pet.server system property followed by "cdn/" and the stored path.
        assertEquals(System.getProperty("pet.server") + "cdn/seed/video2.mp4", toVideo.getStringExtra("videoUrl"));
        org.robolectric.android.controller.ActivityController<VideoPlayerDetailsActivity> player = Robolectric.buildActivity(VideoPlayerDetailsActivity.class, toVideo).setup();
        VideoPlayerDetailsActivity video = player.get();
        View error = video.findViewById(R.id.llError);
        // The first wait sees the error view appear; after retry it must hide, then appear again
        // once the video fails once more.
        playUntil(() -> error.isShown());
        video.findViewById(R.id.tvTry).performClick();
        playUntil(() -> !error.isShown());
        playUntil(() -> error.isShown());
        player.pause().stop().destroy();
    }

    /** A picture tapped in a picture grid opens full screen at that picture, not at the first. */
    @Test
    public void gridPictureOpensAtTheTappedOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A standalone grid with exact 1080 by 1920 specs is measured and laid out, which creates
        // its child views before any tap.
        RecyclerView grid = new RecyclerView(main);
        grid.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(main, 3));
        grid.setAdapter(new com.evlatro.pet.view.adapter.ImgGridAdapter(java.util.Arrays.asList("seed/qa1.png", "seed/qa2.png")));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).findViewById(R.id.ivImg).performClick();
        Intent toPicture = LoginTest.started(main, ImgDisplayActivity.class);
        // Tapping the second picture must pass position 1, and the picture screen's pager must
        // open on that page.
        assertEquals(1, toPicture.getIntExtra("position", 0));
        ViewPager pages = Robolectric.buildActivity(ImgDisplayActivity.class, toPicture).setup().get().findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
    }

    /** My follows and my fans from the Me tab; unfollowing one and following a fan back change the server's follows. */
    @Test
    public void myFollowsAndFans() throws Exception {
        String me = Store.str(TestServer.signIn("13600300035", "粉丝测试"), "id");
        follow(me, "4");
        follow("2", me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        // The Me tab is item 3 of the main pager, and its layout holds the follows and fans
        // entries.
        View meTab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();

        meTab.findViewById(R.id.llGz).performClick();
        AttentionActivity following = Robolectric.buildActivity(AttentionActivity.class, LoginTest.started(main, AttentionActivity.class)).setup().get();
        View doctor = LoginTest.waitFor(() -> row(following.findViewById(R.id.rvAttention), "小林宠物医生"));
        TextView unfollow = doctor.findViewById(R.id.tvGz);
        assertEquals("已关注", unfollow.getText().toString());
        unfollow.performClick();
        LoginTest.waitFor(() -> "关注".contentEquals(unfollow.getText()) ? true : null);
        assertFalse(follows(me, "4"));

        meTab.findViewById(R.id.llFans).performClick();
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, LoginTest.started(main, FansActivity.class)).setup().get();
        View fan = LoginTest.waitFor(() -> row(fans.findViewById(R.id.rvFans), "橘子妈妈"));
        TextView followBack = fan.findViewById(R.id.tvGz);
        assertEquals("关注", followBack.getText().toString());
        followBack.performClick();
        LoginTest.waitFor(() -> "已关注".contentEquals(followBack.getText()) ? true : null);
        assertTrue(follows(me, "2"));
    }

    /** The device's fix names my city and syncs it; another city picked from the list is synced and the feed puts its posts first. */
    @Test
    public void cityFromFixThenSwitched() throws Exception {
        // Gives the device a location fix; the app must name its city and send cityId 330400 to
        // the server.
        TestServer.giveFix(30.7530, 120.7640);
        JsonObject me = TestServer.signIn("13600300022", "城市测试");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city = main.findViewById(R.id.tvCity);
        LoginTest.waitFor(() -> "嘉兴市".contentEquals(city.getText()) && "330400".equals(Store.str(me, "cityId")) ? true : null);

        city.performClick();
        Intent toCities = LoginTest.started(main, CitySelectActivity.class);
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, toCities).setup().get();
        View list = cities.getWindow().getDecorView();
        LoginTest.waitFor(() -> shows(list, "杭州市") ? true : null);
        findText(list, "杭州市").performClick();
        assertTrue(cities.isFinishing());
        // Robolectric does not hand results back between activities on its own, so the picker's
        // result code and intent are delivered to main by hand.
        shadowOf(main).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        LoginTest.waitFor(() -> "330100".equals(Store.str(me, "cityId")) ? true : null);
        assertEquals("杭州市", city.getText().toString());
        RecyclerView feed = tab(main, 1).getView().findViewById(R.id.rvMain);
        LoginTest.waitFor(() -> shows(feed, "豆豆第一次下水游泳") ? true : null);
        // The chosen city's post must sit at adapter position 1 of the feed.
        assertEquals(1, feed.getChildAdapterPosition(row(feed, "豆豆第一次下水游泳")));
    }

    // ---- helpers ----

    private void follow(String userId, String targetUserId) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", userId);
        f.addProperty("targetUserId", targetUserId);
        synchronized (server.store) {
            server.store.insert("follows", f);
        }
    }

    /** Lets the clock run (the player schedules its work by it) until the condition holds. */
    static void playUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each moving the looper clock 50 ms and sleeping 25 ms of real time: at
        // most 20 s of looper time and about 10 s of waiting.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Fails when the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the post that shows text in the posts feed; its details screen once loaded. */
    private static DetailsActivity openPost(String text) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 1).getView().findViewById(R.id.rvMain);
        // Opens the post through its row's cardView, then waits until the details screen shows the
        // same text.
        LoginTest.waitFor(() -> row(list, text)).findViewById(R.id.cardView).performClick();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, LoginTest.started(main, DetailsActivity.class)).setup().get();
        LoginTest.waitFor(() -> shows(details.getWindow().getDecorView(), text) ? true : null);
        return details;
    }

    /** The text of the latest toast (the app's toasts put their text in a view of their own). */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise reads android.R.id.message inside
        // the toast's own view.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Types text in the open comment dialog and sends it. */
    private static void sendComment(String text) {
        // Works on the most recent dialog, so the comment dialog must be the last one opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComments)).setText(text);
        dialog.findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a comment on a post with sourceType 1; parentReplayId is added only when thread is
     * non-null.
     */
    private JsonObject reply(String postId, String userId, String thread, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("sourceType", 1);
        c.addProperty("sourceId", postId);
        c.addProperty("content", content);
        if (thread != null) c.addProperty("parentReplayId", thread);
        synchronized (server.store) {
            return server.store.insert("replies", c);
        }
    }

    private JsonObject replyBy(String userId, String content) {
        synchronized (server.store) {
            // Returns my first stored comment with exactly this content, or null when there is
            // none.
            return Store.first(server.store.t("replies"), c -> userId.equals(Store.str(c, "userId")) && content.equals(Store.str(c, "content")));
        }
    }

    private int likes(String userId, String sourceId) {
        synchronized (server.store) {
            // Counts the like rows from this user for this source; it gives 0 or 1 whenever likes
            // toggle as intended.
            return Store.where(server.store.t("likes"), l -> userId.equals(Store.str(l, "userId")) && sourceId.equals(Store.str(l, "sourceId"))).size();
        }
    }

    /** Opens the listing that shows text on a listings tab; the details screen once it shows the text. */
    private static View openListing(MainActivity main, int tab, String text, Class<? extends android.app.Activity> screen) throws Exception {
        // Clicks the row's llItem, builds the details screen from the started intent, and waits
        // for the same text there.
        RecyclerView list = tab(main, tab).getView().findViewById(R.id.rvMain);
        View item = LoginTest.waitFor(() -> row(list, text));
        item.findViewById(R.id.llItem).performClick();
        View details = Robolectric.buildActivity(screen, LoginTest.started(main, screen)).setup().get().getWindow().getDecorView();
        LoginTest.waitFor(() -> shows(details, text) ? true : null);
        return details;
    }
    /** Picks a pet kind in the community tab's filter pop-up. */
    static void choosePet(MainActivity main, int button) {
        // The filter is a PopupWindow, so its radio button is found through Robolectric's latest
        // popup window and checked directly.
        main.findViewById(R.id.llPetChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.RadioButton) pop.getContentView().findViewById(button)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean follows(String userId, String targetUserId) {
        synchronized (server.store) {
            return Store.first(server.store.t("follows"), f -> userId.equals(Store.str(f, "userId")) && targetUserId.equals(Store.str(f, "targetUserId"))) != null;
        }
    }

    /** The list row (a child of a RecyclerView) under root that shows text, or null. */
    static View row(View root, String text) {
        // Lays out the tree first so a RecyclerView creates its rows, then climbs from the
        // matching text view to the child whose parent is the RecyclerView.
        shows(root, text);
        TextView t = findText(root, text);
        for (View v = t; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) return v;
        }
        return null;
    }

    /** Points the app's API requests at a port nothing listens on (a network error) or, with true, back at the server. */
    static void apiReachable(boolean reachable) throws Exception {
        // Port 1 on loopback makes each API request fail at once, while passing true restores
        // Constant.CJJ_NET_URL.
        java.lang.reflect.Field base = com.cjj.commonlibrary.AppRetrofitServiceManager.class.getDeclaredField("baseUrl");
        base.setAccessible(true);
        base.set(null, reachable ? com.cjj.resourcelibrary.Constant.CJJ_NET_URL : "http://127.0.0.1:1/pethouse-api/");
    }

    /** What pulling the list up past its end does: the layout's load-more listener runs. */
    static void pullUp(SmartRefreshLayout layout) throws Exception {
        // The listener field is private in SmartRefreshLayout, so it is read by reflection and
        // invoked with the layout itself.
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) f.get(layout)).onLoadMore(layout);
    }

    /**
     * Every seeded post gets status 2 and petType 1, so the feeds and filters treat it as
     * published and the same kind.
     */
    private JsonObject post(String table, String userId, String content) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("status", 2);
        p.addProperty("petType", 1);
        p.addProperty("content", content);
        synchronized (server.store) {
            return server.store.insert(table, p);
        }
    }

    /** The community tab's child page at index (0 follow, 1 posts, 2 featured, 3 Q&A, 4-6 listings), shown. */
    static Fragment tab(MainActivity main, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        TabPager pager = main.findViewById(R.id.tabPager);
        // The community tab is item 0 of the main pager, and its inner ViewPager holds the child
        // pages that index selects.
        AreaFragment area = (AreaFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ViewPager pages = area.getView().findViewById(R.id.viewPager);
        pages.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index);
    }

    /** Whether a text view under root shows text (a part of it). */
    static boolean shows(View root, String text) {
        // Measures at an exact width of 1080 and a height of at most 4000, so only content that
        // fits in that height gets laid out and searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return findText(root, text) != null;
    }

    static TextView findText(View v, String text) {
        // Depth-first; returns the first text view that is shown, meaning it and all its ancestors
        // are visible, and whose text contains the substring.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
