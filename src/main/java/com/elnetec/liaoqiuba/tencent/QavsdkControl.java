package com.elnetec.liaoqiuba.tencent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the Tencent AV SDK (QAVSDK), which no package registry serves. It is a plain local
 * device and renderer: it keeps the AV context and room state the app asks about, answers
 * startContext / enterRoom / exitRoom with the broadcasts the SDK's control sent
 * ("com.tencent.avsdk.ACTION_*", int extra "av_error_result", 0 = success), delivered later on the
 * main thread, and renders a room's video area as a plain view (no camera, no network stream).
 */
public class QavsdkControl {
    public static final String ACTION_START_CONTEXT_COMPLETE = "com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE";
    public static final String ACTION_CLOSE_CONTEXT_COMPLETE = "com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE";
    public static final String ACTION_ROOM_CREATE_COMPLETE = "com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE";
    public static final String ACTION_CLOSE_ROOM_COMPLETE = "com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE";
    public static final String EXTRA_AV_ERROR_RESULT = "av_error_result";

    /** Result codes of this stand-in. */
    public static final int AV_OK = 0;
    public static final int AV_ERR_HAS_IN_THE_STATE = 1003;
    public static final int AV_ERR_INVALID_ARGUMENT = 1004;
    public static final int AV_ERR_CONTEXT_NOT_EXIST = 1101;

    private final Context mContext;
    /**
     * Main looper: every result is posted and broadcast on the main thread after the calling
     * method returns, even when called on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Identifier the context was started with; null while there is no context. */
    private String mIdentifier;
    /** Room entered; 0 while in no room. */
    private int mRoomId;
    /**
     * True from startContext until its posted task runs. A second start in between is refused.
     */
    private boolean mIsInStartContext;
    private boolean mIsInStopContext;

    public QavsdkControl(Context context) {
        mContext = context;
    }

    public boolean hasAVContext() {
        return mIdentifier != null;
    }

    /** Starts the context for an identifier and its signature; 0 when started, the completion is broadcast. */
    public int startContext(final String identifier, String userSig) {
        // Arguments are checked before state, so an empty identifier gives 1004 even when a
        // context exists.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            return AV_ERR_INVALID_ARGUMENT;
        }
        // A refused start returns its code and broadcasts nothing.
        if (hasAVContext() || mIsInStartContext) {
            return AV_ERR_HAS_IN_THE_STATE;
        }
        mIsInStartContext = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsInStartContext = false;
                mIdentifier = identifier;
                send(ACTION_START_CONTEXT_COMPLETE, AV_OK);
            }
        });
        // Only means the start was queued. hasAVContext() stays false until the broadcast.
        return AV_OK;
    }

    /** Enters a room; the result is broadcast as ACTION_ROOM_CREATE_COMPLETE. */
    public void enterRoom(final int roomId) {
        // The context is checked when the task runs, not on this call. Posted tasks run in order,
        // so enterRoom right after a successful startContext finds the context.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasAVContext()) {
                    send(ACTION_ROOM_CREATE_COMPLETE, AV_ERR_CONTEXT_NOT_EXIST);
                    return;
                }
                // A second enterRoom replaces the room without exiting the first.
                mRoomId = roomId;
                send(ACTION_ROOM_CREATE_COMPLETE, AV_OK);
            }
        });
    }

    /** Leaves the current room; the result is broadcast as ACTION_CLOSE_ROOM_COMPLETE. */
    public void exitRoom() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reports success even when no room was entered.
                mRoomId = 0;
                send(ACTION_CLOSE_ROOM_COMPLETE, AV_OK);
            }
        });
    }

    public boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    public boolean getIsInStopContext() {
        return mIsInStopContext;
    }

    public void setIsInStopContext(boolean isInStopContext) {
        mIsInStopContext = isInStopContext;
    }

    /** The renderer: a view showing the current room's video area. */
    public View createRenderView(Context context) {
        return new RenderView(context);
    }

    private void send(String action, int result) {
        // Result in an int extra, 0 for success.
        mContext.sendBroadcast(new Intent(action).putExtra(EXTRA_AV_ERROR_RESULT, result));
    }

    private class RenderView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RenderView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // 14 dp in pixels.
            mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Example: identifier "u1" in room 1234 shows "u1 @ 1234".
            String text = mRoomId != 0 ? mIdentifier + " @ " + mRoomId : "no video";
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }
}
