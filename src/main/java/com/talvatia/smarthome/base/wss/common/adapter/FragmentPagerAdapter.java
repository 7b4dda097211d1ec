/*
 * Supplies a tab pager from two lists, fragments and tab titles, matched by index. The page count
 * comes from the title list alone, so each title needs a fragment at the same position. getItem
 * passes the page's title to its fragment before returning it.
 */
package com.talvatia.smarthome.base.wss.common.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvatia.smarthome.base.wss.common.base.BaseFragment;
import com.talvatia.smarthome.base.wss.common.bean.HorizontalTabTitle;

import java.util.List;
import java.util.Objects;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter{

    private List<BaseFragment> fragments;
    private List<HorizontalTabTitle> tabTitles;

    @Override
    public int getCount() {
        return tabTitles != null?tabTitles.size():0;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // A null or empty fragment list makes requireNonNull throw a NullPointerException with the
        // message below instead of returning a null page.
        if (fragments != null && fragments.isEmpty()==false){
            fragment = fragments.get(position);
        }else {
            fragment = null;
        }
        Objects.requireNonNull(fragment, "Fragment is  null,please give me a fragment!");
        fragment.setTabTitle(tabTitles.get(position));
        return fragment;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    protected FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
