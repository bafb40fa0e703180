/*
 * Decides which modes of travel a transport-type value stands for, and whether a trip contains a
 * given mode. Most String checks strip the value to ASCII letters and compare it
 * case-insensitively with a fixed list of names. If the raw value is all digits, they then defer
 * to SubTrip.LocalTripType for the numeric code; the pedestrian and bicycle checks use only that
 * numeric path. The SubTrip overloads apply the same checks to a sub-trip's type, the hasX methods
 * scan a trip's sub-trips for the first match, and the track-prefix methods pick a label from the
 * train and bus checks. No check excludes another, so a value can belong to several modes.
 */
package de.galsator.stappy.content.oepnv.standard.util;

import android.text.TextUtils;

import de.galsator.stappy.Logger;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;

public class TransportationTypeHelper {

    private static final String TAG = "TransportationTypeHelper";

    /**
     * Inputs are stripped to letters before comparing, so "S-Bahn" and "s bahn" both reduce to
     * "SBahn" and match here regardless of case.
     */
    private static final String[] sbahnArray = new String[]{"S-Bahn", "SBahn"};

    private static final String[] uBahnArray = new String[]{"UBahn"};

    private static final String[] shipArray = new String[]{"Schiff"};

    /**
     * "Straßenbahn" reduces to "Straenbahn" once ß is stripped and matches that entry; "Stadtbahn"
     * is also in the train list, so it counts as both tram and train.
     */
    private static final String[] tramArray = new String[]{"Tram", "Trambahn", "Straßenbahn", "Straenbahn","Strassenbahn","Stadtbahn"};

    /**
     * Single letters such as "S", "U" and "T" are train codes here, so a bare "S" is a train and
     * not an S-Bahn. Entries are compared case-insensitively against the letters-only form of the
     * input.
     */
    private static final String[] trainArray = new String[]{"ARZ","AZ","CAT","CNL", "D", "DNZ","DPF","dpn","DPN","DPS","DZ", "e", "E","EC","ECB","ECW","EE", "EIC", "EM","EN","ENB","ER", "ES", "EST","EX", "HOT","IC","ICB","ICD", "ICE","ICF","ICN","ICr","ICT","INT","INZ", "IP", "IR", "IRE", "IRX", "IXB", "IXK", "IXM","IXP","KD", "KM","lt", "LYN", "N","OBU","Os","OZ", "PCC","PPN", "R", "RB", "RE","RER","REX", "rfb","RHI", "RHT","RR","RRI","RRT", "RT", "Rx", "R84", "s", "S", "SC", "SKM", "SKW", "Sp", "stb", "Stb", "stR", "Str","STR","SWB","S2", "S84","TER","TGD", "TGV","THA","TLG","TLK", "T84", "u", "U", "UEx", "UUU", "U70","X70", "Zr","ZRB", "ZUG","T", "MT", "ICK","Stadtbahn","Regionalbahn","Regional-Express","RegionalExpress","S\u00fcdwestdeutscheVerkehrsAG","SBB GmbH","SBBGmbH","InterRegio","InterCityExpress"};

    /**
     * Short codes "B" and "EB" count as buses, and an input like "VAG BUS" reduces to "VAGBUS" and
     * matches.
     */
    private static final String[] busArray = new String[]{"Bsv", "BSV", "Bus", "BUS", "ubu", "EB", "B", "HVN","MB","DBB","VAG BUS","VAGBUS","SBGBus","Regionalbus","Stadtbus","Omnibus"};

    private static final String[] carArray = new String[]{"Fremdunternehmer", "Taxi"};


    /**
     * Every SubTrip overload dereferences its argument, so a null sub-trip throws
     * NullPointerException. Here a null type gives false, as in the other delegating overloads.
     */
    public static boolean isTrain(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isTrain(subTrip.getTransportationType());
    }

    public static boolean isSBahn(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isSBahn(subTrip.getTransportationType());
    }

    public static boolean isUBahn(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isUBahn(subTrip.getTransportationType());
    }

    public static boolean isBus(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isBus(subTrip.getTransportationType());
    }

    public static boolean isTram(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isTram(subTrip.getTransportationType());
    }

