package rallevo.java.agui.converter.template;

/**
 * Marks the package that holds the project file templates. ConverterBase.copySetting reads them
 * as resources next to this class.
 */
public class Indicator {

}
