/*
 * Describes one table column for both schema work and queries. It holds a DataType, size and
 * scale, constraint flags, a default, dictionary links, an optional Field_Ref and an encryption
 * marker. toSql, which toString also uses, renders it as a select-list fragment that pairs the
 * value column with a display column. Setters return this so definitions can be chained.
 */
package com.bridabex.db;

import com.bridabex.SupperI;
import com.bridabex.bean.DataType;

import java.util.ArrayList;
import java.util.HashMap;

public class Field extends SupperField implements SupperI {
	
	protected DataType dataType =DataType.String;
		

	/**
	 * Values for encry, chosen through the setEncry_* methods.
	 */
	public static final transient String MD5="MD5";
	public static final transient String DES3="DES3";
	public static final transient String AES="AES";
	public static final transient String AES_MD5= "AES_MD5";
	
	
	/**
	 * Defaults to the runtime class name, so a subclass reports its own name unless setClass_id
	 * overrides it.
	 */
	private transient String class_id = this.getClass().getName();

	/**
	 * SQL expression that replaces the column in toSql when no reference is set.
	 */
	private String name_case;

	private String desc = "";
	/**
	 * Kept as strings because FieldUtil.getDBType splices size and scale straight into the type
	 * text.
	 */
	private String size = "50";
	private String scale = "4";

	/**
	 * The transient flags are skipped by Java serialization and by Gson's default settings.
	 */
	private transient boolean isNull = true;
	private transient boolean isPK = false;
	private transient boolean isFK = false;
	private transient boolean isUnique = false;
	
	private String defaultValue = "";

	private AutoDataFormat field_Format;

	// 与字典联动
	private transient String column_chr_system;// 系统编码
	private transient String column_chr_category;// 对象类型
	private transient String column_chr_type;// 对象编码
	private transient String column_chr_item;
	
	/**
	 * When set, it decides whether toSql builds a lookup subquery, a CASE, a null display or an
	 * empty string.
	 */
	private Field_Ref field_Ref;
	
	private String encry;
	

	public AutoDataFormat getField_Format() {
		return field_Format;
	}

	public void setField_Format(AutoDataFormat field_Format) {
		this.field_Format = field_Format;
	}

	@Override
	public String toString() {
		return toSql();
	}

	/**
	 * Produces the value column plus a display column named d_<name>. A reference with null
	 * options gives "", one with neither table nor options a null display column. A reference
	 * table gives a correlated subquery on the outer alias t.
	 * Non-empty options give a CASE. For example, name "status" with option 1/On gives "status as
	 * status,(case status when '1' then 'On' else null end ) as d_status".
	 */
	public String toSql() {
		Field_Ref ref = getField_Ref();
		if (ref != null) {

			ArrayList<Field_Option> field_Options = ref.getField_Options();
			
			if(field_Options==null)
			{
				return "";
			}
			 
			// Condition values starting with "#" correlate with the outer row, e.g.
			// {"type":"#kind"} adds " and  type =t.kind". Other strings are quoted and non-strings
			// are inserted as they are.
			if (ref.getTable() != null) {

				HashMap<String, Object> condition = ref.getCondition();
				String where = "1=1";
				for (String key : condition.keySet()) {
					Object o = condition.get(key);
					if (o instanceof String) {
						String value = ("" + o);
						if (value.startsWith("#")) {
							where += (" and  " + key + " =t." + value.replace("#", "") + "");
						} else {
							where += (" and  " + key + " ='" + value + "'");
						}
					} else {
						where += (" and  " + key + " =" + o);
					}
				}
				// With table "dict", name field "label", code field "code" and name "status", this
				// gives "status as status,(select label from dict a where  1=1 and
				// a.code=t.status) as d_status".
				return name + " as " + name + ",(select " + ref.getName_Field() + " from " + ref.getTable() + " a where  " + where
						+ " and a." + ref.getCode_Field() + "=t." + name + ") as d_" + name;
			} else if (field_Options.size() > 0) {
				StringBuffer sb = new StringBuffer("case " + name);
				for (Field_Option field_Option : field_Options) {
					// Single quotes in option names are doubled, so O'Neil becomes O''Neil inside
					// the SQL literal.
					sb.append(" when '" + field_Option.getId() + "' then '" + String.valueOf(field_Option.getName()).replace("'", "''") + "'");
				}
				sb.append(" else null end ");
				
				
				return name + " as " + name + ",(" + sb + ") as d_" + name;
			} else {
				return name + " as " + name + ",null as d_" + name;
			}
		} else {
			// Unlike the reference branches, the display alias here is upper-case "D_". With
			// name_case "upper(code)" and name "code" the result is "upper(code) as
			// code,upper(code) as D_code".
			if (name_case != null) {
				return name_case + " as " + name + "," + name_case + " as D_" + name;
			} else {
				return name + " as " + name + "," + name + " as D_" + name;
			}
		}

	}

