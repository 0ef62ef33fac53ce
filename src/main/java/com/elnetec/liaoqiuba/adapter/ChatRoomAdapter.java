/*
 * Adapts BaseRoomItem rows to a list view. Each item builds its own view with the shared inflater
 * and reports its mType, so a recycled view is only handed to a row of the same kind.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室数据适配器
 */
public class ChatRoomAdapter extends BaseAdapter{
    private List<BaseRoomItem> mList = new ArrayList<BaseRoomItem>();
    private LayoutInflater mLayoutInflater;
    
	public ChatRoomAdapter(Context context, List<BaseRoomItem> list) {
        // The given list replaces the empty default and is kept by reference, so later changes to
        // the caller's list show through the adapter.
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
        return mList.size();
	}

	@Override
	public BaseRoomItem getItem(int i) {
        return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
        return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
        BaseRoomItem item = getItem(i);
        return item.getView(mLayoutInflater,convertView);
	}
	
	@Override
	public int getViewTypeCount() {
        // ITEM_SIZE + 1 gives 3 types, covering values 0 through 2.
        return BaseRoomItem.ITEM_SIZE + 1;
	}

	@Override
    public int getItemViewType(int position) {
        BaseRoomItem item = getItem(position);
        // A null item reports type 0.
        int type = 0;
        if(item != null){
            type = item.mType;
        }
        return type;
    }
}
