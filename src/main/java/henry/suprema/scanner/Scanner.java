/*
 * Wraps the native UFScanner library, loaded through JNA, in thin methods that mostly call one
 * native function, store its status in lastErrorId and turn it into a boolean or a value. A
 * capture runs clearCaptureImgBuffer, then initCapture, then extractTemplate or the image calls on
 * the same handle. getImageDataInfo fills the cached image dimensions that the getImg_ getters
 * return. getLastErrorId reports on whichever native call ran last, and getErrorDescription turns
 * a code into text.
 */
package henry.suprema.scanner;

import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

import java.io.FileNotFoundException;

class Scanner
{
  
	/**
	 * Status the native calls return on success; every success check compares against it.
	 */
	private final int UFS_OK = 0;
	private final int UFS_ERROR = -1;

	public static final int IDPARAM_BRIGHTNESS    = 0xCA;
	public static final int IDPARAM_SENSITIVITY   = 0xCB;
	public static final int IDPARAM_SERIAL        = 0xCC;
	public static final int IDPARAM_TIMEOUT       = 0xC9;
	public static final int IDPARAM_DETECT_CORE   = 0x12D;
	public static final int IDPARAM_TEMPLATE_SIZE = 0x12E;
	public static final int IDPARAM_USE_SIF 	  = 0x137;
	  
	private SupremaScannerInterface 	iScanner = null;
	private UsbInterface 				iUsb     = null;
	private RtInterface 				iRt      = null;
	/**
	 * Set only by a successful getImageDataInfo and zero until then.
	 */
	private int 						img_heigth = 0, img_width = 0, img_resolution = 0;
	/**
	 * Overwritten by every native call except the one in getErrorDescription, so it reflects only
	 * the latest call.
	 */
	private int 						lastErrorId = 0;
 
  
	public Scanner() throws FileNotFoundException
	{
		// Only hosts whose os.name lacks "windows" load the usb and rt libraries, and they load
		// them before UFScanner.
		if (!System.getProperty("os.name").toLowerCase().contains("windows"))
		{
			iUsb = Native.loadLibrary("usb", UsbInterface.class);
			iRt  = Native.loadLibrary("rt", RtInterface.class);
		}
		
		iScanner = Native.loadLibrary("UFScanner", SupremaScannerInterface.class);
		
		if (iScanner == null) 
		{
			throw new FileNotFoundException("Não foi possível carregar a biblioteca UFScanner");
		}
		
	}
	
	public boolean init()
	{
		lastErrorId = iScanner.UFS_Init();
		
		return lastErrorId == UFS_OK;
	}
	
	
	public boolean uninit()
	{
		lastErrorId = iScanner.UFS_Uninit();
		
		return lastErrorId == UFS_OK;
	}
	
	public int getScannerNumber()
	{
		IntByReference idx = new IntByReference();
		lastErrorId = iScanner.UFS_GetScannerNumber(idx);
		// A failed call and a count of zero both return 0; only getLastErrorId tells them apart.
		return lastErrorId == UFS_OK ? idx.getValue() : 0;
	}
	
	public int getScannerHandle (int idx)
	{
		IntByReference phHandle = new IntByReference();
		lastErrorId = iScanner.UFS_GetScannerHandle(idx, phHandle);
		return lastErrorId == UFS_OK ? phHandle.getValue() : 0;
	}
	
	public boolean setParameterValue (int hHandle, int idParameter, int value)
	{
	    // Clamps the value to each parameter's range before sending it: brightness 300 becomes
	    // 255, sensitivity -2 becomes 0, template size 50 becomes 256. Serial and unlisted IDs
	    // pass through unchanged.
	    switch (idParameter)
	    {
	        // Timeout has only a lower bound of zero.
	        case IDPARAM_TIMEOUT:
	        	if (value < 0)
	        		value = 0;
	        	break;
	        case IDPARAM_BRIGHTNESS:
	        	if (value < 0)
	        		value = 0;
	        	if (value > 255)
	        		value = 0xFF;
	            break;
	        case IDPARAM_SENSITIVITY:
	        	if (value < 0)
	        		value = 0;
	        	if (value > 7)
	        		value = 0x07;
	            break;
	        case IDPARAM_DETECT_CORE:
	        	if (value < 0)
	        		value = 0;
	        	if (value > 1)
	        		value = 1;
	            break;
	        // Template size is held between 256 and 1024.
	        case IDPARAM_TEMPLATE_SIZE:
	        	if (value < 0x100)
	        		value = 0x100;
	        	if (value > 0x400)
	        		value = 0x400;
	            break;
	        case IDPARAM_USE_SIF:
	        	if (value < 0)
	        		value = 0;
	        	if (value > 1)
	        		value = 1;
	        	break;
	    }
	
	    IntByReference pValue = new IntByReference(value);
	    lastErrorId = iScanner.UFS_SetParameter(hHandle, idParameter, pValue);
	    return lastErrorId == UFS_OK;
	}
	
