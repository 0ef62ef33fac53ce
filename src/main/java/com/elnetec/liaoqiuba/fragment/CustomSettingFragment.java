/*
 * Shows the current user's profile header on a settings screen and routes the login and follow
 * actions. onCreate and onResume both read the user from the app-wide user model. onResume runs
 * after onCreateView has bound the views, and it refreshes avatar, name, sex and location every
 * time the fragment comes back to the foreground. When a user with a non-empty id is present, it
 * also asks the inherited getAnchorList to load that user's anchors. Otherwise it shows the
 * default avatar and turns the name into a login link. The follow entry passes the superclass's
 * anchor list to the follow screen, or falls back to the change-user handler when nobody is logged
 * in.
 */
package com.elnetec.liaoqiuba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.widget.horizontal.HorizontalListView;
import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.LoginActivity;
import com.elnetec.liaoqiuba.activity.MyFollowListActivity;

import java.io.Serializable;

public class CustomSettingFragment extends BaseSettingsFragment implements View.OnClickListener {

	private CircleImageView mAvatarView;
	private TextView mNameView, mSexView, mLocalView;
	private ImageView mChangeUserView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user is cached before any view exists; onResume reads it again so logins or logouts
		// made on other screens show up.
		mUserInfo = LotteryApp.getInst().mUserModel.getUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with a null parent, so layout params from the container are not
		// applied to its root.
		View view = inflater.inflate(R.layout.fragment_settings_custom, null);
		init(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mUserInfo = LotteryApp.getInst().mUserModel.getUser();
		// A null user and a user with an empty id both take the logged-out branch.
		if(mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserId())){
			// The anchor request is skipped when the fragment is detached or its activity is
			// finishing, because it needs a live activity.
			if(getActivity()!=null&&!getActivity().isFinishing()){
				getAnchorList(mUserInfo.getUserId(), getActivity());
			}
			
			// An empty sex hides the view instead of leaving text from an earlier resume.
			if(!TextUtils.isEmpty(mUserInfo.getmUserSex())){
				mSexView.setText(mUserInfo.getmUserSex());
				mSexView.setVisibility(View.VISIBLE);
			}else{
				mSexView.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(mUserInfo.getmUserLocation())){
				mLocalView.setText(mUserInfo.getmUserLocation());
				mLocalView.setVisibility(View.VISIBLE);
			}else{
				mLocalView.setVisibility(View.GONE);
			}
			
			ImageLoader.getInstance().displayImage(mUserInfo.getmUserAvatar(), mAvatarView,LotteryApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avatar));

			mNameView.setText(mUserInfo.getUserName());
			// Removes the login listener that the logged-out branch may have attached on an
			// earlier resume, so tapping a real name does nothing.
			mNameView.setOnClickListener(null);
		}else{
			mAvatarView.setImageResource(R.drawable.icon_default_avatar);
			mSexView.setVisibility(View.GONE);
			mLocalView.setVisibility(View.GONE);
			mNameView.setText(R.string.click_login);
			mNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isToMain", false));
				}
			});
		}
	}

	private void init(View view) {
		mListView = (HorizontalListView) view.findViewById(R.id.hlistview);
		mAvatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
		view.findViewById(R.id.my_follow).setOnClickListener(this);
		mNameView = (TextView) view.findViewById(R.id.tv_name);
		// mOnItemClick and mChangeUserClick are inherited listeners; init wires them once per
		// created view.
		mListView.setOnItemClickListener(mOnItemClick);
		mSexView = (TextView) view.findViewById(R.id.tv_sex);
		mLocalView = (TextView) view.findViewById(R.id.tv_local);
		mChangeUserView = (ImageView) view.findViewById(R.id.iv_change_user);
		mChangeUserView.setOnClickListener(mChangeUserClick);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.my_follow:
			// Reads the model directly instead of mUserInfo, so a logout since the last resume is
			// caught; logged-out taps reuse the change-user handler.
			if (LotteryApp.getInst().mUserModel.getUser() == null) { mChangeUserClick.onClick(v); break; }
			Intent intent = new Intent(getActivity(),MyFollowListActivity.class);
			// The cast throws if the list's runtime type is not Serializable, so mAnchorList must
			// hold a serializable list when this runs.
			intent.putExtra("mAnchorList", (Serializable)mAnchorList);
			startActivity(intent);
			break;

		}
	}
}
