/*
 * Keeps an integer and its display string, the prefix followed by the value, and rebuilds the
 * string whenever the value changes. animateTo eases the value upward in steps across repeated
 * calls.
 */
package com.bratetra.hp.maya2.tool;

public class NumberText {
	private int value = 0;
	private int speed = 1;
	
	private StringBuffer builder = new StringBuffer();
	private String text = "";
	private boolean enabled = true;
	private boolean zeroPad = false;
	private String prefix;
	
	private StepListener listener;
	
	public NumberText(String prefix) {
		this.prefix = prefix;
		rebuildText();
	}
	
	public String getText() { return this.text; }
	public void setValue(int value) { this.value = value; rebuildText(); }
	
	
	/**
	 * Each call moves up by an eighth of the gap, and by at least 1. From 0 toward 100 the step is
	 * 12, giving 12. If the step would reach the target, or the target is lower, the value jumps
	 * straight to it.
	 */
	public void animateTo(int newValue) {
		if(value != newValue) {
			
			if(value < newValue) {
				speed = (newValue - value)/8;
				if(speed <= 0) speed = 1;
				if(value+speed < newValue) {
					value += speed;
					if(listener != null) listener.onStep();
				} else {
					value = newValue;
				}
	
			} else {
				value = newValue;
			}
			rebuildText();
		}
	}
	
	private void rebuildText() {
		builder.delete(0, builder.length());
		builder.append(prefix);
		if(zeroPad && value < 10) builder.append("0");
		builder.append(value);
		text = builder.toString();
	}
	
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	
	public interface StepListener {
		void onStep();
	}
}
