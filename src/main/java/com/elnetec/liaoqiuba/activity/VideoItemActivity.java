/*
 * Shows one video's detail screen: a player fragment, the uploader's name and avatar with play,
 * follow and comment counts, an editable title for the user's own videos, an inline list of up to
 * five comments with like buttons, and a comment input with an emoji pager. onCreate picks one of
 * three entry modes from the "flag" extra. Banner mode first loads the video by id and then runs
 * the same setup chain (getVideoBean, getData, initView, initFragment) that the other modes run
 * directly. The field type holds the video id used for loading comments, posting comments and
 * changing the title, and the network callbacks write counts and list data back into fields that
 * setMessage and the shared click listener read. Leaving goes through onMyBack, which sets a
 * result code for the mode.
 */
package com.elnetec.liaoqiuba.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.utils.DimensionPixelUtil;
import com.solrinex.widget.image.CircleImageView;
import com.solrinex.widget.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.adapter.EmojiAdapter;
import com.elnetec.liaoqiuba.adapter.ViewPagerAdapter;
import com.elnetec.liaoqiuba.dialog.ProgressDialog;
import com.elnetec.liaoqiuba.event.KeyBroadEvent;
import com.elnetec.liaoqiuba.fragment.VideoFragment;
import com.elnetec.liaoqiuba.model.MyVideoModel;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.model.VideoLeavMsgBean;
import com.elnetec.liaoqiuba.model.VideoLeavMsgModel;
import com.elnetec.liaoqiuba.model.VideoListBean;
import com.elnetec.liaoqiuba.model.VideoModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.utils.CommonUtils;
import com.elnetec.liaoqiuba.utils.EmojiUtil;
import com.elnetec.liaoqiuba.utils.ImageUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class VideoItemActivity extends BaseActivity {

    /**
     * Holds the most recently inflated comment row in setMessage; each loop pass overwrites it
     * before the row is added to lyListview.
     */
    private View rowView;
    private ImageView favoritesIcon;
    public TextView countPlay;
    private TextView countFavorites;
    private TextView countLeavmesg;
    private TextView videoTitle;
    private String videoTitleString;
    private TextView videoTime;
    private TextView userName;
    private CircleImageView userImage;
    private VideoFragment videoFragment;
    private LinearLayout lyListview;
    private LinearLayout leavMesView;
    private EditText videoEdit;
    private String userId;
    private VideoLeavMsgBean mVideoLeavMsgBean;
    private VideoCountModel mVideoCountModel;
    /**
     * The like-count views and like buttons built by setMessage are inserted into these lists at
     * their row index on each render.
     */
    private List<TextView> mTextList = new ArrayList<TextView>();
    private List<LinearLayout> mLinearLayoutList = new ArrayList<LinearLayout>();
    /**
     * Video id parsed from the bean's id string. It keys the comment list, comment posting and
     * title change requests, and Integer.parseInt throws NumberFormatException if the id is not
     * numeric.
     */
    private int type;
    private int fUid; // 关注人的id
    /**
     * Read from the "postion" extra, and only in my-video mode.
     */
    private String position;
    /**
     * Number of comments in the last loaded page; setMessage renders min(6, listCount) slots.
     */
    private int listCount;
    /**
     * Index of the emoji page on screen. mListener updates it and the grid item listener reads it
     * to pick the matching adapter.
     */
    private int current = 0;
    /**
     * True in banner and "video" modes, where the data sits in videoBean, and false in my-video
     * mode, where it sits in myVideoBean; every later branch uses it to choose the bean.
     */
    private Boolean isVideo;
    /**
     * True when the video belongs to the logged-in user. It blocks following and forces the follow
     * icon off, and in banner mode it stays null until getVideoBean runs.
     */
    private Boolean isMyVideo;
    private int videoid;

    private MyVideoModel myVideoBean;
    private VideoModel videoBean;
    private VideoListBean mVideoListBean;
    private String countLikes;
    private TextView editTitle;
    private InputMethodManager mImm;
    private Boolean isPause = false;
    /**
     * Title edit state for the editTv button: true means the next tap starts editing, false means
     * the next tap saves.
     */
    private Boolean flag = true;

    private Boolean isbanner = false;

    private ProgressDialog progressDialog = null;

    private EditText mInputView;
    private Button mSendView;
    private ImageView mLeftView;
    private ImageView mRightView;
    private TextView mTitleView;

    private ViewPager mVpEmojiView;
    private InputMethodManager inputKeyBoard;
    private CirclePageIndicator mIndicator;
    private ArrayList<View> pageViews;
    private List<List<String>> emojis;
    private List<EmojiAdapter> emojiAdapters;
    private ImageView mKeyBoardView;
    private ImageView mEmojiView;
    private RelativeLayout mLLemojis;
    private InputMethodManager eImm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_item);
        // Id of the logged-in user, compared with the uploader's uid and sent with each request.
        userId = LotteryApp.getInst().mUserModel.getUser().getUserId();
        Intent intent = getIntent();
        // The "flag" extra must be present. "banner" and "video" select those modes and any other
        // value selects my-video mode. For example, flag "video" with a videoBean whose uid equals
        // userId gives isVideo true and isMyVideo true.
        if (intent.getSerializableExtra("flag").equals("banner")) {
            isbanner = true;
            videoid = intent.getIntExtra("videoid", 0);
            isVideo = true;
            // Only the request starts here. The views and the fragment are built in getVideo's
            // onSuccess, which is why the block below is skipped in banner mode.
            getVideo();
        } else if (intent.getSerializableExtra("flag").equals("video")) {
            videoBean = (VideoModel) intent.getSerializableExtra("videoBean");
            getVideoBean();
        } else {
            isMyVideo = true;
            myVideoBean = (MyVideoModel) intent.getSerializableExtra("myVideoBean");
            position = intent.getStringExtra("postion");
            isVideo = false;
            // fUid is not set in this mode and stays 0; the follow click is refused earlier
            // because isMyVideo is true.
            type = Integer.parseInt(myVideoBean.getId());
        }
        if (!isbanner) {
            // getData only starts an asynchronous request. Its callback writes to countLeavmesg
            // and lyListview, which initView sets up on the next line, before the response is
            // delivered.
            getData();
            initView();
            initFragment();
        }
        // initTitle runs in every mode, including banner mode before the video has loaded, so its
        // click handlers can fire while videoFragment and videoBean are still unset; both check
        // videoFragment first.
        initTitle();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Derives the mode fields from videoBean. isMyVideo is set when the uploader uid equals
     * userId, isVideo is set to true, and type and fUid are parsed from the id strings
     * (NumberFormatException on non-numeric text). It must run before getData, initView and
     * initFragment, which read these fields.
     */
    private void getVideoBean() {
        if (videoBean.getUid().equals(userId)) {
            isMyVideo = true;
        } else {
            isMyVideo = false;
        }
        isVideo = true;
        type = Integer.parseInt(videoBean.getId());
        fUid = Integer.parseInt(videoBean.getUid());
    }

    @SuppressLint("NewApi")
    private void initFragment() {
        // Passes the bean under a key chosen by isVideo, with "isshow" naming that key, plus
        // isMyVideo and a height of 360 dp converted to pixels. replace swaps whatever is in the
        // video_paly_fragment container for the new fragment. The instance is kept in
        // videoFragment for the pause and finish calls.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        this.videoFragment = new VideoFragment();
        Bundle arguments = new Bundle();
        if (isVideo) {
            arguments.putSerializable("VideoModel", videoBean);
            arguments.putString("isshow", "videoBean");
            arguments.putBoolean("isMyVideo", isMyVideo);
        } else {
            arguments.putSerializable("MyVideoModel", myVideoBean);
            arguments.putString("isshow", "MyVideoModel");
            arguments.putBoolean("isMyVideo", isMyVideo);
        }
        arguments.putInt("height", (int) DimensionPixelUtil.dip2px(getApplicationContext(), 360));
        videoFragment.setArguments(arguments);
        transaction.replace(R.id.video_paly_fragment, videoFragment, "left");

        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Banner entry: fetches page 1 of the video list filtered by videoid and uses its first entry.
     * An empty list throws from get(0). Once videoBean is set, the same setup that onCreate does
     * for the other modes runs here; a failed request shows the network message.
     */
    private void getVideo() {
        NetUtil.getVideoById(1, userId, videoid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    mVideoListBean = ParserJson.VideoListParser(response);
                    Log.d("lqb", "lqb________getVideo___________" + response);
                    videoBean = mVideoListBean.getList().get(0);

                    Log.d("lqb", "lqb________getVideo___________" + videoBean.getImgurl());
                    getVideoBean();
                    getData();
                    initView();
                    initFragment();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(VideoItemActivity.this, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the title bar text and the back and share icons. Back goes through onMyBack, the same
     * path as the hardware key. Share pauses playback and opens ShareActivity with the title and
     * share URL of whichever bean isVideo selects.
     */
    void initTitle() {
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
        mLeftView = (ImageView) findViewById(R.id.title_bar_left_image);
        mTitleView.setText("视频详情");
        mLeftView.setImageResource(R.drawable.browser_icon_back);
        mRightView.setImageResource(R.drawable.local_video_share);
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoFragment == null) {
                    return; // banner mode: the video has not loaded, there is nothing to share
                }
                videoFragment.pauseVideo();
                isPause = true;
                Intent intent = new Intent(VideoItemActivity.this, ShareActivity.class);
                if (isVideo) {
                    intent.putExtra("shareTitle", videoBean.getTitle());
                    intent.putExtra("shareUrl", videoBean.getShare());
                } else {
                    intent.putExtra("shareTitle", myVideoBean.getTitle());
                    intent.putExtra("shareUrl", myVideoBean.getShare());
                }
                startActivity(intent);
            }
        });
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyBack();
            }
        });
    }

    /**
     * The back key is consumed (returns true) after onMyBack closes the screen; every other key
     * gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onMyBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Result code 1 means the screen was opened for a VideoModel and 2 means it was opened for a
     * MyVideoModel. The caller tells the two apart by this code. The player controller, if the
     * video has loaded, is finished before the activity closes.
     */
    public void onMyBack() {
        if (videoFragment != null) {
            videoFragment.videoController.finish();
        }
        if (isVideo) {
            Intent intent = new Intent();
            setResult(1, intent);
        } else if (!isVideo) {
            Intent intent = new Intent();
            setResult(2, intent);
        }
        finish();
    }

    /**
     * Loads page 1 of comments for video type. On success it resets listCount, replaces
     * mVideoLeavMsgBean, shows the server's total in countLeavmesg and rebuilds the inline list
     * through setMessage. A failure leaves the current list on screen. It is also called again
     * after a comment is posted and after a like succeeds.
     */
    private void getData() {
        NetUtil.getLeavMsgList(type, userId, 1,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            listCount = 0;

                            String response = new String(responseBody, "UTF-8");
                            mVideoLeavMsgBean = ParserJson
                                    .VideoLeavMsgParser(response);
                            countLeavmesg.setText(mVideoLeavMsgBean.getCount());

                            listCount = mVideoLeavMsgBean.getList().size();
                            setMessage();
                            Log.d("lqb", "leavMsg,success"
                                    + response);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {

                    }

                });
    }

    private Boolean isfavoritesflag;

    /**
     * By the time this runs, the click handler has already flipped isfavoritesflag. opState
     * therefore sends the requested new follow state ("1" follow, "0" unfollow), and the icon and
     * toast on success match that state; a refusal or a failure flips it back, a failure with the
     * network message.
     */
    private void changeFav() {

        // One dialog per request; onFinish dismisses it whichever of success or failure ran.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMes("处理中...");

        NetUtil.getFollow(fUid, userId, opState(isfavoritesflag),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String response = new String(responseBody, "UTF-8");
                            Log.d("lqb", "changeFav,success"
                                    + response);
                            mVideoCountModel = ParserJson.VideoLikeCountParser(response);
                            // Error number "1002" is shown as the server's own message, and the
                            // flag goes back to the state the icon still shows.
                            if (mVideoCountModel.getHint().getErrorNo().equals("1002")) {
                                isfavoritesflag = !isfavoritesflag;
                                Toast.makeText(VideoItemActivity.this, "" + mVideoCountModel.getHint().getErrorMsg(), Toast.LENGTH_LONG).show();
                            } else {

                                // Any answer other than "1002" counts as success. The server's
                                // count replaces countFavorites, and showFavorites redraws the
                                // icon from the requested state, which also writes that state back
                                // into isfavoritesflag.
                                countFavorites.setText(mVideoCountModel.getCount());
                                showFavorites(opState(isfavoritesflag));
                                if (isfavoritesflag) {
                                    Toast.makeText(VideoItemActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(VideoItemActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        isfavoritesflag = !isfavoritesflag;
                        Toast.makeText(VideoItemActivity.this, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                });
    }

    private Boolean islikeflag;
    private int location;

    /**
     * Sends a like or unlike for the comment at index id of the current list. The request carries
     * that comment's own id, the new state from opState and a fixed "1". The index comes from the
     * like button's view id, which setMessage set to the row position.
     */
    private void changelike(final int id) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMes("处理中...");

        location = id;
        // The click handler set islikeflag from the comment's current like_state, so flipping it
        // gives the requested state: like_state "1" sends "0", anything else sends "1".
        islikeflag = !islikeflag;
        NetUtil.getChangeLike(mVideoLeavMsgBean.getList().get(id).getId(),
                userId, opState(islikeflag), "1",
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            String response = new String(responseBody, "UTF-8");

                            mVideoCountModel = ParserJson.VideoLikeCountParser(response);
                            Log.d("lqb", "changelike,success"
                                    + response);
                            // Error "1002" leaves the list as it is and only copies that comment's
                            // current like count into countLikes. Any other answer reloads the
                            // comments through updateItem, so the icon and count come from the
                            // server.
                            if (mVideoCountModel.getHint().getErrorNo().equals("1002")) {
                                countLikes = mVideoLeavMsgBean.getList().get(location).getLikes() + "";
                            } else {
                                updateItem();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                });

    }

    /**
     * Finds the detail and input views, attaches the shared onClickListener, builds the emoji
     * pager and fills the header from the bean that isVideo selects. Video mode shows the uploader
     * and hides the title edit button. My-video mode shows the logged-in user's name and avatar
     * and shows the edit button. getData's callback and the click handler depend on the fields set
     * here.
     */
    public void initView() {
        userImage = (CircleImageView) findViewById(R.id.iv_avatar);
        userName = (TextView) findViewById(R.id.video_user_name);
        favoritesIcon = (ImageView) findViewById(R.id.isfavorites);
        countPlay = (TextView) findViewById(R.id.rq_text);
        countFavorites = (TextView) findViewById(R.id.sc_text);
        videoTime = (TextView) findViewById(R.id.video_time);
        countLeavmesg = (TextView) findViewById(R.id.ly_text);
        videoTitle = (TextView) findViewById(R.id.video_title);

        favoritesIcon.setOnClickListener(onClickListener);
        videoEdit = (EditText) findViewById(R.id.video_edit);
        editTitle = (TextView) findViewById(R.id.editTv);
        editTitle.setOnClickListener(onClickListener);
        mImm = (InputMethodManager) videoEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);


        leavMesView = (LinearLayout) findViewById(R.id.ll_bottom);
        mLLemojis = (RelativeLayout) findViewById(R.id.ll_emojis);
        mKeyBoardView = (ImageView) findViewById(R.id.iv_keyboard);
        mEmojiView = (ImageView) findViewById(R.id.iv_emoji);
        mInputView = (EditText) findViewById(R.id.et_msg_input);


        mSendView = (Button) findViewById(R.id.btn_send);

        inputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mLLemojis = (RelativeLayout) findViewById(R.id.ll_emojis);
        initViewPager();
        mKeyBoardView.setOnClickListener(onClickListener);
        mSendView.setOnClickListener(onClickListener);
        mEmojiView.setOnClickListener(onClickListener);
        mInputView.setOnClickListener(onClickListener);


        lyListview = (LinearLayout) findViewById(R.id.ly_listview);
        if (isVideo) {
            userName.setText(videoBean.getUname());

            ImageLoader.getInstance().displayImage(videoBean.getUserimg(),
                    userImage, ImageUtil.getImageOptions());
            // The bean's time is turned into a string of whole seconds for getTime, which parses
            // it back to an int.
            videoTime.setText(getTime(videoBean.getTime().toString()));
            countPlay.setText(videoBean.getPlay() + "");
            countFavorites.setText(videoBean.getFavorites() + "");
            editTitle.setVisibility(View.GONE);
            videoEdit.setText(videoBean.getTitle());
            countLeavmesg.setText(videoBean.getLeavemsg() + "");

            Log.d("lqb", "getFavorites_state,success"
                    + (videoBean.getFavorites_state()));

            // The user's own video always shows the not-followed icon; another user's shows the
            // bean's follow_state, where "1" means followed.
            if (isMyVideo) {
                showFavorites("0");
            } else {
                showFavorites(videoBean.getFollow_state());
            }
        } else {
            videoTitleString = myVideoBean.getTitle();
            userName.setText(LotteryApp.getInst().mUserModel.getUser()
                    .getUserName());
            ImageLoader.getInstance().displayImage(
                    LotteryApp.getInst().mUserModel.getUser().getmUserAvatar(),
                    userImage, ImageUtil.getImageOptions());
            videoTime.setText(getTime(myVideoBean.getTime().toString()));
            countPlay.setText(myVideoBean.getPlay() + "");
            countFavorites.setText(myVideoBean.getFavorites() + "");
            editTitle.setVisibility(View.VISIBLE);
            videoEdit.setText(myVideoBean.getTitle());
            countLeavmesg.setText(myVideoBean.getLeavemsg() + "");
            showFavorites("0");
        }
    }

    /**
     * "1" sets the followed icon and isfavoritesflag true; any other value, "0" included, sets the
     * not-followed icon and false. flag must not be null because equals is called on it.
     */
    public void showFavorites(String flag) {
        if (flag.equals("1")) {
            isfavoritesflag = true;
            favoritesIcon
                    .setBackgroundResource(R.drawable.detail_favorate_after);
        } else {
            isfavoritesflag = false;
            favoritesIcon
                    .setBackgroundResource(R.drawable.detail_favorate_before);
        }
    }

    // 将秒数格式化为 mm:ss
    public String getTime(String time) {
        Log.i("lqb", " minute--------------" + time);
        StringBuilder strTime = new StringBuilder();
        // time must parse as an int, or a NumberFormatException is thrown. For 65 the next lines
        // give minute 1 and second 5.
        int totalSeconds = Integer.parseInt(time);

        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        Log.i("lqb", " minute--------------" + minute);
        Log.i("lqb", " second--------------" + second);
        // Five slots: 0-1 are minutes, 2 is the colon, 3-4 are seconds. A single-digit value
        // writes "0" first and then the digit. A minute above 9 skips slot 1 through i++ and
        // writes its full value, so 7500 s gives "125:00". 65 s builds "0", "01", "01:", "01:0",
        // "01:05"; 725 s builds "12", "12:", "12:0", "12:05". The break ends the loop once the
        // seconds are written.
        for (int i = 0; i < 5; i++) {
            if (i < 2) {
                if (minute > 9 || i > 0) {
                    if (minute > 9) {
                        i++;
                    }
                    strTime.append(minute);
                } else if (i <= 0) {
                    strTime.append(0);
                }
            } else if (i == 2) {
                strTime.append(":");
            } else if (i > 2) {
                if (second > 9 || i > 3) {
                    strTime.append(second);
                    break;
                } else if (i <= 3) {
                    strTime.append(0);

                }
            }
        }

        return strTime.toString();
    }

    /**
     * Maps true to "1" and false to "0", the form the follow and like requests send. A null
     * Boolean throws on unboxing.
     */
    private String opState(Boolean flag) {
        if (flag) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Rebuilds the inline comments from mVideoLeavMsgBean and needs the views from initView. With
     * listCount 3 there are three rows. With listCount 6 or more there are five rows, and slot 5
     * becomes the "更多" button.
     */
    private void setMessage() {
        lyListview.removeAllViews();
        leavMesView.setVisibility(View.VISIBLE);

        // 最多显示5条留言，第6项为“更多”按钮
        int num = 6;
        if (listCount < num) {
            num = listCount;
        }
        for (int i = 0; i < num; i++) {
            if (i != 5) {
                rowView = LayoutInflater.from(this).inflate(R.layout.ly_listview,
                        null);
                TextView lyContent = (TextView) rowView.findViewById(R.id.video_lyuser_content);

                FrameLayout lyhot = (FrameLayout) rowView.findViewById(R.id.frameLayout_tj);

                // Rows 0 and 1 get the hot background and rows 2 to 4 get the new background.
                if (i > 1) {
                    lyhot.setBackgroundResource(R.drawable.discuss_new);
                } else {
                    lyhot.setBackgroundResource(R.drawable.discuss_hot);
                }

                TextView likes = (TextView) rowView
                        .findViewById(R.id.video_dz_text);

                CircleImageView lyUser_image = (CircleImageView) rowView.findViewById(R.id.iv_avatar);

                LinearLayout leavmsg = (LinearLayout) rowView
                        .findViewById(R.id.video_dz);
                // The default branch of onClickListener reads this id back as the list index it
                // passes to changelike.
                leavmsg.setId(i);

                mTextList.add(i, likes);
                mLinearLayoutList.add(i, leavmsg);

                ImageView islikes = (ImageView) rowView
                        .findViewById(R.id.video_dz_image);
                TextView lyName = (TextView) rowView.findViewById(R.id.video_lyuser_name);
                if (mVideoLeavMsgBean.getList().get(i).getLike_state()
                        .equals("1")) {
                    islikes.setBackgroundResource(R.drawable.discuss_support_after);
                } else {
                    islikes.setBackgroundResource(R.drawable.discuss_support_before);
                }

                // A count of zero hides the like number and leaves only the icon.
                if (mVideoLeavMsgBean.getList().get(i).getLikes() == 0) {
                    likes.setVisibility(View.GONE);
                } else {
                    likes.setVisibility(View.VISIBLE);
                    likes.setText(mVideoLeavMsgBean.getList().get(i).getLikes()
                            + "");
                }
                lyContent.setText(mVideoLeavMsgBean.getList().get(i).getMsg());
                lyName.setText(mVideoLeavMsgBean.getList().get(i).getUname());

                ImageLoader.getInstance().displayImage(
                        mVideoLeavMsgBean.getList().get(i).getUserimg(),
                        lyUser_image, LotteryApp.getInst()
                        .getDisplayImageOptionsNet(
                                R.drawable.skyblue_logo_kakaotalk_checked));

                leavmsg.setOnClickListener(onClickListener);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 8 dp gap above each row.
                params.setMargins(0, (int) DimensionPixelUtil.dip2px(this, 8),
                        0, 0);

                lyListview.addView(rowView, params);
            } else {

                TextView textView = new TextView(this);
                textView.setText("更多");
                textView.setTextColor(getResources().getColor(
                        R.color.lottery_color1));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) DimensionPixelUtil
                        .dip2px(this, 40));
                layoutParams.setMargins(0,
                        (int) DimensionPixelUtil.dip2px(this, 10), 0, 20);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.btn_bg_green_shape);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback is paused before the full comment list opens.
                        videoFragment.pauseVideo();
                        Intent intent = new Intent(VideoItemActivity.this, LeavMsgActivity.class);
                        if (isVideo) {
                            intent.putExtra("type", videoBean.getId());
                        } else {
                            intent.putExtra("type", myVideoBean.getId());
                        }
                        // Request code 100 is the one onActivityResult handles.
                        startActivityForResult(intent, 100);
                    }
                });

                lyListview.addView(textView, layoutParams);
            }


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 100 comes from the "更多" button. Up to the first five entries of the returned
        // list replace the local ones before the inline list is redrawn. Without data, nothing changes.
        if (requestCode == 100 && data != null) {
            List<VideoLeavMsgModel> returnedList = (List<VideoLeavMsgModel>) data
                    .getSerializableExtra("mVideoLeavMsgList");
            for (int i = 0; i < 5 && i < returnedList.size(); i++) {
                mVideoLeavMsgBean.getList().set(i, returnedList.get(i));
            }
            setMessage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the soft keyboard using videoEdit's window token. mInputView is in the same window, so
     * this also closes the keyboard after sending a comment.
     */
    private void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(videoEdit.getWindowToken(), 0);
    }

    /**
     * A like change is shown by reloading the whole comment page instead of editing one row.
     */
    private void updateItem() {
        getData();
    }

    /**
     * Sends the video id and the edited text. On success flag goes back to true, so the next tap
     * on editTv starts editing again, and videoTitleString takes the new text. On failure flag
     * stays false, so the next tap takes the save branch again.
     */
    private void modifyTitle() {

        String videoId = "" + type;
        String title = videoEdit.getText().toString();
        NetUtil.getModifyTitle(videoId, title, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    flag = true;
                    Toast.makeText(VideoItemActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    Log.d("lqb", "modifyTitle,success"
                            + videoEdit.getText().toString());
                    videoTitleString = videoEdit.getText().toString();
                    String response = new String(responseBody, "UTF-8");
                    Log.d("lqb", "modifyTitle,success" + response);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }
        });

    }

    /**
     * One listener serves the follow icon, the title edit button, the keyboard and emoji buttons,
     * the send button, the input field and every comment like button. It switches on the view id,
     * and any id not named in a case is handled as a like button whose id is the comment index.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.isfavorites:
                    // The network check comes first, so nothing is flipped while offline.
                    if (CommonUtils.isNetOk(VideoItemActivity.this)) {
                        if (!isMyVideo) {
                            // Flipped before changeFav so the request carries the new state;
                            // changeFav flips it back on refusal or failure.
                            isfavoritesflag = !isfavoritesflag;
                            changeFav();

                        } else {
                            Toast.makeText(VideoItemActivity.this, "不能关注自己",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(VideoItemActivity.this, "网络无法连接，请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.editTv:
                    // true: switch to edit mode with the confirm icon, focus the title field, put
                    // the cursor at its end and bring up the keyboard.
                    if (flag) {
                        editTitle.setBackground(getResources().getDrawable(
                                R.drawable.local_video_ok));
                        videoEdit.setFocusable(true);
                        videoEdit.setFocusableInTouchMode(true);
                        videoEdit.requestFocus();
                        videoEdit.setSelection(videoEdit.getText().length());
                        mImm.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        flag = false;
                    } else {
                        editTitle.setBackground(getResources().getDrawable(
                                R.drawable.vedio_edit));
                        videoEdit.setFocusable(false);
                        videoEdit.setFocusableInTouchMode(false);
                        mInputView.setFocusable(false);
                        mInputView.setFocusableInTouchMode(false);
                        closeKeyBoard();
                        videoTitleString = videoEdit.getText().toString();
                        // An empty title sends no request and resets flag at once, so editing can
                        // restart; the field keeps the empty text.
                        if (!videoTitleString.equals("")) {
                            modifyTitle();
                        } else {
                            flag = true;
                        }
                    }
                    break;
                case R.id.iv_keyboard:
                    // toggleSoftInput shows or hides the keyboard depending on its current state;
                    // the emoji panel is closed, and the emoji button takes the keyboard button's
                    // place.
                    inputKeyBoard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (mLLemojis.getVisibility() == View.VISIBLE) {
                        mLLemojis.setVisibility(View.GONE);
                    }

                    mKeyBoardView.setVisibility(View.INVISIBLE);
                    mEmojiView.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_send:

                    String msgStr = mInputView.getText().toString();
                    // Empty input is ignored. Otherwise the text goes through replaceBlank before
                    // checkMsg posts it.
                    if (!TextUtils.isEmpty(msgStr)) {
                        closeKeyBoard();
                        checkMsg(replaceBlank(msgStr));
                    }

                    break;
                case R.id.iv_emoji:
                    // Shows or hides the emoji panel, then hides the keyboard so the panel takes
                    // its place.
                    emojiClick();
                    hideMsgInputKeyboard();
                    break;
                case R.id.et_msg_input:
                    // Tapping the input field makes it focusable again (the title save path clears
                    // that), closes the emoji panel and shows the emoji button.
                    mInputView.setFocusable(true);
                    mInputView.setFocusableInTouchMode(true);
                    mLLemojis.setVisibility(View.GONE);
                    mKeyBoardView.setVisibility(View.INVISIBLE);
                    mEmojiView.setVisibility(View.VISIBLE);
                    break;
                default:
                    // 点赞按钮的 id 即留言在列表中的位置
                    if (CommonUtils.isNetOk(VideoItemActivity.this)) {
                        // Only setMessage's like buttons reach this cast. They are the video_dz
                        // LinearLayouts, whose ids are row indices.
                        LinearLayout layout = (LinearLayout) v;
                        if (mVideoLeavMsgBean.getList().get(layout.getId())
                                .getLike_state().equals("1")) {
                            islikeflag = true;

                        } else {
                            islikeflag = false;

                        }
                        changelike(layout.getId());
                    } else {
                        Toast.makeText(VideoItemActivity.this, "网络无法连接，请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Collapses each run of newlines into one, then replaces trailing whitespace with a single
     * space. For example "hi\n\n\nthere \n" becomes "hi\nthere " after the first step and
     * "hi\nthere " after the second, and "ok" is returned unchanged.
     */
    private String replaceBlank(String str) {
        Pattern p = Pattern.compile("(\\n+)");
        Matcher m = p.matcher(str);
        String collapsed = m.replaceAll("\n");
        Pattern pattern = Pattern.compile("(\\s+$)");
        Matcher matcher = pattern.matcher(collapsed);
        return matcher.replaceAll(" ");
    }

    /**
     * When the network is available, posts msg as a comment on video type. Success clears the
     * input and calls getData, whose result replaces the parsed response so the new comment and
     * count appear. When offline, it shows the network message and sends nothing.
     */
    private void checkMsg(String msg) {
        if (CommonUtils.isNetOk(this)) {
            progressDialog = new ProgressDialog(VideoItemActivity.this);
            progressDialog.setMes("处理中...");
            NetUtil.getLeavMsg(type, userId, msg,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            try {
                                progressDialog.dismiss();
                                String response = new String(responseBody, "UTF-8");
                                mVideoLeavMsgBean = ParserJson
                                        .VideoLeavMsgParser(response);
                                Log.d("lqb",
                                        "checkMsg,success"
                                                + response);
                                mInputView.setText("");
                                getData();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {

                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the emoji panel and swaps the emoji and keyboard buttons so exactly one of them is
     * visible. isEmojiClick is cleared so a later keyboard-hide event does not toggle the panel
     * again.
     */
    private void emojiClick() {
        if (mLLemojis.getVisibility() == View.GONE) {
            mLLemojis.setVisibility(View.VISIBLE);
            if (mEmojiView.getVisibility() == View.VISIBLE && mKeyBoardView.getVisibility() == View.INVISIBLE) {
                mEmojiView.setVisibility(View.INVISIBLE);
                mKeyBoardView.setVisibility(View.VISIBLE);

            }
        } else {
            mLLemojis.setVisibility(View.GONE);
            if (mEmojiView.getVisibility() == View.INVISIBLE && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);

            }
        }
        isEmojiClick = false;
    }

    /**
     * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, when no view has
     * focus or when the activity is finishing. If the first hide call returns false, it tries once
     * more.
     */
    private void hideMsgInputKeyboard() {

        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

            if (getCurrentFocus() != null && !isFinishing()) {
                boolean isHide = inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (!isHide) {
                    inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Builds one 7-column GridView page per list in EmojiUtil's mEmojiPageList. Each page gets its
     * own EmojiAdapter, added to emojiAdapters in page order, so a pager position is also an index
     * into that list.
     */
    private void initViewPager() {

        EmojiUtil.getInstace().initData();
        emojis = EmojiUtil.getInstace().mEmojiPageList;
        mVpEmojiView = (ViewPager) findViewById(R.id.vPagerEmoji);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageViews = new ArrayList<View>();
        emojiAdapters = new ArrayList<EmojiAdapter>();
        for (int i = 0; i < emojis.size(); i++) {

            GridView view = new GridView(this);
            EmojiAdapter adapter = new EmojiAdapter(this, emojis.get(i));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);

            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The item comes from the adapter of the current page, which mListener keeps
                    // in current.
                    String emoji = (String) emojiAdapters.get(current).getItem(position);
                    // Delete key: if the character before the cursor is "]", the text from the
                    // last "[" before it up to the cursor is removed as one emoji. Otherwise, or
                    // with no "[" before it, one character is deleted. Nothing happens when the
                    // cursor is at the start.
                    if (emoji.equals("EMOJI_DELETE_NAME")) {
                        if (!TextUtils.isEmpty(mInputView.getText())) {
                            int selection = mInputView.getSelectionStart();
                            String text = mInputView.getText().toString();
                            if (selection > 0) {
                                String charBeforeCursor = text.substring(selection - 1, selection);
                                if ("]".equals(charBeforeCursor) && text.lastIndexOf("[", selection - 1) >= 0) {
                                    int start = text.lastIndexOf("[", selection - 1);
                                    int end = selection;
                                    mInputView.getText().delete(start, end);
                                } else {
                                    mInputView.getText().delete(selection - 1, selection);
                                }
                            }
                        }
                    } else {
                        // Any other item is turned into a span by EmojiUtil and appended at the
                        // end of the input; a null result appends nothing.
                        SpannableString spannableString = EmojiUtil.getInstace().addEmoji(VideoItemActivity.this, emoji);
                        if (spannableString != null) {

                            mInputView.append(spannableString);
                        }
                    }
                }
            });
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            view.setNumColumns(7);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);

            pageViews.add(view);
        }
        mVpEmojiView.setAdapter(new ViewPagerAdapter(pageViews));
        // The pager and the indicator both get mListener, so current follows the selected page.
        mVpEmojiView.setOnPageChangeListener(mListener);
        mIndicator.setSnap(true);
        mIndicator.setOnPageChangeListener(mListener);
        mIndicator.setViewPager(mVpEmojiView);
    }

    private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            current = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    private boolean isKeyBroadHide = true;
    private boolean isEmojiClick = false;

    /**
     * Handles keyboard shown and hidden events. When hidden with isEmojiClick set, emojiClick runs
     * 100 ms later through a Handler on the current thread. Otherwise, and whenever the keyboard
     * is shown, the emoji button replaces the keyboard button if the keyboard button is the one on
     * screen.
     */
    public void onEvent(KeyBroadEvent event) {
        if (event.isKeyBroadHide()) {

            isKeyBroadHide = true;
            if (isEmojiClick) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiClick();
                    }
                }, 100);
            } else if (mEmojiView.getVisibility() == View.INVISIBLE && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);
            }
        } else {
            isKeyBroadHide = false;
            if (mEmojiView.getVisibility() == View.INVISIBLE && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
