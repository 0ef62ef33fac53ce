/*
 * Shows a dialog, not closed by outside touches, whose content is an inflated progress layout
 * holding a ProgressWheel; two setters change the layout background or the wheel color.
 */
package com.solrinex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lotterylib.R;

public class ProgressiveDialog extends Dialog {
    private ProgressWheel mProgressBar;
    /**
     * Field initializers run after the Dialog constructor returns, so the layout inflater exists
     * here and the constructor body can set this view as content.
     */
    private View mContentView = getLayoutInflater().inflate(R.layout.progress_view, null);

    public ProgressiveDialog(Context context) {
        super(context, R.style.ProgressiveDialog);
        setContentView(mContentView);
        mProgressBar = (ProgressWheel) findViewById(R.id.progress_wheel);
        setCanceledOnTouchOutside(false);
    }

    public void setBackground(int resId) {
        // Zero or negative ids are ignored, leaving the current background.
        if (resId > 0) {
            mContentView.setBackgroundResource(resId);
        }
    }

    public void setProgressBarColor(int color) {
        // A color of 0 is ignored, so fully transparent black cannot be set this way.
        if (color != 0) {
            mProgressBar.setBarColor(color);
        }
    }

}
