/*
 * Shows an anchor's home page: a header with avatar, name, follower and like counts and a follow
 * button, above a pull-to-refresh list that lays out the anchor's videos three to a row. onCreate
 * reads the current user's id and the anchor id. initView then builds the header, list and
 * adapter, and getData requests a page of videos. Its response handler fills the shared flat list,
 * refreshes the header through setDate and notifies the adapter. Following runs through
 * getChangeFollow, which flips isfollowflag before the request and settles it from the reply.
 * Tapping the avatar while the anchor is live starts an external player, fetching a token first
 * when none is cached.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralefen.sdk.BralefenPluginUtils;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.utils.DimensionPixelUtil;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.dialog.PopWindowDialog;
import com.elnetec.liaoqiuba.dialog.PopupWindowUpDialog;
import com.elnetec.liaoqiuba.dialog.ProgressDialog;
import com.elnetec.liaoqiuba.entity.AnchorUser;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.model.AnchorBean;
import com.elnetec.liaoqiuba.model.AnchorDateModel;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshListView;
import com.elnetec.liaoqiuba.utils.ImageUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AnchorActivity extends BaseActivity {

    /**
     * Latest parsed page response. setDate, the avatar click handler and the header counts all
     * read it, so each successful page replaces it.
     */
    private AnchorBean mAnchorliveBean;

    /**
     * Flat list of videos from every loaded page. The adapter cuts it into rows of three. While no
     * video exists it holds one placeholder entry instead.
     */
    private List<AnchorDateModel> mAnchorLiveBeanList = new ArrayList<AnchorDateModel>();
    private PullToRefreshListView mListView;
    private MyAdapter mMyAdapter;
    private View headerView;
    private TextView mName;
    private TextView mLike;
    private ImageView mLiveType;
    private TextView mFrav;
    private ImageView mSex;
    private CircleImageView mAvatarView;
    private TextView mIntroduce;
    private TextView mLocal;
    private ImageView mTopic_follow_image;

    /**
     * Anchor id from the "uid" intent extra. getChangeFollow parses it with Integer.parseInt, so
     * it must be numeric before a follow toggle.
     */
    private String anthorId;
    /**
     * Current user's id. Comparing it with anthorId hides the follow button and rejects
     * self-follow.
     */
    private String userId;

    private String likes;
    private String follows;
    /**
     * 1-based page index sent with each request. Pull-down resets it to 1, pull-up adds one, and a
     * failed later page subtracts one so the same page is asked for again.
     */
    private int pindex = 1;
    private AnchorUser user;
    private Boolean flag = true;

    private LinearLayout mFollow;

    private TextView mFollowText;

    /**
     * Whether the current user follows this anchor. setDate sets it from the server status, and
     * getChangeFollow flips it optimistically and flips it back on rejection.
     */
    private Boolean isfollowflag = false;

    private int mType = 0;
    private LinearLayout mAnchorImageBg;
    private ImageView mAnthor_infor;
    private ImageView mAnimation;
    private AnimationDrawable animationDrawable;
    private ImageView mReport;
    private EditText mEditText;
    private InputMethodManager mImm;
    private UserInfo mUser;
    private LinearLayout mFollowView;
    private VideoCountModel hintModel;
    private PopupWindowUpDialog pd;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Index of the first video in the row most recently bound by the adapter (row position times
     * three).
     */
    private int id;

    // 点击视频缩略图：控件 id 即视频在列表中的下标
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's id was set by getView to the video's index in
            // mAnchorLiveBeanList. For example, the third thumbnail of row 2 carries id 8. The URL
            // is opened with ACTION_VIEW so the system picks the app.
            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(mAnchorLiveBeanList.get(v.getId()).getVideourl());
                intent.setData(uri);
                startActivity(intent);
            }
        }
    };

    private LinearLayout loading_fail;

    /**
     * True while the list holds only the placeholder. It switches each row to the failure panel
     * and stops pull-up from requesting further pages.
     */
    private Boolean isFail = false;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor); // 主页视频列表界面

        // getUser() must return a user here, and both ids must be non-null because the log lines
        // below call toString on them.
        userId = LotteryApp.getInst().mUserModel.getUser().getUserId(); // 当前用户id
        anthorId = getIntent().getStringExtra("uid"); // 主播id

        // The screen height read here later sizes the failure panel inside the adapter.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
        mScreenHeight = metric.heightPixels; // 屏幕高度（像素）

        Log.i("lqb", "getData__________" + userId.toString());
        Log.i("lqb", "getData__________" + anthorId.toString());
        // initView must come before getData because the response handler uses mListView and
        // mMyAdapter, which initView creates.
        initView();
        getData();
        initTitleView();
    }

    private ImageView mLeftImage;
    private LinearLayout mLeftView;
    private TextView mTitleView;
    private ImageView mRightView;

    /**
     * Wires the title bar: back closes the page and the right icon opens the share dialog.
     */
    private void initTitleView() {
        // 初始化头布局
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image); // 左侧回退操作图片控件
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv); // 左侧回退操作控件
        mTitleView = (TextView) findViewById(R.id.title_bar_title); // 标题控件
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);// 右侧分享按钮

        mLeftImage.setImageResource(R.drawable.back_icon); // 设置回退图片
        mLeftView.setVisibility(View.VISIBLE); // 显示回退操作控件
        mRightView.setVisibility(View.VISIBLE); // 显示右侧操作控件
        mRightView.setImageResource(R.drawable.local_video_share);

        mRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share dialog is given the anchor id and anchored to the list view.
                PopWindowDialog shareDialog = new PopWindowDialog(AnchorActivity.this, false, 1, anthorId);// 分享弹出框
                shareDialog.showPopupWindow(mListView);
            }
        });

        mLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests page pindex of the anchor's videos. Page 1 replaces the list and any later page is
     * appended. A failed request ends the refresh animation, steps a later page's index back and
     * leaves the list as it was.
     */
    private void getData() {

        NetUtil.getAnchorVideoList(userId, anthorId, pindex,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The refresh animation is ended before parsing, so it stops even when
                        // parsing yields nothing.
                        mListView.onRefreshComplete();
                        try {
                            String response = new String(responseBody, "UTF-8");
                            Log.i("lqb", "getData__________" + response);
                            // A null parse result skips both the list update and setDate, but the
                            // adapter is still notified below.
                            mAnchorliveBean = ParserJson.AnthorLiveListParser(response);
                            if (mAnchorliveBean != null) {
                                if (pindex != 1) {
                                    Log.i("lqb", "pindex != 1__________" + response);
                                    mAnchorLiveBeanList.addAll(mAnchorliveBean.getData());
                                } else {
                                    Log.i("lqb", "pindex == 1__________" + response);
                                    mAnchorLiveBeanList.clear();
                                    mAnchorLiveBeanList.addAll(mAnchorliveBean.getData());
                                }
                                // With no videos at all, one placeholder entry is inserted so
                                // getCount reports one row, and that row shows the failure panel
                                // because isFail is now true.
                                if (mAnchorLiveBeanList.size() == 0) {
                                    Log.i("lqb", "mAnchorLiveBeanList.size() == 0__________" + response);
                                    isFail = true;
                                    AnchorDateModel placeholder = new AnchorDateModel();
                                    placeholder.setImgurl("1");
                                    mAnchorLiveBeanList.add(0, placeholder);
                                } else {
                                    isFail = false;
                                }
                                // The header is refreshed from every successful page, not only the
                                // first.
                                setDate();
                            }
                            mMyAdapter.notifyDataSetChanged();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    	if (pindex != 1) {
                    		pindex--;
                    	}
                    	mListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Builds the header view and its oversized blurred background, sets up both pull directions,
     * attaches the adapter and hooks the follow button.
     */
    private void initView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_anchor_header, null);
        mAnchorImageBg = (LinearLayout) headerView.findViewById(R.id.anthor_infor1);
        mTopic_follow_image = (ImageView) headerView.findViewById(R.id.topic_follow_image);
        mAnthor_infor = (ImageView) headerView.findViewById(R.id.anthor_infor);

        ViewGroup.LayoutParams param = mAnthor_infor.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The background image is a square of screen width plus 120 px, pulled out 50 px on every
        // side by negative margins. On a 1080 px wide screen it becomes 1200 by 1200 px, starting
        // 50 px above and left of its parent.
        int width = wm.getDefaultDisplay().getWidth() + 120;
        FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) param;
        // 控制宽度和高度
        param.height = width;
        param.width = width;
        // 负外边距，使背景超出边界
        frameParam.setMargins(-50, -50, -50, -50);

        mAnthor_infor.setLayoutParams(param);
        // A blurred default avatar fills mAnthor_infor at once. The downloaded avatar is later
        // blurred onto mAnchorImageBg, a different view.
        Bitmap bit = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.icon_default_avatar));
        mAnthor_infor.setBackground(ImageUtil.BlurImages(bit, AnchorActivity.this));

        mListView = (PullToRefreshListView) findViewById(R.id.live_list);
        ListView actualListView = mListView.getRefreshableView();

        mFollowView = (LinearLayout) headerView.findViewById(R.id.topic_follow);
        mFollowText = (TextView) headerView.findViewById(R.id.topic_follow_text);

        // On the user's own page the follow button is removed from layout entirely.
        if (userId.equals(anthorId)) {
            mFollowView.setVisibility(View.GONE);
        } else {
            mFollowView.setVisibility(View.VISIBLE);
        }

        if (actualListView.getHeaderViewsCount() == 1) {
            actualListView.addHeaderView(headerView);
        }

        // BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the response replace the list instead of appending.
                pindex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While only the empty placeholder is shown, pull-up does not advance the page and
                // only ends the refresh.
                if (!isFail) {
                    pindex = pindex + 1;
                    getData();
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });

        mMyAdapter = new MyAdapter();

        actualListView.setAdapter(mMyAdapter);

        mAvatarView = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
        mIntroduce = (TextView) headerView.findViewById(R.id.tv_introduce);
        mName = (TextView) headerView.findViewById(R.id.tv_name);
        mLiveType = (ImageView) headerView.findViewById(R.id.live_type);
        mLike = (TextView) headerView.findViewById(R.id.anchor_hot);
        mFrav = (TextView) headerView.findViewById(R.id.lv_frav);

        // This looks up the same id in the same header as mFollowView, so the visibility toggle
        // and this click handler act on one view.
        mFollow = (LinearLayout) headerView.findViewById(R.id.topic_follow);
        mSex = (ImageView) headerView.findViewById(R.id.tv_sex);
        mLocal = (TextView) headerView.findViewById(R.id.tv_local);
        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard repeats the self-check in case the button is reached while visible.
                if (userId.equals(anthorId)){
                    Toast.makeText(AnchorActivity.this, "不能关注自己", Toast.LENGTH_SHORT).show();
                }else{
                    // The button stays disabled until the follow request answers, which prevents
                    // a second toggle while one is still in flight.
                    mFollow.setClickable(false);
                    if (isfollowflag) { // 取消关注
                        getChangeFollow(0);
                    } else { // 关注
                        getChangeFollow(1);
                    }
                }
            }
        });
    }

    /**
     * Shows the follower count in short form and sets the follow label from followed. The decimal
     * is truncated, not rounded. For example, 123456 becomes "12.3万" and 150000000 becomes "1.5亿".
     */
    private void changefollow(Boolean followed) {
        if (user.getBe_followed_num() / (100000000) > 0) { // 大于1亿
            // Example for the ten-thousand branch: 12345 divides to 1 with remainder 2345, and
            // 2345 / 1000 gives 2, so "1.2万" is shown.
            int remainder = user.getBe_followed_num() / (100000000);
            remainder = user.getBe_followed_num() - remainder * (100000000);
            mFrav.setText(
                    (user.getBe_followed_num() / (100000000)) + "." + remainder / 10000000 + "亿");
        } else if (user.getBe_followed_num() / 10000 > 0) { // 大于1万
            int remainder = user.getBe_followed_num() / 10000;
            remainder = user.getBe_followed_num() - remainder * 10000;
            mFrav.setText((user.getBe_followed_num() / 10000) + "." + remainder / 1000 + "万");
        } else {
            // Counts below 10000, such as 9999, are shown unchanged.
            mFrav.setText(user.getBe_followed_num() + "");
        }
        if (followed) {
            mFollowText.setText("已关注");
            mTopic_follow_image.setVisibility(View.GONE);
        } else {
            mFollowText.setText("关注");
            mTopic_follow_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter over mAnchorLiveBeanList in which each list row binds up to three consecutive
     * videos.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        // 每行显示三个视频
        @Override
        public int getCount() {
            Log.i("lqb", "______this is MyAdapter" + mAnchorLiveBeanList.size());
            // Rows are the ceiling of size / 3. Seven videos give 7 / 3 + 1 = 3 rows, six give 2,
            // and the single placeholder gives 1.
            return mAnchorLiveBeanList.size() % 3 > 0 ? (mAnchorLiveBeanList.size() / 3 + 1)
                    : mAnchorLiveBeanList.size() / 3;
        }

        @Override
        public Object getItem(int position) {
            return mAnchorLiveBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Cursor over the three slots of the row being bound. getView resets it from the row
         * position each time.
         */
        int index = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i("lqb", "______this is cid" + position);
            MyHolder holder;
            // A new row is inflated once and its child views cached in a MyHolder tag. Recycled
            // rows reuse the holder.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(AnchorActivity.this).inflate(R.layout.my_video_item, null);
                holder.anthor = (RelativeLayout) convertView.findViewById(R.id.anthor);
                holder.anchor_infor_home = (LinearLayout) convertView.findViewById(R.id.anchor_infor_home);
                
                holder.anthor1 = (RelativeLayout) convertView.findViewById(R.id.anthor1);
                holder.anthor2 = (RelativeLayout) convertView.findViewById(R.id.anthor2);
                holder.anthor3 = (RelativeLayout) convertView.findViewById(R.id.anthor3);
                holder.video_bg = (RelativeLayout) convertView.findViewById(R.id.video_bg);
                holder.addLayout = (RelativeLayout) convertView.findViewById(R.id.addLayout);
                holder.loading_fail = (LinearLayout) convertView.findViewById(R.id.loading_fail);

                holder.imageView1 = (ImageView) convertView.findViewById(R.id.anthor_imageView1);
                holder.imageView2 = (ImageView) convertView.findViewById(R.id.anthor_imageView2);
                holder.imageView3 = (ImageView) convertView.findViewById(R.id.anthor_imageView3);
                
                holder.anthor_type_image = (ImageView) convertView.findViewById(R.id.anthor_type_image);
                holder.hot_title1 = (TextView) convertView.findViewById(R.id.hot_title1);
                holder.hot_title2 = (TextView) convertView.findViewById(R.id.hot_title2);
                holder.hot_title3 = (TextView) convertView.findViewById(R.id.hot_title3);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            } 

            // Recycled rows keep the visibility left by their last binding, so every row is reset
            // first. Slots 2 and 3 use INVISIBLE rather than GONE, which keeps their space in the
            // layout.
            holder.anthor.setVisibility(View.GONE); // 隐藏主播信息
            holder.video_bg.setVisibility(View.GONE); // 隐藏视频框
            holder.addLayout.setVisibility(View.GONE); // 隐藏内容列表
            holder.anthor2.setVisibility(View.INVISIBLE); // 隐藏视频框2
            holder.anthor3.setVisibility(View.INVISIBLE); // 隐藏视频框3
            if (isFail) {
                // The failure panel fills the screen height minus 310 dp, converted to pixels by
                // DimensionPixelUtil. The 300 dp value in cid is only logged.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.loading_fail.getLayoutParams();
                Log.i("lqb", "______this is mScreenHeight" + mScreenHeight);
                int cid = (int) DimensionPixelUtil.dip2px(AnchorActivity.this, 300);
                Log.i("lqb", "______this is cid" + cid);
                param.height = mScreenHeight- (int) DimensionPixelUtil.dip2px(AnchorActivity.this, 310);
                Log.i("lqb", "______this is cid" + param.height);
                holder.loading_fail.setLayoutParams(param);
                
                holder.loading_fail.setVisibility(View.VISIBLE); // 显示加载失败提示
                holder.anchor_infor_home.setVisibility(View.GONE); // 隐藏视频框
            } else {
                holder.anchor_infor_home.setVisibility(View.VISIBLE); // 显示视频框
                holder.loading_fail.setVisibility(View.GONE); // 隐藏加载失败提示
                holder.anthor_type_image.setVisibility(View.VISIBLE);
                // Row position times three gives the first video's index. Row 2 binds indices 6, 7
                // and 8.
                id = (position * 2 + position);
                // 本行第一个视频在列表中的下标
                index = id;
                if (index < mAnchorLiveBeanList.size()) {
                    holder.anthor1.setVisibility(View.VISIBLE); // 显示视频框1
                    // The thumbnail's id is replaced by the list index so the shared
                    // onClickListener can find which video was tapped.
                    holder.imageView1.setId(index);
                    holder.imageView1.setOnClickListener(onClickListener);
                    holder.hot_title1.setText(mAnchorLiveBeanList.get(index).getTitle());
                    Log.i("lqb", "______this is cid" + mAnchorLiveBeanList.get(index).getImgurl());
                    // The thumbnail loads from the video's image URL with video_bg as the
                    // placeholder drawable.
                    ImageLoader.getInstance().displayImage(mAnchorLiveBeanList.get(index).getImgurl(),
                            holder.imageView1,
                            LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.video_bg));
                    index += 1;
                }
                // In the last row fewer than three videos may remain. Slots past the end of the
                // list stay hidden.
                if (index < mAnchorLiveBeanList.size()) {
                    holder.imageView2.setId(index);
                    holder.imageView2.setOnClickListener(onClickListener);
                    holder.anthor2.setVisibility(View.VISIBLE); // 显示视频框2
                    holder.hot_title2.setText(mAnchorLiveBeanList.get(index).getTitle());
                    Log.i("lqb", "______this is cid" + mAnchorLiveBeanList.get(index).getImgurl());
                    ImageLoader.getInstance().displayImage(mAnchorLiveBeanList.get(index).getImgurl(),
                            holder.imageView2,
                            LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.video_bg));
                    index += 1;
                }
                if (index < mAnchorLiveBeanList.size()) {
                    holder.imageView3.setId(index);
                    holder.imageView3.setOnClickListener(onClickListener);
                    holder.anthor3.setVisibility(View.VISIBLE); // 显示视频框3
                    holder.hot_title3.setText(mAnchorLiveBeanList.get(index).getTitle());
                    Log.i("lqb", "______this is cid" + mAnchorLiveBeanList.get(index).getImgurl());
                    ImageLoader.getInstance().displayImage(mAnchorLiveBeanList.get(index).getImgurl(),
                            holder.imageView3,
                            LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.video_bg));
                    index += 1;
                }
            }

            return convertView;
        }

        class MyHolder {
            RelativeLayout anthor;
            LinearLayout anchor_infor_home;
            LinearLayout loading_fail;
            ImageView anthor_type_image;
            RelativeLayout addLayout;
            TextView hot_title;
            RelativeLayout anthor1;
            RelativeLayout anthor2;
            RelativeLayout anthor3;
            RelativeLayout video_bg;
            ImageView imageView1;
            ImageView imageView2;
            ImageView imageView3;
            ImageView imageView;
            TextView hot_title1;
            TextView hot_title2;
            TextView hot_title3;
        }
    }

    /**
     * Hands the user's id, name and token plus the action and bundle to the player plugin. Nothing
     * happens when the plugin is not installed.
     */
    private void launch(String uid, String userName, String token, String action, Bundle bundle) {
        Log.i("hj", "onlaunch0");
        if (BralefenPluginUtils.isInstalled(AnchorActivity.this)) {
            Log.i("hj", "onlaunch1");
            BralefenPluginUtils.launch(AnchorActivity.this, "liaoqiuba", uid, userName, token, action, bundle);
        }
    }

    /**
     * Requests a token for uid, stores it on the current user and then launches the player for
     * liveId. A failed request does nothing.
     */
    private void getUserToken(String uid, final String liveId) {
        NetUtil.getToken(uid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject js;
                    String token;
                    try {
                        js = new JSONObject(response);
                        // getString throws when the token key is missing. The inner catch then
                        // skips both the store and the launch.
                        token = js.getString("token");
                        LotteryApp.getInst().mUserModel.getUser().setToken(token);
                        Log.i("token", "token updated");
                        Bundle bn = new Bundle();
                        bn.putString("liveId", liveId);
                        Log.i("live", "liveid--->" + liveId + "  userName--->"
                                + LotteryApp.getInst().mUserModel.getUser().getUserName() + "uid---->"
                                + LotteryApp.getInst().mUserModel.getUser().getUserId());
                        // The launch reads the token back from the user model, which was just set
                        // above.
                        launch(String.valueOf(LotteryApp.getInst().mUserModel.getUser().getUserId()),
                                LotteryApp.getInst().mUserModel.getUser().getUserName(),
                                LotteryApp.getInst().mUserModel.getUser().getToken(),
                                "action.com.bralefen.live.player", bn);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
     * Fills the header from mAnchorliveBean. getData calls it after every successful page, so the
     * avatar listener and all header fields are set again each time.
     */
    private void setDate() {
        user = mAnchorliveBean.getUser();
        mTitleView.setText(user.getAnchor_name() + "的主页");
        mName.setText(user.getAnchor_name());

        mAvatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断主播是否开播，如果开播，则直接进入直播间观看视频，否则提示主播未有直播
                if (mAnchorliveBean.getChartroom() != null && !TextUtils
                        .isEmpty("" + mAnchorliveBean.getChartroom().getIslive())) {
                    // An islive value of 1 marks a running live room. Its cid is stored on the app
                    // before the player starts.
                    if (mAnchorliveBean.getChartroom() != null && mAnchorliveBean.getChartroom().getIslive() == 1) {
                        LotteryApp.getInst().mCid = mAnchorliveBean.getChartroom().getCid();

                        String token = LotteryApp.getInst().mUserModel.getUser().getToken();
                        // A cached token lets the player start at once. Otherwise getUserToken
                        // fetches one and launches when it arrives.
                        if (!TextUtils.isEmpty(token)) {
                            Bundle bn = new Bundle();
                            bn.putString("liveId", mAnchorliveBean.getChartroom().getHj_liveid());
                            Log.i("live", "liveid--->" + mAnchorliveBean.getChartroom().getHj_liveid() + "  userName--->"
                                    + LotteryApp.getInst().mUserModel.getUser().getUserName() + "uid---->"
                                    + LotteryApp.getInst().mUserModel.getUser().getUserId());
                            launch(String.valueOf(LotteryApp.getInst().mUserModel.getUser().getUserId()),
                                    LotteryApp.getInst().mUserModel.getUser().getUserName(),
                                    LotteryApp.getInst().mUserModel.getUser().getToken(),
                                    "action.com.bralefen.live.player", bn);
                        } else {
                            getUserToken(LotteryApp.getInst().mUserModel.getUser().getUserId(),
                                    mAnchorliveBean.getChartroom().getHj_liveid());
                        }

                    } else {
                        Toast.makeText(AnchorActivity.this, "当前主播未有直播", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        /**
         * 判断下性别
         */
        if (!TextUtils.isEmpty(user.getSex()) && mAnchorliveBean.getUser().getSex().equals("0")) {// 0:女,1:男
            mSex.setBackgroundResource(R.drawable.index_live_girl);
        } else {
            mSex.setBackgroundResource(R.drawable.index_live_boy);
        }

        if (mAnchorliveBean.getChartroom() != null) {
            // The live icon is set only when islive is 1 and is never cleared here, so it stays
            // once shown.
            if (mAnchorliveBean.getChartroom().getIslive() == 1) {// 1:有直播,0:无
                mLiveType.setBackgroundResource(R.drawable.host_home_live);
            }
        }

        // The follow state is read only when the status is non-empty. Otherwise the follow label is
        // left unchanged.
        if (!TextUtils.isEmpty(user.getStatus())) {
            // The follow state comes from the bean's status map. A "user_status" of "1" counts as
            // followed, and any other value as not followed.
            if (mAnchorliveBean.getStatus().get("user_status").equals("1")) {
                isfollowflag = true;
                changefollow(isfollowflag);
            } else {
                isfollowflag = false;
                changefollow(isfollowflag);
            }
        }
        if (!TextUtils.isEmpty(user.getAnchor_location())) {
            mLocal.setText(user.getAnchor_location()); // 设置主播地理位置
        } else {
            mLocal.setVisibility(View.GONE); // 隐藏主播地理位置
        }

        if (!TextUtils.isEmpty(user.getAnchor_introduction())) {
            mIntroduce.setText(user.getAnchor_introduction()); // 设置主播介绍
        }

        // 设置点赞数
        if (user.getBe_praised_num() / (100000000) > 0) {
            int be_like = user.getBe_praised_num() / (100000000);
            be_like = user.getBe_praised_num() - be_like * (100000000);
            mLike.setText((user.getBe_praised_num() / (100000000)) + "." + be_like / 10000000 + "亿");
        } else if (user.getBe_praised_num() / 10000 > 0) {
            int be_like = user.getBe_praised_num() / 10000;
            be_like = user.getBe_praised_num() - be_like * 10000;
            mLike.setText((user.getBe_praised_num() / 10000) + "." + be_like / 1000 + "万");
        } else {
            mLike.setText(user.getBe_praised_num() + "");
        }

        // The avatar is loaded into the round view here, while DownloadImageTask fetches the same
        // URL separately to blur it into the header background.
        ImageLoader.getInstance().displayImage(mAnchorliveBean.getUser().getAnchor_avatar(), mAvatarView,
                LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avatar));
        new DownloadImageTask().execute(mAnchorliveBean.getUser().getAnchor_avatar());
    }

    /**
     * The flag is flipped before the request is sent. An error code of "1002" or a failed request
     * flips it back, and any other code adjusts the local follower count by one and redraws the
     * label. op is 1 to follow and 0 to unfollow.
     */
    private void getChangeFollow(final int op) {
        isfollowflag = !isfollowflag;
        // A non-numeric anthorId makes Integer.parseInt throw before any request is sent, with the
        // flag already flipped and the button still disabled.
        NetUtil.getFollow(Integer.parseInt(anthorId), userId, op + "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    hintModel = ParserJson.VideoLikeCountParser(response);
                    // The button is enabled again as soon as any reply is parsed, whatever its
                    // error code.
                    mFollow.setClickable(true);
                    // On "1002" the optimistic flip is reversed and the label and count stay as
                    // they were.
                    if (hintModel.getHint().getErrorNo().equals("1002")) {
                        if (isfollowflag) {
                            isfollowflag = false;
                        } else {
                            isfollowflag = true;
                        }
                    } else {
                        // The flag was already flipped, so true here means a follow just
                        // succeeded. The local follower count moves by one without asking the
                        // server again.
                        if (isfollowflag) {
                            user.setBe_followed_num(user.getBe_followed_num() + 1);
                            Toast.makeText(AnchorActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        } else {
                            user.setBe_followed_num(user.getBe_followed_num() - 1);
                            Toast.makeText(AnchorActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                        }
                        changefollow(isfollowflag);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mFollow.setClickable(true);
                isfollowflag = !isfollowflag;
            }
        });
    }

    // 下载主播头像并模糊后作为头部背景
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {

            // Runs on a background thread because it downloads the avatar bitmap from the first
            // URL given to execute.
            return ImageUtil.returnBitmap(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so the blurred bitmap can be set on the header view
            // directly.
            mAnchorImageBg.setBackground(ImageUtil.BlurImages(result, AnchorActivity.this));
        }
    }

}
