/*
 * Shared constants for this feature: two product ids, tag and message strings, the string keys for
 * form and result fields, and three tab positions.
 */
package de.galsator.stappy.content.solarrechner.utils;

public class Constants {

    /**
     * Only these two product ids are defined here, and they start at 1, not 0.
     */
    public static final int PRODUCT_ID_STANDARD = 1;
    public static final int PRODUCT_ID_PREMIUM = 2;

    /**
     * Unlike every other constant in this class, this one is not final, so any code can reassign
     * it.
     */
    public static String PlacesTag = "Google Places Auto Complete";
    public static final String API_NOT_CONNECTED = "Google API not connected";
    public static final String SOMETHING_WENT_WRONG = "OOPs!!! Something went wrong...";

    /**
     * Each key's value is the literal field name it stands for, so editing a value renames that
     * field wherever the key is used, while the Java name can change freely. Names and values do
     * not always match, as with the keys noted below.
     */
    public static final String KEY_FIRSTNAME = "first_name";
    public static final String KEY_LASTNAME = "last_name";
    public static final String KEY_STREET = "street";
    public static final String KEY_STREET_NUMBER = "street_number";
    public static final String KEY_CITY = "city";
    public static final String KEY_POSTAL_CODE = "postal_code";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_LANDLINE_NUMBER = "landline_number";
    public static final String KEY_MOBILE_NUMBER = "mobile_number";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_OPTIMAL_PV = "optimal_pv";
    /**
     * The value names an old solar collector, and KEY_INSTALL_DATE holds the key for its
     * installation date.
     */
    public static final String KEY_HAS_INSTALLED = "has_old_solar_collector";
    public static final String KEY_INSTALL_DATE = "date_of_old_collectors_installation";
    public static final String KEY_IS_OWNER = "is_owner_of_house";
    public static final String KEY_CONSUME_ELECTRICITY_NOON = "consume_electricity_noon";
    public static final String KEY_SYSTEM_NOMINAL_POWER = "pv_system_nominal_power";
    public static final String KEY_SYSTEM_NUMBER_MODULES = "pv_system_number_modules";
    public static final String KEY_SYSTEM_NOMINAL_POWER_MODULE = "pv_system_nominal_power_module";
    public static final String KEY_SYSTEM_ORIENTATION = "pv_system_orientation";
    public static final String KEY_SYSTEM_ROOF_PITCH = "pv_system_roof_pitch";
    public static final String KEY_SYSTEM_ESTABLISHMENT_DATE= "pv_system_establishment_date";
    public static final String KEY_YOUR_BENEFITS = "your_benefits";
    public static final String KEY_LEVEL_OF_INDEPENDENCE_SO_FAR = "level_of_independence_so_far";
    public static final String KEY_POSSIBLE_LEVEL_OF_INDEPENDENCE = "possible_level_of_independence";
    public static final String KEY_INCREASE_AUTARCHY = "increase_autarchy";
    public static final String KEY_FEED_IN_TARIFF = "feed_in_tariff";
    public static final String KEY_SAVINGS_UNTIL_END_FEED_IN_TARIFF = "savings_until_end_feed_in_tariff";
    public static final String KEY_SAVED_CO2= "saved_co2";
    public static final String KEY_CURRENT_ELECTRICITY_PRICE = "current_electricity_price";
    public static final String KEY_ELECTRICITY_FROM_POWER_SUPPLY = "electricity_from_power_supply";
    /**
     * The value reads send_copy_to_user, not a name about consent or forwarding.
     */
    public static final String KEY_CONSENT_DATA_FORWARDING = "send_copy_to_user";
    public static final String KEY_SYSTEM_EXISTS = "pv_system_exists";
    public static final String KEY_PV_CAPACITY = "pv_capacity";
    public static final String KEY_PRODUCT = "product";

    /**
     * Consecutive tab indices 0 to 2, in the order center, direction, angle.
     */
    public static final int TAB_POSITION_CENTER = 0;
    public static final int TAB_POSITION_DIRECTION = 1;
    public static final int TAB_POSITION_ANGLE= 2;

}
