/*
 * Shows the signed-in anchor's profile header and the strip of followed anchors and topics on a
 * settings screen. On each resume it rereads the current user from the app's user model and, when
 * a user id exists, requests that user's anchor record. A 1000 status stores the record in the
 * inherited info field, starts the follow-list request for the anchor id while the activity is
 * still live, and then fills the praise, follow, name, avatar, sex and location views. Taps on the
 * follow and video entries open other activities, while the strip and the switch-account button
 * use listeners from the base class.
 */
package com.elnetec.liaoqiuba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.horizontal.HorizontalListView;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.MyFollowListActivity;
import com.elnetec.liaoqiuba.activity.MyVideoActivity;
import com.elnetec.liaoqiuba.entity.AnchorInfo;
import com.elnetec.liaoqiuba.net.UserInfoAPIAnchorInfo;
import com.elnetec.liaoqiuba.utils.TabsUtil;

import java.io.Serializable;

public class AnchorSettingsFragment extends BaseSettingsFragment implements View.OnClickListener{
   
    private CircleImageView mAvatarView;
    private TextView mNameView;
    private TextView mPraiseView; // 点赞
    private TextView mFollowView; // 关注
    private TextView mSexView;//性别
    private TextView mLocationView;//地点
    private ImageView mChangeUserView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_anchor, null);
        // Views are looked up once here. onResume always runs after onCreateView, so the network
        // callbacks below find these fields already set.
        init(view);
        return view;
    }    
    
    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume picks up a login or logout done in another activity. With no
        // user or an empty id nothing is fetched, and the views keep what they showed before.
        mUserInfo = LotteryApp.getInst().mUserModel.getUser();
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserId())) {
            fetchAnchorInfo(mUserInfo.getUserId());
        }
    }
    
    private void init(View view) {
        mAvatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        mPraiseView = (TextView) view.findViewById(R.id.tv_prasie_count);
        mNameView = (TextView) view.findViewById(R.id.tv_name);
        mFollowView = (TextView) view.findViewById(R.id.tv_follow_count);
        view.findViewById(R.id.my_follow).setOnClickListener(this);
        view.findViewById(R.id.video).setOnClickListener(this);
        mSexView = (TextView) view.findViewById(R.id.tv_sex);
        mLocationView = (TextView) view.findViewById(R.id.tv_local);
        mChangeUserView = (ImageView) view.findViewById(R.id.iv_change_user);
        // mListView and both listeners belong to the base class; wiring them here lets
        // getAnchorList fill the strip later and route its taps.
        mListView = (HorizontalListView) view.findViewById(R.id.hlistview);
        mListView.setOnItemClickListener(mOnItemClick);
        mChangeUserView.setOnClickListener(mChangeUserClick);
    }
    
    private void fetchAnchorInfo(String userId) {
        UserInfoAPIAnchorInfo api = new UserInfoAPIAnchorInfo(userId);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Only status 1000 counts as success; any other status leaves info and the views
                // unchanged and shows no message.
                if (response.status == 1000) {
                	info = ((UserInfoAPIAnchorInfo.UserInfoAPIAnchorInfoResponse) response).mAnchorInfo;
                	// The follow-list request needs a live activity as its context and to host the
                	// progress dialog, so it is skipped when the fragment is detached or the
                	// activity is closing. The profile views are still filled below.
                	if(getActivity()!=null&&!getActivity().isFinishing())
                	{
	                	
	                    getAnchorList(info.getAnchorId(),getActivity());
                	}
                    setAnchorInfo(info);
                }
            }
        });
        YouyRestClient.execute(api);
    }
    
    
    
    private void setAnchorInfo(AnchorInfo info) { //设置主播信息
        // Counts are shown as plain numbers, so 25 praises becomes the text "25".
        mPraiseView.setText(String.valueOf(info.getBePraisedNum()));
        mFollowView.setText(String.valueOf(info.getBeFollowedNum()));
        Log.i("lqb", "setAnchorInfo------------===============----"+info.getAnchorName());
        // mUserInfo was checked to be non-null in onResume before this request was sent.
        Log.i("lqb", "setAnchorInfo------------===============----"+mUserInfo.getUserName());
        ImageLoader.getInstance().displayImage(info.getAnchorAvatar(), mAvatarView,
                LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avatar));        
        mNameView.setText(info.getAnchorName());
		// The sex and location rows are hidden when their value is null or empty, so the layout
		// collapses instead of showing a blank label.
		if(!TextUtils.isEmpty(info.getmAnchorSex())){
			mSexView.setText(info.getmAnchorSex());
			mSexView.setVisibility(View.VISIBLE);
		}else{
			mSexView.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(info.getmAnchorLocation())){
			mLocationView.setText(info.getmAnchorLocation());
			mLocationView.setVisibility(View.VISIBLE);
		}else{
			mLocationView.setVisibility(View.GONE);
		}
    }
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_follow:
			Intent intent = new Intent(getActivity(),MyFollowListActivity.class);
			// The list is carried in the intent as a Serializable extra under the key mAnchorList.
			intent.putExtra("mAnchorList", (Serializable) mAnchorList);
			startActivity(intent);
			break;
		case R.id.video:
			// Nothing to pass on until the anchor request has answered.
			if (info == null) break;
			// The video page needs a signed-in user; otherwise the login flow starts through
			// TabsUtil and nothing else happens.
			if(LotteryApp.getInst().mUserModel.getUser()!=null){
				Intent videoIntent = new Intent(getActivity(),MyVideoActivity.class);
				Log.i("lqb", "type------------===============----"+info.getBeFollowedNum());
				// The follow count, praise count and avatar URL go under the keys FollowedNum,
				// PraisedNum and imageUrl.
				videoIntent.putExtra("FollowedNum", info.getBeFollowedNum());
				videoIntent.putExtra("PraisedNum", info.getBePraisedNum());
				videoIntent.putExtra("imageUrl", info.getAnchorAvatar());
				startActivity(videoIntent);
			}else{
				TabsUtil.toLogin(getActivity());
			}
			break;
		default:
			break;
		}
		
	}
}
