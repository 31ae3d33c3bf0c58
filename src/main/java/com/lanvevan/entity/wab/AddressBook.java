/*
 * Holds a device name, a version and the contacts collected for them. The person list exists from
 * construction, and getPersonList returns it directly, so callers can also add or remove through
 * it.
 */
package com.lanvevan.entity.wab;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class AddressBook {
	private String device;
	private String version;
	private List<Person> personList = new ArrayList<Person>();

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<Person> getPersonList() {
		return personList;
	}

	public void addPerson(Person person) {
		personList.add(person);
	}
}
