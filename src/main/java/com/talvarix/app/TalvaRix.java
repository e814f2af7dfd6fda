/*
 * Application subclass that holds shared constants (lecture-portal feed and schema addresses,
 * local file names, download folder paths) and prepares process-wide services at start-up. When
 * the process starts, onCreate runs the superclass setup, then init, which starts RequestManager
 * and then the image cache, and finally loads the shared TYPEFACE, which stays null until then.
 */
package com.talvarix.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.captechconsulting.captechbuzz.model.RequestManager;
import com.captechconsulting.captechbuzz.model.images.ImageCacheManager;

/**
 * 
 *         Custom application java class
 */
public class TalvaRix extends Application {
	/**
	 * Entity links end with a slash, so an identifier appended directly forms a full address.
	 */
	public static final String MAIN_SCHEMA_LINK = "http://www.lecture-portal.example/schema";
	public static final String EPISOD_LINK = "http://www.lecture-portal.example/episode/";
	public static final String LECTURER_LINK = "http://www.lecture-portal.example/lecturer/";
	public static final String SERIES_LINK = "http://www.lecture-portal.example/series/";
	public static final String CATEGORY_LINK = "";
	public static final String BRILATOR_LINK = "http://www.lecture-portal.example/";
	
	public static final String POSTS_FILE_NAME = "posts.xml";
	public static final String SCHEMA_FILE_NAME = "schema.xml";
	
	public static final String POSTS_FEED_LINK = "http://www.lecture-portal.example/post/rss";
	public static final String FEED_DIR = "/rss";	
	
	//Directories
	public static final String DOWNLOAD_DIR = "talvarix";
	/**
	 * Resolves to "talvarix/audio"; the video folder to "talvarix/video".
	 */
	public static final String DOWNLOAD_DIR_AUDIO = DOWNLOAD_DIR +"/audio";
	public static final String DOWNLOAD_DIR_VIDEO = DOWNLOAD_DIR +"/video";
	
	//Configurations
	private static int DISK_IMAGECACHE_SIZE = 1024*1024*10;
    /**
     * PNG is lossless, so Android ignores the quality value of 100 when compressing in this
     * format.
     */
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGECACHE_QUALITY = 100;

	/**
	 * Schema links also end with a slash, ready for a trailing identifier.
	 */
	public static final String SERIES_SCHEMA_LINK = "http://www.lecture-portal.example/schema/series/";;
	public static final String LECTURER_SCHEMA_LINK = "http://www.lecture-portal.example/schema/lecturer/";;
	public static final String YEARS_SCHEMA_LINK = "http://www.lecture-portal.example/schema/year/";;
	public static final String CATEGORY_SCHEMA_LINK = "http://www.lecture-portal.example/schema/category/";


	//static vars
	public static Typeface TYPEFACE ;
	public static final String POPULAR_ITEMS_SCHEMA = "http://www.lecture-portal.example/schema/popular";
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		init();
		// Loaded last, after init, so code reading TYPEFACE before onCreate finishes gets null.
		TYPEFACE = Typeface.createFromAsset(getAssets(), "fonts/droidkufi.ttf");
	}
	private void init() {
		// Receives the Application itself as its context.
		RequestManager.init(this);
		createImageCache();
	}
	private void createImageCache(){
        // Passes a size of 1024*1024*10 = 10,485,760 bytes, PNG format, quality 100 and the MEMORY
        // cache type, with the package code path as the cache location argument.
        ImageCacheManager.getInstance().init(this,
                this.getPackageCodePath()
                , DISK_IMAGECACHE_SIZE
                , DISK_IMAGECACHE_COMPRESS_FORMAT
                , DISK_IMAGECACHE_QUALITY
                , ImageCacheManager.CacheType.MEMORY
        );
    }

}
