/*
 * Lets the user pick a scan interval of 1, 5, 15, 30 or 60 minutes and start or stop the periodic
 * run of the application's Control. The constructor reads the timer's current delay to preselect
 * the matching option, and each radio button only stores its interval in the delay field. Start
 * copies that value into the timer and calls start; stop calls stop. After each of these,
 * updateControl enables either the start side (Start plus the five options) or Stop alone,
 * depending on whether the Control reports it is running.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TimerDialog extends ModalDialog
{
	/**
	 * Control taken from the application; its timer and running state are read and changed by this
	 * dialog.
	 */
	protected Control control;
	
	/**
	 * Interval in milliseconds that Start will apply; it changes when a radio button fires and is
	 * not copied to the timer until then.
	 */
	protected int delay;

	protected JButton start;
	protected JButton stop;

	protected JRadioButton minutes1;
	protected JRadioButton minutes5;
	protected JRadioButton minutes15;
	protected JRadioButton minutes30;
	protected JRadioButton minutes60;

	/**
	 * The application must also be a ControlType, or the cast below throws ClassCastException.
	 */
	public TimerDialog(AppType app)
	{
		super(app, Public.texts.getString("Timer"));

		control = ((ControlType)app).getControl();
		
		setLayout(new BorderLayout(5,5));
		JPanel centerPanel = new JPanel(new BorderLayout(5,5));

		JPanel topPanel = new JPanel(new GridLayout(5,1));
		ButtonGroup group = new ButtonGroup();
		minutes1 = new JRadioButton("1 "+Public.texts.getString("minute"));
		minutes5 = new JRadioButton("5 "+Public.texts.getString("minutes"));
		minutes15 = new JRadioButton("15 "+Public.texts.getString("minutes"));
		minutes30 = new JRadioButton("30 "+Public.texts.getString("minutes"));
		minutes60 = new JRadioButton("60 "+Public.texts.getString("minutes"));
		
		// The delay is read while holding the Control's monitor, so other code that locks the same
		// object cannot change it during the read.
		synchronized(control)
		{
			this.delay = control.getTimer().getDelay();
		}
		
		// Only exact preset values select a button: 300000 ms is 5 × 60 × 1000, so minutes5 is
		// checked. Any other delay leaves every option unchecked, yet delay keeps that value, so
		// pressing Start without choosing reapplies it.
		switch(delay)
		{
		  case 60000  : minutes1.setSelected(true); break;
		  case 300000 : minutes5.setSelected(true); break;
		  case 900000 : minutes15.setSelected(true); break;
		  case 1800000: minutes30.setSelected(true); break;
		  case 3600000: minutes60.setSelected(true); break;
		}
		
		group.add(minutes1);
		group.add(minutes5);
		group.add(minutes15);
		group.add(minutes30);
		group.add(minutes60);
		topPanel.add(minutes1);
		topPanel.add(minutes5);
		topPanel.add(minutes15);
		topPanel.add(minutes30);
		topPanel.add(minutes60);

		JPanel bottomPanel = new JPanel(new GridLayout(1,2,5,5));
		start = new JButton(" "+Public.texts.getString("StartTimer")+" ");
		ImageIcon icon = (ImageIcon)Public.ICONS.get("start");
		start.setIcon(icon);
		stop = new JButton(" "+Public.texts.getString("StopTimer")+" ");
		ImageIcon istop = (ImageIcon)Public.ICONS.get("stop");
		stop.setIcon(istop);
		bottomPanel.add(start);
		bottomPanel.add(stop);

		centerPanel.add("North", topPanel);
		centerPanel.add("South", bottomPanel);

		centerPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("ScanInterval")));

		JPanel southPanel = new JPanel(new BorderLayout());
		JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
		setDefaultFocus(close);
		southPanel.add("West", close);

		// These listeners only record the choice; nothing reaches the timer until Start is
		// pressed.
		minutes1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ delay = 60000;}
		});

		minutes5.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ delay = 300000;}
		});

		minutes15.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ delay = 900000;}
		});

		minutes30.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ delay = 1800000;}
		});

		minutes60.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ delay = 3600000;}
		});

		start.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ startTimer(); }
		});

		stop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ stopTimer(); }
		});

		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e){ close(); }
		});

		setBorder(new EmptyBorder(5,5,5,5));

		add("North", centerPanel);
		add("South", southPanel);
		
		// This must run after the buttons and options exist, so the dialog opens with controls
		// that match whether the Control is already running.
		updateControl();
		
		dialog.setSize(280,270);
	}

	protected void startTimer()
	{
		// Setting both the initial and the repeat delay makes the first tick wait the full
		// interval as well, e.g. 15 minutes when 900000 is chosen.
		control.getTimer().setInitialDelay(delay);	
		control.getTimer().setDelay(delay);
		control.start();
		
		updateControl();
	}

	protected void stopTimer()
	{
		control.stop();
		
		updateControl();
	}

	protected void close()
	{
		dialog.dispose();
	}
	
	/**
	 * While getContinue is true, only Stop is enabled and the interval cannot be changed;
	 * otherwise Start and all five options are enabled and Stop is disabled.
	 */
	protected void updateControl()
	{
		if(control.getContinue())
		{
			start.setEnabled(false);
			stop.setEnabled(true);
			minutes1.setEnabled(false);
			minutes5.setEnabled(false);
			minutes15.setEnabled(false);
			minutes30.setEnabled(false);
			minutes60.setEnabled(false);
		}
		else
		{
			start.setEnabled(true);
			stop.setEnabled(false);
			minutes1.setEnabled(true);
			minutes5.setEnabled(true);
			minutes15.setEnabled(true);
			minutes30.setEnabled(true);
			minutes60.setEnabled(true);
		}
	}
}
