package de.galsator.stappy.content.angebot;

import android.content.Intent;
import android.widget.Toast;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.couponing.CustomerNumberChecker;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.objects.StappyAngebot;

/**
 * Gate for exclusive offers: an offer opens only after the customer has entered a valid contract
 * number.
 */
public class AngeboteCouponingHelper {

    private static final String TAG = AngeboteCouponingHelper.class.getSimpleName();

    private static AngeboteCouponingHelper instance;

    private AngeboteCouponingHelper() {
    }

    public static synchronized AngeboteCouponingHelper getInstance() {
        if (instance == null) {
            instance = new AngeboteCouponingHelper();
        }
        return instance;
    }

    /**
     * Opens the offer in the DetailActivity when the number passes CustomerNumberChecker,
     * otherwise tells the user that the number is not valid.
     */
    public void checkAuthCustomerNumber(MainActivity activity, int customerNumber, StappyAngebot angebot) {
        if (CustomerNumberChecker.isValid(String.valueOf(customerNumber))) {
            Logger.getLogger().v(TAG, "customer number accepted for angebot " + angebot.getAngebotid());
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("contentItem", angebot);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_customer_number), Toast.LENGTH_SHORT).show();
        }
    }
}
