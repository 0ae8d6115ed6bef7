/*
 * Fills empty lookup tables with starting data. criarRegistros creates two facades over the given
 * context and then handles five tables: users, states, equipment models, communication modes and
 * communication types. For each table it asks the facade for a row count and inserts a fixed set
 * of rows only when that count is zero. The helper methods build entity objects in memory and
 * never save them. The camera helpers chain brand to model to firmware, and firmware to resolution
 * or integration, but criarRegistros never calls them.
 */
package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraMarca;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraModelo;
import com.obdavo.vwcontrol.comuns.entidade.ComModeloEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComTipoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenEstado;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ResolucaoCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamFirmwareIntegracao;
import com.obdavo.vwcontrol.comuns.enums.TpCamIntegracao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

/**
 * 
 * CriarRegistrosInitService
 *
 * Define os dados que serão registrados no banco de dados logo no inicio
 *
 */
public class CriarRegistrosInitService {
	
	/**
	 * Null until criarRegistros runs. It is used only to save the initial user.
	 */
	private ImplFacadePto implFacadePto;
	/**
	 * Null until criarRegistros runs. Every count query and every save except the user's goes
	 * through it. Being protected, subclasses can reach it.
	 */
	protected ImplFacade implFacade;

	/**
	 * Every call replaces both facades with new ones built on the given context. The tables are
	 * checked one at a time, so a table with any rows is left alone even if the others are empty.
	 * For example, if 3 states already exist, none of the 27 below are added. Once all five tables
	 * hold rows, further calls insert nothing.
	 */
	public void criarRegistros(ContextoAplicacao contexto) {
		
		this.implFacadePto = new ImplFacadePto(contexto);
		this.implFacade = new ImplFacade(contexto);

		// Verifica se tem usuario na base, se não tem cria o usuario "user"
		Long qtde = this.implFacade.listaGenUsuarioQtde(null);
		// Any existing user, whatever its login, makes the count non-zero and skips this block.
		if (qtde.longValue() == 0L) {
			GenUsuario genUsuario = new GenUsuario();
			genUsuario.setDsLogin("user");
			// The password field is set straight to this fixed 40-character hex string, and
			// nothing in this method transforms it.
			genUsuario.setDsSenha("789B49606C321C8CF228D17942608EFF0CCC4171");
			// The type code 59 is stored as given.
			genUsuario.setTpUsuario(59);
			genUsuario.setNmUsuario("Usuario");
			// The user is saved through implFacadePto, while every other row in this method goes
			// through implFacade.
			this.implFacadePto.salvaGenUsuario(genUsuario);
		}
		
		// Verifica se tem estado na base, se não tem cria todos os estados
		Long qtdeEstados = this.implFacade.listaGenEstadoQtde(null);
		// Saves 27 rows, one call per row, in alphabetical order of name. Each row pairs a name
		// with its two-letter code.
		if (qtdeEstados.longValue() == 0L) {
			this.implFacade.salvaGenEstado(criarEstado("Acre", "AC"));
			this.implFacade.salvaGenEstado(criarEstado("Alagoas", "AL"));
			this.implFacade.salvaGenEstado(criarEstado("Amapá", "AP"));
			this.implFacade.salvaGenEstado(criarEstado("Amazonas", "AM"));
			this.implFacade.salvaGenEstado(criarEstado("Bahia", "BA"));
			this.implFacade.salvaGenEstado(criarEstado("Ceará", "CE"));
			this.implFacade.salvaGenEstado(criarEstado("Distrito Federal", "DF"));
			this.implFacade.salvaGenEstado(criarEstado("Espírito Santo", "ES"));
			this.implFacade.salvaGenEstado(criarEstado("Goiaís", "GO"));
			this.implFacade.salvaGenEstado(criarEstado("Maranhão", "MA"));
			this.implFacade.salvaGenEstado(criarEstado("Mato Grosso", "MT"));
			this.implFacade.salvaGenEstado(criarEstado("Mato Grosso do Sul", "MS"));
			this.implFacade.salvaGenEstado(criarEstado("Minas Gerais", "MG"));
			this.implFacade.salvaGenEstado(criarEstado("Pará", "PA"));
			this.implFacade.salvaGenEstado(criarEstado("Paraíba", "PB"));
			this.implFacade.salvaGenEstado(criarEstado("Paraná", "PR"));
			this.implFacade.salvaGenEstado(criarEstado("Pernambuco", "PE"));
			this.implFacade.salvaGenEstado(criarEstado("Piauí", "PI"));
			this.implFacade.salvaGenEstado(criarEstado("Rio de Janeiro", "RJ"));
			this.implFacade.salvaGenEstado(criarEstado("Rio Grande do Norte", "RN"));
			this.implFacade.salvaGenEstado(criarEstado("Rio Grande do Sul", "RS"));
			this.implFacade.salvaGenEstado(criarEstado("Rondônia", "RO"));
			this.implFacade.salvaGenEstado(criarEstado("Rorâima", "RR"));
			this.implFacade.salvaGenEstado(criarEstado("Santa Catarina", "SC"));
			this.implFacade.salvaGenEstado(criarEstado("São Paulo", "SP"));
			this.implFacade.salvaGenEstado(criarEstado("Sergipe", "SE"));
			this.implFacade.salvaGenEstado(criarEstado("Tocantins", "TO"));
		}
		
		// Verifica se tem Modelo de equipamento na base, se não tem cria todos os modelos de equipamentos
		Long qtdeModelo = this.implFacade
				.listaComModeloEquipamentoQtde();
		// Four equipment model names are inserted, in this order, when the table is empty.
		if (qtdeModelo.longValue() == 0L) {
			this.implFacade
					.salvaComModeloEquipamento(criarComModeloEquipamento("Relógio 7X"));
			this.implFacade
					.salvaComModeloEquipamento(criarComModeloEquipamento("Catraca 7X"));
			this.implFacade
					.salvaComModeloEquipamento(criarComModeloEquipamento("Concentrador 7X"));
			this.implFacade
					.salvaComModeloEquipamento(criarComModeloEquipamento("Família IP"));
		}
		
		// Verifica se tem Modo comunicacao na base, se não tem cria todos os modos de comunicacao
		Long qtdeModoComunicacao = this.implFacade
				.listaComModoComunicacaoQtde();
		// Four communication modes are inserted when the table is empty. Each value is saved only
		// by its name.
		if (qtdeModoComunicacao.longValue() == 0L) {
			this.implFacade
					.salvaComModoComunicao(criarComModoComunicacao("OffLine"));
			this.implFacade
					.salvaComModoComunicao(criarComModoComunicacao("OnLine"));
			this.implFacade
					.salvaComModoComunicao(criarComModoComunicacao("OnOff"));
			this.implFacade
					.salvaComModoComunicao(criarComModoComunicacao("OnOff Ctrl"));
		}
		
		// Verifica se tem Tipo de comunicacao na base, se não tem cria todos os tipos de comunicacao
		Long qtdeTipoComunicacao = this.implFacade
				.listaComTipoComunicacaoQtde();
		// Six communication types are inserted when the table is empty. Each value is saved only
		// by its name.
		if (qtdeTipoComunicacao.longValue() == 0L) {
			this.implFacade
					.salvaComTipoComunicacao(criarComTipoComunicacao("GPRS"));
			this.implFacade
					.salvaComTipoComunicacao(criarComTipoComunicacao("TcpIp"));
			this.implFacade
					.salvaComTipoComunicacao(criarComTipoComunicacao("USB"));
			this.implFacade
					.salvaComTipoComunicacao(criarComTipoComunicacao("Serial"));
			this.implFacade
					.salvaComTipoComunicacao(criarComTipoComunicacao("Serial 485"));
			this.implFacade
					.salvaComTipoComunicacao(criarComTipoComunicacao("Modem"));
		}
	}

