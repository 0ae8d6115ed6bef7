package henry.suprema.matcher;

import com.sun.jna.Library;

/**
 * Classe de interação para a biblioteca rt
 */
interface RtInterface extends Library {
}
