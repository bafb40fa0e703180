package de.galsator.stappy.core.database;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.objects.StappyNews;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataWorkerTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void aNewsItemThatCannotBeStoredLeavesTheRestOfItsPage() {
        String page = "{\"success\":true,\"pages\":{\"currentPage\":1,\"lastPage\":1},\"content\":["
                + news("Markt eröffnet", "\"http://127.0.0.1/a\"") + ","
                + news("Ohne Adresse", "null") + ","
                + news("Brücke saniert", "\"http://127.0.0.1/b\"") + "]}";
        Context context = RuntimeEnvironment.getApplication();
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/lokalnews").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), page)).build();

        DataWorker.getInstance().updateLokaleNews(context, response, true, 1, 2);

        DatabaseControl db = DatabaseControl.getInstance(context);
        db.open();
        List<String> titles = new ArrayList<>();
        for (StappyNews stored : db.getAllNewsForType(2)) {
            titles.add(stored.getTitle());
        }
        db.close();
        Collections.sort(titles);
        assertEquals(Arrays.asList("Brücke saniert", "Markt eröffnet"), titles);
    }

    private static String news(String title, String url) {
        return "{\"type\":\"website\",\"title\":\"" + title + "\",\"url\":" + url + ",\"timestamp\":" + (System.currentTimeMillis() / 1000)
                + ",\"kategorie\":{\"id\":21,\"name\":\"Stadtgeschehen\"},\"regions\":[],\"images\":[]}";
    }
}
