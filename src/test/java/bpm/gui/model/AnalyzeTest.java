/*
 * Builds a small drawing in model tab 2, selects an active object, runs Model > Analyze and
 * compares every tab and list entry of the Analysis dialog. It then opens an element's view from
 * there and closes both dialogs.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;

import bpm.Gui;
import bpm.drawing.Node;
import bpm.drawing.model.DrawingCanvas;
import bpm.gui.ElementsPanel;
import bpm.tool.Nameable;
import bpm.tool.Public;

import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * Job 5: the analysis of a selected element lists its relations, and View opens an element's view.
 */
public class AnalyzeTest extends Kit {

	@Test
	public void analysisOfAnActiveObject() throws Exception {
		DrawingCanvas canvas = tab(model, 2).getCanvas();
		Node a = insert(model, "Active", "active", null, 50, 50);
		Node t = insert(model, "Activity", "activities", null, 300, 50);
		// Left unnamed, so the analysis is expected to list it as Noname.
		insert(model, "Process", "processes", null, 50, 300);
		connected(model, "Responsibility", a, t);
		a.getElement().setName("Clerk");
		t.getElement().setName("Pack");

		click(canvas, a.getCenter().x, a.getCenter().y);
		later(menu(model, "Model"), "Analyze");
		JDialog analysis = Gui.dialog(Public.texts.getString("Analysis"));
		JTabbedPane tabs = find(analysis.getContentPane(), JTabbedPane.class);
		// Entries are gathered as "tab title:name" into a TreeSet, so the expected string is
		// sorted and does not depend on tab order.
		TreeSet<String> found = Gui.onEdt(() -> {
			TreeSet<String> s = new TreeSet<>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				JList list = find((ElementsPanel) tabs.getComponentAt(i), JList.class);
				for (int j = 0; j < list.getModel().getSize(); j++)
					s.add(tabs.getTitleAt(i) + ":" + ((Nameable) list.getModel().getElementAt(j)).getName());
			}
			return s;
		});
		assertEquals("[Activities:Pack, Processes:Noname, Responsibility:Pack]", found.toString());

		Gui.onEdt(() -> {
			tabs.setSelectedIndex(tabs.indexOfTab(Public.texts.getString("Activities")));
			find((ElementsPanel) tabs.getSelectedComponent(), JList.class).setSelectedIndex(0);
			return null;
		});
		// View opens its own dialog, so the click is queued; the view is then found by its title
		// and disposed.
		Gui.later(() -> Gui.button((ElementsPanel) tabs.getSelectedComponent(), "View").doClick());
		JDialog view = Gui.dialog(Public.texts.getString("ViewActivity"));
		Gui.onEdt(() -> {
			view.dispose();
			return null;
		});
		press(analysis, "Close");
	}
}
