/*
 * Stand-in for android-pdf-viewer 2.x (com.github.barteksc:android-pdf-viewer), which is not served
 * on Maven Central and renders through the native pdfium library that cannot load on the JVM.
 * Only the members the app calls. load() reads the stream and reports through the listeners:
 * OnErrorListener with the reason (not a PDF, or no pdfium renderer here); it never fakes a page.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** Zooms so the page width fills the view; no page is shown by this stand-in. */
    public void fitToWidth() {
    }

    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;
        private OnRenderListener onRenderListener;
        private ScrollHandle scrollHandle;
        private boolean annotationRendering;
        private int spacing;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            this.scrollHandle = handle;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /** Reads the document header, then reports the failure on the UI thread as the library does. */
        public void load() {
            final Throwable error = check();
            post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(error);
                    }
                }
            });
        }

        private Throwable check() {
            if (stream == null) {
                return new IOException("No PDF stream");
            }
            try {
                byte[] head = new byte[5];
                int n = stream.read(head);
                if (n < 5 || !"%PDF-".equals(new String(head, "US-ASCII"))) {
                    return new IOException("Not a PDF document");
                }
                return new UnsupportedOperationException("pdfium renderer not available on this platform");
            } catch (IOException e) {
                return e;
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
