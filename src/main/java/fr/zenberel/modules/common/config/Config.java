/*
 * Parses the whole JSON text into a single static instance that load sets and replaces, and
 * getInstance returns it. Sources are parsed first into a map by id, because launchOnStartup and
 * the two bars name sources only by id and are resolved against that map. An id that matches no
 * source resolves to null rather than failing. getInstance returns null until load has run.
 */
package fr.zenberel.modules.common.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import fr.zenberel.modules.common.LocalizedString;

/**
 * The app's config: its name, its sources, the startup module and the bars, read from JSON in
 * which the bars and the startup module name sources by id.
 */
public class Config {

    private static Config instance;

    private final String appName;
    private final Source launchOnStartup;
    private final Bar bottomBar;
    private final Bar topBar;

    private Config(JSONObject json) throws JSONException {
        // When two sources share an id, the later one replaces the earlier one.
        Map<Long, Source> sources = new HashMap<>();
        JSONArray list = json.getJSONArray("sources");
        for (int i = 0; i < list.length(); i++) {
            JSONObject source = list.getJSONObject(i);
            JSONObject message = source.getJSONObject("message");
            Map<String, String> texts = new LinkedHashMap<>();
            // The languages go in the order message.keys() yields them, and the first one becomes
            // the LocalizedString's fallback.
            for (Iterator<String> languages = message.keys(); languages.hasNext(); ) {
                String language = languages.next();
                texts.put(language, message.getString(language));
            }
            long id = source.getLong("id");
            sources.put(id, new Source(id, source.getString("title"), new LocalizedString(texts)));
        }
        appName = json.getString("appName");
        // A startup id that names no source gives a null launchOnStartup, with no exception.
        launchOnStartup = sources.get(json.getLong("launchOnStartup"));
        bottomBar = new Bar(json.getJSONArray("bottomBar"), sources);
        topBar = new Bar(json.getJSONArray("topBar"), sources);
    }

    /**
     * Reads the config and makes it the one getInstance returns.
     */
    public static void load(InputStream in) {
        // The "\\A" delimiter matches only at the very start of the input, so next() returns the
        // whole stream as one token. try-with-resources closes the scanner, and with it the
        // stream.
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            instance = new Config(new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (JSONException e) {
            // A JSONException, including one for a missing key such as "sources" or "appName",
            // becomes an unchecked exception. As a result, a bad config stops onCreate.
            throw new IllegalStateException("Unreadable config", e);
        }
    }

    public static Config getInstance() {
        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public Source getLaunchOnStartup() {
        return launchOnStartup;
    }

    public Bar getBottomBar() {
        return bottomBar;
    }

    public Bar getTopBar() {
        return topBar;
    }

    /**
     * The icon slots of a bar; an empty slot holds null.
     */
    public static class Bar {

        private final List<BarIcon> icons = new ArrayList<>();

        Bar(JSONArray slots, Map<Long, Source> sources) throws JSONException {
            for (int i = 0; i < slots.length(); i++) {
                // A JSON null slot stays null. A number that names no source still gives a
                // BarIcon, but that icon has a null source. Example: [1, null, 2] makes three
                // slots, with the middle one empty.
                icons.add(slots.isNull(i) ? null : new BarIcon(sources.get(slots.getLong(i))));
            }
        }

        public boolean isEmpty() {
            return icons.isEmpty();
        }

        public int getIconNumber() {
            return icons.size();
        }

        public BarIcon getIcon(int i) {
            // An index outside 0..getIconNumber()-1 throws IndexOutOfBoundsException.
            return icons.get(i);
        }
    }

    public static class BarIcon {

        private final Source source;

        BarIcon(Source source) {
            this.source = source;
        }

        public Source getSource() {
            return source;
        }
    }
}
