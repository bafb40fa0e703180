/*
 * Draws a row of overlapping person icons, with a "+" label over them once the count reaches six.
 * The count comes from XML (default 1) or the int constructor and must be known before init, which
 * builds one ImageView per person plus the label; setNumOfHumans only stores a new count and
 * builds nothing. setActive shows all icons at full or faded opacity and swaps the label colour to
 * match.
 */
package de.galsator.stappy.content.solarrechner.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;

public class HumanCounter extends RelativeLayout {
    private int numOfHumans;
    private boolean mActive;

    private ArrayList<ImageView> humans = new ArrayList<>();
    private CustomTextView plusSign;

    private int textColorWhite, textColorBlack;

    /**
     * No count is given here, so numOfHumans stays 0 and init adds no icons.
     */
    public HumanCounter(Context context) {
        super(context);

        init(context);
    }

    public HumanCounter(Context context, int humans) {
        super(context);
        numOfHumans = humans;
        init(context);
    }

    public HumanCounter(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttributes(context,attrs);
        init(context);
    }

    public HumanCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttributes(context, attrs);
        init(context);
    }

    public void setAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.HumanCounter,
                0, 0);

        try {
            numOfHumans = a.getInteger(1, 1);
            mActive = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Runs once from each constructor, after the count and the active flag are known.
     */
    private void init(Context context){
        setGravity(Gravity.CENTER);

        int humanSize = (int)getResources().getDimension(R.dimen.human_size);
        // each human overlaps the previous one by two thirds of its width
        int humanMargin = humanSize / 3;

        textColorWhite = ContextCompat.getColor(context, R.color.white);
        textColorBlack = ContextCompat.getColor(context, R.color.black);

        int textSize = getResources().getDimensionPixelSize(R.dimen.font_small);

        for (int i = 0; i < numOfHumans; i++){
            ImageView human = new ImageView(context);
            human.setImageResource(R.drawable.icon_solar_human);

            LayoutParams humanParams = new LayoutParams(humanSize, humanSize);
            // The left margin grows by humanMargin for each icon. For example, with a 30 px icon,
            // humanMargin is 10 and the icons start at 0, 10 and 20 px.
            humanParams.setMargins(i * humanMargin, 0 , 0, 0);
            human.setLayoutParams(humanParams);

            humans.add(human);

            addView(human);
        }

        if(numOfHumans >= 6){
            plusSign = new CustomTextView(context);
            plusSign.setText("+");
            plusSign.setTextColor(textColorWhite);

            plusSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            plusSign.setGravity(Gravity.CENTER);

            // The label spans the full width at icon height and centres its text, so the "+" sits
            // across the icon row.
            LayoutParams plusParams = new LayoutParams(LayoutParams.MATCH_PARENT, humanSize);
            plusSign.setLayoutParams(plusParams);

            addView(plusSign);
        }

        // Applies the active flag from XML, which is false by default, to the new views.
        setActive(mActive);
    }

    /**
     * Active gives the icons alpha 1.0 and a black label, and inactive gives alpha 0.2 and a white
     * label. The label colour is set inside the loop, so it only changes when at least one icon
     * exists.
     */
    public void setActive(boolean active) {
        for (ImageView human : humans){
            if(active){
                human.setAlpha(1.0f);

                if(numOfHumans >= 6){
                    plusSign.setTextColor(textColorBlack);
                }
            } else {
                human.setAlpha(0.2f);

                if(numOfHumans >= 6){
                    plusSign.setTextColor(textColorWhite);
                }
            }
        }
    }

    public void setNumOfHumans(int numOfHumans) {
        this.numOfHumans = numOfHumans;
    }
}
