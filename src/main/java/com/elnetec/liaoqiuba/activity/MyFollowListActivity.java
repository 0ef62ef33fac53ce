/*
 * Shows the signed-in user's follows in a pull-to-refresh grid, where each entry is either an
 * anchor (type 0) or a topic (any other type). onCreate reads the user id, builds the title bar
 * and grid, then requests page 1. Pulling down reloads page 1 and pulling up asks for the next
 * page; the network callback fills myFollowModelList, which both MyAdapter and the click listener
 * read by position. Tapping an entry opens the Bralefen live player, an anchor page or a topic
 * page, fetching a token first when the cached one is empty. Back, by key or title-bar arrow,
 * returns mVideoLeavMsgList with result code 100 and closes the screen.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bralefen.sdk.BralefenPluginUtils;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.widget.image.CircleImageView;
import com.solrinex.widget.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.adapter.EmojiAdapter;
import com.elnetec.liaoqiuba.entity.AnchorInfo;
import com.elnetec.liaoqiuba.entity.MyFollowBean;
import com.elnetec.liaoqiuba.entity.MyFollowModel;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.model.VideoLeavMsgModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.elnetec.liaoqiuba.utils.CommonUtils;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyFollowListActivity extends BaseActivity {
	private PullToRefreshGridView mGridView;
	private MyAdapter mMyAdapter;
	private LinearLayout mLeftView;
	private ImageView mRightView;
	private TextView mTitleView;
	private ImageView mLeftImage;
	private String userId;
	private VideoCountModel mVideoCountModel;
	private CirclePageIndicator mIndicator;
	private InputMethodManager inputKeyBoard;
	private Boolean islikeflag;
	private ImageView mEmojiView;
	private ImageView mKeyBoardView;
	private Button mSendView;
	private EditText mInputView;
	private ViewPager mVpEmojiView;
	private String countLikes;
	private RelativeLayout mLLemojis;
	private int type;
	private ArrayList<View> pageViews;
	private List<List<String>> emojis;
	private List<EmojiAdapter> emojiAdapters;
	private MyFollowBean myFollowBean;
	private MyFollowModel mMyFollowModel;
	/**
	 * Single backing list for the grid: row positions index straight into it, and it is only
	 * cleared or appended in getData's success callback, which then calls notifyDataSetChanged.
	 */
	private List<MyFollowModel> myFollowModelList = new ArrayList<MyFollowModel>();
	private LinearLayout noFollowView;
	private List<TextView> mTextList = new ArrayList<TextView>();
	private List<LinearLayout> mLinearLayoutList = new ArrayList<LinearLayout>();
	private int current = 0;
	/**
	 * Page number sent to the server, from 1; page 1 replaces the list and later pages append.
	 */
	private int pindex = 1;
	private int listCount;
	private int location;
	private List<VideoLeavMsgModel> mVideoLeavMsgList = new ArrayList<VideoLeavMsgModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_follow_list);
		getIntent();
		// Read once here; every follow-list request uses this cached id, while getUserToken and
		// the player launch read the user model again.
		userId = LotteryApp.getInst().mUserModel.getUser().getUserId();
		// initView must run before getData, because the request callbacks use mGridView,
		// noFollowView and mMyAdapter.
		initTitle();
		initView();
		getData();
	}

	public void initView() {
		mGridView = (PullToRefreshGridView) findViewById(R.id.video_list);
		GridView actualListView = mGridView.getRefreshableView();
		noFollowView = (LinearLayout) findViewById(R.id.no_follow);

		// BOTH enables pull-down and pull-up, which map to the two callbacks of the
		// OnRefreshListener2 below.
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView.setOnItemClickListener(onItemClick);
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Going back to page 1 makes the success callback clear and refill the list
				// instead of appending to it.
				pindex = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// The page is advanced before the request and rolled back if it fails.
				pindex += 1;
				getData();
			}

		});
		mMyAdapter = new MyAdapter();
		// The adapter goes on the inner GridView obtained from getRefreshableView, not on the
		// pull-to-refresh wrapper.
		actualListView.setAdapter(mMyAdapter);
	}

	void initTitle() {
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);

		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.GONE);
		mTitleView.setText("我的关注");
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMyBack();
			}
		});
	}

	// Returns the leave-message list to the caller and closes the screen
	private void onMyBack() {
		Intent intent = new Intent();
		// The field is an ArrayList, so the Serializable cast holds; the caller reads it under the
		// key "mVideoLeavMsgList".
		intent.putExtra("mVideoLeavMsgList", (Serializable) mVideoLeavMsgList);
		setResult(100, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through onMyBack so the result is set before finishing; returning true
		// stops the default back handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onMyBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Fetches page pindex of the follow list. Page 1 replaces the list and any other page appends
	 * to it. With no network, a toast is shown and nothing is requested.
	 */
	private void getData() {
		if (CommonUtils.isNetOk(this)) {
			NetUtil.getFollowList(userId, pindex,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Stopped first so the refresh indicator ends even if decoding throws.
							mGridView.onRefreshComplete();
							String responseString;
							try {
								responseString = new String(responseBody,
										"UTF-8");
								myFollowBean = ParserJson
										.MyFollowParser(responseString);
								// A null parse result leaves the list as it was, yet the empty
								// view and adapter below are still refreshed. Example: page 1 with
								// 20 entries clears the old list and leaves 20; a following page 2
								// with 5 entries appends, giving 25.
								if (myFollowBean != null) {
									if (pindex != 1) {
										myFollowModelList.addAll(myFollowBean
												.getList());
									} else {
										myFollowModelList.clear();
										myFollowModelList.addAll(myFollowBean
												.getList());
									}
								}
								Log.d("lqb",
										"type------------===============----"
												+ responseString);
								Log.d("lqb",
										"type------------===============----"
												+ myFollowModelList.size());
								// The empty-state view depends on the whole list, not on this
								// page, so an empty later page keeps the rows already shown.
								if (myFollowModelList.size() == 0) {
									noFollowView.setVisibility(View.VISIBLE);
								} else {
									noFollowView.setVisibility(View.GONE);
								}
								mMyAdapter.notifyDataSetChanged();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						// Failures stop the refresh indicator and give back a pulled-up page.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							mGridView.onRefreshComplete();
							// Example: a pull-up from page 2 sets pindex to 3; if that request
							// fails it returns to 2, so the next pull-up asks for page 3 again.
							// Page 1 is never lowered.
							if (pindex > 1) pindex -= 1;
						}
					});
		} else {
			Toast.makeText(this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
			mGridView.onRefreshComplete();
			// Same rollback as a failed request, since the pull-up already advanced pindex before
			// getData was called.
			if (pindex > 1) pindex -= 1;
		}
	}

	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Type 0 is an anchor: live anchors open the player, others open the anchor page
			if (myFollowModelList.get(position).getType() == 0) {
				if (myFollowModelList.get(position).getIslive() == 1) {
					// The chat-room id is stored on the app singleton as a string, through
					// concatenation with an empty string, before the player is started.
					LotteryApp.getInst().mCid = myFollowModelList.get(position)
							.getAnchorchatroomid()
							+ "";
					String token = LotteryApp.getInst().mUserModel.getUser()
							.getToken();
					// With a cached token the player opens at once; otherwise getUserToken fetches
					// a token and opens the player only when that request succeeds.
					if (!TextUtils.isEmpty(token)) {
						Bundle bundle=new Bundle();
						bundle.putString("liveId", myFollowModelList.get(position).getHj_liveid());
						Log.i("live", "liveid--->"+myFollowModelList.get(position)
								.getHj_liveid()+"  userName--->"+LotteryApp.getInst().mUserModel.getUser().getUserName()+"uid---->"+
								LotteryApp.getInst().mUserModel.getUser().getUserId());
						launch(String.valueOf(LotteryApp.getInst().mUserModel
								.getUser().getUserId()), LotteryApp
								.getInst().mUserModel.getUser().getUserName(),
								LotteryApp.getInst().mUserModel.getUser()
										.getToken(),
								"action.com.bralefen.live.player", bundle);
					} else {
						getUserToken(LotteryApp.getInst().mUserModel.getUser()
								.getUserId(), myFollowModelList.get(position)
								.getHj_liveid());
					}
				} else {
					// A followed anchor who is not live opens the anchor page, with the anchor id
					// passed under "uid".
					Intent intent = new Intent(MyFollowListActivity.this,
							AnchorActivity.class);
					intent.putExtra("uid",
							myFollowModelList.get(position).getAnchorid());
					MyFollowListActivity.this.startActivity(intent);
				}
			} else {
				// Any type other than 0 is treated as a topic: its id goes as a string under "fid"
				// together with the share fields.
				Intent intent = new Intent(MyFollowListActivity.this,
						TopicItemActivity.class);
				intent.putExtra("fid", "" + myFollowModelList.get(position).getId());
				intent.putExtra("shareUrl", myFollowModelList.get(position)
						.getShare());
				intent.putExtra("shareImg", myFollowModelList.get(position)
						.getShare_img());
				intent.putExtra("shareTitle", myFollowModelList.get(position)
						.getShare_title());
				intent.putExtra("shareContent", myFollowModelList.get(position)
						.getShare_content());
				MyFollowListActivity.this.startActivity(intent);

			}
		}
	};
	private List<AnchorInfo> mData = new ArrayList<AnchorInfo>();

	/**
	 * Reads myFollowModelList directly for count and rows, so it shows whatever that list holds at
	 * the last notifyDataSetChanged; the item id is just the position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myFollowModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return myFollowModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view,
				final ViewGroup viewGroup) {

			final MyFollowModel model = myFollowModelList
					.get(position);
			MyHodler holder;
			// Only new rows inflate the layout and look up child views once into a MyHodler kept
			// in the tag. The follow block is shown and the leave-message block hidden here
			// because the same layout serves both; recycled rows keep that setting.
			if (view == null) {
				Log.d("lqb", "getView 1 "+position);
				holder = new MyHodler();
				view = LayoutInflater.from(MyFollowListActivity.this).inflate(
						R.layout.ly_listview, null);
				holder.live_type = (ImageView) view
						.findViewById(R.id.live_type);
				holder.lyContent = (TextView) view
						.findViewById(R.id.video_lyuser_content_follow);
				holder.lyUser_image = (CircleImageView) view
						.findViewById(R.id.iv_avatar_follow);
				holder.lyName = (TextView) view
						.findViewById(R.id.video_lyuser_name_follow);
				holder.leavmsg = (RelativeLayout) view
						.findViewById(R.id.leavmsg);
				holder.follow = (RelativeLayout) view
						.findViewById(R.id.follow);
				holder.my_follow = (LinearLayout) view
						.findViewById(R.id.my_follow);
				holder.follow.setVisibility(View.VISIBLE);
				holder.leavmsg.setVisibility(View.GONE);
				view.setTag(holder);
			} else {
				holder = (MyHodler) view.getTag();
			}
			// Both branches set the live badge, avatar, name and text, so a recycled row never
			// keeps the previous entry's content.
			if (model.getType() == 0) {
				if (model.getIslive() == 1) {
					holder.live_type.setVisibility(View.VISIBLE);
				} else {
					holder.live_type.setVisibility(View.GONE);
				}
				// Anchors show their avatar, name and introduction; topics below use the small
				// image, name and short intro, with the default avatar used as the display
				// placeholder in both cases.
				ImageLoader.getInstance().displayImage(model.getAnchoravatar(),
						holder.lyUser_image,
						LotteryApp.getInst()
								.getDisplayImageOptions(R.drawable.icon_default_avatar));
				holder.lyName.setText(model.getAnchorname());
				holder.lyContent.setText(model.getAnchorintroduction());
			} else {
				holder.live_type.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(model.getImg_small(),
						holder.lyUser_image,
						LotteryApp.getInst()
								.getDisplayImageOptions(R.drawable.icon_default_avatar));
				holder.lyName.setText(model.getName());
				holder.lyContent.setText(model.getIntro_short());
			}
			return view;
		}

	}

	/**
	 * Does nothing when the Bralefen plugin is not installed, and the user gets no feedback.
	 */
	private void launch(String uid, String userName, String token,
			String action, Bundle extras) {
		Log.i("hj", "onlaunch0");
		if (BralefenPluginUtils.isInstalled(this)) {
			Log.i("hj", "onlaunch1");
			BralefenPluginUtils.launch(this, "liaoqiuba", uid, userName,
					token, action, extras);
		}
	}

	/**
	 * Fetches a token for uid, caches it on the user model, then opens the live player for liveId.
	 * A parse error or a failed request opens no player and shows a toast.
	 */
	private void getUserToken(String uid, final String liveId) {
		NetUtil.getToken(uid, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseString = new String(responseBody, "UTF-8");
					// The response must be a JSON object with a "token" field; a missing field or
					// bad JSON throws and falls into the catch below.
					String token = new JSONObject(responseString)
							.getString("token");
					// Stored on the user model so the next tap on a live anchor finds a non-empty
					// token and skips this request.
					LotteryApp.getInst().mUserModel.getUser().setToken(token);
					Log.i("token", "token---->received");
					Bundle bundle=new Bundle();
					bundle.putString("liveId", liveId);
					Log.i("live", "liveid--->"+liveId+"  userName--->"+LotteryApp.getInst().mUserModel.getUser().getUserName()+"uid---->"+
									LotteryApp.getInst().mUserModel.getUser().getUserId());
					// Reads the token back from the user model, so the player receives the value
					// that was just stored.
					launch(String.valueOf(LotteryApp.getInst().mUserModel
							.getUser().getUserId()), LotteryApp
							.getInst().mUserModel.getUser().getUserName(),
							LotteryApp.getInst().mUserModel.getUser()
									.getToken(),
							"action.com.bralefen.live.player", bundle);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyFollowListActivity.this, "暂无直播数据", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(MyFollowListActivity.this, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Holds a row's child views so a recycled row can be refilled without calling findViewById
	 * again.
	 */
	class MyHodler {
		TextView lyName;
		ImageView live_type;
		RelativeLayout follow;
		RelativeLayout leavmsg;
		LinearLayout my_follow;
		FrameLayout lyhot;
		ImageView islikes;
		TextView lyContent;
		CircleImageView lyUser_image;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
