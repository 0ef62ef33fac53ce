/*
 * Plays a URL through one static MediaPlayer, and at most one VideoPlayer (sOwner) drives it at a
 * time. LoadingPlay releases any current player, creates a new one and prepares it asynchronously.
 * onPrepared, onError and onCompletion then report to sOwner rather than to this, so whichever
 * view owns the player when a callback arrives gets the new state. setState with a running state
 * moves ownership and the display to the calling view, which is how a full-screen player and the
 * normal one it came from (sNormal) pass one stream between them. Surface callbacks bind and
 * unbind the display, and detaching the owning view releases the player.
 */
package com.elnetec.liaoqiuba.activity.videoplayerlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Video/live player view in the JCVideoPlayer manner, on android.media.MediaPlayer. One MediaPlayer
 * is shared by a normal-size player and the full-screen one (PCFullScreenActivity), so going full
 * screen from a normal player and back keeps the stream running.
 */
public class VideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * States are only compared for equality; setState treats PREPAREING, PAUSE and PLAYING as
     * running states, and the others leave the shared player's owner unchanged.
     */
    public static final int CURRENT_STATE_PREPAREING = 0;
    public static final int CURRENT_STATE_PAUSE = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_OVER = 3;
    public static final int CURRENT_STATE_NORMAL = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    /** True while a full-screen player opened from a normal one is showing. */
    public static boolean isClickFullscreen = false;

    /**
     * At most one exists, because LoadingPlay releases the previous one before creating another;
     * it is null when nothing is loaded or after an error.
     */
    private static MediaPlayer sMediaPlayer;
    /** The player whose surface and state the shared MediaPlayer drives. */
    private static VideoPlayer sOwner;
    /** The last normal-size player set up; a full-screen player from normal returns to it. */
    private static VideoPlayer sNormal;

    /**
     * Per-view state: callbacks of the shared player update only the owner's copy, so a view that
     * lost ownership keeps its last state.
     */
    public int CURRENT_STATE = CURRENT_STATE_NORMAL;
    /** Full screen entered from a normal player (quitting hands playback back to it). */
    public boolean isFullscreenFromNormal = false;
    /** Set when playback must be reloaded once the surface is created again (after a share). */
    public boolean isCreate = false;

    public RelativeLayout rlParent;
    public ImageView ivStart;
    public ImageView ivThumb;
    public ImageView ivFullScreen;
    public ProgressBar pbLoading;
    public TextView tvTitle;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; setState binds the display only
     * while it is set.
     */
    private SurfaceHolder mHolder;
    private String mUrl;

    public VideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        rlParent = new RelativeLayout(context);
        rlParent.setBackgroundColor(Color.BLACK);
        addView(rlParent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children of rlParent stack in the order they are added, so the thumbnail covers the
        // video surface, and the title, start button, spinner and zoom icon sit above both.
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        rlParent.addView(surfaceView, centered(RelativeLayout.LayoutParams.MATCH_PARENT));
        ivThumb = new ImageView(context);
        ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rlParent.addView(ivThumb, centered(RelativeLayout.LayoutParams.MATCH_PARENT));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setPadding(16, 8, 16, 8);
        rlParent.addView(tvTitle, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        ivStart = new ImageView(context);
        rlParent.addView(ivStart, centered(RelativeLayout.LayoutParams.WRAP_CONTENT));
        pbLoading = new ProgressBar(context);
        rlParent.addView(pbLoading, centered(RelativeLayout.LayoutParams.WRAP_CONTENT));
        ivFullScreen = new ImageView(context);
        ivFullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParent.addView(ivFullScreen, lp);
        ivStart.setOnClickListener(this);
        rlParent.setOnClickListener(this);
        // Runs last because setState touches the spinner, start button and thumbnail created
        // above; NORMAL does not take over the shared player even if one exists.
        setState(CURRENT_STATE_NORMAL);
    }

    private static RelativeLayout.LayoutParams centered(int size) {
        // The same size is used for both width and height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    /** Normal-size player. */
    public void setUp(String url, String title, String hot) {
        mUrl = url;
        setTitle(title, hot);
        sNormal = this;
    }

    public void setUpForFullscreen(String url, String title, boolean ifShowTitle, String hot) {
        mUrl = url;
        setTitle(title, hot);
        tvTitle.setVisibility(ifShowTitle ? VISIBLE : GONE);
        // sNormal is left alone, so the normal player that opened full screen stays the hand-back
        // target.
        ivFullScreen.setVisibility(GONE);
    }

    private void setTitle(String title, String hot) {
        // Example: title "Match" and hot "3" give "Match  3"; an empty or null hot gives the title
        // alone.
        tvTitle.setText(TextUtils.isEmpty(hot) ? title : title + "  " + hot);
    }

    /** Applies a state; a running state takes over the shared MediaPlayer. */
    public void setState(int state) {
        CURRENT_STATE = state;
        if (sMediaPlayer != null && (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE
                || state == CURRENT_STATE_PREPAREING)) {
            // Ownership moves even without a surface; surfaceCreated binds the display later
            // because sOwner already points here.
            sOwner = this;
            if (mHolder != null) {
                sMediaPlayer.setDisplay(mHolder);
            }
        }
        pbLoading.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        ivStart.setVisibility(state == CURRENT_STATE_PREPAREING ? GONE : VISIBLE);
        ivStart.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        // The thumbnail covers the surface in every state except PLAYING and PAUSE, e.g. while
        // preparing, after completion and on error.
        ivThumb.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == rlParent) {
            // A tap on the picture only toggles the pause button while playing; in other states it
            // does nothing.
            if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
                ivStart.setVisibility(ivStart.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            }
            return;
        }
        // This view controls playback only if a player exists and this view owns it; a view that
        // lost ownership falls through to reloading.
        boolean running = sMediaPlayer != null && sOwner == this;
        if (running && CURRENT_STATE == CURRENT_STATE_PLAYING) {
            sMediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (running && CURRENT_STATE == CURRENT_STATE_PAUSE) {
            sMediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (!running || CURRENT_STATE != CURRENT_STATE_PREPAREING) {
            LoadingPlay();
        }
    }

    /** (Re)loads the stream from the start and plays it when prepared. */
    public void LoadingPlay() {
        // Releasing first stops whatever another view was playing; ownership is taken before the
        // URL check, so the error state belongs to this view.
        releaseMedia();
        sOwner = this;
        if (TextUtils.isEmpty(mUrl)) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        sMediaPlayer = mp;
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        mp.setOnCompletionListener(this);
        try {
            mp.setDataSource(mUrl);
            // Runs after sMediaPlayer is assigned, so setState binds this view's surface, if it
            // has one, before preparation starts.
            setState(CURRENT_STATE_PREPAREING);
            mp.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync drops the new player and leaves
            // sMediaPlayer null.
            releaseMedia();
            setState(CURRENT_STATE_ERROR);
        }
    }

    /** Leaves the full-screen activity, handing playback back to the normal player it came from. */
    public void quitFullScreen() {
        // Example: full screen opened from a normal player and paused there; the normal view gets
        // PAUSE, becomes owner again and rebinds its surface, so this view's onDetachedFromWindow
        // no longer sees itself as owner and the stream survives finish().
        if (isFullscreenFromNormal && sNormal != null && sNormal != this) {
            sNormal.setState(CURRENT_STATE);
        } else if (sOwner == this) {
            // A full-screen player not opened from normal, or with no normal view to return to,
            // stops the stream if it owns it.
            releaseMedia();
        }
        // The cast that follows requires this view to have an Activity as its context.
        isFullscreenFromNormal = false;
        ((Activity) getContext()).finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Callbacks from a player other than the current shared one are ignored; the state goes to
        // the view that owns the player now, which may not be the view that started loading.
        if (mp == sMediaPlayer && sOwner != null) {
            mp.start();
            sOwner.setState(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == sMediaPlayer && sOwner != null) {
            releaseMedia();
            sOwner.setState(CURRENT_STATE_ERROR);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == sMediaPlayer && sOwner != null) {
            // The player is kept; a tap on start then reloads through LoadingPlay, because OVER is
            // neither PLAYING nor PAUSE.
            sOwner.setState(CURRENT_STATE_OVER);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored before the reload below, because setState inside LoadingPlay binds the display
        // from mHolder.
        mHolder = holder;
        if (isCreate) {
            isCreate = false;
            // A pending reload is skipped while a load is already preparing; that load just gets
            // the new surface below if this view owns it.
            if (CURRENT_STATE != CURRENT_STATE_PREPAREING) {
                LoadingPlay();
                return;
            }
        }
        if (sOwner == this && sMediaPlayer != null) {
            sMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (sOwner == this && sMediaPlayer != null) {
            // Unbinding keeps the player from drawing into a surface that no longer exists.
            sMediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The owning screen is gone: stop the shared player unless another player took it over.
        if (sOwner == this) {
            releaseMedia();
            sOwner = null;
        }
        // Clearing this keeps quitFullScreen from handing playback to a view that is no longer on
        // screen.
        if (sNormal == this) {
            sNormal = null;
        }
    }

    private static void releaseMedia() {
        // sOwner is left as it is; onClick and the callbacks test sMediaPlayer, which becomes null
        // here.
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }
}
