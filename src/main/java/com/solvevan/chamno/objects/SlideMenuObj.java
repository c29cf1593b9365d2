/*
 * Pairs an int code with a String name through plain accessors. Neither value is checked; the name
 * starts null and the code starts at 0.
 */
package com.solvevan.chamno.objects;

public class SlideMenuObj extends ParentObject {
	
	int maSlideMenu;
	String tenSlideMenu;

	public int getMaSlideMenu() {
		return maSlideMenu;
	}
	public void setMaSlideMenu(int maSlideMenu) {
		this.maSlideMenu = maSlideMenu;
	}
	public String getTenSlideMenu() {
		return tenSlideMenu;
	}
	public void setTenSlideMenu(String tenSlideMenu) {
		this.tenSlideMenu = tenSlideMenu;
	}

}
