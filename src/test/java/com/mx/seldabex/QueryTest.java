/*
 * Drives the disease lookup screen and the symptom self-check screen against the stub server,
 * entering each from a tile on MainActivity's home. Each test chains the helpers the same way:
 * openFromHome builds the page and waits out its first load, choose expands a group and picks a
 * child, and diseases reads the rows back. listsDiseases then also checks the body of the last
 * list request and the highlight colours. Scripted failures must be queued just before the request
 * they target. Some tests queue them before the page opens, which hits the categories request.
 * Others queue them after, which hits the next list request.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.seldabex.common.Utils;
import com.mx.seldabex.mainframe.LoginActivity;
import com.mx.seldabex.mainframe.QueryPage;
import com.mx.seldabex.mainframe.SelQueryPage;
import com.mx.seldabex.mainframe.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Disease lookup by department or body part (QueryPage) and the symptom self-check (SelQueryPage). */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    /**
     * Recorded requests are looked up by host and path, so these must match what the pages call;
     * the list path serves both screens.
     */
    static final String API = "api.example";
    static final String CATEGORIES = "/api/health/disease/categories";
    static final String SYMPTOMS = "/api/health/symptom/categories";
    static final String LIST = "/api/health/disease/list";
    /**
     * The text colour of the chosen child; listsDiseases compares it with Color.BLACK on an
     * unchosen sibling.
     */
    static final int SELECTED = Color.rgb(0x35, 0xcd, 0xb6);

    @Before
    public void server() {
        // Runs before any screen is built, so what a test queues with answerNext or dropNext is
        // met by that test's own requests.
        StubServer.start();
        StubServer.clear();
    }

    /** The screen a home tile opens, once its categories have loaded (or failed). */
    static <T extends Activity> T openFromHome(int tile, Class<T> screen) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main.findViewById(tile));
        // Each call takes the next started intent in order, so the loop skips earlier ones; if the
        // wanted screen was never started, opened turns null and the loop fails on getComponent.
        Intent opened = shadowOf(main).getNextStartedActivity(); // the first-run questionnaire came first
        while (!screen.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();
        // Building from the started intent gives the page the extras the tile put in.
        T page = Robolectric.buildActivity(screen, opened).setup().get();
        // The bar hides whether the categories loaded or failed, which lets the error tests use
        // this helper too.
        Ui.await(() -> !page.findViewById(R.id.progressBar).isShown());
        return page;
    }

    /** Taps a group of a category tree open, then one of its children. */
    static void choose(Activity page, int tree, String group, String child) throws InterruptedException {
        // The tree is looked up again on every step, since the child views only exist after the
        // group has been tapped open.
        Ui.tap(Ui.viewWithText(page.findViewById(tree), group));
        Ui.await(() -> Ui.viewWithText(page.findViewById(tree), child) != null);
        Ui.tap(Ui.viewWithText(page.findViewById(tree), child));
    }

    /** The disease names the list shows. */
    static List<String> diseases(Activity page, int list) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = page.findViewById(list);
        // Rows are read in child order, so the lists tests compare against are order-sensitive.
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        return names;
    }

    static int colour(Activity page, int tree, String child) {
        // Fails with a NullPointerException if no view in the tree shows that text.
        return ((TextView) Ui.viewWithText(page.findViewById(tree), child)).getCurrentTextColor();
    }

    /** Choosing a child sends this request, lists these diseases and highlights that child alone. */
    static void listsDiseases(Activity page, int tree, int list, String group, String child, String sibling, String request,
                              String... names) throws InterruptedException {
        choose(page, tree, group, child);
        // Waits for the exact names in order, so a list still showing an earlier choice keeps the
        // wait going.
        Ui.await(() -> diseases(page, list).equals(List.of(names)));
        List<Map<String, Object>> asked = StubServer.requests(API, LIST);
        // Only the latest list request is checked. Its body must contain the fragment verbatim,
        // keys in that order and quoted, such as "type":"0","department_en":"cardiology".
        assertTrue(((String) asked.get(asked.size() - 1).get("body")).contains(request));
        assertEquals(SELECTED, colour(page, tree, child));
        // The sibling shares the group with the chosen child, so this shows the highlight moved
        // rather than being added.
        assertEquals(Color.BLACK, colour(page, tree, sibling));
    }

    /** The error view shows; its retry hides it and the content comes. */
    static void retryRecovers(Activity page, int error, int retry, BooleanSupplier loaded) throws InterruptedException {
        Ui.await(() -> page.findViewById(error).isShown());
        Ui.tap(page.findViewById(retry));
        Ui.await(loaded);
        // Checked after the content arrives, so the error view must also be gone once loading
        // succeeded.
        assertFalse(page.findViewById(error).isShown());
    }

    @Test
    public void departmentsAndBodyPartsEachListTheirDiseases() throws Exception {
        QueryPage page = openFromHome(R.id.query, QueryPage.class);
        listsDiseases(page, R.id.recyclerview_keShi, R.id.fragment_list_keShi, "内科", "心血管内科", "呼吸内科",
                "\"type\":\"0\",\"department_en\":\"cardiology\"", "高血压", "冠心病", "心律失常");
        // The department list's own progress bar, separate from the page-wide one openFromHome
        // waits on.
        assertFalse(page.findViewById(R.id.progressBar_keShi).isShown());

        // The body-part tab swaps which of the two bodies is shown; each has its own tree, list
        // and error view.
        Ui.tap(page.findViewById(R.id.buWei));
        assertTrue(page.findViewById(R.id.buWei_body).isShown());
        assertFalse(page.findViewById(R.id.keShi_body).isShown());
        // Body parts send type 0 with part_en, whereas the symptom screen sends type 1 with the
        // same key.
        listsDiseases(page, R.id.recyclerview_buWei, R.id.fragment_list_buWei, "胸部", "肺", "心脏",
                "\"type\":\"0\",\"part_en\":\"lung\"", "支气管炎", "肺炎", "哮喘");
    }

    @Test
    public void aDiseaseAsksForLoginFirstThenOpensItsPage() throws Exception {
        QueryPage page = openFromHome(R.id.query, QueryPage.class);
        choose(page, R.id.recyclerview_keShi, "内科", "心血管内科");
        Ui.await(() -> Ui.viewWithText(page.findViewById(R.id.fragment_list_keShi), "高血压") != null);
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.fragment_list_keShi), "高血压"));
        // Without a signed-in user, tapping a disease starts LoginActivity for a result with
        // request code 1 instead of opening it.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);

        // The login screen saved the token; coming back, the page fetches the user for it.
        Utils.Companion.saveUserInfo(page, "token-7", "", false, "", "", "");
        // Queued before the result is delivered, since receiving the result is what triggers the
        // user fetch; it goes to a different host from API.
        StubServer.answerNext("api.healthapp.example", "/api/user", "{\"error_code\":0,\"data\":{\"id\":\"7\",\"name\":\"小林\",\"is_vip\":false}}");
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        // The name landing in the userinfo preferences shows the fetched user was stored.
        Ui.await(() -> "小林".equals(page.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("name", "")));

        // The same tap now goes straight to the disease page.
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.fragment_list_keShi), "高血压"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals("高血压", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        // The page URL carries the disease's English name, not the title shown.
        assertEquals("http://h5-jk.app.example/disease?name_en=hypertension",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webGuide)).getLastLoadedUrl());
    }

    @Test
    public void anErrorCodeForTheCategoriesShowsTheErrorAndRetryLoadsThem() throws Exception {
        // An answer whose error_code is not 0 counts as a failure even though it arrives; it is
        // queued before opening, so the first categories request gets it.
        StubServer.answerNext(API, CATEGORIES, "{\"error_code\":1,\"error_message\":\"busy\"}");
        QueryPage page = openFromHome(R.id.query, QueryPage.class);
        retryRecovers(page, R.id.error, R.id.retry, () -> Ui.viewWithText(page.findViewById(R.id.recyclerview_keShi), "内科") != null);
    }

    @Test
    public void anUnreachableServerForATabsListShowsItsErrorAndRetryOrAnotherChoiceLoads() throws Exception {
        QueryPage page = openFromHome(R.id.query, QueryPage.class);
        // Queued after the page opened, so the categories load and only the first list request is
        // dropped.
        StubServer.dropNext(API, LIST);
        choose(page, R.id.recyclerview_keShi, "内科", "心血管内科");
        Ui.await(() -> page.findViewById(R.id.error_keShi).isShown());
        // The sibling is tapped directly, as the group is already open.
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.recyclerview_keShi), "呼吸内科")); // another department, which loads
        Ui.await(() -> diseases(page, R.id.fragment_list_keShi).equals(List.of("感冒", "支气管炎", "肺炎", "哮喘")));
        assertFalse(page.findViewById(R.id.error_keShi).isShown());

        Ui.tap(page.findViewById(R.id.buWei));
        StubServer.dropNext(API, LIST);
        choose(page, R.id.recyclerview_buWei, "四肢", "关节");
        // The retry resends the body-part list request, which now goes through.
        retryRecovers(page, R.id.error_buWei, R.id.retry_buWei,
                () -> diseases(page, R.id.fragment_list_buWei).equals(List.of("痛风", "骨关节炎", "类风湿关节炎")));
        // Here the failure comes from choosing a group itself, with no child picked.
        StubServer.dropNext(API, LIST);
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.recyclerview_buWei), "腰背"));
        Ui.await(() -> page.findViewById(R.id.error_buWei).isShown());
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.recyclerview_buWei), "关节")); // another part, which loads
        Ui.await(() -> !page.findViewById(R.id.error_buWei).isShown());
        // Choosing another part alone hid the error view and brought this list back.
        assertEquals(List.of("痛风", "骨关节炎", "类风湿关节炎"), diseases(page, R.id.fragment_list_buWei));
    }

    @Test
    public void aSymptomListsTheDiseasesThatCauseIt() throws Exception {
        SelQueryPage page = openFromHome(R.id.self, SelQueryPage.class);
        listsDiseases(page, R.id.recyclerview, R.id.fragment_list, "胸部", "胸痛", "咳嗽",
                "\"type\":\"1\",\"part_en\":\"chest_pain\"", "冠心病", "肺炎", "乳腺增生");
    }

    @Test
    public void anUnreachableServerForTheSymptomsShowsTheErrorAndRetryLoadsThem() throws Exception {
        // Queued before opening, so the symptom categories request is the one dropped.
        StubServer.dropNext(API, SYMPTOMS);
        SelQueryPage page = openFromHome(R.id.self, SelQueryPage.class);
        retryRecovers(page, R.id.error, R.id.retry, () -> Ui.viewWithText(page.findViewById(R.id.recyclerview), "头部") != null);
    }

    @Test
    public void anErrorCodeForASymptomsListShowsItsErrorAndRetryAsksAgain() throws Exception {
        SelQueryPage page = openFromHome(R.id.self, SelQueryPage.class);
        // Same error path as an unreachable server, driven here by error_code 500.
        StubServer.answerNext(API, LIST, "{\"error_code\":500,\"error_message\":\"busy\"}");
        choose(page, R.id.recyclerview, "头部", "耳鸣");
        retryRecovers(page, R.id.error_list, R.id.retry_list, () -> diseases(page, R.id.fragment_list).equals(List.of("中耳炎")));
    }

    @Test
    public void anEmptyListReplacesTheLastOneWithoutAnError() throws Exception {
        SelQueryPage page = openFromHome(R.id.self, SelQueryPage.class);
        choose(page, R.id.recyclerview, "胸部", "胸痛");
        // Three names come back for 胸痛 first, so the empty answer has something to replace.
        Ui.await(() -> diseases(page, R.id.fragment_list).size() == 3);
        StubServer.answerNext(API, LIST, "{\"error_code\":0,\"data\":{\"items\":[]}}");
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.recyclerview), "咳嗽"));
        Ui.await(() -> !page.findViewById(R.id.progressBar_list).isShown());
        // An empty items array clears the rows rather than keeping the previous three.
        assertEquals(List.of(), diseases(page, R.id.fragment_list));
        assertFalse(page.findViewById(R.id.error_list).isShown());
    }
}
