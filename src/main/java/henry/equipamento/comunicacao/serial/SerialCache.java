package henry.equipamento.comunicacao.serial;

/**
 * Buffer de recepção da porta serial. Os dados chegam pela thread do evento da porta
 * (addDataCache) e são lidos por quem chama ComunicacaoSerial.recebeDados (getDataCache).
 */
public class SerialCache {

	private StringBuilder cache = new StringBuilder();

	public synchronized int getCacheLength() {
		return cache.length();
	}

	public synchronized void addDataCache(char[] dados) {
		cache.append(dados);
	}

	/**
	 * Retorna todos os dados recebidos até agora e esvazia o buffer.
	 */
	public synchronized char[] getDataCache() {
		// Copying and clearing happen under one lock, so data appended by the port thread is never
		// lost between them. An empty buffer gives a zero-length array.
		char[] dados = new char[cache.length()];
		cache.getChars(0, dados.length, dados, 0);
		cache.setLength(0);
		return dados;
	}

}
