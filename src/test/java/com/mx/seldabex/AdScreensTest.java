/*
 * Robolectric tests that drive three ad screens the way an ad SDK would: the full-screen video
 * activity, the image AdDialog and the Baidu native dialog. Each test hands a screen a made-up ad,
 * records the listener callbacks in the order they arrive in a "heard" list, and steps the main
 * looper or the video shadow by hand. They check what is shown, when closing becomes possible,
 * which events reach the listeners and in what order. The two dialog tests start StubServer before
 * showing, and both load IMAGE.
 */
package com.mx.seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.magic.sdk.activitis.ActivityVideoFullScreen;
import android.magic.sdk.ad.ADConfig;
import android.magic.sdk.ad.DSPReport;
import android.magic.sdk.adItems.ADItemVideo;
import android.magicbase.sdk.ad.R;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import selviria.ad.baidu.BaiduNativeDialog;
import selviria.ad.dialog.AdDialog;
import selviria.ad.loader.AdResult;
import stubserver.StubServer;

/** The ad screens from other versions, opened as the ad SDKs open them, for an ad given to them. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * Only the address the dialogs load. The proportions asserted later come from the sizes passed
     * with it ("2000*1000", "600", 600x300), since the same image shows as 2:1 or as a square.
     */
    static final String IMAGE = "http://img.example/news/3.png";

    /**
     * Looks up view ids by name in the app's resources, for the dialog views that have no R field
     * imported here.
     */
    static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void theVideoAdPlaysWithItsBottomPanelThenShowsTheCenterPanelAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ADConfig.mContext = app; // as the SDK's init sets it
        // REPORTED is static and outlives a test, so it is cleared here so that the final check
        // sees only this run's actions.
        DSPReport.REPORTED.clear();
        List<String> heard = new ArrayList<>();
        ADItemVideo item = new ADItemVideo();
        item.setVideoPath1("/sdcard/ad/video.mp4");
        item.setMain_title_1("Step counter");
        item.setMain_title_2("Walk more every day");
        item.setMain_star_level(4);
        item.setMain_comments(12);
        item.setListener(new ADItemVideo.Listener() {
            @Override public void onAdCShow(View view, int type) { heard.add("show"); }
            @Override public void onAdCClose() { heard.add("close"); }
            @Override public void onReward(ADItemVideo adItem) { heard.add("reward"); }
        });

        // show starts the activity through the application instead of returning it, so the test
        // takes the started Intent from the shadow and builds the screen from it.
        ActivityVideoFullScreen.Companion.show(item);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityVideoFullScreen.class.getName(), started.getComponent().getClassName());
        ActivityVideoFullScreen screen = Robolectric.buildActivity(ActivityVideoFullScreen.class, started).setup().get();
        // The shadow exposes the path, the play state and the listeners the screen installed, so
        // preparation and completion can be fired by hand.
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        assertEquals("/sdcard/ad/video.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_bottom_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ad_center_layout).getVisibility());
        assertEquals("Step counter", ((TextView) screen.findViewById(R.id.ad_bottom_title)).getText().toString());
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.ad_bottom_start_num)).getRating(), 0f);
        assertEquals("12个评分", ((TextView) screen.findViewById(R.id.ad_bottom_num_comment)).getText().toString());
        assertEquals(List.of("show"), heard);
        // Back does nothing while the video plays; the screen can only be left through close_img
        // once it has finished.
        screen.onBackPressed(); // no way out while it plays
        assertFalse(screen.isFinishing());
        ImageView mute = screen.findViewById(R.id.mute_voice_img);
        mute.performClick();
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());

        // The duration must be set before onPrepared: 15 000 ms shows as the whole seconds "15".
        video.setDuration(15_000);
        video.getOnPreparedListener().onPrepared(null);
        TextView countDown = screen.findViewById(R.id.countDownTv);
        assertEquals("15", countDown.getText().toString());
        // A click on the bottom panel adds nothing to heard, but it is the ACTION_CLICK in the
        // reported list checked at the end.
        screen.findViewById(R.id.ad_bottom_layout).performClick();
        // Completion fires the reward and swaps the panels. The countdown becomes INVISIBLE rather
        // than GONE, and the mute button is hidden.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(List.of("show", "reward"), heard);
        assertEquals(View.INVISIBLE, countDown.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ad_bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_center_layout).getVisibility());
        assertEquals("Walk more every day", ((TextView) screen.findViewById(R.id.ad_center_content)).getText().toString());
        assertEquals("(12)", ((TextView) screen.findViewById(R.id.ad_center_comment)).getText().toString());
        assertEquals(View.GONE, mute.getVisibility());

        screen.findViewById(R.id.close_img).performClick();
        // Closing finishes the screen and fires onAdCClose. Show, click and close are reported,
        // but the reward is not.
        assertTrue(screen.isFinishing());
        assertEquals(List.of("show", "reward", "close"), heard);
        assertEquals(List.of(DSPReport.ACTION_SHOW, DSPReport.ACTION_CLICK, DSPReport.ACTION_CLOSE), DSPReport.REPORTED);
    }

    @Test
    public void theImageAdDialogShowsItsImageCountsDownThenOffersClose() throws Exception {
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The size is given as width*height, here a 2:1 picture wider than the screen.
        AdDialog dialog = new AdDialog(host, new AdResult(IMAGE, "2000*1000"), new AdDialog.AdDialogListener() {
            @Override public void onDismissed() { heard.add("dismissed"); }
            @Override public void onShown(ViewGroup container) { heard.add("shown"); }
            @Override public void onClick(View it) { heard.add("click"); }
        });
        dialog.show();
        // Runs the posted main-thread tasks so that onShown has arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown"), heard);
        ImageView image = dialog.findViewById(id("ad_large_img"));
        // The image arrives after the dialog is shown, so the test waits for a drawable before
        // checking sizes.
        Ui.await(() -> image.getDrawable() != null);
        // Scaled down to fit the screen, with the height following the width at 2:1.
        assertTrue(image.getLayoutParams().width < 2000); // held within the screen, at the image's 2:1
        assertEquals(image.getLayoutParams().width, 2 * image.getLayoutParams().height);
        TextView count = dialog.findViewById(id("ad_dislike_count"));
        View close = dialog.findViewById(id("ad_dislike_icon_img"));
        // A 6-second countdown runs with close hidden, and back does not dismiss the dialog
        // meanwhile.
        assertEquals("6", count.getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // After six seconds of looper time the count is hidden and close appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        // Clicking the image reports "click"; closing reports "dismissed" once the looper has run.
        image.performClick();
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("shown", "click", "dismissed"), heard);

        // A size without its "*" shows the image as a square that fits the screen.
        AdDialog single = new AdDialog(host, new AdResult(IMAGE, "600"), dialog.getListener());
        // No idle is needed here: the square size is set as soon as the dialog is shown.
        single.show();
        ImageView square = single.findViewById(id("ad_large_img"));
        assertEquals(square.getLayoutParams().width, square.getLayoutParams().height);
    }

    @Test
    public void theBaiduAdDialogShowsTheAdAndHandsItsClicksToTheSdk() throws Exception {
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        List<Object> registered = new ArrayList<>();
        List<View> handled = new ArrayList<>();
        // A fake ad that records what the dialog hands to the SDK: the view and listener passed to
        // registerViewForInteraction, and each view passed to handleClick.
        NativeResponse ad = new NativeResponse() {
            @Override public String getImageUrl() { return IMAGE; }
            @Override public String getAdLogoUrl() { return null; }
            @Override public String getBaiduLogoUrl() { return null; }
            @Override public String getTitle() { return "Blood pressure monitor"; }
            @Override public String getDesc() { return "Measure at home"; }
            @Override public int getMainPicWidth() { return 600; }
            @Override public int getMainPicHeight() { return 300; }
            @Override public void registerViewForInteraction(View view, AdInteractionListener listener) {
                registered.add(view);
                registered.add(listener);
            }
            @Override public void handleClick(View view) {
                heard.add("sdk click");
                handled.add(view);
            }
            @Override public void unionLogoClick() { heard.add("sdk logo"); }
        };
        BaiduNativeDialog dialog = new BaiduNativeDialog(host, ad, new BaiduNativeDialog.DialogCallback() {
            @Override public void onClosed() { heard.add("closed"); }
            @Override public void onRendered(ViewGroup view) { heard.add("rendered"); }
            @Override public void onClick(View view) { heard.add("click"); }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.findViewById(id("baidu_title"));
        assertEquals("Blood pressure monitor", title.getText().toString());
        assertEquals("Measure at home", ((TextView) dialog.findViewById(id("baidu_desc"))).getText().toString());
        ImageView image = dialog.findViewById(id("baidu_large_img"));
        Ui.await(() -> image.getDrawable() != null);
        assertEquals(image.getLayoutParams().width, 2 * image.getLayoutParams().height);
        // The dialog registers the title's parent, the ad's container, with the SDK.
        assertSame(title.getParent(), registered.get(0)); // the ad's views, for the SDK to watch

        // The test plays the SDK's part through the listener the dialog registered. Exposure adds
        // no entry to heard.
        NativeResponse.AdInteractionListener sdk = (NativeResponse.AdInteractionListener) registered.get(1);
        sdk.onADExposed();
        // View clicks go to the SDK (the title to handleClick, the logo to unionLogoClick). Only
        // the SDK's own onAdClick reaches the dialog's onClick callback.
        title.performClick();
        dialog.findViewById(id("baidu_logo")).performClick();
        sdk.onAdClick();
        // Back is ignored. Only the dislike icon closes the dialog, which reports "closed".
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id("baidu_dislike_icon_img")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // "rendered" comes first because onRendered fires when the dialog is shown.
        assertEquals(List.of("rendered", "sdk click", "sdk logo", "click", "closed"), heard);
        assertSame(title, handled.get(0));
    }
}
