/*
 * Supplies the shared behaviour behind the settings screens: loading the user's follow list into a
 * horizontal strip, routing taps on that strip, switching or signing out the account, and a
 * cancellable progress dialog. getAnchorList replaces myFollowModelList and the adapter with each
 * parsed response, and the item listener reads myFollowModelList by position. A live anchor
 * launches an external player plugin, fetching a token first when the stored one is empty. Other
 * anchors open the anchor page, and other item types open a topic page.
 */
package com.elnetec.liaoqiuba.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bralefen.sdk.BralefenPluginUtils;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.solrinex.widget.horizontal.AdapterView;
import com.solrinex.widget.horizontal.HorizontalListView;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.AnchorActivity;
import com.elnetec.liaoqiuba.activity.LoginActivity;
import com.elnetec.liaoqiuba.activity.SettingsActivity;
import com.elnetec.liaoqiuba.activity.TopicItemActivity;
import com.elnetec.liaoqiuba.dialog.NormalAlertDialog;
import com.elnetec.liaoqiuba.entity.AnchorInfo;
import com.elnetec.liaoqiuba.entity.ChatRoom;
import com.elnetec.liaoqiuba.entity.MyFollowBean;
import com.elnetec.liaoqiuba.entity.MyFollowModel;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.net.UserInfoGetAnchorRoom;
import com.elnetec.liaoqiuba.utils.CommonUtils;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设置基类，用于包括主播不同布局用
 * 
 */
