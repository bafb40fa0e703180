/*
 * Declares Route, an empty type with only a no-argument constructor and no fields.
 */
package de.galsator.stappy.content.oepnv.standard.route.direction;

public class Route {

    public Route() {
    }

}
