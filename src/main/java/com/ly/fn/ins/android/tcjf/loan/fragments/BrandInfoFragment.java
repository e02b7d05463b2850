/*
 * Shows a brand icon from a BrandInfo that comes either from the bundle key "brandInfo" or from
 * setBrandInfo. Both paths lead to one loader that fetches only the icon URL into the image view
 * and does nothing while no info is set.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.net.api.c.BrandInfo;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;

public class BrandInfoFragment extends JFBaseFragment {

    @BindView(R.id.brand_info_icon)
    ImageView mBrandInfoIcon;
    @BindView(R.id.brand_info_title)
    TextView mBrandInfoTitle;
    @BindView(R.id.brand_info_sub_title)
    TextView mBrandInfoSubTitle;

    private BrandInfo brandInfo;

    /**
     * 获取布局
     *
     * @return 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_brand_info;
    }

    /**
     * 初始化传值
     *
     * @param bundle
     */
    @Override
    protected void initArguments(Bundle bundle) {
        brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
    }

    /**
     * 初始化 View
     *
     * @param rootView 父视图
     * @param savedInstanceState
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        refreshBrandInfo();
    }

    /**
     * Loads the new icon at once, so the views must already be bound.
     */
    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
        setupStatusBar();
    }

    /**
     * Serves both the first display and later updates; the null guard covers an empty bundle
     * value.
     */
    private void setupStatusBar() {
        if (brandInfo == null) {
            return;
        }
        GlideImageLoader.load(mBrandInfoIcon, brandInfo.iconUrl);
    }

    private void refreshBrandInfo() {
        setupStatusBar();
    }
}
