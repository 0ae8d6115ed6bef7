/*
 * Seeds reference data after the base class has seeded its own: three equipment models, a 3G
 * communication type, and two camera chains. The camera chains run brand to model to firmware,
 * then to resolutions and integration types. Each record is first looked up with a probe object
 * carrying the same key fields, and it is saved only when the lookup returns an empty list. This
 * makes repeated runs add nothing once the data exists. Camera records are written through
 * implFacadeAcs, which is built from the context inside criarRegistros. The other records go
 * through the inherited implFacade, which this class never assigns.
 */
package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraMarca;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraModelo;
import com.obdavo.vwcontrol.comuns.entidade.ComModeloEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComTipoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.ResolucaoCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamFirmwareIntegracao;
import com.obdavo.vwcontrol.comuns.enums.TpCamIntegracao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;

import java.util.List;

/**
 * Servico para a criacao de dados.
 */
public class CriarAcsRegistrosInitService extends CriarRegistrosInitService {

	/**
	 * Null until criarRegistros builds it, so the private camera methods must only run after that
	 * assignment.
	 */
	private ImplFacadeAcs implFacadeAcs;

	/**
	 * Cria todos os registros necessarios.
	 */
	@Override
	public void criarRegistros(final ContextoAplicacao contexto)  {
		// Runs first because the equipment and communication methods below use implFacade, which
		// is not assigned in this class.
		super.criarRegistros(contexto);

		// A new facade is built on every call, tied to the context of that call.
		implFacadeAcs = new ImplFacadeAcs(contexto);

		// The calls below are independent except that the camera methods need implFacadeAcs from
		// the line above.
		criarModeloEquipamentoPrimmeAcesso();
		criarModeloEquipamentoArgos();
		criarModeloEquipamento7xSagem();
		criarMarcaModeloFirmwareCamerasKocom();
		criarMarcaModeloFirmwareCamerasVivotek();
		criarTipoComunicacao3G();
	}

	/**
	 * Saves a new "3G" type only when the lookup by that name returns an empty list; a non-empty
	 * result is ignored.
	 */
	private void criarTipoComunicacao3G() {
		ComTipoComunicacao tipo = new ComTipoComunicacao();
		tipo.setNmTipoComunicacao("3G");
		List<ComTipoComunicacao> tipos = implFacade.listaComTipoComunicacao(tipo);
		if (tipos.size()==0)
			implFacade.salvaComTipoComunicacao(criarComTipoComunicacao("3G"));
	}

	/**
	 * The same empty-check-then-save pattern applies, keyed on the name "Argos".
	 */
	private void criarModeloEquipamentoArgos() {
		ComModeloEquipamento modelo = new ComModeloEquipamento();
		modelo.setNmModeloEquipamento("Argos");
		List<ComModeloEquipamento> modelos = implFacade.listaComModeloEquipamento(modelo);
		if (modelos.size()==0)
			implFacade.salvaComModeloEquipamento(criarComModeloEquipamento("Argos"));
	}

	/**
	 * Keyed on the name "Relógio 7x SGM", and saved only when no match comes back.
	 */
	private void criarModeloEquipamento7xSagem() {
		ComModeloEquipamento modelo = new ComModeloEquipamento();
		modelo.setNmModeloEquipamento("Relógio 7x SGM");
		List<ComModeloEquipamento> modelos = implFacade.listaComModeloEquipamento(modelo);
		if (modelos.size()==0)
			implFacade.salvaComModeloEquipamento(criarComModeloEquipamento("Relógio 7x SGM"));
	}

