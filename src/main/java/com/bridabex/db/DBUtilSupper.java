/*
 * Declares the database operations a dialect implementation provides. They cover create, alter and
 * drop for databases, tables, columns (as Field lists), views and functions, plus stored procedure
 * calls, paged queries and plain statements. Every method reports failure as SQLException.
 */
package com.bridabex.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public interface DBUtilSupper {
	
	public void createDatabase(String dbName) throws SQLException;
	public void dropDatabase(String dbName) throws SQLException;
	
	public void createTable(String tabName) throws SQLException;
	public void alterTable(String tabName)throws SQLException;
	public void dropTable(String tabName)throws SQLException;
	
	public void createColumn(String tabName,ArrayList<Field> fields)throws SQLException;
	public void alterColumn(String tabName,ArrayList<Field> fields)throws SQLException;
	public void dropColumn(String tabName,ArrayList<Field> fields)throws SQLException;
	
	public void createView(String viewName,String sql)throws SQLException;
	public void alterView(String viewName,String sql)throws SQLException;
	public void dropView(String viewName)throws SQLException;
	
	public void createFunc(String funcName,String sql)throws SQLException;
	public void alterFunc(String funcName,String sql)throws SQLException;
	public void dropFunc(String funcName)throws SQLException;	 
	
	/**
	 * Takes the procedure name with positional parameters and returns the result as a list of
	 * name-to-value maps.
	 */
	public ArrayList<HashMap<String,Object>> call(String procedure, Object[] params)throws SQLException;
	/**
	 * Same result shape as call. startIndex and pageSize bound the page returned.
	 */
	public ArrayList<HashMap<String,Object>> query(String sql, Object[] params,int startIndex,int pageSize)throws SQLException; 	
	/**
	 * Returns the int produced by running the statement with its positional parameters.
	 */
	public int execute(String sql, Object[] params)throws SQLException;

	
	
}
