package unnamed;

/**
 * The document open in the editor. Only its name is kept: "" until one is started,
 * Strings.defaultFileName for a new one, and the file's name after Load or Save.
 */
public final class Document {

    /**
     * Starts as "" rather than null.
     */
    public String name = "";
}
