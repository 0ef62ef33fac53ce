/*
 * Shows a paged, pull-to-refresh grid of comments for one content type, and lets the user post a
 * new comment with text and emoji or toggle a like on any entry. onCreate reads the "type" extra
 * and the current user id, then builds the title bar and views. Pulling down reloads page 1
 * through getData, and pulling up fetches the next page. Both merge results into
 * mVideoLeavMsgList, the one list that MyAdapter renders and that onMyBack hands back to the
 * caller. A successful post (checkMsg) or like (changelike) reloads page 1, while the click
 * listener, emojiClick and onEvent keep the emoji panel, soft keyboard and the keyboard/emoji
 * icons in matching states.
 */
package com.elnetec.liaoqiuba.activity;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.solrinex.widget.image.CircleImageView;
import com.solrinex.widget.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.adapter.EmojiAdapter;
import com.elnetec.liaoqiuba.adapter.ViewPagerAdapter;
import com.elnetec.liaoqiuba.dialog.ProgressDialog;
import com.elnetec.liaoqiuba.event.KeyBroadEvent;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.model.VideoLeavMsgBean;
import com.elnetec.liaoqiuba.model.VideoLeavMsgModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.elnetec.liaoqiuba.utils.CommonUtils;
import com.elnetec.liaoqiuba.utils.EmojiUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 *
 *         功能:视频页面点击更多留言跳转页面
 */
public class LeavMsgActivity extends BaseActivity {

    /**
     * Pull-to-refresh wrapper; its inner GridView receives MyAdapter in initView.
     */
    private PullToRefreshGridView mGridView;
    /**
     * Last parsed server reply; both getData and checkMsg overwrite it.
     */
    private VideoLeavMsgBean mVideoLeavMsgBean;
    private MyAdapter mMyAdapter;
    /**
     * Reply to a like request; only its hint error number is read.
     */
    private VideoCountModel mVideoCountModel;
    /**
     * Size of the most recent page; reset to 0 on each successful load, so an empty page leaves 0.
     */
    private int listCount;
    private TextView mTitleView;// 活动标题

    private ImageView mLeftImage; // 活动回退图片

    private LinearLayout mLeftView; // 活动左边的布局
    private String countLikes;
    /**
     * Like state of the tapped entry: set by the click listener from like_state, flipped in
     * changelike, then turned into "1"/"0" by opState.
     */
    private Boolean islikeflag;
    /**
     * Read once in onCreate and sent with every list, post and like request.
     */
    private String userId;
    private int location;
    private int type;
    /**
     * Filled by getView with the like-count view at each rendered position.
     */
    private List<TextView> mTextList = new ArrayList<TextView>();
    /**
     * Filled by getView with the row layout at each rendered position.
     */
    private List<RelativeLayout> mLeavMsgLayoutList = new ArrayList<RelativeLayout>();
    private EditText mInputView;
    private Button mSendView;
    /**
     * Index of the emoji page on screen, kept up to date by mListener and used to pick the
     * matching EmojiAdapter on a tap.
     */
    private int current = 0;
    private ViewPager mVpEmojiView; // 表情页布局
    private CirclePageIndicator mIndicator; // 底部点指示器View
    private ArrayList<View> pageViews;
    private List<List<String>> emojis;
    private List<EmojiAdapter> emojiAdapters;
    /**
     * Page number for getData: pull-down, a post and a like set it to 1 (replace the list), and
     * pull-up adds 1 (append).
     */
    private int pindex = 0;
    /** 表情View布局 */
    private RelativeLayout mLLemojis;
    /** 键盘图片 */
    private ImageView mKeyBoardView;
    /** 表情图片 */
    private ImageView mEmojiView;

    /**
     * Input method service, fetched in initView and used by the keyboard toggle and
     * hideMsgInputKeyboard.
     */
    private InputMethodManager inputKeyBoard;

    /**
     * Backing list for MyAdapter: replaced on page 1, appended to on later pages, and returned in
     * onMyBack.
     */
    private List<VideoLeavMsgModel> mVideoLeavMsgList = new ArrayList<VideoLeavMsgModel>();

