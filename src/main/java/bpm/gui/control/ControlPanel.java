/*
 * Split pane that lists a model's diagrams on the left and draws the selected one on a
 * ControlCanvas on the right. The diagrams vector and the list model hold the same diagrams in the
 * same order, and each method that reorders one also reorders the other. Selecting a list entry is
 * what sends a diagram to the canvas, through changeDiagram. The list is never left empty, because
 * an empty ControlDiagram is added when needed. Edit menu items and toolbar buttons trigger the
 * same actions: moving a diagram within the list, or jumping between a process diagram and the
 * diagrams that contain its process node.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.ControlDiagram;
import bpm.drawing.Node;
import bpm.drawing.control.ControlCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ControlPanel
	extends JSplitPane
	implements Updateable
{	protected Vector diagrams = new Vector();
	protected DefaultListModel model = new DefaultListModel();
	protected JList list = new JList(model);
	protected ControlCanvas canvas;
	
	protected JMenu editMenu;
	protected Vector editTools;
	
	public ControlPanel(AppType app)
	{	super(JSplitPane.HORIZONTAL_SPLIT);
		
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		// Every selection change reaches changeDiagram, including the change caused by removing
		// the selected entry; changeDiagram ignores a cleared selection.
		list.addListSelectionListener(new ListSelectionListener()
		{	public void valueChanged(ListSelectionEvent evt)
			{	changeDiagram();
			}
		});
		
		JScrollPane scroll_left = new JScrollPane(list);
		
		// The canvas must exist before the first selection below, because the listener hands the
		// selected diagram to it.
		canvas = new ControlCanvas(app, this);
		JScrollPane scroll_right = new JScrollPane(canvas);
		// Each click on a scroll-bar arrow moves the canvas view by 100 pixels.
		scroll_right.getVerticalScrollBar().setUnitIncrement(100);
		scroll_right.getHorizontalScrollBar().setUnitIncrement(100);

		scroll_left.setPreferredSize(new Dimension(100, 50));
		scroll_left.setMinimumSize(new Dimension(75, 75));
		scroll_right.setMinimumSize(new Dimension(75, 75));
		
		setLeftComponent(scroll_left);
		setRightComponent(scroll_right);
		
		// Guarantees at least one entry so that index 0 can be selected and the canvas receives a
		// diagram.
		ensureAtLeastOne();
		list.setSelectedIndex(0);
		
		createEditMenu();
		createEditTools();
	}
	
	/**
	 * Replaces the diagram list and selects the first entry, which loads that diagram into the
	 * canvas.
	 */
	public void setDiagrams(Vector v)
	{	diagrams = v;
		model.removeAllElements();
		for(Enumeration e = v.elements(); e.hasMoreElements(); )
			model.addElement(e.nextElement());
		
		ensureAtLeastOne();
		list.setSelectedIndex(0);
	}
	
	protected void createEditMenu()
	{	editMenu = new JMenu(Public.texts.getString("Edit"));

		JMenuItem selectall = new JMenuItem(Public.texts.getString("SelectAll"));
		selectall.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		selectall.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	selectAllElements();
			}
		});
		
		JMenuItem moveup = new JMenuItem(Public.texts.getString("MovePageUp"));
		moveup.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	moveUp();
			}
		});

		JMenuItem movedown = new JMenuItem(Public.texts.getString("MovePageDown"));
		movedown.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	moveDown();
			}
		});

		JMenuItem emerge = new JMenuItem(Public.texts.getString("Emerge"));
		emerge.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	emerge();
			}
		});
		
		JMenuItem submerge = new JMenuItem(Public.texts.getString("Submerge"));
		submerge.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	submerge();
			}
		});
		
		editMenu.add(selectall);
		editMenu.addSeparator();
		editMenu.add(moveup);
		editMenu.add(movedown);
		editMenu.addSeparator();
		editMenu.add(emerge);
		editMenu.add(submerge);
	}
	
	protected void createEditTools()
	{	editTools = new Vector();
		
		ImageIcon i_selectall = (ImageIcon)Public.ICONS.get("selectall");
		JButton selectall = new JButton(i_selectall);
		selectall.setToolTipText(Public.texts.getString("SelectAll"));
		selectall.setMargin(new Insets(1, 1, 1, 1));
		selectall.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	selectAllElements();
			}
		});
		
		ImageIcon i_moveup = (ImageIcon)Public.ICONS.get("moveup");
		JButton moveup = new JButton(i_moveup);
		moveup.setToolTipText(Public.texts.getString("MovePageUp"));
		moveup.setMargin(new Insets(1, 1, 1, 1));
		moveup.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	moveUp();
			}
		});

		ImageIcon i_movedown = (ImageIcon)Public.ICONS.get("movedown");
		JButton movedown = new JButton(i_movedown);
		movedown.setToolTipText(Public.texts.getString("MovePageDown"));
		movedown.setMargin(new Insets(1, 1, 1, 1));
		movedown.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	moveDown();
			}
		});
		
		ImageIcon i_emerge = (ImageIcon)Public.ICONS.get("emerge");
		JButton emerge = new JButton(i_emerge);
		emerge.setToolTipText(Public.texts.getString("Emerge"));
		emerge.setMargin(new Insets(1, 1, 1, 1));
		emerge.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	emerge();
			}
		});

		ImageIcon i_submerge = (ImageIcon)Public.ICONS.get("submerge");
		JButton submerge = new JButton(i_submerge);
		submerge.setToolTipText(Public.texts.getString("Submerge"));
		submerge.setMargin(new Insets(1, 1, 1, 1));
		submerge.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	submerge();
			}
		});
		
		// The toolbar order differs from the menu's. Null entries sit between and after the
		// groups, for the caller that lays out the tools.
		editTools.addElement(moveup);
		editTools.addElement(movedown);
		editTools.addElement(selectall);
		editTools.addElement(null);
		editTools.addElement(emerge);
		editTools.addElement(submerge);
		editTools.addElement(null);
	}
	
	public JMenu getEditMenu()
	{	return editMenu;
	}
	
	public Vector getEditTools()
	{	return editTools;
	}

	/**
	 * The model and drawing menus and tools are delegated to the canvas.
	 */
	public JMenu getModelMenu()
	{	return canvas.getModelMenu();
	}
	
	public JMenu getDrawingMenu()
	{	return canvas.getDrawingMenu();
	}
	
	public Vector getModelTools()
	{	return canvas.getModelTools();
	}
	
	public Vector getDrawingTools()
	{	return canvas.getDrawingTools();
	}
	
	/**
	 * Moves up to a parent diagram: one other than the current diagram that contains a process
	 * node named like the current diagram. A diagram is counted once, however many such nodes it
	 * holds. With one match it is selected at once, with several the user picks one from a popup,
	 * and with none nothing happens.
	 */
	public void emerge()
	{	Diagram current = (Diagram)list.getSelectedValue();
		if(current == null)
			return;
		
		Vector possible = new Vector();
		
		Diagram diagram;
		Node node;
		for(Enumeration e = diagrams.elements(); e.hasMoreElements(); )
		{	diagram = (Diagram)e.nextElement();
			if(diagram == current)
				continue;
			
			for(Enumeration e1 = diagram.getNodes().elements(); e1.hasMoreElements(); )
			{	node = (Node)e1.nextElement();
				if(node.getType().equals("process") && ((BusinessProcess)node.getElement()).getName().equals(current.getName()))
				{	possible.addElement(diagram);
					break;
				}
			}
		}
		
		if(possible.size() == 0)
			return;
		if(possible.size() == 1)
		{	diagram = (Diagram)possible.firstElement();
			list.setSelectedValue(diagram, true);
			changeDiagram();
		}
		else
			selectParent(possible);
	}
	
	protected void selectParent(Vector v)
	{	JPopupMenu menu = new JPopupMenu();
		
		JMenuItem item;
		for(Enumeration e = v.elements(); e.hasMoreElements(); )
		{	final Diagram d = (Diagram)e.nextElement();
			item = new JMenuItem(d.getName());
			item.addActionListener(new ActionListener()
			{	public void actionPerformed(ActionEvent evt)
				{   list.setSelectedValue(d, true);
                    changeDiagram();
				}
			});
			menu.add(item);
		}
		
		// The popup appears at a fixed offset of 50, 50 from this panel's corner.
		menu.show(this, 50, 50);
	}
	
	/**
	 * Moves down to a child diagram. It needs exactly one selected canvas node of type process,
	 * and opens the first other diagram whose name equals that process's name. Any other selection
	 * does nothing.
	 */
	public void submerge()
	{	Vector selected = canvas.getSelectedNodes();
		if(selected.size() != 1)
			return;
		
		BusinessProcess proc = null;
		Node node = (Node)selected.firstElement();
		if(node.getType().equals("process"))
		{   proc = (BusinessProcess)node.getElement();
            
            Diagram current = (Diagram)list.getSelectedValue();
            
            Diagram diagram = null;
            Diagram d;
            for(Enumeration e = diagrams.elements(); e.hasMoreElements(); )
            {   d = (Diagram)e.nextElement();
                if(d != current && proc.getName().equals(d.getName()))
                {   diagram = d;
                    break;
                }
            }
            
            if(diagram == null)
                return;
            
            list.setSelectedValue(diagram, true);
            changeDiagram();
            
        }
    }
	
	/**
	 * The index is read before the removal, then lowered by one and clamped to 0. With three
	 * diagrams, the one at index 2 moves to 1 and the one at 0 stays where it is. Reselecting by
	 * value scrolls to the diagram and loads it into the canvas again.
	 */
	public void moveUp()
	{	Diagram selected = (Diagram)list.getSelectedValue();
		int index = list.getSelectedIndex();
		if(selected == null)
			return;
		
		diagrams.removeElement(selected);
		model.removeElement(selected);
        
		index--;
		if(index < 0)
			index = 0;
		
		diagrams.insertElementAt(selected, index);
		model.insertElementAt(selected, index);
		list.setSelectedValue(selected, true);
	}
	
	/**
	 * After the removal the list is one entry shorter, so the incremented index is clamped to the
	 * new size. With three diagrams, the one at 0 moves to 1, and the last one stays last (its
	 * index 2 becomes 3 and is clamped back to 2).
	 */
	public void moveDown()
	{	Diagram selected = (Diagram)list.getSelectedValue();
		int index = list.getSelectedIndex();
		if(selected == null)
			return;
		
		diagrams.removeElement(selected);
		model.removeElement(selected);
        
		index++;
		int size = diagrams.size();
		if(index > size)
			index = size;
		
		diagrams.insertElementAt(selected, index);
		model.insertElementAt(selected, index);
		list.setSelectedValue(selected, true);
	}

	/**
	 * Adds an empty ControlDiagram to both lists when there are no diagrams.
	 */
	protected void ensureAtLeastOne()
	{	if(diagrams.size() == 0)
		{	ControlDiagram dg = new ControlDiagram();
			diagrams.addElement(dg);
			model.addElement(dg);
		}
	}
	
	/**
	 * Loads the selected diagram into the canvas and redraws it. A null selection, which occurs
	 * while an entry is being removed and reinserted, is ignored.
	 */
	public void changeDiagram()
	{	Diagram dg = (Diagram)list.getSelectedValue();		
		if(dg == null)
			return;

        canvas.setDiagram(dg);
        canvas.validate();
        canvas.repaint();
	}
	
	public void selectAllElements()
	{	canvas.selectAllElements();
	}
	
	/**
	 * Updateable callback that reloads the selected diagram into the canvas.
	 */
	public void update()
	{	changeDiagram();
	}
}
