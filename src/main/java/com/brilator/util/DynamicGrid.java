package com.brilator.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.brilator.schema.SchemaAdapter;
import com.brilator.schema.SchemaElement;

import java.util.List;

/**
 * The home tab's grid of popular elements.
 */
public class DynamicGrid extends GridView {

	public DynamicGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the elements as SchemaAdapter rows; a tap opens the element's screen.
	 */
	public void fillGrid(List<SchemaElement> elements) {
		SchemaAdapter adapter = new SchemaAdapter(getContext());
		adapter.list = elements;
		setOnItemClickListener(adapter.generateOnItemClickListener());
		setAdapter(adapter);
	}
}
