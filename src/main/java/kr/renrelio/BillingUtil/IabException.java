package kr.renrelio.BillingUtil;

import unnamed.IabResult;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has associated with it IabResult (an error).
 * To get the result that originated the exception, use getResult().
 */
public class IabException extends Exception {
	private static final long serialVersionUID = -5704628542695123087L;
	/**
	 * Holds the result passed to the constructor. The exception message is taken from this result.
	 */
	IabResult mResult;
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabException(IabResult r) {
		this(r, null);
	}

	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	/**
	 * Every other constructor ends here. The result must be non-null, since its message is read
	 * first.
	 */
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause);
		mResult = r;
	}

	/** Returns the result that originated the exception. */
	public IabResult getResult() { return mResult; }
}
