/*
 * Modal dialog that shows one controlled activity's scenarios and its input and output instances,
 * with buttons that move the activity through its states. The constructor splits each four-element
 * scenario vector into a three-column table row and a separate description list. updateScenarios
 * joins them back and hands them to the activity before every start, finish or close. Start and
 * finish change the activity's state, ask the application's Control to refresh its executables,
 * and then call updateControl to set the widgets for the new state. Execute loads a class named in
 * the extern field and runs it against adapters over the activity and its instances.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.ActiveInstance;
import bpm.control.Control;
import bpm.control.ControlledActivity;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.control.adapter.ActiveInstanceAdapter;
import bpm.control.adapter.ControlledActivityAdapter;
import bpm.control.adapter.PassiveInstanceAdapter;
import bpm.control.api.BPActive;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ControlActivity
	extends ModalDialog
{	protected AppType app;
	/**
	 * The activity edited here; every button and the close action write straight into it.
	 */
	protected ControlledActivity activity;
	
	protected JTextField text;
	/**
	 * Holds a class name followed by parameters separated by ';' or ','.
	 */
	protected JTextField extern;
	protected TablePanel table;
	
	protected JButton execute;
	protected JButton start;
	protected JButton finish;
	protected JCheckBox automatic;
	
	/**
	 * Table row recorded by the last updateScenarios call; a negative value means no row was
	 * selected.
	 */
	protected int selected;
	
	public ControlActivity(AppType app, ControlledActivity activity)
	{	super(app, Public.texts.getString("Activity"));
		this.app = app;
		this.activity = activity;
		setLayout(new BorderLayout(5, 5));
		
		JPanel main = new JPanel(new BorderLayout());
		JPanel s = new JPanel(new BorderLayout());
		
		JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
		tabs.addTab(Public.texts.getString("Scenario"), s);
		// Instance tabs appear only for a ready or active activity; in any other state only the
		// scenario tab is shown.
		if(activity.isReady() || activity.isActive())
		{	tabs.addTab(Public.texts.getString("Input"), new ActivityInstancePanel(app, activity, activity.getInputInstances(), false));
			tabs.addTab(Public.texts.getString("Output"), new ActivityInstancePanel(app, activity, activity.getOutputInstances(), true));
		}
		main.add(BorderLayout.CENTER, tabs);
		
		Vector table_data = new Vector();
		Vector table_columns = new Vector();
		Vector table_descriptions = new Vector();
		Vector v;
		int i, j;
		Time time;
		
		// Each scenario is a vector of name, time text, costs and description. Elements 0 to 2 go
		// into the row, with the time passed through Time so the cell shows its toString form.
		// Element 3 goes to table_descriptions at the same index, where TablePanel pairs it with
		// that row.
		for(i = 0; i < activity.getScenarios().size(); i++)
		{	v = (Vector)activity.getScenarios().elementAt(i);
			
			table_data.addElement(new Vector());
			
			for(j = 0; j < 4; j++)
			{	if(j < 3)
				{	if(j == 1)
					{	time = new Time((String)v.elementAt(j));
						((Vector)table_data.elementAt(i)).addElement(time.toString());
					}
					else
						((Vector)table_data.elementAt(i)).addElement(v.elementAt(j));
				}
				else
					table_descriptions.addElement(v.elementAt(3));	// description
			}
		}
		
		table_columns.addElement(Public.texts.getString("Scenario"));
		table_columns.addElement(Public.texts.getString("Time"));
		table_columns.addElement(Public.texts.getString("Costs"));
		
		table = new TablePanel(app, Public.texts.getString("Scenarios"), table_data, table_columns, table_descriptions, false, false);
		// Selects the activity's current scenario and shows its description; getIndex must name an
		// existing row.
		table.getTable().setRowSelectionInterval(activity.getIndex(), activity.getIndex());
		table.changeDescription(activity.getIndex());
		
		s.add(BorderLayout.CENTER, table);
		
		JPanel south = new JPanel(new BorderLayout());
		
		// Three rows of two cells: extern and execute, start and finish, then automatic on its
		// own.
		JPanel controls = new JPanel(new GridLayout(3, 2, 5, 5));
		
		extern = new JTextField(activity.getExtern());
		new TextEditMenu(extern);
		
		execute = new JButton(" " + Public.texts.getString("Execute") + " ");
		ImageIcon i_execute = (ImageIcon)Public.ICONS.get("execute");
		execute.setIcon(i_execute);
		
		start = new JButton(" " + Public.texts.getString("StartActivity") + " ");
		ImageIcon i_start = (ImageIcon)Public.ICONS.get("start");
		start.setIcon(i_start);
		
		finish = new JButton(" " + Public.texts.getString("FinishActivity") + " ");
		ImageIcon i_finish = (ImageIcon)Public.ICONS.get("finish");
		finish.setIcon(i_finish);
		
		automatic = new JCheckBox(Public.texts.getString("Automatic"), activity.getAutomatic());
		
		controls.add(extern);
		controls.add(execute);
		controls.add(start);
		controls.add(finish);
		controls.add(automatic);
		
		controls.setBorder(new TitledBorder(new EtchedBorder(), Public.texts.getString("Control")));
		
		main.add(BorderLayout.SOUTH, controls);
		
		JPanel buttons = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton b;
		buttons.add(b = new JButton(" " + Public.texts.getString("Close") + " "));
		setDefaultFocus(b);
		
		south.add(BorderLayout.WEST, buttons);
		
		execute.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	executeExtern();
			}
		});
		start.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent evt)
            {   startActivity();
            }
        });
		finish.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent evt)
            {   finishActivity();
            }
        });
		b.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent evt)
            {   close();
            }
        });
		
		main.setBorder(new EmptyBorder(5, 5, 5, 5));
		south.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		add(BorderLayout.CENTER, main);
		add(BorderLayout.SOUTH, south);
		// Sets the widgets to match the activity's state before the dialog is first shown.
		updateControl();
		
		dialog.setSize(480, 400);
	}
	
	/**
	 * Runs an external BPExtern class on this activity, starting a ready activity first so the
	 * class sees it active. The first whitespace-separated token is the class name. The call
	 * nextToken(";,") then switches the delimiters, so the rest of the text splits on ';' and ','.
	 * For example, "pkg.Tool a, b;c" gives the class "pkg.Tool" and the trimmed params a, b and c.
	 * The loop ends when the tokenizer throws, and the catch block then does the actual work.
	 */
	protected void executeExtern()
	{	if(activity.isReady())
			startActivity();
		
		StringTokenizer tokens;
		tokens = new StringTokenizer(extern.getText());
		// A blank field means there is nothing to run, although a ready activity has already been
		// started above.
		if(tokens.countTokens() == 0)
			return;
		
		Vector v = new Vector();
		String classname = "";
		
		try
		{	classname = tokens.nextToken().trim();
			
			while(true)
				v.addElement(tokens.nextToken(";,").trim());
		}
		catch(Exception exc)
		{	String[] params = new String[v.size()];
			
			for(int i = 0; i < params.length; i++)
				params[i] = (String)v.elementAt(i);
			
			try
			{	BPExtern bp = (BPExtern)Class.forName(classname).newInstance();
			
				BPActive[] actives;
				Vector activeInstances = new Vector();
				BPPassive[] passives;
				Vector passiveInstances = new Vector();
				
				Instance i;
				Enumeration e;
				// Input and then output instances are split by type. An instance that appears in
				// both lists is passed only once, and every type other than "active" counts as
				// passive.
				for(e = activity.getInputInstances().elements(); e.hasMoreElements(); )
				{	i = (Instance)e.nextElement();
					if(i.getType().equals("active"))
					{	if(!activeInstances.contains(i))
							activeInstances.addElement(i);
					}
					else
					{	if(!passiveInstances.contains(i))
							passiveInstances.addElement(i);
					}
				}
				for(e = activity.getOutputInstances().elements(); e.hasMoreElements(); )
				{	i = (Instance)e.nextElement();
					if(i.getType().equals("active"))
					{	if(!activeInstances.contains(i))
							activeInstances.addElement(i);
					}
					else
					{	if(!passiveInstances.contains(i))
							passiveInstances.addElement(i);
					}
				}
				
				actives = new BPActive[activeInstances.size()];
				passives = new BPPassive[passiveInstances.size()];
				
				for(int j = 0; j < actives.length; j++)
					actives[j] = new ActiveInstanceAdapter((ActiveInstance)activeInstances.elementAt(j));
				for(int j = 0; j < passives.length; j++)
					passives[j] = new PassiveInstanceAdapter((PassiveInstance)passiveInstances.elementAt(j));
				
				// The class receives the parameters, an adapter whose scenario changes also move
				// the table selection, and the wrapped instances.
				bp.execute(params, getAdapter(), actives, passives);
				
				repaint();
			}
			catch(Exception exc2)
			{	JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ExternalApplicationFailedOrNotFound"), Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}
	
	/**
	 * Each call builds a new adapter over the activity. Scenario numbers given to setScenario
	 * count from one, so scenario 1 selects table row 0. The table is disabled while its selection
	 * is being changed.
	 */
	protected ControlledActivityAdapter getAdapter()
	{	return new ControlledActivityAdapter(activity)
		{	public void setScenario(int i)
			{	super.setScenario(i);
				
				// A scenario number outside the table ends in the catch, which enables the table
				// again; the application update below still runs.
				try
				{	table.getTable().setEnabled(false);
					table.getTable().setRowSelectionInterval(super.getScenario() - 1, super.getScenario() - 1);
					table.changeDescription(super.getScenario() - 1);
					table.getTable().setEnabled(true);
				}
				catch(Exception exc)
				{	table.getTable().setEnabled(true);
				}
				
				((ControlType)app).update();
			}
		};
	}

	/**
	 * Scenario edits are written back before the state change so the activity carries the table's
	 * choice; the Control then recomputes which activities can run.
	 */
	protected void startActivity()
	{	updateScenarios();
		
		activity.setActive();
		((ControlType)app).getControl().updateExecutables();
		
		updateControl();
	}
	
	/**
	 * Follows the same order as startActivity, but tells the Control that this activity finished
	 * before it recomputes executables.
	 */
	protected void finishActivity()
	{	updateScenarios();
		
		activity.setFinished();
		
		Control c = ((ControlType)app).getControl();
		
		c.finishExecutable(activity);
		c.updateExecutables();
		
		updateControl();
	}

	/**
	 * Saves the automatic flag and the extern text, commits the table's data and scenarios, and
	 * then disposes the dialog. Ticking the box has no effect on the activity until the dialog is
	 * closed here.
	 */
	protected void close()
	{	activity.setAutomatic(automatic.isSelected());
        activity.setExtern(extern.getText());
        table.updateData();
		
		updateScenarios();
		
		dialog.dispose();
	}

    /**
     * Rebuilds the four-element scenario vectors by putting each row's description back as its
     * fourth element, in the order the constructor split them off. The time column now carries
     * the text shown in the table.
     */
    protected void updateScenarios()
	{   selected = table.getSelectedRow();
        
        Vector data = table.getData();
        Vector descriptions = table.getDescriptions();
        for(int i = 0; i < data.size(); i++)
        {   ((Vector)data.elementAt(i)).setSize(3);
            ((Vector)data.elementAt(i)).addElement(descriptions.elementAt(i));
        }
        
        activity.setScenarios(data);
        // with no row selected, setScenarios has made the first scenario current
        if (selected >= 0) activity.setIndex(selected);
        activity.updateInformation();
	}
    
    /**
     * Each block sets all five controls, so if more than one state test passed, the last one would
     * decide. In a state that none of them matches, the widgets keep their previous settings.
     */
    protected void updateControl()
    {	if(activity.isReady())
		{	start.setEnabled(true);
			finish.setEnabled(false);
			
			extern.setEnabled(false);
			execute.setEnabled(true);
			
			automatic.setEnabled(false);
		}
		if(activity.isActive() && !activity.getAutomatic())
        {   start.setEnabled(false);
            finish.setEnabled(true);
            
            extern.setEnabled(false);
			execute.setEnabled(true);
			
            automatic.setEnabled(false);
        }
        // When the activity is active and automatic, every control and the scenario table are
        // disabled, leaving only Close.
        if(activity.isActive() && activity.getAutomatic())
        {   start.setEnabled(false);
            finish.setEnabled(false);
            
            extern.setEnabled(false);
			execute.setEnabled(false);
			
            automatic.setEnabled(false);
            table.getTable().setEnabled(false);
        }
        // Only in these states can the extern command and the automatic flag be edited.
        if(activity.isFinished() || activity.isUsed() || activity.isIdle())
        {   start.setEnabled(false);
            finish.setEnabled(false);
            
            extern.setEnabled(true);
			execute.setEnabled(false);
			
            automatic.setEnabled(true);
        }
    }
}
