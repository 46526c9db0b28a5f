// Stand-in for the multiple-model library's ModelPagerAdapter (not served): a FragmentPagerAdapter over a PagerModelManager.
package com.github.chenupt.multiplemodel.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ModelPagerAdapter extends FragmentPagerAdapter {
    public final PagerModelManager manager;

    public ModelPagerAdapter(FragmentManager fragmentManager, PagerModelManager manager) {
        super(fragmentManager);
        this.manager = manager;
    }

    @Override
    public Fragment getItem(int position) {
        return manager.fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return manager.fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return manager.titleList.get(position);
    }
}
