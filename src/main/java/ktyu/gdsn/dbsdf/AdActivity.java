/*
 * Subclass of MainActivity that runs the parent's setup first, then sets activity_main as the
 * content view.
 */
package ktyu.gdsn.dbsdf;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AdActivity extends MainActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout adsRl = (LinearLayout) findViewById(R.id.container);
		setContentView(R.layout.activity_main);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The layout params ask for full width, content height and bottom alignment within a
		// RelativeLayout parent.
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
