// Replacement for the TimerBean listener: called when the timer goes off.
package org.netbeans.examples.lib.timerbean;

public interface TimerListener extends java.util.EventListener {
	public void onTime(java.awt.event.ActionEvent evt);
}
