/*
 * Empty JNA mapping that Scanner loads as "rt" on non-Windows hosts.
 */
package henry.suprema.scanner;

import com.sun.jna.Library;

interface RtInterface extends Library
{	
}
