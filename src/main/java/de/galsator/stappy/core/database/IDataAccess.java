package de.galsator.stappy.core.database;

import de.galsator.stappy.content.abfallkalender.models.StappyGarbageFilter;
import de.galsator.stappy.content.blog.BlogItemContainer;
import de.galsator.stappy.content.verkehrsmeldungen.StappyVerkehrsmeldung;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyApotheke;
import de.galsator.stappy.core.objects.StappyContentItemContainer;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyOption;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.objects.StappyUserdata;

import java.io.File;
import java.util.ArrayList;

/**
 * Interface of a Helper-Class for any kind of database accesses
 */
interface IDataAccess {


    //////////////////////////////////////////////////////////////////////////
    ///   Userdata
    ////////////////////////////////////////////////////////////////////////


    /**
     * Gets user data and all selected options for the user.
     *
     * @return Returns a StappyUserdata object containing user data and all selected options for the
     * user. Returns null if the user can't be found in the database.
     */
    StappyUserdata getUserdata();

    /**
     * Adds user data to the database.
     *
     * @param data An instance of StappyUserdata that should be saved to the database.
     */
    void addUserdata(StappyUserdata data);


    /**
     * Gets all region and place-highlighter options from the database and marks them as "selected"
     * as attributed by the user
     *
     * @return Returns a list containing all region- and place-highlighter options
     */
    StappyContentItemContainer getStadtwerkOptions();


    /**
     * Sets an amount of options to all-selected
     *
     * @param items the items that should be selected
     * @param push  whether or not the results should be pushed into the database
     */
    void setAllOptionsAndSubOptions(ArrayList<IStappyContentItem> items, boolean push);


    /**
     * Sets a single option of the type place-highlighter or region as "unselected"
     *
     * @param option the option that should be deselected
     */
    void setOptionInactive(StappyOption option);


    /**
     * Sets a single option of the type place-highlighter or region as "selected"
     *
     * @param option the option that should be selected
     */
    void setOptionActive(StappyOption option);


    /**
     * Gets an option with the type place-highlighter or region from the database and marks it as
     * "selected". Additionally all sub-options of the specific option will be fetched from the
     * database and each sub-option will be marked as "selected", if the user had selected it.
     *
     * @param option the option of which the sub-options should be set selected
     *
     * @return the now selected subtype of a option of the type place-highlighter or region
     */
    StappyOption setAllSubOptionActive(StappyOption option);

    /**
     * Gets an option with the type place-highlighter or region from the database and marks it as
     * "unselected". Additionally all sub-options of the specific option will be fetched from the
     * database and each sub-option will be marked as "unselected".
     *
     * @param option the option of which the sub-options should be set unselected
     *
     * @return the now unselected subtype of a option of the type place-highlighter or region
     */
    StappyOption setAllSubOptionInactive(StappyOption option);

    /**
     * This Method checks whether a specific region is selected by the user or not and returns a
     * boolean indicating that fact.
     *
     * @return Returns a boolean indicating if a region is selected or not.
     */
    boolean isRegionSelected(int regionID);

    /**
     * This Method is used to verify if the user selected a certain category in the current region.
     * If the user did, the method returns true, else false.
     *
     * @param categoryID the ID which represents a category
     *
     * @return returns a boolean indicating whether the user has selected a certain category or not
     */
    boolean hasUserOptionsSelected(int categoryID);

    /**
     * Returns nothing, so a caller cannot read the region for the postal code from this call. The
     * postal code is an int here, but the garbage calendar methods take it as a String.
     */
    void getRegionForPostalcode(int postalcode);


    //////////////////////////////////////////////////////////////////////////
    ///   StartScreen
    ////////////////////////////////////////////////////////////////////////


    /**
     * Gets all of the data that is used by the StartScreen
     *
     * @return Returns a StappyContentItemContainer that contains information about the weather
     * in the specific region of the user (including a weather-conditions icon), if weather data for
     * the region couldn't be found, the method returns null.
     */
    StappyContentItemContainer getStartPage();


    //////////////////////////////////////////////////////////////////////////
    ///   Stadtinformationen
    ////////////////////////////////////////////////////////////////////////


    /**
     * Gets all of the general settings of Stadtinformationen from the database.
     *
     * @return Returns a StappyContentItemContainer containing an array which contains options the
     * user can select for Stadtinformationen, the general settings are filtered to include only
     * options that are allowed for the user's region.
     */
    StappyContentItemContainer getStadtinfoOptions();


    /**
     * Gets a previously selected option (with more detailed information about it) that doesn't have
     * a further sub-option
     *
     * @param optionID the ID from which the option should be fetched from the database
     *
     * @return a previously selected option (with more detailed information about it) that doesn't
     * have a further sub-option
     */
    IStappyContentItem getStadtinfoSingleContent(long optionID);


