/*
 * A passive process object that reports the type passive, opens its own edit and view dialogs, and
 * merges attributes only from other passive elements.
 */
package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditPassive;
import bpm.gui.view.ViewPassive;

public class Passive extends ProcessObject{

	static final long serialVersionUID=1025009637456187624L;

	public String getType(){ return("passive"); }

	public boolean isPassive(){ return(true); }

	public void edit(AppType app){ new EditPassive(app,this).show(); }
	public void view(AppType app){ new ViewPassive(app,this).show(); }

	public void merge(ProcessElement element){

		if (!element.getType().equals("passive")) return;
			
		super.merge(element);

	}

}
