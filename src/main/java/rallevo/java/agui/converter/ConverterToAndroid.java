/*
 * Converts an agui project into an Android one. Besides the base rewrites, it deletes every
 * @Override. It turns AguiManifest.xml into AndroidManifest.xml with a default uses-sdk and
 * without width or height attributes, then copies the Android .classpath, .project and
 * project.properties templates into the project root.
 */
package rallevo.java.agui.converter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConverterToAndroid extends ConverterBase {

	public ConverterToAndroid(String appName, String projectPath, String jarPath) {
		super(appName, projectPath, jarPath, ConverterMatcher.INDEX_AGUI);
	}

	@Override
	public boolean convertJavaFile(String javaFile, StringBuilder builder) {
		
		// Removes the text wherever it appears, in code, comments or strings alike.
		builder.replace(0, builder.length(), builder.toString().replace("@Override", ""));
		return true;
	}

	@Override
	public boolean convertXmlFile(String layoutFile, StringBuilder builder) {
		if (layoutFile.toLowerCase().contains("AguiManifest.xml".toLowerCase())) {
			processManifestFile(layoutFile, builder);
			return false;
		} else {
			return true;
		}
	}
	
	private void processManifestFile(String fileName, StringBuilder builder) {

		try {
			String manifest = builder.toString();
			
			// android:minSdkVersion
			if(manifest.contains("android:minSdkVersion")) {
				
			} else {
				// The insert point is just past the first ">" after "<manifest", so the uses-sdk
				// line becomes the first child of the manifest element.
				int start = manifest.indexOf("<manifest");
				start = manifest.indexOf(">", start) + 1;
				builder.insert(start, "\n\t<uses-sdk android:minSdkVersion=\"5\"/>\n");
			}
			
			// android:width			
			String find = "android:width=";
			removeMyAttrs(builder, find);
			
			// android:height
			find = "android:height=";
			removeMyAttrs(builder, find);
			

			File file = new File(fileName);
			String parentName = file.getParent();
			
			file.delete();
			
			
			String androidManifestName = parentName + "/" + "AndroidManifest.xml";
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
					androidManifestName));
			bos.write(builder.toString().getBytes(UTF_8));
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("method : processManifestFile is failed");
		}
	}
	
	
	private void removeMyAttrs(StringBuilder builder, String find){
		int find_start = -1;
		while ( true ) {
			find_start = builder.indexOf(find);

			if ( find_start == -1 ) {
				break;
			}

			// Finds the value's opening quote and then its closing quote, so delete removes e.g.
			// android:width="100" whole and leaves the spaces around it; each pass searches from
			// the start until no match is left.
			int endIndex = builder.indexOf("\"", find_start);
			endIndex = builder.indexOf("\"", endIndex+1);
			
			builder.delete(find_start, endIndex+1);
		}
	}
	
	@Override
	public void onPostConvert() {
		
		String prefix = "android";
		String classpath = prefix + ".classpath";
		String project = prefix + ".project";
		String projectproperties = "project.properties";

		try {
			copySetting(classpath);
			copySetting(project);
			// Written under its own name, since copySetting shortens only the other template
			// names.
			copySetting(projectproperties);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