public class BaseSettingsFragment extends Fragment 
		implements DialogInterface.OnCancelListener{

	/**
	 * The current user, set by subclasses; onLogoutSuccess reads its platform type.
	 */
	public UserInfo mUserInfo;
	/**
	 * mListView is assigned from the subclass layout; mAdapter is replaced on every successful
	 * follow-list load.
	 */
	protected HorizontalListView mListView;
	protected AnchorListAdapter mAdapter;
	/**
	 * Only getAnchorChatRoom sets this handle; onCancel aborts that request when the progress
	 * dialog is cancelled.
	 */
	private RequestHandle mRequestHandle;
	private ProgressiveDialog mProgressiveDialog;

	public List<MyFollowModel> mAnchorList;
	/**
	 * The strip's item clicks index into this list; each successful load replaces it with the
	 * newly parsed follow list.
	 */
	public List<MyFollowModel> myFollowModelList = new ArrayList<MyFollowModel>();
	/**
	 * The AnchorListAdapter constructor overwrites this field, so after a load it points to the
	 * same list as myFollowModelList.
	 */
	public List<MyFollowModel> mData = new ArrayList<MyFollowModel>();

	/**
	 * The signed-in user's anchor record, set by subclasses; it stays null until their request
	 * succeeds.
	 */
	public AnchorInfo info;
	private MyFollowBean myFollowBean;

	//获取关注的主播列表
	protected void getAnchorList(String uid,Context context) {
		((SettingsActivity)getActivity()).showProgressDialog();
		// Without a network connection, the dialog that was just opened is closed and a toast is
		// shown, so the strip keeps its previous adapter.
		if (CommonUtils.isNetOk(getActivity())) {
			NetUtil.getFollowList(uid, 1, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						// The response can arrive after the user has left the screen, so the
						// dialog is dismissed only while the activity is live.
						if(getActivity()!=null&&!getActivity().isFinishing())
						{
							((SettingsActivity)getActivity()).dismissProgressDialog();
						}
						// UTF-8 is always available on Java platforms; the catch exists only
						// because this String constructor declares the exception.
						String responseString = new String(responseBody, "UTF-8");
						myFollowBean = ParserJson
								.MyFollowParser(responseString);
						// The field is reassigned rather than filled in place. The item listener
						// reads it at click time, so it sees the new list.
						myFollowModelList = myFollowBean.getList();
						Log.d("lqb", "type------------===============----"+ responseString);
						Log.d("lqb", "type------------===============----"+ myFollowModelList.size());
						// A new adapter is built for each load, and its constructor points mData
						// at this same list, so the rows and the click positions line up.
						mAdapter = new AnchorListAdapter(myFollowModelList, context);
						mListView.setAdapter(mAdapter);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// On failure the strip is left as it was; only the dialog is closed.
					if(getActivity()!=null&&!getActivity().isFinishing())
					{
						((SettingsActivity)getActivity()).dismissProgressDialog();
					}
				}
			});
		} else {
			((SettingsActivity)getActivity()).dismissProgressDialog();
			Toast.makeText(getActivity(), "网络无法连接，请重试", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	//未登录时去登录，已登录时注销帐号
	protected View.OnClickListener mChangeUserClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no user this button acts as sign-in and passes isToMain false to LoginActivity;
            // with a user it asks to sign out through logout.
            if (LotteryApp.getInst().mUserModel.getUser() == null) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isToMain", false));
            } else {
                logout();
            }
        }
    };

    // 关注列表点击：直播中进入直播，否则进入主播页或话题页
    protected AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position comes from the strip, whose rows come from mData; after a load that is
            // the same list as myFollowModelList.
            MyFollowModel item = myFollowModelList.get(position);
            if (item != null) {
            	// Type 0 items are anchors; every other type is treated as a topic.
            	if(myFollowModelList.get(position).getType()==0){ //点击的是主播
                	if(myFollowModelList.get(position).getIslive()==1){//判断是否在直播中
                		// The chat room id is stored in the app-wide mCid before the login check,
                		// so it is set even when the tap ends at login.
                		LotteryApp.getInst().mCid =String.valueOf(myFollowModelList.get(position).getAnchorchatroomid());
                		// The strip can still show a signed-out user's follows: such a tap goes to login.
                		if (LotteryApp.getInst().mUserModel.getUser() == null) { mChangeUserClick.onClick(view); return; }
                		String token = LotteryApp.getInst().mUserModel.getUser().getToken();
                		// A stored token lets the player start at once. An empty one goes through
                		// getUserToken, which fetches and stores a token and then makes the same
                		// launch.
                		if(!TextUtils.isEmpty(token)){//当类中token 不为空时跳转视频直播页面并且传递数据
                			Bundle bundle = new Bundle();
                    		bundle.putString("liveId",myFollowModelList.get(position).getHj_liveid());
            	    		Log.i("live", "liveid--->"+myFollowModelList.get(position).getHj_liveid()+"  userName--->"
            	    				+LotteryApp.getInst().mUserModel.getUser().getUserName()+
            	    				"uid---->"+LotteryApp.getInst().mUserModel.getUser().getUserId()
            	    				);
            	    		// The player gets the user id, name and token, plus a bundle holding
            	    		// only liveId, under the plugin's player action name.
            	    		launch(String.valueOf(LotteryApp.getInst().mUserModel.getUser().getUserId()), LotteryApp.getInst().mUserModel.getUser().getUserName()
            	    				 , LotteryApp.getInst().mUserModel.getUser().getToken(), "action.com.bralefen.live.player",bundle);
				}else{
					getUserToken(LotteryApp.getInst().mUserModel.getUser().getUserId(),myFollowModelList.get(position).getHj_liveid());
				}
                	}else{
                		// A followed anchor who is not live opens the anchor page, keyed by uid.
                		Intent intent = new Intent(getActivity(), AnchorActivity.class);
                		intent.putExtra("uid", item.getAnchorid());
                		startActivity(intent);
                	}
                }else{// 其它类型进入话题页
                	Intent intent =new Intent(getActivity(), TopicItemActivity.class);
            		// The topic id is turned into text by concatenating it with an empty string.
            		// The share URL, image, title and content pass through unchanged for sharing
            		// from the topic page.
            		intent.putExtra("fid", ""+myFollowModelList.get(position).getId());
            		intent.putExtra("shareUrl", myFollowModelList.get(position).getShare());
            		intent.putExtra("shareImg", myFollowModelList.get(position).getShare_img());
            		intent.putExtra("shareTitle", myFollowModelList.get(position).getShare_title());
            		intent.putExtra("shareContent", myFollowModelList.get(position).getShare_content());
            		startActivity(intent);
                }
            }
            }
    };
    
	/**
	 * Registered in onCreate and unregistered in onDestroy; onReceive only reads the action.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		// Registration is paired with unregisterReceiver in onDestroy, so the activity must be
		// attached at both points.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	protected void getAnchorChatRoom(String anchorId, final onAnchorClickListener listener) {
      // The dialog is opened before the request, and cancelling it aborts this request through
      // mRequestHandle, which is set once execute returns.
      showProgressDialog();
      UserInfoGetAnchorRoom api = new UserInfoGetAnchorRoom(anchorId);
      new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
          @Override
          public void OnRemoteApiFinish(BasicResponse response) {
              dismissProgressDialog();
              // The listener is always called: with the chat room on status 1000 and with null
              // otherwise, so callers must handle null.
              if (response.status == 1000) {
                  ChatRoom room = ((UserInfoGetAnchorRoom.Response) response).mChatRoom;
                  listener.onClick(room);
              }else {
            	  listener.onClick(null);
              }

          }
      });
      mRequestHandle = YouyRestClient.execute(api);
 
	}
    
    public void dismissProgressDialog() {
        if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
            mProgressiveDialog.dismiss();
        }
        // Clearing the field means the next showProgressDialog builds a fresh dialog; with no
        // dialog, this only resets the field.
        mProgressiveDialog = null;
    }
    
    public void showProgressDialog() {

    	// A dialog needs a live activity window, so nothing is shown while the fragment is
    	// detached or the activity is finishing. Repeated calls reuse one dialog and never show it
    	// twice.
    	if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgressiveDialog == null) {
                mProgressiveDialog = new ProgressiveDialog(getActivity());
                mProgressiveDialog.setProgressBarColor(getResources().getColor(R.color.lottery_color4));
            }
            if (!mProgressiveDialog.isShowing()) {
                // Cancelling the dialog aborts the request in mRequestHandle; getAnchorList never
                // sets mRequestHandle, so cancelling its dialog stops nothing.
                mProgressiveDialog.setOnCancelListener(this);
                mProgressiveDialog.show();
            }
        }
    }
    
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a request that has not finished is cancelled.
        if (mRequestHandle != null && !mRequestHandle.isFinished()) {
            mRequestHandle.cancel(true);
        }
    }
    
	class AnchorListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public AnchorListAdapter(List<MyFollowModel> list, Context context) {
			// This rebinds the outer class's mData rather than a field of the adapter, so getCount
			// and getView read whatever list the most recent adapter received.
			mData = list;
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int i) {
			return mData.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The item id is simply the position.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			MyFollowModel anchorInfo = mData.get(i);
			ViewHolder holder;
			// Rows are reused: a new row is inflated, and its holder cached in the tag, only when
			// no view is passed in.
			if (view == null) {
				view = mInflater.inflate(R.layout.item_anchor_list, null);
				holder = ViewHolder.findAndCacheViews(view);
			} else {
				holder = (ViewHolder) view.getTag();
			}

           // Anchors (type 0) show their avatar and other items show their small image, both with
           // the default avatar as placeholder.
           if(anchorInfo.getType()==0){
        	   ImageLoader.getInstance().displayImage(anchorInfo.getAnchoravatar(),
                       holder.mAvatarView, LotteryApp.getInst().getDisplayImageOptions(
               		   R.drawable.icon_default_avatar));
			}else{
          	   ImageLoader.getInstance().displayImage(anchorInfo.getImg_small(),
                         holder.mAvatarView, LotteryApp.getInst().getDisplayImageOptions(
                 		R.drawable.icon_default_avatar));
			}
			
			return view;
		}
	}

	private static class ViewHolder {
		CircleImageView mAvatarView;

		public static ViewHolder findAndCacheViews(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mAvatarView = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			// Keeping the holder in the tag lets getView recover it when the row is reused.
			view.setTag(holder);
			return holder;
		}
	}

    /**
     * Callback for getAnchorChatRoom; it receives null when the request returns any status other
     * than 1000.
     */
    public interface onAnchorClickListener {
        public abstract void onClick(ChatRoom info);
    }
    
	private void launch(String uid, String userName, String token, String action, Bundle bundle) {
		   Log.i("hj", "onlaunch0");
			// The plugin is launched only when it is installed; otherwise the tap does nothing
			// visible.
			if (BralefenPluginUtils.isInstalled(getActivity())) {
			    Log.i("hj", "onlaunch1");
				BralefenPluginUtils.launch(getActivity(), "liaoqiuba", uid, userName, token, action,bundle);
			}
	}
	
	private void getUserToken(String uid,final String liveId) {
		NetUtil.getToken(uid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String responseString = new String(responseBody, "UTF-8");
				    JSONObject jsonObjectAll = new JSONObject(responseString);
				    // getString throws when the key is absent; the catch below then drops the
				    // launch with a toast.
				    String token = jsonObjectAll.getString("token");
				    // The token is stored on the current user before launching, so later taps on a
				    // live anchor launch directly without fetching again.
				    LotteryApp.getInst().mUserModel.getUser().setToken(token);
				    Bundle bundle = new Bundle();
		    		bundle.putString("liveId",liveId);
            		Log.i("live", "liveid--->"+liveId+"  userName--->"
    	    				+LotteryApp.getInst().mUserModel.getUser().getUserName()+
    	    				"uid---->"+LotteryApp.getInst().mUserModel.getUser().getUserId()
    	    				);
    	    		launch(String.valueOf(LotteryApp.getInst().mUserModel.getUser().getUserId()), LotteryApp.getInst().mUserModel.getUser().getUserName()
    	    				 , LotteryApp.getInst().mUserModel.getUser().getToken(), "action.com.bralefen.live.player",bundle);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure here, including a missing user or bad JSON, ends in this toast
					// instead of a launch.
					Toast.makeText(getActivity(), "暂无直播数据", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A network failure only shows a toast; the stored token is left unchanged.
				Toast.makeText(getActivity(), "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Pairs with the registration in onCreate.
	        getActivity().unregisterReceiver(mBroadcastReceiver);
	    }
	    
	    // 清除登录信息
	    private void logout() {
	        NormalAlertDialog dialog = new NormalAlertDialog(getActivity(),
	                "退出当前账号?", true);
	        dialog.setButtonOnClickListener(new NormalAlertDialog.OnButtonOnClickListener() {
	            @Override
	            public void onOkBtnClick() {
	                // Sign-out is entirely local: the QQ account is removed and authorize cookies
	                // are cleared, then onLogoutSuccess finishes without calling the server.
	                showProgressDialog();
	                Platform qq = ShareSDK.getPlatform(QQ.NAME);
	                qq.removeAccount(true);
	                ShareSDK.removeCookieOnAuthorize(true);
	                onLogoutSuccess();
	            }

	            @Override
	            public void onCancleBtnClick() {
	            }
	        });
	        dialog.show();
	    }
	    
	    private void onLogoutSuccess() {
	        if (mUserInfo != null) {
	            Platform platform = null;
	            // Platform type codes are 1 for QQ, 2 for Sina Weibo and 3 for WeChat; any other
	            // value removes no platform account.
	            switch (mUserInfo.getPlatformType()) {
	                case 1:
	                    platform = ShareSDK.getPlatform(QQ.NAME);
	                    break;

	                case 2:
	                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
	                    break;

	                case 3:
	                    platform = ShareSDK.getPlatform(Wechat.NAME);
	                    break;

	                default:
	                    break;
	            }
	            if (platform != null) {
	                platform.removeAccount();
	            }
	        }
	        // This closes the dialog opened in onOkBtnClick. The stored user is then cleared
	        // before login opens, so screens resumed later find no user.
	        dismissProgressDialog();
	        LotteryApp.getInst().mUserModel.clearObject();
	        getActivity().startActivity(
	                new Intent(getActivity(), LoginActivity.class)
	                        .putExtra("isToMain", false));
	    }
}
