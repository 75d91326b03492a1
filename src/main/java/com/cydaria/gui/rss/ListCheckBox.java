/*
 * CheckBox that carries the index of the list row it shows. listIndex stays -1 until
 * setupComponent sets the index and the checked state together.
 */
package com.cydaria.gui.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ListCheckBox extends CheckBox
{
    public int listIndex = -1;

    public ListCheckBox(Context context)
    {
        super(context);
    }

    public ListCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListCheckBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setupComponent(boolean state, int listIndex)
    {
        // The index is set before setChecked, so a listener fired by the state change already sees
        // the new row.
        this.listIndex = listIndex;
        setChecked(state);
    }
}
