/*
 * Hosts four repair-order list fragments in a ViewPager and keeps a RadioGroup of four buttons in
 * step with the current page. Both directions write selectedTab: checking a button moves the
 * pager, and swiping the pager checks the matching button. All view setup happens in loadData,
 * because initViews is empty, and no presenter is created for this screen.
 */
package com.talvatia.smarthome.activity.repairlist;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.repairlist.fragment.RepairAllFragment;
import com.talvatia.smarthome.activity.repairlist.fragment.RepairFinishFragment;
import com.talvatia.smarthome.activity.repairlist.fragment.RepairUnDoFragment;
import com.talvatia.smarthome.activity.repairlist.fragment.WaitTakeOrderFragment;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class RepairListActivity extends ActionBarActivity {

    RadioGroup radioGroup;
    ViewPager viewPager;

    WaitTakeOrderFragment waitTakeFragment;
    RepairUnDoFragment undoFragment;
    RepairFinishFragment finishFragment;
    RepairAllFragment allFragment;

    /**
     * Adapter over a fixed fragment list, where page i is fragments.get(i), so the list order
     * decides the page index that both listeners use.
     */
    final class RepairPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public RepairPagerAdapter(final FragmentManager fragmentManager, final List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Index of the current page, from 0 to 3, matching the fragment list order and the button
     * mapping; it starts at 0, so the first list opens by default.
     */
    int selectedTab;

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);

        setCenterTitleRes(R.string.repair_record);
        // Pre-checks the button for the start page before the listener is attached, so this check
        // does not move the pager.
        if (selectedTab == 0) {
            radioGroup.check(R.id.rb_wait_take);
        } else if (selectedTab == 3) {
            radioGroup.check(R.id.rb_all);
        }
        // Maps each button id to a page index (wait_take 0, undo 1, finish 2, all 3) and animates
        // the pager to that page.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_wait_take) {
                    selectedTab = 0;
                    viewPager.setCurrentItem(0, true);
                } else if (id == R.id.rb_undo) {
                    selectedTab = 1;
                    viewPager.setCurrentItem(1, true);
                } else if (id == R.id.rb_finish) {
                    selectedTab = 2;
                    viewPager.setCurrentItem(2, true);
                } else if (id == R.id.rb_all) {
                    selectedTab = 3;
                    viewPager.setCurrentItem(3, true);
                }
            }
        });

        waitTakeFragment = new WaitTakeOrderFragment();
        undoFragment = new RepairUnDoFragment();
        finishFragment = new RepairFinishFragment();
        allFragment = new RepairAllFragment();

        // The order of these adds fixes the page indices and has to match the button mapping in
        // both listeners.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(waitTakeFragment);
        fragments.add(undoFragment);
        fragments.add(finishFragment);
        fragments.add(allFragment);

        viewPager.setAdapter(new RepairPagerAdapter(getSupportFragmentManager(), fragments));
        // Opens on the page held in selectedTab, which is the first list when it is still 0.
        viewPager.setCurrentItem(selectedTab);
        // An offscreen limit equal to the page count keeps all four fragments alive once they are
        // created, so swiping between pages does not tear down a list.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the index the user swiped to, then checks the matching button so the
                // radio group follows the swipe; an index outside 0 to 3 checks nothing.
                selectedTab = i;
                switch (i){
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
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter because this screen only hosts pages, and each fragment creates its
        // own list presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_list;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }
}
