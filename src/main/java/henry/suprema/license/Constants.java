package henry.suprema.license;

/**
 * Constantes para as bibliotecas.
 */
public class Constants {
    
    /**
     * Nome da biblioteca do hlicense
     */
    public static final String LIB_LICENSE = "hlicense";
}
