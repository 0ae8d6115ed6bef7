/*
 * JNA binds each method by name to the native function of the same name. Every one returns an int
 * status, and outputs come back through IntByReference or caller-supplied byte arrays.
 */
package henry.suprema.scanner;

import com.sun.jna.Library;
import com.sun.jna.ptr.IntByReference;

interface SupremaScannerInterface extends Library
{
	public int UFS_Init();
	public int UFS_GetScannerNumber(IntByReference pNumber);
	public int UFS_GetScannerHandle(int idx, IntByReference phHandle);
	public int UFS_SetParameter(int hHandle, int idParameter, IntByReference pValue);
	public int UFS_GetParameter(int hHandle, int idParameter, IntByReference pValue);
	public int UFS_ClearCaptureImageBuffer(int hHandle);
	public int UFS_CaptureSingleImage(int hHandle);
	/**
	 * The library writes the template into pTemplate and reports its size and quality through the
	 * references.
	 */
	public int UFS_Extract(int hHandle, byte[] pTemplate, IntByReference pTplSize, IntByReference pEnrollQuality);
	public int UFS_GetCaptureImageBuffer(int hHandle, byte[] image);
	public int UFS_GetCaptureImageBufferInfo (int hHandle, IntByReference pWidth, IntByReference pHeigth, IntByReference pResolution);
	public int UFS_SaveCaptureImageBufferToBMP(int hHandle, String file);
	public int UFS_DrawCaptureImageBuffer(int hHandle, int hDC, int left, int top, int right, int bottom, int bCore);

	public int UFS_StartCapturing();
	public int UFS_AbortCapturing();
	/**
	 * The library writes the error text into description.
	 */
	public int UFS_GetErrorString(int id, byte[] description);
	public int UFS_Uninit();

}