	/**
	 * Each level keeps either the first existing match or the object returned by save, and then
	 * uses it as the parent of the next level. For example, if the Kocom brand exists but
	 * KCC-IP250 does not, marcas.get(0) becomes the brand of the new model.
	 */
	private void criarMarcaModeloFirmwareCamerasKocom() {
		ComCameraMarca marca = new ComCameraMarca();
		marca.setNmMarca("Kocom");
		List<ComCameraMarca> marcas = implFacadeAcs.listaComCameraMarca(marca, 0, true);
		if (marcas.size()==0)
			marca = implFacadeAcs.salvaComCameraMarca(criarComCameraMarca("Kocom"));
		else
			marca = marcas.get(0);

		ComCameraModelo modelo = new ComCameraModelo();
		modelo.setNmModelo("KCC-IP250");
		// The probe carries the brand, so the same model name under another brand is not treated
		// as a match.
		modelo.setComCameraMarca(marca);
		List<ComCameraModelo> modelos = implFacadeAcs.listaComCameraModelo(modelo, 0, true);
		if (modelos.size()==0)
			modelo = implFacadeAcs.salvaComCameraModelo(criarComCameraModelo("KCC-IP250", marca));
		else
			modelo = modelos.get(0);

		ComCameraFirmware firmware = new ComCameraFirmware();
		firmware.setNmFirmware("Padrão");
		firmware.setComCameraModelo(modelo);
		List<ComCameraFirmware> firmwares = implFacadeAcs.listaComCameraFirmware(firmware, 0, true);
		if (firmwares.size()==0)
			firmware = implFacadeAcs.salvaComCameraFirmware(criarComCameraFirmware("Padrão", modelo));
		else
			firmware = firmwares.get(0);

		// The name is width x height, so "720x480" pairs with height 480 and width 720; the save
		// call passes height before width.
		ResolucaoCameraFirmware resolucao = new ResolucaoCameraFirmware();
		resolucao.setNmResolucao("720x480");
		resolucao.setNrAltura(480);
		resolucao.setNrLargura(720);
		resolucao.setComCameraFirmware(firmware);
		List<ResolucaoCameraFirmware> resolucoes = implFacadeAcs.listaResolucaoCameraFirmware(resolucao, 0, true);
		if (resolucoes.size()==0)
			resolucao = implFacadeAcs.salvaResolucaoCameraFirmware(criaResolucaoCameraFirmware("720x480", 480, 720, firmware));
		else
			resolucao = resolucoes.get(0);

		// Two integrations, T00 and T01, are checked and saved separately for the same firmware,
		// so either one can be added without the other.
		CamFirmwareIntegracao integracao = new CamFirmwareIntegracao();
		integracao.setComCameraFirmware(firmware);
		integracao.setTpCamIntegracao(TpCamIntegracao.T00);
		List<CamFirmwareIntegracao> integracoes = implFacadeAcs.listaCamFirmwareIntegracao(integracao, 0, true);
		if (integracoes.size()==0)
			integracao = implFacadeAcs.salvaCamFirmwareIntegracao(criaCamFirmwareIntegracao(TpCamIntegracao.T00, firmware));

		// A fresh probe is built so this lookup carries only T01 and the same firmware.
		integracao = new CamFirmwareIntegracao();
		integracao.setComCameraFirmware(firmware);
		integracao.setTpCamIntegracao(TpCamIntegracao.T01);
		integracoes = implFacadeAcs.listaCamFirmwareIntegracao(integracao, 0, true);
		if (integracoes.size()==0)
			integracao = implFacadeAcs.salvaCamFirmwareIntegracao(criaCamFirmwareIntegracao(TpCamIntegracao.T01, firmware));
	}

