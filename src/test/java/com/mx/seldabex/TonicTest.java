/*
 * Covers the tonic recipe screens against the stub server: the paged recipe lists behind each
 * catalog's tags, the popup listing all tags and a recipe's detail. List requests are read back
 * through listsAsked as mid/sid/page strings, so tests can check which pages were asked. Loading
 * more is driven by a real touch drag from dragToEnd. settle lets late requests arrive before a
 * test checks that none came.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.mx.seldabex.tonic.TonicDetailActivity;
import com.mx.seldabex.tonic.TonicMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The tonic recipes: catalogs, their tags' paged lists, the all-tags popup and a recipe's detail. */
@RunWith(RobolectricTestRunner.class)
public class TonicTest {
    /**
     * Lists and details come from different hosts, and recorded requests are looked up by host and
     * path.
     */
    static final String LIST_HOST = "tonic-api.example";
    static final String LIST = "/api/health/tonic/tonic_list";
    static final String DETAIL_HOST = "test-api.example";
    static final String DETAIL = "/api/health/tonic/tonic_detail";

    @Before
    public void server() {
        StubServer.start();
        StubServer.clear();
        // A finger on the screen puts the window in touch mode, where a list keeps no selection.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The bodies of the list requests, as "mid/sid/page". */
    static List<String> listsAsked() {
        List<String> asked = new ArrayList<>();
        for (Map<String, Object> r : StubServer.requests(LIST_HOST, LIST)) {
            // Pulls mid, sid and page out of the body, which must appear in that order as plain
            // numbers. For example …"mid":1,"sid":2,"page":1… becomes 1/2/1. A body that does not
            // match is kept whole.
            asked.add(((String) r.get("body")).replaceAll(".*\"mid\":(\\d+),\"sid\":(\\d+),\"page\":(\\d+).*", "$1/$2/$3"));
        }
        return asked;
    }

    /** The list of the page that shows this recipe, once it shows. */
    static ListView listShowing(TonicMainActivity tonic, String title) throws InterruptedException {
        View pager = tonic.findViewById(R.id.view_pager);
        // The pager may lay out a recipe on a neighbouring page, so the title must also be shown,
        // not just present.
        Ui.await(() -> Ui.viewWithText(pager, title) != null && Ui.viewWithText(pager, title).isShown());
        View v = Ui.viewWithText(pager, title);
        while (!(v instanceof ListView)) v = (View) v.getParent();
        return (ListView) v;
    }

    /** A finger drags the list up past its end, holds and lifts. */
    static void dragToEnd(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Starts 5 px above the bottom. Twenty moves of 200 px every 50 ms reach 4000 px up at
        // 1000 ms. The finger then rests there until 1500 ms and lifts at 1600 ms.
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y - 4000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, y - 4000, 0));
    }

    /** Idles the main looper for a while, so that a request or answer that would still come has come. */
    static void settle() throws InterruptedException {
        // Wall-clock time, so the wait lasts 300 ms however the looper is advanced.
        long until = System.currentTimeMillis() + 300;
        Ui.await(() -> System.currentTimeMillis() > until);
    }

    static TonicMainActivity tonicFromHome() throws InterruptedException {
        MainActivity main = NewsTest.home();
        Ui.tap(main.findViewById(R.id.selfhelp));
        // Other started intents, such as the questionnaire, are skipped until the tonic screen's.
        Intent opened = shadowOf(main).getNextStartedActivity(); // the first-run questionnaire came first
        while (!TonicMainActivity.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TonicMainActivity.class, opened).setup().get();
    }

    @Test
    public void switchCatalogPickATagLoadMoreAndOpenARecipe() throws Exception {
        TonicMainActivity tonic = tonicFromHome();
        ListView list = listShowing(tonic, "黄芪炖鸡");
        // The footer counts as an adapter item, so 11 items hold 10 recipes.
        assertEquals(10, list.getAdapter().getCount() - 1); // 10 recipes and the footer
        TextView third = (TextView) list.getChildAt(2).findViewById(R.id.idx);
        assertEquals("3", third.getText().toString());
        // Rank 3 uses the highlight colour, while rank 10 below uses the normal one.
        assertEquals(tonic.getColor(R.color.tonic_lv_idx_highlight), third.getCurrentTextColor());
        dragToEnd(list);
        // 13 items are 12 recipes and the footer, so page 2 brought 2.
        Ui.await(() -> list.getAdapter().getCount() == 13);
        assertEquals(tonic.getColor(R.color.tonic_lv_idx_normal), ((TextView) Ui.viewWithText(list, "10")).getCurrentTextColor());
        // Page 2 of catalog 1, tag 1.
        assertTrue(listsAsked().contains("1/1/2"));

        Ui.tap(tonic.findViewById(R.id.nav_soup));
        View tabs = tonic.findViewById(R.id.tabs);
        assertTrue(Ui.viewWithText(tabs, "强骨").isShown());
        // The soup catalog has its own tags: 强骨 appears and 补气 from the first catalog is gone.
        assertNull(Ui.viewWithText(tabs, "补气"));
        listShowing(tonic, "冬瓜海带汤");

        Ui.tap(tonic.findViewById(R.id.nav_more_tags));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Ui.await(() -> Ui.viewWithText(popup.getContentView(), "强骨") != null);
        Ui.tap(Ui.viewWithText(popup.getContentView(), "强骨"));
        // Picking a tag in the popup closes it and unchecks its toggle.
        assertFalse(popup.isShowing());
        assertFalse(((ToggleButton) tonic.findViewById(R.id.nav_more_tags)).isChecked());
        // The pager moves to that tag's page, index 3.
        assertEquals(3, ((ViewPager) tonic.findViewById(R.id.view_pager)).getCurrentItem());
        Ui.tap(Ui.viewWithText(listShowing(tonic, "黄豆猪骨汤"), "黄豆猪骨汤"));

        Intent opened = shadowOf(tonic).getNextStartedActivity();
        assertEquals(TonicDetailActivity.class.getName(), opened.getComponent().getClassName());
        TonicDetailActivity detail = Robolectric.buildActivity(TonicDetailActivity.class, opened).setup().get();
        assertEquals("黄豆猪骨汤", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The title comes from the intent at once; the effect text only after the detail answer.
        Ui.await(() -> ((TextView) detail.findViewById(R.id.gongxiao)).getText().length() > 0);
        assertEquals("补钙强骨", ((TextView) detail.findViewById(R.id.gongxiao)).getText().toString());
        assertEquals("猪骨500克、黄豆50克", ((TextView) detail.findViewById(R.id.shicai)).getText().toString());
        ListView steps = detail.findViewById(R.id.steps);
        assertEquals(3, steps.getAdapter().getCount());
        // Item 1 is the second of the three steps.
        assertEquals("同煲1.5小时", steps.getAdapter().getItem(1));
        Ui.tap(detail.findViewById(R.id.return_icon));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aListErrorIsAskedForOnceMoreAndShownOnce() throws Exception {
        // Only the first list request gets the error answer.
        StubServer.answerNext(LIST_HOST, LIST, "{\"error_code\":1,\"error_message\":\"busy\"}");
        TonicMainActivity tonic = Robolectric.buildActivity(TonicMainActivity.class).setup().get();
        ListView list = listShowing(tonic, "黄芪炖鸡");
        Ui.await(() -> listsAsked().size() >= 5);
        settle();
        // the four pages within the pager's reach asked for their first page, one of them again
        assertEquals(List.of("1/1/1", "1/2/1", "1/3/1", "1/4/1"), listsAsked().stream().distinct().sorted().toList());
        // Five requests: four first pages plus the one asked again after the error.
        assertEquals(5, listsAsked().size());
        // 10 recipes and the footer, with no rows added twice by the repeated request.
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void theListStopsAskingAfterAnEmptyPage() throws Exception {
        TonicMainActivity tonic = Robolectric.buildActivity(TonicMainActivity.class).setup().get();
        ListView list = listShowing(tonic, "黄芪炖鸡");
        // The load footer; GONE after a load means no request is in flight.
        View footer = list.findViewById(R.id.load_layout);
        dragToEnd(list);
        Ui.await(() -> list.getAdapter().getCount() == 13 && footer.getVisibility() == View.GONE);
        dragToEnd(list);
        // Page 3 is asked and, as the test's name says, comes back empty.
        Ui.await(() -> listsAsked().contains("1/1/3") && footer.getVisibility() == View.GONE);
        // A drag after the empty page must ask for nothing more.
        dragToEnd(list);
        settle();
        assertEquals(List.of("1/1/1", "1/1/2", "1/1/3"), listsAsked().stream().filter(a -> a.startsWith("1/1/")).toList());
        // Still 12 recipes and the footer.
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void aDetailErrorShowsNothingOfItsAnswer() throws Exception {
        // The error answer still carries data, which must not be shown.
        StubServer.answerNext(DETAIL_HOST, DETAIL, "{\"error_code\":1,\"data\":{\"effect\":\"旧功效\",\"shicai\":\"旧食材\",\"zuofa\":[\"旧做法\"]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TonicDetailActivity.class)
                .putExtra("mid", 3).putExtra("sid", 4).putExtra("aid", 1).putExtra("title", "黄豆猪骨汤");
        TonicDetailActivity detail = Robolectric.buildActivity(TonicDetailActivity.class, intent).setup().get();
        // Exactly one detail request is made.
        Ui.await(() -> StubServer.requests(DETAIL_HOST, DETAIL).size() == 1);
        settle();
        assertEquals("黄豆猪骨汤", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.gongxiao)).getText().toString());
        // No adapter was set, so no steps from the error answer appear.
        assertNull(((ListView) detail.findViewById(R.id.steps)).getAdapter());
    }
}
