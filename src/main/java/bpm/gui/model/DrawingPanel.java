/*
 * Shows a list of diagram pages on the left of a horizontal split and the selected page on a
 * canvas on the right. The panel holds the caller's diagram Vector and keeps a list model that
 * mirrors it in the same order. Selecting a list entry calls changeDiagram, which hands that
 * diagram to the canvas. Edit menu items and toolbar buttons either pass clipboard actions to the
 * canvas or edit the page list; page edits mark the model as changed through the app cast to
 * MethodType. Emerge and submerge move between pages linked by a process node whose name equals a
 * page name.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Node;
import bpm.drawing.model.DrawingCanvas;
import bpm.drawing.model.ObjectCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.model.DiagramFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInput;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements Updateable so that an outside update() call shows the selected diagram on the canvas
 * again.
 */
public class DrawingPanel extends JSplitPane implements Updateable
{

	protected AppType           app;
	/**
	 * Held by reference, not copied, so page edits change the caller's Vector directly;
	 * insertNewDiagram and renameDiagram compare it by identity with the method's diagram lists.
	 */
	protected Vector            diagrams;
	/**
	 * Mirrors diagrams element for element and in the same order; every page edit changes both, so
	 * list indices can be used as Vector indices.
	 */
	protected DefaultListModel  model;
	protected JList             list;
	protected DrawingCanvas   	canvas;
	protected DiagramFactory    factory;
	protected JMenu             editMenu;
	/**
	 * Toolbar buttons in display order, with null entries placed between groups of buttons.
	 */
	protected Vector            editTools;

