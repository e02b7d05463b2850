/*
 * Binds PdfBrowseActivity's three view fields to views found by id in the given root, and clears
 * them again. The constructor looks up each id and fails if a view is missing or of the wrong
 * type; unbind sets the fields back to null.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

public class PdfBrowseActivity_ViewBinding implements Unbinder {
    private PdfBrowseActivity target;

    public PdfBrowseActivity_ViewBinding(PdfBrowseActivity target, View source) {
        this.target = target;

        target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTitleView'", AppTitleView.class);
    }

    @Override
    public void unbind() {
        PdfBrowseActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPdfView = null;
        target.mProgressBar = null;
        target.mTitleView = null;
    }
}
