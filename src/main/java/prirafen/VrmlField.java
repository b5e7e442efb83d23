package prirafen;

import java.util.Vector;

import x3d.Field;

/**
 * A field of a node of the world: its numbers as floats, and the nodes that it holds.
 */
class VrmlField implements Field {
	float values[];
	Vector nodes;

	VrmlField(float values[], Vector nodes) {
		this.values = values;
		this.nodes = nodes;
	}

	/**
	 * A negative count means through the end: of 4 floats, start 1 gives the last 3.
	 */
	public float[] getValueFloatArray(int start, int count) {
		if (count < 0) count = values.length-start;
		float res[] = new float[count];
		System.arraycopy(values, start, res, 0, count);
		return res;
	}

	public void setValueFloatArray(int start, int count, float values[]) {
		// Copies from values[0] onward into this field at start; values must hold at least count
		// floats.
		if (count < 0) count = this.values.length-start;
		System.arraycopy(values, 0, this.values, start, count);
	}
}
