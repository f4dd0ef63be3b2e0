/*
 * Checks the library's base screens under Robolectric through small subclasses that count the
 * callbacks the base classes make. TitledScreen, ButtonScreen and FragmentScreen extend three base
 * activities, and ListFragment extends the MVP base fragment. Each test opens one of them and
 * drives it through public methods, clicks or local broadcasts. It then checks the visibility and
 * text of views found by id in the library's layouts.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.jslifelibary.R;

import httpClient.ResponseBase;
import mvp.base.BaseMvpFragment;
import mvp.base.BasePresenter;
import mvp.base.IBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.base.ComBaseActivity;
import ui.base.ComTBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    public static class TitledScreen extends ComTBaseActivity {
        /**
         * Counts calls to refreshLoadData, which the retry button of the error layout is expected
         * to make.
         */
        int refreshes;

        @Override
        protected void initView(Bundle savedInstanceState) {
            // The title and the content view are added after super.initView. The test expects the
            // title bar shown and exactly this one TextView in the content frame.
            super.initView(savedInstanceState);
            showCenterTitle("通知");
            flContentBase.addView(new TextView(this));
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        public void refreshLoadData() {
            refreshes++;
        }
    }

    public static class ButtonScreen extends ComBaseActivity {
        /**
         * Counts clicks that the title bar's right text button routes to onClickRightButton.
         */
        int rightClicks;

        @Override
        protected void initView(Bundle savedInstanceState) {
            // Only the right button is set up here. The title bar stays hidden until a title is
            // given through title.
            setCustomTextButtonRight("保存");
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void onClickRightButton(View v) {
            rightClicks++;
        }

        void title(String title) {
            setCustomTitle(title);
        }
    }

    public static class FragmentScreen extends BaseFragmentActivity {
        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        /**
         * Returning false keeps this screen open on the base-activity finish broadcast, while the
         * finish-all broadcast still closes it.
         */
        @Override
        protected boolean isFinishAllowed() {
            return false;
        }
    }

    public static class ListFragment extends BaseMvpFragment<BasePresenter<IBaseView, ResponseBase>> {
        /**
         * Counts calls to show, which run on the first visible hint and on a tap of the retry
         * button.
         */
        int shows;

        @Override
        protected void initView(Bundle savedInstanceState) {
            flContentBase.addView(new TextView(getContext()));
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        public void show() {
            shows++;
        }

        @Override
        protected BasePresenter<IBaseView, ResponseBase> getPresenter() {
            // An anonymous subclass with no overrides. The fragment needs a presenter, but these
            // tests send no request.
            return new BasePresenter<IBaseView, ResponseBase>(getContext()) {
            };
        }

        @Override
        public void showLoading(int requestCode) {
        }

        @Override
        public void hideLoading(int requestCode) {
        }

        @Override
        public void successAction(int requestCode, ResponseBase response) {
        }

        @Override
        public void failAction(int requestCode, httpClient.ExceptionHandle.ResponeThrowable e) {
        }
    }

    private static void broadcast(android.content.Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        // LocalBroadcastManager delivers through a handler on the main looper, so the receivers
        // run only once that looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void titledScreenOpensWithTitleContentAndLoadingLayerAndClosesOnFinishBroadcast() {
        TitledScreen screen = Robolectric.setupActivity(TitledScreen.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_titlebar).getVisibility());
        assertEquals("通知", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.fl_content_base)).getChildCount());

        screen.showLoadingProgressSubmit();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_loading).getVisibility());
        // The loading layer is expected to animate its image while it is shown.
        assertNotNull(screen.findViewById(R.id.ig_loading).getAnimation());
        screen.dismissLoadingProgress();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_loading).getVisibility());

        broadcast(screen, "com.galsatix.jslife.baseactivity.finish");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorEmptyAndLoadingViewsShowAndHide() {
        TitledScreen screen = Robolectric.setupActivity(TitledScreen.class);
        View decor = screen.getWindow().getDecorView();
        screen.showNetErrorView(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_error).getVisibility());
        assertEquals(screen.getString(R.string.prompt_network_unusual), text(decor, R.id.layout_error_text));
        screen.findViewById(R.id.layout_error_btn).performClick();
        // One click of the retry button gives exactly one call to refreshLoadData.
        assertEquals(1, screen.refreshes);
        screen.showServiceErrorView(true);
        assertEquals(screen.getString(R.string.prompt_serice_unusual), text(decor, R.id.layout_error_text));
        screen.showEmptyView(true);
        assertEquals(screen.getString(R.string.prompt_empty_unusual), text(decor, R.id.layout_error_text));
        // Unlike the two error views, the empty view is expected to hide the retry button.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_error_btn).getVisibility());
        // an error after an empty result offers the retry again
        screen.showServiceErrorView(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_error_btn).getVisibility());
        screen.dismissErrorPrompt();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_error).getVisibility());

        // The empty-data layout is a separate view with its own text, not the error layout.
        screen.showDataEmptyView(true, "没有通知");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_data_empty).getVisibility());
        assertEquals("没有通知", text(decor, R.id.tv_no_data));

        screen.showLoadingDialog("加载中");
        assertTrue(screen.mLoadingDialog.isShowing());
        assertEquals("加载中", text(screen.mLoadingDialog.getWindow().getDecorView(), R.id.tv_loading_message));
        screen.dismissLoadingDialog();
        assertFalse(screen.mLoadingDialog.isShowing());

        // The given layout is inflated into ll_bottom, which then holds one child.
        screen.setCustomBottomView(R.layout.view_loading);
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.ll_bottom)).getChildCount());
    }

    @Test
    public void comBaseScreenShowsItsTitleBarOnlyWithATitleAndRoutesItsButtons() {
        ButtonScreen screen = Robolectric.setupActivity(ButtonScreen.class);
        // Unlike ComTBaseActivity, this base shows no title bar until a title is set.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_titlebar).getVisibility());
        screen.title("编辑");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_titlebar).getVisibility());
        screen.findViewById(R.id.tv_titlebar_right).performClick();
        assertEquals(1, screen.rightClicks);
        screen.findViewById(R.id.iv_titlebar_back).performClick();
        // The back arrow finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fragmentScreenStaysOnBaseActivityFinishButClosesOnFinishAll() {
        FragmentScreen screen = Robolectric.setupActivity(FragmentScreen.class);
        // a tap on the error layout loads again
        screen.onClick(screen.findViewById(R.id.layout_error));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_loading).getVisibility());
        broadcast(screen, "com.galsatix.jslife.baseactivity.finish");
        assertFalse(screen.isFinishing());
        broadcast(screen, "com.galsatix.jslife.finish");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fragmentShowsItsDataOnceWhenVisibleAndAgainFromRefresh() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ListFragment fragment = new ListFragment();
        // The hint is false before the fragment is added, so attaching it alone must not load.
        fragment.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.shows);
        fragment.setUserVisibleHint(true);
        // A second true hint must not load again, so show runs once, when the fragment first
        // becomes visible.
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.shows);

        fragment.showEmptyView(true);
        // The empty view first hides the retry button. The error view after it must show the
        // button again, as on the activity.
        fragment.showNetErrorView(true);
        View error = fragment.getView().findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_error_btn).getVisibility());
        fragment.getView().findViewById(R.id.layout_error_btn).performClick();
        assertEquals(2, fragment.shows);
        // dismissLoadingProgress is expected to hide the error layout as well.
        fragment.dismissLoadingProgress();
        assertEquals(View.GONE, error.getVisibility());
    }
}
