package cat.cis.tuf.server.util;

public class OS390WebSphereTUFServerUtil extends WebSphereTUFServerUtil {
    
    protected OS390WebSphereTUFServerUtil() {
        
        super();
    } 
    
	/**
  	 * On 390, the java char
  	 * encoding is converted to IBMCp1047 but stdout is not.
  	 * Apply an or like this:
  	 *   PrintWriter pw = new PrintWriter(
  	 *       TUFServerUtil.getInstance().getStdOutFileEncoding(),
  	 *       new BufferedWriter(new FileOutputStream(TimeKeeper.getInstance().getStdOutFileName())));
     */
    public String getStdOutFileEncoding() { 

        // Fixed EBCDIC code page for stdout files, used instead of the JVM file.encoding default.
        return "Cp1047";
	}    
}
