/*
 * A SAX content handler that builds RssElement objects from a feed. startElement resets the text
 * buffer and captures attributes, characters accumulates text, and endElement stores that text in
 * the current element by tag name, adding the element to the list when an item closes.
 * getElementsList then returns all items, only the first, or the one whose episode id matches,
 * depending on the constructor used. Its state carries over between calls, so each instance serves
 * one parse.
 */
package com.brilator.rss;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandler extends DefaultHandler {

    /**
     * A sentinel meaning no episode filter. The two-argument constructor keeps it, and the
     * one-argument constructor replaces it.
     */
    private static final String ALL_EPISODS = "all";
    private String originalImage;
    private boolean onlyFirst;
    /**
     * Tags outside any item also write into currentElement, so the first item starts with any
     * channel-level values it does not overwrite itself.
     */
    private RssElement currentElement = new RssElement();
    private List<RssElement> elementsList = new ArrayList<>();
    private String episodId = ALL_EPISODS;
    String imageUrl;
    String lid;
    StringBuffer chars = new StringBuffer();

    /**
     * episodId must be non-null here, because getElementsList calls equals on it; this constructor
     * leaves onlyFirst false and originalImage null.
     */
    public RssHandler(String episodId ) {
    	this.episodId = episodId;
    }
    
    public RssHandler(String originalImage, boolean onlyFirst) {
        this.originalImage = originalImage;
        this.onlyFirst = onlyFirst;
    }

    public List<RssElement> getElementsList() {
        // onlyFirst takes precedence over an episode id, and otherwise the full list is returned.
        // The sublist is a view backed by elementsList, and empty for a feed without items.
        return  onlyFirst ? elementsList.subList(0, Math.min(1, elementsList.size())) : !episodId.equals(ALL_EPISODS) ? findEpisod(): elementsList;
    }
    
    private List<RssElement> findEpisod() {
    	Log.i("brilator","goal id ="+episodId);
    	// A linear scan. On the first match the list is reduced in place to that single element;
    	// with no match the full list is returned. Every element's link must satisfy getEpisodId's
    	// length requirement.
    	for (int i = 0; i < elementsList.size();i++){
    		Log.i("brilator","id ="+elementsList.get(i).getEpisodId());
    		if (elementsList.get(i).getEpisodId().equals(episodId)){
    			Log.i("brilator","found id ="+elementsList.get(i).getEpisodId());
    			RssElement target = elementsList.get(i);
    			elementsList.clear();
    			elementsList.add(target);
    			break;
    		}
    	}
    
		return elementsList;
	}

	@Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) {
        // A fresh buffer at each start tag means endElement sees only the text since the most
        // recent start tag, which for a leaf element is its own text.
        chars = new StringBuffer();
        // url is kept until another tag overwrites it, so an enclosure uses the last url seen. A
        // lecturer takes only its own lid, null if it has none.
        if (atts.getValue("url") != null)
            imageUrl = atts.getValue("url");
        if (localName.equalsIgnoreCase("lecturer"))
            lid = atts.getValue("lid");
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // link and title are checked separately from the else-if chain below, so either can be
        // stored at the same end tag as the first matching tag in that chain.
        if (localName.equalsIgnoreCase("link"))
            currentElement.setLink(chars.toString());
        if (localName.equalsIgnoreCase("title"))
            currentElement.setTitle(chars.toString().replace("\u00bb", " : "));
        if (localName.equalsIgnoreCase("description"))
            currentElement.setDescription(chars.toString());
        else if (localName.equalsIgnoreCase("enclosure"))
            currentElement.setImageLink(imageUrl);
        else if (localName.equalsIgnoreCase("lecturer")) {
            currentElement.addLecturer(chars.toString());
            currentElement.addLecturerId(lid);
        } else if (localName.equalsIgnoreCase("watch"))
            currentElement.setWatchLink(chars.toString());
        else if (localName.equalsIgnoreCase("listen"))
            currentElement.setListenLink(chars.toString());
        else if (localName.equalsIgnoreCase("avi"))
            currentElement.setAviLink(chars.toString());
        else if (localName.equalsIgnoreCase("mp3"))
            currentElement.setMp3Link(chars.toString());

        // Applied at every end tag, so each item gets it; with null, nothing is set and the field
        // stays null.
        if (originalImage != null)
            currentElement.setOriginalImageLink(originalImage);
        if (localName.equalsIgnoreCase("item")) {
            elementsList.add(currentElement);
            currentElement = new RssElement();
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may split one text node across several calls, so the pieces are appended rather
        // than assigned.
        chars.append(new String(ch, start, length));
    }
}
