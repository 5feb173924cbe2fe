// Stands in for a web browser's Java plug-in, the host the project's applets were written for
// (bpm.app.view.run, bpm.app.actor.web.run): it creates the applet class named first, gives it an
// AppletStub with the name=value parameters and the code base (directory codebase=DIR, "." by
// default), puts it in a frame, calls init() then start(), and ends the JVM when the frame closes.
// Not part of the build; run it as a single-file program:
//   java -cp target/classes stubs/AppletHost.java bpm.app.view.run codebase=DIR model=NAME.mdl label=TEXT

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletHost {

	public static void main(String[] args) throws Exception {
		Map<String, String> parameters = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		String base = new File(parameters.getOrDefault("codebase", ".")).getAbsoluteFile().toURI().toString();
		URL codeBase = new URL(base.endsWith("/") ? base : base + "/");
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame(args[0]);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(applet);
			frame.setSize(400, 150);
			frame.setVisible(true);
			applet.init();
			applet.start();
		});
	}
}
