/*
 * Converts an Android project into the agui form. It maps Android imports and XML prefixes back to
 * agui. It saves the manifest as AguiManifest.xml, and once every file is done it writes the agui
 * .classpath and .project templates into the project root.
 */
package rallevo.java.agui.converter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConverterToAgui extends ConverterBase {
	

	public ConverterToAgui(String appName, String projectPath, String jarPath) {
		super(appName, projectPath, jarPath, ConverterMatcher.INDEX_ANDROID);
	}

	@Override
	public boolean convertJavaFile(String javaFile, StringBuilder builder) {
		return true;
	}
	
	@Override
	public boolean convertXmlFile(String layoutFile, StringBuilder builder) {
		// The manifest name is compared without regard to case.
		if (layoutFile.toLowerCase().contains("AndroidManifest.xml".toLowerCase())) {
			processManifestFile(layoutFile, builder);
			// False stops the base class from writing back the file that was just deleted.
			return false;
		} else {
			return true;
		}
	}
	
	private void processManifestFile(String fileName, StringBuilder builder) {

		try {
			File file = new File(fileName);
			
			String parentName = file.getParent();
			
			// The original is removed before the converted text is written beside it under the new
			// name.
			file.delete();
			
			String aguiManifestName = parentName + "/" + "AguiManifest.xml";
			
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
					aguiManifestName));
			bos.write(builder.toString().getBytes(ConverterBase.UTF_8));
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("method : processManifestFile is failed");
		}
	}
	
	@Override
	public void onPostConvert(){
		String prefix = "agui";
		String classpath = prefix + ".classpath";
		String project = prefix + ".project";

		try {
			// copy classpath
			copySetting(classpath);
			// copy project
			copySetting(project);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