    /** 底部留言界面 */
    private LinearLayout leavMesView;

    /**
     * type and userId must be set before initView, because initView schedules the first load,
     * which sends both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.leav_msg_list);
        // The "type" extra must be present and numeric; otherwise parseInt throws and the screen
        // fails to open.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        // Requires the app-wide user model to hold a logged-in user.
        userId = LotteryApp.getInst().mUserModel.getUser().getUserId();
        initTitle();
        initView();
    }

    /**
     * Binds views, builds the emoji pager, attaches listeners, and schedules the first refresh,
     * which loads data through the refresh listener.
     */
    public void initView() {
        mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
        // Builds the emoji pages before the bottom bar views are looked up; initViewPager only
        // needs the pager and indicator ids.
        initViewPager();
        leavMesView = (LinearLayout) findViewById(R.id.ll_bottom);
        mLLemojis = (RelativeLayout) findViewById(R.id.ll_emojis);
        mKeyBoardView = (ImageView) findViewById(R.id.iv_keyboard);
        mEmojiView = (ImageView) findViewById(R.id.iv_emoji);
        mInputView = (EditText) findViewById(R.id.et_msg_input);
        mSendView = (Button) findViewById(R.id.btn_send);
        inputKeyBoard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mLLemojis = (RelativeLayout) findViewById(R.id.ll_emojis);

        mKeyBoardView.setOnClickListener(this.onClickListener);
        mSendView.setOnClickListener(this.onClickListener);
        mEmojiView.setOnClickListener(this.onClickListener);
        mInputView.setOnClickListener(this.onClickListener);
        GridView actualListView = mGridView.getRefreshableView();
        // BOTH enables pull-down (reload) and pull-up (next page) on the same grid.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnItemClickListener(onItemClick);
        // The refresh is posted 150 ms later, so the refresh listener registered below is already
        // in place when setRefreshing runs.
        mGridView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 第一次自動刷新
                mGridView.setRefreshing();
            }
        }, 150);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Page 1 makes getData clear and rebuild the list.
                pindex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A later page makes getData append to the list.
                pindex += 1;
                getData();
            }
        });
        // The adapter reads mVideoLeavMsgList directly, so every change to that list has to be
        // followed by notifyDataSetChanged.
        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);
    }

    /**
     * 设置标题
     */
    void initTitle() {
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText("更多留言");
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMyBack();

            }
        });
    }

    /**
     * Returns the current list to the caller under result code 100, so the calling screen can show
     * the same comments it last saw here.
     */
    private void onMyBack() {
        Intent intent = new Intent();
        // The list is put in the intent as a Serializable extra under the key "mVideoLeavMsgList".
        intent.putExtra("mVideoLeavMsgList",(Serializable)mVideoLeavMsgList);
        setResult(100, intent);
        finish();
    }

    /**
     * Sends the back key through onMyBack so the result is set before finishing; any other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onMyBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Does nothing but show a toast when offline; otherwise it requests page pindex for type and
     * userId. On success a non-empty page is merged into the list, and on failure only the refresh
     * indicator is stopped.
     */
    private void getData() {
        if (CommonUtils.isNetOk(this)) {
            NetUtil.getLeavMsgList(type, userId, pindex,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {

                            // The indicator is stopped before decoding, so it ends even if the
                            // reply cannot be read.
                            mGridView.onRefreshComplete();
                            try {
                                listCount=0;
                                String response = new String(responseBody,
                                        "UTF-8");
                                mVideoLeavMsgBean = ParserJson
                                        .VideoLeavMsgParser(response);
                                // An empty page leaves the current list as it is, though the
                                // adapter is still notified below.
                                if(mVideoLeavMsgBean.getList().size()>0){
                                    listCount = mVideoLeavMsgBean.getList().size();
                                    // Appended pages are all tagged "2", so only first-page
                                    // entries get the hot or new tags.
                                    if(pindex!=1){
                                        // 后续页追加到列表末尾
                                        for(int i=0;i<listCount;i++){
                                            mVideoLeavMsgBean.getList().get(i).setIsHot("2");
                                            mVideoLeavMsgList.add(mVideoLeavMsgBean.getList().get(i));
                                        }
                                    }else{
                                        // Page 1 replaces the list. Example with 7 items: tags run
                                        // 1,1,0,0,0,2,2, so the first two entries count as hot,
                                        // the next three as new and the rest as plain.
                                        mVideoLeavMsgList.clear();
                                        // 前两条标热门，后三条标最新
                                        for(int i=0;i<listCount;i++){
                                            if(i<2){
                                                mVideoLeavMsgBean.getList().get(i).setIsHot("1");
                                            }else if(i<5){
                                                mVideoLeavMsgBean.getList().get(i).setIsHot("0");
                                            }else{
                                                mVideoLeavMsgBean.getList().get(i).setIsHot("2");
                                            }
                                            // On a list that was just cleared, inserting at index
                                            // i is the same as appending in order.
                                            mVideoLeavMsgList.add(i, mVideoLeavMsgBean.getList().get(i));
                                        }
                                    }
                                }
                                Log.d("lqb", "videoItemActivity" + listCount);
                                Log.d("lqb", "leavMsg,success"+ response);
                                // Redraws the grid from the updated list; this also runs when the
                                // page was empty.
                                mMyAdapter.notifyDataSetChanged();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // A failed request only ends the refresh animation and keeps the list
                            // as it was.
                            mGridView.onRefreshComplete();
                        }
                    });
        } else {
            Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared by the bottom-bar controls and by each row's leavmsg layout. Any view id not in the
     * switch is treated as a row tap, whose tag holds the row position.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_keyboard: // 点击键盘切换显示状态
                    // Flips the soft keyboard, closes the emoji panel if it is open, and switches
                    // back to showing the emoji icon.
                    inputKeyBoard.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    if (mLLemojis.getVisibility() == View.VISIBLE) {
                        mLLemojis.setVisibility(View.GONE);
                    }
                    mKeyBoardView.setVisibility(View.INVISIBLE);
                    mEmojiView.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_send: // 发送按钮
                    // Empty input is ignored; otherwise newlines and trailing blanks are
                    // normalised by replaceBlank before posting.
                    String inputMsg = mInputView.getText().toString();
                    if (!TextUtils.isEmpty(inputMsg)) {
                        checkMsg(replaceBlank(inputMsg));
                    }
                    break;
                case R.id.iv_emoji: // 点击表情触发emojiClick事件
                    // Opens or closes the emoji panel first, then hides the keyboard so the two do
                    // not both take the bottom of the screen.
                    emojiClick();
                    hideMsgInputKeyboard();
                    break;
                case R.id.et_msg_input:
                    // Tapping the text field closes the emoji panel and shows the emoji icon
                    // again.
                    mLLemojis.setVisibility(View.GONE);
                    mKeyBoardView.setVisibility(View.INVISIBLE);
                    mEmojiView.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (CommonUtils.isNetOk(LeavMsgActivity.this)) {
                        // The position comes from the tag getView set on the row. like_state "1"
                        // means already liked, so islikeflag starts true and changelike flips it.
                        int position = (Integer) v.getTag();
                        if (mVideoLeavMsgList.get(position)
                                .getLike_state().equals("1")) {
                            islikeflag = true;
                        } else {
                            islikeflag = false;
                        }
                        changelike(position);
                    } else {
                        Toast.makeText(LeavMsgActivity.this,
                                "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
                    } // 点赞
                    break;
            }
        }
    };

    /**
     * Renders mVideoLeavMsgList; getItem and getItemId are not used for lookup and return null and
     * 0.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mVideoLeavMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses a view holder: the row is inflated and its child views are looked up once, then
            // cached in the row's tag for reuse.
            MyHodler holder = null;
            if (convertView == null) {
                Log.d("lqb", "getView 1 "+position);
                holder = new MyHodler();
                convertView = LayoutInflater.from(LeavMsgActivity.this)
                        .inflate(R.layout.ly_listview, null);
                holder.lyContent = (TextView) convertView
                        .findViewById(R.id.video_lyuser_content);
                holder.lyUser_image = (CircleImageView) convertView
                        .findViewById(R.id.iv_avatar);
                holder.likes = (TextView) convertView
                        .findViewById(R.id.video_dz_text);
                holder.islikes = (ImageView) convertView
                        .findViewById(R.id.video_dz_image);
                holder.lyName = (TextView) convertView
                        .findViewById(R.id.video_lyuser_name);
                holder.lyhot = (FrameLayout) convertView
                        .findViewById(R.id.frameLayout_tj);
                holder.leavmsg = (RelativeLayout) convertView
                        .findViewById(R.id.leavmsg);
                holder.follow = (RelativeLayout) convertView
                        .findViewById(R.id.follow);
                // This layout holds two row variants; this screen shows only the comment variant
                // and hides the follow one.
                holder.leavmsg.setVisibility(View.VISIBLE);
                holder.follow.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (MyHodler) convertView.getTag();
            }
            // Stores the position on the clickable row so the shared click listener knows which
            // entry was tapped.
            holder.leavmsg.setTag(position);
            mTextList.add(position, holder.likes);
            mLeavMsgLayoutList.add(position, holder.leavmsg);

            Log.d("lqb","getIsHot________________________________"+mVideoLeavMsgList.get(position).getIsHot());
            if(mVideoLeavMsgList.get(position).getIsHot() == "1" ){
                if(mVideoLeavMsgList.get(position) != null){
                    holder.lyhot.setVisibility(View.VISIBLE);
                    holder.lyhot.setBackgroundResource(R.drawable.discuss_hot);
                }
            }else if(mVideoLeavMsgList.get(position).getIsHot() == "0"){
                if(mVideoLeavMsgList.get(position) != null){
                    holder.lyhot.setVisibility(View.VISIBLE);
                    holder.lyhot.setBackgroundResource(R.drawable.discuss_new);
                }
            }else{
                // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
                // not they have a badge.
                holder.lyhot.setVisibility(View.INVISIBLE);
            }
            holder.likes.setText("" + mVideoLeavMsgList.get(position).getLikes());

            holder.lyContent.setText(mVideoLeavMsgList.get(position)
                    .getMsg());
            holder.lyName
                    .setText(mVideoLeavMsgList.get(position).getUname());
            // Loads the avatar asynchronously with the app's network display options and a fixed
            // placeholder drawable.
            ImageLoader.getInstance()
                    .displayImage(mVideoLeavMsgList.get(position).getUserimg(),holder.lyUser_image,LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.skyblue_logo_kakaotalk_checked));
            // like_state "1" shows the liked icon; any other value shows the not-liked icon.
            if(mVideoLeavMsgList.get(position).getLike_state().equals("1")){
                holder.islikes.setBackgroundResource(R.drawable.discuss_support_after);
            }else{
                holder.islikes.setBackgroundResource(R.drawable.discuss_support_before);
            }

            // A zero like count is hidden rather than shown as "0".
            if (mVideoLeavMsgList.get(position).getLikes() == 0) {
                holder.likes.setVisibility(View.GONE);
            } else {
                holder.likes.setVisibility(View.VISIBLE);
                holder.likes
                        .setText(""
                                + mVideoLeavMsgList.get(position).getLikes());

            }

            holder.lyName.setText(mVideoLeavMsgList.get(position)
                    .getUname());
            holder.likes
                    .setText("" + mVideoLeavMsgList.get(position).getLikes());
            // Row clicks go to the shared listener, whose default branch handles likes.
            holder.leavmsg.setOnClickListener(onClickListener);

            holder.lyContent.setText(mVideoLeavMsgList.get(position)
                    .getMsg());

            return convertView;
        }

    }

    /**
     * islikeflag is flipped first, so the request carries the new state. Example: like_state "1"
     * gives true, which flips to false and sends "0". On success, any hint error number other than
     * "1002" reloads page 1. onFinish dismisses the dialog after both success and failure.
     */
    private void changelike(int position) {

        // The dialog is kept in the shared progressDialog field, which onFinish reads to dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMes("处理中...");

        islikeflag = !islikeflag;

        NetUtil.getLeavLike(mVideoLeavMsgList.get(position).getId(),
                userId, opState(islikeflag), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String response = new String(responseBody, "UTF-8");
                            mVideoCountModel = ParserJson
                                    .VideoLikeCountParser(response);
                            if (!mVideoCountModel.getHint().getErrorNo()
                                    .equals("1002")) {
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
                        progressDialog.dismiss();
                    }

                });

    }

    /**
     * Reloads page 1 so like counts and states come from the server rather than being patched
     * locally.
     */
    private void updateItem() {
        pindex = 1;
        getData();
    }

    /**
     * Collapses each run of newlines into one, then replaces trailing whitespace with a single
     * space. Example: "hi\n\n\nyo  \n" becomes "hi\nyo  \n", then "hi\nyo ".
     */
    private String replaceBlank(String str) {
        Pattern p = Pattern.compile("(\\n+)");
        Matcher m = p.matcher(str);
        String dest = m.replaceAll("\n");    // 替换换行符
        Pattern p1 = Pattern.compile("(\\s+$)");
        Matcher m1 = p1.matcher(dest);    // 替换文字末尾的空格
        dest = m1.replaceAll(" ");
        return dest;
    }

    /**
     * true gives "1" and false gives "0", the like state sent with the request.
     */
    private String opState(Boolean flag) {
        return flag ? "1" : "0";
    }

    /**
     * Hides the keyboard using the input field's window token, after a successful post.
     */
    private void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);

    }

    /**
     * 检测留言
     *
     * @param msg
     */
    private void checkMsg(String msg) {
        if (CommonUtils.isNetOk(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMes("处理中...");
            NetUtil.getLeavMsg(type, userId, msg,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            // dismissProgress skips the base-class dismiss once the activity is
                            // finishing.
                            dismissProgress();
                            try {
                                String response = new String(responseBody,
                                        "UTF-8");
                                mVideoLeavMsgBean = ParserJson
                                        .VideoLeavMsgParser(response);
                                if (mVideoLeavMsgBean.getHint().getErrorNo()
                                        .equals("1000")) {
                                    mInputView.setText("");
                                    closeKeyBoard();
                                    pindex = 1;
                                    getData();
                                    Log.d("lqb", "checkMsg,success"
                                            + response);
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
                            // 结束后关闭
                            progressDialog.dismiss();
                        }


                    });
        } else {
            Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the panel when it is GONE and closes it otherwise. The icons swap only when they are
     * in the expected opposite state, so an unexpected state is left alone rather than inverted.
     */
    private void emojiClick() {
        if (mLLemojis.getVisibility() == View.GONE) {
            mLLemojis.setVisibility(View.VISIBLE);
            if (mEmojiView.getVisibility() == View.VISIBLE && mKeyBoardView.getVisibility() == View.INVISIBLE) {
                mEmojiView.setVisibility(View.INVISIBLE);
                mKeyBoardView.setVisibility(View.VISIBLE);
            }

        } else { // 此处为emoji按钮点击事件恢复键盘
            mLLemojis.setVisibility(View.GONE);
            if (mEmojiView.getVisibility() == View.INVISIBLE && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);
            }
        }
        isEmojiClick = false;
    }

    /**
     * Updated by onEvent with the latest keyboard visibility.
     */
    private boolean isKeyBroadHide = true;
    /**
     * When onEvent sees the keyboard close, this flag decides whether it should open the emoji
     * panel; emojiClick resets it to false.
     */
    private boolean isEmojiClick = false;

    /**
     * Skips the call when the window's soft input mode is STATE_HIDDEN or nothing has focus, and
     * tries a second time if the first hide returns false.
     */
    private void hideMsgInputKeyboard() {
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            if (!this.isFinishing()) {
                boolean isHide = inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (!isHide) {
                    inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 接受键盘事件
     *
     * @param event
     */
    public void onEvent(KeyBroadEvent event) {
        if (event.isKeyBroadHide()) {
            isKeyBroadHide = true;
            if (isEmojiClick) {
                // 关闭键盘 延迟100毫秒 界面跳出表情布局
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiClick();
                    }
                }, 100);
            } else {
                if (mEmojiView.getVisibility() == View.INVISIBLE && mKeyBoardView.getVisibility() == View.VISIBLE) {
                    mEmojiView.setVisibility(View.VISIBLE);
                    mKeyBoardView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            isKeyBroadHide = false;
            if (mEmojiView.getVisibility() == View.INVISIBLE && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds one 7-column GridView page per emoji sublist. Each page's EmojiAdapter is stored in
     * emojiAdapters at the same index as the page, so current selects the adapter of the visible
     * page.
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
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 每个表情View中添加GV点击事件
                    String strEmoji = (String) emojiAdapters.get(current)
                            .getItem(position);
                    // 点击删除按钮删除前置的表情字符串
                    if (strEmoji.equals("EMOJI_DELETE_NAME")) {
                        // 当表情字符串为空时不进行任何操作
                        if (!TextUtils.isEmpty(mInputView.getText())) {
                            int selection = mInputView.getSelectionStart(); // 获取光标位置
                            String strInputText = mInputView.getText()
                                    .toString(); // 获取输入框的文本
                            // With the cursor at the start, nothing comes before it, so nothing is
                            // deleted.
                            if (selection > 0) { // 判断输入光标是否位于文本开始
                                String strText = strInputText
                                        .substring(selection - 1, selection);
                                // If the character before the cursor is "]" and a "[" comes
                                // before it, the whole bracketed emoji code from that "[" is
                                // removed in one step, so no half code is left behind.
                                if ("]".equals(strText) && strInputText.lastIndexOf("[", selection - 1) >= 0) { // 删除整个表情字符串

                                    // Example: text "ab[abc]" with the cursor at 7; the character
                                    // before is "]", lastIndexOf("[", 6) is 2, and delete(2, 7)
                                    // leaves "ab".
                                    int start = strInputText.lastIndexOf("[", selection - 1);
                                    int end = selection;
                                    mInputView.getText().delete(start, end);
                                } else {
                                    // 后删一个字符
                                    mInputView.getText().delete(selection - 1,
                                            selection);
                                }
                            }
                        }
                    } else {
                        // 将EMOJI字符串转换为SpannableString
                        SpannableString spannableString = EmojiUtil
                                .getInstace().addEmoji(LeavMsgActivity.this,
                                        strEmoji);

                        // A null from addEmoji adds nothing to the input.
                        if (spannableString != null) {
                            mInputView.append(spannableString);
                        }

                    }

                }
            };
            view.setOnItemClickListener(listener);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            view.setNumColumns(7);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setPadding(5, 0, 5, 0);
            // A transparent selector removes the default highlight when an emoji cell is pressed.
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        // One pager page per emoji GridView, in the same order as emojiAdapters.
        mVpEmojiView.setAdapter(new ViewPagerAdapter(pageViews));
        // The same listener is attached to both pager and indicator, so current is updated
        // whichever one reports the page change.
        mVpEmojiView.setOnPageChangeListener(mListener);
        mIndicator.setSnap(true);
        mIndicator.setOnPageChangeListener(mListener);
        mIndicator.setViewPager(mVpEmojiView);

    }

    /**
     * Dismisses through the base class only while the activity is not finishing.
     */
    private void dismissProgress() {
        if (!this.isFinishing()) {
            dismissProgressDialog();
        }

    }

    /**
     * Only onPageSelected matters here: it records the visible page index in current.
     */
    private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            current = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Shared by changelike and checkMsg; each request creates a new dialog in this field, and that
     * request's onFinish dismisses it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * View references for one grid row, created once in getView and kept in the row's tag.
     */
    class MyHodler {
        TextView lyName, lyContent, likes;
        FrameLayout lyhot;
        ImageView islikes;
        RelativeLayout leavmsg;
        RelativeLayout follow;
        CircleImageView lyUser_image;

    }

    /**
     * Does nothing. Likes are handled through the click listener set on each row's leavmsg layout
     * instead.
     */
    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    };
}
