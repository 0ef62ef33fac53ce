/*
 * Shows a popup card for a live host described by a LiveListModel. show() inflates anchor_infor
 * into its own Dialog and fills the avatar, name, intro, likes, location, sex icon and follow
 * count. It also wires the follow, report, home and close buttons. A follow click changes nothing
 * itself: it sends tag 0 (already followed) or 1 (not followed) to the listener, and the state
 * changes only through changefollow. changeLikes and changefollow write to views that show()
 * creates, so show() must run before either is called.
 */
package com.elnetec.liaoqiuba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.model.LiveListModel;

/**
 * The class extends Dialog, but show() builds and shows a second Dialog held in the dialog field,
 * and the close button dismisses that inner one.
 */
public class AnchorInfor extends Dialog {

    private Context context;
    private Dialog dialog;
    private OnShowOnClickListener buttonOnClickListener;
    /**
     * Set from the model's follow_state in show(); the follow click reads it to pick the tag sent
     * to the listener.
     */
    public Boolean isFollow;

    private int tag;//0 取消关注 1 关注

    private String ok_btn_text, cancle_btn_text, title;
    public ImageView cancle_btn, anchor_infor_home, anchor_infor_report, anchor_infor_follow;
    private TextView anthor_name, anthor_likes, anthor_follow, anthor_local, anthor_introduce;

    private CircleImageView mIv_avatar;
    private ImageView hostSex;

    public interface OnShowOnClickListener {
        public void onOkBtnClick(int tag);

        public void toAnchorActivity();

        public void onCancleBtnClick();
    }

    private RelativeLayout style_show_title;
    private LinearLayout contentLayout;
    private View contentView;

    private LiveListModel mLiveModel;

    public AnchorInfor(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The model is kept by reference, so changefollow's updates to follows and follow_state are
     * seen by whoever else holds it.
     */
    public AnchorInfor(Context context, LiveListModel liveModel) {
        super(context);
        this.mLiveModel = liveModel;
        // liveModel must not be null; it is read here and again throughout show().
        Log.d("lqb", "zy___AnchorInfor_______________________mPath" + liveModel.getLiveaddr());
        this.context = context;
    }


    @Override
    public void show() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.anchor_infor, null);
        dialog = new Dialog(context, R.style.dialog);
        mIv_avatar = (CircleImageView) v.findViewById(R.id.iv_avatar);
        anthor_introduce = (TextView) v.findViewById(R.id.anthor_introduce);
        anthor_name = (TextView) v.findViewById(R.id.anthor_name);
        anthor_likes = (TextView) v.findViewById(R.id.anthor_likes);
        anthor_follow = (TextView) v.findViewById(R.id.anthor_follow);
        anthor_local = (TextView) v.findViewById(R.id.anthor_local);
        anchor_infor_follow = (ImageView) v.findViewById(R.id.anchor_infor_follow);//关注按钮
        anchor_infor_report = (ImageView) v.findViewById(R.id.anchor_infor_report);
        anchor_infor_home = (ImageView) v.findViewById(R.id.anchor_infor_home);
        cancle_btn = (ImageView) v.findViewById(R.id.anchor_infor_close);
        hostSex = (ImageView) v.findViewById(R.id.dialog_host_sex);
        // Only a sex value equal to "女" selects the girl icon; any other value, including an empty
        // string, gets the boy icon.
        if (mLiveModel.getSex().equals("女")) {
            hostSex.setBackgroundResource(R.drawable.index_live_girl);
        } else {
            hostSex.setBackgroundResource(R.drawable.index_live_boy);
        }
        // Any nonzero follow_state counts as followed, and changefollow then normalises it to 1
        // without changing the count; for example, state 2 with 10 follows becomes state 1 with 10
        // follows.
        if (mLiveModel.getFollow_state() == 0) {
            isFollow = false;
            changefollow(false);
        } else {
            isFollow = true;
            changefollow(true);
        }
        Log.d("lqb", "AnchorInfor——————————————————————————————" + mLiveModel.getUimg());
        ImageLoader.getInstance().displayImage(mLiveModel.getUimg(), mIv_avatar);
        anthor_name.setText(mLiveModel.getUname());
        anthor_introduce.setText(mLiveModel.getIntroduce());
        anthor_likes.setText(mLiveModel.getLikes());
        anthor_local.setText(mLiveModel.getLocation());
        anchor_infor_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click does nothing; the listener is read at click
                // time, so it may be set before or after show().
                if (buttonOnClickListener != null) {
                    if (isFollow) {
                        tag = 0;
                    } else {
                        tag = 1;
                    }
                    buttonOnClickListener.onOkBtnClick(tag);
                }
            }
        });
        anchor_infor_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting only shows a local toast and does not reach the listener.
                Toast.makeText(context, "举报成功，待核实", Toast.LENGTH_SHORT).show();
            }
        });
        anchor_infor_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.toAnchorActivity();
                }
            }
        });
        // 取消按钮
        cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The inner dialog is dismissed before the listener runs, so onCancleBtnClick sees
                // it already closed.
                dialog.dismiss();
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onCancleBtnClick();
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * anthor_likes is assigned in show(), so this needs show() to have run first.
     */
    public void changeLikes(String likes) {
        anthor_likes.setText(likes);
    }

    /**
     * This writes the follow state and the follower count back into mLiveModel, which the caller
     * also holds. The count moves only when the state changes, so show() leaves it as it is.
     */
    public void changefollow(Boolean decideFollow) {
        // Both branches overwrite this text with the updated count. For example, 5 follows with
        // state 0 and decideFollow true gives 6 follows and state 1; calling it again with true
        // leaves 6.
        anthor_follow.setText(mLiveModel.getFollows() + "");
        if (decideFollow) {
            if (mLiveModel.getFollow_state() == 0) {
                mLiveModel.setFollows(mLiveModel.getFollows() + 1);
            }
            mLiveModel.setFollow_state(1);
            anchor_infor_follow.setBackgroundResource(R.drawable.mobile_view_date_add_cancel);//已添加
            anthor_follow.setText(mLiveModel.getFollows() + "");
        } else {
            // The count drops only when leaving a followed state, and never below zero; for
            // example, state 1 with 0 follows stays at 0.
            if (mLiveModel.getFollow_state() != 0 && mLiveModel.getFollows() > 0) {
                mLiveModel.setFollows(mLiveModel.getFollows() - 1);
            }
            mLiveModel.setFollow_state(0);

            anchor_infor_follow.setBackgroundResource(R.drawable.mobile_view_date_add);// 关注
            anthor_follow.setText(mLiveModel.getFollows() + "");
        }
    }

    /**
     * 设置按钮的点击事件
     *
     * @param buttonOnClickListener
     */
    public void setOnShowClickListener(OnShowOnClickListener buttonOnClickListener) {
        // The listener receives the follow tag, the home click and the close click.
        this.buttonOnClickListener = buttonOnClickListener;
    }

    public void setOk_btn_text(String btn_text) {
        this.ok_btn_text = btn_text;
    }


    public void setCancle_btn_text(String btn_text) {
        this.cancle_btn_text = btn_text;
    }

    /**
     * 设置标题title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * 保存中间布局
     *
     * @param view
     */
    public void addView(View view) {
        this.contentView = view;
    }
}
