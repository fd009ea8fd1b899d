/*
 * Checked exception that pairs a message with a cause kept in its own field and returned by
 * getCause.
 */
package exceptions;

public class WrappedException extends Exception{

    public Throwable cause;

    public WrappedException(String msg,Throwable cause){
        super(msg);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
