/*
 * Plays a full-screen video ad whose item is passed through a shared stack. show() pushes the item
 * and starts the activity only when the stack is empty, and onCreate pops it, fills the bottom and
 * center panels and starts playback. While playing, a handler runnable refreshes a seconds-left
 * countdown, and onPause/onResume save and restore the position. On completion or error, the
 * reward callback fires, the center panel replaces the bottom one, and back is allowed. Close is
 * reported once, guarded by the close flag from both finish and onDestroy.
 */
package android.magic.sdk.activitis

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.magic.sdk.ad.ADConfig
import android.magic.sdk.ad.DSPReport
import android.magic.sdk.adItems.ADItemVideo
import android.magicbase.sdk.ad.R
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Stack

/**
 * 全屏视频广告的Activity
 */
class ActivityVideoFullScreen : AppCompatActivity() {

    /**
     * 播放状态
     */
    enum class PlayStatus {
        /**
         * psPrepare is only the initial value, because initVideo sets psPlaying right after
         * start(), before the video is prepared.
         */
        psPrepare, psPlaying, psPause, psCompleted
    }

    /**
     * Once psCompleted, onPause and onResume leave playback alone and the countdown stays off.
     */
    private var mPlayStatus = PlayStatus.psPrepare
    /**
     * Set by whichever of finish or onDestroy runs first, so release and its close report run
     * once.
     */
    private var close = false
    private var mAllowExit = false
    private var mIsMute = false
    private var mOnShowCalled = false
    /**
     * Milliseconds saved in onPause. The first onResume after onCreate sees psPlaying and seeks to
     * this initial 0.
     */
    private var mPausePosition = 0
    /**
     * Stays 0 until prepared, so an early countdown computes a negative value, which updateUI
     * clamps to 0.
     */
    private var mVideoDuration = 0
    private var mCurrentPosition = 0
    private lateinit var mADItemVideo: ADItemVideo
    private lateinit var mVideoView: VideoView

