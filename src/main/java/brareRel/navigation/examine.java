/*
 * Rotates one Transform node of a 3D scene by arrow keys or mouse drags, and moves the bound
 * viewpoint toward or away from it when Ctrl is held or twist mode is on. start connects to the
 * browser and registers this object for both AWT and browser events; browser event 0 runs
 * getNodes, which reads the node's translation and rotation and calls initCam to cache the
 * viewpoint data. Input handlers store pixel offsets in dx and dy, and update3d turns them into a
 * zoom step and a rolling-ball rotation, written back to the node as axis and angle. Browser event
 * 7 also calls update3d, so the node keeps turning while the offsets stay non-zero.
 */
package brareRel.navigation;

import prirafen.prirafen3d;

import brareRel.tools.BXConnector;

import java.applet.Applet;
import java.awt.Event;

import x3d.Browser;
import x3d.EventObserver;
import x3d.Field;
import x3d.Node;

/**
 * prirafen 3d - extension.
 * Navigation class
 * Functionality:   - Rotation by keyboard or mouse
 *                  - Zoom in/out
 *
 */

public class examine extends Applet implements EventObserver {
	private Browser browser = null;
	private prirafen3d mathlib = null;
	private Node root = null;
	/**
	 * Translation and rotation fields of the rotated node, found by getNodes.
	 */
	private Field objpos = null;
	private Field objrot = null;
	/**
	 * Read once in getNodes; zoom axis and distance limits both measure against this stored
	 * position.
	 */
	private float objposValue[] = new float[3];
	private float objrotValue[] = new float[4];
	private Node view = null;
	private Field viewpos = null;
	private Field viewrot = null;
	private float viewposValue[] = new float[3];
	private float viewrotValue[] = new float[3];
	private float zoompos[] = new float[3];
	/**
	 * Vector from the viewpoint to the object when initCam ran, not normalized, so a zoom step
	 * scales with that distance.
	 */
	private float axis[] = new float[3];
	private boolean initialized = false;
	private int x = 0;
	private int y = 0;
	/**
	 * Pending offsets in pixels, positive dx leftward and positive dy downward.
	 */
	private int dx = 0;
	private int dy = 0;
	/**
	 * Offsets rollMat was last built from.
	 */
	private int dxold = 0;
	private int dyold = 0;
	private float[] objMat = new float[12];
	private float[] camMat = new float[12];
	private float[] camMat_i = new float[12];
	private float[] rollMat = new float[12];
	private float[] tmpMat = new float[12];
	private float[] tmp2Mat = new float[12];
	private float[] resMat = new float[12];
	private boolean twistmode = false;
	private boolean zoommode = false;
	/**
	 * While true, drags only add to the offsets and leave rotating to browser events.
	 */
	private boolean roll = false;
	private float zoomspeed = 1;
	private float turnspeed = 1;
	private float minDistance = 4;
	private float maxDistance = 10;
	/**
	 * Ball radius in pixels: a larger radius gives a smaller angle per pixel.
	 */
	private float RADIUS = 100;

