/*
 * Lets the user set a diagram's name, either by typing it or by picking a process name from a
 * sorted list of suggestions. The text field starts with the diagram's current name, and selecting
 * a list entry overwrites the field through changeName. OK writes whatever the field holds, an
 * empty string included, to the diagram with setName; Cancel closes without touching the diagram.
 * The app must also be a MethodType, since the suggestions come from its method's processes.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.method.Diagram;
import bpm.method.ProcessElement;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 	"Rename Diagram" Dialog
 */
public class RenameDiagram extends ModalDialog {

	/** Diagram */
	protected Diagram diagram;

	/** Name */
	protected JTextField text; 
	protected JList list;

	/** Constructor */
	public RenameDiagram(AppType app, Diagram diagram) {
		super(app, Public.texts.getString("Rename"));
		this.diagram = diagram;
		setLayout(new BorderLayout(5,5));

		/* List */
		DefaultListModel model = new DefaultListModel();
		// The cast throws ClassCastException for any application that is not a MethodType.
		Vector v = ((MethodType)app).getMethod().getElements("processes");
		// Sort processes by name
		SortedVector sorted = new SortedVector() {
			// True when the default-locale Collator ranks a's name before b's; each process must
			// be Nameable.
			public boolean compare(Object a, Object b) {
				return Collator.getInstance().compare(
					((Nameable) a).getName(), ((Nameable) b).getName()) < 0;
			}
		};
		Enumeration e1 = v.elements();
		while (e1.hasMoreElements()) {
			sorted.insertElement(e1.nextElement());
		}
		Enumeration e = sorted.elements();
		while (e.hasMoreElements()) {
			ProcessElement element = (ProcessElement) e.nextElement();
			// The model holds name strings rather than the elements, so changeName can cast
			// getSelectedValue to String.
			model.addElement(element.getName());
		}
		JPanel mpan = new JPanel(new BorderLayout());
		list = new JList(model);
		// Single selection leaves exactly one suggestion to copy into the field.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(list);
		JLabel rposs = new JLabel(Public.texts.getString("RecommendedNames"));
		mpan.add(BorderLayout.NORTH, rposs);
		mpan.add(BorderLayout.CENTER, scroll);

		/* Name */
		JPanel dpan = new JPanel(new BorderLayout());
		JLabel pname = new JLabel(Public.texts.getString("Name"));
		// Prefilled so that pressing OK without editing keeps the current name.
		text = new JTextField(diagram.getName());
		new TextEditMenu(text);
		dpan.add(BorderLayout.NORTH, pname);
		dpan.add(BorderLayout.SOUTH, text);

		/* Buttons */
		JPanel buttpan = new JPanel(new BorderLayout());
		JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton ok = new JButton("   "+Public.texts.getString("OK")+"   ");
		setDefaultFocus(ok);
		JButton cancel = new JButton(" "+Public.texts.getString("Cancel")+" ");

		buttons.add(ok);
		buttons.add(cancel);

		buttpan.add(BorderLayout.WEST, buttons);

		/* Listeners */
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {ok();}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {cancel();}
		});
		list.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				// valueChanged also fires when the selection is cleared, so changeName has to cope
				// with nothing being selected.
				changeName();
			}
		});

		/* Add */
		mpan.setBorder(new EmptyBorder(5,5,5,5));
		dpan.setBorder(new EmptyBorder(5,5,5,5));
		buttpan.setBorder(new EmptyBorder(5,5,5,5));

		// The name field sits above the suggestion list, with the buttons at the bottom.
		add(BorderLayout.NORTH, dpan);
		add(BorderLayout.CENTER, mpan);
		add(BorderLayout.SOUTH, buttpan);

		/* Resize */
		dialog.setSize(300, 300);
	}

	/** OK */
	protected void ok() {
		/* Set name */
		diagram.setName(text.getText());

		/* Close Dialog */
		dialog.dispose();
	}

	/** Cancel */
	protected void cancel() {
		/* Close Dialog */
		dialog.dispose();
	}

	/** Copy the selected recommended name into the name field */
	public void changeName(){
		String elName = (String)(list.getSelectedValue());
		// With nothing selected the value is null; the typed text is left as it is.
		if(elName == null)return;
		text.setText(elName);
	}
}
