/*
 * Follows food lookup from the home tile with id test into FoodActivity, picks a category, then
 * opens one food in FoodDetailActivity, checking the foods listed, the highlight of the selected
 * category, the shown nutrition and the detail request body.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.seldabex.mainframe.FoodActivity;
import com.mx.seldabex.mainframe.FoodDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Food and calorie lookup (FoodActivity) and a food's detail (FoodDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {
    @Before
    public void server() {
        StubServer.start();
        StubServer.clear();
    }

    @Test
    public void aCategoryListsItsFoodsAndAFoodShowsItsNutrition() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main.findViewById(R.id.test));
        // MineTest.started returns the Intent the previous screen started, so the activity is
        // built with the same extras.
        FoodActivity page = Robolectric.buildActivity(FoodActivity.class, MineTest.started(FoodActivity.class)).setup().get();
        Ui.await(() -> Ui.viewWithText(page.findViewById(R.id.recyclerview), "水果类") != null);
        Ui.tap(Ui.viewWithText(page.findViewById(R.id.recyclerview), "水果类"));
        Ui.await(() -> QueryTest.diseases(page, R.id.listview).equals(List.of("苹果", "香蕉", "橙子", "西瓜")));
        // Only the tapped category takes the selected colour; the others stay black.
        assertEquals(QueryTest.SELECTED, QueryTest.colour(page, R.id.recyclerview, "水果类"));
        assertEquals(Color.BLACK, QueryTest.colour(page, R.id.recyclerview, "谷薯类"));

        ListView foods = page.findViewById(R.id.listview);
        // Position 1 is the second of the four foods listed.
        foods.performItemClick(foods.getChildAt(1), 1, 1);
        FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, MineTest.started(FoodDetailActivity.class)).setup().get();
        assertEquals("香蕉", MineTest.text(detail, R.id.name));
        // The name is there right after setup, but the numbers appear only once the detail reply
        // has arrived, so this check waits.
        Ui.await(() -> "93".equals(MineTest.text(detail, R.id.calory)));
        assertEquals(List.of("22.0", "0.2", "1.4", "运动前后补充能量"), List.of(MineTest.text(detail, R.id.carbohydrate),
                MineTest.text(detail, R.id.fat), MineTest.text(detail, R.id.protein), MineTest.text(detail, R.id.scenes)));
        // The detail request sends the food's English name as its only field.
        assertEquals("{\"name_en\":\"banana\"}", StubServer.requests("api.example", "/api/health/food/detail").get(0).get("body"));
    }
}