	/**
	 * Creates a single Vivotek brand and two models under it, IP8332 and IP8330, each with its own
	 * firmware. IP8332 gets the resolutions 1280x800, 640x400 and 320x200. IP8330 gets 640x480 and
	 * 320x240. Each firmware gets only the T01 integration.
	 */
	private void criarMarcaModeloFirmwareCamerasVivotek() {
		ComCameraMarca marca = new ComCameraMarca();
		marca.setNmMarca("Vivotek");
		List<ComCameraMarca> marcas = implFacadeAcs.listaComCameraMarca(marca, 0, true);
		if (marcas.size()==0)
			marca = implFacadeAcs.salvaComCameraMarca(criarComCameraMarca("Vivotek"));
		else
			marca = marcas.get(0);

		ComCameraModelo modelo = new ComCameraModelo();
		modelo.setNmModelo("IP8332");
		modelo.setComCameraMarca(marca);
		List<ComCameraModelo> modelos = implFacadeAcs.listaComCameraModelo(modelo, 0, true);
		if (modelos.size()==0)
			modelo = implFacadeAcs.salvaComCameraModelo(criarComCameraModelo("IP8332", marca));
		else
			modelo = modelos.get(0);

		ComCameraFirmware firmware = new ComCameraFirmware();
		firmware.setNmFirmware("Padrão IP8332");
		firmware.setComCameraModelo(modelo);
		List<ComCameraFirmware> firmwares = implFacadeAcs.listaComCameraFirmware(firmware, 0, true);
		if (firmwares.size()==0)
			firmware = implFacadeAcs.salvaComCameraFirmware(criarComCameraFirmware("Padrão IP8332", modelo));
		else
			firmware = firmwares.get(0);

		ResolucaoCameraFirmware resolucao = new ResolucaoCameraFirmware();
		resolucao.setNmResolucao("1280x800");
		resolucao.setNrAltura(800);
		resolucao.setNrLargura(1280);
		resolucao.setComCameraFirmware(firmware);
		List<ResolucaoCameraFirmware> resolucoes = implFacadeAcs.listaResolucaoCameraFirmware(resolucao, 0, true);
		if (resolucoes.size()==0)
			resolucao = implFacadeAcs.salvaResolucaoCameraFirmware(criaResolucaoCameraFirmware("1280x800", 800, 1280, firmware));
		else
			resolucao = resolucoes.get(0);

		// A new instance is built for each resolution so every lookup and save concerns one width
		// and height pair on the same firmware.
		resolucao = new ResolucaoCameraFirmware();
		resolucao.setNmResolucao("640x400");
		resolucao.setNrAltura(400);
		resolucao.setNrLargura(640);
		resolucao.setComCameraFirmware(firmware);
		resolucoes = implFacadeAcs.listaResolucaoCameraFirmware(resolucao, 0, true);
		if (resolucoes.size()==0)
			resolucao = implFacadeAcs.salvaResolucaoCameraFirmware(criaResolucaoCameraFirmware("640x400", 400, 640, firmware));
		else
			resolucao = resolucoes.get(0);

		resolucao = new ResolucaoCameraFirmware();
		resolucao.setNmResolucao("320x200");
		resolucao.setNrAltura(200);
		resolucao.setNrLargura(320);
		resolucao.setComCameraFirmware(firmware);
		resolucoes = implFacadeAcs.listaResolucaoCameraFirmware(resolucao, 0, true);
		if (resolucoes.size()==0)
			resolucao = implFacadeAcs.salvaResolucaoCameraFirmware(criaResolucaoCameraFirmware("320x200", 200, 320, firmware));
		else
			resolucao = resolucoes.get(0);

		CamFirmwareIntegracao integracao = new CamFirmwareIntegracao();
		integracao.setComCameraFirmware(firmware);
		integracao.setTpCamIntegracao(TpCamIntegracao.T01);
		List<CamFirmwareIntegracao> integracoes = implFacadeAcs.listaCamFirmwareIntegracao(integracao, 0, true);
		if (integracoes.size()==0)
			integracao = implFacadeAcs.salvaCamFirmwareIntegracao(criaCamFirmwareIntegracao(TpCamIntegracao.T01, firmware));

		// Cria o modelo 8330
		modelo = new ComCameraModelo();
		// Reuses marca from the top of the method, so IP8330 sits under the same Vivotek brand as
		// IP8332.
		modelo.setNmModelo("IP8330");
		modelo.setComCameraMarca(marca);
		modelos = implFacadeAcs.listaComCameraModelo(modelo, 0, true);
		if (modelos.size()==0)
			modelo = implFacadeAcs.salvaComCameraModelo(criarComCameraModelo("IP8330", marca));
		else
			modelo = modelos.get(0);

		// Reassigning firmware makes the resolutions and the integration below attach to the
		// IP8330 firmware instead of the IP8332 one.
		firmware = new ComCameraFirmware();
		firmware.setNmFirmware("Padrão IP8330");
		firmware.setComCameraModelo(modelo);
		firmwares = implFacadeAcs.listaComCameraFirmware(firmware, 0, true);
		if (firmwares.size()==0)
			firmware = implFacadeAcs.salvaComCameraFirmware(criarComCameraFirmware("Padrão IP8330", modelo));
		else
			firmware = firmwares.get(0);

		resolucao = new ResolucaoCameraFirmware();
		resolucao.setNmResolucao("640x480");
		resolucao.setNrAltura(480);
		resolucao.setNrLargura(640);
		resolucao.setComCameraFirmware(firmware);
		resolucoes = implFacadeAcs.listaResolucaoCameraFirmware(resolucao, 0, true);
		if (resolucoes.size()==0)
			resolucao = implFacadeAcs.salvaResolucaoCameraFirmware(criaResolucaoCameraFirmware("640x480", 480, 640, firmware));
		else
			resolucao = resolucoes.get(0);

		resolucao = new ResolucaoCameraFirmware();
		resolucao.setNmResolucao("320x240");
		resolucao.setNrAltura(240);
		resolucao.setNrLargura(320);
		resolucao.setComCameraFirmware(firmware);
		resolucoes = implFacadeAcs.listaResolucaoCameraFirmware(resolucao, 0, true);
		if (resolucoes.size()==0)
			resolucao = implFacadeAcs.salvaResolucaoCameraFirmware(criaResolucaoCameraFirmware("320x240", 240, 320, firmware));
		else
			resolucao = resolucoes.get(0);

		integracao = new CamFirmwareIntegracao();
		integracao.setComCameraFirmware(firmware);
		integracao.setTpCamIntegracao(TpCamIntegracao.T01);
		integracoes = implFacadeAcs.listaCamFirmwareIntegracao(integracao, 0, true);
		if (integracoes.size()==0)
			integracao = implFacadeAcs.salvaCamFirmwareIntegracao(criaCamFirmwareIntegracao(TpCamIntegracao.T01, firmware));
	}

	/**
	 * Saves "Primme Acesso" only when the lookup by that name returns an empty list.
	 */
	private void criarModeloEquipamentoPrimmeAcesso() {
		ComModeloEquipamento modelo = new ComModeloEquipamento();
		modelo.setNmModeloEquipamento("Primme Acesso");
		List<ComModeloEquipamento> modelos = implFacade.listaComModeloEquipamento(modelo);
		if (modelos.size()==0)
			implFacade.salvaComModeloEquipamento(criarComModeloEquipamento("Primme Acesso"));
	}
}
