package androidx.browser.trusted;

/** This app's own string helper. */
public final class h_2 {

    public static String b(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
