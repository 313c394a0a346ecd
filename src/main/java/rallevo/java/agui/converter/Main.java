package rallevo.java.agui.converter;

public class Main {

	/**
	 * Arguments are expected in order: project path, -target=android|agui, -jar=<path>.
	 */
	public static void main(String[] arguments) {

		// project directory, -target= and -jar= are all required
		if (arguments.length < 3) {
			System.out
					.println("input like : \"ConverterProject directory -target=<android|agui> -jar=c:\\jarpath.jar\"");
		} else {

			final String projectPath = arguments[0].replaceAll("[/\\\\]+$", "");
			int projectNameIndex = -1;
			// The app name is the last path segment once trailing separators are dropped, split on
			// "/" or else on "\", e.g. "c:\work\Demo\" gives "Demo". A path with neither separator
			// is rejected.
			if ((projectNameIndex = projectPath.lastIndexOf("/")) == -1
					&& (projectNameIndex = projectPath.lastIndexOf("\\")) == -1) {
				System.out.println("input like : directory full path");
			} else {
				final String appName = projectPath.substring(projectNameIndex + 1);
				final String target = arguments[1]
						.substring(arguments[1].indexOf("=") + 1).trim();
				// The jar path is everything after the first five characters, so the argument must
				// begin with "-jar=".
				final String jarPath = arguments[2].substring("-jar=".length());

				IConverter converter = null;
				if ("android".equals(target)) {

					converter = new ConverterToAndroid(appName, projectPath, jarPath);
					converter.convert();
					System.out.println("success");

				} else if ("agui".equals(target)) {

					converter = new ConverterToAgui(appName, projectPath, jarPath);
					converter.convert();
					System.out.println("success");

				} else {
					System.out
							.println("input like : \"ConverterProject directory -target=<android|agui> -jar=c:\\jarPath.jar\"");
				}
			}
		}
	}
}