	public int getParameterValue (int hHandle, int idParameter)
	{
	    // -1 is both the preset value and the failure result, so a stored -1 is indistinguishable
	    // from an error.
	    IntByReference pValue = new IntByReference(-1);
	    lastErrorId = iScanner.UFS_GetParameter(hHandle, idParameter, pValue);
	    return lastErrorId == UFS_OK ? pValue.getValue() : -1;
	}
	
	public boolean clearCaptureImgBuffer (int hHandle)
	{
		lastErrorId = iScanner.UFS_ClearCaptureImageBuffer(hHandle);
		return lastErrorId == UFS_OK;
	}
	
	public boolean initCapture (int hHandle)
	{
		lastErrorId = iScanner.UFS_CaptureSingleImage(hHandle);
		return (lastErrorId == UFS_OK);
	}
	
	/**
	 * Tpl's length sets the native buffer size. Returns the enroll quality on success and 0
	 * otherwise, so a zero result means either failure or zero quality, which getLastErrorId
	 * separates.
	 */
	public int extractTemplate (int hHandle, char[] Tpl)
	{
		IntByReference pTplSize = new IntByReference(0);
	    IntByReference pEnrollQuality = new IntByReference(0);
	    byte[] pTemplate = new byte[Tpl.length];
	    
	    lastErrorId = iScanner.UFS_Extract(hHandle, pTemplate, pTplSize, pEnrollQuality);
	    
	    // Copies the whole buffer whatever the status, widening each signed byte to an unsigned
	    // char in 0..255, so byte -1 becomes char 255.
	    for (int i = 0; i < pTemplate.length; i++)
	    {
	    	Tpl[i] = ((char)(pTemplate[i] & 0xFF));
	    }
	    
	    return lastErrorId == UFS_OK ? pEnrollQuality.getValue() : 0;
	}
	
	public boolean getImageDataInfo (int hHandle)
	{
		IntByReference pWidth  = new IntByReference();
	    IntByReference pHeigth = new IntByReference();
	    IntByReference pResolution = new IntByReference();
	    
	    // On failure the cached width, height and resolution keep their earlier values.
	    lastErrorId = iScanner.UFS_GetCaptureImageBufferInfo(hHandle, pWidth, pHeigth, pResolution);
	    
	    if (lastErrorId != UFS_OK)
	    {
	    	return false;
	    }
	    
	    img_width      = pWidth.getValue();
	    img_heigth     = pHeigth.getValue();
	    img_resolution = pResolution.getValue();
	    return true;
	}
	
	public int getImg_heigth ()
	{
		return img_heigth;
	}
	
	public int getImg_resolution()
	{
		return img_resolution;
	}
	
	public int getImg_width ()
	{
		return img_width;
	}
	
	public boolean getImageData (int hHandle, char[] image)
	{
		byte[] imageTemp = new byte[image.length];
		lastErrorId = iScanner.UFS_GetCaptureImageBuffer(hHandle, imageTemp);
	    
	    // Same unsigned widening as in extractTemplate, also done before the status is checked.
	    for (int i = 0; i < imageTemp.length; i++)
	    {
	    	image[i] = ((char)(imageTemp[i] & 0xFF));
	    }
	    
		return lastErrorId == UFS_OK;
	}
	
	public boolean saveImageBMP (int hHandle, String file)
	{
		lastErrorId = iScanner.UFS_SaveCaptureImageBufferToBMP(hHandle, file);
		return lastErrorId == UFS_OK;
	}
	
	public boolean drawCaptureImage (int hHandle, int hDC, int left, int top, int right, int bottom, int bCore)
	{
		lastErrorId = iScanner.UFS_DrawCaptureImageBuffer(hHandle, hDC, left, top, right, bottom, bCore);
		return lastErrorId == UFS_OK;
	}
	
	public int getLastErrorId()
	{
		return lastErrorId;
	}
	
	/**
	 * Leaves lastErrorId untouched. The 512-byte buffer is decoded by Native.toString up to its
	 * first zero byte, and a failed lookup yields a fixed fallback text.
	 */
	public String getErrorDescription(int id)
	{
		byte[] lastErrorDescription = new byte[512];
		return iScanner.UFS_GetErrorString(id, lastErrorDescription) == UFS_OK ? Native.toString(lastErrorDescription) : "Erro crítico";
	}
  
}
