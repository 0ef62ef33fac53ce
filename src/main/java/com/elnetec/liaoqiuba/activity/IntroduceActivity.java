/*
 * Lets the logged-in user edit a personal introduction and save it to the server. onCreate reads
 * the introduce extra, shows it in the field with a live character count, and wires the title bar:
 * back returns a result to the caller, and the save text sends the edited text through
 * NetUtil.getChangeIntr unless it is empty or unchanged. Success and failure of the request are
 * reported with toasts only, and the local introduce value is not updated after saving. The emoji
 * panel, keyboard-event and whitespace helpers keep their own view state and are not called from
 * onCreate, initView or initTitle.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.widget.viewpager.CirclePageIndicator;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.adapter.EmojiAdapter;
import com.elnetec.liaoqiuba.event.KeyBroadEvent;
import com.elnetec.liaoqiuba.model.MyVideoListBean;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.model.VideoLeavMsgBean;
import com.elnetec.liaoqiuba.model.VideoLeavMsgModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class IntroduceActivity extends BaseActivity {
    private TextView mTitleView;
    private LinearLayout mLeftView;
    private ImageView mLeftImage;
    private ImageView mRightView;
    private TextView mRightText;
    private TextView mEditView;
    private EditText mEditText;
    private String introduce;
    private String userId;

    private ImageView mEmojiView, mKeyBoardView;
    private Button mSendView;
    private EditText mInputView;
    private InputMethodManager inputKeyBoard;
    private CirclePageIndicator mIndicator;
    private List<List<String>> emojis;
    private List<EmojiAdapter> emojiAdapters;
    private RelativeLayout mLLemojis;
    private List<TextView> mTextList = new ArrayList<TextView>();
    private List<RelativeLayout> mLeavMsgLayoutList = new ArrayList<RelativeLayout>();
    private LinearLayout leavMesView;
    private ImageView mDel;
    private int current = 0;
    private int location;
    private String countLikes;
    private VideoLeavMsgBean mVideoLeavMsgBean;
    private VideoCountModel mVideoCountModel;
    private Boolean islikeflag;
    private int pindex = 0;
    /**
     * Returned to the caller under mVideoLeavMsgList on every back.
     */
    private List<VideoLeavMsgModel> mVideoLeavMsgList = new ArrayList<VideoLeavMsgModel>();
    private ArrayList<View> pageViews;
    private ViewPager mVpEmojiView;
    private MyVideoListBean myVideoModelList;
    private PullToRefreshGridView mGridView;
    private InputMethodManager mImm;

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.del_btn:
                    // Clearing fires the TextWatcher, so the counter drops to 0/25.
                    mEditText.setText("");
                    break;
            }
        }
    };

    /**
     * Tracked by onEvent: true while the soft keyboard is hidden.
     */
    private boolean isKeyBroadHide = true;
    /**
     * Set when the emoji button was pressed, so the next keyboard-hide event opens the panel;
     * emojiClick resets it.
     */
    private boolean isEmojiClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        introduce = getIntent().getStringExtra("introduce");
        // A missing extra becomes empty so the trim and equality checks below never see null.
        if (introduce == null) introduce = ""; // no introduction loaded yet
        // Requires a logged-in user: getUser() is dereferenced without a check.
        userId = LotteryApp.getInst().mUserModel.getUser().getUserId();
        initTitle();
        initView();
    }

    public void initView() {
        mEditText = (EditText) findViewById(R.id.editText);
        mEditView = (TextView) findViewById(R.id.editTv);
        mDel = (ImageView) findViewById(R.id.del_btn);
        mImm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText.setText(introduce); //显示原来的简介
        // The first count uses trimmed length while the watcher counts raw length, so "hi " shows
        // 2/25 at start and the untrimmed length after an edit; 25 is only displayed, and nothing
        // here cuts the text to it.
        mEditView.setText(introduce.trim().length() + "/25"); // 显示默认的字数
        // Places the cursor after the last character.
        mEditText.setSelection(mEditText.getText().length()); //将我们的光标定位在最后一个字符
        // Added after the initial setText, so only later edits, including the clear button, update
        // the counter.
        mEditText.addTextChangedListener(new EditViewListener(mEditText));
        mDel.setOnClickListener(onClickListener);
    }

    void initTitle() {
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightText = (TextView) findViewById(R.id.title_bar_right_text);
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
        mRightView.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("\u4fdd\u5b58");
        mTitleView.setText("\u4e2a\u4eba\u4ecb\u7ecd");
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMyBack();
            }
        });

        mRightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden, whether or not it is showing.
                mImm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                // The field loses focus on save and can be tapped again to edit.
                mEditText.clearFocus();
                // Compared against the text the screen opened with: opened with "abc" and still
                // "abc" sends no request, and an empty field never sends either, so a cleared
                // introduction cannot be saved.
                if (mEditText.getText().toString().equals(introduce)) {
                    return;
                } else {
                    if (mEditText.getText().toString().equals("")) {
                        return;
                    }
                    modifyIntroduce();
                }

            }
        });
    }

    /**
     * Both back paths end here: result code 100 and the mVideoLeavMsgList extra go to the caller
     * before finishing.
     */
    private void onMyBack() {
        Intent intent = new Intent();
        intent.putExtra("mVideoLeavMsgList", (Serializable) mVideoLeavMsgList);
        setResult(100, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without calling super, so only the result set in onMyBack and its
        // finish apply.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onMyBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void modifyIntroduce() {
        // Sends the user id and the current field text as the new introduction.
        NetUtil.getChangeIntr(userId, mEditText.getText().toString(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    // The body is decoded only for the log line.
                    String response = new String(responseBody, "UTF-8");
                        // Shows success for any 2xx reply without reading the body; failures show
                        // the network message.
                        Toast.makeText(IntroduceActivity.this, "\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_SHORT).show();
                    Log.d("lqb", "modifyIntroduce,success" + response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(IntroduceActivity.this, "\u7f51\u7edc\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Collapses each run of newlines to one, then turns trailing whitespace into a single space;
     * e.g. "a\n\n\nb  \n" becomes "a\nb ".
     */
    private String replaceBlank(String str) {
        Pattern p = Pattern.compile("(\\n+)");
        String collapsed = p.matcher(str).replaceAll("\n");
        Pattern p2 = Pattern.compile("(\\s+$)");
        str = p2.matcher(collapsed).replaceAll(" ");
        return str;
    }

    /**
     * Maps true to "1" and false to "0"; a null Boolean throws NullPointerException on unboxing.
     */
    private String opState(Boolean flag) {
        return flag ? "1" : "0";
    }

    /**
     * 表情按钮的点击事件
     */
    private void emojiClick() {
        // Opening the panel swaps the emoji icon for the keyboard icon and closing it swaps back;
        // each swap happens only when the pair is in the expected opposite state.
        if (mLLemojis.getVisibility() == View.GONE) {
            mLLemojis.setVisibility(View.VISIBLE);
            if (mEmojiView.getVisibility() == View.VISIBLE
                    && mKeyBoardView.getVisibility() == View.INVISIBLE) {
                mEmojiView.setVisibility(View.INVISIBLE);
                mKeyBoardView.setVisibility(View.VISIBLE);
            }
        } else {
            mLLemojis.setVisibility(View.GONE);
            if (mEmojiView.getVisibility() == View.INVISIBLE
                    && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);
            }
        }
        // Cleared so later keyboard-hide events do not reopen the panel.
        isEmojiClick = false;
    }

    /**
     * 关闭软键盘
     */
    private void hideMsgInputKeyboard() {
        // Nothing is done when the window's soft input mode is already the hidden state.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // The guard depends on a focused view and a live activity.
            if (this.getCurrentFocus() != null
                    && !this.isFinishing()) {
                boolean isHide = inputKeyBoard.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // If the first hide reports nothing hidden, the same request is made once more.
                if (!isHide) {
                    inputKeyBoard.hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 软键盘显示和隐藏的事件监听，做UI交互处理
     */
    public void onEvent(KeyBroadEvent event) {
        if (event.isKeyBroadHide()) {
            isKeyBroadHide = true;
            // Opens the panel 100 ms after the hide event rather than inside it.
            if (isEmojiClick) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiClick();
                    }
                }, 100);
            } else if (mEmojiView.getVisibility() == View.INVISIBLE
                    && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Keyboard shown: the emoji icon is restored, the same swap as after a hide without an
            // emoji tap.
            isKeyBroadHide = false;
            if (mEmojiView.getVisibility() == View.INVISIBLE
                    && mKeyBoardView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.VISIBLE);
                mKeyBoardView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Updates the character counter after each change to the watched field.
     */
    class EditViewListener implements TextWatcher {

        EditText et;

        public EditViewListener(EditText et) {
            this.et = et;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (et.getId() == R.id.editText) {
                // Counts raw characters, spaces included; e.g. 7 typed characters show 7/25.
                mEditView.setText(et.getText().length() + "/" + 25);
            }

        }

    }


}
