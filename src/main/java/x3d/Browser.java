package x3d;

/**
 * The browser applet as its extensions see it.
 */
public interface Browser {
	/** "BoundViewpoint" gives the bound Viewpoint node. */
	public Object getProperty(String name);
	/** The node DEF'd under name; throws when there is none. */
	public Node getNode(String name);
	/** The top-level nodes, or null with no world. */
	public Node[] getWorld();
	/** Each AWT event of the browser applet is handed on to o. */
	public void addAWTObserver(EventObserver o);
	/** o gets event type 0 once the world is loaded, and type 7 every frame. */
	public void addBrowserObserver(EventObserver o);
}
