/*
 * Shows a paged topic list in a pull-to-refresh grid with one column. getData requests page pindex
 * for userId and then replaces mTopicModelList on page 1 or appends to it on later pages.
 * MyAdapter draws from that list, and the item click reads the same list to open
 * TopicItemActivity. Pulling down resets pindex to 1, and pulling up increments it before the
 * request. Two back presses within two seconds end the process.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.dialog.ProgressDialog;
import com.elnetec.liaoqiuba.entity.TopicBean;
import com.elnetec.liaoqiuba.entity.TopicModel;
import com.elnetec.liaoqiuba.model.VideoListBean;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.elnetec.liaoqiuba.utils.ParserJson;
import com.elnetec.liaoqiuba.utils.TabsUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TopicActivity extends BaseActivity {
    private  TextView mTitleView;
    private PullToRefreshGridView mGridView;
    private List<VideoListBean> mRoomList;
    private TopicBean mTopicBean;
    private MyAdapter mMyAdapter;
    private VideoListBean mVideoListBean;
    private Context mContext;
    private String path;
    /**
     * 1-based page number of the most recent request; page 1 replaces the list and any other page
     * appends to it.
     */
    private  int pindex=1;
    /**
     * The single source of rows: getData writes it, and getView, getCount and the click handler
     * read it by position.
     */
    private List<TopicModel> mTopicModelList = new ArrayList<TopicModel>();
    private int flag;
    private int mType = 1;
    /**
     * Set only in onCreate, so it stays empty if nobody was logged in when the screen was created,
     * even after a later login.
     */
    private String userId="";
    private ProgressDialog progressDialog = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LotteryApp.getInst().mUserModel.getUser() != null){
            userId = LotteryApp.getInst().mUserModel.getUser().getUserId();

        }

        Log.i("lqb", "onCreate--------------");
        setContentView(R.layout.activity_topic);
        initTitle();
        initView();
        // Starting at page 1 makes the first response replace the list rather than append to it.
        pindex =1;
        getData();



    }
    @Override
    protected void onResume() {


        super.onResume();
    }

    void initTitle(){
        mTitleView = (TextView)findViewById(R.id.title_bar_title);
        mTitleView.setText("专题");

    }
    private  void  getData(){
        Log.i("lqb", "getData--------------");

            NetUtil.getTopicList(userId, pindex, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The refresh indicator is stopped before parsing, so it ends even when
                    // decoding throws.
                    mGridView.onRefreshComplete();
                    try {
                        String response = new String(responseBody, "UTF-8");
                        mTopicBean = ParserJson.TopicListParser(response);

                        // A null parse leaves the list untouched, and the adapter is still
                        // notified afterwards.
                        if (mTopicBean!=null){
                            // Example: after pages 1 and 2 have loaded, a pull-up sets pindex to
                            // 3, and the items of page 3 are added after the existing rows.
                            if (pindex != 1) {
                                    mTopicModelList.addAll(mTopicBean.getList());


                            } else {
                                mTopicModelList.clear();

                                    mTopicModelList .addAll(mTopicBean.getList());

                            }
                        }

                        mMyAdapter.notifyDataSetChanged();



                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A later page's index is rolled back, so the next pull-up asks for the page
                    // that failed again.
                    if (pindex != 1) {
                        pindex--;
                    }
                    mGridView.onRefreshComplete();
                }

            });
        }


    public void initView() {
        mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
        GridView actualListView = mGridView.getRefreshableView();
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setFocusable(true);
        mGridView.setOnItemClickListener(onItemClick);
        // With one column the grid behaves like a list of full-width topic cards.
        actualListView.setNumColumns(1);
        mGridView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        pindex =1;
                        getData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {

                        // The page is advanced before the request; the failure callback in getData
                        // moves it back.
                        pindex ++;

                        getData();

                    }
                });

        Log.i("lqb", "MyAdapter--------------");
        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);
    }

  /**
   * The position indexes mTopicModelList directly. A logged-in user gets the model under
   * "mTopicModel" and its id as a string under "fid"; anyone else is sent to login.
   */
  public   AdapterView.OnItemClickListener   onItemClick  =new AdapterView.OnItemClickListener(){

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {


          if (LotteryApp.getInst().mUserModel.getUser() != null) {
              Intent intent = new Intent(TopicActivity.this, TopicItemActivity.class);
              intent.putExtra("mTopicModel", mTopicModelList.get(position));
              intent.putExtra("fid", mTopicModelList.get(position).getId()+"");
              startActivity(intent);

          } else {

              TabsUtil.toLogin(TopicActivity.this);
          }


      }


  };
    /**
     * Time of the previous back press; it starts at 0, so the first press always shows the toast.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //返回
                long secondTime = System.currentTimeMillis();
                // Example: presses 1500 ms apart pass straight to the exit, while presses 2500 ms
                // apart show the toast and make the later press the new reference.
                if (secondTime - firstTime > 2000) {
                    //如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(TopicActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else{
                    //完全退出
                    MobclickAgent.onKillProcess(TopicActivity.this);
                    // onKillProcess lets analytics save its session before System.exit ends the
                    // process.
                    System.exit(0);

                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Adapter over mTopicModelList. Each row is a video_item layout whose image height follows the
     * screen width.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Log.i("lqb", "-----getCount---------" + mTopicModelList.size());
            return mTopicModelList.size();
        }

        @Override
        public Object getItem(int position) {

            return mTopicModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicModel topicModel = mTopicModelList.get(position);
            MyHodler holder;
            // Views are inflated once per recycled row, and the holder in the tag is reused after
            // that.
            if (convertView == null) {
                Log.i("lqb", "getView--------------" + position);
                holder = new MyHodler();
                convertView = LayoutInflater.from(TopicActivity.this).inflate(R.layout.video_item, null);
                holder.hTitle = (TextView) convertView.findViewById(R.id.hot_title);
                holder.vImage = (ImageView) convertView.findViewById(R.id.video_imageView);
                convertView.setTag(holder);
            } else {
                holder = (MyHodler) convertView.getTag();
            }
            Log.i("lqb", "initView--------------");

            // The display width is read again for each row and sets the image height.
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int screenWidth = metric.widthPixels; // 获取屏幕分辨率宽度 屏幕的宽度（像素）
            int heightPixels = metric.heightPixels;
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.vImage
                    .getLayoutParams();

            float height;

                // The height is 5/11 of the screen width. For example, 1080 px wide gives 5400 /
                // 11 ≈ 490.9, which the cast below turns into 490.
                height = screenWidth * 5 / (float) 11;


            Log.i("lqb", "获取屏幕宽度--------------" + screenWidth);
            Log.i("lqb", "高度--------------" + height);
            param.height = (int) height;
            Log.i("lqb", "initView--------------" + param.height);
            holder.vImage.setLayoutParams(param);
            // The image URL is trimmed before loading, and defalt_bg_topic is passed in the
            // display options for this image.
            ImageLoader.getInstance().displayImage(topicModel.getImg().trim(), holder.vImage,LotteryApp.getInst().getDisplayImageOptions(R.drawable.defalt_bg_topic));

            return convertView;
        }
    }

    /**
     * Caches the row's views in the convertView tag so findViewById runs only when a row is first
     * inflated.
     */
    class MyHodler {
        TextView hTitle;
        ImageView vImage;
        LinearLayout hotTitleAct;
    }
}
