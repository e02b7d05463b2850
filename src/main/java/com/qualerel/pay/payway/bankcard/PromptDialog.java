/*
 * Shows a compact dialog with a title, an icon and a description, each given as a resource id,
 * plus a close control that cancels it.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerel.pay.R;

public class PromptDialog extends Dialog {

	private String titleText;
	private int iconRes;
	private String descText;

	/**
	 * Text is resolved from the resource ids at construction; onCreate only applies it to the
	 * views.
	 */
	public PromptDialog(Context context, int titleRes, int iconRes, int descRes) {
		super(context, R.style.CompactDialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		titleText =  context.getResources().getString(titleRes);
		this.iconRes = iconRes;
		descText = context.getResources().getString(descRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain views with the ids close, title, img and desc, or findViewById
		// returns null and the calls below fail.
		setContentView(R.layout.paylib_prompt_dialog);

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		((TextView) findViewById(R.id.title)).setText(titleText);
		((ImageView) findViewById(R.id.img)).setImageResource(iconRes);
		((TextView) findViewById(R.id.desc)).setText(descText);
	}
}
