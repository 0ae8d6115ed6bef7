/*
 * Stand-in for the device maker's SDK class henry.equipamento.c_2 (obfuscated), which cannot be
 * had: the configuration of a 7x device, returned by e.getConfiguracoes(). Each accessor's meaning
 * comes from the named getter or setter of henry.exp.equipamento.Equipamento7x that calls it.
 */
package henry.equipamento;

import henry.exp.constantes.TipoAutoOn;
import henry.exp.constantes.TipoComunicacao;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoLeitor;
import henry.exp.constantes.TipoTeclado;

import java.io.Serializable;

public class c_2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int velocidadeSerial;
	private boolean usbSerialConverter;
	private TipoLeitor leitor1;
	private TipoLeitor leitor2;
	private TipoLeitor leitor3;
	private TipoTeclado teclado;
	private String descricao;
	private String ip;
	private String mac;
	private int numeroEquipamento;
	private String portaCOM;
	private int portaTCP;
	private int senha;
	private boolean leitorasNaoVerDigital;
	private TipoAutoOn tipoAutoOn;
	private TipoComunicacao tipoComunicacao;
	private TipoGerenciamento tipoGerenciamento;

	/** Velocidade da porta serial. */
	public int c() {
		return velocidadeSerial;
	}

	public void a(int velocidadeSerial) {
		this.velocidadeSerial = velocidadeSerial;
	}

	/** Conversor USB-serial. */
	public boolean a() {
		return usbSerialConverter;
	}

	public void a(boolean usbSerialConverter) {
		this.usbSerialConverter = usbSerialConverter;
	}

	/** Leitor 1. */
	public TipoLeitor d() {
		return leitor1;
	}

	public void a(TipoLeitor leitor1) {
		this.leitor1 = leitor1;
	}

	/** Leitor 2. */
	public TipoLeitor e() {
		return leitor2;
	}

	public void b(TipoLeitor leitor2) {
		this.leitor2 = leitor2;
	}

	/** Leitor 3. */
	public TipoLeitor f() {
		return leitor3;
	}

	public void c(TipoLeitor leitor3) {
		this.leitor3 = leitor3;
	}

	public TipoTeclado g() {
		return teclado;
	}

	public void a(TipoTeclado teclado) {
		this.teclado = teclado;
	}

	/** Descrição. */
	public String i() {
		return descricao;
	}

	public void a(String descricao) {
		this.descricao = descricao;
	}

	/** IP. */
	public String l() {
		return ip;
	}

	public void b(String ip) {
		this.ip = ip;
	}

	/** MAC. */
	public String m() {
		return mac;
	}

	public void c(String mac) {
		this.mac = mac;
	}

	/** Número do equipamento. */
	public int o() {
		return numeroEquipamento;
	}

	public void c(int numeroEquipamento) {
		this.numeroEquipamento = numeroEquipamento;
	}

	/** Porta COM. */
	public String p() {
		return portaCOM;
	}

	public void d(String portaCOM) {
		this.portaCOM = portaCOM;
	}

	/** Porta TCP. */
	public int q() {
		return portaTCP;
	}

	public void d(int portaTCP) {
		this.portaTCP = portaTCP;
	}

	/** Senha. */
	public int r() {
		return senha;
	}

	public void e(int senha) {
		this.senha = senha;
	}

	public boolean I() {
		return leitorasNaoVerDigital;
	}

	public void l(boolean leitorasNaoVerDigital) {
		this.leitorasNaoVerDigital = leitorasNaoVerDigital;
	}

	public TipoAutoOn s() {
		return tipoAutoOn;
	}

	public void a(TipoAutoOn tipoAutoOn) {
		this.tipoAutoOn = tipoAutoOn;
	}

	public TipoComunicacao t() {
		return tipoComunicacao;
	}

	public void a(TipoComunicacao tipoComunicacao) {
		this.tipoComunicacao = tipoComunicacao;
	}

	public TipoGerenciamento u() {
		return tipoGerenciamento;
	}

	public void a(TipoGerenciamento tipoGerenciamento) {
		this.tipoGerenciamento = tipoGerenciamento;
	}

	/** Versão do firmware: the stand-in device has none, so it is always 0. */
	public char w() {
		return 0;
	}
}
