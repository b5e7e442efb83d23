/*
 * Hosts the applets of an HTML page inside a Frame for tests and for main. The constructor reads
 * the page, builds each applet tag's class with a stub answering its params and document base, and
 * lays the applets out at their width and height. It inits every applet, shows the frame, then
 * starts every applet in page order. close() and the window's close button stop them all. The rest
 * of AppletContext answers only getApplet and getApplets.
 */
package example;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a web browser's applet host, which no longer runs on this JDK. It reads an HTML
 * page, makes each applet of it with its parameters, puts them in a Frame at their sizes, calls
 * init() on each, shows the frame and calls start() on each in page order.
 */
public class AppletPage extends Frame implements AppletContext {
	/**
	 * Applets in page order; init, start and stop follow this order.
	 */
	private Vector applets = new Vector();
	/**
	 * Only applets whose tag has a name attribute, under that name as written.
	 */
	private Hashtable names = new Hashtable();

	public static void main(String args[]) throws Exception {
		new AppletPage(args[0]);
	}

	public AppletPage(String page) throws Exception {
		super(page);
		setLayout(new FlowLayout());
		File file = new File(page).getAbsoluteFile();
		// The page's folder serves as document and code base, so a relative world param resolves
		// beside the page.
		final URL base = file.getParentFile().toURI().toURL();
		byte bytes[] = new byte[(int)file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		in.readFully(bytes);
		in.close();
		// Tags are found in document order; attribute values must be in double quotes to be read.
		Matcher tag = Pattern.compile("<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(new String(bytes));
		Hashtable params = null;
		while (tag.find()) {
			Hashtable attributes = new Hashtable();
			Matcher attribute = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(tag.group(2));
			while (attribute.find()) attributes.put(attribute.group(1).toLowerCase(), attribute.group(2));
			if (tag.group(1).equalsIgnoreCase("param")) {
				// Each param goes to the latest applet tag above it. Names are lowercased here and
				// in getParameter, so lookups ignore case.
				params.put(((String)attributes.get("name")).toLowerCase(), attributes.get("value"));
				continue;
			}
			String code = ((String)attributes.get("code")).replaceFirst("\\.class$", "");
			// The class needs a public no-argument constructor.
			Applet applet = (Applet)Class.forName(code).newInstance();
			final Hashtable values = new Hashtable();
			params = values;
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return base; }
				public URL getCodeBase() { return base; }
				public String getParameter(String name) { return (String)values.get(name.toLowerCase()); }
				public AppletContext getAppletContext() { return AppletPage.this; }
				public void appletResize(int width, int height) {}
			});
			if (attributes.get("name") != null) names.put(attributes.get("name"), applet);
			applet.setPreferredSize(new Dimension(Integer.parseInt((String)attributes.get("width")),
			                                      Integer.parseInt((String)attributes.get("height"))));
			add(applet);
			applets.addElement(applet);
		}
		// Every applet is inited before any starts, so an extension's start finds its browser
		// already inited.
		for (int i = 0; i < applets.size(); i++) ((Applet)applets.elementAt(i)).init();
		pack();
		setVisible(true);
		for (int i = 0; i < applets.size(); i++) ((Applet)applets.elementAt(i)).start();
	}

	/** The window's close button stops the applets and closes the page. */
	public boolean handleEvent(Event event) {
		if (event.id == Event.WINDOW_DESTROY) close();
		return super.handleEvent(event);
	}

	public void close() {
		// Stops each applet, then disposes the window.
		for (int i = 0; i < applets.size(); i++) ((Applet)applets.elementAt(i)).stop();
		dispose();
	}

	/**
	 * Null for a name no tag gave.
	 */
	public Applet getApplet(String name) { return (Applet)names.get(name); }
	public Enumeration getApplets() { return applets.elements(); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return null; }
}
