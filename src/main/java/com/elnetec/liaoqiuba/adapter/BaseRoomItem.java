/*
 * Base for chat room list rows: each holds a ChatRoom and builds or refreshes its own view, while
 * mType tells the adapter which kind of row it is.
 */
package com.elnetec.liaoqiuba.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.elnetec.liaoqiuba.entity.ChatRoom;

public abstract class BaseRoomItem {
    public static int BASE_ITEM_TYPE = 0;
    /**
     * Numbered by the counter: competition 1, topic 2, so ITEM_SIZE is 2.
     */
    public static int TYPE_COMPETITION_ITEM = ++BASE_ITEM_TYPE;    //赛事
    public static int TYPE_TOPIC_ITEM = ++BASE_ITEM_TYPE;    //话题
    
    public static final int ITEM_SIZE = BASE_ITEM_TYPE;

    /**
     * Rows default to the competition type unless a subclass changes it.
     */
    public int mType = TYPE_COMPETITION_ITEM;

    public ChatRoom mChatRoom;

    public ChatRoom getChatRoom() {
        return mChatRoom;
    }

    public abstract View getView(LayoutInflater inflater, View convertView);
    public abstract View refreshView();
}
