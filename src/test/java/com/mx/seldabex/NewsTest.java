/*
 * Exercises the health news lists on the home screen and in MoreActivity against StubServer, which
 * records every list request so pagesAsked() can read back the page numbers asked for, in order.
 * Each list is the first child AbsListView of R.id.recycleView. Paging is driven by scrolling to
 * the trailing loading row and binding it. Tests wait with Ui.await until counts, texts or
 * visibilities change. Answers queued with answerNext or dropNext replace the stub's next
 * response, producing short pages, error codes and unreachable hosts, while the stub's default
 * data fills ten news per page until its last page of three.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.seldabex.mainframe.MoreActivity;
import com.mx.seldabex.mainframe.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The health news: the home feed with its pages, pull-to-refresh and errors, More news, the article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * The home feed and More news use the same path on two different hosts, so page checks must
     * name the host.
     */
    static final String FEED = "api.newsfeed.example";
    static final String MORE = "api.example";
    static final String LIST = "/api/health/news/list";

    @Before
    public void server() {
        StubServer.start();
        StubServer.clear();
    }

    static List<Integer> pagesAsked(String host) {
        List<Integer> pages = new ArrayList<>();
        for (Map<String, Object> r : StubServer.requests(host, LIST)) {
            // The regex keeps the digits after "page": in each recorded JSON body, giving one
            // entry per request in recording order.
            pages.add(Integer.valueOf(((String) r.get("body")).replaceAll(".*\"page\":(\\d+).*", "$1")));
        }
        return pages;
    }

    static AbsListView rows(View screen) {
        // The list is the first child of the R.id.recycleView container, not the container itself.
        return (AbsListView) ((ViewGroup) screen.findViewById(R.id.recycleView)).getChildAt(0);
    }

    /** The news row at this position, scrolled into view. */
    static View row(View screen, int position, String title) throws InterruptedException {
        AbsListView rows = rows(screen);
        // setSelection scrolls the position into view. Its row is bound later, which is why the
        // title is awaited before it is looked up.
        rows.setSelection(position);
        Ui.await(() -> Ui.viewWithText(rows, title) != null);
        View row = Ui.viewWithText(rows, title);
        while (row.findViewById(R.id.item) == null) row = (View) row.getParent();
        return row;
    }

    static MainActivity home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page has arrived once the progress bar is no longer shown.
        Ui.await(() -> !main.findViewById(R.id.progressBar).isShown());
        return main;
    }

    @Test
    public void homeFeedLoadsPageByPageUntilTheDataEnds() throws Exception {
        MainActivity main = home();
        AbsListView rows = rows(main.getWindow().getDecorView());
        assertEquals(11, rows.getAdapter().getCount()); // 10 news and the loading row
        assertTrue(Ui.viewWithText(rows, "秋冬流感高发，专家提醒老人和儿童尽早接种疫苗").isShown());
        // Page 2 adds 10 news (10 + 10 + 1 loading row = 21). Page 3 adds only 3 (21 + 3 = 24),
        // and fewer than ten ends the list.
        for (int expected : new int[] {21, 24}) {
            rows.setSelection(rows.getAdapter().getCount() - 1);
            // The loading row, bound again before the page comes (as each image arrives), asks for it once.
            rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
            Ui.await(() -> rows.getAdapter().getCount() == expected);
        }
        rows.setSelection(23); // page 3 held the last 3 news: the loading row at the end goes blank
        Ui.await(() -> rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Each page was asked for exactly once, even though the loading row was bound more than
        // once.
        assertEquals(List.of(1, 2, 3), pagesAsked(FEED));
        assertTrue(overHttps(FEED, LIST));
    }

    /** Every request to host+path so far went over https. */
    static boolean overHttps(String host, String path) {
        // True for no requests at all as well, so callers first check that pages were asked.
        return StubServer.requests(host, path).stream().allMatch(r -> "https".equals(r.get("scheme")));
    }

    /** The list shows its one news and an end row, and asks for no page again. */
    static void endsAfterOne(View screen, String host) throws InterruptedException {
        AbsListView rows = rows(screen);
        // One news plus the end row.
        Ui.await(() -> rows.getCount() == 2);
        rows.setSelection(1);
        Ui.await(() -> rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // About 400 ms of idling and sleeping, long enough for a stray request for page 2 to show
        // up before the assertion below.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of(1), pagesAsked(host));
    }

    @Test
    public void aFirstPageOfFewerThanTenNewsEndsTheList() throws Exception {
        // A single news item on page 1, fewer than the ten of a full page.
        String one = "{\"error_code\":0,\"data\":[{\"title\":\"只此一条\",\"url_qcos\":\"http://img.example/news/1.png\","
                + "\"content\":\"<p>内容</p>\",\"pub_time\":\"2026-11-20 08:30:00\",\"source\":\"健康时报\"}]}";
        StubServer.answerNext(FEED, LIST, one);
        endsAfterOne(home().getWindow().getDecorView(), FEED);
        StubServer.answerNext(MORE, LIST, one);
        endsAfterOne(Robolectric.buildActivity(MoreActivity.class).setup().get().getWindow().getDecorView(), MORE);
    }

    @Test
    public void moreNewsAsksForEachPageOnce() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Ui.await(() -> !more.findViewById(R.id.progressBar).isShown());
        AbsListView rows = rows(more.getWindow().getDecorView());
        // Position 10 is the loading row after the first ten news. Page 2 brings the count to 10 +
        // 10 + 1 = 21.
        rows.setSelection(10);
        // The loading row, bound again before the page comes (as each image arrives), asks for it once.
        rows.getAdapter().getView(10, null, rows);
        Ui.await(() -> rows.getAdapter().getCount() == 21);
        assertEquals(List.of(1, 2), pagesAsked(MORE));
    }

    @Test
    public void aBrokenImageShowsThePlaceholder() throws Exception {
        MainActivity main = home();
        ImageView image = row(main.getWindow().getDecorView(), 3, "儿童近视防控：户外活动比补充营养更关键").findViewById(R.id.image);
        // Drawables are compared by ConstantState, because each getDrawable call returns a new
        // instance of the same resource.
        Drawable.ConstantState placeholder = main.getDrawable(R.drawable.heads2).getConstantState();
        Ui.await(() -> image.getDrawable() != null && placeholder.equals(image.getDrawable().getConstantState()));
    }

    @Test
    public void pullingDownReloadsTheFirstPage() throws Exception {
        MainActivity main = home();
        View pull = main.findViewById(R.id.pullLayout);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // A synthetic drag from y 10 down to y 400, then a release, enough to trigger the
        // pull-to-refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 400, 0));
        Ui.await(() -> pagesAsked(FEED).size() == 2);
        // The refresh asks for page 1 again instead of moving on to page 2.
        assertEquals(List.of(1, 1), pagesAsked(FEED));
    }

    @Test
    public void anErrorCodeShowsTheErrorViewAndRetryLoadsAgain() throws Exception {
        // Only the first load gets the error code. The retry gets the stub's normal page, which
        // restores 10 news and the loading row.
        StubServer.answerNext(FEED, LIST, "{\"error_code\":1,\"error_message\":\"busy\"}");
        MainActivity main = home();
        assertTrue(main.findViewById(R.id.error).isShown());
        Ui.tap(main.findViewById(R.id.retry));
        Ui.await(() -> !main.findViewById(R.id.error).isShown() && rows(main.getWindow().getDecorView()).getCount() == 11);
    }

    @Test
    public void anUnreachableHostShowsTheErrorView() throws Exception {
        // The first request fails at the network level. The retry must reach the host again, so
        // two list requests are recorded.
        StubServer.dropNext(MORE, LIST);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Ui.await(() -> more.findViewById(R.id.error).isShown());
        Ui.tap(more.findViewById(R.id.retry));
        Ui.await(() -> !more.findViewById(R.id.error).isShown() && pagesAsked(MORE).size() == 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: decoding the cached images reads real files
    public void moreNewsAfterTheHomeImagesOpensAnArticleWhoseBackArrowReturns() throws Exception {
        MainActivity main = home();
        ImageView image = row(main.getWindow().getDecorView(), 0, "秋冬流感高发，专家提醒老人和儿童尽早接种疫苗").findViewById(R.id.image);
        Drawable placeholder = main.getDrawable(R.drawable.heads2);
        // Waits until the downloaded image has replaced the placeholder, so MoreActivity opens
        // after the home images are cached.
        Ui.await(() -> image.getDrawable() != null && !placeholder.getConstantState().equals(image.getDrawable().getConstantState()));
        Ui.tap(main.findViewById(R.id.more));
        Intent opened = shadowOf(main).getNextStartedActivity(); // the first-run questionnaire came first
        while (!MoreActivity.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, opened).setup().get();
        Ui.await(() -> !more.findViewById(R.id.progressBar).isShown());
        assertTrue(rows(more.getWindow().getDecorView()).isShown());
        // MoreActivity loads only its first page on opening.
        assertEquals(List.of(1), pagesAsked(MORE));
        assertTrue(overHttps(MORE, LIST));
        row(more.getWindow().getDecorView(), 0, "秋冬流感高发，专家提醒老人和儿童尽早接种疫苗").findViewById(R.id.item).performClick();
        Intent article = shadowOf(more).getNextStartedActivity();
        // The article screen is told which layout to use through the "layout" extra.
        assertEquals(R.layout.activity_web2, article.getIntExtra("layout", 0));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, article).setup().get();
        assertEquals("健康新闻", ((TextView) web.findViewById(R.id.txt_title_center)).getText().toString());
        // The article is loaded as HTML data, so the title and the source are checked inside that
        // markup.
        String html = shadowOf((android.webkit.WebView) web.findViewById(R.id.webGuide)).getLastLoadData().data;
        assertTrue(html.contains("秋冬流感高发") && html.contains("健康时报"));
        Ui.tap(web.findViewById(R.id.return_icon));
        // The back arrow finishes the article screen.
        assertTrue(web.isFinishing());
    }
}
