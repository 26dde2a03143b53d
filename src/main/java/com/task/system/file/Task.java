/*
 * Adds no members, so every request here is served by inherited PageEngine behaviour.
 */
package com.task.system.file;

import com.bridabex.engine.PageEngine;

public class Task extends PageEngine{
}
