// Stand-in for Vitamio (io.vov.vitamio): joins strings with a separator.
package io.vov.vitamio.utils;

public class StringUtils {
    public static String join(Iterable<?> items, String separator) {
        StringBuilder out = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                out.append(separator);
            }
            out.append(item);
            first = false;
        }
        return out.toString();
    }
}
