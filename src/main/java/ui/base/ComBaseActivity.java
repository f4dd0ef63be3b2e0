/*
 * Builds an activity base that installs a shared title bar, hidden until a title is set, and
 * routes its back and right-side clicks to overridable hooks. setCustomTitle reveals the bar;
 * setCustomTextButtonRight and setCustomImageButtonRight reveal a right control and register this
 * activity as its listener. It also offers submit-button styling that toggles clickability and
 * text colour.
 */
package ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jslifelibary.R;

import ui.BaseActivity;

/**
 * activity基类
 */
public abstract class ComBaseActivity extends BaseActivity {

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        super.initBaseView(savedInstanceState);

        // 初始化自定义标题
        setCustomTitleBar(R.layout.view_titlebar_new);
        // The bar starts hidden; setCustomTitle or showTitleView makes it visible.
        findViewById(R.id.ll_titlebar).setVisibility(View.GONE);
        findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
    }

    protected void setTitleGone() {
        findViewById(R.id.ll_titlebar).setVisibility(View.GONE);
    }

    protected void showTitleView() {
        findViewById(R.id.ll_titlebar).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initBaseData(Bundle savedInstanceState) {
        super.initBaseData(savedInstanceState);
    }

    @Override
    protected void setCustomTitle(String title) {
        // Setting a title is what reveals the hidden bar.
        findViewById(R.id.ll_titlebar).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(title);
    }

    @Override
    protected void setCustomTitle(int title) {
        // The int is a string resource shown through TextView.setText.
        findViewById(R.id.ll_titlebar).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(title);
    }

    protected void setCustomTextButtonRight(int resId) {
        TextView textView = findViewById(R.id.tv_titlebar_right);
        textView.setOnClickListener(this);
        textView.setText(resId);
        textView.setVisibility(View.VISIBLE);
    }

    protected void setCustomTextButtonRight(String str) {
        TextView textView = findViewById(R.id.tv_titlebar_right);
        textView.setOnClickListener(this);
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
    }

    protected void setCustomImageButtonRight(int resId) {
        ImageView imageView = findViewById(R.id.iv_titlebar_right);
        imageView.setOnClickListener(this);
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Calls super first so the base activity still sees every click before the title-bar
        // routing.
        super.onClick(v);

        int id = v.getId();

        //返回按钮
        if (id == R.id.iv_titlebar_back) {
            onClickBackBtn();

            //右侧按钮
        } else if (id == R.id.iv_titlebar_right) {
            onClickRightButton(v);

            //右侧TextView
        } else if (id == R.id.tv_titlebar_right) {
            onClickRightButton(v);
        }

    }

    /**
     * 点击返回按钮
     */
    protected void onClickBackBtn() {
        finish();
    }

    protected void setSubmitBtnNoEnable(Button submitBTN) {
        // Uses clickability rather than setEnabled, so only taps and text colour change; the
        // button's enabled state and drawable stay as they were.
        submitBTN.setClickable(false);
        submitBTN.setTextColor(getResources().getColor(R.color.cl_7bffffff));
    }

    protected void setSubmitBtnEnable(Button submitBTN) {
        submitBTN.setClickable(true);
        submitBTN.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 点击右侧按钮
     */
    protected void onClickRightButton(View v) {

    }

    @Override
    public void refreshLoadData() {

    }
}