    private val mHandler = Handler()
    /**
     * Reposts itself every 300 ms only while psPlaying, so the chain ends on its own once the
     * status changes.
     */
    private val countDown = object : Runnable {
        override fun run() {
            updateUI()
            if (mPlayStatus == PlayStatus.psPlaying) {
                mHandler.postDelayed(this, 300L)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_full_screen)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Throws if the stack is empty; show pushes exactly one item before starting, and this pop
        // empties the stack so show can start another ad.
        mADItemVideo = adVideoItemStack.pop()
        val videoPath = mADItemVideo.videoPath1
        mVideoView = findViewById(R.id.videoView)
        findViewById<ConstraintLayout>(R.id.ad_center_layout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ad_bottom_layout).visibility = View.VISIBLE
        initUI()
        initVideo(videoPath)
    }

    /**
     * Back is ignored until onPlayFinished sets mAllowExit.
     */
    override fun onBackPressed() {
        if (mAllowExit) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * 待显示的广告信息栈
         */
        val adVideoItemStack = Stack<ADItemVideo>()

        /**
         * 显示广告
         */
        fun show(item: ADItemVideo) {
            // With no context the item is dropped without being pushed.
            val ctx = ADConfig.mContext ?: return
            // While an item is still waiting to be popped, further items are ignored.
            if (adVideoItemStack.size == 0) {
                val intent = Intent(ctx, ActivityVideoFullScreen::class.java)
                adVideoItemStack.push(item)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (ctx !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                ctx.startActivity(intent)
            }
        }
    }

    private fun initUI() {
        findViewById<ConstraintLayout>(R.id.ad_bottom_layout).setOnClickListener { onADClick() }
        findViewById<ConstraintLayout>(R.id.ad_center_layout).setOnClickListener { onADClick() }
        findViewById<ImageView>(R.id.mute_voice_img).setImageResource(R.drawable.ic_voice)
        findViewById<ImageView>(R.id.mute_voice_img)
            .setOnClickListener {
                // Taps while the video is not playing change neither volume nor icon.
                if (mVideoView.isPlaying) {
                    mIsMute = mIsMute.not()
                    setVoiceMute(mIsMute, mVideoView)
                    if(mIsMute){
                        findViewById<ImageView>(R.id.mute_voice_img).setImageResource(R.drawable.ic_mute)
                    } else {
                        findViewById<ImageView>(R.id.mute_voice_img).setImageResource(R.drawable.ic_voice)
                    }
                }
            }
        findViewById<ImageView>(R.id.close_img)
            .setOnClickListener {
                finish()
            }
        findViewById<ImageView>(R.id.ad_center_close).setOnClickListener {
            finish()
        }

        // Bottom panel
        findViewById<ConstraintLayout>(R.id.ad_bottom_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ad_bottom_img).setImageBitmap(mADItemVideo.img_video_bottom)
        findViewById<TextView>(R.id.ad_bottom_title).text = mADItemVideo.main_title_1

        // A star level of 0 hides the rating bar instead of showing zero stars.
        if (mADItemVideo.main_star_level == 0) {
            findViewById<AppCompatRatingBar>(R.id.ad_bottom_start_num).visibility = View.GONE
        } else {
            findViewById<AppCompatRatingBar>(R.id.ad_bottom_start_num).rating =
                mADItemVideo.main_star_level.toFloat()
        }

        if (mADItemVideo.main_comments == 0) {
            findViewById<TextView>(R.id.ad_bottom_num_comment).visibility = View.GONE
        } else {
            // For example, 120 comments gives "120个评分".
            findViewById<TextView>(R.id.ad_bottom_num_comment).text =
                StringBuilder("").append(mADItemVideo.main_comments).append("个评分").toString()
        }

        // Center panel
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<ImageView>(R.id.ad_center_img).setImageBitmap(mADItemVideo.img_after_video)
        findViewById<TextView>(R.id.ad_center_content).text = mADItemVideo.main_title_2

        if (mADItemVideo.main_star_level == 0) {
            findViewById<AppCompatRatingBar>(R.id.ad_center_num_star).visibility = View.GONE
        } else {
            findViewById<AppCompatRatingBar>(R.id.ad_center_num_star).rating =
                mADItemVideo.main_star_level.toFloat()
        }

        if (mADItemVideo.main_comments == 0) {
            findViewById<LinearLayout>(R.id.ad_center_user_num).visibility = View.GONE
        } else {
            // For example, 120 comments gives "(120)"; 0 hides the whole user-count row.
            findViewById<TextView>(R.id.ad_center_comment).text =
                StringBuilder().append('(').append(mADItemVideo.main_comments).append(')').toString()
        }
    }

    @SuppressLint("PrivateApi")
    private fun setVoiceMute(isMute: Boolean, videoView: VideoView) {
        // Reads VideoView's private mMediaPlayer by reflection. Any failure, including a missing
        // field or a null player, is caught and printed, and the volume stays as it was.
        try {
            val videoViewClass = Class.forName("android.widget.VideoView")
            val mediaPlayerField = videoViewClass.getDeclaredField("mMediaPlayer")
            mediaPlayerField.isAccessible = true
            val player = mediaPlayerField.get(videoView) as MediaPlayer
            val fVolume = if (isMute) 0.0f else 1.0f
            player.setVolume(fVolume, fVolume)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initVideo(videoPath: String) {
        mVideoView.setVideoPath(videoPath)
        // Records the real duration once prepared and restarts the countdown chain.
        mVideoView.setOnPreparedListener {
            mVideoDuration = mVideoView.duration
            updateUI()
            startDurationCount()
        }
        mVideoView.setOnCompletionListener {
            onPlayFinished()
        }
        // Returning true marks the error as handled; an error ends the ad the same way as
        // completion, reward included.
        mVideoView.setOnErrorListener { _, _, _ ->
            onPlayFinished()
            true
        }
        // Every info event is consumed and otherwise ignored.
        mVideoView.setOnInfoListener { _, _, _ -> true }
        mVideoView.start()
        mPlayStatus = PlayStatus.psPlaying
        // The show report is sent each time initVideo runs, while onAdCShow is guarded to fire
        // once.
        DSPReport.report(DSPReport.ACTION_SHOW, null, mADItemVideo)
        if (!mOnShowCalled) {
            mOnShowCalled = true
            mADItemVideo.listener?.onAdCShow(mVideoView, mADItemVideo.modelid)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only an unfinished video. After completion the end panel stays and playback is
        // not restarted.
        if (mPlayStatus == PlayStatus.psPlaying || mPlayStatus == PlayStatus.psPause) {
            mVideoView.seekTo(mPausePosition)
            mVideoView.start()
            mPlayStatus = PlayStatus.psPlaying
            startDurationCount()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        // Saves the position before pausing, since onResume seeks back to it.
        if (mPlayStatus == PlayStatus.psPlaying) {
            mPlayStatus = PlayStatus.psPause
            mPausePosition = mVideoView.currentPosition
            mVideoView.pause()
            stopDurationCount()
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // release may already have run through finish; the flag prevents a second close report.
        if (!close) {
            release()
            close = true
        }
    }

    override fun finish() {
        if (!close) {
            release()
            close = true
        }
        // release runs before super.finish(), so playback stops and close is reported before the
        // activity closes.
        super.finish()
    }

    private fun release() {
        // Stops the countdown first so no queued update touches the view after playback is
        // stopped.
        stopDurationCount()
        mVideoView.stopPlayback()
        mVideoView.suspend()

        mADItemVideo.listener?.onAdCClose()
        DSPReport.report(DSPReport.ACTION_CLOSE, null, mADItemVideo)
    }

    /**
     * 广告点击
     */
    private fun onADClick() {
        // The root view is passed as the anchor for the click handling, with landing type and
        // install URL from the item.
        val anchor = findViewById<ConstraintLayout>(R.id.root_view)
        mADItemVideo.doADViewClick(
            anchor, this, mADItemVideo.landing_type,
            mADItemVideo.main_install_package_url_1, true
        )
    }

    private fun startDurationCount() {
        // Removing first keeps a single countdown chain even if this is called both from
        // onPrepared and onResume.
        mHandler.removeCallbacks(countDown)
        mHandler.postDelayed(countDown, 0)
    }

    private fun stopDurationCount() {
        mHandler.removeCallbacks(countDown)
    }

    private fun updateUI() {
        if (mVideoView.isPlaying) {
            mCurrentPosition = mVideoView.currentPosition
        }
        if (mPlayStatus == PlayStatus.psPlaying) {
            // Integer seconds left, e.g. duration 15000 ms at position 4200 ms gives 10800 / 1000
            // = 10.
            var d = (mVideoDuration - mCurrentPosition) / 1000
            if (d < 0) d = 0
            findViewById<TextView>(R.id.countDownTv).text = d.toString()
            findViewById<TextView>(R.id.countDownTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.countDownTv).visibility = View.GONE
        }
    }

    private fun onPlayFinished() {
        // Setting psCompleted makes a pending countdown run stop reposting, and removeCallbacks
        // drops any queued one.
        mPlayStatus = PlayStatus.psCompleted
        stopDurationCount()

        mADItemVideo.listener?.onReward(mADItemVideo)

        findViewById<TextView>(R.id.countDownTv).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.ad_center_layout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.ad_bottom_layout).visibility = View.GONE
        findViewById<ImageView>(R.id.close_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mute_voice_img).visibility = View.GONE
        // From here back may close the activity.
        mAllowExit = true
    }
}
