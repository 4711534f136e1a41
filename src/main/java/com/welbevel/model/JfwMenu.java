/*
 * Pairs a public int icon with a String title, set together or directly.
 */
package com.welbevel.model;

public class JfwMenu {
	public int icon;
	public String title;
	
	public JfwMenu(){
		
	}
	public JfwMenu(int icon, String title){
		  super();
		  this.icon = icon;
		  this.title = title;
		 }
}
