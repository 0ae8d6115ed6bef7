package com.obdavo.vwcontrol.ws.inspetor.server.util;

import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistroInspWS;
import com.obdavo.vwcontrol.ws.inspetor.chave.ChaveInspetorWSControle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

/**
 * Serializacao de objetos em texto (serializacao Java + Base64) para as tarefas do inspetor WS, e
 * leitura da chave de licenca do inspetor.
 */
public class UtilWs {

	/**
	 * Writes the whole object graph with Java serialization and turns the bytes into one Base64
	 * line. fromString reverses it, so both sides need the same classes on the classpath.
	 */
	public static String toString(Serializable objeto) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		try {
			oos.writeObject(objeto);
		} finally {
			// The stream is closed before reading baos, so the buffered block data is flushed.
			// Taking the bytes earlier could give a truncated stream.
			oos.close();
		}
		return Base64.getEncoder().encodeToString(baos.toByteArray());
	}

	/**
	 * Text that is not valid Base64 throws IllegalArgumentException from the decoder, not
	 * IOException.
	 */
	public static Object fromString(String texto) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(texto)));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	/**
	 * Informacoes de registro da chave, ou null se a chave nao puder ser decriptada.
	 */
	public static InformacoesRegistroInspWS getInformacaoChave(String chave) {
		ChaveInspetorWSControle controle = new ChaveInspetorWSControle();
		String xml = controle.processaChave(chave);
		// A key that processaChave cannot read gives null here, and the XML step is skipped.
		if (xml == null) {
			return null;
		}
		return controle.processaXMLInspWs(xml);
	}
}
