/*
 * Plain data for one share target: a name, the caption shown in the sheet, and an icon that the
 * sheet casts to BitmapDrawable when it is non-null. The dialog reads only the description and the
 * icon.
 */
package com.ly.fn.ins.android.webview.share;

import android.graphics.drawable.Drawable;

public class ShareItem {

    private String name;
    private String description;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
