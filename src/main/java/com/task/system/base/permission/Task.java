/*
 * Empty PageEngine subclass; all request handling is inherited from PageEngine.
 */
package com.task.system.base.permission;

import com.bridabex.engine.PageEngine;

public class Task extends PageEngine {
}
