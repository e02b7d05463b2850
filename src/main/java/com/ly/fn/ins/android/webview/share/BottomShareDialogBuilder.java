/*
 * Builds and shows a bottom-anchored sheet that lists share targets and reports the tapped one to
 * a ShareItemClickListener. The builder forwards each call to a private Dialog, whose setItems
 * creates a RecyclerView with a ShareAdapter and a layout manager chosen from the layoutType and
 * orientation held at that moment. Because the layout manager is fixed when setItems runs,
 * setLayoutType and setOrientation must come before setItems; later calls only switch the
 * adapter's cell style. The adapter uses a top-icon cell for grids and horizontal lists and a
 * left-icon cell for vertical lists.
 */
package com.ly.fn.ins.android.webview.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BottomShareDialogBuilder {

    /**
     * The dialog is created in the constructor, so its views already exist when any setter runs.
     */
    private BottomShareDialog dialog;

    public BottomShareDialogBuilder(Context context) {
        dialog = new BottomShareDialog(context);
    }

    public BottomShareDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    /**
     * 0 gives a linear list and 1 a grid with span count 4; any other value falls back to a linear
     * list.
     */
    public BottomShareDialogBuilder setLayoutType(int layoutType) {
        dialog.setLayoutType(layoutType);
        return this;
    }

    /**
     * Takes a LinearLayout/RecyclerView orientation constant. 0 is horizontal, which is also the
     * value when this is never called.
     */
    public BottomShareDialogBuilder setOrientation(int orientation) {
        dialog.setOrientation(orientation);
        return this;
    }

    /**
     * Call this after setLayoutType and setOrientation. Each call appends another list to the
     * dialog.
     */
    public BottomShareDialogBuilder setItems(List<ShareItem> shareItems, ShareItemClickListener listener) {
        dialog.setItems(shareItems, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * A non-static inner class, so its adapter and holders can read the dialog's context and the
     * pixel sizes loaded in initViews.
     */
    private final class BottomShareDialog extends Dialog {

        private LinearLayout backgroundLayout;
        private LinearLayout containerLayout;
        private ShareAdapter adapter;
        private TextView titleView;
        /**
         * These sizes are pixel values, resolved once from dimension resources in initViews.
         */
        private int itemPadding;
        private int topDrawablePadding;
        private int leftDrawablePadding;
        private int topIconSize;
        private int leftIconSize;
        /**
         * Both default to 0, so without setter calls the list is linear and horizontal.
         */
        private int layoutType;
        private int orientation;

        BottomShareDialog(Context context) {
            super(context, R.style.BottomDialog);
            initViews();
        }

        private void initViews() {
            itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.common_interval_10dp);
            topDrawablePadding = getContext().getResources().getDimensionPixelSize(R.dimen.common_interval_4dp);
            leftDrawablePadding = getContext().getResources().getDimensionPixelSize(R.dimen.common_interval_10dp);
            topIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.common_interval_38dp);
            leftIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.common_interval_32dp);

            // The views looked up below come from this layout, so it must be set before any
            // findViewById call.
            setContentView(R.layout.dialog_share_bottom_layout);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Anchors the sheet to the bottom of the screen, at full width and content height.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            backgroundLayout = (LinearLayout) findViewById(R.id.background);
            titleView = (TextView) findViewById(R.id.title);
            containerLayout = (LinearLayout) findViewById(R.id.container);
            // The cancel button only dismisses the dialog; no item callback fires.
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Builds the list from the current layoutType and orientation. Later setter calls do not
         * replace the layout manager, so setItems followed by setLayoutType(1) keeps a
         * LinearLayoutManager while the cells switch to top-icon style.
         */
        void setItems(List<ShareItem> items, ShareItemClickListener listener) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            adapter = new ShareAdapter(items, layoutType, orientation);
            adapter.setListener(listener);

            RecyclerView.LayoutManager layoutManager;
            // layoutType 1 gives a GridLayoutManager with span count 4: four columns when
            // vertical, four rows when horizontal. layoutType 0, or any other value such as 7,
            // gives a plain linear list.
            if (layoutType == 0) {
                layoutManager = new LinearLayoutManager(getContext(), orientation, false);
            } else if (layoutType == 1) {
                layoutManager = new GridLayoutManager(getContext(), 4, orientation, false);
            } else {
                layoutManager = new LinearLayoutManager(getContext(), orientation, false);
            }

            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Each call adds a new RecyclerView to the container without removing earlier ones.
            containerLayout.addView(recyclerView);
        }

        /**
         * Setting a title is what makes the title row visible; without this call it keeps the
         * visibility the layout gives it.
         */
        public void setTitle(String title) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        /**
         * Reaches the adapter only once setItems has created it. Before that, the value is only
         * stored for setItems to read.
         */
        public void setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            if (adapter != null) {
                adapter.setLayoutType(layoutType);
            }
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
            if (adapter != null) {
                adapter.setOrientation(orientation);
            }
        }

        /**
         * Holds the items and its own copies of layoutType and orientation. These decide the cell
         * class in onCreateViewHolder, onBindViewHolder and getItemViewType, and the three must
         * agree or the casts in onBindViewHolder fail.
         */
        private class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private List<ShareItem> items = Collections.emptyList();
            private ShareItemClickListener listener;
            private int layoutType;
            private int orientation;

            ShareAdapter(List<ShareItem> items, int layoutType, int orientation) {
                setItems(items);
                this.layoutType = layoutType;
                this.orientation = orientation;
            }

            private void setItems(List<ShareItem> items) {
                // A null list is replaced by an empty one, so getItemCount never dereferences
                // null.
                this.items = items == null ? new ArrayList<ShareItem>() : items;
            }

            void setListener(ShareItemClickListener listener) {
                this.listener = listener;
            }

            public void setOrientation(int orientation) {
                this.orientation = orientation;
                // notifyDataSetChanged rebinds every row. Because getItemViewType now returns a
                // different value, RecyclerView supplies holders of the matching class instead of
                // rebinding the old ones.
                notifyDataSetChanged();
            }

            public void setLayoutType(int layoutType) {
                this.layoutType = layoutType;
                notifyDataSetChanged();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // viewType is not consulted; the same fields that getItemViewType reads decide the
                // holder. For example, layoutType 0 with VERTICAL gives a LeftIconHolder.
                if (layoutType == 1) {
                    // The cell is an empty LinearLayout; the holder constructor adds its label.
                    return new TopIconHolder(new LinearLayout(parent.getContext()));
                }
                if (orientation == LinearLayout.HORIZONTAL) {
                    return new TopIconHolder(new LinearLayout(parent.getContext()));
                } else {
                    return new LeftIconHolder(new LinearLayout(parent.getContext()));
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                // Clicks are bound to the label, not the cell, and the listener field is read at
                // click time.
                final ShareItem item = items.get(position);

                // Grid cells and horizontal cells get the icon above the text; vertical linear
                // cells get it to the left.
                if (layoutType == 1) {
                    TopIconHolder holder = (TopIconHolder) viewHolder;
                    holder.label.setText(item.getDescription());
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(
                            null, holder.scaleIcon(item.getIcon()), null, null);
                    holder.label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    if (orientation == LinearLayout.HORIZONTAL) {
                        TopIconHolder holder = (TopIconHolder) viewHolder;
                        holder.label.setText(item.getDescription());
                        holder.label.setCompoundDrawablesWithIntrinsicBounds(
                                null, holder.scaleIcon(item.getIcon()), null, null);
                        holder.label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                if (listener != null) {
                                    listener.onItemClick(item);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        LeftIconHolder holder = (LeftIconHolder) viewHolder;
                        holder.label.setText(item.getDescription());
                        holder.label.setCompoundDrawablesWithIntrinsicBounds(
                                holder.scaleIcon(item.getIcon()), null, null, null);
                        holder.label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                if (listener != null) {
                                    listener.onItemClick(item);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                // 0 for top-icon holders, 1 for left-icon holders, matching onCreateViewHolder.
                return layoutType == 1 || orientation == LinearLayout.HORIZONTAL ? 0 : 1;
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            /**
             * Cell with the icon above a single-line, centred caption.
             */
            class TopIconHolder extends RecyclerView.ViewHolder {

                private TextView label;

                TopIconHolder(View itemView) {
                    super(itemView);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each cell is a fifth of the screen width: a 1080 px screen gives 216 px
                    // cells, so five fit across a horizontal list.
                    params.width = ScreenUtils.getScreenWidth(getContext()) / 5;
                    label = new TextView(itemView.getContext());
                    label.setLayoutParams(params);
                    label.setMaxLines(1);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    label.setGravity(Gravity.CENTER);
                    label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_6));
                    // The size is applied in raw pixels taken from a dimension resource, so it
                    // follows that dimension and not the user's font scale.
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getContext().getResources()
                                    .getDimension(R.dimen.common_interval_10dp));
                    label.setCompoundDrawablePadding(topDrawablePadding);
                    label.setPadding(0, itemPadding, 0, itemPadding);
                    // Resolves the theme's selectableItemBackground so that the label shows the
                    // standard touch feedback.
                    TypedValue val = new TypedValue();
                    itemView.getContext().getTheme().resolveAttribute(
                            android.R.attr.selectableItemBackground, val, true);
                    label.setBackgroundResource(val.resourceId);
                    ((LinearLayout) itemView).addView(label);
                }

                /**
                 * The icon must be a BitmapDrawable or null, otherwise the cast throws
                 * ClassCastException. The bitmap is scaled with filtering to a topIconSize square.
                 */
                private Drawable scaleIcon(Drawable icon) {
                    if (icon != null) {
                        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                        Drawable drawable = new BitmapDrawable(getContext().getResources(),
                                Bitmap.createScaledBitmap(bitmap, topIconSize, topIconSize, true));
                        Drawable.ConstantState state = drawable.getConstantState();
                        if (state != null) {
                            // newDrawable().mutate() gives a drawable with its own state, so tint
                            // or alpha changes on it do not reach other drawables that share the
                            // original state.
                            drawable = state.newDrawable().mutate();
                        }
                        // Wrapped so that DrawableCompat tint calls can be applied to it.
                        drawable = DrawableCompat.wrap(drawable);
                        return drawable;
                    } else {
                        return null;
                    }
                }
            }

            /**
             * Full-width cell with the icon to the left of a single-line, vertically centred
             * caption.
             */
            class LeftIconHolder extends RecyclerView.ViewHolder {

                private TextView label;

                LeftIconHolder(View itemView) {
                    super(itemView);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Unlike in TopIconHolder, the width is set on the cell itself here, so each
                    // row spans the list.
                    itemView.setLayoutParams(params);
                    label = new TextView(itemView.getContext());
                    label.setLayoutParams(params);
                    label.setMaxLines(1);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getContext().getResources()
                                    .getDimension(R.dimen.common_interval_14dp));
                    label.setCompoundDrawablePadding(leftDrawablePadding);
                    label.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    TypedValue val = new TypedValue();
                    itemView.getContext().getTheme().resolveAttribute(
                            android.R.attr.selectableItemBackground, val, true);
                    label.setBackgroundResource(val.resourceId);
                    ((LinearLayout) itemView).addView(label);
                }

                /**
                 * Same scaling as TopIconHolder.scaleIcon, but to a leftIconSize square.
                 */
                private Drawable scaleIcon(Drawable icon) {
                    if (icon != null) {
                        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                        Drawable drawable = new BitmapDrawable(getContext().getResources(),
                                Bitmap.createScaledBitmap(
                                        bitmap, leftIconSize, leftIconSize, true));
                        Drawable.ConstantState state = drawable.getConstantState();
                        if (state != null) {
                            drawable = state.newDrawable().mutate();
                        }
                        drawable = DrawableCompat.wrap(drawable);
                        return drawable;
                    } else {
                        return null;
                    }
                }
            }
        }
    }
}
