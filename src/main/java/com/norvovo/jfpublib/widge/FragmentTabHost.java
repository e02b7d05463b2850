package com.norvovo.jfpublib.widge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.norvovo.jfapplib.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 Fragment 为页面的 TabHost（布局中 id 为 android:id/tabhost，内含 tabs 与 tabcontent）。
 * 每个页面类一个标签，标签名为类的简单名；切换时显示当前页面、隐藏其余页面，页面只创建一次。
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<Class> tabClasses = new ArrayList<>();
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private int containerId;
    private boolean firstCreateAllFragment;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one tab per class, tagged with its simple class name; the fragments go into containerId.
     */
    public void setup(FragmentActivity activity, int containerId, ArrayList<Class> classes) {
        super.setup();
        this.activity = activity;
        this.containerId = containerId;
        for (Class cls : classes) {
            String tag = AppUtils.getSimpleClassName(cls);
            TabSpec spec = newTabSpec(tag).setIndicator(tag).setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    View view = new View(getContext());
                    view.setMinimumWidth(0);
                    view.setMinimumHeight(0);
                    return view;
                }
            });
            tabClasses.add(cls);
            addTab(spec);
        }
        // Set after the tabs are added: addTab selects the first tab, but no page is shown until the
        // caller selects one.
        this.fragmentManager = activity.getSupportFragmentManager();
        setOnTabChangedListener(this);
    }

    /**
     * true: the first switch creates every page at once (hidden but the current one);
     * false: each page is created on its first selection.
     */
    public void setFirstCreateAllFragment(boolean firstCreateAllFragment) {
        this.firstCreateAllFragment = firstCreateAllFragment;
    }

    /**
     * The page of the tab tagged tag, or null before it was created.
     */
    public Fragment getFragmentByTag(String tag) {
        return fragmentManager == null ? null : fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void onTabChanged(String tabId) {
        showTab(tabId);
    }

    /**
     * Also shows the page when the tab was already current (TabHost then reports no change).
     */
    @Override
    public void setCurrentTabByTag(String tag) {
        boolean unchanged = tag != null && tag.equals(getCurrentTabTag());
        super.setCurrentTabByTag(tag);
        if (unchanged) {
            showTab(tag);
        }
    }

    private void showTab(String tag) {
        for (int i = 0; i < tabClasses.size(); i++) {
            if (AppUtils.getSimpleClassName(tabClasses.get(i)).equals(tag)) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabClasses.size(); i++) {
            String tag = AppUtils.getSimpleClassName(tabClasses.get(i));
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(containerId, Fragment.instantiate(activity, tabClasses.get(i).getName()), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            } else if (firstCreateAllFragment) {
                Fragment created = Fragment.instantiate(activity, tabClasses.get(i).getName());
                transaction.add(containerId, created, tag);
                transaction.hide(created);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
