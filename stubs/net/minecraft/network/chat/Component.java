// Stand-in for the host's API (Minecraft): chat text, literal or translated from the lang files on the classpath.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public final class Component {
    private static Map<String, String> lang;
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /** Resolved from assets/{@literal *}/lang/en_us.json of every mod namespace found; an unknown key shows itself. */
    public static Component translatable(String key) {
        // The text is fixed when the component is made, and there is no overload with arguments.
        // In Minecraft a translatable component resolves through the current language each time it
        // is read.
        return new Component(language().getOrDefault(key, key));
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }

    private static synchronized Map<String, String> language() {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                ClassLoader cl = Component.class.getClassLoader();
                Enumeration<java.net.URL> tomls = cl.getResources("META-INF/neoforge.mods.toml");
                while (tomls.hasMoreElements()) {
                    String modId = net.neoforged.fml.ModLoader.readModId(tomls.nextElement());
                    InputStream in = cl.getResourceAsStream("assets/" + modId + "/lang/en_us.json");
                    if (in == null) continue;
                    try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet()
                                .forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return lang;
    }
}
