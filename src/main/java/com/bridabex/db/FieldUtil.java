/*
 * Maps a DataType with size and scale to a MySQL column type, returning "" for an empty String
 * size or any other type.
 */
package com.bridabex.db;

import com.bridabex.bean.DataType;

public class FieldUtil {
	public static String getDBType(DataType type, String size, String scale)

	{
		if (DataType.String.equals(type)) {
			// E.g. size "255" gives VARCHAR(255); 4000 or more gives LONGTEXT. A non-numeric size
			// throws NumberFormatException.
			if (!"".equalsIgnoreCase(size)) {
				if (Integer.parseInt(size) < 4000) {
					return "VARCHAR(" + size + ") COLLATE utf8_general_ci";
				} else if (Integer.parseInt(size) < 8000) {
					return "LONGTEXT  COLLATE utf8_general_ci";
				} else {
					return "LONGTEXT COLLATE utf8_general_ci";
				}
			}

		} else if (DataType.Date.equals(type)) {
			return "DATETIME";
		} else if (DataType.Blob.equals(type)) {
			return "LONGBLOB";
		} else if (DataType.Integer.equals(type)) {
			return "INTEGER";
		} else if (DataType.Double.equals(type)) {
			return "DECIMAL(" + size + "," + scale + ")";
		}
		return "";

	}
}
