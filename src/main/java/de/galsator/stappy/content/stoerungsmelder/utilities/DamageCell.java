/*
 * A LinearLayout that inflates a label and a checkbox into itself and exposes them. Callers can
 * read or set the label text and the checked state.
 */
package de.galsator.stappy.content.stoerungsmelder.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.galsator.stappy.R;

/**
 *
 * An individual checkbox cell for a damage type.
 *
 */

public class DamageCell extends LinearLayout {

    private final Context context;
    private TextView textCell;
    private CheckBox checkBox;
    private final LayoutInflater mInflater;


    /**
     * This is the only constructor, so the cell can be created from code but not inflated from
     * XML, which needs a constructor taking an AttributeSet.
     */
    public DamageCell(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // With attachToRoot true, the layout's views become children of this cell, and the return
        // value is the cell itself.
        View rootView = mInflater.inflate(R.layout.damage_type_cell, this, true);
        textCell = (TextView) rootView.findViewById(R.id.textCell);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);

        // With null attrs, only the theme can supply the DamageCell attribute at index 0. The
        // initial label comes from there, if from anywhere, until setName replaces it.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DamageCell,0,0);
        String name = a.getString(0);
        textCell.setText(name);
    }

    public String getName(){
        return textCell.getText().toString();
    }

    public void setName(String name){
        textCell.setText(name);
    }

    /**
     * Returns the live CheckBox, so callers can attach listeners to it or read its state directly.
     */
    public CheckBox getCheckbox(){
        return checkBox;
    }

    public void setCheckbox(boolean active){
        checkBox.setChecked(active);
    }

}
