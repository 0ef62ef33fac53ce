/*
 * Shows a one-column, pull-to-refresh list of videos that are fetched page by page through
 * NetUtil.getVideoList for type mType and the signed-in user's id. onResume and pull-down reset
 * pindex to 1 and replace the list, while pull-up raises pindex and appends. mVideoModelList is
 * the state shared by the network callback, the adapter and the item click listener. Tapping a row
 * opens VideoItemActivity with that model if a user is signed in, and otherwise goes to login. Two
 * back presses within two seconds end the process.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.dialog.ProgressDialog;
import com.elnetec.liaoqiuba.model.VideoListBean;
import com.elnetec.liaoqiuba.model.VideoModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.elnetec.liaoqiuba.utils.ParserJson;
import com.elnetec.liaoqiuba.utils.TabsUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 视频列表
 */
public class VideoActivity extends BaseActivity {

    private TextView mTitleView;
    private PullToRefreshGridView mGridView;
    private MyAdapter mMyAdapter;

    private List<VideoListBean> mRoomList;
    /**
     * Page number sent with each request: 1 asks for the first page and makes the response replace
     * the list, while higher values make it append.
     */
    private int pindex = 1;

    private VideoListBean mVideoListBean;

    /**
     * Single backing list for both the adapter and the click handler; the position the grid
     * reports is used directly as an index into it.
     */
    private List<VideoModel> mVideoModelList = new ArrayList<VideoModel>();
    private VideoListBean hVideoListBean;          //类型为1时的视频列表对象
    /**
     * Every request made in this class passes this value, from onResume and from both pull
     * directions.
     */
    private int mType = 1;          //视频类型，缺省值为1
    private String userId = "";

    private String path;
    private DisplayImageOptions option;
    private ProgressDialog progressDialog = null;

