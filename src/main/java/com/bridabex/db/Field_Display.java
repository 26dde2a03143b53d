/*
 * Holds how a column is shown: width, height, alignment, display type and an optional function.
 * setName stores every name upper-cased with one "D_" prefix, matching the display column that
 * Field.toSql adds. toString gives "id:name:display".
 */
package com.bridabex.db;

import com.bridabex.bean.DisplayType;

public class Field_Display extends SupperField {

	private String width = "*";
	private String height = "*";
	private String align = "left";
	private DisplayType displayType = DisplayType.text;
	private String function = "";

	@Override
	public String toString() {

		return id + ":" + name + ":" + display;
	}

	public Field_Display(String id, String name, String display) {
		super();
		this.setId(id);
		this.setName(name);
		this.setDisplay(display);
	}

	public String getWidth() {
		return width;
	}

	/**
	 * Normalises to a pixel value, e.g. "120PX" or "120" both become "120px". null is stored as
	 * null.
	 */
	public Field_Display setWidth(String width) {
		this.width = width;
		if (width != null) {
			this.width = width.toLowerCase().replace("px", "") + "px";
		}
		return this;
	}

	public DisplayType getDisplayType() {
		return displayType;
	}

	/**
	 * Choosing a display type also centres the column; call a setAlign_* method afterwards to
	 * change that.
	 */
	public Field_Display setDisplayType(DisplayType displayType, String function) {
		this.displayType = displayType;
		setFunction(function);
		setAlign_Center();
		return this;
	}

	public String getHeight() {
		return height;
	}

	public Field_Display setHeight(String height) {
		this.height = height;
		return this;
	}

	public String getAlign() {
		return align;
	}

	public Field_Display setAlign(String align) {
		this.align = align;
		return this;
	}

	@Override
	public String getName() {
		return name.toUpperCase();
	}

	/**
	 * E.g. "status" and "d_status" both become "D_STATUS", because the doubled prefix is collapsed
	 * once. A null name throws NullPointerException.
	 */
	@Override
	public Field_Display setName(String name) {
		this.name = name.toUpperCase();
		this.name = ("D_" + name.toUpperCase()).replaceFirst("D_D_", "D_");
		return this;
	}

	public Field_Display setAlign_Center() {
		setAlign("center");
		return this;
	}

	public Field_Display setAlign_Right() {
		setAlign("right");
		return this;
	}

	public Field_Display setAlign_Left() {
		setAlign("left");
		return this;
	}

	public String getFunction() {
		return function;
	}

	public Field_Display setFunction(String function) {
		this.function = function;
		return this;
	}

}
