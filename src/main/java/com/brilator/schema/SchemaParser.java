package com.brilator.schema;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.Toast;

import com.brilator.util.DynamicGrid;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * this class is used to parse schemas by type.
 * it returns schema list by type or populate the result in specified view.
 */
public class SchemaParser extends AsyncTask<URL, Integer, List<SchemaElement>> {
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000 ms.
	 */
	final int MAXFILEAGE =3*60*60*1000;//3 hrs
	Context context;
	GridView gridView;
	DynamicGrid dynamicGrid;
	int type;
	boolean mainSchema;
	ProgressDialog pd;
	/**
	 * 0 means no cap; the value is passed to every SchemaHandler created here.
	 */
	int numOfElem =0;

	/**
	 * 
	 * @param context
	 *            :the caller context
	 * @param gridView
	 *            :the view to populate the data on it
	 */
	public SchemaParser(Context context, GridView gridView, int type,
			boolean mainSchema) {
		this.context = context;
		this.gridView = gridView;
		this.type = type;
		this.mainSchema = mainSchema;
		pd = new ProgressDialog(context);
	}
	/**constructor with numOfElem
	 * 
	 * @param context
	 * @param gridView
	 * @param type
	 * @param mainSchema
	 * @param numOfElem
	 */
	public SchemaParser(Context context, GridView gridView, int type,
			boolean mainSchema,int numOfElem) {
		this.context = context;
		this.gridView = gridView;
		this.type = type;
		this.mainSchema = mainSchema;
		this.numOfElem =numOfElem;
		pd = new ProgressDialog(context);
	}
	
	public SchemaParser(Context context, DynamicGrid dynamicGrid, int type,
			boolean mainSchema,int numOfElem) {
		this.context = context;
		this.dynamicGrid = dynamicGrid;
		this.type = type;
		this.mainSchema = mainSchema;
		this.numOfElem =numOfElem;

		pd = new ProgressDialog(context);
	}

	@Override
	protected List<SchemaElement> doInBackground(URL... params) {
		URL url = params[0];
		List<SchemaElement> elemList = null;
		try {
			// Type -1 is a search: the same source is parsed four times, for series, lecturer,
			// category and streaming in that order, and the results are concatenated. numOfElem
			// caps each type separately, so up to four times that many come back.
			if(type!=-1){
				elemList = parse(url, type);
			}else{//search
				elemList = parse(url, 0);
				elemList.addAll(parse(url, 2));
				elemList.addAll(parse(url, 1));
				elemList.addAll(parse(url, 3));
				
			}
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return elemList;
	}

	/**
	 * generic method to parse via handler, given url and type, to get a list
	 * returned
	 * 
	 * @param url
	 *            : schema to be parsed
	 * @param type
	 *            : type of the needed-fields in the schema
	 * @return a list of schema-type given by type elements
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private List<SchemaElement> parse(URL url, int type)
			throws IOException, SAXException, ParserConfigurationException {

		// XML Reader
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader reader = sp.getXMLReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the reader doesn't support turning off external entities
		}

		// SchemaHandler
		SchemaHandler handler = new SchemaHandler(type,numOfElem);
		reader.setContentHandler(handler);

		// Parser
		InputStream is;
		if (mainSchema) {

			is = context.openFileInput(
					SchemaOffLineDownloader.SCHEMA_FILE_NAME);
			
		} else
			is = url.openStream();
		try {
			reader.parse(new InputSource(is));
		} finally {
			is.close();
		}

		return handler.getElementsList();
	}

	@Override
	protected void onPostExecute(List<SchemaElement> result) {
		// The dialog is dismissed only if showing, then dropped so it is never dismissed twice.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
		// Only null counts as failure; an empty list still reaches the grid as an empty adapter.
		if (result != null) {
			if (gridView != null) {
				SchemaAdapter adapter = new SchemaAdapter(context);
				adapter.list = result;
				gridView.setOnItemClickListener(adapter
						.generateOnItemClickListener());
				gridView.setAdapter(adapter);
			} else if(dynamicGrid!=null){
				dynamicGrid.fillGrid(result);
			}
		} else {
			Toast.makeText(context, "sorry" + type, Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);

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
