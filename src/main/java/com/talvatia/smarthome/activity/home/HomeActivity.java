/*
 * Main screen with two swipeable pages, a device list and a personal page, held in a ViewPager
 * under a tab bar of two icon-and-label tabs. Tapping a tab moves the pager and restyles both
 * tabs. Swiping fires onPageSelected, which restyles them with its own icons and colours. The
 * activity registers itself with ActivityStack, hides the action bar, finishes on the back key and
 * uses no presenter.
 */
package com.talvatia.smarthome.activity.home;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceListFragment;
import com.talvatia.smarthome.activity.personal.PersonalFragment;
import com.talvatia.smarthome.base.ActivityStack;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends ActionBarActivity {

    /**
     * Serves fragments from a fixed list by position. The list's order decides the pages, so index
     * 0 is the device list and index 1 is the personal page.
     */
    final class HomePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_home;
    }

    ViewPager viewPager;

    LinearLayout mainTab;
    LinearLayout personalTab;

    ImageView mainIcon;
    TextView mainText;

    ImageView personalIcon;
    TextView personalText;

    private long lastBackPressTime = 0;
    private int exitInterval = 2000;

    @Override
    protected final void loadData() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mainTab = (LinearLayout) findViewById(R.id.ll_main);
        personalTab = (LinearLayout) findViewById(R.id.ll_personal);
        mainIcon = (ImageView) findViewById(R.id.iv_main);
        mainText = (TextView) findViewById(R.id.tv_main);
        personalIcon = (ImageView) findViewById(R.id.iv_prsonal);
        personalText = (TextView) findViewById(R.id.tv_personal);
        hideActionBar();
        ActivityStack.addActivity(this);

        mainTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true animates the change. When the page actually changes, the
                // page-change listener added below also fires and restyles both tabs with its own
                // icons.
                viewPager.setCurrentItem(0, true);

                mainIcon.setBackgroundResource(R.mipmap.main_home_pic_true);
                mainText.setTextColor(getResources().getColor(R.color.black_color_34));

                personalIcon.setBackgroundResource(R.mipmap.mine_icon_false);
                personalText.setTextColor(getResources().getColor(R.color.color_gray_b0));
            }
        });

        personalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);

                personalIcon.setBackgroundResource(R.mipmap.mine_icon);
                personalText.setTextColor(getResources().getColor(R.color.black_color_34));

                mainIcon.setBackgroundResource(R.mipmap.main_home_pic_false);
                mainText.setTextColor(getResources().getColor(R.color.color_gray_b0));
            }
        });

        // Order matters here: the device list must be at position 0 and the personal page at
        // position 1 to match the tab handlers and onPageSelected.
        final List<Fragment> fragments = new ArrayList<Fragment>();

        Fragment deviceListFragment = new DeviceListFragment();
        Fragment personalFragment = new PersonalFragment();

        fragments.add(deviceListFragment);
        fragments.add(personalFragment);

        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments));

        // This runs before the page-change listener is added, so no onPageSelected call styles the
        // tabs at start. They keep the look the layout gives them until the first tap or swipe.
        viewPager.setCurrentItem(0);
        // The limit keeps pages within two positions of the current one alive, which with two
        // pages covers both fragments.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, and each branch gives the selected tab its
                // selected look.
                if (position == 0) {

                    mainIcon.setBackgroundResource(R.mipmap.main_ic_select);
                    mainText.setTextColor(getResources().getColor(R.color.app_common_color));

                    personalIcon.setBackgroundResource(R.mipmap.tool_box);
                    personalText.setTextColor(getResources().getColor(R.color.color_gray_b0));

                } else if (position == 1) {

                    mainIcon.setBackgroundResource(R.mipmap.main_ic);
                    mainText.setTextColor(getResources().getColor(R.color.color_gray_b0));

                    personalIcon.setBackgroundResource(R.mipmap.mine_icon);
                    personalText.setTextColor(getResources().getColor(R.color.app_common_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key-down, back finishes the activity at once and returns true, so the event is
        // consumed and not passed to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final BasePresenter createPresenter() {
        // Returns null because this screen works without a presenter or model.
        return null;
    }
}
