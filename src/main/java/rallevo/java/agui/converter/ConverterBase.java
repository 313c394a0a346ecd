/*
 * Converts a project tree in place from one GUI dialect to the other by rewriting its files. The
 * constructor picks a direction and builds an import map and an XML substitution table from
 * ConverterMatcher. convert checks that the folder exists, calls onPreConvert, collects .java and
 * .xml paths, rewrites imports and then XML text, and calls onPostConvert. After each file is
 * read, a per-file hook may edit the buffer and decides whether the base writes it back;
 * subclasses use these hooks and onPostConvert for work specific to one direction.
 */
package rallevo.java.agui.converter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rallevo.java.agui.converter.template.Indicator;

public abstract class ConverterBase implements IConverter {
	
	public static final String UTF_8 = "UTF-8";
	public static final String JAVA_EXTENSION = ".java";
	public static final String LAYOUT_EXTENSION = ".xml";
	/**
	 * Must match the whole line: exactly "import ", a dotted name and ";", so static imports,
	 * wildcards, indented lines or trailing comments are left untouched.
	 */
	public static final String REG_EXP_IMPORT = "import ([a-zA-Z_]{1}[a-zA-Z0-9_]*(\\.[a-zA-Z_]{1}[a-zA-Z0-9_]*)*)?[;]$";

	HashMap<String, String> mMatcher;
	String mProjectPath;
	String mAppName;
	String mJarPath;

	List<String> mJavaFiles;
	List<String> mLayoutFiles;
	/**
	 * Rows of substitution pairs: the text in column mKey is searched for and the text in column
	 * mValue is written in its place.
	 */
	String[][] mXmlConvertData;

	/**
	 * Files done since the listener was set; the Java and XML passes share it, so the percentage
	 * covers both lists.
	 */
	private int mProgress;
	private ConverterListener mConverterListener;
	/**
	 * Column indexes into the ConverterMatcher tables: mKey is the source dialect and mValue the
	 * target.
	 */
	private int mKey;
	private int mValue;

	public ConverterBase(String appName, String projectPath, String jarPath, int which) {
		
		mAppName = appName;
		mMatcher = new HashMap<String, String>();
		mProjectPath = projectPath;
		mJarPath = jarPath;

		mJavaFiles = new ArrayList<String>();
		mLayoutFiles = new ArrayList<String>();

		init(which);		
	}
	
	private void init(int which) {
		
		ConverterMatcher converterMatcher = new ConverterMatcher();
		
		switch(which) {
		
		case ConverterMatcher.INDEX_AGUI :
			mKey = ConverterMatcher.INDEX_AGUI; 
			mValue = ConverterMatcher.INDEX_ANDROID; 
			mXmlConvertData = converterMatcher.mXmlConvertData;
			break;
			
		case ConverterMatcher.INDEX_ANDROID :
			mKey = ConverterMatcher.INDEX_ANDROID; 
			mValue = ConverterMatcher.INDEX_AGUI;
			// The copy keeps every column in its place; the direction comes only from mKey and
			// mValue.
			mXmlConvertData = new String[converterMatcher.mXmlConvertData.length][2];
			for(int i=0; i<converterMatcher.mXmlConvertData.length; i++) {
				mXmlConvertData[i][mKey] = converterMatcher.mXmlConvertData[i][ConverterMatcher.INDEX_ANDROID];
				mXmlConvertData[i][mValue] = converterMatcher.mXmlConvertData[i][ConverterMatcher.INDEX_AGUI];
			}
			break;

		default :
			break;
		}
		
		// java match 
		for (String[] temp : converterMatcher.matcher) {
			mMatcher.put(temp[mKey], temp[mValue]);
		}		
	}

	@Override
	public void convert() {

		File projectFolder = new File(mProjectPath);
		if (!projectFolder.exists()) {
			throw new RuntimeException(mProjectPath + " does not exist.");
		}
		onPreConvert();
		// Must run before the two passes because they iterate the lists it fills; Java files are
		// always handled before XML ones.
		findFiles(projectFolder);
		convertJavaFile(mJavaFiles);
		convertXmlFile(mLayoutFiles);
		onPostConvert();
	}

