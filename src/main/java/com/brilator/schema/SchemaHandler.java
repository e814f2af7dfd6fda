/*
 * SAX content handler that collects the XML elements whose local name matches the tag for one type
 * and turns each into a SchemaElement. startElement records the attributes of a matching tag, and
 * the matching endElement copies them into an element, adds a schema URL derived from the id and
 * appends it to the list. getElementsList then returns either the whole list or only its first
 * numOfElems entries. The list only grows, so each parse needs a new handler.
 */
package com.brilator.schema;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler used to parse the schema elements of a given type
 */
public class SchemaHandler extends DefaultHandler {

	/**
	 * A limit of 0 means no limit; see getElementsList.
	 */
	int numOfElems = 0;
	// ===========================================================
	// Final Class Fields
	// ===========================================================
	static final int ALL_ELEMENTS = 0;

	// ===========================================================
	// Fields
	// ===========================================================

	SchemaElement currentElement = new SchemaElement();
	/**
	 * Accumulates across the whole document in parse order.
	 */
	List<SchemaElement> elementsList = new ArrayList<SchemaElement>();
	int num = 0;
	/**
	 * Holds the text received since the latest start tag.
	 */
	StringBuffer chars = new StringBuffer();
	int type;
	String typeString;
	// internal helper fields to store elements fields's data
	String localSId;
	String localImageLink;
	String localSName;
	int localSSize;
	String localSSid;

	// ===========================================================
	// Constructors
	// ===========================================================
	/**
	 * Constructors with the type to be filtered
	 * 
	 * @param type
	 */
	public SchemaHandler(int type) {
		this.type = type;
		// The tag name to match, compared case-insensitively against the local name in both
		// startElement and endElement.
		typeString = SchemaElement.getTypeString(type);
	}

	public SchemaHandler(int type, int numOfElems) {
		this.type = type;
		typeString = SchemaElement.getTypeString(type);
		this.numOfElems = numOfElems;
	}

	// ===========================================================
	// generic setter getter methods
	// ===========================================================
	// return the elements list which are parsed
	public List<SchemaElement> getElementsList() {
		// With 10 parsed elements, a limit of 3 returns a subList view of the first 3. A limit of
		// 20, 0 or a negative number returns the whole list.
		return (numOfElems == ALL_ELEMENTS||
				numOfElems >elementsList.size()||
				numOfElems<=0) ? elementsList : elementsList.subList(
				0, numOfElems);
	}

	// ===========================================================
	// Parser Methods
	// ===========================================================
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		// Starts text collection afresh for each element, matching or not.
		chars = new StringBuffer();

		// Each element takes only its own attributes: a missing one is null, or a size of 0.
		if (localName.equalsIgnoreCase(typeString)) {
			localSId = atts.getValue("id");
			localImageLink = atts.getValue("image-url");
			localSName = atts.getValue("name");
			// A non-numeric size throws NumberFormatException, which propagates out of the parse.
			localSSize = atts.getValue("size") != null ? Integer.parseInt(atts.getValue("size")) : 0;
			localSSid = atts.getValue("sid");
		}

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		// Nested non-matching tags leave the stored attributes untouched, so the closing matching
		// tag still sees its own values.
		if (localName.equalsIgnoreCase(typeString)) {
			currentElement.setType(this.type);
			currentElement.setId(localSId);
			currentElement.setName(localSName);
			currentElement.setSize(localSSize);
			currentElement.setImageLink(localImageLink);
			currentElement.setSid(localSSid);
			// constructing url string depending on schema type
			if (currentElement.getId() != null) {
				String urlString;
				// For example, type 4 with id "12" gives ".../schema/year/12". Type 3 or any
				// unknown type gets the site root.
				switch (type) {
				case 4:// year
					urlString = "http://www.media-site.example/schema/year/"
							+ currentElement.getId();
					break;
				case 1:// category
					urlString = "http://www.media-site.example/schema/category/"
							+ currentElement.getId();
					break;
				case 2:// lecturer
					urlString = "http://www.media-site.example/schema/lecturer/"
							+ currentElement.getId();
					break;
				case 0://series
					urlString = "http://www.media-site.example/schema/series/"
							+ currentElement.getId();
					break;
				default:
					urlString = "http://www.media-site.example/";
				}
				try {
					currentElement.setUrl(new URL(urlString));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

			}
			elementsList.add(currentElement);
			// A fresh instance keeps list entries from sharing one object.
			currentElement = new SchemaElement();
		}

	}

	@Override
	public void characters(char ch[], int start, int length) {
		// SAX may deliver a text node in several chunks, so each chunk is appended rather than
		// assigned.
		chars.append(new String(ch, start, length));

	}

}
