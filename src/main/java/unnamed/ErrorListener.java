/*
 * Callback that receives a throwable along with an error-level label.
 */
package unnamed;

public interface ErrorListener {
	public void onError(Throwable e, String errorLevel);
}
