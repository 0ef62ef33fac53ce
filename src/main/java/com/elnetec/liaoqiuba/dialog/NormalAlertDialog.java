/*
 * Keeps alert settings in fields until show(), which inflates dialog_register into a new Dialog,
 * applies button visibility, content text and cancelability, and shows it. Both buttons dismiss
 * the dialog first and then notify the listener, if one is set. Each show() call creates a fresh
 * Dialog and replaces the one held in dialog, so setters other than setCancelable only take effect
 * on the next show().
 */
package com.elnetec.liaoqiuba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.liaoqiuba.R;

/**
 * 通用提示对话框（一个说明文字，确定和取消按钮）
 *
 */
public class NormalAlertDialog {

    private String content;
    private Context context;
    private Dialog dialog;
    private LinearLayout cancle_btn, ok_btn, ok_btn_linear;
    private TextView content_tv;
    private EditText password_code;
    private OnButtonOnClickListener buttonOnClickListener;
    private String ok_btn_text, cancle_btn_text, password_code_text;
    /**
     * Defaults to 0; only the value 1 is read, and it hides the cancel button.
     */
    private int type;
    /**
     * These flags are unboxed in show(), so they must not be set to null.
     */
    private Boolean isShowOk = true;
    private Boolean isShowCancel = true;
    /**
     * When false, the back key cannot close the dialog; outside touches never close it in either
     * case.
     */
    private boolean cancelable = true;

    public interface OnButtonOnClickListener {
        public void onOkBtnClick();

        public void onCancleBtnClick();
    }

    /**
     * With this constructor isShowCancel stays true and content stays null, so the layout's default
     * text is shown.
     */
    public NormalAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Passing false for isShowCancel hides the cancel button in show().
     */
    public NormalAlertDialog(Context context, String content, Boolean isShowCancel) {
        this.content = content;
        this.context = context;
        this.isShowCancel = isShowCancel;
    }

    public void show() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_register, null);
        // A new Dialog is made on every call, so the cancelable flag is copied in from the field
        // rather than carried over from an earlier dialog.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        dialog.setCancelable(cancelable);
        ok_btn = (LinearLayout) v.findViewById(R.id.regist_login);
        cancle_btn = (LinearLayout) v.findViewById(R.id.change_tel);
        content_tv = (TextView) v.findViewById(R.id.register_dialog_text);
        // When isShowCancel is false or type is 1, the cancel button is hidden; type 1 hides it
        // even if isShowCancel is true.
        if (!isShowCancel) {
            cancle_btn.setVisibility(View.GONE);
        }
        if (isShowOk) {
            ok_btn.setVisibility(View.VISIBLE);
        } else {
            ok_btn.setVisibility(View.GONE);
        }
        if (type == 1) {
            cancle_btn.setVisibility(View.GONE);
        }
        // A null or empty content leaves whatever text the layout already holds.
        if (content != null && !content.equals("")) {
            content_tv.setText(content);
        }
        // 确定按钮
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes even when no listener is set, and the
                // listener sees it already closed.
                dialog.dismiss();
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onOkBtnClick();
                }

            }
        });

        // 取消按钮
        cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onCancleBtnClick();
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * 设置按钮的点击事件
     *
     * @param buttonOnClickListener
     */
    public void setButtonOnClickListener(OnButtonOnClickListener buttonOnClickListener) {
        this.buttonOnClickListener = buttonOnClickListener;
    }

    public void setOk_btn_text(String btn_text) {
        this.ok_btn_text = btn_text;
    }


    /**
     * Read only in show(); false hides the OK button.
     */
    public void setOk_btn_ishow(Boolean isShowOk) {
        this.isShowOk = isShowOk;
    }

    public void setCancle_btn_text(String btn_text) {
        this.cancle_btn_text = btn_text;
    }

    /**
     * 设置弹出框的内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only 1 has an effect, hiding the cancel button at the next show().
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Kept for show(), and applied at once to a dialog already shown.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setTitle(String title) {
    }

    /**
     * 判读dialog是否正在显示
     *
     * @return
     */
    public boolean isShow() {
        // Returns false before the first show(), while no Dialog exists yet.
        return dialog == null ? false : dialog.isShowing();
    }
}
