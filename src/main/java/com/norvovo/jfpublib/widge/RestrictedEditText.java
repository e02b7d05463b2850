/*
 * EditText that turns off text selection through ViewUtils when it is built, then leaves exactly
 * one length filter in place. That filter keeps any limit already configured, or 20 characters
 * when none is found.
 */
package com.norvovo.jfpublib.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.ViewUtils;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class RestrictedEditText extends EditText {

	public RestrictedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RestrictedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		ViewUtils.disableTextSelection(this);
		applyLengthFilter();
	}

	/**
	 * Add a length filter to the edit box.
	 */
	protected void applyLengthFilter() {
		InputFilter[] filterArray = getFilters();
		// 0 means no length filter was found or reading it failed, and 20 characters becomes the
		// limit.
		int maxLength = getMaxLength();
		maxLength = maxLength == 0 ? 20 : maxLength;

		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLength);

		// Rebuilds the array with the other filters in their order and one LengthFilter last. For
		// example, [A, LengthFilter(10), B] becomes [A, B, LengthFilter(10)].
		int count = 0;
		for (InputFilter input : filterArray){
			if (!(input instanceof InputFilter.LengthFilter)){
				count++;
			}
		}

		InputFilter[] newFilterArray = new InputFilter[count + 1];
		int j = 0;
		for (int i = 0; i < filterArray.length; i++){
			if (!(filterArray[i] instanceof InputFilter.LengthFilter)){
				newFilterArray[j++] = filterArray[i];
			}
		}
		newFilterArray[count] = filter;
		setFilters(newFilterArray);
	}

	/**
	 * Reads the private mMax field of each LengthFilter by reflection, and with several of them
	 * the last value read wins. Any exception is logged, and the value found so far is returned.
	 */
	private int getMaxLength() {
		int maxLength = 0;
		try {
			InputFilter[] filterArray = getFilters();

			for (InputFilter input : filterArray) {
				Class<?> clz = input.getClass();
				if (clz.getName().equals("android.text.InputFilter$LengthFilter")) {
					for (Field field : clz.getDeclaredFields()) {
						if (field.getName().equals("mMax")) {
							field.setAccessible(true);
							maxLength = (Integer) field.get(input);
						}
					}
				}
			}
		} catch (Exception err) {
			AppUtils.logException(err);
		}
		return maxLength;
	}
}
