/*
 * Appends four strings to a builder in argument order; a null string appends as "null".
 */
package app.dispatch;

public final class StringAppender {
    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}