	/**
	 *
	 * Metodo que cria um Objeto GenEstado
	 *
	 * @param nome
	 * @param sigla
	 * @return
	 */
	public GenEstado criarEstado(String nome, String sigla) {
		// Note the argument order is name first, then code. So criarEstado("Acre", "AC") sets
		// ufEstado to "AC" and nmEstado to "Acre". The result has no id until a caller saves it.
		GenEstado genEstado = new GenEstado();
		genEstado.setUfEstado(sigla);
		genEstado.setNmEstado(nome);
		return genEstado;
	}

	/**
	 * 
	 * Metodo que cria um Objeto ComModeloEquipamento
	 *
	 * @param nmModelo
	 * @return
	 */
	public ComModeloEquipamento criarComModeloEquipamento(String nmModelo) {
		// Only the name is set. The caller saves the object.
		ComModeloEquipamento comModeloEquipamento = new ComModeloEquipamento();
		comModeloEquipamento.setNmModeloEquipamento(nmModelo);
		return comModeloEquipamento;
	}

	/**
	 * 
	 * Metodo que cria um Objeto ComModoComunicacao
	 *
	 * @param nmModoCom
	 * @return
	 */
	public ComModoComunicacao criarComModoComunicacao(String nmModoCom) {
		// Only the name is set. The caller saves the object.
		ComModoComunicacao comModoComunicacao = new ComModoComunicacao();
		comModoComunicacao.setNmModoComunicacao(nmModoCom);
		return comModoComunicacao;
	}

