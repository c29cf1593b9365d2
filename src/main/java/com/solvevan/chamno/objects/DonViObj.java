/*
 * Holds three String fields. Most setters pass the value through CommonHelper.checkValidString and
 * store "" when that check fails, so a rejected value reads back as an empty string rather than as
 * given.
 */
package com.solvevan.chamno.objects;

import com.solvevan.chamno.helper.CommonHelper;

public class DonViObj extends ParentObject {

	/**
	 * No constructor sets these fields, so each is null until a setter runs.
	 */
	String MA_DVI_QLY;
	String TEN_DVIQLY;
	String MA_DVI_QLY_PARENT;
	
	public String getMA_DVIQLY()
	{
		return MA_DVI_QLY;
	}
	public void setMA_DVIQLY(String Ma_dviqly)
	{
		MA_DVI_QLY = CommonHelper.checkValidString(Ma_dviqly) == false ? "" : Ma_dviqly; 
	}
	public String getTEN_DVIQLY()
	{
		return TEN_DVIQLY;
	}
	public void setTEN_DVIQLY(String Ten_dviqly)
	{
		TEN_DVIQLY =  CommonHelper.checkValidString(Ten_dviqly) == false ? "" : Ten_dviqly;
	}
	/**
	 * This getter/setter pair shares the MA_DVI_QLY field with getMA_DVIQLY/setMA_DVIQLY. This
	 * setter stores its value without the check, so whichever setter ran last decides whether null
	 * can be held.
	 */
	public String getMA_DVI_QLY() {
		return MA_DVI_QLY;
	}
	public void setMA_DVI_QLY(String mA_DVI_QLY) {
		MA_DVI_QLY = mA_DVI_QLY;
	}
	public String getMA_DVI_QLY_PARENT() {
		
		return MA_DVI_QLY_PARENT;
	}
	public void setMA_DVI_QLY_PARENT(String mA_DVI_QLY_PARENT) {
		MA_DVI_QLY_PARENT = CommonHelper.checkValidString(mA_DVI_QLY_PARENT) == false ? "" : mA_DVI_QLY_PARENT;
	}


	
}
