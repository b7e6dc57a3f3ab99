/*
 * Stand-in for the in-app billing helper's IabResult (the in-app billing helper and the store
 * behind it can't be had here). The stand-in store answers unpaid; see IabHelper.
 */
package unnamed;

/** The outcome of a billing operation: a billing response code and a message. */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The message is kept as given; the helper's IabResult appends the response text.
        mMessage = message;
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }

    /** Response 0 (OK) is the only success. */
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (" + mResponse + ":" + IabHelper.getResponseDesc(mResponse) + ")";
    }
}
