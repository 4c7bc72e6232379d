/*
 * Checked exception that carries only a message describing the statement that could not be
 * resolved.
 */
package inair.exception;

/**
 * A binding statement in a layout attribute that can't be resolved.
 */
public class SyntaxResolveException extends Exception {
    public SyntaxResolveException(String message) {
        super(message);
    }
}