    /**
     * Returns true only when it wrote a new rotation.
     */
    private boolean update3d() {
        float d = 0;
    	if (!initialized) return false;
    	// Re-reads camera data when another viewpoint has been bound, matched by name.
    	if (!(view.getName().equals(((Node)browser.getProperty("BoundViewpoint")).getName()))) initCam();

// test zoom

        if (dx != 0 || dy != 0) {
            // With zoomspeed 0.05 and dy 10, delta is 0.5 and the viewpoint moves by half of axis,
            // away from the object for positive dy.
            if (zoommode || twistmode) {
                float delta = dy*zoomspeed;
                // The offset is taken from the viewpoint's current position, so steps add up.
                viewposValue = viewpos.getValueFloatArray(0,-1);
                zoompos[0] = (viewposValue[0]-axis[0]*delta);
                zoompos[1] = (viewposValue[1]-axis[1]*delta);
                zoompos[2] = (viewposValue[2]-axis[2]*delta);
                d = (float)Math.sqrt((objposValue[0]-zoompos[0])*(objposValue[0]-zoompos[0])+
                                  (objposValue[1]-zoompos[1])*(objposValue[1]-zoompos[1])+
                                  (objposValue[2]-zoompos[2])*(objposValue[2]-zoompos[2]));
                // The step is kept only when the new distance lies strictly between minDistance
                // and maxDistance; otherwise the viewpoint stays.
                if ((d > minDistance) && (d < maxDistance) ) viewpos.setValueFloatArray(0,-1,zoompos);
                // Clearing dy keeps vertical motion from also rotating; a purely vertical offset
                // then returns false below.
                dy = 0;
            }
        }

        if (dx == 0 && dy == 0) return false;
    	objrotValue = objrot.getValueFloatArray(0,-1);
    	prirafen3d.rotationMatrix(objrotValue[0],objrotValue[1],objrotValue[2],objrotValue[3],objMat);
    	// Unchanged offsets reuse the last rollMat.
    	if ((dxold != dx) || (dyold != dy)) rollingBallRotationMatrix(dx, dy, rollMat);
    	dxold = dx;
    	dyold = dy;
    	// rollMat is set between camMat and its inverse camMat_i, so the drag, built in screen
    	// axes, is taken relative to the viewpoint's orientation.
    	prirafen3d.concatenateMatrix(objMat,camMat,tmpMat);
    	prirafen3d.concatenateMatrix(tmpMat,rollMat, tmp2Mat);
    	prirafen3d.concatenateMatrix(tmp2Mat,camMat_i,resMat);
    	// cos(angle) = (trace - 1) / 2, kept within [-1, 1] against rounding. The identity has
    	// trace 3, giving angle 0.
    	float resangle = (float)Math.acos(Math.max(-1,Math.min(1,(resMat[0]+resMat[4]+resMat[8]-1)/2.0)));
    	float di = 2*(float)Math.sin(resangle);
    	// At angle 0 the off-diagonal terms give no axis, so the old axis is kept.
    	if (di != 0) {
	    	// Each axis component is the difference of two mirrored off-diagonal entries over
	    	// 2·sin(angle), reading the axis back from the matrix.
	    	objrotValue[0] = (resMat[5]-resMat[7])/di;
	    	objrotValue[1] = (resMat[6]-resMat[2])/di;
	    	objrotValue[2] = (resMat[1]-resMat[3])/di;
	    }
    	objrotValue[3] = resangle;
    	objrot.setValueFloatArray(0,-1,objrotValue);
    	return true;
    }
    /**
     * Needs objposValue set first.
     */
    private void initCam() {
        int i;
    	view = (Node)browser.getProperty("BoundViewpoint");
    	viewpos = view.getField("position");
    	viewrot = view.getField("orientation");
    	viewposValue = viewpos.getValueFloatArray(0,-1);
    	for (i = 0;i<3;i++){
    		axis[i] = objposValue[i]-viewposValue[i];
    	}
    	viewrotValue = viewrot.getValueFloatArray(0,-1);
    	// The negated angle builds the inverse of the viewpoint's orientation.
    	prirafen3d.rotationMatrix(viewrotValue[0],viewrotValue[1],viewrotValue[2],-viewrotValue[3],camMat);
    	// A rotation's transpose is its inverse.
    	prirafen3d.transposeMatrix(camMat,camMat_i);
    }
    /**
     * Example: dx 10, dy 0, RADIUS 100 gives cos ≈ 0.995, sin ≈ 0.0995 and m[4] = 1, a turn about
     * the y axis. dr must be non-zero, which the check in update3d ensures; only entries 0-8 are
     * written.
     */
    private void rollingBallRotationMatrix(int dx, int dy, float[] m) {
    	float rotmat[] = new float[12];
    	float dr = (float)Math.sqrt(dx*dx+dy*dy);
    	float  sin_theta, cos_theta;
    	float denom = (float)Math.sqrt(RADIUS*RADIUS+dr*dr);
    	cos_theta = RADIUS/denom;
    	sin_theta = dr/denom;
    	m[0] = cos_theta + dy/dr*(dy/dr)*(1-cos_theta);
    	m[1] =	-1*(dx/dr)*(dy/dr)*(1-cos_theta);
    	m[2] = dx/dr*sin_theta;
    	m[3] =	-1*(dx/dr)*(dy/dr)*(1-cos_theta);
    	m[4] = cos_theta + dx/dr*(dx/dr)*(1-cos_theta);
    	m[5] = dy/dr*sin_theta;
    	m[6] =	-1*(dx/dr)*sin_theta;
    	m[7] =	-1*(dy/dr)*sin_theta;
    	m[8] = cos_theta;
    }


