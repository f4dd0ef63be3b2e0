/*
 * Builds an activity base whose title bar comes from a common layout when showTitle() returns
 * true, caching the bar's views for the title helpers. The bar shows either a centred text title
 * or an inflated custom layout in custom_title, and showCustomTitle switches between the two.
 * Clicks on the back button and the right text button go to overridable hooks after the base class
 * sees them. If showTitle() returns false the cached views stay null, so the title helpers need it
 * to return true.
 */
package ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jslifelibary.R;

import ui.BaseActivity;

/**
 * activity基类
 */
public abstract class ComTBaseActivity extends BaseActivity {
    /**
     * The most recently inflated custom title; findTitleView searches only this view.
     */
    protected View customView;
    private RelativeLayout custom_title;
    protected TextView tv_title;
    private FrameLayout fl_button_right;
    private TextView tv_right_button;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Subclasses return false from showTitle to skip the bar entirely; the fields below are
        // then never assigned.
        if (showTitle()) {
            // 初始化自定义标题
            setCustomTitleBar(R.layout.view_common_title);
            findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
            custom_title = findViewById(R.id.custom_title);
            tv_title = findViewById(R.id.tv_title);
            fl_button_right = findViewById(R.id.fl_button_right);
            tv_right_button = findViewById(R.id.tv_right_button);
        }

    }

    protected void showCenterTitle(String title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    protected void showCenterTitleAndRightButton(String title, String rightBtn) {
        // Hides any custom title so only the centred text and right button appear.
        custom_title.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        fl_button_right.setVisibility(View.VISIBLE);
        tv_right_button.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        tv_right_button.setText(rightBtn);
        // Registers this activity so taps reach onClick and then onClickRightButton.
        tv_right_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_titlebar_back) {
            onClickBackBtn();

        } else if (id == R.id.tv_right_button) {
            onClickRightButton(v);
        }
    }

    protected void setTitleShow(boolean show) {
        if (show) {
            findViewById(R.id.ll_titlebar).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.ll_titlebar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setCustomTitle(int customTitleLayout) {
        showCustomTitle(true);
        customView = LayoutInflater.from(this).inflate(customTitleLayout, null);
        custom_title.addView(customView);
    }

    /**
     * @param customTitleLayout 自定义标题的layout
     * @param title             title
     */
    protected void setCustomTitle(int customTitleLayout, String title) {
        // The title argument is not used; only the layout is inflated and added.
        showCustomTitle(true);
        customView = LayoutInflater.from(this).inflate(customTitleLayout, null);
        custom_title.addView(customView);
    }

    protected View findTitleView(int resId) {
        return customView.findViewById(resId);
    }

    /**
     * Shows exactly one of the custom container and the text title.
     */
    private void showCustomTitle(boolean isShow) {
        if (isShow) {
            custom_title.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        } else {
            custom_title.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击返回按钮
     */
    protected void onClickBackBtn() {
        finish();
    }

    /**
     * 点击右侧按钮，由子类自行实现
     */
    protected void onClickRightButton(View v) {

    }

    /**
     * Read once in initView, so overriding it must not depend on state set later.
     */
    protected boolean showTitle() {
        return true;
    }

    @Override
    public void refreshLoadData() {

    }

}
