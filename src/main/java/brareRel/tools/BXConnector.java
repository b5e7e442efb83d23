/*
 * Finds a Browser applet on the same page as a given applet, retrying until a deadline so that one
 * still loading can be found later.
 */
package brareRel.tools;

import java.applet.Applet;
import java.util.Enumeration;

import x3d.Browser;

public final class BXConnector {
    private BXConnector() {}
    // Polls the applet context for a Browser applet until found or the time runs out.
    public static Browser connect(Applet applet, int elapseTime) {
        // elapseTime is in milliseconds; zero or a negative value gives a deadline already passed,
        // so the loop never runs and null is returned.
        long timeout = System.currentTimeMillis() + elapseTime;
        while (System.currentTimeMillis() < timeout) {
            try {
                Object candidate = null; 
                // The applet named by the "extends" parameter is tried first; otherwise the first
                // Browser among all applets in the context wins.
                String bx3dName = applet.getParameter("extends");
                if (bx3dName != null) {
                    candidate = applet.getAppletContext().getApplet(bx3dName);
                    if (candidate != null && candidate instanceof Browser) {
                        return (Browser) candidate;
                    }
                }
                Enumeration applets = applet.getAppletContext().getApplets();
                if (applets != null) {
                    while (applets.hasMoreElements()) {
                        candidate = applets.nextElement();
                        if (candidate instanceof Browser) {
                            return (Browser) candidate;
                        }
                    }
                }
            } catch (Exception e) {} 
            // Lookup exceptions and interrupts are swallowed, so each failed pass just waits 300
            // ms and retries.
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {}
        }
        // Reached only when the deadline passes with no Browser found.
        return null;
    }
}
