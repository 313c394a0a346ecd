/*
 * Declares the conversion steps: a run over the whole project, a progress listener, and list
 * passes with per-file hooks whose boolean decides write-back.
 */
package rallevo.java.agui.converter;

import java.util.List;

public interface IConverter {
	
	public void convert();	
	public void setOnConverterListener(ConverterListener listener);
	
	public void convertJavaFile(List<String> javaFiles);
	public boolean convertJavaFile(String javaFile, StringBuilder builder);
	public void convertXmlFile(List<String> layoutFiles);
	public boolean convertXmlFile(String layoutFile, StringBuilder builder);
}
