/*
 * Shows an anchor's profile in a title-less dialog pinned near the top of the screen, 60% of the
 * screen height tall and offset down by 30% of it. The constructor sets up the window and finds
 * every view. The caller then reports the outcome through onDataReady, which fills in the counts,
 * avatar, introduction and name and hides the progress wheel and error text, or through onError,
 * which hides the wheel and sets a message. The close icon dismisses the dialog.
 */
package com.elnetec.liaoqiuba.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.widget.dialog.ProgressWheel;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.AnchorInfo;

public class AnchorInfoDialog extends Dialog implements DialogInterface {

    private Context mContext;
    private String mAnchorName;
    private AnchorInfo mAnchorInfo;
    private ImageView mCloseView;
    private TextView mErrorMsgView;
    private TextView mShortDesView;
    private TextView mNameView;
    private TextView mPraiseView;
    private TextView mFollowView;
    private TextView mAttentionView;
    private CircleImageView mAvatarView;
    private ProgressWheel mProgressWheel;

    public AnchorInfoDialog(Context context, String anchorName) {
        super(context, R.style.dialog);
        mContext = context;
        init();
    }

    /**
     * The context must be an Activity, since its WindowManager is read through a cast.
     * requestWindowFeature has to run before setContentView, or Android throws.
     */
    private void init() {
        Window dialogWindow = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_anchor_info);

        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, on a 1920-pixel-high display the dialog is 1152 pixels tall and starts 576
        // pixels below the top, leaving 192 pixels beneath it.
        lp.height = (int) (display.getHeight() * 0.6);
        lp.x = 0;
        lp.y = (int) (display.getHeight() * 0.3);
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);

        mAvatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        mPraiseView = (TextView) findViewById(R.id.tv_prasie_count);
        mFollowView = (TextView) findViewById(R.id.tv_follow_count);
        mAttentionView = (TextView) findViewById(R.id.tv_attention_count);
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        mShortDesView = (TextView) findViewById(R.id.tv_short_des);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mCloseView = (ImageView) findViewById(R.id.iv_close);
        mErrorMsgView = (TextView) findViewById(R.id.tv_error);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Expects a non-null info; the counts are shown as decimal strings, and the avatar loads
     * asynchronously through ImageLoader with the options built for chat_default_avatar.
     */
    public void onDataReady(AnchorInfo info) {
        mAnchorInfo = info;
        mPraiseView.setText(String.valueOf(mAnchorInfo.getBePraisedNum()));
        mAttentionView.setText(String.valueOf(mAnchorInfo.getBeFollowedNum()));
        mFollowView.setText(String.valueOf(mAnchorInfo.getOnlineNum()));
        ImageLoader.getInstance().displayImage(mAnchorInfo.getAnchorAvatar(),mAvatarView, LotteryApp.getInst().getDisplayImageOptions(R.drawable.chat_default_avatar));
        mShortDesView.setText(mAnchorInfo.getAnchorIntroduction());
        mNameView.setText(mAnchorInfo.getAnchorName());
        hideLoadingViews();
    }

    /**
     * A null or empty message falls back to a fixed default text. The error view's visibility is
     * left unchanged, so the text shows only if that view is still visible.
     */
    public void onError(String msg) {
        mProgressWheel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msg)) {
            mErrorMsgView.setText(msg);
        } else {
            mErrorMsgView.setText("获取数据失败");
        }
    }

    /**
     * Called once the data is shown, so both the loading indicator and any earlier error text
     * disappear together.
     */
    private void hideLoadingViews() {
        mProgressWheel.setVisibility(View.GONE);
        mErrorMsgView.setVisibility(View.GONE);
    }
}
