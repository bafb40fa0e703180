/*
 * Maps the "content" part of a JSON response onto a StappyPVCalculatorInit using the shared
 * Jackson mapper. It also re-serialises that part as a JSON string and stores it on the item.
 */
package de.galsator.stappy.content.solarrechner.utils;

import com.fasterxml.jackson.databind.JsonNode;

import de.galsator.stappy.core.database.JsonObjectMapper;

import java.io.IOException;

public class PVCalculatorHelper {

    private final static String TAG = PVCalculatorHelper.class.getSimpleName();

    public static StappyPVCalculatorInit parseResponse(JsonNode root) {
        StappyPVCalculatorInit splist = new StappyPVCalculatorInit();
        try {
            JsonNode n = JsonObjectMapper.getInstance().readTree(root.path("content").traverse());
            StappyPVCalculatorInit item = JsonObjectMapper.getInstance().treeToValue(n, StappyPVCalculatorInit.class);
            String resultText = JsonObjectMapper.getInstance().writeValueAsString(n);
            item.setJsonString(resultText);
            splist = item;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return splist;
    }
}
