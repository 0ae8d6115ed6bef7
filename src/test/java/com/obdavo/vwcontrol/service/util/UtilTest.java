package com.obdavo.vwcontrol.service.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandosList;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommandOrion5;
import com.obdavo.vwcontrol.ws.inspetor.server.util.UtilWs;

import org.junit.Test;

/** The 7x (Orion5) byte rules of Util, as Batida, OperacoesOrion5 and ConnectionOrion5 use them. */
public class UtilTest {

	/** Batida.movePointerByRecords: 0x89 with body [n lo, n hi, XOR], as CommandOrion5 and TcpIp send it. */
	@Test
	public void pedidoDeAvancoDoPonteiro() {
		// 300 = 0x012C, low byte first.
		char[] corpo = { 0x2C, 0x01, 0 }; // 300 records
		// The end index is included: the XOR covers [0] and [1], 0x2C ^ 0x01 = 0x2D, which goes in
		// [2].
		corpo[2] = Util.checkSum(corpo, 0, corpo.length - 2);
		// The header's tm is 2 (the two count bytes, not the XOR byte) and nr is 1. Header XOR: 1
		// ^ 0x89 ^ 0x71 ^ 1 ^ 2 = 0xFA.
		char[] envio = new CommandOrion5(new Comando((char) 0x89, 2, 1, corpo)).getBody();
		// header [origem, cmd, versao, 0, nr, tm lo, tm hi, XOR(0..6)], body, then the XOR of all (0)
		assertArrayEquals(new char[] { 1, 0x89, 'q', 0, 1, 2, 0, 0xFA, 0x2C, 0x01, 0x2D, 0 }, envio);
	}

	@Test
	public void checksumsECabecalhos() {
		char[] dados = { 0xF0, 0x20, 0x31, 0 };
		assertEquals(0xE1, Util.checkSum(dados, 0, 2)); // XOR, last index included
		// 0xF0 + 0x20 + 0x31 = 0x141, which keeps 0x41.
		assertEquals(0x41, Util.checkSumBySum(dados, 0, 2)); // sum modulo 256
		// With end index 1 only 0xF0 ^ 0x20 is taken.
		assertEquals(0xD0, Util.checkSum(dados, 0, 1));

		// record size over 255: low byte in [5], high in [6] (ConnectionOrion5.getQtdExtra)
		char[] cab = Util.getCabecalho(1, 'q', (char) 0x93, 0x0140, 3);
		assertArrayEquals(new char[] { 1, 0x93, 'q', 0, 3, 0x40, 0x01, (char) (1 ^ 0x93 ^ 'q' ^ 3 ^ 0x40 ^ 0x01) }, cab);

		// variable commands: the 16-bit address takes [2] (low) and [3] (high)
		assertArrayEquals(new char[] { 1, 0x97, 0x34, 0x12, 5, 1, 0, (char) (1 ^ 0x97 ^ 0x34 ^ 0x12 ^ 5 ^ 1) },
				Util.getCabecalhoVariavel(1, (char) 0x97, 1, 0x1234, 5));
		// the read-pointer register (16) of Batida.getPointerAddress: header and the extra byte
		char[] z16 = new CommandOrion5(ComandosList.getComandoVariavel(1)).getBody();
		// A 0x97 header has no version byte. Register 16 goes in [2], with 0 as its high byte in
		// [3].
		assertArrayEquals(new char[] { 1, 0x97, 16, 0, 1, 2, 0, (char) (1 ^ 0x97 ^ 16 ^ 1 ^ 2), 0 }, z16);

		// a reply header built the same way is one Comando accepts
		Comando c = new Comando((char) 0x99, 2, 0, new char[0]);
		c.setResposta(Util.getCabecalho(1, 'q', (char) 0x99, 2, 0));
		assertTrue(c.respostaValida());
	}

	/** A 0x93 reply as Batida.capturaBatidas cuts it into 10-byte records. */
	@Test
	public void decodificacaoDeRegistros() {
		// Bytes 6 to 9 of a record hold the BCD matricula.
		char[] registro = { 1, 0, 24, 3, 143, 30, 0, 0, 18, 52 };
		char[] zeros = new char[10];
		char[] dados = Util.concat(registro, zeros);
		// The reply is an 8-byte header, 20 data bytes, then the XOR of the data.
		char[] resposta = Util.concat(Util.concat(Util.getCabecalho(1, 'q', (char) 0x93, 10, 2), dados),
				new char[] { Util.checkSum(dados, 0, dados.length - 1) });

		// Drops the 8 header bytes and the final checksum, which leaves 20.
		String[] bytes = Util.trimArray(Util.decodeBuffer(resposta), 8, resposta.length - 1);
		assertEquals(20, bytes.length);
		// The end index is excluded here, so 0..10 gives ten entries.
		String[] primeiro = Util.trimArray(bytes, 0, 10);
		assertArrayEquals(new String[] { "1", "0", "24", "3", "143", "30", "0", "0", "18", "52" }, primeiro);
		assertFalse(Util.checkFillByValue(primeiro, "0"));
		assertTrue(Util.checkFillByValue(Util.trimArray(bytes, 10, 20), "0")); // empty record, skipped

		// the matricula is BCD: 0,0,18,52 read in hex is 00001234
		assertEquals("00001234", Util.arrayToString(Util.decToHex(primeiro, 6, 10), "", 0, 4));
		assertArrayEquals(new String[] { "00", "00", "12", "34" }, Util.decodeBufferHex(new char[] { 0, 0, 18, 52 }));
		// 143 = 0x8F and 30 = 0x1E.
		assertEquals("8F:1E", Util.arrayToString(Util.decToHex(primeiro, 4, 6), ":", 0, 2));
		// bit strings are padded to 8 for the field extractors
		assertEquals("00011110", Util.completaStringInicio(Integer.toBinaryString(30), "0", 8));
		// A null buffer gives null rather than an empty array.
		assertNull(Util.decodeBuffer(null));
	}

	@Test
	public void utilWsIdaEVolta() throws Exception {
		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNmEquipamento("Relógio 1");
		equipamento.setNrIp("10.0.0.5");
		equipamento.setNrPorta(3000);
		ComEquipamento volta = (ComEquipamento) UtilWs.fromString(UtilWs.toString(equipamento));
		assertEquals("Relógio 1", volta.getNmEquipamento());
		assertEquals("10.0.0.5", volta.getNrIp());
		assertEquals(3000, volta.getNrPorta());
	}
}