	/**
	 * Steps run in a set order: the canvas must exist before createEditTools checks its type, and
	 * a page must exist before index 0 is selected.
	 */
	public DrawingPanel(AppType app, Vector diagrams, DiagramFactory factory)
	{
		super(JSplitPane.HORIZONTAL_SPLIT);
		this.app = app;
		this.diagrams = diagrams;
		this.model = new DefaultListModel();
		Enumeration e = diagrams.elements();
		while (e.hasMoreElements())
		{
			model.addElement(e.nextElement());
		}
		this.factory = factory;
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				changeDiagram();
			}
		});
		list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				DrawingPanel.this.mouseClicked(e);
			}
		});
		JScrollPane listScrollPane = new JScrollPane(list);
		// The factory decides the concrete canvas class, which later decides whether the emerge
		// and submerge buttons are offered.
		canvas = factory.createCanvas();
		JScrollPane canvasScrollPane = new JScrollPane(canvas);
		// Each scroll-arrow click moves the canvas view 100 pixels.
		canvasScrollPane.getVerticalScrollBar().setUnitIncrement(100);
		canvasScrollPane.getHorizontalScrollBar().setUnitIncrement(100);
		listScrollPane.setPreferredSize(new Dimension(100, 50));
		listScrollPane.setMinimumSize(new Dimension(75, 75));
		canvasScrollPane.setMinimumSize(new Dimension(75, 75));
		setLeftComponent(listScrollPane);
		setRightComponent(canvasScrollPane);
		// Adds a blank diagram if the Vector is empty, so that selecting index 0 always finds an
		// entry; that selection fires the listener and shows the page.
		ensureAtLeastOne();
		list.setSelectedIndex(0);
		createEditMenu();
		createEditTools();
	}

	/**
	 * Swaps in another diagram Vector and rebuilds the list model from it in the same order.
	 */
	public void setDiagrams(Vector diagrams)
	{
		this.diagrams = diagrams;
		// Clearing the model can fire a selection event with nothing selected; changeDiagram
		// returns early in that case.
		model.removeAllElements();
		Enumeration e = diagrams.elements();
		while (e.hasMoreElements())
		{
			model.addElement(e.nextElement());
		}
		ensureAtLeastOne();
		list.setSelectedIndex(0);
	}

	public DrawingCanvas getCanvas()
	{
		return canvas;
	}

	/**
	 * Builds the Edit menu; each item only forwards to a method of this panel, so the toolbar and
	 * the menu share one code path.
	 */
	protected void createEditMenu()
	{
		editMenu = new JMenu(Public.texts.getString("Edit"));
		JMenuItem cutItem = new JMenuItem(Public.texts.getString("Cut"));
		// Cut, shallow copy, paste and select all use Ctrl shortcuts; deep copy has no shortcut.
		cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		cutItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cutElements();
			}
		});
		JMenu copyMenu = new JMenu(Public.texts.getString("Copy"));
		JMenuItem shallowItem = new JMenuItem(Public.texts.getString("Shallow"));
		shallowItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		shallowItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				shallowCopyOfElements();
			}
		});
		JMenuItem deepItem = new JMenuItem(Public.texts.getString("Deep"));
		deepItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deepCopyOfElements();
			}
		});
		copyMenu.add(shallowItem);
		copyMenu.add(deepItem);
		JMenuItem pasteItem = new JMenuItem(Public.texts.getString("Paste"));
		pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		pasteItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pasteElements();
			}
		});
		JMenuItem clearItem = new JMenuItem(Public.texts.getString("Clear"));
		// Clear is bound to the bare Delete key, with no modifier.
		clearItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		clearItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearElements();
			}
		});
		JMenuItem selectAllItem = new JMenuItem(Public.texts.getString("SelectAll"));
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		selectAllItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectAllElements();
			}
		});
		JMenuItem insertItem = new JMenuItem(Public.texts.getString("InsertPage"));
		insertItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				insertNewDiagram();
			}
		});
		JMenuItem deleteItem = new JMenuItem(Public.texts.getString("DeletePage"));
		deleteItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteDiagram();
			}
		});
		JMenuItem renameItem = new JMenuItem(Public.texts.getString("Rename") + "...");
		renameItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				renameDiagram();
			}
		});
		JMenuItem upItem = new JMenuItem(Public.texts.getString("MovePageUp"));
		upItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveUp();
			}
		});
		JMenuItem downItem = new JMenuItem(Public.texts.getString("MovePageDown"));
		downItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveDown();
			}
		});
		JMenuItem emergeItem = new JMenuItem(Public.texts.getString("Emerge"));
		emergeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				emerge();
			}
		});
		JMenuItem submergeItem = new JMenuItem(Public.texts.getString("Submerge"));
		submergeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				submerge();
			}
		});
		editMenu.add(cutItem);
		editMenu.add(copyMenu);
		editMenu.add(pasteItem);
		editMenu.addSeparator();
		editMenu.add(clearItem);
		editMenu.addSeparator();
		editMenu.add(selectAllItem);
		editMenu.addSeparator();
		editMenu.add(insertItem);
		editMenu.add(deleteItem);
		editMenu.addSeparator();
		editMenu.add(renameItem);
		editMenu.addSeparator();
		editMenu.add(upItem);
		editMenu.add(downItem);
		editMenu.addSeparator();
		editMenu.add(emergeItem);
		editMenu.add(submergeItem);
	}

	/**
	 * Builds the toolbar buttons, using icons from Public.ICONS and tooltips from the same text
	 * bundle as the menu.
	 */
	protected void createEditTools()
	{
		editTools = new Vector();
		ImageIcon cutIcon = (ImageIcon) Public.ICONS.get("cut");
		JButton cutButton = new JButton(cutIcon);
		cutButton.setToolTipText(Public.texts.getString("Cut"));
		cutButton.setMargin(new Insets(1, 1, 1, 1));
		cutButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cutElements();
			}
		});
		ImageIcon copyIcon = (ImageIcon) Public.ICONS.get("copy");
		JButton copyButton = new JButton(copyIcon);
		copyButton.setToolTipText(Public.texts.getString("Copy"));
		copyButton.setMargin(new Insets(1, 1, 1, 1));
		copyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				shallowCopyOfElements();
			}
		});
		ImageIcon pasteIcon = (ImageIcon) Public.ICONS.get("paste");
		JButton pasteButton = new JButton(pasteIcon);
		pasteButton.setToolTipText(Public.texts.getString("Paste"));
		pasteButton.setMargin(new Insets(1, 1, 1, 1));
		pasteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pasteElements();
			}
		});
		ImageIcon clearIcon = (ImageIcon) Public.ICONS.get("clear");
		JButton clearButton = new JButton(clearIcon);
		clearButton.setToolTipText(Public.texts.getString("Clear"));
		clearButton.setMargin(new Insets(1, 1, 1, 1));
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearElements();
			}
		});
		ImageIcon insertIcon = (ImageIcon) Public.ICONS.get("insert");
		JButton insertButton = new JButton(insertIcon);
		insertButton.setToolTipText(Public.texts.getString("InsertPage"));
		insertButton.setMargin(new Insets(1, 1, 1, 1));
		insertButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				insertNewDiagram();
			}
		});
		ImageIcon emergeIcon = (ImageIcon) Public.ICONS.get("emerge");
		JButton emergeButton = new JButton(emergeIcon);
		emergeButton.setToolTipText(Public.texts.getString("Emerge"));
		emergeButton.setMargin(new Insets(1, 1, 1, 1));
		emergeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				emerge();
			}
		});
		ImageIcon submergeIcon = (ImageIcon) Public.ICONS.get("submerge");
		JButton submergeButton = new JButton(submergeIcon);
		submergeButton.setToolTipText(Public.texts.getString("Submerge"));
		submergeButton.setMargin(new Insets(1, 1, 1, 1));
		submergeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				submerge();
			}
		});
		editTools.addElement(cutButton);
		editTools.addElement(copyButton);
		editTools.addElement(pasteButton);
		editTools.addElement(clearButton);
		editTools.addElement(null);
		editTools.addElement(insertButton);
		// An ObjectCanvas gets no emerge or submerge buttons; the menu items are still added for
		// every canvas.
		if (!(canvas instanceof ObjectCanvas))
		{
			editTools.addElement(emergeButton);
			editTools.addElement(submergeButton);
		}
		editTools.addElement(null);
	}

	public JMenu getEditMenu()
	{
		return editMenu;
	}

	public Vector getEditTools()
	{
		return editTools;
	}

	/**
	 * Model and drawing menus and tools come from the canvas, so they change with the canvas class
	 * the factory made.
	 */
	public JMenu getModelMenu()
	{
		return canvas.getModelMenu();
	}

	public JMenu getDrawingMenu()
	{
		return canvas.getDrawingMenu();
	}

	public Vector getModelTools()
	{
		return canvas.getModelTools();
	}

	public Vector getDrawingTools()
	{
		return canvas.getDrawingTools();
	}

	/**
	 * Puts a new diagram right after the selected one, or at the end if nothing is selected; e.g.
	 * with index 2 selected, the new page goes to index 3 in both the Vector and the model.
	 */
	public void insertNewDiagram()
	{
		// With Public.EVAL set, insertion is refused once two or more diagrams exist, so at most
		// two can be reached this way.
		if (Public.EVAL && diagrams.size() > 1)
		{
			JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("EvaluationVersion"), Public.texts
					.getString("Error")
					+ "!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Diagram diagram = factory.createDiagram();
		int index = list.getSelectedIndex();
		if (index < 0)
		{
			diagrams.addElement(diagram);
			model.addElement(diagram);
		}
		else
		{
			diagrams.insertElementAt(diagram, index + 1);
			model.insertElementAt(diagram, index + 1);
		}
		// Identity checks find which of the method's three diagram lists this panel edits;
		// uniqueNameFor then runs for that category only, and if none matches the new page is not
		// renamed.
		Method method = ((MethodType) app).getMethod();
		if (diagrams == method.getDiagrams("functional"))
		{
			method.uniqueNameFor(diagram, "functional");
		}
		if (diagrams == method.getDiagrams("object"))
		{
			method.uniqueNameFor(diagram, "object");
		}
		if (diagrams == method.getDiagrams("coordination"))
		{
			method.uniqueNameFor(diagram, "coordination");
		}
		// Selecting the new page fires the list listener, which shows it on the canvas.
		list.setSelectedValue(diagram, true);
		((MethodType) app).setModelChanged(true);
	}

	/**
	 * The selected index is read before removal and then used to pick the next selection; e.g.
	 * deleting index 2 of 3 leaves size 2, which equals the index, so index 1 is selected;
	 * deleting index 0 of 3 selects index 0, the page that was second.
	 */
	public void deleteDiagram()
	{
		Diagram diagram = (Diagram) list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (diagram == null)
		{
			return;
		}
		// A page in the first position is taken out of the model by position, using the
		// single-element range 0 to 0; any other page is taken out by value.
		if (diagrams.indexOf(diagram) == 0)
		{
			diagrams.removeElement(diagram);
			model.removeRange(0, 0);
		}
		else
		{
			diagrams.removeElement(diagram);
			model.removeElement(diagram);
		}
		// Deleting the only page adds a blank one, so size becomes 1 and index 0 can be selected.
		ensureAtLeastOne();
		if (index == diagrams.size())
		{
			list.setSelectedIndex(index - 1);
		}
		else
		{
			list.setSelectedIndex(index);
		}
		((MethodType) app).setModelChanged(true);
	}

	/**
	 * Lets the diagram rename itself through the app, then applies the same category check as
	 * insertNewDiagram so that uniqueNameFor can adjust the new name.
	 */
	public void renameDiagram()
	{
		Diagram diagram = (Diagram) list.getSelectedValue();
		if (diagram == null)
		{
			return;
		}
		diagram.rename(app);
		Method method = ((MethodType) app).getMethod();
		if (diagrams == method.getDiagrams("functional"))
		{
			method.uniqueNameFor(diagram, "functional");
		}
		if (diagrams == method.getDiagrams("object"))
		{
			method.uniqueNameFor(diagram, "object");
		}
		if (diagrams == method.getDiagrams("coordination"))
		{
			method.uniqueNameFor(diagram, "coordination");
		}
		// Selecting the diagram again moves the list to it.
		list.setSelectedValue(diagram, true);
		((MethodType) app).setModelChanged(true);
	}

	/**
	 * A double click on the page list opens the rename action.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			renameDiagram();
		}
	}

	/**
	 * Returns null if the dialog is cancelled, the chosen file does not exist, or reading fails;
	 * only a failed read shows an error dialog. The model home directory is updated only after a
	 * successful read.
	 */
	protected Method openMethod()
	{
		Method method = null;
		FileDialog loadDialog = new FileDialog(app.getFrame(), Public.texts.getString("Open"), FileDialog.LOAD);
		loadDialog.setDirectory(((MethodType) app).getModelHome());
		loadDialog.setFile("*.mdl");
		// Places the dialog 10 pixels right of and below the frame's position on screen.
		loadDialog.setLocation(app.getFrame().getLocationOnScreen().x + 10, app.getFrame().getLocationOnScreen().y + 10);
		loadDialog.show();
		String aFile = loadDialog.getFile();
		if (aFile == null)
		{
			return method;
		}
		String aPath = loadDialog.getDirectory();
		File theFile = new File(aPath, aFile);
		if (theFile.exists())
		{
			// The wait cursor is set back on both the success path and the failure path.
			Cursor oldCursor = app.getFrame().getCursor();
			app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			ObjectInput oi = null;
			try
			{
				String modelFile = theFile.toString();
				oi = Public.modelInput(new FileInputStream(modelFile));
				method = (Method) oi.readObject();
				((MethodType) app).setModelHome(aPath);
				app.getFrame().setCursor(oldCursor);
			}
			catch (Exception e)
			{
				app.getFrame().setCursor(oldCursor);
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ModelNotLoaded"), Public.texts
						.getString("Error")
						+ "!", JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				// Any exception from closing the input is ignored.
				try
				{
					oi.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
		return method;
	}

	/**
	 * A parent is any other page in this list that holds a node of type "process" whose
	 * BusinessProcess name equals the selected page's name. With no parents nothing happens, with
	 * one it is shown, and with several the user picks one from a popup.
	 */
	public void emerge()
	{
		Diagram diagram = (Diagram) list.getSelectedValue();
		if (diagram == null)
		{
			return;
		}
		Vector parents = new Vector();
		Enumeration e = diagrams.elements();
		while (e.hasMoreElements())
		{
			Diagram aParent = (Diagram) e.nextElement();
			if (aParent == diagram)
			{
				continue;
			}
			Enumeration ee = aParent.getNodes().elements();
			while (ee.hasMoreElements())
			{
				Node n = (Node) ee.nextElement();
				if (n.getType().equals("process"))
				{
					if (((BusinessProcess) n.getElement()).getName().equals(diagram.getName()))
					{
						parents.addElement(aParent);
						// Stops scanning this page after the first match, so each parent is listed
						// only once.
						break;
					}
				}
			}
		}
		if (parents.size() == 0)
		{
			return;
		}
		if (parents.size() == 1)
		{
			Diagram parent = (Diagram) parents.firstElement();
			list.setSelectedValue(parent, true);
			changeDiagram();
		}
		else
		{
			selectParent(parents);
		}
	}

	/**
	 * Offers one popup item per parent, shown at a fixed offset of 50,50 inside this panel;
	 * choosing an item selects and shows that page.
	 */
	protected void selectParent(Vector parents)
	{
		JPopupMenu popup = new JPopupMenu();
		Enumeration ee = parents.elements();
		while (ee.hasMoreElements())
		{
			// Declared final so that each item's listener captures its own diagram.
			final Diagram d = (Diagram) ee.nextElement();
			JMenuItem item = new JMenuItem(d.getName());
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					list.setSelectedValue(d, true);
					changeDiagram();
				}
			});
			popup.add(item);
		}
		popup.show(this, 50, 50);
	}

	/**
	 * Works only when exactly one node is selected on the canvas and that node is a process. It
	 * goes to the first other page, in list order, whose name equals the process name; with no
	 * such page nothing changes.
	 */
	public void submerge()
	{
		Vector selected = canvas.getSelectedNodes();
		if (selected.size() != 1)
		{
			return;
		}
		Diagram submerged = null;
		Node n = (Node) selected.firstElement();
		if (n.getType().equals("process"))
		{
			BusinessProcess process = (BusinessProcess) n.getElement();
			Diagram self = (Diagram) list.getSelectedValue();
			Enumeration e = diagrams.elements();
			while (e.hasMoreElements())
			{
				Diagram d = (Diagram) e.nextElement();
				if (d == self)
				{
					continue;
				}
				if (process.getName().equals(d.getName()))
				{
					submerged = d;
					break;
				}
			}
		}
		else // something else, don't do anything
		{
			return;
		}
		if (submerged == null)
		{
			return;
		}
		list.setSelectedValue(submerged, true);
		changeDiagram();
	}

	/**
	 * Removes the page and puts it back one place earlier, with the index kept at 0 or above; e.g.
	 * index 3 goes to 2, and index 0 stays at 0.
	 */
	public void moveUp()
	{
		Diagram diagram = (Diagram) list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (diagram == null)
		{
			return;
		}
		diagrams.removeElement(diagram);
		model.removeElement(diagram);
		int newIndex = index - 1;
		if (newIndex < 0)
		{
			newIndex = 0;
		}
		diagrams.insertElementAt(diagram, newIndex);
		model.insertElementAt(diagram, newIndex);
		list.setSelectedValue(diagram, true);
		((MethodType) app).setModelChanged(true);
	}

	/**
	 * After removal the Vector is one shorter, so the target index is kept at or below its size,
	 * which means appending; e.g. with 4 pages, index 3 gives newIndex 4, max 3, so it stays last.
	 */
	public void moveDown()
	{
		Diagram diagram = (Diagram) list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (diagram == null)
		{
			return;
		}
		diagrams.removeElement(diagram);
		model.removeElement(diagram);
		int newIndex = index + 1;
		int max = diagrams.size();
		if (newIndex > max)
		{
			newIndex = max;
		}
		diagrams.insertElementAt(diagram, newIndex);
		model.insertElementAt(diagram, newIndex);
		list.setSelectedValue(diagram, true);
		((MethodType) app).setModelChanged(true);
	}

	/**
	 * Keeps at least one page in both the Vector and the model; callers rely on this before
	 * selecting an index.
	 */
	protected void ensureAtLeastOne()
	{
		if (diagrams.size() == 0)
		{
			Diagram diagram = factory.createDiagram();
			diagrams.addElement(diagram);
			model.addElement(diagram);
		}
	}

	/**
	 * Does nothing when the list has no selection; otherwise points the canvas at the diagram,
	 * then lays it out and repaints.
	 */
	public void changeDiagram()
	{
		Diagram diagram = (Diagram) list.getSelectedValue();
		if (diagram == null)
		{
			return;
		}
		canvas.setDiagram(diagram);
		canvas.validate();
		canvas.repaint();
	}

	public void update()
	{
		changeDiagram();
	}

	/**
	 * The clipboard actions below only forward to the canvas, which holds the selection they act
	 * on.
	 */
	protected void cutElements()
	{
		canvas.cutElements();
	}

	protected void shallowCopyOfElements()
	{
		canvas.shallowCopyOfElements();
	}

	protected void deepCopyOfElements()
	{
		canvas.deepCopyOfElements();
	}

	protected void pasteElements()
	{
		canvas.pasteElements();
	}

	protected void clearElements()
	{
		canvas.clearElements();
	}

	public void selectAllElements()
	{
		canvas.selectAllElements();
	}

	/**
	 * getPrintJob returns null if the user cancels the print dialog. The canvas prints the
	 * selected page's name and contents within the page size the print job reports, and end() is
	 * called even when no graphics context was returned.
	 */
	public void printDiagram()
	{
		PrintJob printJob = app.getFrame().getToolkit().getPrintJob(app.getFrame(), Public.texts.getString("Print"), null);
		if (printJob != null)
		{
			Graphics pg = printJob.getGraphics();
			if (pg != null)
			{
				Cursor oldCursor = app.getFrame().getCursor();
				app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				pg.setColor(Color.black);
				Diagram diagram = (Diagram) list.getSelectedValue();
				Dimension size = ((PrintGraphics) pg).getPrintJob().getPageDimension();
				canvas.printDiagram(diagram.getName(), pg, size);
				pg.dispose();
				app.getFrame().setCursor(oldCursor);
			}
			printJob.end();
		}
	}

	/**
	 * Opens a preview window that gets this panel, so the preview can reach the same canvas and
	 * selection.
	 */
	public void printPreviewDiagram()
	{
		new ModelPrintPreview(app, this).show();
	}

}
