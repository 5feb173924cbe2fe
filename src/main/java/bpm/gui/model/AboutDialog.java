/*
 * Builds a modal about box: an icon above five centred text rows, the first in bold blue, over an
 * OK button. All of it sits in one panel with a lowered bevel and padding. Disposing the dialog
 * through OK or the close box lets the blocking show() return.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Dialog showing the application name, version and copyright
 */
public class AboutDialog extends ModalDialog
{
	/**
	 * Holds five entries to match the five labels and the five-row grid; the second entry only
	 * adds a blank row.
	 */
	String[] text = {"BPModel", "                       ", "Business Process Studio", Public.texts.getString("version") + " 3.0", "Copyright (C) 1998-2000 Jan "+Public.texts.getString("Halas")};
	
	public AboutDialog(AppType appType) 
	{
		super (appType, Public.texts.getString("About"));
		
		setLayout(new java.awt.BorderLayout(5,5));
		
		JPanel top = new JPanel(new java.awt.BorderLayout());
		JLabel image = new JLabel((ImageIcon)Public.ICONS.get("bpmodel2x"));
		top.add(image);
		JPanel textPanel  = new JPanel(new java.awt.GridLayout(5,1,2,2));
		JLabel [] label = new JLabel[5];
		
		
		// Reads text by the label index, so text needs at least label.length entries, or this
		// throws ArrayIndexOutOfBoundsException.
		for (int a = 0; a < label.length; a++)
		{
			label[a] = new JLabel(text[a]);
			label[a].setHorizontalAlignment(JLabel.CENTER);
			textPanel.add(label[a]);
		}
		Font tmpFont = label[0].getFont();
		Font newFont = new Font(tmpFont.getName(), Font.BOLD,  tmpFont.getSize());
		label[0].setFont(newFont);
		label[0].setForeground(Color.blue);
		
		top.add("South", textPanel);
		
		JPanel bottom = new JPanel(new java.awt.BorderLayout());
		JPanel buttons= new JPanel(new java.awt.GridLayout(1,1,5,5));
		JButton button;
		button = new JButton("   "+Public.texts.getString("OK")+"   ");
		// OK takes the focus when the dialog opens, and Enter presses it.
		setDefaultFocus(button);
		buttons.add(button);
		bottom.add("West", buttons);	
		button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ok();
			}
		});	
		
		top.setBorder (new javax.swing.border.EmptyBorder (15,15,15,15));
		bottom.setBorder (new javax.swing.border.EmptyBorder (15,15,15,15));
	
		BevelBorder loweredBorder = new BevelBorder(BevelBorder.LOWERED);
		EmptyBorder padding = new EmptyBorder(15, 15, 15, 15);
		
    	JPanel center = new JPanel(new BorderLayout());
    	center.setBorder(new CompoundBorder(loweredBorder, padding));
    	center.add("North", top);
    	center.add("South", bottom);
		
		add("Center", center);
			
		// Because the width is no longer zero, show() skips pack() and keeps this 320 by 280 size.
		dialog.setSize (320,280);
		
	}
	
	/**
	 * Only disposes the dialog, which makes the waiting show() return.
	 */
	protected void ok () 
	{
		dialog.dispose();
	}	
	
}
