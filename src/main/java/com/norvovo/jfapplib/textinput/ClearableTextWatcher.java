/*
 * Ties an EditText to a clear button and reports its state to a MessageHandler as numeric message
 * codes. The constructor calls bindViews, which looks both views up under the root, sends focus
 * messages, shows the clear button only for non-blank text and empties the field on click. attach
 * then registers the instance as a TextWatcher, so afterTextChanged keeps the button and the
 * messages in step with edits. attachToEditText uses the field's parent as the root.
 */
package com.norvovo.jfapplib.textinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.misc.handler.MessageHandler;

public class ClearableTextWatcher implements TextWatcher {
    protected EditText editText;
    protected ImageView clearButton;
    protected View rootView;
    protected MessageHandler listener;

    public ClearableTextWatcher(View viewRoot, int editTextId, int clearButtonId, MessageHandler msgListener) {
        rootView = viewRoot;
        listener = msgListener;
        // Runs before attach adds the text listener, so editText must be found here for text
        // changes to be tracked.
        bindViews(editTextId, clearButtonId, 0);
    }
    public void bindViews(final int editTextId, final int clearButtonId, final int errorMessageId) {
        if (rootView == null) { return; }
        
        editText = (EditText) rootView.findViewById(editTextId);
        if (editText == null) { return; }
        if (!(editText instanceof EditText)) { return; }
        
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v != editText || listener == null) { return; }

                // 100303: 获得焦点, 100304: 失去焦点
                int msgType = hasFocus ? 100303 : 100304;
                listener.sendEmptyMessage(msgType);
                // On gaining focus two messages go out: the focus code first, then the content
                // code based on the trimmed text.
                if (hasFocus) {
                    String content = editText.getText().toString().trim();
                    listener.sendEmptyMessage((content.length() > 0) ? 100302 : 100305);
                }
            }
        });

        clearButton = (ImageView) rootView.findViewById(clearButtonId);
        // Without a clear button the focus listener stays in place and editText stays set, so
        // attach still registers the watcher.
        if (clearButton == null) { return; }

        String content = editText.getText().toString().trim();
        clearButton.setVisibility((content.length() > 0) ? View.VISIBLE : View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v == clearButton) {
                    // setText fires afterTextChanged first, which hides the button and sends
                    // 100305 before 100301 is sent below.
                    editText.setText("");

                    if (listener != null) {
                        // 100301: 内容已清空
                        listener.sendEmptyMessage(100301);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    public static ClearableTextWatcher attachToEditText(EditText editText, int clearButtonId, MessageHandler msgListener) {
        if (editText == null) {return null;}

        if (!(editText instanceof EditText)) { return null; }
        if (editText.getParent() == null) { return null; }

        // The clear button must sit under this same parent for the lookup by clearButtonId to find
        // it.
        View container = (View)editText.getParent();
        return attach(container, editText.getId(), clearButtonId, msgListener);
    }
    public static ClearableTextWatcher attach(View container, int editTextId, int clearButtonId, MessageHandler msgListener) {
        ClearableTextWatcher instance = new ClearableTextWatcher(container, editTextId, clearButtonId, msgListener);
        if (instance.editText != null) {
            instance.editText.addTextChangedListener(instance);
        }
        return instance;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearButton != null) {
            // Uses the untrimmed length, so text made only of spaces shows the button here, though
            // bindViews treats it as empty.
            clearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.sendEmptyMessage((s.length() > 0) ? 100302 : 100305);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
