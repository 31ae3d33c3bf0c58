/*
 * Plain holder for a named property with its value and type text, as stored in one table row. The
 * no-arg constructor leaves every field null or 0 for the setters to fill; the three-argument one
 * sets name, value and type and leaves the row id 0, which only setAuto_id changes.
 */
package com.lanvevan.db.table;

/**
 * One row of the gq_sys_property table: a named value with its type.
 */
public class SysPropertyTable {
	private int auto_id;
	private String property_name;
	private String property_value;
	private String property_type;

	public SysPropertyTable() {
	}

	public SysPropertyTable(String property_name, String property_value, String property_type) {
		this.property_name = property_name;
		this.property_value = property_value;
		this.property_type = property_type;
	}

	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	public String getProperty_name() {
		return property_name;
	}
	public void setProperty_name(String property_name) {
		this.property_name = property_name;
	}
	public String getProperty_value() {
		return property_value;
	}
	public void setProperty_value(String property_value) {
		this.property_value = property_value;
	}
	public String getProperty_type() {
		return property_type;
	}
	public void setProperty_type(String property_type) {
		this.property_type = property_type;
	}
}
