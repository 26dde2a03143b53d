/*
 * Empty PageEngine subclass; request handling is inherited unchanged.
 */
package com.task.system.db.manager;

import com.bridabex.engine.PageEngine;

public class Task extends PageEngine {

}
