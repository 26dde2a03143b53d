/*
 * Runs DBUtil against the test database that TestServer starts. One-time setup creates table
 * t_dbutil, adds two columns and inserts five rows, and teardown drops the table. Every test
 * shares the static db context. The tests cover query with positional and {NAME} parameters and
 * paging, list with its GUID_ and D_ display columns, and DBUtilFactory dropping the pools of
 * replaced or failed settings.
 */
package com.bridabex.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.bridabex.Supper;
import com.bridabex.TestServer;
import com.bridabex.bean.DataType;
import com.bridabex.context.ContextHolderDB;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBUtilTest {

	/**
	 * Taken once from ContextHolderDB in createTable and released with clearContext in dropTable,
	 * so all tests run on one context.
	 */
	private static DBUtil db;

	@BeforeClass
	public static void createTable() throws Exception {
		TestServer.start();
		db = ContextHolderDB.getContext();
		db.createTable("t_dbutil");
		ArrayList<Field> fields = new ArrayList<Field>();
		fields.add(new Field("1", "name_", "名称"));
		fields.add(new Field("2", "num_", "数").setDataType(DataType.Integer));
		db.alterColumn("t_dbutil", fields);
		// Applying the same fields a second time must not throw, because an exception here fails
		// the whole class.
		db.alterColumn("t_dbutil", fields);
		// Rows g1..g5 get NUM_ 1..5, and only g5 has STATUS_ "0", so query counts g5 while list
		// leaves it out. The 4-row results below rely on this.
		for (int i = 1; i <= 5; i++) {
			db.execute("insert into t_dbutil(GUID_,STATUS_,NAME_,NUM_) values(?,?,?,?)",
					new Object[] { "g" + i, i == 5 ? "0" : "1", "n" + i, i });
		}
	}

	@AfterClass
	public static void dropTable() throws Exception {
		db.dropTable("t_dbutil");
		ContextHolderDB.clearContext();
	}

	@Test
	public void queryPagesWithPositionalAndNamedParameters() throws Exception {
		// The rows with num_>1 are n2..n5 in order. The two rows returned start at n3, the second
		// match.
		ArrayList<HashMap<String, Object>> page = db.query("select name_ from t_dbutil where num_>? order by num_",
				new Object[] { 1 }, 1, 2);
		assertEquals(2, page.size());
		assertEquals("n3", page.get(0).get("NAME_"));
		// Passing 0, 0 gives every match: NUM_ 2..5, including the STATUS_ "0" row.
		assertEquals(4, db.query("select * from t_dbutil where num_>?", new Object[] { 1 }, 0, 0).size());

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("A", 2);
		params.put("B", "n4");
		// Spaces inside the braces, as in "{ B }", still resolve to the map key B. This selects n2
		// (num_=2) and n4 (name_), ordered n2 then n4.
		String sql = "select guid_, name_ from t_dbutil where num_={A} or name_={ B } order by num_";
		// The type of the last argument picks the row form: a HashMap gives maps keyed by
		// upper-case column name, and an Object[] gives arrays in select order.
		ArrayList<HashMap<String, Object>> maps = db.query(sql, params, 0, 0, new HashMap<String, Object>());
		assertEquals("n4", maps.get(1).get("NAME_"));
		ArrayList<Object[]> arrays = db.query(sql, params, 0, 0, new Object[0]);
		assertArrayEquals(new Object[] { "g2", "n2" }, arrays.get(0));
	}

	@Test
	public void listSelectsLiveRowsWithGuidAndDisplayColumns() throws Exception {
		ArrayList<Object> columns = new ArrayList<Object>();
		columns.add(new Field("1", "name_", "名称"));
		ArrayList<Object> orders = new ArrayList<Object>();
		// With true the live rows come back g4 first, i.e. highest num_ first.
		orders.add(new Field_Order("", "num_", true));
		// An empty condition with no values returns the four STATUS_ "1" rows. Each row has GUID_
		// and, for the name field, a D_NAME_ display column.
		ArrayList<HashMap<String, Object>> rows = db.list("t_dbutil", columns, "", orders, new ArrayList<Object>(), 0,
				0);
		assertEquals(4, rows.size());
		assertEquals("g4", rows.get(0).get("GUID_"));
		assertEquals("n4", rows.get(0).get("D_NAME_"));

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("N", "n2");
		assertEquals("g2", db.list("t_dbutil", columns, "name_={N}", orders, params, 0, 0).get(0).get("GUID_"));
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(1);
		// The live rows with num_>1 are 2, 3 and 4, and the paging arguments 1, 2 cap the result
		// at two.
		assertEquals(2, db.list("t_dbutil", columns, "num_>?", orders, values, 1, 2).size());
		// check wraps a condition in parentheses and turns null into the always-true 1=1.
		assertTrue(DBUtil.check(null).equals("1=1") && DBUtil.check("a=1").equals("(a=1)"));
	}

	/** a field with its own expression, and one referring to no options, give a value and a display column */
	@Test
	public void listGivesDisplayColumnsOfExpressionsAndOptionlessReferences() throws Exception {
		ArrayList<Object> columns = new ArrayList<Object>();
		// The field's own expression fills D_NAME_, so n4 comes back as N4.
		columns.add(new Field("1", "name_", "名称").setName_case("upper(name_)"));
		// An empty Field_Ref still yields the value column NUM_, plus a D_NUM_ key whose value is
		// null.
		columns.add(new Field("2", "num_", "数").setField_Ref(new Field_Ref()));
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(4);
		HashMap<String, Object> row = db.list("t_dbutil", columns, "num_=?", new ArrayList<Object>(), values, 0, 0).get(0);
		assertEquals("N4", row.get("D_NAME_"));
		assertEquals(4, ((Number) row.get("NUM_")).intValue());
		assertTrue(row.containsKey("D_NUM_"));
		assertNull(row.get("D_NUM_"));
	}

	/** saving a configuration with another URL drops the pool of the old one; a pool whose settings failed is not kept */
	@Test
	public void poolsOfChangedOrFailedSettingsAreNotKept() throws Exception {
		// Appending a different connectTimeout gives three distinct URLs for one server, and so
		// three distinct pool keys.
		String url = System.getProperty("sn.db.url") + "&connectTimeout=";
		JsonObject settings = new JsonObject();
		settings.addProperty("driver", "org.mariadb.jdbc.Driver");
		settings.addProperty("url", url + 1001);
		settings.addProperty("user", "root");
		settings.addProperty("pass", "");
		try {
			DBUtilFactory.save("zz_pool", settings);
			// Creates the pool for the 1001 URL so that the second save has one to drop.
			DBUtilFactory.getDataSource("zz_pool");
			settings.addProperty("url", url + 1002);
			DBUtilFactory.save("zz_pool", settings);
			assertFalse(DBUtilFactory.getDruiddatasourceMap().containsKey(url + 1001));

			HashMap<String, Object> option = new HashMap<String, Object>();
			// A non-numeric MaxActive makes pool creation throw NumberFormatException.
			option.put("MaxActive", "many");
			try {
				DBUtilFactory.getDataSource("org.mariadb.jdbc.Driver", url + 1003, "root", "", option);
				fail();
			} catch (NumberFormatException e) {
			}
			// The same URL then builds a new pool with the default MaxActive of 50, so the failed
			// one was not kept.
			assertEquals(50, DBUtilFactory.getDataSource("org.mariadb.jdbc.Driver", url + 1003, "root", "").getMaxActive());
		} finally {
			// Removes the saved properties file and all three pools even when an assertion fails.
			new File(Supper.configPath + "db.zz_pool.properties").delete();
			for (int i = 1001; i <= 1003; i++) {
				DBUtilFactory.removeDataSource(url + i);
			}
		}
	}
}
