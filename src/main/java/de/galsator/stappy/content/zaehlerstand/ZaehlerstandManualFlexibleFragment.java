/*
 * Lets the user enter a meter reading one digit per field, with a row of digit fields that can
 * grow and a separate decimal field, and shows the assembled reading in a toast on send.
 * onCreateView binds the views, creates three digit fields, attaches their focus-advancing text
 * watchers and wires the send button; the add button inserts more fields. Each new field goes to
 * the front of editNumbers and to child position 1 of numberContainer, so list index i always sits
 * at container index i + 1. Typing a digit moves focus along the list and, after the last field,
 * to the decimal field.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.utils.CustomButton;

import java.util.ArrayList;

public class ZaehlerstandManualFlexibleFragment extends AbstractSmartFragment {

    private static final String TAG = ZaehlerstandManualFlexibleFragment.class.getSimpleName();

    public final static String KEY_NAME = "zaehlerstand_manual_flexible";

    private MainActivity mMainActivity;

    private Unbinder unbinder;

    /**
     * Digit fields in on-screen order; index 0 is the most recently added field.
     */
    private final ArrayList<EditNumber> editNumbers = new ArrayList<>();
    /**
     * One shared LayoutParams instance (width 0, weight 1, right margin 10) gives every digit
     * field an equal share of the row; it must exist before setNumbers runs.
     */
    private LinearLayout.LayoutParams numberParams;

    /**
     * Last value built by the send button; each send replaces the initial "0,0".
     */
    private String zaehlerStand = "0,0";

    @BindView(R.id.decimalNumber)
    EditNumber decimalNumber;
    @BindView(R.id.addButton)
    CustomButton addButton;
    @BindView(R.id.sendButton)
    RelativeLayout sendButton;
    @BindView(R.id.numberContainer)
    LinearLayout numberContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this content
        View view = inflater.inflate(R.layout.content_zaehlerstand_fragment_manual_flexible, container, false);

        unbinder = ButterKnife.bind(this, view);

        numberParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        numberParams.setMargins(0, 0, 10, 0);

        // The fields must exist before setTextChangeListeners walks the list, so these calls must
        // stay in this order.
        setNumbers();
        setTextChangeListeners();
        setSendButton();

        return view;
    }

    private void setNumbers() {
        for (int i = 0; i < 3; i++) {
            // Three calls leave the list as [third, second, first], since each insert goes to the
            // front.
            addEditNumber();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEditNumber();
                // Give the newly added field its focus listener.
                addTextChangeListener(editNumbers.get(0));
            }
        });
    }

    private void addEditNumber() {

        EditNumber editNumber = getNewEditNumber();
        // A length limit of 1 keeps one digit per field, which the focus advance in
        // afterTextChanged relies on.
        editNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        // Inserting at list index 0 here and at child 1 below keeps list order and container order
        // aligned: after fields A, B and C the list is [C, B, A] and children 1 to 3 are C, B, A.
        editNumbers.add(0, editNumber);

        numberContainer.addView(editNumber, 1);
    }

    private void setTextChangeListeners() {
        for (int i = 0; i < editNumbers.size(); i++) {
            addTextChangeListener(editNumbers.get(i));
        }
    }

    private void addTextChangeListener(final EditNumber editNumber) {
        editNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The index is looked up on each change rather than captured, because inserts
                    // at the front shift the index of every existing field.
                    int editIndex = editNumbers.indexOf(editNumber);
                    // Only a non-empty text advances focus, so deleting a digit leaves focus where
                    // it is.
                    if (s.length() > 0 && editIndex >= 0) {
                        if (editIndex < editNumbers.size() - 1) {
                            editNumbers.get(editIndex + 1).requestFocus();
                        } else {
                            // The last field in the list hands focus to the decimal field.
                            decimalNumber.requestFocus();
                        }
                    }
                }
            });
    }

    private void setSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Concatenates the digits in list order, which is left to right on screen, then
                // the decimal part: digits 1, 2, 3 with decimal 4 give "123,4", and empty fields
                // add nothing.
                StringBuilder builder = new StringBuilder();
                for (EditNumber editNumber : editNumbers) {
                    builder.append(editNumber.getText());
                }
                builder.append(",").append(decimalNumber.getText());

                zaehlerStand = builder.toString();

                Toast.makeText(mMainActivity, "Zählerstand: " + zaehlerStand, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private EditNumber getNewEditNumber() {
        EditNumber editNumber = new EditNumber(mMainActivity);
        editNumber.setLayoutParams(numberParams);
        // Number input with the Next IME action; the text watchers also move focus on their own.
        editNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        editNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        return editNumber;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; editNumbers still holds the created digit fields.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }
    }

}