	/**
	 * Always returns false.
	 */
	public boolean onEvent(int type, Object object, Object userData)  {
        switch (type) {
            case 0:
                initialized = getNodes();
                break;
            case 7:
                update3d();
                break;
        }
        return false;
    }

	public boolean onEvent(Event event) {
	    switch (event.id) {
	        case Event.KEY_ACTION:
	            roll = true;
	            switch (event.key) {
	                // Each arrow key sets one axis to 10 pixels; the other axis keeps its value
	                // until release clears both.
	                case Event.DOWN:
	                    dy = 10;
	                    break;
                    case Event.UP:
                        dy = -10;
                        break;
                    case Event.LEFT:
                        dx = 10;
                        break;
                    case Event.RIGHT:
                        dx = -10;
                        break;
                }
                update3d();
                break;
            case Event.KEY_ACTION_RELEASE:
                roll = false;
                dx = 0;
                dy = 0;
                break;
            case Event.MOUSE_DRAG:
                // Offsets hold the total drag since the button went down, so each update turns
                // further the farther the pointer has moved.
                dx += x-event.x;
                dy += event.y-y;
                x = event.x;
                y = event.y;
                // Once update3d succeeds, roll stays true until release.
                if (!roll) roll = update3d();
                break;
            case Event.MOUSE_DOWN:
                x = event.x;
                y = event.y;
                break;
            case Event.MOUSE_UP:
                dx = 0;
                dy = 0;
                roll = false;
                break;
        }
        // Set after the switch, so update3d calls above still see the previous event's Ctrl state.
        zoommode = event.controlDown();
        return false;
    }


	public void start() {
		browser = BXConnector.connect(this, 20000);
		// On failure no observers are added, so neither handler runs.
		if (browser==null) {
			System.out.println("Can't connect to prirafen3d. Aborting");
			stop();
			return;
		}
		browser.addAWTObserver(this);
		browser.addBrowserObserver(this);
	}

	/**
	 * Returns true when the node's fields and camera data are loaded.
	 */
	private boolean getNodes() {
		try {
			root = browser.getNode("ROOT");
		}
		catch (Exception NodeNotFound) {
			System.out.println("'ROOT' node not found.\n"+
	    	   "This node contains the object which should be rotated.\n"+
	    	   "Looking for alternative root node \n"+
	    	   "(first Transform node found in scenegraph and taking this one as object root).");
	    	   Node rootnodes[] = browser.getWorld();
	    	   // Leaves initialized false, so update3d does nothing.
	    	   if (rootnodes == null) return false;

		    for (int i = 0; i < rootnodes.length;i++){
	    	  	    if (rootnodes[i].getType().equals("Transform")) {
		    	  	    root = rootnodes[i];
		    	  	    break;
	    	  	    }
	    	}
			// With no Transform, root stays null, the field lookup below fails inside the try and
			// false is returned.
			if (root == null) {
					System.out.println("Can't find any root node. Aborting.");
					stop();
		    }
        }
	    try {
    	    objpos = root.getField("translation");
    	    objrot = root.getField("rotation");
    	    objposValue = objpos.getValueFloatArray(0,-1);
    		objrotValue = objrot.getValueFloatArray(0,-1);
    	}
    	catch (Exception ex) {
    	    return false;
    	}
    	System.out.println("got nodes.");
    	// initCam uses objposValue, so it must follow these reads.
    	initCam();
 		browser.addAWTObserver(this);
    	browser.addBrowserObserver(this);
        return true;
    }

	public void init() {
	    String par = getParameter("turnspeed");
        if (par != null) {
	        // Non-numeric text makes new Float throw NumberFormatException.
	        turnspeed = new Float(par);
	        // turnspeed 10 gives RADIUS 100, the default; higher turnspeed gives larger angles.
	        RADIUS = 1/turnspeed*1000;
	    }
        par = getParameter("zoomspeed");
        if (par != null) {
	        // "5" gives 0.05; without the parameter zoomspeed stays 1.
	        zoomspeed = new Float(par)/100;
	    }
        par = getParameter("minDistance");
        if (par != null) {
	        minDistance = new Float(par);
	    }
        par = getParameter("maxDistance");
        if (par != null) {
	        maxDistance = new Float(par);
	    }
        par = getParameter("twistmode");
        if (par != null) {
	        // Only "on", in any case, enables twist mode.
	        if (par.toLowerCase().equals("on")) twistmode = true;
	    }
	}
}
