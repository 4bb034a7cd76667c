/*
 * Checks the screens fed by bundled assets: first-aid sections and chronic-disease topics, each
 * reached from a home tile, with articles shown in WebActivity as loaded HTML data. openedFromHome
 * skips any other intent MainActivity starts until it finds the wanted screen's. tapItem scrolls
 * the list inside a container and taps an item by its text, returning what that tap started.
 * article builds WebActivity from an Intent, checks its title and returns the HTML it loaded. A
 * topic path with no list file must fail during setup.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.seldabex.mainframe.ChronicActivity;
import com.mx.seldabex.mainframe.ChronicDetailActivity;
import com.mx.seldabex.mainframe.FirstaidActivity;
import com.mx.seldabex.mainframe.WebActivity;

import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The offline guides from the assets: first aid, and chronic diseases with their topics. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {
    @Before
    public void server() { // before any HTTPS call: the JVM's trust store is the certificate the server makes
        StubServer.start();
    }


    /** The screen that tapping a home tile opens (the first-run questionnaire comes first). */
    static Intent openedFromHome(int tile, Class<? extends Activity> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main.findViewById(tile));
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (!screen.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();
        return opened;
    }

    /** Scrolls the screen's list to the row at position and taps the item with this text. */
    static Intent tapItem(Activity screen, int list, int position, String text) throws InterruptedException {
        // The scrolling list is the first child of the container with the given id.
        AbsListView rows = (AbsListView) ((ViewGroup) screen.findViewById(list)).getChildAt(0);
        rows.setSelection(position);
        Ui.await(() -> Ui.viewWithText(rows, text) != null);
        Ui.tap(Ui.viewWithText(rows, text));
        return shadowOf(screen).getNextStartedActivity();
    }

    static String article(Intent opened, String title) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.txt_title_center)).getText().toString());
        return shadowOf((WebView) web.findViewById(R.id.webGuide)).getLastLoadData().data;
    }

    @Test
    public void firstAidSectionsShowIconsThenAGridAndAnItemOpensItsArticle() throws Exception {
        FirstaidActivity firstaid = Robolectric.buildActivity(FirstaidActivity.class, openedFromHome(R.id.firstaid, FirstaidActivity.class)).setup().get();
        View section = Ui.viewWithText(firstaid.findViewById(R.id.list), "心肺复苏");
        while (section.findViewById(R.id.image) == null) section = (View) section.getParent();
        ImageView icon = section.findViewById(R.id.image);
        // Comparing constant states checks that the icon is drawn from the same drawable resource.
        assertEquals(firstaid.getDrawable(R.drawable.firstaid_1).getConstantState(), icon.getDrawable().getConstantState());

        Intent opened = tapItem(firstaid, R.id.list, 6, "鼻出血"); // the seventh section, in the grid form
        View item = Ui.viewWithText(firstaid.findViewById(R.id.list), "鼻出血");
        while (!(item instanceof AbsListView)) item = (View) item.getParent();
        assertTrue(item instanceof GridView);
        String html = article(opened, "鼻出血");
        // The article holds its own text and also the disclaimer.
        assertTrue(html.contains("捏住两侧鼻翼") && html.contains("内容仅做参考，不能作为诊断及医疗的依据!"));
    }

    @Test
    public void aChronicTopicListsItsArticlesAndOneOpens() throws Exception {
        ChronicActivity chronic = Robolectric.buildActivity(ChronicActivity.class, openedFromHome(R.id.chronic, ChronicActivity.class)).setup().get();
        Intent topic = tapItem(chronic, R.id.list, 2, "日常保健");
        // The path extra names the topic's asset files, here 3_2 for the third entry.
        assertEquals("3_2", topic.getStringExtra("path"));

        ChronicDetailActivity detail = Robolectric.buildActivity(ChronicDetailActivity.class, topic).setup().get();
        assertEquals("日常保健", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        String html = article(tapItem(detail, R.id.contents, 1, "随身备药"), "随身备药");
        assertTrue(html.contains("硝酸甘油") && html.contains("内容仅做参考"));
        // The return icon finishes the detail screen.
        Ui.tap(detail.findViewById(R.id.return_icon));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aTopicWithoutItsListFileFailsToOpen() {
        // Path 9_9 has no list file in the assets.
        Intent topic = new Intent().putExtra("title", "无此专题").putExtra("path", "9_9");
        Throwable failure = assertThrows(Throwable.class, () -> Robolectric.buildActivity(ChronicDetailActivity.class, topic).setup());
        while (!(failure instanceof FileNotFoundException) && failure.getCause() != null) failure = failure.getCause();
        assertTrue(failure.toString(), failure instanceof FileNotFoundException);
    }
}
