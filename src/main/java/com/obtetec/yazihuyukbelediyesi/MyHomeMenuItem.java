/*
 * A compound view that inflates my_home_menu_item into itself. It sets its icon and label from the
 * menu_icon and menu_text XML attributes, and the setters can change them later. A missing
 * attribute gives a null drawable or text.
 */
package com.obtetec.yazihuyukbelediyesi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyHomeMenuItem extends LinearLayout {
    ImageView menuIcon;
    TextView menuText;

    public MyHomeMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.my_home_menu_item, this);

        // Index 0 and 1 below follow the order of this attribute array.
        TypedArray styledAttributes = context.
                obtainStyledAttributes(attrs, new int[]{R.attr.menu_icon, R.attr.menu_text});
        Drawable menuIconDrawable = styledAttributes.getDrawable(0);
        CharSequence menuTextLabel = styledAttributes.getText(1);

        menuText = findViewById(R.id.gridItemTv);
        menuIcon = findViewById(R.id.gridItemIv);

        // The values are already read out, so the TypedArray can be returned to the pool.
        styledAttributes.recycle();


        // Must run after the findViewById calls above; otherwise the fields are still null.
        setMenuText(menuTextLabel);
        setMenuIcon(menuIconDrawable);

    }

    public CharSequence getMenuText() {
        return menuText.getText();
    }

    public void setMenuText(CharSequence text) {
        menuText.setText(text);
    }

    public void setMenuIcon(Drawable draw) {
        menuIcon.setImageDrawable(draw);
    }
}
