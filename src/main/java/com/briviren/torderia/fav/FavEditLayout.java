/*
 * A vertical, centred LinearLayout that inflates item_fav_edit into itself when it is built and
 * keeps the icon and label children in fields. Callers then set the image, by drawable or by
 * resource id, and the text through those fields without looking the views up again.
 */
package com.briviren.torderia.fav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.torderia.cn.R;

public class FavEditLayout extends LinearLayout {

    public ImageView iconView;
    public TextView labelView;

    public FavEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflation has to come before the two findViewById calls, because the icon and label
        // children exist only once this layout has been added.
        inflate(getContext(), R.layout.item_fav_edit, this);
        iconView = (ImageView) findViewById(R.id.icon);
        labelView = (TextView) findViewById(R.id.label);
    }

    public void setIcon(Drawable d) {

        iconView.setImageDrawable(d);
    }

    public void setText(String value) {
        labelView.setText(value);
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getLabelView() {
        return labelView;
    }

}
