/*
 * Checks customer numbers only by length and leading digits: six characters starting with 99,
 * eight starting with 530, 535, 537 or 540, or nine starting with 24, 26 or 29.
 */
package de.galsator.stappy.content.couponing;

public class CustomerNumberChecker {

    public static int availableCoupons = 0;
    public static long angeboteId = 0;

    //this method is only a syntactical check of the customer number
    public static boolean isValid(String cusNum) {
        // The characters after the prefix are not inspected, so "99abcd" passes; a null argument
        // throws when length() is called.
        return (cusNum.length() == 6 && cusNum.startsWith("99"))
                || (cusNum.length() == 8 && (cusNum.startsWith("530") || cusNum.startsWith("540")
                || cusNum.startsWith("535") || cusNum.startsWith("537")))
                || (cusNum.length() == 9 && (cusNum.startsWith("29") || cusNum.startsWith("26")
                || cusNum.startsWith("24")));
    }

}