    /**
     * Gets a previously selected option (with more detailed information about it) which has
     * a further sub-option as an array list
     *
     * @param optionID the ID from which the option should be fetched from the database
     *
     * @return a previously selected option (with more detailed information about it) which has
     * a further sub-option as an array list
     */
    StappyContentItemContainer getStadtinfoContent(long optionID, boolean lastChildOfOptions);

    /**
     * Fetches one Stadtinformationen option by ID as a StappyStadtinfoOption.
     * getStadtinfoSingleContent returns the generic IStappyContentItem for the same kind of ID.
     */
    StappyStadtinfoOption getStadtinfoOption(long optionID);

    /**
     * Gets a list of all of the content items found for a specific query (=search term)
     *
     * @param query the query whose results should be displayed
     *
     * @return a list of all of the content items
     */
    StappyContentItemContainer getSearchResults(String query);

    /**
     * Returns the available garbage filters as a list, not wrapped in a
     * StappyContentItemContainer.
     */
    ArrayList<StappyGarbageFilter> getGarbageFilter();

    /**
     * Retrieves a array of previous used as saved search terms from the database. If the search
     * terms are not initialized yet, a new array containing all previous search terms
     * will be returned.
     *
     * @return the array of previously used search terms
     */
    String[] getSearchterms();

    /**
     * Removes one term from the saved search terms that getSearchterms returns.
     */
    void removeSearchTerm(String term);

    /**
     * Adds one term to the saved search terms that getSearchterms returns.
     */
    void addSearchterm(String term);

    /**
     * Returns nothing; postal code and garbage type are both passed as Strings.
     */
    void getGarbageCalendarStreets(String postalCode, String garbageType);

    /**
     * Region ID is a String here, while isRegionSelected and the weather overloads take it as an
     * int.
     */
    void getAllGarbageCalendarStreets(String regionID);

    /**
     * Returns nothing; region, postal code and street are all passed as Strings.
     */
    void getGarbageCalendarDates(String regionID, String postalCode, String street);

    /**
     * Takes a single int ID and returns nothing.
     */
    void getGarbageCalendarDetail(int cutomerID);

    /**
     * The region is passed as a String and the call returns nothing.
     */
    void getGarbageCalendarPostalcodes(String region);


    //////////////////////////////////////////////////////////////////////////
    ///   Bookmarks (=Favoriten)
    ////////////////////////////////////////////////////////////////////////


    /**
     * Gets a container with all of the stadtinformationen that are set as favorites
     *
     * @return Returns a StappyContentItemContainer representing a list that contains only
     * the stadtinformationen that are set as favorites
     */
    StappyContentItemContainer getFavorites();

    /**
     * Adds a stadtinformation as favorite in the database.
     *
     * @param object The object that should be added as favorite.
     */
    void addFavorite(IStappyContentItem object);

    /**
     * Deletes a stadtinformation as favorite from the database, if the stadtinformation is set as
     * favorite and if it's of the specified type.
     *
     * @param id   The ID of the stadtinformation.
     * @param type The type of the stadtinformation.
     */
    void deleteFavorite(long id, int type);


    //////////////////////////////////////////////////////////////////////////
    ///   Blog(=News)
    ////////////////////////////////////////////////////////////////////////


    /**
     * Gets a list containing all of the blog items that are supposed to be
     * displayed in the list of the blog items for now.
     *
     * @return Returns a list of blog items.
     */
    BlogItemContainer getBlogEntries();


    //////////////////////////////////////////////////////////////////////////
    ///   Apotheken
    ////////////////////////////////////////////////////////////////////////


    /**
     * This Method gets neighbouring pharmacies of the user's current location.
     *
     * @return Returns an arraylist with pharmacies located the user's current location
     * and his/her region.
     */
    ArrayList<StappyApotheke> getApotheken();

    /**
     * Returns nothing; the type, the URL and mult are passed through unchanged by this signature.
     */
    void getNotdienste(String type, String url, int mult);


    //////////////////////////////////////////////////////////////////////////
    ///   Wetter (Weather)
    ////////////////////////////////////////////////////////////////////////
    void getWeatherFull();

    /**
     * Overload that takes an explicit int region ID; the no-argument form takes no region.
     */
    void getWeatherFull(int region);

    /**
     * Returns nothing; see the overload below for an explicit region.
     */
    void getWeatherDailyForecastList();

    /**
     * Overload that takes an explicit int region ID; the no-argument form takes no region.
     */
    void getWeatherDailyForecastList(int region);

    /**
     * Returns nothing, unlike the list-returning getters in this interface.
     */
    void getParkhaeuser();

    /**
     * Returns nothing and takes no parameters.
     */
    void getPVCalculatorInit();

    //////////////////////////////////////////////////////////////////////////
    ///   Wetter (Weather)
    ////////////////////////////////////////////////////////////////////////
    void getWeatherCurrent();

    /**
     * Overload that takes an explicit int region ID; the no-argument form takes no region.
     */
    void getWeatherCurrent(int region);

    /**
     * Takes no region, unlike the int-region overloads above.
     */
    void getWeatherAllRegions();

