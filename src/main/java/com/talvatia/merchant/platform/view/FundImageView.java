package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of a notice dialog's picture; a plain {@link ImageView} under the name its layout
 * uses.
 */
public class FundImageView extends ImageView {

    public FundImageView(Context context) {
        super(context);
    }

    public FundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
