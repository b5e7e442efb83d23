package x3d;

/**
 * A field's value as floats. A count of -1 means through the end.
 */
public interface Field {
	/**
	 * With 4 floats, start 1 and count -1 give the last 3.
	 */
	public float[] getValueFloatArray(int start, int count);
	public void setValueFloatArray(int start, int count, float[] values);
}
