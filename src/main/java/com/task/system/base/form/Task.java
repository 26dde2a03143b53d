/*
 * Page engine for the system form table, with only inherited behaviour.
 */
package com.task.system.base.form;

import com.bridabex.engine.PageEngine;

public class Task extends PageEngine{
	
}
