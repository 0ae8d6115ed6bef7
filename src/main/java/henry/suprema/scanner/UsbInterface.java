/*
 * Empty JNA mapping that Scanner loads as "usb" on non-Windows hosts.
 */
package henry.suprema.scanner;

import com.sun.jna.Library;

public interface UsbInterface extends Library
{
}
