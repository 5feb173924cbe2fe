package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.ActiveInstance;
import bpm.control.Control;
import bpm.control.ControlledObject;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.gui.ModalDialog;
import bpm.method.ProcessObject;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.control.InstanceFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Allows to set the complete list of instances available to realize a given
 * task in the method of an employee. This list represents the waiting instances
 * of the employee for the given task.
 */

public class ChargeDialog extends ModalDialog 
{	

	/**
	 * The application.
	 */	
		
	protected AppType app;
	
	/**
	 * The object to manage.
	 */
	
	protected ControlledObject object; 

	/**
	 * The instances to be selected.
	 */

	protected Vector instances;

	/**
	 * The list model.
	 */

	protected DefaultListModel model;

	/**
	 * The list itself.
	 */

	protected JList list;

	/**
	 * The scroll list.
	 */

	protected JScrollPane scroll;
	
	/**
	 * The factory used to create new instances.
	 */
	
	protected InstanceFactory factory;

	/**
	 * Creates a new charge and discharge dialog with a given application.
	 */
		
	public ChargeDialog(AppType app, ControlledObject co)
	{
		// Built as a modal dialog titled by the localized "ChargeDischarge" text. The instances it
		// edits are handed back to the object only when Close succeeds.
		super(app, Public.texts.getString("ChargeDischarge"));

		this.app = app;
		this.object = co;
		this.factory = null;

		// Only the exact type "active" gets active instances. Any other type string, including
		// null-free values such as "passive", falls to the passive factory.
		if(co.getType().equals("active"))
		{
			factory = new InstanceFactory()
			{
				public Instance createInstance()
				{
					return new ActiveInstance();
				}
			};	
		}
		else
		{
			factory = new InstanceFactory()
			{
				public Instance createInstance()
				{
					return new PassiveInstance();
				}
			};	
		}

		setLayout(new BorderLayout(5, 5));

		// Gets the list of the instances
		
		model = new DefaultListModel();
		// Every add, remove and move below edits this vector. The model is a display copy that
		// update() rebuilds from it, so both must stay in the same order.
		instances = co.getInstances();
		
		Enumeration e = instances.elements();		
		while(e.hasMoreElements())
			model.addElement(e.nextElement());

		JPanel listPanel = new JPanel(new BorderLayout());

		// Creates the list
					
		list = new JList(model);
		// Single selection keeps getSelectedValue and getSelectedIndex referring to one instance,
		// which the move methods rely on.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		list.setCellRenderer(new NameCellRenderer());

		scroll = new JScrollPane(list);		
		
		// Creates the buttons
		
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		
		// A three-row grid gives Add, Remove and Edit equal sizes.
		JPanel upPanel = new JPanel(new GridLayout(3, 1, 5, 5));
		// The padding spaces widen the buttons beyond their text.
		JButton buttonAdd = new JButton(" " + Public.texts.getString("Add") + " ");
		JButton buttonRemove = new JButton(" " + Public.texts.getString("Remove") + " ");
		JButton buttonEdit = new JButton(" " + Public.texts.getString("Edit") + " ");
		upPanel.add(buttonAdd);
		upPanel.add(buttonRemove);
		upPanel.add(buttonEdit);
		
		JPanel downPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		JButton buttonUp = new JButton(" " + Public.texts.getString("MoveUp") + " ");
		JButton buttonDown = new JButton(" " + Public.texts.getString("MoveDown") + " ");
		
		downPanel.add(buttonUp);
		downPanel.add(buttonDown);
		
		buttonPanel.add(BorderLayout.NORTH, upPanel);
		buttonPanel.add(BorderLayout.SOUTH, downPanel);
				
		// Creates the list panel

		listPanel.add(BorderLayout.CENTER, scroll);				
		listPanel.add(BorderLayout.EAST, buttonPanel);
		
		listPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("WaitingInstances")));
		
		// Creates the bottom panel
		
		JPanel bottomPanel = new JPanel(new BorderLayout());
		
		JPanel downPanel2 = new JPanel(new GridLayout(1, 1, 5, 5));
		
		JButton buttonClose = new JButton("   " + Public.texts.getString("Close") + "   ");
			
		setDefaultFocus(buttonClose);

		downPanel2.add(buttonClose);
		bottomPanel.add(BorderLayout.WEST, downPanel2);
				
		// Binds the actions to the different elements
		
		list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				instancesClicked(e);
			}
		});

		buttonAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addInstances();
			}
		});

		buttonRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeInstance();
			}
		});

		buttonEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editInstance();
			}
		});

		buttonUp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveUpInstance();
			}
		});
	
		buttonDown.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveDownInstance();
			}
		});

		buttonClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
			
		// Packs everything together
		
		JPanel centerPanel = new JPanel(new BorderLayout());
				
		centerPanel.add(BorderLayout.CENTER, listPanel);
		centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		bottomPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Adds the panels to the dialog
						
		add(BorderLayout.CENTER, centerPanel);
		add(BorderLayout.SOUTH, bottomPanel);
		 		
		// A fixed size is set on the underlying dialog rather than packing to the content.
		dialog.setSize(300, 350);
	}
	
	/**
	 * Adds instances to the current instance list.
	 */
		
	protected void addInstances()
	{
		// The controlled node's element is assumed to be a ProcessObject. It is the object the new
		// instances are offered for.
		ProcessObject po = (ProcessObject) object.getControlledNode().getElement();
			
		SelectInstanceDialog dialog2 = new SelectInstanceDialog(app, po, factory);
		
		Vector instances2 = dialog2.select();
		
		// An empty selection, such as a cancelled dialog, leaves the list untouched.
		if(instances2.size() == 0)
			return;
		
		Enumeration e = instances2.elements();
		
		// Selected instances are appended in the order returned. An instance already present is
		// added again, so the waiting list may hold it twice.
		while(e.hasMoreElements())
		{
			Instance element = (Instance) e.nextElement();
			
			instances.addElement(element);
		}

		update();
	}
	
	/**
	 * Removes an instance to the current instance list.
	 */
		
	protected void removeInstance()
	{
		Instance toDelete = (Instance) list.getSelectedValue();
		
		if(toDelete == null)
			return;
		
		// removeElement drops only the first occurrence equal to the selection.
		instances.removeElement(toDelete);
		
		update();
	}

	/**
	 * Edits an instance of the current instance list.
	 */

	protected void editInstance()
	{
		Instance toEdit = (Instance) list.getSelectedValue();

		if(toEdit == null)
			return;

		toEdit.edit(app);
		ControlType application = (ControlType) app;
		Control cont = application.getControl();
		// This runs after the edit, so a name changed in the editor goes through the control's
		// uniqueNameFor with the instance's type. Reselecting keeps the edited row selected and
		// scrolled into view.
		cont.uniqueNameFor(toEdit, toEdit.getType());
		list.setSelectedValue(toEdit, true);

		((ControlType) app).setControlChanged(true);
	}

	/**
	 * When the instance has been clicked.
	 */

	public void instancesClicked(MouseEvent e)
	{
		if(e.getClickCount() == 2)
		{
			editInstance();
		}
	}

	/**
	 * When the up button has been clicked. This method is used to re-order the
	 * list of instances of the object.
	 */

	public void moveUpInstance()
	{
		Instance toMove = (Instance) list.getSelectedValue();
		// The index is read before removal, because it is needed to compute the new slot. It is -1
		// with no selection, but the null check below returns first.
		int position = list.getSelectedIndex();

		if(toMove == null)
			return;

		// Both the vector and the model are changed the same way, so they stay aligned without a
		// full update(). The selected row is removed, not the first row of the same instance.
		instances.removeElementAt(position);
		model.removeElementAt(position);
		
		position--;
		
		// Moving the top row clamps to 0, so it stays first. Example: selected index 2 is removed
		// and reinserted at 1.
		if(position < 0)
			position = 0;
			
		instances.insertElementAt(toMove, position);
		model.insertElementAt(toMove, position);

		list.setSelectedIndex(position);
		list.ensureIndexIsVisible(position);
		
		((ControlType) app).setControlChanged(true);
	}

	/**
	 * When the down button has been clicked. This method is used to re-order the
	 * list of instances of the object.
	 */

	public void moveDownInstance()
	{
		Instance toMove = (Instance) list.getSelectedValue();
		int position = list.getSelectedIndex();

		if(toMove == null)
			return;

		instances.removeElementAt(position);
		model.removeElementAt(position);
		
		// The target is one past the old index, counted in the list after removal.
		position++;
		
		int size = instances.size();
		
		// insertElementAt accepts index == size, so the last row can be reinserted at the end.
		// Example: with 4 rows and index 3 selected, 3 rows remain after removal, 4 is clamped to
		// 3, and the row stays last.
		if(position > size)
			position = size;
			
		instances.insertElementAt(toMove, position);
		model.insertElementAt(toMove, position);

		list.setSelectedIndex(position);
		list.ensureIndexIsVisible(position);
		
		((ControlType) app).setControlChanged(true);
	}

	/**
	 * When the "Close" button of the dialog has been clicked.
	 */
		
	protected void close()
	{
		try
		{	
			// If setInstances throws, the dialog stays open with the edits still pending, and no
			// message is shown.
			object.setInstances(instances);
		}
		catch(Exception e)
		{
			return;
		}
		
		dialog.dispose();
	}
	
	/**
	 * Updates the instances list of the object.
	 */
	
	public void update()
	{
		// The model is rebuilt wholesale from the vector, so it mirrors its order and contents
		// after any change.
		model.removeAllElements();
		
		Enumeration e = instances.elements();		
		while(e.hasMoreElements())
			model.addElement(e.nextElement());
		
		list.revalidate();
	}
}
