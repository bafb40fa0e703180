/*
 * Holds report values (address, city, three image names, description, subcategory, selected
 * position and a location string) in static fields that any class can read or overwrite.
 */
package de.galsator.stappy.content.stoerungsmelder.utilities;

public class Utils {

  public static String ADDRESS = "";
  public static String CITY = "";
  public static String IMAGE_NAME = "";
  public static String IMAGE2_NAME = "";
  public static String IMAGE3_NAME = "";
  public static String DESCRIPTION = "";
  public static String SUBCATEGORY= "";
  /**
   * StoerungsmelderStartFragment.onResume resets every field here except latLing.
   */
  public static Integer SELECTED_POSITION = 0;
  public static String latLing = "";

}
