package henry.suprema.matcher;

import com.sun.jna.Library;

/**
 * Classe de interação para a extensão usb
 */
public interface UsbInterface extends Library {
}
