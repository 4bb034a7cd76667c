/*
 * Handles the open ad SDK's splash ClickEye callbacks. It records whether the SDK supports
 * ClickEye in the shared SplashClickEyeManager, runs the splash animation when the splash came
 * from ClickEye, and removes the splash view when the animation ends. splashAd and splashContainer
 * are cleared at the end, so later callbacks find nothing to act on.
 */
package selviria.ad.toutiao;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

import selviria.ad.device.ActivityUtils;
import selviria.ad.device.SplashClickEyeManager;

public class SplashClickEyeListenerImpl implements ISplashClickEyeListener {
  private static final String TAG = "SplashClickEyeListener";
  public boolean fromSplashClickEye = false;//是否来自开屏ClickEye

  /**
   * The garbage collector may clear a soft reference, which is why startSplashAnimation checks it
   * for null before using the activity.
   */
  public SoftReference<Activity> activityRef;
  public TTSplashAd splashAd;
  public View splashContainer;

//构造函数
  public SplashClickEyeListenerImpl(Activity activity,TTSplashAd splashAd,View splashContainer,boolean isFromSplashClickEye){
    Log.d(TAG, "activity = " + activity + ", splashAd = " + splashAd + ", splashContainer = " + splashContainer + ", isFromSplashClickEye = " + isFromSplashClickEye);
    this.activityRef = new SoftReference<>(activity);
    this.splashAd = splashAd;
    this.splashContainer = splashContainer;
    this.fromSplashClickEye = isFromSplashClickEye;
  }

//记录是否支持开屏ClickEye
  @Override
  public boolean isSupportSplashClickEye(boolean support) {
    Log.d(TAG, "isSupportSplashClickEye: " + support);
    // Stores the support flag in the shared manager and returns false whatever the argument is.
    SplashClickEyeManager.getInstance().setSupportClickEye(support);
    return false;
  }

//ClickEye动画结束
  @Override
  public void onSplashClickEyeAnimationFinish() {
    Log.d(TAG, "onSplashClickEyeAnimationFinish: ");
    // The null check makes repeated finish callbacks harmless. The first one hides and detaches
    // the container and clears both fields, and later ones only reset the manager.
    if (splashContainer != null) {
      splashContainer.setVisibility(View.GONE);//隐藏
      ActivityUtils.removeFromParent(splashContainer);//从父布局移除
      splashContainer = null;
      splashAd = null;
    }
    SplashClickEyeManager.getInstance().reset();
  }

//ClickEye动画开始
  @Override
  public void onSplashClickEyeAnimationStart() {
    Log.d(TAG, "onSplashClickEyeAnimationStart: ");
//来自ClickEye时执行开屏动画
    if (fromSplashClickEye) {
      startSplashAnimation();
    }
  }

//开始开屏动画
  public final void startSplashAnimation(){
    Log.d(TAG, "startSplashAnimationStart: ");
    // Returns early if the activity has been collected or if the ad or container has been cleared,
    // for example after the finish callback has already run.
    if (activityRef.get() == null || splashAd == null || splashContainer == null) {
      return;
    }

    SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
    // The activity's content view is passed as both of the view arguments to startAnimation.
    ViewGroup idContentParent = activityRef.get().findViewById(android.R.id.content);

    splashClickEyeManager.startAnimation(splashContainer, idContentParent, idContentParent, new SplashClickEyeManager.SplashAnimationCallback() {
      @Override
      public void onProgress(int progress) {

      }

      @Override
      public void onFinish() {
        // Guards against the finish callback having cleared splashAd before this animation
        // finishes.
        if (splashAd != null) {
          splashAd.splashClickEyeAnimationFinish();//通知SDK动画结束
        }
      }
    });
  }
}
