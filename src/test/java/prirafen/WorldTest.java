/*
 * Loads small VRML97 texts straight into a prirafen3d without an applet page and checks the
 * resulting nodes. It covers DEF/USE, commas, exponents, field defaults, the bound Viewpoint, and
 * errors for unknown names. It also checks the matrix helpers as examine reads them.
 */
package prirafen;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

import x3d.Node;

public class WorldTest {
	private static float[] value(Node node, String field) {
		return node.getField(field).getValueFloatArray(0, -1);
	}

	@Test
	public void loadsNestedDefUseCommasAndDefaults() throws Exception {
		prirafen3d browser = new prirafen3d();
		browser.load(("#VRML V2.0 utf8\n"
			+"DEF ROOT Transform { translation 1, 2, -3.5e1 children [\n"
			+"  DEF CAM Viewpoint { position 0 0 6 description \"a view\" }\n"
			+"  Shape { geometry IndexedFaceSet { coordIndex [ 0 1 2 -1 ] solid FALSE } } ] }\n"
			+"USE ROOT\n").getBytes());
		Node root = browser.getNode("ROOT");
		// USE ROOT adds the same object a second time as a top-level node.
		assertEquals(2, browser.getWorld().length);
		assertSame(root, browser.getWorld()[1]);
		assertEquals("Transform", root.getType());
		assertArrayEquals(new float[] {1, 2, -35}, value(root, "translation"), 0);
		// The file gives no rotation, so the default is returned.
		assertArrayEquals(new float[] {0, 0, 1, 0}, value(root, "rotation"), 0);
		// The first Viewpoint read becomes the bound one.
		Node cam = (Node)browser.getProperty("BoundViewpoint");
		assertSame(browser.getNode("CAM"), cam);
		assertArrayEquals(new float[] {0, 0, 6}, value(cam, "position"), 0);
		assertArrayEquals(new float[] {0, 0, 1, 0}, value(cam, "orientation"), 0);
	}

	@Test
	public void unknownNamesAreRefused() throws Exception {
		prirafen3d browser = new prirafen3d();
		String worlds[] = {"Transform {\n children [\n  Sphere { } ] }", "Group {\n\n bboxCentre 0 0 0 }"};
		for (int i = 0; i < worlds.length; i++) {
			try {
				browser.load(worlds[i].getBytes());
				fail();
			} catch (IOException e) {
				assertTrue(e.getMessage(), e.getMessage().matches(".*(Sphere|bboxCentre).*line 3.*"));
			}
		}
		// A failed load leaves the world unset.
		assertNull(browser.getWorld());
		browser.load("Group { }".getBytes());
		try {
			browser.getNode("ROOT");
			fail();
		} catch (IllegalArgumentException e) {}
		try {
			// Group has no rotation default, so getField throws.
			browser.getWorld()[0].getField("rotation");
			fail();
		} catch (IllegalArgumentException e) {}
	}

	/** The round trip that examine's update3d makes: axis and angle read back off the matrix. */
	@Test
	public void matricesAsExamineReadsThem() {
		float m[] = new float[12];
		prirafen3d.rotationMatrix(0, 3, 4, 0.5f, m);
		// The trace is 1 + 2cos(angle); the axis (0, 3, 4) normalizes to (0, 0.6, 0.8).
		float angle = (float)Math.acos((m[0]+m[4]+m[8]-1)/2.0);
		float di = 2*(float)Math.sin(angle);
		assertEquals(0.5f, angle, 1e-5f);
		assertArrayEquals(new float[] {0, 0.6f, 0.8f},
			new float[] {(m[5]-m[7])/di, (m[6]-m[2])/di, (m[1]-m[3])/di}, 1e-5f);
		float a[] = {1, 2, 3, 4, 5, 6, 7, 8, 9};
		float res[] = new float[12];
		prirafen3d.concatenateMatrix(a, new float[] {0, 1, 0, 0, 0, 1, 1, 0, 0}, res);
		// b moves the columns: row 1, 2, 3 becomes 3, 1, 2. Only the first 9 of the 12 slots are
		// compared.
		assertArrayEquals(new float[] {3, 1, 2, 6, 4, 5, 9, 7, 8}, java.util.Arrays.copyOf(res, 9), 0);
		prirafen3d.transposeMatrix(a, res);
		assertArrayEquals(new float[] {1, 4, 7, 2, 5, 8, 3, 6, 9}, java.util.Arrays.copyOf(res, 9), 0);
	}
}
