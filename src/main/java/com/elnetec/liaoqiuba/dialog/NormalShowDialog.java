/*
 * Collects a title, a body view, button texts and a listener, then show() inflates the layout and
 * opens a new Dialog with them. Title and texts are read when show() runs, but the listener is
 * read only when a button is tapped, so it may be set after show(). Each button closes the dialog
 * before calling the matching listener method.
 */
package com.elnetec.liaoqiuba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.liaoqiuba.R;

/**
 * 通用提示对话框：标题（可无）、调用方给出的内容View、确定按钮，设置了取消文字时再加取消按钮
 */
public class NormalShowDialog {

    private Context context;
    private String title;
    private View content;
    private String ok_btn_text = "确定";
    /**
     * Null hides the cancel button; an empty string still shows it, with no text.
     */
    private String cancle_btn_text;
    /**
     * Optional; with none set, the buttons only close the dialog.
     */
    private OnShowOnClickListener showOnClickListener;

    public interface OnShowOnClickListener {
        public void onOkBtnClick();

        public void onCancleBtnClick();
    }

    /**
     * @param title   "" or null shows no title
     * @param content the view shown in the body
     */
    public NormalShowDialog(Context context, String title, View content) {
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public void show() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_normal_show, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        // Only the buttons close it, so the caller always hears which one was chosen.
        dialog.setCancelable(false);
        TextView title_tv = (TextView) v.findViewById(R.id.show_dialog_title);
        if (TextUtils.isEmpty(title)) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setText(title);
        }
        ((LinearLayout) v.findViewById(R.id.show_dialog_content)).addView(content);
        Button ok_btn = (Button) v.findViewById(R.id.show_dialog_ok);
        Button cancle_btn = (Button) v.findViewById(R.id.show_dialog_cancel);
        ok_btn.setText(ok_btn_text);
        if (cancle_btn_text == null) {
            cancle_btn.setVisibility(View.GONE);
        } else {
            cancle_btn.setText(cancle_btn_text);
        }
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed first, so the dialog is gone even if the listener throws or opens another
                // dialog.
                dialog.dismiss();
                if (showOnClickListener != null) {
                    showOnClickListener.onOkBtnClick();
                }
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (showOnClickListener != null) {
                    showOnClickListener.onCancleBtnClick();
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    public void setOnShowClickListener(OnShowOnClickListener listener) {
        this.showOnClickListener = listener;
    }

    public void setOk_btn_text(String btn_text) {
        this.ok_btn_text = btn_text;
    }

    public void setCancle_btn_text(String btn_text) {
        this.cancle_btn_text = btn_text;
    }
}
