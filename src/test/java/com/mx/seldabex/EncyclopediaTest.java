/*
 * Tests the encyclopedia tab of MainActivity against StubServer: the category chips that fold and
 * filter, paging of the article list, the error view with retry, and an article opening in
 * WebActivity. listAsked removes the fixed size field from the recorded list bodies, so assertions
 * compare only page and category. encyclopedia taps the bottom bar, then climbs from the chip
 * container to the view that holds recycleView. Further cases cover a page that arrives late, a
 * failed category answer, and leaving the screen before the categories come.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mx.seldabex.mainframe.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The health encyclopedia tab: category chips, the article list by category, the article. */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {
    static final String HOST = "api.example";
    static final String CATEGORIES = "/api/health/encyclopedia/new_category";
    static final String LIST = "/api/health/encyclopedia/new_list";
    /**
     * The text colour of the selected chip, compared through getCurrentTextColor.
     */
    static final int HIGHLIGHT = Color.rgb(0x35, 0xcd, 0xb6);

    @Before
    public void server() {
        StubServer.start();
        StubServer.clear();
    }

    /** The list requests' bodies without their "size", oldest first. */
    static List<String> listAsked() {
        List<String> asked = new ArrayList<>();
        // Removes the literal size text only; a body with another size or another key order keeps
        // it and will not match the expected strings.
        for (Map<String, Object> r : StubServer.requests(HOST, LIST)) asked.add(((String) r.get("body")).replace(",\"size\":\"10\"", ""));
        return asked;
    }

    /** The encyclopedia tab, opened from the bottom bar once the home feed has loaded. */
    static View encyclopedia(MainActivity main) {
        Ui.tap(Ui.viewWithText(main.findViewById(R.id.nav_view), "养生百科"));
        View page = main.findViewById(R.id.links);
        while (page.findViewById(R.id.recycleView) == null) page = (View) page.getParent();
        return page;
    }

    @Test
    public void chipsFilterTheArticlesPageByPageAndAnArticleOpens() throws Exception {
        MainActivity main = NewsTest.home();
        View page = encyclopedia(main);
        ViewGroup links = page.findViewById(R.id.links);
        AbsListView rows = NewsTest.rows(page);
        // 11 rows: the first page of ten articles plus the loading row at index 10.
        Ui.await(() -> rows.getCount() == 11);
        rows.setSelection(10);
        // The loading row, bound again before page 2 comes (as each image arrives), asks for it once.
        rows.getAdapter().getView(10, null, rows);
        // Binding the loading row a second time must not ask for page 2 again.
        rows.getAdapter().getView(10, null, rows);
        // 19 rows means both pages plus the end row, and the chips have arrived by then.
        Ui.await(() -> rows.getCount() == 19 && Ui.viewWithText(links, "急救常识") != null);
        assertEquals(HIGHLIGHT, ((TextView) Ui.viewWithText(links, "全部")).getCurrentTextColor());
        // Exactly two list requests were made despite the two bindings: pages 1 and 2 with an
        // empty category_name for all articles.
        assertEquals(List.of("{\"page\":1,\"category_name\":\"\"}", "{\"page\":2,\"category_name\":\"\"}"), listAsked());
        assertTrue(NewsTest.overHttps(HOST, LIST));

        View firstAid = Ui.viewWithText(links, "急救常识"); // the last chip, on a folded line
        assertFalse(firstAid.isShown());
        // Tapping more unfolds every chip and hides the more button itself.
        Ui.tap(page.findViewById(R.id.more));
        assertTrue(firstAid.isShown() && !page.findViewById(R.id.more).isShown());
        Ui.tap(firstAid);
        assertFalse(firstAid.isShown()); // the chips fold again
        assertEquals(HIGHLIGHT, ((TextView) firstAid).getCurrentTextColor());
        // Two rows: the category's single article and the end row.
        Ui.await(() -> rows.getCount() == 2);
        // The third list request starts again at page 1, now with the chosen category.
        assertEquals("{\"page\":1,\"category_name\":\"急救常识\"}", listAsked().get(2));

        // Other activities may have started before the article, so the loop skips intents until it
        // reaches the one for WebActivity.
        NewsTest.row(page, 0, "烫伤后第一时间做什么").findViewById(R.id.item).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        while (!WebActivity.class.getName().equals(article.getComponent().getClassName())) article = shadowOf(main).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, article).setup().get();
        assertEquals("养生百科", ((TextView) web.findViewById(R.id.txt_title_center)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webGuide)).getLastLoadData().data.contains("用流动的凉水冲洗"));
    }

    @Test
    public void aPageThatComesAfterAShortListShowsItsRows() throws Exception {
        View page = encyclopedia(NewsTest.home());
        AbsListView rows = NewsTest.rows(page);
        Ui.await(() -> rows.getCount() == 11 && Ui.viewWithText(page.findViewById(R.id.links), "急救常识") != null);
        // The reply to the next list request is held back 1500 ms, so page 2 arrives after the
        // category switch.
        StubServer.delayNext(HOST, LIST, 1500);
        rows.setSelection(10); // page 2 of all articles is asked for, and comes late
        Ui.await(() -> StubServer.requests(HOST, LIST).size() == 2);
        Ui.tap(page.findViewById(R.id.more));
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.links), "急救常识"));
        // The short category shows two children: its one article and the end row with its progress
        // bar gone.
        Ui.await(() -> rows.getChildCount() == 2 && rows.getChildAt(1).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        Ui.await(() -> rows.getCount() == 10); // the late page lands after the end row
        // The late page's articles still become visible.
        assertTrue(Ui.viewWithText(rows, "孩子发烧，什么时候该去医院").isShown());
    }

    @Test
    public void leavingBeforeTheCategoriesComeIsNoCrash() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The category reply is delayed 500 ms so that it arrives after the activity has been
        // destroyed.
        StubServer.delayNext(HOST, CATEGORIES, 500);
        View page = encyclopedia(controller.get());
        Ui.await(() -> NewsTest.rows(page).getCount() == 11);
        controller.pause().stop().destroy();
        // Waits until the recorded request has a status, that is, until the reply has gone out.
        Ui.await(() -> StubServer.requests(HOST, CATEGORIES).get(0).containsKey("status"));
        // Drains the looper with real pauses so the late reply reaches the destroyed page before
        // the check.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No chips were added to link after the activity was destroyed.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.link)).getChildCount());
    }

    @Test
    public void withoutCategoriesAllArticlesStillShow() throws Exception {
        // With the categories failing, the list alone must fill the page.
        StubServer.failNext(HOST, CATEGORIES, 500);
        View page = encyclopedia(NewsTest.home());
        Ui.await(() -> NewsTest.rows(page).getCount() == 11 && !StubServer.requests(HOST, CATEGORIES).isEmpty());
        for (int i = 0; i < 10; i++) { // the failed answer reaches the page a moment later
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.link)).getChildCount());
        // links keeps a single child, because no chips were added.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.links)).getChildCount());
    }

    @Test
    public void aFailedListShowsTheErrorViewAndRetryLoadsAgain() throws Exception {
        // The first list request gets no proper answer, so the page shows its error view, and
        // pullLayout is hidden while it is shown.
        StubServer.dropNext(HOST, LIST);
        View page = encyclopedia(NewsTest.home());
        Ui.await(() -> page.findViewById(R.id.error).isShown());
        assertFalse(page.findViewById(R.id.pullLayout).isShown());
        Ui.tap(page.findViewById(R.id.retry));
        Ui.await(() -> !page.findViewById(R.id.error).isShown() && NewsTest.rows(page).getCount() == 11);
    }
}
