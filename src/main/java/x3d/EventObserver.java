package x3d;

import java.awt.Event;

/**
 * prirafen3d ignores the boolean that either method returns.
 */
public interface EventObserver {
	/** A browser event: type 0 when the world is loaded, 7 every frame. */
	public boolean onEvent(int type, Object object, Object userData);
	/** An AWT event of the browser applet. */
	public boolean onEvent(Event event);
}
