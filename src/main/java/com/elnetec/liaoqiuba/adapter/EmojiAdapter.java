/*
 * Turns one page's list of emoji codes into grid cells. Each cell is an ImageView, reused when the
 * grid passes one back, and shows the delete icon for the code equal to EmojiUtil.DELETE and the
 * placeholder for every other code.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.utils.EmojiUtil;

import java.util.List;

/**
 * One page of the emoji grid: each cell shows a code's placeholder image, or the delete key.
 */
public class EmojiAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public EmojiAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            // Cell height is 36 dp converted to pixels, e.g. 72 px at density 2.0 and 54 px at
            // 1.5; the width fills the column.
            int size = (int) (36 * mContext.getResources().getDisplayMetrics().density);
            image = new ImageView(mContext);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Set on every call, because a reused cell may still show the previous code's image.
        image.setImageResource(EmojiUtil.DELETE.equals(mList.get(position))
                ? R.drawable.emoji_delete : R.drawable.emoji_placeholder);
        return image;
    }
}
