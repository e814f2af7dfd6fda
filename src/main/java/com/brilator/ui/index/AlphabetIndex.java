/*
 * Builds a strip of letter views from the alphabet_index layout and makes each letter scroll a
 * GridView of SchemaElement items to the first item whose name starts with that letter's text. The
 * constructor reads the shortSet and orientation attributes and inflates the strip. setGridView
 * must then be called once the grid has its adapter, because it copies the item names and wires
 * the letter click handlers through initIndexList.
 */
package com.brilator.ui.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brilator.schema.SchemaElement;

import java.util.ArrayList;
import java.util.List;

import tv.brilator.R;

public class AlphabetIndex extends LinearLayout {
	int orientation;
	boolean shortSet;
	Context context;
	GridView grid;
	ListAdapter adapter;
	public AlphabetIndex(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context=context;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.AlphabetIndex, 0, 0);
		try {
			// Defaults are shortSet false and orientation 0.
			shortSet=a.getBoolean(R.styleable.AlphabetIndex_shortSet, false);
			orientation= a.getInteger(R.styleable.AlphabetIndex_orientation, 0);
		  } finally {
			// Recycling in finally returns the TypedArray even when reading an attribute throws.
			a.recycle();
		  }
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Passing this as root adds the inflated layout as child 0, which initIndexList reads as
	    // the row of letters.
	    inflater.inflate(R.layout.alphabet_index, this);
	}
	public boolean isShortSet() {
		return shortSet;
	}

	public void setShortSet(boolean shortSet) {
		this.shortSet = shortSet;
		invalidate();
	    requestLayout();
	}
	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		super.setOrientation(orientation);
		invalidate();
	    requestLayout();
	}
	public void setGridView(GridView grid){
		this.grid=grid;
		adapter=grid.getAdapter();
		// The adapter must be non-null and hold SchemaElement items; names are copied now, so the
		// index does not see later changes to the adapter.
		int count=adapter.getCount();
		SchemaElement elem;
		List<String> titles=new ArrayList<String>();
		for(int i=0;i<count;i++){
			elem=(SchemaElement)adapter.getItem(i);
			titles.add(elem.getName());
		}
		initIndexList(titles);
	}
	private void initIndexList(final List<String> titles){
		// Get the TypeFace.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/droidkufi.ttf");
  		LinearLayout ll=(LinearLayout)this.getChildAt(0);
  		for(int i=0;i<ll.getChildCount();i++){
  			TextView letter=(TextView)ll.getChildAt(i);
  			// Set the TypeFace.
  			letter.setTypeface(typeFace);
  			// Jump to the first title starting with the letter named by the view's tag
  			letter.setOnClickListener(new OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					String firstLetter=(String)v.getTag();
  					int index=0;
  					if(!titles.isEmpty()){
  						int resId;
  					for(String title: titles){
  						// The tag names a string resource, and that resource's text, not the tag,
  						// is the prefix matched against titles. If nothing matches, index stays 0
  						// and the grid selects its first item.
  						resId=getResources().getIdentifier(firstLetter, "string", context.getPackageName());
  						if(title.startsWith(getResources().getString(resId))){
  							index=titles.indexOf(title);
  							break;
  						}
  					}
  					}
  					grid.setSelection(index);
  				}
  			});
  		}
	}
}
