/*
 * Receives the file just processed and the overall percentage done.
 */
package rallevo.java.agui.converter;

public interface ConverterListener {

	public void onProgress(String fileName, int value);

}
