/*
 * Looks up the nine views of one description row once, when the holder is created. The binder can
 * then fill them each time the row is reused without searching the layout again. The fields are
 * final and public, and DescriptionViewHolderBinder reads them in left, center and right groups.
 */
package de.galsator.stappy.content.start.viewholder;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Holds the three buttons of a start page description row, each with an icon and a title.
 */
public class DescriptionViewHolder extends CoreTableViewHolder {
    /**
     * The button is typed as a plain View, so any view at that id can serve as the tap area.
     */
    public final View leftButton;
    public final ImageView leftIcon;
    public final CustomTextView leftTitle;
    public final View centerButton;
    public final ImageView centerIcon;
    public final CustomTextView centerTitle;
    public final View rightButton;
    public final ImageView rightIcon;
    public final CustomTextView rightTitle;

    public DescriptionViewHolder(View v, int typeView) {
        // typeView is passed unchanged to CoreTableViewHolder.
        super(v, typeView);
        this.leftButton = v.findViewById(R.id.leftButton);
        // The casts throw ClassCastException if another view type sits at these ids. A missing id
        // leaves the field null, because findViewById returns null.
        this.leftIcon = (ImageView) v.findViewById(R.id.leftIcon);
        this.leftTitle = (CustomTextView) v.findViewById(R.id.leftTitle);
        this.centerButton = v.findViewById(R.id.centerButton);
        this.centerIcon = (ImageView) v.findViewById(R.id.centerIcon);
        this.centerTitle = (CustomTextView) v.findViewById(R.id.centerTitle);
        this.rightButton = v.findViewById(R.id.rightButton);
        this.rightIcon = (ImageView) v.findViewById(R.id.rightIcon);
        this.rightTitle = (CustomTextView) v.findViewById(R.id.rightTitle);
    }
}
