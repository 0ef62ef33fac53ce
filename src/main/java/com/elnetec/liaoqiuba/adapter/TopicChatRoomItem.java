/*
 * Builds the list row for a topic chat room. The constructor stores the room and marks the item as
 * the topic type. On the first call, getView inflates item_topic_room and caches its four child
 * views in a ViewHolder kept as the view's tag; on reuse it reads that holder back. It then fills
 * the avatar, host name, topic and online count from the room.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.ChatRoom;

public class TopicChatRoomItem extends BaseRoomItem {

	private Context mContext;

	public TopicChatRoomItem(Context context, ChatRoom chatRoom) {
		super();
		mType = TYPE_TOPIC_ITEM;
		mContext = context;
		mChatRoom = chatRoom;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		// The else branch casts the tag to ViewHolder, so any convertView passed back in must have
		// been built by this branch.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topic_room, null);
			holder = ViewHolder.findViewAndCache(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar loads asynchronously into the cached view, using the app's display options
		// built around the default avatar drawable.
		ImageLoader.getInstance()
				.displayImage(
						mChatRoom.getUimgurl(),
						holder.mAvatarView,
						LotteryApp.getInst()
								.getDisplayImageOptions(
										R.drawable.chat_default_avatar));
		holder.mNameView.setText(mChatRoom.getUname());
		holder.mTopicView.setText(mChatRoom.getCname());
		// The online count gets a fixed suffix, so 12 becomes "12人在线".
		holder.mOnlineNumView.setText(mChatRoom.getOnlines() + "人在线");
		return convertView;
	}

	@Override
	public View refreshView() {
		return null;
	}

	private static class ViewHolder {
		public CircleImageView mAvatarView;
		public TextView mNameView;
		public TextView mTopicView;
		public TextView mOnlineNumView;

		public static ViewHolder findViewAndCache(View v) {
			ViewHolder holder = new ViewHolder();
			holder.mAvatarView = (CircleImageView) v
					.findViewById(R.id.iv_avatar);
			holder.mNameView = (TextView) v.findViewById(R.id.tv_username);
			holder.mTopicView = (TextView) v.findViewById(R.id.tv_recommend);
			holder.mOnlineNumView = (TextView) v
					.findViewById(R.id.tv_online_number);
			// Storing the holder as the tag is what lets the reuse branch of getView skip the
			// findViewById lookups.
			v.setTag(holder);
			return holder;
		}
	}
}
