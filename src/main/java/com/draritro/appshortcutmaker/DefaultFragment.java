/*
 * Shows a three-tab swipeable pager whose pages are nested fragments, with tab labels taken from
 * the adapter's page titles. onCreateView reads an optional FAVORITE flag from the arguments and
 * then builds the adapter. getItem copies that flag into each page it creates, and on the third
 * tab uses it to choose between a favorites list and the shortcuts list. The pager creates pages
 * lazily, so the flag is set before the adapter is attached.
 */
package com.draritro.appshortcutmaker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DefaultFragment extends Fragment {
    SectionPagerAdapter objAdapter;
    /**
     * Stays false when no arguments were supplied; getItem reads it, so it must be set before the
     * adapter is created.
     */
    boolean isFavorite = false;
    public static final String key_2 = "HR/CAY8gBeERnZQuBaZvWyHicaO2Zyj46MhAhrIGp+KsrW9gfhEYbuNkccFxkznhWJeMA7nIolYvam0VgcNLSuoRbC5CgubFMwkf9EfSJPQQO4+9efNNBLvR2";

    public DefaultFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.defaultlayout,
                container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        Bundle args = getArguments();
        if (args != null) {
            isFavorite = getArguments().getBoolean("FAVORITE",false);
        }
        ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.pager);

        // The child fragment manager nests the page fragments under this fragment rather than
        // under the activity.
        objAdapter = new SectionPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(objAdapter);
        // Tabs are built from the adapter's page titles, so the adapter has to be attached first.
        tabLayout.setupWithViewPager(mViewPager);


        return rootView;
    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A fresh bundle for each page, so no two pages share an arguments object.
            Bundle b=new Bundle();
            b.putBoolean("FAVORITE", isFavorite);
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new AppListFragment();
                    fragment.setArguments(b);
                    break;
                case 1:
                    fragment = new ActivitiesListFragment();
                    fragment.setArguments(b);
                    break;
                case 2:
                    if(isFavorite){
                        fragment= new ActualShortcutFavoritesListFragment();
                        fragment.setArguments(b);
                    }else{
                        fragment = new ShortcutsListFragment();
                        fragment.setArguments(b);
                    }

                    break;
                default:
                    break;
            }
            return fragment;

        }

        @Override
        public int getCount() {
            // The pager only asks for positions 0 to 2, so getItem's null default is never
            // reached.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.txt_installedapps);
                    // Titles longer than 15 characters are cut to their first 13: a 20-character
                    // label becomes 13 characters, while a 15-character one stays whole.
                    if(title.length()>15){
                        title = title.substring(0,13);
                    }
                    break;
                case 1:
                    title = getString(R.string.txt_allActivities);
                    if(title.length()>15){
                        title = title.substring(0,13);
                    }
                    break;
                case 2:
                    title = "Shortcuts";
                    break;
                default:
                    break;
            }
            return title;
        }
    }




    @Override
    public void onPause() {
        super.onPause();

    }
}
