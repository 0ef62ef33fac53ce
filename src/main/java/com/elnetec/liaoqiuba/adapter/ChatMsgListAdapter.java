/*
 * Adapts a list of BaseMsgItem to a ListView, letting each item inflate or reuse its own row. Each
 * item's mItemType is reported as its view type, so the list recycles a row only into an item of
 * the same kind.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnetec.liaoqiuba.entity.ChatNumInfo;

import java.util.List;

public class ChatMsgListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BaseMsgItem> listMessage = null;
	/**
	 * Set through setNumInfos and kept by reference.
	 */
	private List<ChatNumInfo> numInfos=null;

	/**
	 * 构造函数
	 */
	public ChatMsgListAdapter(Context context, List<BaseMsgItem> listMessage) {
		inflater = LayoutInflater.from(context);
		this.listMessage = listMessage;

	}
	
	/**
	 * 设置群成员信息列表
	 * @param numInfos 群member信息列表
	 */
	public void setNumInfos(List<ChatNumInfo> numInfos) {
		this.numInfos = numInfos;
	}

	public int getCount() {
		return listMessage.size();
	}

	public BaseMsgItem getItem(int position) {
		return listMessage.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMsgItem item = getItem(position);
        // A null item returns convertView unchanged.
        if(item != null){
            convertView = item.getView(inflater, convertView, position);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        BaseMsgItem item = getItem(position);
        // Must lie in 0..ITEM_SIZE, since getViewTypeCount is ITEM_SIZE + 1 = 6.
        return item.mItemType;
    }

    @Override
    public int getViewTypeCount() {
        return BaseMsgItem.ITEM_SIZE + 1;
    }

    /**
     * Replaces the list reference; counts and rows come from the new list on the next getCount and
     * getView.
     */
    public void setData(List<BaseMsgItem> items) {
        this.listMessage = items;
    }
}
