package henry.suprema.matcher;

class Constants {
	public final static String LIB_UFM_MATCHER = "UFMatcher";
	public final static String LIB_USB	   = "usb";
	public final static String LIB_RT	   = "rt";

	/* Códigos de retorno */
	public static final int UFM_OK                     = 0;  /* Success */
	public static final int UFM_ERROR                  = -1; /* General error */
	public static final int UFM_ERR_NO_LICENSE         =-101; /* No license */
	public static final int UFM_ERR_LICENSE_NOT_MATCH  =-102; /* License file does not match */
	public static final int UFM_ERR_LICENSE_EXPIRED    =-103; /* License expired */
	public static final int UFM_ERR_NOT_SUPPORTED      =-111; /* Function or feature not supported */
	public static final int UFM_ERR_INVALID_PARAMETERS =-112; /* Invalid parameters */

	public static final int UFM_ERR_MATCH_TIMEOUT    =-401; /* Timeout */
	public static final int UFM_ERR_MATCH_ABORTED    =-402; /* Aborted */

	public static final int UFM_ERR_TEMPLATE_TYPE          =-411; /* Try to match with other template type */

	public static final int UFM_PARAM_TIMEOUT          = 201;
	public static final int UFM_PARAM_BRIGHTNESS       = 202;
	public static final int UFM_PARAM_SENSITIVITY      = 203;
	public static final int UFM_PARAM_SERIAL           = 204;
	public static final int UFM_PARAM_DETECT_CORE      = 301;
	public static final int UFM_PARAM_TEMPLATE_SIZE    = 302;
	public static final int UFM_PARAM_USE_SIF          = 311;
}
