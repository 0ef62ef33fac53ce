/*
 * Shows a live stream full screen in landscape, with an avatar strip, a danmaku container and
 * buttons for lock, follow, like and share. Callers first fill the static fields through
 * toActivityFromNormal or toActivity, then start the activity, and onCreate reads those statics;
 * so they must be set before the activity is created. onCreate sets up the VideoPlayer from them
 * and asks NetUtil for room avatars. The response fills avatarListBean, which MyAdapter draws into
 * a single-row GridView. The back key hands control to the player's quitFullScreen, and ISPAUSE
 * makes onResume restart playback.
 */
package com.elnetec.liaoqiuba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.videoplayerlib.VideoPlayer;
import com.elnetec.liaoqiuba.dialog.PopWindowDialog;
import com.elnetec.liaoqiuba.entity.AvatarListBean;
import com.elnetec.liaoqiuba.entity.TanmuBean;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.tencent.MemberInfo;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

public class PCFullScreenActivity extends BaseActivity {

    private AvatarListBean avatarListBean;

    private MyAdapter mMyAdapter;
    private TanmuBean tanmuBean;
    private RelativeLayout containerVG;
    private TextView liveHotTitle;
    private ImageView liveBullet, liveLock, liveShare, liveTalk, liveFav, liveDz, liveDzAnimation;
    private GridView pcLiveGrid;
    private LinearLayout pcLiveUsers;
    /**
     * These statics carry the launch values from the entry methods into onCreate. They outlive
     * each instance, so a new launch overwrites what the previous room left.
     */
    public static String URL;
    public static String HOT;
    public static String TITLE;
    /**
     * Stays -1 until an entry method writes a player state.
     */
    public static int STATE = -1;
    /**
     * The launching context; changefollow casts it to Activity to update the follow icon in the
     * caller's layout.
     */
    public static Context mContext;
    public static boolean manualQuit = false;
    /**
     * True only after toActivity, which makes onCreate press the player's start button at once.
     */
    static boolean start = false;
    /**
     * Read in onResume, and cleared there once playback has been restarted.
     */
    public static Boolean ISPAUSE = false;
    private Boolean isShowBullet = true;
    private Boolean islock = false;
    /**
     * Null until initView derives it from the model's follow_state.
     */
    private Boolean isFollow;
    private AnimationDrawable animationDrawable;
    public static LiveListModel mlistModel;
    private int validHeightSpace;
    public RelativeLayout liveLockBg;
    private String userId;
    private String anchorId;
    private VideoCountModel hintModel;

    public static ArrayList<MemberInfo> mMemberList;

    VideoPlayer jcVideoPlayer;

    /**
     * Entry from a player already showing in normal mode: it passes that player's state, hot value
     * and member list so the stream continues here. It sets start to false, so onCreate marks
     * isFullscreenFromNormal instead of pressing start.
     */
    public static void toActivityFromNormal(Context context, int state, String url,
                                            String title, String hot, LiveListModel liveModel, ArrayList<MemberInfo> memberList) {
        HOT = hot;
        mMemberList = memberList;
        mlistModel = liveModel;
        STATE = state;
        URL = url;
        mContext = context;
        TITLE = title;
        start = false;
        Intent intent = new Intent(context, PCFullScreenActivity.class);
        context.startActivity(intent);
    }

