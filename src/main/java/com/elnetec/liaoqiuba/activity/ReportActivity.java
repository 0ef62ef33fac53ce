/*
 * Report screen with six reason checkboxes that act as a single choice, plus a submit button.
 * onCreate inflates the layout, binds the checkboxes and button in initView, then sets up the
 * title bar with a back arrow that finishes the activity. Whatever is selected, the button only
 * shows a success toast.
 */
package com.elnetec.liaoqiuba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnetec.liaoqiuba.R;

/**
 * 举报页面
 */
public class ReportActivity extends BaseActivity {
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;
    private Boolean isClick = false;
    private Button reportBtn;
    private ImageView mLeftImage;
    private LinearLayout mLeftView;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);
        initView();
        initTitleView();
    }

    private void initTitleView() {
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        // The title is set in code, not from the layout.
        mTitleView.setText("举报");
        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
        reportBtn = (Button) findViewById(R.id.report_btn);
        checkBox1.setOnClickListener(onClickListener);
        checkBox2.setOnClickListener(onClickListener);
        checkBox3.setOnClickListener(onClickListener);
        checkBox4.setOnClickListener(onClickListener);
        checkBox5.setOnClickListener(onClickListener);
        checkBox6.setOnClickListener(onClickListener);


        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears even when no reason is checked.
                Toast.makeText(ReportActivity.this,"举报成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A CheckBox flips its own state before onClick runs, so isChecked already holds the new
     * value. When a box becomes checked, every box is cleared and this one is checked again, so at
     * most one stays checked. For example, with box 2 checked, tapping box 5 clears all six and
     * re-checks box 5. Unchecking a box leaves no reason selected.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.checkBox1) {
                if (checkBox1.isChecked()) {
                    cancelCheck();
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
            } else if (id == R.id.checkBox2) {
                if (checkBox2.isChecked()) {
                    cancelCheck();
                    checkBox2.setChecked(true);
                } else {
                    checkBox2.setChecked(false);
                }
            } else if (id == R.id.checkBox3) {
                if (checkBox3.isChecked()) {
                    cancelCheck();
                    checkBox3.setChecked(true);
                } else {
                    checkBox3.setChecked(false);
                }
            } else if (id == R.id.checkBox4) {
                if (checkBox4.isChecked()) {
                    cancelCheck();
                    checkBox4.setChecked(true);
                } else {
                    checkBox4.setChecked(false);
                }
            } else if (id == R.id.checkBox5) {
                if (checkBox5.isChecked()) {
                    cancelCheck();
                    checkBox5.setChecked(true);
                } else {
                    checkBox5.setChecked(false);
                }
            } else if (id == R.id.checkBox6) {
                if (checkBox6.isChecked()) {
                    cancelCheck();
                    checkBox6.setChecked(true);
                } else {
                    checkBox6.setChecked(false);
                }
            }
        }
    };

    /**
     * Clears all six boxes, including the one just tapped, so callers must re-check it afterwards.
     */
    private void cancelCheck() {
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);
        checkBox6.setChecked(false);
    }
}
