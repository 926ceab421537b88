/*
 * Parses the store theme XML on a background thread, then on the UI thread puts store combo and
 * content adapters on the fragment's two grids. onPostExecute runs only after doInBackground has
 * returned, so fragment.storeParser has finished parseTheme before the adapters are created.
 */
package com.renrirel.milo.view.detailfragment;

import android.content.Context;
import android.os.AsyncTask;

import com.renrirel.milo.util.XMLPullParserHandlerForStore;

import java.io.ByteArrayInputStream;

final class ThemeParseTask extends AsyncTask {
	final DetailFragment fragment;
	private Context context;
	private String xml;

	public ThemeParseTask(DetailFragment fragment, Context pContext, String xml) {
		super();
		this.fragment = fragment;
		this.context = pContext;
		this.xml = xml;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		// getBytes() with no argument uses the platform default charset, which is UTF-8 on
		// Android, matching how ThemeResponseHandler decoded the body.
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes());
		fragment.storeParser = new XMLPullParserHandlerForStore(context);
		fragment.storeParser.parseTheme(xmlStream);

		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);

		// Both adapters are inner classes of DetailFragment, so they are created through the
		// fragment instance.
		fragment.comboAdapter = fragment.new ComboGridViewAdapterForStore();
		fragment.contentAdapter = fragment.new ContentGridViewAdapterForStore();

		fragment.comboGridView.setAdapter(fragment.comboAdapter);
		fragment.contentsGridView.setAdapter(fragment.contentAdapter);

		// Expanded grids measure all of their rows.
		fragment.comboGridView.setExpanded(true);
		fragment.contentsGridView.setExpanded(true);

		fragment.comboAdapter.notifyDataSetChanged();
		fragment.contentAdapter.notifyDataSetChanged();
	}
}
