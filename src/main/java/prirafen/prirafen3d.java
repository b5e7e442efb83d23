package prirafen;

import java.applet.Applet;
import java.awt.Event;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import x3d.Browser;
import x3d.EventObserver;
import x3d.Node;

/**
 * prirafen 3d - the browser applet that extensions such as examine attach to.
 * It loads the VRML97 world that the parameter "world" names and serves it through x3d.Browser.
 * Stand-in for the renderer: it draws nothing of the world, and its frame loop stands where a
 * renderer's would be.
 */
public class prirafen3d extends Applet implements Browser, NodeConstants, Runnable {
	private Node world[] = null;
	private Hashtable defs = new Hashtable();
	private VrmlNode viewpoint = null;
	private VrmlNode defaultViewpoint = new VrmlNode(ax_Viewpoint);
	private Vector awtObservers = new Vector();
	private Vector browserObservers = new Vector();
	private volatile Thread frames = null;

	public void init() {
		try {
			// The "world" parameter is resolved against the document base, so a relative name is
			// read from the page's directory.
			InputStream in = new URL(getDocumentBase(), getParameter("world")).openStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte buffer[] = new byte[4096];
			// read gives -1 at the end of the stream, which ends the copy.
			for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
			in.close();
			load(bytes.toByteArray());
		}
		catch (Exception e) {
			// A failed load can leave names and a bound Viewpoint from nodes read before the
			// error; these are dropped, while world keeps what it held before, since load sets it
			// last. No type 0 is sent then.
			defs.clear();
			viewpoint = null;
			System.out.println("Can't load the world: "+e);
			return;
		}
		// Observers added before this point learn of the world here; those added later get type 0
		// from addBrowserObserver.
		send(0);
	}

	public void start() {
		frames = new Thread(this);
		frames.start();
	}

	public void stop() {
		// The thread is not interrupted: it exits at its next check, so a frame already being sent
		// still finishes.
		frames = null;
	}

	/** The frame loop: type 7 to the browser observers every 40 ms, until stop(). */
	public void run() {
		// Only the thread that frames names keeps running, so a start() after stop(), or a second
		// start(), leaves one loop.
		while (frames == Thread.currentThread()) {
			send(7);
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {}
		}
	}

	private void send(int type) {
		for (int i = 0; i < browserObservers.size(); i++)
			((EventObserver)browserObservers.elementAt(i)).onEvent(type, null, null);
	}

	public boolean handleEvent(Event event) {
		for (int i = 0; i < awtObservers.size(); i++)
			((EventObserver)awtObservers.elementAt(i)).onEvent(event);
		// What the observers return is ignored, and the applet's own handling always runs.
		return super.handleEvent(event);
	}

	public void addAWTObserver(EventObserver o) {
		if (!awtObservers.contains(o)) awtObservers.addElement(o);
	}

	public void addBrowserObserver(EventObserver o) {
		if (browserObservers.contains(o)) return;
		browserObservers.addElement(o);
		// An observer added after a load gets type 0 at once, so it never waits for a load that
		// has passed.
		if (world != null) o.onEvent(0, null, null);
	}

	public Object getProperty(String name) {
		if (!name.equals("BoundViewpoint")) return null;
		// With no Viewpoint in the world this is a Viewpoint without fields, whose position and
		// orientation come from the defaults.
		return viewpoint != null ? viewpoint : defaultViewpoint;
	}

	public Node getNode(String name) {
		Node node = (Node)defs.get(name);
		if (node == null) throw new IllegalArgumentException("no node named "+name);
		return node;
	}

	public Node[] getWorld() {
		return world;
	}

	/**
	 * Reads a VRML97 world: [DEF name] Type { fieldName value ... }, USE name and # comments.
	 * An unknown node type or field name stops it with an IOException that names it and its line.
	 */
	void load(byte bytes[]) throws IOException {
		StreamTokenizer in = new StreamTokenizer(new CharStream(bytes));
		in.resetSyntax();
		// wordChars covers commas, brackets, braces, '#' and '"' too, so the calls after it must
		// stay after it to take those back out. Without parseNumbers, numbers arrive as words.
		in.wordChars(33, 255);
		in.whitespaceChars(0, ' ');
		in.whitespaceChars(',', ',');
		in.ordinaryChar('[');
		in.ordinaryChar(']');
		in.ordinaryChar('{');
		in.ordinaryChar('}');
		in.commentChar('#');
		in.quoteChar('"');
		Vector nodes = new Vector();
		while (in.nextToken() != StreamTokenizer.TT_EOF) {
			// The peeked token is pushed back, so readNode starts on it.
			in.pushBack();
			nodes.addElement(readNode(in));
		}
		// world is only set once the whole file has been read, so a failed load leaves the last
		// world in place.
		world = new Node[nodes.size()];
		nodes.copyInto(world);
	}

