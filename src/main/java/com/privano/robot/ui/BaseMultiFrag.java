/*
 * Base for tabbed screens. A subclass supplies two parallel arrays, one of fragment classes and
 * one of tab titles. onLaunch builds one text tab per title above a ViewPager that pages through
 * the child fragments. The adapter creates each child lazily by reflection and caches it in
 * mFragArray by position. Tapping a tab moves the pager, and the page listener moves the indicator
 * drawable to the selected tab, which is tracked in tvCurView. Tabs are looked up by page index,
 * so every page the adapter counts needs a title at the same index.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.widget.TitleBarView;

/**
 *继承后实现 getFragClassArray getTitleArray 方法
 */
public abstract class BaseMultiFrag extends BaseFragment implements View.OnClickListener {
    private LinearLayout mTitleLayout;
    private ViewPager mViewPager;//ViewPager
    private ViewPagerAdapter mAdapter;
    /**
     * Indexed like mFragClassArray. A slot stays null until the adapter first asks for that page.
     */
    private BaseFragment[] mFragArray;//保存了所有要显示的fragment的集合
    private Class<? extends BaseFragment>[] mFragClassArray;
    private String[] mTitleArray;
    /**
     * The tab that currently shows the active indicator. Its drawable is swapped back when another
     * page is selected.
     */
    private TextView tvCurView;

    @Override
    public int getViewLayoutId() {
        return R.layout.base_multi_frag;
    }

    /**
     * 初始化title
     */
    private void initTitleBar(String[] mTitleArray) {
        // Every tab gets weight 1, so the tabs share the row between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // Each tab's view id is set to its index, so this one listener can pass the id straight to
        // the pager as a page number.
        View.OnClickListener lis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(v.getId());
            }
        };
        for (int i = 0; i < mTitleArray.length; i++) {
            TextView tv = new TextView(getApplicationContext());
            tv.setText(mTitleArray[i]);
            tv.setTextColor(getResources().getColor(R.color.txt_black));
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setId(i);
            tv.setOnClickListener(lis);
            // Tab 0 starts active because the pager is set to page 0 at the end of onLaunch.
            if (i == 0) {
                tvCurView = tv;
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.indicator);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.indicator_un);
            }
            mTitleLayout.addView(tv, params);
        }
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        // Both arrays must be read before mFragArray is sized and before the tabs are built, since
        // both steps depend on their lengths.
        mFragClassArray = getFragClassArray();
        mTitleArray = getTitleArray();
        mFragArray = new BaseFragment[mFragClassArray.length];
        mTitleLayout = (LinearLayout) findViewById(R.id.layout_top_choose);
        initTitleBar(mTitleArray);
        TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
        titlebar.setBackButton(this);
        titlebar.setTitle("我的提醒");
        titlebar.setSpliteLineVisiable(false);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // An existing adapter is kept when onLaunch runs again. Its getItem reads mFragArray,
        // which has just been replaced with a fresh empty array.
        if (mAdapter == null) {
            // The child fragment manager makes this fragment own the pages.
            mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        }
        mViewPager.setAdapter(mAdapter);

        // 页卡滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int select) {
                // Clears the old tab's indicator before marking the new one. This keeps exactly
                // one tab highlighted whether the page change came from a swipe or a tap.
                if (tvCurView != null) {
                    tvCurView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.indicator_un);
                }
                TextView tv = (TextView) mTitleLayout.getChildAt(select);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.indicator);
                tvCurView = tv;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View view) {
        // Handles only the two ids tv_title_0 and tv_title_1, moving to page 0 or 1 with
        // animation. Any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_title_0:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_title_1:
                mViewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * ViewPager 的适配器
     *
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the page on first request with the class's no-argument constructor. If that
            // throws, the trace is printed and null is returned for the page.
            if (mFragArray[position] == null) {
                try {
                    mFragArray[position] = mFragClassArray[position].newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mFragArray[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // The page's fragment is removed in its own immediately committed transaction. The
                // instance still stays in mFragArray, so getItem hands that same instance back
                // when the page is rebuilt.
                if (position <= getCount()) {
                    if (object != null) {
                        FragmentTransaction trans = fm.beginTransaction();
                        trans.remove((Fragment) object);
                        trans.commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // The page count comes from the class array alone. The title array is never consulted
            // for this.
            return mFragClassArray.length;
        }

    }

    /**
     * Fragment classes for the pages, in page order. Each one needs a public no-argument
     * constructor for newInstance.
     */
    public abstract Class<? extends BaseFragment>[] getFragClassArray();

    /**
     * Tab titles in page order. The tab at index i selects page i.
     */
    public abstract String[] getTitleArray();



}