	public Field(String id, String name, String display) {
		super();
		this.setId(id);
		this.setName(name);
		this.setDisplay(display);
	}

	 

	public DataType getDataType() {
		return dataType;
	}

	public Field setDataType(DataType dataType) {
		this.dataType = dataType;
		return this;
	}

	public String getSize() {
		return size;
	}

	public Field setSize(String size) {
		this.size = size;
		return this;
	}

	public String getScale() {
		return scale;
	}

	public Field setScale(String scale) {
		this.scale = scale;
		return this;
	}

	public boolean isNull() {
		return isNull;
	}

	public Field setNull(boolean isNull) {
		this.isNull = isNull;
		return this;
	}

	 
	public String getDefaultValue() {
		return defaultValue;
	}

	public Field setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public boolean isPK() {
		return isPK;
	}

	public Field setPK(boolean isPK) {
		this.isPK = isPK;
		return this;
	}

	public boolean isFK() {
		return isFK;
	}

	public Field setFK(boolean isFK) {
		this.isFK = isFK;
		return this;
	}

	public boolean isUnique() {
		return isUnique;
	}

	public Field setUnique(boolean isUnique) {
		this.isUnique = isUnique;
		return this;
	}

	public String getDesc() {
		return desc;
	}

	public Field setDesc(String desc) {
		this.desc = desc;
		return this;
	}

	 
	public String getColumn_chr_system() {
		return column_chr_system;
	}

	public Field setColumn_chr_system(String column_chr_system) {
		this.column_chr_system = column_chr_system;
		return this;
	}

	public String getColumn_chr_category() {
		return column_chr_category;
	}

	public Field setColumn_chr_category(String column_chr_category) {
		this.column_chr_category = column_chr_category;
		return this;
	}

	public String getColumn_chr_type() {
		return column_chr_type;
	}

	public Field setColumn_chr_type(String column_chr_type) {
		this.column_chr_type = column_chr_type;
		return this;
	}

	public String getColumn_chr_item() {
		return column_chr_item;
	}

	public Field setColumn_chr_item(String column_chr_item) {
		this.column_chr_item = column_chr_item;
		return this;
	}

	public Field setDisplay_table() {
 
		return this;
	}

	public String getName_case() {
		return name_case;
	}

	public Field setName_case(String name_case) {
		this.name_case = name_case;
		return this;
	}

	public Field_Ref getField_Ref() {
		return field_Ref;
	}

	public Field setField_Ref(Field_Ref field_Ref) {
		this.field_Ref = field_Ref;
		return this;
	}

	public String getClass_id() {
		return class_id;
	}

	public Field setClass_id(String class_id) {
		this.class_id = class_id;
		return this;
	}

	public String getEncry() {
		return encry;
	}
	/**
	 * Only one scheme is kept; the last setEncry_* call wins.
	 */
	public Field setEncry_MD5() {
		this.encry =MD5;
		return this;
	}
	public Field setEncry_DES3() {
		this.encry =DES3;
		return this;
	}
	public Field setEncry_AES() {
		this.encry =AES;
		return this;
	}
	public Field setEncry_AES_MD5() {
		this.encry = AES_MD5;
		return this;
	}
	
	

}
