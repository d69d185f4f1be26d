package androidx.appcompat.graphics.drawable;

/** This app's own string helpers. */
public final class a_2 {

    public static String h(String first, String second) {
        return first + second;
    }

    // Name of a property value for messages: its number
    public static String m(int value) {
        return String.valueOf(value);
    }
}
