package com.brilator.schema;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * this class is used to get last Ramadan year,
 * by parsing the year-schema and returning
 * schema list for last ramadan year.
 */
public class LastRamadanYearGetter extends
		AsyncTask<URL, Integer, List<SchemaElement>> {
	private Context context;
	private GridView gridView;
	/**
	 * Type 4 selects year entries, matching the year case in SchemaHandler's URL switch and the
	 * adapter's click handling.
	 */
	private final int TYPE = 4;
	private boolean mainSchema =true;

	/**
	 * 
	 * @param context
	 *            :the caller context
	 * @param gridView
	 *            :the view to populate the data on it
	 */
	public LastRamadanYearGetter(Context context, GridView gridView,boolean mainSchema) {
		this.context = context;
		this.gridView = gridView;
		this.mainSchema = mainSchema;
	}

	@Override
	protected List<SchemaElement> doInBackground(URL... params) {
		// Exactly one URL is expected; only params[0] is read.
		URL url = params[0];
		List<SchemaElement> elemList = null;
		// With mainSchema true the years list is read from the URL, otherwise from the saved
		// schema file. The chosen year's own schema is always fetched from its URL, keeping only
		// type 0 (series) entries.
		try {
			//getting years list
			List<SchemaElement> yearsList = parse(url,TYPE,mainSchema);
			//getting last ramadan year
			SchemaElement lastYear = getLastYear(yearsList);
			//parsing last year schema
			elemList = parse(lastYear.getUrl(),0,true);
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when any checked parse or I/O exception occurs, and onPostExecute then leaves
		// the grid untouched.
		return elemList;
	}

	/**
	 * sort the given years in incremental order and returning the last
	 * year
	 * 
	 * @param list
	 *            of years
	 * @return the last year
	 */
	private SchemaElement getLastYear(List<SchemaElement> list) {
		// Ids are compared as numbers, so "1000" sorts after "999". The caller's list is sorted in
		// place.
		Collections.sort(list, new Comparator<SchemaElement>() {
			// comparing between the elements' numbers
			@Override
			public int compare(SchemaElement elem1, SchemaElement elem2) {
				return Long.compare(Long.parseLong(elem1.getId()), Long.parseLong(elem2.getId()));
			}
		});
		// After the ascending sort the last entry has the greatest id; the list must hold at least
		// one year.
		return list.get(list.size() - 1);
	}

	/**
	 * generic method to parse via handler, given url and type, to get a list
	 * returned
	 * 
	 * @param url
	 *            : year to be parsed
	 * @param type
	 *            : type of the needed elements in the year
	 * @param fromUrl
	 *            : read from the url if true, from the saved schema file otherwise
	 * @return a list of elements of the given type
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private List<SchemaElement> parse(URL url, int type,boolean fromUrl)
			throws IOException, SAXException, ParserConfigurationException {

		// XML Reader
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader reader = sp.getXMLReader();
		// Turning off external entities is best effort; if the reader rejects either feature,
		// parsing goes on with its defaults.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the reader doesn't support turning off external entities
		}

		// SchemaHandler
		SchemaHandler handler = new SchemaHandler(type);
		reader.setContentHandler(handler);

		// Parser
		InputStream is;
		if (!fromUrl) {
			// The same file name is written into the app's files directory by
			// SchemaOffLineDownloader.
			is = context.openFileInput(
					SchemaOffLineDownloader.SCHEMA_FILE_NAME);
		} else {
			is = url.openStream();
		}
		try {
			reader.parse(new InputSource(is));
		} finally {
			is.close();
		}

		return handler.getElementsList();
	}

	@Override
	protected void onPostExecute(List<SchemaElement> result) {

		if (result != null) {
			if (gridView != null) {
				SchemaAdapter adapter = new SchemaAdapter(context);
				adapter.list = result;
				gridView.setOnItemClickListener(adapter
						.generateOnItemClickListener());
				gridView.setAdapter(adapter);
			} else {
				// Reached only with a result but no grid to show it in.
				Toast.makeText(context, "sorry", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
