/*
 * Supplies a fixed list of nine damage descriptions written in German.
 */
package de.galsator.stappy.content.stoerungsmelder.utilities;

import java.util.ArrayList;

public class DamageData {

    /**
     * Builds a new list on each call, so a caller may modify it without affecting later callers.
     * Entries come back in the order they are added here.
     */
    public static ArrayList<String>getData(){

        ArrayList<String> data = new ArrayList<>();
        data.add("Einzelne Leuchte defekt");
        data.add("Mehrere Leuchten defekt");
        data.add("Straßenbeleuchtung schaltet zu früh aus");
        data.add("Leuchte blinkt");
        data.add("Mast beschädigt");
        data.add("Leuchtenglas/-wanne beschädigt");
        data.add("Leuchtenglas/-wanne fehlt");
        data.add("Leuchte brummt sehr laut");
        data.add("Beschädigung durch Graffiti, Beklebung, Schilder");
        return data;
    }
}
