// Host-side (not in the game): a small JSON reader for the data files the stand-in loads (recipes, loot modifiers).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Objects read as maps, arrays as lists, numbers as Double, plus strings, booleans and null. */
public final class Json {
    private final String text;
    private int at;

    private Json(String text) { this.text = text; }

    /** The classpath resource at path (e.g. "data/forge/loot_modifiers/global_loot_modifiers.json"), or null if absent. */
    public static Object read(String path) {
        try (InputStream in = Json.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            Json json = new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Object value = json.value();
            if (json.skip() < json.text.length()) throw json.error();
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private int skip() {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        return at;
    }

    private boolean take(char c) {
        if (skip() < text.length() && text.charAt(at) == c) {
            at++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!take(c)) throw error();
    }

    private IllegalArgumentException error() { return new IllegalArgumentException("Malformed JSON at " + at); }

    private Object value() {
        if (take('{')) {
            Map<String, Object> map = new LinkedHashMap<>();
            if (take('}')) return map;
            do {
                skip();
                String key = string();
                expect(':');
                map.put(key, value());
            } while (take(','));
            expect('}');
            return map;
        }
        if (take('[')) {
            List<Object> list = new ArrayList<>();
            if (take(']')) return list;
            do list.add(value()); while (take(','));
            expect(']');
            return list;
        }
        if (skip() < text.length() && text.charAt(at) == '"') return string();
        int start = at;
        while (at < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(at)) < 0) at++;
        String word = text.substring(start, at);
        return switch (word) {
            case "true" -> true;
            case "false" -> false;
            case "null" -> null;
            default -> {
                try {
                    yield Double.parseDouble(word);
                } catch (NumberFormatException e) {
                    throw error();
                }
            }
        };
    }

    private String string() {
        expect('"');
        StringBuilder out = new StringBuilder();
        for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
            if (c == '\\') {
                c = text.charAt(at++);
                switch (c) {
                    case 'n' -> c = '\n';
                    case 't' -> c = '\t';
                    case 'u' -> {
                        c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                        at += 4;
                    }
                    default -> {}
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
