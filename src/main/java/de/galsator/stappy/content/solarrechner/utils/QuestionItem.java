/*
 * Expandable question row with a question text, an HTML answer with clickable links, a list of
 * bullet answers, a container for nested sub-questions and a triangle arrow. Texts come from XML
 * attributes or the setters. Nothing here handles taps: setExpanded only stores the flag and turns
 * the arrow, and callers switch the answer, bullet and sub-question visibility separately.
 */
package de.galsator.stappy.content.solarrechner.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.TriangleIndicator;

public class QuestionItem extends LinearLayout {
    private static final String TAG = QuestionItem.class.getSimpleName();

    private CustomTextView textQuestion;
    private CustomTextView textAnswer;
    private LinearLayout subQuestionsContainer;
    private LinearLayout bulletContainer;
    private boolean expanded = false;

    private TriangleIndicator arrow;

    private Context mContext;
    /**
     * These placeholders are used only by the one-argument constructor. The XML constructors
     * replace both with attribute values, which are null when an attribute is absent.
     */
    private String mQuestion = "Frage?";
    private String mAnswer = "Antwort!";


    public QuestionItem(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public QuestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        setAttributes(context, attrs);
        init();
    }

    public QuestionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        setAttributes(context, attrs);
        init();
    }

    public void setAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.QuestionItem,
                0, 0);

        try {
            // The question comes from index 1 and the answer from index 0, and a missing attribute
            // yields null.
            mQuestion = a.getString(1);
            mAnswer = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    private void init() {
        // With attachToRoot true, the layout's views become children of this view, and the
        // returned view is this one.
        View inflated = LayoutInflater.from(mContext).inflate(R.layout.content_solarrechner_question_item, this, true);

        textQuestion = (CustomTextView)inflated.findViewById(R.id.text_question);
        textAnswer = (CustomTextView)inflated.findViewById(R.id.text_answer);

        // Lets the user follow links in the HTML set by setTextAnswer.
        textAnswer.setMovementMethod(LinkMovementMethod.getInstance());

        arrow = (TriangleIndicator)inflated.findViewById(R.id.arrow);

        subQuestionsContainer = (LinearLayout)inflated.findViewById(R.id.subQuestionsContainer);
        bulletContainer = (LinearLayout)inflated.findViewById(R.id.bulletContainer);

        setTextQuestion(mQuestion);
        // A null answer is skipped, which leaves the layout's own answer text in place.
        if (mAnswer != null) {
            setTextAnswer(mAnswer);
        }
    }

    public void setTextQuestion(String question) {
        textQuestion.setText(question);
    }

    public void setAnswerVisibility(boolean state){
        if(state){
            textAnswer.setVisibility(VISIBLE);
        } else {
            textAnswer.setVisibility(GONE);
        }
    }

    public void setSubQuestionVisibility(boolean state){
        if(state){
            subQuestionsContainer.setVisibility(VISIBLE);
        } else {
            subQuestionsContainer.setVisibility(GONE);
        }
    }

    public CustomTextView getTextAnswer() {
        return textAnswer;
    }

    public void setTextAnswer(String answer) {
        // From Android N onwards the flags overload is used, and FROM_HTML_MODE_LEGACY keeps the
        // behaviour of the older single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textAnswer.setText(Html.fromHtml(answer, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textAnswer.setText(Html.fromHtml(answer));
        }
    }

    /**
     * Returns the sub-question container itself, so views added to it show inside this row.
     */
    public LinearLayout getSubQuestion() {
        return subQuestionsContainer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        if(expanded){
            // Rotation 0 marks the expanded state and 90 marks the collapsed state.
            arrow.setRotation(0);
        } else {
            arrow.setRotation(90);
        }
    }

    public void addBulletPointAnswer(String bulletAnswer){
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The bullet is inflated without attaching so it gets its parent's layout params, then
        // added once. Each call appends another bullet, and none are removed here.
        View bullet = mInflater.inflate(R.layout.content_solarrechner_question_bullet_item, bulletContainer, false);
        CustomTextView ctvBulletAnswer = (CustomTextView)bullet.findViewById(R.id.bulletAnswer);
        ctvBulletAnswer.setText(bulletAnswer);
        bulletContainer.addView(bullet);
    }

    public void setBulletVisibility(boolean visible){
        if (visible){
            bulletContainer.setVisibility(VISIBLE);
        } else {
            bulletContainer.setVisibility(GONE);
        }
    }
}
