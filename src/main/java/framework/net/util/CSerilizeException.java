/*
 * Checked exception raised when bytes cannot be decoded at the current offset.
 */
package framework.net.util;

public class CSerilizeException extends Exception {

	private static final long serialVersionUID = 123L;


	public CSerilizeException() {
		super();
	}

	public CSerilizeException(String message) {
		super(message);
	}


}
