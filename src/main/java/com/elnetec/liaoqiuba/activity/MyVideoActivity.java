/*
 * Shows the current user's videos in a three-column pull-to-refresh grid, under a profile header
 * with name, sex icon, location, avatar, praise and follow counts and introduction, over a blurred
 * background image. onCreate reads the counts and background URL from the launching intent, builds
 * the title bar and views, then calls getData. getData fetches page pindex, then replaces or
 * extends myVideoList and refreshes MyAdapter, which draws an add cell at position 0 and the
 * videos after it. The share button asks the server for share data and opens ShareActivity.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.dialog.ProgressDialog;
import com.elnetec.liaoqiuba.entity.ChatroomShareModel;
import com.elnetec.liaoqiuba.entity.ShareBean;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.model.MyVideoListBean;
import com.elnetec.liaoqiuba.model.MyVideoModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.elnetec.liaoqiuba.utils.ImageUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的视频
 */
public class MyVideoActivity extends BaseActivity {

	private LinearLayout mLeftView;
	private ImageView mLeftImage;
	private TextView mTitleView;
	private ImageView mRightView;
	private PullToRefreshGridView mGridView;
	private MyAdapter mMyAdapter;
	private ImageView mAnthor_infor;
	private TextView mName;
	private ImageView mSexImage;
	private TextView mLocal;
	private CircleImageView mAvatarView;
	private TextView mIntroduce;
	private String imageUrl; // 背景图
	private LinearLayout loading_fail;
	private TextView mLike;
	private TextView mFrav;
	private int praisedNum;
	private int followedNum;
	private LinearLayout mAnchorImageBg;
	private InputMethodManager mImm;
	private TextView mEditView;
	private EditText mEditText;
	private ShareBean mShare_bean;
	private UserInfo mUser;
	private ChatroomShareModel mEntity;
	/**
	 * Shared by getData, which fills it, and by MyAdapter and the click listener, which both read
	 * video n at index n - 1.
	 */
	private List<MyVideoModel> myVideoList = new ArrayList<MyVideoModel>();
	private MyVideoListBean myVideoListBean;
	/**
	 * Page to request next, starting at 1. The pull handlers and onActivityResult set it before
	 * calling getData, which reads it when the request is sent and again in its callbacks.
	 */
	private int pindex = 1;
	private String introduce; // 后台返回的个人简介
	private Boolean flag = true;
	private int mType = 0;
	/**
	 * Read once when the activity object is built, so the app's user model must already hold a
	 * user then, and later changes to that user are not seen here.
	 */
	private String userId = LotteryApp.getInst().mUserModel.getUser()
			.getUserId();
	private ProgressDialog progressDialog = null;
	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Position 0 is the add cell and opens the add-video screen; position n opens the
			// video stored at index n - 1 of myVideoList.
			if (position == 0) {
				Intent intent = new Intent(MyVideoActivity.this,
						AddVideoActivity.class);
				startActivity(intent);
			} else {
				final Intent intent = new Intent(MyVideoActivity.this,
						VideoItemActivity.class);
				// The clicked model is passed as Serializable, so MyVideoModel must stay
				// serializable.
				intent.putExtra("myVideoBean",
						myVideoList.get(position - 1));
				// Sends the grid position, which is one more than the list index: tapping the
				// third video cell sends position 3 and the model at index 2.
				intent.putExtra("postion", position);
				intent.putExtra("flag", "myVideo");
				// Request code 2 is the one onActivityResult reloads on.
				startActivityForResult(intent, 2);

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvideo);
		Intent intent = getIntent();
		// Both counts fall back to 0 when the extras are missing.
		praisedNum = intent.getIntExtra("PraisedNum", 0);
		followedNum = intent.getIntExtra("FollowedNum", 0);
		imageUrl = intent.getStringExtra("imageUrl");
		// Must be set before initView, which reads the name, sex, location and avatar from it.
		mUser = LotteryApp.getInst().mUserModel.getUser();
		// Views are built before getData because its callbacks use mGridView, mIntroduce,
		// loading_fail and mMyAdapter.
		initTitleView();
		initView();

