/*
 * Routes title-bar clicks in a fragment-hosting activity: back calls onClickBackBtn, which
 * finishes by default, and the right image or text calls onClickRightButton, after the base class
 * handles the click.
 */
package ui.base;

import android.view.View;

import com.example.jslifelibary.R;

import ui.BaseFragmentActivity;

/**
 * ComBaseFragmentActivity基类
 */
public abstract class ComBaseFragmentActivity extends BaseFragmentActivity {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_titlebar_back) {
            onClickBackBtn();

        } else if (id == R.id.iv_titlebar_right) {
            onClickRightButton(v);

        } else if (id == R.id.tv_titlebar_right) {
            onClickRightButton(v);
        }
    }

    protected void onClickBackBtn() {
        finish();
    }

    protected void onClickRightButton(View v) {

    }

}
