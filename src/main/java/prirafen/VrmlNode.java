package prirafen;

import java.util.Hashtable;
import java.util.Vector;

import x3d.Field;
import x3d.Node;

/**
 * A node of the world: its type id (an ax_ constant), its DEF name and its fields by name.
 */
class VrmlNode implements Node, NodeConstants {
	/** VRML97 defaults of the fields that callers read where a file leaves them out. */
	private static final Object defaults[] = {
		"Transform translation", new float[] {0, 0, 0},
		"Transform rotation", new float[] {0, 0, 1, 0},
		"Viewpoint position", new float[] {0, 0, 10},
		"Viewpoint orientation", new float[] {0, 0, 1, 0}
	};
	int id;
	String name = "";
	Hashtable fields = new Hashtable();

	VrmlNode(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return nodeNames[id];
	}

	/**
	 * A field that the file left out gets its default, kept from then on; any other name throws.
	 */
	public Field getField(String name) {
		Field field = (Field)fields.get(name);
		// defaults holds pairs of "Type field" and value, so the key is at i and its value at i+1;
		// the loop ends once a field is found.
		for (int i = 0; field == null && i < defaults.length; i += 2) {
			if (defaults[i].equals(getType()+" "+name)) {
				// The clone gives each node its own array, so setValueFloatArray on one node's
				// field never changes the shared default or another node.
				field = new VrmlField(((float[])defaults[i+1]).clone(), new Vector());
				fields.put(name, field);
			}
		}
		if (field == null) throw new IllegalArgumentException(getType()+" has no field "+name);
		return field;
	}
}
