package de.galsator.stappy.content.stadtinfo;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;

/** Temporary J4 exploration (deleted before hand-off). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class J4ExploreTest {
    @After
    public void end() throws Exception {
        AppDriver.endProcess();
    }

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View mainArea = main.findViewById(R.id.fragment_container_main);
        View left = main.findViewById(R.id.left_drawer);
        View left2 = main.findViewById(R.id.left_drawer_content_2);
        AppDriver.tap(main.findViewById(R.id.checkBoxSettings));
        AppDriver.idle(500);
        
        System.out.println("LEFT2: " + AppDriver.texts(left2));
        dump(main.findViewById(R.id.left_drawer), ""); AppDriver.openFromLeftMenu(main, "Regionen");
        AppDriver.idle(500);
        System.out.println("LEFT2b: " + AppDriver.texts(left2));
        AppDriver.tap(AppDriver.find(left2, "Nordstadt"));
        AppDriver.tap(AppDriver.find(left2, "Eichenhain"));
        AppDriver.idle(500);
        System.out.println("LEFT2c: " + AppDriver.texts(left2));
        AppDriver.tap(main.findViewById(R.id.checkBoxSettings));
        AppDriver.idle(500);
        
        AppDriver.openFromLeftMenu(main, "Wetter");
        AppDriver.idle(3000);
        System.out.println("WETTER: " + AppDriver.texts(mainArea));
    }
}
