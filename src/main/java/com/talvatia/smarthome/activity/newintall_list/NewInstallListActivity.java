/*
 * Shows four order-list pages in a ViewPager and keeps it in step with a RadioGroup of tabs. The
 * add button opens an add screen for a result. The shared field tabIndex records the current page;
 * the radio listener and the page listener both update it, and each moves the other control. When
 * the add screen returns RESULT_OK for request 100, the page at tabIndex is refreshed.
 */
package com.talvatia.smarthome.activity.newintall_list;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.newintall_list.fragment.NewInstallAllFragment;
import com.talvatia.smarthome.activity.newintall_list.fragment.NewInstallFinishFragment;
import com.talvatia.smarthome.activity.newintall_list.fragment.NewInstallOrderFragment;
import com.talvatia.smarthome.activity.newintall_list.fragment.NewInstallUnDoFragment;
import com.talvatia.smarthome.activity.newisntall.NewInstallAddActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class NewInstallListActivity extends ActionBarActivity implements View.OnClickListener {

    ViewPager viewPager;
    RadioGroup radioGroup;
    /**
     * Read in onActivityResult to choose which page to refresh. Nothing shown sets it before
     * loadData, so it starts at 0.
     */
    int tabIndex;//0,order 1.undo 2.finish 3.all
    NewInstallOrderFragment orderFragment;
    NewInstallUnDoFragment undoFragment;
    NewInstallFinishFragment finishFragment;
    NewInstallAllFragment allFragment;

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_newinstall_list;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected final void loadData() {
        viewPager = findViewById(R.id.viewPager);
        radioGroup = findViewById(R.id.radioGroup);
        findViewById(R.id.rl_add).setOnClickListener(this);
        setCenterTitleRes(R.string.device_newinsatll);
        // Only indexes 0 and 3 get a tab pre-checked here. This runs before the radio listener is
        // attached, so it does not move the pager.
        if (tabIndex == 0) {
            radioGroup.check(R.id.rb_wait_take);
        } else if (tabIndex == 3) {
            radioGroup.check(R.id.rb_all);
        }
        // Maps the checked radio id to a page index and scrolls to that page smoothly.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_wait_take) {
                tabIndex = 0;
                viewPager.setCurrentItem(0, true);
            } else if (i == R.id.rb_undo) {
                tabIndex = 1;

                viewPager.setCurrentItem(1, true);
            } else if (i == R.id.rb_finish) {
                tabIndex = 2;

                viewPager.setCurrentItem(2, true);
            } else if (i == R.id.rb_all) {
                tabIndex = 3;

                viewPager.setCurrentItem(3, true);
            }

        });
        // The order of this list fixes the page positions 0 to 3 that the radio ids and tabIndex
        // refer to.
        orderFragment = new NewInstallOrderFragment();
        undoFragment = new NewInstallUnDoFragment();
        finishFragment = new NewInstallFinishFragment();
        allFragment = new NewInstallAllFragment();

        List<Fragment> fragments;
        fragments = new ArrayList<>();
        fragments.add(orderFragment);
        fragments.add(undoFragment);
        fragments.add(finishFragment);
        fragments.add(allFragment);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // This first move is not animated, unlike the moves made by the radio listener.
        viewPager.setCurrentItem(tabIndex);
        // Keeps every page alive, so switching tabs does not rebuild the fragments. With four
        // pages, a limit of 3 would already cover all of them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe records the new index and checks the matching radio button. That fires
                // the radio listener, which asks the pager for the page it is already on.
                tabIndex = position;
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rb_wait_take);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_undo);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_finish);
                        break;
                    case 3:
                        radioGroup.check(R.id.rb_all);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected final void initViews() {

    }


    @Override
    protected final BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_add) {
            // Request code 100 is the one onActivityResult checks for, and no extras are passed.
            ActivityLauncher.launchForResult(this, NewInstallAddActivity.class, null, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: an order was added; the page on show reloads from page 1
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Wrapping instantiateItem in startUpdate and finishUpdate returns the fragment the
            // FragmentManager already holds for that position, not necessarily the list element,
            // so the refresh reaches the live page. Every page fragment must implement
            // SwipeRefreshLayout.OnRefreshListener, or the cast below throws.
            FragmentListAdapter adapter = (FragmentListAdapter) viewPager.getAdapter();
            adapter.startUpdate(viewPager);
            Object page = adapter.instantiateItem(viewPager, tabIndex);
            adapter.finishUpdate(viewPager);
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        }
    }

    /**
     * Serves the fixed fragment list by position. getItem is used only when the FragmentManager
     * has no fragment for that position yet.
     */
    final class FragmentListAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
