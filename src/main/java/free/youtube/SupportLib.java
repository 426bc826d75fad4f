/*
 * Holds a single public static string, not final, so any caller can reassign it.
 */
package free.youtube;

public class SupportLib {
    public static String DEBUG_TAG = "Support Debug";
}
