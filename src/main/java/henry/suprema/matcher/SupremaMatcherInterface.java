/*
 * JNA mapping of the native matcher functions; each returns an int status, which Matcher treats as
 * success only when it is zero.
 */
package henry.suprema.matcher;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

/**
 * Classe de interface para a classe Matcher.
 */
interface SupremaMatcherInterface extends Library {
    /**
     * The new handle is written into the reference; Matcher returns -1 instead when the status is
     * nonzero.
     */
    int UFM_Create(IntByReference handle);
    int UFM_Delete(int handle);
    int UFM_GetParameter(int handle, int paramType, IntByReference outValue);
    int UFM_SetParameter(int handle, int paramType, IntByReference value);
    int UFM_Verify(int handle, byte[] tpl1, int tpl1Size, byte[] tpl2, int tpl2Size, IntByReference match);
    int UFM_Verify(int handle, Pointer tpl1, int tpl1Size, Pointer tpl2, int tpl2Size, IntByReference match);
    int UFM_Identify(int handle, Pointer tpl, int tplSize, Pointer[] tplArr, int[] nTemplateSize, int nTemplateSize2, int timeout, IntByReference match);
    /**
     * Matcher passes one pointer per stored template, a matching array of sizes, and the array
     * length as nTemplateSize2.
     */
    int UFM_IdentifyMT(int handle, Pointer tpl, int tplSize, Pointer[] tplArr, int[] nTemplateSize, int nTemplateSize2, int timeout, IntByReference match);
    int UFM_AbortIdentify(int handle);
    int UFM_IdentifyInit(int handle, byte[] tpl, int tplSize);
    int UFM_IdentifyNext(int handle, byte[] tpl, int tplSize, IntByReference match);
	/**
	 * Matcher supplies a 512-byte buffer and reads the text with Native.toString.
	 */
	int UFM_GetErrorString(int error, byte[] errorDescription);
}
