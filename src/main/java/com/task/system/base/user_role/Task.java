/*
 * Empty PageEngine subclass; request handling is inherited unchanged.
 */
package com.task.system.base.user_role;

import com.bridabex.engine.PageEngine;

public class Task extends PageEngine{
}
