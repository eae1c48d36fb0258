/*
 * Mutable pair of a text label and an integer count; the constructor sets both, and plain getters
 * and setters read or replace each.
 */
package com.torrelia.care.viewer.model;

public class LabelCount
{
	private String label;
	private int count;
	
	public LabelCount(String label, int count)
	{
		this.label = label;
		this.count = count;
	}

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
    
    public void setLabel(String label) {
    	this.label = label;
    }
    
    public void setCount(int count){
    	this.count = count;
    }
	
}
