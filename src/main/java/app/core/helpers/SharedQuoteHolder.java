/*
 * One static string, empty until written, kept for the life of the process.
 */
package app.core.helpers;

/**
 * Carries the quote from MainActivity's edit button into the editor.
 */
public class SharedQuoteHolder {
    public static String quote = "";
}
