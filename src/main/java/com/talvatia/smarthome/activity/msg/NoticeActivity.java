/*
 * Hosts the notices screen: a radio group and a view pager kept in step, with one page, an
 * AuthFragment. loadData finds the views, sets the title and wires both directions: a radio choice
 * moves the pager, and a page change checks the matching radio button. Leaving through the
 * top-left button or the back key finishes the activity, and returns RESULT_OK when
 * AuthFragment.dataChanged is set, so the caller can tell that notices were answered or marked
 * read.
 */
package com.talvatia.smarthome.activity.msg;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends ActionBarActivity {

    RadioGroup radioGroup;
    ViewPager viewPager;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the screen only hosts the fragment pages.
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    /**
     * Left empty; views are found and wired in loadData instead.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_notice);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setCenterTitle(getString(R.string.notice_str));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rb_auth is handled, and it maps to page 0, the single page.
                if (checkedId == R.id.rb_auth) {
                    viewPager.setCurrentItem(0);
                }
            }
        });

        AuthFragment authFragment = new AuthFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(authFragment);
        PagerAdapter viewPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1); // cache one fragment
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    radioGroup.check(R.id.rb_auth);
                }
            }
        });

        getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this, the caller receives RESULT_CANCELED, the activity's default
                // result.
                if (AuthFragment.dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key down and returns true to consume it. This runs the same result logic
        // as the top-left button and skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AuthFragment.dataChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves pages straight from the given list: position n is fragments.get(n), and the count is
     * the list size.
     */
    final class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments; // 每个Fragment对应一个Page

        public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }
}
