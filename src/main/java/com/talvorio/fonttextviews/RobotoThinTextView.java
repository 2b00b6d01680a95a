/*
 * Draws text in Roboto Thin fonts loaded from the app's assets whenever a typeface is set with a
 * style; the three constructors only pass through to TextView and keep the Context.
 */
package com.talvorio.fonttextviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoThinTextView extends TextView{
	Context context;

	public RobotoThinTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public RobotoThinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RobotoThinTextView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public void setTypeface(Typeface tf, int style) {
		// The style alone picks the asset file; for any style other than NORMAL or ITALIC neither
		// branch runs, so the current typeface stays.
		if (style == Typeface.NORMAL) {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf"));
		} else if (style == Typeface.ITALIC) {
			super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-ThinItalic.ttf"));
		}

	}

}
