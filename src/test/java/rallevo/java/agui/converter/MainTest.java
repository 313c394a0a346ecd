/*
 * Drives the converter end to end on throwaway projects and checks the files it leaves behind.
 * Each test writes sources, layouts and a manifest under a temporary folder with the write helper,
 * then calls Main.main through run, which captures what it prints. Afterwards the test reads the
 * results back with read. Both helpers use ConverterBase.UTF_8, so non-ASCII text survives the
 * round trip. Some tests build a ConverterToAndroid directly to check its progress callbacks and
 * its failures on files that cannot be read.
 */
package rallevo.java.agui.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Converts small projects made in a folder whose names hold capitals, as a user would through
 * Main.main.
 */
public class MainTest {

	/**
	 * TemporaryFolder gives each test a fresh root and deletes it afterwards, so no test sees
	 * another test's files.
	 */
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	private File mProject;

	@Before
	public void setUp() {
		// The folder is not created here: write makes it on first use, and failsOnAMissingFolder
		// depends on it staying absent.
		mProject = new File(mTemp.getRoot(), "Work/Demo");
	}

	private void write(String name, String text) throws Exception {
		File file = new File(mProject, name);
		// Creates the project folder and any package folders the file sits in.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(ConverterBase.UTF_8));
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(mProject, name).toPath()), ConverterBase.UTF_8);
	}

	private String run(String... arguments) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes sure everything Main prints reaches the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			Main.main(arguments);
		} finally {
			// Restoring System.out in finally keeps later tests printing to the console even when
			// Main.main throws.
			System.setOut(out);
		}
		// Trimming removes the line break after the printed message, so tests can compare the
		// exact text.
		return buffer.toString().trim();
	}

	/**
	 * The extra text goes straight after the package attribute. For example, " agui:width=\"480\""
	 * yields package="com.ex" agui:width="480">.
	 */
	private String manifest(String ns, String extra) {
		return "<manifest xmlns:" + ns + " package=\"com.ex\"" + extra + ">\n"
				+ "\t<application/>\n</manifest>\n";
	}

	@Test
	public void convertsToAndroid() throws Exception {
		// Only the single-class imports under agui app and view are expected to be renamed. The
		// static and wildcard imports, the UTF-8 comment line and the class body are checked as
		// well.
		write("src/com/ex/MainActivity.java", "package com.ex;\n"
				+ "// Gr\u00fc\u00dfe\n"
				+ "import rallevo.java.agui.app.Activity;\n"
				+ "import rallevo.java.agui.view.LayoutInflater;\n"
				+ "import static rallevo.java.agui.graphics.Color.RED;\n"
				+ "import rallevo.java.agui.widget.*;\n"
				+ "public class MainActivity extends Activity {\n\t@Override\n\tpublic void onCreate() {}\n}\n");
		write("res/layout/Main.xml", "<View xmlns:agui=\"http://schemas.agui.com/apk/res/agui\" agui:text=\"@agui:string/a\" agui:hint=\"\u00e9\"/>\n");
		write("AguiManifest.xml", manifest("agui=\"http://schemas.agui.com/apk/res/agui\"",
				" agui:width=\"480\" agui:height=\"320\""));

		assertEquals("success", run(mProject.getPath(), "-target=android", "-jar=/opt/Agui.jar"));

		String java = read("src/com/ex/MainActivity.java");
		assertTrue(java.contains("import android.app.Activity;\nimport android.view.LayoutInflater;\n"
				+ "import static rallevo.java.agui.graphics.Color.RED;\nimport rallevo.java.agui.widget.*;\n"));
		assertTrue(java.contains("// Gr\u00fc\u00dfe\n"));
		assertFalse(java.contains("@Override"));
		assertEquals("<View xmlns:android=\"http://schemas.android.com/apk/res/android\" android:text=\"@android:string/a\" android:hint=\"\u00e9\"/>\n",
				read("res/layout/Main.xml"));
		assertFalse(new File(mProject, "AguiManifest.xml").exists());
		String manifest = read("AndroidManifest.xml");
		// The two spaces are what remains after the width and height attributes are removed, each
		// of which began with its own space. The uses-sdk element with version 5 is expected on
		// the next line.
		assertTrue(manifest.contains("package=\"com.ex\"  >\n\t<uses-sdk android:minSdkVersion=\"5\"/>\n"));
		assertFalse(manifest.contains("width") || manifest.contains("height"));
		assertTrue(read(".classpath").contains("path=\"/opt/Agui.jar\""));
		assertTrue(read(".project").contains("<name>Demo</name>"));
		assertTrue(read("project.properties").contains("target=android-"));
	}

	@Test
	public void convertsToAgui() throws Exception {
		write("src/com/ex/MainActivity.java", "package com.ex;\n"
				+ "import android.view.animation.AnimationUtils;\n"
				+ "import android.view.LayoutInflater;\n");
		write("res/layout/Main.xml", "<View xmlns:android=\"http://schemas.android.com/apk/res/android\" android:id=\"@android:id/a\"/>\n");
		write("AndroidManifest.xml", manifest("android=\"http://schemas.android.com/apk/res/android\"", ""));

		assertEquals("success", run(mProject.getPath(), "-target=agui", "-jar=/opt/Agui.jar"));

		// Each expected import appears in this exact order.
		assertEquals("package com.ex;\nimport rallevo.java.agui.animation.AnimationUtils;\n"
				+ "import rallevo.java.agui.view.LayoutInflater;\n", read("src/com/ex/MainActivity.java"));
		assertEquals("<View xmlns:agui=\"http://schemas.agui.com/apk/res/agui\" agui:id=\"@agui:id/a\"/>\n",
				read("res/layout/Main.xml"));
		assertFalse(new File(mProject, "AndroidManifest.xml").exists());
		assertEquals(manifest("agui=\"http://schemas.agui.com/apk/res/agui\"", ""), read("AguiManifest.xml"));
		assertTrue(read(".classpath").contains("path=\"/opt/Agui.jar\""));
		assertTrue(read(".project").contains("<name>Demo</name>"));
		assertFalse(new File(mProject, "project.properties").exists());
	}

	@Test
	public void rejectsBadArguments() throws Exception {
		write("res/Main.xml", "agui:text\n");
		// Without -jar the full usage text is printed.
		assertTrue(run(mProject.getPath(), "-target=android").startsWith("input like : \"ConverterProject directory"));
		// A relative folder such as Demo gets the shorter message about needing a full path.
		assertEquals("input like : directory full path", run("Demo", "-target=android", "-jar=a.jar"));
		assertTrue(run(mProject.getPath(), "-target=ios", "-jar=a.jar").startsWith("input like : \"ConverterProject directory"));
		// None of the rejected runs may touch the project, so the layout text and the missing
		// .project file are checked afterwards.
		assertEquals("agui:text\n", read("res/Main.xml"));
		assertFalse(new File(mProject, ".project").exists());
	}

	@Test
	public void reportsProgressOverJavaAndXmlFiles() throws Exception {
		write("A.java", "");
		write("B.java", "");
		write("C.java", "");
		write("Main.xml", "");
		final List<Integer> values = new ArrayList<Integer>();
		IConverter converter = new ConverterToAndroid("Demo", mProject.getPath(), "a.jar");
		converter.setOnConverterListener(new ConverterListener() {
			@Override
			public void onProgress(String fileName, int value) {
				values.add(value);
			}
		});
		converter.convert();
		// There are four files, three .java and one .xml, so each one adds 100 / 4 = 25 to the
		// progress reported.
		assertEquals(Arrays.asList(25, 50, 75, 100), values);
	}

	@Test
	public void keepsAnExistingMinSdkVersion() throws Exception {
		write("AguiManifest.xml", manifest("agui=\"http://schemas.agui.com/apk/res/agui\"", "")
				.replace("<application/>", "<uses-sdk agui:minSdkVersion=\"8\"/>"));
		run(mProject.getPath(), "-target=android", "-jar=a.jar");
		String manifest = read("AndroidManifest.xml");
		// The first and last positions match only when there is a single uses-sdk element, so the
		// existing version 8 must be kept and no version 5 element added.
		assertEquals(manifest.indexOf("<uses-sdk"), manifest.lastIndexOf("<uses-sdk"));
		assertTrue(manifest.contains("android:minSdkVersion=\"8\""));
	}

	@Test
	public void failsOnAFileItCannotRead() {
		// Gone.java is never written, so both converters must fail on it with a RuntimeException.
		List<String> gone = Arrays.asList(new File(mProject, "Gone.java").getPath());
		IConverter converter = new ConverterToAndroid("Demo", mProject.getPath(), "a.jar");
		try {
			converter.convertJavaFile(gone);
			fail();
		} catch (RuntimeException e) {
		}
		try {
			converter.convertXmlFile(gone);
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test(expected = RuntimeException.class)
	public void failsOnAMissingFolder() {
		// Nothing is written in this test, so the project folder does not exist when Main runs.
		run(mProject.getPath(), "-target=agui", "-jar=a.jar");
	}
}
