/*
 * Empty subclass that makes com.bridabex.common.FileUtil reachable under this package name.
 */
package com.bridabex.file;

public class FileUtil extends com.bridabex.common.FileUtil {

}
