/*
 * Tests hospital lookup. Choosing a city loads a page of hospitals, and scrolling to the footer
 * asks for the next page. Error replies show error views whose retry recovers, and an empty city
 * shows its no-data view. A hospital opens WebActivity only after login. The After method resets
 * the sign-in helper's static token so a value set in one test does not reach the next.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.seldabex.mainframe.HospitalActivity;
import com.mx.seldabex.mainframe.LoginActivity;
import com.mx.seldabex.mainframe.WebActivity;
import com.umeng.umverify.UMVerifyHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Hospital lookup (HospitalActivity): a city's hospitals, ten a page, and a hospital's page for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class HospitalTest {
    static final String API = "api.example";
    static final String LIST = "/api/health/hospital/list";

    @Before
    public void server() {
        StubServer.start();
        StubServer.clear();
    }

    @After
    public void signInServicesAnswerNotAvailable() {
        UMVerifyHelper.tokenForTest = null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The hospitals the list shows (the footer row aside). */
    static List<String> hospitals(Activity page) {
        List<String> names = new ArrayList<>();
        ListView list = page.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows whose item view is shown are counted, which leaves out the footer row.
            if (list.getChildAt(i).findViewById(R.id.item).isShown()) names.add(text(list.getChildAt(i), R.id.name));
        }
        return names;
    }

    static HospitalActivity openCity(String city, String firstHospital) throws InterruptedException {
        HospitalActivity page = QueryTest.openFromHome(R.id.hospital, HospitalActivity.class);
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.recyclerview), city));
        // A null first hospital skips the wait, for a city that is expected to show nothing.
        if (firstHospital != null) Ui.await(() -> hospitals(page).contains(firstHospital));
        return page;
    }

    /** Scrolls to the footer row, which asks for the next page; the hospitals then shown. */
    static List<String> scrolledToEnd(Activity page) {
        ListView list = page.findViewById(R.id.listview);
        // Selecting the last position binds the footer row, which asks for the next page; only the
        // rows laid out at that moment are returned.
        list.setSelection(list.getCount() - 1);
        return hospitals(page);
    }

    @Test
    public void aCityListsItsHospitalsTenAPageWithPictureAndLevelBadge() throws Exception {
        HospitalActivity page = openCity("北京", "北京第一人民医院");
        // The first request carries the city's English name and page 1, with page and size sent as
        // strings.
        assertEquals("{\"city_en\":\"beijing\",\"page\":\"1\",\"size\":\"10\"}", StubServer.requests(API, LIST).get(0).get("body"));
        View row = ((ListView) page.findViewById(R.id.listview)).getChildAt(0);
        assertEquals("电话: 010-60000001", text(row, R.id.phone));
        assertEquals("地址: 北京市东城区健康路11号", text(row, R.id.address));
        assertEquals("三级甲等", text(row, R.id.level));
        // A top-level badge uses level_badge_high, and the lower level further down uses
        // level_badge_low.
        assertEquals(page.getDrawable(R.drawable.level_badge_high).getConstantState(), row.findViewById(R.id.level).getBackground().getConstantState());
        // The picture loads asynchronously, so the check waits for a drawable.
        Ui.await(() -> ((ImageView) ((ListView) page.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.image)).getDrawable() != null);

        Ui.await(() -> scrolledToEnd(page).contains("北京东城区社区卫生服务中心"));
        assertEquals(page.getDrawable(R.drawable.level_badge_low).getConstantState(),
                Ui.viewWithText(page.findViewById(R.id.listview), "一级").getBackground().getConstantState());
        // The second list request asks for page 2.
        assertTrue(((String) StubServer.requests(API, LIST).get(1).get("body")).contains("\"page\":\"2\""));
        // The footer is the last child; its progress bar being gone means no further page will be
        // asked for.
        ListView list = page.findViewById(R.id.listview);
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.progressBar).getVisibility()); // 12: no more pages
    }

    @Test
    public void anErrorCodeForTheCitiesShowsTheErrorAndRetryLoadsThem() throws Exception {
        // An HTTP success carrying a nonzero error_code must still show the cities' error view.
        StubServer.answerNext(API, "/api/health/hospital/categories", "{\"error_code\":1,\"error_message\":\"busy\"}");
        HospitalActivity page = QueryTest.openFromHome(R.id.hospital, HospitalActivity.class);
        // retryRecovers taps retry and waits until the cities are listed.
        QueryTest.retryRecovers(page, R.id.error, R.id.retry, () -> Ui.viewWithText(page.findViewById(R.id.recyclerview), "北京") != null);
    }

    @Test
    public void aFailedNextPageShowsTheListErrorAndRetryAsksForThatPage() throws Exception {
        HospitalActivity page = openCity("北京", "北京第一人民医院");
        // Only the page-2 request gets the error code; page 1 stays on screen.
        StubServer.answerNext(API, LIST, "{\"error_code\":500,\"error_message\":\"busy\"}");
        scrolledToEnd(page);
        QueryTest.retryRecovers(page, R.id.error_list, R.id.retry_list, () -> scrolledToEnd(page).contains("北京东城区社区卫生服务中心"));
        // The third request is the retry, and it asks for page 2 again rather than page 1.
        assertTrue(((String) StubServer.requests(API, LIST).get(2).get("body")).contains("\"page\":\"2\""));
    }

    @Test
    public void aCityWithoutHospitalsShowsNoData() throws Exception {
        // A reply whose items list is empty must give the no-data view, not the list error.
        StubServer.answerNext(API, LIST, "{\"error_code\":0,\"data\":{\"items\":[]}}");
        HospitalActivity page = openCity("上海", null);
        Ui.await(() -> page.findViewById(R.id.no_data).isShown());
        assertEquals(List.of(), hospitals(page));
        assertFalse(page.findViewById(R.id.error_list).isShown());
    }

    @Test
    public void aHospitalAsksForLoginFirstThenOpensItsPage() throws Exception {
        HospitalActivity page = openCity("北京", "北京第一人民医院");
        View frame = ((ListView) page.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.frame);
        frame.performClick();
        // While logged out, the tap starts LoginActivity for a result with request code 1 instead
        // of the hospital page.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);

        // MineTest.oneKeyLogin completes the login for that intent; RESULT_OK is then delivered
        // back to the page.
        MineTest.oneKeyLogin(login.intent);
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        Ui.await(() -> StubServer.requests(MineTest.USER_API, "/api/user").size() == 2); // after the login's own, the page fetches the user again

        // The same row tapped after login now opens WebActivity directly.
        frame.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals("北京第一人民医院", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        // The page shows the hospital's name as its title and loads a URL that carries the
        // hospital's name_en.
        assertEquals("http://h5-jk.app.example/hospital?name_en=beijing_01",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webGuide)).getLastLoadedUrl());
    }
}
