/*
 * Base fragment for screens hosted by a JFBasicActivity. Subclasses supply a layout id and two
 * init hooks. The base inflates that layout and binds annotated views with ButterKnife. From
 * onViewCreated it then calls initArguments (only when arguments exist), initViews and the
 * status-bar sizing, in that order. The root view is kept in rootView, so findView and getRootView
 * only find views after onCreateView has run. The host activity is cached from onAttach to
 * onDetach. Most lifecycle overrides wrap their super call in begin/end calls to a
 * performance-tracing session, keyed by the runtime class name.
 */
package com.ly.fn.ins.android.tcjf.app.basic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ly.fn.ins.android.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.qualerel.track.model.PageData;

@NBSInstrumented
public abstract class JFBaseFragment extends Fragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    protected JFBasicActivity activity;
    private View rootView;
    /**
     * Simple class name of the fragment; it is set only when onCreateView inflates the layout
     * itself.
     */
    protected String pageName;


    protected View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View shareView, Bundle savedInstanceState);

    protected abstract void initArguments(Bundle arguments);


    public PageData getPageData() {
        return null;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(saveInstance);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a JFBasicActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (JFBasicActivity) activity;
    }

    @Override
    public void onStart() {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionStarted(this
                .getClass().getName(), "com.ly.fn.ins.android.tcjf.app.basic.JFBasicFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),
                "com.ly.fn.ins.android.tcjf.app.basic.JFBasicFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "com.ly.fn.ins.android.tcjf.app.basic.JFBasicFragment", container);
        // The support Fragment default returns null, so the layout from getLayoutId is normally
        // inflated below. attachToRoot is false because the framework adds the returned view to
        // the container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            pageName = AppUtils.getSimpleClassName(this);
        }
        View view = rootView;
        // Binding must follow inflation so ButterKnife can find the annotated views inside the
        // root.
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),
                "com.ly.fn.ins.android.tcjf.app.basic.JFBasicFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are handed over before initViews so the views can use the parsed values; with
        // no arguments the hook is skipped.
        if (getArguments() != null) {
            initArguments(getArguments());
        }
        initViews(view, savedInstanceState);
        setupStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupStatusBar() {
        // Layouts without a view whose id is status_bar_layout are left unchanged.
        View statusBarLayout = findView(R.id.status_bar_layout);
        if (statusBarLayout == null) {
            return;
        }

        // The cast assumes the status bar placeholder sits inside a LinearLayout; its height is
        // then set to the device status bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
        layoutParams.height = DeviceInfo.getStatusBarHeight();
        statusBarLayout.setLayoutParams(layoutParams);
    }

    public <T extends View> T findView(int id) {
        // Before onCreateView there is no root to search, so null is returned. The unchecked cast
        // means a wrong T fails with ClassCastException at the caller's assignment.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),
                "com.ly.fn.ins.android.tcjf.app.basic.JFBasicFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.ly.fn.ins.android.tcjf.app.basic.JFBasicFragment");
    }

    @Override
    public void onPause() {
        // Only the pause is reported, before super, together with whether the fragment is visible
        // at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the fragment from holding the activity after detach.
        activity = null;
        super.onDetach();
    }
}
