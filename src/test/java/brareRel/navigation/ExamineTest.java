/*
 * Drives the examine extension through AppletPage: each test opens an HTML page holding a
 * prirafen3d applet named world3d and an examine applet that extends it, sends key and mouse
 * events to world3d, and reads the Transform and Viewpoint fields back through x3d.Browser. Tests
 * that count exact steps stop world3d first, so its frame loop sends no type-7 events. They start
 * it again through framesTurnOn when a held key or drag must go on turning. Opening a new page
 * closes the previous one, and @After closes the last.
 */
package brareRel.navigation;

import static org.junit.Assert.*;

import brareRel.tools.BXConnector;
import example.AppletPage;

import java.applet.Applet;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

import x3d.Browser;
import x3d.Field;

/**
 * The examine jobs, on pages as AppletPage starts them, with events sent to the browser applet
 * the way AWT sends them. Where one step must be exactly one, the browser is stopped first, so
 * that no frame applies it again.
 */
public class ExamineTest {
	/**
	 * One turn step in radians, atan(0.1) ≈ 0.0997; the tests expect one arrow press or one
	 * 10-pixel drag to give this.
	 */
	private static final float STEP = (float)Math.atan(10.0/100);
	/**
	 * An absolute file URI, so prirafen3d's new URL(documentBase, world) ignores the temp page's
	 * folder.
	 */
	private static final String WORLD = new File("examples/world.wrl").toURI().toString();
	private AppletPage page;
	private Applet world;

	private void open(String file) throws Exception {
		// Tests that open a second page close the first, so its applets stop.
		if (page != null) page.close();
		page = new AppletPage(file);
		world = page.getApplet("world3d");
	}

	/** A page of world3d on the given world and examine with the given params. */
	private void open(String worldUrl, String params) throws Exception {
		// The browser applet comes first, so AppletPage inits it, and loads its world, before
		// examine's init.
		open(temp(".html", "<applet code=\"prirafen.prirafen3d\" name=\"world3d\" width=\"100\" height=\"100\">"
			+"<param name=\"world\" value=\""+worldUrl+"\"></applet>"
			+"<applet code=\"brareRel.navigation.examine\" width=\"1\" height=\"1\">"
			+"<param name=\"extends\" value=\"world3d\">"+params+"</applet>").getPath());
	}

	/** A temporary file holding text. */
	private static File temp(String suffix, String text) throws Exception {
		File file = File.createTempFile("examine", suffix);
		// Removed when the JVM exits.
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}

	@After
	public void close() {
		// Stops every applet, which ends prirafen3d's frame thread, and disposes the window.
		page.close();
	}

	private Field field(String node, String name) {
		// getNode throws IllegalArgumentException for an unknown DEF name. getField returns the
		// VRML default for a Transform rotation that the file leaves out.
		return ((Browser)world).getNode(node).getField(name);
	}

	private float[] rotation(String node) {
		// Count -1 reads through the end: the full x, y, z, angle.
		return field(node, "rotation").getValueFloatArray(0, -1);
	}

