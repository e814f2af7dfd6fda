package com.brilator.schema;

import java.net.URL;

/**
 * One element of a schema: a series, category, lecturer, streaming item or year, as
 * SchemaHandler reads it from the element's attributes.
 */
public class SchemaElement {
	private static final String[] TYPE_STRINGS = { "series", "category",
			"lecturer", "streaming", "year" };
	private String id;
	private String name;
	private String imageLink;
	private int type;
	private String sid;
	private int size;
	private URL url;

	/**
	 * @return the XML tag and URL word of the type: 0 series, 1 category, 2 lecturer, 3 streaming,
	 *         4 year
	 */
	public static String getTypeString(int type) {
		return TYPE_STRINGS[type];
	}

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

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public String getUrlString() {
		return url.toString();
	}
}
