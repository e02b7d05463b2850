/*
 * Shows a vertical ticker of text lines built from a data list, one line per item using its "name"
 * field. setData rebuilds the flipper's children, and startFlipping then cycles them every three
 * seconds with slide-in and slide-out animations. A tap on a line reports the whole list and that
 * line's index to the optional listener.
 */
package com.ly.fn.ins.android.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ly.fn.ins.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;

public class HotFilpperView extends FrameLayout {

    private View rootView;
    private ImageView filpperImage;
    private ViewFlipper flipper;
    private Context context;
    private DataItemResult data = new DataItemResult();
    /**
     * Time between flips, in milliseconds.
     */
    private int flipInterval = 3 * 1000;
    private OnItemClickListener itemClickListener;

    public HotFilpperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView();
    }

    public HotFilpperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface OnItemClickListener {
        void onItemClick(DataItemResult data, int position);
    }

    private void initView() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_hot_filpper_view, this, true);
        this.filpperImage = (ImageView) this.rootView.findViewById(R.id.hot_filpper_image);
        this.flipper = (ViewFlipper) this.rootView.findViewById(R.id.hot_filpper_view_filpper);
    }

    //------------------------- public method -------------------------
    public HotFilpperView setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public HotFilpperView setData(DataItemResult data) {
        // The items go into this view's own result object after it is cleared. Old children are
        // removed, so calling setData again replaces the lines rather than adding to them.
        this.data.clear().appendItems(data);
        this.flipper.removeAllViews();
        // Invalid or empty data leaves the flipper with no children and returns early.
        if (!this.data.isValidListData()) {
            return this;
        }
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        boolean selected = false;
        // A single line does not flip, so it scrolls as a marquee instead. A TextView marquee runs
        // only while the view is selected, which is why selected is set. With several lines, each
        // is cut off with an ellipsis at the end.
        if (this.data.getDataCount() == 1) {
            selected = true;
            truncateAt = TextUtils.TruncateAt.MARQUEE;
        }
        for (int i = 0; i < this.data.getDataCount(); i++) {
            DataItemDetail item = this.data.getItem(i);
            View filpperView = View.inflate(this.context, R.layout.layout_hot_filpper_detail, null);
            // The tag holds the item's index, so one shared handler shape can report the tapped
            // position.
            filpperView.setTag(i);
            TextView textView = (TextView) filpperView.findViewById(R.id.filpper_content);
            textView.setEllipsize(truncateAt);
            textView.setSelected(selected);
            textView.setText(item.getString("name"));
            filpperView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Integer position = (Integer) v.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(HotFilpperView.this.data, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            this.flipper.addView(filpperView);
        }
        return this;
    }

    public void startFlipping() {
        // Without valid data there is nothing to cycle, so the animations and timer are not set
        // up. setData must be called first.
        if (!this.data.isValidListData()) {
            return;
        }
        this.flipper.setInAnimation(this.context, R.anim.common_hot_filpper_bottom_in);
        this.flipper.setOutAnimation(this.context, R.anim.common_hot_filpper_bottom_out);
        this.flipper.setAutoStart(true);
        this.flipper.setFlipInterval(this.flipInterval);
        this.flipper.startFlipping();
    }

}
