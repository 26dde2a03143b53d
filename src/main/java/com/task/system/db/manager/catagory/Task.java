/*
 * Empty PageEngine subclass, so every request runs the inherited engine behaviour unchanged.
 */
package com.task.system.db.manager.catagory;

import com.bridabex.engine.PageEngine;

public class Task extends PageEngine {

}
