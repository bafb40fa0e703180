/*
 * Keeps a private, initially empty list of answer strings.
 */
package de.galsator.stappy.content.solarrechner.utils;

import java.util.ArrayList;

public class AnswersData {

    private ArrayList<String> answers = new ArrayList<>();

    public void getAnswers(){
    }
}
