/*
 * Shows the process elements of one type as a name-sorted, single-selection list, with buttons to
 * create, delete, analyze, edit, clean and import them. The panel keeps the elements in two lists.
 * elements is a SortedVector ordered by name, and model is the JList's DefaultListModel, filled in
 * the same order. Every change also updates the element list held by the application's Method, and
 * the change is marked with setModelChanged. The factory creates new elements, and in update it
 * supplies an element whose type picks which Method list to reload. Deleting looks up the diagram
 * nodes that point at an element through getDiagrams and removes them before the element itself.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.Updateable;
import bpm.tool.model.ElementFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInput;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class DictPanel extends JPanel implements Updateable
{
	protected AppType app;

	/**
	 * Kept in name order through the compare override below; row i of model is meant to hold the
	 * same element as index i here.
	 */
	protected SortedVector elements;
	protected DefaultListModel model;
	/**
	 * Makes new elements for Create, and in update provides the element type whose list is
	 * reloaded.
	 */
	protected ElementFactory factory;
	protected JList list;
	protected JScrollPane scroll;

	public DictPanel(AppType app, Vector elements, ElementFactory factory)
	{
		this.app = app;
		// compare answers whether src sorts before dst, using the default-locale Collator on the
		// names, so ordering follows language rules and not raw character codes. Elements must
		// implement Nameable.
		this.elements = new SortedVector()
		{
			public boolean compare(Object src, Object dst)
			{
				return Collator.getInstance().compare(((Nameable)src).getName(), ((Nameable)dst).getName()) < 0;
			}
		};

		this.model = new DefaultListModel();
		
		// Sorted insertion first, then a second pass copies the ordered result into the list
		// model, so both lists hold the same order.
		Enumeration en = elements.elements();
		while(en.hasMoreElements())
		{
			this.elements.insertElement(en.nextElement());
		}
		
		en = this.elements.elements();
		while(en.hasMoreElements())
		{
			model.addElement(en.nextElement());
		}
		this.factory = factory;
		
		setLayout(new BorderLayout());

		JPanel listPanel = new JPanel(new BorderLayout());
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
	
		scroll = new JScrollPane(list);
		listPanel.add("Center", scroll);
		listPanel.setBorder(new EmptyBorder(5,5,5,5));
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		JPanel topButtons = new JPanel(new GridLayout(7, 1, 10, 10));
		JButton add_element = new JButton(" "+Public.texts.getString("Create")+" ");
		JButton delete_element = new JButton(" "+Public.texts.getString("Delete")+" ");
		JButton analyze_element = new JButton(" "+Public.texts.getString("Analyze")+" ");
		JButton edit_element = new JButton(" "+Public.texts.getString("Edit")+" ");
		JButton clean_elements = new JButton(" "+Public.texts.getString("Clean")+" ");
		JButton import_elements = new JButton(" "+Public.texts.getString("Import")+" ");
		topButtons.add(add_element);
		topButtons.add(delete_element);
		topButtons.add(analyze_element);
		topButtons.add(edit_element);
		topButtons.add(clean_elements);
		// The empty panel fills one of the seven grid rows, so Import sits apart from the other
		// buttons.
		topButtons.add(new JPanel());
		topButtons.add(import_elements);

		centerPanel.add("North", topButtons);
		centerPanel.setBorder(new EmptyBorder(5,5,5,5));

		add_element.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ addNewElement(); }
		});

		delete_element.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ deleteElement(); }
		});

		analyze_element.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ analyzeElement(); }
		});

		edit_element.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ editElement(); }
		});

		clean_elements.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ cleanElements(); }
		});

		import_elements.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ importElements(); }

		});

		list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e){ DictPanel.this.mouseClicked(e); }
		});

		this.add("Center", listPanel);
		this.add("East", centerPanel);
	}

	/**
	 * Replaces both lists with the given elements, using the same sorted insertion as the
	 * constructor.
	 */
	public void setElements(Vector elements)
	{
		this.elements.removeAllElements();
		model.removeAllElements();
		
		Enumeration en = elements.elements();
		while(en.hasMoreElements())
		{
			this.elements.insertElement(en.nextElement());
		}
		
		en = this.elements.elements();
		while(en.hasMoreElements())
		{
			model.addElement(en.nextElement());
		}
		
		
		list.revalidate();
	}

	protected void addNewElement()
	{
		ProcessElement element = factory.createProcessElement();
		// Appended with addElement, not insertElement, so the new element goes at the end of both
		// lists and not at its name position until the next rebuild.
		elements.addElement(element);
		model.addElement(element);
		
		Method method = ((MethodType)app).getMethod();
		// The element is also registered in the Method list for its type, and uniqueNameFor runs
		// after that so the name can be checked against that list.
		method.getElements(element.getType()).addElement(element);
		method.uniqueNameFor(element,element.getType());

		list.revalidate();
		list.setSelectedValue(element, true);
		((MethodType)app).setModelChanged(true);
	}


	/**
	 * Does nothing without a selection. Confirmation is asked only when some diagram still shows
	 * the element. An element used nowhere is removed without a prompt, and answering anything but
	 * Yes cancels the whole delete.
	 */
	protected void deleteElement()
	{
		ProcessElement element = (ProcessElement)list.getSelectedValue();
		if(element == null)return;

		Hashtable diagrams = getDiagrams(element);
		if(diagrams.size() > 0)
		{
			if(JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(app.getFrame(), Public.texts.getString("AllCorrespondingDiagramItemsWillBeDeleted"), Public.texts.getString("Warning")+"!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
				return;
		}
		
		Enumeration en = diagrams.keys();
		while(en.hasMoreElements())
		{
			Diagram diagram = (Diagram)en.nextElement();
			Vector nodes = (Vector)diagrams.get(diagram);
			Enumeration en1 = nodes.elements();
			while(en1.hasMoreElements())
			{
				diagram.removeNode((Node)en1.nextElement());
			}
		}
		
		Method method = ((MethodType)app).getMethod();
		
		// Both branches remove the element from elements, model and the Method list. For the first
		// entry, removeRange(0,0) drops the single row at index 0, which relies on model row 0
		// being the same element.
		if(elements.indexOf(element) == 0)
		{			
			elements.removeElement(element);
			
			model.removeRange(0,0);
			
			method.getElements(element.getType()).removeElement(element);
		}
		else
		{
			
			elements.removeElement(element);
			
			model.removeElement(element);
			
			method.getElements(element.getType()).removeElement(element);
		}
		
		((MethodType)app).setModelChanged(true);
	}


	/**
	 * Maps each diagram to the Vector of its nodes whose element is this exact object (compared by
	 * reference). Diagrams that do not show the element get no key, so an empty table means the
	 * element is unused.
	 */
	protected Hashtable getDiagrams(ProcessElement element)
	{
		Hashtable collector = new Hashtable();

		Method method = ((MethodType)app).getMethod();

		String name = null;

		// Looks through the functional, object and coordination diagram lists in turn.
		for(int i = 0; i < 3; i++)
		{
			if(i == 0)name = "functional";
			if(i == 1)name = "object";
			if(i == 2)name = "coordination";

			Enumeration en = method.getDiagrams(name).elements();
			while(en.hasMoreElements())
			{
				Diagram diagram = (Diagram)en.nextElement();
				
				
				Enumeration en1 = diagram.getNodes().elements();
				while(en1.hasMoreElements())
				{
					Node node = (Node)en1.nextElement();
					if(node.getElement() == element)
					{
						if(collector.containsKey(diagram))
						{
							((Vector)collector.get(diagram)).addElement(node);
						}
						else
						{
							Vector nodes = new Vector();
							nodes.addElement(node);
							collector.put(diagram, nodes);
						}
						
					}
				}
			}
		}

		return collector;
	}

	/**
	 * Shows a wait cursor while the Analyzer runs and while the ViewAnalysis window is opened with
	 * its result table, then puts back the earlier cursor.
	 */
	protected void analyzeElement()
	{
		ProcessElement element = (ProcessElement)list.getSelectedValue();
		if(element == null)return;

		
		Cursor cursor = app.getFrame().getCursor();
		app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		Analyzer analyzer = new Analyzer(app);
		Hashtable result = analyzer.analyze(element);

		
		new ViewAnalysis(app, element, result).show();

		
		app.getFrame().setCursor(cursor);
		
	}

	protected void editElement()
	{
		ProcessElement element = (ProcessElement)list.getSelectedValue();
		if(element == null)return;

		// After the element's own editor, uniqueNameFor runs again in case the edit changed the
		// name; the selection is then set again and scrolled into view.
		element.edit(app);
		
		((MethodType)app).getMethod().uniqueNameFor(element,element.getType());

		list.setSelectedValue(element,true);
		
		((MethodType)app).setModelChanged(true);
	}

	/**
	 * Removes every element that appears in no diagram, leaving used ones in place.
	 */
	protected void cleanElements()
	{
		// Walks over a clone because elements loses entries during the loop, and enumerating the
		// live vector would skip entries.
		Enumeration en = ((Vector)elements.clone()).elements();
		while(en.hasMoreElements())
		{
			ProcessElement element = (ProcessElement)en.nextElement();

			Hashtable diagrams = getDiagrams(element);
			// Any element with at least one diagram node is kept, so the diagram loop below only
			// ever sees an empty table.
			if(diagrams.size() > 0)continue;

			Enumeration en1 = diagrams.keys();
			while(en1.hasMoreElements())
			{
				Diagram diagram = (Diagram)en1.nextElement();
				Vector nodes = (Vector)diagrams.get(diagram);
				Enumeration en2 = nodes.elements();
				while(en2.hasMoreElements())
				{
					diagram.removeNode((Node)en2.nextElement());
				}
			}

			Method method = ((MethodType)app).getMethod();
			
			if(elements.indexOf(element) == 0)
			{
				elements.removeElement(element);
				model.removeRange(0,0);
				method.getElements(element.getType()).removeElement(element);
			}
			else
			{
				elements.removeElement(element);
				model.removeElement(element);
				method.getElements(element.getType()).removeElement(element);
			}
		}
		
		((MethodType)app).setModelChanged(true);
	}

	/**
	 * The local Method named model hides the list-model field within this method.
	 */
	protected void importElements()
	{
		
		Method model = openMethod();
		if(model == null)return;
		
		// The selection index is saved because setToTabbedPanes may rebuild the views; it is set
		// again by index, not by element.
		int currentindex = list.getSelectedIndex();

		
		Cursor cursor = app.getFrame().getCursor();
		app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		
		// select returns the Method to merge, or null when nothing is chosen, in which case the
		// model is left unchanged.
		ImportElementDialog dialog = new ImportElementDialog(app, model);
		Method method = dialog.select();
		
		if(method != null)
		{
			// Merging requires the application to be a BPModel, and its Method is extended with
			// add.
			BPModel mmodel = (BPModel)app;
			
			mmodel.getMethod().add(method);

			
			mmodel.setToTabbedPanes();
			mmodel.repaint();

			
			list.setSelectedIndex(currentindex);
			mmodel.setModelChanged(true);
		}

		
		app.getFrame().setCursor(cursor);
		
		
	}

	/**
	 * Returns the Method read from the chosen file. It returns null when the dialog is cancelled,
	 * when the file does not exist, or when opening, reading or casting fails. After a successful
	 * read, the file's directory becomes the new model home.
	 */
	protected Method openMethod()
	{
		Method method = null;
		
		FileDialog file_dialog = new FileDialog(app.getFrame(), Public.texts.getString("Open"),FileDialog.LOAD);
		file_dialog.setDirectory(((MethodType)app).getModelHome());
		// Sets the file field to the pattern "*.mdl" and places the dialog 10 pixels right of and
		// below the frame's top-left corner.
		file_dialog.setFile("*."+"mdl");
		file_dialog.setLocation(app.getFrame().getLocationOnScreen().x+10,app.getFrame().getLocationOnScreen().y+10);
		file_dialog.show(); 

		String file_name = file_dialog.getFile(); 
		if(file_name == null)return method;

		String directory = file_dialog.getDirectory();
		File file = new File(directory, file_name);
		if(file.exists()) 
		{
			
			Cursor cursor = app.getFrame().getCursor();
			app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

			ObjectInput stream = null;
			try
			{
				String path_to_file = file.toString();
				stream = Public.modelInput(new FileInputStream(path_to_file));
				method = (Method)stream.readObject();
				
				((MethodType)app).setModelHome(directory);
				
				app.getFrame().setCursor(cursor);
			}
			catch(Exception ex)
			{
				
				app.getFrame().setCursor(cursor);
				JOptionPane.showMessageDialog(app.getFrame(),Public.texts.getString("ModelNotLoaded"),Public.texts.getString("Error")+"!",JOptionPane.ERROR_MESSAGE);
				return method;
			}
			finally
			{
				try
				{
					// If opening the file failed, stream is still null. The empty catch then
					// absorbs the NullPointerException along with any close error, so the earlier
					// result or error message stands.
					stream.close();
				}
				catch(Exception ex){
				}
			}
		}  
		
		return method;
	}

	/**
	 * A double click edits the element under the selection; single clicks only select.
	 */
	public void mouseClicked(MouseEvent event)
	{
		
		if(event.getClickCount() == 2)
		{
			editElement();
		}
	}

	/**
	 * Rebuilds both lists from the Method's current elements of this panel's type. The factory
	 * element is created only so getType can pick that list.
	 */
	public void update()
	{
		ProcessElement proxy = factory.createProcessElement();
		
		elements.removeAllElements();
		model.removeAllElements();
		
		Enumeration en = ((MethodType)app).getMethod().getElements(proxy.getType()).elements();
		while(en.hasMoreElements())
		{
			elements.insertElement(en.nextElement());
		}
		
		en = elements.elements();
		while(en.hasMoreElements())
		{
			model.addElement(en.nextElement());
		}
		
		
		list.revalidate();
		
		
	}
}