	private void key(int id, int code) {
		// dispatchEvent lets the applet take the event as AWT would, so prirafen3d.handleEvent
		// passes it to its AWT observers.
		world.dispatchEvent(new KeyEvent(world, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private void press(int code) {
		key(KeyEvent.KEY_PRESSED, code);
		// The release follows at once, so no key stays held into a later step.
		key(KeyEvent.KEY_RELEASED, code);
	}

	private void mouse(int id, int x, int y, int modifiers) {
		world.dispatchEvent(new MouseEvent(world, id, 0, modifiers, x, y, 1, false));
	}

	/** Starts the frames and waits for ROOT to be turned past one step. */
	private void framesTurnOn() throws Exception {
		world.start();
		// Waits at most 100 × 50 ms = 5 s for the angle to pass 1.5 steps. The assert then fails
		// the test on a timeout.
		for (int i = 0; i < 100 && rotation("ROOT")[3] < 1.5f*STEP; i++) Thread.sleep(50);
		assertTrue(rotation("ROOT")[3] > 1.5f*STEP);
	}

	private void assertNoMoreTurning() throws Exception {
		// Lets a frame already under way finish; frames come every 40 ms.
		Thread.sleep(100);
		float before[] = rotation("ROOT");
		Thread.sleep(300);
		// 300 ms spans about seven frames; tolerance 0 demands that none moved ROOT.
		assertArrayEquals(before, rotation("ROOT"), 0);
	}

	@Test
	public void arrowKeysTurnRootWhileHeld() throws Exception {
		open("examples/examine.html");
		// stop() nulls the thread field, so run() leaves its loop and only the events below move
		// ROOT.
		world.stop();
		press(KeyEvent.VK_RIGHT);
		assertArrayEquals(new float[] {0, 1, 0, STEP}, rotation("ROOT"), 1e-5f);
		// Back to no rotation, so the DOWN step is measured alone; the test expects it about the x
		// axis.
		field("ROOT", "rotation").setValueFloatArray(0, -1, new float[] {0, 0, 1, 0});
		press(KeyEvent.VK_DOWN);
		assertArrayEquals(new float[] {1, 0, 0, STEP}, rotation("ROOT"), 1e-5f);
		// Pressed but not released: the frames started next must keep turning until the release.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
		framesTurnOn();
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN);
		assertNoMoreTurning();
	}

	@Test
	public void mouseDragTurnsRootUntilMouseUp() throws Exception {
		open("examples/examine.html");
		world.stop();
		// Dragged diagonally, let go and dragged back, ROOT turns back to its start.
		mouse(MouseEvent.MOUSE_PRESSED, 50, 50, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 56, 56, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 56, 56, 0);
		mouse(MouseEvent.MOUSE_PRESSED, 56, 56, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 50, 50, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 50, 50, 0);
		// The second drag exactly undoes the first, so the test expects angle 0 with no tolerance.
		assertEquals(0, rotation("ROOT")[3], 0);
		mouse(MouseEvent.MOUSE_PRESSED, 50, 50, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 60, 50, 0);
		assertArrayEquals(new float[] {0, 1, 0, STEP}, rotation("ROOT"), 1e-5f);
		framesTurnOn();
		mouse(MouseEvent.MOUSE_RELEASED, 60, 50, 0);
		assertNoMoreTurning();
	}

	@Test
	public void zoomStepsAddUpWithinTheDistances() throws Exception {
		// Each further 4 pixels down is expected to add 1.2 to CAM's z, up to 9.6; the fourth drag
		// leaves it there.
		float expected[] = {7.2f, 8.4f, 9.6f, 9.6f};
		open("examples/examine.html");
		world.stop();
		mouse(MouseEvent.MOUSE_PRESSED, 50, 50, InputEvent.CTRL_DOWN_MASK);
		for (int i = 0; i < expected.length; i++) {
			mouse(MouseEvent.MOUSE_DRAGGED, 50, 54+4*i, InputEvent.CTRL_DOWN_MASK);
			assertEquals(expected[i], field("CAM", "position").getValueFloatArray(2, 1)[0], 1e-4f);
		}
		// A Ctrl drag only zooms: ROOT keeps its identity rotation.
		assertArrayEquals(new float[] {0, 0, 1, 0}, rotation("ROOT"), 0);
		open(WORLD, "<param name=\"zoomspeed\" value=\"5\"><param name=\"twistmode\" value=\"On\">");
		world.stop();
		mouse(MouseEvent.MOUSE_PRESSED, 50, 50, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 50, 54, 0);
		// With zoomspeed 5 and twistmode On, a plain 4-pixel drag gives the same 7.2 as the first
		// Ctrl step above.
		assertEquals(7.2f, field("CAM", "position").getValueFloatArray(2, 1)[0], 1e-4f);
	}

	@Test
	public void turnspeedSetsTheStep() throws Exception {
		open(WORLD, "<param name=\"turnspeed\" value=\"2\">");
		world.stop();
		press(KeyEvent.VK_RIGHT);
		// Expected atan(0.02) ≈ 0.0200 rad, against 0.0997 by default.
		assertEquals((float)Math.atan(10.0/500), rotation("ROOT")[3], 1e-5f);
	}

	@Test
	public void withoutRootTheFirstTransformTurns() throws Exception {
		// No node is DEF'd ROOT here, so the test expects examine to turn FIRST, the first
		// top-level Transform.
		File wrl = temp(".wrl", "Viewpoint { position 0 0 6 }\nDEF FIRST Transform { }\nDEF SECOND Transform { }\n");
		open(wrl.toURI().toString(), "");
		world.stop();
		press(KeyEvent.VK_RIGHT);
		assertArrayEquals(new float[] {0, 1, 0, STEP}, rotation("FIRST"), 1e-5f);
		// SECOND is never written, so reading it yields the default {0, 0, 1, 0}.
		assertArrayEquals(new float[] {0, 0, 1, 0}, rotation("SECOND"), 0);
	}

	@Test
	public void connectorFindsTheBrowserByNameOrScanElseNull() throws Exception {
		String plain = "<applet code=\"java.applet.Applet\" width=\"1\" height=\"1\" name=";
		// The plain Applets hold no browser; named points at b through extends, and scan names
		// none.
		open(temp(".html", plain+"\"scan\"></applet>"+plain+"\"named\"><param name=\"extends\" value=\"b\"></applet>"
			+"<applet code=\"prirafen.prirafen3d\" name=\"a\" width=\"1\" height=\"1\"></applet>"
			+"<applet code=\"prirafen.prirafen3d\" name=\"b\" width=\"1\" height=\"1\"></applet>").getPath());
		assertSame(page.getApplet("b"), BXConnector.connect(page.getApplet("named"), 1000));
		// Without extends, the test expects the first browser in page order, a.
		assertSame(page.getApplet("a"), BXConnector.connect(page.getApplet("scan"), 1000));
		open(temp(".html", plain+"\"scan\"></applet>").getPath());
		// A page with no browser applet is expected to give null.
		assertNull(BXConnector.connect(page.getApplet("scan"), 500));
	}
}
