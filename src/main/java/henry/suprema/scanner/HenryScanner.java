package henry.suprema.scanner;

import henry.suprema.matcher.HenryMatcher;

/**
 * Facade over the native scanner wrapper and the matcher; it keeps the last captured template so a
 * later verify call can compare against it.
 */
public class HenryScanner
{
  
	public final static int IDPARAM_BRIGHTNESS    = 0xCA;
	public final static int IDPARAM_SENSITIVITY   = 0xCB;
	public final static int IDPARAM_SERIAL        = 0xCC;
	public final static int IDPARAM_TIMEOUT       = 0xC9;
	public final static int IDPARAM_DETECT_CORE   = 0x12D;
	public final static int IDPARAM_TEMPLATE_SIZE = 0x12E;
	public final static int IDPARAM_USE_SIF       = 0x137;
	
	private Scanner     hScanner;
	private HenryMatcher hMatcher;
	private char[]      lastTemplate;
	private boolean     hMatcherError = false;
  
	public HenryScanner () 
	{}
	
	/**
	 * Returns true only when both constructors complete without throwing and both init calls
	 * report success; the init results are also printed.
	 */
	public boolean init()
	{
		try {
			hScanner = new Scanner();
			boolean b1 = hScanner.init();
			
			hMatcher = new HenryMatcher();
			boolean b2 = hMatcher.init();
			
			System.out.println (b1 + " - " + b2);
			return b1 && b2;
		} catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Requires a prior successful init, otherwise the fields are null and this throws.
	 */
	public boolean uninit()
	{
		hScanner.uninit();
		hMatcher.uninit();
		
		return true;
	}
	
	public int getScannerNumber()
	{
		return hScanner.getScannerNumber();
	}
	
	public int getScannerHandle (int idx)
	{
		return hScanner.getScannerHandle(idx);
	}
	
	public boolean setParameterValue (int hHandle, int idParameter, int value)
	{
		return hScanner.setParameterValue (hHandle, idParameter, value);
	}
	
	public int getParameterValue (int hHandle, int idParameter)
	{
		return hScanner.getParameterValue(hHandle, idParameter);
	}
	
	public boolean capture (int     hHandle)
	{
		boolean result = false;
		hMatcherError = false;
		
		if (hScanner.clearCaptureImgBuffer (hHandle))
		{
			if (hScanner.initCapture(hHandle))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the enroll quality on success; when that is 0 it returns the scanner's last error id
	 * instead, so 0 only appears when that id is itself 0.
	 */
	public int capture (int     hHandle,
					    char[]  tpl)
	{
		int result = 0;
		
		boolean captured = false;
		hMatcherError = false;
		if (hScanner.clearCaptureImgBuffer (hHandle))
		{
			if (hScanner.initCapture(hHandle))
			{
				result = hScanner.extractTemplate(hHandle, tpl);
				captured = result != 0;
			}
		}
		
		if (result == 0)
		{
			result = hScanner.getLastErrorId();
		}
		
		// Stored as a copy and only after a successful capture, so a following verify neither
		// compares against the array it extracts into nor against a failed capture.
		lastTemplate = captured ? tpl.clone() : null;
		
		return result;
	}
	
	public boolean drawCaptureImage (int    hHandle,
			                         int    hDC,
			                         int    left,
					                 int    top,
					                 int    right,
					                 int    bottom,
					                 int    bCore)
	{
		return hScanner.drawCaptureImage (hHandle, hDC, left, top, right, bottom, bCore);
	}

	public boolean saveImageBMP (int     hHandle, String file)
	{
		return hScanner.saveImageBMP(hHandle, file);
	}
	
	/**
	 * Captures a second sample and compares it with the template kept by the last capture; without
	 * one it returns 0 and does nothing.
	 */
	public int verifify (int     hHandle,
						 char[]  template)
	{
		int result = 0;
		
		hMatcherError = false;
		if (lastTemplate != null)
		{
			if (hScanner.clearCaptureImgBuffer (hHandle))
			{
				if (hScanner.initCapture(hHandle))
				{
					result = hScanner.extractTemplate(hHandle, template);
					// The match runs even if extraction failed, using the contents of the passed
					// array.
					if (!hMatcher.verify(template, lastTemplate))
					{
						result = hMatcher.getLastErrorId();
						// Cleared by the next capture or verify, so later scanner errors are reported again.
						hMatcherError = true;
					}
				}
			}
			// One template serves one verify attempt; another capture is needed before the next.
			lastTemplate = null;
		}
		
		return result;
	}
	
	// Result: 4-digit finger number, first 6 identifier digits, then the last 2 digits doubled
	// (low bit marks a master) as 2 hex characters.
	public String buildUserId(String identifier, int fingerNr, boolean master)
	{
		long   aux;
		String temp, finger, hex;
		
	    
	    // Keeps at most the last 8 characters and zero-pads on the left to exactly 8, e.g. "12345"
	    // becomes "00012345".
	    identifier = identifier.length() <= 8 ? identifier : identifier.substring(identifier.length() - 8, identifier.length());

	    while (identifier.length() < 8)
	    	identifier = "0" + identifier;
	    
    	temp = identifier.substring(0, 6);
	    
	    while (temp.length() < 6)
	        temp = "0" + temp;
	    
	    // Assumes the last two characters are digits, otherwise this throws. Example: "00012345",
	    // finger 3, master gives 45*2|1 = 91 = 0x5B, so the result is "00030001235B".
	    aux  = Long.valueOf(identifier.substring(6, 8)) * 2;
	    if (master == true)
	    	aux |= 1;
	    
	    hex  = Long.toHexString(aux).toUpperCase();
    
	    while (hex.length() < 2)
	        hex = "0" + hex;
	    
	    temp += hex;
    
	    finger = String.valueOf(fingerNr);
	    
	    while (finger.length() < 4)
	    	finger = "0" + finger;
	    
	    temp = finger + temp;
	    
	    return temp;
	}
	
	public String getLastErrorDescription()
	{
		// Picks the source by the matcher flag, which the next capture or verify clears.
		return hMatcherError ? hMatcher.getLastError() : hScanner.getErrorDescription (hScanner.getLastErrorId());
	}
	
	public int getLastErrorID()
	{
		return hMatcherError ? hMatcher.getLastErrorId() : hScanner.getLastErrorId();
	}
	
}
