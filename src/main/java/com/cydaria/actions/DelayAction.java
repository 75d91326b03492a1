package com.cydaria.actions;

/**
 * Abstract action that performs an action with delay
 */
public abstract class DelayAction extends Action {

	/**
	 * Shared by every subclass; volatile so a write from one thread is seen by others.
	 */
	public static volatile long delayMillis;

}
