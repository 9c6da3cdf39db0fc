/*
 * Holds one app's label, process name and child entries; items starts empty.
 */
package com.draritro.appshortcutmaker.activitiesloader;

import java.util.ArrayList;
import java.util.List;

public class ActivityModel {
	public String title;
	public String processname;
	public List<ChildModel> items=new ArrayList<ChildModel>();
}
