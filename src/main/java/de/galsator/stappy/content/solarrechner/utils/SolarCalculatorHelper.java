/*
 * Turns the "projekt_choices" array of a JSON tree into StappySolarCalculatorResult objects, each
 * also carrying its own JSON text.
 */
package de.galsator.stappy.content.solarrechner.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.objects.StappySolarCalculatorResult;

import java.io.IOException;
import java.util.ArrayList;

public class SolarCalculatorHelper {
    private static final String TAG = SolarCalculatorHelper.class.getSimpleName();

    public static ArrayList<StappySolarCalculatorResult> parseResponse(JsonNode rootNode) {
        ArrayList<StappySolarCalculatorResult> splist = new ArrayList<>();
        try {
            ArrayNode root = (ArrayNode) JsonObjectMapper.getInstance().readTree(rootNode.path("projekt_choices").traverse());
            for (JsonNode n : root) {
                // Each element is bound to a result object and also serialized back to a string,
                // so the item keeps the JSON it came from.
                StappySolarCalculatorResult item = JsonObjectMapper.getInstance().treeToValue(n, StappySolarCalculatorResult.class);
                String temp = JsonObjectMapper.getInstance().writeValueAsString(n);
                item.setJsonString(temp);
                splist.add(item);
            }

        } catch (IOException e) {
            // On an IOException the stack trace is printed and the list is returned with only the
            // items added before the failure, possibly none.
            e.printStackTrace();
        }
        return splist;
    }
}