    /**
     * Direct entry: forces STATE to CURRENT_STATE_NORMAL and sets start so onCreate clicks the start button at once.
     * It stores the room's model and clears the hot value and member list a previous room left.
     */
    public static void toActivity(Context context, String url,
                                  String title, LiveListModel liveModel) {
        mlistModel = liveModel;
        HOT = null;
        mMemberList = null;
        mContext = context;
        STATE = VideoPlayer.CURRENT_STATE_NORMAL;
        URL = url;
        TITLE = title;
        start = true;
        Intent intent = new Intent(context, PCFullScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //隐藏导航栏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_fullscreen);
        userId = LotteryApp.getInst().mUserModel.getUser().getUserId();


        jcVideoPlayer = (VideoPlayer) findViewById(R.id.jcvideoplayer);
        // Configures the player from the static URL, title and hot value, then applies the state
        // the caller passed (CURRENT_STATE_NORMAL for toActivity).
        jcVideoPlayer.setUpForFullscreen(URL, TITLE, true, HOT);
        jcVideoPlayer.setState(STATE);
        // Reset on every launch so a quit flag from an earlier screen does not carry over.
        manualQuit = false;
        if (start)
            jcVideoPlayer.ivStart.performClick();
        else
            jcVideoPlayer.isFullscreenFromNormal = true;
        // Concatenating with "" turns the model's uid into a string.
        anchorId = mlistModel.getUid() + "";

        // The first request sends an empty user array with count "0". The second runs only when
        // the caller passed members and sends their phone numbers. Each response replaces
        // avatarListBean, so the list shown is whichever response arrives last.
        getUserAvatars(null);
        if (mMemberList != null && mMemberList.size() > 0) {
            getUserAvatars(mMemberList);
        }

        initView();
    }

    @Override
    protected void onResume() {
        // Restarts the player through LoadingPlay only when ISPAUSE is set, then clears the flag
        // so it runs once per pause.
        if (ISPAUSE) {
            jcVideoPlayer.LoadingPlay();
            ISPAUSE = false;
        }
        Log.d("lqb", "__________________________onResume");
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the activity is not finished directly here; the
        // player's quitFullScreen takes over after isClickFullscreen is cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VideoPlayer.isClickFullscreen = false;
            jcVideoPlayer.quitFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.pc_live_bullet) {
                // Each tap flips the flag and shows or hides the whole danmaku container, swapping
                // the icon to match.
                isShowBullet = !isShowBullet;
                if (isShowBullet) {
                    containerVG.setVisibility(View.VISIBLE);
                    liveBullet.setBackgroundResource(R.drawable.pc_live2_subtitle_open);
                } else {
                    containerVG.setVisibility(View.GONE);
                    liveBullet.setBackgroundResource(R.drawable.pc_live2_subtitle_close);
                }
            } else if (id == R.id.pc_live_lock) {
                islock = !islock;
                // While locked, rlParent ends up not clickable; unlocking makes it clickable
                // again.
                if (islock) {
                    jcVideoPlayer.rlParent.setClickable(true);
                    jcVideoPlayer.rlParent.setClickable(false);
                    liveLock.setBackgroundResource(R.drawable.pc_live2_lock);
                } else {
                    jcVideoPlayer.rlParent.setClickable(true);
                    liveLock.setBackgroundResource(R.drawable.pc_live2_unlock);

                }
            } else if (id == R.id.pc_live_talk) {
                // 暂无操作
            } else if (id == R.id.pc_live_fullfav) {
                // getChangeFollow flips isFollow; the argument is 0 while following and 1 while
                // not.
                if (isFollow) {
                    getChangeFollow(0);
                } else {

                    getChangeFollow(1);
                }
            } else if (id == R.id.pc_live_fullgood) {
                liveDzAnimation.setVisibility(View.VISIBLE);
                liveDzAnimation.setImageResource(R.drawable.dz_animation);
                animationDrawable = (AnimationDrawable) liveDzAnimation.getDrawable();
                // Stopping first makes repeated taps replay the frame animation from its start,
                // because AnimationDrawable.start does nothing while it is already running.
                animationDrawable.stop();
                animationDrawable.start();

            } else if (id == R.id.hot_title) {

                // Tapping the hot title hides the avatar strip.
                pcLiveUsers.setVisibility(View.GONE);
            } else if (id == R.id.share) {
                // The share popup receives the player and is anchored to the lock button's view.
                PopWindowDialog popWindowDialog = new PopWindowDialog(PCFullScreenActivity.this, true, 0, mlistModel.getId());
                popWindowDialog.setVideoPlayer(jcVideoPlayer);
                popWindowDialog.showPopupWindow(liveLock);
            }
        }
    };

    private void initView() {
        liveDzAnimation = (ImageView) findViewById(R.id.pc_dz_animation);
        pcLiveGrid = (GridView) findViewById(R.id.pc_live_gridView);
        liveLock = (ImageView) findViewById(R.id.pc_live_lock);
        liveShare = (ImageView) findViewById(R.id.share);

        // Sizes are in dp and converted with the screen density. For example, at density 2.0 the
        // grid is 700 × 2 = 1400 px wide and each column is 62 × 2 = 124 px.
        int gridWidthDp = 700;
        int itemWidthDp = 62;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (gridWidthDp * density);
        int itemWidth = (int) (itemWidthDp * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        pcLiveGrid.setLayoutParams(params);
        pcLiveGrid.setColumnWidth(itemWidth);
        pcLiveGrid.setHorizontalSpacing(1);
        pcLiveGrid.setStretchMode(GridView.NO_STRETCH);// 设置伸展模式
        // With NO_STRETCH and 100 columns, up to 100 avatars sit in one row instead of wrapping
        // into further rows.
        pcLiveGrid.setNumColumns(100); // 设置列数量
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        // Applies a second params object with the same 1400-px-style width computed above.
        pcLiveGrid.setLayoutParams(params2);
        mMyAdapter = new MyAdapter();
        pcLiveGrid.setAdapter(mMyAdapter);

        liveTalk = (ImageView) findViewById(R.id.pc_live_talk);
        liveFav = (ImageView) findViewById(R.id.pc_live_fullfav);

        pcLiveUsers = (LinearLayout) findViewById(R.id.pc_live_users);
        liveDz = (ImageView) findViewById(R.id.pc_live_fullgood);
        liveBullet = (ImageView) findViewById(R.id.pc_live_bullet);
        liveHotTitle = (TextView) findViewById(R.id.hot_title);
        // A follow_state of 0 means not following and any other value means following;
        // changefollow then writes 0 or 1 back.
        if (mlistModel.getFollow_state() == 0) {
            isFollow = false;
            changefollow(isFollow);
        } else {
            isFollow = true;
            changefollow(isFollow);
        }

        containerVG = (RelativeLayout) findViewById(R.id.tanmu_container);
        tanmuBean = new TanmuBean();

        liveShare.setOnClickListener(onClickListener);
        liveHotTitle.setOnClickListener(onClickListener);
        liveBullet.setOnClickListener(onClickListener);
        liveLock.setOnClickListener(onClickListener);
        liveTalk.setOnClickListener(onClickListener);
        liveFav.setOnClickListener(onClickListener);
        liveDz.setOnClickListener(onClickListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores 0 or 1 in the shared static model and updates both this screen's icon and
     * pc_live_follow in the launching activity. This requires mContext to be an Activity whose
     * layout contains that view.
     */
    private void changefollow(Boolean isFollow) {
        //修改状态,以及刷新界面数据
        if (isFollow) {
            mlistModel.setFollow_state(1);
            ((Activity) mContext)
                    .findViewById(R.id.pc_live_follow)
                    .setBackgroundResource(R.drawable.pc_live_favorit);
            liveFav.setBackgroundResource(R.drawable.pc_live_favorit);

        } else {
            mlistModel.setFollow_state(0);
            ((Activity) mContext).findViewById(R.id.pc_live_follow)
                    .setBackgroundResource(R.drawable.pc_live_favorit2);
            liveFav.setBackgroundResource(R.drawable.pc_live_favorit2);


        }

    }

    private void getChangeFollow(int i) {
        isFollow = !isFollow;
    }

    /**
     * 获取用户头像
     *
     * @param memberInfos
     */
    void getUserAvatars(ArrayList<MemberInfo> memberInfos) {
        // Collects one phone per member; a null list leaves this empty.
        ArrayList<String> userPhones = new ArrayList<>();
        if (memberInfos != null) {
            for (MemberInfo memberInfo : memberInfos) {
                userPhones.add(memberInfo.getUserPhone());
            }
        }
        Gson gson = new Gson();
        String userArray = "";
        // An empty list sends "" rather than a JSON "[]". The count goes as a decimal string of
        // the list size.
        if (userPhones.size() > 0) {
            userArray = gson.toJson(userPhones);
        }
        NetUtil.getUserAvatar(userArray, mlistModel.getLiveid(), userPhones.size() + "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    // The parsed list replaces the adapter's data, and notify redraws the grid.
                    // The empty onFailure keeps the previous list.
                    avatarListBean = ParserJson.getRoomAvatar(responseString);
                    Log.i("lqb", "avatar-->" + responseString);
                    mMyAdapter.notifyDataSetChanged();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    /**
     * Draws avatarListBean's entries one avatar per cell; item and id are the position itself.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 until an avatar response has been parsed, so the grid stays empty before
            // then.
            return avatarListBean != null ? avatarListBean.getList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the recycled view's tag, so the layout is inflated and
            // searched only for new views.
            MyHolder myHolder = null;

            if (convertView == null) {
                myHolder = new MyHolder();
                Log.i("lqb", "PCFullScreenActivity--------------" + position);
                convertView = LayoutInflater.from(PCFullScreenActivity.this).inflate(
                        R.layout.pc_live_user_image, null);
                myHolder.mAvatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);

                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }

            // Each list element's avatar URL is loaded asynchronously into the recycled view.
            ImageLoader.getInstance().displayImage(avatarListBean.getList().get(position).getUserAvatar(), myHolder.mAvatarView);
            return convertView;
        }

        class MyHolder {
            CircleImageView mAvatarView;
        }
    }


}
