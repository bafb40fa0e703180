package de.galsator.stappy.core.activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.galsator.stappy.AppDriver;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void firstStartLoadsOptionsAndShowsStartPage() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.idle(3000);
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        System.out.println("TEXTS " + texts);
        assertTrue(texts.size() > 0);
    }
}
