package com.qualerel.utils.view;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {

    /**
     * Finds a child of an adapter's item view once and keeps it in the item view's tag, so later
     * calls for the same recycled view skip findViewById.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
