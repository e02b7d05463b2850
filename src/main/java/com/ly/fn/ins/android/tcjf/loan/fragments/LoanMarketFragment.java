/*
 * Shows a loan market section, built from a LoanSection, as rows in a library RecyclerView.
 * initArguments reads the section from the bundle. initViews registers LoanMarketAdapter as the
 * cell selector, then calls setupStatusBar, which sets the side margins and loads rows made by
 * buildDataItems. Each row carries a "cellType" string that the selector maps to one of three
 * cells: a title row, a grid of icons, or a banner image per product. Each cell decodes its model
 * from JSON stored in its row. On tap, a cell reports to TrackHelper and opens the redirect URL in
 * JFWebviewActivity. setMarketInfo replaces the section and rebuilds every row.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.app.net.api.c.ImageLinkItem;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoanSection;
import com.ly.fn.ins.android.tcjf.app.net.api.c.LoanIcon;
import com.ly.fn.ins.android.tcjf.app.net.api.c.SectionTitle;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.norvovo.jfpublib.widge.viewholder.ViewHolder;
import com.ly.fn.ins.android.views.NoScrollGridView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfapplib.widges.imageview.LibImageView;
import com.norvovo.jfpublib.widge.adapter.DataItemGridAdapter;
import com.norvovo.jfpublib.widge.recyclerview.BaseCell;
import com.norvovo.jfpublib.widge.recyclerview.CellAdapter;
import com.norvovo.jfpublib.widge.recyclerview.CellSelector;
import com.norvovo.jfpublib.widge.recyclerview.RecyclerView;

import java.util.ArrayList;

public class LoanMarketFragment extends JFBaseFragment {
    @BindView(R.id.loan_market_recyclerview)
    RecyclerView mLoanMarketRecyclerView;

    /**
     * May be null, in which case buildDataItems yields an empty list.
     */
    private LoanSection loanMarketInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_loan_market;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        loanMarketInfo = (LoanSection) savedInstanceState.getSerializable("loanMarketInfo");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        bindRecycler();
    }

    /**
     * Needs the views to exist already, because setupStatusBar reads the root view's layout params
     * and writes to the recycler.
     */
    public void setMarketInfo(LoanSection marketInfo) {
        loanMarketInfo = marketInfo;
        setupStatusBar();
    }

    private void setupStatusBar() {
        // The cast requires the root view to sit in a FrameLayout, and the next line requires the
        // host activity to be a HomeMainActivity. The margin is 12dp when page config is enabled
        // and 20dp otherwise, applied to both sides.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getRootView().getLayoutParams();
        int margin = ((HomeMainActivity) activity).isPageConfigEnabled() ? AppUtils.getDimensionPixelSize(R.dimen.common_interval_12dp) :
                AppUtils.getDimensionPixelSize(R.dimen.common_interval_20dp);

        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        getRootView().setLayoutParams(layoutParams);

        // Each call replaces the whole list with freshly built rows.
        mLoanMarketRecyclerView.setListData(buildDataItems());
    }


    /**
     * Rows come in a fixed order: an optional title row, one icon row, then one row per non-null
     * product. For example, a title, an icon list, and products [a, null, b] give four rows with
     * the types loanProduct, hotActive, brand, brand.
     */
    private DataItemResult buildDataItems() {
        DataItemResult results = new DataItemResult();
        if (null == loanMarketInfo) return results;

        if (null != loanMarketInfo.itemTitle) {
            // LoanProductTitleCell later reads its model from the key named by SectionTitle's
            // simple name, so this detail must hold that key.
            DataItemDetail itemTitle = loanMarketInfo.itemTitle.toDataItemDetail();
            itemTitle.setStringValue("cellType", "loanProduct");
            results.addItem(itemTitle);
        }

        if (null != loanMarketInfo.loanIconList) {

            DataItemDetail active = new DataItemDetail();
            // All icons go into one item as a single JSON string keyed by the LoanIcon
            // simple name, so HotActivityCell shows them together in one grid. An empty list still
            // produces this item.
            active.setStringValue(LoanIcon.class.getSimpleName(), JsonUtils.toJson(loanMarketInfo.loanIconList));
            active.setStringValue("cellType", "hotActive");
            results.addItem(active);
        }

        if (null != loanMarketInfo.loanProductList) {
            for (ImageLinkItem loanProduct : loanMarketInfo.loanProductList) {
                if (null == loanProduct) continue;
                // BrandCell decodes the product from the key named by ImageLinkItem's simple name,
                // so that key must be in this detail.
                DataItemDetail product = loanProduct.toDataItemDetail();
                product.setStringValue("cellType", "brand");
                results.addItem(product);
            }
        }


        return results;
    }

    private void bindRecycler() {
        // The selector is registered first, and then setupStatusBar supplies the first data.
        // setMarketInfo reuses that same method for later refreshes.
        mLoanMarketRecyclerView.setDataCellSelectorAndData(new LoanMarketAdapter(), this);
        setupStatusBar();
    }

    private class LoanMarketAdapter extends CellSelector {

        @Override
        protected Class<?> selectCellClass(CellAdapter cellAdapter, int position) {
            // Any cellType other than the three listed makes this return null.
            DataItemDetail data = cellAdapter.getItem(position);
            String cellType = data.getString("cellType");
            if ("loanProduct".equals(cellType)) {
                return LoanProductTitleCell.class;
            } else if ("hotActive".equals(cellType)) {
                return HotActivityCell.class;
            } else if ("brand".equals(cellType)) {
                return BrandCell.class;
            }
            return null;
        }

        @Override
        protected Class<?>[] getCellClasses() {
            // Lists the same three cell classes that selectCellClass can return.
            return new Class<?>[]{LoanProductTitleCell.class, HotActivityCell.class, BrandCell.class};
        }
    }

    private class HotActivityCell extends BaseCell {
        private TextView mTitle;
        private NoScrollGridView mGridView;

        private ArrayList<LoanIcon> mHotSalesData;

        /**
         * One result object is reused for every bind of this cell and cleared on each refresh.
         */
        private DataItemResult mGridData = new DataItemResult();
        private HotActivityGridAdapter mGridAdapter;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.layout_loan_market_hot_active;
        }

        @Override
        public void bindView() {
            mTitle = (TextView) findViewById(R.id.loan_market_active_title);
            mGridView = (NoScrollGridView) findViewById(R.id.loan_market_active_grid);
            // Created once per cell view with no message handler. getView below fills each grid
            // item.
            mGridAdapter = new HotActivityGridAdapter(mGridView, R.layout.layout_loan_market_gridview_hot_activity, null);
        }

        @Override
        public void bindData() {
            refreshPageData();
        }

        private void refreshPageData() {
            // Parses the JSON array that buildDataItems stored in the row. If parsing gives null,
            // the grid keeps whatever data it showed before.
            mHotSalesData = JsonUtils.listFromJson(mDetail.getString(LoanIcon.class.getSimpleName()), LoanIcon.class);
            if (null == mHotSalesData) return;

            mGridData.clear();
            for (int i = 0; i < mHotSalesData.size(); i++) {
                LoanIcon model = mHotSalesData.get(i);
                // Null icons are skipped, so grid positions count only non-null icons. With [a,
                // null, b], icon b sits at position 1, and that index is what trackIcon receives.
                if (null == model) continue;
                mGridData.addItem(model.toDataItemDetail());
            }

            // The adapter is set again after its data changes, so the grid rebuilds from the new
            // items.
            mGridAdapter.setData(mGridData);
            mGridView.setAdapter(mGridAdapter);
        }


        private class HotActivityGridAdapter extends DataItemGridAdapter {

            public HotActivityGridAdapter(GridView gridView, int i, MessageHandler messageHandler) {
                super(gridView, i, messageHandler);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView mActiveIcon = (ImageView) ViewHolder.findCachedView(view, R.id.active_icon);
                // Reads the icon back from JSON keyed by the LoanIcon simple name. If
                // parsing gives null, the view is returned without a new image or listener.
                final LoanIcon model = JsonUtils.fromJson(data.getItem(position).getString(LoanIcon.class.getSimpleName()), LoanIcon.class);
                if (null != model) {
                    GlideImageLoader.load(mActiveIcon, model.imgUrl);

                    final String url = model.redirectUrl;
                    // A reused item view may still carry the previous icon's listener. Clearing it
                    // first means an icon without a URL is not clickable.
                    view.setOnClickListener(null);
                    if (!TextUtils.isEmpty(url)) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                TrackHelper.trackIcon(activity, position);
                                JFWebviewActivity.launchJFWebviewActivity(activity, url);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }

                return view;
            }
        }
    }

    private class BrandCell extends BaseCell {
        private LibImageView mImageView;
        private ImageLinkItem mLoanMarketProduct;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.layout_loan_market_brand;
        }

        @Override
        public void bindView() {
            mImageView = (LibImageView) findViewById(R.id.loan_market_brand_img);
        }

        @Override
        public void bindData() {
            // If parsing gives null, the cell keeps its previous image and listener.
            mLoanMarketProduct = JsonUtils.fromJson(mDetail.getString(ImageLinkItem.class.getSimpleName()), ImageLinkItem.class);
            if (null == mLoanMarketProduct) return;

            mImageView.setOnClickListener(null);
            // With no image URL, the image and its cached-URL tag are both cleared, so a later
            // bind with a URL loads again.
            if (TextUtils.isEmpty(mLoanMarketProduct.imgUrl)) {
                mImageView.setImageDrawable(null);
                mImageView.setTag(R.id.loan_market_brand_img, null);
                return;
            }

            // The tag stores the last loaded URL, keyed by the view id. A rebind with the same URL
            // skips the reload; a new URL loads the image with 2dp rounded corners.
            if (!mLoanMarketProduct.imgUrl.equals(mImageView.getTag(R.id.loan_market_brand_img))) {
                GlideImageLoader.loadRounded(mImageView, mLoanMarketProduct.imgUrl,
                        AppUtils.getDimensionPixelSize(R.dimen.common_interval_2dp));
                mImageView.setTag(R.id.loan_market_brand_img, mLoanMarketProduct.imgUrl);
            }
            if (!TextUtils.isEmpty(mLoanMarketProduct.redirectUrl)) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        TrackHelper.trackOperationalLocation(activity, mPosition);
                        // Reads the field at click time, so the tap opens whichever product was
                        // last bound to this cell.
                        JFWebviewActivity.launchJFWebviewActivity(activity, mLoanMarketProduct.redirectUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    public class LoanProductTitleCell extends BaseCell {
        private TextView mTitle;
        private TextView mValue;
        private TextView mMore;
        private SectionTitle mLoanMarketItemTitle;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.layout_loan_market_all_product;
        }

        @Override
        public void bindView() {
            mTitle = (TextView) findViewById(R.id.loan_market_title);
            mValue = (TextView) findViewById(R.id.loan_market_value);
            mMore = (TextView) findViewById(R.id.loan_market_more);
        }

        @Override
        public void bindData() {
            mLoanMarketItemTitle = JsonUtils.fromJson(mDetail.getString(SectionTitle.class.getSimpleName()),
                    SectionTitle.class);
            // If parsing gives null, the three texts keep the values from the previous bind.
            if (null == mLoanMarketItemTitle) return;
            mTitle.setText(mLoanMarketItemTitle.title);
            mValue.setText(mLoanMarketItemTitle.subTitle);
            mMore.setText(mLoanMarketItemTitle.programmesTitle);

            if (!TextUtils.isEmpty(mLoanMarketItemTitle.redirectUrl)) {
                getCellView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        TrackHelper.trackMore((Context) activity);
                        // The URL is read from the field at click time, so it reflects the most
                        // recent bind.
                        JFWebviewActivity.launchJFWebviewActivity(activity, mLoanMarketItemTitle.redirectUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }
    }
}
