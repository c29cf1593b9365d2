/*
 * Base class giving each subclass a mutable Android Context, null until setContext is called, and
 * an int typeQuery that defaults to 0.
 */
package com.solvevan.chamno.objects;

import android.content.Context;

public class ParentObject {
	
    protected Context context = null;
    
    private int typeQuery;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getTypeQuery() {
		return typeQuery;
	}

	public void setTypeQuery(int typeQuery) {
		this.typeQuery = typeQuery;
	}
	
	

}