    /**
     * Takes the car park ID as an int and returns nothing.
     */
    void getParkhausDetails(int ParkhausID);

    //////////////////////////////////////////////////////////////////////////
    ///   Zaehlerstand
    ////////////////////////////////////////////////////////////////////////
    void addZaehlerstand(StappyZaehlerstand zaehlerstand);

    /**
     * Removes a meter reading by its int ID. addZaehlerstand takes the whole object instead.
     */
    void removeZaehlerstand(int zaehlerstandid);

    /**
     * Returns every stored meter reading regardless of type.
     */
    ArrayList<StappyZaehlerstand> getAllZaehlerstaende();

    /**
     * Returns only the meter readings whose type equals the given int.
     */
    ArrayList<StappyZaehlerstand> getAllZaehlerstaendeForType(int zaehlerstandType);

    //////////////////////////////////////////////////////////////////////////
    ///   Solar Calc
    ////////////////////////////////////////////////////////////////////////

    void getSolarCalculatorResult(double currentLatitude, double currentLongitude, String streetName, int citynumber, int uses, int house);

    //////////////////////////////////////////////////////////////////////////
    ///   Verkehrsmeldungen
    ////////////////////////////////////////////////////////////////////////

    void getVerkehrsmeldungen(String jSON, boolean asPolling);

    /**
     * The no-argument overload returns a list, while the overload taking JSON and a polling flag
     * returns nothing.
     */
    ArrayList<StappyVerkehrsmeldung> getVerkehrsmeldungen();

    //////////////////////////////////////////////////////////////////////////
    ///   MittagsMenue (LunchMeal)
    ////////////////////////////////////////////////////////////////////////

    StappyContentItemContainer getMittagsangebote();


    /**
     * Sends the image file with an int postal code and a uses count.
     */
    void sendPVCalculatorImage(File imageFile, int postalcode, int uses);

    /**
     * Same parameter shape as sendPVCalculatorImage.
     */
    void sendSolarCalculatorImage(File imageFile, int postalcode, int uses);


    //////////////////////////////////////////////////////////////////////////
    ///  GCM (GoogleCloudMessaging)
    ////////////////////////////////////////////////////////////////////////

    void sendGCMToken(String gcmToken);

    //////////////////////////////////////////////////////////////////////////
    ///  Angebote
    ////////////////////////////////////////////////////////////////////////

    StappyContentItemContainer getAngebote();

    /**
     * The parameter is a long ID despite its name.
     */
    StappyAngebot getAngebotSingleContent(long angebot);

    /**
     * Takes a long ID named like the offer ID and returns a StappyEvent.
     */
    StappyEvent getEventSingleContent(long angebot);

    ////////////////////////////////////////////////////////////////////////
    ///  Solar Calc
    ////////////////////////////////////////////////////////////////////////

    void sendSolarCalculatorInquiry(String customerStreetName, String customerPostalcode,
                                    String customerMail, String customerPhoneNumber,
                                    String customerFirstname, String customerLastname, String customerSalutation,
                                    int customerHomenumber, String comments, int solarModuleNeeded);

    ////////////////////////////////////////////////////////////////////////
    ///  Coupons
    ////////////////////////////////////////////////////////////////////////

    void getAngebotCode(int offerID);

    /**
     * Takes only the offer ID. sendCouponReport additionally takes the redeem code and a timestamp
     * as a String.
     */
    void saveCouponReport(int angebotID);

    /**
     * The timestamp is passed as a String, so its format is set by the caller.
     */
    void sendCouponReport(int angebotID, String redeemcode, String timestamp);

    /**
     * Links a coupon ID to a used-coupon ID and returns nothing.
     */
    void updateAngeboteRedeemedCoupons(int couponID, int usedCouponID);

    /**
     * Returns true or false for a single offer ID.
     */
    boolean existCouponRedeem(int offerID);

    ////////////////////////////////////////////////////////////////////////
    ///  General
    ////////////////////////////////////////////////////////////////////////

    void reportAngebotView(int angebotID);

    /**
     * Counterpart of reportAngebotView, keyed by the same int offer ID.
     */
    void reportAngebotRedeem(int angebotID);

    ////////////////////////////////////////////////////////////////////////
    ///  Ticker
    ////////////////////////////////////////////////////////////////////////

    StappyContentItemContainer getTickerNews();


    /**
     * Returns a container like getTickerNews.
     */
    StappyContentItemContainer getLokaleNews();

    /**
     * Returns a container like getTickerNews.
     */
    StappyContentItemContainer getVereinsNews();


    /**
     * Returns events in a StappyContentItemContainer.
     */
    StappyContentItemContainer getEvents();

    /**
     * Takes an int type selector for the options to return.
     */
    StappyContentItemContainer getOptionen(int type);

    /**
     * Returns a container, like getMittagsangebote.
     */
    StappyContentItemContainer getSingleMittagsangebote();
}
