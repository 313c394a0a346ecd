/*
 * Holds the fixed tables that both converters read: XML text pairs, Java import pairs and template
 * tags.
 */
package rallevo.java.agui.converter;

public class ConverterMatcher {

	/**
	 * Column indexes into each pair: 0 holds the agui form and 1 the Android form.
	 */
	public static final int INDEX_AGUI = 0;
	public static final int INDEX_ANDROID = 1;

	/**
	 * Placeholders that copySetting replaces in template lines with the app name and the jar path.
	 */
	public static final String TAG_APP_NAME = "${appName}";
	public static final String TAG_JAR_PATH = "${jarPath}";
	public static final String JAR_PATH_IN_SDK = "/";

	/**
	 * Plain substrings, replaced line by line in every .xml file in row order.
	 */
	String[][] mXmlConvertData = {
			{ "@agui", "@android" },
			{
					"xmlns:agui=\"http://schemas.agui.com/apk/res/agui\"",
					"xmlns:android=\"http://schemas.android.com/apk/res/android\"" },
			{ "agui:", "android:" }, };

	/**
	 * Fully qualified class pairs. An import is rewritten only when its whole name equals an
	 * entry, so a nested class such as AdapterView.OnItemClickListener needs a row of its own.
	 */
	String[][] matcher = {

			{ "rallevo.java.agui.ContextMenu",
					"android.view.ContextMenu" },

			{ "rallevo.java.agui.app.Activity",
					"android.app.Activity" },

			{ "rallevo.java.agui.app.Menu",
					"android.view.Menu" },

			{ "rallevo.java.agui.view.OnClickListener",
					"android.view.View.OnClickListener" },

			{ "rallevo.java.agui.view.View",
					"android.view.View" },

			{ "rallevo.java.agui.widget.ListView",
					"android.widget.ListView" },

			{ "rallevo.java.agui.graphics.Color",
					"android.graphics.Color" },

			{ "rallevo.java.agui.app.Intent",
					"android.content.Intent" },

			{ "rallevo.java.agui.animation.Animation",
					"android.view.animation.Animation" },

			{ "rallevo.java.agui.animation.AnimationUtils",
					"android.view.animation.AnimationUtils" },
			
			{ "rallevo.java.agui.widget.AdapterView",
					"android.widget.AdapterView" },
			
			{ "rallevo.java.agui.widget.AdapterView.OnItemClickListener",
					"android.widget.AdapterView.OnItemClickListener" },
					
			{ "rallevo.java.agui.widget.FrameLayout",
						"android.widget.FrameLayout" },
			{ "rallevo.java.agui.widget.ListView",
							"android.widget.ListView" },
			{ "rallevo.java.agui.widget.GridView",
							"android.widget.GridView" },
			{ "rallevo.java.agui.widget.ImageView",
							"android.widget.ImageView" },
			{ "rallevo.java.agui.widget.LinearLayout",
							"android.widget.LinearLayout" },
			{ "rallevo.java.agui.view.AMouseEvent",
							"android.view.MotionEvent" },
		
			{ "rallevo.java.agui.view.LayoutInflater",
							"android.view.LayoutInflater" },
			
	};

}
