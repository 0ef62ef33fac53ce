/*
 * Shows a pull-to-refresh list of live streams with a banner header and a recommended-streams
 * header, and sends the user to the right player when a row is tapped. loadData starts three
 * independent requests (the paged main list, the banner and page 1 of the recommended list); each
 * reply fills its own view and ends the refresh spinner. Rows are kept in mLiveListModelList,
 * which MyAdapter draws and the click handler indexes after taking the header count off the
 * position. A row opens the plugin player, which needs a user token that is fetched first if
 * missing, or else the system viewer or the in-app browser. A broadcast receiver reacts to
 * audio-video SDK events, and a second back press within two seconds ends the process.
 */
package com.elnetec.liaoqiuba.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralefen.sdk.BralefenPluginUtils;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.adapter.BaseRoomItem;
import com.elnetec.liaoqiuba.entity.BannerBean;
import com.elnetec.liaoqiuba.entity.ChatRoom;
import com.elnetec.liaoqiuba.fragment.AdvertisingHeaderView;
import com.elnetec.liaoqiuba.fragment.RecomViewpagerView;
import com.elnetec.liaoqiuba.model.LiveListBean;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshListView;
import com.elnetec.liaoqiuba.tencent.AvActivity;
import com.elnetec.liaoqiuba.tencent.HttpUtil;
import com.elnetec.liaoqiuba.tencent.QavsdkControl;
import com.elnetec.liaoqiuba.tencent.UserInfo;
import com.elnetec.liaoqiuba.tencent.Util;
import com.elnetec.liaoqiuba.utils.ParserJson;
import com.elnetec.liaoqiuba.utils.TabsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends BaseActivity {

	private static final String TAG = "LiveActivity";

	// 用户信息
	private UserInfo mSelfUserInfo;

	/**
	 * Ids passed to onCreateDialog; the login and logout ids also pick which waiting dialog
	 * refreshWaitingDialog switches.
	 */
	private static final int DIALOG_LOGIN = 0;
	private static final int DIALOG_LOGOUT = 1;
	private static final int DIALOG_LOGIN_ERROR = 2;
	/**
	 * Set only when onCreateDialog builds the dialog, so they stay null until that id has been
	 * shown once.
	 */
	private ProgressDialog mDialogLogin = null;
	private ProgressDialog mDialogLogout = null;

	private List<BaseRoomItem> mRoomList;
	private Context mContext;
	private ListAdapter mAdapter;
	private ChatRoom mClickRoom;
	/**
	 * Room number read by the broadcast receiver and enterRoom; createRoom takes its own parameter
	 * of the same name and does not change this field.
	 */
	private int roomNum;
	private LiveListModel mLiveModel;
	/**
	 * Makes only the first room-created event wait one second before acting.
	 */
	private boolean isFirst=true;
	private boolean isClick;
	/**
	 * Backing list for MyAdapter and for the item click lookup; a page 1 reply replaces it and any
	 * later page is appended.
	 */
	public List<LiveListModel> mLiveListModelList=new ArrayList<LiveListModel>();
	private LiveListBean mLiveListBean;
	private BannerBean mBannerBean;
	private MyAdapter mMyAdapter;
	private PullToRefreshListView mListView;
	private AdvertisingHeaderView mHeaderView;
	private ListView actualListView;
	private RecomViewpagerView mRecomView;
	/**
	 * Page of the main list to request next; starts at 1, pull-up raises it, and a failed later
	 * page lowers it again.
	 */
	private int pindex=1 ;
	private DisplayImageOptions option ;
	private PtrClassicFrameLayout mPtrFrame;
	private TextView mTitleView;
	private ImageView mLeftImage;
	private LinearLayout mLeftView;
	private ImageView mRightView;
	/**
	 * Stays empty when no user is logged in at creation; it is sent with both list requests.
	 */
	private String userId="";
	private com.elnetec.liaoqiuba.entity.UserInfo userInfo;
	/**
	 * Last error code from starting the SDK context, set either by startContext or by the
	 * start-complete broadcast.
	 */
	private int mLoginErrorCode;
	private QavsdkControl mQavsdkControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_live);
		
	    // The logged-in user may be null; only then are the self info fields and userId left as
	    // they were.
	    userInfo = LotteryApp.getInst()
				.mUserModel.getUser();
		
		if(userInfo!=null){
			// The AV self info gets the user's sig name in its phone field, which enterRoom later
			// sends as the viewer's phone.
			LotteryApp.getInst().getMyselfUserInfo().setUserPhone(userInfo.getmUserSigName());
			LotteryApp.getInst().getMyselfUserInfo().setUserName(userInfo.getUserName());
			userId=userInfo.getUserId();
		}
		
		mSelfUserInfo=LotteryApp.getInst().getMyselfUserInfo();
		mQavsdkControl = LotteryApp.getInst().getQavsdkControl();

		mContext = this;
			
		// initList must run first: it builds the list, the header views and the adapter used below
		// and by the request callbacks.
		initList();
		
		
		// The banner goes in first so it sits above the recommended view, and each header is added
		// only while the count is still low enough.
		if(actualListView.getHeaderViewsCount()==1){
			actualListView.addHeaderView(mHeaderView.getView());
			
		}
		// The recommended-live view becomes the third header. The item click handler subtracts the
		// current header count from the position, so closing the banner keeps rows right.
		if(actualListView.getHeaderViewsCount()<=2){
			actualListView.addHeaderView(mRecomView.getView());
		}
		// Headers are added before setAdapter, which older Android versions require.
		actualListView.setAdapter(mMyAdapter);

		initTitleView();
		// Runs after the title bar and list exist, since every reply calls onRefreshComplete on
		// mListView.
		loadData();
	}

	/**
	 * Each action is checked twice, by two separate if chains, so a room event and a context event
	 * are both handled in one pass.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE")) {
				Log.d(TAG, "liveAcitivity onReceive ACTION_ROOM_CREATE_COMPLETE");
				int createRoomErrorCode = intent.getIntExtra(
						"av_error_result", 0);
				if(isFirst){
					try {
						// Blocks the thread running onReceive for one second, on the first
						// room-created event only.
						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					isFirst=false;
				}
				// The error extra defaults to 0, so an intent without it is treated as success.
				if (createRoomErrorCode == 0) {
					// if mLiveModel is null, return
					if (mLiveModel == null) {
						Log.e(TAG,
								"LiveActivity onReceive mChoseLiveVideoInfo is "
										+ mLiveModel);
						return;
					}
					// Opens the audio-video screen with the room number, the anchor identifier,
					// the group id, zero praises and the whole model.
					startActivity(new Intent(LiveActivity.this, AvActivity.class)
							.putExtra("roomnum", roomNum)
							.putExtra("selfIdentifier", mLiveModel.getUserSigName())
							.putExtra("groupid", mLiveModel.getImid())
							.putExtra("praisenum", 0)
							.putExtra("liveModel", mLiveModel)
							);
					
					Log.i("AvActivity", "mLiveModel.getImid()-->"+mLiveModel.getImid()+"   EXTRA_ROOM_NUM--->"+roomNum+"  EXTRA_SELF_IDENTIFIER-->"+mLiveModel.getUserSigName()
							+"  EXTRA_PRAISE_NUM-->");
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {
			}
			Log.d(TAG, "WL_DEBUG ANR  onReceive action = " + action + " Out");
			
			// Stores the context start result; a nonzero code is only logged here.
			if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
				mLoginErrorCode = intent.getIntExtra("av_error_result",
						0);
				if (mLoginErrorCode != 0)
					Log.e(TAG, "登录失败");
				Log.d(TAG, "start context complete");
				
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
				
				// Clears the stop flag that refreshWaitingDialog reads to show or hide the logout
				// dialog.
				mQavsdkControl.setIsInStopContext(false);
			}

		}
	};
	
	/**
	 * Posts to the UI thread so it can be called from SDK callbacks; each dialog is switched by
	 * its id and the matching start or stop flag of the SDK control.
	 */
	private void refreshWaitingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.switchWaitingDialog(mContext, mDialogLogin, DIALOG_LOGIN,
						mQavsdkControl.getIsInStartContext());
				Util.switchWaitingDialog(mContext, mDialogLogout,
						DIALOG_LOGOUT, mQavsdkControl.getIsInStopContext());
			}
		});
	}
	
	/**
	 * Starts the SDK context only when none exists, signing in with the logged-in user's sig name
	 * and sig, so userInfo must not be null.
	 */
	private void startContext(){
		
		Log.i(TAG, "initAVSDKStep -1 : ProgramListActivity "
				+ mQavsdkControl.hasAVContext());
		if (!mQavsdkControl.hasAVContext()) {
			mLoginErrorCode = mQavsdkControl.startContext(userInfo.getmUserSigName(),userInfo.getUserSig());
			Log.e(TAG, "startContext mLoginErrorCode   " + mLoginErrorCode);
			if (mLoginErrorCode != 0)
				Log.i("TAG", "startContext err-------------------");
		}

	}

	/**
	 * Title bar: the right image is hidden with GONE, so its click handler runs only if something
	 * makes it visible.
	 */
	private void initTitleView() {
		
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText(R.string.app_name);
		
		mRightView.setImageResource(R.drawable.index_seeding_room);
		mRightView.setVisibility(View.GONE);
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("lqb", "mRithtView");
				
				// Asks for the user's own room, passing the same user id as anchor and viewer with
				// type "1"; a logged-in user is required.
				getAnchorRoomInfo(LotteryApp.getInst()
						.mUserModel.getUser().getUserId(),LotteryApp.getInst()
						.mUserModel.getUser().getUserId(),"1");
			}
		});

	}


	    /**
	     * Posts the viewer's room entry off the main thread as a form field named viewerdata
	     * holding JSON such as {"roomnum":0,"userphone":...}; the reply is only logged.
	     */
	    private void enterRoom() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                JSONObject object = new JSONObject();
                try {
                    object.put("roomnum", roomNum);
                    object.put("userphone", mSelfUserInfo.getUserPhone());
                    System.out.println(object.toString());

                    List<NameValuePair> data = new ArrayList<NameValuePair>();
                    data.add(new BasicNameValuePair("viewerdata", object.toString()));
                    String ret = HttpUtil
                            .PostUrl("http://203.0.113.10/enter_room.php", data);
                    Log.d(TAG, "enter room" + ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

	 @Override
	    protected void onResume() {
	        super.onResume();
	    }

	 @Override
	    protected void onPause() {
	        super.onPause();
	    }
	 
	 @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	 
	 /**
	  * The three replies may come back in any order; each one ends the refresh, so the spinner can
	  * stop before the others arrive.
	  */
	 private void loadData(){

		 pindex=1;
		getData();
		getBannerData();
		getLiveData();
		
	
	 }
		    

		    /**
		     * Does nothing, with no message to the user, when the plugin app is not installed.
		     */
		    private void launch(String uid, String name, String token,
					String action, Bundle extras) {
		     	    Log.i("hj", "onlaunch0");
					if (BralefenPluginUtils.isInstalled(this)) {
		     	    Log.i("hj", "onlaunch1");

						BralefenPluginUtils.launch(this, "liaoqiuba", uid, name, token, action, extras);
				}
		    }

		    private void initList()  {
				mListView = (PullToRefreshListView) findViewById(R.id.live_list);
				// BOTH turns on pull-down to reload and pull-up to load the next page.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				actualListView = mListView.getRefreshableView();
				mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// loadData also resets pindex to 1. Only the main list is paged; the banner
						// and the recommended list are always reloaded in full.
						pindex=1;
						loadData();
						mHeaderView.mViewPager.startAutoScroll();
					}


					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number goes up before the request is sent; a failed request
						// brings it back down, so the next pull-up asks for the same page again.
						pindex++;
						getData();
					}

				});
				
				// Built here but set on the list in onCreate, after the headers are added.
				mMyAdapter = new MyAdapter();

			mRecomView = new RecomViewpagerView(this,actualListView);
			mHeaderView = new AdvertisingHeaderView(this,actualListView);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {
					// A guest is sent to login and nothing else opens.
					if(	LotteryApp.getInst()
							.mUserModel.getUser()==null){
						TabsUtil.toLogin(LiveActivity.this);
					}else{
						// the header views (two once the banner is closed) precede the list items
						LiveListModel model =mLiveListModelList.get(position-actualListView.getHeaderViewsCount());
						// Keeps the tapped stream's cid on the app object for other screens.
						LotteryApp.getInst().mCid=model.getCid();
						Log.i("share", String.valueOf(model.getUid()));
						// Live streams go to the plugin player, which needs a token; with an empty
						// token one is fetched first and getUserToken then launches the player.
						if (model.getIslive().equals("1")){

	 							String token = LotteryApp.getInst()
	 									.mUserModel.getUser().getToken();
	 							if(!TextUtils.isEmpty(token)){
	 								Bundle args = new Bundle();
									args.putString("liveId",model.getHj_liveid());

									Log.i("live", "liveid--->" + model.getHj_liveid() + "  userName--->" +LotteryApp.getInst()
											.mUserModel.getUser().getUserName() + "uid---->" +
											LotteryApp.getInst().mUserModel.getUser().getUserId());
									launch(String.valueOf(LotteryApp.getInst()
											.mUserModel.getUser().getUserId()),
											LotteryApp.getInst().mUserModel.getUser().getUserName(),
											LotteryApp.getInst().mUserModel.getUser().getToken(),
											"action.com.bralefen.live.player", args);

	 							}else{
	 								getUserToken(LotteryApp.getInst()
	 										.mUserModel.getUser().getUserId(),model.getHj_liveid());
	 							}
								} else{

						// Jumpout "1" hands the video URL to any app that can view it; otherwise
						// it opens in the in-app browser under the key path.
						if (model.getJumpout().equals("1")){
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri uri = Uri.parse(model.getDefvideourl());
							intent.setData(uri);
							startActivity(intent);


						} else{
							Intent intent = new Intent(LiveActivity.this,MyBrowserActivity.class);
							Log.i("webView", model.getDefvideourl());
							intent.putExtra("path", model.getDefvideourl());
							startActivity(intent);}


						}
					}
				}
			});
		    }

		    /**
		     * Routes mLiveModel, which must be set before the call: livetype 0 and islive "1" open
		     * EnterRoomActivity, and a non-empty URL or islive "0" opens AnchorVideoActivity.
		     */
		    private void playLive() {
				mSelfUserInfo.setHeadImagePath(mLiveModel.getUimg());
				//判断直播间是PC直播还是手机直播
				if(mLiveModel.getLivetype()==0&&mLiveModel.getIslive().equals("1")){
					if (mLiveModel != null) {
						Intent intent=new Intent(mContext,EnterRoomActivity.class);
						intent.putExtra("liveModel",  mLiveModel);
						startActivity(intent);
					}
				}else if (mLiveModel != null) {
					if(mLiveModel.getDefvideourl().equals("")&&!mLiveModel.getIslive().equals("0")){
						// With an empty URL and a live stream, only ispc "1" with livetype 1 opens
						// the PC screen; any other combination opens nothing.
						if(mLiveModel.getIspc().equals("1")&&mLiveModel.getLivetype()==1){
							Intent intent=new Intent(this,PcLiveNewActivity.class);
							intent.putExtra("liveModel", mLiveModel);
							startActivity(intent);
						}
					}else {
						Intent intent=new Intent(this,AnchorVideoActivity.class);
						intent.putExtra("videourl", mLiveModel.getDefvideourl());
						intent.putExtra("imgurl", mLiveModel.getImgurl());
						intent.putExtra("phImgurl", mLiveModel.getPhimgurl());
						intent.putExtra("id", mLiveModel.getId());
						startActivity(intent);
					}
				}
		    }


    /**
     * Needs a network connection; room number 0 is skipped silently and no network shows a toast.
     */
    public void createRoom(final int roomNum) {
        if (Util.isNetworkAvailable(getApplicationContext())) {
            if (roomNum != 0) {
                mQavsdkControl.enterRoom(roomNum);
            }
        } else {
            Toast.makeText(mContext, getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
        }
    }
	    
		/**
		 * ErrorNo "1002" means no room; otherwise the reply is parsed, and only a room with ispc
		 * "0" opens EnterRoomActivity, while every other outcome shows the same toast.
		 */
		private void getAnchorRoomInfo(String anchorUid,String uid,String type) {
			NetUtil.getAnchorRoom( type,anchorUid,uid, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					
					Log.d("lqb", "getAnchorRoomInfo__________onSuccess");
					String responseString;
					try {
						responseString = new String(responseBody, "UTF-8");
						
						Log.d("lqb", "getAnchorRoomInfo__________"+responseString);
						JSONObject jsonObj = new JSONObject(responseString);
						String errorNo=jsonObj.getJSONObject("hint").getString("ErrorNo");
						if(!errorNo.equals("1002")){
							mAnchorLiveModel=ParserJson.getAnchorRoomInfo(responseString);
							if(mAnchorLiveModel!=null){
								if(mAnchorLiveModel.getIspc().equals("0")){
										Intent intent=new Intent(mContext,EnterRoomActivity.class);
										intent.putExtra("liveModel", mAnchorLiveModel);
						    			startActivity(intent);
								}else {
									
									Toast.makeText(LiveActivity.this,"此主播暂时没有手机直播间",Toast.LENGTH_SHORT).show();
								}
							}else {
								
								Toast.makeText(LiveActivity.this,"此主播暂时没有手机直播间",Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(LiveActivity.this,"此主播暂时没有手机直播间",Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}

				// On failure the error and body are only logged.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					String responseString;
					try {
						responseString = new String(responseBody, "UTF-8");
						Log.d("lqb", "getAnchorRoomInfo__________"+error.toString()+"responseString--->"+responseString);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					
					
				}
			});
			
			}
		
		
		
	    /**
	     * The callback reads pindex when the reply arrives: page 1 replaces the rows and any other
	     * page appends them.
	     */
	    private void getData() {
			NetUtil.getAllLiveList(userId, pindex, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					mListView.onRefreshComplete();
					String responseString;
					try {
						responseString = new String(responseBody, "UTF-8");
						Log.d("lqb", "getData__________"+responseString);
						
						mLiveListBean = ParserJson.LiveListParser(responseString);
						// A reply that cannot be parsed keeps the current rows, though the adapter
						// is still told to redraw.
						if(mLiveListBean!=null){
						if(pindex!=1){
							mLiveListModelList.addAll(mLiveListBean.getList());
						}else {
							mLiveListModelList.clear();
							mLiveListModelList.addAll(mLiveListBean.getList());
						}
						}
						mMyAdapter.notifyDataSetChanged();
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Only pages above 1 are stepped back; for example a failed page 3 leaves
					// pindex at 2, so the next pull-up asks for page 3 again.
					if(pindex!=1){
						pindex--;
					}
					mListView.onRefreshComplete();
					
				}
			});
			
			}

		private void getLiveData() {
			// Always asks for page 1, whatever pindex is.
			NetUtil.getLiveList(userId,1,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  byte[] responseBody) {
					mListView.onRefreshComplete();
					String responseString;
					try {
						responseString = new String(responseBody, "UTF-8");
						LiveListBean liveListBean = ParserJson.LiveListParser(responseString);
						Log.i("lqb", "getLiveData---->"+responseString);
						// The recommended list is always page 1 and is replaced as a whole on
						// every refresh; a reply that cannot be parsed leaves it as it was.
						if(liveListBean!=null){
						mRecomView.setData(liveListBean.getList());
						mRecomView.mAdapter.notifyDataSetChanged();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					mListView.onRefreshComplete();

				}
			});

		}
		/**
		 * Fills the banner header; a reply that cannot be parsed leaves the current banner in
		 * place.
		 */
		private void getBannerData() {
			NetUtil.getBanner(new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					mListView.onRefreshComplete();
					String responseString;
					try {
						responseString = new String(responseBody, "UTF-8");
						
						mBannerBean = ParserJson.LiveBannerBean(responseString);
					
						if(mBannerBean!=null)
						mHeaderView.setData(mBannerBean.getList());
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					mListView.onRefreshComplete();
					
				}
			});
			
			}
				
		    /**
		     * Draws mLiveListModelList only; the headers are counted by the ListView, not here,
		     * and the item id is just the position.
		     */
		    class MyAdapter extends BaseAdapter{

				@Override
				public int getCount() {
					
					return mLiveListModelList.size();
				}

				@Override
				public Object getItem(int position) {
					
					return mLiveListModelList.get(position);
				}

				@Override
				public long getItemId(int position) {
					
					return position;
				}

				@Override
				public View getView(int position, View view, ViewGroup viewGroup) {
					MyHodler holder;
					// Holder pattern: a new row is inflated and its views cached in the tag, and a
					// recycled row reuses them.
					if (view == null) {
						 holder=new MyHodler();
		 			view=LayoutInflater.from(LiveActivity.this).inflate(R.layout.live_item, null);
					holder.live_item_bg=(ImageView) view.findViewById(R.id.live_item_bg);
					holder.live_item_tag=(ImageView) view.findViewById(R.id.live_item_tag);
					holder.live_item_livetag=(ImageView) view.findViewById(R.id.live_item_livetag);
					holder.live_item_sex=(ImageView) view.findViewById(R.id.live_item_sex);
					holder.iv_avatar=(CircleImageView) view.findViewById(R.id.iv_avatar);
					holder.live_item_title=(TextView) view.findViewById(R.id.live_item_title);
					holder.live_item_uname=(TextView) view.findViewById(R.id.live_item_uname);
					holder.live_item_local=(TextView) view.findViewById(R.id.live_item_local);
					holder.live_item_hot=(TextView) view.findViewById(R.id.live_item_hot);
					
					
					view.setTag(holder);
					}else{
						holder=(MyHodler) view.getTag();
				}
					
					LiveListModel live = mLiveListModelList.get(position);
					ImageLoader.getInstance().displayImage(live.getUimg(),
	                        holder.iv_avatar, LotteryApp.getInst()
	                                .getDisplayImageOptions(R.drawable.icon_default_avatar));
					// The background URL is trimmed before loading; the avatar URL is used as
					// given.
					ImageLoader.getInstance().displayImage(live.getImgurl().trim(),
	                        			holder.live_item_bg, LotteryApp.getInst()
	    	                                .getDisplayImageOptions(R.drawable.live_default));
					//判断是否为PC直播
					if(live.getIspc().equals("0"))
						holder.live_item_tag.setBackgroundResource(R.drawable.index_live_mobile);
					else if (live.getIspc().equals("1"))
						holder.live_item_tag.setBackgroundResource(R.drawable.index_live_pc);
					//判断是否回放视频
					if(live.getSex().equals("男")){
					if(live.getIslive().equals("0"))
						holder.live_item_livetag.setBackgroundResource(R.drawable.index_playback2);
						else
						holder.live_item_livetag.setBackgroundResource(R.drawable.index_live_big2);
						holder.live_item_sex.setBackgroundResource(R.drawable.index_live_boy);
					}else {
						holder.live_item_sex.setBackgroundResource(R.drawable.index_live_girl);
						if(live.getIslive().equals("0"))
							holder.live_item_livetag.setBackgroundResource(R.drawable.index_playback1);
						else
							holder.live_item_livetag.setBackgroundResource(R.drawable.index_live_big1);
	 					}
					holder.live_item_title.setText(live.getTitle());
					holder.live_item_uname.setText(live.getUname());
					holder.live_item_local.setText(live.getLocation());
					holder.live_item_hot.setText(live.getOnlines());
		
					return view;
				}
		    	
		    }
		    /**
		     * Cached child views of one row, stored in its tag by getView.
		     */
		    class MyHodler{
				CircleImageView iv_avatar;
				ImageView live_item_tag;
				ImageView live_item_bg,live_item_livetag,live_item_sex;
				TextView live_item_uname,live_item_title,live_item_local,live_item_hot;


			}
		
		    
			/**
			 * Room fetched by getAnchorRoomInfo for the user's own anchor room.
			 */
			LiveListModel mAnchorLiveModel;
			/**
			 * Time of the last back press that showed the exit toast; 0 makes the first press
			 * always show it.
			 */
			private long firstTime = 0;
			/**
			 * 1000 * 60 * 3 = 180000 ms, three minutes.
			 */
			private static final long CYCLE_TIME = (1000 * 60 * 3);
			private static final int CYCLE_MSG = 1;

			/**
			 * Back presses within 2000 ms end the process: a press at 10000 ms then one at 11500
			 * ms differ by 1500 and exit, while a second press at 12500 ms differs by 2500 and
			 * only shows the toast again.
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
		                    // Lets the analytics SDK save its data before System.exit ends the
		                    // process.
		                    MobclickAgent.onKillProcess(this);
		                    System.exit(0);
		                }
		                break;

		            default:
		                break;
		        }
		        return super.onKeyUp(keyCode, event);
		    }

			
			/**
			 * Managed dialogs: the progress dialogs are kept in fields so refreshWaitingDialog can
			 * switch them; an unknown id returns null.
			 */
			@Override
			protected Dialog onCreateDialog(int id) {
				Dialog dialog = null;
				switch(id) {
					case DIALOG_LOGIN:
						dialog = Util.newProgressDialog(this, R.string.at_login);
						mDialogLogin = (ProgressDialog) dialog;
						break;
					case DIALOG_LOGOUT:
						dialog = Util.newProgressDialog(this, R.string.at_logout);
						mDialogLogout = (ProgressDialog) dialog;
						break;
					case DIALOG_LOGIN_ERROR:
						dialog = Util.newErrorDialog(this, R.string.login_failed);
						break;
				}	
				return dialog;
			}
			/**
			 * Reads the token field from the reply, stores it on the logged-in user, then launches
			 * the plugin player with the live id in a bundle.
			 */
			private void getUserToken(final String uid,final String liveid) {
				NetUtil.getToken(uid, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String responseString;
						try {
							responseString = new String(responseBody, "UTF-8");
							JSONObject jsonObj = new JSONObject(responseString);
							String token = jsonObj.getString("token");
							LotteryApp.getInst()
									.mUserModel.getUser().setToken(token);
							Log.i("token","token received");
							Bundle args = new Bundle();
							args.putString("liveId",liveid);

							Log.i("live", "liveid--->" + liveid + "  userName--->" + LotteryApp.getInst()

									.mUserModel.getUser().getUserName() + "uid---->" +
									LotteryApp.getInst().mUserModel.getUser().getUserId());
							launch(String.valueOf(LotteryApp.getInst()
											.mUserModel.getUser().getUserId()),
									LotteryApp.getInst().mUserModel.getUser().getUserName(),
									LotteryApp.getInst().mUserModel.getUser().getToken(),
									"action.com.bralefen.live.player", args);


						} catch(Exception e){
							e.printStackTrace();
							Toast.makeText(mContext, "暂无直播数据", Toast.LENGTH_SHORT).show();
						}
					}

					// A failed token request shows the network toast; the click opens nothing.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
					}

				});
			}
}
