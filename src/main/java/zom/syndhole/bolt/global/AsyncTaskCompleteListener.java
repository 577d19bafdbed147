/*
 * Defines the callback that receives a finished background task's result text and error code.
 */
package zom.syndhole.bolt.global;

public interface AsyncTaskCompleteListener {
	public void onTaskComplete(String result, int errorcode);
}
