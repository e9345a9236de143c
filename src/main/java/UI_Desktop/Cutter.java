/*
 * Writes each log line to standard error.
 */
package UI_Desktop;

/**
 * The program's log: each line goes to standard error.
 */
public class Cutter {

    public static void setLog(String line) {
        System.err.println(line);
    }
}
