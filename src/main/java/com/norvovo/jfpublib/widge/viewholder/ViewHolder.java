/*
 * Caches findViewById results per item view in a SparseArray kept as the view's tag, so repeated
 * binds of a recycled cell skip the tree search.
 */
package com.norvovo.jfpublib.widge.viewholder;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView、GridView控件适配器View重用模式实现，采用SparseArray缓存控件，提升控件查找效率
 *
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // The tag must be free for this cache; any other tag object fails this cast.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }
}
