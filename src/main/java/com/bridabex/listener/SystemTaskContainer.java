/*
 * Holds one process-wide FIFO queue of SupperTask threads. add and newTask append to it, and
 * getTasks hands out the queue itself rather than a copy.
 */
package com.bridabex.listener;

import java.util.LinkedList;
import java.util.Queue;

public class SystemTaskContainer {

	private static final Queue<SupperTask> tasks = new LinkedList<SupperTask>();

	public static Queue<SupperTask> getTasks() {
		return tasks;
	}

	public static void add(SupperTask supperTask){
		tasks.add(supperTask);
	}

	public static SupperTask newTask(){
		// The anonymous subclass overrides nothing, so its run does nothing; it is queued but not
		// started here.
		SupperTask supperTask = new SupperTask() {};
		add(supperTask);
		return supperTask;
	}
}
