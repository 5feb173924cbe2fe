/*
 * Runs as an applet that shows a stored process model. init reads the "look&feel", "model" and
 * "label" parameters, shows a status label and deserializes a Method from the "models/" folder
 * under the applet code base. It creates a BPViewer only if loading succeeded. start shows the
 * viewer once.
 */
package bpm.app.view;

import bpm.gui.view.BPViewer;
import bpm.method.Method;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.ObjectInput;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class run extends JApplet {

	protected BPViewer viewer;
	protected JLabel status;
	protected Method model;
	protected boolean used;

	public void init() {

		configure();

		String look = getParameter("look&feel");
		String modelName = getParameter("model");
		String label = getParameter("label");

		setLook(look);

		status = new JLabel(Public.texts.getString("BPViewerInitializing"));
		status.setHorizontalAlignment(SwingConstants.CENTER);
		Font font = status.getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		status.setFont(bold);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", status);
		validate();

		setVisible(true);

		// The name is trimmed before it is used in the URL. Without the parameter, model stays
		// null and the status reports that nothing was loaded.
		if (modelName != null) loadMethod(modelName.trim());
		else setStatus(Public.texts.getString("ModelNotLoaded"));

		if (label == null) label = "Noname";

		// No viewer is created when loading failed. start checks model for the same reason, so it
		// never touches a null viewer.
		if (this.model != null) viewer = new BPViewer(this, label, this.model);
	}

	protected void configure() {

		Public.texts = new TextsBundle("texts");
	}

	public void start() {

		if (model != null && !used) {
			used = true;

			viewer.show();
		}
	}

	protected void setLook(String look) {

		if (look == null) look = "-x";

		if (look.equals("-s")) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Exception e) {
			}
		}

		if (look.equals("-x")) {
			try {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			catch (Exception e) {
			}
		}
	}

	protected void loadMethod(String name) {

		ObjectInput in = null;
		model = null;

		Cursor oldCursor = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try {
			// The name is appended to the code base after "models/". For example, a model named
			// orders is read from models/orders under the code base.
			URL url = new URL(getCodeBase().toString() + "models/" + name);
			in = Public.modelInput(url.openStream());

			// model is assigned only after a successful read and cast. Any failure, such as a bad
			// URL, an I/O error or a wrong class, leaves it null and updates the status.
			model = (Method) (in.readObject());
		}
		catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
			setStatus(Public.texts.getString("ModelNotLoaded"));
		}
		finally {
			try {
				// in is still null if opening the stream failed. The resulting exception is
				// swallowed here.
				in.close();
			}
			catch (Exception e) {
			}
		}

		// Restored after both the success and the failure path.
		setCursor(oldCursor);
	}

	public void setStatus(String message) {

		status.setText(message);
	}
}