    /**
     * Unlike the other SubTrip overloads, this one does not delegate. A null or empty type counts
     * as walking; otherwise only an all-digit type equal to the FUßWEG code counts, and a number
     * too large for int is ignored without logging.
     */
    public static boolean isPedestrian(SubTrip subTrip) {
        if (!TextUtils.isEmpty(subTrip.getTransportationType())) {
            if (subTrip.getTransportationType().matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(subTrip.getTransportationType());

                    if (SubTrip.LocalTripType.FUßWEG.getTypeValue() == transportTypeAsInt) {
                        return true;
                    }

                } catch (NumberFormatException nfe) {
                    // do nothing
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public static boolean isCar(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isCar(subTrip.getTransportationType());
    }

    public static boolean isBicycle(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isBicycle(subTrip.getTransportationType());
    }

    public static boolean isShip(SubTrip subTrip) {
        return subTrip.getTransportationType() == null ? false : isShip(subTrip.getTransportationType());
    }

    /**
     * Keeps only ASCII letters, so digits, spaces, hyphens and umlauts vanish: "ICE 123" becomes
     * "ICE", "S-Bahn" becomes "SBahn" and "Straßenbahn" becomes "Straenbahn". A null input comes
     * back as null, which the String checks never pass because they test for null first.
     */
    private static String removeAllCharacterButAlphanumeric(String str) {
        return str != null ? str.replaceAll("[^A-Za-z]", "") : str;
    }


    /**
     * Yields "Gl." for a train and "Pl." for a bus. It yields the empty string when the origin
     * track is null or empty or the sub-trip is neither, and the train check wins if both match.
     * getOrigin() must not be null.
     */
    public static String getTransportationOriginTrackPrefix(SubTrip subTrip) {
        return subTrip.getOrigin().getTrack() != null && !subTrip.getOrigin().getTrack().isEmpty() ? isTrain(subTrip) ? "Gl." : isBus(subTrip) ? "Pl." : "" : "";
    }

    /**
     * Makes the same choice as the origin prefix, but keyed on the destination's track, so
     * getDestination() must not be null.
     */
    public static String getTransportationDestinationTrackPrefix(SubTrip subTrip) {
        return subTrip.getDestination().getTrack() != null && !subTrip.getDestination().getTrack().isEmpty() ? isTrain(subTrip) ? "Gl." : isBus(subTrip) ? "Pl." : "" : "";
    }

    /**
     * Returns true at the first sub-trip that is a train. A null trip, a null container, a null
     * station list or an empty list all give false, while a null entry in the list throws because
     * isTrain(SubTrip) dereferences it.
     */
    public static boolean hasTrain(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {
                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);

                if (isTrain(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean hasSBahn(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {

                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);

                if (isSBahn(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean hasBus(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {

                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);

                if (isBus(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean hasTram(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {
                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);

                if (isTram(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean hasBicycle(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {

                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);

                if (isBicycle(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Because isPedestrian(SubTrip) accepts a missing type, any sub-trip whose type is null or
     * empty makes this return true.
     */
    public static boolean hasPedestrian(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {

                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);


                if (isPedestrian(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean hasCar(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {
                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);


                if (isCar(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean hasShip(Trip trip) {
        if (trip != null && trip.getSubtripContainer() != null && trip.getSubtripContainer().getTripStations() != null) {

            for (int i = 0; i < trip.getSubtripContainer().getTripStations().size(); i++) {
                SubTrip subTrip = trip.getSubtripContainer().getTripStations().get(i);


                if (isShip(subTrip)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }



    /**
     * Names are matched first: the stripped input is compared with each train entry, so "ICE123"
     * becomes "ICE" and matches before any number is looked at.
     */
    public static boolean isTrain(String transportationType) {
        if (transportationType != null) {

            for (int i = 0; i < trainArray.length; i++) {
                String trainElement = trainArray[i];

                if (removeAllCharacterButAlphanumeric(transportationType).equalsIgnoreCase(trainElement)) {
                    return true;
                }
            }

            // Only all-digit values reach the numeric code check; a value such as "RE5" was
            // already judged by its letters alone.
            if (transportationType.matches("[0-9]+")) {
                // The pattern lets through digit strings too long for int, for example
                // "12345678901". parseInt then throws, the error is logged and the method returns
                // false.
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isTrain(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isTrain nfe error: " + transportationType, nfe);
                }
            }


            return false;
        } else
            return false;
    }

    /**
     * Text matches only "UBahn" after stripping, so "U-Bahn" qualifies but a bare "U" does not;
     * that one is in the train list.
     */
    public static boolean isUBahn(String transportationType) {
        if (transportationType != null) {

            for (int i = 0; i < uBahnArray.length; i++) {
                String trainElement = uBahnArray[i];

                if (removeAllCharacterButAlphanumeric(transportationType).equalsIgnoreCase(trainElement)) {
                    return true;
                }
            }

            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isUBahn(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isUBahn nfe error: " + transportationType, nfe);
                }
            }


            return false;
        } else
            return false;
    }

    public static boolean isSBahn(String transportationType) {
        if (transportationType != null) {

            for (int i = 0; i < sbahnArray.length; i++) {
                String trainElement = sbahnArray[i];

                if (removeAllCharacterButAlphanumeric(transportationType).equalsIgnoreCase(trainElement)) {
                    return true;
                }
            }

            // An all-digit value strips to an empty string, which matches no entry, so its answer
            // comes entirely from LocalTripType.isSBahn.
            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isSBahn(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isSBahn nfe error: " + transportationType, nfe);
                }
            }


            return false;
        } else {
            return false;
        }
    }

    /**
     * Any value the train list also accepts, such as "Stadtbahn", returns true here too; the two
     * checks do not exclude each other.
     */
    public static boolean isTram(String transportationType) {
        if (transportationType != null) {

            for (int i = 0; i < tramArray.length; i++) {

                String element = tramArray[i];

                if (removeAllCharacterButAlphanumeric(transportationType).equalsIgnoreCase(element)) {
                    return true;
                }
            }

            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isTram(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isTram nfe error: " + transportationType, nfe);
                }
            }


            return false;
        } else {
            return false;
        }
    }

    /**
     * Only "Schiff" matches by name, in any case and with any non-letters removed; other ship
     * values must arrive as numeric codes.
     */
    public static boolean isShip(String transportationType) {
        if (transportationType != null) {

            for (int i = 0; i < shipArray.length; i++) {

                String element = shipArray[i];

                if (removeAllCharacterButAlphanumeric(transportationType).equalsIgnoreCase(element)) {
                    return true;
                }
            }

            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isShip(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isShip nfe error: " + transportationType, nfe);
                }
            }


            return false;
        } else {
            return false;
        }
    }

    /**
     * An empty string matches no entry and is not all digits, so it yields false, as in every
     * check here except isPedestrian.
     */
    public static boolean isBus(String transportationType) {
        if (transportationType != null) {

            for (int i = 0; i < busArray.length; i++) {

                String element = busArray[i];

                if (removeAllCharacterButAlphanumeric(transportationType).equalsIgnoreCase(element)) {
                    return true;
                }
            }

            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isBus(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isBus nfe error: " + transportationType, nfe);
                }
            }


            return false;
        } else {
            return false;
        }
    }

    /**
     * No names are checked, so a textual value like "Fußweg" gives false. Only a null or empty
     * value, or the numeric FUßWEG code, gives true.
     */
    public static boolean isPedestrian(String transportationType) {
        if (!TextUtils.isEmpty(transportationType)) {
            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    if (SubTrip.LocalTripType.FUßWEG.getTypeValue() == transportTypeAsInt) {
                        return true;
                    }

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isPedestrian nfe error: " + transportationType, nfe);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matches "Taxi" or "Fremdunternehmer" by name, ignoring case and non-letters, and otherwise
     * defers all-digit values to LocalTripType.isCar.
     */
    public static boolean isCar(String transportationType) {
        if (transportationType != null) {

            for (int i = 0; i < carArray.length; i++) {
                String trainElement = carArray[i];

                if (removeAllCharacterButAlphanumeric(transportationType).equalsIgnoreCase(trainElement)) {
                    return true;
                }
            }

            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isCar(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isCar nfe error: " + transportationType, nfe);
                }
            }


            return false;
        } else
            return false;
    }

    /**
     * There is no name list for bicycles, so only an all-digit value can return true, and only
     * when LocalTripType.isBicycle accepts its code.
     */
    public static boolean isBicycle(String transportationType) {
        if (transportationType != null) {
            if (transportationType.matches("[0-9]+")) {
                try {
                    int transportTypeAsInt = Integer.parseInt(transportationType);

                    return SubTrip.LocalTripType.isBicycle(transportTypeAsInt);

                } catch (NumberFormatException nfe) {
                    Logger.getLogger().e(TAG, "isBicycle nfe error: " + transportationType, nfe);
                }
            }
        }

        // Reached for null input, for any value that is not all digits, and for digit strings that
        // overflow int.
        return false;
    }


}
