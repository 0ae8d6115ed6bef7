/*
 * Stand-in for the device maker's SDK class henry.util.a (obfuscated string helpers), which cannot
 * be had. Written from its callers in henry.exp.estruturas (Empregador, UsuarioDSP,
 * UsuarioEquipamento); the meaning of each method is inferred from how they use it.
 */
package henry.util;

public class a {

	/**
	 * Keeps the digits of valor and the characters listed in permitidos, e.g. ("12.345-6", {})
	 * gives "123456".
	 */
	public static String a(String valor, char[] permitidos) {
		StringBuilder retorno = new StringBuilder();
		for (int i = 0; i < valor.length(); i++) {
			char atual = valor.charAt(i);
			if (Character.isDigit(atual) || a(permitidos, atual)) {
				retorno.append(atual);
			}
		}
		return retorno.toString();
	}

	/**
	 * Tells whether caracter is in lista.
	 */
	public static boolean a(char[] lista, char caracter) {
		for (char c : lista) {
			if (c == caracter) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pads valor with zeros on the left up to tamanho; a longer value is returned unchanged.
	 */
	public static String a(String valor, int tamanho) {
		return a(valor, "0", tamanho, true);
	}

	/**
	 * The number with zeros on the left up to tamanho digits, e.g. (3, 4) gives "0003".
	 */
	public static String a(int valor, int tamanho) {
		return a(String.valueOf(valor), tamanho);
	}

	/**
	 * Pads valor with preenchimento up to tamanho, on the left when esquerda is true, otherwise on
	 * the right. It never truncates: callers cut longer values themselves.
	 */
	public static String a(String valor, String preenchimento, int tamanho, boolean esquerda) {
		StringBuilder retorno = new StringBuilder(valor);
		while (retorno.length() < tamanho) {
			if (esquerda) {
				retorno.insert(0, preenchimento);
			} else {
				retorno.append(preenchimento);
			}
		}
		return retorno.toString();
	}
}
