/*
 * Holds one parsed feed item: its text fields, media and image links, and parallel lists of
 * lecturer names and ids that RssHandler fills. It implements Parcelable so items can travel in a
 * Parcel; writeToParcel and CREATOR write and read the fields in one fixed order. Helper methods
 * derive a YouTube thumbnail URL and an episode id from the links, and test whether the watch link
 * points to YouTube or the Internet Archive.
 */
package com.brilator.rss;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RssElement implements Parcelable {
	/**
	 * Reads must mirror writeToParcel exactly: title, description, link, the two lists, then the
	 * seven links. Reordering either side shifts every later field into the wrong slot.
	 */
	public static final Parcelable.Creator<RssElement> CREATOR = new Parcelable.Creator<RssElement>() {
        @Override
        public RssElement createFromParcel(Parcel source) {
            RssElement rssElem = new RssElement();
            rssElem.title = source.readString();
            rssElem.description = source.readString();
            rssElem.link = source.readString();
            List<String> arrayListString = new ArrayList<>();
            // A null class loader is enough here because the lists hold only strings.
            source.readList(arrayListString, null);
            rssElem.lecturer = arrayListString;
            arrayListString = new ArrayList<>();
            source.readList(arrayListString, null);
            rssElem.lecturerId = arrayListString;
            rssElem.watchLink = source.readString();
            rssElem.listenLink = source.readString();
            rssElem.aviLink = source.readString();
            rssElem.mp3Link = source.readString();
            rssElem.urlLink = source.readString();
            rssElem.imageURLLink = source.readString();
            rssElem.originalImageLink = source.readString();
            return rssElem;
        }

        @Override
        public RssElement[] newArray(int size) {
            return new RssElement[size];
        }
    };
	private String description;
	private String link;
    private String title;
	/**
	 * lecturer and lecturerId are parallel lists. RssHandler adds to both in pairs, so index i in
	 * each refers to the same lecturer, and a lecturer without an id stores null at that index.
	 */
	private List<String> lecturer = new ArrayList<>();
    private List<String> lecturerId = new ArrayList<>();
    private String watchLink;
    private String listenLink;
    private String aviLink;
    private String mp3Link;
    private String urlLink;
    private String imageURLLink;
    private String originalImageLink;

    public void addLecturer(String presenter) {
        lecturer.add(presenter);

    }
    public void addLecturerId(String presenterId) {
        lecturerId.add(presenterId);

    }

    public String getAviLink() {
        return aviLink;
    }

    public String getImageLink() {
        return imageURLLink;
    }

    /**
     * Returns null, after logging the stack trace, when imageURLLink is not a valid URL.
     */
    public URL getImageURL() {
        URL url = null;
        try {
            url = new URL(imageURLLink);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * pos must lie within the list, or get throws IndexOutOfBoundsException; the same holds for
     * getLecturerId.
     */
    public String getLecturer(int pos) {
        return lecturer.get(pos);
    }
    public String getLecturerId(int pos) {
        return lecturerId.get(pos);
    }
    
    
    /**
     * Returns the field itself, not a copy, so changes made through it change this element.
     */
    public List<String> getLecturerIds() {
        return lecturerId;
    }

    public List<String> getLecturers() {
        return lecturer;
    }

    public String getListenLink() {
        return listenLink;
    }

    public String getMp3Link() {
        return mp3Link;
    }

    public String getOriginalImageLink() {
        return originalImageLink;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public String getWatchLink() {
        return watchLink;
    }

    /**
     * The video id runs from the end of the embed prefix to the first "?" after it, or to the end
     * of the link when there is none. For example, an embed link ending in "abc123?rel=0" yields
     * id "abc123" and a thumbnail path ending in "/vi/abc123/default.jpg". A null watch link, or
     * one without the embed prefix, gives null.
     */
    public String getYoutubeImage() {
		String youtubeImage = null;
		String embed = "http://www.youtube.com/embed/";
		if (getWatchLink() == null)
			return null;
		if (getWatchLink().contains(embed)){
			int start= getWatchLink().indexOf(embed)+embed.length();
			int end = getWatchLink().indexOf("?",start);
			if (end == -1)
				end = getWatchLink().length();
			youtubeImage = "http://img.youtube.com/vi/"+getWatchLink().substring(start,end)+"/default.jpg";
		}	
		
		return youtubeImage;
	}

    public void setAviLink(String aviLink) {
        this.aviLink = aviLink;
    }

    public void setImageLink(String imageURL) {
        this.imageURLLink = imageURL;
    }

    public void setListenLink(String listenLink) {
        this.listenLink = listenLink;
    }

    public void setMp3Link(String mp3Link) {
        this.mp3Link = mp3Link;
    }
    
    public void setOriginalImageLink(String originalImageLink) {
        this.originalImageLink = originalImageLink;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUrlLink(String url) {
        this.urlLink = url;
    }

    public void setWatchLink(String watchLink) {
        this.watchLink = watchLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // the id is whatever follows the episode prefix in the link
    public String getEpisodId(){
    	String prefix = "http://media.example/episode/";
    	// Only the prefix's length is used: that many leading characters are dropped without being
    	// compared, so the link must be non-null and at least that long.
    	return getLink().substring(prefix.length());
    }
    
    /**
     * watchLink must be non-null, or contains throws NullPointerException; the same holds for
     * isArchive.
     */
    public boolean isYoutube(){
    	return watchLink.contains("youtube.com");
    }
    
    public boolean isArchive(){
    	return watchLink.contains("archive.org");
    }
   
	@Override
	public int describeContents() {
		
		// 0 means no file descriptors are written into the parcel.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(title);
		parcel.writeString(description);
		parcel.writeString(link);
		parcel.writeList(lecturer);
        parcel.writeList(lecturerId);
        parcel.writeString(watchLink);
        parcel.writeString(listenLink);
        parcel.writeString(aviLink);
        parcel.writeString(mp3Link);
        parcel.writeString(urlLink);
        parcel.writeString(imageURLLink);
        parcel.writeString(originalImageLink);
	}

}
