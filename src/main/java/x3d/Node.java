package x3d;

public interface Node {
	/** The DEF name, or "" for a node without one. */
	public String getName();
	public String getType();
	/**
	 * VrmlNode throws IllegalArgumentException for a field it can't give.
	 */
	public Field getField(String name);
}
