// Replacement for the TimerBean: calls its listeners on the Swing event thread after the delay,
// once or repeatedly, through javax.swing.Timer.
package org.netbeans.examples.lib.timerbean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class Timer {
	private long delay = 1000;
	private boolean onceOnly = false;
	private Vector listeners = new Vector();

	public void setDelay(long delay) {this.delay = delay;}
	public void setOnceOnly(boolean onceOnly) {this.onceOnly = onceOnly;}
	public void addTimerListener(TimerListener listener) {listeners.add(listener);}

	public void start() {
		javax.swing.Timer timer = new javax.swing.Timer((int) delay, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				for (int i = 0; i < listeners.size(); i++) {((TimerListener) listeners.get(i)).onTime(evt);}
			}
		});
		timer.setRepeats(!onceOnly);
		timer.start();
	}
}
