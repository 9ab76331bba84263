package com.lanleto.bean;

/**
 * A dictionary entry (id, name), read from XML replies or parsed by fastjson.
 */
public class Dict {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