	@Override
	public void convertJavaFile(List<String> javaFiles) {
		
		try {
			BufferedReader bReader;
			BufferedOutputStream bos;
			String temp;
			StringBuilder builder;
			for (String fileName : javaFiles) {
				bReader = new BufferedReader(new FileReader(fileName, StandardCharsets.UTF_8));
				builder = new StringBuilder();
				temp = null;
				while ((temp = bReader.readLine()) != null) {

					if(temp.matches(REG_EXP_IMPORT)){
						// Cuts off "import " and the final ";", e.g. "import
						// rallevo.java.agui.app.Activity;" looks up
						// "rallevo.java.agui.app.Activity" and, when converting to Android,
						// becomes "import android.app.Activity;".
						String aguiClass = temp.substring("import ".length(), temp.length()-";".length());
						String androidClass = mMatcher.get(aguiClass);
						if (androidClass != null) {
							builder.append("import ")
								.append(androidClass).append(";");
						} else {
							builder.append(temp);
						}
					} else {
						builder.append(temp);
					}
					
					// Every line, including the last, ends in "\n" whatever the file's original
					// line endings were.
					builder.append("\n");
				}
				bReader.close();
				
				// False means the subclass has handled the output itself, so the file is not
				// written back here.
				if(convertJavaFile(fileName, builder)) {
					bos = new BufferedOutputStream(new FileOutputStream(
							fileName));
					bos.write(builder.toString().getBytes(UTF_8));
					bos.close();
				}
				
				if (mConverterListener != null) {
					mProgress++;
					// Files done over all files found, truncated: with 3 Java files and 1 XML file
					// the first call reports 25 and the last 100.
					mConverterListener
							.onProgress(fileName, (int) (((float) mProgress / (mJavaFiles
									.size() + mLayoutFiles.size())) * 100));
				}
			}

		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public boolean convertJavaFile(String javaFile, StringBuilder builder) {
		return true;
	}

	@Override
	public void convertXmlFile(List<String> layoutFiles) {

		try {
			BufferedReader bReader;
			BufferedOutputStream bos;
			String temp;
			StringBuilder builder;
			for (String fileName : layoutFiles) {
				bReader = new BufferedReader(new FileReader(fileName, StandardCharsets.UTF_8));
				builder = new StringBuilder();
				temp = null;
				while ((temp = bReader.readLine()) != null) {
					// Pairs are applied in table order, each to the line as already changed, and
					// replace changes every occurrence.
					for (String[] data : mXmlConvertData) {
						if (temp.contains(data[mKey])) {
							temp = temp.replace(data[mKey], data[mValue]);
						}
					}
					builder.append(temp).append("\n");
				}
				bReader.close();
				
				if (convertXmlFile(fileName, builder)) {
					bos = new BufferedOutputStream(new FileOutputStream(
							fileName));
					bos.write(builder.toString().getBytes(UTF_8));
					bos.close();
				}

				if (mConverterListener != null) {
					mProgress++;
					mConverterListener
							.onProgress(fileName, (int) (((float) mProgress / (mJavaFiles
									.size() + mLayoutFiles.size())) * 100));
				}
			}

		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public boolean convertXmlFile(String layoutFile, StringBuilder builder) {
		return true;
	}
	
	public void onPreConvert(){
		
	}
	
	public void onPostConvert() {
		
	}	
	
	/**
	 * Walks depth first, and a plain file passed in is classified on its own. Every .xml file,
	 * manifests included, goes to the layout list.
	 */
	void findFiles(File folder) {

		if (folder.isDirectory()) {
			String temp;

			for (File file : folder.listFiles()) {
				if (file.isDirectory()) {
					findFiles(file);
				} else if (file.isFile()) {
					// Paths are kept as found; only the extension test ignores case.
					temp = file.getAbsolutePath();
					if (temp.toLowerCase().endsWith(JAVA_EXTENSION)) {
						mJavaFiles.add(temp);
					} else if (temp.toLowerCase().endsWith(LAYOUT_EXTENSION)) {
						mLayoutFiles.add(temp);
					}
				}
			}
		} else {
			String temp = folder.getAbsolutePath();
			if (temp.toLowerCase().endsWith(JAVA_EXTENSION)) {
				mJavaFiles.add(temp);
			} else if (temp.toLowerCase().endsWith(LAYOUT_EXTENSION)) {
				mLayoutFiles.add(temp);
			}
		}
	}

	/**
	 * Reads a template stored beside the Indicator class, fills in the two tags and writes the
	 * result into the project root. Names other than project.properties keep only the part from
	 * the last dot on, e.g. "agui.classpath" is written as ".classpath".
	 */
	void copySetting(String which) throws Exception {

		StringBuilder builder = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				Indicator.class.getResourceAsStream(which)));
		String temp = null;

		while ((temp = br.readLine()) != null) {
			if (temp.contains(ConverterMatcher.TAG_APP_NAME)) {
				temp = temp.replace(ConverterMatcher.TAG_APP_NAME, mAppName);
			}

			if (temp.contains(ConverterMatcher.TAG_JAR_PATH)) {
				temp = temp.replace(ConverterMatcher.TAG_JAR_PATH,
						mJarPath);
			}

			builder.append(temp).append("\n");
		}
		br.close();

		final String fileName;
		if ("project.properties".equals(which)) {
			fileName = which;
		} else {
			fileName = which.substring(which.lastIndexOf("."));
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(getProjectPath() + "/" + fileName));
		bos.write(builder.toString().getBytes(UTF_8));
		bos.close();
	}

	String getProjectPath() {
		// Drops one trailing "/" and stores the result back into mProjectPath.
		if (mProjectPath.endsWith("/")) {
			mProjectPath = mProjectPath.substring(0, mProjectPath.length() - 1);
		}
		return mProjectPath;
	}

	/**
	 * Turns a resource URL path into a file path. Inside a jar, "file:/x/lib.jar!/res" becomes
	 * "/x/lib.jar". Returns null if the resource can't be resolved.
	 */
	String getResourcePath(String which, Class<?> indicatorClass) {
		
		try {
			String filePath = indicatorClass.getResource(which).getPath();
			try {
				// With no '!', lastIndexOf returns -1, substring throws, and the path stays whole.
				filePath = filePath.substring(0, filePath.lastIndexOf('!'));
			} catch (Exception e) {
				// not jar
			}
			// Only a drive path loses its leading "/", e.g. "/C:/x" gives "C:/x".
			if (filePath.matches("/[a-zA-Z]:.*")) {
				filePath = filePath.substring(1, filePath.length());
			}
			if (filePath.startsWith("file:/")) {
				// "file:/C:/x" loses 6 characters and becomes "C:/x"; "file:/x" loses 5 and
				// becomes "/x".
				filePath = filePath.substring(filePath.matches("file:/[a-zA-Z]:.*") ? 6 : 5, filePath.length());
			}
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setOnConverterListener(ConverterListener listener) {
		mConverterListener = listener;
		// Setting a listener restarts the count, so set it before calling convert.
		mProgress = 0;
	}
}
