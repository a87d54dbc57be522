/*
 * Stand-in for the phone's PIM API (JSR-75): the error a PIM call fails with.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException(String message) {
        super(message);
    }
}