		// The first load runs with pindex 1, like a pull-down or a returned result, which clears
		// the list first; pull-ups then append pages 2, 3 and so on.
		getData();
	}

	/**
	 * 初始化标题
	 */
	private void initTitleView() {
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mTitleView.setText("我的视频");
		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setImageResource(R.drawable.local_video_share);
		mRightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the user id read at click time, with type 1.
				getShare(LotteryApp.getInst().mUserModel.getUser().getUserId(), 1);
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
	 * 获取直播、本地视频分享信息
	 * 
	 * @param userid
	 */
	private void getShare(String userid, int type) {
		NetUtil.getShare(userid, type, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The response body is decoded as UTF-8 before parsing.
					String result = new String(responseBody, "UTF-8");
					Log.d("lqb", "__________________________"
							+ "getShare" + result);
					mShare_bean = ParserJson.liveShare(result);
					// Only error number "1000" opens the share screen; any other code does nothing
					// visible, and any exception here, such as a missing hint, is only logged.
					if (mShare_bean.getHint().getErrorNo().equals("1000")) {
						mEntity = mShare_bean.getAnchor();
						// Removes the literal four-character text backslash r backslash n, not
						// real line breaks, so a URL stored as "a\r\nb" is passed on as "ab".
						if (mEntity.getShare_url().contains("\\r\\n")) {
							String src = mEntity.getShare_url();
							src = src.replace("\\r\\n", "");
							mEntity.setShare_url(src);
						}
						Intent intent = new Intent(MyVideoActivity.this,
								ShareActivity.class);
						intent.putExtra("shareTitle", mEntity.getTitle());
						intent.putExtra("shareUrl", mEntity.getShare_url());
						intent.putExtra("shareContent", mEntity.getContent());
						intent.putExtra("shareImg", mEntity.getImgurl());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("lqb", "__________________________"
							+ "getShare Exception");

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Log.d("lqb", "__________________________" + "getShare onFailure");
			}

		});
	}

	private void getData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMes("处理中...");
		NetUtil.getMyVideo(pindex, userId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Ends the pull indicator before parsing, so it stops even if parsing fails.
					mGridView.onRefreshComplete();
					String result = new String(responseBody, "UTF-8");
					myVideoListBean = ParserJson.MyVideoListParser(result);
					if (pindex == 1) {
						myVideoList.clear();
						myVideoList.addAll(myVideoListBean.getList());
					} else {
						myVideoList.addAll(myVideoListBean.getList());
					}
					// The introduction is replaced by the one in each page's response, including
					// appended pages.
					mIntroduce.setText(myVideoListBean.getIntroduce());
					introduce = myVideoListBean.getIntroduce();
					// The empty-state view depends on the whole merged list, not on the page just
					// loaded.
					if (myVideoList.size() == 0) {
						loading_fail.setVisibility(View.VISIBLE);
					} else {
						loading_fail.setVisibility(View.GONE);
					}
					Log.i("lqb", "type------------===============----"
							+ introduce);
					mMyAdapter.notifyDataSetChanged();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				mGridView.onRefreshComplete();
				// A failed next page is asked for again on the next pull-up.
				if (pindex > 1) {
					pindex--;
				}
				Toast.makeText(MyVideoActivity.this, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				// Runs after either success or failure and dismisses whichever dialog the latest
				// getData call created.
				progressDialog.dismiss();
			}

		});
	}

	private void initView() {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		final int screenWidth = metric.widthPixels;
		final int heightPixels = metric.heightPixels;

		mAnchorImageBg = (LinearLayout) findViewById(R.id.anthor_infor1);
		mAnthor_infor = (ImageView) findViewById(R.id.anthor_infor);

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mAnthor_infor
				.getLayoutParams();
		// The header image is made wider than the screen: on a 1080-pixel-wide screen the width
		// becomes 1250.
		param.width = screenWidth + 170;
		// Height is the pixel value returned for 260 dip, plus 50 pixels.
		param.height = (int) DimensionPixelUtil.dip2px(this, 260) + 50;
		mAnthor_infor.setLayoutParams(param);
		// A blurred default avatar stands in as the background until DownloadImageTask delivers
		// the real image.
		Bitmap bitmap = ImageUtil.drawableToBitmap(getResources().getDrawable(
				R.drawable.icon_default_avatar));
		mAnthor_infor.setBackground(ImageUtil.BlurImages(bitmap, this));
		loading_fail = (LinearLayout) findViewById(R.id.loading_fail);
		mEditView = (TextView) findViewById(R.id.editTv);

		mGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		GridView actualListView = mGridView.getRefreshableView();

		// BOTH lets the grid be pulled down to reload and pulled up to load more.
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView.setOnItemClickListener(onItemClick);

		// Starts the background download of the image URL from the intent; the result is applied
		// later on the main thread.
		new DownloadImageTask().execute(imageUrl);
		actualListView.setNumColumns(3);
		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						pindex = 1;
						getData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The page number is raised before the request; getData's failure handler
						// lowers it again.
						pindex++;
						getData();
					}
				});

		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);

		mAvatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		mLike = (TextView) findViewById(R.id.lv_like);
		mIntroduce = (TextView) findViewById(R.id.tv_introduce);
		mSexImage = (ImageView) findViewById(R.id.tv_sex);
		mFrav = (TextView) findViewById(R.id.lv_frav);
		mName = (TextView) findViewById(R.id.tv_name);
		mLocal = (TextView) findViewById(R.id.tv_local);

		mName.setText(mUser.getUserName());
		mLike.setText(praisedNum + "");
		mFrav.setText(followedNum + "");

		// The boy icon is used only for the exact value "男"; any other non-empty value gets the
		// girl icon, and an empty or null value hides the icon.
		if (!TextUtils.isEmpty(mUser.getmUserSex())) {
			if (mUser.getmUserSex().equals("男")) {
				mSexImage.setBackgroundResource(R.drawable.index_live_boy);
			} else {
				mSexImage.setBackgroundResource(R.drawable.index_live_girl);
			}
		} else {
			mSexImage.setVisibility(View.GONE);
		}

		// The location view is hidden when the user has no location.
		if (!TextUtils.isEmpty(mUser.getmUserLocation())) {
			mLocal.setText(mUser.getmUserLocation());
		} else {
			mLocal.setVisibility(View.GONE);
		}

		Log.i("lqb", "______this is bitmap" + mUser.getmUserAvatar());
		// Loads the avatar asynchronously, with the default avatar as placeholder.
		ImageLoader.getInstance().displayImage(
				mUser.getmUserAvatar(),
				mAvatarView,
				LotteryApp.getInst().getDisplayImageOptionsNet(
						R.drawable.icon_default_avatar));

		Log.i("lqb", "______this is bitmap" + mUser.getmUserAvatar());

		mEditView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyVideoActivity.this,
						IntroduceActivity.class);
				// Holds the introduction from the latest successful load, or null until then.
				// Started with the detail screen's request code, so its reply reloads the page.
				intent.putExtra("introduce", introduce);
				startActivityForResult(intent, 2);
			}
		});

	}

	/**
	 * 下载背景图
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Runs off the main thread; only the first URL passed to execute is used.
		 */
		@Override
		protected Bitmap doInBackground(String... url) {
			// 调用工具包下载图片
			return ImageUtil.returnBitmap(url[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread and replaces the placeholder with a blurred copy of the
			// downloaded bitmap.
			mAnthor_infor.setBackground(ImageUtil.BlurImages(result,
					MyVideoActivity.this));
		}
	}

	/**
	 * Maps grid positions to cells: position 0 is the add cell, and position n shows the title and
	 * image of myVideoList entry n - 1.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell more than videos: cell 0 is the add cell. The list field is initialised at
			// declaration and never set to null, so the fallback of 10 is not reached.
			return myVideoList != null ? myVideoList.size() + 1
					: 10;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model; callers read models from myVideoList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder myHolder = null;

			// New cells are inflated once and their child views cached in a MyHolder tag; recycled
			// cells reuse that holder.
			if (convertView == null) {
				myHolder = new MyHolder();
				convertView = LayoutInflater.from(MyVideoActivity.this)
						.inflate(R.layout.my_video_item, null);

				myHolder.anthor = (RelativeLayout) convertView
						.findViewById(R.id.anthor);
				myHolder.anchor_infor_home = (LinearLayout) convertView
						.findViewById(R.id.anchor_infor_home);
				myHolder.video_bg = (RelativeLayout) convertView
						.findViewById(R.id.video_bg);
				myHolder.addLayout = (RelativeLayout) convertView
						.findViewById(R.id.addLayout);
				myHolder.imageView = (ImageView) convertView
						.findViewById(R.id.anthor_imageView);
				myHolder.hot_title = (TextView) convertView
						.findViewById(R.id.hot_title);
				myHolder.anthor_type_image = (ImageView) convertView
						.findViewById(R.id.anthor_type_image);

				convertView.setTag(myHolder);
			} else {
				myHolder = (MyHolder) convertView.getTag();
			}

			// Visibility is reset on every bind because a recycled cell may last have been the add
			// cell or a video cell.
			myHolder.anthor.setVisibility(View.VISIBLE);
			myHolder.anchor_infor_home.setVisibility(View.GONE);
			myHolder.video_bg.setVisibility(View.GONE);
			myHolder.addLayout.setVisibility(View.GONE);
			// The add cell shows only its add layout and returns before any list lookup, so it
			// works with an empty list.
			if (position == 0) {
				myHolder.anthor.setVisibility(View.GONE);
				myHolder.addLayout.setVisibility(View.VISIBLE);
				return convertView;
			}
			myHolder.hot_title.setText(myVideoList.get(position - 1)
					.getTitle());

			// Loads the cover image asynchronously, showing the topic placeholder until it
			// arrives.
			ImageLoader.getInstance().displayImage(
					myVideoList.get(position - 1).getImgurl(),
					myHolder.imageView,
					LotteryApp.getInst().getDisplayImageOptions(
							R.drawable.defalt_bg_topic));

			return convertView;
		}

		/**
		 * Caches each cell's child views so getView avoids calling findViewById on every bind.
		 */
		class MyHolder {
			TextView title;
			TextView dzT;
			ImageView imageView;
			RelativeLayout video_bg, anthor,addLayout;
			TextView hot_title;
			ImageView anthor_type_image;
			TextView rqT;
			LinearLayout anchor_infor_home ,mybottom;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is reloaded from page 1 only when the detail or introduction screen returns
		// data, whatever the result code.
		if (requestCode == 2 && data != null) {
			pindex = 1;
			getData();

		}
		super.onActivityResult(requestCode, resultCode, data);

	}
}