	private VrmlNode readNode(StreamTokenizer in) throws IOException {
		String name = "";
		in.nextToken();
		// NULL adds a null entry to the world or to a field's nodes.
		if ("NULL".equals(in.sval)) return null;
		if ("USE".equals(in.sval)) {
			in.nextToken();
			// USE gives the very node that DEF made, so it can appear twice; a name not yet DEF'd
			// throws IllegalArgumentException, not IOException.
			return (VrmlNode)getNode(in.sval);
		}
		if ("DEF".equals(in.sval)) {
			in.nextToken();
			name = in.sval;
			in.nextToken();
		}
		int id = indexOf(nodeNames, in.sval);
		// indexOf gives 0 for no match. The tokenizer's text in the message includes the line
		// number.
		if (id == 0) throw new IOException("unknown node type "+in);
		VrmlNode node = new VrmlNode(id);
		node.name = name;
		// A later DEF of the same name takes the name over.
		if (!name.equals("")) defs.put(name, node);
		// The first Viewpoint in file order is bound, because it is registered before its fields
		// and children are read.
		if (id == ax_Viewpoint && viewpoint == null) viewpoint = node;
		if (in.nextToken() != '{') throw new IOException("{ expected, "+in);
		while (in.nextToken() != '}') {
			String field = in.sval;
			if (indexOf(fieldNames, field) == 0) throw new IOException("unknown field "+in);
			// A repeated field name keeps the last value.
			node.fields.put(field, readField(in));
		}
		return node;
	}

	/** A value: numbers, TRUE, FALSE, a string, NULL, a node, or [ ] of these. */
	private VrmlField readField(StreamTokenizer in) throws IOException {
		Vector floats = new Vector();
		Vector nodes = new Vector();
		// A single value is read from the token just taken; a list is read item by item until ].
		if (in.nextToken() != '[') readItem(in, floats, nodes);
		else while (in.nextToken() != ']') readItem(in, floats, nodes);
		float values[] = new float[floats.size()];
		for (int i = 0; i < values.length; i++) values[i] = ((Float)floats.elementAt(i)).floatValue();
		return new VrmlField(values, nodes);
	}

	/** One item; a run of numbers counts as one. */
	private void readItem(StreamTokenizer in, Vector floats, Vector nodes) throws IOException {
		if (in.ttype == StreamTokenizer.TT_EOF) throw new IOException("unexpected end, "+in);
		if (isNumber(in)) {
			// Numbers are read until the first token that is not one, which is pushed back for the
			// caller.
			for (; isNumber(in); in.nextToken()) floats.addElement(Float.valueOf(in.sval));
			in.pushBack();
		}
		else if (in.ttype == StreamTokenizer.TT_WORD && !in.sval.equals("TRUE") && !in.sval.equals("FALSE")) {
			in.pushBack();
			nodes.addElement(readNode(in));
		}
	}

	private static boolean isNumber(StreamTokenizer in) {
		// A TT_WORD token's sval is never empty, so charAt(0) is safe to call.
		return in.ttype == StreamTokenizer.TT_WORD && "+-.0123456789".indexOf(in.sval.charAt(0)) >= 0;
	}

	private static int indexOf(String names[], String name) {
		// Index 0 is never compared, because 0 is the answer for no match.
		for (int i = names.length-1; i > 0; i--)
			if (names[i].equals(name)) return i;
		return 0;
	}

	/**
	 * Axis (normalized here) and angle to the 3x3 matrix in m[0..8], with m[3*i+j] holding R[j][i]
	 * of the column-vector rotation R.
	 */
	public static void rotationMatrix(float x, float y, float z, float angle, float[] m) {
		// The axis must not be zero, since a zero length gives NaN throughout. For example, (0, 3,
		// 4) becomes (0, 0.6, 0.8).
		float l = (float)Math.sqrt(x*x+y*y+z*z);
		float c = (float)Math.cos(angle);
		float s = (float)Math.sin(angle);
		float t = 1-c;
		x /= l;
		y /= l;
		z /= l;
		m[0] = t*x*x+c;
		m[1] = t*x*y+s*z;
		m[2] = t*x*z-s*y;
		m[3] = t*x*y-s*z;
		m[4] = t*y*y+c;
		m[5] = t*y*z+s*x;
		m[6] = t*x*z+s*y;
		m[7] = t*y*z-s*x;
		m[8] = t*z*z+c;
	}

	/** res = a·b, row-major; res must be neither a nor b. */
	public static void concatenateMatrix(float[] a, float[] b, float[] res) {
		// res[i][j] is row i of a times column j of b, and res must have at least 9 floats.
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				res[3*i+j] = a[3*i]*b[j]+a[3*i+1]*b[3+j]+a[3*i+2]*b[6+j];
	}

	/**
	 * res must not be a, or entries are overwritten before they are read.
	 */
	public static void transposeMatrix(float[] a, float[] res) {
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				res[3*i+j] = a[3*j+i];
	}
}
