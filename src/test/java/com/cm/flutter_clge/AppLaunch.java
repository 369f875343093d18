/*
 * A hand-run harness rather than a check: start launches through Host and, only when -Dcalls is
 * set, replays the file line by line. After each line it runs the looper for a second and then
 * settles, so any activity the call opened has finished before the next line runs.
 */
package com.cm.flutter_clge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's start under Robolectric, its host here. Launches the app as the launcher does, then
 * plays the Dart side from the file named by -Dcalls: each line is "METHOD", "METHOD {JSON
 * arguments}" sent on "cc.clge/flutter", or "view TYPE", which creates that platform view.
 * Replies and the app's log are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Host host = new Host().launch().run(6000);
        String calls = System.getProperty("calls");
        if (calls == null) {
            // Without -Dcalls the run only shows that the app starts without throwing.
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // A limit of 2 keeps spaces inside the JSON: "cEvent {\"key\": \"tap\"}" splits into
            // the method and the whole object.
            String[] parts = line.split("\\s+", 2);
            System.out.println("> " + line);
            if (parts[0].equals("view")) {
                host.view(parts[1]);
            } else {
                // A top-level array or bare value after the method makes the JSONObject
                // constructor throw.
                host.call(parts[0], parts.length > 1 ? toDart(new JSONObject(parts[1])) : null);
            }
            host.run(1000).settle();
        }
    }

    /** Turns JSON into the maps and lists that Dart's codec hands to the platform. */
    private static Object toDart(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toDart(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toDart(((JSONArray) json).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through as
        // org.json parsed them.
        return json == JSONObject.NULL ? null : json;
    }
}
