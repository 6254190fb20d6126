// Stand-in for Minecraft's TranslatableContents: plain replacement so the mod runs without the game.
package net.minecraft.network.chat.contents;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import standin.Launcher;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static Map<String, String> language;
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String m_237508_() { return key; }

    /** The translation from assets/garmetix/lang/en_us.json (else the key), with %s and %1$s filled in. */
    @Override
    public String text() {
        String format = language().getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(format);
        int end = 0;
        int next = 0;
        while (matcher.find()) {
            out.append(format, end, matcher.start());
            end = matcher.end();
            if ("%".equals(matcher.group(2))) {
                out.append('%');
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            // A format the arguments do not fit shows as written, as the game does.
            if (!"s".equals(matcher.group(2)) || index >= args.length) return format;
            out.append(args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]));
        }
        return out.append(format.substring(end)).toString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        // Only the mod's own en_us.json is read, once, and then cached; the game's language also
        // holds every vanilla key, so a vanilla key shows as the bare key here.
        JsonObject json = Launcher.readJson("assets/garmetix/lang/en_us.json");
        if (json != null) json.asMap().forEach((key, value) -> language.put(key, value.getAsString()));
        return language;
    }
}
