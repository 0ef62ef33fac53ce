/*
 * Shows a wrap-content popup inflated from popup_window_up near the top-right corner of the
 * parent's window. The constructor only configures the window; showPopupWindow toggles it, showing
 * it when hidden and dismissing it when visible. Because it is focusable and touchable outside,
 * and has a transparent background drawable, a tap outside it or the back key closes it.
 */
package com.elnetec.liaoqiuba.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.solrinex.utils.DimensionPixelUtil;
import com.elnetec.liaoqiuba.R;

/**
 *上面的popupwindow
 */
@SuppressLint("NewApi")
public class PopupWindowUpDialog extends PopupWindow {



	 /**
	  * Kept only to turn the dp offsets into pixels in showPopupWindow.
	  */
	 private Context mContext;
	    
	 private View mView;
	 
	    @SuppressWarnings("deprecation")
		public PopupWindowUpDialog(Activity context) {
	        this.mContext = context;            
	 
	        LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflated without a parent, so the root layout parameters of the XML are not applied;
	        // the window size comes from the setWidth and setHeight calls below.
	        mView = inflater.inflate(R.layout.popup_window_up, null);
	        @SuppressWarnings("unused")
	        int h = context.getWindowManager().getDefaultDisplay().getHeight();
	        @SuppressWarnings("unused")
	        int w = context.getWindowManager().getDefaultDisplay().getWidth();
	        
	        this.setContentView(mView);
	        // 设置SelectPicPopupWindow弹出窗体的宽
	        this.setWidth(LayoutParams.WRAP_CONTENT);
	        // 设置SelectPicPopupWindow弹出窗体的高
	        this.setHeight(LayoutParams.WRAP_CONTENT);
	        // 设置SelectPicPopupWindow弹出窗体可点击
	        this.setFocusable(true);
	        this.setOutsideTouchable(true);
	        // 刷新状态
	        this.update();
	        // 实例化一个ColorDrawable颜色为透明
	        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
	        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
	        this.setBackgroundDrawable(dw);
	    }

	    /**
	     * 显示popupWindow
	     * 
	     * @param parent
	     */
	    public void showPopupWindow(View parent) {
	        // With TOP|RIGHT gravity, the x offset is measured from the right edge, so the popup
	        // sits 10dp in from the right and 80dp down from the top. DimensionPixelUtil.dip2px
	        // converts both values to pixels.
	        if (!this.isShowing()) {
	            Log.i("popup", "isShowing");
	            // 在右上角显示popupwindow
	            this.showAtLocation(parent, Gravity.TOP|Gravity.RIGHT, (int) DimensionPixelUtil.dip2px(mContext, 10),(int) DimensionPixelUtil.dip2px(mContext, 80));
	        } else {
	            this.dismiss();
	            Log.i("popup", "dismiss");
	        }
	    }
}