	/**
	 * 
	 * Metodo que cria um Objeto ComTipoComunicacao
	 *
	 * @param nmTipoComunicacao
	 * @return
	 */
	public ComTipoComunicacao criarComTipoComunicacao(String nmTipoComunicacao) {
		// Only the name is set. The caller saves the object.
		ComTipoComunicacao comTipoComunicacao = new ComTipoComunicacao();
		comTipoComunicacao.setNmTipoComunicacao(nmTipoComunicacao);
		return comTipoComunicacao;
	}

	/**
	 * The brand is the root of the camera chain. Its only field is the name.
	 */
	public ComCameraMarca criarComCameraMarca(String nmMarca){
		ComCameraMarca comCameraMarca = new ComCameraMarca();
		comCameraMarca.setNmMarca(nmMarca);
		return comCameraMarca;
	}


	/**
	 * Links the new model to the given brand object. The brand is stored as passed, with no check
	 * that it is saved or non-null.
	 */
	public ComCameraModelo criarComCameraModelo(String nmModelo, ComCameraMarca marca){
		ComCameraModelo comCameraModelo = new ComCameraModelo();
		comCameraModelo.setComCameraMarca(marca);
		comCameraModelo.setNmModelo(nmModelo);
		return comCameraModelo;
	}

	/**
	 * Links the firmware to a model object built by criarComCameraModelo, or to one loaded from
	 * elsewhere.
	 */
	public ComCameraFirmware criarComCameraFirmware(String nmFirmware, ComCameraModelo modelo){
		ComCameraFirmware comCameraFirmware = new ComCameraFirmware();
		comCameraFirmware.setComCameraModelo(modelo);
		comCameraFirmware.setNmFirmware(nmFirmware);
		return comCameraFirmware;
	}

	/**
	 * Height comes before width. So criaResolucaoCameraFirmware("r", 480, 640, fw) stores nrAltura
	 * 480 and nrLargura 640. The values are taken as plain ints without range checks.
	 */
	public ResolucaoCameraFirmware criaResolucaoCameraFirmware(String nmResolucao, int nrAltura, int nrLargura, ComCameraFirmware firmware){

		ResolucaoCameraFirmware resolucaoCameraFirmware = new ResolucaoCameraFirmware();
		resolucaoCameraFirmware.setNmResolucao(nmResolucao);
		resolucaoCameraFirmware.setNrAltura(nrAltura);
		resolucaoCameraFirmware.setNrLargura(nrLargura);
		resolucaoCameraFirmware.setComCameraFirmware(firmware);
		return  resolucaoCameraFirmware;
	}

	/**
	 * Pairs one integration type with one firmware. Nothing here stops the same pair from being
	 * built twice.
	 */
	public CamFirmwareIntegracao criaCamFirmwareIntegracao(TpCamIntegracao tipo, ComCameraFirmware firmware){

		CamFirmwareIntegracao camFirmwareIntegracao = new CamFirmwareIntegracao();
		camFirmwareIntegracao.setTpCamIntegracao(tipo);
		camFirmwareIntegracao.setComCameraFirmware(firmware);
		return camFirmwareIntegracao;
	}

}
