/*
 * Shows one advent entry as a cancelable dialog pinned full-width to the bottom of the screen,
 * over a transparent window. The constructor inflates the layout, sizes the window and caches the
 * views. setDialog then recolours the border and both side lines with the entry's colour and fills
 * in headline, body and image. It must therefore run before show, and the same dialog can be
 * refilled for another entry.
 */
package de.galsator.stappy.content.adventskalender;

import android.app.Dialog;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.R;
import de.galsator.stappy.content.adventskalender.objects.StappyAdvent;
import de.galsator.stappy.core.utils.CustomTextView;

public class AdventDialog extends Dialog {

    private LinearLayout backgroundLayout;
    private View leftLine;
    private View rightLine;
    private CustomTextView headlineView;
    private CustomTextView bodyView;
    private ImageView imageView;
    private int strokeWidth;
    private int transparentColor;

    private Context mContext;

    public AdventDialog(Context context) {
        super(context);
        mContext = context;
        // Border width used in setDialog, in whole pixels taken from the padding_small dimension.
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
        // Start colour of the side lines' gradient.
        transparentColor = ContextCompat.getColor(context, R.color.transparent);

        //set view
        setContentView(R.layout.content_adventskalender_dialog);

        //set Layout-Params
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings; only width,
        // height and gravity are overridden.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        setCancelable(true);

        leftLine = findViewById(R.id.leftLine);
        rightLine = findViewById(R.id.rightLine);
        backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
        headlineView = (CustomTextView) findViewById(R.id.headline);
        bodyView = (CustomTextView) findViewById(R.id.body);
        imageView = (ImageView) findViewById(R.id.imageView);
    }


    public void setDialog(StappyAdvent adventItem) {
        // The layout's background must be a GradientDrawable for this cast; setStroke redraws its
        // border in the entry's colour at strokeWidth pixels.
        GradientDrawable backgroundDrawable = (GradientDrawable) backgroundLayout.getBackground();
        backgroundDrawable.setStroke(strokeWidth, adventItem.getColor());

        final int color = adventItem.getColor();
        ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
        // Vertical gradient from transparent at the top to the item colour at the drawable's height,
        // rebuilt whenever its bounds change. REPEAT restarts it below that height. Both lines
        // share this one drawable.
        mDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, height, transparentColor, color, Shader.TileMode.REPEAT);
            }
        });
        // View.setBackground exists only from API 16, so older versions need
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < 16) {
            leftLine.setBackgroundDrawable(mDrawable);
            rightLine.setBackgroundDrawable(mDrawable);
        } else {
            leftLine.setBackground(mDrawable);
            rightLine.setBackground(mDrawable);
        }

        headlineView.setText(adventItem.getTitle());
        bodyView.setText(adventItem.getBody());
        // Picasso loads the image in the background and sets it on imageView when it arrives, so
        // the text can appear before the picture.
        Picasso.with(mContext).load(adventItem.getImageUrl()).into(imageView);
    }
}
