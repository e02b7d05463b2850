/*
 * Gives dialog subclasses an AlertDialog base built with a null context.
 */
package com.norvovo.jfpublib.widge.dialog;

import android.app.AlertDialog;

public class BaseAlertDialog extends AlertDialog {

    protected BaseAlertDialog() {
        super(null);
    }

}
