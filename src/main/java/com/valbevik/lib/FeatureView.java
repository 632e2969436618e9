package com.valbevik.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The banner that features the publisher's games: a plain placeholder image.
 */
public class FeatureView extends ImageView {
	public FeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.feature_view);
	}
}
