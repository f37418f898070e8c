package exceptions;

/**
 * Unchecked exception that carries a checked cause.
 */
public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
