/*
 * Models one leg of a connection, filled from JSON by Jackson, which maps the category, name,
 * direction, Origin and Destination keys onto fields and drops unknown keys. The start and end
 * times are not stored as received. On first request they are parsed from the origin or
 * destination date and time strings and then cached. The leg also acts as a list item through its
 * cell type. A nested enum maps numeric transport codes to groups such as train, bus or bicycle
 * through static checks on raw ints.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Keys with no matching property are skipped, so extra fields in the response do not make parsing
 * fail.
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)

@SuppressWarnings("FieldCanBeLocal")
public class SubTrip implements Serializable, IStappyContentItem {

    private static final String TAG = SubTrip.class.getSimpleName();

    public @Nullable String getTimeMinute() {
        return timeMinute;
    }

    public void setTimeMinute(@Nullable String timeMinute) {
        this.timeMinute = timeMinute;
    }

    /**
     * Public and also exposed through a getter and setter; null when absent.
     */
    public @Nullable
    String timeMinute;

    public @Nullable
    String bookingCode;

    public @Nullable
    String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(@Nullable String bookingCode) {
        this.bookingCode = bookingCode;
    }
    /**
     * Stays null until a list is set or the first point is added through addPathCoordinate.
     */
    private @Nullable
    ArrayList<NearbyStopLocation> pathCoordinates;

    @JsonProperty("category")
    private String transportationType;

    @JsonProperty("name")
    private String transportationName;

    @JsonProperty("direction")
    private String direction;

    @JsonProperty("Origin")
    private SubTripDetail origin;

    @JsonProperty("Destination")
    private SubTripDetail destination;

    /**
     * Caches for the parsed times; null means not parsed yet, or parsing failed.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Default cell type used to pick the list row for a leg; callers may replace it through
     * setCellType.
     */
    private String cellType = "CellType.Fahrplan.SubTrip";

    public String getTransportationType() {
        return transportationType;
    }

    public void setTransportationType(String transportationType) {
        this.transportationType = transportationType;
    }

    public String getTransportationName() {
        return transportationName;
    }

    public void setTransportationName(String transportationName) {
        this.transportationName = transportationName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public SubTripDetail getOrigin() {
        return origin;
    }

    public void setOrigin(SubTripDetail origin) {
        this.origin = origin;
    }

    public SubTripDetail getDestination() {
        return destination;
    }

    public void setDestination(SubTripDetail destination) {
        this.destination = destination;
    }

    /**
     * returns a date object for this trip stations start time
     */
    public Date getStartDate() {
        // Parses only while the cache is empty. Date and time are joined with a space and must
        // match yyyy-MM-dd HH:mm:ss. On a ParseException the error is logged and null is returned;
        // because the field stays null, the next call tries again. With no origin, null is
        // returned and nothing is parsed.
        if (this.startDate == null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
            try {
                if (origin != null) {
                    this.startDate = df.parse(origin.getDate() + " " + origin.getTime());
                }
            } catch (ParseException e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }
        }
        return this.startDate;
    }

    /**
     * Setting a value here bypasses parsing, because the getter only parses when the field is
     * null.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * returns a date object for this trip stations end time
     */
    public Date getEndDate() {
        // Same lazy parse as getStartDate, but from the destination's date and time.
        if (this.endDate == null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
            try {
                if (destination != null) {
                    this.endDate = df.parse(destination.getDate() + " " + destination.getTime());
                }
            } catch (ParseException e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }
        }
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getCellType() {
        return this.cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        // Always 0 for a leg.
        return 0;
    }

    @Override
    public String toString() {
        // Prints the cached date fields directly, so they show null until getStartDate or
        // getEndDate has filled them.
        return "SubTrip{" +
                "transportationType='" + transportationType + '\'' +
                ", transportationName='" + transportationName + '\'' +
                ", direction='" + direction + '\'' +
                ", origin=" + origin +
                ", destination=" + destination +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", cellType='" + cellType + '\'' +
                '}';
    }

    public @Nullable
    ArrayList<NearbyStopLocation> getPathCoordinates() {
        return this.pathCoordinates;
    }

    public void setPathCoordinates(@Nullable ArrayList<NearbyStopLocation> pathCoordinates) {
        this.pathCoordinates = pathCoordinates;
    }

    /**
     * Creates the list on first use, so the first add works even when nothing was set before.
     */
    public void addPathCoordinate(NearbyStopLocation pathCoordinate) {
        if (this.pathCoordinates == null) {
            this.pathCoordinates = new ArrayList<>();
        }
        this.pathCoordinates.add(pathCoordinate);
    }


    /**
     * Codes 0 to 19 are scheduled transport and 100 to 105 are individual modes; getTypeValue
     * returns the code, and the static checks below compare a raw int against these codes.
     */
    public static enum LocalTripType {
        ZUG(0),
        SBAHN(1),
        UBAHN(2),
        STADTBAHN(3),
        TRAM(4),
        STADTBUS(5),
        REGIONALBUS(6),
        SCHNELLBUS(7),
        ZAHNRADBAHN(8),
        SCHIFF(9),
        RUFBUS(10),
        SONSTIGE(11),
        FLUGZEUG(12),
        NAHVERKEHRZUG(13),
        FERNVERKEHRZUG(14),
        FERNVERKEHRMIT(15),
        FERNVERKEHRMIT2(16),
        SCHIENENERSATZVERKEH(17),
        ZUGSHUTTLE(18),
        BÜRGERBUS(19),
        FUßWEG(100),
        BIKE_AND_RIDE(101),
        BIKE_AND_CARRY(102),
        KISS_AND_RIDE(103),
        PARK_AND_RIDE(104),
        TAXI(105);

        private final int typeValue;

        public int getTypeValue() {
            return typeValue;
        }

        LocalTripType(int val) {
            typeValue = val;
        }

        /**
         * Each check takes the raw int code rather than an enum constant, so an unknown code
         * simply yields false.
         */
        public static boolean isSBahn(int val) {
            return val == SBAHN.getTypeValue();
        }

        public static boolean isShip(int val) {
            return val == SCHIFF.getTypeValue();
        }

        /**
         * Counts STADTBAHN (3) as well as TRAM (4), so either code gives true.
         */
        public static boolean isTram(int val) {
            return (val == TRAM.getTypeValue()) || val == STADTBAHN.getTypeValue();
        }

        /**
         * Includes UBAHN, so code 2 is true for both isTrain and isUBahn.
         */
        public static boolean isTrain(int val) {
            return (val == ZUG.getTypeValue()) || (val == UBAHN.getTypeValue()) || (val == ZAHNRADBAHN.getTypeValue()) ||
                    (val == FERNVERKEHRZUG.getTypeValue()) || (val == NAHVERKEHRZUG.getTypeValue()) || (val == FERNVERKEHRMIT.getTypeValue()) ||
                    (val == FERNVERKEHRMIT2.getTypeValue()) || (val == SCHIENENERSATZVERKEH.getTypeValue()) || (val == ZUGSHUTTLE.getTypeValue());
        }

        public static boolean isUBahn(int val) {
            return val == UBAHN.getTypeValue();
        }

        /**
         * Includes SONSTIGE (11), so the catch-all code counts as a bus.
         */
        public static boolean isBus(int val) {
            return (val == STADTBUS.getTypeValue()) || (val == REGIONALBUS.getTypeValue()) ||
                    (val == SCHNELLBUS.getTypeValue()) || (val == RUFBUS.getTypeValue()) ||
                    (val == BÜRGERBUS.getTypeValue()) || (val == SONSTIGE.getTypeValue());

        }

        /**
         * KISS_AND_RIDE (103) is not in this group and matches none of the checks; neither do
         * FUßWEG, FLUGZEUG or, outside isShip, SCHIFF.
         */
        public static boolean isCar(int val) {
            return (val == TAXI.getTypeValue()) || (val == PARK_AND_RIDE.getTypeValue());

        }

        public static boolean isBicycle(int val) {
            return (val == BIKE_AND_CARRY.getTypeValue()) || (val == BIKE_AND_RIDE.getTypeValue());

        }
    }

}
