/*
 * Shows one topic screen: a header with the topic's blurred cover, avatar, name, intro, view and
 * follower counts and a follow button, above a pull-to-refresh list of the topic's items. getData
 * asks the server for page pindex. Page 1, loaded on every onResume and on pull-down, fills the
 * header through setDate and replaces the list, while pull-up appends the next page.
 * mTopicItemBean, isFollow and mTopicItemModelList are shared by the network callbacks, the
 * adapter and the follow handler. The follow button does nothing until isClick is set by the first
 * page-1 load, and changeFollow then updates the follower count locally and redraws it through
 * updateItem.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.dialog.ProgressDialog;
import com.elnetec.liaoqiuba.entity.TopicItemBean;
import com.elnetec.liaoqiuba.entity.TopicItemModel;
import com.elnetec.liaoqiuba.entity.TopicModel;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshListView;
import com.elnetec.liaoqiuba.utils.CommonUtils;
import com.elnetec.liaoqiuba.utils.ImageUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;
import com.elnetec.liaoqiuba.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TopicItemActivity extends BaseActivity {

    /**
     * Header inflated in initView and added to the list, so list positions are offset by the
     * header count.
     */
    private View headerView;
    private PullToRefreshListView mListView;
    private LinearLayout mHeaderView;
    private ImageView mAnchorImageBg;
    private TextView topic_hot, topic_introduce, topic_name, topic_follow_;
    /**
     * Current user's id, sent with the list, follow and view-count requests.
     */
    private String userId;
    private LinearLayout topic_follow;
    private TextView mTitleView;
    /**
     * Holds the share title, link, text and image passed on to ShareActivity.
     */
    private TopicModel mTopicModel;
    private CircleImageView iv_avatar;
    /**
     * Topic id from the launching intent; every request for this screen is keyed by it.
     */
    private String fid;
    /**
     * Null until the first page-1 response runs setDate, which is why the follow click is gated by
     * isClick before this is unboxed.
     */
    private Boolean isFollow;
    /**
     * Most recent parsed response, replaced by every successful load including appended pages; the
     * header and follower count read from it.
     */
    private TopicItemBean mTopicItemBean;
    private ImageView mRightView;
    private LinearLayout mLeftView;
    /**
     * Page to request next; 1 means the first page, which also refreshes the header.
     */
    private int pindex;
    /**
     * Becomes true after the first page-1 load, enabling the follow button.
     */
    private Boolean isClick = false;
    private MyAdapter mMyAdapter;
    /**
     * 0 asks the server to unfollow, 1 to follow; changeFollow sends it as a string.
     */
    private int op;
    private TextView mFollowText;
    private ImageView mTopic_follow_image;
    /**
     * Parsed result of the most recent follow or view-count request.
     */
    private VideoCountModel mVideoCountModel;
    private ImageView mLeftImage;
    /**
     * Backing list of the adapter; list row i is at ListView position i + 2 because of the two
     * headers.
     */
    private List<TopicItemModel> mTopicItemModelList = new ArrayList<>();
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.topic_follow:

                    // Clicks before the first page-1 load are ignored, since isFollow and
                    // mTopicItemBean are still unset.
                    if (isClick) {
                        if (isFollow) {
                            op = 0;
                            changeFollow();
                        } else {
                            op = 1;
                            changeFollow();
                        }
                    }
                    break;
            }
        }
    };
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_item);
        Intent intent = getIntent();
        // Read from the application's user model, so a logged-in user object is expected to exist
        // here.
        userId = LotteryApp.getInst().mUserModel.getUser().getUserId();
        mTopicModel = (TopicModel) intent.getSerializableExtra("mTopicModel");
        fid = intent.getStringExtra("fid");
        // When launched without a serialized TopicModel, one is built from the separate share
        // extras so the share button still has data.
        if(mTopicModel==null){
            mTopicModel = new TopicModel();
            mTopicModel.setShare(intent.getStringExtra("shareUrl"));
            mTopicModel.setShare_content(intent.getStringExtra("shareContent"));
            mTopicModel.setShare_img(intent.getStringExtra("shareImg"));
            mTopicModel.setShare_title(intent.getStringExtra("shareTitle"));
        }
        // The data itself is not fetched here; onResume runs next and loads page 1.
        pindex = 1;
        initView();
    }

    public void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）

        mListView = (PullToRefreshListView) findViewById(R.id.live_list);

        ListView actualListView = mListView.getRefreshableView();
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_topic_header, null);
        initTitle();
        mTopic_follow_image = (ImageView) headerView.findViewById(R.id.topic_follow_image);
        mAnchorImageBg = (ImageView) headerView.findViewById(R.id.anthor_infor);
        // The cover is made a square wider than the screen and shifted up and past both sides, so
        // only its lower part shows behind the header.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mAnchorImageBg.getLayoutParams(); //取控件当前的布局参数
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // For a 1080 px wide screen, coverSize is 1200 and margin is 400, giving a 1200 px square
        // moved 400 px up and 50 px past each side.
        int coverSize = wm.getDefaultDisplay().getWidth() + 120;// 手机屏幕的宽度加120
        param.height = coverSize;
        param.width = coverSize;
        int margin = coverSize / 3;
        param.setMargins(-50, -margin, -50, 0);
        mAnchorImageBg.setLayoutParams(param);
        // A blurred bundled image is shown until the topic avatar is downloaded and blurred in its
        // place.
        Bitmap bitmap = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.topic_image));
        mAnchorImageBg.setBackground(ImageUtil.BlurImages(bitmap, this));
        topic_hot = (TextView) headerView.findViewById(R.id.topic_hot);
        topic_follow_ = (TextView) headerView.findViewById(R.id.topic_follow_);
        topic_introduce = (TextView) headerView.findViewById(R.id.topic_introduce);
        iv_avatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
        topic_name = (TextView) headerView.findViewById(R.id.topic_name);
        topic_follow = (LinearLayout) headerView.findViewById(R.id.topic_follow);
        mFollowText = (TextView) headerView.findViewById(R.id.topic_follow_text);
        topic_follow.setOnClickListener(onClickListener);
        // The header is added only while exactly one header exists, so a second call does not add
        // it twice.
        if (actualListView.getHeaderViewsCount() == 1) {
            actualListView.addHeaderView(headerView);
        }
        // Both pull directions are enabled: down reloads page 1, up loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setOnItemClickListener(onItemClick);
        // 刷新事件
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes getData refresh the header and replace the list.
                pindex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Stepped back by getData if the request cannot be made or fails.
                pindex++;
                getData();
            }
        });

        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);
        // Reported once per creation, not on each resume.
        AddTopicViews();

    }

    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts the two header views; for example position 2 opens the first item, and
            // taps on the headers give a negative index and are ignored.
            int newPosition = position - 2;

            if (newPosition >= 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Items with an empty URL do nothing when tapped; others open their URL with an
                // ACTION_VIEW intent.
                if (!TextUtils.isEmpty(mTopicItemModelList.get(newPosition).getUrl())) {
                    Uri uri = Uri.parse(mTopicItemModelList.get(newPosition)
                            .getUrl());
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Fills the header from mTopicItemBean; it acts only while pindex is 1, so appended pages
     * never change the header.
     */
    private void setDate() {
        if (pindex == 1) {
            // Counts are shown in units of 亿 or 万 with one truncated decimal. For example,
            // 123456789 gives whole=1 and remainder=23456789, shown as "1.2亿"; 56789 gives
            // "5.6万"; anything under 10000 is shown as it is.
            if (mTopicItemBean.getViews() / 100000000 > 0) {
                int whole = mTopicItemBean.getViews() / 100000000;
                int remainder = mTopicItemBean.getViews() - whole * 100000000;
                topic_hot.setText(whole + "." + remainder / 10000000 + "亿");
            } else if (mTopicItemBean.getViews() / 10000 > 0) {
                int whole = mTopicItemBean.getViews() / 10000;
                int remainder = mTopicItemBean.getViews() - whole * 10000;
                topic_hot.setText(whole + "." + remainder / 1000 + "万");
            } else {
                topic_hot.setText(mTopicItemBean.getViews() + "");

            }
            topic_introduce.setText(mTopicItemBean.getIntro());
            topic_name.setText(mTopicItemBean.getName());
            // The avatar is loaded into the round view, and when its URL is not empty it is also
            // downloaded separately to become the blurred cover.
            ImageLoader.getInstance().displayImage(mTopicItemBean.getImg_small(), iv_avatar,
                    LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.zt_dfailt));
            if (!TextUtils.isEmpty(mTopicItemBean.getImg_small())) {
                new DownloadImageTask().execute(mTopicItemBean.getImg_small());
            }
            // Only the string "1" counts as following; any other value shows the follow button.
            if (mTopicItemBean.getFollow_state().equals("1")) {
                isFollow = true;
            } else {
                isFollow = false;
            }
            // Draws the follow state and follower count from the values just set.
            updateItem();
        }
    }


    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class MyHodler {


        LinearLayout type_normal;
        LinearLayout type_normal_image;
        TextView lyName;
        TextView lyContent;
        CircleImageView lyUser_image;
        TextView create_date;
        FrameLayout lyhot;
        ImageView islikes;
        RelativeLayout type_video;
        TextView topic_title;
        ImageView topic_image;
        ImageView topic_video_from_image;
        TextView type_video_from;
        ImageView type_video_tag;




    }

    /**
     * Adapter over mTopicItemModelList; one inflated row layout switches between a normal and a
     * video section.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTopicItemModelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model, and getItemId always returns 0.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler holder;
            if (convertView == null) {
                holder = new MyHodler();
                convertView = LayoutInflater.from(TopicItemActivity.this).inflate(R.layout.activity_topic_detail, null);


                holder.type_normal = (LinearLayout) convertView
                        .findViewById(R.id.type_normal);


                holder.type_normal_image = (LinearLayout) convertView
                        .findViewById(R.id.type_normal_image);

                holder.type_video = (RelativeLayout) convertView
                        .findViewById(R.id.type_video);

                holder.type_video_tag = (ImageView) convertView
                        .findViewById(R.id.type_video_tag);

                holder.topic_video_from_image = (ImageView) convertView
                        .findViewById(R.id.topic_video_from_image);

                holder.create_date = (TextView) convertView
                        .findViewById(R.id.create_date);
                holder.topic_title = (TextView) convertView
                        .findViewById(R.id.topic_title);


                holder.topic_image = (ImageView) convertView
                        .findViewById(R.id.topic_image);

                holder.type_video_from = (TextView) convertView.findViewById(R.id.topic_video_from);

                // The holder is stored on the row view so a recycled convertView can reuse it.
                convertView.setTag(holder);
            } else {
                holder = (MyHodler) convertView.getTag();
            }


            // A row whose source name and source icon are both empty strings gets the normal
            // section; any other row gets the video section with title, image, source and date.
            // Both branches set both visibilities, so a recycled row never keeps the other layout.
            if (mTopicItemModelList.get(position).getFrom().equals("") && mTopicItemModelList.get(position).getFrom_img().equals("")) {
                holder.type_normal.setVisibility(View.VISIBLE);

                holder.type_video.setVisibility(View.GONE);

            } else {

                holder.type_normal.setVisibility(View.GONE);
                holder.type_video.setVisibility(View.VISIBLE);
                holder.topic_title.setText(mTopicItemModelList.get(position).getTitle());
                holder.type_video_from.setText(mTopicItemModelList.get(position).getFrom());


                ImageLoader.getInstance().displayImage(mTopicItemModelList.get(position).getImg(), holder.topic_image,
                        LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.topic_detail_bg));
                ImageLoader.getInstance().displayImage(mTopicItemModelList.get(position).getFrom_img(), holder.topic_video_from_image);
                // Parses the release time as "yyyy-MM-dd HH:mm:ss" and shows only the date
                // followed by " 发布".
                holder.create_date.setText(TimeUtils.getFormatDate(TimeUtils.getTime(mTopicItemModelList.get(position).getReleasedatetime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd") + " 发布");


            }


            return convertView;
        }
    }

    /**
     * Sets up the title bar: the left button closes the screen and the right button opens sharing.
     */
    public void initTitle() {
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
        mTitleView.setText("专题");
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setImageResource(R.drawable.local_video_share);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyBack();
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Passes the four share values from mTopicModel under the same extra keys onCreate
                // reads, so a shared topic can reopen this screen.
                Intent intent = new Intent(TopicItemActivity.this, ShareActivity.class);
                intent.putExtra("shareTitle", mTopicModel.getShare_title());
                intent.putExtra("shareUrl", mTopicModel.getShare());
                intent.putExtra("shareContent", mTopicModel.getShare_content());
                intent.putExtra("shareImg", mTopicModel.getShare_img());
                startActivity(intent);
            }
        });
    }

    /**
     * Closes the screen; the back key and the title bar's back button both end here.
     */
    private void onMyBack() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed so it always goes through onMyBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回键
            onMyBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loads page pindex of the topic. Page 1 refreshes the header and replaces the list; later
     * pages append. With no network or a failed request, it stops the refresh indicator and steps
     * a later page's index back, so the next pull-up asks for that page again; no network also
     * shows a toast.
     */
    private void getData() {

        if (!CommonUtils.isNetOk(TopicItemActivity.this)) {
            Toast.makeText(TopicItemActivity.this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
            if (pindex != 1) {
                pindex--;
            }
            mListView.onRefreshComplete();
            return;
        }

        NetUtil.getTopicItem(fid, userId, pindex, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The refresh indicator is stopped first, so it ends even if decoding the body
                // fails.
                mListView.onRefreshComplete();


                try {
                    String response = new String(responseBody, "UTF-8");

                    mTopicItemBean = ParserJson.TopicItemParser(response);
                    if (mTopicItemBean != null) {
                        // pindex is read when the response arrives, so it decides whether the page
                        // is appended or replaces the list.
                        if (pindex != 1) {
                            mTopicItemModelList.addAll(mTopicItemBean.getList());

                        } else {
                            // setDate runs before the list is replaced; it needs mTopicItemBean,
                            // which was just assigned.
                            setDate();
                            // From here on the follow button is active.
                            isClick = true;
                            mTopicItemModelList.clear();
                            mTopicItemModelList.addAll(mTopicItemBean.getList());
                        }
                    }
                    // Runs even when parsing returned null, leaving the list as it was.
                    mMyAdapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (pindex != 1) {
                    pindex--;
                }
                mListView.onRefreshComplete();
            }

        });
    }

    /**
     * Each time the screen returns to the foreground, page 1 is reloaded, which also runs on first
     * start after onCreate.
     */
    @Override
    protected void onResume() {
        // pindex is reset before loading so every return to this screen refreshes the header and
        // the first page.
        pindex = 1;
        getData();
        super.onResume();
    }

    /**
     * Sends follow or unfollow according to op, then updates isFollow and the follower count
     * locally without reloading the topic.
     */
    private void changeFollow() {
        // A new dialog is made for each request and dismissed in onFinish.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMes("处理中...");
        NetUtil.getTopicFollow(userId, fid, "" + op, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    mVideoCountModel = ParserJson.VideoLikeCountParser(response);
                    // An error number of "1002" is treated as a refusal and leaves the follow
                    // state and count unchanged.
                    if (!mVideoCountModel.getHint().getErrorNo().equals("1002")) {
                        isFollow = !isFollow;

                        if (op == 0) {
                            Toast.makeText(TopicItemActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                            // The count is adjusted by one locally so the header changes without
                            // another request.
                            mTopicItemBean.setFollows(mTopicItemBean.getFollows() - 1);
                        } else {
                            Toast.makeText(TopicItemActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                            mTopicItemBean.setFollows(mTopicItemBean.getFollows() + 1);

                        }
                        updateItem();
                    }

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
                // Called after both success and failure, so the dialog is always dismissed.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Draws the follow button text and icon from isFollow and the follower count from
     * mTopicItemBean, which must already be loaded.
     */
    private void updateItem() {
        if (isFollow) {
            mFollowText.setText("已关注");
            mTopic_follow_image.setVisibility(View.GONE);
        } else {
            mTopic_follow_image.setVisibility(View.VISIBLE);
            mFollowText.setText("关注");
        }

        // Same truncation as the view count: for example 23456 gives whole 2 and remainder 3456,
        // and 3456 / 1000 is 3, so "2.3万".
        if (mTopicItemBean.getFollows() / 100000000 > 0) {
            int whole = mTopicItemBean.getFollows() / 100000000;
            int remainder = mTopicItemBean.getFollows() - whole * 100000000;
            topic_follow_.setText(whole + "." + remainder / 10000000 + "亿");
        } else if (mTopicItemBean.getFollows() / 10000 > 0) {
            int whole = mTopicItemBean.getFollows() / 10000;
            int remainder = mTopicItemBean.getFollows() - whole * 10000;
            topic_follow_.setText(whole + "." + remainder / 1000 + "万");
        } else {
            topic_follow_.setText(mTopicItemBean.getFollows() + "");

        }
    }

    /**
     * Downloads the topic avatar off the main thread and sets its blurred copy as the header
     * cover.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            return ImageUtil.returnBitmap(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, where the view may be changed.
            mAnchorImageBg.setBackground(ImageUtil.BlurImages(result, TopicItemActivity.this));
        }
    }

    /**
     * Reports a view of this topic to the server; the reply is parsed and logged but does not
     * change the screen.
     */
    public void AddTopicViews() {
        NetUtil.getAddTopicViews(userId, fid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    mVideoCountModel = ParserJson.VideoLikeCountParser(response);
                    Log.i("lqb", "AddTopicViews++++++++" + response);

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

            }
        });
    }
}
