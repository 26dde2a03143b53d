/*
 * Page engine for the auto-key table, with only inherited behaviour.
 */
package com.task.system.base.auto_field;

import com.bridabex.engine.PageEngine;

public class Task extends PageEngine{
	
}
