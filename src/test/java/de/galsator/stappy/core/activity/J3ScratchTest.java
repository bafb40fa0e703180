package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.DetailButtonLayout;

import static org.robolectric.Shadows.shadowOf;

/** Temporary J3 exploration (deleted before hand-off). */
@RunWith(RobolectricTestRunner.class)
public class J3ScratchTest {
    @After
    public void end() throws Exception {
        AppDriver.endProcess();
    }

    static void tapc(View v) throws Exception {
        AppDriver.tap(v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppDriver.idle(200);
    }

    static Intent next() throws Exception {
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void dismiss(View root) throws Exception {
        TextView t;
        while ((t = AppDriver.find(root, "Verstanden")) != null) AppDriver.tap(t);
    }

    static Activity detail(Intent i) throws Exception {
        Activity d = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        AppDriver.idle(500);
        dismiss(d.getWindow().getDecorView());
        System.out.println("DETAIL: " + AppDriver.texts(d.getWindow().getDecorView()));
        DetailButtonLayout bl = d.findViewById(R.id.detailButtonLayout);
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bl.getAdapter().getItemCount(); k++) sb.append(bl.getButton(k).getKey()).append(' ');
        System.out.println("BTN " + sb + " children " + bl.getChildCount());
        return d;
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View root = main.getWindow().getDecorView();
        View mainArea = main.findViewById(R.id.fragment_container_main);
        AppDriver.openFromLeftMenu(main, "Veranstaltungen");
        dismiss(root);
        AppDriver.idle(1000);
        System.out.println("EVENTS: " + AppDriver.texts(mainArea));
        tapc(AppDriver.find(mainArea, "Sommerkonzert im Stadtpark"));
        Activity d = detail(next());

        AppDriver.openFromLeftMenu(main, "Stadtinfos");
        View left2 = main.findViewById(R.id.left_drawer_content_2);
        System.out.println("LEFT2: " + AppDriver.texts(left2));
        AppDriver.tap(AppDriver.find(left2, "Verwaltung"));
        AppDriver.idle(1500);
        dismiss(root);
        System.out.println("SINFO: " + AppDriver.texts(mainArea));
        tapc(AppDriver.find(mainArea, "Rathaus Lindenbrück"));
        d = detail(next());

        TextView suche = AppDriver.find(root, "Suche");
        AppDriver.tap(suche);
        AppDriver.idle(500);
        System.out.println("LEFT: " + AppDriver.texts(main.findViewById(R.id.left_drawer)));
        AppDriver.tap(AppDriver.find(root, "Favoriten"));
        AppDriver.idle(500);
        System.out.println("LEFT: " + AppDriver.texts(main.findViewById(R.id.left_drawer)));
    }
}