    private Context mContext;
    private int requestType;       //当前请求的视频类型

    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The login check runs at tap time, so a user who signs in later can open videos
            // without the list being reloaded.
            if (LotteryApp.getInst().mUserModel.getUser() != null) {
                Intent intent = new Intent(VideoActivity.this, VideoItemActivity.class);
                // The model is put into the Intent as an extra, so VideoModel has to be
                // Serializable or Parcelable for this call to compile.
                intent.putExtra("videoBean", mVideoModelList.get(position));
                intent.putExtra("flag", "video");
                VideoActivity.this.startActivity(intent);
            } else {
                TabsUtil.toLogin(VideoActivity.this);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nobody signed in, userId stays the empty string it was declared with, and that
        // value is what the request sends.
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            userId = LotteryApp.getInst().mUserModel.getUser().getUserId();
        }
        setContentView(R.layout.activity_video);
        // Images are cached on disc only and decoded as RGB_565 with in-sample scaling, which
        // keeps row bitmaps small; getView loads each row's image with these options.
        option = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        initTitle();
        initView();


    }

    @Override
    protected void onResume() {
        // Every return to this screen reloads from page 1, so earlier pulled-up pages are dropped
        // and the list is rebuilt, for the user signed in by then.
        if (LotteryApp.getInst().mUserModel.getUser() != null) {
            userId = LotteryApp.getInst().mUserModel.getUser().getUserId();
        }
        pindex = 1;
        getData(mType);
        super.onResume();
    }

    void initTitle() {
        mTitleView = (TextView) this.findViewById(R.id.title_bar_title);
        mTitleView.setText("专题");
    }


    /**
     * The append-or-replace choice is made from pindex as it stands when the response arrives, not
     * when the request is sent.
     */
    private void getData(final int type) {

        requestType = type;
        NetUtil.getVideoList(type, userId, pindex, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                // The indicator is stopped before decoding, so it stops even if the UTF-8
                // conversion throws.
                mGridView.onRefreshComplete();
                try {
                    String response = new String(responseBody, "UTF-8");

                    // requestType holds the type of the most recent request, so a response is handled by
                    // the branch for whichever type was asked for last, not necessarily the one
                    // this callback was made for.
                    if (requestType == 1) {
                        hVideoListBean = ParserJson.VideoListParser(response);
                        if (hVideoListBean != null) {

                            // Example: at pindex 3 the page is added after pages 1 and 2, while at
                            // pindex 1 the list is cleared first so a pull-down does not duplicate
                            // rows.
                            if (pindex != 1) {
                                mVideoModelList.addAll(hVideoListBean.getList());
                            } else {
                                mVideoModelList.clear();
                                mVideoModelList.addAll(hVideoListBean.getList());
                            }

                        }

                    } else {
                        // This branch parses the same way as type 1 but keeps the result in
                        // mVideoListBean; if parsing returns null, the list stays unchanged.
                        mVideoListBean = ParserJson.VideoListParser(response);
                        if (mVideoListBean != null) {

                            if (pindex != 1) {
                                mVideoModelList.addAll(mVideoListBean.getList());
                            } else {
                                mVideoModelList.clear();
                                mVideoModelList.addAll(mVideoListBean.getList());
                            }

                        }

                    }
                    // The adapter is notified after either branch, including when parsing gave
                    // null.
                    mMyAdapter.notifyDataSetChanged();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list is left as it was and the indicator is stopped; a failed
                // next page is asked for again on the next pull-up.
                mGridView.onRefreshComplete();
                if (pindex > 1) {
                    pindex--;
                }
            }
        });
    }

    public void initView() {
        mGridView = (PullToRefreshGridView) this.findViewById(R.id.video_list);
        GridView actualListView = mGridView.getRefreshableView();
        // BOTH enables the pull-down and pull-up callbacks registered below.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setFocusable(true);
        mGridView.setOnItemClickListener(onItemClick);
        // A single column makes the grid behave as a plain vertical list.
        actualListView.setNumColumns(1);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pull) {
                pindex = 1;
                getData(mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pull) {
                // The page is raised before the request is sent, and onFailure lowers it again.
                // For example, from page 2 a pull-up asks for 3; if that fails, pindex goes back
                // to 2 and the next pull-up asks for 3 again.
                pindex++;
                getData(mType);
            }
        });
        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);
    }


    /**
     * Packs the current user id, the activity id, the title and the url as extras and starts
     * WelcomeActivity with them.
     */
    protected void gotoWebActivity(String url, String title, String actid) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("actid", actid);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Caches the views of one inflated row, so recycled rows skip findViewById.
     */
    class MyHodler {
        TextView hTitle;        //标题
        LinearLayout hotTitleAct;       //标题容器
        ImageView vImage;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Log.i("lqb", "-----getCount---------" + mVideoModelList.size());
            return mVideoModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideoModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since no separate id is read from the model
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHodler holder;

            // Only a new row is inflated; a recycled convertView gets its holder back from its
            // tag, and then the title and image are rebound for the new position.
            if (convertView == null) {
                Log.i("lqb", "--------------" + position);
                holder = new MyHodler();
                convertView = LayoutInflater.from(VideoActivity.this).inflate(R.layout.video_item, null);
                holder.hTitle = (TextView) convertView.findViewById(R.id.hot_title);
                holder.vImage = (ImageView) convertView.findViewById(R.id.video_imageView);
                Log.i("lqb", "path--------------" + mVideoModelList.get(position).getImgurl());

                convertView.setTag(holder);
            } else {
                holder = (MyHodler) convertView.getTag();
            }
            VideoModel videoModel = mVideoModelList.get(position);

            holder.hTitle.setText(videoModel.getTitle());
            // Surrounding whitespace is trimmed from the image url before it is handed to the
            // loader.
            ImageLoader.getInstance().displayImage(videoModel.getImgurl().trim(), holder.vImage, option);


            return convertView;
        }
    }

    /**
     * 返回键双击处理事件
     * 连续按两次退出程序
     */
    private long firstTime = 0;

    /**
     * firstTime starts at 0, so the first back press always shows the toast. Example: a press at
     * time t then another at t+1500 calls System.exit(0), which ends the whole process rather than
     * just this screen, while a second press at t+2500 shows the toast again and resets the timer.
     * Other keys go on to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
        }
        return super.onKeyUp(keyCode, event);
    }
}
