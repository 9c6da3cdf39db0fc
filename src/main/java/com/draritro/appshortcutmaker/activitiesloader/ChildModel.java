/*
 * Plain holder for one child entry: title, hint, parent title.
 */
package com.draritro.appshortcutmaker.activitiesloader;

public class ChildModel {
	public String title;
	public String hint;
	public String parentTitle;
}
